/*
 * Runs the facebook, google and line account plugins, and OmniSDK's share and social calls, under
 * Robolectric against the local operator server. Every answer goes to one shared callback that
 * appends it to results, and next() waits for and removes the oldest, so answers are read in the
 * order they were given. When a plugin opens a sign-in screen, answer() takes the started intent
 * from the activity's shadow and passes a result built by the test to the plugin's
 * onActivityResult. Each test clears FileProvider's cache before and after, and teardown drops the
 * Facebook token.
 */
package com.velberia.shiyou.omnisdk.plugin

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import androidx.core.content.FileProvider
import com.evrivel.ue4.EngineLauncher
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookActivity
import com.facebook.FacebookOperationCanceledException
import com.facebook.internal.NativeProtocol
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.linecorp.linesdk.LineAccessToken
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.LineCredential
import com.linecorp.linesdk.auth.LineAuthenticationActivity
import com.linecorp.linesdk.auth.LineLoginApi
import com.linecorp.linesdk.auth.LineLoginResult
import com.velberia.shiyou.omnisdk.api.OmniSDK
import com.velberia.shiyou.omnisdk.api.entity.ShareImageType
import com.velberia.shiyou.omnisdk.api.entity.ShareParam
import com.velberia.shiyou.omnisdk.core.callback.inner.BindAccountCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.LoginCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.LoginResult
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import com.velberia.shiyou.omnisdk.core.service.SDKApiService
import com.velberia.shiyou.omnisdk.plugin.facebook.ResponseCode as Facebook
import com.velberia.shiyou.omnisdk.plugin.google.ResponseCode as Google
import com.velberia.shiyou.omnisdk.project.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.OperatorServer
import java.io.File
import com.velberia.shiyou.omnisdk.api.callback.ResponseCallback as ApiResponseCallback
import com.velberia.shiyou.omnisdk.api.callback.ResultCallback as ApiResultCallback

/**
 * The facebook, google and line plugins as the account layer and OmniSDK call them. The services can't be
 * reached here: a sign-in succeeds only where the test answers the service's screen itself.
 */
@RunWith(RobolectricTestRunner::class)
class SocialPluginsTest {

    /**
     * One activity per test instance, built through setup(). The plugins start their screens from
     * it, and answer() looks for them on its shadow.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Filled only by the callback below and emptied only by next(), one entry at a time from the
     * front.
     */
    private val results = mutableListOf<Any>()
    /**
     * A single object implements every callback interface the plugins and OmniSDK take, so it can
     * be handed to any call. Each outcome lands in results as a user map, the bind map, a JSON
     * string, "ok", "cancel" or the failure pair.
     */
    private val callback = object : LoginCallback, BindAccountCallback, ResponseCallback, ApiResultCallback, ApiResponseCallback {
        override fun onSuccess(user: Map<String, Any>) { results += user }
        // Only the bind user is kept; the LINE test passes it on to the server's bind call.
        override fun onSuccess(bindUser: Map<String, Any>, loginUser: Map<String, Any>) { results += bindUser }
        override fun onSuccess(resultJson: String) { results += resultJson }
        override fun onSuccess() { results += "ok" }
        override fun onCancel() { results += "cancel" }
        override fun onFailure(responseCode: Pair<Int, String>) { results += responseCode }
    }

    @Before
    fun start() {
        // Started before each test so the SDKApiService calls in the tests have a server to reach.
        OperatorServer.start()
        EngineLauncher.installProviders()
        forgetFileProviderRoots()
    }

    @After
    fun end() {
        // The current token is static state of the Facebook SDK. Clearing it keeps a token set in
        // one test out of the next.
        AccessToken.setCurrentAccessToken(null)
        forgetFileProviderRoots()
    }

    /** FileProvider keeps the first data folder it saw for the JVM; each Robolectric test has its own */
    private fun forgetFileProviderRoots() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    /**
     * accountPlugins maps a name to a pair whose second part is the plugin; an unknown name throws
     * through !!.
     */
    private fun plugin(name: String) = PluginManager.getInstance().accountPlugins[name]!!.second

    private fun next(): Any {
        // Blocks until some answer has arrived. Taking index 0 keeps answers in arrival order when
        // several calls have been made.
        waitFor("the plugin's answer") { results.isNotEmpty() }
        return results.removeAt(0)
    }

