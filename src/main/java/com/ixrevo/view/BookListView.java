package com.ixrevo.view;

import com.ixrevo.bean.BookShelf;

import java.util.List;

/**
 * Receives the book list once it has been loaded.
 */
public interface BookListView {

    void onBookListLoaded(List<BookShelf> data);
}
