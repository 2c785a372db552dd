/*
 * Looks up Android resource ids by name in the calling app's own package; each typed getter only
 * supplies its resource type name ("drawable", "id", "layout", "string", "xml") to
 * getResIdentifier.
 */
package com.welrevio.client.api.utils;

import android.content.Context;

public class RUtil {

	public static int getDrawable(Context context, String name) {
		return getResIdentifier(context, name, "drawable");
	}

	public static int getId(Context context, String name) {
		return getResIdentifier(context, name, "id");
	}

	public static int getLayout(Context context, String name) {
		return getResIdentifier(context, name, "layout");
	}

	public static int getResIdentifier(Context context, String name, String type) {
		// getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
		// rather than an exception for an unknown name.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getString(Context context, String name) {
		return getResIdentifier(context, name, "string");
	}

	public static int getXml(Context context, String name) {
		return getResIdentifier(context, name, "xml");
	}
}
