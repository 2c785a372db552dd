/*
 * Launches a coroutine in the receiver scope that suspends for timeMillis and then runs block;
 * cancelling the returned Job skips both.
 */
package com.velberia.shiyou.omnisdk.basic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @description 协程的一些扩展
 */
fun CoroutineScope.postDelayed(timeMillis: Long,
        block: suspend () -> Unit) = this.launch {

    delay(timeMillis)
    block()
}
