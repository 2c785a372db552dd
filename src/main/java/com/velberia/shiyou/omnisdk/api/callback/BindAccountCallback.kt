/*
 * Adds no members, so binding results arrive through the inherited login callback methods.
 */
package com.velberia.shiyou.omnisdk.api.callback

 interface BindAccountCallback: LoginCallback{
}
