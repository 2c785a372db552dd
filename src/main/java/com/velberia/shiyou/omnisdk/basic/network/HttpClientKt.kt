/*
 * Helper functions that each turn a URL, optional parameters and interceptors into one HTTP call
 * and hand back either a parsed result or null. Each call builds its own HttpClient from the
 * arguments, then derives an OkHttp client, a Retrofit instance and an ApiService proxy from it,
 * in that order, before calling one endpoint. The get, post, upload and file-upload paths read the
 * body as text and decode it into the reified type through JsonUtils. The image path decodes the
 * body stream into a Bitmap on the IO dispatcher. A rejected response, a missing body and any
 * caught Exception all end in null, so callers must treat null as failure.
 */
package com.velberia.shiyou.omnisdk.basic.network

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.velberia.shiyou.omnisdk.basic.FileUtils
import com.velberia.shiyou.omnisdk.basic.JsonUtils
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace
import com.velberia.shiyou.omnisdk.basic.network.service.ApiService

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * 默认连接超时时间
 */
const val DEFAULT_CONNECT_TIMEOUT = 15L
/**
 * 默认写入超时时间
 */
const val DEFAULT_WRITE_TIMEOUT = 20L
/**
 * 默认读取超时时间
 */
const val DEFAULT_READ_TIMEOUT = 20L
/**
 * 默认请求超时时间
 */
const val DEFAULT_REQUEST_TIMEOUT = 30L

/**
 * doGet请求, 将返回的json字符串解析为T
 */
suspend inline fun <reified T> HttpClient.doGet(
    apiUrl: String,
    apiParams: Map<String, Any> = mapOf(),
    interceptors: List<Interceptor> = listOf()
): T? {
    // The receiver is never read; the client is built only from apiUrl, apiParams and
    // interceptors, so state on the receiver has no effect here.
    val apiClient = HttpClient()
        .newBuilder()
        .url(apiUrl)
        .params(apiParams)
        .addInterceptors(interceptors)
        .build()
    var jsonData: String?
    try {
        // The OkHttp client, Retrofit instance and service proxy are rebuilt on every request, so
        // nothing is shared between calls.
        val okHttpClient = apiClient.buildClient(apiClient.interceptors)
        val retrofit = apiClient.buildRetrofit(okHttpClient)
        val apiService = retrofit.create(ApiService::class.java)
        // An empty map picks the url-only get overload; any entries go to the overload that also
        // takes the map.
        val apiResponse = if (apiClient.params.isEmpty()) {
            apiService.get(apiClient.url)
        } else {
            apiService.get(apiClient.url, apiClient.params)
        }
        // Any response that isResponseSuccess rejects becomes null without its body being read.
        if (!apiClient.isResponseSuccess(apiResponse)) {
            return null
        }
        // ResponseBody.string() reads the whole body into memory and can be consumed only once; a
        // null body falls through to the null return below.
        jsonData = apiResponse.body()?.string()
        LogUtils.debugD(apiClient.TAG, "get-jsonData: $jsonData")
        if (jsonData == null) {
            return null
        }
        // The reified T reaches JsonUtils only because this function is inline; a parse error is
        // caught below.
        return JsonUtils.fromJson<T>(jsonData)
    } catch (e: Exception) {
        // Exceptions from building, sending, reading or parsing all end here: the trace is printed
        // and the caller sees null.
        e.printDebugStackTrace()
        return null
    }
}

/**
 * doPost请求, 将返回的json字符串解析为T
 */
suspend inline fun <reified T> HttpClient.doPost(
    apiUrl: String,
    apiParams: Map<String, Any>,
    interceptors: List<Interceptor> = listOf()
): T? {
    val apiClient = HttpClient()
        .newBuilder()
        .url(apiUrl)
        .params(apiParams)
        .addInterceptors(interceptors)
        .build()
    var jsonData: String?
    try {
        val okHttpClient = apiClient.buildClient(apiClient.interceptors)
        val retrofit = apiClient.buildRetrofit(okHttpClient)
        val apiService = retrofit.create(ApiService::class.java)
        // Unlike doGet there is no empty-map branch; params always go with the post call, even
        // when empty.
        val apiResponse = apiService.post(apiClient.url, apiClient.params)
        if (!apiClient.isResponseSuccess(apiResponse)) {
            return null
        }
        jsonData = apiResponse.body()?.string()
        LogUtils.debugD(apiClient.TAG, "post-jsonData: $jsonData")
        if (jsonData == null) {
            return null
        }
        return JsonUtils.fromJson<T>(jsonData)
    } catch (e: Exception) {
        e.printDebugStackTrace()
        return null
    }
}

