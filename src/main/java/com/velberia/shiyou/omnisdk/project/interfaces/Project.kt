/*
 * Merges the lifecycle, account, payment, ad and data-monitor contracts into one type, so one
 * implementation must supply all of them.
 */
package com.velberia.shiyou.omnisdk.project.interfaces

import com.velberia.shiyou.omnisdk.core.interfaces.IActivityLifeCycle
import com.velberia.shiyou.omnisdk.core.interfaces.IAd
import com.velberia.shiyou.omnisdk.core.interfaces.IApplicationLifeCycle
import com.velberia.shiyou.omnisdk.core.interfaces.IDataMonitor

interface Project : IApplicationLifeCycle, IActivityLifeCycle, IAccount, IPay, IAd, IDataMonitor
