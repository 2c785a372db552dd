@file:JvmName("IntentExtraUtilsKt")

package com.velberia.shiyou.omnisdk.basic

import android.content.Intent
import android.os.Parcelable

/**
 * 返回给定密钥的值，如果不存在返回defaultValue
 * @param name         itemKey
 * @param defaultValue 默认值
 * @return 值
 */
@JvmSynthetic
fun Intent.getSafeBooleanExtra(name: String, defaultValue: Boolean): Boolean {
    // Any exception from reading the extra is turned into defaultValue by IntentExtraUtils.
    return IntentExtraUtils.getBooleanExtra(this, name, defaultValue)
}

/**
 * 返回给定密钥的值，如果不存在返回defaultValue
 * @param name         itemKey
 * @param defaultValue 默认值
 * @return 值
 */
@JvmSynthetic
fun Intent.getSafeFloatExtra(name: String, defaultValue: Float): Float {
    // This delegates to IntentExtraUtils, which returns defaultValue when the read throws.
    return IntentExtraUtils.getFloatExtra(this, name, defaultValue)
}

/**
 * 返回给定密钥的值，如果不存在返回defaultValue
 * @param name         itemKey
 * @param defaultValue 默认值
 * @return 值
 */
@JvmSynthetic
fun Intent.getSafeIntExtra(name: String, defaultValue: Int): Int {
    // The read is delegated, so an exception becomes defaultValue instead of a crash.
    return IntentExtraUtils.getIntExtra(this, name, defaultValue)
}

/**
 * 返回给定密钥的值，如果不存在返回defaultValue
 * @param name         itemKey
 * @param defaultValue 默认值
 * @return 值
 */
@JvmSynthetic
fun Intent.getSafeLongExtra(name: String, defaultValue: Long): Long {
    // IntentExtraUtils catches any read error here and returns defaultValue.
    return IntentExtraUtils.getLongExtra(this, name, defaultValue)
}

/**
 * 返回给定密钥的值，如果不存在返回null
 * @param name itemKey
 * @return 值
 */
@JvmSynthetic
fun <T : Parcelable> Intent.getSafeParcelableExtra(name: String): T? {
    // Here T must be non-null Parcelable, which is narrower than the Parcelable? bound of the
    // delegate.
    return IntentExtraUtils.getParcelableExtra(this, name)
}

/**
 * 返回给定密钥的值，如果不存在返回defaultValue
 * @param name         itemKey
 * @param defaultValue 默认值
 * @return 值
 */
@JvmSynthetic
fun Intent.getSafeStringExtra(name: String, defaultValue: String): String {
    // A stored null string returns defaultValue, so the result is never null.
    return IntentExtraUtils.getStringExtra(this, name, defaultValue)
}
