/*
 * Shows the terms page; its only change to HrefWebActivity is a fixed page url, with no session
 * added.
 */
package com.welrevio.client.sdk.activity;

import com.welrevio.client.utils.SGHwConfig;

/** The operator's terms of service. */
public class DisclaimersNewActivity extends HrefWebActivity {

    @Override
    protected String pageUrl() {
        return SGHwConfig.HOST_LOGIN_SERVICE;
    }
}
