/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.ixrevo.bean;

public class PlaceholderBean {
}
