/*
 * A single-screen activity that hosts a NavHostFragment and, based on the "action" extra,
 * navigates into the login, bind or switch navigation graph. The companion functions build the
 * launching intent, and each passes its type integer as an extra. onCreate calls init before
 * executeAction because navController is lateinit. The action runs only on a fresh start. The back
 * key is consumed, and activity results are passed on to the hosted fragments.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.velberia.shiyou.omnisdk.basic.ActivityUtils
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.RIdUtils
import com.velberia.shiyou.omnisdk.basic.getId
import com.velberia.shiyou.omnisdk.basic.getLayoutId
import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace

class OmniAccountMainActivity : AppCompatActivity() {
    companion object {
        /**
         * Each launcher writes "action" plus a type key that matches exactly what the
         * corresponding do* function reads back.
         */
        fun bind(context: Context, type: Int) {
            LogUtils.d("OmniAccountMainActivity", "Start Bind Process")
            val intent = Intent(context, OmniAccountMainActivity::class.java)
            intent.putExtra("action", "bind")
            intent.putExtra("bindType", type)
            ActivityUtils.startActivity(context, intent)
        }

        fun login(context: Context, type: Int) {
            LogUtils.d("OmniAccountMainActivity", "Start Login Process")
            val intent = Intent(context, OmniAccountMainActivity::class.java)
            intent.putExtra("action", "login")
            intent.putExtra("loginType", type)
            ActivityUtils.startActivity(context, intent)
        }
        fun switch(context: Context, type: Int) {
            LogUtils.d("OmniAccountMainActivity", "Start Switch Process")
            val intent = Intent(context, OmniAccountMainActivity::class.java)
            intent.putExtra("action", "switch")
            intent.putExtra("switchType", type)
            ActivityUtils.startActivity(context, intent)
        }
    }

    private var action : String? = null
    private lateinit var navController : NavController
    private lateinit var navHostFragment : NavHostFragment
    private val TAG = "OmniAccountMainActivity"

    /**
     * The graph is looked up by name; a missing bindType extra is passed on as 0.
     */
    private fun doBind() {
        val navResId = RIdUtils.getNavigationId(baseContext, "omni_bind_nav_graph")
        val bundle = Bundle()
        bundle.putInt("bindType", intent.getIntExtra("bindType", 0))
        navController.navigate(navResId, bundle)
    }

    private fun doLogin() {
        val navResId = RIdUtils.getNavigationId(baseContext, "omni_login_nav_graph")
        val bundle = Bundle()
        bundle.putInt("loginType", intent.getIntExtra("loginType", 0))
        navController.navigate(navResId, bundle)
    }

    private fun doSwitch() {
        val navResId = RIdUtils.getNavigationId(baseContext, "omni_switch_nav_graph")
        val bundle = Bundle()
        bundle.putInt("switchType", intent.getIntExtra("switchType", 0))
        navController.navigate(navResId, bundle)
    }

    /**
     * A null or unrecognised action closes the activity right away instead of leaving an empty
     * host.
     */
    private fun executeAction() {
        when(action) {
            "login" -> doLogin()
            "bind" -> doBind()
            "switch" -> doSwitch()
            else -> {
                finish()
                return
            }
        }
    }

    /**
     * Must run before anything touches navHostFragment or navController, including executeAction
     * and onActivityResult.
     */
    private fun init() {
        setContentView("omni_account_main_activity".getLayoutId(baseContext))
        navHostFragment =
            supportFragmentManager.findFragmentById("omni_account_nav_host_fragment".getId(baseContext))
                    as NavHostFragment
        navController = navHostFragment.navController
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.debugI(TAG, "onActivityResult(...) called")
        super.onActivityResult(requestCode, resultCode, data)
        // Every fragment currently in the host receives the same result, so each one must filter
        // by requestCode itself.
        navHostFragment.childFragmentManager.fragments.forEach {
            it?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()

        try {
            action = intent.getStringExtra("action")
            // On recreation the navigation state is restored with the fragments, and running the
            // action again would navigate a second time.
            if (savedInstanceState == null) executeAction()
        } catch (e : java.lang.Exception) {
            e.printDebugStackTrace()
            finish()
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when(keyCode) {
            // Returning true consumes the back key on key down as well as key up, so the default
            // back handling never runs for this screen.
            KeyEvent.KEYCODE_BACK -> true
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> true
            else -> super.onKeyUp(keyCode, event)
        }
    }
}
