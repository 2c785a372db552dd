/*
 * Runs the screen where a user binds an account to another account type. It reads a bind type from
 * the fragment arguments and lists account options, and a chosen type goes either to email
 * navigation or to the view model's third-party bind. Bind results and errors come back through
 * view-model LiveData observed in initViewModel, and each result is reported through AccountApi
 * before the screen closes. A positive bind type skips the choice: the list is hidden and binding
 * starts at once with that type.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.plugin.account.AccountApi
import com.velberia.shiyou.omnisdk.plugin.account.setAction
import com.velberia.shiyou.omnisdk.plugin.account.utils.DialogParams
import com.velberia.shiyou.omnisdk.plugin.account.utils.DialogUtil
import com.velberia.shiyou.omnisdk.plugin.account.vm.BindEntryViewModel
import com.velberia.shiyou.omnisdk.plugin.account.vm.ViewModelFactory

class OmniBindEntryFragment : BaseFragment() {

    private var bindType: Int = 0

    // A positive bind type means a single account type is bound directly
    private val singleTypeBindMode: Boolean
        get() = bindType > 0

    private val headerImageButton: ImageButton by FragmentViewPropertyDelegate()
    private val accountOptionsRecyclerView: OmniAccountOptionsRecyclerView
            by FragmentViewPropertyDelegate()
    private val backImageButton: ImageButton by FragmentViewPropertyDelegate()
    private val switchAccountTv: TextView by FragmentViewPropertyDelegate()

    /**
     * Created on first access and registered through setVm; it gets the application context and
     * this fragment's coroutineScope.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this, ViewModelFactory(
                requireContext().applicationContext,
                coroutineScope
            )
        ).get(BindEntryViewModel::class.java).also { setVm(it) }
    }


    override fun initViewModel() {
        viewModel.getBindResult().observe(this) {
            // The processing dialog shown by bindWithThirdPartyAccount is closed here and in the
            // error observer, so it ends on either outcome.
            dismissProcessingDialog()
            handleBindResult(it)
        }
        viewModel.getError().observe(this) {
            dismissProcessingDialog()
            showMessage(it)
            // In list mode the screen stays open after an error so another option can be picked;
            // in single-type mode the error is reported and the flow ends.
            if (singleTypeBindMode) {
                AccountApi.instance.callbackAccountError(it)
                finishAndExit()
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the activity result on to the view model together with the host activity.
        viewModel.onActivityResult(requireActivity(), requestCode, resultCode, data)
    }

    private fun bindAccountWithType(accountType: Int) {
        LogUtils.debugI(
            TAG,
            "start to bind, accountType = $accountType"
        )
        // Only type 2 takes the email path; every other value, including unrecognised ones, goes
        // to the third-party bind, e.g. bindType 5 calls bindWithThirdPartyAccount(5).
        when (accountType) {
            2 -> bindWithEmailAccount()
            else -> bindWithThirdPartyAccount(accountType)
        }
    }

    private fun bindWithEmailAccount() {
        if (singleTypeBindMode) {
            // Single-type mode uses its own navigation action, so email binding started directly
            // from a bind type leaves by a different route.
            navigateTo("email_bind_single_type_action")
        } else {
            navigateTo("email_bind_action")
        }
    }

    private fun bindWithThirdPartyAccount(accountType: Int) {
        showProcessingDialog()
        viewModel.bindWithThirdPartyAccount(
            requireActivity(),
            accountType,
            accountOptionsRecyclerView.getModuleNameByType(accountType)
        )
    }

    private fun goBack() {
        // A root fragment has no earlier screen, so backing out counts as cancelling the whole
        // account flow.
        if (isRootFragment()) {
            AccountApi.instance.callbackAccountCancelled()
            finishAndExit()
        } else {
            navigateBack()
        }
    }

    private fun handleBindResult(
        user: User
    ) {
        AccountApi.instance.callbackAccountResult(user)
        finishAndExit()
    }

    private fun loginWithAccount() {
        val dialogParams = DialogParams(requireContext()).apply {
            title = "omni_sg_account_warning_dialog_title"
            message = "omni_sg_account_switch_account_warning_text"
            positiveBtnText = "omni_sg_account_warning_dialog_confirm_button_text"
            // Confirming closes the dialog before navigating to the switch-account screen;
            // cancelling only closes it.
            positiveBtnClickAction = { dialog, _ ->
                dialog.cancel()
                navigateTo("switch_account_action")
            }
            negativeBtnText = "omni_sg_account_warning_dialog_cancel_button_text"
            negativeBtnClickAction = { dialog, _ ->
                dialog.cancel()
            }
        }
        DialogUtil.showWarningDialog(
            requireActivity(),
            dialogParams
        )
    }

    override fun initView() {
        // If arguments or the key are missing, bindType stays 0, which means list mode.
        arguments?.apply {
            bindType = getInt("bindType", 0)
        }
        logMessage("bindType = $bindType")
        accountOptionsRecyclerView.initialize(
            OmniAccountOptionsRecyclerView.Action.BIND,
            object : OmniAccountOptionsRecyclerView.AccountOptionListener {
                override fun onAccountOptionClicked(accountType: Int) {
                    bindAccountWithType(accountType)
                }
            }
        )
        // As root, the header button acts as back and the switch option is hidden; otherwise the
        // header is made INVISIBLE, which keeps its space in the layout, and the back button and
        // switch option appear.
        if (isRootFragment()) {
            headerImageButton.visibility = View.VISIBLE
            headerImageButton.setAction {
                goBack()
            }
            backImageButton.visibility = View.GONE
            switchAccountTv.visibility = View.GONE
        } else {
            headerImageButton.visibility = View.INVISIBLE
            backImageButton.visibility = View.VISIBLE
            backImageButton.setAction {
                goBack()
            }
            switchAccountTv.visibility = View.VISIBLE
            switchAccountTv.setAction {
                loginWithAccount()
            }
        }
        if (singleTypeBindMode) {
            setHidden(true)
            // Binding starts only after the option list is initialized, because the third-party
            // path reads the module name from it.
            bindAccountWithType(bindType)
        } else {
            setHidden(false)
        }
    }
}
