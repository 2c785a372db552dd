/*
 * Shared helpers for the omnisdk tests: waiting on a condition while the main looper runs,
 * emptying the SDK database, and sleeping past the call throttle.
 */
package com.velberia.shiyou.omnisdk.project

import android.os.Looper
import com.velberia.shiyou.omnisdk.core.db.sdkDatabase
import com.welrevio.client.Await
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds (the SDK works on IO threads and posts to Main). */
fun waitFor(what: String, condition: () -> Boolean) {
    Await.until(what) { condition() }
    // One more idle after the condition holds runs whatever was posted to Main in the meantime, so
    // views and intents exist when the caller asserts.
    shadowOf(Looper.getMainLooper()).idle()
}

/** The SDK's database is a process-wide singleton: tests that write to it empty it afterwards. */
fun clearSdkDatabase() = runBlocking(Dispatchers.IO) {
    sdkDatabase(RuntimeEnvironment.getApplication()).clearAllTables()
}

/** Account and pay calls ignore a call that comes within 1.2 s (wall clock) of the one before. */
fun pastDoubleClickGuard() = Thread.sleep(1250)
