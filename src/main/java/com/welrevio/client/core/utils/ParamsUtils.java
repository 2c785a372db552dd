/*
 * Builds request parameter maps in layers, with separate methods adding the app ids, device fields
 * and user session. addSignParams should be the last call, since the sign covers only what the map
 * holds at that point. Every value goes through addParam, so absent values leave their keys out
 * rather than sending empty strings.
 */
package com.welrevio.client.core.utils;

import android.os.Build;
import android.text.TextUtils;

import com.velberia.shiyou.omnisdk.basic.SignUtilsKtKt;
import com.welrevio.client.api.utils.SGInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Helpers that fill request parameter maps for the SDK's server calls; the builders accept a null
 * map and return a new HashMap, so callers must use the returned map. utils/HwParamsUtils extends
 * this class with the channel's own variants.
 */
public class ParamsUtils {

    /**
     * The app's ids from welrevio_config.properties: SgAppId, SgChannelCode and SgPlanId.
     */
    public static Map<String, Object> addPublicAppParams(Map<String, Object> paramMap) {
        if (null == paramMap) {
            paramMap = new HashMap<>();
        }
        addParam(paramMap, "app_id", SGInfo.getSGAppId());
        addParam(paramMap, "app_channel", SGInfo.getChannelCode());
        addParam(paramMap, "plan_id", SGInfo.getSGPlanId());
        return paramMap;
    }

    /**
     * 获取公共的设备参数
     */
    public static Map<String, Object> addPublicDeviceParams(Map<String, Object> paramMap) {
        if (null == paramMap) {
            paramMap = new HashMap<>();
        }
        // device_id is left out whenever getSGDeviceId gives null or an empty string.
        addParam(paramMap, "device_id", SGInfo.getSGDeviceId());
        addParam(paramMap, "client_plat", "android");
        // Joins model and OS release with a comma, for example "ModelA,13". The string always
        // contains at least the comma, so this key is always sent.
        addParam(paramMap, "phone_model", Build.MODEL + "," + Build.VERSION.RELEASE);
        return paramMap;
    }

    /**
     * The SDK session that creates an order: its token and long uid.
     */
    public static Map<String, Object> addOrderPlatUserParams(Map<String, Object> paramMap, String accessToken, Long uid) {
        // A null uid stays null, so addParam leaves uid out; otherwise a uid such as 1024 becomes
        // "1024".
        return addPlatUserParams(paramMap, accessToken, uid == null ? null : String.valueOf(uid));
    }

    /**
     * 获取登录参数
     */
    public static Map<String, Object> addPlatUserParams(Map<String, Object> paramMap, String accessToken, String uid) {
        if (null == paramMap) {
            paramMap = new HashMap<>();
        }
        addParam(paramMap, "access_token", accessToken);
        addParam(paramMap, "uid", uid);
        return paramMap;
    }

    /**
     * 获取加签后的Map
     */
    public static Map<String, Object> addSignParams(Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // The sign is computed over the map before "sign" itself is added, so any parameter put in
        // afterwards is not covered. Without a usable signing key no "sign" is added.
        SignUtilsKtKt.sign(params);
        return params;
    }

    /**
     * Null or empty values are skipped, so a key never maps to an empty string through this
     * method.
     */
    public static void addParam(Map<String, Object> paramMap, String key, String value) {
        // TextUtils.isEmpty treats a single space as non-empty, so values made only of whitespace
        // are still sent.
        if (!TextUtils.isEmpty(value)) {
            paramMap.put(key, value);
        }
    }
}
