/*
 * Carries a single id and can be passed through an Android Parcel, for example inside an Intent or
 * a Bundle.
 */
package com.ixrevo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HotBean implements Parcelable {
    public String id;
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only id; the Parcel constructor must read fields in this same order, so any new
        // field has to be added to both.
        dest.writeString(id);
    }

    /**
     * The Android framework uses this CREATOR to rebuild instances from a Parcel, so it must stay
     * public, static and final.
     */
    public static final Parcelable.Creator<HotBean> CREATOR = new Parcelable.Creator<HotBean>() {
        @Override
        public HotBean createFromParcel(Parcel source) {
            return new HotBean(source);
        }

        @Override
        public HotBean[] newArray(int size) {
            return new HotBean[size];
        }
    };

    public HotBean() {

    }

    protected HotBean(Parcel in) {
        this.id = in.readString();
    }

}
