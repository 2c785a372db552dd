/*
 * Replaces the page of the web screen with the recharge address from SGHwConfig, carrying the
 * session query that withSession adds with isCenter "0", so no "href_url" extra is read.
 */
package com.welrevio.client.sdk.activity;

import com.welrevio.client.utils.SGHwConfig;

/** The operator's web recharge of SG points, with the player's session. */
public class H5PayActivity extends HrefWebActivity {

    @Override
    protected String pageUrl() {
        return withSession(SGHwConfig.CENTER_HOST_H5_PAY_URL, "0");
    }
}
