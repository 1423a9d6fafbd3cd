/*
 * Adapts the plugin lifecycle and payment entry points to Google Play billing by delegating to the
 * GoogleBillingApi held in mApi. init starts the new billing helper. Once that helper reports
 * success, init keeps it if ProductDetails is supported or switches mApi to the old helper. doPay
 * and doPayOoap read a PDPayItem from the bundle under "pdpayItem" and turn each callback outcome
 * into a PDPayCallback result code. The static isNeedCheck flag links doPay to onResume, so
 * purchases are not re-queried while a purchase flow is open.
 */
package com.obvanix.sdk.payplugin.google.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.sdk.payplugin.google.Impl.interfaces.GoogleBillingApi;
import com.obvanix.sdk.payplugin.google.Impl.interfaces.GoogleInitCallback;
import com.obvanix.sdk.payplugin.google.Impl.interfaces.GooglePayCallback;
import com.obvanix.utils.CallBack.PDPayCallback;
import com.obvanix.utils.CallBack.PDPayProductListCallback;
import com.obvanix.utils.CallBack.PDPaymentResultCode;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDPayGetProductListInterface;
import com.obvanix.utils.PDPayOOAPInterface;
import com.obvanix.utils.PDPayPluginInterface;
import com.obvanix.utils.config.PDPayItem;
import com.obvanix.utils.config.PDPayPluginConfig;
import com.obvanix.utils.config.PDPayUserInfo;

public class PayAccessImpl implements PDPayPluginInterface, PDPayGetProductListInterface, PDPayOOAPInterface {
    public static final String PD_OOAP_SUBIX = ".ooap";
    /**
     * Starts as the new helper so calls made before init completes still have a target. It may be
     * replaced inside the init callback.
     */
    private GoogleBillingApi mApi = GoogleBillingHelper.getInstance();

    /**
     * Static, so it is shared by every instance. It is false only between the start of doPay and
     * one of its outcomes.
     */
    private static boolean isNeedCheck = true;
    private BillingClient billingClient;

    private Context mContext;
    private PDPayPluginConfig paymentConfig;

