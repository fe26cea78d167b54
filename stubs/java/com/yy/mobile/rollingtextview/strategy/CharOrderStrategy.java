// Stand-in for RollingTextView (com.yy.mobile.rollingtextview): decides which characters a cell rolls through to
// go from one character to another.
package com.yy.mobile.rollingtextview.strategy;

import java.util.List;

public interface CharOrderStrategy {

    /** The characters shown in turn, from `from` to `to` inclusive, given the added character orders. */
    List<Character> findCharOrder(char from, char to, List<CharSequence> charOrders);
}
