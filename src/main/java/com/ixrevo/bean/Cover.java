/*
 * Public strings for a cover's id, style and thumb, with no methods.
 */
package com.ixrevo.bean;

public class Cover {

    public String cover_id;
    public String style;
    public String thumb;
}
