/*
 * Parcelable holder of three strings for one size option: a size id stored as a string, its
 * description and a url. writeToParcel and the Parcel constructor use the same order. ProductInfo
 * relies on that when it parcels its list of sizes through CREATOR.
 */
package com.ixrevo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductSize implements Parcelable{
    private String size_id;
    private String size_desc;
    private String url;

    public String getSize_desc() {
        return size_desc;
    }

    public String getSize_id() {
        return size_id;
    }

    public String getUrl() {
        return url;
    }

    public void setSize_desc(String size_desc) {
        this.size_desc = size_desc;
    }

    public void setSize_id(String size_id) {
        this.size_id = size_id;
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
        // The order size_id, size_desc, url must match the reads in the Parcel constructor.
        // writeString also accepts null, and the reader returns null for it.
        dest.writeString(this.size_id);
        dest.writeString(this.size_desc);
        dest.writeString(this.url);
    }

    public ProductSize() {
    }

    protected ProductSize(Parcel in) {
        this.size_id = in.readString();
        this.size_desc = in.readString();
        this.url = in.readString();
    }

    /**
     * ProductInfo passes this to createTypedArrayList to rebuild each size in its list.
     */
    public static final Creator<ProductSize> CREATOR = new Creator<ProductSize>() {
        @Override
        public ProductSize createFromParcel(Parcel source) {
            return new ProductSize(source);
        }

        @Override
        public ProductSize[] newArray(int size) {
            return new ProductSize[size];
        }
    };
}
