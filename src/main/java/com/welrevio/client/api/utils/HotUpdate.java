package com.welrevio.client.api.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import sdk.lib.core.utils.FileMd5Util;

import com.welrevio.client.api.SDKFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class HotUpdate {

	private static final String CODE_SUCCESS = "0";
	private static final String ERR_TOKEN_OVER = "5";
	/**
	 * Five minutes in milliseconds
	 */
	private static final int POST_DELAY_TIME = 5 * 60 * 1000;
	public static final int POST_MESSAGE = 1;
	private static final String POST_URL = "/query-update-version";
	private static HandlerThread handlerThread;
	private static MyHandler myHandler;
	private static String dataVersion;
	/**
	 * Key used to decrypt the encrypted sdk files
	 */
	private static final String DEFAULT_KEY = "PLACEHOLDER_DEFAULT_KEY_32_CHARS";

	/**
	 * Handler processing messages on the given looper
	 *
	 */
	public static class MyHandler extends Handler {

		private Context mContext = null;

		public MyHandler(Context context, Looper looper) {
			super(looper);
			mContext = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// No other message code is acted on.
			if (msg.what == POST_MESSAGE) {
				SGLog.d("send http request");
			}
		}
	}

	public static HandlerThread getHandlerThread() {
		return HotUpdate.handlerThread;

	}

	/**
	 * Copy the sdk files from assets into the app's private dirs
	 * @param context
	 */
	public static void copyFileFromAsserts(Context context) {
		AssetManager am = context.getAssets();
		String[] fileNames = null;
		try {
			// Listing "" returns only the top-level asset names; subfolders are not walked.
			fileNames = am.list("");
		} catch (IOException e) {
			SGLog.e("can not list assets dir", e);
			return;
		}

		// The last matching asset of a kind wins, because saveAppName overwrites the stored name
		// on each match.
		for (String fileName : fileNames) {
			if (SGHelpUtils.isExitFile(fileName, "channel")) {
				SGHelpUtils.saveAppName(context, "channel", fileName);
				SDKFactory.copyFromAssets(context, fileName,
						SGHelpUtils.getSGFile(context, "welrevio-pwd", fileName));

			} else if (SGHelpUtils.isExitFile(fileName, "data")) {
				SGHelpUtils.saveAppName(context, "data", fileName);
				SDKFactory.copyFromAssets(context, fileName,
						SGHelpUtils.getSGFile(context, "welrevio-pwd", fileName));

			} else if (SGHelpUtils.isExitFile(fileName, "fun_channel")) {
				SGHelpUtils.saveAppName(context, "fun_channel", fileName);
				SDKFactory.copyFromAssets(context, fileName,
						SGHelpUtils.getSGFile(context, "welrevio-pwd", fileName));

			} else if (SGHelpUtils.isExitFile(fileName,
					"welrevio_config.properties")) {
				// The config file goes straight into the plain "welrevio" dir, unlike the APKs, which
				// land in "welrevio-pwd" for later decryption.
				SDKFactory.copyFromAssets(context, fileName, SGHelpUtils
						.getSGFile(context, "welrevio", fileName));

			}
		}

	}

	/**
	 * sdk encrypted files of decrypt
	 * @param context
	 */
	public static void deCryptPwdDir(Context context) {
		// Both names come from the AppName preferences saved by copyFileFromAsserts; if that has
		// not run, they are empty and the paths end at the directory itself.
		String channelAppName = SGHelpUtils.getAppName(context, "channel");
		String dataAppName = SGHelpUtils.getAppName(context, "data");

		try {
			// Each file is decrypted from "welrevio-pwd" to a file of the same name in "welrevio". If
			// the first call throws, the second never runs.
			AesUtil.decryptFile(DEFAULT_KEY, SGHelpUtils
					.getSGDir(context, "welrevio-pwd").getAbsolutePath()
					+ File.separator + channelAppName, SGHelpUtils.getSGDir(
					context, "welrevio").getAbsolutePath()
					+ File.separator + channelAppName);
			AesUtil.decryptFile(DEFAULT_KEY, SGHelpUtils
					.getSGDir(context, "welrevio-pwd").getAbsolutePath()
					+ File.separator + dataAppName, SGHelpUtils.getSGDir(
					context, "welrevio").getAbsolutePath()
					+ File.separator + dataAppName);
		} catch (Exception e) {
			e.printStackTrace();
			SGLog.e("exception is", e);
		}

	}

	/**
	 * Delete apk Sdk of Folder
	 * @param context
	 */
	public static void deleteSyverioFile(Context context) {
		// Only the channel and data files are removed; the config file and the "welrevio-pwd" copies
		// stay.
		String channelAppName = SGHelpUtils.getAppName(context, "channel");
		String dataAppName = SGHelpUtils.getAppName(context, "data");

		File channelFile = SGHelpUtils.getSGFile(context, "welrevio",
				channelAppName);
		if (channelFile.exists()) {
			channelFile.delete();
		}

		File dataFile = SGHelpUtils.getSGFile(context, "welrevio", dataAppName);
		if (dataFile.exists()) {
			dataFile.delete();
		}

	}

	/**
	 * The result in JSON encrypted file channel version
	 * @param context
	 * @return The channel version JSON encrypted data
	 */
	public static String getAESChannelVersion(Context context) {

		// The MD5 is taken of the decrypted file in "welrevio", so deCryptPwdDir must run before
		// this.
		File file = SGHelpUtils.getSGFile(context, "welrevio", SGHelpUtils
				.getAppName(context, "channel"));
		JSONObject jsonObject = new JSONObject();
		try {
			// Any JSON error is logged and the remaining fields are skipped, so the payload may be
			// partial rather than absent.
			jsonObject.put("sdkVersion", SGInfo.getValue("sdkVersion"));
			jsonObject.put("orginalBuilderNumber",
					SGInfo.loadFromAssertGetBuildNumber(context));// Assert Original version
			jsonObject.put("buildNumber", SGInfo.getSGBuildNumber());
			jsonObject.put("fileMd5", FileMd5Util.getFileMd5(file));
		} catch (JSONException e) {
			SGLog.e("The aesChannelVersion Json exception is", e);
		}

		// Stays null when encryption fails; callers must handle a null result.
		String aesChannelVersionyer = null;

		try {
			aesChannelVersionyer = AesUtil.encrypt(jsonObject.toString(),
					SGInfo.getSGAppKey());
		} catch (Exception e) {
			SGLog.e("The aesChannelVersion exception is", e);
		}

		return aesChannelVersionyer;
	}

	/**
	 * The result encrypted file in JSON
	 * @return JSON encrypted file version
	 */
	public static String getAESDataVersion(Context context) {

		File file = SGHelpUtils.getSGFile(context, "welrevio", SGHelpUtils
				.getAppName(context, "data"));
		JSONObject jsonObject = new JSONObject();
		try {
			// This is whatever setDataVersion last stored; if it was never set, it is null.
			jsonObject.put("version", getDataVersion());
			jsonObject.put("fileMd5", FileMd5Util.getFileMd5(file));
		} catch (JSONException e) {
			SGLog.e("jsonException is", e);
		}

		String aesDataVersion = null;
		try {
			aesDataVersion = AesUtil.encrypt(jsonObject.toString(),
					SGInfo.getSGAppKey());
		} catch (Exception e) {
			SGLog.e("exception is", e);
		}

		return aesDataVersion;
	}

	public static String getDataVersion() {
		return HotUpdate.dataVersion;
	}

	public static MyHandler getHandler() {
		return HotUpdate.myHandler;
	}

	/**
	 * Save profile sdk_config.properties each configuration item
	 *
	 * @param context
	 * @param jsonObject
	 * Items to write into the properties file
	 * @param buildNumberStr
	 * Value stored for the XgBuildNumber item
	 */
	private static void saveConfigFileValue(Context context,
	                                        JSONObject jsonObject, String buildNumberStr) {

		if (context == null || jsonObject == null) {
			return;
		}

		FileInputStream fis = null;
		FileOutputStream fos = null;
		Properties prop = new Properties();
		try {

			fis = new FileInputStream(context.getDir("welrevio", Context.MODE_PRIVATE).getAbsolutePath()
					+ File.separator + "welrevio_config.properties");

			// The existing file is loaded first, so keys missing from jsonObject keep their old
			// values. If the file is missing, FileNotFoundException skips the whole save.
			prop.load(fis);
			// Closed early so the same path can be reopened for writing. The second close in
			// finally is harmless.
			fis.close();
			
			Iterator iterator = jsonObject.keys(); 
		    while(iterator.hasNext()){
		    	String key = iterator.next().toString();
		    	String value; 
				try {
					value = jsonObject.getString(key);
					if (value == null) {
						continue;
					}

					// For this key the caller's buildNumberStr is written, not the JSON value.
					if ("XgBuildNumber".equals(key)) {
						prop.setProperty(key, buildNumberStr);
						continue;
					}
					prop.setProperty(key, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    }

			fos = new FileOutputStream(context.getDir("welrevio", Context.MODE_PRIVATE).getAbsolutePath()
					+ File.separator + "welrevio_config.properties");
			prop.store(fos, "save revise the sdk_config.properties");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void setDataVersion(String dataVersion) {
		HotUpdate.dataVersion = dataVersion;
	}

	public static void setHandler(MyHandler handler) {
		HotUpdate.myHandler = handler;
	}

	public static void setHandlerThread(HandlerThread handlerThread) {
		HotUpdate.handlerThread = handlerThread;
	}
}
