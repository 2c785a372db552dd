/*
 * Covers the smaller OmniSDK calls: the emulator check, the exit and score dialogs, the channel
 * name read from the APK, and the crash upload lock and screen. Each test gets a fresh plain
 * Activity. Dialogs are found with ShadowDialog and their buttons or items are clicked directly.
 * The main looper is idled where a click's effect is posted rather than run at once.
 */
package com.velberia.shiyou.omnisdk.project

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.velberia.shiyou.omnisdk.api.OmniSDK
import com.velberia.shiyou.omnisdk.api.callback.EmulatorCallback
import com.velberia.shiyou.omnisdk.api.callback.ExitCallback
import com.velberia.shiyou.omnisdk.api.callback.ResponseCallback
import com.velberia.shiyou.omnisdk.project.crash.CrashCheckUpload
import com.velberia.shiyou.omnisdk.project.crash.UploadActivity
import com.velberia.shiyou.omnisdk.project.crash.utils.ProcessLock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class MoreActionsTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val sdk = OmniSDK.getInstance()

    @Test
    fun emulatorCheckCountsSuspectsAgainstTheLimit() {
        var info = ""
        val callback = object : EmulatorCallback {
            override fun onEmulator(emulatorInfo: String) { info = emulatorInfo }
        }
        // A limit of -1 is below any suspect count, so the check returns true and the callback
        // receives the report.
        assertTrue(sdk.checkIsEmulator(activity, callback, -1))
        // The report carries the count after suspectCount=, and the next call uses it as the
        // limit.
        val suspects = info.substringAfter("suspectCount=").toInt()
        assertTrue(info.contains("model="))
        // With the limit equal to the count the check returns false, so only a count above the
        // limit triggers it. For example, with count 3, a limit of -1 gives true and a limit of 3
        // gives false. A null callback is accepted.
        assertFalse(sdk.checkIsEmulator(activity, null, suspects))
    }

    @Test
    fun exitAndScoreDialogsAnswerTheGame() {
        var exited = 0
        val exit = object : ExitCallback { override fun onExit() { exited++ } }
        // true exits at once, without asking.
        sdk.onExit(activity, exit, true)
        assertEquals(1, exited)
        sdk.onExit(activity, exit, false)
        // false shows a confirmation instead, and exit waits for its positive button.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(1, exited)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The exit callback runs only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, exited)

        var answer: Pair<Int, String>? = null
        sdk.showScoreDialog(activity, object : ResponseCallback {
            override fun onSuccess() {}
            override fun onFailure(responseCode: Pair<Int, String>) { answer = responseCode }
        })
        val score = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(3, score.listView.adapter.count)
        // Picking the second of the three items fails the callback with code 2.
        score.listView.performItemClick(null, 1, 1)
        assertEquals(2 to "no 5 stars", answer)
    }

    @Test
    fun cpsNameComesFromTheChannelPackedInTheApk() {
        assertEquals("website", sdk.getCpsName(activity)) // nothing packed: the configured channel
        val apk = File(activity.cacheDir, "packed.apk")
        ZipOutputStream(apk.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("classes.dex")); zip.write(1); zip.closeEntry()
            zip.setComment("gp_tw" + 5.toChar() + 0.toChar() + "ltlovezh") // channel, its length (LE short), magic
        }
        // Pointing sourceDir at the zip makes getCpsName read this file as the app's APK.
        activity.applicationInfo.sourceDir = apk.path
        assertEquals("gp_tw", sdk.getCpsName(activity))
    }

    @Test
    fun crashUploadStopsWhileAnotherUploadHoldsTheLock() {
        // A crash folder named by a millisecond timestamp, holding one report.
        val crashDir = File(activity.filesDir, "crash_omni/1700000000000").apply { mkdirs() }
        File(crashDir, "crash_report").writeText("java.lang.IllegalStateException")
        val other = ProcessLock(activity, "crash_upload", true) // as another process would hold it
        // Takes the lock first, so the upload finds it already held.
        assertTrue(other.tryLock(1, 0, false))
        // The upload gives up at once, returning -1.
        assertEquals(-1, CrashCheckUpload(activity).uploadCrashFile(mapOf("uid" to "u1")))
        other.freeLock()
        // No zip of the crash folder exists, so nothing was packed while the lock was held.
        assertFalse(File("${crashDir.path}.zip").exists())
    }

    @Test
    fun uploadScreenShowsTheCrashTips() {
        // Setting up the activity is enough to show its dialog.
        Robolectric.buildActivity(UploadActivity::class.java).setup()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<android.widget.TextView>(R.id.crash_tips)!!.text.startsWith("Game stopped"))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button closes the dialog.
        assertFalse(dialog.isShowing)
    }
}
