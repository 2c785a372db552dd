/*
 * Exposes JsonUtils as extensions on String, Any and Map, each delegating directly; Any.toMap
 * parses a String receiver as JSON but first serializes any other receiver, so a data class
 * becomes a map of its JSON fields.
 */
package com.velberia.shiyou.omnisdk.basic

import android.os.Bundle

import java.lang.reflect.Type

/**
 * JsonUtils 相关扩展函数
 */

inline fun String.getValueFormJson(key: String, defaultValue: Any = ""): Any {
    return JsonUtils.getValue(this, key, defaultValue)
}

inline fun <reified T> String.fromJson() = JsonUtils.fromJson<T>(this)

inline fun String.toBundle(): Bundle? {
    return JsonUtils.toBundle(this)
}

inline fun Any.toJson(): String {
    return JsonUtils.toJson(this)
}

inline fun Any.toMap(): Map<String, Any>? {
    return if (this is String) JsonUtils.toMap(this) else JsonUtils.toMap(this.toJson())
}

inline fun Any.toJson(dataType: Type): String {
    return JsonUtils.toJson(this, dataType)
}

inline fun Map<String, Any>.toJson(): String {
    return JsonUtils.toJson(this)
}
