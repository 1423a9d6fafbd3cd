/*
 * Looks up configuration values by key, trying the preference store first. A properties file in
 * the app's assets is read only when that lookup or its cast throws. getString and getInteger take
 * the asset file name, while getCommPro always reads common.properties.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.content.Context;
import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil {
    public static String getString(Context context, String name, String key) {
        String penValue = null;
        try {
            // Whatever the lookup returns, even null, is returned without reading the assets; only
            // an exception triggers the fallback.
            penValue = (String) PlatformPropertySP.GetValueFormSP(context, key, null);
        } catch (Exception e) {
            Properties pro = new Properties();
            InputStream is = null;
            try {
                is = context.getAssets().open(name);
                if (is == null) {
                    return null;
                }
                pro.load(is);
                String value = pro.getProperty(key);
                is.close();
                if (!TextUtils.isEmpty(value)) {
                    penValue = value;
                }
            } catch (Exception exception) {
            }
        }
        return penValue;
    }

    public static int getInteger(Context context, String name, String key) {
        int penValue = 0;
        try {
            // Casting the Object result to int unboxes it. A null result therefore throws
            // NullPointerException, and a String result throws ClassCastException; both send the
            // lookup to the asset file.
            penValue= (int) PlatformPropertySP.GetValueFormSP(context, key, null);
        } catch (Exception e) {
            Properties pro = new Properties();
            InputStream is = null;
            try {
                is = context.getAssets().open(name);
                if (is != null) {
                    pro.load(is);
                    String value = pro.getProperty(key);
                    is.close();
                    if (!TextUtils.isEmpty(value)) {
                        // A non-numeric value such as "abc" throws NumberFormatException, which is
                        // caught, so the method returns 0.
                        penValue = Integer.valueOf(value);
                    }
                }
            } catch (Exception exception) {
            }
        }
        return penValue;
    }

    // 优先读取缓存,然后读取asset文件夹里的common.properties
    public static String getCommPro(Context context, String key) {
        // If the lookup throws and the file lacks the key or can't be read, the result stays "",
        // where getString would return null.
        String penValue = "";
        try {
            penValue = (String)PlatformPropertySP.GetValueFormSP(context, key, null);
        } catch (Exception e) {
            Properties pro = new Properties();
            InputStream is = null;
            try {
                is = context.getAssets().open("common.properties");
                if (is == null) {
                    return null;
                }
                pro.load(is);
                String value = pro.getProperty(key);
                is.close();
                if (!TextUtils.isEmpty(value)) {
                    penValue = value;
                }
            } catch (Exception exception) {
            }
        }
        return penValue;

    }
}
