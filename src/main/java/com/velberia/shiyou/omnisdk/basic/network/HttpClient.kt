/*
 * Wraps Retrofit and OkHttp so that each request is one call: a Builder collects the relative url,
 * params and interceptors, and build() fixes them into an HttpClient. Then each of get, post,
 * upload, uploadFile and fetchImage builds a new OkHttpClient through buildClient, wraps it with
 * buildRetrofit, calls the matching ApiService method, checks the status with isResponseSuccess
 * and turns the body into T or a Bitmap. Every failure, from a non-200 status to a thrown
 * exception, ends in null. The clients built for separate calls share only the on-disk cache
 * directory.
 */
package com.velberia.shiyou.omnisdk.basic.network

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.velberia.shiyou.omnisdk.basic.ApplicationCache
import com.velberia.shiyou.omnisdk.basic.FileUtils
import com.velberia.shiyou.omnisdk.basic.JsonUtils
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.network.interfaces.NetworkInterceptor
import com.velberia.shiyou.omnisdk.basic.network.service.ApiService
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import okhttp3.internal.toImmutableList
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit

open class HttpClient(builder: Builder) {

    /**
     * Base url of the unified command[use]
     */
    private val baseUrl: String = builder.baseUrl

    /**
     * params refers to the Builder's own map rather than a copy, so params() calls made on that
     * Builder after build() also show up here.
     */
    val url: String = builder.url
    val params: Map<String, Any> = builder.params
    val interceptors: List<Interceptor> = builder.interceptors.toImmutableList()

    val TAG = "HttpClient# "

    /**
     * Gives an empty url and no params or interceptors, aimed at the default base url.
     */
    constructor() : this(Builder())

    class Builder {
        internal var url: String = ""
        // Relative urls from url() resolve against this; Retrofit's baseUrl requires it to end in
        // '/'.
        internal var baseUrl: String = "https://api.sdk-gateway.example/"
        internal val params: MutableMap<String, Any> = mutableMapOf()
        internal val interceptors: MutableList<Interceptor> = mutableListOf()
        @DataType.Type
        private var bodyType = DataType.JSON_OBJECT // Flag of how to deal with the body of a request, see [DataType]

        fun url(url: String): Builder {
            this.url = url
            return this
        }

        /**
         * Parameters of the request, added to the ones already set
         */
        fun params(params: Map<String, Any> = mapOf()): Builder {
            // An empty map changes nothing; when a key repeats, the later value replaces the
            // earlier one.
            if (params.isNotEmpty()) {
                this.params.putAll(params)
            }
            return this
        }

        /**
         * Used to process and intercept specific requests and return
         */
        fun addInterceptors(interceptors: List<Interceptor> = emptyList()): Builder {
            // Interceptors keep the order they were added in, which is the order buildClient
            // installs them.
            if (interceptors.isNotEmpty()) {
                this.interceptors.addAll(interceptors)
            }
            return this
        }

        /**
         * Flag of how to deal with the body of a request, that means request type
         */
        private fun bodyType(bodyType: Int = DataType.JSON_OBJECT): Builder {
            this.bodyType = bodyType
            return this
        }

        fun build(): HttpClient {
            return HttpClient(this)
        }
    }

    /**
     * Returns a blank Builder; this client's url, params and interceptors are not carried over.
     */
    open fun newBuilder(): Builder {
        return Builder()
    }

    private fun <T> cancel(call: Call<T>): Boolean {
        call.cancel()
        return call.isCanceled
    }

    /**
     * Builds the OkHttp client with the given interceptors
     */
    fun buildClient(interceptors: List<Interceptor>): OkHttpClient {
        // Each request starts from a new OkHttpClient, so only the cache directory is shared
        // between calls; 50L * 1024 * 1024 sets the cache limit to 52,428,800 bytes.
        val builder = OkHttpClient().newBuilder()
        // Connected to the cache
        builder.cache(
            Cache(
                File(ApplicationCache.getInstance().applicationContext.getCacheDir(), "http_cache"),
                50L * 1024 * 1024
            )
        )
        // Add the request interceptor and return the results interceptor
        interceptors.forEach {
            // NetworkInterceptor instances run at the network layer, after OkHttp's cache and
            // retry steps, so they see each real network request; any other interceptor wraps the
            // whole call once.
            when (it) {
                is NetworkInterceptor -> builder.addNetworkInterceptor(it)
                else -> builder.addInterceptor(it)
            }
        }
        // Add logging interceptor
        HttpLoggingInterceptor().apply {
            // The logger is added after the caller's interceptors, so it logs requests as they
            // leave them; BASIC prints only the request and response lines.
            level = if (DEBUG_MODE)
                HttpLoggingInterceptor.Level.BASIC
            else
                HttpLoggingInterceptor.Level.NONE
        }.also {
            builder.addInterceptor(it)
        }

        // Fails and retries the connection
        builder.retryOnConnectionFailure(true)
        // Timeouts of connecting and of the whole call, then of reading and writing
        builder.connectTimeout(15L, TimeUnit.SECONDS)
        // callTimeout limits the whole call, retries and redirects included, to 30 s, so it can
        // end a call before the 15 s connect and 20 s read limits are both used up.
        builder.callTimeout(30L, TimeUnit.SECONDS)
        builder.readTimeout(20L, TimeUnit.SECONDS)
        builder.writeTimeout(20L, TimeUnit.SECONDS)
        return builder.build()
    }

