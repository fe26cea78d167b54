/*
 * Public block type, default-text flag, and default_text, keys and fields string arrays.
 */
package com.ixrevo.bean;

public class CoverReplaceParam {

    public int block_type;
    public int use_default_text;
    public String[] default_text;
    public String[] keys;
    public String[] fields;
}
