/*
 * Adds content.lomo to CommonBean's error fields, holding minimum and maximum ints that default to
 * 0.
 */
package com.ixrevo.bean;

public class ConfigBean extends CommonBean{

    public ContentBean content;

    public static class ContentBean{


        public LomoBean lomo;

        public static class LomoBean{

            public int minimum;
            public int maximum;
        }

    }
}
