/*
 * Translates between Android locales and a short SDK language code, and applies the stored code to
 * the app's resources. System locales are read as tags such as "zh-TW" and mapped by
 * SysToSdkLangue to codes like "zh-hant" or "en". SdkToSysLangue maps a stored code back to a
 * Locale, and checkCountry fills in a missing country from the default locale. UpdateLangue reads
 * the code through SPUtils and replaces both the JVM default locale and the resources'
 * configuration. Every later Locale.getDefault() call here, including those in getSystermLangue
 * and getSysCountry, then reports the applied locale rather than the device's.
 */
package com.obvanix.utils.SystemUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.SPUtils;

import java.util.Locale;

public class LangueManager {

    public static String PD_LANGUE_TYPE_KEY = "pd_langue_type";
    public static String PD_COUNTRY_TYPE_KEY = "pd_country_type";
    /**
     * The ZH, CN, TW, HANS and HANT values are compared with equalsIgnoreCase, so the case of the
     * input does not matter.
     */
    public static String ZH_TYPE_KEY = "zh";
    public static String DEFAULT_TYPE_KEY = "en";
    public static String CN_KEY = "CN";
    public static String TW_KEY = "TW";
    public static String HANT_KEY = "hant";
    public static String HANS_KEY = "hans";

    /**
     * These are the two Chinese codes that SysToSdkLangue produces and SdkToSysLangue accepts;
     * most other languages are cut down to their bare language part, as "en-US" becomes "en".
     */
    public static String PD_SDK_ZH_HANS_KEY = "zh-hans";
    public static String PD_SDK_ZH_HANT_KEY = "zh-hant";

    /**
     * Returns a locale without a country with the default locale's country added: "fr" under a
     * default of en_US becomes fr_US. On any exception, including a null locale, the input is
     * returned unchanged.
     */
    public static Locale checkCountry(Context context, Locale locale){
        Locale temp_local;
        try {
            if (TextUtils.isEmpty(locale.getCountry())){
                temp_local = new Locale(locale.getLanguage(),Locale.getDefault().getCountry());
            }else {
                temp_local = locale;
            }
            return temp_local;
        }catch (Exception e){
            temp_local = locale;
            return temp_local;
        }
    }

    /**
     * Returns null when no code has been stored or when the stored code cannot be converted.
     */
    public static Locale getSDKLocale(Context context){
        Locale buff_locale = null;
        String langue = getLangueSP(context);
        PDLog.d("获取的语言为 ：" + langue);
        if (TextUtils.isEmpty(langue)){
            PDLog.d("还未设置语言");
        }else {
            buff_locale = SdkToSysLangue(langue, context);
        }
        return buff_locale;
    }

    /**
     * Applies the stored SDK locale, if there is one, and returns the context to use from then on;
     * with nothing stored it returns the given context untouched. On API 17 and later the result
     * is a new configuration context, so callers must use the returned value. The shared Resources
     * is also updated in place for code that still holds the old context.
     */
    public static Context UpdateLangue(Context context){

        Locale sdk_locale = getSDKLocale(context);

        if (sdk_locale != null){
            Locale.setDefault(sdk_locale);
            Resources resources = context.getResources();
            // Copies the current configuration so that only the locale changes.
            Configuration config = new Configuration(resources.getConfiguration());
            resources.getDisplayMetrics();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLocale(sdk_locale);
                context = context.createConfigurationContext(config);
                resources.updateConfiguration(config, resources.getDisplayMetrics());
            }else {
                config.locale = sdk_locale;
                resources.updateConfiguration(config, resources.getDisplayMetrics());
            }
        }

