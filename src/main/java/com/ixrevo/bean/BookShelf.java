/*
 * A book of the user's shelf, stored as a LitePal row and moved between components as a
 * Parcelable. The Parcel constructor reads fields in exactly the order and with exactly the types
 * that writeToParcel writes them. There is no tagging, so a field added, removed, reordered or
 * retyped in one method but not the other shifts every later value and corrupts the rebuilt book.
 * Booleans travel as single bytes, sizeInfo as a Serializable and photo_frame as a Gson JSON
 * string. CREATOR is how Android rebuilds instances.
 */
package com.ixrevo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.litepal.crud.DataSupport;

/**
 * A book of the user's shelf (BookModle.parseBookShelf fills it from the server's JSON). Kept by LitePal
 * and passed between screens as a Parcelable under the extra "book". width/height/content_* repeat
 * sizeInfo flat; response holds the raw response the shelf came from.
 */
public class BookShelf extends DataSupport implements Parcelable {

    public String author;
    /**
     * Written and read as a long; if its type changes, both parcel methods must change with it, as
     * for space_id and expire_at.
     */
    public long book_id;
    public String title;
    public String thumbnail;
    public String cover;
    public String type;
    public int sync_alert;
    public int save_to_article;
    public int remove_logo;
    public String book_url;
    public String content_theme_type;
    public String need_convert;
    public int content_page_count;
    public long space_id;
    public int binding_id;
    public String can_copy;
    public String size_id;
    public int first_page_location;
    public int words;
    public int page_count;
    public String price;
    /**
     * Parceled with writeFloat/readFloat, unlike price, which is a String.
     */
    public float ebook_price;
    public String book_tips;
    public String ebook_tips;
    public boolean ebook_download;
    public String edited;
    public String is_share;
    public String updated_at;
    public String audit_state;
    public String edit_state;
    public String permit_edit;
    public String audit_article_count;
    public String invite_url;
    public String invite_msg;
    public String unread_count;
    public String role;
    public String invite_state;
    public String platform;
    public String is_default;
    public String author_count;
    public String article_count;
    public String create_time;
    public String cur_user;
    public String bg_url;
    public String include_mode;
    public String publiced;
    public String date;
    public String bgm_url;
    public String share_url;
    public String is_refered;
    public String size_verified;
    public String created_at;
    public int style_id;
    public int year;
    public int cross_year;
    public String start_date;
    public String end_date;
    public int width;
    public int height;
    public int content_width;
    public int content_height;
    public String read_cnt;
    public boolean checked_go_buy;
    public boolean buy_immediately;
    public String item_id;
    public String response;
    /**
     * Parceled with writeSerializable, so SizeInfo must implement Serializable.
     */
    public SizeInfo sizeInfo;
    /**
     * Travels through the parcel as JSON text, so PhotoFrame must stay something Gson can read and
     * write.
     */
    public PhotoFrame photo_frame;
    public String sold_out;
    public int page_total_count;
    public String product_name;
    public String space_auth_name;
    public long expire_at;

    /**
     * Needed because declaring the Parcel constructor removes Java's default no-argument
     * constructor, which LitePal uses to rebuild rows.
     */
    public BookShelf() {
    }

