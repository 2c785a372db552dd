/*
 * Wraps the SDK's backend endpoints in the account, function and pay groups of UrlManager's sdkUrl
 * as suspend calls that return the server's JSON decoded as the caller's type T, or null. Every
 * method takes the same path. It reads the endpoint URL from the UrlManager singleton, appends a
 * UserAgentInterceptor to the caller's interceptors, and merges default parameters through
 * HttpProxy.addDefault into an HttpClient "performance" object. It then builds a Retrofit
 * ApiService from that object and sends a POST, a GET or a multipart upload. A reply that passes
 * isResponseSuccess has its body read as one string, logged at debug level and handed to
 * JsonUtils.fromJsonSO. The object holds no fields, so calls share nothing here beyond the
 * UrlManager singleton and need no particular order among themselves.
 */
package com.velberia.shiyou.omnisdk.core.service

import com.velberia.shiyou.omnisdk.basic.JsonUtils
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace
import com.velberia.shiyou.omnisdk.basic.network.HttpClient
import com.velberia.shiyou.omnisdk.basic.network.service.ApiService
import com.velberia.shiyou.omnisdk.core.manager.UrlManager
import com.velberia.shiyou.omnisdk.core.manager.populated
import java.io.File
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Every method is inline with a reified T, so the body is copied into each call site and T is
 * still known at runtime when JsonUtils.fromJsonSO<T> runs. Because the bodies are inlined,
 * everything they touch (HttpClient, HttpProxy, UrlManager, UserAgentInterceptor, LogUtils,
 * printDebugStackTrace) has to remain public API. An edit here only reaches callers once they are
 * recompiled.
 */
object SDKApiService {

    /**
     * 账号注册
     * ---
     * 选传[interceptor]优先级最高; 本方法内默认添加[UserAgentInterceptor]
     * */
    suspend inline fun <reified T> emailAccountRegister(
        params: Map<String, Any>,
        interceptor: List<Interceptor> = emptyList()
    ) : T? {
        // The endpoint is looked up from the UrlManager singleton on every call and before the try
        // block. An exception thrown by this lookup therefore goes to the caller instead of
        // becoming a null result.
        val netUrl = UrlManager
            .getInstance()
            .sdkUrl
            .account
            .emailAccountReg

        /*
        增加其他不需要数值变动的[interceptors]数据
         */
        val otherConfig = interceptor + UserAgentInterceptor()

        // `interceptor + UserAgentInterceptor()` builds a new list and leaves the caller's list
        // unchanged: the caller's entries come first and the user-agent interceptor comes last.
        // This builder also runs outside the try, so a throw from HttpProxy.addDefault or build()
        // reaches the caller. The request carries the map that addDefault returns, not the
        // caller's map as given.
        val performance = HttpClient()
            .newBuilder()
            .url(netUrl)
            .params(HttpProxy.addDefault(params))
            .addInterceptors(otherConfig)
            .build()

        // Only the steps inside this block become null on failure. Any Exception thrown here is
        // printed and swallowed, and that includes a coroutine CancellationException, so
        // cancellation during the call also ends as a null return.
        try {
            // buildClient receives this request's own interceptor list and buildRetrofit wraps the
            // result. Both run again on every call, so interceptors passed by one caller apply
            // only to that call.
            val retrofit = performance.buildRetrofit(performance.buildClient(performance.interceptors))

            // Sends the merged params to performance.url through ApiService.post. How the params
            // are encoded is decided by ApiService, not here.
            val response = retrofit.create(ApiService::class.java)
                .post(performance.url, performance.params)

            // When isResponseSuccess rejects the response, the method returns null without reading
            // the body.
            if (!performance.isResponseSuccess(response)) return null

            // If response were null at this point, `!!` would throw a NullPointerException, and
            // the catch would turn it into null. Retrofit's body() is null for an unsuccessful
            // response. string() reads the whole body into memory and closes it, so the body can
            // be read only once.
            val jsonData = response!!.body()?.string()
            // The log runs before the null check, so an empty body logs "post-jsonData: null" and
            // then returns null.
            LogUtils.debugD(performance.TAG, "post-jsonData: $jsonData")
            if (jsonData == null) return null

            // A caller writing emailAccountRegister<Foo>(params) gets the JSON parsed into Foo. A
            // parse exception is caught below like any other failure.
            return JsonUtils.fromJsonSO<T>(jsonData)
        } catch (e: Exception) {
            // One null result stands for every failure inside the try: network error, rejected
            // response, missing body or parse error. Callers cannot tell these apart from the
            // return value.
            printDebugStackTrace(e)
            return null
        }
    }

