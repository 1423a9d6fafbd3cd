/*
 * Stores SDK login, user and config strings in Android SharedPreferences files and reads them
 * back. initSPUtils saves one Context in a static field that every other method reads, so it has
 * to run first. Setters build a key-to-value map and pass it to saveSP, which writes typed entries
 * and commits synchronously. Getters load the whole file through getSP and return the String under
 * a key, or an empty string when it is absent or empty. The language value lives in a separate
 * file and is written with apply instead.
 */
package com.obvanix.utils.PDUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obvanix.utils.LogUtils.PDLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SPUtils {
    /**
     * Name of the login file; setLoginInfoSP writes the keys that follow into it.
     */
    public static final String LOGIN_INFO_SP_NAME = "pdsdk_logininfo_sp_file";
    public static final String LOGIN_INFO_SP_TOKEN = "pdsdk_logininfo_token";
    public static final String LOGIN_INFO_SP_ACCOUNT = "pdsdk_logininfo_account";
    public static final String LOGIN_INFO_SP_STATE = "pdsdk_logininfo_state";
    public static final String LOGIN_INFO_SP_USERID = "pdsdk_logininfo_userid";
    public static final String LOGIN_INFO_SP_TYPE = "pdsdk_logininfo_token_type";
    public static final String LOGIN_INFO_SP_ACCOUNTTYPE = "pdsdk_logininfo_accounttype";
    public static final String LOGIN_GUEST_COMFIRMED_SP_STATE = "pdsdk_logininfo_guest_comfirmed_state"; //用户是否已经确定过是游客

    /**
     * User-info file, which also holds the fast-guest flag written by setFastGuestFlag.
     */
    public static final String userinfo_sp_name = "pdsdk_userinfo_sp";
    public static final String SP_TOKEN_NAME = "token";
    public static final String SP_APP_LAUNCH_TYPE = "isFirstLaunch";
    public static final String SP_APP_USERCONFIRM_TYPE = "isConfirmed";
    public static final String SP_ACOOUNT_NAME = "account";
    public static final String SP_NICKNAME = "nickname";
    public static final String SP_APP_FASTGUESTLOGIN_FLAG = "isFastGuest_flag";

    public static final String config_sp_filename = "pdsdk_config_sp";

    /**
     * Set only by initSPUtils and null before that call, so any other method called earlier throws
     * NullPointerException.
     */
    private static Context mContext;

    public static void initSPUtils(Context context) {
        mContext = context;
    }

    /**
     * Adds each entry to one editor and commits once, so all keys land together; commit blocks
     * until the write finishes and returns true on success. Existing keys not in spdata stay
     * untouched. Values that are not Integer, Float, Long, Boolean or String, including null, fall
     * through every branch and are skipped.
     */
    private static boolean saveSP(String spName, Map<String, Object> spdata) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(spName, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Iterator iter = spdata.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object obj = entry.getValue();
            if (obj instanceof Integer) {
                editor.putInt((String) entry.getKey(), (int) entry.getValue());
            } else if (obj instanceof Float) {
                editor.putFloat((String) entry.getKey(), (float) entry.getValue());
            } else if (obj instanceof Long) {
                editor.putLong((String) entry.getKey(), (long) entry.getValue());
            } else if (obj instanceof Boolean) {
                editor.putBoolean((String) entry.getKey(), (boolean) entry.getValue());
            } else if (obj instanceof String) {
                editor.putString((String) entry.getKey(), (String) entry.getValue());
            }
        }
        return editor.commit();
    }

    /**
     * Clears every key in the named file with one synchronous commit and returns its success flag.
     */
    private static boolean removeSPFile(String spName) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(spName, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        return editor.commit();
    }

    private static Map<String, Object> getSP(String spName) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(spName, mContext.MODE_PRIVATE);
        // getAll yields every entry in the file; callers cast a value to String, which throws
        // ClassCastException if that key holds another type.
        Map<String, Object> map = (Map<String, Object>) sharedPreferences.getAll();
        return map;
    }

    /**
     * Writes token, account and nickname to the user-info file in one commit; saveSP skips null
     * arguments, so any older value for that key stays in place.
     */
    public static void setUserInfoSP(String token, String userid, String account, String nickname) {
        Map<String, Object> spdata = new HashMap<String, Object>();
        spdata.put(SP_TOKEN_NAME, token);
        spdata.put(SP_ACOOUNT_NAME, account);
        spdata.put(SP_NICKNAME, nickname);
        saveSP(userinfo_sp_name, spdata);
    }

    public static String getUserInfoSP(String key) {
        String spvalue = "";
        Map<String, Object> spdata = getSP(userinfo_sp_name);

        // A missing key and a stored empty string both reach the log line and yield ""; for
        // example, an unset nickname returns "" and logs "getUserInfoSP Key :nickname error".
        if (spdata != null && spdata.get(key) != null) {
            spvalue = ((String) spdata.get(key));
            if (!TextUtils.isEmpty(spvalue)) {
                return spvalue;
            }
        }
        PDLog.d("getUserInfoSP Key :" + key + " error");

        return "";
    }

    /**
     * Saves all six login fields in one commit; logged goes under the state key and type under the
     * token-type key.
     */
    public static void setLoginInfoSP(String logintoken, String account, String userid, String type, String accounttype, String logged) {
        Map<String, Object> spdata = new HashMap<String, Object>();
        spdata.put(LOGIN_INFO_SP_TOKEN, logintoken);
        spdata.put(LOGIN_INFO_SP_ACCOUNT, account);
        spdata.put(LOGIN_INFO_SP_USERID, userid);
        spdata.put(LOGIN_INFO_SP_TYPE, type);
        spdata.put(LOGIN_INFO_SP_ACCOUNTTYPE, accounttype);
        spdata.put(LOGIN_INFO_SP_STATE, logged);
        saveSP(LOGIN_INFO_SP_NAME, spdata);
    }

    /**
     * Overwrites or adds one login key and keeps the rest of the file, because saveSP never
     * clears.
     */
    public static void updateLoginInfoSP(String name, String value) {
        Map<String, Object> spdata = new HashMap<String, Object>();
        spdata.put(name, value);
        saveSP(LOGIN_INFO_SP_NAME, spdata);
    }

    /**
     * Wipes every login key, so getLoginInfoSP returns "" for each of them afterwards.
     */
    public static void removeLoginInfoSPFile() {
        removeSPFile(LOGIN_INFO_SP_NAME);
    }

    public static String getLoginInfoSP(String key) {
        String spvalue = "";
        Map<String, Object> spdata = getSP(LOGIN_INFO_SP_NAME);
        // Same lookup as getUserInfoSP, run against the login file.
        if (spdata != null && spdata.get(key) != null) {
            spvalue = ((String) spdata.get(key));
            if (!TextUtils.isEmpty(spvalue)) {
                return spvalue;
            }
        }
        PDLog.d("getLoginInfoSP Key :" + key + " error");

        return "";
    }


    /**
     * Key inside the separate PlatformProperty file, not the login or user-info files.
     */
    public static String PD_LANGUE_TYPE_KEY = "pd_langue_type";

    /**
     * SDK多语言
     */
    public static String getSdkLangue() {
        String spName = "PlatformProperty";
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                spName, Context.MODE_PRIVATE);
        // Returns an empty string when no language has been set.
        return sharedPreferences.getString(PD_LANGUE_TYPE_KEY, "");
    }

    @SuppressLint("CommitPrefEdits")
    public static void setSdkLangue(String languetype) {
        String spName = "PlatformProperty";
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                spName, Context.MODE_PRIVATE);
        // apply writes asynchronously and reports no success, unlike the commit used by saveSP; a
        // getSdkLangue call right after still sees the new value in memory.
        sharedPreferences.edit().putString(PD_LANGUE_TYPE_KEY, languetype).apply();
    }



    public static String PD_COUNTRY_TYPE_KEY = "pd_country_type";

    /**
     * 获取config配置SP 值
     */
    public static String getConfigSP(String key) {
        Map<String, Object> spdata = getSP(config_sp_filename);

        String spvalue = "";
        if (spdata != null && spdata.get(key) != null) {
            spvalue = ((String) spdata.get(key));
            if (!TextUtils.isEmpty(spvalue)) {
                return spvalue;
            }
        }
        PDLog.d("getConfigSP Key :" + key + " error");
        return "";
    }

    /**
     * 保存config配置SP 值
     */
    public static void setConfigSP(String key, String value) {
        Map<String, Object> spdata = new HashMap<String, Object>();
        spdata.put(key, value);
        saveSP(config_sp_filename, spdata);
    }

    /**
     * Stored in the user-info file, so getUserInfoSP with SP_APP_FASTGUESTLOGIN_FLAG reads the
     * same value.
     */
    public static void setFastGuestFlag(String fastguest_flag) {
        Map<String, Object> spdata = new HashMap<String, Object>();
        spdata.put(SP_APP_FASTGUESTLOGIN_FLAG, fastguest_flag);
        saveSP(userinfo_sp_name, spdata);
    }

    public static String getFastGuestFlag() {
        String spvalue = "";
        Map<String, Object> spdata = getSP(userinfo_sp_name);

        // Unlike the other getters, a missing or empty flag returns "" without logging.
        if (spdata != null && spdata.get(SP_APP_FASTGUESTLOGIN_FLAG) != null) {
            spvalue = ((String) spdata.get(SP_APP_FASTGUESTLOGIN_FLAG));
            if (!TextUtils.isEmpty(spvalue)) {
                return spvalue;
            }
        }
        return "";
    }

}
