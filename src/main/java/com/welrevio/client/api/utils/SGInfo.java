/*
 * Holds the SDK's configuration and per-session identity values in static state shared by the
 * whole process. Configuration comes from a properties file bundled in assets. It is read either
 * directly or through a copy kept in an app-private directory, and it can be overlaid at runtime
 * by a flat JSON object. All config reads go through the synchronized getValue pair, so the typed
 * getters only map a key to a default and parse booleans. The device id is resolved during the
 * local-config load: first the Android ID, then a UUID kept in shared preferences. A load must run
 * before the getters return anything but their defaults.
 */
package com.welrevio.client.api.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SGInfo {

    /**
     * Property keys looked up in the config store; their values are only read here and never
     * written back to the file.
     */
    private final static String CONFIG_KEY_SG_APP_ID = "SgAppId";
    private final static String CONFIG_KEY_SG_APP_KEY = "SgAppKey";
    private final static String CONFIG_KEY_SG_AD_CHANNEL_ID = "SgAdChannelId";
    private final static String CONFIG_KEY_SG_CHANNEL_CODE = "SgChannelCode";
    private final static String CONFIG_KEY_SG_DATA_AF_DEVKEY = "SgAfDevKey";
    private final static String CONFIG_KEY_IS_NEED_FRIEND_INFOS = "SgNeedFriendsInfo";

    private final static String CONFIG_KEY_SG_PORTAL_URL = "SgPortalUrl";
    private final static String CONFIG_KEY_SG_DATA_URL = "SgDataUrl";
    private final static String CONFIG_KEY_SG_CPS_CHANNEL = "SgCpsChannel";
    private final static String CONFIG_KEY_SG_PLAN_ID = "SgPlanId";
    private final static String CONFIG_KEY_SG_BUILD_NUMBER = "SgBuildNumber";
    public static final int PAY_MIN_DURATION_SECONDS = 2;  // 前后发起的两次支付之间的最小时间间隔（秒）

    private final static String CONFIG_KEY_SG_DATA_CHANNELS = "SgDataChannels";

    private final static String CONFIG_KEY_SG_ORIENTATITION = "SgOrientation";
    private static final String CONFIG_KEY_SG_NotifyUrl = "SgNotifyUrl";

    private static final String CONFIG_KEY_SG_SAFE_API = "SgSafeApi";
    private final static String CONFIG_KEY_SG_REGION = "SgRegion";
    private final static String CONFIG_KEY_SG_ACTIVITY_URL = "SgActivityUrl";
    private final static String CONFIG_KEY_SG_DEBUG_MODE = "debugMode";
    //  华为
    private final static String CONFIG_KEY_HW_FUN_CHANNELS = "HwFunChannels";
    private final static String CONFIG_KEY_HW_IS_REQUEST_PERMISSION = "HwRequestPermission";
    private final static String CONFIG_KEY_HW_IS_MUST_PERMISSION = "HwMustPermission";
    private final static String CONFIG_KEY_HW_APPKEY = "HwAppKey";
    private final static String CONFIG_KEY_FRIEND_INFOS = "SgFriendInfos";


    private final static String CONFIG_KEY_SOCAIL_INFOS = "SgSocailInfos";
    //google
    private final static String CONFIG_KEY_GOOGLE_SERVER_CLIENT_ID = "googleServerClientId";

    /**
     * Serves both as the value that means landscape and as the default for SgOrientation, so a
     * missing key reads as landscape.
     */
    private final static String ORIENTATITION_LANDSCAPE = "1";
    /**
     * Base URLs returned by getValue(key, default) when the matching key is absent or empty.
     */
    private final static String DEFAULT__CPUID_URL = "http://pay.sdk-service.example";
    private final static String DEFAULT_PORTAL_URL = "http://console.sdk-service.example";
    private final static String DEFAULT_AUTH_URL = "http://auth.sdk-service.example";
    private final static String DEFAULT_RECHARGE_URL = "http://" + "pay" + "." + "sdk-service" + ".example";
    private final static String DEFAULT_API_URL = "https://api.sdk-service.example/";

    private final static String DEFAULT_DATA_URL = "http://" + "data"+ ".sdk-service.example";
    /**
     * Runtime values start as the literal "undefined" so callers see a non-null marker before the
     * setters run; authToken and the uid fields start empty instead.
     */
    private static String channelId = "undefined";
    private static String deviceId = "undefined";
    private static String screenSize = "undefined";
    private static String appVersion = "undefined";
    private static String appVersionCode = "undefined";

    private static String packageName = "undefined";
    private static String authToken = "";

    private static String mCpUid = "";
    private static String mLongUid = "";//用户唯一ID 该ID用于区分用户

    /**
     * Starts as ANDROID, and setGameEngine ignores null, so this never holds null.
     */
    private static GAME_ENGINE sGameEngine = GAME_ENGINE.ANDROID;

    /**
     * Single store behind every getValue call; the loaders clear and refill it, and
     * setConfigProperties merges into it.
     */
    private static Properties sConfigProperties = new Properties();

    /**
     * 从 assets/welrevio_config.properties 中加载全部配置.
     */
    public static void loadFromAssertConfig(Context context) {
        try {
            // Clearing first drops all earlier values, including any JSON overlay; if loading then
            // throws, the store is left empty or partly filled and the getters fall back to their
            // defaults.
            sConfigProperties.clear();
            sConfigProperties.load(context.getAssets()
                    .open("welrevio_config.properties"));
        } catch (IOException e) {
            SGLog.e("failed to load config properties from welrevio_config.properties", e);
        }
    }

    /**
     * 从 assets/welrevio_config.properties 中读取 SgBuildNumber.
     */
    public static String loadFromAssertGetBuildNumber(Context context) {
        // Loads into a throwaway Properties so the shared store is untouched. Returns null when
        // the asset cannot be opened or read, and the finally closes the stream on both paths.
        InputStream inputStream = null;
        try {
            Properties properties = new Properties();
            inputStream = context.getAssets().open("welrevio_config.properties");
            properties.load(inputStream);
            return properties.getProperty(CONFIG_KEY_SG_BUILD_NUMBER);
        } catch (IOException e) {
            SGLog.e("failed to load config properties from welrevio_config.properties", e);
        } finally {
            close(inputStream);
        }
        return null;
    }
    
    /**
     * Closes without throwing: a null stream is ignored and a close failure is only logged.
     */
    public static void close(InputStream inputStream) {
    	if (inputStream != null) {
    		try {
				inputStream.close();
			} catch (IOException e) {
				SGLog.e("error on close inputStream", e);
			}
    	}
    }
    
    /**
     * Returns null for a null context or dir; otherwise a File inside the private directory named
     * by dir, which getDir creates if needed, while the file itself is not created.
     */
    public static File getSGFile(Context context, String dir, String file) {
    	if (null == context || null == dir) {
    		return null;
    	}
    	return new File(context.getDir(dir, Context.MODE_PRIVATE), file);
    }

    /**
     * 从应用私有目录中读取配置.
     * 如果不存在，从 assets/welrevio_config.properties 复制项目默认的配置文件到该目录中。
     */
    public static void loadFromLocalConfig(Context context) {
        // The device id is set before the config is read, so it is available even when the file
        // load fails.
        deviceId = _getDeviceId(context);
        try {
            File appIdFile = getSGFile(context, "welrevio", "welrevio_config.properties");
            // The asset is copied only when the private file is absent. After that first copy,
            // later changes to the private file survive restarts and take precedence over the
            // bundled asset.
            if (!appIdFile.exists()) {
            	FileUtils.copyFromAssets(context, "welrevio_config.properties", appIdFile);
            }
            // As in loadFromAssertConfig, clearing removes any earlier JSON overlay before the
            // file's values are loaded.
            sConfigProperties.clear();
            sConfigProperties.load(FileUtils.inputStream(appIdFile));
        } catch (IOException e) {
            SGLog.e("failed to load config properties from welrevio_config.properties", e);
        }
        // A missing SgAppId is only logged; the caller carries on with an empty app id.
        if (TextUtils.isEmpty(getSGAppId())) {
            SGLog.e("can not find SgAppId");
        } else {
            SGLog.i("SgAppId is " + getSGAppId());
        }
    }

    /**
     * Merges a flat JSON object into the store: each key overwrites the property of the same name,
     * and keys absent from the JSON are kept. getString stores numbers and booleans as their text,
     * so {"debugMode":true} makes isDebug return true. Null or empty input does nothing, and a
     * malformed string is logged without changing anything because parsing fails before any put. A
     * later load clears these values.
     */
    public synchronized static void setConfigProperties(String json){
        if(TextUtils.isEmpty(json)){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()){
                String key = keys.next();
                String value = jsonObject.getString(key);
                sConfigProperties.put(key, value);
            }
        }catch (JSONException e){
            SGLog.e("setConfigPropertyValue", e);
        }
    }

    /**
     * Returns null if the lookup throws, which _getDeviceId then treats the same as an empty id.
     */
    private static String _getAndoridId(Context context) {
        String ANDROID_ID=null;
        try {
             ANDROID_ID = android.provider.Settings.System
                    .getString(context.getContentResolver(),
                            android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            SGLog.e("error when _getAndoridId()", e);
        }
        return ANDROID_ID;
    }

    /**
     * Prefers the Android ID and falls back to getUUID when that is null or empty; the result is
     * null only if the fallback itself throws.
     */
    private static String _getDeviceId(Context context) {
        try {
            String deviceId = _getAndoridId(context);

            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
            return getUUID(context);
        } catch (Exception e) {
            SGLog.e("error when _getDeviceId()", e);
            return null;
        }
    }


    /**
     * Creates a random UUID on the first call and stores it under "UUID" in the "syverio"
     * preferences, so later calls and later launches return the same value. commit writes
     * synchronously, so the value is persisted before this returns.
     */
    public static String getUUID(Context context){
        SharedPreferences sp = context.getSharedPreferences("syverio", Context.MODE_PRIVATE);
        String uuid = sp.getString("UUID", null);
        if(uuid == null){
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("UUID", uuid);
            editor.commit();
        }
        return uuid;
    }

    /**
     * Stays "undefined" until loadFromLocalConfig runs, because loadFromAssertConfig does not set
     * it.
     */
    public static String getSGDeviceId() {
        return deviceId;
    }

    public static String getSGAppId() {
        return getValue(CONFIG_KEY_SG_APP_ID);
    }

    public static String getSGAppKey() {
        return getValue(CONFIG_KEY_SG_APP_KEY);
    }

    /**
     * The config value wins. Only when it is empty does this read the same key from the "syverio"
     * preferences, and it returns null when neither source has a value.
     */
    public static String getSgAdChannelId(Context context) {
        String channelId = getValue(CONFIG_KEY_SG_AD_CHANNEL_ID);
        if (StringUtil.isEmpty(channelId)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("syverio", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                channelId = sharedPreferences.getString(CONFIG_KEY_SG_AD_CHANNEL_ID, null);
            }
        }
        return channelId;
    }

    public static String getAfDataDevKey() {
        return getValue(CONFIG_KEY_SG_DATA_AF_DEVKEY, "");
    }

    public static String getChannelId() {
        return channelId;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getAppVersionCode(){
        return appVersionCode;
    }

    public static String getPackageName(){
        return packageName;
    }

    public static String getScreenSize() {
        return screenSize;
    }

    public static String getAuthToken() {
        return authToken;
    }

    public static void setChannelId(String channelId) {
        SGInfo.channelId = channelId;
    }

    public static void setAppVersion(String appVersion) {
        SGInfo.appVersion = appVersion;
    }

    public static void setAppVersionCode(String versionCode){
        SGInfo.appVersionCode = versionCode;
    }

    public static void setPackageName(String packageName){
        SGInfo.packageName = packageName;
    }
    public static void setCpUid(String cpUid){
        SGInfo.mCpUid = cpUid;
    }
    public static void setLongUid(String longUid){
        SGInfo.mLongUid = longUid;
    }
    public static String getCpUid(){
        return mCpUid;
    }
    public static String getLongUid(){
        return mLongUid;
    }
    public static void setScreenSize(String screenSize) {
        SGInfo.screenSize = screenSize;
    }

    public static void setAuthToken(String authToken) {
        SGInfo.authToken = authToken;
    }

    public static String getSGPortalUrl() {
        return getValue(CONFIG_KEY_SG_PORTAL_URL, DEFAULT_PORTAL_URL);
    }

    /**
     * A missing or empty key yields "false"; any text other than a case-insensitive "true" also
     * gives false, following Boolean.valueOf.
     */
    public static boolean isDebug() {
        String select = getValue(CONFIG_KEY_SG_DEBUG_MODE, "false");
        return TextUtils.isEmpty(select) ? false : Boolean.valueOf(select);
    }

    public static String getSGDataUrl() {
        return getValue(CONFIG_KEY_SG_DATA_URL, DEFAULT_DATA_URL);
    }

    public static String getSGCPSChannel() {
        return getValue(CONFIG_KEY_SG_CPS_CHANNEL);
    }

    public static String getSGPlanId() {
        return getValue(CONFIG_KEY_SG_PLAN_ID);
    }

    public static String getSGBuildNumber() {
        return getValue(CONFIG_KEY_SG_BUILD_NUMBER);
    }

    /**
     * True only for exactly "1": an absent or empty key falls back to "1" and returns true, while
     * "0", "landscape" or any other text returns false.
     */
    public static boolean isLandspcape() {
        String select = getValue(CONFIG_KEY_SG_ORIENTATITION, ORIENTATITION_LANDSCAPE);
        if (TextUtils.equals(select, ORIENTATITION_LANDSCAPE)) {
            return true;
        } else {
            return false;
        }
    }

    public static String getChannelCode() {
        return getValue(CONFIG_KEY_SG_CHANNEL_CODE);
    }

    public static String getDataChannels() {
        return getValue(CONFIG_KEY_SG_DATA_CHANNELS);
    }

    /**
     * Null is ignored, so the engine can only switch between enum values.
     */
    public static void setGameEngine(GAME_ENGINE engine) {
        if (engine != null && engine != sGameEngine) {
            sGameEngine = engine;
        }
    }

    public static GAME_ENGINE getGameEngine() {
        return sGameEngine;
    }

    public static enum GAME_ENGINE {
        ANDROID, UNITY3D, COCOS2DX
    }

    public static String getSgNotifyUrl() {
        return getValue(CONFIG_KEY_SG_NotifyUrl);
    }

    public static String getSgSafeApi() {
        return getValue(CONFIG_KEY_SG_SAFE_API, DEFAULT_API_URL);
    }



    @Deprecated
    public static String getSGRegion(){
        return getValue(CONFIG_KEY_SG_REGION);
    }

    public static String getSgFriendInfo(){
        return getValue(CONFIG_KEY_FRIEND_INFOS);
    }
    public static String getSgSocialInfo(){
        return getValue(CONFIG_KEY_SOCAIL_INFOS);
    }

    public static String getGoogleServerClientId(){
        return getValue(CONFIG_KEY_GOOGLE_SERVER_CLIENT_ID);
    }

    /**
     * An absent key gives false; otherwise the value follows Boolean.parseBoolean, so "TRUE"
     * counts as true and "yes" counts as false.
     */
    public static boolean isNeedFacebookFriendsInfo(){
        String isNeedFriendsInfo = getValue(CONFIG_KEY_IS_NEED_FRIEND_INFOS);
        return !TextUtils.isEmpty(isNeedFriendsInfo) && Boolean.parseBoolean(isNeedFriendsInfo);
    }

    public static String getFunChannels(){
        return getValue(CONFIG_KEY_HW_FUN_CHANNELS);
    }

    /**
     * Defaults to false when the key is absent or empty.
     */
    public static boolean isMustPermission(){
        String isMust = getValue(CONFIG_KEY_HW_IS_MUST_PERMISSION);
        return TextUtils.isEmpty(isMust) ? false : Boolean.valueOf(isMust);
    }

    /**
     * Unlike isMustPermission, this defaults to true when the key is absent or empty; only a
     * present value other than "true" turns it off.
     */
    public static boolean isRequstPermission(){
        String isRequst = getValue(CONFIG_KEY_HW_IS_REQUEST_PERMISSION);
        return TextUtils.isEmpty(isRequst) ? true : Boolean.valueOf(isRequst);
    }

    /**
     * 获取华为AppKey
     */
    public static String getHwAppKey(){
        return getValue(CONFIG_KEY_HW_APPKEY);
    }

    public static String getSgActivityUrl(){
        return getValue(CONFIG_KEY_SG_ACTIVITY_URL);
    }

    /**
     * A null key returns null here rather than reaching Properties. Both getValue methods and
     * setConfigProperties lock the class, so a read never overlaps a JSON merge.
     */
    public static synchronized String getValue(String key){
        if(key == null){
            return null;
        }
        return (String) sConfigProperties.getProperty(key);
    }

    /**
     * An empty string counts as missing, so a line such as SgPortalUrl= makes getSGPortalUrl
     * return DEFAULT_PORTAL_URL. A null key returns null, not the default.
     */
    public static synchronized String getValue(String key, String defaultValue){
        if(key == null){
            return null;
        }
        String value = (String) sConfigProperties.getProperty(key);
        if(!TextUtils.isEmpty(value)){
            return value;
        }
        return defaultValue;
    }

    /**
     * Returns the telephony device id with an "imei_" prefix. It returns null when the service is
     * unavailable, when the value is empty or equals one of the two fixed strings below, or when a
     * SecurityException is caught and logged.
     */
    public static String getImei(Context context){
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if(telephonyManager != null){
                String imei = telephonyManager.getDeviceId();
                if ("012345678912345".equals(imei)) {
                    return null;
                }
                if ("000000000000000".equals(imei)) {
                    return null;
                }
                if (!TextUtils.isEmpty(imei)) {
                    return "imei_" + imei;
                }
            }
        }catch (SecurityException e){
            SGLog.e(e.getMessage());
        }
        return null;
    }

    /**
     * Returns the Wi-Fi MAC with a "mac_" prefix. It returns null when the service or connection
     * info is missing, when the address is empty or equals the fixed string below, or when a
     * SecurityException is caught and logged.
     */
    public static String getMac(Context context){
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if(wifiManager != null) {
                WifiInfo info = wifiManager.getConnectionInfo();
                if(info != null){
                    if (TextUtils.isEmpty(info.getMacAddress()) || "02:00:00:00:00:00".equals(info.getMacAddress())) {
                        return null;
                    }else{
                        return "mac_" + info.getMacAddress();
                    }
                }
            }
        }catch (SecurityException e){
            SGLog.e(e.getMessage());
        }
        return null;
    }
}
