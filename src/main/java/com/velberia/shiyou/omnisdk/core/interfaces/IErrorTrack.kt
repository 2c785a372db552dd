package com.velberia.shiyou.omnisdk.core.interfaces

import com.velberia.shiyou.omnisdk.core.entity.EventBreadcrumb
import com.velberia.shiyou.omnisdk.core.entity.EventData
import com.velberia.shiyou.omnisdk.core.entity.EventLevel

/**
 * Error tracking; the optional parameters default to null, so Kotlin callers may omit them.
 */
interface IErrorTrack {


    // 设置用户信息
    fun setUser(id: String, username: String? = null, extMap: Map<String, String>? = null)

    // 设置面包屑
    fun setBreadcrumb(breadcrumbs: List<EventBreadcrumb>)

    // 设置tag数据
    fun setTagData(tagMap: Map<String, Any>)

    // 设置上下文数据
    fun setContextData(contextMap: Map<String, Any>)


    /**
     * 捕获异常信息
     * @param throwable 异常信息
     * @param eventData 异常数据
     */
    fun trackException(throwable: Throwable, eventData: EventData? = null)

    /**
     * 记录消息
     * @param message 消息内容
     * @param eventLevel 事件级别
     * @param eventData 事件数据
     */
    fun trackMessage(message: String, eventLevel: EventLevel, eventData: EventData? = null)

    /**
     * 记录事件
     * @param eventName 事件名称
     * @param eventLevel 事件级别
     * @param eventData 事件数据
     */
    fun trackEvent(eventName: String, eventLevel: EventLevel, eventData: EventData? = null)
}
