/*
 * Common contract for the new and old billing helpers, so that PayAccessImpl can swap them at
 * runtime behind one mApi reference.
 */
package com.obvanix.sdk.payplugin.google.Impl.interfaces;

import android.app.Activity;

import com.obvanix.utils.CallBack.PDPayProductListCallback;

public interface GoogleBillingApi {

    void initiatePurchaseFlow(Activity oActivity, String goodsRegisterId, final String skuType, final String mOrderID, final GooglePayCallback callback);

    /**
     * PayAccessImpl passes true from doStartGame and false otherwise.
     */
    void queryPurchases(Boolean isStartGame);

    void doPayOOAPP(String goodsRegisterId, final String mOrderID, GooglePayCallback callback);

    void getGoogleProductList(String goodsCode, PDPayProductListCallback mCallback);
}
