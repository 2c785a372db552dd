/*
 * Holds the process-wide SDK endpoint URLs in a single UrlManager, filled by either initSGUrls or
 * initXGUrls. Each initializer builds account, pay and function URL groups and replaces sdkUrl as
 * a whole, so the last call wins. Because sdkUrl is lateinit, reading it before either initializer
 * has run throws. Placeholders are filled in while the URLs are built, so SDKInfo must already
 * hold its ids at that point.
 */
package com.velberia.shiyou.omnisdk.core.manager

class UrlManager private constructor() {

    lateinit var sdkUrl: SDKUrl

    /**
     * JVM class initialization creates the single instance exactly once, and the private
     * constructor blocks any other.
     */
    private object SingletonHolder {
        val holder = UrlManager()
    }


    internal fun initSGUrls() {
        // bindThirdPartyAccount keeps its {AppId}/{ChannelId}/{PlanId} placeholders unfilled here,
        // unlike the templated pay and function URLs.
        val account = AccountUrl(
            deviceUniqueId = "uout/auth/android_id/gene".hostUrl(),
            deviceBoundState = "uout/info/new_relate_type".hostUrl(),
            guestLogin = "uout/auth/android/device".hostUrl(),
            userInfo = "uout/info/get".hostUrl(),
            emailAccountReg = "uout/auth/regist".hostUrl(),
            emailAccountLogin = "uout/auth/email".hostUrl(),
            channelAccountLogin = "uchannel/auth/login".hostUrl(),
            getVerificationCode = "uout/auth/send_code".hostUrl(),
            checkVerificationCode = "uout/auth/check_code".hostUrl(),
            resetPassword = "uout/auth/reset_pw".hostUrl(),
            bindEmailAccount = "uout/new_relate/email".hostUrl(),
            bindThirdPartyAccount = "uchannel/relate/bind/{AppId}/{ChannelId}/{PlanId}".hostUrl(),
            logout = "uout/auth/logout".hostUrl()
        )


        // channelPayNotify goes through replacePlaceHolders, so a non-empty payChannelCode wins
        // over the channel id, while saveChannelOrderId goes through populated, which always uses
        // the channel id.
        val pay = PayUrl(
            order = "pchannel/order/create".hostUrl(),
            channelPayNotify = "pchannel/order/channel_pay/{AppId}/{ChannelCode}/2/1".hostUrl().replacePlaceHolders(),
            saveChannelOrderId = "pchannel/all_powerful/{AppId}/{ChannelCode}/{PlanId}/saveChannelOrderId".hostUrl().populated()
        )
        // Placeholders are substituted now, so later changes to SDKInfo ids do not reach these
        // URLs until an initializer runs again.
        val function = FunctionUrl(
            channelParams = "uchannel/get-channel-param/{AppId}/{ChannelCode}/{PlanId}".hostUrl().replacePlaceHolders(),
            crash = "",
            dataSwitch = "uout/other/switch".hostUrl()
        )

        instance.sdkUrl = SDKUrl(account, pay, function)
    }

    /**
     * Only channelParams and dataSwitch get full host URLs; the other values are bare schemes or
     * empty.
     */
    internal fun initXGUrls() {
        val account = AccountUrl(
            channelAccountLoginUrl = "https://",
        )

        val pay = PayUrl(
            order = "https://",
            channelPayNotify = "",
            saveChannelOrderId = ""
        )
        val function = FunctionUrl(
            channelParams = "uchannel/get-channel-param/{AppId}/{ChannelCode}/{PlanId}".hostUrl().replacePlaceHolders(),
            crash = "",
            dataSwitch = "uout/other/switch".hostUrl()
        )

        instance.sdkUrl = SDKUrl(account, pay, function)
    }

    companion object {
        @JvmField
        val instance: UrlManager = SingletonHolder.holder

        fun getInstance(): UrlManager = instance
    }


}
