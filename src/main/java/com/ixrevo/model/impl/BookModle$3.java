/*
 * Subclasses Gson's TypeToken so that the full generic type List<ProductInfo> stays available at
 * runtime for deserialization.
 */
package com.ixrevo.model.impl;

import com.google.gson.reflect.TypeToken;
import com.ixrevo.bean.ProductInfo;

import java.util.List;

class BookModle$3 extends TypeToken<List<ProductInfo>> {
    final BookModle bookModle;

    BookModle$3(BookModle bookmodle) {
        super();
        this.bookModle = bookmodle;
    }
}
