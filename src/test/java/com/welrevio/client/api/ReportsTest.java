/*
 * Fires the role, mission, event and pay reports through WELREVIO and checks two receivers: the
 * calls the sgtest channel recorded, in order, and the events OperatorServer received. The
 * server's event list is shared by every test in the process, so a fresh random role id marks this
 * test's events. The wait polls until the set of event names matches exactly, and field checks
 * then run on the matched events.
 */
package com.welrevio.client.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrevio.client.Await;
import com.welrevio.client.SgTestApp;
import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.entity.RoleInfo;
import com.welrevio.client.sgtest.inner.SGChannelImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.OperatorServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = SgTestApp.class)
public class ReportsTest {

    @Test
    public void roleMissionEventAndPayReportsReachLoginChannelAndDataReport() throws Exception {
        // A random id keeps this test's events apart from those earlier tests left on the server.
        String roleId = UUID.randomUUID().toString();
        RoleInfo role = new RoleInfo();
        role.setRoleId(roleId);
        role.setRoleName("Hero");
        role.setRoleLevel("12");
        PayInfo pay = new PayInfo();
        pay.setProductId("gem_100");
        pay.setPayAmount(0.99);
        pay.setRoleId(roleId);
        // Cleared so the recorded string holds only this test's calls and none from application
        // start.
        SGChannelImpl.calls.clear();

        WELREVIO sdk = WELREVIO.getInstance();
        sdk.onCreateRole(role);
        sdk.onEnterGame(role);
        sdk.onRoleLevelup(role);
        sdk.onMissionBegin(role, "m1", "First", 1, 300, "t1");
        sdk.onMissionSuccess(role, "m1", "First", 1, 300, "t2");
        sdk.onMissionFail(role, "m2", "Second", 1, 300, "t3");
        sdk.onEvent(role, "client.event", "load", 2, new JSONObject("{\"step\":\"init\"}"));
        sdk.onPayFinish(pay);

        // The channel sees only role and mission calls, recorded as name:id, with mission calls by
        // mission id; onEvent and onPayFinish appear only in the data report.
        assertEquals("[onCreateRole:" + roleId + ", onEnterGame:" + roleId + ", onRoleLevelup:" + roleId
                + ", onMissionBegin:m1, onMissionSuccess:m1, onMissionFail:m2]", SGChannelImpl.calls.toString());
        // The report side spells onRoleLevelUp with a capital U, while the SDK method is
        // onRoleLevelup.
        Set<String> expected = new TreeSet<>(List.of("onCreateRole", "onEnterGame", "onRoleLevelUp", "onMissionBegin",
                "onMissionSuccess", "onMissionFail", "onEvent", "onPayFinish"));
        List<Map<String, String>> mine = new ArrayList<>();
        Await.until("the reports", () -> {
            mine.clear();
            for (Map<String, String> e : OperatorServer.start().reportedEvents()) {
                // A pay report carries the role id inside payInfo rather than role, so both fields
                // are searched.
                if (String.valueOf(e.get("role")).contains(roleId) || String.valueOf(e.get("payInfo")).contains(roleId)) mine.add(e);
            }
            Set<String> names = new TreeSet<>();
            mine.forEach(e -> names.add(e.get("event")));
            // names is a set, so duplicate reports still match; the final size check allows them.
            return names.equals(expected);
        });
        for (Map<String, String> e : mine) {
            assertEquals("1001", e.get("app_id"));
            if ("onMissionSuccess".equals(e.get("event"))) {
                assertEquals("m1", e.get("missionId"));
                assertEquals("First", e.get("missionName"));
                // params carries the last argument of the mission call, t2 for the success.
                assertEquals("t2", e.get("params"));
                assertEquals("Hero", new JSONObject(e.get("role")).getString("roleName"));
            } else if ("onEvent".equals(e.get("event"))) {
                assertEquals("client.event", e.get("eventId"));
                assertEquals("init", new JSONObject(e.get("body")).getString("step"));
            } else if ("onPayFinish".equals(e.get("event"))) {
                assertEquals(0.99, new JSONObject(e.get("payInfo")).getDouble("payAmount"), 0);
            }
        }
        assertTrue(mine.size() >= expected.size());
    }
}
