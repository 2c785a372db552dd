/*
 * Wraps Gson to convert between JSON text and objects, maps, Bundles and single field values. Each
 * call builds a fresh Gson, so no state is shared and no call order matters. The tolerant calls,
 * fromJson, getValue and toMap, catch any Exception, pass it to
 * LogUtils.debugThrowSecurityException and return null or the caller's default, while fromJsonSO
 * and the toJson overloads let errors reach the caller. toBundle is built on toMap, so both depend
 * on how MapDeserializer converts values.
 */
package com.velberia.shiyou.omnisdk.basic

import android.os.Bundle

import androidx.core.os.bundleOf
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.basic.json.MapDeserializer

import java.lang.reflect.Type

/**
 * JSON相关工具类
 */

object JsonUtils {

    /**
     * Must stay public: the public inline fromJson reads it at each call site, and a public inline
     * function cannot refer to a private member.
     */
    const val TAG = "JsonUtils# "

    /**
     *  将Json字符串转为指定Class类型的对象
     */
    fun <T> fromJson(jsonString: String, clazz: Class<T>): T? {
        return try {
            Gson().fromJson(jsonString, clazz)
        } catch (e: JsonSyntaxException) {
            LogUtils.debugThrowSecurityException(TAG, e)
            null
        } catch (e: Exception) {
            LogUtils.debugThrowSecurityException(TAG, e)
            null
        }
    }

    /**
     *  将Json字符串转为泛型T类型的对象
     */
    inline fun <reified T> fromJson(json: String): T? {
        return try {
            // The anonymous TypeToken subclass keeps the reified type with its generic arguments,
            // so fromJson<List<String>>() is parsed as a list of String rather than a raw list.
            Gson().fromJson(json, object : TypeToken<T>() {}.type)
        } catch (e: JsonSyntaxException) {
            LogUtils.debugThrowSecurityException(TAG, e)
            null
        } catch (e: Exception) {
            LogUtils.debugThrowSecurityException(TAG, e)
            null
        }
    }

    /**
     *  将Json字符串转为泛型T类型的对象; unlike fromJson, malformed or mismatched JSON throws to the
     *  caller
     */
    inline fun <reified T> fromJsonSO(json: String): T? {
        return Gson().fromJson(json, object : TypeToken<T>() {}.type)
    }

    /**
     *  获取Json字符串中制定key键对应的value值
     */
    fun getValue(jsonString: String, key: String, defaultValue: Any = ""): Any {
        if (jsonString.isEmpty()) {
            return defaultValue
        }
        try {
            val root = JsonParser().parse(jsonString)

            // A root that is not an object, such as an array, makes asJsonObject throw, and the
            // catch below turns that into defaultValue.
            val rootObj = root.asJsonObject
            if (rootObj.isJsonNull) {
                return defaultValue
            }
            if (!rootObj.has(key)) {
                return defaultValue
            }

            // The runtime type of defaultValue picks the conversion: with {"n":"5"}, key "n" and
            // default 0, asInt returns the Int 5. A JSON null or a value that cannot convert
            // throws and falls through to defaultValue.
            when (defaultValue) {
                is String -> return rootObj.get(key).asString
                is Int -> return rootObj.get(key).asInt
                is Long -> return rootObj.get(key).asLong
                is Float -> return rootObj.get(key).asFloat
                is Double -> return rootObj.get(key).asDouble
                is Boolean -> return rootObj.get(key).asBoolean
                is JsonObject -> return rootObj.get(key).asJsonObject
                is JsonArray -> return rootObj.get(key).asJsonArray
                else -> {
                    return rootObj.get(key).asString
                }
            }
        } catch (e: JsonSyntaxException) {
            LogUtils.debugThrowSecurityException(TAG, e)
        } catch (e: Exception) {
            LogUtils.debugThrowSecurityException(TAG, e)
        }

        return defaultValue
    }

    /**
     *  将Json字符串转为Bundle类型
     */
    fun toBundle(jsonString: String): Bundle? {
        val paramMap = toMap(jsonString)
        // A parse failure and an empty object both give null rather than an empty Bundle.
        if (paramMap.isNullOrEmpty()) {
            return null
        }
        return bundleOf(*paramMap.toList().toTypedArray())
    }

    /**
     *  将Javabean类型转为Json字符串
     */
    fun toJson(dataClass:Any):String{
        return Gson().toJson(dataClass)
    }

    /**
     *  将Json字符串转为Map类型
     */
    fun toMap(jsonString: String): Map<String, Any>? { //json串转为map
        return try {
            val type = object : TypeToken<Map<String, Any>>() {}.type
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapter(type, MapDeserializer())
            val mGson = gsonBuilder.create()
            mGson.fromJson(jsonString, type)
        } catch (e: JsonSyntaxException) {
            LogUtils.debugThrowSecurityException(TAG, e)
            null
        } catch (e: Exception) {
            LogUtils.debugThrowSecurityException(TAG, e)
            null
        }
    }

    /**
     *  将Data类型转为Json字符串，dataClass 是泛型类
     */
    fun toJson(dataClass: Any, typeOfSrc: Type): String{
        return Gson().toJson(dataClass, typeOfSrc)
    }

    fun toJson(dataMap: Map<String, Any>): String {
        // The map's runtime class, for example LinkedHashMap, is the type Gson serializes it as.
        return Gson().toJson(dataMap, dataMap.javaClass)
    }
}
