/*
 * Holds a book price request or response: order-level fields (goods type, code, contact name and
 * mobile, express and address ids) plus a list of per-book id and amount pairs. It can travel
 * between Android components as a Parcelable. Each BookPriceBean writes and reads its two strings
 * in the same order. The outer bean parcels its books list through BookPriceBean.CREATOR, and its
 * other fields are not part of the parcel.
 */
package com.ixrevo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BooksPriceBean implements Parcelable {

    /**
     * books : [{"book_id":8861,"amount":"¥38"},{"book_id":8901,"amount":"¥38"}]
     * goods_type : 1
     * code : 1
     * express_id : 申通
     * user_addr_id : 445554
     */

    public int goods_type;
    public String code;
    public String contacts_name;
    public String contacts_mobile;
    public String express_id;
    public String user_addr_id;
    public List<BookPriceBean> books;

    /**
     * One book's entry, with both values kept as strings, so the amount stays in whatever text
     * form it is set with.
     */
    public static class BookPriceBean implements Parcelable {
        /**
         * book_id : 8861
         * amount : ¥38
         */

        private String book_id;
        private String amount;


        public BookPriceBean() {
        }

        public String getAmount() {
            return amount;
        }

        public String getBook_id() {
            return book_id;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setBook_id(String book_id) {
            this.book_id = book_id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.book_id);
            dest.writeString(this.amount);
        }

        public BookPriceBean(String book_id, String amount) {
            this.book_id = book_id;
            this.amount = amount;
        }


        /**
         * Reads book_id then amount, the order writeToParcel uses; swapping either side would put
         * the amount into book_id and the id into amount.
         */
        protected BookPriceBean(Parcel in) {
            this.book_id = in.readString();
            this.amount = in.readString();
        }

        public static final Parcelable.Creator<BookPriceBean> CREATOR = new Parcelable.Creator<BookPriceBean>() {
            @Override
            public BookPriceBean createFromParcel(Parcel source) {
                return new BookPriceBean(source);
            }

            @Override
            public BookPriceBean[] newArray(int size) {
                return new BookPriceBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores the list's size and then each element through its own
        // writeToParcel, or a null marker when books is null. The Parcel constructor rebuilds the
        // list with createTypedArrayList and BookPriceBean.CREATOR, so any field added here must
        // be read there in the same position.
        dest.writeTypedList(this.books);
    }

    public BooksPriceBean() {
    }

    protected BooksPriceBean(Parcel in) {
        this.books = in.createTypedArrayList(BookPriceBean.CREATOR);
    }

    public static final Parcelable.Creator<BooksPriceBean> CREATOR = new Parcelable.Creator<BooksPriceBean>() {
        @Override
        public BooksPriceBean createFromParcel(Parcel source) {
            return new BooksPriceBean(source);
        }

        @Override
        public BooksPriceBean[] newArray(int size) {
            return new BooksPriceBean[size];
        }
    };
}
