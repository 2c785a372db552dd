/*
 * Reports payment outcomes; a failure may have no order, and the second pair in each result may be
 * null.
 */
package com.velberia.shiyou.omnisdk.api.callback

import com.velberia.shiyou.omnisdk.api.entity.Order

interface PayCallback {
    fun onSuccess(order: Order, result: Pair<Pair<Int,String?>, Pair<Int, String?>?>)
    fun onFailure(order: Order?, error: Pair<Pair<Int,String?>, Pair<Int, String?>?>)
    fun onCancel()
}
