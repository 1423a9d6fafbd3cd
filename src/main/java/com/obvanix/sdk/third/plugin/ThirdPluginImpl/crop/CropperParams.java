/*
 * Carries the crop box aspect ratio as two public mutable ints; for example 1 and 1 request a
 * square, and 16 and 9 a wide box.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl.crop;

/**
 * 裁剪参数：裁剪框的宽高比 aspectX:aspectY
 */
public class CropperParams {
    public int aspectX;
    public int aspectY;

    public CropperParams(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }
}
