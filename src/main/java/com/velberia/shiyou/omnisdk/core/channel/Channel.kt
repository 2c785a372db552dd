/*
 * Gives channel integrations a base that implements every IChannel hook as a no-op or a neutral
 * default, so a subclass overrides only what its platform offers. Lifecycle hooks, game reporting,
 * analytics and ad calls do nothing. Queries answer false, an empty array or null. Only logout and
 * onExit invoke their callbacks. A caller waiting on login, pay, share or ad callbacks hears
 * nothing unless a subclass answers.
 */
package com.velberia.shiyou.omnisdk.core.channel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup

import com.velberia.shiyou.omnisdk.core.callback.inner.AdLoadCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.AdShowCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.BindAccountCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ExitCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.LoginCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.PayCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.SwitchAccountCallback
import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.entity.PayInfo
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.RoleInfo
import com.velberia.shiyou.omnisdk.core.entity.ShareParam

abstract class Channel : IChannel {

    /**
     * The base context may be null; nothing is attached here, so a subclass that needs early setup
     * must override this.
     */
    override fun onApplicationAttachBaseContext(base: Context?) {
    }

    override fun onApplicationCreate(application: Application) {
    }

    override fun onApplicationLowMemory() {
    }

    override fun onApplicationTerminate() {
    }

    override fun onApplicationTrimMemory() {
    }

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onStart(activity: Activity) {
    }

    override fun onRestart(activity: Activity) {
    }

    override fun onResume(activity: Activity) {
    }

    override fun onConfigurationChanged(activity: Activity, newConfig: Configuration) {
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onSaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle) {
    }

    override fun onNewIntent(activity: Activity, intent: Intent?) {
    }

