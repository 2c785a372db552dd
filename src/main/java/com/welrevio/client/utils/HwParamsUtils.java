package com.welrevio.client.utils;

import android.text.TextUtils;

import base.sdk.core.data.ChannelConfig;
import base.sdk.core.util.SignUtils;

import com.welrevio.client.api.utils.SGInfo;
import com.welrevio.client.sdk.api.SGHwSDKImpl;
import com.welrevio.client.sdk.bean.TokenInfo;
import com.welrevio.client.sdk.mgr.LoginMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * Helpers that fill request parameter maps; every builder accepts a null map and returns a new
 * HashMap, so callers must use the returned map.
 */
public class HwParamsUtils {
    /**
     * 获取登录参数
     */
    public static Map<String, Object> addPlatUserParams(Map<String, Object> paramMap) {
        if (null == paramMap) {
            paramMap = new HashMap<>();
        }
        // With no login token nothing is added, so access_token and uid are simply absent rather
        // than empty.
        TokenInfo tokenInfo = LoginMgr.getInstance().mTokenInfo;
        if (tokenInfo != null) {
            addPlatUserParams(paramMap, tokenInfo.getId(), tokenInfo.getUid());
        }
        return paramMap;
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
     * 获取公共的设备参数
     */
    public static Map<String, Object> addPublicDeviceParams(Map<String, Object> paramMap) {
        if (null == paramMap) {
            paramMap = new HashMap<>();
        }
        handleParamsDeviceId(paramMap);
        addParam(paramMap, "client_plat", "android");
        addParam(paramMap, "phone_model", SGHwUtil.getLocalInfo());
        return paramMap;
    }


    /**
     * 广告id作为android_id
     */
    public static Map<String, Object> addPublicAndroidIdParams(Map<String, Object> paramMap) {
        if (null == paramMap) {
            paramMap = new HashMap<>();
        }
        // The advertising id is fetched on the SDK context; an empty result leaves android_id out
        // entirely.
        addParam(paramMap, "android_id", SGHwUtil.getAdvertiseIdInThread(SGHwSDKImpl.getInstance().getContext()));
        return paramMap;
    }

    public static String getFunChannelParams(int planId) {
        // Path of app id, plan id and SG plan id, e.g. app 10, plan 3, SG plan 7 gives "10/3/7".
        return SGInfo.getSGAppId() + "/" + planId + "/" + SGInfo.getSGPlanId();
    }

    public static String getPayChannelParams(int planId) {
        // Same shape but ends with the channel id and a fixed "1", e.g. "10/3/5/1".
        return SGInfo.getSGAppId() + "/" + planId + "/" + ChannelConfig.getChannelId() + "/1";
    }

    /**
     * 获取加签后的Map
     */
    public static Map<String, Object> addSignParams(Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // The sign is computed over the map before "sign" itself is added, so any parameter put in
        // afterwards is not covered.
        params.put("sign", SignUtils.sign(params));
        return params;
    }

    /**
     * Null or empty values are skipped, so a key never maps to an empty string through this
     * method.
     */
    public static void addParam(Map<String, Object> paramMap, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            paramMap.put(key, value);
        }
    }

    /**
     * 广告id作为deviceId
     */
    private static void handleParamsDeviceId(Map<String, Object> paramMap) {
        try {
            // Unlike addParam, a failure here still writes device_id as an empty string, so the
            // key is always present.
            paramMap.put("device_id", SGHwUtil.getAdvertiseIdBySave(SGHwSDKImpl.getInstance().getContext()));
        } catch (Exception e) {
            e.printStackTrace();
            paramMap.put("device_id", "");
        }

    }
}
