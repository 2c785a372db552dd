/*
 * Sends every SDK message to Android's Log under the one tag, at debug, info, warning or error
 * level. The error form that takes a Throwable also logs its stack trace.
 */
package com.welrevio.client.api.utils;

import android.util.Log;

/**
 * The SDK's log, written under one tag.
 */
public class SGLog {
    private static final String TAG = "WELREVIO";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
