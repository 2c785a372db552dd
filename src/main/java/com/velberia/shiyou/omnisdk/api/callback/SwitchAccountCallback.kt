/*
 * Adds no members, so switch results come through the inherited login callback methods.
 */
package com.velberia.shiyou.omnisdk.api.callback

interface SwitchAccountCallback: LoginCallback{

}
