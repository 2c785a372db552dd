/*
 * Runs an email sign-in screen where one pair of input widgets serves both a login mode and a
 * registration mode, with the header tabs switching between them. The text watchers write typed
 * text into separate drafts for each mode, and the show-UI methods put the matching draft back
 * into the widgets. Submitting checks the draft through EmailLoginViewModel and then starts login
 * or registration. The view-model observers close the progress dialog and either report the user
 * and finish, or show the error. Saved email users from UserDb prefill the newest account and fill
 * a dropdown list where an entry can be picked or deleted.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velberia.shiyou.omnisdk.basic.getColor
import com.velberia.shiyou.omnisdk.basic.getDrawable
import com.velberia.shiyou.omnisdk.basic.getId
import com.velberia.shiyou.omnisdk.basic.getLayoutId
import com.velberia.shiyou.omnisdk.basic.getString
import com.velberia.shiyou.omnisdk.basic.toPlainContent
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.plugin.account.AccountApi
import com.velberia.shiyou.omnisdk.plugin.account.ResponseCode
import com.velberia.shiyou.omnisdk.plugin.account.setAction
import com.velberia.shiyou.omnisdk.plugin.account.utils.UserDb
import com.velberia.shiyou.omnisdk.plugin.account.vm.EmailLoginViewModel
import com.velberia.shiyou.omnisdk.plugin.account.vm.ViewModelFactory

import kotlinx.coroutines.launch

internal class OmniEmailLoginFragment : BaseFragment() {

    private val leftHeaderTv: TextView by FragmentViewPropertyDelegate()
    private val rightHeaderTv: TextView by FragmentViewPropertyDelegate()
    internal val usernameInputWidget: OmniAccountInputWidget by FragmentViewPropertyDelegate()
    internal val passwordInputWidget: OmniAccountInputWidget by FragmentViewPropertyDelegate()
    private val button: Button by FragmentViewPropertyDelegate()
    private val forgetPasswordTv: TextView by FragmentViewPropertyDelegate()
    private val backImageButton: ImageButton by FragmentViewPropertyDelegate()

    private enum class Action {
        LOGIN, REGISTER
    }

    /**
     * Decides which draft pair the text watchers write to and which check and request process()
     * uses; it starts as LOGIN, the same mode that initView() selects.
     */
    private var action = Action.LOGIN

    /**
     * Built on first access, from either initViewModel() or process(), with the application
     * context and the fragment's coroutineScope; the instance is also stored in vm.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(requireContext().applicationContext, coroutineScope)).get(
            EmailLoginViewModel::class.java).also {
            vm = it
        }
    }

    /**
     * Login and register drafts are kept apart so switching tabs brings back whatever was typed in
     * that mode.
     */
    private var loginEmail = ""
    private var loginPassword = ""

    private var registerEmail = ""
    private var registerPassword = ""

    /**
     * Holds the values most recently submitted; only process() assigns them.
     */
    private var processedEmail = ""
    private var processedPassword = ""

    /**
     * Assigned only in popUpLoggedInEmails() when the stored list is non-empty, and the adapter
     * reads it, so showEmailList() must run after that assignment.
     */
    private lateinit var emailUsers: MutableList<User>


    override fun initView() {
        leftHeaderTv.setAction {
            showLoginUi()
        }

        rightHeaderTv.setAction {
            showRegisterUi()
        }

        usernameInputWidget.setRightImageViewContainerClickListener {
            popUpLoggedInEmails()
        }

        usernameInputWidget.setTextWatcher {
            when (action) {
                Action.LOGIN -> loginEmail = it
                Action.REGISTER -> registerEmail = it
            }
        }

        passwordInputWidget.setTextWatcher {
            when (action) {
                Action.LOGIN -> loginPassword = it
                Action.REGISTER -> registerPassword = it
            }
        }

        button.setAction {
            process()
        }
        forgetPasswordTv.setAction {
            resetPassword()
        }
        backImageButton.setAction {
            goBack()
        }

        // The saved-account prefill below finishes asynchronously, so once the database answers it
        // overwrites the empty login fields set here.
        showLoginUi()
        populatedLastLoginEmailAccount()
    }


    private fun showLoginUi() {
        // action is set before the widgets are refilled so that any text-watcher callback records
        // the text into the draft for the new mode.
        action = Action.LOGIN
        leftHeaderTv.selected()
        rightHeaderTv.unselected()
        button.text = getString("omni_sg_account_login_button_text", requireContext())
        forgetPasswordTv.visibility = View.VISIBLE
        // The saved-accounts dropdown control appears only in login mode; registration hides it.
        usernameInputWidget.hideRightImageViewContainer(false)
        usernameInputWidget.setContent(loginEmail)
        passwordInputWidget.setContent(loginPassword)
        backImageButton.visibility = View.VISIBLE
    }

    private fun showRegisterUi() {
        action = Action.REGISTER
        rightHeaderTv.selected()
        leftHeaderTv.unselected()
        button.text = getString("omni_sg_account_register_button_text", requireContext())
        forgetPasswordTv.visibility = View.INVISIBLE
        usernameInputWidget.hideRightImageViewContainer(true)
        usernameInputWidget.setContent(registerEmail)
        passwordInputWidget.setContent(registerPassword)
        backImageButton.visibility = View.INVISIBLE
    }

    private fun process() {
        when (action) {
            Action.LOGIN -> {
                processedEmail = loginEmail
                processedPassword = loginPassword
                // Only a succeeded check shows the dialog and sends the request; for any other
                // code this method does nothing more.
                if (viewModel.checkLoginData(processedEmail, processedPassword) == ResponseCode.succeeded) {
                    showProcessingDialog()
                    viewModel.login(processedEmail, processedPassword)
                }
            }
            Action.REGISTER -> {
                processedEmail = registerEmail
                processedPassword = registerPassword
                if (viewModel.checkRegisterData(processedEmail, processedPassword) == ResponseCode.succeeded) {
                    showProcessingDialog()
                    viewModel.register(processedEmail, processedPassword)
                }
            }
        }
    }

    override fun initViewModel() {
        // Both observers are tied to this fragment's lifecycle, and each one closes the progress
        // dialog opened in process() before handling the outcome.
        viewModel.getLoginResult().observe(this) {
            dismissProcessingDialog()
            handleLoginResult(it)
        }
        viewModel.getError().observe(this) {
            dismissProcessingDialog()
            handleError(it)
        }
    }

    private fun resetPassword() {
        navigateTo("reset_password_action")
    }

    private fun cancel() {
        AccountApi.instance.callbackAccountCancelled()
        finishAndExit()
    }

    private fun goBack() {
        // On the first screen of the flow, back cancels the whole account flow through AccountApi;
        // on later screens it only pops one screen.
        if (isRootFragment()) {
            cancel()
        } else {
            navigateBack()
        }
    }

    private fun handleLoginResult(user: User) {
        AccountApi.instance.callbackAccountResult(user)
        finishAndExit()
    }

    private fun handleError(error: Pair<Int, String>) {
        showMessage(error)
    }

    /**
     * The active tab is made unclickable so tapping it again does not rerun its show-UI method.
     */
    private fun TextView.selected() {
        isClickable = false
        setTextColor(getColor("omni_sg_text_color_white", requireContext()))
        background = null
    }

    private fun TextView.unselected() {
        isClickable = true
        setTextColor(getColor("omni_sg_text_color_gray", requireContext()))
        background = getDrawable("omni_sg_account_header_unselected_bg", requireContext())
    }

    private lateinit var popupWindow: PopupWindow

    /**
     * Each tap builds a new liveData block that runs the stored-user query while it is observed; a
     * null or empty result shows no popup. Users are sorted newest token first.
     */
    private fun popUpLoggedInEmails() {
        liveData {
            emit(UserDb().getAllEmailUsers())
        }.observe(this) {
            if (!it.isNullOrEmpty()) {
                emailUsers = it.sortedByDescending(User::tokenCreateTimestamp).toMutableList()
                showEmailList()
            }
        }
    }

    private fun populatedLastLoginEmailAccount() {
        liveData {
            emit(UserDb().getAllEmailUsers())
        }.observe(this) {
            if (!it.isNullOrEmpty()) {
                // After the descending sort, index 0 holds the newest token; with timestamps 100,
                // 300 and 200, the user stamped 300 fills the fields.
                it.sortedByDescending(User::tokenCreateTimestamp)[0].run {
                    usernameInputWidget.setContent(this.email)
                    passwordInputWidget.setContent(this.password.toPlainContent())
                }
            }
        }
    }

    private fun showEmailList() {
        val recyclerView = RecyclerView(requireContext()).apply {
            background = getDrawable("omni_sg_account_list_bg", requireContext())
            layoutManager = LinearLayoutManager(requireContext())
            adapter = LoggedInAccountsAdapter()
        }
        // The popup matches the input's width, and its height is 3.2 times the input's height, so
        // an input 50 px tall gives (50 * 3.2).toInt() = 160 px.
        popupWindow = PopupWindow(
            recyclerView,
            usernameInputWidget.width,
            (usernameInputWidget.height * 3.2).toInt()
        ).apply {
            isOutsideTouchable = true
            setBackgroundDrawable(null)
            // Together with isOutsideTouchable, being focusable lets a touch outside the list
            // close the popup.
            isFocusable = true
        }

        popupWindow.showAsDropDown(usernameInputWidget, 0, 0)
    }

    private inner class LoggedInAccountsAdapter :
        RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                requireContext(),
                LayoutInflater.from(parent.context)
                    .inflate(getLayoutId("omni_account_logged_in_account_item", parent.context), parent, false)
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Positions index emailUsers directly, in its newest-first order.
            val user = emailUsers[position]
            holder.textView.text = user.email
            holder.textView.setOnClickListener {
                usernameInputWidget.setContent(user.email)
                passwordInputWidget.setContent(user.password.toPlainContent())
                popupWindow.dismiss()
            }

            holder.deleteView.setOnClickListener {
                // Clear the inputs when the removed account is the one currently entered
                if (loginEmail == user.email) {
                    usernameInputWidget.setContent("")
                    passwordInputWidget.setContent("")
                }
                // The database delete runs in the background, while the in-memory list and the
                // popup update straight away without waiting for it.
                coroutineScope.launch {
                    UserDb().deleteUserByToken(user.tokenId)
                }
                emailUsers.remove(user)
                // Removing the last entry closes the popup instead of leaving an empty list open.
                if (emailUsers.isEmpty()) {
                    popupWindow.dismiss()
                } else {
                    notifyDataSetChanged()
                }
            }
        }

        override fun getItemCount(): Int = emailUsers.size
    }

    /**
     * Finds its child views by resource name through getId and casts them, so the item layout must
     * contain a TextView and a RelativeLayout with those names.
     */
    private class ViewHolder(context: Context, view: View) : RecyclerView.ViewHolder(view) {
        var textView: TextView
        var deleteView: RelativeLayout

        init {
            textView =
                view.findViewById<View>(getId("omni_account_logged_in_account_item_username", context)) as TextView
            deleteView =
                view.findViewById<View>(getId("omni_account_logged_in_account_item_delete", context)) as RelativeLayout
        }
    }
}
