/*
 * Puts book data access behind one interface; most operations report their outcome as a
 * RequestStatus, while the two varargs lookups return plain lists for any number of book ids,
 * which are passed as strings.
 */
package com.ixrevo.model;

import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.BuyBookItem;
import com.ixrevo.bean.ContentPage;
import com.ixrevo.bean.RequestStatus;

import java.util.List;

public interface BookRepository {

    RequestStatus sortBookPics(long bookId, String[] pages);

    RequestStatus<List<ContentPage>> getContentPages(String bookId, String contentId, String[] pageIds);

    List<BuyBookItem> getBuyBookItems(String... bookIds);

    List<BookShelf> getBookShelvesByAttrs(String... bookIds);

    RequestStatus unlockContents(long bookId, long contentId);

    RequestStatus lockContents(long bookId, long contentId, long extend);

    RequestStatus getPageDetail(String bookId, String contentId);

}