    /**
     * Every read here must line up one-to-one with the write at the same position in
     * writeToParcel; a mismatch throws or silently puts values into the wrong fields.
     */
    protected BookShelf(Parcel in) {
        author = in.readString();
        book_id = in.readLong();
        title = in.readString();
        thumbnail = in.readString();
        cover = in.readString();
        type = in.readString();
        sync_alert = in.readInt();
        save_to_article = in.readInt();
        remove_logo = in.readInt();
        book_url = in.readString();
        content_theme_type = in.readString();
        need_convert = in.readString();
        content_page_count = in.readInt();
        space_id = in.readLong();
        binding_id = in.readInt();
        can_copy = in.readString();
        size_id = in.readString();
        first_page_location = in.readInt();
        words = in.readInt();
        page_count = in.readInt();
        price = in.readString();
        ebook_price = in.readFloat();
        book_tips = in.readString();
        ebook_tips = in.readString();
        // Any non-zero byte reads back as true; writeToParcel only writes 1 or 0.
        ebook_download = in.readByte() != 0;
        edited = in.readString();
        is_share = in.readString();
        updated_at = in.readString();
        audit_state = in.readString();
        edit_state = in.readString();
        permit_edit = in.readString();
        audit_article_count = in.readString();
        invite_url = in.readString();
        invite_msg = in.readString();
        unread_count = in.readString();
        role = in.readString();
        invite_state = in.readString();
        platform = in.readString();
        is_default = in.readString();
        author_count = in.readString();
        article_count = in.readString();
        create_time = in.readString();
        cur_user = in.readString();
        bg_url = in.readString();
        include_mode = in.readString();
        publiced = in.readString();
        date = in.readString();
        bgm_url = in.readString();
        share_url = in.readString();
        is_refered = in.readString();
        size_verified = in.readString();
        created_at = in.readString();
        style_id = in.readInt();
        year = in.readInt();
        cross_year = in.readInt();
        start_date = in.readString();
        end_date = in.readString();
        width = in.readInt();
        height = in.readInt();
        content_width = in.readInt();
        content_height = in.readInt();
        read_cnt = in.readString();
        checked_go_buy = in.readByte() != 0;
        buy_immediately = in.readByte() != 0;
        item_id = in.readString();
        response = in.readString();
        // Reads the object written by writeSerializable in the same slot; the cast fails if a
        // different type was written there.
        sizeInfo = (SizeInfo) in.readSerializable();
        String frame = in.readString();
        // A null string means no frame was written, so the field stays null rather than being
        // parsed.
        photo_frame = frame == null ? null : new Gson().fromJson(frame, PhotoFrame.class);
        sold_out = in.readString();
        page_total_count = in.readInt();
        product_name = in.readString();
        space_auth_name = in.readString();
        // This is the final value of the stream; new fields must be added at the same position in
        // both methods.
        expire_at = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(author);
        dest.writeLong(book_id);
        dest.writeString(title);
        dest.writeString(thumbnail);
        dest.writeString(cover);
        dest.writeString(type);
        dest.writeInt(sync_alert);
        dest.writeInt(save_to_article);
        dest.writeInt(remove_logo);
        dest.writeString(book_url);
        dest.writeString(content_theme_type);
        dest.writeString(need_convert);
        dest.writeInt(content_page_count);
        dest.writeLong(space_id);
        dest.writeInt(binding_id);
        dest.writeString(can_copy);
        dest.writeString(size_id);
        dest.writeInt(first_page_location);
        dest.writeInt(words);
        dest.writeInt(page_count);
        dest.writeString(price);
        dest.writeFloat(ebook_price);
        dest.writeString(book_tips);
        dest.writeString(ebook_tips);
        // Parcel has no boolean primitive used here, so true becomes 1 and false 0, and they are
        // read back as non-zero.
        dest.writeByte((byte) (ebook_download ? 1 : 0));
        dest.writeString(edited);
        dest.writeString(is_share);
        dest.writeString(updated_at);
        dest.writeString(audit_state);
        dest.writeString(edit_state);
        dest.writeString(permit_edit);
        dest.writeString(audit_article_count);
        dest.writeString(invite_url);
        dest.writeString(invite_msg);
        dest.writeString(unread_count);
        dest.writeString(role);
        dest.writeString(invite_state);
        dest.writeString(platform);
        dest.writeString(is_default);
        dest.writeString(author_count);
        dest.writeString(article_count);
        dest.writeString(create_time);
        dest.writeString(cur_user);
        dest.writeString(bg_url);
        dest.writeString(include_mode);
        dest.writeString(publiced);
        dest.writeString(date);
        dest.writeString(bgm_url);
        dest.writeString(share_url);
        dest.writeString(is_refered);
        dest.writeString(size_verified);
        dest.writeString(created_at);
        dest.writeInt(style_id);
        dest.writeInt(year);
        dest.writeInt(cross_year);
        dest.writeString(start_date);
        dest.writeString(end_date);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(content_width);
        dest.writeInt(content_height);
        dest.writeString(read_cnt);
        dest.writeByte((byte) (checked_go_buy ? 1 : 0));
        dest.writeByte((byte) (buy_immediately ? 1 : 0));
        dest.writeString(item_id);
        dest.writeString(response);
        // sizeInfo is serialized whole with Java serialization, which is heavier than the flat
        // width/height fields written above.
        dest.writeSerializable(sizeInfo);
        // Writes null when there is no frame, which the reader treats as "no frame" instead of
        // parsing the string.
        dest.writeString(photo_frame == null ? null : new Gson().toJson(photo_frame));
        dest.writeString(sold_out);
        dest.writeInt(page_total_count);
        dest.writeString(product_name);
        dest.writeString(space_auth_name);
        dest.writeLong(expire_at);
    }

    /**
     * 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by its exact name and modifiers to turn a parcel back into a
     * BookShelf.
     */
    public static final Creator<BookShelf> CREATOR = new Creator<BookShelf>() {
        @Override
        public BookShelf createFromParcel(Parcel in) {
            return new BookShelf(in);
        }

        @Override
        public BookShelf[] newArray(int size) {
            return new BookShelf[size];
        }
    };

    public int getPage_count() {
        return page_count;
    }

    public String getTitle() {
        return title;
    }

    public int getBinding_id() {
        return binding_id;
    }

    public long getBook_id() {
        return book_id;
    }

    public String getContent_theme_type() {
        return content_theme_type;
    }

    public String getCreated_at() {
        return created_at;
    }
}