    /**
     * 账号登录
     * ---
     * 选传[interceptor]优先级最高; 本方法内默认添加[UserAgentInterceptor]
     * */
    suspend inline fun <reified T> emailAccountLogin(
        params: Map<String, Any>,
        interceptor: List<Interceptor> = emptyList()
    ) : T? {
        // Same flow as emailAccountRegister. Only the endpoint differs
        // (account.emailAccountLogin), and this lookup is again outside the try.
        val netUrl = UrlManager
            .getInstance()
            .sdkUrl
            .account
            .emailAccountLogin

        /*
        增加其他不需要数值变动的[interceptors]数据
         */
        val otherConfig = interceptor + UserAgentInterceptor()

        val performance = HttpClient()
            .newBuilder()
            .url(netUrl)
            .params(HttpProxy.addDefault(params))
            .addInterceptors(otherConfig)
            .build()

        try {
            val retrofit = performance.buildRetrofit(performance.buildClient(performance.interceptors))

            val response = retrofit.create(ApiService::class.java)
                .post(performance.url, performance.params)

            // A rejected response yields null here just as it does for registration, so a failed
            // login and a network failure look the same to the caller.
            if (!performance.isResponseSuccess(response)) return null

            val jsonData = response!!.body()?.string()
            LogUtils.debugD(performance.TAG, "post-jsonData: $jsonData")
            if (jsonData == null) return null

            return JsonUtils.fromJsonSO<T>(jsonData)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            return null
        }
    }

    /**
     * 游客登录
     * ---
     * 选传[interceptor]优先级最高; 本方法内默认添加[UserAgentInterceptor]
     * */
    suspend inline fun <reified T> guestLogin(
        params: Map<String, Any>,
        interceptor: List<Interceptor> = emptyList()
    ) : T? {
        // Guest login uses the same POST path. The caller supplies all identifying fields through
        // params, and HttpProxy.addDefault only adds its defaults.
        val netUrl = UrlManager
            .getInstance()
            .sdkUrl
            .account
            .guestLogin

        /*
        增加其他不需要数值变动的[interceptors]数据
         */
        val otherConfig = interceptor + UserAgentInterceptor()

        val performance = HttpClient()
            .newBuilder()
            .url(netUrl)
            .params(HttpProxy.addDefault(params))
            .addInterceptors(otherConfig)
            .build()

        try {
            val retrofit = performance.buildRetrofit(performance.buildClient(performance.interceptors))

            val response = retrofit.create(ApiService::class.java)
                .post(performance.url, performance.params)

            // Even when the server answers, the result is null if isResponseSuccess rejects it.
            if (!performance.isResponseSuccess(response)) return null

            val jsonData = response!!.body()?.string()
            LogUtils.debugD(performance.TAG, "post-jsonData: $jsonData")
            if (jsonData == null) return null

            return JsonUtils.fromJsonSO<T>(jsonData)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            return null
        }
    }

