/*
 * Holds the pay key and the Google notify value copied from SGHwConfig.
 */
package com.welrevio.client.utils;

public class PayConfig {

    static String APPKEY = "YOUR_PRIVATE_KEY";

    public static String GOOGLE_EG_NOTIFY = SGHwConfig.GOOGLE_EG_NOTIFY;
}
