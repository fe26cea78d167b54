/*
 * Subclasses Gson's TypeToken so that the full generic type List<ProductSize> stays available at
 * runtime for deserialization.
 */
package com.ixrevo.model.impl;

import com.google.gson.reflect.TypeToken;
import com.ixrevo.bean.ProductSize;

import java.util.List;

class BookModle$4 extends TypeToken<List<ProductSize>> {
    final BookModle bookModle;

    BookModle$4(BookModle bookmodle) {
        super();
        this.bookModle = bookmodle;
    }
}
