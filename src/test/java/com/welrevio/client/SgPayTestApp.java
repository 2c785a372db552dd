package com.welrevio.client;

import java.util.Properties;

/**
 * The SG SDK's application with its own channel (sgoverseas, as the asset names it) and a facebook
 * fun channel named in HwFunChannels (its class is not in the tree: tests put a recording one in
 * SDKFactory.getFunSDKs()).
 */
public class SgPayTestApp extends SgTestApp {
    @Override
    protected void configure(Properties config) {
        config.setProperty("HwFunChannels", "facebook");
    }
}