    /**
     * 获取用户信息
     * ---
     * 选传[interceptor]优先级最高; 本方法内默认添加[UserAgentInterceptor]
     * */
    suspend inline fun <reified T> getUserInfo(
        params: Map<String, Any>,
        interceptor: List<Interceptor> = emptyList()
    ) : T? {
        // Same lookup pattern, against account.userInfo. Unlike the login calls, this method sends
        // a GET.
        val netUrl = UrlManager
            .getInstance()
            .sdkUrl
            .account
            .userInfo

        /*
        增加其他不需要数值变动的[interceptors]数据
         */
        val otherConfig = interceptor + UserAgentInterceptor()

        val performance = HttpClient()
            .newBuilder()
            .url(netUrl)
            .params(HttpProxy.addDefault(params))
            .addInterceptors(otherConfig)
            .build()

        try {
            val retrofit = performance.buildRetrofit(performance.buildClient(performance.interceptors))
            val service = retrofit.create(ApiService::class.java)
            // The branch tests the params after HttpProxy.addDefault, not the caller's map. If the
            // caller passes emptyMap() but addDefault adds entries, the second overload is used.
            // get(url) is chosen only when the merged map is empty.
            val response = if (performance.params.isEmpty())
                service.get(performance.url)
            else
                service.get(performance.url, performance.params)

            if (!performance.isResponseSuccess(response)) return null

            val jsonData = response!!.body()?.string()
            // The "get-" prefix in the log tells GET replies apart from the POST ones in the debug
            // output.
            LogUtils.debugD(performance.TAG, "get-jsonData: $jsonData")
            if (jsonData == null) return null

            return JsonUtils.fromJsonSO<T>(jsonData)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            return null
        }
    }

    /**
     * 渠道登录
     * ---
     * 选传[interceptor]优先级最高; 本方法内默认添加[UserAgentInterceptor]
     * */
    suspend inline fun <reified T> channelAccountLogin(
        params: Map<String, Any>,
        interceptor: List<Interceptor> = emptyList()
    ) : T? {
        // Channel login posts to account.channelAccountLogin. Any channel token or identifier has
        // to be in params, because nothing here adds it.
        val netUrl = UrlManager
            .getInstance()
            .sdkUrl
            .account
            .channelAccountLogin

        /*
        增加其他不需要数值变动的[interceptors]数据
         */
        val otherConfig = interceptor + UserAgentInterceptor()

        val performance = HttpClient()
            .newBuilder()
            .url(netUrl)
            .params(HttpProxy.addDefault(params))
            .addInterceptors(otherConfig)
            .build()

        try {
            val retrofit = performance.buildRetrofit(performance.buildClient(performance.interceptors))

            val response = retrofit.create(ApiService::class.java)
                .post(performance.url, performance.params)

            // Same success gate as the other POST calls. The response object itself is never
            // returned, only the parsed body.
            if (!performance.isResponseSuccess(response)) return null

            val jsonData = response!!.body()?.string()
            LogUtils.debugD(performance.TAG, "post-jsonData: $jsonData")
            if (jsonData == null) return null

            return JsonUtils.fromJsonSO<T>(jsonData)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            return null
        }
    }

    /**
     * 获取验证码
     * ---
     * 选传[interceptor]优先级最高; 本方法内默认添加[UserAgentInterceptor]
     * */
    suspend inline fun <reified T> getVerificationCode(
        params: Map<String, Any>,
        interceptor: List<Interceptor> = emptyList()
    ) : T? {
        // Posts to account.getVerificationCode. The decoded T is whatever the server returns for
        // this request; the code in this object keeps no record of it.
        val netUrl = UrlManager
            .getInstance()
            .sdkUrl
            .account
            .getVerificationCode

        /*
        增加其他不需要数值变动的[interceptors]数据
         */
        val otherConfig = interceptor + UserAgentInterceptor()

        val performance = HttpClient()
            .newBuilder()
            .url(netUrl)
            .params(HttpProxy.addDefault(params))
            .addInterceptors(otherConfig)
            .build()

        try {
            val retrofit = performance.buildRetrofit(performance.buildClient(performance.interceptors))

            val response = retrofit.create(ApiService::class.java)
                .post(performance.url, performance.params)

            if (!performance.isResponseSuccess(response)) return null

            val jsonData = response!!.body()?.string()
            LogUtils.debugD(performance.TAG, "post-jsonData: $jsonData")
            if (jsonData == null) return null

            return JsonUtils.fromJsonSO<T>(jsonData)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            return null
        }
    }

