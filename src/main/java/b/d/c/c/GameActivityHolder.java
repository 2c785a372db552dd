/*
 * One shared instance keeps a reference to an activity between set and clear.
 */
package b.d.c.c;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the game's activity for the SG channel: set when the channel is created, cleared when the
 * game exits.
 */
public class GameActivityHolder {

    private static final GameActivityHolder INSTANCE = new GameActivityHolder();

    /**
     * Weak, so the activity can still be garbage-collected after it is destroyed even if clear
     * never runs.
     */
    private WeakReference<Activity> activity;

    public static GameActivityHolder getInstance() {
        return INSTANCE;
    }

    public void set(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void clear() {
        activity = null;
    }
}
