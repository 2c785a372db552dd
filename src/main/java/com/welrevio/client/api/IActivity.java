/*
 * Declares one call that opens a web page for a context, type and account.
 */
package com.welrevio.client.api;

import android.content.Context;

public interface IActivity {
    public String ACTIVITY_TYPE_GIFT = "GIFT";

    public String ACTIVITY_TYPE_MOBILE_BIND = "MOBILE_BIND";

    public void openSGWebActivity(Context context, String type, String account);

}
