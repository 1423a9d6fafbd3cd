/*
 * Sends a completed Google Play purchase to the SDK's order verification service and reports the
 * outcome back through VerifyPurchase. ReceiptVerifyToBilling packs the purchase signature, its
 * original JSON and the SDK version into a Base64-encoded receipt. It adds the order id and the
 * current pay user's uid, server and role fields, then passes the body to PDVerifyNewGoogleOrder.
 * That method rejects a null body, a missing network or an empty device id through the listener;
 * otherwise it builds the verify URL and hands the body to PDDoPostBilling. The listener created
 * in ReceiptVerifyToBilling turns the request result into onverifySuccess or onverifyFailed, each
 * carrying the original Purchase.
 */
package com.obvanix.sdk.payplugin.google.Impl.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.obvanix.sdk.payplugin.google.Impl.interfaces.VerifyPurchase;
import com.obvanix.sdk.payplugin.google.Impl.utils.Base64;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDAppInfoUtils;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.config.PDHttpContants;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.NetWorkUtils;
import com.obvanix.utils.network.PDHttpBase;

import org.json.JSONObject;

public class PDNewGooglePayRequest extends PDHttpBase {
    /**
     * Key names for the verification body: sign, data and version go inside the encoded receipt,
     * and the others sit at the top level. PDORDERID_KEY and ORDER_KEY hold the same string, so
     * either one addresses the same field.
     */
    public static class Contants {
        public static final String PDORDERID_KEY = "pdOrderId";
        public static final String USER_ID_KEY = "user_id";
        public static final String GROUP_NAME_KEY = "group_name";
        public static final String GROUP_ID_KEY = "group_id";

        public static final String ROLE_ID_KEY = "role_id";
        public static final String ROLE_NAME_KEY = "role_name";
        public static final String VERSION_KEY = "version";

        public static final String SIGN_KEY = "sign";
        public static final String DATA_KEY = "data";

        public static final String RECEIPT_KEY = "receipt";
        public static final String ORDER_KEY = "pdOrderId";

    }

    public static void PDVerifyNewGoogleOrder(
            final Context context,
            final JSONObject payItem,
            final OnRequestListener<HttpMoudleBase> listenter) {
        // The checks run in this order. Each failure calls onFailed with code 404 and a null
        // object and returns before any request is made, so listenter must not be null. The
        // network and device checks also show a localized message to the user.
        if (payItem == null) {
            PDLog.e("payItem is null ,check");
            listenter.onFailed(404, "parmas is null", null);
            return ;
        }

        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            listenter.onFailed(404, "网络未连接，请检查网络连接", null);
            return;
        }

        if (SystemUtils.getDeviceId(context).isEmpty()) {
            PDLog.e("获取设备信息错误，设备不能获取");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
            listenter.onFailed(404, "获取设备信息错误，设备不能获取", null);
            return ;
        }
        // The verify domain is chosen from the app key, and the current time in milliseconds is
        // appended as the timeseed query value, e.g. domain + "?timeseed=1700000000000".
        String verifyUrl = PDHttpContants.getVerifyDomian(PDAppInfoUtils.getInstance().getPDAppKey(),PDHttpContants.PD_VERIFY_ORDER_PLATFORM_AMAZON)
                + "?timeseed="+System.currentTimeMillis();
        PDLog.d("验证订单URL："+verifyUrl);
        PDDoPostBilling(context, verifyUrl, payItem, listenter);
    }

    /**
     * 请求验证订单
     */
    public static void ReceiptVerifyToBilling(final Purchase purchase, final Context context, final String orderID, final VerifyPurchase verifyPurchase){
        //receipt 为Base64编码的JSON格式订单信息
        JSONObject newPostParams = new JSONObject();
        // orderInfo is serialized to a string, turned into bytes with the platform default
        // charset, and Base64-encoded into the receipt field.
        JSONObject orderInfo = new JSONObject();
        try {
            orderInfo.putOpt(PDNewGooglePayRequest.Contants.SIGN_KEY, purchase.getSignature());
            orderInfo.putOpt(PDNewGooglePayRequest.Contants.DATA_KEY, purchase.getOriginalJson());
            orderInfo.putOpt(PDNewGooglePayRequest.Contants.VERSION_KEY, PDAppInfoUtils.getInstance().getPDSDKVersionName());
            newPostParams.putOpt(PDNewGooglePayRequest.Contants.RECEIPT_KEY, Base64.encode(orderInfo.toString().getBytes()));
            // JSONObject.putOpt drops null values, so a null or empty orderID is sent as "" to
            // keep the pdOrderId key present in every request.
            if(TextUtils.isEmpty(orderID)){
                newPostParams.putOpt(PDNewGooglePayRequest.Contants.ORDER_KEY, "");
            }else{
                newPostParams.putOpt(PDNewGooglePayRequest.Contants.ORDER_KEY, orderID);
            }
            // User fields are read from the pay user info at send time, and putOpt leaves out of
            // the body any that return null.
            newPostParams.putOpt(PDNewGooglePayRequest.Contants.USER_ID_KEY, PDAppInfoUtils.getInstance().getPayUserInfo().getGameUid());
            newPostParams.putOpt(PDNewGooglePayRequest.Contants.GROUP_NAME_KEY, PDAppInfoUtils.getInstance().getPayUserInfo().getServerName());
            newPostParams.putOpt(PDNewGooglePayRequest.Contants.GROUP_ID_KEY, PDAppInfoUtils.getInstance().getPayUserInfo().getServerId());
            newPostParams.putOpt(PDNewGooglePayRequest.Contants.ROLE_ID_KEY, PDAppInfoUtils.getInstance().getPayUserInfo().getRoleId());
            newPostParams.putOpt(PDNewGooglePayRequest.Contants.ROLE_NAME_KEY, PDAppInfoUtils.getInstance().getPayUserInfo().getRolename());

            PDNewGooglePayRequest.PDVerifyNewGoogleOrder(context,newPostParams,new OnRequestListener<HttpMoudleBase>() {
                @Override
                public void onStart() {}

                @Override
                public void onSuccess(int statusCode, HttpMoudleBase httpResult) {

                    // Success depends only on onSuccess being called; the HttpMoudleBase result is
                    // not read.
                    verifyPurchase.onverifySuccess(purchase);
                }

                @Override
                public void onFailed(int errorCode, String msg, Object obj) {
                    // Code and message are joined into one string, e.g. code 404 with "parmas is
                    // null" yields "code:404|content:parmas is null".
                    verifyPurchase.onverifyFailed(purchase, "code:" + errorCode + "|content:" + msg);
                }
            });
        } catch (Exception e) {

            // A JSONException from putOpt, or any exception thrown synchronously by the request
            // call, is logged and reported as a failure prefixed with "Exception:".
            PDLog.e(e);
            verifyPurchase.onverifyFailed(purchase,"Exception:"+ e.toString());
        }
    }

}
