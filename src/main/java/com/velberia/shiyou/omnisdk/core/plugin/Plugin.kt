/*
 * Joins the lifecycle contract of IPlugin with the account, pay, share, social and support-query
 * interfaces into one plugin type.
 */
package com.velberia.shiyou.omnisdk.core.plugin

import com.velberia.shiyou.omnisdk.core.interfaces.IAccount
import com.velberia.shiyou.omnisdk.core.interfaces.IPay
import com.velberia.shiyou.omnisdk.core.interfaces.IShare
import com.velberia.shiyou.omnisdk.core.interfaces.ISocial
import com.velberia.shiyou.omnisdk.core.interfaces.ISupported

abstract class Plugin : IPlugin, IAccount, IPay, IShare, ISocial, ISupported {

}
