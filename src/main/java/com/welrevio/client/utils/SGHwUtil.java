/*
 * Static helpers for an Android SDK client. The check* methods validate account, email and
 * password input and return a localized message from RIdUtils, or null when the input passes. The
 * device id is read from StorageMgr's cache, filled first from Google Play services and, once that
 * lookup is flagged done, from NetWorkMgr. The other helpers parse URL queries, read manifest
 * metadata, build RSA-signed parameter strings, hash text with MD5 and log only in debug mode.
 */
package com.welrevio.client.utils;

import android.annotation.SuppressLint;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import b.d.b.g.LogUtil;
import com.velberia.shiyou.omnisdk.basic.RIdUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.velberia.shiyou.omnisdk.basic.AppUtils;
import com.welrevio.client.api.utils.SGInfo;
import com.welrevio.client.sdk.api.SGHwSDK;
import com.welrevio.client.sdk.api.SGHwSDKImpl;
import com.welrevio.client.sdk.mgr.NetWorkMgr;
import com.welrevio.client.sdk.mgr.WELREVIOMgr;
import com.welrevio.client.sdk.mgr.StorageMgr;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("DefaultLocale")
public class SGHwUtil {
    private static String TAG = "SGHwUtil";

    /**
     * Checks run in order and the first failure wins: both fields empty, then a mismatch, then a
     * length below 6 or above 18. The empty message appears only when both fields are empty, so ""
     * against "abc" gets the mismatch message. password must be non-null unless both are empty,
     * because equals is called on it.
     */
    public static String checkChangePwd(Activity activity, String password, String confirmPassword) {
        return (TextUtils.isEmpty(password) && TextUtils.isEmpty(confirmPassword)) ? RIdUtils.INSTANCE.getString(activity, "eg_new_string_user_phone_tip1") : !password.equals(confirmPassword) ? RIdUtils.INSTANCE.getString(activity, "eg_new_string_user_phone_tip2") : password.length() < 6 ? RIdUtils.INSTANCE.getString(activity, "eg_string_user_hint_pwd_short") : password.length() > 18 ? RIdUtils.INSTANCE.getString(activity, "eg_string_user_hint_pwd_long") : null;
    }

    public static String checkEmailAccount(Activity activity, String email) {
        boolean matches = Pattern.compile("(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w+)+)").matcher(email).matches();
        if (TextUtils.isEmpty(email)) {
            return RIdUtils.INSTANCE.getString(activity, "eg_new_find_pwd_email_empty_tips");
        }
        if (!matches) {
            return RIdUtils.INSTANCE.getString(activity, "eg_new_email_format_error_tips_tv");
        }
        return null;
    }

    /**
     * Order: empty account, empty password, email format, then a password length of 4 to 30
     * inclusive. A 3-character password gets the short message and a 31-character one the long
     * message.
     */
    public static String checkLoginNamePwd(Activity activity, String account, String password) {
        boolean matches = Pattern.compile("(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w+)+)").matcher(account).matches();
        if (TextUtils.isEmpty(account)) {
            return RIdUtils.INSTANCE.getString(activity, "eg_string_user_hint_name_empty");
        }
        if (TextUtils.isEmpty(password)) {
            return RIdUtils.INSTANCE.getString(activity, "eg_string_user_hint_pwd_empty");
        }
        if (!matches) {
            return RIdUtils.INSTANCE.getString(activity, "eg_new_email_format_error_tips_tv");
        }
        if (password.length() < 4) {
            return RIdUtils.INSTANCE.getString(activity, "eg_string_user_hint_pwd_short");
        }
        if (password.length() > 30) {
            return RIdUtils.INSTANCE.getString(activity, "eg_string_user_hint_pwd_long");
        }
        return null;
    }

