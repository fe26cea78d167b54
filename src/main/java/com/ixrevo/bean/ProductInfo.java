/*
 * Describes one product: theme type, binding, url, title, subtitle and detail, plus a list of
 * ProductSize, a string list named lunbo and a list of ProductStyle. It is Parcelable, and the two
 * object lists are written and rebuilt through the CREATOR of ProductSize and ProductStyle. Those
 * classes must therefore stay Parcelable and keep their own write and read orders matched.
 */
package com.ixrevo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProductInfo implements Parcelable{

    private int content_theme_type;
    private int binding;
    private String url;
    private String title;
    private String sub_title;
    private String detail;

    private ArrayList<ProductSize> productSizes;
    private ArrayList<String> lunbo;

    private ArrayList<ProductStyle> productStyles;

    public int getBinding() {
        return binding;
    }

    public int getContent_theme_type() {
        return content_theme_type;
    }

    public String getDetail() {
        return detail;
    }

    public ArrayList<String> getLunbo() {
        return lunbo;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in this
     * object.
     */
    public ArrayList<ProductSize> getProductSizes() {
        return productSizes;
    }

    public ArrayList<ProductStyle> getProductStyles() {
        return productStyles;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setBinding(int binding) {
        this.binding = binding;
    }

    public void setContent_theme_type(int content_theme_type) {
        this.content_theme_type = content_theme_type;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setLunbo(ArrayList<String> lunbo) {
        this.lunbo = lunbo;
    }

    public void setProductSizes(ArrayList<ProductSize> productSizes) {
        this.productSizes = productSizes;
    }

    public void setProductStyles(ArrayList<ProductStyle> productStyles) {
        this.productStyles = productStyles;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints and strings go first, then the three lists; the Parcel constructor must read them
        // in this same order.
        dest.writeInt(this.content_theme_type);
        dest.writeInt(this.binding);
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.sub_title);
        dest.writeString(this.detail);
        // writeTypedList writes the element count, then each ProductSize through its own
        // writeToParcel; a null list is written as a count of -1.
        dest.writeTypedList(this.productSizes);
        // The elements are plain strings, so no CREATOR is involved for this list.
        dest.writeStringList(this.lunbo);
        dest.writeTypedList(this.productStyles);
    }

    public ProductInfo() {
    }

    protected ProductInfo(Parcel in) {
        this.content_theme_type = in.readInt();
        this.binding = in.readInt();
        this.url = in.readString();
        this.title = in.readString();
        this.sub_title = in.readString();
        this.detail = in.readString();
        // createTypedArrayList rebuilds each element with ProductSize.CREATOR. It returns null
        // when the written count was -1, so a null list comes back as null.
        this.productSizes = in.createTypedArrayList(ProductSize.CREATOR);
        this.lunbo = in.createStringArrayList();
        this.productStyles = in.createTypedArrayList(ProductStyle.CREATOR);
    }

    /**
     * Android uses this factory to rebuild a ProductInfo from a Parcel and to allocate ProductInfo
     * arrays of a given size.
     */
    public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel source) {
            return new ProductInfo(source);
        }

        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };
}
