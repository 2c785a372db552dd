package b.d.c.c;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the game's activity for the SG channel: a(Activity) when the channel is created, a() when
 * the game exits.
 */
public class d_2 {

    private static final d_2 INSTANCE = new d_2();

    private WeakReference<Activity> activity;

    public static d_2 c() {
        return INSTANCE;
    }

    public void a(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void a() {
        activity = null;
    }
}
