/*
 * Stores the chosen SDK language tag in shared preferences and applies it to the default Locale
 * and the resource configuration. SysToSdkLangue turns system locale strings into SDK tags such as
 * "zh-hans" or "en", and SdkToSysLangue turns those tags back into a Locale. On first run,
 * initLangue seeds the preference from a PD_DOMAIN_AREA property or the system language.
 * setSDKLangue stores a new tag, applies it via UpdateLangue and reports through
 * PlatformCallbackHandle. PD_SDK_DEFALUT_LANGUAGE and PD_SDK_DEFALUT_COUNTRY are mutable statics
 * that mirror the last value read or written and are shared by all callers.
 */
package com.obvanix.sdk.channel.platform.tools.LangueUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;

import java.util.Locale;

/**
 * 功能: 使用Locale实现多语言支持
 */
public class LangueManager {
    //SharePreference存取语言
    public static String PD_LANGUE_TYPE_KEY = "pd_langue_type";
    /**
     * Preference key written and read only by setCountrySP and getCountrySP.
     */
    public static String PD_COUNTRY_TYPE_KEY = "pd_country_type";

    //枚举语言类型
    public static String ZH_TYPE_KEY = "zh";
    public static String DEFAULT_TYPE_KEY = "en";
    public static String CN_KEY = "CN";
    public static String TW_KEY = "TW";
    public static String HANT_KEY = "hant";
    public static String HANS_KEY = "hans";
    /**
     * SdkToSysLangue maps "zh-hans" to SIMPLIFIED_CHINESE and "zh-hant" to TRADITIONAL_CHINESE.
     */
    public static String PD_SDK_ZH_HANS_KEY = "zh-hans";
    public static String PD_SDK_ZH_HANT_KEY = "zh-hant";
    /**
     * Rewritten on every getLangueSP or setLangueSP call, and the country on every getSysCountry
     * call.
     */
    public static String PD_SDK_DEFALUT_LANGUAGE = "";
    public static String PD_SDK_DEFALUT_COUNTRY = "";

    /**
     * Locale未带国家时补上系统默认国家
     */
    public static Locale checkCountry(Context context, Locale locale) {
        Locale temp_local = null;
        try {
            // Example: Locale("ja") with default country JP becomes ja_JP; a locale that already
            // has a country is returned as is. A null locale throws inside the try, and the catch
            // returns null.
            if (TextUtils.isEmpty(locale.getCountry())) {
                temp_local = new Locale(locale.getLanguage(), Locale.getDefault().getCountry());
            } else {
                temp_local = locale;
            }
        } catch (Exception e) {
            temp_local = locale;
        }
        return temp_local;
    }

    /**
     * 设置语言类型
     */
    public static void setSDKLangue(Activity context, String tag) {
        Log.e("platform","setSDKLangue:" + tag);
        // The preference must be written before UpdateLangue, which reads it back. The SUCCESS
        // callback is sent even when the tag fails to convert, after SdkToSysLangue has already
        // sent FAILED.
        setLangueSP(context, tag);//设置缓存
        UpdateLangue(context);
        PlatformCallbackHandle.callBackChangeLangue(Result.SUCCESS, "切换语言成功");
    }

    /**
     * 获取当前的设置的Local
     *
     * @return null 表示用户未选择语言
     */
    public static Locale getSDKLocale(Context context) {
        String SdkLangue = getLangueSP(context);
        Log.e("platform","getSDKLocale获取的语言为:" + SdkLangue);
        PlatformLog.d("获取的语言为 ：" + SdkLangue);
        // An empty stored tag means no choice yet, so null makes UpdateLangue leave resources
        // unchanged.
        if (TextUtils.isEmpty(SdkLangue)) {
            PlatformLog.d("还未设置语言");
            return null;
        } else {
            return LangueManager.SdkToSysLangue(SdkLangue, context);
        }
    }

    /**
     * 初始化sdk语言类型
     * 未设置过语言时，jp/kr/tw区域使用对应语言，其它区域使用系统语言
     */
    public static void initLangue(Activity activity) {
        // Called only for its side effect of caching the system country in PD_SDK_DEFALUT_COUNTRY.
        getSysCountry(activity);
        String langue = getLangueSP(activity);
        Log.e("platform","initLangue() langue:" + langue);
        if (TextUtils.isEmpty(langue)) {
            // An area of jp, kr or tw, in any case, forces ja, ko or zh-hant regardless of the
            // system language.
            String doMainArea = PropertiesUtil.getString(activity, "common.properties", "PD_DOMAIN_AREA");

            // Computed before the area check but stored only in the non-area branch.
            langue = getSystermLangue(activity);
            Log.e("platform","initLangue() langue1:" + langue);
            if(!TextUtils.isEmpty(doMainArea) && (doMainArea.equalsIgnoreCase("jp") || doMainArea.equalsIgnoreCase("kr") || doMainArea.equalsIgnoreCase("tw")))
            {
                Log.e("platform","initLangue() doMainArea is jp or kr");
                if(doMainArea.equalsIgnoreCase("jp"))
                {
                    setLangueSP(activity,"ja");
                }else if(doMainArea.equalsIgnoreCase("kr"))
                {
                    setLangueSP(activity,"ko");
                }else if(doMainArea.equalsIgnoreCase("tw"))
                {
                    setLangueSP(activity,"zh-hant");
                }

                // Only the area branch applies the language at once; the other branch stores the
                // tag without calling UpdateLangue.
                UpdateLangue(activity);
            }else
            {
                Log.e("platform","initLangue() doMainArea is not jp or kr");
                setLangueSP(activity,langue);
            }

        } else {
            // Converted here only to skip UpdateLangue when the stored tag cannot convert;
            // UpdateLangue converts it again.
            Locale sdk_locale = LangueManager.SdkToSysLangue(langue, activity);
            if(sdk_locale != null)
            {
                UpdateLangue(activity);
            }
        }
    }

