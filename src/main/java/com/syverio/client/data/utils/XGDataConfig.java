/*
 * Loads key/value settings from an asset properties file into static state. loadFromConfig must
 * run first: it stores the context, reloads the properties, derives the map that getXgConfigs
 * returns, and copies the ad channel id and each key starting with "pxg" into the "syverio"
 * preferences. Later reads come either from the in-memory properties (getValue,
 * getStrategyServerUrl) or from those preferences (getPersistenceConfigs, getXgAdChannelId), and
 * the preference readers need the stored context. Several getters just forward to XGInfo.
 */
package com.syverio.client.data.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Holds the key/value pairs from the assets file sdk_config.properties, plus values persisted in
 * the "syverio" preferences.
 */
public class XGDataConfig {

	private static final String CONFIG_KEY_STRATEGY_SERVER_URL = "DataReportStrategyServerUrl";

	private static final String CONFIG_KEY_XG_APP_ID = "XgAppId";

	private static final String CONFIG_KEY_XG_APP_KEY = "XgAppKey";

	private static final String CONFIG_KEY_XG_AUTH_URL = "XgAuthUrl";

	private static final String CONFIG_KEY_XG_RECHARGE_URL = "XgRechargeUrl";

	private static final String CONFIG_KEY_XG_DATA_URL = "XgDataUrl";

	private static final String CONFIG_KEY_XG_BUILD_NUMBER = "XgBuildNumber";

	private static final String CONFIG_KEY_XG_PLAN_ID = "XgPlanId";

	private static final String CONFIG_KEY_XG_PORTAL_URL = "XgPortalUrl";

	private static final String CONFIG_KEY_XG_ORIENTATITION = "XgOrientation";

	private static final String CONFIG_KEY_XG_AD_CHANNEL_ID = "XgAdChannelId";

	private static final String DEFAULT_STRATEGY_SERVER_URL = "http://sdk.strategy.example/strategy/service/config.do";

	private static final String SDK_CONFIG_FILE = "sdk_config.properties";

	private static Properties sConfigProperties = new Properties();

	/**
	 * Filled by loadFromConfig; null until a load succeeds, and left unchanged when a later load
	 * fails.
	 */
	private static Map<String, String> toSendXgConfigs = null;
	/**
	 * Matched exactly and case-sensitively, while the "xg" prefix test ignores case, so a key such
	 * as "XGAppId" is not excluded.
	 */
	private static List<String> noSendKeys = new ArrayList<String>();
	private static Context context = null;

	static {
		noSendKeys.add(CONFIG_KEY_XG_APP_ID);
		noSendKeys.add(CONFIG_KEY_XG_APP_KEY);
		noSendKeys.add(CONFIG_KEY_XG_AUTH_URL);
		noSendKeys.add(CONFIG_KEY_XG_RECHARGE_URL);
		noSendKeys.add(CONFIG_KEY_XG_DATA_URL);
		noSendKeys.add(CONFIG_KEY_XG_BUILD_NUMBER);
		noSendKeys.add(CONFIG_KEY_XG_PLAN_ID);
		noSendKeys.add(CONFIG_KEY_XG_PORTAL_URL);
		noSendKeys.add(CONFIG_KEY_XG_ORIENTATITION);
		noSendKeys.add(CONFIG_KEY_XG_AD_CHANNEL_ID);
	}

	/**
	 * getCustomCommonAttributes returns this live map, so changes made through it and through
	 * addCommonAttributes are seen by both; putting an existing key replaces its value.
	 */
	private static final Map<String, String> customCommonAttributes = new HashMap<String, String>();

	public static void addCommonAttributes(String key, String value) {
		customCommonAttributes.put(key, value);
	}

	public static Object getAuthToken() {
		return XGInfo.getAuthToken();
	}

	public static CharSequence getChannelId() {
		return XGInfo.getChannelId();
	}

	public static Map<String, String> getCustomCommonAttributes() {
		return customCommonAttributes;
	}

	public static Map<String, String> getPersistenceConfigs() {
		Map<String, String> persistenceConfigs = new HashMap<String, String>();
		// Needs loadFromConfig to have set context first; otherwise this throws
		// NullPointerException.
		SharedPreferences prefs = context.getSharedPreferences("syverio", Context.MODE_PRIVATE);
		Map<String, ?> keysMap = prefs.getAll();
		for (String xgKey : keysMap.keySet()) {
			// The prefix test ignores case, so "PXGFoo" and "pxgFoo" both match; values of any
			// stored type come back in their toString form.
			if (xgKey != null && xgKey.toLowerCase().startsWith("pxg")) {
				Object value = keysMap.get(xgKey);
				if (value != null)
					persistenceConfigs.put(xgKey, value.toString());
			}
		}
		return persistenceConfigs;
	}

