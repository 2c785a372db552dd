/*
 * Exposes the public IOmni API as one process-wide object that forwards nearly every call to
 * SdkProject.getInstance(). Callbacks, RoleInfo, PayInfo, Product and ShareParam pass through a
 * convert overload before being forwarded. Activities, Contexts, Intents, Bundles, maps and plain
 * values pass through unchanged. Only the app and channel getters, getCpsName and
 * openBrowserActivity do work of their own: they read SDKInfo, read ChannelReaderUtil, or build an
 * Intent. The class has no fields, and SdkProject is looked up afresh on each call, so any
 * required call order comes from the caller and SdkProject, not from here.
 */
package com.velberia.shiyou.omnisdk.api

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup

import com.velberia.shiyou.omnisdk.api.callback.AdLoadCallback
import com.velberia.shiyou.omnisdk.api.callback.AdShowCallback
import com.velberia.shiyou.omnisdk.api.callback.BindAccountCallback
import com.velberia.shiyou.omnisdk.api.callback.EmulatorCallback
import com.velberia.shiyou.omnisdk.api.callback.ExitCallback
import com.velberia.shiyou.omnisdk.api.callback.LoginCallback
import com.velberia.shiyou.omnisdk.api.callback.PayCallback
import com.velberia.shiyou.omnisdk.api.callback.ResponseCallback
import com.velberia.shiyou.omnisdk.api.callback.ResultCallback
import com.velberia.shiyou.omnisdk.api.callback.SwitchAccountCallback
import com.velberia.shiyou.omnisdk.api.entity.PayInfo
import com.velberia.shiyou.omnisdk.api.entity.Product
import com.velberia.shiyou.omnisdk.api.entity.RoleInfo
import com.velberia.shiyou.omnisdk.api.entity.ShareParam
import com.velberia.shiyou.omnisdk.api.interfaces.IOmni
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.project.SdkProject
import com.velberia.shiyou.omnisdk.project.cps.ChannelReaderUtil

/**
 * The private constructor makes SingletonHolder the only place an OmniSDK is created, so Kotlin
 * and Java callers always reach the same object.
 */
class OmniSDK private constructor() : IOmni {
    companion object {
        @JvmField
        val instance: OmniSDK = SingletonHolder.holder

        @JvmStatic
        fun getInstance(): OmniSDK = instance
    }

    /**
     * The JVM initialises an object class at most once per class loader, so holder is constructed
     * once even if several threads ask for the instance at the same time.
     */
    private object SingletonHolder {
        val holder = OmniSDK()
    }

    override fun addCommonAttribute(key: String, value: String) {
        SdkProject.getInstance().addCommonAttribute(key, value)
    }

    override fun bindAccount(activity: Activity, bindParam: Map<String, Any>, callback: BindAccountCallback) {
        SdkProject.getInstance().bindAccount(activity, bindParam, convert(callback))
    }

    /**
     * The callback may be null and goes to convert as it is; suspectNum is forwarded unchanged,
     * and the Boolean result comes straight from SdkProject.
     */
    override fun checkIsEmulator(context: Context, callback: EmulatorCallback?, suspectNum: Int): Boolean {
        return SdkProject.getInstance().checkIsEmulator(context, convert(callback), suspectNum)
    }

    override fun getAccountMode(context: Context): Int {
        return SdkProject.getInstance().getAccountMode(context)
    }

    /**
     * The id and name getters read SDKInfo directly and never touch SdkProject, so they return
     * whatever SDKInfo holds at the moment of the call.
     */
    override fun getAppId(): String = SDKInfo.omniAppId
    override fun getBindAccountMode(context: Context): Int {
        return SdkProject.getInstance().getBindAccountMode(context)
    }

    override fun getChannelId(): String = SDKInfo.omniChannelId
    override fun getChannelName(): String = SDKInfo.omniChannelName
    /**
     * The elvis operator falls back only on null, so any non-null value read by ChannelReaderUtil
     * is returned in place of getChannelName().
     */
    override fun getCpsName(context: Context): String {
        return ChannelReaderUtil.getChannel(context) ?: getChannelName()
    }

    override fun getFriendInfo(activity: Activity, platform: String, callback: ResultCallback) {
        SdkProject.getInstance().getFriendInfo(activity, platform, convert(callback))
    }

    override fun getSocialInfo(activity: Activity, platform: String, callback: ResultCallback) {
        SdkProject.getInstance().getSocialInfo(activity, platform, convert(callback))
    }

    override fun getSwitchAccountMode(context: Context): Int {
        return SdkProject.getInstance().getSwitchAccountMode(context)
    }

    override fun getUserInfo(): String? {
        return SdkProject.getInstance().getUserInfo()
    }

