package com.velberia.shiyou.omnisdk.plugin.account

import android.view.View
import com.velberia.shiyou.omnisdk.plugin.account.utils.ConfigUtil

/**
 * 将 bindAccount() 方法的返回值转换为渠道绑定用户信息，空值不写入
 */
fun Map<String, Any>.toChannelBindUser(): Map<String, Any> {
    val uid = this["uid"]?.toString()
    val name = this["name"]?.toString()
    val code = this["auth_code"]?.toString()
    val token = this["auth_token"]?.toString()
    val ext = this["ext_data"]?.toString()
    val email = this["email"]?.toString()
    val phoneNum = this["phone"]?.toString()
    // Only non-blank values are copied, so a key is absent rather than empty; an empty input map
    // yields an empty map.
    val extras = mutableMapOf<String, Any>()
    if (!uid.isNullOrBlank()) { extras["identifier"] = uid }
    if (!name.isNullOrBlank()) { extras["name"] = name }
    if (!code.isNullOrBlank()) { extras["channel_code"] = code }
    if (!token.isNullOrBlank()) { extras["channel_token"] = token }
    if (!ext.isNullOrBlank()) { extras["ext_data"] = ext }
    if (!email.isNullOrBlank()) { extras["email"] = email }
    if (!phoneNum.isNullOrBlank()) { extras["phone_num"] = phoneNum }
    return extras
}

/**
 * Shared by every view using setAction, so a click on one view also blocks clicks on any other for
 * 300 ms.
 */
private var lastClickActionTimestamp = 0L

/**
 * 屏蔽短时间多次点击
 *
 * @param action 执行事件
 */
fun View.setAction(action: () -> Unit) {
    setOnClickListener {
        // Clicks within 300 ms of the last accepted one are dropped, e.g. accepted at 1000 ms, a
        // click at 1250 ms is ignored, one at 1301 ms runs.
        if (System.currentTimeMillis() - lastClickActionTimestamp > 300) {
            lastClickActionTimestamp = System.currentTimeMillis()
            action()
        }
    }
}

/** The same, in the form that names the view first */
@JvmName("setActionOf")
fun setAction(view: View, action: () -> Unit) = view.setAction(action)

/**
 * 在调用链中嵌入一个不触发链式调用断开的 `yes` 事件
 *
 * @param yesAction when () 或 if-else 为 true 时触发
 */
inline infix fun Boolean?.yes(yesAction: () -> Unit): Boolean? {
    // Null counts as not true, so null never triggers yes but always triggers no.
    if (this == true) { yesAction() }
    return this
}

/**
 * 在调用链中嵌入一个不触发链式调用断开的 `no` 事件
 *
 * @param noAction when () 或 if-else 不为 true 时触发
 */
inline infix fun Boolean?.no(noAction: () -> Unit): Boolean? {
    if (this != true) { noAction() }
    return this
}

/**
 * 在调用链中嵌入一个不触发链式调用断开的 `invoke` 事件
 *
 * xxx.invoke { exe() } <=> xxx.yes { exe() }
 *
 * @param exe 执行事件
 *
 * @see yes
 */
inline operator fun Boolean?.invoke(exe: () -> Unit): Boolean? = yes(exe)

/**
 * 登录相关可以点击的 View 的点击处理函数
 *
 */
val View.action: () -> Unit get() = {}

/**
 * 判断 Int 变量是否是渠道内定义的账号类型
 *
 */
fun Int.isChannelAccountType(): Boolean = this == ConfigUtil.currentChannelAccountType
