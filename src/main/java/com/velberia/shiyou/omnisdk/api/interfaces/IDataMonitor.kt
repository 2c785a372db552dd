package com.velberia.shiyou.omnisdk.api.interfaces

import com.velberia.shiyou.omnisdk.api.entity.PayInfo
import com.velberia.shiyou.omnisdk.api.entity.RoleInfo

/**
 *  数据统计接口
 */
interface IDataMonitor {

    /**
     * 资源文件加载。
     */
    fun onGameLoadResource()

    /**
     * 配置文件加载
     */
    fun onGameLoadConfig()

    /**
     * 进入游戏
     * @param roleInfo 角色信息
     */
    fun onEnterGame(roleInfo: RoleInfo)

    /**
     * 创建角色
     */
    fun onCreateRole(roleInfo: RoleInfo)

    /**
     * 角色升级
     */
    fun onRoleLevelUp(roleInfo: RoleInfo)

    /**
     * 玩法内新手引导
     */
    fun onNewUserMission(roleInfo: RoleInfo)

    /**
     * 公共游戏码使用
     * funcode            游戏码
     * funcodedesc        游戏码描述
     */
    fun onPublicFunCodeUse(roleInfo: RoleInfo, funCode: String, funCodeDesc: String, funCodeType: String, funCodeBatchId: String)

    /**
     * 私有游戏码使用
     */
    fun onPrivateFunCodeUse(roleInfo: RoleInfo, funCode: String, funCodeDesc: String, funCodeType: String, funCodeBatchId: String)

    /**
     * 关卡开始
     * missionid          关卡/副本id
     * missionname        关卡/副本名称
     * domissiontimes     关卡/副本重复开启次数
     * roleCurrentPower   主角当前战斗力
     * customParams       自定义参数
     */
    fun onMissionBegin(roleInfo: RoleInfo, missionId: String, missionName: String, doMissionTimes: Int, roleCurrentPower: Int,customParams:String = "")

    /**
     * 关卡完成
     * missionid          关卡/副本id
     * missionname        关卡/副本名称
     * domissiontimes     关卡/副本重复开启次数
     * roleCurrentPower   主角当前战斗力
     * customParams       自定义参数
     */
    fun onMissionSuccess(roleInfo: RoleInfo, missionId: String, missionName: String, doMissionTimes: Int, roleCurrentPower: Int,customParams:String = "")

    /**
     * 关卡失败
     * missionid          关卡/副本id
     * missionname        关卡/副本名称
     * domissiontimes     关卡/副本重复开启次数
     * roleCurrentPower   主角当前战斗力
     * customParams       自定义参数
     */
    fun onMissionFail(roleInfo: RoleInfo, missionId: String, missionName: String, doMissionTimes: Int, roleCurrentPower: Int,customParams:String = "")

    /**
     * 充值
     */
    fun onPayFinish(payInfo: PayInfo)

    /**
     * 虚拟货币购买
     * amount
     * virtualCurrencyType
     * virtualCurrencyTotal
     * gameTradeNo
     * */
    fun onVirtualCurrencyPurchase(roleInfo: RoleInfo, amount: Int, virtualCurrencyType: String, virtualCurrencyTotal: Int, gameTradeNo: String)

    /**
     * 虚拟货币奖励
     * amount
     * virtualCurrencyType
     * virtualCurrencyTotal
     * gainChannel
     * gainChannelType
     * gameTradeNo
     * */
    fun onVirtualCurrencyReward(roleInfo: RoleInfo, amount: Int, virtualCurrencyType: String, virtualCurrencyTotal: Int, gainChannel: String, gainChannelType: String, gameTradeNo: String)

    /**
     * 虚拟货币消耗
     * amount
     * virtualCurrencyType
     * virtualCurrencyTotal
     * itemName
     * itemNum
     * itemType
     * */
    fun onVirtualCurrencyConsume(roleInfo: RoleInfo, amount: Int, virtualCurrencyType: String, virtualCurrencyTotal: Int, itemName: String, itemNum: Int, itemType: String)

    /**
     * 打开公告界面
     */
    fun onOpenAnnouncement()

    /**
     * 关闭公告界面
     */
    fun onCloseAnnouncement()

    /**
     * 添加统计通用属性
     */
    fun addCommonAttribute(key: String, value: String)

    /**
     * 自定义事件埋点
     */
    fun onEvent(roleInfo: RoleInfo, eventId: String, eventDesc: String, eventVal: Int, eventBody: String)

}
