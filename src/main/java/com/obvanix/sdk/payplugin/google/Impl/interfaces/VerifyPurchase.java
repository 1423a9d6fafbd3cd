/*
 * Reports whether a purchase passed verification, giving a reason on failure.
 */
package com.obvanix.sdk.payplugin.google.Impl.interfaces;

import com.android.billingclient.api.Purchase;

public interface VerifyPurchase {


    void onverifySuccess(Purchase oPurchase);

    void onverifyFailed(Purchase oPurchase, String reason);
}
