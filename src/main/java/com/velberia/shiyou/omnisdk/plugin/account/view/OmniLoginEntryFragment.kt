/*
 * Runs the login entry screen. On view setup it reads the caller's "loginType" argument and loads
 * the last logged-in user from UserDb, then startLoginProcess picks one path: token login, silent
 * re-login by stored type, login with the caller's type, or showing the options list. The view
 * model's device-bound, login-result and error LiveData come back through handlers. These dismiss
 * the processing dialog, then report to AccountApi and finish, navigate to bind tips, or reveal
 * the options. The handlers share processingLoginType, silentMode, lastLoggedInUser,
 * userTermsChecked and the inherited hidden flag.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.content.Intent
import android.text.method.LinkMovementMethod
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import androidx.lifecycle.ViewModelProvider
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.getStringId
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.plugin.account.AccountApi
import com.velberia.shiyou.omnisdk.plugin.account.ServerResponseCode
import com.velberia.shiyou.omnisdk.plugin.account.setAction
import com.velberia.shiyou.omnisdk.plugin.account.utils.ConfigUtil
import com.velberia.shiyou.omnisdk.plugin.account.utils.DialogParams
import com.velberia.shiyou.omnisdk.plugin.account.utils.DialogUtil
import com.velberia.shiyou.omnisdk.plugin.account.utils.UserDb
import com.velberia.shiyou.omnisdk.plugin.account.utils.canAutoLogin
import com.velberia.shiyou.omnisdk.plugin.account.utils.isTokenValid
import com.velberia.shiyou.omnisdk.plugin.account.vm.LoginEntryViewModel
import com.velberia.shiyou.omnisdk.plugin.account.vm.ViewModelFactory
import kotlinx.coroutines.launch

class OmniLoginEntryFragment : BaseFragment() {

    private val headerImageButton: ImageButton by FragmentViewPropertyDelegate()
    private val accountOptionsRecyclerView: OmniAccountOptionsRecyclerView by FragmentViewPropertyDelegate()
    private val userTermsTextView: TextView by FragmentViewPropertyDelegate()
    private val checkBox: CheckBox by FragmentViewPropertyDelegate()

    /**
     * Starts true, so a login can go ahead before the checkbox is touched. Only the listener
     * installed in showLoginOptions changes it.
     */
    private var userTermsChecked = true

    /**
     * Built on first access with a factory over the application context and coroutineScope. The
     * same access also stores the instance in vm.
     */
    private val viewModel: LoginEntryViewModel by lazy {
        val factory = ViewModelFactory(requireContext().applicationContext, coroutineScope)
        ViewModelProvider(this, factory).get(LoginEntryViewModel::class.java).also {
            vm = it
        }
    }

    /**
     * loginType stays 0 when the argument is missing, so any positive value switches to
     * single-type mode.
     */
    private val singleTypeLoginMode
        // a login type was given by the caller
        get() = loginType > 0

    private var lastLoggedInUser: User? = null
    private var loginType: Int = 0

    /**
     * Set on every loginWithType call. When true, a device-bound result logs in directly with the
     * bound type instead of showing the warning.
     */
    private var silentMode = false

    // to indicate processing for different account will update this
    private var processingLoginType: Int = 0

    /**
     * Shows the message first. An access-token error also removes the stored user. Single-type
     * mode then ends the session. Account-manage mode reveals the options only if they are still
     * hidden; otherwise the user stays on the visible list.
     */
    private fun handleError(it: Pair<Int, String>) {
        // show error message to user
        showMessage(it)

        // if the session timeout, delete the last logged in user
        if (ServerResponseCode.accessTokenError.first == it.first) {
            // The delete is launched without waiting, so the code below runs at once.
            lastLoggedInUser?.let { user ->
                coroutineScope.launch {
                    UserDb().deleteUserByToken(user.tokenId)
                }
            }
        }

        if (true == singleTypeLoginMode) {
            // login mode, notify sdk caller this login session is ended
            AccountApi.instance.callbackAccountError(it)
            finishAndExit()
        } else if (hidden) {
            // account manage mode, show login view to let user retry to login
            showLoginOptions()
        }
    }

    private fun handleLoginResult(user: User) {
        // Only a guest login (type 1) with bind tips enabled is diverted. For example,
        // processingLoginType 3 calls back and finishes even when showBindTips is on.
        if (processingLoginType != 1 || ConfigUtil.showBindTips.not()) {
            AccountApi.instance.callbackAccountResult(user)
            finishAndExit()
        } else {
            // show bind tips for guest account
            AccountApi.instance.cacheLoggedInUser = user
            ConfigUtil.addShowBindTipsTime()
            navigateTo("bind_tips_action")
        }
    }

    private fun cancel() {
        AccountApi.instance.callbackAccountCancelled()
        finishAndExit()
    }

    /**
     * it is the account type the device is bound to. In account-manage mode the options are
     * revealed first, so the list is there behind the warning or login.
     */
    private fun handleGetDeviceBoundResult(it: Int) {
        if (!singleTypeLoginMode && hidden) {
            showLoginOptions()
        }
        if (silentMode) {
            // directly to login
            if (it != 2) {
                loginWithThirdPartyAccount(it)
            } else {
                loginWithEmailAccount()
            }
        } else {
            // show warning that the device is already bound
            showGuestAccountAlreadyBoundWarning(it)
        }
    }

    private fun showGuestAccountAlreadyBoundWarning(boundType: Int) {
        // Type 2 has a fixed key. Other types build a key from the module name, for example
        // "omni_sg_account_already_bound_<name>", and fall back to the 1007 key when no string
        // resource matches.
        val message = if (boundType != 2) {
            "omni_sg_account_already_bound_${
                accountOptionsRecyclerView.getModuleNameByType(
                    boundType
                )
            }"
                .let {
                    if (getStringId(
                            it,
                            requireContext()
                        ) > 0
                    )
                        it
                    else
                        "omni_sg_account_server_error_1007"
                }
        } else {
            "omni_sg_account_already_bound_sg"
        }

        DialogParams(requireContext()).apply {
            setTitle("omni_sg_account_warning_dialog_title")
            setMessage(message)
            setNegativeBtnText("omni_sg_account_warning_dialog_confirm_button_text")
            setNegativeBtnClickAction { dialog, _ ->
                dialog.cancel()

                // Outside single-type mode, confirming only closes the dialog.
                if (singleTypeLoginMode) {
                    // login mode, notify sdk caller this login session is ended
                    AccountApi.instance.callbackAccountError(ServerResponseCode.deviceAlreadyBoundError)
                    finishAndExit()
                }
            }
        }.let {
            DialogUtil.showWarningDialog(requireActivity(), it)
        }
    }

    /**
     * Does nothing but warn when terms are unchecked. processingLoginType must be 1 before the
     * request for the bind-tips rule.
     */
    private fun loginGuest() {
        if (getUserTermsChecked()) {
            processingLoginType = 1
            showProcessingDialog()
            viewModel.loginGuest()
        }
    }

    private fun loginWithEmailAccount() {
        // Single-type mode skips the terms check entirely.
        if (singleTypeLoginMode) {
            // single type login mode without showing any dialog before email login
            navigateTo("email_login_action_directly")
        } else {
            if (getUserTermsChecked()) {
                navigateTo("email_login_action")
            }
        }
    }

    private fun loginWithThirdPartyAccount(accountType: Int) {
        if (getUserTermsChecked()) {
            processingLoginType = accountType
            showProcessingDialog()
            viewModel.loginWithThirdPartyAccount(
                requireActivity(),
                accountType,
                accountOptionsRecyclerView.getModuleNameByType(accountType)
            )
        }
    }

    private fun loginWithToken() {
        // Uses the stored user's type, so a guest token login can still lead to bind tips.
        processingLoginType = lastLoggedInUser!!.type
        showProcessingDialog()
        viewModel.loginWithSilentUser(lastLoggedInUser!!)
    }

    /**
     * silent defaults to false, so a tap from the options list turns off any silent mode left from
     * auto-login.
     */
    private fun loginWithType(accountType: Int, silent: Boolean = false) {
        LogUtils.i(TAG, "start to login, accountType = $accountType")
        // reset silent mode to auto silent login
        silentMode = silent
        // locate the choice by account type
        when (accountType) {
            1 -> loginGuest()
            2 -> loginWithEmailAccount()
            // third party account
            else -> loginWithThirdPartyAccount(accountType)
        }
    }

    private fun getUserTermsChecked(): Boolean {
        // apply returns the receiver, so the flag comes back unchanged and the warning shows only
        // when it is false.
        return userTermsChecked.apply {
            if (!this) {
                showUncheckUserTermsWarning()
            }
        }
    }

    private fun showUncheckUserTermsWarning() {
        DialogParams(requireContext()).apply {
            setTitle("omni_sg_account_warning_dialog_title")
            setMessage("omni_sg_account_user_terms_not_checked_tips")
            setNegativeBtnText("omni_sg_account_warning_dialog_confirm_button_text")
            setNegativeBtnClickAction { dialog, _ ->
                dialog.cancel()
            }
        }.let {
            DialogUtil.showWarningDialog(requireActivity(), it, true)
        }
    }

    /**
     * Example: loginType 3 with a stored type-3 user that can auto-login and has a valid token
     * gives a token login. A stored type-1 user gives a non-silent loginWithType(3).
     */
    private fun startLoginProcess() {
        if (singleTypeLoginMode) {
            if (lastLoggedInUser.canAutoLogin() && loginType == lastLoggedInUser!!.type) {
                if (lastLoggedInUser.isTokenValid()) {
                    // login with token if token is valid
                    loginWithToken()
                } else {
                    // auto login with the type
                    loginWithType(lastLoggedInUser!!.type, silent = true)
                }
            } else {
                loginWithType(loginType)
            }
        } else if (lastLoggedInUser.canAutoLogin()) {
            if (lastLoggedInUser.isTokenValid()) {
                // login with token if token is valid
                loginWithToken()
            } else {
                // auto login with the type
                loginWithType(lastLoggedInUser!!.type, silent = true)
            }
        } else {
            // show login options
            showLoginOptions()
        }
    }

    private fun showLoginOptions() {
        // Marks the options as visible. handleError and handleGetDeviceBoundResult read this to
        // avoid revealing them twice.
        hidden = false

        headerImageButton.setAction { cancel() }

        // Keeps userTermsChecked in step with the box; it is checked at each login attempt.
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            userTermsChecked = isChecked
        }
    }

    override fun initViewModel() {
        viewModel.apply {
            // Each observer dismisses the processing dialog before handling, so error and success
            // paths both clear it.
            getDeviceBoundResult.observe(this@OmniLoginEntryFragment, Observer {
                dismissProcessingDialog()
                handleGetDeviceBoundResult(it)
            })

            loginResult.observe(this@OmniLoginEntryFragment, Observer {
                dismissProcessingDialog()
                handleLoginResult(it)
            })

            error.observe(this@OmniLoginEntryFragment, Observer {
                dismissProcessingDialog()
                handleError(it)
            })
        }
    }

    override fun initView() {
        // Options count as hidden until startLoginProcess decides whether to show them.
        hidden = true

        accountOptionsRecyclerView.initialize(OmniAccountOptionsRecyclerView.Action.LOGIN) {
            loginWithType(it)
        }

        userTermsTextView.movementMethod = LinkMovementMethod.getInstance()

        // Without arguments loginType stays 0, which is account-manage mode.
        arguments?.let {
            loginType = it.getInt("loginType", 0)
        }

        logMessage("loginType = $loginType")

        // Emits the stored user, or null, once. The observer saves it and only then starts the
        // login decision, which needs lastLoggedInUser and loginType set.
        liveData {
            val user = UserDb().getLastLoggedInUser()
            emit(user)
        }.observe(this, Observer { it: User? ->
            lastLoggedInUser = it

            startLoginProcess()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results on to the view model with the hosting activity, where the third-party
        // login flows are handled.
        viewModel.onActivityResult(requireActivity(), requestCode, resultCode, data)
    }
}
