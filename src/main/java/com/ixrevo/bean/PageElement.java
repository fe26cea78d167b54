/*
 * Single-field LitePal model storing a header string.
 */
package com.ixrevo.bean;

import org.litepal.crud.DataSupport;

public class PageElement extends DataSupport {
    public String header;
}
