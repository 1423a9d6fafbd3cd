/*
 * Sends a card activation request. The public entry rejects null card arguments, checks network
 * connectivity, then posts the app key, both card fields and a derived sign to the activation
 * address through the inherited PDDoPost, passing the listener along. getActivationSign reads the
 * same app key from PDManager as the body does, so both values come from one configuration.
 */
package com.obvanix.pd.httpResquest;

import android.content.Context;

import com.obvanix.pd.PDManager;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDEncryptionUtils;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.config.PDHttpContants;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.NetWorkUtils;
import com.obvanix.utils.network.PDHttpBase;

import java.util.HashMap;
import java.util.Map;

/**
 *@Description: 激活请求
 */
public class PDActivationRequest extends PDResultConvertHttpRequest {

    /**
     * @Description:  激活请求接口
     */
    public static void PDActivationRequest(Context context, String card_user, String card_code, PDHttpBase.OnRequestListener<HttpMoudleBase> listenter) {

        //card_user、card_code为空判断
        if (card_user == null || card_code == null) {
            PDLog.e("card_user or card_code is null ,check");
            PDPopMsg.showMsg(context, "card_user or card_code is null ,check");
            return;
        }

        //联网判断
        if (!NetWorkUtils.isNetworkConnected(context)) {
            PDLog.e("网络未连接，请检查网络连接");
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_check")));
            return;
        }

        //组建post的参数
        Map<String, String> postBody = new HashMap<>();

        try {
            postBody.put("appkey", PDManager.getInstance().getPdInfo().getAppKey());
            postBody.put("card_code", card_code);
            postBody.put("card_user", card_user);
            // The sign is added after the plain fields. Any exception while reading the app key or
            // computing the sign goes to the catch below, and no request is sent.
            postBody.put("sign", getActivationSign(card_user,card_code));
        } catch (Exception e) {
            PDLog.e("组装postbody失败 Exception＝");
            PDLog.e(e);
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_toast_other")));
            return;
        }

        PDDoPost(context, PDHttpContants.getActivityURL(PDHttpContants.PD_ACTIVITY_ACTIVATION_URL),
                postBody, listenter);
    }


    /**
     * @Description: 获取生成sign
     */
    public static String getActivationSign(String card_user,String card_code) {

        // The sign takes two rounds: first = encrypt16(appKey + card_user + card_code), then sign
        // = encrypt16(first + card_code + encrypt16(appKey)). With appKey "k", card_user "u" and
        // card_code "c" the result is encrypt16(encrypt16("kuc") + "c" + encrypt16("k")), so any
        // change to the concatenation order changes the sign.
        StringBuffer sb = new StringBuffer();
        sb.append(PDManager.getInstance().getPdInfo().getAppKey()).append(card_user).append(card_code);
        String firststep = PDEncryptionUtils.encrypt16(sb.toString());

        StringBuffer sb2 = new StringBuffer();
        sb2.append(firststep).append(card_code)
                .append(PDEncryptionUtils.encrypt16(PDManager.getInstance().getPdInfo().getAppKey()));
        String sign = PDEncryptionUtils.encrypt16(sb2.toString());

        return sign;
    }

}
