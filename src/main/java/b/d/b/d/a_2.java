package b.d.b.d;

import com.welrevio.client.api.utils.SGInfo;

/**
 * The SG SDK's constants: the game's share types that go to LINE (c: link, d: image), the channel
 * code of the Cafe Bazaar build (q), and b(): whether the SDK runs against the operator's test
 * environment (debugMode in welrevio_config.properties).
 */
public class a_2 {

    public static final String c = "shareLineLink";

    public static final String d = "shareLineImage";

    public static final String q = "26";

    public static boolean b() {
        return SGInfo.isDebug();
    }
}
