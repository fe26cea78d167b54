/*
 * Carries one priced option (category, size, size description, key, value, price, extra price,
 * name, material and image) plus a checked flag. It travels between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order.
 * CREATOR is what Android calls to rebuild instances and arrays from a Parcel.
 */
package com.ixrevo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 路线特权包话题文集(书) 价格内容 (不包含status字段)
 */
public class ProductExtraBean implements Parcelable{


    /**
     * category_id : 10
     * size : 标准
     * key : L-S
     * value : 10
     * price : 164
     * add_price : 0
     * name : 标准版
     * material : 标准材质
     */

    private int category_id;
    private String size;
    private String size_desc;
    private String key;
    private int value;
    /**
     * price and add_price are stored separately; nothing in this class combines them.
     */
    private double price;
    private double add_price;
    private String name;
    private String material;
    private String image;
    /**
     * Starts false. Of the three constructors, only the Parcel one assigns it, so otherwise it
     * changes only through setChecked.
     */
    private boolean checked = false;



    /**
     * Leaves every field at its Java default: 0 for the ints, 0.0 for the doubles, null for the
     * strings and false for checked.
     */
    public ProductExtraBean() {
    }

    public double getAdd_price() {
        return add_price;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getImage() {
        return image;
    }

    public String getKey() {
        return key;
    }

    public String getMaterial() {
        return material;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getSize() {
        return size;
    }

    public String getSize_desc() {
        return size_desc;
    }

    public int getValue() {
        return value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setAdd_price(double add_price) {
        this.add_price = add_price;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSize_desc(String size_desc) {
        this.size_desc = size_desc;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with the Parcel constructor below. Reordering, adding or
        // removing a field on only one side shifts every later read and corrupts the values that
        // follow.
        dest.writeInt(this.category_id);
        dest.writeString(this.size);
        dest.writeString(this.size_desc);
        dest.writeString(this.key);
        dest.writeInt(this.value);
        dest.writeDouble(this.price);
        dest.writeDouble(this.add_price);
        dest.writeString(this.name);
        dest.writeString(this.material);
        dest.writeString(this.image);
        // checked is stored as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    /**
     * Sets the ten data fields. checked is not a parameter, so it stays false.
     */
    public ProductExtraBean(int category_id, String size, String size_desc, String key, int value, double price, double add_price, String name, String material, String image) {
        this.category_id = category_id;
        this.size = size;
        this.size_desc = size_desc;
        this.key = key;
        this.value = value;
        this.price = price;
        this.add_price = add_price;
        this.name = name;
        this.material = material;
        this.image = image;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Only code in this package or
     * in subclasses can call it directly; other code rebuilds instances through CREATOR.
     */
    protected ProductExtraBean(Parcel in) {
        this.category_id = in.readInt();
        this.size = in.readString();
        this.size_desc = in.readString();
        this.key = in.readString();
        this.value = in.readInt();
        this.price = in.readDouble();
        this.add_price = in.readDouble();
        this.name = in.readString();
        this.material = in.readString();
        this.image = in.readString();
        this.checked = in.readByte() != 0;
    }

    /**
     * Android uses this factory to turn a Parcel back into a ProductExtraBean. newArray returns an
     * array of the requested size with every slot null.
     */
    public static final Creator<ProductExtraBean> CREATOR = new Creator<ProductExtraBean>() {
        @Override
        public ProductExtraBean createFromParcel(Parcel source) {
            return new ProductExtraBean(source);
        }

        @Override
        public ProductExtraBean[] newArray(int size) {
            return new ProductExtraBean[size];
        }
    };
}
