package com.velberia.shiyou.omnisdk.plugin.account

import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode

/**
 *@brief 账号模块 response code
 *
 * @property cancelled 用户手动取消登录
 * @property succeeded 登录成功
 * @property networkError 网络异常
 */
object ResponseCode {

    /**
     * Module id combined with each sub-code by OmniResponseCode.Code.ACCOUNT_CODE, so the same
     * sub-code gives distinct codes per module.
     */
    private const val moduleId: Int = 1

    /**
     * Getters build a fresh pair on every access rather than caching one.
     */
    private fun accountStateCode(subModuleValue: Int): Pair<Int, String> {
        return OmniResponseCode.Code.ACCOUNT_CODE(subModuleValue, moduleId)
    }

    /**
     * sdk 模块 ID -> 用户自己主动取消
     */
    val cancelled: Pair<Int, String> get() = accountStateCode(1)

    /**
     * sdk 模块 ID -> "操作成功"
     */
    val succeeded: Pair<Int, String> get() = OmniResponseCode.success

    /**
     * sdk 模块 ID -> 网络异常
     */
    val networkError: Pair<Int, String> get() = OmniResponseCode.networkError

    /**
     * sdk 模块 ID -> 传入参数为空
     */
    val emailEmpty: Pair<Int, String> get() = accountStateCode(21)

    /**
     * sdk 模块 ID -> 传入参数格式有误
     */
    val emailFormatError: Pair<Int, String> get() = accountStateCode(22)

    /**
     * sdk 模块 ID -> 密码为空
     */
    val passwordEmpty: Pair<Int, String> get() = accountStateCode(23)

    /**
     * sdk 模块 ID -> 密码格式有误
     */
    val passwordFormatError: Pair<Int, String> get() = accountStateCode(24)

    /**
     * sdk 模块 ID -> 密码长度太短
     */
    val passwordTooShortError: Pair<Int, String> get() = accountStateCode(25)

    /**
     * sdk 模块 ID -> 密码长度太长
     */
    val passwordTooLongError: Pair<Int, String> get() = accountStateCode(26)

    /**
     * sdk 模块 ID -> 第二次输入的密码不一致
     */
    val passwordNotTheSameError: Pair<Int, String> get() = accountStateCode(27)

    /**
     * sdk 模块 ID -> 发送邮件验证码为空
     */
    val codeEmpty: Pair<Int, String> get() = accountStateCode(28)

}
