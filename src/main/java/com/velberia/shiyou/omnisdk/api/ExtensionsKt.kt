/*
 * Turns values built against the public api package into the core package's types, and wraps
 * api-side callbacks so core code can report events back to the caller. Orders go the other way: a
 * core Order becomes an api Order before it reaches the caller. Data conversions are positional
 * constructor calls, and enum conversions are exhaustive `when` expressions. Each callback wrapper
 * keeps no state of its own: it holds the caller's callback and forwards every event, and the pay
 * wrapper reuses the order conversion on the way.
 */
package com.velberia.shiyou.omnisdk.api

import com.velberia.shiyou.omnisdk.api.entity.Order
import com.velberia.shiyou.omnisdk.api.entity.PayInfo
import com.velberia.shiyou.omnisdk.api.entity.RoleInfo
import com.velberia.shiyou.omnisdk.api.entity.ShareImageType
import com.velberia.shiyou.omnisdk.api.entity.ShareType
import com.velberia.shiyou.omnisdk.api.entity.SkuType
import com.velberia.shiyou.omnisdk.core.callback.inner.AdLoadCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.AdShowCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResultCallback
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import com.velberia.shiyou.omnisdk.project.callback.BindAccountCallback
import com.velberia.shiyou.omnisdk.project.callback.EmulatorCallback
import com.velberia.shiyou.omnisdk.project.callback.ExitCallback
import com.velberia.shiyou.omnisdk.project.callback.LoginCallback
import com.velberia.shiyou.omnisdk.project.callback.PayCallback
import com.velberia.shiyou.omnisdk.project.callback.SwitchAccountCallback

// Conversions between the public API entities/callbacks and their core SDK counterparts.

fun convert(order: com.velberia.shiyou.omnisdk.core.entity.Order): Order = Order(order.orderId, order.extJson)

/**
 * Arguments are positional, so their order must match the core Product constructor. Only skuType
 * changes type, through the SkuType mapping below; every other field is passed through as is.
 */
fun convert(product: com.velberia.shiyou.omnisdk.api.entity.Product): Product = Product(
    convert(product.skuType),
    product.productId,
    product.productName,
    product.productDesc,
    product.productPrice,
    product.payAmount,
    product.currency,
    product.serverId,
    product.roleId,
    product.gameTradeNo,
    product.gameCallbackUrl,
    product.extJson
)

/**
 * type and imageType go through their enum mappings below; title, description, link and imageUri
 * are passed through unchanged.
 */
fun convert(shareParam: com.velberia.shiyou.omnisdk.api.entity.ShareParam): ShareParam =
    ShareParam(
        convert(shareParam.type),
        shareParam.title,
        shareParam.description,
        shareParam.link,
        convert(shareParam.imageType),
        shareParam.imageUri,
    )

/**
 * The `when` has no else branch, so adding a constant to the api ShareType stops compilation until
 * it is mapped here. For example, ShareType.IMAGE becomes the core IMAGE constant.
 */
fun convert(shareParam: ShareType): com.velberia.shiyou.omnisdk.core.entity.ShareType = when (shareParam) {
    ShareType.LINK -> com.velberia.shiyou.omnisdk.core.entity.ShareType.LINK
    ShareType.GROUP_LINK -> com.velberia.shiyou.omnisdk.core.entity.ShareType.GROUP_LINK
    ShareType.IMAGE -> com.velberia.shiyou.omnisdk.core.entity.ShareType.IMAGE
}

/**
 * This is an exhaustive mapping: INAPP goes to INAPP and SUBS goes to SUBS, and there is no
 * fallback value.
 */
fun convert(skuType: SkuType): com.velberia.shiyou.omnisdk.core.entity.SkuType = when (skuType) {
    SkuType.INAPP -> com.velberia.shiyou.omnisdk.core.entity.SkuType.INAPP
    SkuType.SUBS -> com.velberia.shiyou.omnisdk.core.entity.SkuType.SUBS
}

/**
 * NO is mapped to its own core constant, not to null, so "no image" still reaches core code as a
 * real value.
 */
