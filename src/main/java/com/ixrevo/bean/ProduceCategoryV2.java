package com.ixrevo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The guides that come with the product categories (the categories themselves are
 * {@link ProduceCategoryV2New.CategoriesBean}).
 */
public class ProduceCategoryV2 {

    /** A help text for one import source (type, e.g. "weibo_douban"); passed between screens. */
    public static class Guide implements Parcelable {

        public String type;
        public String detail;

        public Guide() {
        }

        protected Guide(Parcel in) {
            type = in.readString();
            detail = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(detail);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Guide> CREATOR = new Creator<Guide>() {
            @Override
            public Guide createFromParcel(Parcel in) {
                return new Guide(in);
            }

            @Override
            public Guide[] newArray(int size) {
                return new Guide[size];
            }
        };
    }
}
