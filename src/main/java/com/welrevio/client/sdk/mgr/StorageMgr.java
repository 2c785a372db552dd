package com.welrevio.client.sdk.mgr;

import android.content.Context;

import com.welrevio.client.utils.SGHwFileUtils;
import com.welrevio.client.utils.SGHwUtil;
import com.welrevio.client.utils.SGPreference;

import java.util.Map;

public class StorageMgr {

	public static final String SG_CHANNEL_FILE = "sg_channel_info_file";
	public static final String SG_CHANNEL_INFO_KEY = "sg_channel_info";

	private static String EG_PREF_NAME = "eg_account";
	private static String EG_PREF_TYPE = "eg_type";
	private static String EG_PREF_NEWPWD = "eg_newPwd";
	private static String EG_PREF_OLDPWD = "eg_oldPwd";
	private static String EG_PREF_ACC_CUSOR = "eg_cursor";

	private static String EG_SDK_PREF_TAG = "com.welrevio.client.sdkxs.acc2";
	private static String EG_SDK_SDCARD_FILE = "/acc";
	private static String EG_SDK_SDCARD_DIR = "/com.welrevio.client.sdkxs";
	private static final String KS_FILE_APP_LOCAL_CFG = "ks_local_config";
	private static String EG_PREF_CFG = "eg_ol_cfg";
	private static String EG_PREF_ADV_ID = "advId_fileName";
	public static String EG_PREF_ADV_CHANNEL_ID = "advId_channel_fileName";
	private static String EG_PREF_ORDER_ID = "orderId_fileName";
	private static String EG_PREF_OS_ORDERID = "eg_ones_oderid";

	private static String EG_PREF_SDK_COUNT = "eg_sdk_count";

	private static String EG_SDK_UID = "long_uid";
	private static String EG_SDK_TOKENID = "tokenid";
	private static String EG_SDK_TOKENID_EXTIME = "tokenid_expire_time";
	private static String EG_SDK_DEVICEID = "android_id";
	private static String EG_SDK_ISFIRST= "isfirst";
	private static String EG_PREF_LOGIN_DIRECTLY = "login_directly";
	private static String EG_LOGIN_OUT = "login_out";
	private static String EG_PREF_LOGIN_TYPE = "login_type";
	private static String EF_SDK_IS_ADID_DONE = "ef_get_adid_done";

	private static final String KS_ADMOBE_FILE = "ks_ad_admob_file";
	public static final String KS_KEY_IS_SCORE = "isscored";

	public static final String KS_KEY_CFG_PAY_SHOW_BIND = "is_show_bind";
	public static final String KS_KEY_LAST_SHOW_SCORE= "last_show_score";

	public static final String AD_KEY_BANNER_TIME = "ad_banner_req_time";
	public static final String AD_KEY_BANNER_FAILED_INTERVAL = "ad_banner_failed_intervar";
	public static final String AD_KEY_BANNER_NEXT_INTERVAL = "ad_banner_success_intervar";

	public static final String AD_KEY_REWARD_TIME = "ad_reward_req_time";
	public static final String AD_KEY_REWARD_FAILED_INTERVAL = "ad_reward_failed_intervar";
	public static final String AD_KEY_REWARD_NEXT_INTERVAL = "ad_reward_success_intervar";

	public static final String AD_KEY_INTERSITIAL_TIME = "ad_interisital_req_time";
	public static final String AD_KEY_INTERSITAL_FAILED_INTERVAL = "ad_interisital_failed_intervar";
	public static final String AD_KEY_INTERSITAL_NEXT_INTERVAL = "ad_interisital_success_intervar";
	public static final String AD_KEY_ERROR_MSG = "ad_error_msg";

	private static String readStrFromSdkSp(Context context, String key, String defValue) {
		return SGPreference.getStrByPref(context, key, defValue, EG_SDK_PREF_TAG);
	}

	private static int readIntFromSdkSp(Context context, String key, int defValue) {
		return SGPreference.getIntByPref(context, key, defValue, EG_SDK_PREF_TAG);
	}

	private static void saveStrToSdkSp(Context context, String key, String value) {
		SGPreference.saveByPref(context, key, value, EG_SDK_PREF_TAG);
	}

	private static void saveIntToSdkSp(Context context, String key, int value) {
		saveStrToSdkSp(context, key, String.valueOf(value));
	}

	private static String readStrFormSdkFile(Context context, String key) {
		return SGHwFileUtils.readString(context, key, EG_SDK_SDCARD_DIR, EG_SDK_SDCARD_FILE, EG_SDK_PREF_TAG);
	}

	private static void saveStringToSdkFile(Context context, String key, String s) {
		SGHwFileUtils.saveString(context, key, s, EG_SDK_SDCARD_DIR, EG_SDK_SDCARD_FILE, EG_SDK_PREF_TAG);
	}

	private static int readIntFormSdkFile(Context context, String key, int defaultValue) {
		int i;
		String value = readStrFormSdkFile(context, key);
		if (value != null && value.length() > 0) {
			i = SGHwUtil.getIntFromString(value, defaultValue);
		} else {
			i = defaultValue;
		}
		return i;
	}

