package com.ixrevo.data;

import android.content.Context;

import com.ixrevo.model.impl.BookModle;

/**
 * The book data behind the reader screens: BookModle's server and local book calls.
 */
public class BookStore extends BookModle {

    public BookStore(Context context) {
        super(context);
    }
}
