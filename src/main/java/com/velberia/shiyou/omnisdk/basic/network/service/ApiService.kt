package com.velberia.shiyou.omnisdk.basic.network.service

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Calls built from this interface take the full URL at call time; every call returns the raw
 * Retrofit response and body. Retrofit rejects wildcard parameter types, hence no wildcards.
 */
@JvmSuppressWildcards
interface ApiService {
    @GET
    suspend fun get(@Url url: String, @QueryMap params: Map<String, Any>): Response<ResponseBody>

    @GET
    suspend fun get(@Url url: String): Response<ResponseBody>

    /**
     * The params map is sent as a form-encoded body.
     */
    @FormUrlEncoded
    @POST
    suspend fun post(@Url url: String, @FieldMap params: Map<String, Any>): Response<ResponseBody>

    @Multipart
    @POST
    suspend fun upload(@Url url: String, @PartMap params: Map<String, Any>): Response<ResponseBody>

    /**
     * The file parts are sent together with the extra fields in a single multipart request.
     */
    @Multipart
    @POST
    suspend fun uploadFile(
        @Url url: String, @Part imgs: List<MultipartBody.Part>, @PartMap params: Map<String, Any>
    ): Response<ResponseBody>

    /**
     * With Streaming the body is not read into memory up front, so the caller must read and close
     * it.
     */
    @Streaming
    @GET
    suspend fun fetchImage(@Url url: String): Response<ResponseBody>
}
