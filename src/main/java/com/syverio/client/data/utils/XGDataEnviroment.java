/*
 * Collects device and app identifiers once and caches them in static fields for the SDK. init
 * stores the context, takes IMEI, MAC, UUID and device id from XGInfo, and computes package name,
 * version name, version code, Android ID and screen size with the private helpers. The getters
 * only return these cached values, which stay null before init or when a lookup failed. Each
 * helper catches its own exceptions, logs a warning and returns null.
 */
package com.syverio.client.data.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;

import java.util.UUID;

public class XGDataEnviroment {
	private static Context context;
	private static String imei;
	private static boolean advertisingIdinited;
	private static String advertisingId;
	private static String mac;
	private static String uuid;
	private static String deviceId;
	private static String packageName;
	private static String appVersion;
	private static String appVersionCode;
	private static String androidId;
	private static String screenSize;

	private static String _getAndoridId(Context mContext) {
		String tmp = null;
		try {
			// Read through Settings.System under the "android_id" name; a failure is logged and
			// gives null.
			tmp = Settings.System.getString(mContext.getContentResolver(), "android_id");
		} catch (Exception e) {
			XGLog.w(e.getMessage());
		}
		return tmp;
	}

	private static String _getAppVersion(Context mContext) {
		String tmp = null;
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo pkgInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
			tmp = pkgInfo.versionName;// 得到版本信息
		} catch (Exception e) {
			XGLog.w(e.getMessage());
		}
		return tmp;
	}

	private static String _getAppVersionCode(Context mContext) {
		String tmp = null;
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo pkgInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
			// The version code becomes its decimal string; for example, 42 gives "42".
			tmp = String.valueOf(pkgInfo.versionCode);
		} catch (Exception e) {
			XGLog.w(e.getMessage());
		}
		return tmp;
	}

	private static String _getDeviceId() {
		// IMEI comes first, then MAC, then the bare UUID; for example, no IMEI and MAC
		// "aa:bb:cc:dd:ee:ff" give "mac_aa:bb:cc:dd:ee:ff", and the prefix shows which source was
		// used.
		if (!TextUtils.isEmpty(imei)) {
			return ("imei_" + imei);
		} else if (!TextUtils.isEmpty(mac)) {
			return ("mac_" + mac);
		}
		return uuid;
	}

	private static String _getImei(Context mContext) {
		try {
			TelephonyManager mPhoneManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (mPhoneManager != null) {
				// The result is null when the service is missing, when the id is empty, or when it
				// equals one of the two fixed placeholder values rejected below.
				String imei = mPhoneManager.getDeviceId();

				// filter the invalid imei
				if ("012345678912345".equals(imei))
					return null;
				// filter the invalid imei
				if ("000000000000000".equals(imei))
					return null;
				if (!TextUtils.isEmpty(imei)) {
					return imei;
				}
			}
		} catch (Exception e) {
			XGLog.w(e.getMessage());
		}
		return null;
	}

	private static String _getMac(Context mContext) {
		String tmp = null;
		try {
			WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

			if (wm != null) {
				WifiInfo wi = wm.getConnectionInfo();
				if (wi != null && wi.getMacAddress() != null && !TextUtils.isEmpty(wi.getMacAddress())) {
					tmp = wi.getMacAddress();// 得到MAC地址
				}
			}

			// filter the invalide mac address
			if ("02:00:00:00:00:00".equals(tmp)) {
				// A fixed placeholder address counts as no address and is returned as null.
				tmp = null;
			}
		} catch (Exception e) {
			XGLog.w(e.getMessage());
		}
		return tmp;
	}

	private static String _getPackageName(Context mContext) {
		String tmp = null;
		try {
			tmp = mContext.getPackageName(); // 得到包名
		} catch (Exception e) {
			XGLog.w(e.getMessage());
		}
		return tmp;
	}

	private static String _getScreenSize(Context mContext) {
		String tmp = null;
		try {
			DisplayMetrics metrics = new DisplayMetrics();
			metrics = mContext.getResources().getDisplayMetrics();
			
			// Formatted as width*height in pixels; for example, 1080 by 1920 gives "1080*1920".
			tmp = new StringBuilder(String.valueOf(metrics.widthPixels)).append("*")
					.append(String.valueOf(metrics.heightPixels)).toString();
		} catch (Exception e) {
			XGLog.w(e.getMessage());
		}
		return tmp;
	}

	private static String _getUUID(Context mContext) {
		String tmp = null;
		try {
			SharedPreferences prefs = mContext.getSharedPreferences("syverio", Context.MODE_PRIVATE);
			tmp = prefs.getString("UUID", null);
			// Only the first call generates a random UUID, which is committed under "UUID" in the
			// "syverio" preferences, so later calls and restarts reuse it.
			if (tmp == null) {
				tmp = UUID.randomUUID().toString();
				Editor editor = prefs.edit();
				editor.putString("UUID", tmp);
				editor.commit();
			}
		} catch (Exception e) {
			XGLog.w(e.getMessage());
		}
		return tmp;
	}

	public static String getAdvertisingId() {
		return advertisingId;
	}

	public static String getAndroidId() {
		return androidId;
	}

	public static String getAppVersion() {
		return appVersion;
	}

	public static String getAppVersionCode() {
		return appVersionCode;
	}
	
	public static String getDeviceId() {
		return deviceId;
	}

	public static String getImei() {
		return imei;
	}

	public static String getMac() {
		return mac;
	}

	public static String getPackageName() {
		return packageName;
	}

	public static String getScreenSize() {
		return screenSize;
	}

	public static String getUUID() {
		return uuid;
	}
	
	/**
	 * Returns the same field as getDeviceId.
	 */
	public static String getXGDeviceId() {
		return deviceId;
	}
	
	public static void init(Context mContext) {
		try {
			context = mContext;

			// These four values come from XGInfo rather than the local helpers, and deviceId is
			// taken as given rather than built by _getDeviceId.
			imei = XGInfo.getImei(mContext);
			mac = XGInfo.getMac(mContext);
			uuid = XGInfo.getUUID(mContext);
			deviceId = XGInfo.getXGDeviceId();
		
			// The helpers swallow their own exceptions, so the outer catch stops the sequence only
			// when an XGInfo call throws, which leaves the later fields at their old values.
			packageName = _getPackageName(mContext);
			appVersion = _getAppVersion(mContext);
			appVersionCode = _getAppVersionCode(mContext);
			androidId = _getAndoridId(mContext);
			screenSize = _getScreenSize(mContext);
		} catch (Exception e) {
			XGLog.w(e.getMessage());
		}
	}
}
