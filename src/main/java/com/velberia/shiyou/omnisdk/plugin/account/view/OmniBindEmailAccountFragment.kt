/*
 * Lets the user bind an email and password to an account. Text watchers keep bindEmail and
 * bindPassword current, and the bind button validates them through the view model before showing a
 * progress dialog and starting the bind. A successful result is reported to AccountApi and the
 * screen closes. An error dismisses the dialog and shows the message.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.widget.Button
import android.widget.ImageButton
import androidx.lifecycle.ViewModelProvider
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.plugin.account.AccountApi
import com.velberia.shiyou.omnisdk.plugin.account.ResponseCode
import com.velberia.shiyou.omnisdk.plugin.account.setAction
import com.velberia.shiyou.omnisdk.plugin.account.vm.BindEmailAccountViewModel
import com.velberia.shiyou.omnisdk.plugin.account.vm.ViewModelFactory

class OmniBindEmailAccountFragment: BaseFragment() {
    private val usernameInputWidget by FragmentViewPropertyDelegate<OmniAccountInputWidget>()
    private val passwordInputWidget by FragmentViewPropertyDelegate<OmniAccountInputWidget>()
    private val button by FragmentViewPropertyDelegate<Button>()
    private val backImageButton by FragmentViewPropertyDelegate<ImageButton>()

    /**
     * Updated on every text change by the watchers set in initView, so bind() reads the latest
     * input; both stay empty until the user types.
     */
    private var bindEmail = ""
    private var bindPassword = ""

    /**
     * Created on first access with the fragment's coroutine scope, and setVm runs once at that
     * moment.
     */
    private val viewModel: BindEmailAccountViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(requireContext().applicationContext, coroutineScope)).get(BindEmailAccountViewModel::class.java).also {
            setVm(it)
        }
    }

    /**
     * If checkBindData returns anything other than succeeded, nothing happens here: no dialog and
     * no request.
     */
    private fun bind() {
        if (viewModel.checkBindData(bindEmail, bindPassword) == ResponseCode.succeeded) {
            showProcessingDialog()
            viewModel.bind(bindEmail, bindPassword)
        }
    }

    private fun cancel() {
        AccountApi.instance.callbackAccountCancelled()
        finishAndExit()
    }

    /**
     * At the root fragment, back cancels the whole flow; a null from isRootFragment counts as not
     * root and navigates back one step.
     */
    private fun goBack() {
        if (isRootFragment() == true) {
            cancel()
        } else {
            navigateBack()
        }
    }

    private fun handleBindEmailResult(user: User) {
        AccountApi.instance.callbackAccountResult(user)
        finishAndExit()
    }

    override fun initView() {
        with(usernameInputWidget) {
            setTextWatcher {
                bindEmail = it
            }
        }
        with(passwordInputWidget) {
            setTextWatcher {
                bindPassword = it
            }
        }

        with(button) {
            setAction(this) {
                bind()
            }
        }

        with(backImageButton) {
            setAction(this) {
                goBack()
            }
        }

    }

    /**
     * Both observers dismiss the dialog that bind() showed before acting on the outcome.
     */
    override fun initViewModel() {
        viewModel.bindResult.observe(this) {
            dismissProcessingDialog()
            handleBindEmailResult(it)
        }

        viewModel.error.observe(this) {
            dismissProcessingDialog()
            showMessage(it)
        }
    }
}
