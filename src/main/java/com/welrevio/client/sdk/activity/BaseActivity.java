/*
 * Removes the window title before super.onCreate, because requestWindowFeature must be called
 * before any content is added.
 */
package com.welrevio.client.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/** The SG SDK's plain activities: no title bar. */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
