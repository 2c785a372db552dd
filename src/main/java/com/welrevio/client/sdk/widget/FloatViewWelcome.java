/*
 * Holds the shown banner weakly, so it does not keep the view alive after it has been removed.
 */
package com.welrevio.client.sdk.widget;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * The welcome banner floating over the game after a login; exit() takes it away when the SDK is
 * destroyed.
 */
public class FloatViewWelcome {

    private static WeakReference<View> shown;

    public static void exit() {
        View view = shown == null ? null : shown.get();
        // A view that has been collected or detached from its parent is left alone. The reference
        // is cleared either way, so a second exit does nothing.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        shown = null;
    }
}
