/*
 * Captures an activity's window into a Bitmap, decodes bitmaps from files or URLs, and saves a
 * bitmap as a PNG row in the shared images MediaStore. On API 26+ the capture fills a freshly
 * allocated bitmap through PixelCopy, with the callback on the main looper. Below API 26 it copies
 * the decor view's drawing cache, cropped below the top of the visible frame. Either result goes
 * into a callbackFlow that sends one value and stays open until the collector stops. Saving
 * inserts the row first, then writes the PNG bytes, and on API 29+ clears IS_PENDING last.
 */
package com.velberia.shiyou.omnisdk.basic

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.format.DateUtils
import android.view.PixelCopy
import com.velberia.shiyou.omnisdk.basic.network.HttpClient
import com.velberia.shiyou.omnisdk.basic.network.fetchImage
import java.io.File
import java.io.IOException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import okio.buffer
import okio.source

object ImageUtils {

    /**
     * Prefix passed to every LogUtils call in this object.
     */
    private const val TAG = "ImageUtils# "

    /**
     * 截图当前的页面，若失败则发射null到流中。
     * 发射的Bitmap对象请根据实际使用情况及时回收。
     *
     * @param activity 页面
     * @param config   位图的配置。默认：[Bitmap.Config.ARGB_8888]
     * @return 发射位图的流。
     */
    fun screenshot(
        activity: Activity,
        config: Bitmap.Config = Bitmap.Config.ARGB_8888,
    ): Flow<Bitmap?> {
        // Each path ends in awaitClose, so the channel stays open after its one value. The flow
        // ends only when the collector cancels, as first() does in the Activity.screenshot
        // extension.
        return callbackFlow<Bitmap?> {
            // Null is sent here and the window is not read for an invalid activity.
            if (!ActivityUtils.checkNotNull(activity)) {
                trySend(null)
                awaitClose()
                return@callbackFlow
            }
            val window = activity.window
            val layout = window.decorView
            // The rect covers the whole decor view in its own pixels. A 1080x2400 view gives
            // Rect(0, 0, 1080, 2400), and that size is used for the bitmap below.
            val rect = Rect(0, 0, layout.width, layout.height)
            // A view that has not been laid out yet has width or height 0, and createBitmap would
            // throw for that, so null is sent instead.
            if (rect.width() <= 0 || rect.height() <= 0) {
                trySend(null)
                awaitClose()
                return@callbackFlow
            }
            // PixelCopy.request for a Window needs API 26, so older versions take the
            // drawing-cache route.
            if (PlatformUtils.is26OrHigher()) {
                // PixelCopy fills this bitmap in place, so this same object is the one sent on
                // success.
                val bitmap = Bitmap.createBitmap(rect.width(), rect.height(), config)
                LogUtils.debugD(TAG, "screenshot PixelCopy bitmap $bitmap")
                // The listener runs on the main thread through this Handler. It is not a
                // suspending context, so results go out with trySend.
                PixelCopy.request(
                    window, rect, bitmap,
                    { copyResult ->
                        LogUtils.debugD(
                            TAG,
                            "screenshot PixelCopy copyResult isSuccess ${copyResult == PixelCopy.SUCCESS}"
                        )
                        if (copyResult == PixelCopy.SUCCESS) {
                            //任务成功，才发射bitmap。
                            trySend(bitmap)
                        } else {
                            LogUtils.debugD(
                                TAG,
                                "screenshot PixelCopy copyResult onFailure $copyResult"
                            )
                            trySend(null)
                        }
                    },
                    Handler(Looper.getMainLooper())
                )
            } else {
                // This one-argument call resolves to the private overload, which returns a Bitmap
                // directly instead of a Flow.
                val bitmap = screenshot(activity)
                if (bitmap == null) {
                    trySend(null)
                } else {
                    trySend(bitmap)
                }
            }
            // Runs when the collector cancels or the channel closes, and then cancels the producer
            // scope.
            awaitClose {
                LogUtils.debugD(TAG, "wait screenshot")
                cancel("screenshot fail")
            }
        }
    }

    /**
     * 将File对象的值转换为[Bitmap]图片资源。
     *
     * @param imageFile 文件对象。
     * @return [Bitmap]对象。
     */
    fun toBitmap(imageFile: File): Bitmap? {
        // An invalid file returns before any stream is opened.
        if (!FileUtils.isFileValid(imageFile)){
            LogUtils.debugD(TAG, "File is no valid")
            return null
        }
        var bitmap: Bitmap? = null
        try {
            val buffer = imageFile.source().buffer()
            // decodeStream returns null for data it cannot decode, so a null result can come from
            // bad image data as well as from a caught exception.
            bitmap = BitmapFactory.decodeStream(buffer.inputStream())
            FileUtils.close(buffer)
        } catch (e: IOException) {
            //系统IO异常
            LogUtils.debugD(TAG, e.toString())
        } catch (e: Exception) {
            //其他异常
            LogUtils.debugD(TAG, e.toString())
        }
        return bitmap
    }

