/*
 * Validates account form input and returns a ResponseCode pair for the first rule that fails, or
 * the succeeded pair. The checks run in order, so a blank value reports its empty code before any
 * length or format check.
 */
package com.velberia.shiyou.omnisdk.plugin.account.utils

import com.velberia.shiyou.omnisdk.plugin.account.ResponseCode
import java.util.regex.Pattern

internal object DataUtil {

    fun checkEmail(email: String): Pair<Int, String> {
        val emailRegex = "(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w+)+)"
        val matcher = Pattern.compile(emailRegex).matcher(email)
        return when {
            email.isBlank() -> ResponseCode.emailEmpty
            !matcher.matches() -> ResponseCode.emailFormatError
            else -> ResponseCode.succeeded
        }
    }

    fun checkLoginPassword(password: String): Pair<Int, String> {
        return when {
            password.isBlank() -> ResponseCode.passwordEmpty
            // Login accepts 4 to 30 characters inclusive, counting inner spaces. Registration
            // below is stricter, at 6 to 18.
            password.length < 4 -> ResponseCode.passwordTooShortError
            password.length > 30 -> ResponseCode.passwordTooLongError
            else -> ResponseCode.succeeded
        }
    }

    fun checkRegisterPassword(password: String): Pair<Int, String> {
        return when {
            password.isBlank() -> ResponseCode.passwordEmpty
            password.length < 6 -> ResponseCode.passwordTooShortError
            password.length > 18 -> ResponseCode.passwordTooLongError
            else -> ResponseCode.succeeded
        }
    }

    fun checkVerificationCode(code: String): Pair<Int, String> {
        return when {
            code.isBlank() -> ResponseCode.codeEmpty
            // A non-blank code shorter than 4 gets the same codeEmpty result as a blank one, and
            // there is no upper length limit.
            code.length < 4 -> ResponseCode.codeEmpty
            else -> ResponseCode.succeeded
        }
    }

}
