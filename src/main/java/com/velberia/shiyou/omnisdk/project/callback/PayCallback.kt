package com.velberia.shiyou.omnisdk.project.callback

import com.velberia.shiyou.omnisdk.core.entity.Order

/**
 * 支付回调接口
 */
interface PayCallback {

    /**
     * 支付成功
     * [order] 订单信息
     * [result] 支付结果
     */
    fun onSuccess(order: Order, result: Pair<Pair<Int, String?>, Pair<Int, String?>?>)

    /**
     * 支付失败
     * [order] 订单信息
     * [result] 失败结果
     */
    fun onFailure(order: Order?, result: Pair<Pair<Int, String?>, Pair<Int, String?>?>)

    /**
     * 支付取消
     */
    fun onCancel()
}
