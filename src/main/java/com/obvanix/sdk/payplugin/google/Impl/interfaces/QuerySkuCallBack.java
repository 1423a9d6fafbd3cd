/*
 * Receives a product query's result as ProductDetails flow parameters, or a failure signal.
 */
package com.obvanix.sdk.payplugin.google.Impl.interfaces;

import com.android.billingclient.api.BillingFlowParams;

import java.util.List;

public interface QuerySkuCallBack {
    void onQuerySuccecss(List<BillingFlowParams.ProductDetailsParams> productDetailsList);

    void onQuertFailed();

}
