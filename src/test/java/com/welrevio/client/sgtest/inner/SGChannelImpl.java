/*
 * Records each channel call it receives as a string in one static list: lifecycle and login or pay
 * calls by their name only, role calls with the role id after a colon, and mission calls with the
 * mission id, for example "onEnterGame:r1" or "onMissionBegin:m2". Tests can then check which
 * calls reached the channel and in what order.
 */
package com.welrevio.client.sgtest.inner;

import android.app.Activity;
import android.content.Context;

import com.welrevio.client.api.callback.PayCallBack;
import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.entity.RoleInfo;
import com.welrevio.client.inner.SGChannel;

import java.util.ArrayList;
import java.util.List;

/** A channel for tests (SgChannelId "sgtest"): records each call it gets. */
public class SGChannelImpl extends SGChannel {
    /**
     * Static, so calls from every instance collect in one list until some code clears it.
     */
    public static final List<String> calls = new ArrayList<>();

    /**
     * Every override adds its entry through this one synchronized method.
     */
    private static synchronized void record(String call) {
        calls.add(call);
    }

    @Override public String getChannelId() { return "sgtest"; }
    @Override public void login(Activity activity, String extra) { record("login"); }
    @Override public void pay(Activity activity, PayInfo payInfo, PayCallBack callBack) { record("pay"); }
    @Override public void onApplicationAttachBaseContext(Context context) { record("onApplicationAttachBaseContext"); }
    @Override public void onApplicationCreate(Context context) { record("onApplicationCreate"); }
    @Override public void onCreate(Activity activity) { record("onCreate"); }
    @Override public void onResume(Activity activity) { record("onResume"); }
    @Override public void onPause(Activity activity) { record("onPause"); }
    /**
     * Reads roleInfo.getRoleId(), so a null RoleInfo throws here instead of being recorded.
     */
    @Override public void onCreateRole(RoleInfo roleInfo) { record("onCreateRole:" + roleInfo.getRoleId()); }
    @Override public void onEnterGame(RoleInfo roleInfo) { record("onEnterGame:" + roleInfo.getRoleId()); }
    @Override public void onRoleLevelup(RoleInfo roleInfo) { record("onRoleLevelup:" + roleInfo.getRoleId()); }

    @Override
    public void onMissionBegin(RoleInfo roleInfo, String missionId, String missionName, int missionType, int power, String extra) {
        // Only the mission id is recorded; the role, name, type, power and extra are not.
        record("onMissionBegin:" + missionId);
    }

    @Override
    public void onMissionSuccess(RoleInfo roleInfo, String missionId, String missionName, int missionType, int power, String extra) {
        record("onMissionSuccess:" + missionId);
    }

    @Override
    public void onMissionFail(RoleInfo roleInfo, String missionId, String missionName, int missionType, int power, String extra) {
        record("onMissionFail:" + missionId);
    }
}