    /**
     * 验证码验证
     * ---
     * 选传[interceptor]优先级最高; 本方法内默认添加[UserAgentInterceptor]
     * */
    suspend inline fun <reified T> checkVerificationCode(
        params: Map<String, Any>,
        interceptor: List<Interceptor> = emptyList()
    ) : T? {
        // Nothing in this object links this call to an earlier getVerificationCode. Any pairing of
        // the two is up to the caller's params and the server.
        val netUrl = UrlManager
            .getInstance()
            .sdkUrl
            .account
            .checkVerificationCode

        /*
        增加其他不需要数值变动的[interceptors]数据
         */
        val otherConfig = interceptor + UserAgentInterceptor()

        val performance = HttpClient()
            .newBuilder()
            .url(netUrl)
            .params(HttpProxy.addDefault(params))
            .addInterceptors(otherConfig)
            .build()

        try {
            val retrofit = performance.buildRetrofit(performance.buildClient(performance.interceptors))

            val response = retrofit.create(ApiService::class.java)
                .post(performance.url, performance.params)

            // A rejected check comes back as null, the same value as a network error.
            if (!performance.isResponseSuccess(response)) return null

            val jsonData = response!!.body()?.string()
            LogUtils.debugD(performance.TAG, "post-jsonData: $jsonData")
            if (jsonData == null) return null

            return JsonUtils.fromJsonSO<T>(jsonData)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            return null
        }
    }

    /**
     * 绑定邮箱账号
     * ---
     * 选传[interceptor]优先级最高; 本方法内默认添加[UserAgentInterceptor]
     * */
    suspend inline fun <reified T> bindEmailAccount(
        params: Map<String, Any>,
        interceptor: List<Interceptor> = emptyList()
    ) : T? {
        // Email binding posts to account.bindEmailAccount with the merged params. It uses the same
        // interceptor list as every other method: the caller's first, then the user-agent one.
        val netUrl = UrlManager
            .getInstance()
            .sdkUrl
            .account
            .bindEmailAccount

        /*
        增加其他不需要数值变动的[interceptors]数据
         */
        val otherConfig = interceptor + UserAgentInterceptor()

        val performance = HttpClient()
            .newBuilder()
            .url(netUrl)
            .params(HttpProxy.addDefault(params))
            .addInterceptors(otherConfig)
            .build()

        try {
            val retrofit = performance.buildRetrofit(performance.buildClient(performance.interceptors))

            val response = retrofit.create(ApiService::class.java)
                .post(performance.url, performance.params)

            // The body is read only after the success check passes. The same rule holds in every
            // method of this object.
            if (!performance.isResponseSuccess(response)) return null

            val jsonData = response!!.body()?.string()
            LogUtils.debugD(performance.TAG, "post-jsonData: $jsonData")
            if (jsonData == null) return null

            return JsonUtils.fromJsonSO<T>(jsonData)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            return null
        }
    }

    /**
     * 获取设备绑定状态
     * ---
     * 选传[interceptor]优先级最高; 本方法内默认添加[UserAgentInterceptor]
     * */
    suspend inline fun <reified T> getDeviceBoundState(
        params: Map<String, Any>,
        interceptor: List<Interceptor> = emptyList()
    ) : T? {
        // Device bound state is fetched with GET, like getUserInfo and getDataSwitch.
        val netUrl = UrlManager
            .getInstance()
            .sdkUrl
            .account
            .deviceBoundState

        /*
        增加其他不需要数值变动的[interceptors]数据
         */
        val otherConfig = interceptor + UserAgentInterceptor()

        val performance = HttpClient()
            .newBuilder()
            .url(netUrl)
            .params(HttpProxy.addDefault(params))
            .addInterceptors(otherConfig)
            .build()

        try {
            val retrofit = performance.buildRetrofit(performance.buildClient(performance.interceptors))
            val service = retrofit.create(ApiService::class.java)
            // The same empty-map test as in getUserInfo applies here. With a non-empty merged map,
            // the two-argument get overload carries the params.
            val response = if (performance.params.isEmpty())
                service.get(performance.url)
            else
                service.get(performance.url, performance.params)

            if (!performance.isResponseSuccess(response)) return null

            val jsonData = response!!.body()?.string()
            LogUtils.debugD(performance.TAG, "get-jsonData: $jsonData")
            if (jsonData == null) return null

            return JsonUtils.fromJsonSO<T>(jsonData)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            return null
        }
    }

