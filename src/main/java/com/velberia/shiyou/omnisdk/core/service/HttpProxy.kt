/*
 * Builds signed request parameters and runs GET, POST, form-upload and multipart file-upload
 * calls, decoding each JSON reply into the caller's reified type. Every request method follows the
 * same path: it merges defaults with addDefault, appends a UserAgentInterceptor after the caller's
 * interceptors, builds an HttpClient configuration, creates an ApiService through buildRetrofit
 * and calls the matching endpoint. A response that fails isResponseSuccess, a null body and any
 * thrown Exception all come back as null, so callers cannot tell these cases apart. Because the
 * request methods are suspend functions, they must be called from a coroutine.
 */
package com.velberia.shiyou.omnisdk.core.service

import android.os.Build
import com.velberia.shiyou.omnisdk.basic.fromJson
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.androidId
import com.velberia.shiyou.omnisdk.basic.deviceId
import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace
import com.velberia.shiyou.omnisdk.basic.sign
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.basic.network.HttpClient
import com.velberia.shiyou.omnisdk.basic.network.service.ApiService
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.SupportPlatform
import com.velberia.shiyou.omnisdk.core.manager.InitManager
import java.io.File
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

object HttpProxy {
    /**
     * Builds a new map on every call, so the Build fields and the stored ids are read each time.
     * android_sdk stays an Int, while the other device_os values are strings. This map is nested
     * as an object here; addDefault sends it as a JSON string.
     */
    private fun addDateInfo(): Map<String, Any> {

        val deviceOs = mapOf(
            "brand" to Build.BRAND,
            "product" to Build.PRODUCT,
            "device" to Build.DEVICE,
            "display" to Build.DISPLAY,
            "model" to Build.MODEL,
            "os_version" to Build.VERSION.RELEASE,
            "android_sdk" to Build.VERSION.SDK_INT,
        )

        return mapOf(
            "platform" to "android",
            "sdk_version" to "1.5.1.2352",
            "device_id" to SharePreferenceUtils.deviceId,
            "device_os" to deviceOs,
            "phone_android_id" to SharePreferenceUtils.androidId
        )
    }


    /**
     * Only OMNI_EN and SG get the default keys. Any other platform sends just the caller's params,
     * with the result of sign() applied to them.
     */
    fun addDefault(params: Map<String, Any>): Map<String, Any> {
        return mutableMapOf<String, Any>().apply {
            // This log runs for every platform and serializes its own copy of the client info,
            // separate from the one put into the map below.
            LogUtils.debugI("HttpProxy","client_info: ${addDateInfo().toJson()}")
            when(InitManager.getInstance().supportPlatform){
                SupportPlatform.OMNI_EN,SupportPlatform.SG->{

                // request_timestamp is in milliseconds and is taken when the map is built, not
                // when the request is sent.
                putAll(
                    mapOf(
                        "sdk_version" to "1.5.1.2352",
                        "release_version" to SDKInfo.omniPlanId,
                        "app_id" to SDKInfo.omniAppId,
                        "app_channel" to SDKInfo.omniChannelId,
                        "client_info" to addDateInfo().toJson(),
                        "request_timestamp" to System.currentTimeMillis()
                    )
                )
                }
                else -> {}
            }

            // The caller's params are added after the defaults, so a matching key replaces its
            // default. For example, passing "app_id" overrides SDKInfo.omniAppId before signing.
            putAll(params)
            // Logs the merged map before sign() runs, so the logged map is the unsigned form.
            LogUtils.debugI("HttpProxy","http-params: $this")
        }.sign()
    }

    /**
     * T must be reified so that fromJson<T>() can resolve the target type at the call site.
     */
    suspend inline fun <reified T : Any> doGet(
        url: String,
        params: Map<String, Any>,
        interceptors: List<Interceptor> = listOf()
    ): T? {

        val addDefaultParams = addDefault(params)
        // toMutableList copies the list, so the caller's list is not changed. UserAgentInterceptor
        // is always added last, after the caller's interceptors.
        val addAllInterceptor = interceptors
            .toMutableList()
            .apply { add(UserAgentInterceptor()) }

        val data = HttpClient().newBuilder()
            .url(url)
            .params(addDefaultParams)
            .addInterceptors(addAllInterceptor)
            .build()
        // Inside run, this is data, so this.interceptors and data.interceptors name the same list.
        return data.run {
            try {
                val buildClient = data.buildClient(this.interceptors)
                val result = data.buildRetrofit(buildClient).create(ApiService::class.java)
                val response =
                    if (data.params.isEmpty()) result.get(data.url) else result.get(data.url, data.params)
                if (data.isResponseSuccess(response)) {
                    val jsonData = response.body()?.string()
                    LogUtils.debugD(TAG, "get-jsonData: $jsonData")
                    // A null body gives null. A parse failure throws and is caught below, so it
                    // also ends as null.
                    jsonData?.fromJson<T>()
                } else null
            } catch (e: Exception) {
                // Every Exception, including parse errors, is logged through printDebugStackTrace
                // and then becomes a null result.
                e.printDebugStackTrace()
                null
            }
        }

    }

