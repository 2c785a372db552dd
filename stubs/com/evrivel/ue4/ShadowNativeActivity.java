package com.evrivel.ue4;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stand-in for the engine's host (not the game's code): under Robolectric, NativeActivity.onCreate
 * looks up the engine's native library through a dex class loader and fails. This shadow does what
 * Activity.onCreate does instead, so the game activity starts without its native engine; its other
 * native hooks are Robolectric's no-ops. Registered in robolectric.properties.
 */
@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {

    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
        reflector(ActivityReflector.class, getThisActivity()).onCreate(savedInstanceState);
    }

    private Activity getThisActivity() {
        return (Activity) reflector(ShadowActivityReflector.class, this).getRealActivity();
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        void onCreate(Bundle savedInstanceState);
    }

    @ForType(ShadowActivity.class)
    interface ShadowActivityReflector {
        @org.robolectric.util.reflector.Accessor("realActivity")
        Activity getRealActivity();
    }
}
