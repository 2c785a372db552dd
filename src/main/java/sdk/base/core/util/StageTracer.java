/*
 * Keeps one shared static trace, so only one stage can be traced at a time, and starting a new
 * stage discards the steps of the last one. Every method that changes state synchronizes on the
 * class, so steps from several threads append in turn. The second names (newStage, append, mark,
 * endWithSuccess, endWithFailure) are aliases with identical effect.
 */
package sdk.base.core.util;

import android.content.Context;

import com.welrevio.client.api.utils.SGLog;

/**
 * Traces the steps of one stage (start-up, login transform, order creation) as one line:
 * begin/newStage opens a stage and returns its opening marker, record/append/mark add step
 * markers, finish/success/endWithSuccess or fail/endWithFailure close the line and log it. Once
 * init has given a context, the last line of each stage is also kept in the "sg_stage_trace"
 * preferences.
 */
public class StageTracer {

    private static Context sContext;
    private static String sStage;
    private static StringBuilder sTrace = new StringBuilder();

    public static synchronized void init(Context context) {
        sContext = context;
    }

    public static synchronized String begin(String stage) {
        sStage = stage;
        sTrace = new StringBuilder();
        // The opening marker is only returned and never written to the trace; a caller that wants
        // it in the line records it itself. For example, begin("login") at time 123 returns
        // "login@123|".
        return stage + "@" + System.currentTimeMillis() + "|";
    }

    public static String newStage(String stage) {
        return begin(stage);
    }

    public static synchronized void record(String step) {
        // No separator is added here; the built-in markers carry their own "|".
        sTrace.append(step);
    }

    public static void append(String step) {
        record(step);
    }

    public static void mark(String step) {
        record(step);
    }

    public static synchronized void finish() {
        String line = sTrace.toString();
        SGLog.i("stage " + sStage + ": " + line);
        // One entry per stage name, so a later run of the same stage overwrites the stored line;
        // apply writes in the background.
        if (sContext != null && sStage != null) {
            sContext.getSharedPreferences("sg_stage_trace", Context.MODE_PRIVATE).edit().putString(sStage, line).apply();
        }
        // The trace is reset but the stage name stays, so steps recorded before the next begin are
        // stored under the old name.
        sTrace = new StringBuilder();
    }

    public static synchronized void success() {
        record("succ|");
        finish();
    }

    public static void endWithSuccess() {
        success();
    }

    /**
     * exception tells a thrown error ("exc|") from a refused or failed answer ("fail|").
     */
    public static synchronized void fail(boolean exception) {
        record(exception ? "exc|" : "fail|");
        finish();
    }

    public static void endWithFailure(boolean exception) {
        fail(exception);
    }
}
