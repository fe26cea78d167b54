/*
 * Holds the address list answer, which Gson fills by field name. Each address is a UserAddrsEntity
 * that can be passed between screens as a Parcelable. Its writeToParcel and its Parcel constructor
 * move the same eleven strings in the same order, and that shared order is the only format the
 * parcel has. Adding, removing or reordering a field in one of them without the other shifts every
 * later value into the wrong field.
 */
package com.ixrevo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The user's delivery addresses as the address list request answers them (Gson, keys by field name).
 * default_addr is "1" for the default address.
 */
public class AddressListBean extends BaseBean {

    /**
     * Null when the answer has no user_addrs key, so callers must check before iterating.
     */
    private List<UserAddrsEntity> user_addrs;

    public List<UserAddrsEntity> getUser_addrs() {
        return user_addrs;
    }

    /** One address; passed between screens as a Parcelable. */
    public static class UserAddrsEntity implements Parcelable {

        private String id;
        private String name;
        private String mobile;
        private String area_code;
        private String country;
        private String province;
        private String city;
        private String district;
        private String detail_addr;
        private String zip_code;
        private String default_addr;

        public UserAddrsEntity() {
        }

        /**
         * Reads in exactly the order writeToParcel writes; for example, swapping city and district
         * here would show each address's district as its city.
         */
        protected UserAddrsEntity(Parcel in) {
            id = in.readString();
            name = in.readString();
            mobile = in.readString();
            area_code = in.readString();
            country = in.readString();
            province = in.readString();
            city = in.readString();
            district = in.readString();
            detail_addr = in.readString();
            zip_code = in.readString();
            default_addr = in.readString();
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getArea_code() {
            return area_code;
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

        public String getZip_code() {
            return zip_code;
        }

        public String getDefault_addr() {
            return default_addr;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Nulls are written as null strings and read back as null, so an address without a zip
            // code survives the trip.
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(mobile);
            dest.writeString(area_code);
            dest.writeString(country);
            dest.writeString(province);
            dest.writeString(city);
            dest.writeString(district);
            dest.writeString(detail_addr);
            dest.writeString(zip_code);
            dest.writeString(default_addr);
        }

        @Override
        public int describeContents() {
            // Zero because the parcel holds only strings and no file descriptors.
            return 0;
        }

        /**
         * Android finds this field by its name CREATOR to rebuild an address from an intent extra.
         */
        public static final Creator<UserAddrsEntity> CREATOR = new Creator<UserAddrsEntity>() {
            @Override
            public UserAddrsEntity createFromParcel(Parcel in) {
                return new UserAddrsEntity(in);
            }

            @Override
            public UserAddrsEntity[] newArray(int size) {
                // Returns an array of nulls that the platform then fills with addresses.
                return new UserAddrsEntity[size];
            }
        };
    }
}
