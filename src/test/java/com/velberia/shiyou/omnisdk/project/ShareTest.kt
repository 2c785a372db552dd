/*
 * Drives OmniSDK.share from a bare Robolectric activity and checks the intents it starts. With
 * several platforms it starts OmniShareEntryActivity, whose option grid the test builds, binds and
 * clicks; with a single platform it goes straight to an ACTION_SEND intent. Every call reports
 * through the one callback, which appends "ok" or the failure pair to results, so each test waits
 * on results before it reads the next started activity. The helper sent joins those two steps.
 */
package com.velberia.shiyou.omnisdk.project

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velberia.shiyou.omnisdk.api.OmniSDK
import com.velberia.shiyou.omnisdk.api.callback.ResponseCallback
import com.velberia.shiyou.omnisdk.api.entity.ShareImageType
import com.velberia.shiyou.omnisdk.api.entity.ShareParam
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.project.ui.OmniShareEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShareTest {

    /**
     * Holds every callback outcome in arrival order; tests compare the whole list, so an extra
     * success or a failure next to a success breaks the equality checks.
     */
    private val results = mutableListOf<Any>()
    private val callback = object : ResponseCallback {
        override fun onSuccess() { results += "ok" }
        override fun onFailure(responseCode: Pair<Int, String>) { results += responseCode }
    }
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * The started intent is read only after the callback has fired, because the SDK finishes its
     * work off the main thread; reading it earlier may find no started activity yet.
     */
    private fun sent(): Intent {
        waitFor("the share result") { results.isNotEmpty() }
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun severalPlatformsOpenTheGridAndSystemSharesTheLink() {
        OmniSDK.getInstance().share(activity, "system,facebook", ShareParam("Title", "Come play", "https://game.test/i"), callback)
        // With two platforms the SDK starts the entry activity instead of sharing at once; that
        // intent is fed into a real Robolectric build of the activity so its grid can be
        // inspected.
        val entryIntent = shadowOf(activity).nextStartedActivity
        val entry = Robolectric.buildActivity(OmniShareEntryActivity::class.java, entryIntent).setup().get()
        val grid = entry.findViewById<RecyclerView>(R.id.omni_share_entry_activity_option_recycler_view)
        val adapter = grid.adapter!!
        assertEquals(2, adapter.itemCount)
        // Position 1 of the two-item grid is the system option: it was listed first in the
        // platform string, but the label check below expects it to be moved to the end.
        val system = adapter.createViewHolder(grid, 1).also { adapter.bindViewHolder(it, 1) }.itemView
        // "system" is put last, with its own label
        assertEquals("More", system.findViewById<TextView>(R.id.omni_share_option_item_layout_share_tv).text)

        System.gc() // the adapter OmniSDK wrapped the callback in must outlive the choice
        system.findViewById<android.view.View>(R.id.omni_share_option_item_layout_share_iv).performClick()
        val send = sent()
        assertEquals(listOf<Any>("ok"), results)
        assertEquals(Intent.ACTION_SEND, send.action)
        // The text extra joins the content and the link with '#': "Come play" and the URL become
        // "Come play#" followed by the URL.
        assertEquals("Come play#https://game.test/i", send.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(entry.isFinishing)
    }

    @Test
    fun localImageIsSharedThroughTheFileProvider() {
        // The file lies under filesDir, so it can be mapped to a content URI whose authority is
        // the package name plus ".FILE_PROVIDER", as asserted below.
        val image = File(activity.filesDir, "shot.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        OmniSDK.getInstance().share(activity, "system", ShareParam("Title", "Look", ShareImageType.LOCAL, image.path), callback)
        val send = sent()
        assertEquals("image/*", send.type)
        @Suppress("DEPRECATION")
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", stream.scheme)
        assertEquals("${activity.packageName}.FILE_PROVIDER", stream.authority)

        results.clear() // an image outside the provider's folders: the share still goes ahead, with no image
        val outside = File.createTempFile("shot", ".png").apply { deleteOnExit() }
        OmniSDK.getInstance().share(activity, "system", ShareParam("Title", "Look", ShareImageType.LOCAL, outside.path), callback)
        @Suppress("DEPRECATION")
        assertEquals(Uri.EMPTY, sent().getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals(listOf<Any>("ok"), results)
    }

    @Test
    fun screenshotNeedsTheStoragePermission() {
        // SCREENSHOT with an empty path fails before any intent is sent, because the storage
        // permission is not granted here; results holds only the failure pair, so the test waits
        // on results instead of calling sent.
        OmniSDK.getInstance().share(activity, "system", ShareParam("Title", "Look", ShareImageType.SCREENSHOT, ""), callback)
        waitFor("the share result") { results.isNotEmpty() }
        assertEquals(listOf<Any>(OmniResponseCode.shareFailedWithSdCard), results)
    }
}