    /** The screen the plugin opened, answered as the account screens pass results to the plugin */
    private fun answer(name: String, resultCode: Int, data: (Intent) -> Intent?): Intent {
        // peek leaves the intent queued while waiting. nextStartedActivityForResult then takes it,
        // so a later call only sees screens started after this one.
        waitFor("the sign-in screen") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).nextStartedActivityForResult
        // The started request code is passed back so the plugin can match the result to its own
        // request. The data lambda receives the started intent, which lets the facebook test build
        // its result from the request inside it.
        plugin(name).onActivityResult(activity, started.requestCode, resultCode, data(started.intent))
        // Returned so the caller can check which activity class the plugin opened.
        return started.intent
    }

    /**
     * Only the token string, application id, user id and granted permissions are set. Declined and
     * expired permissions and the three dates are null, and the source is WEB_VIEW.
     */
    private fun facebookToken(vararg permissions: String) =
        AccessToken("fb-token", "1234567890", "fb-user", permissions.toList(), null, null, AccessTokenSource.WEB_VIEW, null, null, null)

    @Test
    fun lineSignInBindsAndLogsInOnTheServer() = runBlocking<Unit> {
        // A guest account with a unique android_id supplies the uid the LINE account is bound to.
        val guest = SDKApiService.guestLogin<SGResult<LoginResult>>(mapOf("android_id" to "social-${System.nanoTime()}"))!!
            .result!!.accessToken!!
        // The same signed-in result answers both the bind and the login below. Its token carries
        // the guest uid, so each run uses a token no earlier run sent.
        val signedIn = Intent().putExtra(LineLoginApi.RESULT_KEY,
            LineLoginResult(LineApiResponseCode.SUCCESS, LineCredential(LineAccessToken("line-token-${guest.uid}"))))

        plugin("line").bindAccount(activity, emptyMap(), callback)
        // bindAccount only reports the user map. The test then makes the server bind call itself,
        // with the guest uid, that map and auth_type.
        val screen = answer("line", Activity.RESULT_OK) { signedIn }
        assertEquals(LineAuthenticationActivity::class.java.name, screen.component!!.className)
        // The bind answer reaches the callback's bindUser overload, which stores only the first
        // map.
        @Suppress("UNCHECKED_CAST") val bindUser = next() as Map<String, Any>
        // With Map plus, the right-hand entries win on equal keys. A uid in bindUser would
        // therefore replace the guest uid, and auth_type always ends up as 23.
        val bound = SDKApiService.bindThirdPartyAccount<SGResult<LoginResult>>(mapOf("uid" to guest.uid) + bindUser + ("auth_type" to 23))!!
        assertEquals(0, bound.code)

        plugin("line").login(activity, emptyMap(), callback)
        answer("line", Activity.RESULT_OK) { signedIn }
        @Suppress("UNCHECKED_CAST") val loginUser = next() as Map<String, Any>
        val login = SDKApiService.channelAccountLogin<SGResult<LoginResult>>(loginUser + ("app_type" to 23))!!
        // The login resolves to the guest's uid, which shows the earlier bind took hold on the
        // server.
        assertEquals(guest.uid, login.result!!.accessToken!!.uid)

        // LINE's screen closed without signing in
        plugin("line").login(activity, emptyMap(), callback)
        answer("line", Activity.RESULT_CANCELED) { null }
        // A cancelled LINE screen comes back through onFailure as a pair whose first value is 400,
        // not through onCancel.
        assertEquals(400, (next() as Pair<*, *>).first)
    }

    @Test
    fun facebookAndGoogleSignInsStopWhereTheirServicesAreMissing() {
        plugin("facebook").login(activity, emptyMap(), callback)
        val screen = answer("facebook", Activity.RESULT_OK) {
            // The plugin put its login request in the started intent's bundle. The test wraps a
            // token result for that request under the LoginFragment result key.
            @Suppress("DEPRECATION")
            val request = it.getBundleExtra(LoginFragment.REQUEST_KEY)!!.getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)!!
            Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, facebookToken("public_profile")))
        }
        assertEquals(FacebookActivity::class.java.name, screen.component!!.className)
        // signed in, but the profile the server needs (id, name, token_for_business) is on the Graph API
        assertEquals(Facebook.failedToGetUserInfo, next())
        // The token from the result stays Facebook's current token even though the plugin reported
        // a failure.
        assertEquals("fb-token", AccessToken.getCurrentAccessToken()!!.token)

        plugin("facebook").bindAccount(activity, emptyMap(), callback)
        // Unlike LINE, a cancelled Facebook screen reaches onCancel.
        answer("facebook", Activity.RESULT_CANCELED) { null }
        assertEquals("cancel", next())

        plugin("google").login(activity, emptyMap(), callback)
        // Google answers at once without opening a screen, so next() is called with no answer()
        // before it.
        assertEquals(Google.googleServicesNotAvailable, next())
    }

    @Test
    fun logoutOfEachAccountPlugin() {
        AccessToken.setCurrentAccessToken(facebookToken("public_profile"))
        // Every registered account plugin gets logout with the same callback, and the test waits
        // for exactly two answers.
        PluginManager.getInstance().accountPlugins.values.forEach { it.second.logout(activity, callback) }
        waitFor("facebook and google") { results.size == 2 }
        assertEquals(listOf("ok", "ok"), results) // the line plugin keeps no sign-in to drop
        // The facebook plugin's logout also clears Facebook's current token.
        assertNull(AccessToken.getCurrentAccessToken())
    }

    @Test
    fun shareGoesThroughFacebooksShareDialogAndTheLinePlugin() {
        // The local image is a one-byte file in filesDir; only its path is passed on, and its
        // contents are never checked.
        val photo = ShareParam("Title", "Look", ShareImageType.LOCAL, File(activity.filesDir, "shot.png").apply { writeBytes(byteArrayOf(1)) }.path)
        OmniSDK.getInstance().share(activity, "facebook", photo, callback)
        assertEquals(Facebook.facebookSdkFailedToShare, next()) // the web share dialog takes photos from signed-in users only

        AccessToken.setCurrentAccessToken(facebookToken("public_profile"))
        OmniSDK.getInstance().share(activity, "facebook", photo, callback)
        // With a token set, the share opens FacebookActivity. The test answers it through
        // OmniSDK.onActivityResult rather than through the plugin.
        waitFor("the share dialog") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val dialog = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FacebookActivity::class.java.name, dialog.intent.component!!.className)
        // The protocol result carries a cancel exception, which the callback receives as the
        // failure pair (-1, "cancelled").
        OmniSDK.getInstance().onActivityResult(activity, dialog.requestCode, Activity.RESULT_CANCELED,
            NativeProtocol.createProtocolResultIntent(dialog.intent, null, FacebookOperationCanceledException()))
        assertEquals(Pair(-1, "cancelled"), next())

        val link = ShareParam("Title", "Come play", "https://game.test/i")
        OmniSDK.getInstance().share(activity, "line", link, callback)
        // Without LINE installed, the line plugin reports a share failure and also shows a toast
        // with the same text.
        assertEquals(Pair(OmniResponseCode.shareFailed.first, "Install LINE to share there"), next())
        assertEquals("Install LINE to share there", ShadowToast.getTextOfLatestToast())
        // Registering the package with the shadow package manager counts as installed. The second
        // share then succeeds and starts an activity whose data carries the shared link as message
        // text.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "jp.naver.line.android" })
        OmniSDK.getInstance().share(activity, "line", link, callback)
        assertEquals("ok", next())
        assertEquals("line://msg/text/https://game.test/i", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun facebookSocialFriendInfoAndInviteEndInTheGraphFailure() {
        // not signed in: social info first asks Facebook to sign in, and that was cancelled
        OmniSDK.getInstance().getSocialInfo(activity, "facebook", callback)
        // The sign-in screen opened for social info is answered with a cancel.
        answer("facebook", Activity.RESULT_CANCELED) { null }
        assertEquals(Facebook.cancelToGetSocialInfo, next())

        // signed in with the configured permissions: the Graph API can't be reached here
        AccessToken.setCurrentAccessToken(facebookToken("public_profile", "user_gender"))
        OmniSDK.getInstance().getSocialInfo(activity, "facebook", callback)
        assertEquals(Facebook.failedToGetSocialInfo, next())
        // Friend info and invite, made with the same token, each fail with their own response
        // code.
        OmniSDK.getInstance().getFriendInfo(activity, "facebook", callback)
        assertEquals(Facebook.failedToGetFriendInfo, next())
        OmniSDK.getInstance().invite(activity, "facebook", """{"message":"Join me"}""", callback)
        assertEquals(Facebook.failedToInvite, next())
    }
}
