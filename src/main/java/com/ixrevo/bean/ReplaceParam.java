/*
 * LitePal DataSupport subclass holding block types, a PageCompate and string arrays of fields,
 * keys and default texts.
 */
package com.ixrevo.bean;

import org.litepal.crud.DataSupport;

public class ReplaceParam extends DataSupport {
    public int block_type;
    public int sub_block_type;
    public PageCompate pageCompate;
    public String [] fields;
    public String[] keys;
    public int use_default_text;
    public String[] default_texts;
}
