/*
 * Serializable pairing of article content text, local JSON file paths and a string-keyed URL map.
 */
package com.ixrevo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class ArticeContentUrl implements Serializable {

    public String content;
    public ArrayList<String> paths;//json字符串文件的本地路径
    public Map<String, String> urls;
}
