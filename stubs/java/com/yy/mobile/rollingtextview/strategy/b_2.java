// Stand-in for RollingTextView (com.yy.mobile.rollingtextview) strategies, under the name the app calls: b() gives
// the normal strategy: within a character order holding both characters, roll through the characters between them
// (up or down the order); otherwise switch straight from one to the other.
package com.yy.mobile.rollingtextview.strategy;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

    private b_2() {
    }

    public static CharOrderStrategy b() {
        return (from, to, charOrders) -> {
            List<Character> path = new ArrayList<>();
            for (CharSequence order : charOrders) {
                String s = order.toString();
                int start = s.indexOf(from);
                int end = s.indexOf(to);
                if (start >= 0 && end >= 0) {
                    int step = end >= start ? 1 : -1;
                    for (int i = start; i != end + step; i += step) {
                        path.add(s.charAt(i));
                    }
                    return path;
                }
            }
            if (from != to) {
                path.add(from);
            }
            path.add(to);
            return path;
        };
    }
}
