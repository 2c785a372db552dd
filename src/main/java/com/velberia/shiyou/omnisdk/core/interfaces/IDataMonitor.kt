/*
 * Declares the game analytics reports an implementation receives: entering the game, role creation
 * and level up, payment completion, loading and announcement steps, missions, function code use
 * and virtual currency flows. Every report except payment completion, the four loading and
 * announcement steps and addCommonAttribute takes the RoleInfo of the role concerned. No method
 * returns a value, so outcomes stay inside each implementation.
 */
package com.velberia.shiyou.omnisdk.core.interfaces

import com.velberia.shiyou.omnisdk.core.entity.PayInfo
import com.velberia.shiyou.omnisdk.core.entity.RoleInfo

/**
 * The three mission reports share one parameter list, and so do public and private function code
 * use, so only the method called tells them apart. Each virtual currency report carries the
 * amount, currency type and total. Reward and purchase also carry a game trade number, and
 * consumption carries item name, count and type.
 */
interface IDataMonitor {

    // 角色进入游戏
    fun onEnterGame(roleInfo: RoleInfo)

    // 充值完成
    fun onPayFinish(payInfo: PayInfo)

    // 上报事件
    fun onEvent(roleInfo: RoleInfo, eventId: String, eventDesc: String, eventVal: Int, eventBody: String)

    // 游戏加载配置
    fun onGameLoadConfig()

    // 游戏加载资源
    fun onGameLoadResource()

    // 关闭游戏公告
    fun onCloseAnnouncement()

    // 打开游戏公告
    fun onOpenAnnouncement()

    // 角色等级提升
    fun onRoleLevelUp(roleInfo: RoleInfo)

    // 任务开始
    fun onMissionBegin(
        roleInfo: RoleInfo,
        missionId: String,
        missionName: String,
        doMissionTimes: Int,
        roleCurrentPower: Int,
        customParams: String
    )

    // 任务完成
    fun onMissionSuccess(
        roleInfo: RoleInfo,
        missionId: String,
        missionName: String,
        doMissionTimes: Int,
        roleCurrentPower: Int,
        customParams: String
    )

    // 任务失败
    fun onMissionFail(
        roleInfo: RoleInfo,
        missionId: String,
        missionName: String,
        doMissionTimes: Int,
        roleCurrentPower: Int,
        customParams: String
    )

    // 公共功能码使用上报
    fun onPublicFunCodeUse(
        roleInfo: RoleInfo,
        funCode: String,
        funCodeDesc: String,
        funCodeType: String,
        funCodeBatchId: String
    )

    // 专属功能码使用上报
    fun onPrivateFunCodeUse(
        roleInfo: RoleInfo,
        funCode: String,
        funCodeDesc: String,
        funCodeType: String,
        funCodeBatchId: String
    )

    // 新手任务全部完成
    fun onNewUserMission(roleInfo: RoleInfo)

    // 创建角色
    fun onCreateRole(roleInfo: RoleInfo)

    // 虚拟货币奖励
    fun onVirtualCurrencyReward(
        roleInfo: RoleInfo,
        amount: Int,
        virtualCurrencyType: String,
        virtualCurrencyTotal: Int,
        gainChannel: String,
        gainChannelType: String,
        gameTradeNo: String
    )

    // 虚拟货币消耗
    fun onVirtualCurrencyConsume(
        roleInfo: RoleInfo,
        amount: Int,
        virtualCurrencyType: String,
        virtualCurrencyTotal: Int,
        itemName: String,
        itemNum: Int,
        itemType: String
    )

    // 虚拟货币购买
    fun onVirtualCurrencyPurchase(
        roleInfo: RoleInfo,
        amount: Int,
        virtualCurrencyType: String,
        virtualCurrencyTotal: Int,
        gameTradeNo: String
    )

    // 添加公共参数
    fun addCommonAttribute(key: String, value: String)
}