fun convert(imageType: ShareImageType): com.velberia.shiyou.omnisdk.core.entity.ShareImageType = when (imageType) {
    ShareImageType.LOCAL -> com.velberia.shiyou.omnisdk.core.entity.ShareImageType.LOCAL
    ShareImageType.NETWORK -> com.velberia.shiyou.omnisdk.core.entity.ShareImageType.NETWORK
    ShareImageType.SCREENSHOT -> com.velberia.shiyou.omnisdk.core.entity.ShareImageType.SCREENSHOT
    ShareImageType.NO -> com.velberia.shiyou.omnisdk.core.entity.ShareImageType.NO
}

/**
 * All 23 fields are copied by position, with no renaming or conversion, so the order must match
 * the core PayInfo constructor exactly.
 */
fun convert(payInfo: PayInfo): com.velberia.shiyou.omnisdk.core.entity.PayInfo =
    com.velberia.shiyou.omnisdk.core.entity.PayInfo(
        payInfo.uid,
        payInfo.productId,
        payInfo.productName,
        payInfo.productDesc,
        payInfo.productUnit,
        payInfo.productUnitPrice,
        payInfo.productQuantity,
        payInfo.totalAmount,
        payInfo.payAmount,
        payInfo.currencyName,
        payInfo.roleId,
        payInfo.roleName,
        payInfo.roleLevel,
        payInfo.roleVipLevel,
        payInfo.serverId,
        payInfo.zoneId,
        payInfo.partyName,
        payInfo.virtualCurrencyBalance,
        payInfo.customInfo,
        payInfo.gameTradeNo,
        payInfo.gameCallbackUrl,
        payInfo.additionalParams,
        payInfo.platTradeNo,
    )

/**
 * All 18 fields are copied by position. roleLevel comes before roleName here, which is not the
 * order PayInfo uses, so don't copy argument lists between the two.
 */
fun convert(roleInfo: RoleInfo): com.velberia.shiyou.omnisdk.core.entity.RoleInfo =
    com.velberia.shiyou.omnisdk.core.entity.RoleInfo(
        roleInfo.uid,
        roleInfo.roleId,
        roleInfo.roleLevel,
        roleInfo.roleName,
        roleInfo.roleType,
        roleInfo.roleVipLevel,
        roleInfo.roleFigure,
        roleInfo.roleCreateTime,
        roleInfo.serverId,
        roleInfo.serverName,
        roleInfo.zoneId,
        roleInfo.zoneName,
        roleInfo.accountAgeInGame,
        roleInfo.ageInGame,
        roleInfo.balance,
        roleInfo.gender,
        roleInfo.partyName,
        roleInfo.ext
    )

/**
 * Each call creates a new forwarding object. Events reach the caller's callback on whichever
 * thread the core code uses to invoke them.
 */
fun convert(callback: com.velberia.shiyou.omnisdk.api.callback.LoginCallback): LoginCallback = object : LoginCallback {
    override fun onCancel() {
        callback.onCancel()
    }

    override fun onFailure(responseCode: Pair<Int, String>) {
        callback.onFailure(responseCode)
    }

    override fun onSuccess() {
        callback.onSuccess()
    }
}

/**
 * This forwards cancel, failure and success unchanged; the shape is the same as the login wrapper.
 */
fun convert(callback: com.velberia.shiyou.omnisdk.api.callback.SwitchAccountCallback): SwitchAccountCallback = object : SwitchAccountCallback {
    override fun onCancel() {
        callback.onCancel()
    }

    override fun onFailure(responseCode: Pair<Int, String>) {
        callback.onFailure(responseCode)
    }

    override fun onSuccess() {
        callback.onSuccess()
    }
}

/**
 * This forwards the three bind outcomes unchanged, with the response code pair passed through as
 * is.
 */
fun convert(callback: com.velberia.shiyou.omnisdk.api.callback.BindAccountCallback): BindAccountCallback = object : BindAccountCallback {
    override fun onCancel() {
        callback.onCancel()
    }

    override fun onFailure(responseCode: Pair<Int, String>) {
        callback.onFailure(responseCode)
    }

    override fun onSuccess() {
        callback.onSuccess()
    }
}

