/*
 * Kotlin extension and top-level wrappers that forward to ImageUtils, plus simple conversions
 * between Uri, File and String. The extensions carry JvmSynthetic, so Java callers see only
 * screenshotOf for screenshots.
 */
@file:JvmName("ImageUtilsKt")

package com.velberia.shiyou.omnisdk.basic

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import kotlinx.coroutines.flow.first

/**
 *全局扩展方法
 */

/**
 * 将当前页面进行截图，没有成功或者已经关闭，就会返回一个null的Bitmap实例。
 * 此方法为扩展方法，注意：**请务必在viewModel内调用此方法**。
 * @see screenshot
 */
@Throws(IllegalStateException::class)
@JvmSynthetic
suspend fun Activity.screenshot(): Bitmap? {
    // first() takes the single emitted value and then cancels the collection, which triggers the
    // awaitClose block in ImageUtils.screenshot. The bitmap config is left at ARGB_8888.
    return ImageUtils.screenshot(this@screenshot).first()
}

/**
 * The extension above also compiles to a static method taking an Activity and a Continuation, so
 * this function needs a different JVM name.
 */
@JvmName("screenshotOf")
suspend fun screenshot(activity: Activity): Bitmap? = activity.screenshot()

/**
 * 将File对象的值转换为[Bitmap]图片资源。
 *
 * @return [Bitmap]对象。
 */
@JvmSynthetic
fun File.toBitmap(): Bitmap? {
    return ImageUtils.toBitmap(this@toBitmap)
}

/**
 * 将路径下的图片文件转化为Bitmap对象。
 */
@JvmSynthetic
fun String.toBitmapByLocal(): Bitmap? {
    return ImageUtils.toBitmapByLocal(this@toBitmapByLocal)
}


/**
 * 将一个[Uri]转换为[File]。
 * 此扩展方法，请注意：在IO流进行文件的复制等操作时，请不要在UI主线程，可以使用协程。
 *
 * @return [File]对象。
 */
@JvmSynthetic
fun Uri.toFile(): File {
    // Only file: Uris are accepted. A content: Uri fails require with an IllegalArgumentException.
    require(scheme == ContentResolver.SCHEME_FILE) { "Uri lacks 'file' scheme: $this" }
    return File(path ?: throw IllegalArgumentException("Uri path is null: $this"))
}

/**
 * 将一个[File]转换为[Uri]。
 *
 * @return [Uri]对象。
 */
@JvmSynthetic
fun File.toUri(): Uri {
    // Uri.fromFile produces a file: Uri, which Uri.toFile accepts back.
    return Uri.fromFile(this)
}

/**
 * 将位图保存到公共图库并返回其[Uri]。
 * 此方法为扩展方法，注意：**请务必在VM内调用此方法**。
 *
 * @param context  上下文环境
 * @param title    文件名称。默认为时间戳。
 * @return [Uri]对象。
 */
@JvmSynthetic
fun Bitmap.toUri(
    context: Context, title: String = System.currentTimeMillis().toString()
): Uri? {
    return ImageUtils.toUri(context, this@toUri, title)
}

/**
 * 将链接转换为位图
 * 此方法为扩展方法，注意：**请务必在VM内调用此方法**。
 *
 * @return [Bitmap]对象。
 */
@JvmSynthetic
suspend fun String.toBitmap(): Bitmap? {
    return ImageUtils.toBitmap(this@toBitmap)
}

/**
 * 将一个图片[String]转换为[Uri]。
 *
 * @return [Uri]对象。
 */
@JvmSynthetic
fun String.toUri(): Uri {
    // Uri.parse does not validate the string, so any text yields a Uri.
    return Uri.parse(this)
}
