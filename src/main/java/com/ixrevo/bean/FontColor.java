/*
 * Keeps one fixed palette of selectable font colours, built once when the class loads and shared
 * by every caller of getColors.
 */
package com.ixrevo.bean;

import java.util.ArrayList;
import java.util.List;

//可选字体颜色
public class FontColor {
    public int colorValue;

    public FontColor(int colorValue){
        this.colorValue = colorValue;
    }

    /**
     * Holds fifteen entries in display order; the list is mutable and package-visible, so adding
     * or removing an entry changes what every later getColors call sees.
     */
    static List<FontColor> fontColors;
    static{
        fontColors = new ArrayList<>();
        fontColors.add(new FontColor(-1));
        fontColors.add(new FontColor(-13487566));
        fontColors.add(new FontColor(-10066330));
        fontColors.add(new FontColor(-2812390));
        fontColors.add(new FontColor(-1992071));
        fontColors.add(new FontColor(-2591628));
        fontColors.add(new FontColor(-6325893));
        fontColors.add(new FontColor(-9417650));
        fontColors.add(new FontColor(-3885150));
        fontColors.add(new FontColor(-6388105));
        fontColors.add(new FontColor(-8626097));
        fontColors.add(new FontColor(-9134637));
        fontColors.add(new FontColor(-10254926));
        fontColors.add(new FontColor(-9793925));
        fontColors.add(new FontColor(-7239061));
    }

    /**
     * Returns the shared list itself, not a copy.
     */
    public static List<FontColor> getColors(){
        return fontColors;
    }
}
