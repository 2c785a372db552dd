/*
 * Static wrappers over SharedPreferences files opened by name, storing every value as a string.
 * Ints are read back by parsing that string, so numbers saved with saveByPref round-trip through
 * getIntByPref. Writes use commit, which blocks until the data is written.
 */
package com.welrevio.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SGPreference {
    private static final String TAG = "SGHwSDK.Pref";

    public static void clearFileByPref(Context context, String prefName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName, 0);
        logDbg("clearPrefs sharedpref");
        sharedPreferences.edit().clear().commit();
    }

    /**
     * The default is passed as its string form, so a missing key returns defaultValue. A
     * non-numeric stored value such as "abc" also falls back to it.
     */
    public static int getIntByPref(Context context, String key, int defaultValue, String prefName) {
        String value = null;
        try {
            value = getStrByPref(context, key, defaultValue + "", prefName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (value == null || value.length() <= 0) ? defaultValue : SGHwUtil.getIntFromString(value, defaultValue);
    }

    public static Map<String, ?> getMapByPref(Context context, String prefName) {
        return context.getSharedPreferences(prefName, 0).getAll();
    }

    /**
     * A context that UiUtil.isContextNull rejects returns the default without touching storage.
     * The value is read twice, once only for the log line.
     */
    public static String getStrByPref(Context context, String key, String defaultValue, String prefName) {
        if (UiUtil.isContextNull(context)) {
            return defaultValue;
        }
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(prefName, 0);
        logDbg("getPref: " + key + ":" + sharedPreferences.getString(key, defaultValue));
        return sharedPreferences.getString(key, defaultValue);
    }

    private static void logDbg(String message) {
        SGHwUtil.log(TAG, message);
    }

    public static void removeKeyByPref(Context context, String prefName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName, 0);
        logDbg("removePrefs sharedpref");
        sharedPreferences.edit().remove(key).commit();
    }

    /**
     * Any exception, such as one from a null context, is printed and swallowed, so a failed save
     * is silent.
     */
    public static void saveByPref(Context context, String key, String value, String prefName) {
        try {
            context.getApplicationContext().getSharedPreferences(prefName, 0).edit().putString(key, value).commit();
            SGHwUtil.log(TAG, "savePref: " + key + ":" + value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