    /**
     * Same order as checkLoginNamePwd, but with a different format message and the 6 to 18 length
     * range that checkChangePwd also uses.
     */
    public static String checkRegisterPwd(Activity activity, String account, String password) {
        boolean matches = Pattern.compile("(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w+)+)").matcher(account).matches();
        if (TextUtils.isEmpty(account)) {
            return RIdUtils.INSTANCE.getString(activity, "eg_string_user_hint_name_empty");
        }
        if (TextUtils.isEmpty(password)) {
            return RIdUtils.INSTANCE.getString(activity, "eg_string_user_hint_pwd_empty");
        }
        if (!matches) {
            return RIdUtils.INSTANCE.getString(activity, "eg_new_string_email_chgpwd_tip2");
        }
        if (password.length() < 6) {
            return RIdUtils.INSTANCE.getString(activity, "eg_string_user_hint_pwd_short");
        }
        if (password.length() > 18) {
            return RIdUtils.INSTANCE.getString(activity, "eg_string_user_hint_pwd_long");
        }
        return null;
    }

    // Reads the advertising id from Google Play services and stores it; the lookup is marked done in every case.
    private static String getAdvertiseAsy(Context context) {
        String adId = null;
        LogUtil.d(TAG + " getAdvertiseAsy...");
        try {
            // This call blocks, which is why getDeviceAdidByInit runs it on a new thread.
            AdvertisingIdClient.Info adID = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
            if (!(adID == null)) {
                adId = adID.getId();
                // Caching the id lets getAdvertiseIdBySave return it and skip Play services on
                // later calls.
                StorageMgr.saveDeviceId(context, adId);
            }
            LogUtil.d(TAG + " setGetAdidDone...ok...");
            StorageMgr.setGetAdidDone(context, true);
            return adId;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            LogUtil.d(TAG + " setGetAdidDone...");
            StorageMgr.setGetAdidDone(context, true);
        }
        return adId;
    }

    /**
     * A NullPointerException from StorageMgr is swallowed and gives "", so callers test the result
     * with TextUtils.isEmpty.
     */
    public static String getAdvertiseIdBySave(Context context) {
        LogUtil.d(TAG + " getAdvertiseIdBySave....start...");
        String deviceId = "";
        try {
            deviceId = StorageMgr.readDeviceId(context);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG + " getAdvertiseIdBySave..." + deviceId);
        return deviceId;
    }

    /**
     * A cached id is returned at once. If the Play lookup is already done, a NetWorkMgr request
     * starts and the empty cached value is returned; the callback stores the result when the code
     * is 0, so a later call finds it. Otherwise the Play lookup runs on the calling thread.
     */
    public static String getAdvertiseIdInThread(final Context context) {
        String adid = getAdvertiseIdBySave(context);
        log(TAG, "getAdvertiseIdInThread:0  " + adid);
        if (!TextUtils.isEmpty(adid)) {
            return adid;
        }
        if (StorageMgr.isGetAdidDone(context)) {
            NetWorkMgr.getInstance().getAndroidId(context, new NetWorkMgr.EGNetCallBack() {

                @Override
                public void onResult(int i, NetWorkMgr.NetworkResult networkResult) {
                    if (i == 0) {
                        StorageMgr.saveDeviceId(context, networkResult.result);
                    }
                }
            });
            return adid;
        } else {
            return getAdvertiseAsy(context);
        }
    }