/**
 * doUpload请求, 将返回的json字符串解析为T
 */
suspend inline fun <reified T> HttpClient.doUpload(
    apiUrl: String,
    apiParams: Map<String, Any>,
    interceptors: List<Interceptor> = listOf()
): T? {
    val apiClient = HttpClient()
        .newBuilder()
        .url(apiUrl)
        .params(apiParams)
        .addInterceptors(interceptors)
        .build()
    var jsonData: String?
    try {
        val okHttpClient = apiClient.buildClient(apiClient.interceptors)
        val retrofit = apiClient.buildRetrofit(okHttpClient)
        val apiService = retrofit.create(ApiService::class.java)
        // Same flow as doPost, but the params are passed to the upload endpoint.
        val apiResponse = apiService.upload(apiClient.url, apiClient.params)
        if (!apiClient.isResponseSuccess(apiResponse)) {
            return null
        }
        jsonData = apiResponse.body()?.string()
        LogUtils.debugD(apiClient.TAG, "upload-jsonData: $jsonData")
        if (jsonData == null) {
            return null
        }
        return JsonUtils.fromJson<T>(jsonData)
    } catch (e: Exception) {
        e.printDebugStackTrace()
        return null
    }
}

/**
 * doUploadFile请求, 将返回的json字符串解析为T
 */
suspend inline fun <reified T> HttpClient.doUploadFile(
    apiUrl: String,
    filePathList: MutableList<String>,
    apiParams: Map<String, Any>,
    interceptors: List<Interceptor> = listOf()
): T? {
    val apiClient = HttpClient()
        .newBuilder()
        .url(apiUrl)
        .params(apiParams)
        .addInterceptors(interceptors)
        .build()
    var jsonData: String?
    try {
        //1.1 上传"文件列表"
        val partList: MutableList<MultipartBody.Part> = mutableListOf()
        // Every path becomes one part under the field name "files" with an octet-stream type.
        // File(filePath) does not check that the file exists, so a bad path fails only when the
        // body is written during the call, and the catch turns that into null. An empty list sends
        // no file parts.
        for (filePath in filePathList) {
            val file = File(filePath)
            LogUtils.debugI(apiClient.TAG, "upload file name: " + file.name)
            //1.2 围绕文件创建 RequestBody对象
            val requestBody = file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
            //1.3 创建 MultipartBody.Part ,其中"files"为入参名称
            val part = MultipartBody.Part.createFormData("files", file.name, requestBody)
            //1.4 添加到  List<MultipartBody.Part>
            partList.add(part)
        }
        val okHttpClient = apiClient.buildClient(apiClient.interceptors)
        val retrofit = apiClient.buildRetrofit(okHttpClient)
        val apiService = retrofit.create(ApiService::class.java)
        // The file parts and the params map go out together in one multipart call.
        val apiResponse = apiService.uploadFile(apiClient.url, partList, apiClient.params)
        if (!apiClient.isResponseSuccess(apiResponse)) {
            return null
        }
        jsonData = apiResponse.body()?.string()
        LogUtils.debugD(apiClient.TAG, "upload-jsonData: $jsonData")
        if (jsonData == null) {
            return null
        }
        return JsonUtils.fromJson<T>(jsonData)
    } catch (e: Exception) {
        e.printDebugStackTrace()
        return null
    }
}

/**
 * 获取网络图片
 */
suspend inline fun HttpClient.fetchImage(imageUrl: String): Bitmap? =
    withContext(Dispatchers.IO) {
        // No params or interceptors are set, so the client keeps whatever interceptors build()
        // supplies by default.
        val apiClient = HttpClient()
            .newBuilder()
            .url(imageUrl)
            .build()
        var bitmap: Bitmap?
        try {
            val okHttpClient = apiClient.buildClient(apiClient.interceptors)
            val retrofit = apiClient.buildRetrofit(okHttpClient)
            val apiService = retrofit.create(ApiService::class.java)
            val apiResponse = apiService.fetchImage(apiClient.url)
            if (!apiClient.isResponseSuccess(apiResponse)) {
                return@withContext null
            }
            // A missing body ends the call with null before any decoding.
            val inputStream =
                apiResponse.body()?.byteStream() ?: return@withContext null
            // BitmapFactory.decodeStream returns null for data it cannot decode, so even a
            // successful response can yield null.
            bitmap = BitmapFactory.decodeStream(inputStream)
            FileUtils.close(inputStream) //不需要了, 即时关闭
            return@withContext bitmap
        } catch (e: Exception) {
            e.printDebugStackTrace()
            // The catch only sets bitmap to null; the final return hands that null back.
            bitmap = null
        }
        return@withContext bitmap
    }
