/*
 * Implements the payment plugin interface for a web-based payment page. init reads a serialized
 * PDPayPluginConfig from the Bundle. It sets up the Magnes SDK when the first reserve field is "1"
 * and keeps the second reserve field as the portrait flag. doPay reads the PDPayItem from its
 * extras and, when the same flag is set, submits device data to Magnes. It then opens the payment
 * web view through a GeneralWebCallbackImpl built from the item and the portrait flag. doPay
 * relies on init having run first; otherwise PayPal_flag stays null and PortraitFlag stays "0".
 */
package com.obvanix.sdk.payplugin.generalweb.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvanix.sdk.payplugin.generalweb.webcallback.GeneralWebCallbackImpl;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDPayPluginInterface;
import com.obvanix.utils.UI.PDUCUnifiedWebview.PDUCPaymentActivity;
import com.obvanix.utils.config.PDPayItem;
import com.obvanix.utils.config.PDPayPluginConfig;

import lib.android.paypal.com.magnessdk.MagnesResult;
import lib.android.paypal.com.magnessdk.MagnesSDK;
import lib.android.paypal.com.magnessdk.MagnesSettings;

public class PayAccessImpl implements PDPayPluginInterface {

    private PDPayPluginConfig mPDPayPluginConfig;
    private String PayPal_flag;
    /**
     * Defaults to "0". Only "1" makes the payment page lock to portrait in
     * GeneralWebCallbackImpl.handleUI.
     */
    private String PortraitFlag="0";

    @Override
    public void init(Context context, boolean isDebug, Bundle data) {
        mPDPayPluginConfig = (PDPayPluginConfig )data.getSerializable("pdpaypluginconfig");
        if(mPDPayPluginConfig !=null){
            PayPal_flag =  mPDPayPluginConfig.getPDPayPluginReserve1();
            // The isEmpty check guards the equals call against a null field. Any value other than
            // exactly "1" leaves Magnes uninitialised.
            if(!TextUtils.isEmpty(PayPal_flag)&&PayPal_flag.equals("1")){
                PDLog.d(" 项目开启PayPal支付，开始初始化PayPal");
                MagnesSettings magnesSettings = new MagnesSettings.Builder(context).build();
                MagnesSDK.getInstance().setUp(magnesSettings);
            }
            PortraitFlag=mPDPayPluginConfig.getPDPayPluginReserve2();
            // A null or empty second reserve field falls back to "0", so the web callback gets a
            // non-empty flag whenever a config was present.
            if(TextUtils.isEmpty(PortraitFlag)){
                PortraitFlag="0";
            }
            PDLog.d("PortraitFlag:"+PortraitFlag);
        }
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void doPay(Context activity, Bundle extras) {
        PDPayItem mpdPayItem = (PDPayItem) extras.getSerializable("pdpayItem");
        if(!TextUtils.isEmpty(PayPal_flag)&&PayPal_flag.equals("1")){
            PDLog.d(" 项目开启PayPal支付，上传paypay的orderid");
            try {
                // The order's callback info is passed as the tracking id. Any exception from
                // collection is printed and swallowed, so the payment page still opens.
                MagnesResult magnesResult = MagnesSDK.getInstance().collectAndSubmit(activity, mpdPayItem.getCallbackInfo(), null);
                magnesResult.getPaypalClientMetaDataId();
            } catch (Exception e) {
                // PayPal SDK is unable to collect fraud data. Proceed with the integration.
                e.printStackTrace();
            }
        }
        // The Context is cast to Activity here, so callers must pass an Activity.
        PDUCPaymentActivity.CreateWebView(activity, new GeneralWebCallbackImpl((Activity)activity, mpdPayItem,PortraitFlag));
    }

}
