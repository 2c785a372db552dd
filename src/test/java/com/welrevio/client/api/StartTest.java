/*
 * Checks the state SgTestApp's start leaves: the project is SGJuHeProject, SGInfo holds the API
 * from the config, SDKFactory has the sgtest channel with its user callback set and SGDataAgent as
 * first data monitor, and the application hooks were recorded. Activity lifecycle calls must then
 * reach the channel in order. The second test writes an older local config and reloads SDKFactory
 * to see the assets replace it.
 */
package com.welrevio.client.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.welrevio.client.SgTestApp;
import com.welrevio.client.api.utils.SGInfo;
import com.welrevio.client.inner.SGChannel;
import com.welrevio.client.sgtest.inner.SGChannelImpl;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SgTestApp.class)
public class StartTest {

    @Test
    public void applicationStartLoadsProjectChannelAndMonitorsAndForwardsLifecycle() {
        assertTrue(ProjectManager.getInstance().getProject() instanceof SGJuHeProject);
        assertEquals("http://127.0.0.1:18765/", SGInfo.getSgSafeApi());
        SGChannel channel = null;
        // The loop keeps the last channel whose id is sgtest.
        for (SGChannel c : SDKFactory.getSDKs()) if ("sgtest".equals(c.getChannelId())) channel = c;
        assertEquals("com.welrevio.client.data.sgdata.SGDataAgent", SDKFactory.getDataMonitors().get(0).getClass().getName());
        assertTrue(SGChannelImpl.calls.contains("onApplicationAttachBaseContext"));
        assertTrue(SGChannelImpl.calls.contains("onApplicationCreate"));
        assertTrue(channel.getUserCallBack() != null);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared so the string holds only the three lifecycle calls made below.
        SGChannelImpl.calls.clear();
        WELREVIO.getInstance().onCreate(activity);
        WELREVIO.getInstance().onResume(activity);
        WELREVIO.getInstance().onPause(activity);
        assertEquals("[onCreate, onResume, onPause]", SGChannelImpl.calls.toString());
    }

    @Test
    public void newerBuildInAssetsReplacesLocalConfigAndModules() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File local = new File(app.getDir("welrevio", Context.MODE_PRIVATE), "welrevio_config.properties");
        try (FileWriter w = new FileWriter(local)) {
            // Build number 0.9 is below the asset's 1, so load copies the asset config over this
            // file, and the old SgSafeApi is replaced.
            w.write("SgBuildNumber=0.9\nSgSafeApi=http://old.example/\n");
        }
        SDKFactory.load(app);
        assertEquals("http://127.0.0.1:18765/", SGInfo.getSgSafeApi());
        Properties copied = new Properties();
        try (FileReader r = new FileReader(local)) {
            copied.load(r);
        }
        assertEquals("1", copied.getProperty("SgBuildNumber"));
        // Replacing the build also empties welrevio-pwd, including the installed marker SgTestApp
        // created.
        assertEquals(0, app.getDir("welrevio-pwd", Context.MODE_PRIVATE).list().length);
        // the config asset is taken as the config, not as a fun_channel module
        assertEquals("", app.getSharedPreferences("AppName", Context.MODE_PRIVATE).getString("fun_channel", ""));
    }
}
