/*
 * Filters rapid repeat clicks before handing them to subclasses.
 */
package com.seasun.common.ui;

import android.view.View;

/**
 * A click listener that drops a click coming within 1 s of the last one it passed on (a double tap
 * on a button that starts a request), then calls onViewClick. The other listeners of this package
 * are the same under the names the screens use.
 */
public abstract class BaseClickListener implements View.OnClickListener {

    static final long MIN_INTERVAL_MS = 1000;
    /**
     * Starting at -1000 lets the first click pass.
     */
    private long lastClick = -MIN_INTERVAL_MS;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Example: last passed click at 5000 ms; one at 5800 is dropped and leaves lastClick as
        // is, one at 6000 passes.
        if (now - lastClick < MIN_INTERVAL_MS) {
            return;
        }
        lastClick = now;
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);
}
