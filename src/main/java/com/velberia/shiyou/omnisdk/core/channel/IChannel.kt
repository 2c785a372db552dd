package com.velberia.shiyou.omnisdk.core.channel

import com.velberia.shiyou.omnisdk.core.interfaces.IAccount
import com.velberia.shiyou.omnisdk.core.interfaces.IAction
import com.velberia.shiyou.omnisdk.core.interfaces.IActivityLifeCycle
import com.velberia.shiyou.omnisdk.core.interfaces.IAd
import com.velberia.shiyou.omnisdk.core.interfaces.IApplicationLifeCycle
import com.velberia.shiyou.omnisdk.core.interfaces.IDataMonitor
import com.velberia.shiyou.omnisdk.core.interfaces.IPay
import com.velberia.shiyou.omnisdk.core.interfaces.IPermission
import com.velberia.shiyou.omnisdk.core.interfaces.IShare
import com.velberia.shiyou.omnisdk.core.interfaces.ISupported

/**
 * 渠道总接口
 */
interface IChannel : IApplicationLifeCycle,
    IActivityLifeCycle,
    IAccount,
    IPay,
    IShare,
    IPermission,
    IAction,
    IAd,
    IDataMonitor,
    ISupported{
    /**
     * 获取渠道下单所需要的信息
     */
    fun getChannelPayExtInfo(): String?
}
