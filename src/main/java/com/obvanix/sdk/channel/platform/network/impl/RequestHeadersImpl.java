/*
 * Builds the HTTP header map for a NetworkAction request and signs the parameter string with the
 * app key through SignUtils.createGatewaySign. getHeaders picks a builder by action:
 * GET_BILLING_KEY gets the base gateway headers, VERIFY_LOGIN_RESULT gets null, and every other
 * action gets the base set plus lang, country and pdxv. Both builders read the PlatformConfig held
 * by InstanceCore at call time, so values changed there show up in the next request.
 */
package com.obvanix.sdk.channel.platform.network.impl;

import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.network.NetworkAction;
import com.obvanix.sdk.channel.platform.network.core.network.Interface.RequestHeaders;
import com.obvanix.sdk.channel.platform.tools.LangueUtils.LangueManager;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.SignUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestHeadersImpl implements RequestHeaders {


    public RequestHeadersImpl() {
    }

    /**
     * A null parameter string is signed as an empty string. A null type throws
     * NullPointerException at the switch, and a type that is not a NetworkAction throws
     * ClassCastException at the cast.
     */
    @Override
    public Map<String, String> getHeaders(Object type, String cacheKey, String requestParamsString) {
        NetworkAction actionTag = (NetworkAction) type;
        Map<String, String> headers = null;
        switch (actionTag) {
            case GET_BILLING_KEY:
                headers = getKeyhead(requestParamsString == null ? "" : requestParamsString);
                break;
            case VERIFY_LOGIN_RESULT:
                // Leaves headers null, so callers get no map at all for this action, not an empty
                // one.
                break;
            default:
                headers = signParams(requestParamsString == null ? "" : requestParamsString);
                break;
        }
        return headers;
    }

    /**
     * This is the base header set, without language fields. The sign is computed before any header
     * is put, so a signing failure returns an empty map rather than null or a partial one.
     */
    private Map<String, String> getKeyhead(String requestParamsString) {
        Map<String, String> headers = new HashMap<String, String>();
        PlatformConfig config = InstanceCore.getConfig();

        String sign = null;
        try {
            sign = SignUtils.createGatewaySign(config.getAppKey(), requestParamsString);
        } catch (Exception e) {
            PlatformLog.e(e);
            PlatformLog.e("sign error,please check params.");
            return headers;
        }

        // debug is "true" only when debug mode equals 1; any other value gives "false".
        headers.put("debug", config.getDebugMode() == 1 ? "true" : "false");//debug模式
        headers.put("tag", "123456");//私有参数标签
        headers.put("sign", sign); //签名
        headers.put("app_key", config.getAppKey()); //应用的AppKey
        headers.put("media_channel_id", config.getCmbiAppId()); //媒体ID
        headers.put("channel_id", config.getChannelId());//渠道号
        headers.put("clientVersion", config.getSdkVersionName());//SDK的版本号

        // ecid is added only for this one channel id, and only when that channel parameter is
        // non-empty. Other channels send no ecid header.
        if (config.getChannelId().equals("1000000002") && !TextUtils.isEmpty(PlatformConfig.getChannelParam("ecid"))) {
            headers.put("ecid", PlatformConfig.getChannelParam("ecid"));//渠道Ecid
        }

        return headers;
    }

    /**
     * Follows the same steps as getKeyhead, then adds the default language, the default country
     * and pdxv=1. A signing failure here also yields an empty map.
     */
    private Map<String, String> signParams(String requestParamsString) {
        Map<String, String> headers = new HashMap<String, String>();
        PlatformConfig config = InstanceCore.getConfig();

        String sign = null;
        try {
            sign = SignUtils.createGatewaySign(config.getAppKey(), requestParamsString);
        } catch (Exception e) {
            PlatformLog.e(e);
            PlatformLog.e("sign error,please check params.");
            return headers;
        }

        headers.put("debug", config.getDebugMode() == 1 ? "true" : "false");//debug模式
        headers.put("tag", "123456");//私有参数标签
        headers.put("sign", sign); //签名
        headers.put("app_key", config.getAppKey()); //应用的AppKey
        headers.put("media_channel_id", config.getCmbiAppId()); //媒体ID
        headers.put("channel_id", config.getChannelId());//渠道号
        headers.put("clientVersion", config.getSdkVersionName());//SDK的版本号
        headers.put("lang", LangueManager.PD_SDK_DEFALUT_LANGUAGE);
        headers.put("country", LangueManager.PD_SDK_DEFALUT_COUNTRY);
        headers.put("pdxv", "1");

        if (config.getChannelId().equals("1000000002") && !TextUtils.isEmpty(PlatformConfig.getChannelParam("ecid"))) {
            headers.put("ecid", PlatformConfig.getChannelParam("ecid"));//渠道Ecid
        }

        return headers;
    }
}
