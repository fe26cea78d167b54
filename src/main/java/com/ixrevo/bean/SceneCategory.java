/*
 * Parcelable pair of an int category id and an image string; ScenesBean rebuilds instances of it
 * when it reads its category list.
 */
package com.ixrevo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneCategory implements Parcelable{

    private int category_id;
    private String image;

    public SceneCategory() {
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getImage() {
        return image;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The int goes first, then the string; the Parcel constructor reads them in that order.
        parcel.writeInt(this.category_id);
        parcel.writeString(this.image);
    }

    /**
     * Only code in this package or in subclasses can call it directly; other code rebuilds
     * instances from a Parcel through CREATOR.
     */
    protected SceneCategory(Parcel in) {
        this.category_id = in.readInt();
        this.image = in.readString();
    }

    /**
     * When ScenesBean reads its list, readParcelable finds this static field by reflection through
     * the supplied class loader, so it must stay public static and named CREATOR.
     */
    public static final Creator<SceneCategory> CREATOR = new Creator<SceneCategory>() {
        @Override
        public SceneCategory createFromParcel(Parcel source) {
            return new SceneCategory(source);
        }

        @Override
        public SceneCategory[] newArray(int size) {
            return new SceneCategory[size];
        }
    };
}
