/*
 * Resolves the look of one account button from Android resources whose names come from filling
 * accountModuleName, and for text also action, into fixed templates. All six public values are
 * computed once during construction by four private lookups, each checking the resource id before
 * reading. Colors and sizes fall back to a "default" resource, while the icon becomes null and the
 * text empty.
 */
package com.velberia.shiyou.omnisdk.plugin.account

import android.content.Context
import android.graphics.drawable.Drawable
import com.velberia.shiyou.omnisdk.basic.getColor
import com.velberia.shiyou.omnisdk.basic.getColorId
import com.velberia.shiyou.omnisdk.basic.getDimen
import com.velberia.shiyou.omnisdk.basic.getDimenId
import com.velberia.shiyou.omnisdk.basic.getDrawable
import com.velberia.shiyou.omnisdk.basic.getDrawableId
import com.velberia.shiyou.omnisdk.basic.getString
import com.velberia.shiyou.omnisdk.basic.getStringId

/**
 * 通过输入的 accountModuleName 动态获取不同的图标，文字内容，以及背景颜色
 *
 * 图标格式：omni_sg_account_icon
 * 背景图标：omni_sg_account_icon_container_bg_color
 * 按钮文字内容：omni_login_with_sg_account_text
 * 按钮背景颜色：omni_sg_account_bg_color
 * 按钮文字颜色：omni_sg_account_text_color
 * 按钮文字大小：omni_sg_account_text_size
 *
 */
class OmniAccountOption(
    val context: Context,
    val type: Int,
    val action: String,
    val accountModuleName: String
    ) {

    /**
     * 定义一个默认的 Key
     */
    private val defaultValue = "default"

    /**
     * 资源 ID 范围
     */
    private val resourceIdRange = 1..Int.MAX_VALUE

    /**
     * 获取颜色资源并且处理异常情况
     *
     * @param template 颜色名称模板
     */
    private fun getColorValue(template: String): Int {
        // A module id in 1..Int.MAX_VALUE counts as present; any other id, such as 0, makes the
        // value come from the same template filled with "default", e.g.
        // omni_default_account_bg_color.
        return if (getColorId(template.format(accountModuleName), context) in resourceIdRange) {
            getColor(template.format(accountModuleName), context)
        } else {
            getColor(template.format(defaultValue), context)
        }
    }

    /**
     * 获取尺寸资源并且处理异常情况
     *
     * @param template 尺寸名称模板
     */
    private fun getDimenValue(template: String): Float {
        return if (getDimenId(template.format(accountModuleName), context) in resourceIdRange) {
            getDimen(template.format(accountModuleName), context)
        } else {
            getDimen(template.format(defaultValue), context)
        }
    }

    /**
     * 获取图片资源并且处理异常情况
     *
     * @param template 图片名称模板
     */
    private fun getDrawableValue(template: String): Drawable? {
        // Unlike colors and dimensions, a missing icon has no default fallback and yields null.
        return if (getDrawableId(template.format(accountModuleName), context) in resourceIdRange) {
            getDrawable(template.format(accountModuleName), context)
        } else {
            null
        }
    }

    /**
     * 获取字符串资源并且处理异常情况
     *
     * @param template 字符串名称
     */
    private fun getTextValue(template: String): String {
        // The template takes two arguments, action first: action "login" and module "google" give
        // omni_login_with_google_account_text; if that id is not found the text is empty.
        return if (getStringId(template.format(action, accountModuleName), context) in resourceIdRange) {
            getString(template.format(action, accountModuleName), context)
        } else {
            ""
        }
    }

    /**
     * These initializers run in declaration order, so defaultValue and resourceIdRange must stay
     * declared above them or the lookups would see them unset.
     */
    val iconImage: Drawable? = getDrawableValue("omni_%s_account_icon")

    val iconContainerBgColor: Int = getColorValue("omni_%s_account_icon_container_bg_color")

    val buttonText: String = getTextValue("omni_%s_with_%s_account_text")

    val buttonTextSize: Float = getDimenValue("omni_%s_account_text_size")

    val buttonTextColor: Int = getColorValue("omni_%s_account_text_color")

    val buttonBgColor: Int = getColorValue("omni_%s_account_bg_color")
}
