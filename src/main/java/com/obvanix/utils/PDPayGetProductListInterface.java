/*
 * Plugin contract for fetching product data for an sku; it reports through
 * PDPayProductListCallback and also returns a string.
 */
package com.obvanix.utils;

import android.app.Activity;

import com.obvanix.utils.CallBack.PDPayProductListCallback;

/**
 * 获取SKU
 */

public interface PDPayGetProductListInterface {
    public String handleProductList(Activity activity, String sku, PDPayProductListCallback callback);
}
