/*
 * Holds string helpers that put the configured host domain in front of a path and fill its
 * {AppId}, {ChannelCode} or {ChannelId}, and {PlanId} placeholders.
 */
package com.velberia.shiyou.omnisdk.core.manager

import com.velberia.shiyou.omnisdk.core.config.SDKInfo

internal fun String.hostUrl() = SDKInfo.omniHostDomain + this
internal fun String.populated(): String {
    // Each replace ignores case because of the true argument, so a template with "{appid}" is
    // filled as well.
    return replace("{AppId}", SDKInfo.omniAppId, true).replace("{ChannelCode}", SDKInfo.omniChannelId, true)
        .replace("{PlanId}", SDKInfo.omniPlanId, true)
}

// Falls back to the channel id when no pay channel code is configured
internal fun String.replacePlaceHolders(): String {
    return replace("{AppId}", SDKInfo.omniAppId, true)
        .replace("{ChannelCode}", SDKInfo.getValue("payChannelCode").takeIf { !it.isNullOrEmpty() } ?: SDKInfo.omniChannelId, true)
        .replace("{PlanId}", SDKInfo.omniPlanId, true)
}

/**
 * Fills {ChannelId} templates with a channel id supplied by the caller rather than one read from
 * SDKInfo.
 */
fun String.populated(channelId: String): String {
    return replace("{AppId}", SDKInfo.omniAppId, true).replace("{ChannelId}", channelId, true)
        .replace("{PlanId}", SDKInfo.omniPlanId, true)
}
