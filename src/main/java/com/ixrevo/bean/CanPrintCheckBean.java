/*
 * Holds a print-check response: per-book print info, an optional message box with text and
 * buttons, and an integer handling code. It also carries the error code and message inherited from
 * BaseBean. MsgBoxBean nests AttrBean, which holds the text and a list of ButtonsBean, and each
 * button has its label and an action object.
 */
package com.ixrevo.bean;

import java.util.List;

public class CanPrintCheckBean extends BaseBean {


    private List<CreateBookCheckPrintInfoBean> book_print_info;
    private MsgBoxBean msg_box;
    private int print_result_hanle;

    public List<CreateBookCheckPrintInfoBean> getBook_print_info() {
        return book_print_info;
    }

    /**
     * These overrides only read and write the err_code and err_msg fields inherited from BaseBean,
     * so they behave as plain accessors.
     */
    @Override
    public int getErr_code() {
        return err_code;
    }

    @Override
    public String getErr_msg() {
        return err_msg;
    }

    public MsgBoxBean getMsg_box() {
        return msg_box;
    }

    public int getPrint_result_hanle() {
        return print_result_hanle;
    }

    @Override
    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    @Override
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
     * type names the kind of box and attr carries its text and buttons; both stay null until set.
     */
    public static class MsgBoxBean {
        /**
         * attr : {"text":"您的作品有1页内容可能存在曝光不足的情况","buttons":[{"text":"去查看","action":{}}]}
         * type : indicate
         */

        private AttrBean attr;
        private String type;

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
            /**
             * text : 您的作品有1页内容可能存在曝光不足的情况
             * buttons : [{"text":"去查看","action":{}}]
             */

            private String text;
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
                /**
                 * text : 去查看
                 * action : {}
                 */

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
                 * Has no fields, so any content of a button's action is not kept in this model.
                 */
                public static class ActionBean {
                }
            }
        }
    }
}
