/*
 * Builds and sends the SDK's account requests: device, email and phone registration, plus requests
 * for email and phone verification codes. Each public static method checks connectivity, usually
 * reads the device id, fills a string map of form fields and passes it with an account-domain URL
 * and the caller's listener to PDDoPostEncryptAccountResult. Any failure before sending ends the
 * call through listener.onFailed(404, "", null), most often after a localized toast. The
 * code-request methods first derive a pdseq/pdsign pair from the current time, two DES keys and
 * MD5, kept in static fields. Every method casts the context to Activity for lang and country, so
 * it needs an Activity.
 */
package com.obvanix.pd.httpResquest;

import android.app.Activity;
import android.content.Context;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.bean.PDRegistRequestBean;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.DesUtil;
import com.obvanix.utils.PDUtils.PDEncryptionUtils;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.PDUtils.SPUtils;
import com.obvanix.utils.SystemUtils.LangueManager;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.config.PDHttpContants;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.NetWorkUtils;
import com.obvanix.utils.network.PDHttpBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Every method here ends by calling PDDoPostEncryptAccountResult, which is not declared in this
 * class and so is inherited through PDResultConvertHttpRequest; the listener handed to it receives
 * the server result.
 */
public class PDRegisterRequest extends PDResultConvertHttpRequest {

    //验证码请求签名用
    private static DesUtil desUtil1;
    /**
     * Recreated with a fresh key on each verification-code request; nothing reads these instances
     * outside the method that builds them.
     */
    private static DesUtil desUtil2;
    /**
     * pdseq and pdSign are static, so all calls share them; each code request overwrites both and
     * reads them back at once when it fills its post body.
     */
    private static String pdseq;
    private static String pdSign;