    /**
     * With no converter factory set, ApiService results stay raw ResponseBody, which is why the
     * request methods read and parse the body themselves.
     */
    fun buildRetrofit(client: OkHttpClient): Retrofit {
        val builder = Retrofit.Builder()
        builder.baseUrl(baseUrl)
        builder.client(client)
        return builder.build()
    }

    /**
     * Determine if the status code for this request is successful or not
     */
    fun isResponseSuccess(response: Response<ResponseBody>): Boolean {

        // The log is written before the check. isSuccessful accepts any 2xx code, but the extra ==
        // 200 test also treats 201 or 204 as failure.
        return response.isSuccessful().also {
            LogUtils.d(
                TAG,
                "response isSuccessful: $it, http-code: ${response.code()}, message: ${response.message()} ."
            )
        } && response.code() == 200
    }

    /**
     * The http client requests data from the server via get
     */
    suspend inline fun <reified T> get(): T? {
        // A public inline reified function may call only public members, which is why
        // buildRetrofit, buildClient, isResponseSuccess and interceptors are public.
        return try {
            val response = buildRetrofit(buildClient(interceptors)).create(ApiService::class.java)
                .let {
                    when {
                        // With no params the single-argument overload is used, so no empty query
                        // map is sent.
                        params.isEmpty() -> it.get(url)
                        else -> it.get(url, params)
                    }
                }
            if (!isResponseSuccess(response))
                return null
            // string() reads the whole body into memory and closes it; a missing body gives null
            // here rather than an exception.
            val jsonData = response.body()?.string()
            LogUtils.debugD(TAG, "get-jsonData: $jsonData")
            if (jsonData == null) null
            else {
                // Anything JsonUtils.fromJson throws goes to the catch below and becomes null.
                JsonUtils.fromJson<T>(jsonData)
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
            // Callers cannot tell a network error from a non-200 status or a missing body, because
            // all of them give null.
            null
        }
    }

    /**
     * The http client requests data from the server via post
     */
    suspend inline fun <reified T> post(): T? {
        return try {
            // Unlike get, post always passes params, even when the map is empty.
            val response = buildRetrofit(buildClient(interceptors)).create(ApiService::class.java)
                .post(url, params)
            if (!isResponseSuccess(response))
                return null
            val jsonData = response.body()?.string()
            LogUtils.debugD(TAG, "post-jsonData: $jsonData")
            if (jsonData == null) null
            else {
                JsonUtils.fromJson<T>(jsonData)
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
            null
        }
    }

    /**
     * The http client requests data from the server via upload
     */
    suspend inline fun <reified T> upload(): T? {
        return try {
            // Same flow as post, but through ApiService.upload with the same url and params.
            val response = buildRetrofit(buildClient(interceptors)).create(ApiService::class.java)
                .upload(url, params)
            if (!isResponseSuccess(response))
                return null
            val jsonData = response.body()?.string()
            LogUtils.debugD(TAG, "upload-jsonData: $jsonData")
            if (jsonData == null) null
            else {
                JsonUtils.fromJson<T>(jsonData)
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
            null
        }
    }

    /**
     * The http client uploads files to the server
     * @param filePath Paths of the files to upload, each one sent as a "files" part
     */
    suspend inline fun <reified T> uploadFile(filePath: List<String>): T? {
        return try {
            val files: MutableList<MultipartBody.Part> = mutableListOf()
            // An empty list adds no file parts, but the request is still sent with params.
            for (path in filePath) {
                val file = File(path)
                LogUtils.debugI(TAG, "upload file name: ${file.name}")
                // asRequestBody reads the file only when the body is written, so a missing or
                // unreadable path fails during the request and ends in null through the catch.
                val fileBody = file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
                // Every part uses the form name "files"; only the file name is sent, not its
                // directory.
                val part = MultipartBody.Part.createFormData("files", file.name, fileBody)
                files.add(part)
            }
            val response = buildRetrofit(buildClient(interceptors)).create(ApiService::class.java)
                .uploadFile(url, files, params)
            if (!isResponseSuccess(response))
                return null
            val jsonData = response.body()?.string()
            LogUtils.debugD(TAG, "upload-jsonData: $jsonData")
            if (jsonData == null) null
            else {
                JsonUtils.fromJson<T>(jsonData)
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
            null
        }
    }

    /**
     * No type parameter is needed, because the body is decoded straight into a Bitmap instead of
     * being parsed as JSON.
     */
    suspend inline fun fetchImage(): Bitmap? {
        return try {
            val response = buildRetrofit(buildClient(interceptors)).create(ApiService::class.java)
                .fetchImage(url)
            if (!isResponseSuccess(response)) {
                return null
            }
            var bitmap: Bitmap? = null
            response.body()?.byteStream()?.let {
                // decodeStream returns null for data it cannot decode, so a 200 response whose
                // body is not an image still gives null.
                bitmap = BitmapFactory.decodeStream(it)
                // The stream goes to FileUtils.close only after decoding, and only when a body
                // exists.
                FileUtils.close(it)
            }
            bitmap
        } catch (e: Exception) {
            e.printDebugStackTrace()
            null
        }
    }
}
