/*
 * Compresses outgoing request bodies with gzip while they are written to the network, and marks
 * the request with Content-Encoding: gzip. intercept passes through requests that have no body or
 * already carry a Content-Encoding header, so a body is never compressed twice. Otherwise it
 * rebuilds the request around gzip(), whose wrapper does no work until OkHttp calls writeTo.
 */
package com.velberia.shiyou.omnisdk.basic.network.interceptor

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

/**
 * 使用 gzip 压缩 http 请求 body 体
 */
internal class GzipRequestInterceptor: Interceptor {
    private fun gzip(body: RequestBody): RequestBody {
        return object : RequestBody() {
            override fun contentType(): MediaType? {
                return body.contentType()
            }

            /**
             * Returning -1 marks the length as unknown, so OkHttp sends the body chunked instead
             * of with Content-Length.
             */
            override fun contentLength(): Long {
                return -1 // We don't know the compressed length in advance!
            }

            override fun writeTo(sink: BufferedSink) {
                val gzipSink = GzipSink(sink).buffer()
                body.writeTo(gzipSink)
                // Closing the gzip sink writes the gzip trailer; without it the server gets an
                // incomplete stream.
                gzipSink.close()
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        if (originalRequest.body == null || originalRequest.header("Content-Encoding") != null ) {
            return chain.proceed(originalRequest)
        }
        val compressedRequest = originalRequest.newBuilder()
            .header("Content-Encoding", "gzip")
            .method(originalRequest.method, gzip(originalRequest.body!!))
            .build()
        return chain.proceed(compressedRequest)
    }
}
