/*
 * Reads one named int or string from a JSONObject, returning 0 or null when the key is absent or
 * holds JSON null; a value that cannot convert, such as "abc" for getInt, is logged and also
 * yields 0 or null.
 */
package com.welrevio.client.api.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

	public static int getInt(JSONObject jsonObject, String name) {
		int result = 0;
		try {
			if (jsonObject.has(name) && !jsonObject.isNull(name)) {
				result = jsonObject.getInt(name);
			}
		} catch (JSONException e) {
			SGLog.e("parse json failed", e);
		}
		return result;
	}

	public static String getString(JSONObject jsonObject, String name) {
		String result = null;
		try {
			if (jsonObject.has(name) && !jsonObject.isNull(name)) {
				result = jsonObject.getString(name);
			}
		} catch (JSONException e) {
			SGLog.e("parse json failed", e);
		}
		return result;
	}
}
