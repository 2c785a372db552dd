/*
 * Loads a library through ReLinker under a name built at run time by xorDecrypt, and reports the
 * outcome as 1 or 0.
 */
package com.netease.htprotect.initialize;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;

public class InitializeImpl implements IInitialize {

    private boolean loaded;

    public String xorDecrypt(String str, String str2) {
        char[] charArray = str2.toCharArray();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            // XORs each character with the key character at index i mod key length, so with a
            // four-character key, position 5 uses key index 1.
            stringBuffer.append((char) (str.charAt(i) ^ charArray[i % charArray.length]));
        }
        return stringBuffer.toString();
    }

    @Override
    public final void loadLibrary(Context paramContext) {
        try {
            ReLinker.loadLibrary(paramContext, xorDecrypt("\u007fZ4Yeo2~EZ#e", "1?@\u0011"));
            loaded = true;
        } catch (UnsatisfiedLinkError ignored) {/* ignore */}
    }

    @Override
    public final int initialize(Context context) {
        if (context == null) {
            return 0;
        }
        loadLibrary(context);
        // loaded is never cleared, so a failed load after an earlier success still yields 1.
        return loaded ? 1 : 0;
    }
}