    /**
     * 将sdk设置的语言应用到资源配置，未设置语言时不作修改
     */
    public static Context UpdateLangue(Context context) {
        Locale mLocale = getSDKLocale(context);
        if(mLocale != null)
        {
            // Changes the process-wide default before touching resources.
            Locale.setDefault(mLocale);
            Log.e("platform","UpdateLangue()===" + mLocale.getCountry() + "," + mLocale.getLanguage());
            Resources resources = context.getResources();
            Configuration configuration = new Configuration(resources.getConfiguration());
            DisplayMetrics dm = resources.getDisplayMetrics();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(mLocale);
                // The returned context carries the new configuration, and updateConfiguration also
                // changes the existing resources, so callers that ignore the return value still
                // see the new locale.
                context = context.createConfigurationContext(configuration);
                resources.updateConfiguration(configuration, dm);
            } else {
                configuration.locale = mLocale;
                resources.updateConfiguration(configuration, dm);
            }
        }
        return context;
    }

    /**
     * 获取当前系统的语言，并转化为sdk的语言类型
     */
    public static String getSystermLangue(Context context) {
        Locale mLocale = Locale.getDefault();
        String SysLangue;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // toLanguageTag gives "zh-CN" while toString gives "zh_CN"; SysToSdkLangue accepts
            // both separators.
            SysLangue = mLocale.toLanguageTag();
        } else {
            SysLangue = mLocale.toString();
        }
        PlatformLog.d("获取当前的系统语言为：" + SysLangue);
        Log.e("platform","getSystermLangue()获取当前的系统语言为：" + SysLangue);
        String SdkLangue = SysToSdkLangue(SysLangue);
        PlatformLog.d("转化后的当前的系统语言为：" + SdkLangue);
        return SdkLangue;
    }

    /**
     * 从SharedPreferences获取语言，如果不存在，则使用系统语言
     */
    public static String getSDKLangue(Activity context) {
        String SdkLangue;
        Locale mLocale = Locale.getDefault();
        // Falls back to the converted system language but does not store it, so the preference
        // stays empty.
        SdkLangue = getLangueSP(context);
        if (TextUtils.isEmpty(SdkLangue)) {
            PlatformLog.d("从sp里面获取当前语言为空，使用默认系统语言");
            String SysLangue;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SysLangue = mLocale.toLanguageTag();
            } else {
                SysLangue = mLocale.toString();
            }
            SdkLangue = SysToSdkLangue(SysLangue);
        }

        PlatformLog.d("getSDKLangue()当前sdk的语言为：" + SdkLangue);
        return SdkLangue;
    }

    /**
     * 获取当前的系统国家
     */
    public static String getSysCountry(Activity context) {
        Locale mLocale = Locale.getDefault();
        String country = mLocale.getCountry();
        PD_SDK_DEFALUT_COUNTRY = country;
        PlatformLog.d("获取当前的系统国家为：" + country);
        return country;
    }

    //判断当前系统国家是否为欧盟国家
    public static Boolean isEuCountry(Activity activity) {
        Boolean isEu = false;
        Locale mLocale = Locale.getDefault();
        String country = mLocale.getCountry();
        PlatformLog.d("获取当前的系统国家为：" + country);

        // The loop keeps going after a match; the result is true if any list entry equals the
        // country, ignoring case.
        for (String area : LangueContants.EU_COUNTRY_LIST) {
            if (area.equalsIgnoreCase(country)) {
                isEu = true;
            }
        }

        return isEu;
    }

    /**
     * 将系统语言转化为sdk支持的类型
     */
    public static String SysToSdkLangue(String SysLangue) {
        String SdkLangue = "";
        // Examples: "zh-CN" becomes "zh-hans", "zh_TW" becomes "zh-hant", "zh-Hant-HK" splits to
        // [zh, hant, hk] and becomes "zh-hant", "zh-HK" stays "zh-hk", "en-US" becomes "en", and
        // "fr" stays "fr".
        SysLangue = SysLangue.toLowerCase();
        PlatformLog.d("获取的语言为：" + SysLangue);
        try {
            if (SysLangue.matches("^.*(_|-).*")) {
                // split drops trailing empty parts, so "en-" gives one part and the method returns
                // "".
                String langueBuff[] = SysLangue.split("(-|_)");
                if (langueBuff.length >= 2) {
                    if (langueBuff[0].equalsIgnoreCase(ZH_TYPE_KEY)) {
                        if (langueBuff[1].equalsIgnoreCase(CN_KEY)) {
                            SdkLangue = PD_SDK_ZH_HANS_KEY;
                        } else if (langueBuff[1].equalsIgnoreCase(TW_KEY)) {
                            SdkLangue = PD_SDK_ZH_HANT_KEY;
                        } else {//其它中文地区保留原地区
                            SdkLangue = langueBuff[0] + "-" + langueBuff[1];
                        }
                    } else {
                        SdkLangue = langueBuff[0];
                    }
                } else {
                    PlatformLog.e("转化当前系统语言失败SysLangue[" + SysLangue + "]");
                    return "";
                }
            } else {
                SdkLangue = SysLangue;
            }
            PlatformLog.e("SysToSdkLangue finish ：" + SdkLangue);
        } catch (Exception e) {
            e.printStackTrace();
            SdkLangue = "";
            PlatformLog.e("SysToSdkLangue finish error");
        }
        return SdkLangue;
    }

    /**
     * 将sdk语言类型转化为系统的Locale，转化失败返回null
     */
    public static Locale SdkToSysLangue(String SdkLangue, Context context) {

        Locale mLocale = null;
        String buff[] = null;
        try {
            // Examples: "zh-hk" falls back to SIMPLIFIED_CHINESE, "pt-br" becomes
            // Locale("pt","br"), and "ja" becomes Locale("ja") before checkCountry adds the
            // default country. Three or more parts send a FAILED callback and return null.
            if (SdkLangue.contains("-")) {
                buff = SdkLangue.split("-");
                if (buff.length >= 1 && buff.length < 3) {
                    if (buff[0].equalsIgnoreCase(ZH_TYPE_KEY)) {
                        if (buff[1].equalsIgnoreCase(HANS_KEY)) {
                            mLocale = Locale.SIMPLIFIED_CHINESE;
                        } else if (buff[1].equalsIgnoreCase(HANT_KEY)) {
                            mLocale = Locale.TRADITIONAL_CHINESE;
                        } else {
                            mLocale = Locale.SIMPLIFIED_CHINESE;
                        }
                    }else {
                        mLocale = new Locale(buff[0], buff[1]);
                    }
                } else {
                    PlatformLog.d("转换语言出错");
                    PlatformCallbackHandle.callBackChangeLangue(Result.FAILED, "转换语言失败");
                    return mLocale;
                }

            } else {
                // A null tag throws at contains; the catch sends FAILED and returns null.
                mLocale = new Locale(SdkLangue);
            }
        } catch (Exception e) {
            e.printStackTrace();
            PlatformLog.e("无法转成当前设置的语言");
            PlatformCallbackHandle.callBackChangeLangue(Result.FAILED, "转换语言失败");
            return mLocale;
        }
        // Only successful conversions reach this step; the Chinese constants already carry a
        // country and pass through unchanged.
        mLocale = checkCountry(context,mLocale);
        return mLocale;
    }

    /**
     * 设置当前的语言类型
     */
    private static void setLangueSP(Activity context, String tag) {
        PlatformPropertySP.SetValueFormSP(context, PD_LANGUE_TYPE_KEY, tag);
        // Keeps the static mirror in step with the preference just written.
        PD_SDK_DEFALUT_LANGUAGE = tag;
    }

    /**
     * 获取当前的语言类型
     */
    private static String getLangueSP(Context context) {
        String lang = "";
        try {
            // Any exception, such as a non-String stored value failing the cast, leaves "" and so
            // reads as unset.
            lang = (String) PlatformPropertySP.GetValueFormSP(context, PD_LANGUE_TYPE_KEY, "");
        }catch (Exception e)
        {

        }
        PD_SDK_DEFALUT_LANGUAGE = lang;
        return lang;
    }

    /**
     * 设置当前的国家
     */
    private static void setCountrySP(Activity context, String tag) {
        PlatformPropertySP.SetValueFormSP(context, PD_COUNTRY_TYPE_KEY, tag);
    }

    /**
     * 获取当前的国家
     */
    private static String getCountrySP(Activity context) {
        String lang = "";
        try {
            // Same empty-on-failure rule as getLangueSP, but the static mirrors are left
            // untouched.
            lang = (String) PlatformPropertySP.GetValueFormSP(context, PD_COUNTRY_TYPE_KEY, "");
        }catch (Exception e)
        {

        }

        return lang;
    }


}