    /**
     * 获取渠道的配置参数
     * ---
     * 选传[interceptor]优先级最高; 本方法内默认添加[UserAgentInterceptor]
     * */
    suspend inline fun <reified T> getChannelConfigParams(
        params: Map<String, Any>,
        interceptor: List<Interceptor> = emptyList()
    ) : T? {
        // This endpoint comes from the function group rather than account, but the request is
        // still a POST.
        val netUrl = UrlManager
            .getInstance()
            .sdkUrl
            .function
            .channelParams

        /*
        增加其他不需要数值变动的[interceptors]数据
         */
        val otherConfig = interceptor + UserAgentInterceptor()

        val performance = HttpClient()
            .newBuilder()
            .url(netUrl)
            .params(HttpProxy.addDefault(params))
            .addInterceptors(otherConfig)
            .build()

        try {
            val retrofit = performance.buildRetrofit(performance.buildClient(performance.interceptors))

            val response = retrofit.create(ApiService::class.java)
                .post(performance.url, performance.params)

            // A null result can mean either a failed request or a rejected response, so callers
            // cannot tell a missing channel configuration apart from either.
            if (!performance.isResponseSuccess(response)) return null

            val jsonData = response!!.body()?.string()
            LogUtils.debugD(performance.TAG, "post-jsonData: $jsonData")
            if (jsonData == null) return null

            return JsonUtils.fromJsonSO<T>(jsonData)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            return null
        }
    }

    /**
     * 绑定第三方平台
     * ---
     * 选传[interceptor]优先级最高; 本方法内默认添加[UserAgentInterceptor]
     * */
    suspend inline fun <reified T> bindThirdPartyAccount(
        params: Map<String, Any>,
        interceptor: List<Interceptor> = emptyList()
    ) : T? {
        // The URL template is filled through populated() with the caller's "auth_type" entry
        // before any defaults are added, so a default auth_type from HttpProxy.addDefault never
        // reaches the URL. For example, with "auth_type" set to 3 the string "3" is passed. With
        // the key missing, Kotlin's toString on null passes the text "null". This lookup is
        // outside the try, so a throw from populated() reaches the caller.
        val netUrl = UrlManager
            .getInstance()
            .sdkUrl
            .account
            .bindThirdPartyAccount
            .populated(params["auth_type"].toString())

        /*
        增加其他不需要数值变动的[interceptors]数据
         */
        val otherConfig = interceptor + UserAgentInterceptor()

        // auth_type remains in the posted params as well, so the server receives it in both the
        // URL and the body.
        val performance = HttpClient()
            .newBuilder()
            .url(netUrl)
            .params(HttpProxy.addDefault(params))
            .addInterceptors(otherConfig)
            .build()

        try {
            val retrofit = performance.buildRetrofit(performance.buildClient(performance.interceptors))

            val response = retrofit.create(ApiService::class.java)
                .post(performance.url, performance.params)

            if (!performance.isResponseSuccess(response)) return null

            val jsonData = response!!.body()?.string()
            LogUtils.debugD(performance.TAG, "post-jsonData: $jsonData")
            if (jsonData == null) return null

            return JsonUtils.fromJsonSO<T>(jsonData)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            return null
        }
    }

