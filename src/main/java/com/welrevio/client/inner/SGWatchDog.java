/*
 * Records wall-clock start and end times for named SDK API steps in a static, process-wide map.
 * Each entry is a JSONObject tagged with one random session id. The class initializer seeds an
 * entry for every SGAPI constant, and onStart and onEnd, called with an enum or a raw string,
 * create any missing entry and then overwrite its start or end field.
 */
package com.welrevio.client.inner;

import android.text.TextUtils;

import com.welrevio.client.api.utils.SGLog;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK Api Watch Dog
 */
public class SGWatchDog {

    /**
     * Each constant carries the map key, so onStart(SG_LOGIN) and onStart("sg_api/login") update
     * the same entry.
     */
    public enum SGAPI {
        SG_Splash("sg_api/splash"),
        SG_LOAD("sg_api/load"),
        SG_ApplicationAttachBaseContext("sg_api/appattach"),
        SG_ApplicationCreate("sg_api/appcreate"),
        SG_ApplicationTerminate("sg_api/appterminate"),
        SG_OnCreate("sg_api/oncreate"),
        SG_OnStart("sg_api/onstart"),
        SG_OnResume("sg_api/onresume"),
        SG_LOGIN("sg_api/login"),
        SG_PAY("sg_api/pay");
        private SGAPI(String id) {
            eventId = id;
        }

        private String eventId;
    }

    private SGWatchDog() {

    }

    private static final Map<String, JSONObject> EVENT_MAP = new ConcurrentHashMap<String, JSONObject>();

    /**
     * Generated once when the class initializes, so every entry in one process shares it.
     */
    private final static String SESSION_ID = UUID.randomUUID().toString();

    static {
        try {
            for (SGAPI api : SGAPI.values()) {
                EVENT_MAP.put(api.eventId, new JSONObject().put("sessionId", SESSION_ID));
            }
        } catch (JSONException e) {
            SGLog.e("error in init sg watch dog", e);
        }
    }

    /**
     * Returns 0 for empty or non-numeric text; for example "1500" gives 1500 and "abc" gives 0
     * after logging.
     */
    private static long convertTs(String op) {
        if (TextUtils.isEmpty(op)) {
            return 0;
        }
        try {
            return Long.parseLong(op);
        } catch (Exception e) {
            SGLog.e("sg api watch parse ts", e);
        }
        return 0;
    }

    /**
     * An unknown name gets a new entry, so the map grows by one for each new name and an end
     * recorded without a start still appears. Repeated calls overwrite the earlier end time.
     */
    public static void onEnd(String event) {
        try {
            JSONObject op  =  EVENT_MAP.get(event);
            if(op==null){
                op = new JSONObject().put("sessionId", SESSION_ID);
                EVENT_MAP.put(event,op);
            }

            op.put("end", System.currentTimeMillis());
        } catch (Exception e) {
            SGLog.e("error in sg api watch over", e);
        }
        SGLog.i("sg api watch cache map size:" + EVENT_MAP.size());
    }


    public static void onStart(String event) {
        try {
            JSONObject op = EVENT_MAP.get(event);
            if(op==null){
                op = new JSONObject().put("sessionId", SESSION_ID);
                EVENT_MAP.put(event,op);
            }
            op.put("start", System.currentTimeMillis());
        } catch (Exception e) {
            SGLog.e("error in sg api watch start", e);
        }
    }


    public static void onStart(SGAPI api) {
        SGLog.i("sg api watch start:" + api.toString());
        onStart(api.eventId);
    }

    public static void onEnd(SGAPI api) {
        SGLog.i("sg api watch end:" + api.toString());
        onEnd(api.eventId);
    }
}