    /**
     * 将路径下的图片文件转化为Bitmap对象。
     *
     * @param imagePath 图片绝对路径资源。
     */
    fun toBitmapByLocal(imagePath: String): Bitmap? {
        // The path is passed to File as given, so relative paths resolve against the process
        // working directory.
        return toBitmap(File(imagePath))
    }

    /**
     * 创建一份缓存文件保存截图，公开的公共图库可共享。以便通过URI引用文件。
     *
     * Api29+版本：通过MediaStore创建待定条目，写入完成后再发布。
     * Api29-版本：需要通过WRITE_EXTERNAL_STORAGE权限获取公共存储空间的写入权限。
     *
     * @param context 上下文环境
     * @param bitmap 位图文件。
     * @param title 文件名称。默认为时间戳。
     * @return URI对象。
     */
    fun toUri(
        context: Context,
        bitmap: Bitmap,
        title: String = System.currentTimeMillis().toString()
    ): Uri? {
        // One timestamp is shared by all date columns. These columns hold seconds, so 5_500 ms is
        // stored as 5.
        val now = System.currentTimeMillis()
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, title)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.MediaColumns.DATE_ADDED, now / 1000)
            put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000)
        }
        if (PlatformUtils.is29OrHigher()) {
            values.apply {
                // The entry expires one day after now, (now + 86_400_000) / 1000. IS_PENDING keeps
                // it hidden from other apps until it is cleared after the write.
                put(MediaStore.MediaColumns.DATE_EXPIRES, (now + DateUtils.DAY_IN_MILLIS) / 1000)
                put(MediaStore.MediaColumns.IS_PENDING, true)
            }
            LogUtils.debugI(TAG, "Version-Q")
        }

        val resolver = context.contentResolver
        // The row exists from this point, before any image bytes are written.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        return try {
            // First, write the actual data for our screenshot
            resolver.openOutputStream(uri!!).use {
                // PNG is lossless, so the quality value 100 has no effect. A failed compress is
                // only logged, and the row is still published below.
                if (!bitmap.compress(
                        Bitmap.CompressFormat.PNG, 100,
                        it
                    )
                ) {
                    LogUtils.debugD(TAG, "Failed to compress")
                }
            }

            // Clearing makes the update below change only IS_PENDING, without re-sending the name,
            // type or dates.
            values.clear()

            // Everything went well above, publish it!
            if (PlatformUtils.is29OrHigher()) {
                values.put(MediaStore.MediaColumns.IS_PENDING, false)
                resolver.update(uri, values, null, null)
            }
            return uri
        } catch (e: IOException) {
            // Don't leave an orphan entry in the MediaStore
            resolver.delete(uri!!, null, null)
            // On IOException the row is deleted above, and the same Uri is still returned.
            e.printDebugStackTrace()
            uri
        } catch (e: Exception) {
            // Other exceptions are only logged. The inserted row stays, and its Uri is returned.
            e.printDebugStackTrace()
            uri
        }
    }

    /**
     * 通过DrawingCache截取页面，去掉顶部不可见区域。
     */
    private fun screenshot(activity: Activity): Bitmap? {
        var result: Bitmap? = null
        try {
            val window = activity.window
            val decorView = window.decorView
            // The cache must be enabled and built before drawingCache returns a bitmap of the
            // current decor view.
            decorView.isDrawingCacheEnabled = true
            decorView.buildDrawingCache()
            val bitmap = decorView.drawingCache
            if (bitmap == null) {
                return null
            }
            val frame = Rect()
            decorView.getWindowVisibleDisplayFrame(frame)
            val manager = activity.windowManager
            val display = manager.defaultDisplay
            // The top of the visible frame is skipped. With frame.top 72 and a display height of
            // 2400, rows 72 to 2400 are copied, a 2328-pixel-tall bitmap as wide as the display.
            val offset = frame.top
            result = Bitmap.createBitmap(
                bitmap, 0, offset, display.width, display.height - offset
            )
            LogUtils.debugD(TAG, "screenshot bitmap isNull ${result == null}")
            // The cache is released after the cropped bitmap has been taken from it.
            decorView.isDrawingCacheEnabled = false
            decorView.destroyDrawingCache()
        } catch (e: Exception) {
            LogUtils.debugD(TAG, e.toString())
        }
        // Null when the drawing cache was unavailable or when any exception was caught.
        return result
    }

    /**
     * 下载链接对应的图片并转换为[Bitmap]。
     *
     * @param url 图片链接。
     * @return [Bitmap]对象。
     */
    suspend fun toBitmap(url: String): Bitmap? {
        // A new HttpClient is built on each call, and the result comes from fetchImage.
        return HttpClient().fetchImage(url)
    }

    /**
     * 目前不对位图做任何处理。
     *
     * @param bitmap 位图对象。
     */
    fun recycleBitmap(bitmap: Bitmap) {
    }
}
