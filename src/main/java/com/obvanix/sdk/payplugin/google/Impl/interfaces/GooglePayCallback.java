/*
 * Reports a purchase attempt's outcome, each carrying the purchase, the caller's order id and a
 * reason string.
 */
package com.obvanix.sdk.payplugin.google.Impl.interfaces;

import com.android.billingclient.api.Purchase;

public interface GooglePayCallback {
    
    void onSuccess(Purchase purchase,final  String mOrderId,String reason);

    void  onFailed(Purchase purchase,final  String mOrderId,String reason);

    void  onCancel(Purchase purchase,final  String mOrderId,String reason);
}
