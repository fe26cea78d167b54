/*
 * Public fields describing one item, sent across Android Parcels. Each String defaults to an empty
 * string, amount defaults to 1 and sub_id to 0. writeToParcel and the Parcel constructor handle
 * the eight fields in the same order, so adding or reordering a field means editing both.
 */
package com.ixrevo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WishItem implements Parcelable {

    public String id = "";
    public String price = "";
    public String type = "";
    public int amount = 1;
    public String content = "";
    public String thumbnail_image = "";
    public int sub_id = 0;
    public String title = "";

    public WishItem() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.price);
        dest.writeString(this.type);
        dest.writeInt(this.amount);
        dest.writeString(this.content);
        dest.writeString(this.thumbnail_image);
        dest.writeInt(this.sub_id);
        dest.writeString(this.title);
    }

    /**
     * A null written for any string field is read back as null, replacing the empty-string
     * defaults.
     */
    protected WishItem(Parcel in) {
        this.id = in.readString();
        this.price = in.readString();
        this.type = in.readString();
        this.amount = in.readInt();
        this.content = in.readString();
        this.thumbnail_image = in.readString();
        this.sub_id = in.readInt();
        this.title = in.readString();
    }

    /**
     * Rebuilds items through the protected Parcel constructor.
     */
    public static final Creator<WishItem> CREATOR = new Creator<WishItem>() {
        @Override
        public WishItem createFromParcel(Parcel source) {
            return new WishItem(source);
        }

        @Override
        public WishItem[] newArray(int size) {
            return new WishItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
