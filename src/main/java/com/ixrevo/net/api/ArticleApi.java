package com.ixrevo.net.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrevo.bean.Book;
import com.ixrevo.bean.BookBind;
import com.ixrevo.bean.BookNewBean;
import com.ixrevo.bean.ProduceInfoAll;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.ApiClient;
import com.ixrevo.model.impl.BookModle;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Blocking calls about book articles and pages for the older reader, cart and make-a-book
 * screens. The article calls are BookModle's (inherited: getArticle, getArticles, saveArticle,
 * getBuyBookItems). Run them off the main thread.
 */
public class ArticleApi extends BookModle {

    public ArticleApi(Context context) {
        super(context);
    }

    /**
     * count pages of the book from offset. Without remote they come from the pages saved on this
     * device; with remote from the server (/book/pagelist), and are then saved. Never null.
     */
    public List<Book> getBookPages(String bookId, int offset, int count, boolean remote) {
        if (!remote) {
            List<Book> local = DataSupport.where("book_id = ?", bookId).order("id asc")
                    .offset(offset).limit(count).find(Book.class);
            return local != null ? local : new ArrayList<Book>();
        }
        List<Book> pages = new ArrayList<>();
        String res = ApiClient.getInstance(mContext).getBookPageList(bookId, offset, count);
        if (!parseJson(res).isSuccess) {
            return pages;
        }
        try {
            JSONArray array = new JSONObject(res).optJSONArray("pages");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    Book book = new Book();
                    book.book_id = bookId;
                    book.page = item.optString("page");
                    book.page_content = item.optString("page_content");
                    book.elements = item.optString("elements");
                    book.catalog = item.optString("catalog");
                    book.saveOrUpdate("book_id = ? and page = ?", bookId, book.page);
                    pages.add(book);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pages;
    }

    /**
     * Creates a book of the articles written between the two times (seconds), titled title.
     * err_code is 0 and book_id set on success.
     */
    public BookNewBean createBook(String bookId, String startTime, String endTime, String title) {
        return importNewBook(bookId, startTime, endTime, title);
    }

    /**
     * The bindings each book can have, by book id. Empty (never null) when the request fails.
     */
    public Map<String, ArrayList<BookBind>> getBookBinds(String[] bookIds) {
        Map<String, ArrayList<BookBind>> result = new HashMap<>();
        String res = ApiClient.getInstance(mContext).getBookBindings(bookIds);
        if (!parseJson(res).isSuccess) {
            return result;
        }
        try {
            JSONObject bindings = new JSONObject(res).optJSONObject("bindings");
            if (bindings != null) {
                Type listType = new TypeToken<ArrayList<BookBind>>() {
                }.getType();
                Iterator<String> keys = bindings.keys();
                while (keys.hasNext()) {
                    String bookId = keys.next();
                    JSONArray array = bindings.optJSONArray(bookId);
                    if (array != null) {
                        ArrayList<BookBind> binds = new Gson().fromJson(array.toString(), listType);
                        result.put(bookId, binds);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The community book id; "" when the request fails.
     */
    public String getCommunityId() {
        String res = ApiClient.getInstance(mContext).getCommunityId();
        if (parseJson(res).isSuccess) {
            try {
                return new JSONObject(res).optString("community_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * The make-a-book page. Never null: on failure err_code and err_msg tell why.
     */
    public ProduceInfoAll getProduceInfo() {
        String res = ApiClient.getInstance(mContext).getProduceInfo();
        RequestStatus status = parseJson(res);
        ProduceInfoAll info = null;
        if (status.isSuccess) {
            try {
                info = new Gson().fromJson(res, ProduceInfoAll.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (info == null) {
            info = new ProduceInfoAll();
            info.err_code = status.err_code != 0 ? status.err_code : -1;
            info.err_msg = TextUtils.isEmpty(status.err_msg) ? "" : status.err_msg;
        }
        return info;
    }
}
