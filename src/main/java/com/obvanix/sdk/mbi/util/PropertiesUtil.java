/*
 * Reads one key from a properties file in the app's assets, loading the file again on every call.
 * A missing file, a read error, a missing key and an empty value all give null, each with a log
 * entry, so callers need only a null check.
 */
package com.obvanix.sdk.mbi.util;

import android.content.Context;
import android.text.TextUtils;

import com.obvanix.sdk.mbi.log.MBILog;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil {
    private static MBILog log = MBILog.getInstance();

    public static String getString(Context context, String filename, String key) {
        Properties pro = new Properties();
        String value = null;
        try {
            InputStream is = context.getAssets().open(filename);
            if (is != null) {
                pro.load(is);
                value = pro.getProperty(key);
                // An empty value is turned into null so callers cannot mistake it for a setting.
                if (TextUtils.isEmpty(value)) {
                    log.e(key + " is null");
                    value = null;
                }
            } else {
                log.e(filename + " is null");
            }
        } catch (Exception e) {
            log.e(e);
        }

        return value;
    }
}