    /**
     * 上传log信息
     * ---
     * 选传[interceptor]优先级最高; 本方法内默认添加[UserAgentInterceptor]
     * */
    suspend inline fun <reified T> uploadCrash(
        files: MutableList<String>,
        params: Map<String, Any>,
        interceptor: List<Interceptor> = emptyList()
    ) : T? {
        // Crash uploads use the function group's crash endpoint. The explicit String type requires
        // that lookup to yield a non-null String.
        val netUrl: String = UrlManager
            .getInstance()
            .sdkUrl
            .function
            .crash

        /*
        增加其他不需要数值变动的[interceptors]数据
         */
        val otherConfig = interceptor + UserAgentInterceptor()

        // The extra blank line aside, this builder matches the other methods. Only the multipart
        // parts below are specific to uploads.
        val performance = HttpClient()
            .newBuilder()
            .url(netUrl)
            .params(HttpProxy.addDefault(params))
            .addInterceptors(otherConfig)
            .build()


        // The parts are built inside the try, so an exception while preparing them returns null
        // instead of throwing.
        try {
            val parts: MutableList<MultipartBody.Part> = mutableListOf()
            // Each path string becomes one part, in list order. An empty list sends only the
            // params, and a path listed twice is uploaded twice.
            files.forEach { f: String ->
                val file: File = File(f)
                LogUtils.debugI(
                    tag = performance.TAG,
                    msg = "upload file name: ${file.name}"
                )
                // 创建RequestBody
                val mediaFile: RequestBody = file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
                // Every part uses the same form field name "files" and the file's own name as its
                // filename. The server therefore sees a repeated field, one entry per file.
                val part = MultipartBody.Part.createFormData(
                    name = "files",
                    filename = file.name,
                    body = mediaFile
                )
                // asRequestBody does not read the file when the part is created. A path that
                // cannot be opened fails when the request body is written during the call, and the
                // catch turns that into null.
                parts.add(part)
            }

            // The Retrofit instance is built only after all parts exist, so the file-name logs
            // appear before any network activity.
            val retrofit = performance.buildRetrofit(performance.buildClient(performance.interceptors))

            // uploadFile takes the parts through its imgs argument and the merged params
            // separately, so the params are sent alongside the file parts.
            val response = retrofit
                .create(ApiService::class.java)
                .uploadFile(
                    url = performance.url,
                    imgs = parts,
                    params = performance.params
                )

            // Same success gate as the other methods. On rejection the uploaded files are simply
            // not reported back.
            if (!performance.isResponseSuccess(response))
                return null

            val jsonData = response!!.body()?.string()
            // The "upload-" log prefix tells this reply apart from the post and get replies.
            LogUtils.debugD(performance.TAG, "upload-jsonData: $jsonData")
            if (jsonData == null) return null

            return JsonUtils.fromJsonSO<T>(jsonData)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            return null
        }
    }

    /**
     * 登出
     * ---
     * 选传[interceptor]优先级最高; 本方法内默认添加[UserAgentInterceptor]
     * */
    suspend inline fun <reified T> logout(
        params: Map<String, Any>,
        interceptor: List<Interceptor> = emptyList()
    ) : T? {
        // Logout is a POST like the others. This code clears no local session state; it only
        // returns the server's decoded reply.
        val netUrl = UrlManager
            .getInstance()
            .sdkUrl
            .account
            .logout

        /*
        增加其他不需要数值变动的[interceptors]数据
         */
        val otherConfig = interceptor + UserAgentInterceptor()

        val performance = HttpClient()
            .newBuilder()
            .url(netUrl)
            .params(HttpProxy.addDefault(params))
            .addInterceptors(otherConfig)
            .build()

        try {
            val retrofit = performance.buildRetrofit(performance.buildClient(performance.interceptors))

            val response = retrofit.create(ApiService::class.java)
                .post(performance.url, performance.params)

            // A null result gives no sign of whether the server processed the logout.
            if (!performance.isResponseSuccess(response)) return null

            val jsonData = response!!.body()?.string()
            LogUtils.debugD(performance.TAG, "post-jsonData: $jsonData")
            if (jsonData == null) return null

            return JsonUtils.fromJsonSO<T>(jsonData)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            return null
        }
    }

