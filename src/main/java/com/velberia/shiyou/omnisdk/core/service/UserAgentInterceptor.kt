/*
 * Sets a User-Agent header on every request passing through this OkHttp interceptor. intercept
 * rebuilds the request with the header from getCurrentUserAgent. That header joins
 * getSystemUserAgent, a fixed literal token and omniUserAgent. getSystemUserAgent uses the
 * http.agent system property when it is non-empty. Otherwise it assembles model, release, build ID
 * and locale, then strips non-printable-ASCII characters.
 */
package com.velberia.shiyou.omnisdk.core.service

import android.os.Build
import android.text.TextUtils

import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.core.omniUserAgent

import java.util.Locale

import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = try {
            chain.request()
                .newBuilder()
                .header("User-Agent", getCurrentUserAgent())
                .build()
        } catch (e: Exception) {
            // Any exception while building the header falls back to the untouched chain.request() value,
            // so the request still goes out.
            chain.request()
        }
        // proceed sits outside the try, so network failures still propagate to the caller.
        return chain.proceed(newRequest)
    }

    private fun filterNonAsciiString(input: String): String {
        val result = StringBuilder()
        for (i in 0 until input.length) {
            val c = input[i]
            // Keeps only 0x20 to 0x7E, so tabs, newlines and accented letters are dropped, e.g.
            // "Pixelé" becomes "Pixel".
            if (c >= ' ' && c <= '~') {
                result.append(c)
            }
        }
        return result.toString()
    }

    private fun getCurrentUserAgent(): String {
        // omniUserAgent is appended without passing through filterNonAsciiString.
        return getSystemUserAgent() + " okhttp/4.9.1 " + omniUserAgent
    }

    private fun getSystemUserAgent(): String {
        try {
            val httpAgent = System.getProperty("http.agent")
            // The property value is returned as-is, bypassing the ASCII filter applied to the
            // fallback.
            if (!TextUtils.isEmpty(httpAgent)) {
                return httpAgent
            }
        } catch (e: Throwable) {
            LogUtils.debugE("UserAgentInterceptor", "getCurrentUserAgent system e:" + e.message)
        }
        val builder = StringBuilder()
        try {
            //Model
            val model = Build.MODEL
            if (model.isNotEmpty()) {
                builder.append(model)
            }
            // Separators are appended even for empty fields, so a blank model yields a string
            // starting with "; ".
            builder.append("; ")

            //SystemVersion
            val androidVersion = Build.VERSION.RELEASE
            if (androidVersion.isNotEmpty()) {
                builder.append(androidVersion)
            } else {
                builder.append("1.0")
            }
            builder.append("; ")

            //Build ID
            val buildId = Build.DISPLAY
            if (buildId.isNotEmpty()) {
                // IDs over 48 characters keep their first 48 plus "...", so a 60-character ID
                // contributes 51.
                if (buildId.length > 48) {
                    builder.append(buildId.substring(0, 48)).append("...")
                } else {
                    builder.append(buildId)
                }
            }
            builder.append("; ")

            //Language-Country
            val locale = Locale.getDefault()
            builder.append(locale.language.lowercase(Locale.ROOT))
            val country = locale.country
            // Produces e.g. "en-us"; an empty country still leaves the dash, as "en-".
            builder.append("-").append(country.lowercase(Locale.ROOT))
        } catch (e: Throwable) {
            LogUtils.debugE("UserAgentInterceptor", "getCurrentUserAgent custom e:" + e.message)
        }
        // A throw mid-way keeps whatever was appended before it, so this can be partial.
        val userAgent = builder.toString()
        //NonAsciiFilter
        return filterNonAsciiString(userAgent)
    }
}
