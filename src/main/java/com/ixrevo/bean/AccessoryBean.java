/*
 * Describes one accessory group as parsed from JSON: a name, status, type and edit state, a list
 * of categories, and a separate flat list of AccessoryAdapterBean items. Each CategoryBean gives a
 * tile height, width and line_number and holds ImageUrlBean entries with an id, image paths and
 * purchase flags. Data runs from the category list down to each image entry. The add-icon and
 * deletable flags on ImageUrlBean are absent from the documented JSON sample, so they are set in
 * code.
 */
package com.ixrevo.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccessoryBean {
    private List<CategoryBean> category;
    /**
     * Has no JSON mapping annotation and sits beside the nested category lists; only
     * setAccessoryAdapterBeans assigns it in the shown code, and getAccessoryAdapterBeans returns
     * the stored list itself.
     */
    private List<AccessoryAdapterBean> accessoryAdapterBeans;
    private int ifEdit;//配饰的状态（可编辑和不可编辑的状态）
    private String name;
    private int status;
    private int type;

    public List<AccessoryAdapterBean> getAccessoryAdapterBeans() {
        return accessoryAdapterBeans;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    public int getIfEdit() {
        return ifEdit;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setAccessoryAdapterBeans(List<AccessoryAdapterBean> accessoryAdapterBeans) {
        this.accessoryAdapterBeans = accessoryAdapterBeans;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    public void setIfEdit(int ifEdit) {
        this.ifEdit = ifEdit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * Groups images that share one tile size and line_number; the sample record gives height 40,
     * width 40, line_number 5 and a single image entry.
     */
    public static class CategoryBean {
        /**
         * height : 40
         * line_number : 5
         * list : [{"default":"bihuai/20160112164859.jpeg","id":"20","need_purchase":0,"purchased":1,"thumbnail":"bihuai/20160112164859.jpeg"}]
         * width : 40
         */

        private int height;
        private int line_number;
        private int width;
        private List<ImageUrlBean> list;

        public int getHeight() {
            return height;
        }

        public int getLine_number() {
            return line_number;
        }

        public List<ImageUrlBean> getList() {
            return list;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setLine_number(int line_number) {
            this.line_number = line_number;
        }

        public void setList(List<ImageUrlBean> list) {
            this.list = list;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        /**
         * One selectable image. need_purchase and purchased arrive as 0/1 integers, as the sample
         * shows need_purchase 0 and purchased 1.
         */
        public static class ImageUrlBean {


            /**
             * default : bihuai/20160112164859.jpeg
             * id : 20
             * need_purchase : 0
             * purchased : 1
             * thumbnail : bihuai/20160112164859.jpeg
             */
            @SerializedName("default")
            private String defaultX;
            private int id;
            private int need_purchase;
            private int purchased;
            private String thumbnail;
            /**
             * Absent from the sample JSON, so it stays false unless setAddIcon is called.
             */
            private boolean isAddIcon = false;//是否是添加图标
            private boolean if_del;//是否可以删除
            public String getDefaultX() {
                return defaultX;
            }

            public int getId() {
                return id;
            }

            public int getNeed_purchase() {
                return need_purchase;
            }
            public int getPurchased() {
                return purchased;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public boolean isAddIcon() {
                return isAddIcon;
            }

            public boolean isIf_del() {
                return if_del;
            }

            public void setAddIcon(boolean addIcon) {
                isAddIcon = addIcon;
            }

            public void setDefaultX(String defaultX) {
                this.defaultX = defaultX;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIf_del(boolean if_del) {
                this.if_del = if_del;
            }
            public void setNeed_purchase(int need_purchase) {
                this.need_purchase = need_purchase;
            }

            public void setPurchased(int purchased) {
                this.purchased = purchased;
            }
            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }
        }
    }
}
