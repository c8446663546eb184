/*
 * Stores, reads and removes string values by key in one private SharedPreferences file; every call
 * opens the file through the context, so the class keeps no state of its own.
 */
package com.pelvenor.globle;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's one SharedPreferences file (Consts.PREFERENCES_FILE).
 */
public class Preferences {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(Consts.PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    public static void setPreference(Context context, String key, String value) {
        // apply() updates the in-memory values at once, so an immediate getPreference sees the new
        // value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getPreference(Context context, String key) {
        // A missing key gives "" rather than null, so an unset key and a stored empty string read
        // the same.
        return getPreferences(context).getString(key, "");
    }

    public static void removePreference(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}