    /**
     * Returns at once whether or not an id is cached. The id shows up in getAdvertiseIdBySave
     * after the background thread saves it.
     */
    public static void getDeviceAdidByInit(final Context context) {
        LogUtil.d(TAG + " getDeviceAdidByInit...");
        if (!TextUtils.isEmpty(getAdvertiseIdBySave(context))) {
            return;
        }
        try {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    SGHwUtil.getAdvertiseAsy(context);
                }
            }).start();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any parse failure, including null or "12a", returns defaultValue. For example ("42", 0)
     * gives 42.
     */
    public static int getIntFromString(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Splits on '?' and then on '&', so "h/p?a=1&b=2" gives {a=1, b=2}. Text after a second '?' is
     * parsed too, later duplicate keys overwrite earlier ones, and values are not URL-decoded.
     */
    public static Map<String, String> getKeyByUrl(String url) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            String[] parts = url.split("[?]");
            int length = parts.length;
            // "".endsWith(s) is true only when s is empty, so this goes on only when the text
            // after '?' is not blank. A URL ending in '?' splits into one part and fails the
            // length test.
            if (length >= 2 && !"".endsWith(parts[1].trim())) {
                for (int i = 1; i < length; i++) {
                    String part = parts[i];
                    if (part.contains("&")) {
                        String[] pairs = part.split("&");
                        int pairCount = pairs.length;
                        if (pairCount > 0) {
                            for (int j = 0; j < pairCount; j++) {
                                getStrByEquas(hashMap, pairs[j]);
                            }
                        }
                    } else {
                        getStrByEquas(hashMap, part);
                    }
                }
            }
        }
        return hashMap;
    }

    /**
     * Gives a tag such as "en-US". A locale with no country gives "en-".
     */
    public static String getLanguage(Activity activity) {
        Locale locale = activity.getResources().getConfiguration().locale;
        return locale.getLanguage().toLowerCase() + "-" + locale.getCountry().toUpperCase();
    }

    public static String getLocalInfo() {
        return Build.MODEL + "," + Build.VERSION.RELEASE;
    }

    /**
     * Sorts the keys, skips entries whose value prints as empty, joins the rest as key=value with
     * '&', and RSA-signs that string with PayConfig.APPKEY. For example {b=2, a=1, c=""} signs
     * "a=1&b=2". A null value prints as "null" and is kept. A non-String key returns "", and a
     * failure inside sign returns null.
     */
    public static String getMd5Sign(Map<String, Object> map) {
        List arrayList = new ArrayList(map.keySet());
        try {
            Collections.sort(arrayList);
            String content = "";
            Iterator iterator = arrayList.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                String key = (String) iterator.next();
                if (!TextUtils.isEmpty(String.valueOf(map.get(key)))) {
                    if (content.length() > 0) {
                        content = content + "&";
                    }
                    content = content + key + "=" + map.get(key);
                }
            }
            return SGRSASignature.sign(content, PayConfig.APPKEY);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns null for an empty name or an unknown package. The application must declare
     * meta-data, because metaData is dereferenced with no null check.
     */
    public static String getMetaData(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            Log.e(TAG, "getMetaData: The name can not be null");
            return null;
        }
        String value = null;
        try {
            value = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getString(name);
            return value;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return value;
        }
    }

    /**
     * Returns 0 for an empty name, an unknown package, or an absent key, since Bundle.getInt
     * defaults to 0.
     */
    public static int getMetaDataByInt(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            Log.e(TAG, "getMetaData: The name can not be null");
            return 0;
        }
        int value = 0;
        try {
            value = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getInt(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Splits on every '=', so "a=b=c" stores a→b. "a=" is skipped because split drops trailing
     * empty strings.
     */
    private static void getStrByEquas(Map<String, String> map, String pair) {
        if (pair.contains("=")) {
            String[] keyValue = pair.split("=");
            if (keyValue.length >= 2) {
                map.put(keyValue[0], keyValue[1]);
            }
        }
    }

    /**
     * Query parameters for SDK web pages. When a user is present, token and the cached device id
     * are added, and cpUid and uid too unless the app id is "1001". With no user, those four keys
     * are mapped to null, so the keys always exist.
     */
    public static HashMap<String, String> getWebUrl(String isCenter, Activity activity) {
        SGHwSDK.UserInfo userInfo = WELREVIOMgr.getInstance().getUserInfo();
        HashMap<String, String> hashMap = new HashMap<>();
        SGHwSDKImpl.getInstance();
        if (userInfo != null) {
            String token = userInfo.token;
            if (!SGInfo.getSGAppId().equals("1001")) {
                hashMap.put("cpUid", userInfo.uid);
                hashMap.put("uid", userInfo.longUid);
            }
            hashMap.put("token", token);
            hashMap.put("device_id", getAdvertiseIdBySave(activity));
        } else {
            hashMap.put("cpUid", null);
            hashMap.put("uid", null);
            hashMap.put("token", null);
            hashMap.put("device_id", null);
        }
        hashMap.put("app_id", SGInfo.getSGAppId());
        hashMap.put("pay_phone_pattern", getLocalInfo());
        hashMap.put("app_channel", SGInfo.getChannelCode());
        hashMap.put("client_plat", "android");
        hashMap.put("lang", getLanguage(activity));
        hashMap.put("isCenter", isCenter);
        hashMap.put("show_header", "1");
        return hashMap;
    }

    // Returns the host part of a URL (text between "//" and the next "/").
    public static String getsubString(String url) {
        String hostAndPath = url.substring(url.indexOf("//") + 2);
        return hostAndPath.contains("/") ? hostAndPath.substring(0, hostAndPath.indexOf("/")) : hostAndPath;
    }

    public static void goToScore(Context context) {
        if (UiUtil.isContextNull(context)) {
            return;
        }
        try {
            String packageName = context.getPackageName();
            log(TAG, "packegame==>" + packageName);
            Uri parse = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            intent.addFlags(268435456);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            UiUtil.showToast((Activity) context, "没有安装应用市场");
        }
    }

    /**
     * The highest byte prints first. Masking with 255 removes sign extension, so negative ints
     * still give octets from 0 to 255.
     */
    public static String intToIp(int ip) {
        return "" + ((ip >> 24) & 255) + "." + ((ip >> 16) & 255) + "." + ((ip >> 8) & 255) + "." + (ip & 255);
    }

    public static boolean is1storeExist(Activity activity) {
        return AppUtils.INSTANCE.checkAppInstalled(activity, "com.skt.skaf.A000Z00040");
    }

    public static boolean isBazaarExist(Activity activity) {
        return AppUtils.INSTANCE.checkAppInstalled(activity, "com.farsitel.bazaar");
    }

    public static boolean isFbExist(Activity activity) {
        return AppUtils.INSTANCE.checkAppInstalled(activity, "com.facebook.katana");
    }

    public static boolean isGoogleExist(Activity activity) {
        return AppUtils.INSTANCE.checkAppInstalled(activity, "com.android.vending");
    }

    /**
     * True only when a ConnectivityManager exists and the active network reports both
     * isConnected() and CONNECTED. A null context or no active network gives false.
     */
    public static boolean isNetworkAcailable(Context context) {
        NetworkInfo activeNetworkInfo;
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService("connectivity");
        if (connectivityManager == null || (activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) == null || !activeNetworkInfo.isConnected()) {
            return false;
        }
        if (activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }
        return false;
    }

    /**
     * The two survey hosts are excluded first. A substring match on the listed domains then gives
     * true. The loop bound 4 must match the length of hosts.
     */
    public static boolean isShowHeader(String url) {
        String[] hosts = {"studio-one.example", "studio-two.example", "studio-three.example", "studio-four.example"};
        String host = getsubString(url);
        if (host.endsWith("limesurvey.studio-four.example") || host.endsWith("limesurvey.studio-five.example")) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            if (host.contains(hosts[i])) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWhatsAppExist(Activity activity) {
        return AppUtils.INSTANCE.checkAppInstalled(activity, "com.whatsapp");
    }

    /**
     * Prints only when debugMode parses as true, and Boolean.valueOf ignores case. tag is not
     * printed.
     */
    public static void log(String tag, String message) {
        String value = SGInfo.getValue("debugMode");
        if (!TextUtils.isEmpty(value) && Boolean.valueOf(value).booleanValue()) {
            LogUtil.d(message);
        }
    }

    /**
     * Always 32 lowercase hex characters, because bytes below 16 get a leading zero: 0x0a becomes
     * "0a", not "a". Checked exceptions are wrapped in RuntimeException.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                int i = b & 255;
                if (i < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(i));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }

    /**
     * null and encoding failure both give "". URLEncoder form-encodes, so a space becomes '+'.
     */
    public static String urlEncodeUtf8(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getVersionCode() {
        return "V2.0.4";
    }
}
