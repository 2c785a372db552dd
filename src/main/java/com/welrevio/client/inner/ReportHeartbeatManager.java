/*
 * Keeps at most one heartbeat task in a single, eagerly created instance. onStop is synchronized,
 * so cancelling the task and clearing the field happen together.
 */
package com.welrevio.client.inner;

import java.util.concurrent.ScheduledFuture;

/**
 * Owns the periodic heartbeat report. onStop cancels a running heartbeat when the game goes to the
 * background; nothing in the tree starts one, so there is none to cancel yet.
 */
public class ReportHeartbeatManager {

    private static final ReportHeartbeatManager sInstance = new ReportHeartbeatManager();

    private ScheduledFuture<?> heartbeat;

    public static ReportHeartbeatManager getInstance() {
        return sInstance;
    }

    public synchronized void onStop() {
        if (heartbeat != null) {
            // cancel(false) lets a report that is already running finish and stops only the later
            // runs.
            heartbeat.cancel(false);
            heartbeat = null;
        }
    }
}
