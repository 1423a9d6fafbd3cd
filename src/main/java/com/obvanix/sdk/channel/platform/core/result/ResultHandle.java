/*
 * Builds the JSON text the SDK returns for operation results. Each builder creates a JSONObject
 * with state_code and message, adds a data value or other fields, and returns its toString().
 * Exceptions are caught and logged rather than thrown, so the caller still gets a string holding
 * whatever keys were put before the failure. getLoginResult is the involved path. It gathers
 * bundle, configuration, device and plugin values into an inner object, encrypts that object with
 * DesUtil and wraps the ciphertext as validateInfo. getMyFile and getMyMd5 supply two of its
 * fields.
 */
package com.obvanix.sdk.channel.platform.core.result;

import android.os.Bundle;
import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.PDThirdPluginManager;
import com.obvanix.sdk.channel.platform.tools.DesUtil;
import com.obvanix.sdk.channel.platform.tools.FWLUtil;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.mbi.manager.MBILogManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All builders are static and the class keeps no fields of its own.
 */
public class ResultHandle {

    /**
     * Copies every Bundle entry into a nested object, so data is a JSON object, not a string. A
     * null bundle gives "data":{}.
     */
    public static String getCommonResult(int code, String message, Bundle bundle) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("state_code", code);
            json.put("message", message);
            JSONObject sub_json = new JSONObject();
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    sub_json.put(key, bundle.get(key));
                }
            }
            json.put("data", sub_json);

        } catch (Exception e) {
            PlatformLog.e(e);
        }
        return json.toString();
    }

    /**
     * Flat result with no data field; the custom parameter goes under the plural key customparams.
     */
    public static String getpermissionResult(int code, String message, String permission, String customparam) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("state_code", code);
            json.put("message", message);
            json.put("permission", permission);
            json.put("customparams", customparam);
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        return json.toString();

    }

    /**
     * Chooses how to store data by its first character: '{' parses as an object, '[' as an array,
     * and anything else is kept as plain text. Parsed JSON is re-serialized with toString(), so
     * data is a string value, e.g. {"a":1} comes out as "data":"{\"a\":1}". A null data throws on
     * startsWith, and text that starts with a bracket but does not parse throws JSONException.
     * Both are logged, and the result then has no data key.
     */
    public static String getCommonResult(int code, String message, String data) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("state_code", code);
            json.put("message", message);
            if (data.startsWith("{")) {
                json.put("data", new JSONObject(data).toString());
            } else if (data.startsWith("[")) {
                json.put("data", new JSONArray(data).toString());
            } else {
                json.put("data", data);
            }
            // isReview is added only for code 400 and only after data was stored, so a data parse
            // failure drops it too.
            if (code == 400) {
                json.put("isReview", InstanceCore.getIsReview());
            }
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        return json.toString();
    }

    /**
     * Handles data the same way as the String form of getCommonResult, plus notice_id. notice_id
     * is written before data, so it survives a data parse failure.
     */
    public static String getNoticeResult(int code, String message, String data, String noticeId) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("state_code", code);
            json.put("notice_id", noticeId);
            json.put("message", message);
            if (data.startsWith("{")) {
                json.put("data", new JSONObject(data).toString());
            } else if (data.startsWith("[")) {
                json.put("data", new JSONArray(data).toString());
            } else {
                json.put("data", data);
            }
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        return json.toString();
    }

    /**
     * Unlike getCommonResult, parsed data is nested as a real object or array, e.g. {"a":1} comes
     * out as "data":{"a":1}. Readers of data must accept an object, an array or a string.
     */
    public static String getJsonCommonResult(int code, String message, String data) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("state_code", code);
            json.put("message", message);
            if (data.startsWith("{")) {
                json.put("data", new JSONObject(data));
            } else if (data.startsWith("[")) {
                json.put("data", new JSONArray(data));
            } else {
                json.put("data", data);
            }
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        return json.toString();
    }

    /**
     * type is written after data, so a data parse failure also leaves type out.
     */
    public static String getExDataResult(int code, String message, String data, String type) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("state_code", code);
            json.put("message", message);
            if (data.startsWith("{")) {
                json.put("data", new JSONObject(data).toString());
            } else if (data.startsWith("[")) {
                json.put("data", new JSONArray(data).toString());
            } else {
                json.put("data", data);
            }
            json.put("type", type);
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        return json.toString();

    }

    /**
     * data is a string-serialized object whose only key is uid, e.g. uid 42 gives
     * "data":"{\"uid\":\"42\"}".
     */
    public static String getPayResult(int code, String sdkuid, String orderID, GoodsItem item, String message) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("state_code", code);
            json.put("message", message);
            JSONObject sub_json = new JSONObject();
            sub_json.put("uid", sdkuid);
            json.put("data", sub_json.toString());
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        return json.toString();
    }


    /**
     * content is stored as given, without the bracket detection the other builders apply, next to
     * func_type.
     */
    public static String getPGVoiceResultData( int func_type, int code, String message, String content) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("func_type", func_type);
            json.put("state_code", code);
            json.put("message", message);
            json.put("data", content);
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        return json.toString();
    }



    /**
     * Without a bundle the result holds only state_code and message. With a bundle, token,
     * channel_id, opcode and, when present, operators and userid go into the outer object in plain
     * form. The remaining login data is gathered in sub_json and leaves only encrypted, inside
     * data.validateInfo.
     */
    public static String getLoginResult(int code, String message, Bundle bundle) {

        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("state_code", code);
            json.put("message", message);
            JSONObject sub_json = new JSONObject();
            if (bundle != null) {
                String oid = bundle.getString("oid");
                String token = bundle.getString("token");
                json.put("token", bundle.getString("token"));
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    // channel_id and opcode are skipped in the copy. channel_id is written back
                    // explicitly below, while opcode goes only to the outer object.
                    if (!"channel_id".equals(key) && !"opcode".equals(key)) {
                        sub_json.put(key, bundle.get(key));
                    }
                }

                // Later puts overwrite earlier ones, so these configuration values replace any
                // bundle entries with the same names.
                sub_json.put("sdkversion", InstanceCore.getConfig().getSdkVersionName());
                sub_json.put("system", "android");
                sub_json.put("gamechannel", InstanceCore.getConfig().getCmbiAppId());
                sub_json.put("app_key", InstanceCore.getConfig().getAppKey());
                sub_json.put("channel_id", bundle.getString("channel_id"));
                String temp = bundle.getString("channel_id");
                // ecid is added only when the channel id equals this fixed value and a non-empty
                // ecid channel parameter exists.
                if (!TextUtils.isEmpty(temp) && temp.equals("1000000002") && !TextUtils.isEmpty(PlatformConfig.getChannelParam("ecid"))) {
                    sub_json.put("ecid", PlatformConfig.getChannelParam("ecid"));
                }
                String validateInfo = "";
                int getFile = 0;
                // gameinfo is built from the oid or token by getMyFile, and gamecode is the joined
                // string from getMyMd5. region is the default locale's country code, e.g. "US",
                // and can be empty.
                sub_json.put("gameinfo", getMyFile(oid, token));
                sub_json.put("gamecode", getMyMd5());
                sub_json.put("region", Locale.getDefault().getCountry());

                try {

                    // Plugin extension params, requested with 2, are merged last before encryption
                    // and overwrite any earlier key of the same name. An exception here is only
                    // printed, so the login result is still built without them.
                    HashMap<String, String> str2Map = PDThirdPluginManager.getInstance().getThirdPluginExtParams(2);
                    if (!str2Map.isEmpty()) {
                        Iterator iterator = str2Map.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                            String key = entry.getKey();
                            String val = entry.getValue();
                            sub_json.put(key, val);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // encryption is retried up to three times on failure
                while (TextUtils.isEmpty(validateInfo) && getFile != 3) {
                    try {
                        DesUtil desUtil = new DesUtil();
                        validateInfo = desUtil.encrypt(sub_json.toString());
                    } catch (Exception e) {
                        PlatformLog.e(e);
                        // Only a thrown exception counts as an attempt. After the third one the
                        // loop ends with validateInfo still empty, and that empty value is what
                        // gets sent.
                        getFile++;
                    }
                }

                JSONObject userinfo = new JSONObject();

                userinfo.put("validateInfo", validateInfo);

                // data carries only validateInfo and is stored as a string, e.g.
                // "data":"{\"validateInfo\":\"...\"}".
                json.put("data", userinfo.toString());
                json.put("channel_id", bundle.getString("channel_id"));
                json.put("opcode", bundle.getString("opcode"));

                // operators comes from the value MBILogManager stored and is included only when
                // non-empty.
                if (!TextUtils.isEmpty(MBILogManager.getOpreatorValueformSp())) {
                    json.put("operators", MBILogManager.getOpreatorValueformSp());
                }
                // These three checks compare the app_key channel parameter with different fixed
                // values, so at most one matches. The match sets userid to its fixed prefix
                // followed by oid, e.g. oid 123 with the first value gives 591000000002123. An
                // empty oid writes no userid.
                if (!TextUtils.isEmpty(bundle.getString("oid")) && PlatformConfig
                        .getChannelParam("app_key").equals("1563533022505")) {
                    json.put("userid", "591000000002" + bundle.getString("oid"));
                }
                if (!TextUtils.isEmpty(bundle.getString("oid")) && PlatformConfig
                        .getChannelParam("app_key").equals("1616148119215")) {
                    json.put("userid", "741000000002" + bundle.getString("oid"));
                }
                if (!TextUtils.isEmpty(bundle.getString("oid")) && PlatformConfig
                        .getChannelParam("app_key").equals("1616148179190")) {
                    json.put("userid", "751000000002" + bundle.getString("oid"));
                }
            }
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        return json.toString();
    }


    /**
     * Joins package name, hash code and the FWLUtil.getApkMetaInfMd5() value with && separators,
     * e.g. pkg&&hash&&digest. A null part is appended as the text null.
     */
    private static String getMyMd5() {

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(InstanceCore.getConfig().getPackagename()).append("&&").append(InstanceCore.getConfig().getHashcode()).append("&&").append(FWLUtil.getApkMetaInfMd5());
        return stringBuffer.toString();
    }


    /**
     * Uses the first 15 characters of oid, or all of it if shorter. When oid is empty it takes the
     * same cut of token, and when both are empty it uses "0". For example, a 20-digit oid gives
     * its first 15 digits, and an empty oid with token "abc" gives "abc". The chosen value is
     * passed to FWLUtil.getFile.
     */
    private static String getMyFile(String oid, String token) {

        String moid = "0";
        if (!TextUtils.isEmpty(oid)) {
            if (oid.length() >= 15) {
                moid = oid.substring(0, 15);
            } else {
                moid = oid;
            }
        } else {
            if (!TextUtils.isEmpty(token)) {
                if (token.length() >= 15) {
                    moid = token.substring(0, 15);
                } else {
                    moid = token;
                }
            }
        }
        return FWLUtil.getFile(moid);
    }

    /**
     * Like the Bundle form of getCommonResult, plus func_code. data is a nested object, and a null
     * bundle yields "data":{}.
     */
    public static String getPFVoiceResult(int collback_type, String collback_msg, int func_code,
                                          Bundle bundle) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("state_code", collback_type);
            json.put("func_code", func_code);
            json.put("message", collback_msg);
            JSONObject sub_json = new JSONObject();
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    sub_json.put(key, bundle.get(key));
                }
            }
            json.put("data", sub_json);
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        return json.toString();
    }
}
