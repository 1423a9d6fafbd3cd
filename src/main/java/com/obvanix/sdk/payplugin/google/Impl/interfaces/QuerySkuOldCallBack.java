/*
 * Old-API counterpart that receives SkuDetails from a product query, or a failure signal.
 */
package com.obvanix.sdk.payplugin.google.Impl.interfaces;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface QuerySkuOldCallBack {

    void onQuerySuccecss(List<SkuDetails> skuDetailsList);

    void onQuertFailed();

}
