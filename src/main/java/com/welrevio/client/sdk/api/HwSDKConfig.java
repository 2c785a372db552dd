/*
 * Reads login-screen and binding switches from SGInfo string values and exposes the fun-channel
 * SDK objects registered in SDKFactory. The boolean getters share one rule: a missing or empty
 * value gives false, and otherwise Boolean.valueOf decides, so only "true" in any letter case
 * gives true. Channel checks pass the id constants below to SGChannelUtil.isFunChannel.
 */
package com.welrevio.client.sdk.api;

import android.text.TextUtils;

import com.welrevio.client.api.SDKFactory;
import com.welrevio.client.api.utils.SGChannelUtil;
import com.welrevio.client.api.utils.SGInfo;
import com.welrevio.client.inner.SGChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HwSDKConfig {

    // seasun
    private static final String HIDE_SEASUN_LOGIN = "hideSeasunLogin";
    // guest
    private static final String HIDE_GUEST_LOGIN = "hideGuestLogin";
    /**
     * Read by isCustomBinding; when it is true, logOut skips the guest logout tips for unbound
     * accounts and logs out through the manager.
     */
    private static final String IS_CUSTOM_BINDING = "isCustomBinding";
    // channel.
    public static final String FUN_CHANNEL_ID_FB = "facebook";
    public static final String FUN_CHANNEL_ID_GP = "google";
    public static final String FUN_CHANNEL_ID_LINE = "line";
    public static final String FUN_CHANNEL_ID_GPGAME = "googlegame";

    //Overseas
    public static String FUN_CHANNEL_OVERSEAS = "sgoverseas";
    // debug模式的配置.
    public static final String DEBUG_MODE = "debugMode";

    public static boolean isCustomBinding() {
        String isCusTomBing = SGInfo.getValue(IS_CUSTOM_BINDING);
        return TextUtils.isEmpty(isCusTomBing) ? false : Boolean.valueOf(isCusTomBing);
    }

    public static boolean isHideSeasunLogin() {
        String isHide = SGInfo.getValue(HIDE_SEASUN_LOGIN);
        return TextUtils.isEmpty(isHide) ? false : Boolean.valueOf(isHide);
    }

    public static boolean isHideGuestLogin() {
        String isHide = SGInfo.getValue(HIDE_GUEST_LOGIN);
        return TextUtils.isEmpty(isHide) ? false : Boolean.valueOf(isHide);
    }

    public static boolean isFbFunChannel() {
        return SGChannelUtil.isFunChannel(FUN_CHANNEL_ID_FB);
    }

    public static boolean isGpFunChannel() {
        return SGChannelUtil.isFunChannel(FUN_CHANNEL_ID_GP);
    }

    public static boolean isGpGameFunChannel() { return SGChannelUtil.isFunChannel(FUN_CHANNEL_ID_GPGAME); }

    // 获取channel.
    public static SGChannel[] getFunChannelIds() {
        // Copies the map's values into an array in the map's key iteration order; an empty map
        // gives an empty array.
        List<SGChannel> list = new ArrayList<SGChannel>();
        Map<String, SGChannel> ids = SDKFactory.getFunSDKs();
        Set<String> keys = ids.keySet();
        for (String key : keys) {
            list.add(ids.get(key));
        }
        return list.toArray(new SGChannel[0]);
    }

    public static SGChannel getFunChannel(String channel) {
        // Null comes back when SGChannelUtil rejects the id, and also when an accepted id has no
        // entry in the SDKFactory map.
        if (SGChannelUtil.isFunChannel(channel)) {
            return (SGChannel) SDKFactory.getFunSDKs().get(channel);
        }
        return null;
    }
}
