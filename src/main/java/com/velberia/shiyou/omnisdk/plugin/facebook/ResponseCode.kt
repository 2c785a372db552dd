package com.velberia.shiyou.omnisdk.plugin.facebook

import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode

internal object ResponseCode {
    /**
     * Every code in this file carries this module id, keeping them apart from other plugins'
     * codes.
     */
    private const val moduleId = 3


    /**
     * General status code
     */
    val sharedContentIsInvalid
        get() = socialStateCode(11)

    //分享失败
    val failedToShare
        get() = socialStateCode(10)


    //Facebook SDK分享失败
    val facebookSdkFailedToShare
        get() = socialStateCode(12)

    //登录失败
    val failedToLogin
        get() = accountStateCode(1)

    //取得用户信息失败
    val failedToGetUserInfo
        get() = accountStateCode(2)

    /**
     * Social infomation request status code
     */
    val failedToGetSocialInfo
        get() = socialStateCode(20)

    //用户取消了Social信息取得
    val cancelToGetSocialInfo
        get() = socialStateCode(21)


    /**
     * Friend List request status code
     */
    val failedToGetFriendInfo
        get() = socialStateCode(30)

    /**
     * Each feature uses its own tens range: share 10 to 12, social 20s, friends 30s, invite 40s;
     * ending in 1 means the user cancelled.
     */
    val cancelToGetFriendInfo
        get() = socialStateCode(31)


    /**
     * Invitation status code
     */
    val failedToInvite
        get() = socialStateCode(40)

    val cancelToInvite
        get() = socialStateCode(41)


    /**
     * Return a pair of the status code of this module using response code and module id.
     *
     * @param code response code.
     * @return return a pair of the status code of this module using the 2 input parameters.
     */
    private fun accountStateCode(code: Int) = OmniResponseCode.Code.ACCOUNT_CODE(code, moduleId)

    /**
     * Return a pair of the status code of this module using response code and module id.
     *
     * @param code response code.
     * @return return a pair of the status code of this module using the 2 input parameters.
     */
    private fun socialStateCode(code: Int) = OmniResponseCode.Code.SOCIAL_CODE(code, moduleId)


}
