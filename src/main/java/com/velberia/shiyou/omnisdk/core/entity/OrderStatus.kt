/*
 * Order lifecycle stages, from creation through payment and delivery to pause, cancellation or
 * closing.
 */
package com.velberia.shiyou.omnisdk.core.entity

/**
 * OrderStatus 用于记录每个订单所处的状态。
 */
enum class OrderStatus {
    /**
     * 订单创建
     */
    OPEN,

    /**
     * 订单进入支付流程
     */
    PAYING,

    /**
     * 支付完成，回调接口通知商品购买情况
     */
    PURCHASED,
    /**
     * These stages have no doc comments; their place in declaration order fixes their ordinals.
     */
    CONFIRMING,
    CONFIRMED,
    DELIVERING,
    DELIVERED,
    COMPLETE,
    /**
     * 订单未完成暂时终止
     */
    PENDING,
    /**
     *  订单取消
     */
    CANCELLED,

    /**
     *  订单关闭
     */
    CLOSED
}