	private static void saveIntToSdkFile(Context context, String key, int value) {
		saveStringToSdkFile(context, key, String.valueOf(value));
	}

	public static int readIntClientCfg(Context context, String key, int def_val) {
		return SGPreference.getIntByPref(context, key, def_val, KS_FILE_APP_LOCAL_CFG);
	}

	public static String readStrClientCfg(Context context, String key, String def_val) {
		return SGPreference.getStrByPref(context, key, def_val, KS_FILE_APP_LOCAL_CFG);
	}

	public static void saveIntClientCfgToSp(Context context, String key, int value) {
		SGPreference.saveByPref(context, key, String.valueOf(value), KS_FILE_APP_LOCAL_CFG);
	}

	public static void saveStrClientCfgToSp(Context context, String key, String value) {
		SGPreference.saveByPref(context, key, value, KS_FILE_APP_LOCAL_CFG);
	}

	public static void clearFiles(Context context) {
		SGHwFileUtils.clearPrefs(context, EG_SDK_SDCARD_DIR, EG_SDK_SDCARD_FILE, EG_SDK_PREF_TAG);
	}

	public static void saveUid(Context context, String str) {
		saveStringToSdkFile(context, EG_SDK_UID, str);
	}

	public static String readUid(Context context) {
		return readStrFormSdkFile(context, EG_SDK_UID);
	}

	public static void saveTokenId(Context context, String str) {
		saveStringToSdkFile(context, EG_SDK_TOKENID, str);
	}

	public static void saveTokenExTime(Context context, String str) {
		saveStringToSdkFile(context, EG_SDK_TOKENID_EXTIME, str);
	}

	public static String readTokenExTime(Context context) {
		return readStrFormSdkFile(context, EG_SDK_TOKENID_EXTIME);
	}

	public static String readTokenId(Context context) {
		return readStrFormSdkFile(context, EG_SDK_TOKENID);
	}

	public static void saveDeviceId(Context context, String deviceId) {
		saveStringToSdkFile(context, EG_SDK_DEVICEID, deviceId);
	}

	public static String readDeviceId(Context context) {
		return readStrFormSdkFile(context, EG_SDK_DEVICEID);
	}


	public static void saveAccName(Context context, int index, String str) {
		saveStringToSdkFile(context, EG_PREF_NAME + index, str);
	}

	public static String readAccName(Context context, int index) {
		return readStrFormSdkFile(context, EG_PREF_NAME + index);
	}

	public static void saveAccType(Context context, int index, String str) {
		saveStringToSdkFile(context, EG_PREF_TYPE + index, str);
	}

	public static String readAccType(Context context, int index) {
		return readStrFormSdkFile(context, EG_PREF_TYPE + index);
	}

	public static void saveAccNewPwd(Context context, int index, String str) {
		saveStringToSdkFile(context, EG_PREF_NEWPWD + index, str);
	}

	public static String readAccNewPwd(Context context, int index) {
		return readStrFormSdkFile(context, EG_PREF_NEWPWD + index);
	}

	public static void saveAccOldPwd(Context context, int index, String str) {
		saveStringToSdkFile(context, EG_PREF_OLDPWD + index, str);
	}

	public static String readAccOldPwd(Context context, int index) {
		return readStrFormSdkFile(context, EG_PREF_OLDPWD + index);
	}

	public static void saveAccCusor(Context context, int cusor) {
		saveIntToSdkFile(context, EG_PREF_ACC_CUSOR, cusor);
	}

	public static int readAccCusor(Context text) {
		return readIntFormSdkFile(text, EG_PREF_ACC_CUSOR, 0);
	}

	public static void setGuestLoginCount(Context context, int count) {
		SGPreference.saveByPref(context, "sdk_guest_login_count", String.valueOf(count), EG_PREF_SDK_COUNT);
	}

	public static int getGuestLoginCount(Context context) {
		return SGPreference.getIntByPref(context, "sdk_guest_login_count", 0, EG_PREF_SDK_COUNT);
	}

	public static void setAdCount(Context context, int count) {
		SGPreference.saveByPref(context, "sdk_ad_count", String.valueOf(count), EG_PREF_SDK_COUNT);
	}

	public static int getAdCount(Context context) {
		return SGPreference.getIntByPref(context, "sdk_ad_count", 0, EG_PREF_SDK_COUNT);
	}

	public static void saveStrFirst(Context c,String str){
		saveStrToSdkSp(c,EG_SDK_ISFIRST,str);
	}

	public static String readStrFirst(Context c){
		return readStrFromSdkSp(c, EG_SDK_ISFIRST, "nofirst");
	}

	public static void saveCfg(Context c,String key,String v){
		SGPreference.saveByPref(c, key, v, EG_PREF_CFG);
	}
	public static String getCfgParams(Context c,String key,String def){
		if(c != null){
			c = c.getApplicationContext();
		}
		return SGPreference.getStrByPref(c, key, def, EG_PREF_CFG);
	}

