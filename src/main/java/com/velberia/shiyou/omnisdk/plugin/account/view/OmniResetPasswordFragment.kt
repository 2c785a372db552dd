/*
 * Runs a two-step password reset: one screen takes an email and a verification code, and a second
 * takes the new password twice. Text watchers copy each input into a field. Button actions run a
 * local check through the view model, show a processing dialog and then call the view model. The
 * observers set up in initViewModel close that dialog and move the flow on: a sent code starts a
 * countdown, a checked code opens the password screen and stores a uid, and a finished reset
 * navigates back.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import com.velberia.shiyou.omnisdk.basic.getDrawable
import com.velberia.shiyou.omnisdk.basic.getString
import com.velberia.shiyou.omnisdk.plugin.account.ResponseCode
import com.velberia.shiyou.omnisdk.plugin.account.setAction
import com.velberia.shiyou.omnisdk.plugin.account.vm.ResetPasswordViewModel
import com.velberia.shiyou.omnisdk.plugin.account.vm.ViewModelFactory
import kotlinx.coroutines.delay

internal class OmniResetPasswordFragment : BaseFragment() {

    private val headerTitleTv: TextView by FragmentViewPropertyDelegate()

    private val getCodeContainer: LinearLayout by FragmentViewPropertyDelegate()
    private val usernameInputWidget: OmniAccountInputWidget by FragmentViewPropertyDelegate()
    private val codeInputWidget: OmniAccountInputWidget by FragmentViewPropertyDelegate()
    private val getButton: Button by FragmentViewPropertyDelegate()
    private val nextButton: Button by FragmentViewPropertyDelegate()


    private var emailAccount: String = ""

    private var verifyCode: String = ""


    private val resetPasswordContainer: LinearLayout by FragmentViewPropertyDelegate()
    private val passwordInputWidget: OmniAccountInputWidget by FragmentViewPropertyDelegate()
    private val confirmPasswordInputWidget: OmniAccountInputWidget by FragmentViewPropertyDelegate()
    private val resetButton: Button by FragmentViewPropertyDelegate()

    private var password: String = ""

    private var confirmPassword: String = ""


    private val backImageButton: ImageButton by FragmentViewPropertyDelegate()

    private enum class Action {
        GET_EMAIL_AND_CODE,
        RESET_PASSWORD
    }

    override fun initViewModel() {
        // Each result observer closes the dialog that the matching button action opened, and the
        // error observer does the same for a failure at any step.
        viewModel.sendCodeResult.observe(this) {
            dismissProcessingDialog()
            countDown()
        }
        viewModel.checkCodeResult.observe(this) {
            dismissProcessingDialog()
            showResetPasswordView()
            // The value from a successful code check is kept in uid, which resetPassword sends
            // along with the new password; it stays 0L until a check succeeds.
            uid = it
        }
        viewModel.resetPasswordResult.observe(this) {
            dismissProcessingDialog()
            navigateBack()
        }

        viewModel.error.observe(this) {
            dismissProcessingDialog()
            showMessage(it)
        }
    }

    override fun initView() {
        backImageButton.setAction {
            goBack()
        }

        showGetEmailAndCodeView()
    }

    private fun getVerificationCode() {
        // A request is sent only when the local email check succeeds, so no dialog is opened that
        // would wait for a response that never comes.
        if (viewModel.checkEmail(emailAccount) == ResponseCode.succeeded) {
            showProcessingDialog()
            viewModel.sendCode(emailAccount)
        }
    }

    /**
     * Lets goBack tell which screen is showing, so back from the password screen returns to the
     * code screen instead of leaving.
     */
    private var currentAction = Action.GET_EMAIL_AND_CODE

    private fun goBack() {
        if (currentAction == Action.RESET_PASSWORD) {
            showGetEmailAndCodeView()
        } else {
            navigateBack()
        }
    }

    private var seconds = 60

    /**
     * Each call resets seconds and builds a new LiveData, observed with the view lifecycle. The
     * loop emits 60, 59, … 0, one value per second, and stops once seconds drops to -1. While the
     * value is nonzero the button stays disabled and its label shows the remaining count, for
     * example "(42)". A value of 0 enables it again, and the catch block emits 0 for that reason.
     */
    private fun countDown() {
        seconds = 60
        liveData {
            try {
                while (seconds >= 0) {
                    emit(seconds--)
                    delay(1000)
                }
            } catch (error: Exception) {
                error.printStackTrace()
                emit(0)
            }
        }.observe(viewLifecycleOwner) {
            if (it == 0) {
                getButton.isEnabled = true
                getButton.background = getDrawable("omni_sg_account_get_code_button_bg", requireContext())
                getButton.text = getString("omni_sg_account_reset_get_code_button_text", requireContext())
            } else {
                getButton.isEnabled = false
                getButton.background = getDrawable("omni_sg_account_get_code_button_disabled_bg", requireContext())
                getButton.text = getString("omni_sg_account_reset_get_code_button_text", requireContext()) + "(" + it + ")"
            }
        }
    }

    private fun showGetEmailAndCodeView() {
        currentAction = Action.GET_EMAIL_AND_CODE

        getCodeContainer.visibility = View.VISIBLE
        resetPasswordContainer.visibility = View.GONE

        headerTitleTv.text = getString("omni_sg_account_reset_title_text", requireContext())

        // Watchers keep the fields current, so the button actions read the latest input without
        // querying the widgets.
        usernameInputWidget.setTextWatcher {
            emailAccount = it
        }

        codeInputWidget.setTextWatcher {
            verifyCode = it
        }

        getButton.setAction {
            getVerificationCode()
        }

        nextButton.setAction {
            checkCode()
        }


    }

    private var uid: Long = 0L

    private fun checkCode() {
        // Both email and code are checked locally before the network call, and the server check
        // runs only when the local check succeeds.
        if (viewModel.checkEmailAndCode(emailAccount, verifyCode) == ResponseCode.succeeded) {
            showProcessingDialog()
            viewModel.checkCode(emailAccount, verifyCode)
        }
    }

    private fun showResetPasswordView() {
        currentAction = Action.RESET_PASSWORD

        resetPasswordContainer.visibility = View.VISIBLE
        getCodeContainer.visibility = View.GONE

        headerTitleTv.text = getString("omni_sg_account_reset_password_title_text", requireContext())

        passwordInputWidget.setTextWatcher {
            password = it
        }

        confirmPasswordInputWidget.setTextWatcher {
            confirmPassword = it
        }

        resetButton.setAction {
            resetPassword()
        }
    }

    private fun resetPassword() {
        // Only matching, valid passwords go on to the reset, which uses the uid stored from the
        // code check.
        if (viewModel.checkPasswords(password, confirmPassword) == ResponseCode.succeeded) {
            showProcessingDialog()
            viewModel.resetPassword(uid, password)
        }
    }

    /**
     * Built on first access, which calls requireContext and so needs an attached fragment; the
     * instance is also stored in vm.
     */
    private val viewModel: ResetPasswordViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory(
                requireContext().applicationContext,
                coroutineScope = coroutineScope
            )
        )[ResetPasswordViewModel::class.java].also {
            vm = it
        }
    }

}
