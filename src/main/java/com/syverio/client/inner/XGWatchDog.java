/*
 * Times named SDK phases for this process. onStart stamps a "start" millisecond time into a
 * per-event JSON record. onEnd stamps "end" and then sends every record that has both stamps to
 * the data monitor as a "time" event, whose value is end minus start. Records live in a shared
 * concurrent map keyed by event id, and each carries one session id created when the class loads.
 * While no data monitor is available, records are kept and sent on a later onEnd.
 */
package com.syverio.client.inner;

import android.text.TextUtils;

import com.syverio.client.api.SDKFactory;
import com.syverio.client.api.utils.XGLog;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class XGWatchDog {

    /**
     * Keyed by event id. A record stays here until a flush reports it, so a start without an end,
     * or an end without a start, is carried across calls.
     */
    private static final Map<String, JSONObject> EVENT_MAP = new ConcurrentHashMap<>();
    /**
     * Generated once per class load, so every record from this process carries the same value.
     */
    private static final String SESSION_ID = UUID.randomUUID().toString();

    public enum XGAPI {

        XG_Splash("xg_api/splash"), //启动页图
        XG_LOAD("xg_api/load"),
        XG_ApplicationAttachBaseContext("xg_api/appattach"), //application的attachBaseContext
        XG_ApplicationCreate("xg_api/appcreate"),// application的onCreate
        XG_ApplicationTerminate("xg_api/appterminate"), //application的onTerminate

        XG_OnCreate("xg_api/oncreate"),

        XG_OnStart("xg_api/onstart"),

        XG_OnResume("xg_api/onresume"),

        XG_LOGIN("xg_api/login"),

        XG_PAY("xg_api/pay"),
        ;

        /**
         * Used as the map key and as the event name sent to the monitor; the enum constant name
         * only appears in log lines.
         */
        private String eventId;

        XGAPI(String eventId) {
            this.eventId = eventId;
        }

    }

    static {
        // Seeds a record for every XGAPI event, so the map starts with one entry per enum value.
        try {
            for (XGAPI xgapi : XGAPI.values()) {
                EVENT_MAP.put(xgapi.eventId, new JSONObject().put("sessionId", SESSION_ID));
            }
        } catch (JSONException e) {
            XGLog.e("error in init xg watch dog", e);
        }
    }

    private XGWatchDog() {

    }

    /**
     * Returns 0 for empty or unparsable text instead of failing, so a bad stamp gives a duration
     * measured from 0.
     */
    private static long convertTs(String ts) {
        if (TextUtils.isEmpty(ts)) {
            return 0;
        }
        try {
            return Long.parseLong(ts);
        } catch (Exception e) {
            XGLog.e("xg api watch parse ts", e);
            return 0;
        }
    }

    /**
     * Stamps end even when no start was recorded, creating the record if needed. The flush below
     * then reports every complete record, not only this one; for example, start 1000 and end 1250
     * report 250.
     */
    public static void onEnd(String eventId) {
        try {
            JSONObject watchInfo = EVENT_MAP.get(eventId);
            if (watchInfo == null) {
                watchInfo = new JSONObject().put("sessionId", SESSION_ID);
                EVENT_MAP.put(eventId, watchInfo);
            }
            watchInfo.put("end", System.currentTimeMillis());
            XGDataMonitor dataMonitor = SDKFactory.getDataMonitor();
            if (dataMonitor != null) {
                // Keys are collected here and removed after the loop, so the map is not changed
                // while it is being iterated.
                List<String> removeKeys = new LinkedList();
                for (Map.Entry<String, JSONObject> entry : EVENT_MAP.entrySet()) {
                    try {
                        JSONObject info = entry.getValue();
                        if (info == null) {
                            continue;
                        }
                        String endTs = info.getString("end");
                        if (endTs == null) {
                            continue;
                        }
                        XGLog.i("xg api watch send:" + eventId);
                        // Both stamps are read back as text and parsed, since getString turns the
                        // stored long into its string form.
                        dataMonitor.onEvent(null, entry.getKey(), "time", (int) (convertTs(endTs) - convertTs(info.getString("start"))), info);
                        removeKeys.add(entry.getKey());
                    } catch (Exception e) {
                        // entries without both start and end stay cached
                    }
                }
                for (String key : removeKeys) {
                    EVENT_MAP.remove(key);
                }
            }
        } catch (Exception e) {
            XGLog.e("error in xg api watch over", e);
        }
        XGLog.i("xg api watch cache map size:" + EVENT_MAP.size());
    }

    /**
     * A repeated start overwrites the earlier stamp, so the duration runs from the latest start.
     */
    public static void onStart(String eventId) {
        try {
            JSONObject watchInfo = EVENT_MAP.get(eventId);
            if (watchInfo == null) {
                watchInfo = new JSONObject().put("sessionId", SESSION_ID);
                EVENT_MAP.put(eventId, watchInfo);
            }
            watchInfo.put("start", System.currentTimeMillis());
        } catch (Exception e) {
            XGLog.e("error in xg api watch start", e);
        }
    }

    public static void onStart(XGAPI xgapi) {
        XGLog.i("xg api watch start:" + xgapi.toString());
        onStart(xgapi.eventId);
    }

    public static void onEnd(XGAPI xgapi) {
        XGLog.i("xg api watch end:" + xgapi.toString());
        onEnd(xgapi.eventId);
    }
}
