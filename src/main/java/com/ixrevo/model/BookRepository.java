package com.ixrevo.model;

import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.BuyBookItem;
import com.ixrevo.bean.ContentPage;
import com.ixrevo.bean.RequestStatus;

import java.util.List;

/**
 * Book data operations; single-result calls report through RequestStatus, list queries take
 * variable string parameters.
 */
public interface BookRepository {

    RequestStatus deleteBooks(long userId, String[] array);

    RequestStatus<List<ContentPage>> getContentPages(String url, String userId, String[] pageArray);

    List<BuyBookItem> getBuyBookItems(String... params);

    List<BookShelf> getBookShelvesByAttrs(String... params);

    RequestStatus removeBookItem(long firstId, long secondId);

    RequestStatus lockContents(long firstId, long secondId, long thirdId);

    RequestStatus login(String url, String map);

}
