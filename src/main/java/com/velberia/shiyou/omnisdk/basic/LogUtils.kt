/*
 * Prefixes each tag with the SDK name and forwards messages to android.util.Log only when
 * DEBUG_MODE is true; exceptions given to debugThrowSecurityException are printed through
 * printDebugStackTrace only in that mode as well. The debug* methods have empty bodies, so
 * whatever they receive is dropped in every mode.
 */
package com.velberia.shiyou.omnisdk.basic

import android.util.Log

import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.build.SDK_NAME

/**
 * log打印工具类
 */
object LogUtils {

    /**
     * Tags become SDK_NAME followed by "SDK=> " and the caller's tag, for example "JsonUtils# ".
     */
    private val DEFAULT_TAG = "$SDK_NAME" + "SDK=> "

    fun v(tag: String, msg: String) {
        if (DEBUG_MODE) {
            Log.v(DEFAULT_TAG + tag, msg)
        }
    }

    fun e(tag: String, msg: String) {
        if (DEBUG_MODE) {
            Log.e(DEFAULT_TAG + tag, msg)
        }
    }

    fun d(tag: String, msg: String) {
        if (DEBUG_MODE) {
            Log.d(DEFAULT_TAG + tag, msg)
        }
    }

    fun i(tag: String, msg: String) {
        if (DEBUG_MODE) {
            Log.i(DEFAULT_TAG + tag, msg)
        }
    }

    fun w(tag: String, msg: String) {
        if (DEBUG_MODE) {
            Log.w(DEFAULT_TAG + tag, msg)
        }
    }

    /**
     * 异常打印
     */
    fun debugThrowSecurityException(tag: String, e: Exception) {
        if (DEBUG_MODE) {
            e.printDebugStackTrace()
        }
    }

    /**
     * 调试日志，不输出任何内容
     */
    fun debugD(tag: String, msg: String) {
    }

    fun debugI(tag: String, msg: String) {
    }

    fun debugW(tag: String, msg: String) {
    }

    fun debugE(tag: String, msg: String) {
    }

    fun debugV(tag: String, msg: String) {
    }
}