/**
 * This is the only callback wrapper that converts its payload: core Orders are mapped to api
 * Orders before they are forwarded.
 */
fun convert(callback: com.velberia.shiyou.omnisdk.api.callback.PayCallback): PayCallback = object : PayCallback {
    override fun onCancel() {
        callback.onCancel()
    }

    // codeMsg is a pair of code/message pairs and is forwarded without change. Its second element
    // may be null.
    override fun onFailure(
        extendInfo: com.velberia.shiyou.omnisdk.core.entity.Order?,
        codeMsg: Pair<Pair<Int, String?>, Pair<Int, String?>?>
    ) {
        // The order conversion takes a non-null value, so a null order skips the conversion and is
        // forwarded as null.
        if (extendInfo == null) callback.onFailure(null, codeMsg)
        else callback.onFailure(convert(extendInfo), codeMsg)
    }

    override fun onSuccess(
        extendInfo: com.velberia.shiyou.omnisdk.core.entity.Order,
        codeMsg: Pair<Pair<Int, String?>, Pair<Int, String?>?>
    ) {
        // On success the order is declared non-null, so it is always converted.
        callback.onSuccess(convert(extendInfo), codeMsg)
    }
}

/**
 * This forwards failure with its code pair, and success with no payload.
 */
fun convert(callback: com.velberia.shiyou.omnisdk.api.callback.ResponseCallback): ResponseCallback = object : ResponseCallback {
    override fun onFailure(responseCode: Pair<Int, String>) {
        callback.onFailure(responseCode)
    }

    override fun onSuccess() {
        callback.onSuccess()
    }
}

/**
 * The result JSON string is passed through unparsed.
 */
fun convert(callback: com.velberia.shiyou.omnisdk.api.callback.ResultCallback): ResultCallback = object : ResultCallback {
    override fun onFailure(responseCode: Pair<Int, String>) {
        callback.onFailure(responseCode)
    }

    override fun onSuccess(resultJson: String) {
        callback.onSuccess(resultJson)
    }
}

/**
 * This forwards the single exit event.
 */
fun convert(callback: com.velberia.shiyou.omnisdk.api.callback.ExitCallback): ExitCallback = object : ExitCallback {
    override fun onExit() {
        callback.onExit()
    }
}

/**
 * adId and adSource are forwarded unchanged.
 */
fun convert(callback: com.velberia.shiyou.omnisdk.api.callback.AdLoadCallback): AdLoadCallback = object : AdLoadCallback {
    override fun onLoadFailed(adId: String, responseCode: Pair<Int, String>) {
        callback.onLoadFailed(adId, responseCode)
    }

    override fun onLoadSucceed(adId: String, adSource: String) {
        callback.onLoadSucceed(adId, adSource)
    }
}

/**
 * All six ad display events forward their arguments one for one, including the reward type string.
 */
fun convert(callback: com.velberia.shiyou.omnisdk.api.callback.AdShowCallback): AdShowCallback = object : AdShowCallback {

    override fun onClicked(adId: String, adSource: String) {
        callback.onClicked(adId, adSource)
    }

    override fun onClosed(adId: String, adSource: String) {
        callback.onClosed(adId, adSource)
    }

    override fun onHaveRewarded(adId: String, adSource: String, type: String) {
        callback.onHaveRewarded(adId, adSource, type)
    }

    override fun onLeaveActivity(adId: String, adSource: String) {
        callback.onLeaveActivity(adId, adSource)
    }

    override fun onShowFailed(adId: String, responseCode: Pair<Int, String>) {
        callback.onShowFailed(adId, responseCode)
    }

    override fun onShownSucceed(adId: String, adSource: String) {
        callback.onShownSucceed(adId, adSource)
    }
}

/**
 * The parameter is nullable, but a non-null wrapper is always returned. When callback is null, the
 * safe call makes onEmulator do nothing, so core code can call it without checking.
 */
fun convert(callback: com.velberia.shiyou.omnisdk.api.callback.EmulatorCallback?): EmulatorCallback {
    return object : EmulatorCallback {
        override fun onEmulator(emulatorInfo: String) {
            callback?.onEmulator(emulatorInfo)
        }
    }
}