    /**
     * Receives permission results. It pairs with permissions(), which by default requests none.
     */
    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    }

    override fun onPause(activity: Activity) {
    }

    override fun onStop(activity: Activity) {
    }

    override fun onDestroy(activity: Activity) {
    }

    override fun onBackPressed(activity: Activity) {
    }

    /**
     * Returning false leaves the key event unhandled, so normal key handling continues.
     */
    override fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    /**
     * An empty array means the channel requests no runtime permissions; a subclass lists the ones
     * its SDK needs.
     */
    override fun permissions(): Array<String> {
        return arrayOf()
    }

    override fun onGameLoadResource() {
    }

    override fun onGameLoadConfig() {
    }

    override fun onOpenAnnouncement() {
    }

    override fun onCloseAnnouncement() {
    }

    /**
     * The game reporting hooks from here on take RoleInfo and are ignored by default, so a channel
     * without analytics need not override them.
     */
    override fun onEnterGame(roleInfo: RoleInfo) {
    }

    override fun onCreateRole(roleInfo: RoleInfo) {
    }

    override fun onNewUserMission(roleInfo: RoleInfo) {
    }

    /**
     * Mission begin, success and fail share one signature: mission id and name, attempt count,
     * current power and a free-form customParams string.
     */
    override fun onMissionBegin(
        roleInfo: RoleInfo,
        missionId: String,
        missionName: String,
        doMissionTimes: Int,
        roleCurrentPower: Int,
        customParams: String
    ) {
    }

    override fun onMissionSuccess(
        roleInfo: RoleInfo,
        missionId: String,
        missionName: String,
        doMissionTimes: Int,
        roleCurrentPower: Int,
        customParams: String
    ) {
    }

    override fun onMissionFail(
        roleInfo: RoleInfo,
        missionId: String,
        missionName: String,
        doMissionTimes: Int,
        roleCurrentPower: Int,
        customParams: String
    ) {
    }

    override fun onRoleLevelUp(roleInfo: RoleInfo) {
    }

    override fun onPayFinish(payInfo: PayInfo) {
    }

    /**
     * Each of the three virtual currency hooks carries the amount and the running total for the
     * currency type. Reward adds where the currency came from, and consume adds the item it was
     * spent on.
     */
    override fun onVirtualCurrencyPurchase(
        roleInfo: RoleInfo,
        amount: Int,
        virtualCurrencyType: String,
        virtualCurrencyTotal: Int,
        gameTradeNo: String
    ) {
    }

    override fun onVirtualCurrencyReward(
        roleInfo: RoleInfo,
        amount: Int,
        virtualCurrencyType: String,
        virtualCurrencyTotal: Int,
        gainChannel: String,
        gainChannelType: String,
        gameTradeNo: String
    ) {
    }

    override fun onVirtualCurrencyConsume(
        roleInfo: RoleInfo,
        amount: Int,
        virtualCurrencyType: String,
        virtualCurrencyTotal: Int,
        itemName: String,
        itemNum: Int,
        itemType: String
    ) {
    }

    override fun onPublicFunCodeUse(
        roleInfo: RoleInfo,
        funCode: String,
        funCodeDesc: String,
        funCodeType: String,
        funCodeBatchId: String
    ) {
    }

    override fun onPrivateFunCodeUse(
        roleInfo: RoleInfo,
        funCode: String,
        funCodeDesc: String,
        funCodeType: String,
        funCodeBatchId: String
    ) {
    }

    /**
     * A generic event hook with an integer value and a free-form body string.
     */
    override fun onEvent(
        roleInfo: RoleInfo,
        eventId: String,
        eventDesc: String,
        eventVal: Int,
        eventBody: String
    ) {
    }

    override fun addCommonAttribute(key: String, value: String) {
    }

    /**
     * Returning false means no optional method is offered; OmniChannel answers true only for
     * showScoreDialog.
     */
    override fun isMethodSupported(methodName: String): Boolean {
        return false
    }

    //------------------------------------------ 登录方法 ---------------------------------------------

    override fun login(activity: Activity, loginParam: Map<String, Any>, callback: LoginCallback) {
    }

    /**
     * Logout succeeds at once, so a channel without sessions still completes the caller's flow.
     */
    override fun logout(activity: Activity, callback: ResponseCallback) {
        callback.onSuccess()
    }

    /**
     * Opening the user center does nothing here; OmniChannel calls this before logging that it is
     * unsupported.
     */
    override fun openUserCenter(context: Context) {
    }

    override fun bindAccount(activity: Activity, bindParam: Map<String, Any>, callback: BindAccountCallback) {
    }

    override fun switchAccount(activity: Activity, switchParam: Map<String, Any>, callback: SwitchAccountCallback) {
    }

    //------------------------------------------ 广告方法 ---------------------------------------------

    override fun loadBanner(activity: Activity, adId: String, callback: AdLoadCallback) {
    }

    /**
     * The container is nullable; gravity and container only matter to a subclass that places the
     * banner itself.
     */
    override fun showBanner(activity: Activity, adId: String, gravity: Int, container: ViewGroup?, callback: AdShowCallback) {
    }

    override fun hideBanner(activity: Activity, adId: String) {
    }

    override fun loadInterstitial(context: Context, adId: String, callback: AdLoadCallback) {
    }

    override fun showInterstitial(context: Context, adId: String, callback: AdShowCallback) {
    }

    override fun loadReward(context: Context, adId: String, callback: AdLoadCallback) {
    }

    override fun showReward(context: Context, adId: String, callback: AdShowCallback) {
    }

    /**
     * Each readiness check accepts any arguments and answers false, so by default no ad counts as
     * ready.
     */
    override fun isBannerReady(vararg objects: Any): Boolean {
        return false
    }

    override fun isInterstitialReady(vararg objects: Any): Boolean {
        return false
    }

    override fun isRewardReady(vararg objects: Any): Boolean {
        return false
    }

    //------------------------------------------ 支付方法 ---------------------------------------------

    override fun pay(activity: Activity, product: Product, order: Order, callback: PayCallback) {
    }

    /**
     * Returning null means this channel adds no extra payment information.
     */
    override fun getChannelPayExtInfo(): String? {
        return null
    }

    override fun payApi(context: Context, callback: PayCallback) {
    }

    //------------------------------------------ 分享方法 ---------------------------------------------

    override fun share(activity: Activity, param: ShareParam, callback: ResponseCallback) {
    }

    //------------------------------------------ 退出方法 ---------------------------------------------

    override fun onExit(activity: Activity, callback: ExitCallback) {
        // Answers the exit request at once with false, so the caller never waits on a channel
        // dialog.
        callback.onExit(false)
    }

    /**
     * 给评星弹窗
     */
    override fun showScoreDialog(context: Context, callback: ResponseCallback) {
    }
}
