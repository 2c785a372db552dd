/*
 * Application subclass that passes the base context to WELREVIO at attach time, the Application
 * itself on create, and the application context on terminate. Android only calls onTerminate in
 * emulated process environments, never on production devices.
 */
package com.welrevio.client.api;

import android.app.Application;
import android.content.Context;

/**
 * Forwards the application lifecycle to WELREVIO, always calling super first.
 */
public class SGApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        WELREVIO.getInstance().onApplicationAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WELREVIO.getInstance().onApplicationCreate(this);

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        WELREVIO.getInstance().onApplicationTerminate(getApplicationContext());
    }
}
