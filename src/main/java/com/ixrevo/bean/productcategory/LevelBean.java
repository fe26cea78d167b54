/*
 * Empty class; ProductBean stores an instance of it in its level field.
 */
package com.ixrevo.bean.productcategory;

public class LevelBean {
}