    /**
     * 重置密码
     * ---
     * 选传[interceptor]优先级最高; 本方法内默认添加[UserAgentInterceptor]
     * */
    suspend inline fun <reified T> resetPassword(
        params: Map<String, Any>,
        interceptor: List<Interceptor> = emptyList()
    ) : T? {
        // Password reset posts to account.resetPassword. Any verification fields must already be
        // in params.
        val netUrl = UrlManager
            .getInstance()
            .sdkUrl
            .account
            .resetPassword

        /*
        增加其他不需要数值变动的[interceptors]数据
         */
        val otherConfig = interceptor + UserAgentInterceptor()

        val performance = HttpClient()
            .newBuilder()
            .url(netUrl)
            .params(HttpProxy.addDefault(params))
            .addInterceptors(otherConfig)
            .build()

        try {
            val retrofit = performance.buildRetrofit(performance.buildClient(performance.interceptors))

            val response = retrofit.create(ApiService::class.java)
                .post(performance.url, performance.params)

            if (!performance.isResponseSuccess(response)) return null

            val jsonData = response!!.body()?.string()
            LogUtils.debugD(performance.TAG, "post-jsonData: $jsonData")
            if (jsonData == null) return null

            return JsonUtils.fromJsonSO<T>(jsonData)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            return null
        }
    }

    /**
     * 获取数据开关配置
     * ---
     * 选传[interceptor]优先级最高; 本方法内默认添加[UserAgentInterceptor]
     * */
    suspend inline fun <reified T> getDataSwitch(
        params: Map<String, Any>,
        interceptor: List<Interceptor> = emptyList()
    ) : T? {
        // The data-switch settings come from the function group by GET.
        val netUrl = UrlManager
            .getInstance()
            .sdkUrl
            .function
            .dataSwitch

        /*
        增加其他不需要数值变动的[interceptors]数据
         */
        val otherConfig = interceptor + UserAgentInterceptor()

        val performance = HttpClient()
            .newBuilder()
            .url(netUrl)
            .params(HttpProxy.addDefault(params))
            .addInterceptors(otherConfig)
            .build()

        try {
            val retrofit = performance.buildRetrofit(performance.buildClient(performance.interceptors))

            // The explicit type lets both branches share one variable.
            val response: Response<ResponseBody> = if (performance.params.isEmpty()) {
                // Here the service is created separately in each branch, where getUserInfo creates
                // one shared service. The request is the same either way.
                retrofit
                    .create(ApiService::class.java)
                    .get(performance.url)
            } else {
                retrofit
                    .create(ApiService::class.java)
                    .get(
                        url = performance.url,
                        params = performance.params
                    )
            }

            if (!performance.isResponseSuccess(response)) return null

            // The safe call gives the same outcome as `!!` in the other methods: a null response
            // ends in a null return. Here it does so without throwing.
            val jsonData = response?.body()?.string()
            LogUtils.debugD(performance.TAG, "get-jsonData: $jsonData")
            if (jsonData == null) return null

            return JsonUtils.fromJsonSO<T>(jsonData)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            return null
        }
    }

