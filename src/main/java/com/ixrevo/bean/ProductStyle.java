/*
 * Parcelable pair of a url and an int style id, parceled as an element of ProductInfo's style list
 * through CREATOR.
 */
package com.ixrevo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductStyle  implements Parcelable{
    private String url;
    private int style_id;

    public int getStyle_id() {
        return style_id;
    }

    public String getUrl() {
        return url;
    }

    public void setStyle_id(int style_id) {
        this.style_id = style_id;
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
        // The string goes first, then the int; the Parcel constructor reads them in that order,
        // and swapping either side would misread both values.
        dest.writeString(this.url);
        dest.writeInt(this.style_id);
    }

    public ProductStyle() {
    }

    protected ProductStyle(Parcel in) {
        this.url = in.readString();
        this.style_id = in.readInt();
    }

    /**
     * ProductInfo hands this to createTypedArrayList to rebuild each style in its list.
     */
    public static final Creator<ProductStyle> CREATOR = new Creator<ProductStyle>() {
        @Override
        public ProductStyle createFromParcel(Parcel source) {
            return new ProductStyle(source);
        }

        @Override
        public ProductStyle[] newArray(int size) {
            return new ProductStyle[size];
        }
    };
}
