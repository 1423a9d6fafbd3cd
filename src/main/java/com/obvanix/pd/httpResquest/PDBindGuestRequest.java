/*
 * Builds and posts three account requests: bind a guest account, unbind it, and bind an account
 * described by a PDBindRequestBean. Each method runs the same guards in order: network check, then
 * device id check, then body assembly. Every early exit logs, shows a toast and reports
 * onFailed(404, "", null) to the listener. The two Bundle-based methods post through
 * PDDoPostEncryptAccountResult, while the bean-based one uses
 * PDDoPostEncryptAccountResultNoShowMsg, each to an address built by
 * PDHttpContants.getAccountDomain.
 */
package com.obvanix.pd.httpResquest;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.bean.PDBindRequestBean;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.SystemUtils.LangueManager;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.config.PDHttpContants;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.NetWorkUtils;
import com.obvanix.utils.network.PDHttpBase;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 绑定游客请求
 */
public class PDBindGuestRequest extends PDResultConvertHttpRequest {

    /**
     * @Description:  绑定游客请求,传入bundle
     */
    public static void PDBindGuest(Context context, Bundle mBundle, PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {

        //联网判断
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            // The 404 is a local failure code, since no request has been made yet; the device and
            // body failures below report the same code.
            listenter.onFailed(404, "", null);
            return;
        }

        //获取设备Id判断
        String strDeviceId =
                SystemUtils.getDeviceId(context);
        // The device id is posted as the "device" field, so an empty id stops the request here.
        if (strDeviceId.isEmpty()) {
            PDLog.e("获取设备信息错误，设备不能获取");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
            listenter.onFailed(404, "", null);
            return;
        }

        //组建post的参数
        Map<String, String> postBody = new HashMap<String, String>();

        try {
            // Bundle.getString returns null for a missing key and HashMap accepts null values, so
            // absent entries are posted as null instead of failing here.
            postBody.put("token",mBundle.getString("token"));
            postBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            postBody.put("userid", mBundle.getString("userid"));
            postBody.put("device", strDeviceId);
            postBody.put("openname", mBundle.getString("openname"));
            postBody.put("openID", mBundle.getString("openID"));
            // getInt yields 0 when "login_type" is absent, so "key" is added only when the Bundle
            // explicitly carries type 4.
            if (mBundle.getInt("login_type") == 4) {
                postBody.put("key", mBundle.getString("key"));
            }

            // Both calls cast the context to Activity. Any other Context raises
            // ClassCastException, which the catch turns into the toast and onFailed(404) exit.
            postBody.put("lang", LangueManager.getSDKLangue((Activity) context));
            postBody.put("country",  LangueManager.getSysCountry((Activity) context));

        } catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            listenter.onFailed(404, "", null);
            return;
        }

        PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_BIND_GUEST_URL),
                postBody, listenter);
    }


    /**
     * @Description:  解绑定游客请求,传入bundle
     */
    public static void PDUnBindGuest(Context context, Bundle mBundle, PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {
        //联网判断
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            listenter.onFailed(404, "", null);
            return;
        }

        //获取设备Id判断
        String strDeviceId =
                SystemUtils.getDeviceId(context);
        if (strDeviceId.isEmpty()) {
            PDLog.e("获取设备信息错误，设备不能获取");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
            listenter.onFailed(404, "", null);
            return;
        }

        //组建post的参数
        Map<String, String> postBody = new HashMap<String, String>();

        try {
            // Unbinding sends only token, appkey, userid, device, lang and country. The openname,
            // openID and key fields used for binding are left out.
            postBody.put("token",mBundle.getString("token"));
            postBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            postBody.put("userid", mBundle.getString("userid"));
            postBody.put("device", strDeviceId);

            postBody.put("lang", LangueManager.getSDKLangue((Activity) context));
            postBody.put("country",  LangueManager.getSysCountry((Activity) context));

        } catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            listenter.onFailed(404, "", null);
            return;
        }

        PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_UNBIND_GUEST_URL),
                postBody, listenter);
    }


    /**
     * @Description:  绑定账号请求,传入bean
     */
    public static void PDPGSBindAccount(Context context, PDBindRequestBean bean, PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {

        //联网判断
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            listenter.onFailed(404, "", null);
            return;
        }

        //获取设备Id判断
        String strDeviceId =
                SystemUtils.getDeviceId(context);
        if (strDeviceId.isEmpty()) {
            PDLog.e("获取设备信息错误，设备不能获取");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
            listenter.onFailed(404, "", null);
            return;
        }

        //组建post的参数
        Map<String, String> postBody = new HashMap<String, String>();

        try {
            // Values come from the bean's getters instead of a Bundle. The bean's login type is
            // always sent under "way", and there is no type-4 "key" branch.
            postBody.put("token", bean.getToken());
            postBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            postBody.put("userid", bean.getUserid());
            postBody.put("device", strDeviceId);
            postBody.put("openname", bean.getOpenname());
            postBody.put("openID", bean.getOpenID());
            postBody.put("way", bean.getLoginType());
            postBody.put("lang", LangueManager.getSDKLangue((Activity) context));
            postBody.put("country",  LangueManager.getSysCountry((Activity) context));

        } catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            listenter.onFailed(404, "", null);
            return;
        }

        // This call uses a different post helper from the two guest methods above.
        PDDoPostEncryptAccountResultNoShowMsg(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_PGS_BIND_URL),
                postBody, listenter);
    }




}