    /**
     * Device registration that carries captcha ticket and rand from the bean. Fails early, with no
     * request, when the network is down or the device id is empty.
     */
    public static void RegistByDevice(Context context, PDRegistRequestBean registRequestBean, PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            // 404 is a local failure code here, not a server reply. Every pre-send failure in this
            // class reports it with an empty message and null data.
            listenter.onFailed(404, "", null);
        } else {
            String strDeviceId = SystemUtils.getDeviceId(context);
            // An empty device id stops the call after a device-check toast, since the body cannot
            // be built without the "device" field.
            if (strDeviceId.isEmpty()) {
                PDLog.e("获取手机信息失败");
                PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
                listenter.onFailed(404, "", null);
            } else {
                Map<String, String> postBody = new HashMap<String, String>();
                try {
                    postBody.put("device", strDeviceId);
                    postBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
                    postBody.put("zl-captcha-ticket",registRequestBean.getVertifyTicket());
                    postBody.put("zl-captcha-rand",registRequestBean.getVertifyRand());
                    //该应用额外上报设备标识
                    if (PDManager.getInstance().getPdInfo().getAppKey().equals("YOUR_APP_KEY")) {
                        postBody.put("xd_guid", SystemUtils.getXDGUID(context));
                        postBody.put("xd_device", SystemUtils.getGoolgeAdvertisingID(context));
                    }
                    //设备登陆
                    if ("1".equals(SPUtils.getFastGuestFlag())) {
                        postBody.put("launch_mode", "auto");
                    }
                    // A context that is not an Activity throws ClassCastException here. The catch
                    // below takes it, so the request is reported as failed instead of crashing.
                    postBody.put("lang", LangueManager.getSDKLangue((Activity) context));
                    postBody.put("country", LangueManager.getSysCountry((Activity) context));
                } catch (Exception e) {
                    PDLog.e("组装postbody失败 Exception:");
                    PDLog.e(e);
                    listenter.onFailed(404, "", null);
                    return;
                }

                // The endpoint is PD_REGIST_DEVICE_URL resolved by getAccountDomain. The same URL
                // is used by the identity-field overload further down.
                PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_REGIST_DEVICE_URL), postBody, listenter);
            }
        }
    }





    /**
     * 默认自动设备注册
     * @param context
     * @param veriticket
     * @param veriRander
     * @param listenter
     */
    public static void CreateByDevice(Context context, String veriticket, String veriRander,PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {
        // Like the bean overload of RegistByDevice, but the captcha values come in as plain
        // strings and the body has neither launch_mode nor the extra identifiers. It posts to
        // PD_CREATE_DEVICE_URL.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            listenter.onFailed(404, "", null);
        } else {
            String strDeviceId = SystemUtils.getDeviceId(context);
            if (strDeviceId.isEmpty()) {
                PDLog.e("获取手机信息失败");
                PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
                listenter.onFailed(404, "", null);
            } else {
                Map<String, String> postBody = new HashMap<String, String>();
                try {
                    postBody.put("device", strDeviceId);
                    postBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
                    postBody.put("zl-captcha-ticket",veriticket);
                    postBody.put("zl-captcha-rand",veriRander);
                    postBody.put("lang", LangueManager.getSDKLangue((Activity) context));
                    postBody.put("country", LangueManager.getSysCountry((Activity) context));
                } catch (Exception e) {
                    PDLog.e("组装postbody失败 Exception:");
                    PDLog.e(e);
                    listenter.onFailed(404, "", null);
                    return;
                }

                // The listener is passed through unchanged, so the caller's callbacks receive the
                // create-device result.
                PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_CREATE_DEVICE_URL), postBody, listenter);
            }
        }
    }


    /**
     * 默认自动设备注册
     * @param context
     * @param idno
     * @param idtype
     * @param name
     * @param listenter
     */
    public static void RegistByDevice(Context context,String idno, String idtype,
                                      String name,PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {
        // Overload that sends identity fields (idno, idtype, name) with the device id instead of
        // captcha values. It still honours the fast-guest flag.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            listenter.onFailed(404, "", null);
        } else {
            String strDeviceId = SystemUtils.getDeviceId(context);
            if (strDeviceId.isEmpty()) {
                PDLog.e("获取手机信息失败");
                PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
                listenter.onFailed(404, "", null);
            } else {
                Map<String, String> postBody = new HashMap<String, String>();
                try {
                    postBody.put("device", strDeviceId);
                    postBody.put("idno",idno);
                    postBody.put("idtype",idtype);
                    postBody.put("name",name);

                    postBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
                    //设备登陆
                    if ("1".equals(SPUtils.getFastGuestFlag())) {
                        postBody.put("launch_mode", "auto");
                    }
                    postBody.put("lang", LangueManager.getSDKLangue((Activity) context));
                    postBody.put("country", LangueManager.getSysCountry((Activity) context));
                } catch (Exception e) {
                    PDLog.e("组装postbody失败 Exception:");
                    PDLog.e(e);
                    listenter.onFailed(404, "", null);
                    return;
                }

                // Same endpoint as the captcha-based RegistByDevice. Only the body fields differ
                // between the two overloads.
                PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_REGIST_DEVICE_URL), postBody, listenter);
            }
        }
    }




    //使用邮箱和验证码进行注册
    public static void PDRegistByEmailAndSendEmail(Context context, String Email, String Password, String emailCode, PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {
        // No device id is read here, so this request goes out even on devices where getDeviceId
        // returns empty.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            listenter.onFailed(404, "", null);
        } else {
            Map<String, String> postBody = new HashMap<String, String>();

            try {
                postBody.put("email", Email);
                // The password is sent only as an MD5 digest, never in plain form. A digest
                // failure lands in the catch and is reported as a failure.
                postBody.put("password", PDEncryptionUtils.getMd5Digest(Password));
                postBody.put("code", emailCode);
                postBody.put("lang", LangueManager.getSDKLangue((Activity) context));
                postBody.put("country", LangueManager.getSysCountry((Activity) context));
            } catch (Exception e) {
                PDLog.e("组装postbody失败 Exception＝");
                PDLog.e(e);
                // Email and phone methods add a generic error toast before onFailed, which the
                // device methods do not.
                PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
                listenter.onFailed(404, "", null);
                return;
            }
            // Shares this URL with the overload below. The server tells the two apart only by
            // whether the "code" field is present.
            PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_REGIST_EMAIl_SEND_EMAIL_URL), postBody, listenter);
        }
    }

    //使用邮箱和密码进行注册
    public static void PDRegistByEmailAndSendEmail(Context context, String Email, String Password, PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {
        // Same as the overload above minus the "code" field, so the body holds only email, hashed
        // password, lang and country.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            listenter.onFailed(404, "", null);
        } else {
            Map<String, String> postBody = new HashMap<String, String>();

            try {
                postBody.put("email", Email);
                postBody.put("password", PDEncryptionUtils.getMd5Digest(Password));
                postBody.put("lang", LangueManager.getSDKLangue((Activity) context));
                postBody.put("country", LangueManager.getSysCountry((Activity) context));
            } catch (Exception e) {
                PDLog.e("组装postbody失败 Exception＝");
                PDLog.e(e);
                PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
                listenter.onFailed(404, "", null);
                return;
            }
            PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_REGIST_EMAIl_SEND_EMAIL_URL), postBody, listenter);
        }
    }

    //注册时发送手机验证码
    public static void PDGetRegistByPhoneCode(Context context, String Phone, PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {
        // Requests a phone verification code. The body is signed so it only goes out once a
        // non-empty device id and a signature have been built.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            listenter.onFailed(404, "", null);
        } else {
            //检查设备信息
            String strDeviceId = SystemUtils.getDeviceId(context);
            if (strDeviceId.isEmpty()) {
                PDLog.e("获取手机信息失败");
                PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
                listenter.onFailed(404, "", null);
            } else {
                try {
                    desUtil1 = new DesUtil(PDHttpContants.PHONEKEY1);
                    // Takes the current time in milliseconds as a decimal string, DES-encrypts it
                    // with PHONEKEY1 and appends "|a1". The timestamp makes pdseq and pdsign
                    // differ on every call.
                    String time = desUtil1.encrypt(System.currentTimeMillis() + "") + "|a1";

                    desUtil2 = new DesUtil("YOUR_PHONE_SIGN_KEY");

                    // pdseq is the "|a1"-suffixed ciphertext encrypted again with the second key,
                    // so it is a double DES layer over the timestamp.
                    pdseq = desUtil2.encrypt(time);

                    // pdSign = MD5(phone + literal key + device id + MD5(PHONEKEY1 + pdseq)). It
                    // ties the signature to this phone, this device and this pdseq, and any change
                    // to a part or to the concatenation order gives a different digest.
                    pdSign = PDEncryptionUtils.getMd5Digest(Phone + "YOUR_PHONE_SIGN_KEY" + strDeviceId + PDEncryptionUtils.getMd5Digest(PDHttpContants.PHONEKEY1 + pdseq));

                } catch (Exception e) {
                    // A signing failure prints the stack trace and reports onFailed with no toast,
                    // returning before any body is built.
                    e.printStackTrace();
                    listenter.onFailed(404, "", null);
                    return;
                }

                // Sends the phone with the pdseq and pdsign just computed and the same device id
                // used inside the signature.
                Map<String, String> postBody = new HashMap<String, String>();
                try {
                    postBody.put("mobile", Phone);
                    postBody.put("pdseq", pdseq);
                    postBody.put("pdsign", pdSign);
                    postBody.put("device", strDeviceId);
                    postBody.put("lang", LangueManager.getSDKLangue((Activity) context));
                    postBody.put("country", LangueManager.getSysCountry((Activity) context));
                    postBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
                } catch (Exception e) {
                    PDLog.e("组装postbody失败 Exception＝");
                    PDLog.e(e);
                    PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
                    listenter.onFailed(404, "", null);
                    return;
                }
                // The phone-code URL. Registration with the received code goes through
                // PDRegistByPhone.
                PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_REGIST_PHONE_SEND_PHONEMSG_URL), postBody, listenter);
            }
        }
    }

    //获取注册时的邮箱验证码
    public static  void PDGetRegistByEmailCode(Context context,PDRegistRequestBean bean,PDHttpBase.OnRequestListener<HttpMoudleBase> listenter){
        // Same signing scheme as the phone-code request, but with EMAILKEY1 and the email literal
        // key. The signed value is bean.getData(), which is also sent as "email".
        if (!NetWorkUtils.isNetworkConnected(context)){
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            listenter.onFailed(404,"",null);
        }else{
            //检查设备信息
            String strDeviceId = SystemUtils.getDeviceId(context);
            if (strDeviceId.isEmpty()) {
                PDLog.e("获取手机信息失败");
                PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
                listenter.onFailed(404,"",null);
            }else{

                try {
                    desUtil1 = new DesUtil(PDHttpContants.EMAILKEY1);
                    String time = desUtil1.encrypt(System.currentTimeMillis() + "") + "|a1";

                    desUtil2 = new DesUtil("YOUR_EMAIL_SIGN_KEY");

                    pdseq = desUtil2.encrypt(time);

                    // The email from the bean stands where the phone number does in the phone
                    // signature. The same bean value must go into the "email" field or the two
                    // will not match.
                    pdSign = PDEncryptionUtils.getMd5Digest(bean.getData() + "YOUR_EMAIL_SIGN_KEY" + strDeviceId + PDEncryptionUtils.getMd5Digest(PDHttpContants.EMAILKEY1 + pdseq));

                } catch (Exception e) {
                    e.printStackTrace();
                    listenter.onFailed(404, "",null);
                    return;
                }

                Map<String,String> postBody = new HashMap<String,String>();
                try {
                    postBody.put("email",bean.getData());
                    postBody.put("pdseq", pdseq);
                    postBody.put("pdsign", pdSign);
                    postBody.put("device",strDeviceId);
                    postBody.put("lang", LangueManager.getSDKLangue((Activity)context));
                    postBody.put("country", LangueManager.getSysCountry((Activity)context));
                    // Captcha ticket and rand go with the signed fields. They are not part of the
                    // digest.
                    postBody.put("zl-captcha-ticket",bean.getVertifyTicket());
                    postBody.put("zl-captcha-rand",bean.getVertifyRand());


                    postBody.put("appkey",PDManager.getInstance().getPdInfo().getAppKey());
                }catch (Exception e){
                    PDLog.e("组装postbody失败 Exception＝");
                    PDLog.e(e);
                    PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
                    listenter.onFailed(404,"",null);
                    return;
                }
                // Posts to PD_REGIST_PHONE_SEND_EMAIL_URL. PDGetEmailLoginCode builds an identical
                // body but uses a different endpoint.
                PDDoPostEncryptAccountResult(context,PDHttpContants.getAccountDomain(PDHttpContants.PD_REGIST_PHONE_SEND_EMAIL_URL),postBody,listenter);
            }
        }
    }



    //使用手机号和验证码进行注册
    public static void PDRegistByPhone(Context context, String Phone, String Code, String Password, PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {
        // Phone registration with the received code. Like the email registrations it reads no
        // device id, and the password is hashed with MD5 before sending.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            listenter.onFailed(404, "", null);
        } else {
            Map<String, String> postBody = new HashMap<String, String>();

            try {
                postBody.put("mobile", Phone);
                postBody.put("code", Code);
                postBody.put("password", PDEncryptionUtils.getMd5Digest(Password));
                postBody.put("lang", LangueManager.getSDKLangue((Activity) context));
                postBody.put("country", LangueManager.getSysCountry((Activity) context));
                postBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            } catch (Exception e) {
                PDLog.e("组装postbody失败 Exception＝");
                PDLog.e(e);
                PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
                listenter.onFailed(404, "", null);
                return;
            }
            // Unlike the email registrations, this body also carries the app key.
            PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_REGIST_PHONE_URL), postBody, listenter);
        }
    }

    //使用邮箱和验证码进行注册
    public static void PDRegistByEmailAndSendEmailNew(Context context, String Email, String Password, String emailCode, PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {
        // Variant of email-and-code registration that also sends the device id and app key, to
        // PD_REGIST_EMAIl_SEND_EMAIL_NEW_URL.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            listenter.onFailed(404, "", null);
        } else {
            //检查设备信息
            String strDeviceId = SystemUtils.getDeviceId(context);
            if (strDeviceId.isEmpty()) {
                PDLog.e("获取手机信息失败");
                PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
                listenter.onFailed(404, "", null);
                // Here an early return replaces the else nesting the other methods use. The effect
                // is the same: no body is built and no request is sent.
                return;
            }

            Map<String, String> postBody = new HashMap<String, String>();

            try {
                postBody.put("email", Email);
                postBody.put("password", PDEncryptionUtils.getMd5Digest(Password));
                postBody.put("code", emailCode);
                postBody.put("lang", LangueManager.getSDKLangue((Activity) context));
                postBody.put("country", LangueManager.getSysCountry((Activity) context));
                postBody.put("device", strDeviceId);
                postBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            } catch (Exception e) {
                PDLog.e("组装postbody失败 Exception＝");
                PDLog.e(e);
                PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
                listenter.onFailed(404, "", null);
                return;
            }
            PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_REGIST_EMAIl_SEND_EMAIL_NEW_URL), postBody, listenter);
        }
    }
    //获取邮箱登陆的验证码
    public static void PDGetEmailLoginCode(Context context, PDRegistRequestBean bean, PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {
        // Builds exactly the signed body of PDGetRegistByEmailCode, with the same keys, digest
        // formula and captcha fields. Only the target URL differs, PD_REGIST_EMAIL_LOGOIN_URL.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            listenter.onFailed(404, "", null);
        } else {
            //检查设备信息
            String strDeviceId = SystemUtils.getDeviceId(context);
            if (strDeviceId.isEmpty()) {
                PDLog.e("获取手机信息失败");
                PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_device_check")));
                listenter.onFailed(404, "", null);
            } else {

                try {
                    desUtil1 = new DesUtil(PDHttpContants.EMAILKEY1);
                    String time = desUtil1.encrypt(System.currentTimeMillis() + "") + "|a1";

                    desUtil2 = new DesUtil("YOUR_EMAIL_SIGN_KEY");

                    pdseq = desUtil2.encrypt(time);

                    // The same formula as the registration email code: MD5(email + literal key +
                    // device id + MD5(EMAILKEY1 + pdseq)).
                    pdSign = PDEncryptionUtils.getMd5Digest(bean.getData() + "YOUR_EMAIL_SIGN_KEY" + strDeviceId + PDEncryptionUtils.getMd5Digest(PDHttpContants.EMAILKEY1 + pdseq));

                } catch (Exception e) {
                    e.printStackTrace();
                    listenter.onFailed(404, "", null);
                    return;
                }

                Map<String, String> postBody = new HashMap<String, String>();
                try {
                    postBody.put("email", bean.getData());
                    postBody.put("pdseq", pdseq);
                    postBody.put("pdsign", pdSign);
                    postBody.put("device", strDeviceId);
                    postBody.put("lang", LangueManager.getSDKLangue((Activity) context));
                    postBody.put("country", LangueManager.getSysCountry((Activity) context));
                    postBody.put("zl-captcha-ticket", bean.getVertifyTicket());
                    postBody.put("zl-captcha-rand", bean.getVertifyRand());
                    postBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
                } catch (Exception e) {
                    PDLog.e("组装postbody失败 Exception＝");
                    PDLog.e(e);
                    PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
                    listenter.onFailed(404, "", null);
                    return;
                }
                // The login-code endpoint. The response reaches the caller only through the
                // listener passed in.
                PDDoPostEncryptAccountResult(context, PDHttpContants.getAccountDomain(PDHttpContants.PD_REGIST_EMAIL_LOGOIN_URL), postBody, listenter);
            }
        }
    }

}
