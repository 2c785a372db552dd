/*
 * Declares hooks matching the Android Application and Activity callbacks, from attaching the base
 * context through creation, resume, pause, stop and destruction, to results, permissions and saved
 * state. Each activity hook takes the Activity it concerns ahead of the framework callback's own
 * parameters, so one implementation can serve several activities.
 */
package com.welrevio.client.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public interface IAndroidLifeCycle {

    /**
     * The application-level hooks take a Context instead of an Activity because they fire outside
     * any single activity.
     */
    void onApplicationAttachBaseContext(Context base);

    void onApplicationCreate(Context context);

    void onApplicationTerminate(Context context);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onNewIntent(Activity activity, Intent intent);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onStart(Activity activity);

    boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);

    void onBackPressed(Activity activity);

    void onDestroy(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Takes the same arguments as onActivityResult but returns a boolean to the caller instead of
     * void.
     */
    boolean onActivityResultWithPropagationStopRet(Activity activity, int requestCode, int resultCode, Intent intent);

    /**
     * The permissions and grantResults arrays are parallel, as in the framework callback.
     */
    void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions,
                                    int[] grantResults);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);
}
