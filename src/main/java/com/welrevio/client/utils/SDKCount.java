/*
 * Stores SDK event data in private SharedPreferences files. Re-upload events are kept as string
 * sets under event keys in one file, which the package-private methods read, replace and clear.
 * Counts live in a second file and can be read as a whole map or cleared. The remaining file-name
 * constants are package-visible for other classes in this package.
 */
package com.welrevio.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SDKCount {

    private static final String EG_SDK_REUP_FILE = "eg_event_reup";  // 事件上报

    private static final String EG_SDK_COUNT_FILE = "eg_sdk_event_count";

    private static final String EVENT_GENE_ID = "android_gene_id";

    static final String EG_AF_EVENT_FILE = "eg_af_reup";

    static final String EG_AF_PUR_EVENT_FILE = "eg_af_pur_reup";


    static Set<String> getReupEvent(Context context, String key) {
        // A key that was never saved gives a new empty set instead of null.
        Set<String> aSet = getSetByPref(context, key, EG_SDK_REUP_FILE);
        return aSet;
    }

    static Map<String, Set<String>> getAllReupEvent(Context context) {
        Map<String, Set<String>> aSet = getSetEvent(context, EG_SDK_REUP_FILE);
        return aSet;
    }


    static void saveReupEvent(Context context, String key, Set<String> set) {
        // Replaces the whole stored set for the key; nothing is merged.
        saveEventSetByPref(context, key, set, EG_SDK_REUP_FILE);
    }

    static void clearEvents(Context context) {
        SGPreference.clearFileByPref(context, EG_SDK_REUP_FILE);
    }

    public static void saveSdkCount(Activity activity, String key) {
    }

    public static void clearCount(Context context) {
        SGPreference.clearFileByPref(context, EG_SDK_COUNT_FILE);
    }

    public static Map<String, Integer> getAllSdkCount(Context context) {
        return (Map<String, Integer>) SGPreference.getMapByPref(context, EG_SDK_COUNT_FILE);
    }

    private static int getSdkCount(Activity activity, String key) {
        return SGPreference.getIntByPref(activity, key, 0, EG_SDK_COUNT_FILE);
    }

    private static void saveIntByPref(Activity activity, String key, int value) {
        SGPreference.saveByPref(activity, key, String.valueOf(value), EG_SDK_COUNT_FILE);
    }

    public static Map<String, Set<String>> getSetEvent(Context context, String key) {
        // The key argument here is a preferences file name, such as the re-upload file used by
        // getAllReupEvent.
        Map<String, Set<String>> value = (Map<String, Set<String>>) SGPreference.getMapByPref(context, key);
        return value;
    }

    @NonNull
    private static Set<String> getSetByPref(Context context, String key, String fileName) {
        SharedPreferences prefs =
                context.getSharedPreferences(fileName,
                        Context.MODE_PRIVATE);
        // Android asks that a set returned by getStringSet not be modified in place, so callers
        // should copy it before changing and saving it.
        return prefs.getStringSet(key, new HashSet<String>());
    }

    public static void saveEventSetByPref(Context context, String key, Set<String> set, String fileName) {

        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // commit writes to disk synchronously on the calling thread before returning.
        editor.putStringSet(key, set).commit();
    }

}
