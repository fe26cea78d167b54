/*
 * Download record for an ebook, stored through LitePal and passed between Android components as a
 * Parcelable.
 */
package com.ixrevo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

public class BookDownload extends DataSupport implements Parcelable {
    public String ebook_id;// pk;
    public String title;
    public String author;
    public int book_total_pages;
    public String url;
    public long size;

    public static final Creator<BookDownload> CREATOR = new Creator<BookDownload>() {
        @Override
        public BookDownload createFromParcel(Parcel in) {
            return new BookDownload(in);
        }

        @Override
        public BookDownload[] newArray(int size) {
            return new BookDownload[size];
        }
    };

    public BookDownload() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the reads in the Parcel constructor exactly: three strings,
     * an int, a string, then a long. Reordering either side corrupts the restored object.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ebook_id);
        parcel.writeString(title);
        parcel.writeString(author);
        parcel.writeInt(book_total_pages);
        parcel.writeString(url);
        parcel.writeLong(size);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them; CREATOR.createFromParcel calls
     * it.
     */
    protected BookDownload(Parcel in) {
        ebook_id = in.readString();
        title = in.readString();
        author = in.readString();
        book_total_pages = in.readInt();
        url = in.readString();
        size = in.readLong();
    }
}
