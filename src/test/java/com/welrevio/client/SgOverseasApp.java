/*
 * Test application that keeps the asset's login channel and names facebook as the only fun
 * channel.
 */
package com.welrevio.client;

import java.util.Properties;

/**
 * SgTestApp with the real login channel (sgoverseas, as the config asset names it) and one fun
 * channel, facebook: the test's own fun channel (fun/facebook/inner/SGChannelImpl), whose sign-in
 * result the tests give.
 */
public class SgOverseasApp extends SgTestApp {

    @Override
    protected void configure(Properties config) {
        // Without a call to super, SgChannelId is left as the asset has it.
        config.setProperty("HwFunChannels", "facebook");
    }
}