    override fun hideBannerAd(activity: Activity, adId: String) {
        SdkProject.getInstance().hideBanner(activity, adId)
    }

    override fun invite(activity: Activity, platform: String, json: String, callback: ResultCallback) {
        SdkProject.getInstance().invite(activity, platform, json, convert(callback))
    }

    /**
     * Arbitrary arguments reach SdkProject by method name; a typed callback has to be converted
     * first, so this method rewrites the argument list instead of spreading it directly.
     */
    override fun invokeMethod(methodName: String, vararg objects: Any?) {
        // With no arguments, the empty array is spread straight through and no list is built.
        if (objects.size == 0) {
            SdkProject.getInstance().invokeMethod(methodName, *objects)
        } else {
            // Callbacks are wrapped into their internal counterparts, other arguments pass through unchanged
            val cbArgs = mutableListOf<Any?>()
            objects.forEach {
                // ResponseCallback is tested before ResultCallback, so an object that implements
                // both is converted as a ResponseCallback; null and every other value fall through
                // to the else branch.
                when (it) {
                    is ResponseCallback -> {
                        cbArgs.add(convert(it))
                    }
                    is ResultCallback -> {
                        cbArgs.add(convert(it))
                    }
                    else -> {
                        cbArgs.add(it)
                    }
                }
            }
            // cbArgs keeps the caller's length and order. For example, ("a", cb, 3) becomes ("a",
            // convert(cb), 3), so positional meaning is preserved.
            SdkProject.getInstance().invokeMethod(methodName, *cbArgs.toTypedArray())
        }
    }

    /**
     * The readiness checks spread their varargs unchanged; the number and types of arguments they
     * accept are left to SdkProject.
     */
    override fun isBannerAdReady(vararg objects: Any): Boolean {
        return SdkProject.getInstance().isBannerReady(*objects)
    }

    override fun isInterstitialAdReady(vararg objects: Any): Boolean {
        return SdkProject.getInstance().isInterstitialReady(*objects)
    }

    override fun isMethodSupported(methodName: String): Boolean {
        return SdkProject.getInstance().isMethodSupported(methodName)
    }

    override fun isRewardAdReady(vararg objects: Any): Boolean {
        return SdkProject.getInstance().isRewardReady(*objects)
    }

    /**
     * Banner loading needs an Activity, while interstitial and reward loading accept any Context;
     * adId is forwarded as given in all three.
     */
    override fun loadBannerAd(activity: Activity, adId: String, callback: AdLoadCallback) {
        SdkProject.getInstance().loadBanner(activity, adId, convert(callback))
    }

    override fun loadInterstitialAd(context: Context, adId: String, callback: AdLoadCallback) {
        SdkProject.getInstance().loadInterstitial(context, adId, convert(callback))
    }

    override fun loadRewardAd(context: Context, adId: String, callback: AdLoadCallback) {
        SdkProject.getInstance().loadReward(context, adId, convert(callback))
    }

    /**
     * loginParam is passed as the same Map reference; nothing here copies or reads it.
     */
    override fun login(activity: Activity, loginParam: Map<String, Any>, callback: LoginCallback) {
        SdkProject.getInstance().login(activity, loginParam, convert(callback))
    }

    override fun logout(activity: Activity, callback: ResponseCallback) {
        SdkProject.getInstance().logout(activity, convert(callback))
    }

    /**
     * This and the lifecycle hooks below forward their framework arguments, including nullable
     * Intents and Bundles, without checks or conversion.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        SdkProject.getInstance().onActivityResult(activity, requestCode, resultCode, data)
    }

    override fun onApplicationAttachBaseContext(base: Context?) {
        SdkProject.getInstance().onApplicationAttachBaseContext(base)
    }

    override fun onApplicationCreate(application: Application) {
        SdkProject.getInstance().onApplicationCreate(application)
    }

    override fun onApplicationLowMemory() {
        SdkProject.getInstance().onApplicationLowMemory()
    }

    override fun onApplicationTerminate() {
        SdkProject.getInstance().onApplicationTerminate()
    }

    override fun onApplicationTrimMemory() {
        SdkProject.getInstance().onApplicationTrimMemory()
    }

    override fun onBackPressed(activity: Activity) {
        SdkProject.getInstance().onBackPressed(activity)
    }

    override fun onCloseAnnouncement() {
        SdkProject.getInstance().onCloseAnnouncement()
    }

    override fun onConfigurationChanged(activity: Activity, newConfig: Configuration) {
        SdkProject.getInstance().onConfigurationChanged(activity, newConfig)
    }

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        SdkProject.getInstance().onCreate(activity, savedInstanceState)
    }

    /**
     * convert runs on every role-tracking call, and no earlier conversion is cached or reused in
     * this class.
     */
    override fun onCreateRole(roleInfo: RoleInfo) {
        SdkProject.getInstance().onCreateRole(convert(roleInfo))
    }

