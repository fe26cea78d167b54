/*
 * Supplies three preset ladders of four font sizes each, named default, painting and T-shirt by
 * their methods; every call builds a fresh list, so callers may change it freely. Each entry pairs
 * an HTML size string with an item size and a preview sentence.
 */
package com.ixrevo.bean;

import java.util.ArrayList;
import java.util.List;

//文章字体大小规格
public class FontSize {
    public String htmlFontSize;
    public int itemFontSize;
    public String text;
    public String defaultText;

    /**
     * htmlFontSize is kept as text and itemFontSize as an int; the two match only in the default
     * set.
     */
    public FontSize(String htmlFontSize, int itemFontSize,String text,String defaultText){
        this.htmlFontSize = htmlFontSize;
        this.itemFontSize = itemFontSize;
        this.text = text;
        this.defaultText = defaultText;
    }

    public static List<FontSize> getDefaultFontSizes(){

        List<FontSize> fontSizes = new ArrayList<>();

        fontSizes.add(new FontSize("12",12,"晨曦，让生活更有仪式感","" ));
        fontSizes.add(new FontSize("14",14,"晨曦，让生活更有仪式感","" ));
        fontSizes.add(new FontSize("16",16,"晨曦，让生活更有仪式感","" ));
        fontSizes.add(new FontSize("18",18,"晨曦，让生活更有仪式感","" ));

        return fontSizes;
    }
    /**
     * Maps item sizes 12, 14, 16 and 18 to HTML sizes 15, 18, 24 and 30, so index 2 gives item 16
     * and HTML 24.
     */
    public static List<FontSize> getPaitingSizes(){

        List<FontSize> fontSizes = new ArrayList<>();

        fontSizes.add(new FontSize("15",12,"晨曦，让生活更有仪式感","" ));
        fontSizes.add(new FontSize("18",14,"晨曦，让生活更有仪式感","" ));
        fontSizes.add(new FontSize("24",16,"晨曦，让生活更有仪式感","" ));
        fontSizes.add(new FontSize("30",18,"晨曦，让生活更有仪式感","" ));
        return fontSizes;
    }

    /**
     * Uses the same item sizes as the other sets but larger HTML sizes, from 15 up to 42;
     * defaultText is empty in every entry.
     */
    public static List<FontSize> getTShirtFontSizes(){
        List<FontSize> fontSizes = new ArrayList<>();

        fontSizes.add(new FontSize("15",12,"晨曦，让生活更有仪式感","" ));
        fontSizes.add(new FontSize("25",14,"晨曦，让生活更有仪式感","" ));
        fontSizes.add(new FontSize("35",16,"晨曦，让生活更有仪式感","" ));
        fontSizes.add(new FontSize("42",18,"晨曦，让生活更有仪式感","" ));
        return fontSizes;
    }

}
