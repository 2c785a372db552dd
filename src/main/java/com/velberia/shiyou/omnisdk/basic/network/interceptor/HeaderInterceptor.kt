/*
 * Adds each entry of the fixed headers map to every request before passing it on; addHeader
 * appends, so a name already present gets a second value.
 */
package com.velberia.shiyou.omnisdk.basic.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

internal class HeaderInterceptor(private val headers: Map<String, String>): Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        for ((k, v) in headers.entries) {
            builder.addHeader(k, v)
        }
        return chain.proceed(builder.build())
    }
}
