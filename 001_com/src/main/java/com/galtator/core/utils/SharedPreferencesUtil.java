package com.galtator.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file, shared between processes.
 */
public class SharedPreferencesUtil {
    public final SharedPreferences preferences;

    public SharedPreferencesUtil(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    public void clear() {
        preferences.edit().clear().commit();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public void putLongValue(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }
}
