/*
 * Builds request parameter maps for server calls. Each public add method accepts an existing map
 * or null, creates a HashMap when given null, adds its entries and returns the same map, so calls
 * can be chained to collect user, device and android id values in one map. User values come from
 * the token held by LoginMgr, and device values come from the advertising id lookups in SGHwUtil.
 * The two channel methods join SGInfo values into slash-separated strings.
 */
package com.welrevio.client.utils;


import com.welrevio.client.api.utils.SGInfo;
import com.welrevio.client.core.utils.ParamsUtils;
import com.welrevio.client.sdk.api.SGHwSDKImpl;
import com.welrevio.client.sdk.bean.TokenInfo;
import com.welrevio.client.sdk.mgr.LoginMgr;

import java.util.HashMap;
import java.util.Map;

public class HwParamsUtils extends ParamsUtils {
    /**
     * 获取登录参数
     */
    public static Map<String, Object> addPlatUserParams(Map<String, Object> paramMap) {
        if (null == paramMap) {
            paramMap = new HashMap<>();
        }
        // Without a login token no user entries are added and the map comes back as it was passed
        // in.
        TokenInfo tokenInfo = LoginMgr.getInstance().mTokenInfo;
        if (tokenInfo != null) {
            // Hands the token id and uid to the three-argument overload inherited from
            // ParamsUtils.
            addPlatUserParams(paramMap, tokenInfo.getId(), tokenInfo.getUid());
        }
        return paramMap;
    }

    /**
     * 获取公共的设备参数
     */
    public static Map<String, Object> addPublicDeviceParams(Map<String, Object> paramMap) {
        if (null == paramMap) {
            paramMap = new HashMap<>();
        }
        // Puts device_id first, so a failed id lookup still leaves the key present with an empty
        // value.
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
        addParam(paramMap, "android_id", SGHwUtil.getAdvertiseIdInThread(SGHwSDKImpl.getInstance().getContext()));
        return paramMap;
    }

    public static String getFunChannelParams(int planId) {
        // With app id A, planId 7 and plan id P, this returns "A/7/P".
        return SGInfo.getSGAppId() + "/" + planId + "/" + SGInfo.getSGPlanId();
    }

    public static String getPayChannelParams(int planId) {
        // Ends with a fixed "/1"; app id A, planId 7 and channel C give "A/7/C/1".
        return SGInfo.getSGAppId() + "/" + planId + "/" + SGInfo.getChannelId() + "/1";
    }

    /**
     * 广告id作为deviceId
     */
    private static void handleParamsDeviceId(Map<String, Object> paramMap) {
        try {
            // Any exception from the lookup is caught below, so callers never see a failure here.
            paramMap.put("device_id", SGHwUtil.getAdvertiseIdBySave(SGHwSDKImpl.getInstance().getContext()));
        } catch (Exception e) {
            e.printStackTrace();
            paramMap.put("device_id", "");
        }

    }
}
