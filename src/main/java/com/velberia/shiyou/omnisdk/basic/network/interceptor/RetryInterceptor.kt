/*
 * Re-sends a request while its response is not successful (status outside 200–299), up to maxRetry
 * extra attempts, and returns the last response. With maxRetry = 2, a request that fails each time
 * is sent three times. Exceptions from proceed are not caught and end the loop.
 */
package com.velberia.shiyou.omnisdk.basic.network.interceptor

import com.velberia.shiyou.omnisdk.basic.LogUtils
import okhttp3.Interceptor
import okhttp3.Response

internal class RetryInterceptor(maxRetry: Int): Interceptor {
    private val TAG = "RetryInterceptor #"

    var maxRetry: Int = 0

    init {
        this.maxRetry = maxRetry
    }
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Each call counts its own retries, so requests do not share or use up each other's.
        var retryNum = 0
        var response = chain.proceed(request)
        LogUtils.i(TAG, "retryNum: $retryNum")
        while (!response.isSuccessful && retryNum < maxRetry) {
            retryNum++
            response.close()
            response = chain.proceed(request)
            LogUtils.i(TAG, "retryNum: $retryNum")
        }
        return response
    }
}