	private static synchronized Map<String, String> getPersistenceConfigsFromConfigFile() {
		Map<String, String> persistenceConfigs = new HashMap<String, String>();
		for (Object obj : sConfigProperties.keySet()) {
			String xgKey = obj.toString();
			if (xgKey.toLowerCase().startsWith("pxg")) {
				persistenceConfigs.put(xgKey, getValue(xgKey));
			}
		}
		return persistenceConfigs;
	}

	public static String getStrategyServerUrl() {
		String strategyServerUrl = getValue(CONFIG_KEY_STRATEGY_SERVER_URL);
		// An absent or empty key falls back to the built-in default URL.
		return TextUtils.isEmpty(strategyServerUrl) ? DEFAULT_STRATEGY_SERVER_URL : strategyServerUrl;
	}

	private static synchronized Map<String, String> getToSendXgConfigs() {
		Map<String, String> toSendConfigs = new HashMap<String, String>();
		for (Object obj : sConfigProperties.keySet()) {
			if (obj == null)
				continue;
			String xgKey = obj.toString();
			// Example: "XgFoo" is kept, "XgAppId" is dropped because it is in noSendKeys, and
			// "pxgFoo" is dropped because it starts with "p".
			if (xgKey.toLowerCase().startsWith("xg")) {
				if (!noSendKeys.contains(xgKey))
					toSendConfigs.put(xgKey, getValue(xgKey));
			}
		}
		return toSendConfigs;
	}

	public static synchronized String getValue(String key) {
		if (key == null)
			return null;
		return sConfigProperties.getProperty(key);
	}

	public static String getXGAppId() {
		return XGInfo.getXGAppId();
	}

	public static Object getXGBuildNumber() {
		return XGInfo.getXGBuildNumber();
	}

	public static String getXGDataUrl() {
		return XGInfo.getXGDataUrl();
	}

	public static String getXGVersion() {
		return XGInfo.getXGVersion();
	}

	public static String getXgAdChannelId() {
		SharedPreferences prefs = context.getSharedPreferences("syverio", Context.MODE_PRIVATE);
		// Reads the copy persisted by loadFromConfig, so the last non-empty value survives later
		// loads whose file lacks the key.
		return prefs.getString(CONFIG_KEY_XG_AD_CHANNEL_ID, null);
	}

	public synchronized static Map<String, String> getXgConfigs() {
		return toSendXgConfigs;
	}

	public static void loadFromConfig(Context context) {
		InputStream is = null;
		try {
			XGDataConfig.context = context;
			// Cleared before the file is opened, so a missing or unreadable file leaves no
			// properties rather than stale ones.
			sConfigProperties.clear();
			is = context.getAssets().open(SDK_CONFIG_FILE);
			sConfigProperties.load(is);
			// Both this step and persistenceParams read the freshly loaded properties, so they
			// must follow load.
			toSendXgConfigs = getToSendXgConfigs();
			persistenceParams();
		} catch (Exception e) {
			XGLog.e("failed to load config properties from " + SDK_CONFIG_FILE, e);
		} finally {
			Util.close(is);
		}
	}

	private static void persistenceParam(String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences("syverio", Context.MODE_PRIVATE);
		Object oldValue = prefs.getString(key, null);
		// Writes only when the stored value is absent or differs, which avoids a disk commit on
		// each unchanged load.
		if (oldValue == null || !oldValue.toString().equals(value)) {
			Editor editor = prefs.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	private static void persistenceParams() {
		saveXgAdChannelIdToLocal();
		persistenceParams(getPersistenceConfigsFromConfigFile());
	}

	private static void saveXgAdChannelIdToLocal() {
		String xgAdChannelId = getValue(CONFIG_KEY_XG_AD_CHANNEL_ID);
		// An empty or missing channel id is not written, so any id stored earlier is kept.
		if (!TextUtils.isEmpty(xgAdChannelId))
			persistenceParam(CONFIG_KEY_XG_AD_CHANNEL_ID, xgAdChannelId);
	}

	private static void persistenceParams(Map<String, String> persistenceConfigs) {
		if (persistenceConfigs == null)
			return;
		for (String key : persistenceConfigs.keySet()) {
			if (key == null)
				continue;
			persistenceParam(key, persistenceConfigs.get(key));
		}
	}
}
