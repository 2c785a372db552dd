/*
 * Bridges calls from a Unity3D game into the SYVERIO SDK singleton. Arguments arrive as strings,
 * ints and JSON text. The private and public to*Info helpers turn the JSON into entity objects,
 * and each public method forwards the result to the matching SYVERIO method. The current Activity
 * comes from an IUnity3DAdapter loaded by reflection, and calls that need it are posted with
 * runOnUiThread only after checking that it exists. One SYVERIOUnity3DCallBack, built from the
 * same adapter, is shared by every call that takes a callback, and setCallback registers it with
 * the SDK.
 */
package com.syverio.client.api.unity3d;

import android.app.Activity;
import android.text.TextUtils;

import com.syverio.client.api.SYVERIO;
import com.syverio.client.api.entity.BindMobileInfo;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.PayResult;
import com.syverio.client.api.entity.QuestInfo;
import com.syverio.client.api.entity.RoleInfo;
import com.syverio.client.api.entity.ShareInfo;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Normally reached through getInstance, but the constructor is public, so each direct construction
 * loads its own adapter and builds its own callback.
 */
public class SYVERIOUnity3DWrapper {

    /**
     * Logged by every method that needs an Activity when none is available; those methods then
     * return without calling the SDK or the callback.
     */
    private static final String ACTIVITY_NULL_ERROR_MSG = "activity为空";

    /**
     * Fully qualified name that loadAdapter loads by reflection; if the class at this name cannot
     * be loaded or cast, adapter stays null.
     */
    public static final String UNITY3D_ADAPTER_CLASS = "com.syverio.client.api.unity3d.SYVERIOUnity3DAdapter";
    /**
     * Stays null when the reflective load failed, and then getCurrentActivity always returns null.
     */
    private IUnity3DAdapter adapter;
    /**
     * Single callback instance handed to the SDK for user, message, generic, questionnaire, pay,
     * exit, share, bind, gift-code and live-stream results.
     */
    private SYVERIOUnity3DCallBack unity3dCallBack;

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static SYVERIOUnity3DWrapper sInstance;

    /**
     * Order matters: the engine is marked as Unity3D first, then the adapter is loaded, and only
     * then is the callback built, because it receives the adapter field; building it before
     * loadAdapter would hand it null.
     */
    public SYVERIOUnity3DWrapper() {
        XGInfo.setGameEngine(XGInfo.GAME_ENGINE.UNITY3D);
        loadAdapter();
        unity3dCallBack = new SYVERIOUnity3DCallBack(adapter);
    }

    /**
     * Asks the adapter for the Activity on every call instead of caching it, so each method sees
     * the adapter's answer at that moment; returns null when no adapter was loaded.
     */
    private Activity getCurrentActivity() {
        if (adapter != null) {
            return adapter.getCurrentActivity();
        }
        return null;
    }

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test keeps two threads that both saw null from each building one.
     */
    public static SYVERIOUnity3DWrapper getInstance() {
        if (sInstance == null) {
            synchronized (SYVERIOUnity3DWrapper.class) {
                if (sInstance == null) {
                    sInstance = new SYVERIOUnity3DWrapper();
                }
            }
        }
        return sInstance;
    }


    /**
     * Uses the no-argument constructor through newInstance; any failure, such as a missing class,
     * a failed cast or a constructor exception, is caught and only logged, leaving adapter null
     * instead of failing construction.
     */
    private void loadAdapter() {
        try {
            adapter = (IUnity3DAdapter) Class.forName(UNITY3D_ADAPTER_CLASS).newInstance();
        } catch (Exception e) {
            XGLog.e("can not find class " + UNITY3D_ADAPTER_CLASS);
        }
    }

    /**
     * 游戏Unity3D初始化回调
     */
    public void setCallback() {
        // The same object is registered for all three SDK callback kinds, so user, message and
        // generic events all reach one handler.
        SYVERIO.getInstance().setUserCallBack(unity3dCallBack);
        SYVERIO.getInstance().setXGMessageCallBack(unity3dCallBack);
        SYVERIO.getInstance().setXgGenericCallBack(unity3dCallBack);
        // Unlike most methods here, this runs on the caller's thread with no Activity check, so
        // the Activity handed over is null when no adapter was loaded.
        SYVERIO.getInstance().initQuestionnaire(getCurrentActivity(), unity3dCallBack);
    }

