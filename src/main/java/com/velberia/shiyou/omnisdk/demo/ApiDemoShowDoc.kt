/*
 * Demonstrates each OmniSDK facade call from a single object that implements the account, pay,
 * social, action and method interfaces. Most overrides forward to OmniSDK.getInstance() and hand
 * it a fresh anonymous callback rather than the caller's callback. Many of them also build their
 * own arguments locally, which shadow the parameters passed in. Getters discard what the SDK
 * returns and give back a constant, except getUserInfo, which converts and passes through the
 * SDK's user info. No state is kept between calls.
 */
package com.velberia.shiyou.omnisdk.demo

import android.app.Activity
import android.content.Context

import com.velberia.shiyou.omnisdk.api.OmniSDK
import com.velberia.shiyou.omnisdk.api.callback.BindAccountCallback
import com.velberia.shiyou.omnisdk.api.callback.EmulatorCallback
import com.velberia.shiyou.omnisdk.api.callback.ExitCallback
import com.velberia.shiyou.omnisdk.api.callback.LoginCallback
import com.velberia.shiyou.omnisdk.api.callback.PayCallback
import com.velberia.shiyou.omnisdk.api.callback.ResponseCallback
import com.velberia.shiyou.omnisdk.api.callback.ResultCallback
import com.velberia.shiyou.omnisdk.api.callback.SwitchAccountCallback
import com.velberia.shiyou.omnisdk.api.entity.AccountType
import com.velberia.shiyou.omnisdk.api.entity.BrowserParams
import com.velberia.shiyou.omnisdk.api.entity.Order
import com.velberia.shiyou.omnisdk.api.entity.Product
import com.velberia.shiyou.omnisdk.api.entity.ShareImageType
import com.velberia.shiyou.omnisdk.api.entity.ShareParam
import com.velberia.shiyou.omnisdk.api.entity.ShareType
import com.velberia.shiyou.omnisdk.api.entity.SkuType
import com.velberia.shiyou.omnisdk.api.entity.SocialInfo
import com.velberia.shiyou.omnisdk.api.interfaces.IAccount
import com.velberia.shiyou.omnisdk.api.interfaces.IAction
import com.velberia.shiyou.omnisdk.api.interfaces.IMethod
import com.velberia.shiyou.omnisdk.api.interfaces.IPay
import com.velberia.shiyou.omnisdk.api.interfaces.ISocial
import com.velberia.shiyou.omnisdk.api.utils.OmniUtils
import com.velberia.shiyou.omnisdk.core.entity.FriendInfo as FriendsInfo

// Usage examples of the OmniSDK API; the returned values are placeholders.
object ApiDemoShowDoc : IAccount, IPay, ISocial, IAction, IMethod {
    /**
     * Both the incoming bindParam and callback go unused. A local map with "accountType" set to
     * AccountType.NONE's id shadows the parameter. Outcomes land only in the anonymous handler's
     * success, failure or cancel branch, where failure carries a code and message pair.
     */
    override fun bindAccount(activity: Activity, bindParam: Map<String, Any>, callback: BindAccountCallback) {
        val accountType: Int = AccountType.NONE.id
        val bindParam = mapOf<String, Any>("accountType" to accountType)
        OmniSDK.getInstance().bindAccount(activity, bindParam, object : BindAccountCallback {
            override fun onSuccess() {

            }

            override fun onFailure(responseCode: Pair<Int, String>) {

            }

            override fun onCancel() {

            }

        })
    }

    /**
     * The SDK's account mode is fetched but dropped, and 0 is returned whatever it reports.
     */
    override fun getAccountMode(context: Context): Int {
        OmniSDK.getInstance().getAccountMode(context)
        return 0
    }

    /**
     * This getter and the other String getters below call the SDK and then return an empty string
     * instead of its value.
     */
    override fun getAppId(): String {
        OmniSDK.getInstance().getAppId()
        return ""
    }

    /**
     * The SDK's value is ignored here too, and the result is always 0.
     */
    override fun getBindAccountMode(context: Context): Int {
        OmniSDK.getInstance().getBindAccountMode(context)
        return 0
    }

    override fun getChannelId(): String {
        OmniSDK.getInstance().getChannelId()
        return ""
    }

    override fun getChannelName(): String {
        OmniSDK.getInstance().getChannelName()
        return ""
    }

    override fun getCpsName(context: Context): String {
        OmniSDK.getInstance().getCpsName(context)
        return ""
    }

    /**
     * On success the JSON is decoded with OmniUtils.fromJson into the core FriendInfo type,
     * imported here as FriendsInfo. Any exception from parsing is caught and dropped, and the
     * decoded value goes no further.
     */
    override fun getFriendInfo(activity: Activity, platform: String, callback: ResultCallback) {
        OmniSDK.getInstance().getFriendInfo(activity, platform, object : ResultCallback {
            override fun onSuccess(resultJson: String) {
                try {
                    val info = OmniUtils.fromJson<FriendsInfo>(resultJson)
                } catch (e: Exception) {
                }
            }

            override fun onFailure(responseCode: Pair<Int, String>) {

            }

        })
    }

