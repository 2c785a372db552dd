/*
 * Shows the account types a user can switch to, or, when a positive "switchType" argument is
 * given, hides itself and starts switching to that one type at once. Type 2 (email) leads to an
 * email login screen. Any other type goes through LoginEntryViewModel while a processing dialog
 * shows. The view model's loginResult and error LiveData then close the dialog and report through
 * AccountApi. Back handling depends on isRootFragment: a root screen cancels the whole flow and
 * exits, while a nested one only navigates back.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.plugin.account.AccountApi
import com.velberia.shiyou.omnisdk.plugin.account.setAction
import com.velberia.shiyou.omnisdk.plugin.account.utils.UserDb
import com.velberia.shiyou.omnisdk.plugin.account.vm.LoginEntryViewModel
import com.velberia.shiyou.omnisdk.plugin.account.vm.ViewModelFactory

class OmniSwitchEntryFragment : BaseFragment() {
    /**
     * Read from the arguments in initView; 0, the default, lists every type, and any positive
     * value switches straight to that type.
     */
    private var switchType = 0

    private val headerImageButtonDelegate = FragmentViewPropertyDelegate<ImageButton>()
    private val headerImageButton by headerImageButtonDelegate

    private val accountOptionsRecyclerViewDelegate = FragmentViewPropertyDelegate<OmniAccountOptionsRecyclerView>()
    private val accountOptionsRecyclerView by accountOptionsRecyclerViewDelegate

    private val backImageButtonDelegate = FragmentViewPropertyDelegate<ImageButton>()
    private val backImageButton by backImageButtonDelegate

    private val singleTypeSwitchMode: Boolean
        get() = switchType > 0

    /**
     * The first access also assigns the base class's vm, and the view model is built from the
     * application context and this fragment's coroutineScope.
     */
    private val viewModel: LoginEntryViewModel by lazy {
        val viewModel =
            ViewModelProvider(this, ViewModelFactory(requireContext().applicationContext, coroutineScope))
                .get(LoginEntryViewModel::class.java)
        vm = viewModel
        return@lazy viewModel
    }

    override fun initView() {
        arguments?.let {
            switchType = it.getInt("switchType", 0)
        }

        UserDb(requireContext().applicationContext).logAllUsers()

        logMessage("switchType = $switchType")

        // Tapping an option follows the same switchAccountWithType path that single-type mode
        // uses.
        accountOptionsRecyclerView.initialize(
            OmniAccountOptionsRecyclerView.Action.SWITCH,
            object : OmniAccountOptionsRecyclerView.AccountOptionListener {
                override fun onAccountOptionClicked(accountType: Int) {
                    switchAccountWithType(accountType)
                }
            }
        )

        // Only one of the two buttons is visible at a time, and both lead to goBack, which decides
        // between cancelling and navigating back.
        if (isRootFragment) {
            headerImageButton.visibility = View.VISIBLE
            headerImageButton.setAction {
                goBack()
            }

            backImageButton.visibility = View.INVISIBLE
        } else {
            headerImageButton.visibility = View.INVISIBLE

            backImageButton.visibility = View.VISIBLE
            backImageButton.setAction {
                goBack()
            }
        }


        // In single-type mode nothing is shown to choose from, so the switch starts without user
        // input.
        if (singleTypeSwitchMode) { // 切换到具体类型的账号
            setHidden(hide = true)
            switchAccountWithType(switchType)
        } else { // 展示所有类型列表
            setHidden(hide = false)
        }
    }

    private fun goBack() {
        if (isRootFragment) {
            AccountApi.instance.callbackAccountCancelled()
            finishAndExit()
        } else {
            navigateBack()
        }
    }

    override fun initViewModel() {
        // Both observers close the dialog opened by switchWithThirdPartyAccount before acting on
        // the outcome.
        viewModel.loginResult.observe(this, Observer { user ->
            dismissProcessingDialog()
            handleSwitchResult(user)
        })
        // In list mode the message is shown and the user stays to pick another type; in
        // single-type mode there is no list, so the error is reported and the flow ends.
        viewModel.error.observe(this, Observer { error ->
            dismissProcessingDialog()

            showMessage(error)

            // 显示错误之后，退出登录流程
            if (singleTypeSwitchMode) {
                AccountApi.instance.callbackAccountError(error)
                finishAndExit()
            }
        })
    }

    private fun handleSwitchResult(user: User) {
        AccountApi.instance.callbackAccountResult(user)
        finishAndExit()
    }

    private fun switchAccountWithType(accountType: Int) {
        LogUtils.debugI(TAG, "start to switch, accountType = $accountType")

        when (accountType) {
            // 2: email account
            2 -> {
                switchWithEmailAccount()
            }
            else -> {
                switchWithThirdPartyAccount(accountType)
            }
        }
    }

    /**
     * Single-type mode is checked first, so for example switchType = 2 always gives
     * "email_login_single_type_action" whether or not this fragment is the root.
     */
    private fun switchWithEmailAccount() {
        if (singleTypeSwitchMode) {
            navigateTo("email_login_single_type_action")
        } else if (isRootFragment) {
            navigateTo("email_login_action_directly")
        } else {
            navigateTo("email_login_action")
        }
    }

    private fun switchWithThirdPartyAccount(accountType: Int) {
        showProcessingDialog()
        // The module name is looked up from the recycler view for the same type that was tapped or
        // passed in.
        viewModel.switchWithThirdPartyAccount(
            requireActivity(),
            accountType,
            accountOptionsRecyclerView.getModuleNameByType(accountType)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result to the view model so that an activity started during the third-party
        // switch can finish the pending operation.
        return viewModel.onActivityResult(requireActivity(), requestCode, resultCode, data)
    }
}
