package com.ixrevo.data.book;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.BuyBookItem;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.ApiClient;
import com.ixrevo.model.impl.BookModle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Blocking loads of the rows of a purchase (books, gift boxes, wishes) and of the books an article
 * is in. Run them off the main thread.
 */
public class BookDataLoader {
    private final Context context;

    public BookDataLoader(Context context) {
        this.context = context;
    }

    /**
     * The books to buy, with their attributes and prices; null when the request fails.
     */
    public List<BuyBookItem> loadBookItems(String[] bookIds) {
        return new BookModle(context).getBuyBookItems(bookIds);
    }

    /**
     * The gift boxes offered with the books, as rows of showType box; null when the request fails.
     */
    public List<BuyBookItem> loadExtraItems() {
        return parseItems(ApiClient.getInstance(context).getBuyBoxItems(), BuyBookItem.showTypebox);
    }

    /**
     * The wishes offered with the books, as rows of showType wish; null when the request fails.
     */
    public List<BuyBookItem> loadMoreItems() {
        return parseItems(ApiClient.getInstance(context).getBuyWishItems(), BuyBookItem.showTypewish);
    }

    /**
     * One page of the books that include (scope "include") the article id, after the book
     * lastBookId ("" for the first page), count books at most; empty when the request fails.
     */
    public List<BookShelf> loadBooks(String scope, String id, String lastBookId, String count) {
        return new BookModle(context).getArticleBooks(scope, id, lastBookId, count, 0);
    }

    private List<BuyBookItem> parseItems(String json, int showType) {
        if (!new RequestStatus<>().isSuccess(json)) {
            return null;
        }
        try {
            JSONArray items = new JSONObject(json).optJSONArray("items");
            Type listType = new TypeToken<List<BuyBookItem>>() {
            }.getType();
            List<BuyBookItem> list = new Gson().fromJson(items == null ? "[]" : items.toString(), listType);
            for (BuyBookItem item : list) {
                item.showType = showType;
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
