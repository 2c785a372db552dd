/*
 * Singleton that passes Cocos2d-x renderer callbacks on to every channel in SYVERIO's getChannels
 * list, logging each call. An exception from any channel ends that loop, so channels later in the
 * list miss the event, and it is logged rather than thrown back to the renderer thread.
 */
package com.syverio.client.api;

import com.syverio.client.api.utils.XGLog;
import com.syverio.client.inner.XGChannel;

public class SYVERIOExt {

    public static final SYVERIOExt getInstance() {
        return InstanceHolder.sInstance;
    }

    private SYVERIOExt() {
    }

    public void onCocos2dxRendererDrawFrame() {
        try {
            XGLog.i("onCocos2dxRendererDrawFrame");
            for (XGChannel channel : SYVERIO.getInstance().getChannels()) {
                channel.onCocos2dxRendererDrawFrame();
            }
        } catch (Exception e) {
            XGLog.e("onCocos2dxRendererDrawFrame error", e);
        }
    }

    public void onCocos2dxRendererSurfaceChanged() {
        try {
            XGLog.i("onCocos2dxRendererSurfaceChanged");
            for (XGChannel channel : SYVERIO.getInstance().getChannels()) {
                channel.onCocos2dxRendererSurfaceChanged();
            }
        } catch (Exception e) {
            XGLog.e("onCocos2dxRendererSurfaceChanged error", e);
        }
    }

    public void onCocos2dxRendererSurfaceCreate(int screenWidth, int screenHeight) {
        try {
            XGLog.i("onCocos2dxRendererSurfaceCreate : screenWidth = " + screenWidth + ",screenHeight = " + screenHeight);
            for (XGChannel channel : SYVERIO.getInstance().getChannels()) {
                channel.onCocos2dxRendererSurfaceCreate(screenWidth, screenHeight);
            }
        } catch (Exception e) {
            XGLog.e("onCocos2dxRendererSurfaceCreate error", e);
        }
    }

    /**
     * The instance is created when this holder class is first initialized, on the first
     * getInstance call, and JVM class initialization makes sure that happens only once.
     */
    private static class InstanceHolder {
        private static SYVERIOExt sInstance = new SYVERIOExt();
    }
}
