/*
 * Shared helpers for the SDK's file handling and signing. saveAppName and getAppName keep, in the
 * "AppName" preferences, the asset file name found for each kind ("channel", "data",
 * "fun_channel"), so later steps can rebuild paths to the copied files with getSGFile. getSGDir
 * and getSGFile resolve names to app-private directories. isExitFile and isExitUpgradeFile
 * classify file names as bundled or upgrade packages. The rest computes an HMAC-SHA1 hex digest,
 * reads the OS release, stores an "opt" flag, and reads a public static field by reflection.
 */
package com.welrevio.client.api.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import sdk.base.core.util.VersionComparator;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SGHelpUtils {

	private static final String ENCODING = "UTF-8";
	private static final String MAC_NAME = "HmacSHA1";
	/**
	 * The fixed pattern with Locale.US always prints ASCII digits, so a moment formats as 14
	 * digits such as 20240131235959 whatever the device locale.
	 */
	public static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat(
			"yyyyMMddHHmmss", Locale.US);

	public static byte[] HmacSHA1Encrypt(byte[] encryptText, String encryptKey)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException {
		// The key string's UTF-8 bytes become the HmacSHA1 key; doFinal returns the 20-byte
		// HMAC-SHA1 digest of the given bytes.
		byte[] data = encryptKey.getBytes(ENCODING);
		// get encrypted object according to given encrypted byte
		SecretKeySpec secretKey = new SecretKeySpec(data, MAC_NAME);
		// generate a mac encryption example, and apply the specified encrypted
		// algorithm.
		Mac mac = Mac.getInstance(MAC_NAME);
		// initialize mac object with encrypted key.
		mac.init(secretKey);

		byte[] text = encryptText;
		// complete mac encrypted computation.
		return mac.doFinal(text);
	}

	public static String HmacSHA1EncryptByte(String encryptText,
			String encryptKey) throws UnsupportedEncodingException,
			InvalidKeyException, NoSuchAlgorithmException {
		// The text is taken as UTF-8 bytes, and the 20-byte digest is turned into a string by
		// VersionComparator.toHex.
		return VersionComparator.toHex(HmacSHA1Encrypt(
				encryptText.getBytes(ENCODING), encryptKey));
	}

	public static String getAndroidSDKVersion() {
		String version = Build.VERSION.RELEASE;
		return version;
	}

	public static String getAppName(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences("AppName",
				Context.MODE_PRIVATE);
		// Returns an empty string when no name was saved for this key.
		String appName = settings.getString(key, "");
		return appName;
	}

	public static boolean getOptAppName(Context context) {
		SharedPreferences settings = context.getSharedPreferences("AppOptName",
				Context.MODE_PRIVATE);
		// Defaults to false until saveOptAppName has stored a value.
		boolean optApp = settings.getBoolean("opt", false);
		return optApp;
	}

	public static File getSGDir(Context context, String sgName) {
		if (context == null || sgName == null) {
			return null;
		}
		// Context.getDir creates the directory when missing; Android places it in the app data
		// directory with an "app_" prefix.
		return context.getDir(sgName, Context.MODE_PRIVATE);
	}

	public static File getSGFile(Context context, String sgName, String apkName) {
		if (context == null || sgName == null) {
			return null;
		}
		// Only the path is built here; the file itself is not created or checked.
		return new File(context.getDir(sgName, Context.MODE_PRIVATE), apkName);
	}

	public static boolean isContainFile(Context context, String fileName) {
		File dir = SGHelpUtils.getSGDir(context, fileName);
		if (dir == null) {
			return false;
		} else {
			File[] files = dir.listFiles();
			// True as soon as the directory holds at least one entry, whether file or
			// subdirectory.
			if (files.length > 0) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * The "channel" and "data" kinds use a prefix plus ".apk" test. The kind
	 * "welrevio_config.properties" matches only that exact name; any other kind matches nothing
	 * (the config name used to match every other kind, so HotUpdate's fun_channel branch took the
	 * config file: fixed).
	 */
	public static boolean isExitFile(String fileName, String apkName) {
		if (fileName == null || apkName == null) {
			return false;
		}
		if ("channel".equals(apkName)) {

			// For example, "welrevio-channel-x.apk" matches, but "upgrade_welrevio-channel.apk" does
			// not.
			if (fileName.startsWith("welrevio-channel") && fileName.endsWith(".apk")) {
				return true;
			}
		} else if ("data".equals(apkName)) {

			if (fileName.startsWith("welrevio-data") && fileName.endsWith(".apk")) {
				return true;
			}
		} else if ("welrevio_config.properties".equals(apkName) && apkName.equals(fileName)) {
			return true;
		}
		return false;
	}

	public static boolean isExitUpgradeFile(String fileName, String apkName) {
		if (fileName == null || apkName == null) {
			return false;
		}

		if ("channel".equals(apkName)) {
			// Upgrade names carry an "upgrade_" prefix, so "upgrade_welrevio-channel.apk" matches
			// here but not in isExitFile, and the reverse holds for "welrevio-channel.apk".
			if (fileName.startsWith("upgrade_welrevio-channel") && fileName.endsWith(".apk")) {
				return true;
			}
		} else if ("data".equals(apkName)) {
			if (fileName.startsWith("upgrade_welrevio-data") && fileName.endsWith(".apk")) {
				return true;
			}
		}
		return false;

	}

	public static Object loadFieldClass(ClassLoader loader,String fullClassName, String fieldName) {
		if (loader == null||fullClassName == null) {
			return null;
		}

		Object result = null;
		try {
			Class<?> clazz = loader.loadClass(fullClassName);
			Field field = clazz.getField(fieldName);
			// getField finds public fields only, inherited ones included; for a static field the
			// object argument is ignored, so this reads the static value.
			result = field.get(clazz);
		} catch (ClassNotFoundException e) {
			// A missing class is logged as a warning and any other failure as an error; both leave
			// the result null.
			SGLog.w("can not find class " + fullClassName);
		} catch (Exception e) {
			SGLog.e("can not create instance for class " + fullClassName, e);
		}

		return result;
	}
	
	public static void saveAppName(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences("AppName",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes to disk synchronously before returning, so a getAppName call right after
		// sees the new value.
		editor.commit();
	}

	public static void saveOptAppName(Context context, boolean optApp) {
		SharedPreferences settings = context.getSharedPreferences("AppOptName",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("opt", optApp);
		editor.commit();
	}
}
