/*
 * Stand-in for the LINE login SDK's login API (com.linecorp.linesdk.auth), which is not served. The login
 * intent opens LineAuthenticationActivity, the SDK's sign-in screen; LINE's app and servers are not here, so
 * that screen closes at once unsigned-in and getLoginResultFromIntent answers an error. A test signs in by
 * handing the plugin an intent that carries its own LineLoginResult (RESULT_KEY), as the SDK's screen does.
 */
package com.linecorp.linesdk.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.linecorp.linesdk.LineApiError
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.LineCredential
import com.linecorp.linesdk.Scope
import java.io.Serializable

class LineAuthenticationParams private constructor(val scopes: List<Scope>) : Serializable {
    class Builder {
        private var scopes: List<Scope> = emptyList()
        fun scopes(scopes: List<Scope>) = apply { this.scopes = scopes }
        fun build() = LineAuthenticationParams(scopes)
    }
}

class LineLoginResult(
    val responseCode: LineApiResponseCode,
    val lineCredential: LineCredential? = null,
    val errorData: LineApiError = LineApiError(null)
) : Serializable

object LineLoginApi {
    const val RESULT_KEY = "login_result"

    @JvmStatic
    fun getLoginIntent(context: Context, channelId: String, params: LineAuthenticationParams): Intent =
        Intent(context, LineAuthenticationActivity::class.java)
            .putExtra("channel_id", channelId)
            .putExtra("authentication_params", params)

    @JvmStatic
    fun getLoginResultFromIntent(intent: Intent?): LineLoginResult =
        @Suppress("DEPRECATION")
        (intent?.getSerializableExtra(RESULT_KEY) as? LineLoginResult)
            ?: LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, errorData = LineApiError("LINE login could not be reached"))
}

/** The SDK's sign-in screen: with no LINE app or server to sign in with, it closes unsigned-in. */
class LineAuthenticationActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }
}
