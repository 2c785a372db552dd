/*
 * Shows a choice after login between continuing and binding an account. Continuing reports the
 * cached logged-in user through AccountApi, if there is one, and closes the screen; binding
 * navigates to the bind entry action.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.widget.Button
import com.velberia.shiyou.omnisdk.plugin.account.AccountApi
import com.velberia.shiyou.omnisdk.plugin.account.setAction

class OmniBindTipsFragment : BaseFragment() {

    private val continueButton: Button  by FragmentViewPropertyDelegate()
    private val bindButton: Button by FragmentViewPropertyDelegate()

    private fun callbackLoginResult() {
        // With no cached user no result is reported, but the screen still closes.
        AccountApi.instance.cacheLoggedInUser?.let {
            AccountApi.instance.callbackAccountResult(it)
        }
        finishAndExit()
    }

    private fun startBindProcess() {
        navigateTo("bind_entry_action")
    }

    override fun initViewModel() {

    }

    override fun initView() {
        continueButton.setAction {
            callbackLoginResult()
        }
        bindButton.setAction {
            startBindProcess()
        }
    }

}
