/*
 * Prepares the app-private files the SG SDK reads at start, and only then lets SGApplication
 * attach. It starts OperatorServer, copies the config asset into the welrevio dir after configure
 * has edited it, and creates an installed marker in welrevio-pwd. Subclasses change only
 * configure.
 */
package com.welrevio.client;

import android.content.Context;

import com.welrevio.client.api.SGApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import server.OperatorServer;

/**
 * The SG SDK's application for tests: starts the server stand-in and, before the SDK starts, sets
 * up an installed SDK (a module file in app_welrevio-pwd, so the assets are not copied again) whose
 * local welrevio_config.properties is the asset's, changed by configure: here it names the
 * recording test channel sgtest in SgChannelId instead of the real channel (sgoverseas).
 */
public class SgTestApp extends SGApplication {

    @Override
    protected void attachBaseContext(Context base) {
        // Started before super.attachBaseContext, so the server is already up when the SDK starts
        // there.
        OperatorServer.start();
        try (InputStream in = base.getAssets().open("welrevio_config.properties");
             OutputStream out = new FileOutputStream(new File(base.getDir("welrevio", MODE_PRIVATE), "welrevio_config.properties"))) {
            Properties config = new Properties();
            config.load(in);
            configure(config);
            config.store(out, null);
            new File(base.getDir("welrevio-pwd", MODE_PRIVATE), "installed").createNewFile();
        } catch (Exception e) {
            // Any failure writing these files stops the application rather than letting the SDK
            // start without the edited config.
            throw new IllegalStateException(e);
        }
        super.attachBaseContext(base);
    }

    protected void configure(Properties config) {
        config.setProperty("SgChannelId", "sgtest");
    }
}
