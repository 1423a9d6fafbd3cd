/*
 * Supplies a fixed hold time of 2000 ms through a static getter.
 */
package com.obvanix.utils.PDUtils;

/**
 * 防重复点击：请求中标记的保持时间
 */
public class MyTimer {
    private static final long TIMER = 2000;

    public static long getTimer() {
        return TIMER;
    }
}
