/*
 * Greatest common divisor by Euclid's algorithm, and the least common multiple built on it for two
 * ints or folded over an array.
 */
package com.ixrevo.Utils;

public class MathUtils {
    // 辗转相除法求最大公约数
    public static int gcd(int a, int b) {
        while (true) {
            // gcd(12,18): 12%18=12, then 18%12=6, then 12%6=0, so it returns 6. A b of 0 throws
            // ArithmeticException.
            int c = a % b;
            if (c == 0) {
                break;
            }
            a = b;
            b = c;
        }
        return b;
    }

    // 最小公倍数=两数的乘积除以它们的最大公约数
    public static int lcm(int a, int b) {
        // Divide before multiplying so the intermediate stays in range. Example: lcm(4,6) = 4/2*6 = 12.
        int c = a / gcd(a, b);
        // Throws ArithmeticException instead of wrapping when the product exceeds int.
        return Math.multiplyExact(c, b);
    }

    public static int lcmOfArray(int[] a) {
        // An empty array throws at a[0]; one element is returned unchanged.
        int lcm = a[0];
        for (int i = 1; i < a.length; i++) {
            lcm = lcm(lcm, a[i]);
        }
        return lcm;
    }
}
