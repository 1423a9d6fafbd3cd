/*
 * Sends a signed-in user's account-management requests: fetching profile info, requesting and
 * submitting phone-binding codes, binding or rebinding an email, changing the password and
 * checking for a pop-up message. Each static method first checks connectivity. It then builds a
 * string map of request fields plus the language and country, read from the context cast to
 * Activity. It hands that map, an endpoint URL resolved through PDHttpContants and the caller's
 * listener to a request helper inherited from PDResultConvertHttpRequest. Failures before sending
 * show a toast from string resources, and no state is kept between calls.
 */
package com.obvanix.pd.httpResquest;

import android.app.Activity;
import android.content.Context;

import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDEncryptionUtils;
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
 * Holds only static methods and no fields; every request goes through the inherited helpers
 * PDDoPostEncryptAccountResult or PDDoGet.
 */
public class PDUserCenterRequest extends PDResultConvertHttpRequest {

    /**
     * Posts token, userid, device id, lang and country to the user-center info endpoint. It is the
     * only method here that needs a device id. On any early failure it returns after the toast
     * without calling listenter, so the caller gets no callback for these cases.
     */
    public static void PDGetUserCenterInfo(Context context, String token, String userid,
                                           PDHttpBase.OnRequestListener<HttpMoudleBase> listenter){
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            return;
        }

        String strDeviceId = SystemUtils.getDeviceId(context);
        // An empty device id stops the request before any body is built, so the info call is never
        // sent without one.
        if (strDeviceId.isEmpty()) {
            PDLog.e("获取设备信息错误，设备不能获取");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
            return;
        }

