/*
 * Carries the result of a book check: an error code and message, an optional message box and
 * per-book print information. The message box nests a type string and attributes, whose text comes
 * with a list of buttons, each holding a label and an action object. print_result_hanle appears
 * both here and in each CreateBookCheckPrintInfoBean, and nothing here relates the two.
 */
package com.ixrevo.bean;

import java.util.List;

public class CreateBookCheckDialogBean {

    private int err_code;
    private String err_msg;
    private MsgBoxBean msg_box;
    private int print_result_hanle;
    /**
     * Has a getter but no setter, so it stays null unless the private field is written by other
     * means.
     */
    private List<CreateBookCheckPrintInfoBean> book_print_info;

    public List<CreateBookCheckPrintInfoBean> getBook_print_info() {
        return book_print_info;
    }

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public MsgBoxBean getMsg_box() {
        return msg_box;
    }

    public int getPrint_result_hanle() {
        return print_result_hanle;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public void setMsg_box(MsgBoxBean msg_box) {
        this.msg_box = msg_box;
    }

    public void setPrint_result_hanle(int print_result_hanle) {
        this.print_result_hanle = print_result_hanle;
    }

    /**
     * Reached through getMsg_box, which returns null until setMsg_box runs, so a chain such as
     * getMsg_box().getAttr() must check each level for null first.
     */
    public static class MsgBoxBean {

        private String type;
        private AttrBean attr;

        public AttrBean getAttr() {
            return attr;
        }

        public String getType() {
            return type;
        }

        public void setAttr(AttrBean attr) {
            this.attr = attr;
        }

        public void setType(String type) {
            this.type = type;
        }

        public static class AttrBean {

            private String text;
            /**
             * Buttons keep list order; getButtons returns the stored list itself.
             */
            private List<ButtonsBean> buttons;

            public List<ButtonsBean> getButtons() {
                return buttons;
            }

            public String getText() {
                return text;
            }

            public void setButtons(List<ButtonsBean> buttons) {
                this.buttons = buttons;
            }

            public void setText(String text) {
                this.text = text;
            }

            public static class ButtonsBean {

                private String text;
                private ActionBean action;

                public ActionBean getAction() {
                    return action;
                }

                public String getText() {
                    return text;
                }

                public void setAction(ActionBean action) {
                    this.action = action;
                }

                public void setText(String text) {
                    this.text = text;
                }

                /**
                 * Declares no members, so an action carries no data.
                 */
                public static class ActionBean {
                }
            }
        }
    }

}
