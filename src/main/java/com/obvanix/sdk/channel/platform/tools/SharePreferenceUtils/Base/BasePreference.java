/*
 * Wraps one private SharedPreferences file. Reads choose a typed getter from the runtime type of
 * the default, and writes choose a typed setter from the runtime type of the value. Anything else
 * is read back untyped or written as its toString text.
 */
package com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.Base;

import android.content.Context;
import android.content.SharedPreferences;

/** One SharedPreferences file, read and written by key with the value's own type. */
public class BasePreference {
    private final SharedPreferences sp;

    public BasePreference(Context context, String fileName) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    /** The stored value; the default's type selects the getter, a null default returns the stored value as it is. */
    public Object get(String key, Object defaultValue) {
        // If the stored value has a different type than the default, the typed SharedPreferences
        // getter throws ClassCastException.
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // Defaults of other types, such as Double or null, fall through to an untyped lookup and
        // return whatever was stored, or the default when the key is absent.
        Object value = sp.getAll().get(key);
        return value == null ? defaultValue : value;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types are written as text; e.g. a Double 1.5 is stored as the string "1.5",
            // and reading it back needs a String default.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes the file in the background, so a
        // following get already sees the value.
        editor.apply();
    }
}
