/*
 * Describes one block of a card template: a type, a style, a default value and a list of choices.
 * It is parcelled in a fixed order so it can be nested inside CardTemplateItem's typed list.
 */
package com.ixrevo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CardTemplateBlocks implements Parcelable {

    private String type;
    private StyleBean style;
    private String defaultx;
    private List<String> chose_lists;

    public CardTemplateBlocks() {
    }

    /**
     * Reads type, style, defaultx and chose_lists in the order writeToParcel writes them. style
     * needs StyleBean's class loader because readParcelable must find StyleBean's CREATOR by name.
     */
    protected CardTemplateBlocks(Parcel in) {
        type = in.readString();
        style = in.readParcelable(StyleBean.class.getClassLoader());
        defaultx = in.readString();
        chose_lists = in.createStringArrayList();
    }

    public static final Creator<CardTemplateBlocks> CREATOR = new Creator<CardTemplateBlocks>() {
        @Override
        public CardTemplateBlocks createFromParcel(Parcel in) {
            return new CardTemplateBlocks(in);
        }

        @Override
        public CardTemplateBlocks[] newArray(int size) {
            return new CardTemplateBlocks[size];
        }
    };

    /**
     * Static accessor that returns the same CREATOR instance, so callers can reach it through a
     * method.
     */
    public static Creator<CardTemplateBlocks> getCREATOR() {
        return CREATOR;
    }

    public List<String> getChose_lists() {
        return chose_lists;
    }

    public String getDefaultx() {
        return defaultx;
    }

    public StyleBean getStyle() {
        return style;
    }

    public String getType() {
        return type;
    }

    public void setChose_lists(List<String> chose_lists) {
        this.chose_lists = chose_lists;
    }

    public void setDefaultx(String defaultx) {
        this.defaultx = defaultx;
    }

    public void setStyle(StyleBean style) {
        this.style = style;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeParcelable(this.style, flags);
        dest.writeString(this.defaultx);
        // writeStringList pairs with createStringArrayList in the constructor, and a null list is
        // read back as null.
        dest.writeStringList(this.chose_lists);
    }


}
