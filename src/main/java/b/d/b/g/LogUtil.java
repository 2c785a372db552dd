/*
 * Each method forwards straight to the matching SGLog call, adding no tag, filtering or
 * formatting.
 */
package b.d.b.g;

import com.welrevio.client.api.utils.SGLog;

/**
 * Short log calls into the SDK's log: d for debug lines, e for errors.
 */
public class LogUtil {

    public static void d(String msg) {
        SGLog.d(msg);
    }

    public static void e(String msg) {
        SGLog.e(msg);
    }

    public static void e(String msg, Throwable t) {
        SGLog.e(msg, t);
    }
}
