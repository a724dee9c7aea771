/*
 * Reads and writes int values in one private preferences file, fetched again on each call.
 */
package com.fenvero.ahakids.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's SharedPreferences. A missing key reads as 0.
 */
public class StorageManager {

    private static final String PREFERENCES_NAME = "ahakids";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String key, int value) {
        // apply() saves to disk in the background, while getInt sees the new value at once.
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }
}
