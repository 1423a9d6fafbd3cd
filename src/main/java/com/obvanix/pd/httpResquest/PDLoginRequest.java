/*
 * Builds the request bodies for the SDK's account login variants and passes each one to an
 * inherited post helper, with a URL from PDHttpContants.getAccountDomain. The variants are
 * password, email code, token auto-login, guest code, third-party open login and one more
 * code-based login. Every account method runs the same guards in order: network check, then device
 * id check, then body assembly inside a try. Only when all three pass is a request sent; any
 * failure shows a localized popup and returns early. Results normally reach the caller through the
 * OnRequestListener, but a network failure with a non-null Handler is reported as a Message
 * instead. Two nickname methods post provider tokens to fixed external user-info endpoints and
 * return whether the request was dispatched.
 */
package com.obvanix.pd.httpResquest;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.bean.PDLoginRequestBean;
import com.obvanix.pd.bean.PDOpenLoginRequestBean;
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

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no fields and only static methods; the HTTP work is done by the inherited helpers
 * PDDoPostEncryptAccountResult, PDDoPostEncryptAccountResultNoShowMsg and PDDoNormalPost, and
 * every call reads the app key from the PDManager singleton.
 */
public class PDLoginRequest extends PDResultConvertHttpRequest {

    /**
     * Password login sending device, app key, account, the MD5 digest of the password, captcha
     * ticket and rand, language and country; unlike PDLogin it sends no idno, idtype or name and
     * never adds the extra device fields, yet it posts to the same login URL.
     */
    public static void PDLogin2(final Handler handler, Context context, PDLoginRequestBean loginRequestBean, PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {
        // 检测网络连接
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            // Only this network check uses the handler when one is given: what 3 marks a failed
            // password login, while the auto-login methods use 2, and in this case the listener is
            // not called, so the caller must react to the message.
            if (handler != null) {
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
            } else {
                // With no handler the failure goes to the listener as HTTP 404 with an empty
                // message and null data, the same shape the later failures in this method use.
                listenter.onFailed(HttpURLConnection.HTTP_NOT_FOUND, "", null);
            }
            return;
        }

        // 获取设备信息
        String device = SystemUtils.getDeviceId(context);
        // An empty device id stops the login even when a handler was passed, because this branch
        // always reports through the listener.
        if (device.isEmpty()) {
            PDLog.e("获取设备信息错误，设备不能获取");
            // 弹窗提示错误
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
            listenter.onFailed(HttpURLConnection.HTTP_NOT_FOUND, "", null);
            return;
        }

        // A HashMap keeps no insertion order, so the order of the put calls does not set the field
        // order sent; a null value from a getter is stored as is.
        Map<String, String> mPostBody = new HashMap<>();

        // Any exception while collecting values ends the call with a 404 failure and no request,
        // including a ClassCastException from the Activity casts below when context is not an
        // Activity.
        try {
            mPostBody.put("device", device);
            mPostBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            mPostBody.put("account", loginRequestBean.getAccount());
            // 密码需要做MD5加密
            mPostBody.put("password", PDEncryptionUtils.getMd5Digest(loginRequestBean.getPassword()));
            // 获取系统语言
            mPostBody.put("lang", LangueManager.getSDKLangue((Activity) context));
            mPostBody.put("country", LangueManager.getSysCountry((Activity) context));
            mPostBody.put("zl-captcha-ticket", loginRequestBean.getVertifyTicket());
            mPostBody.put("zl-captcha-rand", loginRequestBean.getVertifyRand());
        } catch (Exception e) {
            // 异常提示
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            // The popup shows a generic error string; the exception detail only goes to the log.
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            listenter.onFailed(HttpURLConnection.HTTP_NOT_FOUND, "", null);
            return;
        }
        // Reached only after all three guards pass; the inherited helper sends the body to the
        // login URL and the listener is the only way the outcome comes back.
        PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_LOGIN_URL), mPostBody, listenter);
    }

    /**
     * Token auto-login: sends token and userid instead of credentials, with no captcha fields, to
     * the auto-login URL; a network failure with a handler posts what 2.
     */
    public static void PDAutoLogin(final Handler handler, Context context, String token, String userid, PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {
        // 检测网络连接
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            if (handler != null) {
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            } else {
                listenter.onFailed(HttpURLConnection.HTTP_NOT_FOUND, "", null);
            }
            return;
        }

        // 获取设备信息
        String device = SystemUtils.getDeviceId(context);
        if (device.isEmpty()) {
            PDLog.e("获取设备信息错误，设备不能获取");
            // 弹窗提示错误
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
            listenter.onFailed(HttpURLConnection.HTTP_NOT_FOUND, "", null);
            return;
        }

        Map<String, String> mPostBody = new HashMap<>();

        try {
            mPostBody.put("device", device);
            mPostBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            mPostBody.put("token", token);
            mPostBody.put("userid", userid);
            // The guid and advertising id fields are added only when the configured app key equals
            // this exact string; for any other key the body lacks them. A null app key was already
            // stored above, and calling equals on it throws, which sends the call down the catch
            // path.
            if (PDManager.getInstance().getPdInfo().getAppKey().equals("APP_KEY_PLACEHOLDER")) {
                mPostBody.put("xd_guid", SystemUtils.getXDGUID(context));
                mPostBody.put("xd_device", SystemUtils.getGoolgeAdvertisingID(context));
            }
            // 获取系统语言
            mPostBody.put("lang", LangueManager.getSDKLangue((Activity) context));
            mPostBody.put("country", LangueManager.getSysCountry((Activity) context));
        } catch (Exception e) {
            // 异常提示
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            listenter.onFailed(HttpURLConnection.HTTP_NOT_FOUND, "", null);
            return;
        }

        PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_AUTO_LOGIN_URL), mPostBody, listenter);
    }

    /**
     * Fuller password login: on top of PDLogin2's fields it sends idno, idtype and name from the
     * bean and may add the extra device fields, posting to the same login URL.
     */
    public static void PDLogin(final Handler handler, Context context, PDLoginRequestBean loginRequestBean, PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {
        // 检测网络连接
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            if (handler != null) {
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
            } else {
                listenter.onFailed(HttpURLConnection.HTTP_NOT_FOUND, "", null);
            }
            return;
        }

        // 获取设备信息
        String device = SystemUtils.getDeviceId(context);
        if (device.isEmpty()) {
            PDLog.e("获取设备信息错误，设备不能获取");
            // 弹窗提示错误
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
            listenter.onFailed(HttpURLConnection.HTTP_NOT_FOUND, "", null);
            return;
        }

        Map<String, String> mPostBody = new HashMap<>();

        try {
            mPostBody.put("device", device);
            mPostBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            mPostBody.put("account", loginRequestBean.getAccount());
            mPostBody.put("idno", loginRequestBean.getIdno());
            mPostBody.put("idtype", loginRequestBean.getIdtype());
            mPostBody.put("name", loginRequestBean.getName());
            // 密码需要做MD5加密
            mPostBody.put("password", PDEncryptionUtils.getMd5Digest(loginRequestBean.getPassword()));
            mPostBody.put("zl-captcha-ticket", loginRequestBean.getVertifyTicket());
            mPostBody.put("zl-captcha-rand", loginRequestBean.getVertifyRand());
            if (PDManager.getInstance().getPdInfo().getAppKey().equals("APP_KEY_PLACEHOLDER")) {
                mPostBody.put("xd_guid", SystemUtils.getXDGUID(context));
                mPostBody.put("xd_device", SystemUtils.getGoolgeAdvertisingID(context));
            }
            // 获取系统语言
            mPostBody.put("lang", LangueManager.getSDKLangue((Activity) context));
            mPostBody.put("country", LangueManager.getSysCountry((Activity) context));
        } catch (Exception e) {
            // 异常提示
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            listenter.onFailed(HttpURLConnection.HTTP_NOT_FOUND, "", null);
            return;
        }
        PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_LOGIN_URL), mPostBody, listenter);
    }

    /**
     * Auto-login overload that adds idno, idtype, name, tag and way to the token fields; each
     * value is put exactly as passed, so null arguments travel into the body unchanged.
     */
    public static void PDAutoLogin(final Handler handler, Context context, String token, String userid, String idno, String idtype, String name, String tag, String way, PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {
        // 检测网络连接
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            if (handler != null) {
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            } else {
                listenter.onFailed(HttpURLConnection.HTTP_NOT_FOUND, "", null);
            }
            return;
        }

        // 获取设备信息
        String device = SystemUtils.getDeviceId(context);
        if (device.isEmpty()) {
            PDLog.e("获取设备信息错误，设备不能获取");
            // 弹窗提示错误
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
            listenter.onFailed(HttpURLConnection.HTTP_NOT_FOUND, "", null);
            return;
        }

        Map<String, String> mPostBody = new HashMap<>();

        try {
            mPostBody.put("device", device);
            mPostBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            mPostBody.put("token", token);
            mPostBody.put("userid", userid);
            mPostBody.put("idno", idno);
            mPostBody.put("idtype", idtype);
            mPostBody.put("name", name);
            mPostBody.put("tag", tag);
            mPostBody.put("way", way);
            if (PDManager.getInstance().getPdInfo().getAppKey().equals("APP_KEY_PLACEHOLDER")) {
                mPostBody.put("xd_guid", SystemUtils.getXDGUID(context));
                mPostBody.put("xd_device", SystemUtils.getGoolgeAdvertisingID(context));
            }
            // 获取系统语言
            mPostBody.put("lang", LangueManager.getSDKLangue((Activity) context));
            mPostBody.put("country", LangueManager.getSysCountry((Activity) context));
        } catch (Exception e) {
            // 异常提示
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            listenter.onFailed(HttpURLConnection.HTTP_NOT_FOUND, "", null);
            return;
        }

        // Uses the auto-login URL, like the shorter overload.
        PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_AUTO_LOGIN_URL), mPostBody, listenter);
    }

    /**
     * 游客账号登录
     */
    public static void PDRecodeLogin(Context context, String id, String code, String vertifyTicket, String vertifyRand, PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {
        // 检测网络连接
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            // This guest login by id and code takes no handler, so every failure, network
            // included, reaches the listener as 404 with an empty message and null data.
            listenter.onFailed(HttpURLConnection.HTTP_NOT_FOUND, "", null);
            return;
        }

        // 获取设备信息
        String device = SystemUtils.getDeviceId(context);
        if (device.isEmpty()) {
            PDLog.e("获取设备信息错误，设备不能获取");
            // 弹窗提示错误
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
            listenter.onFailed(HttpURLConnection.HTTP_NOT_FOUND, "", null);
            return;
        }

        Map<String, String> mPostBody = new HashMap<>();
        try {
            mPostBody.put("device", device);
            mPostBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            mPostBody.put("id", id);
            mPostBody.put("code", code);
            mPostBody.put("zl-captcha-ticket", vertifyTicket);
            mPostBody.put("zl-captcha-rand", vertifyRand);
            if (PDManager.getInstance().getPdInfo().getAppKey().equals("APP_KEY_PLACEHOLDER")) {
                mPostBody.put("xd_guid", SystemUtils.getXDGUID(context));
                mPostBody.put("xd_device", SystemUtils.getGoolgeAdvertisingID(context));
            }
            // 获取系统语言
            mPostBody.put("lang", LangueManager.getSDKLangue((Activity) context));
            mPostBody.put("country", LangueManager.getSysCountry((Activity) context));
        } catch (Exception e) {
            // 异常提示
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            listenter.onFailed(HttpURLConnection.HTTP_NOT_FOUND, "", null);
            return;
        }

        // Posts to the guest code URL rather than the login URL.
        PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_GUEST_RECODE_URL), mPostBody, listenter);
    }

    /**
     * Third-party login from a bean: openname, the bean's code sent as openID, and the captcha
     * fields. Its failures pass a message text and a new empty Object rather than null, so
     * listeners must accept both shapes.
     */
    public static void PDOpenLogin(Context context, PDOpenLoginRequestBean openLoginRequestBean, PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {
        // 检测网络连接
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            // The message handed to the listener is the same Chinese text that was logged, not the
            // localized popup string.
            listenter.onFailed(HttpURLConnection.HTTP_NOT_FOUND, "网络未连接，请检查网络连接", new Object());
            return;
        }

        // 获取设备信息
        String device = SystemUtils.getDeviceId(context);
        if (device.isEmpty()) {
            PDLog.e("获取设备信息错误，设备不能获取");
            // 弹窗提示错误
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
            listenter.onFailed(HttpURLConnection.HTTP_NOT_FOUND, "获取设备信息错误，设备不能获取", new Object());
            return;
        }

        Map<String, String> mPostBody = new HashMap<>();
        try {
            mPostBody.put("device", device);
            mPostBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            mPostBody.put("openname", openLoginRequestBean.getOpenname());
            // The field named openID is filled from getCode(), not from any id getter of the bean.
            mPostBody.put("openID", openLoginRequestBean.getCode());
            // 验证码校验参数
            mPostBody.put("zl-captcha-ticket", openLoginRequestBean.getVertifyTicket());
            mPostBody.put("zl-captcha-rand", openLoginRequestBean.getVertifyRand());
            if (PDManager.getInstance().getPdInfo().getAppKey().equals("APP_KEY_PLACEHOLDER")) {
                mPostBody.put("xd_guid", SystemUtils.getXDGUID(context));
                mPostBody.put("xd_device", SystemUtils.getGoolgeAdvertisingID(context));
            }
            // 登录类型为4时附带额外数据
            if (4 == openLoginRequestBean.getLoginType()) {
                mPostBody.put("key", openLoginRequestBean.getExdata());
            }
            // 获取系统语言
            mPostBody.put("lang", LangueManager.getSDKLangue((Activity) context));
            mPostBody.put("country", LangueManager.getSysCountry((Activity) context));
        } catch (Exception e) {
            // 异常提示
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            // The body-assembly failure passes an empty message but still a non-null Object,
            // unlike the password methods, which pass null.
            listenter.onFailed(HttpURLConnection.HTTP_NOT_FOUND, "", new Object());
            return;
        }

        PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_OPEN_LOGIN_URL), mPostBody, listenter);
    }

    /**
     * Open-login overload that takes the provider name and id directly plus idno, idtype and name;
     * it sends no captcha fields and no key field.
     */
    public static void PDOpenLogin(Context context, String openname, String openID, String idno, String idtype, String name, PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {
        // 检测网络连接
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            listenter.onFailed(HttpURLConnection.HTTP_NOT_FOUND, "网络未连接，请检查网络连接", new Object());
            return;
        }

        // 获取设备信息
        String device = SystemUtils.getDeviceId(context);
        if (device.isEmpty()) {
            PDLog.e("获取设备信息错误，设备不能获取");
            // 弹窗提示错误
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
            listenter.onFailed(HttpURLConnection.HTTP_NOT_FOUND, "获取设备信息错误，设备不能获取", new Object());
            return;
        }

        Map<String, String> mPostBody = new HashMap<>();
        try {
            mPostBody.put("device", device);
            mPostBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            mPostBody.put("openname", openname);
            mPostBody.put("idno", idno);
            mPostBody.put("idtype", idtype);
            mPostBody.put("name", name);
            mPostBody.put("openID", openID);
            if (PDManager.getInstance().getPdInfo().getAppKey().equals("APP_KEY_PLACEHOLDER")) {
                mPostBody.put("xd_guid", SystemUtils.getXDGUID(context));
                mPostBody.put("xd_device", SystemUtils.getGoolgeAdvertisingID(context));
            }
            // 获取系统语言
            mPostBody.put("lang", LangueManager.getSDKLangue((Activity) context));
            mPostBody.put("country", LangueManager.getSysCountry((Activity) context));
        } catch (Exception e) {
            // 异常提示
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            listenter.onFailed(HttpURLConnection.HTTP_NOT_FOUND, "", new Object());
            return;
        }

        // Same open-login URL as the bean overload.
        PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_OPEN_LOGIN_URL), mPostBody, listenter);
    }

    // 请求QQ昵称
    public static boolean RequestQqNick(Context context, String openid, String opentoken, PDHttpBase.OnRequestListener<JSONObject> listenter) {
        // The flag stays false on every early return and is set true just before the request is
        // handed off, so true means dispatched, not succeeded.
        boolean flag = false;

        // Checked before the network, so a missing id or token fails quietly with only a log line:
        // no popup and no listener call.
        if (openid == null || opentoken == null) {
            PDLog.e("openid opentoken is null ,check");
            return flag;
        }

        // 检测网络连接
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            // Unlike the login methods, no failure path here calls the listener; the caller learns
            // of it only from the false return.
            return flag;
        }

        Map<String, String> mPostBody = new HashMap<>();
        try {
            mPostBody.put("access_token", opentoken);
            // The consumer key comes from getQqKey() of the PDManager info, not from the app key
            // used by the login bodies.
            mPostBody.put("oauth_consumer_key", PDManager.getInstance().getPdInfo().getQqKey());
            mPostBody.put("openid", openid);
        } catch (Exception e) {
            // 异常提示
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            return flag;
        }
        flag = true;
        // Uses the plain post helper with a fixed absolute URL instead of an account-domain URL,
        // and the listener is typed for JSONObject rather than HttpMoudleBase.
        PDDoNormalPost(context, "https://graph.qq.com/user/get_user_info", mPostBody, listenter);
        return flag;
    }

    // 请求微信昵称
    public static boolean RequestWeixinNick(Context context, String openid, String opentoken, PDHttpBase.OnRequestListener<JSONObject> listenter) {
        // Same contract as RequestQqNick: false means nothing was sent and the listener will not
        // be called.
        boolean flag = false;

        if (openid == null || opentoken == null) {
            PDLog.e("openid opentoken is null ,check");
            return flag;
        }

        // 检测网络连接
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            return flag;
        }

        Map<String, String> mPostBody = new HashMap<>();
        try {
            mPostBody.put("access_token", opentoken);
            // Language is fixed to zh_CN here instead of being read from LangueManager as in the
            // login bodies, and no consumer key is sent.
            mPostBody.put("lang", "zh_CN");
            mPostBody.put("openid", openid);
        } catch (Exception e) {
            // 异常提示
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            return flag;
        }
        flag = true;
        PDDoNormalPost(context, "https://FacebookApi.weixin.qq.com/sns/userinfo", mPostBody, listenter);
        return flag;
    }

    /**
     * Code login that sends only device, app key, the bean's code, language and country, with no
     * captcha or extra device fields; like PDOpenLogin, its failures carry a message and a
     * non-null Object.
     */
    public static void PDPgsLogin(Context context, PDOpenLoginRequestBean openLoginRequestBean, PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {
        // 检测网络连接
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            listenter.onFailed(HttpURLConnection.HTTP_NOT_FOUND, "网络未连接，请检查网络连接", new Object());
            return;
        }

        // 获取设备信息
        String device = SystemUtils.getDeviceId(context);
        if (device.isEmpty()) {
            PDLog.e("获取设备信息错误，设备不能获取");
            // 弹窗提示错误
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
            listenter.onFailed(HttpURLConnection.HTTP_NOT_FOUND, "获取设备信息错误，设备不能获取", new Object());
            return;
        }

        Map<String, String> mPostBody = new HashMap<>();
        try {
            mPostBody.put("device", device);
            mPostBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            mPostBody.put("code", openLoginRequestBean.getCode());
            // 获取系统语言
            mPostBody.put("lang", LangueManager.getSDKLangue((Activity) context));
            mPostBody.put("country", LangueManager.getSysCountry((Activity) context));
        } catch (Exception e) {
            // 异常提示
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            listenter.onFailed(HttpURLConnection.HTTP_NOT_FOUND, "", new Object());
            return;
        }
        // Only this method uses the NoShowMsg helper; every other login body here goes through
        // PDDoPostEncryptAccountResult.
        PDDoPostEncryptAccountResultNoShowMsg(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_PGS_LOGIN_URL), mPostBody, listenter);
    }

    //邮箱登陆验证
    public static void PDEmailLoginWithCode(final Handler handler, Context context, PDLoginRequestBean loginRequestBean, PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {
        // 检测网络连接
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            // Email code login shares the password logins' handler code 3 and their login URL.
            if (handler != null) {
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
            } else {
                listenter.onFailed(HttpURLConnection.HTTP_NOT_FOUND, "", null);
            }
            return;
        }

        // 获取设备信息
        String device = SystemUtils.getDeviceId(context);
        if (device.isEmpty()) {
            PDLog.e("获取设备信息错误，设备不能获取");
            // 弹窗提示错误
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
            listenter.onFailed(HttpURLConnection.HTTP_NOT_FOUND, "", null);
            return;
        }

        Map<String, String> mPostBody = new HashMap<>();

        try {
            // The body matches PDLogin except that the email code goes in as code and no password
            // field is sent; since both go to the same URL, only these fields tell them apart.
            mPostBody.put("device", device);
            mPostBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            mPostBody.put("account", loginRequestBean.getAccount());
            mPostBody.put("idno", loginRequestBean.getIdno());
            mPostBody.put("idtype", loginRequestBean.getIdtype());
            mPostBody.put("name", loginRequestBean.getName());
            // 邮箱验证码
            mPostBody.put("code", loginRequestBean.getEmailCode());
            mPostBody.put("zl-captcha-ticket", loginRequestBean.getVertifyTicket());
            mPostBody.put("zl-captcha-rand", loginRequestBean.getVertifyRand());
            if (PDManager.getInstance().getPdInfo().getAppKey().equals("APP_KEY_PLACEHOLDER")) {
                mPostBody.put("xd_guid", SystemUtils.getXDGUID(context));
                mPostBody.put("xd_device", SystemUtils.getGoolgeAdvertisingID(context));
            }
            // 获取系统语言
            mPostBody.put("lang", LangueManager.getSDKLangue((Activity) context));
            mPostBody.put("country", LangueManager.getSysCountry((Activity) context));
        } catch (Exception e) {
            // 异常提示
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            listenter.onFailed(HttpURLConnection.HTTP_NOT_FOUND, "", null);
            return;
        }
        // Same endpoint as PDLogin and PDLogin2.
        PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_LOGIN_URL), mPostBody, listenter);
    }
}
