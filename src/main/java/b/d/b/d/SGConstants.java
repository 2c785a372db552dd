/*
 * Fixed values the SG channel code matches against, plus a test-environment check that forwards
 * SGInfo's debug flag on every call and keeps no value of its own.
 */
package b.d.b.d;

import com.welrevio.client.api.utils.SGInfo;

/**
 * The SG SDK's constants: the game's share types that go to LINE (link, image), the channel code of
 * the Cafe Bazaar build, and isTestEnvironment(): whether the SDK runs against the operator's test
 * environment (debugMode in welrevio_config.properties).
 */
public class SGConstants {

    public static final String SHARE_TYPE_LINE_LINK = "shareLineLink";

    public static final String SHARE_TYPE_LINE_IMAGE = "shareLineImage";

    public static final String BAZAAR_CHANNEL_CODE = "26";

    public static boolean isTestEnvironment() {
        return SGInfo.isDebug();
    }
}
