/*
 * Describes a scene with an id, image, name, child name and a list of SceneCategory entries, and
 * makes it Parcelable. The fields are public and also have getters and setters. The category list
 * goes through the generic writeList and readArrayList pair rather than the typed list calls.
 */
package com.ixrevo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ScenesBean implements Parcelable {

    public int id;
    public String image;
    public String name;
    public String child_name;
    public ArrayList<SceneCategory> category_ids;


    public ScenesBean() {
    }

    public ArrayList<SceneCategory> getCategory_ids() {
        return category_ids;
    }

    public String getChild_name() {
        return child_name;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public void setCategory_ids(ArrayList<SceneCategory> category_ids) {
        this.category_ids = category_ids;
    }

    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeString(this.image);
        parcel.writeString(this.name);
        parcel.writeString(this.child_name);
        // writeList tags each element with its type. It writes each SceneCategory as a Parcelable
        // together with its class name, and a null list is written as a count of -1.
        parcel.writeList(this.category_ids);
    }

    protected ScenesBean(Parcel in) {
        this.id = in.readInt();
        this.image = in.readString();
        this.name = in.readString();
        this.child_name = in.readString();
        // readArrayList returns an untyped list and resolves element classes with this class
        // loader, which must be able to find SceneCategory. It gives null for a list written as
        // null, and the assignment to the typed field is unchecked.
        this.category_ids = in.readArrayList(SceneCategory.class.getClassLoader());
    }

    public static final Creator<ScenesBean> CREATOR = new Creator<ScenesBean>() {
        @Override
        public ScenesBean createFromParcel(Parcel source) {
            return new ScenesBean(source);
        }

        @Override
        public ScenesBean[] newArray(int size) {
            return new ScenesBean[size];
        }
    };
}
