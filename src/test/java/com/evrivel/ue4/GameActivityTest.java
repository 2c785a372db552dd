package com.evrivel.ue4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookActivity;
import com.facebook.internal.NativeProtocol;

import com.netease.htprotect.factory.JNIFactory;
import com.velberia.shiyou.omnisdk.project.WaitsKt;
import com.welrevio.client.Await;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import server.OperatorServer;

/** The engine's calls, through GameActivity as the engine's host starts it. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @Before
    public void start() throws Exception {
        OperatorServer.start();
        EngineLauncher.installProviders();
        synchronized (GameActivity.received) {
            GameActivity.received.clear();
        }
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        EngineLauncher.settle();
    }

    @After
    public void end() throws Exception {
        controller.pause().stop().destroy();
    }

    private List<String> received(String prefix) {
        List<String> lines = new ArrayList<>();
        synchronized (GameActivity.received) {
            for (String line : GameActivity.received) if (line.startsWith(prefix)) lines.add(line);
        }
        return lines;
    }

    private Object call(String line) throws Exception {
        List<String> words = EngineLauncher.split(line);
        Object value = EngineLauncher.call(activity, words.get(0), words.subList(1, words.size()));
        EngineLauncher.settle();
        return value;
    }

    @Test
    public void startReportsTokenAndFcmEventThenLifecycleEnds() throws Exception {
        assertEquals(List.of("nativeOnFirebaseTokenUpdate()"), received("nativeOnFirebaseTokenUpdate"));
        assertEquals(List.of("nativeOnFCMEvent()"), received("nativeOnFCMEvent"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("FCMEvent", "gift");
        ActivityController<GameActivity> second = Robolectric.buildActivity(GameActivity.class, intent).setup();
        EngineLauncher.settle();
        assertEquals("nativeOnFCMEvent(gift)", received("nativeOnFCMEvent").get(1));
        second.pause().resume();
        EngineLauncher.settle();
        assertEquals("an event is sent once", "nativeOnFCMEvent()", received("nativeOnFCMEvent").get(2));
        second.pause().newIntent(new Intent().putExtra("FCMEvent", "sale")).resume();
        EngineLauncher.settle();
        assertEquals("nativeOnFCMEvent(sale)", received("nativeOnFCMEvent").get(3));
        second.pause().stop().destroy();
    }

    @Test
    public void webPagesOpenTheBrowser() throws Exception {
        call("OpenHrefWeb https://example.com/news ''");
        call("OpenWebActivity https://example.com/faq ''");
        assertEquals(2, received("nativeOnOpenHrefWeb(0)").size());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertTrue(started.getComponent().getClassName().endsWith("BrowserActivity"));
    }

    @Test
    public void accountCallsReachTheAccountPlugin() throws Exception {
        call("Login ''"); // the channel's own account (-1), whose type is the channel id
        Intent screen = shadowOf(activity).getNextStartedActivity();
        assertTrue(screen.getComponent().getClassName().endsWith("OmniAccountMainActivity"));
        assertEquals(101, screen.getIntExtra("loginType", 0));
        call("Logout uid");
        assertEquals(List.of("nativeOnLogout(0, )"), received("nativeOnLogout"));
        WaitsKt.pastDoubleClickGuard();
        call("AssociaAccount ''");
        assertEquals(List.of("nativeOnBindFailure(501, Method not supported)"), received("nativeOnBindFailure"));
    }

    @Test
    public void payWithoutSignInFailsWithoutOrder() throws Exception {
        call("Pay u1 p1 Gem desc unit 0.99 1 0.99 0.99 USD r1 Hero 3 1 s1 z1 party 100 info t1 cb add 0");
        Await.until("the pay failure", () -> received("").contains("nativeOnSDKMessage(200053, The order could not be created)"));
        assertTrue(received("nativeOnPayFail").get(0).contains("t1, cb, add, 200053, The order could not be created, , , 200056,"));
    }

    @Test
    public void roleReportsReachTheSgDataReport() throws Exception {
        String roleId = UUID.randomUUID().toString();
        call("UpdateRoleInfo u1 s1 S1 z1 Z1 " + roleId + " Hero warrior 1600000000 3 1 party m 100");
        call("OnCreateRole");
        call("OnEnterGame");
        call("OnRoleLevelup 4");
        call("OnMissionBegin m1 First 1 1 t1");
        call("OnMissionSuccess m1 First 1 1 t2");
        call("OnMissionFail m2 Second 1 1 t3");
        call("OnEvent client.event e1 1 '{\"k\":\"v\"}'");
        call("OnPayFinish u1 p1 Gem desc unit 1.15 1 1.15 1.15 USD " + roleId + " Hero 4 1 s1 z1 party 100 info t1 cb add");
        Map<String, Map<String, String>> byEvent = new HashMap<>();
        Await.until("the reports", () -> {
            for (Map<String, String> e : OperatorServer.start().reportedEvents()) {
                if (String.valueOf(e.get("role")).contains(roleId) || String.valueOf(e.get("payInfo")).contains(roleId)) byEvent.put(e.get("event"), e);
            }
            return byEvent.size() == 8;
        });
        assertEquals(Set.of("onCreateRole", "onEnterGame", "onRoleLevelUp", "onMissionBegin", "onMissionSuccess",
                "onMissionFail", "onEvent", "onPayFinish"), byEvent.keySet());
        JSONObject leveled = new JSONObject(byEvent.get("onRoleLevelUp").get("role"));
        assertEquals("4", leveled.getString("roleLevel"));
        assertEquals("1", leveled.getString("roleVipLevel"));
        assertEquals("v", new JSONObject(byEvent.get("onEvent").get("body")).getString("k"));
        assertEquals(115, new JSONObject(byEvent.get("onPayFinish").get("payInfo")).getInt("productUnitPrice"));
    }

    @Test
    public void toastAndAnalyticsCalls() throws Exception {
        call("ShowToast hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        call("AF_TrackEvent af_purchase '{\"currency\":\"USD\"}'");
        call("FB_LogEvent level_up");
        call("FB_LogEventWithParams level_up '{\"level\":\"4\"}'");
        call("FireBase_LogEvent level_up '{\"level\":\"4\"}'");
        call("FireBase_SetUserProperty server s1");
        assertEquals(List.of(), received("nativeOnDebugLog([KSAndroidSDK]FireBase_LogEvent Error"));
        assertEquals(List.of(), received("nativeOnDebugLog([KSAndroidSDK]FireBase_SetUserProperty Error"));
    }

    @Test
    public void htpInfoReachesTheAntiCheatBridge() throws Exception {
        call("UpdateHtpInfo r1 Hero s1 S1 100");
        Await.until("the role info", () -> JNIFactory.getInstance().roleInfo() != null);
        assertArrayEquals(new String[] {"r1", "Hero", "s1", "S1", "0", "100"}, JNIFactory.getInstance().roleInfo());
    }

    @Test
    public void emulatorCheckOnBothBranches() throws Exception {
        assertEquals(true, call("CheckIsEmulator -1"));
        assertTrue(received("nativeOnEmulatorInfo").get(0).startsWith("nativeOnEmulatorInfo(emulator:"));
        ShadowBuild.setFingerprint("vendor/phone/phone:14/UP1A/1:user/release-keys");
        ShadowBuild.setHardware("qcom");
        ShadowBuild.setModel("Phone 8");
        ShadowBuild.setProduct("phone");
        assertEquals(false, call("CheckIsEmulator -1"));
        assertEquals("nativeOnEmulatorInfo(emulator:None)", received("nativeOnEmulatorInfo").get(1));
        call("CheckIsEmulator 1");
        assertTrue(received("nativeOnEmulatorInfo").get(2).contains("suspectCount="));
    }

    @Test
    public void shareGoesToThePlatformAndBadActionsStop() throws Exception {
        call("Share https://example.com/a '' hi '' shareLink");
        // Facebook's share dialog opens; the test answers it as posted
        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), dialog.intent.getComponent().getClassName());
        Bundle posted = new Bundle();
        posted.putString("postId", "p1");
        shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_OK, NativeProtocol.createProtocolResultIntent(dialog.intent, posted, null));
        call("Share '' https://example.com/p.png hi '' shareImage"); // not signed in to Facebook: no photo dialog
        call("Share https://example.com/a '' hi '' shareLineLink");
        assertEquals(List.of("nativeOnShareResault(201)", "nativeOnShareResault(300312)", "nativeOnShareResault(201)"), received("nativeOnShareResault"));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        call("Share https://example.com/a '' hi '' other");
        assertEquals(3, received("nativeOnShareResault").size());
    }
}
