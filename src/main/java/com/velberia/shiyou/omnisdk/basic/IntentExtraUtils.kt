package com.velberia.shiyou.omnisdk.basic

import android.content.Intent
import android.os.Parcelable

/**
 * 安全读取Intent附加数据的工具类
 */
object IntentExtraUtils {
    private const val TAG = "IntentExtraUtils# "

    /**
     * 假如设定给的 name 不存在或读取出错，返回默认值
     * @param name         传递的key
     * @param defaultValue 默认值
     * @return name 不存在的话，返回defaultValue
     */
    fun getBooleanExtra(intent: Intent, name: String, defaultValue: Boolean): Boolean {
        // Any exception during the read is swallowed and replaced by the default, so a failure
        // looks the same as a missing key.
        return try {
            intent.getBooleanExtra(name, defaultValue)
        } catch (e: Exception) {
            LogUtils.debugW(TAG, "getBooleanExtra$e")
            defaultValue
        }
    }

    /**
     * 假如设定给的 name 不存在或读取出错，返回默认值
     * @param name         传递的key
     * @param defaultValue 默认值
     * @return name 不存在的话，返回defaultValue
     */
    fun getFloatExtra(intent: Intent, name: String, defaultValue: Float): Float {
        // If the read throws, defaultValue is returned in place of the stored value.
        return try {
            intent.getFloatExtra(name, defaultValue)
        } catch (e: Exception) {
            LogUtils.debugW(TAG, "getFloatExtra$e")
            defaultValue
        }
    }

    /**
     * 假如设定给的 name 不存在或读取出错，返回默认值
     * @param name         传递的key
     * @param defaultValue 默认值
     * @return name 不存在的话，返回defaultValue
     */
    fun getIntExtra(intent: Intent, name: String, defaultValue: Int): Int {
        // A read that throws here returns defaultValue instead of propagating.
        return try {
            intent.getIntExtra(name, defaultValue)
        } catch (e: Exception) {
            LogUtils.debugW(TAG, "getIntExtra$e")
            defaultValue
        }
    }

    /**
     * 假如设定给的 name 不存在或读取出错，返回默认值
     * @param name         传递的key
     * @param defaultValue 默认值
     * @return name 不存在的话，返回defaultValue
     */
    fun getLongExtra(intent: Intent, name: String, defaultValue: Long): Long {
        // A failed read is logged as a warning and replaced by defaultValue.
        return try {
            intent.getLongExtra(name, defaultValue)
        } catch (e: Exception) {
            LogUtils.debugW(TAG, "getLongExtra$e")
            defaultValue
        }
    }

    /**
     * 假如设定给的 name 不存在或读取出错，返回null
     * @param name         传递的key
     * @return name 不存在的话，返回null
     */
    fun <T : Parcelable?> getParcelableExtra(intent: Intent, name: String): T? {
        return try {
            // A missing key and a failed unparcel both yield null, so callers cannot tell them
            // apart.
            intent.getParcelableExtra<T>(name)
        } catch (e: Exception) {
            LogUtils.debugW(TAG, "getParcelableExtra$e")
            null
        }
    }

    /**
     * 假如设定给的 name 不存在或读取出错，返回默认值
     * @param name         传递的key
     * @param defaultValue 默认值
     * @return name 不存在的话，返回defaultValue
     */
    fun getStringExtra(intent: Intent, name: String, defaultValue: String): String {
        return try {
            // A key that is present but holds null also falls back to defaultValue.
            intent.getStringExtra(name) ?: defaultValue
        } catch (e: Exception) {
            LogUtils.debugW(TAG, "getStringExtra$e")
            defaultValue
        }
    }
}
