/*
 * Pairs a width and a height as ints, set together by the constructor and read or changed one at a
 * time.
 */
package com.ixrevo.bean;

public class HollowWidthAndHeight {
    /**
     * Package-private, so classes in this package may read it directly without the getters.
     */
    int hollowWidth;
    int hollowHeight;

    public HollowWidthAndHeight(int hollowWidth, int hollowHeight){
        this.hollowWidth = hollowWidth;
        this.hollowHeight = hollowHeight;
    }

    public int getHollowHeight() {
        return hollowHeight;
    }

    public int getHollowWidth() {
        return hollowWidth;
    }

    public void setHollowHeight(int hollowHeight) {
        this.hollowHeight = hollowHeight;
    }

    public void setHollowWidth(int hollowWidth) {
        this.hollowWidth = hollowWidth;
    }
}
