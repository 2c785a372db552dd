/*
 * Drives the account plugin end to end. Tests call GameActivity's engine entry points, run the
 * OmniAccountMainActivity the SDK starts, tap and type through its fragments, then read outcomes
 * from GameActivity.received, the SDK database and the operator server. Each test starts with an
 * empty database, a new device id and a zero bind-tip count. end() removes the partner plugin and
 * clears the signed-in user from database and memory. Taps wait out the screens' 300 ms guard, and
 * view checks settle the looper and layout first so lists have rows.
 */
package com.velberia.shiyou.omnisdk.plugin.account

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.evrivel.ue4.EngineLauncher
import com.evrivel.ue4.GameActivity
import com.velberia.shiyou.omnisdk.project.manager.AccountManager
import com.velberia.shiyou.omnisdk.api.OmniSDK
import com.velberia.shiyou.omnisdk.api.callback.SwitchAccountCallback
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.deviceId
import com.velberia.shiyou.omnisdk.core.callback.inner.BindAccountCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.LoginCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.db.sdkDatabase
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.core.plugin.GeneralPlugin
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import com.velberia.shiyou.omnisdk.plugin.account.view.OmniAccountMainActivity
import com.velberia.shiyou.omnisdk.project.R
import com.velberia.shiyou.omnisdk.project.clearSdkDatabase
import com.velberia.shiyou.omnisdk.project.pastDoubleClickGuard
import com.velberia.shiyou.omnisdk.project.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.OperatorServer
import java.math.BigInteger
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.UUID

/** The account plugin's jobs: the game's engine calls, the screens they open, the native callbacks */
@RunWith(RobolectricTestRunner::class)
class AccountPluginTest {
    /**
     * Started as each test instance is built, before start() runs; JUnit builds a new instance for
     * every test method.
     */
    private val server = OperatorServer.start()
    private lateinit var game: ActivityController<GameActivity>
    /**
     * The first 8 characters of a random UUID give each test an email that no other test
     * registered.
     */
    private val email = "p${UUID.randomUUID().toString().take(8)}@example.com"

    /** A third-party account plugin as the config would load one (type 9); this test decides its answers */
    private val partner = object : GeneralPlugin() {
        // Records each logout, so switchAccountThenLogOut can check that logging out reached this
        // plugin once. The plugin answers every call synchronously, and isSupported is false for
        // every function name.
        val logouts = mutableListOf<String>()
        override fun isSupported(functionName: String) = false
        override fun login(activity: Activity, loginParam: Map<String, Any>, callback: LoginCallback) =
            callback.onSuccess(mapOf("uid" to "partner-$email", "name" to "Partner", "auth_token" to "token-$email"))
        override fun bindAccount(activity: Activity, bindParam: Map<String, Any>, callback: BindAccountCallback) =
            callback.onSuccess(mapOf("auth_token" to "token-$email", "authToken" to "partner-$email"), mapOf("uid" to "partner-$email"))
        override fun logout(activity: Activity, callback: ResponseCallback) { logouts += "logout"; callback.onSuccess() }
    }

    @Before
    fun start() {
        EngineLauncher.installProviders()
        clearSdkDatabase()
        // A new device id per test, which guest logins send to the server as the device checked
        // below.
        SharePreferenceUtils.deviceId = UUID.randomUUID().toString() // a new phone
        // The count of bind-tip showings is reset, so every guest login in these tests meets the
        // tips screen.
        SharePreferenceUtils.putInt("omni_account_already_show_bind_tips_time", 0)
        // Cleared under the same lock that received() reads under.
        synchronized(GameActivity.received) { GameActivity.received.clear() }
        // setup() takes the game activity through create, start and resume before any engine call.
        game = Robolectric.buildActivity(GameActivity::class.java).setup()
    }

