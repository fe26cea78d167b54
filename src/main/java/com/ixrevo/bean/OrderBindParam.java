/*
 * Key and value string pair that Android can write to and rebuild from a Parcel.
 */
package com.ixrevo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderBindParam implements Parcelable {
    public String key;
    public String value;


    public OrderBindParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes key, then value; the Parcel constructor must read them in this same order, or the two
     * strings come back swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.value);
    }

    protected OrderBindParam(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single instances and typed arrays when unparcelling.
     */
    public static final Creator<OrderBindParam> CREATOR = new Creator<OrderBindParam>() {
        @Override
        public OrderBindParam createFromParcel(Parcel source) {
            return new OrderBindParam(source);
        }

        @Override
        public OrderBindParam[] newArray(int size) {
            return new OrderBindParam[size];
        }
    };
}
