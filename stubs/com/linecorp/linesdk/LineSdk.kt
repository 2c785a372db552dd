/*
 * Stand-in for the LINE login SDK (com.linecorp.linesdk 5.x), which is not served: only the members the
 * line plugin calls (response codes, the profile scope, the credential's access token, the error data).
 */
package com.linecorp.linesdk

import java.io.Serializable

enum class LineApiResponseCode { SUCCESS, CANCEL, INTERNAL_ERROR }

class Scope private constructor(val code: String) : Serializable {
    companion object {
        @JvmField val PROFILE = Scope("profile")
    }
}

class LineAccessToken(val tokenString: String) : Serializable

class LineCredential(val accessToken: LineAccessToken) : Serializable

class LineApiError(val message: String?) : Serializable {
    override fun toString() = "LineApiError{message='$message'}"
}
