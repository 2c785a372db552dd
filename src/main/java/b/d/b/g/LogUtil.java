package b.d.b.g;

import com.welrevio.client.api.utils.SGLog;

/**
 * Short log calls into the SDK's log: a for debug lines (with a Throwable: an error), b for errors.
 */
public class LogUtil {

    public static void a(String msg) {
        SGLog.d(msg);
    }

    public static void b(String msg) {
        SGLog.e(msg);
    }

    public static void a(String msg, Throwable t) {
        SGLog.e(msg, t);
    }
}