    /**
     * Follows the same path as getFriendInfo, but decodes with OmniUtils.inlineFromJson into
     * SocialInfo.
     */
    override fun getSocialInfo(activity: Activity, platform: String, callback: ResultCallback) {
        OmniSDK.getInstance().getSocialInfo(activity, platform, object : ResultCallback {
            override fun onSuccess(resultJson: String) {
                try {
                    val info = OmniUtils.inlineFromJson<SocialInfo>(resultJson)
                } catch (e: Exception) {
                }
            }

            override fun onFailure(responseCode: Pair<Int, String>) {

            }

        })
    }

    /**
     * The switch-account mode from the SDK is ignored, and 0 is returned.
     */
    override fun getSwitchAccountMode(context: Context): Int {
        OmniSDK.getInstance().getSwitchAccountMode(context)
        return 0
    }

    /**
     * This is the only getter that returns SDK data. A null user info short-circuits the safe-call
     * chain to null; otherwise OmniUtils.parseUserInfo converts it and toString renders the
     * result.
     */
    override fun getUserInfo(): String? {
        return OmniSDK.getInstance().getUserInfo()?.let { OmniUtils.parseUserInfo(it) }?.toString()

    }

    /**
     * The json string is forwarded to the SDK unchanged, and the result reaches only the anonymous
     * handler.
     */
    override fun invite(
        activity: Activity,
        platform: String,
        json: String,
        callback: ResultCallback
    ) {
        OmniSDK.getInstance().invite(activity, platform, json, object : ResultCallback {
            override fun onSuccess(resultJson: String) {

            }

            override fun onFailure(responseCode: Pair<Int, String>) {

            }

        })
    }

    /**
     * Neither methodName nor objects is used; the branch depends only on the channel name, which
     * is read again for each check. Both checks are independent ifs, so a channel matching neither
     * name leads to no SDK call.
     */
    override fun invokeMethod(methodName: String, vararg objects: Any?) {
        // The "transsion" channel invokes "showFloatAd" with the literal string "activity" as its
        // single argument.
        if ("transsion" == OmniSDK.getInstance().getChannelName()) {
            OmniSDK.getInstance().invokeMethod(
                "showFloatAd",
                "activity"
            )
        }
        if ("website_en" == OmniSDK.getInstance().getChannelName()) {
            // The "website_en" channel invokes "querySkuDetailsList" with an empty id list, the
            // integer 0 and a ResultCallback as trailing arguments.
            val ids = listOf<Any>()
            OmniSDK.getInstance().invokeMethod(
                "querySkuDetailsList",
                ids,
                0,
                object : ResultCallback {
                    override fun onSuccess(resultJson: String) {

                    }

                    override fun onFailure(responseCode: Pair<Int, String>) {

                    }
                }

            )
        }
    }

    /**
     * The SDK's answer is discarded, so this reports false for every method name.
     */
    override fun isMethodSupported(methodName: String): Boolean {
        OmniSDK.getInstance().isMethodSupported(methodName)
        return false
    }

    /**
     * Uses the same pattern as bindAccount. A local map holding AccountType.NONE's id replaces
     * loginParam, and the caller's callback is not invoked.
     */
    override fun login(activity: Activity, loginParam: Map<String, Any>, callback: LoginCallback) {
        val platformType: Int = AccountType.NONE.id
        val loginParams = mapOf<String, Any>("accountType" to platformType)
        OmniSDK.getInstance().login(activity, loginParams, object : LoginCallback {
            override fun onSuccess() {

            }

            override fun onFailure(responseCode: Pair<Int, String>) {

            }

            override fun onCancel() {

            }

        })
    }

    /**
     * Logout results reach only the anonymous ResponseCallback.
     */
    override fun logout(activity: Activity, callback: ResponseCallback) {
        OmniSDK.getInstance().logout(activity, object : ResponseCallback {
            override fun onSuccess() {

            }

            override fun onFailure(responseCode: Pair<Int, String>) {

            }
        })
    }

    /**
     * gameCustom is not forwarded; the SDK always receives false together with a new ExitCallback.
     */
    override fun onExit(activity: Activity, callback: ExitCallback, gameCustom: Boolean) {
        OmniSDK.getInstance().onExit(activity, object : ExitCallback {
            override fun onExit() {

            }
        }, false)
    }

