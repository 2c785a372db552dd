/*
 * Names Facebook actions; the plugin passes INVITE, GET_SOCIAL and GET_FRIEND to doAction.
 */
package com.velberia.shiyou.omnisdk.plugin.facebook

enum class PendingAction {
    LOGIN,
    INVITE,
    GET_SOCIAL,
    GET_FRIEND
}
