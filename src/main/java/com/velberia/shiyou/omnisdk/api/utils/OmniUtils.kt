/*
 * Exposes static helpers that parse JSON with Gson into objects, lists, maps and user records,
 * serialize objects back to JSON, and turn an image URL into a content Uri. Parse errors are
 * caught and passed to the LogUtils or printDebugStackTrace debug helpers, and null is returned
 * unless those helpers throw. Image helpers download and convert on the IO dispatcher, either
 * suspending or blocking the caller.
 */
package com.velberia.shiyou.omnisdk.api.utils

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.api.entity.UserInfo
import com.velberia.shiyou.omnisdk.basic.JsonUtils
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace
import com.velberia.shiyou.omnisdk.basic.toBitmap
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.basic.toUri
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * PublishedApi lets the public inline fromJson use this internal tag once it is inlined into
 * callers.
 */
@PublishedApi internal const val TAG = "JsonUtils# "

object OmniUtils {

    /**
     * JSON字符串转实体类
     * @param jsonString Json字符串
     * @param clazz Class<T>
     * @return T?
     */
    @JvmStatic
    fun <T> fromJson(jsonString: String, clazz: Class<T>): T? {
        var result: T? = null
        try {
            // Gson returns null rather than throwing for empty input, so result can be null
            // without an error.
            result = Gson().fromJson(jsonString, clazz)
        } catch (e: JsonParseException) {
            LogUtils.debugThrowSecurityException(TAG, e)
        } catch (e: Exception) {
            LogUtils.debugThrowSecurityException(TAG, e)
        }
        return result
    }

    /**
     * 获取列json的值
     * @param jsonString Json字符串
     * @param key 对应的字段
     * @param defaultValue 出错后返回的默认值
     * @return Any?
     */
    @JvmStatic
    fun getValue(jsonString: String, key: String, defaultValue: Any): Any? {
        return JsonUtils.getValue(jsonString, key, defaultValue)
    }

    /**
     * 解析用户json
     * @param userJson String
     * @return UserInfo?
     */
    @JvmStatic
    fun parseUserInfo(userJson: String): UserInfo? {
        val result: UserInfo? = try {
            // The anonymous TypeToken subclass records the UserInfo type for Gson.
            val type: Type = object : TypeToken<UserInfo?>() {}.type
            Gson().fromJson(userJson, type)
        } catch (e: JsonParseException) {
            e.printDebugStackTrace()
            null
        } catch (e: Exception) {
            e.printDebugStackTrace()
            null
        }

        return result
    }

    /**
     * 将数据类转成json字符串
     * @param dataClass 数据类
     * @return String
     */
    @JvmStatic
    fun toJson(dataClass: Any): String {
        return dataClass.toJson()
    }

    /**
     * JSON字符转成Map
     * @param jsonString Json字符串
     * @return Map<String, Any?>
     */
    @JvmStatic
    fun toMap(jsonString: String): Map<String, Any?> {
        // A null result from JsonUtils.toMap becomes an empty map, so callers never receive null.
        return JsonUtils.toMap(jsonString) ?: emptyMap()
    }

    /**
     * 获取下载的图片的uri
     * @param context 上下文
     * @param imageUrl 图片链接
     * @return Uri?
     */
    suspend fun getImageUri(context: Context, imageUrl: String): Uri? {
        return withContext(Dispatchers.IO) {
            // If toBitmap yields null, the safe call skips toUri and null is returned.
            imageUrl.toBitmap()?.toUri(context)
        }
    }

    /**
     * 同步下载图片uri
     * @param context 上下文
     * @param imageUrl 图片路劲
     * @return Uri?
     */
    fun getImageUriSync(context: Context, imageUrl: String): Uri? {
        // runBlocking holds the calling thread until the download and conversion on IO finish.
        return runBlocking {
            withContext(Dispatchers.IO) {
                imageUrl.toBitmap()?.toUri(context)
            }
        }
    }

    /**
     * 内联函数JSON字符串转成T
     * @param jsonString String
     * @return T?
     */
    inline fun <reified T> inlineFromJson(jsonString: String): T? {
        return try {
            // Because T is reified, the TypeToken keeps the full type at each call site, including
            // type arguments such as List<String>.
            Gson().fromJson<T>(jsonString, object : TypeToken<T>() {}.type)
        } catch (e: JsonParseException) {
            e.printDebugStackTrace()
            null
        } catch (e: Exception) {
            e.printDebugStackTrace()
            null
        }
    }

    /**
     * List<T>
     * @param jsonString String
     * @return List<T>?
     */
    @JvmStatic
    inline fun <reified T> fromJson(jsonString: String): List<T>? {
        return try {
            // Without List<T> in the token, Gson would build list elements as generic maps instead
            // of T.
            val typeToken = object : TypeToken<List<T>>() {}.type
            Gson().fromJson(jsonString, typeToken)
        } catch (e: JsonParseException) {
            LogUtils.debugThrowSecurityException(TAG, e)
            null
        } catch (e: Exception) {
            LogUtils.debugThrowSecurityException(TAG, e)
            null
        }
    }
}
