/*
 * Reads the Google client ID from SDK configuration and lazily builds one shared sign-in options
 * object that requests the profile, and requests an ID token only when that ID is non-blank.
 */
package com.velberia.shiyou.omnisdk.plugin.google

import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.velberia.shiyou.omnisdk.core.config.SDKInfo

internal fun SDKInfo.getGoogleClientId() = getValue(
    "p_google_client_id",
    "", "googleServerClientId", "googleClientId"
)

val mGoogleSignInOptions: GoogleSignInOptions by lazy {
    val googleClientId = SDKInfo.getGoogleClientId()
    val builder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).apply {
        requestProfile()

        if (googleClientId.isNotBlank()) {
            requestIdToken(googleClientId)
        }
    }
    builder.build()
}
