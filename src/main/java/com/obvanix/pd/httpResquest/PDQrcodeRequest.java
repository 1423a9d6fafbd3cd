/*
 * Posts the two steps of a QR-code login. PDQrcodeConfirm sends action "qrconfirm" for a scanned
 * uuid, and PDQrcodeLogin sends action "qrlogin" together with a stored user token. Both methods
 * share the network and device id guards, report onFailed(404, "", null) on any early exit, and
 * post to the same user-center address through PDDoStringPost with a String listener.
 */
package com.obvanix.pd.httpResquest;

import android.content.Context;

import com.obvanix.pd.PDManager;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.PDUtils.SPUtils;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.config.PDHttpContants;
import com.obvanix.utils.network.NetWorkUtils;
import com.obvanix.utils.network.PDHttpBase;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 玩家扫码相关访问接口
 */
public class PDQrcodeRequest extends PDResultConvertHttpRequest {


    /**
     * @Description:  扫码二维码请求
     */
    public static void PDQrcodeConfirm(Context context, String uuid, String customerinfo, PDHttpBase.OnRequestListener<String> listenter) {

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
        // An empty device id stops the request before any body is built, since the id is sent as
        // "device".
        if (strDeviceId.isEmpty()) {
            PDLog.e("获取设备信息错误，设备不能获取");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
            listenter.onFailed(404, "", null);
            return;
        }

        //组建post的参数
        Map<String, String> postBody = new HashMap<>();

        try {
            // This address is shared with PDQrcodeLogin, so "action" selects the step. uuid
            // identifies the scanned code, and customerinfo is passed through as "customParam".
            postBody.put("action", "qrconfirm");
            postBody.put("customParam", customerinfo);
            postBody.put("uuid", uuid);
            postBody.put("device", strDeviceId);
            // Channel and app key come from PDManager. Any exception while reading them goes to
            // the catch, which shows a toast and reports onFailed(404).
            postBody.put("channel", PDManager.getInstance().getPdInfo().getChannelId());
            postBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());

        } catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            listenter.onFailed(404, "", null);
            return;
        }
        PDDoStringPost(context, PDHttpContants.getUserCenterDomain(PDHttpContants.PD_QRCODE_URL),
                postBody, listenter);
    }


    /**
     * @Description:  同意登陆接口
     */
    public static void PDQrcodeLogin(Context context, String uuid, String customerinfo, PDHttpBase.OnRequestListener<String> listenter) {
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
        Map<String, String> postBody = new HashMap<>();

        try {
            postBody.put("action", "qrlogin");
            postBody.put("customParam", customerinfo);
            postBody.put("uuid", uuid);
            // Unlike the confirm step, this step sends the value saved under "token" in stored
            // user info instead of taking it as an argument.
            postBody.put("token", SPUtils.getUserInfoSP("token"));
            postBody.put("device", strDeviceId);
            postBody.put("channel", PDManager.getInstance().getPdInfo().getChannelId());
            postBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());

        } catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            listenter.onFailed(404, "", null);
            return;
        }

        // The address is the same as in PDQrcodeConfirm; only the body differs, by its action and
        // the added token.
        PDDoStringPost(context, PDHttpContants.getUserCenterDomain(PDHttpContants.PD_QRCODE_URL),
                postBody, listenter);
    }

}