        return context;
    }

    /**
     * Converts the current default locale to an SDK code. API 21 and later yield hyphen tags
     * ("zh-TW"), older releases give underscore forms ("zh_TW"), and SysToSdkLangue accepts both.
     */
    public static String getSystermLangue(Activity activity){
        Locale locale = Locale.getDefault();
        String langue = null;
        if (Build.VERSION.SDK_INT >= 21){
            langue = locale.toLanguageTag();
        }else {
            langue = locale.toString();
        }
        PDLog.d("获取当前的系统语言为："+langue);
        langue = SysToSdkLangue(langue);
        PDLog.d("转化后的当前的系统语言为："+langue);
        return langue;
    }

    public static String getSDKLangue(Activity activity) {
        Locale locale = Locale.getDefault();
        String langue = getLangueSP(activity);
        // The stored code wins; only when it is empty or null is the default locale converted as
        // in getSystermLangue.
        if (TextUtils.isEmpty(langue)){
            PDLog.d("从sp里面获取当前语言为空，使用默认系统语言");
            if (Build.VERSION.SDK_INT >= 21){
                langue = locale.toLanguageTag();
            }else {
                langue = locale.toString();
            }
            langue = SysToSdkLangue(langue);

        }
        PDLog.d("当前sdk的语言为："+langue);
        return langue;
    }

    public static String getSysCountry(Activity activity){
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        PDLog.d("获取当前的系统国家为："+country);
        return country;
    }

    /**
     * Parses an SDK code into a Locale. "zh-hant" gives TRADITIONAL_CHINESE, "zh-hans" or any
     * other Chinese second part gives SIMPLIFIED_CHINESE, "en-gb" gives new Locale("en","gb"), and
     * "fr" gives a language-only locale that checkCountry then completes. A code with three or
     * more dash parts returns null, as does any exception.
     */
    public static Locale SdkToSysLangue(String SdkLangue ,Context context){
        Locale locale = null;
        try {

            if (SdkLangue.contains("-")){
                String[] buff = SdkLangue.split("-");
                if (buff.length < 1 || buff.length >= 3){
                    PDLog.d("转换语言出错");
                    return locale;
                }else {
                    if (buff[0].equalsIgnoreCase(ZH_TYPE_KEY)){
                        if (buff[1].equalsIgnoreCase(HANS_KEY)){
                            locale = Locale.SIMPLIFIED_CHINESE;
                        }else if (buff[1].equalsIgnoreCase(HANT_KEY)){
                            locale = Locale.TRADITIONAL_CHINESE;
                        }else {
                            locale = Locale.SIMPLIFIED_CHINESE;
                        }
                    }else {
                        locale = new Locale(buff[0], buff[1]);
                    }

                }
            }else {
                locale = new Locale(SdkLangue);
            }


        }catch (Exception e){
            e.printStackTrace();
            PDLog.e("无法转成当前设置的语言");
            return locale;
        }
        locale = checkCountry(context, locale);
        return locale;
    }

    public static String SysToSdkLangue(String SysLangue){
        String langue = SysLangue.toLowerCase();
        PDLog.d("获取的语言为：" + langue);

        try {
            // Only input that contains "_" or "-" is rewritten; a plain "en" passes through in
            // lower case.
            if (langue.matches("^.*(_|-).*")) {
                // Examples: "zh-cn" gives "zh-hans", "zh-tw" gives "zh-hant", "zh-hk" stays
                // "zh-hk" and "en-us" gives "en". For "zh-hans-cn" only the first two parts count,
                // giving "zh-hans".
                String [] langueBuff = langue.split("(-|_)");
                // A trailing separator, as in "en-", splits into a single part and yields an empty
                // string.
                if (langueBuff.length < 2){
                    PDLog.e("转化当前系统语言失败SysLangue["+langue+"]");
                    return "";
                }else {
                    if (langueBuff[0].equalsIgnoreCase(ZH_TYPE_KEY)){
                        if (langueBuff[1].equalsIgnoreCase(CN_KEY)){
                            langue = PD_SDK_ZH_HANS_KEY;
                        }else if(langueBuff[1].equalsIgnoreCase(TW_KEY)){
                            langue = PD_SDK_ZH_HANT_KEY;
                        }else {
                            langue = langueBuff[0]+"-"+langueBuff[1];
                        }
                    }else {
                        langue = langueBuff[0];
                    }
                }
            }

            PDLog.e("SysToSdkLangue finish ："+langue);
        }catch (Exception e){
            e.printStackTrace();
            PDLog.e("SysToSdkLangue finish error");
            return "";
        }
        return langue;
    }

    /**
     * Any exception from SPUtils is swallowed and the empty string is kept, which callers treat as
     * not set.
     */
    private static String getLangueSP(Context ctx){
        String lang = "";
        try {
            lang = SPUtils.getSdkLangue();
        }catch (Exception e){}
        return lang;
    }
    public static void setLangueSP(Context ctx, String langue){
        SPUtils.setSdkLangue(langue);
    }
}
