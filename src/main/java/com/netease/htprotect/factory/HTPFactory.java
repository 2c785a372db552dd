/*
 * Forwards every public call to the JNIFactory instance fetched in the constructor, passing
 * arguments through unchanged and returning its results. Most methods are one-line delegations.
 * Only calcResource does work here: it buffers a whole stream into memory before handing the bytes
 * over, and falls back to the caller's stream on any exception.
 */
package com.netease.htprotect.factory;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class HTPFactory {
    /**
     * Fetched once in the constructor; every method of this object calls through it.
     */
    private JNIFactory jniInstance = null;

    public HTPFactory() {
        jniInstance = JNIFactory.getInstance();
    }

    public final void init(Context context, String first, String second, int flags) {
        jniInstance.hccd63688a790ca65(context, first, second, flags);
    }

    public final void setClickInfo(boolean clicked, int first, int second, int third, int fourth, int fifth) {
        jniInstance.u233ace17d63ca9e(clicked, first, second, third, fourth, fifth);
    }

    public final void setRoleInfo(String first, String second, String third, String fourth, int number, String fifth) {
        jniInstance.t76euy9fu8bv485zh(first, second, third, fourth, number, fifth);
    }

    public final String ioctl(int request, String data) {
        return jniInstance.d0f149b4da6ec477(request, data);
    }

    public final int aesLoadTable(int table) {
        return jniInstance.r8b3bb827bb5fd958(table);
    }

    public final String localSaveEncode(String data, int mode) {
        return jniInstance.e9edd62242ad7aecf(data, mode);
    }

    public final String localSaveDecode(String data, int mode) {
        return jniInstance.r316e12523620efb7(data, mode);
    }

    public final String heartBeat(int type, String data) {
        return jniInstance.w3facf96be4b4fd19(type, data);
    }

    public final String getDataSign(String data, int mode) {
        return jniInstance.d8f5300ec791da421(data, mode);
    }

    public final InputStream calcResource(Context context, InputStream input) {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Reads in 1024-byte chunks until read returns 0 or -1, so a 2500-byte stream is
            // copied as 1024, 1024 and 452 bytes.
            for (int read = input.read(buffer); read > 0; read = input.read(buffer)) {
                output.write(buffer, 0, read);
            }
            // The whole payload goes over as a single array. If this call throws, or returns null
            // so that the ByteArrayInputStream constructor throws, the catch below returns the
            // original stream instead.
            byte[] processed = jniInstance.e3aa07afb863c1kva(output.toByteArray());
            InputStream result = new ByteArrayInputStream(processed);
            return result;
        } catch (Exception e) {
            return input;
        }
    }

    public final byte[] safeComm(String data, int mode, boolean flag) {
        return jniInstance.r25d273c7ad4065c3(data, mode, flag);
    }
}