    /**
     * 游戏登录
     */
    public void login(final String customParams) {
        XGLog.i("SYVERIO Android login");
        // Checked before posting because runOnUiThread needs an Activity; when none exists the
        // login is dropped after logging.
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            public void run() {
                // The Activity is read from the adapter again when the runnable runs on the UI
                // thread, not taken from the check above.
                SYVERIO.getInstance().login(getCurrentActivity(), customParams);
            }
        });
    }


    /**
     * 进入游戏
     */
    public void onEnterGame(String roleInfoJson) {
        // toRoleInfo returns an empty RoleInfo on a JSON error, so malformed text still reaches
        // the SDK as an empty role rather than null.
        RoleInfo roleInfo = toRoleInfo(roleInfoJson);
        SYVERIO.getInstance().onEnterGame(roleInfo);
    }

    public void onEvent(String roleJsonInfo, String id, String type, int value, String extraJson) {
        JSONObject extraJsonObj = null;
        // Null or empty extra text maps to a null JSONObject, and malformed text is logged and
        // also leaves it null; for example "" and "{bad" both reach the SDK as null.
        if (TextUtils.isEmpty(extraJson)) {
            extraJsonObj = null;
        } else {
            try {
                extraJsonObj = new JSONObject(extraJson);
            } catch (JSONException e) {
                XGLog.e("parse json failed", e);
            }
        }
        RoleInfo roleInfo = toRoleInfo(roleJsonInfo);
        SYVERIO.getInstance().onEvent(roleInfo, id, type, value, extraJsonObj);
    }

    public void onNewUserMission(String roleJsonInfo) {
        RoleInfo roleInfo = toRoleInfo(roleJsonInfo);
        SYVERIO.getInstance().onNewUserMission(roleInfo);
    }

    /**
     * Unlike onEvent, extraJson is forwarded here as raw text without parsing.
     */
    public void onMissionBegin(String roleJsonInfo, String missionName, String missionType, int level, int priority, String extraJson) {
        RoleInfo roleInfo = toRoleInfo(roleJsonInfo);
        SYVERIO.getInstance().onMissionBegin(roleInfo, missionName, missionType, level, priority, extraJson);
    }

    public void onMissionFail(String roleJsonInfo, String missionName, String missionType, int level, int priority, String extraJson) {
        RoleInfo roleInfo = toRoleInfo(roleJsonInfo);
        SYVERIO.getInstance().onMissionFail(roleInfo, missionName, missionType, level, priority, extraJson);
    }


    public void onMissionSuccess(String roleJsonInfo, String missionName, String missionType, int level, int priority, String extraJson) {
        RoleInfo roleInfo = toRoleInfo(roleJsonInfo);
        SYVERIO.getInstance().onMissionSuccess(roleInfo, missionName, missionType, level, priority, extraJson);
    }

    /**
     * The positional values int0 through str5 are forwarded in the same order; swapping two of
     * them here would silently shift values between SDK parameters.
     */
    public void onVirtualCurrencyConsume(String roleJsonInfo, int int0, String str1, int int2, String str3, int int4, String str5) {
        RoleInfo roleInfo = toRoleInfo(roleJsonInfo);
        SYVERIO.getInstance().onVirtualCurrencyConsume(roleInfo, int0, str1, int2, str3, int4, str5);
    }

    public void onVirtualCurrencyPurchase(String roleJsonInfo, int int0, String str1, int int2, String str3) {
        RoleInfo roleInfo = toRoleInfo(roleJsonInfo);
        SYVERIO.getInstance().onVirtualCurrencyPurchase(roleInfo, int0, str1, int2, str3);
    }

    public void onVirtualCurrencyReward(String roleJsonInfo, int int0, String str1, int int2, String str3, String str4, String str5) {
        RoleInfo roleInfo = toRoleInfo(roleJsonInfo);
        SYVERIO.getInstance().onVirtualCurrencyReward(roleInfo, int0, str1, int2, str3, str4, str5);
    }

    /**
     * 加载游戏配置
     */
    public void onGameLoadConfig() {
        SYVERIO.getInstance().onGameLoadConfig();
    }

    /**
     * 加载游戏资源
     */
    public void onGameLoadResource() {
        SYVERIO.getInstance().onGameLoadResource();
    }


    /**
     * 创建角色
     */
    public void onCreateRole(String roleInfoJson) {
        // Same conversion as onEnterGame; a bad role string reports an empty RoleInfo as the
        // created role.
        RoleInfo roleInfo = toRoleInfo(roleInfoJson);
        SYVERIO.getInstance().onCreateRole(roleInfo);
    }


    /**
     * 等级提升
     */
    public void onRoleLevelup(String roleInfoJson) {
        RoleInfo roleInfo = toRoleInfo(roleInfoJson);
        SYVERIO.getInstance().onRoleLevelup(roleInfo);
    }

    /**
     * 切换账号
     */
    public void switchAccount(final String customParams) {
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYVERIO.getInstance().switchAccount(getCurrentActivity(), customParams);
            }
        });
    }


    /**
     * 支付
     */
    public void pay(String payInfoJson) {
        // The Activity check comes before parsing, so with no Activity not even a parse failure is
        // reported to the callback.
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }

        // Parsed on the caller's thread before posting; final so the runnable can capture it.
        final PayInfo payInfo = toPayInfo(payInfoJson);
        // toPayInfo, unlike the other converters, returns null on bad JSON; this branch reports
        // that through onPayFail with an empty PayInfo and a result carrying code 2000 and a
        // message, on the calling thread rather than the UI thread.
        if (payInfo == null) {
            PayResult result = new PayResult(2000, "convert payinfo from json failed", "");
            unity3dCallBack.onPayFail(new PayInfo(), result);
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYVERIO.getInstance().pay(getCurrentActivity(), payInfo, unity3dCallBack);
            }
        });

    }


    /**
     * 退出游戏
     */
    public void exit(final String customParams) {
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes the shared callback so exit results arrive through the same handler as
                // the other calls.
                SYVERIO.getInstance().exit(getCurrentActivity(), unity3dCallBack, customParams);
            }
        });
    }

    /**
     * 用户中心入口
     */
    public void openUserCenter(final String customParams) {
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYVERIO.getInstance().openUserCenter(getCurrentActivity(), customParams);
            }
        });
    }


    /**
     * 设置Ping服务器
     */
    public void setPingServer(String pingServer) {
        XGLog.d("unity call setPingServer.............");
        // Forwarded directly, with no Activity check and no thread switch.
        SYVERIO.getInstance().setPingServer(pingServer);
    }


    /**
     * 设置推送开关
     */
    public void setPushCheck(final String enable) {
        XGLog.d("unity call setPushCheck.............");
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag stays a string all the way into the SDK; no boolean conversion happens
                // here.
                SYVERIO.getInstance().setPushCheck(enable);
            }
        });
    }

    /**
     * 设置资源包名
     */
    public void setResourcePackageName(final String resourcePackageName) {
        XGLog.d("unity call setResourcePackageName.............");
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYVERIO.getInstance().setResourcePackageName(resourcePackageName);
            }
        });
    }

    /**
     * 设置前台时是否显示通知
     */
    public void setNotificaitonOnForeground(final String enable) {
        XGLog.d("unity call setNotificaitonOnForeground.............");
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYVERIO.getInstance().setNotificaitonOnForeground(enable);
            }
        });
    }

    /**
     * 设置免打扰时段
     */
    public void setNoDisturbMode(final int beginHour, final int beginMinute, final int endHour, final int endMinute) {
        XGLog.d("unity call setNoDisturbMode.............");
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hour and minute values are forwarded unchecked; any range checking is left to
                // the SDK.
                SYVERIO.getInstance().setNoDisturbMode(beginHour, beginMinute, endHour, endMinute);
            }
        });
    }


    /**
     * 获取渠道Id
     * @return String
     */
    public String getChannelId() {
        return SYVERIO.getInstance().getChannelId();
    }

    public String hasPackedChannel() {
        // Reports the boolean as the text "true" or "false" rather than as a Java boolean.
        return SYVERIO.getInstance().hasPackedChannel() ? "true" : "false";
    }

    /**
     * 设定本地推送
     */
    public void addLocalNotification(final int year, final int month, final int date, final int hourOfDay, final int minute, final int second, final int repeatNum, final int repeatInterval, final int repeatUnit) {
        XGLog.d("unity call addLocalNotification.............");
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All nine date, time and repeat values are forwarded unchecked and in order.
                SYVERIO.getInstance().addLocalNotification(year, month, date, hourOfDay, minute, second, repeatNum, repeatInterval, repeatUnit);
            }
        });
    }


    /**
     * 退出当前账号
     */
    public void logout(final String customParams) {
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYVERIO.getInstance().logout(getCurrentActivity(), customParams);
            }
        });
    }

    /**
     * 初始化录播地址
     */
    public void initXgLiveRtmpUrl(final String url, final int stateType) {
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Live-stream setup receives the shared callback; start and stop below pass none.
                SYVERIO.getInstance().initXgLiveRtmpUrl(getCurrentActivity(), url, stateType, unity3dCallBack);
            }
        });
    }

    /**
     * 开启录播
     */
    public void xgLiveStart() {
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No Activity or callback is passed; the runnable is only posted when an Activity
                // exists.
                SYVERIO.getInstance().xgLiveStart();
            }
        });
    }

    /**
     * 关闭录播
     */
    public void xgLiveStop() {
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYVERIO.getInstance().xgLiveStop();
            }
        });
    }

    /**
     * 反馈
     */
    public void xgFeedBack(String title, String mail, String extra) {
        XGLog.d("unity call xgFeedBack.............");
        // Called on the caller's thread without an Activity check, so the SDK may receive a null
        // Activity when no adapter was loaded.
        SYVERIO.getInstance().xgFeedBack(getCurrentActivity(), title, mail, extra);
    }

    /**
     * 上报私有赠送码使用
     */
    public void onPrivateFunCodeUse(String roleInfoJson, String id, String icon, String title, String desc) {
        // The private and public fun-code reports share one shape and differ only in which SDK
        // method they reach.
        RoleInfo roleInfo = toRoleInfo(roleInfoJson);
        SYVERIO.getInstance().onPrivateFunCodeUse(roleInfo, id, icon, title, desc);
    }

    /**
     * 上报公共赠送码使用
     */
    public void onPublicFunCodeUse(String roleInfoJson, String id, String icon, String title, String desc) {
        RoleInfo roleInfo = toRoleInfo(roleInfoJson);
        SYVERIO.getInstance().onPublicFunCodeUse(roleInfo, id, icon, title, desc);
    }

    /**
     * 打开分享
     */
    public void openXgShare(String sharejson) {
        XGLog.d("unity call openXgShare.............");
        ShareInfo shareInfo = toShareInfo(sharejson);
        // Runs on the caller's thread; a malformed share string reaches the SDK as an empty
        // ShareInfo, and the Activity may be null.
        SYVERIO.getInstance().openXgShare(getCurrentActivity(), shareInfo, unity3dCallBack);
    }

    /**
     * 释放资源
     */
    public void releaseResource(final String customParams) {
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYVERIO.getInstance().releaseResource(getCurrentActivity(), customParams);
            }
        });
    }

    /**
     * 打开网页
     */
    public void openWebActivity(String url, String arg0, String arg1, String arg2, String arg3) {
        XGLog.d("unity call openWebActivity.............");
        // Forwarded on the caller's thread; the Activity passed may be null when no adapter was
        // loaded.
        SYVERIO.getInstance().openWebActivity(getCurrentActivity(), url, arg0, arg1, arg2, arg3);
    }

    /**
     * 打开公告页
     */
    public void onOpenAnnouncement() {
        // Forwarded on the caller's thread with no Activity check.
        SYVERIO.getInstance().onOpenAnnouncement();
    }

    /**
     * 关闭公告页
     */
    public void onCloseAnnouncement() {
        SYVERIO.getInstance().onCloseAnnouncement();
    }

    /**
     * 获取绑定信息
     */
    public void getBindInfo(String roleId) {
        XGLog.d("unity call getBindInfo.............");
        // No Activity is involved, so this runs on the caller's thread and the result comes back
        // only through the shared callback.
        SYVERIO.getInstance().getBindInfo(roleId, unity3dCallBack);
    }

    /**
     * 发送验证码
     */
    public void sendCaptcha(String bindMobileInfoJson) {
        XGLog.d("unity call sendCaptcha.............");
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }

        // Malformed JSON yields an empty BindMobileInfo rather than null, so the SDK call still
        // goes ahead.
        final BindMobileInfo bindMobileInfo = toBindMobileInfo(bindMobileInfoJson);
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYVERIO.getInstance().sendCaptcha(bindMobileInfo, unity3dCallBack);
            }
        });
    }

    /**
     * 绑定手机号
     */
    public void bindMobile(String bindMobileInfoJson, String captcha) {
        XGLog.d("unity call bindMobile.............");
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }

        final BindMobileInfo bindMobileInfo = toBindMobileInfo(bindMobileInfoJson);
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // captcha is captured without being declared final; this compiles because it is
                // effectively final.
                SYVERIO.getInstance().bindMobile(bindMobileInfo, captcha, unity3dCallBack);
            }
        });
    }

    /**
     * 玩家角色绑定
     */
    public void bindAccount(final String customparams) {
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYVERIO.getInstance().bindAccount(getCurrentActivity(), customparams);
            }
        });
    }

    /**
     * 通过mobile查询绑定信息
     */
    public void getBindInfoByMobile(String mobile) {
        XGLog.d("unity call getBindInfoByMobile.............");
        // Nothing is returned here; the lookup result reaches the game only through the shared
        // callback.
        SYVERIO.getInstance().getBindInfoByMobile(mobile, unity3dCallBack);
    }

    /**
     * 通过userId查询绑定信息
     */
    public void getBindInfoByUid(String userId) {
        XGLog.d("unity call getBindInfoByUid.............");
        // Same pattern as the mobile lookup, keyed by user id instead.
        SYVERIO.getInstance().getBindInfoByUid(userId, unity3dCallBack);
    }

    /**
     * 兑换礼包码
     */
    public void exchangeGiftCode(String uid, String roleId, String zoneId, String serverId, String cdkey) {
        XGLog.d("unity call exchangeGiftCode.............");
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All five identifiers are captured as effectively final and forwarded in order,
                // with the shared callback last.
                SYVERIO.getInstance().exchangeGiftCode(uid, roleId, zoneId, serverId, cdkey, unity3dCallBack);
            }
        });

    }

    /**
     * 获得token
     */
    public String getToken() {
        XGLog.d("unity call getToken.............");
        return SYVERIO.getInstance().getToken();
    }


    /**
     * 调用XGSDK扩展方法
     */
    public Object callXGMethod(String callbackId, Object parameter, String extra) {
        // Returns whatever the SDK returns, unchanged; the shared callback is inserted between
        // parameter and extra in the forwarded call.
        return SYVERIO.getInstance().callXGMethod(callbackId, parameter, unity3dCallBack, extra);
    }

    /**
     * 校验SDK是否支持方法
     */
    public boolean isMethodSupport(String methodName) {
        return SYVERIO.getInstance().isMethodSupport(methodName);
    }

    /**
     * 弹出问卷
     */
    public void openXgQuestionnaire(final int width, final int height, final String customparams) {
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Width and height pass through unchanged.
                SYVERIO.getInstance().openXgQuestionnaire(getCurrentActivity(), width, height, customparams);
            }
        });
    }

    /**
     * 刷新问卷
     */
    public void refreshQuestionnaire(String roleInfoJson, String missionId, String missionName, String customParams) {
        // Role JSON is parsed before the Activity check, so a parse error is logged even when the
        // call is then dropped.
        final RoleInfo roleInfo = toRoleInfo(roleInfoJson);
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYVERIO.getInstance().refreshQuestionnaire(roleInfo, missionId, missionName, customParams);
            }
        });

    }

    /**
     * 获取用户状态
     */
    public String getUserState() {
        // String.valueOf turns whatever the SDK returns into text, for example an int 1 becomes
        // "1".
        return String.valueOf(SYVERIO.getInstance().getUserState());
    }

    /**
     * 刷新问卷
     */
    public void refreshQuestionnaireByQuestInfo(String roleInfoJson, String questinfoJson) {
        final RoleInfo roleInfo = toRoleInfo(roleInfoJson);
        // Both strings are parsed before the Activity check; each falls back to an empty object on
        // a JSON error.
        final QuestInfo questInfo = toQuestInfo(questinfoJson);
        if (getCurrentActivity() == null) {
            XGLog.e(ACTIVITY_NULL_ERROR_MSG);
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYVERIO.getInstance().refreshQuestionnaireByQuestInfo(roleInfo, questInfo);
            }
        });
    }


    /**
     * 发起分享
     */
    public void xgShare(String shareInfoJson) {
        XGLog.d("unity call xgShare.............");
        ShareInfo shareInfo = toShareInfo(shareInfoJson);
        // Unlike openXgShare and xgShareViaChannel, no Activity is passed here.
        SYVERIO.getInstance().xgShare(shareInfo, unity3dCallBack);
    }

    /**
     * 渠道分享
     */
    public void xgShareViaChannel(String shareInfoJson) {
        XGLog.d("unity call xgShareViaChannel.............");
        ShareInfo shareInfo = toShareInfo(shareInfoJson);
        // Runs on the caller's thread; the Activity may be null, and bad JSON gives an empty
        // ShareInfo.
        SYVERIO.getInstance().xgShareViaChannel(getCurrentActivity(), shareInfo, unity3dCallBack);
    }


    /**
     * Any JSONException, whether from malformed text or raised inside RoleInfo.parseJson, is
     * logged and replaced by an empty RoleInfo, so a JSON error never yields null here.
     */
    public RoleInfo toRoleInfo(String roleInfoJson) {
        RoleInfo roleInfo = null;
        try {
            JSONObject obj = new JSONObject(roleInfoJson);
            roleInfo = RoleInfo.parseJson(obj);
        } catch (JSONException e) {
            XGLog.e("set roleinfo failed", e);
            roleInfo = new RoleInfo();
        }
        return roleInfo;
    }

    /**
     * Same fallback as toRoleInfo: a JSON error is logged and gives an empty QuestInfo.
     */
    public QuestInfo toQuestInfo(String questInfoJson) {
        QuestInfo questInfo = null;
        try {
            JSONObject obj = new JSONObject(questInfoJson);
            questInfo = QuestInfo.parseJson(obj);
        } catch (JSONException e) {
            XGLog.e("set questInfo failed", e);
            questInfo = new QuestInfo();
        }
        return questInfo;
    }

    /**
     * Returns null on a JSON error instead of an empty object; pay tests for that null to report
     * failure, so returning a default object would bypass the onPayFail path.
     */
    public PayInfo toPayInfo(String payInfoJson) {
        PayInfo payInfo = null;
        try {
            JSONObject obj = new JSONObject(payInfoJson);
            payInfo = PayInfo.parseJson(obj);
        } catch (JSONException e) {
            XGLog.e("set payinfo failed", e);
            payInfo = null;
        }
        return payInfo;
    }

    /**
     * JSON errors give an empty BindMobileInfo, so sendCaptcha and bindMobile never receive null
     * from a parse failure.
     */
    public BindMobileInfo toBindMobileInfo(String bindMobileInfoJson) {
        BindMobileInfo bindMobileInfo = null;
        try {
            JSONObject obj = new JSONObject(bindMobileInfoJson);
            bindMobileInfo = BindMobileInfo.parseJson(obj);
        } catch (JSONException e) {
            XGLog.e("set bindMobile failed", e);
            bindMobileInfo = new BindMobileInfo();
        }
        return bindMobileInfo;
    }

    /**
     * Private, unlike the other converters; JSON errors give an empty ShareInfo that all three
     * share methods forward.
     */
    private ShareInfo toShareInfo(String shareInfoJson) {
        ShareInfo shareInfo = null;
        try {
            JSONObject obj = new JSONObject(shareInfoJson);
            shareInfo = ShareInfo.parseJson(obj);
        } catch (JSONException e) {
            XGLog.e("set shareInfo failed", e);
            shareInfo = new ShareInfo();
        }
        return shareInfo;
    }

}
