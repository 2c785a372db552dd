/*
 * Turns a Play Billing purchase into notification fields and maps integer codes to SkuType.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.Purchase
import com.velberia.shiyou.omnisdk.core.entity.SkuType

fun getNotifyJson(purchase: Purchase): Map<String, String> = mapOf(
    "signed_data" to purchase.originalJson,
    "google_signature" to purchase.signature,
    "order_id" to (purchase.accountIdentifiers?.obfuscatedProfileId ?: "")
)

fun getOrderId(purchase: Purchase) = purchase.accountIdentifiers?.obfuscatedProfileId


/**
 * Any code other than 0 or 1 maps to INAPP.
 */
fun Int.toSkuType() = when (this) {
    0 -> SkuType.INAPP
    1 -> SkuType.SUBS
    else -> SkuType.INAPP
}

/**
 * The JVM name keeps this wrapper apart from the Int extension, which would otherwise have the
 * same signature.
 */
@JvmName("toSkuTypeOf") fun toSkuType(code: Int) = code.toSkuType()