    @After
    fun end() {
        // The partner plugin added by some tests is removed so it doesn't stay registered for the
        // next test.
        PluginManager.instance.accountPlugins.remove("partner")
        game.pause().stop().destroy()
        clearSdkDatabase()
        // Clearing only the database would leave the previous user signed in for the next test.
        AccountManager.instance.user = null // the signed-in user is kept in memory too
        AccountApi.instance.cacheLoggedInUser = null
    }

    /**
     * filter returns a new list made under the lock, so callers can keep it while more callbacks
     * arrive.
     */
    private fun received(prefix: String) = synchronized(GameActivity.received) { GameActivity.received.filter { it.startsWith(prefix) } }

    private fun engine(call: GameActivity.() -> Unit) {
        // Every engine call goes through pastDoubleClickGuard first, including calls made back to
        // back in one test.
        pastDoubleClickGuard()
        game.get().call()
    }

    /** The account screen the SDK started, run as Android runs it */
    private fun accountScreen(from: Activity = game.get()): Activity {
        // nextStartedActivity removes each intent it returns, so the first non-null one is kept.
        // Only screens started from the given activity are seen.
        var started: Intent? = null
        waitFor("the account screen") { shadowOf(from).nextStartedActivity?.also { started = it } != null }
        // The captured intent is passed to buildActivity so the screen gets the extras the SDK put
        // in it.
        return Robolectric.buildActivity(OmniAccountMainActivity::class.java, started).setup().get().also { settle(it) }
    }

    /** Runs the main looper and lays the screen out, so that lists have made their rows */
    private fun settle(screen: Activity) = repeat(3) {
        // Three rounds of idling the looper, then measuring within 1080 by 1920 and laying out.
        // Work posted in one round runs in the next, and RecyclerView makes its rows during
        // layout.
        shadowOf(Looper.getMainLooper()).idle()
        val root = screen.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
    }

    /**
     * isShown needs the view and all its ancestors to be visible and attached; an id the screen
     * lacks counts as not shown.
     */
    private fun shown(screen: Activity, id: Int) = screen.findViewById<View>(id)?.isShown == true

    /** A tap as a player makes it (the screens drop a tap within 300 ms of the one before) */
    private fun tap(screen: Activity, view: View) {
        // 310 ms is just past the 300 ms within which the screens drop a second tap.
        Thread.sleep(310)
        view.performClick()
        settle(screen)
    }

    private fun tap(screen: Activity, id: Int) {
        // Waits until the view is on screen before finding it, so a fragment still coming in is
        // not tapped too early.
        showing(screen, id)
        tap(screen, screen.findViewById<View>(id))
    }

    /**
     * Settles on every poll so that changes made by callbacks are laid out; a timeout names the
     * view by its resource entry name.
     */
    private fun showing(screen: Activity, id: Int) = waitFor("view ${screen.resources.getResourceEntryName(id)}") { settle(screen); shown(screen, id) }

    /** The account option of a list whose button shows this text */
    private fun tapOption(screen: Activity, list: Int, text: String) {
        showing(screen, list)
        val rows = screen.findViewById<RecyclerView>(list)
        // Rows are looked up by adapter position after layout. !! fails if a row was never laid
        // out, and first throws if no button shows the text.
        val button = (0 until rows.adapter!!.itemCount).map { rows.findViewHolderForAdapterPosition(it)!!.itemView }
            .map { it.findViewById<Button>(R.id.omni_account_option_item_layout_button) }.first { it.text == text }
        tap(screen, button)
    }

    private fun type(screen: Activity, widget: Int, text: String) =
        screen.findViewById<View>(widget).findViewById<EditText>(R.id.omni_account_input_widget_et).setText(text)