    /**
     * 创建订单
     * ---
     * 选传[interceptor]优先级最高; 本方法内默认添加[UserAgentInterceptor]
     * */
    suspend inline fun <reified T> createOrder(
        params: Map<String, Any>,
        interceptor: List<Interceptor> = emptyList()
    ) : T? {
        // Order creation reads pay.order. The explicit String type requires that lookup to yield a
        // non-null String.
        val netUrl: String = UrlManager
            .getInstance()
            .sdkUrl
            .pay
            .order

        /*
        增加其他不需要数值变动的[interceptors]数据
         */
        val otherConfig = interceptor + UserAgentInterceptor()

        val performance = HttpClient()
            .newBuilder()
            .url(netUrl)
            .params(HttpProxy.addDefault(params))
            .addInterceptors(otherConfig)
            .build()

        try {

            // The client and Retrofit instance are built inside the try, so a failure while
            // building them also returns null.
            val retrofit = performance.buildRetrofit(performance.buildClient(performance.interceptors))

            val response = retrofit.create(ApiService::class.java)
                .post(performance.url, performance.params)

            if (!performance.isResponseSuccess(response)) return null

            val jsonData = response!!.body()?.string()
            LogUtils.debugD(performance.TAG, "post-jsonData: $jsonData")
            if (jsonData == null) return null

            return JsonUtils.fromJsonSO<T>(jsonData)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            return null
        }
    }

    /**
     * 通知平台渠道支付完成
     * ---
     * 选传[interceptor]优先级最高; 本方法内默认添加[UserAgentInterceptor]
     * */
    suspend inline fun <reified T> notifyChannelPayed(
        params: Map<String, Any>,
        interceptor: List<Interceptor> = emptyList()
    ) : T? {
        // Channel payment notification posts to pay.channelPayNotify. Whether it runs after
        // createOrder is left to the caller.
        val netUrl = UrlManager
            .getInstance()
            .sdkUrl
            .pay
            .channelPayNotify

        /*
        增加其他不需要数值变动的[interceptors]数据
         */
        val otherConfig = interceptor + UserAgentInterceptor()

        val performance = HttpClient()
            .newBuilder()
            .url(netUrl)
            .params(HttpProxy.addDefault(params))
            .addInterceptors(otherConfig)
            .build()

        try {
            val retrofit = performance.buildRetrofit(performance.buildClient(performance.interceptors))

            val response = retrofit.create(ApiService::class.java)
                .post(performance.url, performance.params)

            // A null here can come from a network error or a rejected response, so callers cannot
            // tell from the return value whether the server recorded the notification.
            if (!performance.isResponseSuccess(response)) return null

            val jsonData = response!!.body()?.string()
            LogUtils.debugD(performance.TAG, "post-jsonData: $jsonData")
            if (jsonData == null) return null

            return JsonUtils.fromJsonSO<T>(jsonData)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            return null
        }
    }

    /**
     * 保存渠道支付信息
     * ---
     * 选传[interceptor]优先级最高; 本方法内默认添加[UserAgentInterceptor]
     * */
    suspend inline fun <reified T> saveChannelOrderId(
        params: Map<String, Any>,
        interceptor: List<Interceptor> = emptyList()
    ) : T? {
        // Posts to pay.saveChannelOrderId. The channel's order ID has to be in params, because
        // this method adds only HttpProxy's defaults.
        val netUrl = UrlManager
            .getInstance()
            .sdkUrl
            .pay
            .saveChannelOrderId

        /*
        增加其他不需要数值变动的[interceptors]数据
         */
        val otherConfig = interceptor + UserAgentInterceptor()

        val performance = HttpClient()
            .newBuilder()
            .url(netUrl)
            .params(HttpProxy.addDefault(params))
            .addInterceptors(otherConfig)
            .build()

        try {
            val retrofit = performance.buildRetrofit(performance.buildClient(performance.interceptors))

            // Same ApiService.post call as the other methods, only split across lines.
            val response = retrofit
                .create(ApiService::class.java)
                .post(performance.url, performance.params)

            if (!performance.isResponseSuccess(response)) return null

            val jsonData = response!!.body()?.string()
            LogUtils.debugD(performance.TAG, "post-jsonData: $jsonData")
            if (jsonData == null) return null

            // As everywhere in this object, the caller's reified T decides the type the JSON is
            // parsed into. A JSON null or a parse failure leaves the caller with null.
            return JsonUtils.fromJsonSO<T>(jsonData)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            return null
        }
    }
}
