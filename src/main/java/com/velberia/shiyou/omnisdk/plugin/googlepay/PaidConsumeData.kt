/*
 * Keeps comma-separated order ids in the SDK's preferences across runs and checks that an id has
 * the form of a UUID.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import android.content.Context
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import java.util.UUID

// Order ids kept in the SDK's preferences between runs, comma separated.
private const val PAID_CONSUME_FAIL = "omni_pay_paid_consume_fail"
private const val PAID_CONSUME_SUCCESS = "omni_pay_paid_consume_success"

/** Ids of paid orders whose consume failed; empty when none is kept. */
internal fun Context.getPaidConsumeFail(): String = SharePreferenceUtils.getString(PAID_CONSUME_FAIL, "")

/** Ids of paid and consumed orders that the next billing setup closes; empty when none is kept. */
internal fun Context.getPaidConsumeSuccess(): String = SharePreferenceUtils.getString(PAID_CONSUME_SUCCESS, "")

/** Saves the handled state once the kept ids are closed: the list is emptied. */
internal fun Context.saveData() = SharePreferenceUtils.putString(PAID_CONSUME_SUCCESS, "")

/** True when the value is one UUID in its canonical form. */
internal fun checkUUID(value: String): Boolean = try {
    // fromString also takes short groups such as 1-2-3-4-5, so the round trip rejects them;
    // lowercase lets upper-case hex through.
    UUID.fromString(value).toString() == value.lowercase()
} catch (e: IllegalArgumentException) {
    // Malformed input throws and counts as false.
    false
}
