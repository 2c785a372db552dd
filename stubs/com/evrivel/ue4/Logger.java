/*
 * Debug lines reach Android's log.
 */
package com.evrivel.ue4;

/**
 * Stand-in for the engine's Java logger: writes to the Android log under its tag.
 */
public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        android.util.Log.d(tag, message);
    }
}
