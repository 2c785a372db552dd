/*
 * Wraps RIdUtils so that a resource name can be resolved as an extension on String. It also offers
 * top-level functions that take the name and the context as parameters. Their @JvmName suffix "Of"
 * keeps their JVM names apart from the extensions' static methods in the same file class.
 * Int.getErrorString builds a string-resource name from a prefix and a numeric code, and returns
 * an empty string if that lookup fails. Apart from that one function, failures are not caught
 * here, so they reach the caller unchanged.
 */
package com.velberia.shiyou.omnisdk.basic

import android.content.Context
import android.graphics.drawable.Drawable

fun String.getAnimId(context: Context): Int {
    return RIdUtils.getAnimId(context, this)
}

fun String.getColor(context: Context): Int {
    return RIdUtils.getColor(context, this)
}

fun String.getColorId(context: Context): Int {
    return RIdUtils.getColorId(context, this)
}

fun String.getDimen(context: Context): Float {
    return RIdUtils.getDimen(context, this)
}

fun String.getDimenId(context: Context): Int {
    return RIdUtils.getDimenId(context, this)
}

fun String.getDrawable(context: Context): Drawable? {
    return RIdUtils.getDrawable(context, this)
}

fun String.getDrawableId(context: Context): Int {
    return RIdUtils.getDrawableId(context, this)
}

/**
 * For prefix "login_error" and code 404, this looks up the string resource named login_error_404.
 * The lookup uses the application context held by ApplicationCache, not a caller-supplied context.
 */
fun Int.getErrorString(errorNamePrefix: String): String {
    return try {
        "${errorNamePrefix}_${this}".getString(ApplicationCache.getInstance().applicationContext)
    } catch (e: Exception) {
        e.printDebugStackTrace()
        ""
    } catch (e: Error) {
        e.printDebugStackTrace()
        ""
    }
}

/**
 * Delegates to the Int extension, so a missing resource yields an empty string here as well.
 */
@JvmName("getErrorStringOf")
fun getErrorString(code: Int, errorNamePrefix: String): String {
    return code.getErrorString(errorNamePrefix)
}

/**
 * Unlike getErrorString, this function and the other Of functions below catch nothing. An unknown
 * name surfaces whatever the underlying Resources call throws.
 */
@JvmName("getStringOf")
fun getString(name: String, context: Context): String {
    return name.getString(context)
}

@JvmName("getLayoutIdOf")
fun getLayoutId(name: String, context: Context): Int = name.getLayoutId(context)

@JvmName("getIdOf")
fun getId(name: String, context: Context): Int = name.getId(context)

@JvmName("getDrawableIdOf")
fun getDrawableId(name: String, context: Context): Int = name.getDrawableId(context)

@JvmName("getStringIdOf")
fun getStringId(name: String, context: Context): Int = name.getStringId(context)

@JvmName("getColorOf")
fun getColor(name: String, context: Context): Int = name.getColor(context)

@JvmName("getColorIdOf")
fun getColorId(name: String, context: Context): Int = name.getColorId(context)

@JvmName("getDimenOf")
fun getDimen(name: String, context: Context): Float = name.getDimen(context)

@JvmName("getDimenIdOf")
fun getDimenId(name: String, context: Context): Int = name.getDimenId(context)

@JvmName("getDrawableOf")
fun getDrawable(name: String, context: Context): Drawable? = name.getDrawable(context)

@JvmName("getIntOf")
fun getInt(name: String, context: Context): Int = name.getInt(context)

@JvmName("getStyleIdOf")
fun getStyleId(name: String, context: Context): Int = name.getStyleId(context)

fun String.getId(context: Context): Int {
    return RIdUtils.getId(context, this)
}

fun String.getInt(context: Context): Int {
    return RIdUtils.getInt(context, this)
}

fun String.getLayoutId(context: Context): Int {
    return RIdUtils.getLayoutId(context, this)
}

fun String.getString(context: Context): String {
    return RIdUtils.getString(context, this)
}

fun String.getStringId(context: Context): Int {
    return RIdUtils.getStringId(context, this)
}

fun String.getStyleId(context: Context): Int {
    return RIdUtils.getStyleId(context, this)
}
