/*
 * Holds one card template and makes it Parcelable, so a template with all its blocks can be passed
 * between Android components. It stores the thumbnail, width and height, plain and checked icons,
 * a checked flag and the list of text blocks. Each block is written and rebuilt through
 * CardTemplateBlocks' own parcel methods.
 */
package com.ixrevo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 卡片模版
 */

public class CardTemplateItem implements Parcelable {
    //模板缩略图
    private String thumb;
    //宽度
    private int width;
    //高度
    private int height;
    //默认icon
    private String icon;
    //checkedicon
    private String icon_checked;
    //是否check
    private boolean ischeck;
    //文本数据
    private ArrayList<CardTemplateBlocks> blocks;

    public CardTemplateItem() {
    }

    /**
     * Reads the fields in writeToParcel's order: thumb, width, height, icon, icon_checked, the
     * ischeck byte, then blocks.
     */
    protected CardTemplateItem(Parcel in) {
        thumb = in.readString();
        width = in.readInt();
        height = in.readInt();
        icon = in.readString();
        icon_checked = in.readString();
        ischeck = in.readByte() != 0;
        // createTypedArrayList reads the count written by writeTypedList and builds each element
        // with CardTemplateBlocks.CREATOR; a null list comes back as null.
        blocks = in.createTypedArrayList(CardTemplateBlocks.CREATOR);
    }

    public static final Creator<CardTemplateItem> CREATOR = new Creator<CardTemplateItem>() {
        @Override
        public CardTemplateItem createFromParcel(Parcel in) {
            return new CardTemplateItem(in);
        }

        @Override
        public CardTemplateItem[] newArray(int size) {
            return new CardTemplateItem[size];
        }
    };

    public ArrayList<CardTemplateBlocks> getBlocks() {
        return blocks;
    }

    public int getHeight() {
        return height;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_checked() {
        return icon_checked;
    }

    public String getThumb() {
        return thumb;
    }

    public int getWidth() {
        return width;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setBlocks(ArrayList<CardTemplateBlocks> blocks) {
        this.blocks = blocks;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon_checked(String icon_checked) {
        this.icon_checked = icon_checked;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setWidth(int width) {
        this.width = width;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.thumb);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.icon);
        dest.writeString(this.icon_checked);
        // Stores ischeck as one byte, 1 or 0; the constructor treats any non-zero byte as true.
        dest.writeByte((byte) (this.ischeck ? 1 : 0));
        dest.writeTypedList(this.blocks);
    }
}
