package com.ixrevo.bean;

/**
 * How many stickers the user's level allows (count, below 0 for none) and how many are used.
 */
public class StickerRight {

    public int count;
    public int used_count;
    public int level;
}