    /**
     * The last dialog still showing, so earlier dismissed dialogs are skipped. It throws when none
     * is showing, which the waits below absorb with runCatching.
     */
    private fun alert(): AlertDialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.isShowing }

    private fun alertMessage() = alert().findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * Null once the user has logged out or the database has been cleared.
     */
    private fun loggedInUser(): User? = runBlocking { sdkDatabase(RuntimeEnvironment.getApplication()).userDao().getLatestLoggedInUser() }

    /** nativeOnLoginSuccess(cpUid, token, showName, ...) of the stored user */
    private fun loginSuccessOf(user: User) = "nativeOnLoginSuccess(${user.cpUid}, ${user.tokenId}, ${user.showName},"

    /** An account on the operator's server, registered there as another device would */
    private fun registered(password: String = "secret1") = apply {
        // BigInteger drops leading zeros of the digest, and padStart puts them back. A digest
        // whose first byte is 0x0a gives 31 hex digits, padded to 32 with one "0".
        val md5 = BigInteger(1, MessageDigest.getInstance("MD5").digest(password.toByteArray())).toString(16).padStart(32, '0')
        // The account is registered by a direct form POST, without the SDK, as another device
        // would.
        val http = URL(server.url() + "uout/auth/regist").openConnection() as HttpURLConnection
        http.doOutput = true
        http.outputStream.use { it.write("email=${URLEncoder.encode(email, "UTF-8")}&password=$md5".toByteArray()) }
        // Reading the input stream sends the request, and the reply must report code 0.
        assertTrue(http.inputStream.reader().readText().contains("\"code\":0"))
    }

    /** Guest login by the engine's call for type 1, past the bind tips */
    private fun guestLogin(): User {
        // Counting first makes a second guest login in one test wait for a new callback, not for
        // the one already received.
        val before = received("nativeOnLoginSuccess").size
        engine { AndroidThunkJava_Login("{\"loginType\":1}") }
        val screen = accountScreen()
        // Every guest login passes through the bind tips screen before it completes.
        tap(screen, R.id.omni_bind_tips_fragment_continue_button)
        waitFor("guest login") { received("nativeOnLoginSuccess").size > before }
        return loggedInUser()!!
    }

    @Test
    fun loginFromTheEntryScreenAsGuestThenByStoredToken() {
        engine { AndroidThunkJava_Login("{\"loginType\":0}") }
        val screen = accountScreen()
        tap(screen, R.id.omni_login_entry_fragment_check_box) // the terms unticked: login is refused
        tapOption(screen, R.id.omni_login_entry_fragment_account_options_recycler_view, "Play as guest")
        assertTrue(alertMessage().contains("Terms of Service"))
        // The negative button closes the refusal. No callback whose name starts with
        // nativeOnLogin, success or failure, has been sent.
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(emptyList<String>(), received("nativeOnLogin"))
        tap(screen, R.id.omni_login_entry_fragment_check_box)
        tapOption(screen, R.id.omni_login_entry_fragment_account_options_recycler_view, "Play as guest")
        tap(screen, R.id.omni_bind_tips_fragment_continue_button) // guest: the bind tips come first
        waitFor("guest login") { received("nativeOnLoginSuccess").isNotEmpty() }
        val guest = loggedInUser()!!
        assertEquals(1, guest.type)
        // Only the callback's prefix up to the show name is compared, since its later arguments
        // are not checked.
        assertTrue(received("nativeOnLoginSuccess")[0].startsWith(loginSuccessOf(guest)))
        // The server stored the device id sent with the guest login.
        assertEquals(SharePreferenceUtils.deviceId, server.account(guest.authUserId)!!["device"])

        engine { AndroidThunkJava_Login("{\"loginType\":0}") } // the stored token logs in without a choice
        tap(accountScreen(), R.id.omni_bind_tips_fragment_continue_button) // a guest sees the tips up to 3 times
        waitFor("token login") { received("nativeOnLoginSuccess").size == 2 }
        assertTrue(received("nativeOnLoginSuccess")[1].startsWith(loginSuccessOf(guest)))
    }

    @Test
    fun loginWithEmailAndWithAThirdPartyPlugin() {
        registered()
        engine { AndroidThunkJava_Login("{\"loginType\":2}") }
        var screen = accountScreen()
        type(screen, R.id.omni_email_login_fragment_username_input_widget, email)
        type(screen, R.id.omni_email_login_fragment_password_input_widget, "wrong1")
        tap(screen, R.id.omni_email_login_fragment_button)
        // The wrong password leaves the same screen open, so the test types the right one into it.
        waitFor("wrong password refused") { ShadowToast.getTextOfLatestToast() == "Wrong password." }
        type(screen, R.id.omni_email_login_fragment_password_input_widget, "secret1")
        tap(screen, R.id.omni_email_login_fragment_button)
        waitFor("email login") { received("nativeOnLoginSuccess").isNotEmpty() }
        assertEquals(email, loggedInUser()!!.email)
        assertTrue(received("nativeOnLoginSuccess")[0].startsWith(loginSuccessOf(loggedInUser()!!)))

        // Registered under type 9, the partner receives loginType 9. It answers at once, so
        // nothing is tapped on the screen it opens.
        PluginManager.instance.accountPlugins["partner"] = 9 to partner
        engine { AndroidThunkJava_Login("{\"loginType\":9}") }
        // The started screen is still run, and the partner login completes through it.
        screen = accountScreen()
        waitFor("third-party login") { received("nativeOnLoginSuccess").size == 2 }
        val user = loggedInUser()!!
        assertEquals(9, user.type)
        // The server keys bindings by the type as a string and stores the partner uid.
        assertEquals(mapOf("9" to "partner-$email"), server.account(user.authUserId)!!["bindings"])
        assertTrue(user.extJson.contains("token-$email"))
    }

    @Test
    fun registerChecksTheInputFirst() {
        engine { AndroidThunkJava_Login("{\"loginType\":0}") }
        val screen = accountScreen()
        tapOption(screen, R.id.omni_login_entry_fragment_account_options_recycler_view, "Log in with email")
        // The right header leads to registration, whose form uses the email login fragment's
        // inputs and button, as the loop below does.
        tap(screen, R.id.omni_email_login_fragment_right_header_tv)
        // Each case is refused with its toast. Five characters are too short, nineteen too long,
        // and the seven of "secret1" pass.
        for ((input, message) in listOf(
            ("" to "secret1") to "Please enter your email.",
            ("a@b" to "secret1") to "The email address is not valid.",
            (email to "") to "Please enter your password.",
            (email to "12345") to "The password is too short.",
            (email to "1234567890123456789") to "The password is too long.")) {
            type(screen, R.id.omni_email_login_fragment_username_input_widget, input.first)
            type(screen, R.id.omni_email_login_fragment_password_input_widget, input.second)
            tap(screen, R.id.omni_email_login_fragment_button)
            assertEquals(message, ShadowToast.getTextOfLatestToast())
        }
        // No account exists after the refusals, so none of them reached the server.
        assertNull(server.account(email))
        type(screen, R.id.omni_email_login_fragment_password_input_widget, "secret1")
        tap(screen, R.id.omni_email_login_fragment_button)
        waitFor("registered and logged in") { received("nativeOnLoginSuccess").isNotEmpty() }
        // The server's uid is compared as a string, the way the stored user keeps authUserId.
        assertEquals(server.account(email)!!["uid"].toString(), loggedInUser()!!.authUserId)
    }

    @Test
    fun resetPasswordRefusesAWrongCode() {
        registered()
        engine { AndroidThunkJava_Login("{\"loginType\":2}") }
        val screen = accountScreen()
        tap(screen, R.id.omni_email_login_fragment_forget_password_tv)
        type(screen, R.id.omni_reset_password_fragment_username_input_widget, email)
        tap(screen, R.id.omni_reset_password_fragment_get_button)
        waitFor("code sent") { server.lastCode(email) != null }
        // The code is always wrong: "000000" unless that is the real code, in which case "111111".
        type(screen, R.id.omni_reset_password_fragment_code_input_widget, "000000".takeIf { it != server.lastCode(email) } ?: "111111")
        tap(screen, R.id.omni_reset_password_fragment_next_button)
        waitFor("wrong code refused") { ShadowToast.getTextOfLatestToast() == "verification code wrong or expired" }
        // After the wrong code, the code entry stays on screen for another try.
        assertTrue(shown(screen, R.id.omni_reset_password_fragment_get_code_container))
        type(screen, R.id.omni_reset_password_fragment_code_input_widget, server.lastCode(email)!!)
        tap(screen, R.id.omni_reset_password_fragment_next_button)
        showing(screen, R.id.omni_reset_password_fragment_reset_password_container)
        type(screen, R.id.omni_reset_password_fragment_password_input_widget, "newpass1")
        type(screen, R.id.omni_reset_password_fragment_confirm_password_input_widget, "newpass1")
        tap(screen, R.id.omni_reset_password_fragment_reset_button)
        // After the reset, the email login screen is shown again.
        showing(screen, R.id.omni_email_login_fragment_button)
        type(screen, R.id.omni_email_login_fragment_username_input_widget, email)
        type(screen, R.id.omni_email_login_fragment_password_input_widget, "newpass1")
        tap(screen, R.id.omni_email_login_fragment_button)
        waitFor("login with the new password") { received("nativeOnLoginSuccess").isNotEmpty() }
    }

    @Test
    fun bindFromTheTipsAndByTheEngineCall() {
        engine { AndroidThunkJava_Login("{\"loginType\":1}") }
        var screen = accountScreen()
        tap(screen, R.id.omni_bind_tips_fragment_bind_button)
        tapOption(screen, R.id.omni_bind_entry_fragment_account_options_recycler_view, "Link an email")
        type(screen, R.id.omni_bind_email_account_fragment_username_input_widget, email)
        type(screen, R.id.omni_bind_email_account_fragment_password_input_widget, "secret1")
        tap(screen, R.id.omni_bind_email_account_fragment_button)
        waitFor("bound, then logged in") { received("nativeOnLoginSuccess").isNotEmpty() }
        // Binding an email changes the stored user's type from guest to 2, and the server records
        // 2 as the account's relateType.
        assertEquals(2, loggedInUser()!!.type)
        assertEquals(2, server.account(email)!!["relateType"])

        // A new device id, so the following guest login makes a different guest from the one just
        // bound.
        SharePreferenceUtils.deviceId = UUID.randomUUID().toString()
        guestLogin()
        PluginManager.instance.accountPlugins["partner"] = 9 to partner
        // accountType 9 sends the bind to the partner plugin, whose answer completes it without
        // any taps.
        engine { AndroidThunkJava_AssociaAccount("{\"accountType\":9}") }
        accountScreen()
        waitFor("bound") { received("nativeOnBindSuccess").isNotEmpty() }
        assertEquals(mapOf("9" to "partner-$email"), server.account(loggedInUser()!!.authUserId)!!["bindings"])
        assertEquals(9, loggedInUser()!!.type)
    }

    @Test
    fun boundDeviceCannotLogInAsGuestAgain() {
        val guest = guestLogin()
        // An empty argument opens the bind entry list of account options.
        engine { AndroidThunkJava_AssociaAccount("") }
        val screen = accountScreen()
        tapOption(screen, R.id.omni_bind_entry_fragment_account_options_recycler_view, "Link an email")
        type(screen, R.id.omni_bind_email_account_fragment_username_input_widget, email)
        type(screen, R.id.omni_bind_email_account_fragment_password_input_widget, "secret1")
        tap(screen, R.id.omni_bind_email_account_fragment_button)
        waitFor("bound") { received("nativeOnBindSuccess").isNotEmpty() }

        engine { AndroidThunkJava_Login("{\"loginType\":1}") }
        accountScreen()
        // alertMessage throws while no dialog is showing, and runCatching turns that into null
        // until the warning appears.
        waitFor("the warning") { runCatching { alertMessage() }.getOrNull()?.contains("linked to an email") == true }
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor("login refused") { received("nativeOnLoginFailed").isNotEmpty() }
        // The refusal reaches the engine with 1007 as its first argument.
        assertTrue(received("nativeOnLoginFailed")[0].startsWith("nativeOnLoginFailed(1007,"))
        // The email account on the server keeps the guest's uid, so the bind attached the email to
        // the existing guest account.
        assertEquals(guest.authUserId, server.account(email)!!["uid"].toString())
    }

    @Test
    fun switchAccountThenLogOut() {
        registered()
        guestLogin()
        PluginManager.instance.accountPlugins["partner"] = 9 to partner
        val switched = mutableListOf<String>()
        pastDoubleClickGuard()
        // switchType 0 opens the switch entry list. The callback records whether success arrived
        // on the main thread.
        OmniSDK.getInstance().switchAccount(game.get(), mapOf("switchType" to 0), object : SwitchAccountCallback {
            override fun onSuccess() { switched += if (Looper.myLooper() == Looper.getMainLooper()) "success" else "success off the main thread" }
            override fun onFailure(responseCode: Pair<Int, String>) { switched += "failure" }
            override fun onCancel() { switched += "cancel" }
        })
        val screen = accountScreen()
        tapOption(screen, R.id.omni_switch_entry_fragment_account_options_recycler_view, "Log in with email")
        type(screen, R.id.omni_email_login_fragment_username_input_widget, email)
        type(screen, R.id.omni_email_login_fragment_password_input_widget, "secret1")
        tap(screen, R.id.omni_email_login_fragment_button)
        waitFor("switched") { switched.isNotEmpty() }
        // Exactly one success, delivered on the main thread.
        assertEquals(listOf("success"), switched)
        val user = loggedInUser()!!
        assertEquals(email, user.email)
        // The user info OmniSDK returns contains the new user's token.
        assertTrue(OmniSDK.getInstance().getUserInfo()!!.contains(user.tokenId))

        engine { AndroidThunkJava_Logout(user.cpUid) } // an email account logs out without a warning
        waitFor("logged out") { received("nativeOnLogout").isNotEmpty() }
        // Logout reports code 0 with an empty message.
        assertEquals("nativeOnLogout(0, )", received("nativeOnLogout")[0])
        assertNull(loggedInUser())
        // Logging out also reached the registered partner plugin, once.
        assertEquals(listOf("logout"), partner.logouts)
    }

    @Test
    fun guestLogoutWarnsFirstAndRevokesTheToken() {
        val guest = guestLogin()
        engine { AndroidThunkJava_Logout(guest.cpUid) }
        // A guest logout first shows the warning, and no logout callback is sent while it is open.
        waitFor("the warning") { runCatching { alertMessage() }.getOrNull()?.contains("lost when you log out") == true }
        assertEquals(emptyList<String>(), received("nativeOnLogout"))
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick() // log out anyway
        waitFor("logged out") { received("nativeOnLogout").isNotEmpty() }
        assertNull(loggedInUser())

        // Putting the logged-out user back restores a token the logout already revoked.
        runBlocking { sdkDatabase(RuntimeEnvironment.getApplication()).userDao().insert(guest) } // the old token back
        engine { AndroidThunkJava_Login("{\"loginType\":0}") }
        val screen = accountScreen()
        // The entry screen is shown instead of a token login, with the expired-session toast, and
        // the restored user is deleted.
        showing(screen, R.id.omni_login_entry_fragment_account_options_recycler_view) // shown again
        assertEquals("Your session has expired. Please log in again.", ShadowToast.getTextOfLatestToast())
        waitFor("the stale user removed") { loggedInUser() == null }
    }
}
