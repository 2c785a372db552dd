/*
 * Builds the account plugin's view models for ViewModelProvider. Each one gets a new model made
 * from the factory's context, plus the same coroutine scope the factory was given. create tests
 * the requested class against each known view model in a fixed order and casts the chosen instance
 * back to T.
 */
package com.velberia.shiyou.omnisdk.plugin.account.vm

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.velberia.shiyou.omnisdk.plugin.account.model.BindEmailAccountModel
import com.velberia.shiyou.omnisdk.plugin.account.model.BindEntryModel
import com.velberia.shiyou.omnisdk.plugin.account.model.EmailLoginModel
import com.velberia.shiyou.omnisdk.plugin.account.model.LoginEntryModel
import com.velberia.shiyou.omnisdk.plugin.account.model.ResetPasswordModel

import kotlinx.coroutines.CoroutineScope

internal class ViewModelFactory(
    private val context: Context,
    private val coroutineScope: CoroutineScope
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true when modelClass is the listed class or one of its supertypes. A
        // request for BaseViewModel itself therefore matches the first branch and yields a
        // LoginEntryViewModel.
        val viewModel: BaseViewModel = when {
            modelClass.isAssignableFrom(LoginEntryViewModel::class.java) ->
                LoginEntryViewModel(LoginEntryModel(context), coroutineScope)

            modelClass.isAssignableFrom(EmailLoginViewModel::class.java) ->
                EmailLoginViewModel(EmailLoginModel(context), coroutineScope)

            modelClass.isAssignableFrom(ResetPasswordViewModel::class.java) ->
                ResetPasswordViewModel(ResetPasswordModel(context), coroutineScope)

            modelClass.isAssignableFrom(BindEntryViewModel::class.java) ->
                BindEntryViewModel(BindEntryModel(context), coroutineScope)

            modelClass.isAssignableFrom(BindEmailAccountViewModel::class.java) ->
                BindEmailAccountViewModel(BindEmailAccountModel(context), coroutineScope)

            else -> throw IllegalArgumentException("Unknown ViewModel Class")
        }
        // The unchecked cast holds, because the branch was chosen only when its class is
        // assignable to modelClass.
        return viewModel as T
    }
}
