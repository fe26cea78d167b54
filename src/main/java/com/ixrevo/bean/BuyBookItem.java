/*
 * Models one book line in a purchase flow: the book's descriptive and print data, the buyer's
 * quantity and print choices, and gift box and wish card selections. One object can be handed
 * between Android screens as a Parcelable or copied with clone. writeToParcel and the Parcel
 * constructor must visit the fields in exactly the same order with matching types, because a
 * Parcel carries no field names. Field initializers, including those declared after CREATOR, run
 * before the Parcel constructor body, so fields it does not read keep their defaults.
 */
package com.ixrevo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BuyBookItem implements Parcelable, Cloneable {

    /**
     * Constants for showType, which starts as showTypebook (0).
     */
    public static final int showTypebook = 0;
    public static final int showTypebox = 1;
    public static final int showTypewish = 2;

    /**
     * Starts true and is not parcelled, so an item rebuilt from a Parcel is checked again whatever
     * it was before.
     */
    public boolean isChecked = true;
    public String book_id;
    public String title;
    public String author;
    public String thumbnail;
    public String cover;
    public String content_theme_type;
    public String page_count;//总页码
    public String price;//传统书价格
    public float ebook_price;//电子书价格

    public String book_tips;//传统书赠送提示
    public String ebook_tips;//电子书赠送提示
    public String edited;

    public String platform;//平台
    public int width;//宽度
    public int height;//高度
    public String size_id;//尺寸id
    public String size_verified;//尺寸状态
    /**
     * 尺寸信息
     */
    public String currentSize = "";
    public ArrayList<OrderBindParam> dataSizeList;

    public String print_price;//打印价格
    /**
     * Starts at 1 and crosses the parcel as a long through writeLong and readLong.
     */
    public long number = 1;//购买数量
    public String material;//纸张材料描述
    public String printing_desc;//spring工艺描述
    public String binding_desc;//装订描述
    public String brand;//品牌
    public String model_id;//model id
    public int update_id;//update id 用于别人送书的  作者id

    public List<ProductExtraBean> productExtraBeans; //礼盒data  选择/付款/交易 传递
    //以下是用来标记用的。
    public int binding_id;
    public int printing_id;
    public ArrayList<OrderBindParam> printOptions;
    public ArrayList<OrderBindParam> keyValues;
    public ArrayList<String> shirt_size;
    // The binding and print method chosen in the cart, and the choices offered for this book.
    public BookBind bookBind;
    public PrintMethod printMethod;
    public ArrayList<BookBind> bookBinds;
    public ArrayList<PrintMethod> printMethods;


    public BuyBookItem() {
    }

    /**
     * Shallow copy through Object.clone: primitives and String references are copied, but the
     * lists (giftBoxItems, printOptions, bookBinds and the rest) and bookBind and printMethod are
     * shared with the original. Changing a list's contents through the copy therefore changes the
     * original too. The class implements Cloneable, so super.clone() does not throw here; the
     * catch only logs and would leave copy null.
     */
    @Override
    public Object clone() {
        BuyBookItem copy = null;
        try {
            copy = (BuyBookItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }


    @Override
    public String toString() {
        // Lists many fields for logging. It leaves out currentSize, dataSizeList, binding_desc,
        // brand, model_id, update_id, productExtraBeans, keyValues, shirt_size and the bind and
        // print selections.
        return "BuyBookItem{" +
                "book_id='" + book_id + '\'' +
                ", title='" + title + '\'' +
                ", author='" + author + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", cover='" + cover + '\'' +
                ", content_theme_type='" + content_theme_type + '\'' +
                ", page_count='" + page_count + '\'' +
                ", price='" + price + '\'' +
                ", ebook_price=" + ebook_price +
                ", book_tips='" + book_tips + '\'' +
                ", ebook_tips='" + ebook_tips + '\'' +
                ", edited='" + edited + '\'' +
                ", platform='" + platform + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", material='" + material + '\'' +
                ", printing_desc='" + printing_desc + '\'' +
                ", size_verified='" + size_verified + '\'' +
                ", size_id='" + size_id + '\'' +
                ", print_price='" + print_price + '\'' +
                ", number=" + number +
                ", binding_id=" + binding_id +
                ", printing_id=" + printing_id +
                ", isChecked=" + isChecked +
                ", printOptions=" + printOptions +
                ", showType=" + showType +
                ", isSelectBox=" + isSelectBox +
                ", isSelectWish=" + isSelectWish +
                ", isDoublePrint=" + isDoublePrint +
                ", giftBoxItems=" + giftBoxItems +
                ", giftBoxIndex=" + giftBoxIndex +
                ", maxNum=" + maxNum +
                ", selectNum=" + selectNum +
                ", size_desc='" + size_desc + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: each value here is read back by the constructor at the
        // same position with the matching read call, such as writeString with readString and
        // writeInt with readInt.
        dest.writeString(this.book_id);
        dest.writeString(this.thumbnail);
        dest.writeString(this.page_count);
        dest.writeString(this.price);
        dest.writeFloat(this.ebook_price);
        dest.writeString(this.title);
        dest.writeString(this.author);
        dest.writeString(this.cover);
        dest.writeString(this.edited);
        dest.writeString(this.content_theme_type);
        dest.writeString(this.book_tips);
        dest.writeString(this.ebook_tips);
        dest.writeString(this.platform);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.size_id);
        dest.writeString(this.size_verified);
        dest.writeLong(this.number);
        dest.writeInt(this.showType);
        // Booleans go out as a single byte, 1 for true and 0 for false; the reader turns any
        // non-zero byte back into true.
        dest.writeByte((byte) (this.isSelectBox ? 1 : 0));
        dest.writeByte((byte) (this.isSelectWish ? 1 : 0));
        // giftBoxItems goes through Java serialization rather than Parcelable, so the ArrayList
        // and every element in it must be serializable for writeSerializable to succeed.
        dest.writeSerializable(this.giftBoxItems);
        dest.writeInt(this.giftBoxIndex);
        dest.writeString(this.size_desc);
        dest.writeString(this.print_price);
        dest.writeByte((byte) (this.isDoublePrint ? 1 : 0));
        dest.writeString(this.material);
        dest.writeString(this.printing_desc);
        dest.writeString(this.binding_desc);
        dest.writeInt(this.binding_id);
        dest.writeInt(this.printing_id);
        // writeList writes each element with writeValue, so every element must be a type a Parcel
        // can hold, such as Parcelable, String or Serializable. A null list is written as a marker
        // and read back as null.
        dest.writeList(this.printOptions);
        dest.writeList(this.keyValues);
        dest.writeList(this.shirt_size);
        dest.writeString(this.currentSize);
        dest.writeList(this.dataSizeList);
        dest.writeString(this.brand);
        dest.writeString(this.model_id);
        dest.writeList(this.productExtraBeans);
        dest.writeInt(this.update_id);
        // writeValue records the object's kind before its data, which lets readValue in the
        // constructor rebuild bookBind and printMethod, or null, without a typed CREATOR.
        dest.writeValue(this.bookBind);
        dest.writeValue(this.printMethod);
        dest.writeList(this.bookBinds);
        dest.writeList(this.printMethods);
    }


    /**
     * Runs after the field initializers, so isChecked, maxNum and selectNum, which are never read
     * here, come out as true, 0 and 0. currentSize and size_desc can become null if null was
     * written.
     */
    protected BuyBookItem(Parcel in) {
        this.book_id = in.readString();
        this.thumbnail = in.readString();
        this.page_count = in.readString();
        this.price = in.readString();
        this.ebook_price = in.readFloat();
        this.title = in.readString();
        this.author = in.readString();
        this.cover = in.readString();
        this.edited = in.readString();
        this.content_theme_type = in.readString();
        this.book_tips = in.readString();
        this.ebook_tips = in.readString();
        this.platform = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.size_id = in.readString();
        this.size_verified = in.readString();
        this.number = in.readLong();
        this.showType = in.readInt();
        this.isSelectBox = in.readByte() != 0;
        this.isSelectWish = in.readByte() != 0;
        // Unchecked cast: readSerializable returns whatever was written, here the ArrayList from
        // writeSerializable.
        this.giftBoxItems = (ArrayList<GiftBoxItem>) in.readSerializable();
        this.giftBoxIndex = in.readInt();
        this.size_desc = in.readString();
        this.print_price = in.readString();
        this.isDoublePrint = in.readByte() != 0;
        this.material = in.readString();
        this.printing_desc = in.readString();
        this.binding_desc = in.readString();
        this.binding_id = in.readInt();
        this.printing_id = in.readInt();
        // readArrayList loads element classes through this class's loader and does not check
        // element types. The generic types hold only if the writer stored matching objects.
        this.printOptions = in.readArrayList(getClass().getClassLoader());
        this.keyValues = in.readArrayList(getClass().getClassLoader());
        this.shirt_size = in.readArrayList(getClass().getClassLoader());
        this.currentSize = in.readString();
        this.dataSizeList = in.readArrayList(getClass().getClassLoader());
        this.brand = in.readString();
        this.model_id = in.readString();
        this.productExtraBeans = in.readArrayList(getClass().getClassLoader());
        this.update_id = in.readInt();
        // readValue yields Object, cast back to the type writeValue stored; a written null comes
        // back as null.
        this.bookBind = (BookBind) in.readValue(getClass().getClassLoader());
        this.printMethod = (PrintMethod) in.readValue(getClass().getClassLoader());
        this.bookBinds = in.readArrayList(getClass().getClassLoader());
        this.printMethods = in.readArrayList(getClass().getClassLoader());
    }

    public static final Creator<BuyBookItem> CREATOR = new Creator<BuyBookItem>() {
        @Override
        public BuyBookItem createFromParcel(Parcel source) {
            return new BuyBookItem(source);
        }

        @Override
        public BuyBookItem[] newArray(int size) {
            return new BuyBookItem[size];
        }
    };


    ////////////////////////////////////礼物盒start//////////////////////////////////////

    public int showType = showTypebook;

    public boolean isSelectBox = false;//是否已选择礼物盒
    public boolean isSelectWish = false;//是否已选择祝福卡

    public boolean isDoublePrint = true;//是否双面打印


    /**
     * Starts as an empty list rather than null, but unparcelling replaces it with whatever list
     * was deserialized.
     */
    public ArrayList<GiftBoxItem> giftBoxItems = new ArrayList<>();
    public int giftBoxIndex = 0;//当前选择的礼盒多少个

    public int maxNum = 0;//本书最多制作多少本
    public int selectNum = 0;//选择本书，可制作礼盒数量
    public String size_desc = "";//尺寸描述
}
