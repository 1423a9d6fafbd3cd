/*
 * Wraps the "PlatformProperty" preferences file in a lazily created singleton reached through
 * static helpers. Each helper creates the instance from the given context on first use and ignores
 * the context after that. getInstance alone never creates it, so it returns null, after logging an
 * error, until a helper has run.
 */
package com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils;

import android.content.Context;

import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.Base.BasePreference;

public class PlatformPropertySP extends BasePreference {

    private static final String PropertyFileName = "PlatformProperty";
    private static PlatformPropertySP preferenceUtils;


    private PlatformPropertySP(Context context) {
        super(context, PropertyFileName);
    }


    public static synchronized PlatformPropertySP getInstance() {
        if (preferenceUtils == null) {
            PlatformLog.e("PlatformPropertySP  need init ,please check");
        }

        return preferenceUtils;
    }


    public static synchronized Boolean HasKeyFormSP(Context context, String KeyName) {
        if (preferenceUtils == null) {
            preferenceUtils = new PlatformPropertySP(context);
        }
        return getInstance().contains(KeyName) ? Boolean.valueOf(true) : Boolean.valueOf(false);
    }

    public static synchronized Object GetValueFormSP(Context context, String KeyName, Object defaultvalue) {
        if (preferenceUtils == null) {
            preferenceUtils = new PlatformPropertySP(context);
        }

        // A missing key throws UnsupportedOperationException rather than returning the default, so
        // callers should check HasKeyFormSP first. The default value is only passed on to
        // BasePreference.get for keys that exist.
        if (!getInstance().contains(KeyName)) {
            throw new UnsupportedOperationException("can find " + KeyName + " in SP!");
        }

        Object object = getInstance().get(KeyName, defaultvalue);
        return object;
    }

    public static synchronized void SetValueFormSP(Context context, String KeyName, Object setValue) {
        if (preferenceUtils == null) {
            preferenceUtils = new PlatformPropertySP(context);
        }
        getInstance().put(KeyName, setValue);
    }

}
