package com.velberia.shiyou.omnisdk.core.plugin

import com.velberia.shiyou.omnisdk.core.interfaces.IActivityLifeCycle
import com.velberia.shiyou.omnisdk.core.interfaces.IApplicationLifeCycle

/**
 * @Description 扩展的总接口
 */
interface IPlugin : IApplicationLifeCycle, IActivityLifeCycle
