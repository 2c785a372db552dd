/*
 * Setup contract: a library-loading step and an initialization step returning an int.
 */
package com.netease.htprotect.initialize;

import android.content.Context;

public interface IInitialize {
    void loadLibrary(Context context);

    int initialize(Context context);
}
