package com.lantetia.wheelsurf.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's string settings: allData holds the subject list as JSON, isOpenSound "0" or "1"
 * (empty means on).
 */
public class PreferencesUtils {
    public static final String allData = "allData";
    public static final String isOpenSound = "isOpenSound";
    private static final String NAME = "wheelsurf";

    private static SharedPreferences preferences(Context context) {
        // All keys share one private file named by NAME; changing it leaves earlier data unread.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background, but an immediate getString already sees the
        // new value.
        preferences(context).edit().putString(key, value).apply();
    }
}
