package com.evrivel.ue4;

import android.app.NativeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NativeStartTest {
    public static class Dummy extends NativeActivity { }
    @Test public void starts() {
        Dummy d = Robolectric.buildActivity(Dummy.class).setup().get();
        assertNotNull(d.getWindow());
        Robolectric.buildActivity(Dummy.class).setup().pause().stop().destroy();
    }
}
