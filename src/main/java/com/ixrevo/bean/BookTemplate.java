/*
 * Template entry with id, name, type, description, thumbnail and sample strings.
 */
package com.ixrevo.bean;

public class BookTemplate {
    public String desc;
    public String id;
    public String name;
    public String sample;
    public String thumb;
    public String type;
}
