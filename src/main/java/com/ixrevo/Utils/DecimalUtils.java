/*
 * Multiplies decimal values through BigDecimal, so each product is computed on exact decimal
 * digits instead of binary doubles.
 */
package com.ixrevo.Utils;

import java.math.BigDecimal;

public class DecimalUtils {

    /**
     * Double.toString turns 0.1 into "0.1", so 0.1 × 3 comes out as exactly 0.3 here rather than
     * 0.30000000000000004.
     */
    public static double multiplyDouble(double d1,double d2){
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        return b1.multiply(b2).doubleValue();
    }
    /**
     * 提供（相对）精确的乘法运算。
     * @param v1 被乘数
     * @param v2 乘数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的积
     */
    public static String multiplyScaled(String v1, String v2, int scale){
        // Rounds half up: "0.125" × "3" = 0.375, which at scale 2 gives "0.38".
        if(scale<0){
            throw new IllegalArgumentException( "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static BigDecimal multiplyBigDecimal(String v1, String v2){
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2);
    }
}
