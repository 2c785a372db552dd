/*
 * Names three payment stages: purchase, consume and notify.
 */
package com.velberia.shiyou.omnisdk.core.entity

enum class PayStatus() {
    PURCHASE,
    CONSUME,
    NOTIFY,
}
