/*
 * Builds request bodies for account recovery: sending a recovery email, resetting a password with
 * a phone code, and requesting a verification code for a phone number or an email. Each method
 * checks network connectivity, then fills a HashMap with the account data plus the SDK language
 * and the system country, both read by casting the Context to Activity. The body is posted through
 * the inherited PDDoPostEncryptAccountResult, which adds the timestamp, the header and the
 * verification handling. For the code request, a sequence value and a signature are also derived
 * from the device id with DesUtil and digest helpers and held in static fields.
 */
package com.obvanix.pd.httpResquest;

import android.app.Activity;
import android.content.Context;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.bean.PDRetrieveRequestBean;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.DesUtil;
import com.obvanix.utils.PDUtils.PDEncryptionUtils;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.PDStringUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.SystemUtils.LangueManager;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.config.PDHttpContants;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.NetWorkUtils;
import com.obvanix.utils.network.PDHttpBase;

import java.util.HashMap;
import java.util.Map;

public class PDRetrieveRequest extends PDResultConvertHttpRequest{
    /**
     * 根据邮箱发送找回邮件
     *
     * @param context
     * @param Email
     */
    public static void PDRetrieveByEmailAndSendEmail(Context context, String Email, OnRequestListener<HttpMoudleBase> listenter) {
        // When there is no network, only a popup is shown and the listener is not called;
        // PDRetrieveGetCode reports 404 in the same case.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context,  context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
        } else {
            Map<String, String> postBody = new HashMap<String, String>();
            try {
                postBody.put("email", Email);
                // Both lookups cast the Context to Activity, so any other Context throws here; the
                // catch shows a generic error popup and returns before sending.
                postBody.put("lang", LangueManager.getSDKLangue((Activity) context));
                postBody.put("country",LangueManager.getSysCountry((Activity) context));//国家码
            } catch (Exception e) {
                PDLog.e("组装postbody失败 Exception＝");
                PDLog.e(e);
                PDPopMsg.showMsg(context,
                        context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
                return;
            }
            try {
                // Failures inside the request are already reported by the parent method's own
                // catch, so this catch only sees exceptions that escape that method.
                PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_RETIEVE_EMAIL_SENDEMAIl_URL), postBody, listenter);
            } catch (Exception e) {
                PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));
            }
        }
    }
    /**
     * 根据手机号去服务端重置密码
     * @param Phone
     * @param code
     * @param newPassword
     * @param listenter
     */
    public static void PDRetrieve(Context context, String Phone,
            String code,String newPassword, OnRequestListener<HttpMoudleBase> listenter) {
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context,  context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
        } else {
            Map<String, String> postBody = new HashMap<String, String>();
            try {
                postBody.put("account", Phone);
                postBody.put("code", code);
                // The new password is put in the body only as its digest from getMd5Digest.
                postBody.put("password", PDEncryptionUtils.getMd5Digest(newPassword));
                postBody.put("lang", LangueManager.getSDKLangue((Activity) context));
                postBody.put("country",LangueManager.getSysCountry((Activity) context));//国家码
                // The app key is also sent as a body field read from PDManager, separate from the
                // header value the parent reads from PDAppInfoUtils.
                postBody.put("appkey",PDManager.getInstance().getPdInfo().getAppKey());

            } catch (Exception e) {
                PDLog.e("组装postbody失败 Exception＝");
                PDLog.e(e);
                PDPopMsg.showMsg(context,
                        context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
                return;
            }
            try {
                PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_RETIEVE_RESET_URL), postBody, listenter);
            } catch (Exception e) {
                PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));
            }
        }
    }

    /**
     * Static state set and read only inside PDRetrieveGetCode, which overwrites it on each call
     * before it is used in the body.
     */
    private static String pdSign;
    private static String pdseq;
    private static DesUtil desUtil1;
    private static DesUtil desUtil2;
    /**
     * 手机或邮箱请求验证码
     *
     * @param context
     * @param requestBean
     */
    public static void PDRetrieveGetCode(Context context,
            PDRetrieveRequestBean requestBean,
            OnRequestListener<HttpMoudleBase> listenter) {
        // 判断网络是否连接
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context,
                    context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            // Every early exit in this method, including this one, reports code 404 to the
            // listener with empty content and a null payload.
            listenter.onFailed(404, "", null);
            return;
        } else {
            // 获取手机信息
            String strDeviceId = SystemUtils.getDeviceId(context);
            // An empty device id aborts the call because the id goes into both the signature and
            // the body.
            if (strDeviceId.isEmpty()) {
                PDLog.e("获取手机信息失败");
                PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
                listenter.onFailed(404, "", null);
                return;
            }

            try {
                // 是邮箱
                if (PDStringUtils.isEmail(requestBean.getData())) {
                    desUtil1 = new DesUtil(PDHttpContants.EMAILKEY1);
                    // The current time in milliseconds is encrypted with the first key and given
                    // the suffix "|a1"; that whole string is encrypted again with the second key
                    // to make pdseq.
                    String time = desUtil1.encrypt(System.currentTimeMillis() + "") + "|a1";

                    desUtil2 = new DesUtil("EMAIL_KEY2_PLACEHOLDER");
                    pdseq = desUtil2.encrypt(time);

                    pdSign = PDEncryptionUtils.getMd5Digest(requestBean.getData() + "EMAIL_KEY2_PLACEHOLDER" + strDeviceId
                                    + PDEncryptionUtils.getMd5Digest(PDHttpContants.EMAILKEY1 + pdseq));
                } else if (PDStringUtils.isMobileNO(requestBean.getData())) {
                    // The phone branch repeats the email steps with the phone key pair.
                    desUtil1 = new DesUtil(PDHttpContants.PHONEKEY1);
                    String time = desUtil1.encrypt(System.currentTimeMillis() + "") + "|a1";

                    desUtil2 = new DesUtil("PHONE_KEY2_PLACEHOLDER");
                    pdseq = desUtil2.encrypt(time);

                    pdSign = PDEncryptionUtils.getMd5Digest(requestBean.getData() + "PHONE_KEY2_PLACEHOLDER" + strDeviceId
                                    + PDEncryptionUtils.getMd5Digest(PDHttpContants.PHONEKEY1 + pdseq));
                } else {
                    PDPopMsg.showMsg(
                            context,
                            context.getString(ResourcesUtil.getString("pd_sdk_error_toast_account")));
                    listenter.onFailed(404, "", null);
                    return;
                }
            } catch (Exception e) {
                // Exceptions from the encryption helpers abort with 404 before any body is built.
                e.printStackTrace();
                listenter.onFailed(404, "", null);
                return;
            }

            Map<String, String> postBody = new HashMap<String, String>();
            try {
                postBody.put("account", requestBean.getData());
                postBody.put("pdseq", pdseq);
                postBody.put("pdsign", pdSign);
                postBody.put("device", strDeviceId);
                postBody.put("lang", LangueManager.getSDKLangue((Activity) context));
                postBody.put("country",LangueManager.getSysCountry((Activity) context));//国家码
                // The captcha ticket and random value come from the bean as they are; a null from
                // either getter is stored as a null value, which HashMap permits.
                postBody.put("zl-captcha-ticket", requestBean.getVertifyTicket());
                postBody.put("zl-captcha-rand", requestBean.getVertifyRand());
                postBody.put("appkey",PDManager.getInstance().getPdInfo().getAppKey());

            } catch (Exception e) {
                PDLog.e("组装postbody失败 Exception＝");
                PDLog.e(e);
                PDPopMsg.showMsg(context,
                        context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
                listenter.onFailed(404, "", null);
                return;
            }
            try {
                // All three methods post through the variant that shows server errors as popups.
                PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_RETIEVE_SEND_MSG_URL), postBody, listenter);
            } catch (Exception e) {
                PDPopMsg.showMsg(context,
                        context.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));
                listenter.onFailed(404, "", null);
            }
        }

    }

}