    override fun onDestroy(activity: Activity) {
        SdkProject.getInstance().onDestroy(activity)
    }

    override fun onEnterGame(roleInfo: RoleInfo) {
        SdkProject.getInstance().onEnterGame(convert(roleInfo))
    }

    /**
     * Only roleInfo is converted; eventId, eventDesc, eventVal and eventBody reach SdkProject as
     * given.
     */
    override fun onEvent(roleInfo: RoleInfo, eventId: String, eventDesc: String, eventVal: Int, eventBody: String) {
        SdkProject.getInstance().onEvent(convert(roleInfo), eventId, eventDesc, eventVal, eventBody)
    }

    /**
     * gameCustom travels with the converted exit callback and is not inspected here.
     */
    override fun onExit(activity: Activity, callback: ExitCallback, gameCustom: Boolean) {
        SdkProject.getInstance().onExit(activity, convert(callback), gameCustom)
    }

    override fun onGameLoadConfig() {
        SdkProject.getInstance().onGameLoadConfig()
    }

    override fun onGameLoadResource() {
        SdkProject.getInstance().onGameLoadResource()
    }

    /**
     * The Boolean that SdkProject returns is handed back to the caller unchanged.
     */
    override fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent?): Boolean {
        return SdkProject.getInstance().onKeyDown(activity, keyCode, event)
    }

    /**
     * The three mission hooks share one parameter list and differ only in which SdkProject method
     * receives it.
     */
    override fun onMissionBegin(roleInfo: RoleInfo, missionId: String, missionName: String, doMissionTimes: Int, roleCurrentPower: Int, customParams: String) {
        SdkProject.getInstance().onMissionBegin(convert(roleInfo), missionId, missionName, doMissionTimes, roleCurrentPower, customParams)
    }

    override fun onMissionFail(roleInfo: RoleInfo, missionId: String, missionName: String, doMissionTimes: Int, roleCurrentPower: Int, customParams: String) {
        SdkProject.getInstance().onMissionFail(convert(roleInfo), missionId, missionName, doMissionTimes, roleCurrentPower, customParams)
    }

    override fun onMissionSuccess(roleInfo: RoleInfo, missionId: String, missionName: String, doMissionTimes: Int, roleCurrentPower: Int, customParams: String) {
        SdkProject.getInstance().onMissionSuccess(convert(roleInfo), missionId, missionName, doMissionTimes, roleCurrentPower, customParams)
    }

    override fun onNewIntent(activity: Activity, intent: Intent?) {
        SdkProject.getInstance().onNewIntent(activity, intent)
    }

    override fun onNewUserMission(roleInfo: RoleInfo) {
        SdkProject.getInstance().onNewUserMission(convert(roleInfo))
    }

    override fun onOpenAnnouncement() {
        SdkProject.getInstance().onOpenAnnouncement()
    }

    override fun onPause(activity: Activity) {
        SdkProject.getInstance().onPause(activity)
    }

    override fun onPayFinish(payInfo: PayInfo) {
        SdkProject.getInstance().onPayFinish(convert(payInfo))
    }

    override fun onPrivateFunCodeUse(roleInfo: RoleInfo, funCode: String, funCodeDesc: String, funCodeType: String, funCodeBatchId: String) {
        SdkProject.getInstance().onPrivateFunCodeUse(convert(roleInfo), funCode, funCodeDesc, funCodeType, funCodeBatchId)
    }

    override fun onPublicFunCodeUse(roleInfo: RoleInfo, funCode: String, funCodeDesc: String, funCodeType: String, funCodeBatchId: String) {
        SdkProject.getInstance().onPublicFunCodeUse(convert(roleInfo), funCode, funCodeDesc, funCodeType, funCodeBatchId)
    }

    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        SdkProject.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
    }

    override fun onRestart(activity: Activity) {
        SdkProject.getInstance().onRestart(activity)
    }

    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle) {
        SdkProject.getInstance().onRestoreInstanceState(activity, savedInstanceState)
    }

    override fun onResume(activity: Activity) {
        SdkProject.getInstance().onResume(activity)
    }

    override fun onRoleLevelUp(roleInfo: RoleInfo) {
        SdkProject.getInstance().onRoleLevelUp(convert(roleInfo))
    }

    override fun onSaveInstanceState(activity: Activity, outState: Bundle) {
        SdkProject.getInstance().onSaveInstanceState(activity, outState)
    }

    override fun onStart(activity: Activity) {
        SdkProject.getInstance().onStart(activity)
    }

    override fun onStop(activity: Activity) {
        SdkProject.getInstance().onStop(activity)
    }

    /**
     * amount and virtualCurrencyTotal are forwarded as given Ints, with no range or sign check in
     * this layer.
     */
    override fun onVirtualCurrencyConsume(roleInfo: RoleInfo, amount: Int, virtualCurrencyType: String, virtualCurrencyTotal: Int,
                                          itemName: String, itemNum: Int, itemType: String) {
        SdkProject.getInstance().onVirtualCurrencyConsume(convert(roleInfo), amount, virtualCurrencyType, virtualCurrencyTotal,
                itemName, itemNum, itemType)
    }

    /**
     * gameTradeNo is passed on unchanged alongside the converted role.
     */
    override fun onVirtualCurrencyPurchase(roleInfo: RoleInfo, amount: Int, virtualCurrencyType: String, virtualCurrencyTotal: Int, gameTradeNo: String) {
        SdkProject.getInstance().onVirtualCurrencyPurchase(convert(roleInfo), amount, virtualCurrencyType, virtualCurrencyTotal, gameTradeNo)
    }

    override fun onVirtualCurrencyReward(roleInfo: RoleInfo, amount: Int, virtualCurrencyType: String, virtualCurrencyTotal: Int,
                                         gainChannel: String, gainChannelType: String, gameTradeNo: String) {
        SdkProject.getInstance().onVirtualCurrencyReward(convert(roleInfo), amount, virtualCurrencyType, virtualCurrencyTotal, gainChannel,
                gainChannelType, gameTradeNo)
    }

    /**
     * url and jsonParams are stored in the Intent exactly as received, without validation.
     */
    override fun openBrowserActivity(context: Context, url: String, jsonParams: String) {
        // The Intent gets no component or action here. It only carries the "hrefUrl" and
        // "customParams" extras to SdkProject.openBrowserActivity, so renaming a key changes what
        // that call receives.
        val forwardToWebViewIntent = Intent()
        forwardToWebViewIntent.putExtra("hrefUrl", url)
        forwardToWebViewIntent.putExtra("customParams", jsonParams)
        SdkProject.getInstance().openBrowserActivity(context, forwardToWebViewIntent)
    }

    override fun openUserCenter(context: Context) {
        SdkProject.getInstance().openUserCenter(context)
    }

    /**
     * Both the product and the pay callback are converted before forwarding, each through its own
     * convert overload.
     */
    override fun pay(activity: Activity, product: Product, callback: PayCallback) {
        SdkProject.getInstance().pay(activity, convert(product), convert(callback))
    }

    override fun restoreNotify(activity: Activity) {
        SdkProject.getInstance().restoreNotify(activity)
    }

    /**
     * The share parameters and the callback are converted separately, and platform is forwarded as
     * a raw String.
     */
    override fun share(activity: Activity, platform: String, param: ShareParam, callback: ResponseCallback) {
        SdkProject.getInstance().share(activity, platform, convert(param), convert(callback))
    }

    /**
     * container may be null and gravity is an Int passed as given, so where the banner is placed
     * is decided below this layer.
     */
    override fun showBannerAd(activity: Activity, adId: String, gravity: Int, container: ViewGroup?, callback: AdShowCallback) {
        SdkProject.getInstance().showBanner(activity, adId, gravity, container, convert(callback))
    }

    override fun showInterstitialAd(context: Context, adId: String, callback: AdShowCallback) {
        SdkProject.getInstance().showInterstitial(context, adId, convert(callback))
    }

    override fun showRewardAd(context: Context, adId: String, callback: AdShowCallback) {
        SdkProject.getInstance().showReward(context, adId, convert(callback))
    }

    /**
     * The score dialog takes any Context, not only an Activity, and the callback is converted like
     * every other ResponseCallback.
     */
    override fun showScoreDialog(context: Context, callback: ResponseCallback) {
        SdkProject.getInstance().showScoreDialog(context, convert(callback))
    }

    /**
     * switchParam is handed over by reference; the layer below works on its own copy.
     */
    override fun switchAccount(activity: Activity, switchParam: Map<String, Any>, callback: SwitchAccountCallback) {
        SdkProject.getInstance().switchAccount(activity, switchParam, convert(callback))
    }

    /**
     * uploadCrash forwards params as the same Map reference and returns SdkProject's Int result
     * unchanged.
     */
    override fun uploadCrash(context: Context, params: Map<String, Any>): Int {
        return SdkProject.getInstance().uploadCrash(context, params)
    }
}
