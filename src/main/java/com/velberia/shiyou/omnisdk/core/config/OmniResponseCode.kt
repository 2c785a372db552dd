/*
 * Builds numbered response codes, each paired with its message, in general, account, pay, social
 * and ad ranges. Each property calls a Code entry, which adds that entry's base to the given code
 * and gets the message text from getErrorString using the entry's prefix. The getters build a new
 * pair on every read and do not cache it.
 */
package com.velberia.shiyou.omnisdk.core.config

import com.velberia.shiyou.omnisdk.basic.getErrorString

internal object OmniResponseCode {
    /**
     * The bases are 100000 apart, so each group gets its own range of numbers.
     */
    enum class Code(private val base: Int, private val prefix: String) {
        CODE(0,"omni_state_code"),
        ACCOUNT_CODE(100000, "omni_state_account_code"),
        PAY_CODE(200000, "omni_state_pay_code"),
        SOCIAL_CODE(300000, "omni_state_social_code"),
        AD_CODE(400000, "omni_state_ad_code");

        /**
         * The result is base + code + 100 * subCode. For example, PAY_CODE(50) gives 200050 and
         * PAY_CODE(50, 2) gives 200250. subCode defaults to 0, and no property here passes one.
         */
        operator fun invoke(code: Int, subCode: Int = 0): Pair<Int, String> {
            val newCode = base + code + 100 * subCode
            return Pair(newCode, getErrorString(newCode, prefix))
        }
    }

    /**
     * General codes use base 0, so the number equals the argument: success is 0 and unknownError
     * is 500.
     */
    public val success: Pair<Int, String>
        get() = Code.CODE(0)

    //通用返回
    public val networkError: Pair<Int, String>
        get() = Code.CODE(400)

    public val unknownError: Pair<Int, String>
        get() = Code.CODE(500)

    public val methodNoSupport: Pair<Int, String>
        get() = Code.CODE(501)

    //account
    public val loginFailed: Pair<Int, String>
        get() = Code.ACCOUNT_CODE(10)

    /**
     * ACCOUNT_CODE(11) gives 100011.
     */
    public val loginNoPlugin: Pair<Int, String>
        get() = Code.ACCOUNT_CODE(11)

    public val logoutFailed: Pair<Int, String>
        get() = Code.ACCOUNT_CODE(20)

    //pay

    /**
     * 支付成功
     */
    public val paySuccess: Pair<Int, String>
        get() = Code.PAY_CODE(0)

    /**
     * 消耗一次性商品成功
     */
    public val payConsumeSuccess: Pair<Int, String>
        get() = Code.PAY_CODE(1)

    /**
     * 支付成功通知服务器失败
     */
    public val payNotifyServiceFailed: Pair<Int, String>
        get() = Code.PAY_CODE(2)

    /**
     * 支付结果处理中
     */
    public val payProcessing: Pair<Int, String>
        get() = Code.PAY_CODE(3)

    /**
     * 用户取消
     */
    public val payCancel: Pair<Int, String>
        get() = Code.PAY_CODE(10)

    /**
     * 支付失败
     */
    public val payFailed: Pair<Int, String>
        get() = Code.PAY_CODE(50)

    /**
     * Gives 200040. The pay properties are not declared in numeric order; for example, payError
     * (55) comes after payCreateOrderFailedWithLoginFailed (56).
     */
    public val payNoPlugin: Pair<Int, String>
        get() = Code.PAY_CODE(40)

    public val payInitFailed: Pair<Int, String>
        get() = Code.PAY_CODE(51)

    public val payNoSupport: Pair<Int, String>
        get() = Code.PAY_CODE(52)

    public val payCreateOrderFailed: Pair<Int, String>
        get() = Code.PAY_CODE(53)

    public val payOwned: Pair<Int, String>
        get() = Code.PAY_CODE(54)

    public val payCreateOrderFailedWithLoginFailed: Pair<Int, String>
        get() = Code.PAY_CODE(56)

    /**
     * 支付时出错
     */
    public val payError: Pair<Int, String>
        get() = Code.PAY_CODE(55)

    /**
     * Codes 80 to 84 give 200080 to 200084 and cover product and purchase-state failures.
     */
    public val payFailedProductNoSupport: Pair<Int, String>
        get() = Code.PAY_CODE(80)

    public val payFailedNoProduct: Pair<Int, String>
        get() = Code.PAY_CODE(81)

    public val payFailedPending: Pair<Int, String>
        get() = Code.PAY_CODE(82)

    public val payFailedPurchaseUnknownState: Pair<Int, String>
        get() = Code.PAY_CODE(83)

    public val payFailedRepeatSubscription: Pair<Int, String>
        get() = Code.PAY_CODE(84)

    /**
     * 验签失败
     */
    public val paySignVerificationError: Pair<Int, String>
        get() = Code.PAY_CODE(60)

    //社媒

    public val shareFailed: Pair<Int, String>
        get() = Code.SOCIAL_CODE(10)

    /**
     * SOCIAL_CODE(11) gives 300011.
     */
    public val shareTypeError: Pair<Int, String>
        get() = Code.SOCIAL_CODE(11)

    public val shareFailedWithSdCard: Pair<Int, String>
        get() = Code.SOCIAL_CODE(15)

    //ad

    public val adFailedToLoadError: Pair<Int, String>
        get() = Code.AD_CODE(10)

    /**
     * AD_CODE(20) gives 400020.
     */
    public val adShownError: Pair<Int, String>
        get() = Code.AD_CODE(20)


}
