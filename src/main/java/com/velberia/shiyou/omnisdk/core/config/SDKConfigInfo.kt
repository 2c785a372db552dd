package com.velberia.shiyou.omnisdk.core.config

import com.google.gson.annotations.SerializedName

/**
 * SDK 统一配置实体类
 * 包含 SDK 核心配置和渠道配置，支持多渠道 key 名兼容
 * 使用 @SerializedName alternate 解决各渠道 key 不一致的问题
 */
data class SDKConfigInfo(
    // ==================== 构建类型 ====================
    /** 调试模式 */
    @SerializedName(value = "debug_mode", alternate = ["debugMode"])
    val debugMode: String = "false",

    /** 构建号 */
    @SerializedName(value = "SgBuildNumber", alternate = ["XgBuildNumber"])
    val omniBuildNumber: String = "",

    // ==================== SDK 核心配置 ====================

    /** 接口域名 */
    @SerializedName(value = "sdk_host_domain", alternate = ["SgSafeApi", "XgSafeApi"])
    val omniHostDomain: String = "",

    /** 应用 ID */
    @SerializedName(value = "sdk_app_id", alternate = ["SgAppId", "XgAppId"])
    val omniAppId: String = "",

    /** 应用 key（SDK 注册 key） */
    @SerializedName(value = "sdk_app_key", alternate = ["XgAppKey"])
    val omniAppKey: String = "",

    /** 应用密钥 */
    @SerializedName(value = "sdk_app_secret")
    val omniAppSecret: String = "",

    /** 方案 id */
    @SerializedName(value = "sdk_plan_id", alternate = ["SgPlanId", "XgPlanId"])
    val omniPlanId: String = "",

    /** 渠道名称 */
    @SerializedName(value = "sdk_channel_name", alternate = ["SgChannelId", "XgChannelId"])
    val omniChannelName: String = "",

    /** 渠道id */
    @SerializedName(value = "sdk_channel_id", alternate = ["SgChannelCode"])
    val omniChannelId: String = "",

    /** 屏幕方向 */
    @SerializedName(value = "sdk_orientation", alternate = ["SgOrientation", "XgOrientation"])
    val omniOrientation: String = "1",

    /** 数据共享渠道 */
    @SerializedName(value = "sdk_data_source", alternate = ["SgDataChannels", "XgDataChannels"])
    val omniDataSource: String = "",

    /** 通知服务地址 */
    @SerializedName(value = "sdk_notify_service_url", alternate = ["SgNotifyUrl"])
    val omniNotifyServiceUrl: String = "",

    /** 隐私政策地址 */
    @SerializedName(value = "sdk_privacy_url", alternate = ["XgPrivacyUrl"])
    val omniPrivacyUrl: String = "",

    /** 渠道一体化账号开关 */
    @SerializedName(value = "sdk_integrated_account", alternate = ["integratedAccountEnabled"])
    val omniIntegratedAccount: String = "false",

    /** true 表示隐藏 SDK 登录界面 */
    @SerializedName(value = "sdk_hide_sdk_login_ui", alternate = ["cpCustomizedUi"])
    val omniHideSdkLoginUI: String = "false",

    /** true 表示隐藏游客登录按钮 */
    @SerializedName(value = "sdk_hide_guest_button", alternate = ["hideGuestLogin"])
    val omniHideGuestButton: String = "false",

    /** true 表示隐藏邮箱登录按钮 */
    @SerializedName(value = "sdk_hide_email_button", alternate = ["hideSeasunLogin"])
    val omniHideEmailButton: String = "false",

    // ==================== 渠道控制配置 ====================

    /** 是否测试模式 */
    @SerializedName(value = "channel_test_mode", alternate = ["isDebuggable", "SamsungPayMode"])
    val omniChannelTestMode: String = "false",

    /** 渠道调试模式 */
    @SerializedName(value = "channel_debug_mode")
    val omniChannelDebugMode: String = "false",


    // ==================== 渠道 SDK 基础信息 ====================

    /** 渠道 SDK 的应用 ID */
    @SerializedName(
        value = "channel_app_id",
        alternate = ["HuaweiClientId", "appid", "appId", "ImoAppId", "VivoAppId", "AppID", "app_id"]
    )
    val omniChannelAppId: String = "",

    /** 渠道 SDK 的应用 Key */
    @SerializedName(
        value = "channel_app_key",
        alternate = ["appKey", "app_key", "AppKey", "appkey"]
    )
    val omniChannelAppKey: String = "",

    /** 渠道 SDK 的应用 Secret */
    @SerializedName(
        value = "channel_app_secret",
        alternate = ["AppSecret", "appSecret", "VivoAppSecret"]
    )
    val omniChannelAppSecret: String = "",

    /** 渠道强制更新开关 */
    @SerializedName(
        value = "channel_force_update",
        alternate = ["forceUpdate"]
    )
    val omniChannelForceUpdate: String = "false",
)
