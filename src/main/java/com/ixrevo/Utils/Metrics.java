/*
 * Holds two package-level static values, scale and maxCount, for shared use.
 */
package com.ixrevo.Utils;

/**
 * @文件名： Metrics
 */
public class Metrics {
    static float scale;
    static int maxCount;
}
