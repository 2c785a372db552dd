package com.velberia.shiyou.omnisdk.core.manager

class UrlManager private constructor() {

    lateinit var sdkUrl: SDKUrl

    private object SingletonHolder {
        val holder = UrlManager()
    }


    internal fun initSGUrls() {
        val account = AccountUrl(
            autoLogin = "uout/auth/android_id/gene".hostUrl(),
            relateInfo = "uout/info/new_relate_type".hostUrl(),
            deviceConnect = "uout/auth/android/device".hostUrl(),
            userInfo = "uout/info/get".hostUrl(),
            registerAccount = "uout/auth/regist".hostUrl(),
            accountLogin = "uout/auth/email".hostUrl(),
            channelLogin = "uchannel/auth/login".hostUrl(),
            sendEmailCode = "uout/auth/send_code".hostUrl(),
            checkFindPasswordEmailCode = "uout/auth/check_code".hostUrl(),
            findPassword = "uout/auth/reset_pw".hostUrl(),
            checkAccount = "uout/new_relate/email".hostUrl(),
            crossBind = "uchannel/relate/bind/{AppId}/{ChannelId}/{PlanId}".hostUrl(),
            account_logout = "uout/auth/logout".hostUrl()
        )


        val pay = PayUrl(
            create = "pchannel/order/create".hostUrl(),
            channelPay = "pchannel/order/channel_pay/{AppId}/{ChannelCode}/2/1".hostUrl().replacePlaceHolders(),
            commitOrderValue = "pchannel/all_powerful/{AppId}/{ChannelCode}/{PlanId}/saveChannelOrderId".hostUrl().populated()
        )
        val function = FunctionUrl(
            switch = "uchannel/get-channel-param/{AppId}/{ChannelCode}/{PlanId}".hostUrl().replacePlaceHolders(),
            reportlogin = "",
            reportStartGame = "uout/other/switch".hostUrl()
        )

        // Replaces sdkUrl on the shared instance; reading sdkUrl before either init method runs
        // throws because it is lateinit.
        instance.sdkUrl = SDKUrl(account, pay, function)
    }

    /**
     * Only switch and reportStartGame get full host URLs; the other values are bare schemes or
     * empty.
     */
    internal fun initXGUrls() {
        val account = AccountUrl(
            autoLogin = "https://",
        )

        val pay = PayUrl(
            create = "https://",
            channelPay = "",
            commitOrderValue = ""
        )
        val function = FunctionUrl(
            switch = "uchannel/get-channel-param/{AppId}/{ChannelCode}/{PlanId}".hostUrl().replacePlaceHolders(),
            reportlogin = "",
            reportStartGame = "uout/other/switch".hostUrl()
        )

        instance.sdkUrl = SDKUrl(account, pay, function)
    }

    companion object {
        val instance: UrlManager = SingletonHolder.holder
    }


}
