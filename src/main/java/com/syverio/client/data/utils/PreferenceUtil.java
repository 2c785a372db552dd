/*
 * Reads and writes single string values in an app-private SharedPreferences file named by item.
 */
package com.syverio.client.data.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferenceUtil {

	private PreferenceUtil() {
	}

	public static String getStringFromPreference(Context context, String item, String key) {
		SharedPreferences share = context.getSharedPreferences(item, Context.MODE_PRIVATE);
		// Returns null when the key was never written.
		return share.getString(key, null);
	}

	public static void writeStringToPreference(Context context, String item, String key, String value) {
		// A null value is stored as "", so a later read returns "" rather than null.
		String text = value == null ? "" : value;

		SharedPreferences share = context.getSharedPreferences(item, Context.MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putString(key, text);
		// commit writes synchronously before returning.
		editor.commit();
	}
}
