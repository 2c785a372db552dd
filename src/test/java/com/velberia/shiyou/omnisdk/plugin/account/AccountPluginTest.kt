package com.velberia.shiyou.omnisdk.plugin.account

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.evrivel.ue4.EngineLauncher
import com.evrivel.ue4.GameActivity
import com.velberia.shiyou.omnisdk.plugin.account.view.OmniAccountMainActivity
import com.velberia.shiyou.omnisdk.project.R
import com.velberia.shiyou.omnisdk.project.clearSdkDatabase
import com.velberia.shiyou.omnisdk.project.pastDoubleClickGuard
import com.velberia.shiyou.omnisdk.project.waitFor
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.OperatorServer

/** The account plugin's jobs, from the game's engine calls through its screens to the native callbacks */
@RunWith(RobolectricTestRunner::class)
class AccountPluginTest {
    private lateinit var game: ActivityController<GameActivity>
    private val server = OperatorServer.start()

    @Before
    fun start() {
        EngineLauncher.installProviders()
        clearSdkDatabase()
        synchronized(GameActivity.received) { GameActivity.received.clear() }
        game = Robolectric.buildActivity(GameActivity::class.java).setup()
    }

    @After
    fun end() {
        game.pause().stop().destroy()
        clearSdkDatabase()
    }

    private fun received(prefix: String) = synchronized(GameActivity.received) { GameActivity.received.filter { it.startsWith(prefix) } }

    /** The account screen the SDK started from the game, as Android would run it */
    private fun accountScreen(): OmniAccountMainActivity {
        var started: android.content.Intent? = null
        waitFor("the account screen") { shadowOf(game.get()).nextStartedActivity?.also { started = it } != null }
        return Robolectric.buildActivity(OmniAccountMainActivity::class.java, started).setup().get().also { settle(it) }
    }

    private fun settle(activity: Activity) {
        repeat(5) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            val root = activity.window.decorView
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        }
    }

    /** A tap as a player makes it: the screens drop taps that come within 300 ms of the last one */
    private fun tap(activity: Activity, view: View) {
        Thread.sleep(310)
        view.performClick()
        settle(activity)
    }

    private fun option(activity: Activity, recycler: Int, position: Int): View =
        (activity.findViewById<RecyclerView>(recycler)).findViewHolderForAdapterPosition(position)!!.itemView
            .findViewById(R.id.omni_account_option_item_layout_button)

    @Test
    fun guestLoginFromTheEntryScreen() {
        game.get().AndroidThunkJava_Login("{\"loginType\":0}")
        val screen = accountScreen()
        tap(screen, option(screen, R.id.omni_login_entry_fragment_account_options_recycler_view, 1))
        waitFor("bind tips") { screen.findViewById<View>(R.id.omni_bind_tips_fragment_continue_button) != null }
        tap(screen, screen.findViewById(R.id.omni_bind_tips_fragment_continue_button))
        waitFor("login success") { received("nativeOnLoginSuccess").isNotEmpty() }
        println(received(""))
    }
}