    /**
     * Same flow as doGet, except that post always receives data.params, even when the map is
     * empty.
     */
    suspend inline fun <reified T : Any> doPost(
        url: String,
        params: Map<String, Any>,
        interceptors: List<Interceptor> = listOf()
    ): T? {

        val addDefaultParams = addDefault(params)
        val addAllInterceptor = interceptors
            .toMutableList()
            .apply { add(UserAgentInterceptor()) }

        val data = HttpClient().newBuilder()
            .url(url)
            .params(addDefaultParams)
            .addInterceptors(addAllInterceptor)
            .build()
        return data.run {
            try {
                val buildClient = data.buildClient(this.interceptors)
                data.buildRetrofit(buildClient).create(ApiService::class.java).post(data.url, data.params)
                    .run {
                        if (data.isResponseSuccess(this)) {
                            val jsonData = this.body()?.string()
                            LogUtils.debugD(TAG, "post-jsonData: $jsonData")
                            jsonData?.fromJson<T>()
                        } else null
                    }
            } catch (e: Exception) {
                e.printDebugStackTrace()
                null
            }
        }
    }

    /**
     * Same flow as doPost, but it calls the upload endpoint with the merged and signed params.
     */
    suspend inline fun <reified T : Any> doUpload(
        url: String,
        params: Map<String, Any>,
        interceptors: List<Interceptor> = listOf()
    ): T? {

        val addDefaultParams = addDefault(params)
        val addAllInterceptor = interceptors
            .toMutableList()
            .apply { add(UserAgentInterceptor()) }

        val data = HttpClient().newBuilder()
            .url(url)
            .params(addDefaultParams)
            .addInterceptors(addAllInterceptor)
            .build()
        return data.run {
            try {
                data.run {

                    // buildClient resolves on the data receiver brought in by the inner run.
                    data.buildRetrofit(buildClient(data.interceptors))
                        .create(ApiService::class.java)
                        .upload(
                            data.url,
                            data.params
                        )
                        .run {
                            if (data.isResponseSuccess(this)) {
                                val jsonData = this.body()?.string()
                                LogUtils.debugD(TAG, "upload-jsonData: $jsonData")
                                jsonData?.fromJson<T>()
                            } else null
                        }
                }
            } catch (e: Exception) {
                e.printDebugStackTrace()
                null
            }
        }
    }


    /**
     * Sends each path in files as one multipart part, together with the merged and signed params.
     * An empty list sends no file parts.
     */
    suspend inline fun <reified T : Any> doUploadFile(
        url: String,
        files: List<String>,
        params: Map<String, Any>,
        interceptors: List<Interceptor> = listOf()
    ): T? {

        val addDefaultParams = addDefault(params)
        val addAllInterceptor = interceptors
            .toMutableList()
            .apply { add(UserAgentInterceptor()) }

        val data = HttpClient().newBuilder()
            .url(url)
            .params(addDefaultParams)
            .addInterceptors(addAllInterceptor)
            .build()
        return data.run {
            try {
                data.run {
                    // This local shadows the files parameter, so the uploadFile call below gets
                    // the Part list, not the path strings.
                    val files: ArrayList<MultipartBody.Part> = files.let {
                        val lis = ArrayList<MultipartBody.Part>()
                        for (fileName in it) {
                            //获取文件
                            val file = File(fileName)
                            LogUtils.debugI(TAG, "upload file name: ${file.name}")
                            //创建请求体
                            val choiceBody = file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
                            // Every part uses the field name "files", and its filename is the last
                            // path segment; two paths with the same name send the same filename.
                            lis.add(
                                MultipartBody.Part.createFormData("files", file.name, choiceBody)
                            )
                        }
                        lis
                    }


                    data.buildRetrofit(buildClient(data.interceptors))
                        .create(ApiService::class.java)
                        .uploadFile(
                            data.url,
                            files,
                            data.params
                        )
                        .run {
                            if (data.isResponseSuccess(this)) {
                                val jsonData = this.body()?.string()
                                // This uses the same log label as doUpload, so the two uploads
                                // cannot be told apart in the debug log.
                                LogUtils.debugD(TAG, "upload-jsonData: $jsonData")
                                jsonData?.fromJson<T>()
                            } else null
                        }
                }
            } catch (e: Exception) {
                e.printDebugStackTrace()
                null
            }
        }
    }
}