    /**
     * Only context and url come from the caller. In place of jsonParams, a BrowserParams with
     * every show flag off, layout and orientation 0, no share parameters or headers, and the title
     * "title" is serialised with OmniUtils.toJson and passed on.
     */
    override fun openBrowserActivity(
        context: Context,
        url: String,
        jsonParams: String
    ) {
        val params = BrowserParams(
            defaultBrowser = false,
            layout = 0,
            showShare = false,
            showRefresh = false,
            showClose = false,
            showPrev = false,
            showNext = false,
            orientation = 0,
            shareParam = null,
            title = "title",
            gameHeaders = null,
            gameExt = ""
        )
        OmniSDK.getInstance().openBrowserActivity(context, url, OmniUtils.toJson(params))
    }

    override fun openUserCenter(context: Context) {

    }

    /**
     * The product parameter is shadowed by a locally built INAPP Product. The locals feed it as
     * follows: skuID goes to productId, price to productPrice, uid to productName, promotionId to
     * productDesc, roleID to roleId, extInfo to extJson and chargeCode to gameTradeNo.
     */
    override fun pay(activity: Activity, product: Product, callback: PayCallback) {
        val skuID = ""
        val price = 0.0
        val uid = ""
        val roleID = ""
        val extInfo = ""
        val chargeCode = ""
        val promotionId = ""
        val product = Product(
            skuType = SkuType.INAPP,
            serverId = "", productId = skuID, productPrice = price, payAmount = 0.0, currency = "",
            productName = uid, productDesc = promotionId, roleId = roleID, extJson = extInfo, gameTradeNo = chargeCode,
            gameCallbackUrl = ""
        )
        OmniSDK.getInstance().pay(activity, product, object : PayCallback {
            // Pay results arrive as a pair of code and message pairs, where the second pair is
            // nullable.
            override fun onSuccess(order: Order, codeMsg: Pair<Pair<Int, String?>, Pair<Int, String?>?>) {

            }

            // On failure the order itself may be null.
            override fun onFailure(
                order: Order?,
                codeMsg: Pair<Pair<Int, String?>, Pair<Int, String?>?>
            ) {

            }

            override fun onCancel() {

            }

        })
    }

    /**
     * This call forwards the activity to the SDK and takes no callback.
     */
    override fun restoreNotify(activity: Activity) {
        OmniSDK.getInstance().restoreNotify(activity)
    }

    /**
     * The incoming param is shadowed by a local IMAGE ShareParam whose image type is LOCAL and
     * whose image URI is "shareUri". Only activity and platform come from the caller.
     */
    override fun share(activity: Activity, platform: String, param: ShareParam, callback: ResponseCallback) {
        val shareType = ShareType.IMAGE
        val title = "title"
        val description = "description"
        val linkUrl = "link"
        val imageType = ShareImageType.LOCAL
        val imageResourcePath = "shareUri"
        val param = ShareParam(
            type = shareType,
            title = title,
            description = description,
            link = linkUrl,
            imageType = imageType,
            imageUri = imageResourcePath
        )
        OmniSDK.getInstance().share(activity, platform, param, object : ResponseCallback {
            override fun onSuccess() {

            }

            override fun onFailure(responseCode: Pair<Int, String>) {

            }

        })
    }

    /**
     * The score dialog result reaches only the anonymous handler, not the supplied callback.
     */
    override fun showScoreDialog(context: Context, callback: ResponseCallback) {
        OmniSDK.getInstance().showScoreDialog(context, object : ResponseCallback {
            override fun onSuccess() {

            }

            override fun onFailure(responseCode: Pair<Int, String>) {

            }

        })
    }

    /**
     * Works like login: switchParam is replaced by a map holding AccountType.NONE's id under
     * "accountType".
     */
    override fun switchAccount(
        activity: Activity,
        switchParam: Map<String, Any>,
        callback: SwitchAccountCallback
    ) {
        val platformType = AccountType.NONE.id
        val switchParams = mapOf<String, Any>("accountType" to platformType)
        OmniSDK.getInstance().switchAccount(activity, switchParams, object :
            SwitchAccountCallback {
            override fun onSuccess() {

            }

            override fun onFailure(responseCode: Pair<Int, String>) {

            }

            override fun onCancel() {

            }

        })
    }

    /**
     * The params are forwarded to the SDK, but its return value is dropped and 0 is returned.
     */
    override fun uploadCrash(context: Context, params: Map<String, Any>): Int {
        OmniSDK.getInstance().uploadCrash(context, params)
        return 0
    }

    /**
     * context is forwarded, while callback is replaced by null and suspectNum by 3. The SDK's
     * Boolean is computed inside run and discarded, so false is returned.
     */
    override fun checkIsEmulator(
        context: Context,
        callback: EmulatorCallback?,
        suspectNum: Int
    ): Boolean {
        kotlin.run {
            OmniSDK.getInstance().checkIsEmulator(context, null, 3)
        }
        return false
    }

}
