/*
 * Reads account-plugin settings from the channel manager, SDK info and shared preferences. The
 * channel flags, account type and module name are computed once, on first access, and then cached,
 * so they reflect the channel present at that moment. The UI flags and the bind-tips check are
 * read fresh on every access. The tip counter is raised by addShowBindTipsTime and compared by
 * getShowBindTips, so callers increment it each time the tip is shown.
 */
package com.velberia.shiyou.omnisdk.plugin.account.utils

import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.toSafeInt
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.config.ChannelFunctionName
import com.velberia.shiyou.omnisdk.core.config.SDKInfo

internal object ConfigUtil {

    /**
     * Reads the stored count, which is 0 when absent, and stores it plus one under the same key.
     */
    fun addShowBindTipsTime() {
        val current = SharePreferenceUtils.getInt(timesKey, 0)
        SharePreferenceUtils.putInt(timesKey, current + 1)
    }

    /**
     * True only when a channel exists and supports singleton or integrated login; being lazy, a
     * channel set after first access is not seen.
     */
    val channelSupportAccountFunction: Boolean by lazy {
        val channel = ChannelManager.getInstance().channel
        channel != null && (channel.isSupported(ChannelFunctionName.SINGLETON_LOGIN.name)
                || channel.isSupported(ChannelFunctionName.INTEGRATED_LOGIN.name))
    }

    val channelSupportSwitchAccountFunction: Boolean by lazy {
        // Comparing with true turns the null from a missing channel into false.
        true == ChannelManager.getInstance().channel?.isSupported(ChannelFunctionName.SWITCH_ACCOUNT.name)
    }

    val currentChannelAccountType: Int by lazy {
        // Passes 0 as the fallback to toSafeInt.
        SDKInfo.omniChannelId.toSafeInt(0)
    }

    val currentChannelModuleName: String by lazy {
        // Empty string when there is no model or no channel name.
        ChannelManager.getInstance().model?.channel_name
            ?: ""
    }

    /**
     * 是否由 CP 自定义登录界面（隐藏 SDK 登录界面）
     */
    fun getCpCustomizedUi() = SDKInfo.omniHideSdkLoginUI

    /**
     * The JvmName on this and the other getters avoids a clash with the explicit get methods,
     * which have the same JVM signature.
     */
    val cpCustomizedUi: Boolean @JvmName("cpCustomizedUiOf") get() = getCpCustomizedUi()

    /**
     * 游客登录是否可用
     */
    fun getGuestAvailable() = !SDKInfo.omniHideGuestButton

    val guestAvailable: Boolean @JvmName("guestAvailableOf") get() = getGuestAvailable()

    /**
     * 邮箱注册、登录是否可用
     */
    fun getSgAvailable() = !SDKInfo.omniHideEmailButton

    val sgAvailable: Boolean @JvmName("sgAvailableOf") get() = getSgAvailable()

    /**
     * A CP-customized UI always suppresses the tip. Otherwise counts 0, 1 and 2 give true and 3 or
     * more give false.
     */
    fun getShowBindTips(): Boolean {
        if (getCpCustomizedUi()) {
            return false
        }
        return SharePreferenceUtils.getInt(timesKey, 0) < maxShowBindTipsTime
    }

    val showBindTips: Boolean @JvmName("showBindTipsOf") get() = getShowBindTips()

    private const val timesKey = "omni_account_already_show_bind_tips_time"

    private const val maxShowBindTipsTime = 3

}
