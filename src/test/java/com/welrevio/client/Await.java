/*
 * Polls a condition on the test thread, draining the main looper before each try, and fails the
 * test once 15 s have passed without the condition holding.
 */
package com.welrevio.client;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits up to 15 s for an answer from the server stand-in, running the main looper meanwhile. */
public final class Await {
    public static void until(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            // Idling before each check runs callbacks that were posted to Main, so a result
            // delivered there is seen on the same pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                // The 20 ms pause gives background threads time to work without a busy spin; an
                // interrupt becomes a test failure.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
