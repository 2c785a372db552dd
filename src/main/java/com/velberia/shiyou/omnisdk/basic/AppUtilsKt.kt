/*
 * Exposes four AppUtils lookups as Context extension functions that pass the receiver as the
 * context and return AppUtils's result unchanged; JvmName fixes the Java-facing class name to
 * AppUtilsKt.
 */
@file:JvmName("AppUtilsKt")

package com.velberia.shiyou.omnisdk.basic

import android.content.Context

/**
 * @description Kotlin的一些工具方法的扩展
 */
/**
 * 检测App是否安装
 * packageName：待检测App的包名
 */
fun Context.checkAppInstalled(packageName: String): Boolean {
    return AppUtils.checkAppInstalled(this, packageName)
}

/**
 * 获取当前app工程名称
 */
fun Context.getAppName(): String {
    return AppUtils.getAppName(this)
}

/**
 * 获得App的版本号
 */
fun Context.getAppVersionCode(packageName: String): String {
    return AppUtils.getAppVersionCode(this, packageName)
}

/**
 * 获得App的版本名称
 */
fun Context.getAppVersionName(packageName: String): String {
    return AppUtils.getAppVersionName(this, packageName)
}
