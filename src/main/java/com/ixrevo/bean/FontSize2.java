/*
 * Offers the same three four-step size ladders as FontSize, with the same HTML and item sizes.
 * Each entry's preview text is the HTML size followed by the 号 suffix instead of a sample
 * sentence.
 */
package com.ixrevo.bean;

import java.util.ArrayList;
import java.util.List;

//文章字体大小规格
public class FontSize2 {
    public String htmlFontSize;
    public int itemFontSize;
    public String text;
    public String defaultText;

    public FontSize2(String htmlFontSize, int itemFontSize, String text, String defaultText){
        this.htmlFontSize = htmlFontSize;
        this.itemFontSize = itemFontSize;
        this.text = text;
        this.defaultText = defaultText;
    }

    /**
     * HTML and item sizes are equal here, from 12 to 18 in steps of two.
     */
    public static List<FontSize2> getDefaultFontSizes(){

        List<FontSize2> fontSizes = new ArrayList<>();

        fontSizes.add(new FontSize2("12",12,"12号","" ));
        fontSizes.add(new FontSize2("14",14,"14号","" ));
        fontSizes.add(new FontSize2("16",16,"16号","" ));
        fontSizes.add(new FontSize2("18",18,"18号","" ));

        return fontSizes;
    }
    /**
     * The label follows htmlFontSize, not itemFontSize, so the entry with item size 14 reads 18号.
     */
    public static List<FontSize2> getPaitingSizes(){

        List<FontSize2> fontSizes = new ArrayList<>();

        fontSizes.add(new FontSize2("15",12,"15号","" ));
        fontSizes.add(new FontSize2("18",14,"18号","" ));
        fontSizes.add(new FontSize2("24",16,"24号","" ));
        fontSizes.add(new FontSize2("30",18,"30号","" ));
        return fontSizes;
    }

    /**
     * Item sizes 12 to 18 pair with HTML sizes 15, 25, 35 and 42, and a new list is built on each
     * call.
     */
    public static List<FontSize2> getTShirtFontSizes(){
        List<FontSize2> fontSizes = new ArrayList<>();

        fontSizes.add(new FontSize2("15",12,"15号","" ));
        fontSizes.add(new FontSize2("25",14,"25号","" ));
        fontSizes.add(new FontSize2("35",16,"35号","" ));
        fontSizes.add(new FontSize2("42",18,"42号","" ));
        return fontSizes;
    }

}
