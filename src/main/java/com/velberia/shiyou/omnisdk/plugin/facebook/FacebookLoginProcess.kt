/*
 * Runs Facebook sign-in and the Graph calls that follow it for one activity: logging in to get a
 * user profile, reading social info, reading the friend list and sending game requests. execute
 * starts the login path and doAction starts the other three. Both store the current PendingAction
 * and callback in fields, and the shared login callback and the cancel and failure helpers read
 * those fields later to choose where a result goes. When a needed permission is missing, the data
 * methods start a login with a wider permission list, and a successful login calls back into the
 * same method. Results arrive asynchronously from Graph request callbacks or from the game request
 * dialog.
 */
package com.velberia.shiyou.omnisdk.plugin.facebook

import android.app.Activity
import android.os.Bundle

import com.facebook.AccessToken
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphRequestAsyncTask
import com.facebook.gamingservices.GameRequestDialog
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.share.model.GameRequestContent
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.core.callback.inner.ResultCallback
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.FriendInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.json.JSONException

class FacebookLoginProcess(
    private val activity: Activity,
    private val permissions: ArrayList<String> = arrayListOf("public_profile")
) {

    private val tag = "FacebookLoginProcess# "

    /**
     * Permission list for friend requests. user_friends is added only when
     * SDKInfo.isNeedFacebookFriendInfo() is true, and because the list is lazy that flag is read
     * once per instance, on first use.
     */
    private val permissionsForFriendInfo: ArrayList<String> by lazy {
        arrayListOf<String>().apply {
            add("public_profile")
            if (SDKInfo.isNeedFacebookFriendInfo()) {
                add("user_friends")
            }
        }
    }

    /**
     * Permission list for social info. needGenderInfo() is evaluated once, on first access, and
     * decides whether user_gender is requested.
     */
    private val permissionsForSocialInfo: ArrayList<String> by lazy {
        arrayListOf<String>().apply {
            add("public_profile")
            if (needGenderInfo()) {
                add("user_gender")
            }
        }
    }

    /**
     * Set by execute or doAction before any login or request starts. The cancel handler, the
     * failure handler and the login callback all switch on it, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var action: PendingAction

    /**
     * Set only by execute, and used only for LOGIN outcomes.
     */
    private lateinit var loginCallback: FacebookApiCallback<FacebookUserInfo>

    /**
     * Set by doAction, and receives every outcome of GET_SOCIAL, GET_FRIEND and INVITE, including
     * those from the invite dialog.
     */
    private lateinit var resultCallback: ResultCallback

    /**
     * inviteMessage and inviteDialog are assigned only on the INVITE path of doAction, before
     * invite runs.
     */
    private lateinit var inviteMessage: String

    private lateinit var inviteDialog: GameRequestDialog

    /**
     * Returns true only when FacebookApi reports a session and the current token lists every
     * requested permission. A token whose permission set is null counts as lacking them. For
     * example, asking for [public_profile, user_friends] when only public_profile is granted gives
     * false, while an empty list with a session gives true.
     */
    private fun arePermissionsGranted(requestPermissions: ArrayList<String>): Boolean {
        if (!FacebookApi.getInstance().isLoggedIn) {
            return false
        }

        if (requestPermissions.isNotEmpty()) {
            requestPermissions.forEach {
                // A null current token fails the check even though isLoggedIn reported a session.
                val accessToken = AccessToken.getCurrentAccessToken() ?: return@arePermissionsGranted false
                if (true != accessToken.permissions?.contains(it)) {
                    return@arePermissionsGranted false
                }
            }
        }

        return true
    }

    /**
     * LOGIN cancels go to loginCallback. Every other action reports its own cancel code through
     * resultCallback.
     */
    private fun callbackCancelled() {
        val actionDesc = action.name.lowercase()
        LogUtils.e(tag, "$actionDesc cancelled")

        when (action) {
            PendingAction.LOGIN -> {
                loginCallback.onCancel()
            }
            PendingAction.GET_SOCIAL -> {
                resultCallback.onFailure(ResponseCode.cancelToGetSocialInfo)
            }
            PendingAction.GET_FRIEND -> {
                resultCallback.onFailure(ResponseCode.cancelToGetFriendInfo)
            }
            PendingAction.INVITE -> {
                resultCallback.onFailure(ResponseCode.cancelToInvite)
            }
        }
    }

    /**
     * The code argument is mapped only for LOGIN: failedToLogin.first gives failedToLogin,
     * failedToGetUserInfo.first gives failedToGetUserInfo, and anything else, such as
     * unknownError.first, gives unknownError. Other actions log the code and message and always
     * report their fixed failure code.
     */
    private fun callbackFailed(code: Int?, errorMessage: String?) {
        val actionDesc = action.name.lowercase()
        LogUtils.e(
            tag, "failed to process $actionDesc" +
                    " => [code = $code ,message = $errorMessage]"
        )

        when (action) {
            PendingAction.LOGIN -> {
                val result = when (code) {
                    ResponseCode.failedToLogin.first -> {
                        ResponseCode.failedToLogin
                    }
                    ResponseCode.failedToGetUserInfo.first -> {
                        ResponseCode.failedToGetUserInfo
                    }
                    else -> {
                        OmniResponseCode.unknownError
                    }
                }
                loginCallback.onError(result)
            }
            PendingAction.GET_SOCIAL -> {
                resultCallback.onFailure(ResponseCode.failedToGetSocialInfo)
            }
            PendingAction.GET_FRIEND -> {
                resultCallback.onFailure(ResponseCode.failedToGetFriendInfo)
            }
            PendingAction.INVITE -> {
                resultCallback.onFailure(ResponseCode.failedToInvite)
            }
        }
    }

    private fun callbackSucceeded(fbUserInfo: FacebookUserInfo) {
        LogUtils.debugI(tag, "login successfully : $fbUserInfo")

        loginCallback.onSuccess(fbUserInfo)
    }

    /**
     * If permissions are missing, this starts a login and returns. After that login succeeds, the
     * GET_FRIEND branch of the login callback checks again and calls this method back, or reports
     * a cancel if the permissions are still missing.
     */
    private fun getFriendInfo(callback: ResultCallback) {
        if (!arePermissionsGranted(permissionsForFriendInfo)) {
            loginForFriendInfo()
            return
        }

        val friendList = arrayListOf<FriendInfo>()

        GraphRequest.newMyFriendsRequest(
            AccessToken.getCurrentAccessToken()
        ) { list, _ ->

            try {
                if (list != null) {
                    for (i in 0 until list.length()) {
                        val subItem = list.getJSONObject(i)
                        if (subItem != null) {
                            // Entries for which convertToFriend returns null are skipped, not
                            // reported.
                            convertToFriend(subItem)?.let {
                                friendList.add(it)
                            }
                        }
                    }

                    // The success value is the collected list serialized with toJson, which can be
                    // an empty list.
                    callback.onSuccess(friendList.toJson())
                } else {
                    callbackFailed(ResponseCode.failedToGetFriendInfo.first, "list == null")
                }
            } catch (e: JSONException) {
                printDebugStackTrace(e)

                callbackFailed(ResponseCode.failedToGetFriendInfo.first, e.message.toString())
            }
        }.also {
            val parameters = Bundle()
            // Asks for up to 5000 friends; the callback reads only the list passed to it.
            parameters.putString("limit", "5000")
            parameters.putString("fields", facebookInformationConfig)
            it.parameters = parameters
            it.executeAsync()
        }
    }

    /**
     * Follows the same permission check and re-login pattern as getFriendInfo, using
     * permissionsForSocialInfo.
     */
    private fun getSocialInfo(callback: ResultCallback) {
        if (!arePermissionsGranted(permissionsForSocialInfo)) {
            loginForSocialInfo()
            return
        }

        val request = GraphRequest.newMeRequest(
            AccessToken.getCurrentAccessToken()
        ) { user, _ ->

            LogUtils.debugD(tag, "user $user")

            if (user != null) {
                // A null result from convertToSocial is reported as a failure even when the user
                // object was returned.
                val socialInfo = convertToSocial(user)
                if (socialInfo == null) {
                    callbackFailed(ResponseCode.failedToGetSocialInfo.first, "socialInfo == null")
                } else {
                    callback.onSuccess(socialInfo.toJson())
                }
            } else {
                callbackFailed(ResponseCode.failedToGetSocialInfo.first, "user == null")
            }
        }

        val parameters = Bundle().apply {
            this.putString("fields", socialInfo)
        }

        request.parameters = parameters
        request.executeAsync()
    }

    /**
     * A new dialog is created for each invite and registered on the shared callbackManager. Its
     * callbacks report straight to resultCallback rather than through callbackFailed.
     */
    private fun initInvite() {
        inviteDialog = GameRequestDialog(activity)

        inviteDialog.registerCallback(
            FacebookApi.getInstance().callbackManager, object : FacebookCallback<GameRequestDialog.Result> {
            override fun onCancel() {
                resultCallback.onFailure(ResponseCode.cancelToInvite)
            }

            override fun onError(error: FacebookException) {
                resultCallback.onFailure(ResponseCode.failedToInvite)
                printDebugStackTrace(error)
            }

            override fun onSuccess(result: GameRequestDialog.Result) {
                LogUtils.debugI(tag, "invite-onSuccess# result $result")

                // The success value is the recipient count as text; for example, three recipients
                // give "3".
                val sentCount = result.requestRecipients?.size
                resultCallback.onSuccess(sentCount.toString())
            }
        })
    }

    /**
     * Without a session, this calls login() with the constructor permissions and returns. The
     * INVITE branch of the login callback then calls invite again.
     */
    private fun invite(callback: ResultCallback) {
        LogUtils.debugI(tag, "invite# logged ${FacebookApi.getInstance().isLoggedIn}")

        if (!FacebookApi.getInstance().isLoggedIn) {
            login()
            return
        }

        // The me request is used only to confirm that a user object comes back before the dialog
        // is shown.
        val request = GraphRequest.newMeRequest(
            AccessToken.getCurrentAccessToken()
        ) { user, _ ->

            LogUtils.debugI(tag, "invite# inviteMessage $inviteMessage ,user $user")
            if (user != null) {
                // The dialog's own callback reports cancel, error or the recipient count.
                GameRequestContent.Builder().apply {
                    setMessage(inviteMessage)
                    inviteDialog.show(build())
                }
            } else {
                callbackFailed(ResponseCode.failedToInvite.first, "user == null")
            }
        }

        val parameters = Bundle().apply {
            this.putString("fields", socialInfo)
        }

        request.parameters = parameters
        request.executeAsync()
    }

    /**
     * login(), loginForFriendInfo and loginForSocialInfo differ only in the permission list they
     * request.
     */
    private fun login() {
        LogUtils.debugI(tag, "login() called")

        registerLoginCallback()

        LoginManager.getInstance().logInWithReadPermissions(activity, permissions)
    }

    private fun loginForFriendInfo() {
        LogUtils.debugI(tag, "loginForFriendInfo() called")

        registerLoginCallback()

        LoginManager.getInstance().logInWithReadPermissions(activity, permissionsForFriendInfo)
    }

    private fun loginForSocialInfo() {
        LogUtils.debugI(tag, "loginForFriendInfo() called")

        registerLoginCallback()

        LoginManager.getInstance().logInWithReadPermissions(activity, permissionsForSocialInfo)
    }

    /**
     * Registered again before each login. The handlers read action when the result arrives, not
     * when they are registered. onError always passes failedToLogin.first, which callbackFailed
     * maps to a specific code only for LOGIN.
     */
    private fun registerLoginCallback() {
        LoginManager.getInstance().registerCallback(
            FacebookApi.getInstance().callbackManager, object : FacebookCallback<LoginResult> {
            override fun onCancel() {
                callbackCancelled()
            }

            override fun onError(error: FacebookException) {
                callbackFailed(ResponseCode.failedToLogin.first, error.message)
            }

            override fun onSuccess(result: LoginResult) {
                LogUtils.debugD(tag, "login successfully ")

                when (action) {
                    PendingAction.LOGIN -> {
                        val accessToken = result.accessToken
                        if (accessToken != null) {
                            LogUtils.debugI(tag, "access token received")
                            LogUtils.debugI(tag, "granted permissions : ${accessToken.permissions}")

                            // A non-null task means the outcome will come from requestUserInfo's
                            // callback. A null token or task falls through to unknownError.
                            val request = requestUserInfo(accessToken)
                            if (request != null) {
                                return
                            }
                        }

                        callbackFailed(OmniResponseCode.unknownError.first, OmniResponseCode.unknownError.second)
                    }
                    PendingAction.GET_SOCIAL -> {
                        // The permissions are checked again after login, so a user who declined
                        // them is reported as having cancelled.
                        if (arePermissionsGranted(permissionsForSocialInfo)) {
                            getSocialInfo(resultCallback)
                        } else {
                            callbackCancelled()
                        }
                    }
                    PendingAction.GET_FRIEND -> {
                        if (arePermissionsGranted(permissionsForFriendInfo)) {
                            getFriendInfo(resultCallback)
                        } else {
                            callbackCancelled()
                        }
                    }
                    PendingAction.INVITE -> {
                        invite(resultCallback)
                    }
                }
            }
        }
        )
    }

    /**
     * Asks for id, name and token_for_business. Success needs a non-blank id and a non-blank
     * token_for_business, while name may be empty. A missing response error produces text such as
     * "(code = null, desc = null)".
     */
    private fun requestUserInfo(accessToken: AccessToken): GraphRequestAsyncTask? {
        val request = GraphRequest.newMeRequest(accessToken) { user, response ->

            val userId = user?.optString("id", "")
            val name = user?.optString("name", "")
            val tokenForBusiness = user?.optString("token_for_business", "")

            val result = verifyResult(userId, tokenForBusiness)
            if (result == true) {
                // userId is non-null here because verifyResult returns false for null.
                val fbUserInfo = FacebookUserInfo(userId!!).apply {
                    this.name = name ?: ""
                    this.accessToken = accessToken.token
                    this.tokenForBusiness = tokenForBusiness ?: ""
                }

                callbackSucceeded(fbUserInfo)
            } else {
                val code = response?.error?.errorCode
                val desc = response?.error?.errorMessage
                val errorMessage = "(code = $code, desc = $desc)"

                callbackFailed(ResponseCode.failedToGetUserInfo.first, errorMessage)
            }
        }

        val parameters = Bundle()
        parameters.putString("fields", "id,name,token_for_business")

        request.parameters = parameters

        return request.executeAsync()
    }

    /**
     * Returns false at the first item that is null, empty or only whitespace, and returns true
     * when no items are passed.
     */
    private fun verifyResult(vararg dataItems: String?): Boolean {
        dataItems.forEach {
            if (it.isNullOrBlank()) {
                return false
            }
        }

        return true
    }

    /**
     * Stores the action and callback, then dispatches. LOGIN falls into the empty else branch, so
     * login runs only through execute. message is used only for INVITE, and initInvite runs before
     * invite so the dialog exists when it is shown.
     */
    fun doAction(action: PendingAction, callback: ResultCallback, message: String = "") {
        this.action = action
        resultCallback = callback

        val actionDesc = action.name.lowercase()
        LogUtils.debugI(tag, "start to process => $actionDesc")

        when(action) {
            PendingAction.GET_SOCIAL -> {
                getSocialInfo(callback)
            }
            PendingAction.GET_FRIEND -> {
                getFriendInfo(callback)
            }
            PendingAction.INVITE -> {
                this.inviteMessage = message
                initInvite()
                invite(callback)
            }
            else -> {}
        }
    }

    /**
     * Sets the LOGIN state, then runs on the main thread through a new MainScope. An existing
     * token that has not expired is logged out first, and then login() starts; an expired token
     * goes straight to login.
     */
    fun execute(callback: FacebookApiCallback<FacebookUserInfo>) {
        action = PendingAction.LOGIN
        loginCallback = callback

        MainScope().launch {
            val isLoggedIn = AccessToken.getCurrentAccessToken()?.let {
                !it.isExpired
            } ?: false

            LogUtils.debugD(tag, "MainScope-isLoggedIn: $isLoggedIn")

            // Drop an existing session first so the login always starts fresh
            if (isLoggedIn) {
                // join makes logOut finish before login() is called.
                val job = launch(Dispatchers.Main) {
                    LoginManager.getInstance().logOut()
                }
                job.join()
            }

            login()
        }
    }
}