    @Override
    public void onActivityResult(Activity oActivity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void init(final Context context, boolean debug, Bundle paramBundle) {
        mContext = context;
        // paramBundle must not be null. The config is read but not used elsewhere in this class.
        paymentConfig = (PDPayPluginConfig) paramBundle.getSerializable("pdpaypluginconfig");

        // The ProductDetails choice is made only in onSuccess. If init never succeeds, mApi stays
        // as the new helper.
        GoogleBillingHelper.getInstance().initGoogleBillingHelper(context, new GoogleInitCallback() {
            @Override
            public void onSuccess() {
                PDLog.d(" GoogleBillingHelper  google service init success ");
                //判断设备是否支持
                if (GoogleBillingHelper.getInstance().areProductDetailsSupported()) {
                    PDLog.d("设备支持ProductDetails ,使用新版的APi");
                    mApi = GoogleBillingHelper.getInstance();

                } else {
                    PDLog.d("设备不支持ProductDetails ,使用老版的APi");
                    // The old helper is initialized before mApi points to it, so later calls reach
                    // a prepared instance.
                    OldGoogleBillingHelper.getInstance().initGoogleBillingHelper(context);
                    mApi = OldGoogleBillingHelper.getInstance();
                }
            }
        });


    }


    @Override
    public void doPay(final Context context, Bundle paramBundle) {
        // Cleared before the flow starts. Every callback and the catch block set it back to true,
        // re-enabling the query in onResume.
        isNeedCheck = false;

        final PDPayItem oPayItem = (PDPayItem) paramBundle.getSerializable("pdpayItem");

        try {
            // The context must be an Activity. Otherwise the ClassCastException is caught below
            // and reported as a failure.
            Activity oActivity = (Activity) context;
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "987", oPayItem.getCallbackInfo() + "|" + oPayItem.getGoodsRegisterId());
            // An id ending in ".sub" in any case is bought as SUBS. Any other id, such as
            // "gem.100", is bought as INAPP.
            String skuType = BillingClient.SkuType.INAPP;
            if (GoogleBillingKit.isSubOrder(oPayItem.getGoodsRegisterId())) {
                skuType = BillingClient.SkuType.SUBS;
            }
            PDLog.d("skutype is :" + skuType);
            mApi.initiatePurchaseFlow(
                    oActivity,
                    oPayItem.getGoodsRegisterId(),
                    skuType,
                    oPayItem.getCallbackInfo(),
                    new GooglePayCallback() {
                        @Override
                        public void onSuccess(Purchase purchase, String mOrderId, String msg) {
                            isNeedCheck = true;
                            PDPayCallback.callBackPay(PDPaymentResultCode.RESULT_CODE_SUCCESS);
                        }

                        @Override
                        public void onFailed(Purchase purchase, String mOrderId, String msg) {
                            isNeedCheck = true;
                            PDPayCallback.callBackPay(PDPaymentResultCode.RESULT_CODE_FAIL);
                            // After a failure, purchases are queried again with the non-start-game
                            // flag.
                            mApi.queryPurchases(false);
                            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "988", mOrderId);
                        }

                        @Override
                        public void onCancel(Purchase purchase, String mOrderId, String msg) {
                            isNeedCheck = true;
                            PDPayCallback.callBackPay(PDPaymentResultCode.RESULT_CODE_CANCEL);
                            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "989", mOrderId);
                        }
                    }
            );

        } catch (Exception e) {
            // Also catches a missing pay item and any exception the purchase flow throws
            // synchronously. In each case the flag is reset and a failure is reported.
            isNeedCheck = true;
            PDLog.e(e);
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "990", e.toString());
            PDPayCallback.callBackPay(PDPaymentResultCode.RESULT_CODE_FAIL);
        }
    }

    @Override
    public void onStart(Activity oActivity) {

    }

    @Override
    public void onResume(Activity oActivity) {
        PDLog.d("onResume Time :" + System.currentTimeMillis());
        // Skipped while doPay has a purchase in flight.
        if (isNeedCheck) {
            mApi.queryPurchases(false);
        }
    }

    @Override
    public void onPause(Activity oActivity) {

    }

    @Override
    public void onStop(Activity oActivity) {

    }

    @Override
    public void onDestroy(Activity oActivity) {

    }

    @Override
    public void onRestart(Activity oActivity) {
    }

    @Override
    public void doStartGame(Activity oActivity, PDPayUserInfo oPayUserInfo) {
        PDLog.d("收到startGame ， google billing sdk 开始查询OOAP信息");
        // true marks the query as triggered by game start. onResume and doPay's failure path pass
        // false.
        mApi.queryPurchases(true);
    }

    @Override
    public String handleProductList(Activity oActivity, final String goodsCode, PDPayProductListCallback mCallback) {
        PDLog.d("调用到google的handleProductList start！");
        mApi.getGoogleProductList(goodsCode, mCallback);
        PDLog.d("调用到google的handleProductList end！");
        // Always returns null. The product list is delivered only through mCallback.
        return null;
    }


    @Override
    public void doPayOoap(Activity oActivity, Bundle paramBundle) {
        PDLog.d("调用google doPayOoap start！");
        PDPayItem oPayItem = (PDPayItem) paramBundle.getSerializable("pdpayItem");
        final String goodsRegisterId = oPayItem.getGoodsRegisterId();
        final String mOrderID = oPayItem.getCallbackInfo();
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "991", mOrderID + "|" + goodsRegisterId);
        // Rejects only a non-null id without the ".ooap" suffix. For example, "coin" is rejected,
        // while "coin.OOAP" or a null id goes on to doPayOOAPP.
        if (goodsRegisterId != null && !GoogleBillingKit.isOOAPOrder(goodsRegisterId)) {
            PDLog.d("传入的商品类型不是OOAp");
            PDPayCallback.callBackPayOOAP(PDPaymentResultCode.RESULT_CODE_FAIL);
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "992", mOrderID + "|" + goodsRegisterId);
        } else {

            // The callbacks log mOrderID from the pay item rather than their mOrderId argument.
            // Unlike doPay, this path does not touch isNeedCheck.
            mApi.doPayOOAPP(
                    goodsRegisterId,
                    mOrderID,
                    new GooglePayCallback() {
                        @Override
                        public void onSuccess(Purchase purchase, String mOrderId, String msg) {
                            PDPayCallback.callBackPayOOAP(PDPaymentResultCode.RESULT_CODE_SUCCESS);
                            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "993", mOrderID);
                        }

                        @Override
                        public void onFailed(Purchase purchase, String mOrderId, String msg) {
                            PDPayCallback.callBackPayOOAP(PDPaymentResultCode.RESULT_CODE_FAIL);
                            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "994", mOrderID);
                        }

                        @Override
                        public void onCancel(Purchase purchase, String mOrderId, String msg) {
                            PDPayCallback.callBackPayOOAP(PDPaymentResultCode.RESULT_CODE_CANCEL);
                            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "995", mOrderID);
                        }
                    }
            );
        }
    }
}
