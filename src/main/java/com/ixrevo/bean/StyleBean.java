/*
 * Holds a box's size and position and its text styling (font size and family, color, alignment,
 * line height) as private fields with getters and setters, and moves them through Android Parcels.
 * writeToParcel writes the nine fields in a fixed order and the Parcel constructor reads them back
 * in that same order, so the two must change together. CREATOR is the hook the platform calls to
 * rebuild instances.
 */
package com.ixrevo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StyleBean implements Parcelable{

    /**
     * Returns the one static CREATOR instance; no new object is made per call.
     */
    public static Creator<StyleBean> getCREATOR() {
        return CREATOR;
    }

    /**
     * Rebuilds a StyleBean through the protected Parcel constructor; newArray only allocates an
     * array of the given size filled with nulls.
     */
    public static final Creator<StyleBean> CREATOR = new Creator<StyleBean>() {
        @Override
        public StyleBean createFromParcel(Parcel in) {
            return new StyleBean(in);
        }

        @Override
        public StyleBean[] newArray(int size) {
            return new StyleBean[size];
        }
    };

    public String getColor() {
        return color;
    }

    public String getFont_family() {
        return font_family;
    }

    public int getFont_size() {
        return font_size;
    }

    public int getHeight() {
        return height;
    }

    public int getLeft() {
        return left;
    }

    public int getLine_height() {
        return line_height;
    }

    public String getText_align() {
        return text_align;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFont_family(String font_family) {
        this.font_family = font_family;
    }

    public void setFont_size(int font_size) {
        this.font_size = font_size;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setLine_height(int line_height) {
        this.line_height = line_height;
    }

    public void setText_align(String text_align) {
        this.text_align = text_align;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    private int width;

    private int height;

    private int left;

    private int top;

    private int font_size;

    private String font_family;

    private String color;

    private String text_align;

    private int line_height;

    public StyleBean(){

    }

    /**
     * Ints and strings are interleaved, with line_height last after the three strings; the reader
     * must follow this exact order or every later field reads the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.left);
        dest.writeInt(this.top);
        dest.writeInt(this.font_size);
        dest.writeString(this.font_family);
        dest.writeString(this.color);
        dest.writeString(this.text_align);
        dest.writeInt(this.line_height);
    }

    /**
     * Reads in the same order writeToParcel wrote. A null font_family, color or text_align comes
     * back as null.
     */
    protected StyleBean(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.left = in.readInt();
        this.top = in.readInt();
        this.font_size = in.readInt();
        this.font_family = in.readString();
        this.color = in.readString();
        this.text_align = in.readString();
        this.line_height = in.readInt();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
