/*
 * Persists small string flags in private SharedPreferences files. The active flag, operators and
 * directory-creation status share "mbi_sp", the Google id has its own "google_id" file, and a
 * language value is read from "PlatformProperty". saveSP writes a map of typed values with a
 * synchronous commit, and getSP returns every entry in a file. Each getter turns a missing or
 * empty value into "", except getLanguefromSPConvertArea, which maps the language to a domain area
 * and defaults to "us".
 */
package com.obvanix.sdk.mbi.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SPUtils {

    /**
     * Values of any other type, including null and Double, are skipped; commit writes before
     * returning and reports success.
     */
    private static boolean saveSP(Context context, String fileName, Map<String, Object> dataMap) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only the keys in dataMap are put, so other keys already stored in the same file keep
        // their values.
        for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
            Object obj = entry.getValue();
            if (obj instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) obj);
            } else if (obj instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) obj);
            } else if (obj instanceof Long) {
                editor.putLong(entry.getKey(), (Long) obj);
            } else if (obj instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) obj);
            } else if (obj instanceof String) {
                editor.putString(entry.getKey(), (String) obj);
            }
        }
        return editor.commit();
    }

    private static Map<String, Object> getSP(Context context, String fileName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // getAll yields every entry in the file; the unchecked cast keeps the declared value
        // types.
        Map<String, Object> data = (Map<String, Object>) sharedPreferences.getAll();
        return data;
    }


    /**
     * 初始化SP存储活跃用户标志
     *
     * @param context
     */
    public static void setActiveSP(Context context, String str) {
        Map<String, Object> dataMap = new HashMap<>();
        // Shares "mbi_sp" with the operators and create_dir keys without overwriting them.
        dataMap.put("active", str);
        saveSP(context, "mbi_sp", dataMap);
    }

    /**
     * 读取SP中的初始化记录
     *
     * @param context
     * @return 记录内容, 不存在时返回空字符串
     */
    public static String getActiveSP(Context context) {
        // A key that was never set, or was saved as "", comes back as "".
        Map<String, Object> dataMap = getSP(context, "mbi_sp");
        String res = null;
        if (dataMap != null) {
            if (dataMap.get("active") != null) {
                res = (String) dataMap.get("active");
                if (!TextUtils.isEmpty(res)) {
                    return res;
                }
            }
        }
        return "";
    }

    /**
     * 初始化SP存储google id
     *
     * @param context
     */
    public static void setGoogleIDSP(Context context, String str) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("google_id", str);
        // Written to its own file, named the same as the key, separate from "mbi_sp".
        saveSP(context, "google_id", dataMap);
    }

    /**
     * 读取SP中是否存在google id
     *
     * @param context
     * @return
     */
    public static String getGoogleIDSP(Context context) {
        Map<String, Object> dataMap = getSP(context, "google_id");
        String res = null;
        if (dataMap != null) {
            if (dataMap.get("google_id") != null) {
                res = (String) dataMap.get("google_id");
                if (!TextUtils.isEmpty(res)) {
                    return res;
                }
            }
        }
        return "";
    }


    /**
     * 初始化SP存储运营商记录
     *
     * @param context
     */
    public static void setOpSP(Context context, String str) {
        Map<String, Object> dataMap = new HashMap<>();
        // Stored under "operators" in "mbi_sp"; getOpSP reads it back.
        dataMap.put("operators", str);
        saveSP(context, "mbi_sp", dataMap);
    }

    /**
     * 读取SP中是否存在运营商记录
     *
     * @param context
     * @return
     */
    public static String getOpSP(Context context) {
        // Returns "" unless a non-empty operators value was saved.
        Map<String, Object> dataMap = getSP(context, "mbi_sp");
        String res = null;
        if (dataMap != null) {
            if (dataMap.get("operators") != null) {
                res = (String) dataMap.get("operators");
                if (!TextUtils.isEmpty(res)) {
                    return res;
                }
            }
        }
        return "";
    }


    /**
     * 初始化SP存储文件目录创建状态
     *
     * @param context
     */
    public static void setCreateDirSP(Context context, String str) {
        Map<String, Object> dataMap = new HashMap<>();
        // FileUtils.createMemory saves "succeed" under this key after its directory attempt.
        dataMap.put("create_dir", str);
        saveSP(context, "mbi_sp", dataMap);
    }

    /**
     * 读取SP中的文件目录创建状态
     *
     * @param context
     * @return
     */
    public static String getCreateDirSP(Context context) {
        // Returns "" when no status was recorded, so a non-empty result means a status has been
        // saved.
        Map<String, Object> dataMap = getSP(context, "mbi_sp");
        String res = null;
        if (dataMap != null) {
            if (dataMap.get("create_dir") != null) {
                res = (String) dataMap.get("create_dir");
                if (!TextUtils.isEmpty(res)) {
                    return res;
                }
            }
        }
        return "";
    }


    /**
     * 从SP中读取语言,对应到默认地区
     *
     * @param context
     * @return
     */
    public static String getLanguefromSPConvertArea(Context context) {
        Map<String, Object> dataMap = getSP(context, "PlatformProperty");
        String res = null;
        // "us" is returned when the file has no non-empty pd_langue_type.
        String ConvertArea = "us";
        if (dataMap != null) {
            if (dataMap.get("pd_langue_type") != null) {
                res = (String) dataMap.get("pd_langue_type");
                if (!TextUtils.isEmpty(res)) {
                    ConvertArea = langConvertDomainArea(res);
                }
            }
        }
        return ConvertArea;
    }

    //语言转换成地区
    private static String langConvertDomainArea(String lang) {
        // Matching ignores case: in, id, th, vi and zh-hans map to "as", zh-hant to "tw", ko to
        // "kr" and ja to "jp". Any other value falls back to "us", e.g. "en", and "ZH-Hant" gives
        // "tw".
        String domainArea = "us";
        if (!TextUtils.isEmpty(lang)) {
            if (lang.equalsIgnoreCase("in") || lang.equalsIgnoreCase("id") || lang.equalsIgnoreCase("th") || lang.equalsIgnoreCase("vi") || lang.equalsIgnoreCase("zh-hans")) {
                domainArea = "as";
            } else if (lang.equalsIgnoreCase("zh-hant")) {
                domainArea = "tw";
            } else if (lang.equalsIgnoreCase("ko")) {
                domainArea = "kr";
            } else if (lang.equalsIgnoreCase("ja")) {
                domainArea = "jp";
            }
        }
        return domainArea;
    }

}