        Map<String, String> postBody = new HashMap<>();
        // The Activity casts are inside this try, so a Context that is not an Activity throws
        // ClassCastException here and ends in the generic error toast instead of a request;
        // callers must pass an Activity.
        try {
            postBody.put("token", token);
            postBody.put("userid", userid);
            postBody.put("device", strDeviceId);
            postBody.put("lang", LangueManager.getSDKLangue((Activity) context));
            postBody.put("country", LangueManager.getSysCountry((Activity) context));
        } catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            return;
        }

        // The URL is the account domain joined with the info path, and listenter is passed through
        // unchanged to receive the converted HttpMoudleBase result.
        PDDoPostEncryptAccountResult(context,
                PDHttpContants.getAccountDomain(PDHttpContants.PD_USER_CENTER_GET_INFO_URL),postBody,listenter);
    }

    /**
     * Asks for a phone verification code for rebinding, sending mobile, token and userid. It uses
     * if/else rather than an early return, but the effect is the same: with no network only the
     * toast appears and listenter is never called.
     */
    public static void PDGetReBindPhoneCode(Context context, String strPhone, String strToken, String strUserid,
                                            PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
        } else {
            Map<String, String> postBody = new HashMap<>();
            try {
                postBody.put("mobile", strPhone);
                postBody.put("token", strToken);
                postBody.put("userid", strUserid);
                postBody.put("lang", LangueManager.getSDKLangue((Activity) context));
                postBody.put("country", LangueManager.getSysCountry((Activity) context));
            } catch (Exception e) {
                PDLog.e("组装postbody失败 Exception＝");
                PDLog.e(e);
                PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
                return;
            }

            PDDoPostEncryptAccountResult(context,
                    PDHttpContants.getAccountDomain(PDHttpContants.PD_USER_CENTER_REBIND_PHONE_CODE_URL), postBody, listenter);
        }
    }

    /**
     * Sends the rebind request with the entered code. The "code" field is the only difference from
     * the body of PDGetReBindPhoneCode. The context is declared final, though nothing here
     * captures it.
     */
    public static void PDReBindPhone(final Context context, String strPhone, String strcode, String strToken, String strUserid,
                                     PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
        } else {
            Map<String, String> postBody = new HashMap<>();
            try {
                postBody.put("mobile", strPhone);
                postBody.put("token", strToken);
                postBody.put("code", strcode);
                postBody.put("userid", strUserid);
                postBody.put("lang", LangueManager.getSDKLangue((Activity) context));
                postBody.put("country", LangueManager.getSysCountry((Activity) context));
            } catch (Exception e) {
                PDLog.e("组装postbody失败 Exception＝");
                PDLog.e(e);
                PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
                return;
            }

            PDDoPostEncryptAccountResult(context,
                    PDHttpContants.getAccountDomain(PDHttpContants.PD_USER_CENTER_REBIND_PHONE_URL), postBody, listenter);
        }
    }

    /**
     * Builds exactly the same body as PDGetReBindPhoneCode (mobile, token, userid, lang, country);
     * only the endpoint constant differs, so the two must not be swapped.
     */
    public static void PDGetBindPhoneCode(final Context context, String strPhone, String strToken, String strUserid,
                                          PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
        } else {
            Map<String, String> postBody = new HashMap<>();
            try {
                postBody.put("mobile", strPhone);
                postBody.put("token", strToken);
                postBody.put("userid", strUserid);
                postBody.put("lang", LangueManager.getSDKLangue((Activity) context));
                postBody.put("country", LangueManager.getSysCountry((Activity) context));
            } catch (Exception e) {
                PDLog.e("组装postbody失败 Exception＝");
                PDLog.e(e);
                PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
                return;
            }

            PDDoPostEncryptAccountResult(context,
                    PDHttpContants.getAccountDomain(PDHttpContants.PD_USER_CENTER_BIND_PHONE_CODE_URL), postBody, listenter);
        }
    }

    /**
     * Binding a phone sends the code and also a password, so the server receives mobile, token,
     * code, userid, password, lang and country.
     */
    public static void PDBindPhone(final Context context, String strPhone, String strcode, String strToken, String strUserid,
                                   String strPasswrod, PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
        } else {
            Map<String, String> postBody = new HashMap<>();
            try {
                postBody.put("mobile", strPhone);
                postBody.put("token", strToken);
                postBody.put("code", strcode);
                postBody.put("userid", strUserid);
                // The password goes out as the return value of PDEncryptionUtils.getMd5Digest,
                // never as the raw string; any exception from that call is caught below like the
                // Activity casts and ends in the generic toast.
                postBody.put("password", PDEncryptionUtils.getMd5Digest(strPasswrod));
                postBody.put("lang", LangueManager.getSDKLangue((Activity) context));
                postBody.put("country", LangueManager.getSysCountry((Activity) context));
            } catch (Exception e) {
                PDLog.e("组装postbody失败 Exception＝");
                PDLog.e(e);
                PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
                return;
            }

            PDDoPostEncryptAccountResult(context,
                    PDHttpContants.getAccountDomain(PDHttpContants.PD_USER_CENTER_BIND_PHONE_URL), postBody, listenter);
        }
    }

    /**
     * Binds an email using the password digest and no verification code. Early failures give a
     * toast only and no listener callback.
     */
    public static void PDBindEmail(Context context, String strEmail, String strToken, String strUserid,
                                   String strPasswrod, PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {
        if (!NetWorkUtils.isNetworkConnected(context)){
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
        } else {
            Map<String, String> postBody = new HashMap<>();
            try {
                postBody.put("email", strEmail);
                postBody.put("token", strToken);
                postBody.put("userid", strUserid);
                postBody.put("password", PDEncryptionUtils.getMd5Digest(strPasswrod));
                postBody.put("lang", LangueManager.getSDKLangue((Activity) context));
                postBody.put("country", LangueManager.getSysCountry((Activity) context));
            } catch (Exception e) {
                PDLog.e("组装postbody失败 Exception＝");
                PDLog.e(e);
                PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
                return;
            }

            PDDoPostEncryptAccountResult(context,
                    PDHttpContants.getAccountDomain(PDHttpContants.PD_USER_CENTER_BIND_EMAIL_URL), postBody, listenter);
        }
    }

    /**
     * Builds the same body as PDSendEmail (email, token, userid, lang, country), and only the
     * endpoint URL tells them apart.
     */
    public static void PDReBindEmail(Context context, String strEmail, String strToken, String strUserid, PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {
        if (!NetWorkUtils.isNetworkConnected(context)){
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
        } else {
            Map<String, String> postBody = new HashMap<>();
            try {
                postBody.put("email", strEmail);
                postBody.put("token", strToken);
                postBody.put("userid", strUserid);
                postBody.put("lang", LangueManager.getSDKLangue((Activity) context));
                postBody.put("country", LangueManager.getSysCountry((Activity) context));
            } catch (Exception e) {
                PDLog.e("组装postbody失败 Exception＝");
                PDLog.e(e);
                PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
                return;
            }

            PDDoPostEncryptAccountResult(context,
                    PDHttpContants.getAccountDomain(PDHttpContants.PD_USER_CENTER_REBIND_EMAIL_URL), postBody, listenter);
        }
    }

    /**
     * Posts the email with token and userid to the send-email endpoint; as above, listenter is not
     * called when the network check or body assembly fails.
     */
    public static void PDSendEmail(Context context, String strEmail, String strToken, String strUserid, PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {
        if (!NetWorkUtils.isNetworkConnected(context)){
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
        } else {
            Map<String, String> postBody = new HashMap<>();
            try {
                postBody.put("email", strEmail);
                postBody.put("token", strToken);
                postBody.put("userid", strUserid);
                postBody.put("lang", LangueManager.getSDKLangue((Activity) context));
                postBody.put("country", LangueManager.getSysCountry((Activity) context));
            } catch (Exception e) {
                PDLog.e("组装postbody失败 Exception＝");
                PDLog.e(e);
                PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
                return;
            }

            PDDoPostEncryptAccountResult(context,
                    PDHttpContants.getAccountDomain(PDHttpContants.PD_USER_CENTER_SEND_EMAIL_URL), postBody, listenter);
        }
    }

    /**
     * Both old and new passwords are digested before sending. Unlike the methods above, each early
     * failure also calls listenter.onFailed(404, "", null), so the listener must accept an empty
     * message and a null third argument. The 404 is set locally, with no response received.
     */
    public static void PDChangePassword(Context context, String strOldPassword, String strNewPassword, String strToken, String strUserId, PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            // The toast is shown first and the listener is notified after it; the return keeps the
            // request from being built.
            listenter.onFailed(404, "", null);
            return;
        }

        Map<String, String> postBody = new HashMap<>();
        try {
            postBody.put("oldpwd", PDEncryptionUtils.getMd5Digest(strOldPassword));
            postBody.put("newpwd", PDEncryptionUtils.getMd5Digest(strNewPassword));
            postBody.put("token", strToken);
            postBody.put("userid", strUserId);
            postBody.put("lang", LangueManager.getSDKLangue((Activity) context));
            postBody.put("country", LangueManager.getSysCountry((Activity) context));
        } catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            // The same onFailed call is used for a failed body assembly, so a caller cannot tell
            // this case from a lost connection by the arguments alone.
            listenter.onFailed(404, "", null);
            return;
        }

        PDDoPostEncryptAccountResult(context,
                PDHttpContants.getAccountDomain(PDHttpContants.PD_USER_CENTER_CHANGE_PASSWORD_URL), postBody, listenter);
    }

    /**
     * Checks for a user pop-up message with a GET whose parameters are exactly the caller's map.
     * No lang or country is added and nothing is cast to Activity, so any Context works here. The
     * listener is typed to String, and a network failure reports onFailed(404, "", null) as in
     * PDChangePassword.
     */
    public static void PDCheckUserPopMsg(Context context, Map<String, Object> map, PDHttpBase.OnRequestListener<String> listenter){
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            listenter.onFailed(404, "", null);
            return;
        }

        // This call uses the user-center domain rather than the account domain used by every POST
        // above.
        PDDoGet(context,
                PDHttpContants.getUserCenterDomain(PDHttpContants.PD_USER_CENTER_POP_MEG), map, listenter);
    }
}
