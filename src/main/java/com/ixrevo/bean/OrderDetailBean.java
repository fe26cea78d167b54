/*
 * Models the order detail answer that Gson fills by field name. AddressEntity is read-only data
 * with getters only. ShirtSize and BooksEntity implement Parcelable, so single order lines, each
 * with its shirt sizes, can be passed between components. The order and address themselves cannot
 * be passed that way. Within each Parcelable class, the Parcel constructor and writeToParcel must
 * keep the same field order and types, and a BooksEntity carries its ShirtSize list through
 * ShirtSize.CREATOR.
 */
package com.ixrevo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One order as the order detail request answers it (Gson, keys by field name). goods_type 1 is a book
 * order, 2 a goods order.
 */
public class OrderDetailBean extends BaseBean {

    private String pay_status;
    private String status;
    private String ctime;
    private String pay_time;
    private String price;
    /**
     * Public and an int, so a response without this key leaves it at 0, which matches neither
     * order kind.
     */
    public int goods_type;
    private AddressEntity address;
    /**
     * Declared as ArrayList rather than List, so the Gson-built list can be handed on directly,
     * for example to Android APIs that take ArrayList.
     */
    private ArrayList<BooksEntity> books;

    public String getPay_status() {
        return pay_status;
    }

    public String getStatus() {
        return status;
    }

    public String getCtime() {
        return ctime;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getPrice() {
        return price;
    }

    public AddressEntity getAddress() {
        return address;
    }

    public ArrayList<BooksEntity> getBooks() {
        // Returns the field itself, so changes the caller makes to the list change this bean; the
        // list is null when the answer had no "books" key.
        return books;
    }

    /** The delivery address of the order. */
    public static class AddressEntity {

        private String id;
        private String name;
        private String mobile;
        private String country;
        private String province;
        private String city;
        private String district;
        private String detail_addr;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCountry() {
            return country;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getDetail_addr() {
            return detail_addr;
        }
    }

    /** A T-shirt size of an order line and how many of it. */
    public static class ShirtSize implements Parcelable {

        public String size;
        public int amount;

        /**
         * Needed because the Parcel constructor removes Java's default no-argument constructor.
         */
        public ShirtSize() {
        }

        /**
         * Reads size then amount, the same order in which writeToParcel writes them.
         */
        protected ShirtSize(Parcel in) {
            size = in.readString();
            amount = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(size);
            dest.writeInt(amount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this field by name when it rebuilds ShirtSize values, including the
         * list inside BooksEntity.
         */
        public static final Creator<ShirtSize> CREATOR = new Creator<ShirtSize>() {
            @Override
            public ShirtSize createFromParcel(Parcel in) {
                return new ShirtSize(in);
            }

            @Override
            public ShirtSize[] newArray(int size) {
                return new ShirtSize[size];
            }
        };
    }

    /**
     * One line of the order: a book or product (showType 0) or a card (showType 2). boxName sums the
     * line's boxes as "A, B : 5".
     */
    public static class BooksEntity implements Parcelable {

        public String title;
        public String book_id;
        /**
         * Numbers such as amount, page_count and price are kept as text; callers must parse them
         * before doing any arithmetic.
         */
        public String amount;
        public String page_count;
        public String price;
        public String thumbnail;
        public String size_desc;
        public String material;
        public String binding;
        public String binding_desc;
        public String printing;
        public String query_url;
        public String look_express;
        public int content_theme_type;
        public String brand;
        public String model_id;
        public String current_size;
        public String content;
        public String boxName;
        public int showType;
        /**
         * Parceled as a typed list through ShirtSize.CREATOR, so each size and amount is written
         * and read with the line.
         */
        public List<ShirtSize> shirt_size;

        public BooksEntity() {
        }

        /**
         * Must mirror writeToParcel field for field. content_theme_type and showType are the only
         * ints and must stay at their positions, and shirt_size is read last.
         */
        protected BooksEntity(Parcel in) {
            title = in.readString();
            book_id = in.readString();
            amount = in.readString();
            page_count = in.readString();
            price = in.readString();
            thumbnail = in.readString();
            size_desc = in.readString();
            material = in.readString();
            binding = in.readString();
            binding_desc = in.readString();
            printing = in.readString();
            query_url = in.readString();
            look_express = in.readString();
            content_theme_type = in.readInt();
            brand = in.readString();
            model_id = in.readString();
            current_size = in.readString();
            content = in.readString();
            boxName = in.readString();
            showType = in.readInt();
            // Reads the list written by writeTypedList in the same slot; a list written as null
            // comes back as null, not as an empty list.
            shirt_size = in.createTypedArrayList(ShirtSize.CREATOR);
        }

        public String getAmount() {
            return amount;
        }

        public String getPage_count() {
            return page_count;
        }

        public String getPrice() {
            return price;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getTitle() {
            return title;
        }

        /**
         * The write order here is the parcel layout the Parcel constructor expects; add new fields
         * before or after shirt_size in both methods alike.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(book_id);
            dest.writeString(amount);
            dest.writeString(page_count);
            dest.writeString(price);
            dest.writeString(thumbnail);
            dest.writeString(size_desc);
            dest.writeString(material);
            dest.writeString(binding);
            dest.writeString(binding_desc);
            dest.writeString(printing);
            dest.writeString(query_url);
            dest.writeString(look_express);
            dest.writeInt(content_theme_type);
            dest.writeString(brand);
            dest.writeString(model_id);
            dest.writeString(current_size);
            dest.writeString(content);
            dest.writeString(boxName);
            dest.writeInt(showType);
            // Each ShirtSize is written through its own writeToParcel, so ShirtSize's layout is
            // part of this layout.
            dest.writeTypedList(shirt_size);
        }

        /**
         * 0 declares that no file descriptors are inside this line or its sizes.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses this field to rebuild an order line from a parcel, including when the line
         * is inside an intent extra.
         */
        public static final Creator<BooksEntity> CREATOR = new Creator<BooksEntity>() {
            @Override
            public BooksEntity createFromParcel(Parcel in) {
                return new BooksEntity(in);
            }

            @Override
            public BooksEntity[] newArray(int size) {
                return new BooksEntity[size];
            }
        };
    }
}