	public static Map<String,String> getAdvAllKey(Context c){
		Map<String,String> advIds = (Map)SGPreference.getMapByPref(c,EG_PREF_ADV_ID);
		return advIds;
	}

	public static void removeAdvKey(Context c,String approachKey){
		SGPreference.removeKeyByPref(c,EG_PREF_ADV_ID,approachKey);
	}

	public static void setAdvId(Context c,String channel,String advId){
		SGPreference.saveByPref(c, channel, advId, EG_PREF_ADV_ID);
	}

	public static void saveOrderId(Context c,String approachKey){
		SGPreference.saveByPref(c, "orderId", approachKey, EG_PREF_ORDER_ID);
	}

	public static String getOrderid(Context c){
		return SGPreference.getStrByPref(c, "orderId", "", EG_PREF_ORDER_ID);
	}



	public static Map<String,String> getOsOrderidAllKey(Context c){
		Map<String,String> orderMap = (Map)SGPreference.getMapByPref(c,EG_PREF_OS_ORDERID);
		return orderMap;
	}

	public static void removeOsOrderidKey(Context c,String approachKey){
		SGPreference.removeKeyByPref(c,EG_PREF_OS_ORDERID,approachKey);
	}

	public static void saveOsOderId(Context c,String channel,String orderIdVerify){
		SGPreference.saveByPref(c, channel, orderIdVerify, EG_PREF_OS_ORDERID);
	}


	public static boolean isAutoLogin(Context context) {
		return readIntFormSdkFile(context, EG_PREF_LOGIN_DIRECTLY, 0) == 1;
	}

	public static void setAutoLogin(Context context, boolean log) {
			saveIntToSdkFile(context, EG_PREF_LOGIN_DIRECTLY, log ? '\u0001' : '\u0000');
	}

	public static boolean isLoginOut(Context c) {
		return readIntFormSdkFile(c, EG_LOGIN_OUT, 0) == 1;
	}

	public static void setLoginOut(Context context, boolean isLoginOut) {
		saveIntToSdkFile(context, EG_LOGIN_OUT, isLoginOut ? '\u0001' : '\u0000');
	}

	public static int getLastLoginType(Context context) {
		return readIntFormSdkFile(context, EG_PREF_LOGIN_TYPE, 2);
	}

	public static void setLastLoginType(Context context, int type) {
		saveIntToSdkFile(context, EG_PREF_LOGIN_TYPE, type);
	}

	public static boolean isGetAdidDone(Context c){
		return readIntFormSdkFile(c, EF_SDK_IS_ADID_DONE, 0) == 1;
	}

	public static void setGetAdidDone(Context c,boolean isDone){
		saveIntToSdkFile(c, EF_SDK_IS_ADID_DONE, isDone ? '\u0001' : '\u0000');
	}

	public static void saveLoginTypeEvent(Context c,String loginType){
		saveStrToSdkSp(c,loginType,"no");
	}

	public static String readLoginTypeEvent(Context c,String loginType){
		return readStrFromSdkSp(c,loginType,"");
	}

	public static int getScoreShowDays(Context c){
		String intervalDay = StorageMgr.getCfgParams(c, "interval_days", "4");
		int intervalDayInt = SGHwUtil.getIntFromString(intervalDay, 4);
		return intervalDayInt;
	}

	public static boolean isScored(Context c){
		return readIntClientCfg(c,KS_KEY_IS_SCORE,0) == 1;
	}
	public static void setScore(Context c,boolean isScored){
		saveIntClientCfgToSp(c, KS_KEY_IS_SCORE, isScored?1:0);
	}

	public static String getCfgGoogleKey(Context c){
		return getCfgParams(c, "googleKey", null);
	}

	public static void saveCfgGooglekey(Context c,String key){
		saveCfg(c, "googleKey", key);
	}

	public static String getGuestServerTimes(Context c){
		return getCfgParams(c, "bind_times", "3");
	}

	public static  String getAdisInReview(Context c){
		return getCfgParams(c, "in_review", "no");
	}

	public static  String getCfgThirdPay(Context c){
		return getCfgParams(c, "thirdpay", "no");
	}

	public static  String getAdServerTimes(Context c){
		return getCfgParams(c, "ad_times", "3");
	}

	public static String getAdmobAdConfig(Context c, String key){
		return SGPreference.getStrByPref(c, key,String.valueOf(0),KS_ADMOBE_FILE);
	}

	public static long getAdmobAdConfigServer(Context c, String key){
		return Long.parseLong(SGPreference.getStrByPref(c, key,String.valueOf(60),KS_ADMOBE_FILE));
	}

	public static void setAdmobeAdConfig(Context c, String key, long time){
		SGPreference.saveByPref(c, key,String.valueOf(time),KS_ADMOBE_FILE);
	}

	public static String getAdmobAdConfigMsg(Context c){
		return SGPreference.getStrByPref(c, AD_KEY_ERROR_MSG,"",KS_ADMOBE_FILE);
	}

	public static void setAdmobeAdConfig(Context c, String key, String value){
		SGPreference.saveByPref(c, key,value,KS_ADMOBE_FILE);
	}
}
