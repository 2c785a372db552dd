package com.velberia.shiyou.omnisdk.basic.network.interfaces

import okhttp3.Interceptor
import okhttp3.Response

// 拦截器
internal interface NetworkInterceptor: Interceptor {
    // 对网络请求进行预处理，然后将其传递给链中的下一个拦截器
    override fun intercept(chain: Interceptor.Chain): Response
}
