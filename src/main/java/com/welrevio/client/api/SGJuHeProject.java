/*
 * Serves as the SDK's single entry point: a lazily created singleton Project that passes each game
 * call on to the modules SDKFactory supplies. Those modules are channels, data monitors, an
 * optional KSAdsApi, pay, share and questionnaire services, and the static SGCashService.
 * Lifecycle calls mostly go to every channel and then every monitor. Account, role and web calls
 * go only to the channel whose id matches SGChannelUtil's login channel id. Ad calls go to
 * KSAdsApi when it exists and otherwise to that login channel, while analytics events reach only
 * the monitors, with RoleInfo or PayInfo turned into a JSON string first. SDKFactory.load is
 * called only from onApplicationAttachBaseContext, and most methods catch and log every exception,
 * so a call with no matching module simply does nothing.
 */
package com.welrevio.client.api;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;

import internal.core.common.util.InfoSerializer;
import sdk.base.core.util.StageTracer;

import com.welrevio.client.api.callback.AnnounceCallback;
import com.welrevio.client.api.callback.ExitCallBack;
import com.welrevio.client.api.callback.IAdLoadListener;
import com.welrevio.client.api.callback.IAdShowListener;
import com.welrevio.client.api.callback.InviteCallback;
import com.welrevio.client.api.callback.KYCCallback;
import com.welrevio.client.api.callback.KYCFullCallback;
import com.welrevio.client.api.callback.PayCallBack;
import com.welrevio.client.api.callback.PayTypeCallback;
import com.welrevio.client.api.callback.QuestionnaireCallBack;
import com.welrevio.client.api.callback.RealNameCallback;
import com.welrevio.client.api.callback.RequestChallengeCallback;
import com.welrevio.client.api.callback.SGGenericCallBack;
import com.welrevio.client.api.callback.ShareCallBack;
import com.welrevio.client.api.callback.ShowAchivementCallback;
import com.welrevio.client.api.callback.UpdateAchivementCallback;
import com.welrevio.client.api.callback.UserCallBack;
import com.welrevio.client.api.entity.AchivementInfo;
import com.welrevio.client.api.entity.CashInfo;
import com.welrevio.client.api.entity.InviteInfo;
import com.welrevio.client.api.entity.KYCInfo;
import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.entity.QuestInfo;
import com.welrevio.client.api.entity.RequestChallengeInfo;
import com.welrevio.client.api.entity.RoleInfo;
import com.welrevio.client.api.entity.ShareInfo;
import com.welrevio.client.api.utils.SGChannelUtil;
import com.welrevio.client.api.utils.SGInfo;
import com.welrevio.client.api.utils.SGLog;
import com.welrevio.client.core.service.SGCashService;
import com.welrevio.client.inner.KSAdsApi;
import com.welrevio.client.inner.ReportHeartbeatManager;
import com.welrevio.client.inner.SGChannel;
import com.welrevio.client.inner.SGDataMonitor;
import com.welrevio.client.inner.SGQuestionnaire;
import com.welrevio.client.inner.SGShare;
import com.welrevio.client.inner.SGWatchDog;
import com.welrevio.client.inner.callback.ExitCallBackWrapper;
import com.welrevio.client.inner.callback.PayCallBackWrapper;
import com.welrevio.client.inner.callback.UserCallBackWrapper;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 汇总各渠道及数据监控模块的Project实现类
 */
public class SGJuHeProject extends Project {

    /**
     * One wrapper lives as long as the singleton. onApplicationCreate hands it to the login
     * channel, and setUserCallBack later sets the game's callback on it. Either call can come
     * first, and the object the channel holds is never replaced.
     */
    private UserCallBackWrapper userCallbackWrapper = new UserCallBackWrapper();

    private SGGenericCallBack sgGenericCallBack;

    /**
     * Every catch block in the class logs this same message with the exception, so failures from
     * different methods are told apart only by their stack traces.
     */
    private static final String CATCH_UNEXPECT_EXCEPTION = "catch unexpect exception";

    /**
     * Holds the one instance built by getInstance; it stays null until the first call.
     */
    private static SGJuHeProject sInstance;

    /**
     * Private, so that instances can only come from getInstance.
     */
    private SGJuHeProject() {
    }

    /**
     * Finds this process's name by matching the current pid against ActivityManager's list of
     * running app processes. It returns null when no entry has that pid. Logging and the
     * ":channel" process check both rely on it.
     */
    private String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List runningAppProcessInfoList = activityManager.getRunningAppProcesses();
        // The list is declared raw, so each element is cast to RunningAppProcessInfo before its
        // pid is read.
        for (Object aRunningAppProcessInfoList : runningAppProcessInfoList) {
            ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo) aRunningAppProcessInfoList;
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Looked up from SDKFactory on every call rather than cached, so each caller sees the list as
     * SDKFactory holds it at that moment.
     */
    private List<SGDataMonitor> getDataMonitors() {
        return SDKFactory.getDataMonitors();
    }

    /**
     * Double-checked creation. The unlocked test skips the lock once the instance exists. The
     * second test inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static SGJuHeProject getInstance() {
        if (null == sInstance) {
            synchronized (SGJuHeProject.class) {
                if (null == sInstance) {
                    sInstance = new SGJuHeProject();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns whatever SDKFactory holds. The ad methods below treat null as "no separate ad
     * module" and fall back to the login channel.
     */
    private KSAdsApi getKSAdsApi() {
        return SDKFactory.getKSAdsApi();
    }

    /**
     * Returns the first channel whose id equals SGChannelUtil.getLoginChannelId(), or null when
     * none matches. Most callers call it twice, once for the null check and once for the call, and
     * each call walks the channel list again.
     */
    private SGChannel getLoginChannel() {
        String loginChannelId = SGChannelUtil.getLoginChannelId();
        for (SGChannel channel : getChannels()) {
            if (channel.getChannelId().equals(loginChannelId)) {
                return channel;
            }
        }
        return null;
    }

    /**
     * Builds a new list of the channels whose id appears in SGChannelUtil.getPayChannelIds(). The
     * list follows getChannels order, not the order of the id list, and is empty rather than null
     * when nothing matches. Example: ids [b, a] with channels a, b, c loaded gives [a, b].
     */
    private List<SGChannel> getPayChannels() {
        List<SGChannel> payChannels = new ArrayList<SGChannel>();
        List<String> payChannelIds = SGChannelUtil.getPayChannelIds();
        for (SGChannel channel : getChannels()) {
            if (payChannelIds.contains(channel.getChannelId())) {
                payChannels.add(channel);
            }
        }
        return payChannels;
    }

    /**
     * Null when SDKFactory has no questionnaire service; every caller in the class checks for null
     * before use.
     */
    private SGQuestionnaire getQuestionnaireService() {
        return SDKFactory.getSGQuestionnaire();
    }

    /**
     * Null when SDKFactory has no share service; shareInit, openSgShare and sgShare all check for
     * null first.
     */
    private SGShare getShareService() {
        return SDKFactory.getSGShare();
    }

    /**
     * Runs the questionnaire service's no-argument init when the service exists; the public
     * Activity overload further down is a separate entry point. onCreate calls this last, and its
     * own try keeps a failure here from reaching onCreate.
     */
    private void initQuestionnaire() {
        try{
            SGQuestionnaire questionnaireService = getQuestionnaireService();
            SGLog.d("[SGJuHeProject]initQuestionnaire,questionnaireService is-->" + questionnaireService);
            if (null != questionnaireService) {
                questionnaireService.init();
            } else {
                SGLog.e("[SGJuHeProject]sgQuestionnaire, SG Questionnaire service is not available, please check if enabled questionnaire service before pack apk.");
            }
        }catch (Exception e){
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
    }

    /**
     * Despite its name, returns true only when a running process has this pid and a process name
     * exactly equal to the package name, which means the app's main process. A process such as
     * "pkg:remote" gives false whatever its visibility. The application-level hooks use it as
     * their gate.
     */
    private boolean isForegroundProcess(Context context) {
        boolean isForegroundProcess = false;
        int pid = android.os.Process.myPid();
        String packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
            if (appProcess.pid == pid && TextUtils.equals(packageName, appProcess.processName)) {
                isForegroundProcess = true;
                break;
            }
        }
        if (isForegroundProcess) {
            SGLog.d("Current process is foreground process.");
        }
        return isForegroundProcess;
    }

    /**
     * 是否是通过Umeng创建的进程
     */
    private boolean isUmengChannelProcess(Context context) {
        // True only when the current process name is exactly the package name followed by
        // ":channel". A null name, which happens when the pid was not listed, gives false.
        String packageName = context.getPackageName();
        String curProcessName = getCurProcessName(context);
        if (null == curProcessName) {
            return false;
        }
        if (curProcessName.equals(packageName + ":channel")) {
            return true;
        }
        return false;

    }

    /**
     * Passes the entered role to the questionnaire service, or logs an error when there is none.
     * onEnterGame calls it, and the try here keeps a questionnaire failure from escaping into that
     * method.
     */
    private void refreshQuestionnaireRoleInfo(RoleInfo roleInfo) {
        try {
            SGQuestionnaire questionnaireService = getQuestionnaireService();
            if (null != questionnaireService) {
                SGLog.d("[SGJuHeProject]questionnaireService, roleInfo is: " + roleInfo);
                questionnaireService.refreshQuestionnaireRoleInfo(roleInfo);
            } else {
                SGLog.e("[SGJuHeProject]questionnaireService, SG questionnaire service is not available, please check if enabled questionnaire service before pack apk.");
            }
        }catch (Exception e){
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
    }

    /**
     * Reads three app ids from SGInfo into a map, each defaulting to "" when unset, and hands the
     * map and the activity to the share service. Unlike the questionnaire helpers, it logs nothing
     * when the service is absent.
     */
    private void shareInit(Activity activity) {
        try {
            SGShare shareService = getShareService();
            SGLog.d("[SGJuHeProject]shareInit,shareService is-->" + shareService);
            if (null != shareService) {
                Map<String, String> params = new HashMap<>();

                // appid is reused for all three lookups; each value goes into the map before the
                // variable is overwritten.
                String appid = SGInfo.getValue("wechatid", "");
                SGLog.d("wechatappid is-->" + appid);
                params.put("wechatappid", appid);

                appid = SGInfo.getValue("weiboid", "");
                SGLog.d("weiboappid is-->" + appid);
                params.put("weiboappid", appid);

                appid = SGInfo.getValue("qqappid", "");
                SGLog.d("qqappid is-->" + appid);
                params.put("qqappid", appid);

                shareService.sgShareinit(activity, params);
            }
        }catch (Exception e){
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
    }

    /**
     * Sends one key/value pair to every data monitor; channels are not told.
     */
    @Override
    public void addCommonAttribute(String key, String value) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to addCommonAttribute. key={0} value={1}",
                key, value));

        // One try covers the whole loop, so a monitor that throws stops the remaining monitors
        // from getting the attribute.
        try {
            List<SGDataMonitor> sgDataMonitors = getDataMonitors();
            for (SGDataMonitor sgDataMonitor : sgDataMonitors) {
                sgDataMonitor.addCommonAttribute(key, value);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to addCommonAttribute. key={0} value={1}",
                key, value));
    }

    /**
     * Forwards only to the login channel. Without one, the call does nothing beyond its two log
     * lines.
     */
    @Override
    public void bindAccount(Activity activity, String customParams) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to bindAccount. activity={0}, customParams={1}",
                activity, customParams));

        try {
            if (null != getLoginChannel()) {
                getLoginChannel().bindAccount(activity, customParams);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to bindAccount. activity={0}, customParams={1}",
                activity, customParams));
    }

    /**
     * Sends a named generic call to the first channel whose isMethodSupported returns true and
     * returns that channel's result. It returns null when no channel supports the name or none is
     * loaded. There is no try here, so an exception from the channel reaches the caller.
     */
    @Override
    public Object callSGMethod(String methodName, Object inParam, SGGenericCallBack sgGenericCallBack, String customParams) {
        SGLog.i("SGJuHeProject call sg method start:" + methodName);
        Object obj = null;
        // A null or empty name throws IllegalArgumentException before any channel is asked.
        if (TextUtils.isEmpty(methodName)) {
            throw new IllegalArgumentException("method name must not be empty");
        }
        // An empty channel list is only logged; the loop below then runs zero times and null is
        // returned.
        if (getChannels().isEmpty()) {
            SGLog.e("sg channel not found");
        }
        for (SGChannel channel : getChannels()) {
            if (channel.isMethodSupported(methodName)) {
                obj = channel.handleOpenCall(methodName, inParam, sgGenericCallBack, customParams);
                break;
            }
        }
        SGLog.i("SGJuHeProject call sg method end:" + methodName);
        return obj;
    }

    /**
     * The cash and KYC methods pass straight through to SGCashService's static methods with no
     * try/catch. Unlike most methods here, any exception they raise reaches the game.
     */
    @Override
    public void createCashOrder(CashInfo cashInfo, KYCCallback kycCallBack) {
        SGCashService.createCashOrder(cashInfo, kycCallBack);
    }

    /**
     * Delegates the KYC record to SGCashService; the result arrives only through kycCallBack.
     */
    @Override
    public void createKYCInfo(KYCInfo kycInfo, KYCCallback kycCallBack) {
        SGCashService.createKYCInfo(kycInfo,kycCallBack);
    }

    /**
     * Asks every channel to exit, not just the login one. Each channel gets a fresh
     * ExitCallBackWrapper built from the game's exitCallBack and the current monitor list, so no
     * wrapper object is shared between channels. One try spans the loop, so a throwing channel
     * skips the channels after it.
     */
    @Override
    public void exit(Activity activity, ExitCallBack exitCallBack,
                     String customParams) {
        SGLog.d(MessageFormat.format("SGJuHeProject begin to exit. activity={0}, exitCallBack={1}, customParams={2}", activity, exitCallBack, customParams));

        try {
            for (SGChannel channel : getChannels()) {
                ExitCallBack ecb = new ExitCallBackWrapper(exitCallBack, getDataMonitors());

                channel.exit(activity, ecb, customParams);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format("SGJuHeProject end to exit. activity={0}, exitCallBack={1}, customParams={2}", activity, exitCallBack, customParams));
    }

    /**
     * Returns the package channel ids exactly as SGChannelUtil reports them; hasPackedChannel
     * depends on this value.
     */
    @Override
    public String getChannelId() {
        SGLog.d("SGJuHeProject begin to getChannelId.");

        String channelId = SGChannelUtil.getPackageChannelIds();

        SGLog.d(MessageFormat.format("SGJuHeProject end to getChannelId. channelId={0}", channelId));

        return channelId;
    }

    /**
     * Package-private accessor for all loaded channels. Every fan-out loop and both channel
     * lookups read through it.
     */
    List<SGChannel> getChannels() {
        return SDKFactory.getSDKs();
    }

    @Override
    public void getKYCInfo(KYCFullCallback kycKycFullCallback) {
        SGCashService.getKYCInfo(kycKycFullCallback);
    }

    @Override
    public void getPayTypeByCountryCode(Context context, String countryCode, PayTypeCallback payTypeCallback) {
        SGCashService.getPayTypeByCountryCode(context, countryCode ,payTypeCallback);
    }

    /**
     * Forwards to the login channel; with no login channel the callback is never called.
     */
    @Override
    public void getSGRealNameInfo(RealNameCallback callBack) {
        SGLog.d("SGJuHeProject begin to getSGRealNameInfo");

        try {
            if (null != getLoginChannel()) {
                getLoginChannel().getSGRealNameInfo(callBack);

            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d("SGJuHeProject end to  getSGRealNameInfo");
    }

    /**
     * Returns the login channel's state. It returns 0 when there is no login channel or it throws.
     * On success it returns before the end log line, so that line is written only when 0 is
     * returned.
     */
    @Override
    public int getUserState() {
        SGLog.d("SGJuHeProject begin to getUserState.");

        try {
            if (null != getLoginChannel()) {
                return getLoginChannel().getUserState();
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d("SGJuHeProject end to getUserState.");

        return 0;
    }

    /**
     * Treats any non-null channel id, even an empty string, as packed.
     */
    @Override
    public boolean hasPackedChannel() {
        return null != getChannelId();
    }

    /**
     * All ad calls follow one routing rule: the KSAdsApi module when SDKFactory provides one,
     * otherwise the login channel, never both. With neither, the call does nothing.
     */
    @Override
    public void hideBanner(String adspotId) {
        try {
            if (null != getKSAdsApi()) {
                getKSAdsApi().hideBanner(adspotId);
            } else if (null != getLoginChannel()) {
                getLoginChannel().hideBanner(adspotId);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
    }

    /**
     * inviteInfo.toString() runs in the log call outside the try, so inviteInfo must be non-null.
     * The invite itself goes only to the login channel.
     */
    @Override
    public void invite(InviteInfo inviteInfo, InviteCallback callback) {
        SGLog.d(MessageFormat
            .format("SGJuHeProject begin to invite. InviteInfo={0}, callback={1}",
                inviteInfo.toString(), callback));
        try {
            if (null != getLoginChannel()) {
                getLoginChannel().invite(inviteInfo, callback);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
        SGLog.d(MessageFormat
            .format("SGJuHeProject end to invite. InviteInfo={0}, callback={1}",
                inviteInfo.toString(), callback));
    }

    /**
     * Reports the ad module's state, or the login channel's when there is no ad module. It gives
     * false when neither exists or the call throws.
     */
    @Override
    public boolean isAdInit() {
        try {
            if (null != getKSAdsApi()) {
                return getKSAdsApi().isAdInit();
            } else if (null != getLoginChannel()) {
                return getLoginChannel().isAdInit();
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
        return false;
    }

    /**
     * The varargs pass on unchanged as one array. Readiness comes from the ad module first, then
     * the login channel, and defaults to false.
     */
    @Override
    public boolean isBannerAdReady(Object... objects) {
        try {
            if (null != getKSAdsApi()) {
                return getKSAdsApi().isBannerAdReady(objects);
            } else if (null != getLoginChannel()) {
                return getLoginChannel().isBannerAdReady(objects);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
        return false;
    }

    /**
     * Same routing and false default as the banner check, applied to interstitial readiness.
     */
    @Override
    public boolean isIntersitalAdReady(Object... objects) {
        try {
            if (null != getKSAdsApi()) {
                return getKSAdsApi().isIntersitalAdReady(objects);
            } else if (null != getLoginChannel()) {
                return getLoginChannel().isIntersitalAdReady(objects);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
        return false;
    }

    /**
     * Returns true as soon as any channel reports support, stopping the scan there. It gives false
     * for an empty channel list, or when a channel throws before any match. Example: channels [a,
     * b] where only b supports "x" returns true after two checks.
     */
    @Override
    public boolean isMethodSupport(String method) {
        SGLog.d(MessageFormat.format("SGJuHeProject begin to isMethodSupport. methodName={0}", method));

        boolean returnValue = false;

        try {
            for (SGChannel channel : getChannels()) {
                if (channel.isMethodSupported(method)) {
                    returnValue = true;

                    break;
                }
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format("SGJuHeProject end to isMethodSupport. methodName={0}, returnValue={1}", method, returnValue));

        return returnValue;
    }

    /**
     * Same routing and false default as the other readiness checks, applied to reward ads.
     */
    @Override
    public boolean isRewardAdReady(Object... objects) {
        try {
            if (null != getKSAdsApi()) {
                return getKSAdsApi().isRewardAdReady(objects);
            } else if (null != getLoginChannel()) {
                return getLoginChannel().isRewardAdReady(objects);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
        return false;

    }

    /**
     * Loads a banner for the given ad spot through the ad module, or the login channel when there
     * is none.
     */
    @Override
    public void loadBannerAd(Activity activity, String adspotId) {
        try {
            if (null != getKSAdsApi()) {
                getKSAdsApi().loadBannerAd(activity, adspotId);
            } else if (null != getLoginChannel()) {
                getLoginChannel().loadBannerAd(activity, adspotId);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
    }

    /**
     * Loads an interstitial with a Context rather than an Activity; the routing is otherwise the
     * same as the banner load.
     */
    @Override
    public void loadIntersitalAd(Context context, String adspotId) {
        try {
            if (null != getKSAdsApi()) {
                getKSAdsApi().loadIntersitalAd(context, adspotId);
            } else if (null != getLoginChannel()) {
                getLoginChannel().loadIntersitalAd(context, adspotId);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
    }

    /**
     * The load listener passes through unchanged to whichever target is chosen; if neither exists
     * it is never called.
     */
    @Override
    public void loadRewardAd(Context context, String adspotId, IAdLoadListener loadListener) {
        try {
            if (null != getKSAdsApi()) {
                getKSAdsApi().loadRewardAd(context, adspotId, loadListener);
            } else if (null != getLoginChannel()) {
                getLoginChannel().loadRewardAd(context, adspotId, loadListener);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
    }

    /**
     * Tells every monitor first and the login channel second. Separate try blocks mean a monitor
     * failure still lets the channel start login. Results are not returned from this method.
     */
    @Override
    public void login(final Activity activity, final String customParams) {
        SGLog.d(MessageFormat.format("SGJuHeProject begin to login. activity={0}, customParams={1}", activity, customParams));

        try {
            List<SGDataMonitor> sgDataMonitors = getDataMonitors();

            for (SGDataMonitor sgDataMonitor : sgDataMonitors) {
                sgDataMonitor.login(activity, customParams);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        try {
            SGChannel loginChanel = getLoginChannel();

            if (null != loginChanel) {
                loginChanel.login(activity, customParams);
            } else {
                SGLog.i("can not find SGJuHeProject channel implement, please check if your main activity is inherited from WELREVIO activity or call WELREVIO application lifecyle interfaces(such as onCreate, onStart and etc.)");
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format("SGJuHeProject end to login. activity={0}, customParams={1}", activity, customParams));
    }

    /**
     * Runs in the reverse order to login: the login channel logs out first, then the monitors. The
     * steps sit in separate try blocks, so when the channel step throws, the monitors are still
     * told.
     */
    @Override
    public void logout(Activity activity, String customParams) {
        SGLog.d(MessageFormat.format("SGJuHeProject begin to logout. activity={0}, customParams={1}", activity, customParams));

        try {
            getLoginChannel().logout(activity, customParams);
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        try {
            List<SGDataMonitor> sgDataMonitors = getDataMonitors();
            for (SGDataMonitor sgDataMonitor : sgDataMonitors) {
                sgDataMonitor.logout(activity, customParams);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format("SGJuHeProject end to logout. activity={0}, customParams={1}", activity, customParams));
    }

    /**
     * Every channel and then every monitor gets the result. Unlike the WithPropagationStopRet
     * variant, no channel can keep the others from seeing it.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        SGLog.d(MessageFormat.format("SGJuHeProject begin to onactivityresult. activity={0},requestCode={1},resultCode={2},data={3}", activity, requestCode, resultCode, data));

        try {
            for (SGChannel channel : getChannels()) {
                channel.onActivityResult(activity, requestCode, resultCode, data);
            }

            for (SGDataMonitor dataMonitor : getDataMonitors()) {
                dataMonitor.onActivityResult(activity, requestCode, resultCode, data);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format("SGJuHeProject end to onactivityresult. activity={0},requestCode={1},resultCode={2},data={3}", activity, requestCode, resultCode, data));
    }

    /**
     * Walks the channels until one returns true, which marks the result as consumed and leaves
     * later channels uncalled. Monitors always get the plain onActivityResult. Example: channels
     * [a, b, c] with b returning true calls a and b only and returns true.
     */
    @Override
    public boolean onActivityResultWithPropagationStopRet(Activity activity,
                                                          int requestCode, int resultCode, Intent data) {
        SGLog.d(MessageFormat.format("SGJuHeProject begin to onActivityResultWithPropagationStopRet. activity={0},requestCode={1},resultCode={2},data={3}", activity, requestCode, resultCode, data));

        boolean returnValue = false;

        try {
            for (SGChannel channel : getChannels()) {
                if (channel.onActivityResultWithPropagationStopRet(activity, requestCode, resultCode, data)) {
                    returnValue = true;
                    break;
                }
            }

            // Runs after the channel loop whether or not a channel consumed the result, unless
            // something threw earlier.
            for (SGDataMonitor sgDataMonitor : getDataMonitors()) {
                sgDataMonitor.onActivityResult(activity, requestCode, resultCode, data);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format("SGJuHeProject end to onActivityResultWithPropagationStopRet. activity={0},requestCode={1},resultCode={2},data={3}", activity, requestCode, resultCode, data));

        return returnValue;
    }

    /**
     * Runs only in the main process as isForegroundProcess defines it; any other process returns
     * before tracing or loading anything.
     */
    @Override
    public void onApplicationAttachBaseContext(Context context) {
        if (!isForegroundProcess(context)) {
            return;
        }
        // StageTracer.init and the watchdog's onStart come before the module load. The matching
        // onEnd sits after the catch, so the bracket closes even when loading throws.
        StageTracer.init(context);
        SGWatchDog.onStart(SGWatchDog.SGAPI.SG_ApplicationAttachBaseContext);

        SGLog.d(MessageFormat.format("SGJuHeProject begin to onApplicationAttachBaseContext. context={0}", context));

        try {
            // 初始化选中的各个模块
            SDKFactory.load(context);
            // getChannels and getDataMonitors both read SDKFactory, and SDKFactory.load is called
            // in this class only here, just before these loops. Channels are attached before
            // monitors.
            for (SGChannel channel : getChannels()) {
                channel.onApplicationAttachBaseContext(context);
            }

            for (SGDataMonitor sgDataMonitor : getDataMonitors()) {
                sgDataMonitor.onApplicationAttachBaseContext(context);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGWatchDog.onEnd(SGWatchDog.SGAPI.SG_ApplicationAttachBaseContext);
        SGLog.d(MessageFormat.format("SGJuHeProject end to onApplicationAttachBaseContext. context={0}", context));
    }

    /**
     * Skips setup only when the process is not the main one and is named package plus ":channel".
     * The main process and any other secondary process run everything below. Example: package
     * com.x in process com.x:push is neither main nor ":channel", so it continues.
     */
    @Override
    public void onApplicationCreate(Context context) {
        // getCurProcessName can return null, which the concatenation prints as "null".
        SGLog.i("SGJuHeProject packageName is: " + context.getPackageName() + "; processName is" + getCurProcessName(context));

        // 非前台的 :channel 子进程不做初始化
        if (!isForegroundProcess(context)) {
            if (isUmengChannelProcess(context)) {
                SGLog.i("SGJuHeProject background packageName is: " + context.getPackageName() + "; background processName is" + getCurProcessName(context));
                return;
            }
        }

        // The watchdog bracket opens only after the process check, so skipped processes never
        // record a start without an end.
        SGWatchDog.onStart(SGWatchDog.SGAPI.SG_ApplicationCreate);
        SGLog.d(MessageFormat.format("SGJuHeProject begin to onApplicationCreate. context={0}", context));

        // Monitors start before the login channel. Each stage below has its own try, so one
        // failing does not skip the next.
        try {
            for (SGDataMonitor sgDataMonitor : getDataMonitors()) {
                sgDataMonitor.onApplicationCreate(context);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        try {
            if (null != getLoginChannel()) {
                // The shared wrapper is set before the channel's onApplicationCreate, so the
                // channel already holds a user callback object while it creates. The game's own
                // callback can be attached to that wrapper later through setUserCallBack.
                getLoginChannel().setUserCallBack(userCallbackWrapper);
                getLoginChannel().onApplicationCreate(context);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
        try {
            // Ad id setup runs here with the application context, and runs again in onCreate with
            // the activity.
            if (null != getKSAdsApi()) {
                getKSAdsApi().initAdid(context);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
        SGLog.d(MessageFormat.format("SGJuHeProject end to onApplicationCreate. context={0}", context));

        SGWatchDog.onEnd(SGWatchDog.SGAPI.SG_ApplicationCreate);
    }

    /**
     * Main process only, like onApplicationAttachBaseContext. Only channels are told; monitors are
     * not.
     */
    @Override
    public void onApplicationTerminate(Context context) {
        if (!isForegroundProcess(context)) {
            return;
        }

        // The watchdog brackets the channel loop the same way as the attach hook, with onEnd after
        // the catch.
        SGWatchDog.onStart(SGWatchDog.SGAPI.SG_ApplicationTerminate);
        SGLog.d(MessageFormat.format("SGJuHeProject begin to onApplicationTerminate. context={0}", context));

        try {
            for (SGChannel channel : getChannels()) {
                channel.onApplicationTerminate(context);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGWatchDog.onEnd(SGWatchDog.SGAPI.SG_ApplicationTerminate);
        SGLog.d(MessageFormat.format("SGJuHeProject end to onApplicationTerminate. context={0}", context));
    }

    /**
     * Every channel gets the back press. Unlike onKeyDown there is no early stop, and monitors are
     * not told.
     */
    @Override
    public void onBackPressed(Activity activity) {
        SGLog.d(MessageFormat.format("SGJuHeProject begin to onBackPressed. activity={0}", activity));

        try {
            for (SGChannel channel : getChannels()) {
                channel.onBackPressed(activity);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format("SGJuHeProject end to onBackPressed. activity={0}", activity));
    }

    /**
     * Announcement open and close reach monitors only; channels never see them.
     */
    @Override
    public void onCloseAnnouncement() {
        SGLog.d("SGJuHeProject begin to onCloseAnnouncement.");

        try {
            for (SGDataMonitor sgDataMonitor : getDataMonitors()) {
                sgDataMonitor.onCloseAnnouncement();
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d("SGJuHeProject end to onCloseAnnouncement.");
    }

    /**
     * Only channels get configuration changes.
     */
    @Override
    public void onConfigurationChanged(Activity activity,
                                       Configuration newConfig) {
        SGLog.d(MessageFormat.format("SGJuHeProject begin to onConfigurationChanged. activity={0}, newConfig={1}", activity, newConfig));

        try {
            for (SGChannel channel : getChannels()) {
                channel.onConfigurationChanged(activity, newConfig);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format("SGJuHeProject end to onConfigurationChanged. activity={0}, newConfig={1}", activity, newConfig));
    }

    /**
     * Records device and app details in SGInfo, tells the monitors, creates every channel, then
     * sets up the ad id, share and questionnaire. Each stage has its own try or helper, so a
     * failure in one does not stop the later ones.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        SGLog.d(MessageFormat.format("SGJuHeProject  begin to onCreate. activity={0}", activity));

        try {
            // Screen size is stored as width*height from the default display's metrics. For
            // example, 1080 by 1920 pixels gives "1080*1920".
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            SGInfo.setScreenSize(String.valueOf(dm.widthPixels) + "*"
                    + String.valueOf(dm.heightPixels));
            SGInfo.setPackageName(activity.getPackageName());
            // getPackageInfo with flags 0. If it throws, the catch below also skips the monitor
            // loop, which shares this try.
            PackageInfo pinfo = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0);
            SGInfo.setAppVersion(pinfo.versionName);
            // versionCode is an int on PackageInfo and is stored as its decimal string, so 42
            // becomes "42".
            SGInfo.setAppVersionCode(String.valueOf(pinfo.versionCode));

            // Monitors run only after SGInfo holds the values set above.
            for (SGDataMonitor sgDataMonitor : getDataMonitors()) {
                sgDataMonitor.onCreate(activity);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        try {
            SGLog.i("***********SGJuHeProject version is 1.1.0.2625");

            // An empty channel list is only logged, with a message pointing to the SgChannelId
            // entry in sgsdk_config.properties.
            if (getChannels().isEmpty()) {
                SGLog.e("未发现任何渠道实现,请检查sgsdk_config.properties文件中是否已经配置了SgChannelId");
            } else {
                for (SGChannel channel : getChannels()) {
                    // Each channel gets both onCreate overloads back to back, the one-argument
                    // form first.
                    channel.onCreate(activity);
                    channel.onCreate(activity, savedInstanceState);
                }
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
        try {
            // First ad id setup with an Activity; the application-context setup happens in
            // onApplicationCreate.
            if (null != getKSAdsApi()) {
                getKSAdsApi().initAdid(activity);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
        //分享初始化
        shareInit(activity);
        //问卷调查初始化
        initQuestionnaire();

        SGLog.d(MessageFormat.format("SGJuHeProject end to onCreate. activity={0}", activity));
    }

    /**
     * The login channel gets the RoleInfo object, while monitors get its InfoSerializer JSON
     * string and "" as the second argument. Both share one try, so if the login channel throws, no
     * monitor hears of the role.
     */
    @Override
    public void onCreateRole(RoleInfo roleInfo) {
        SGLog.d(MessageFormat.format("SGJuHeProject begin to onCreateRole. roleInfo={0}", roleInfo));

        try {
            if (null != getLoginChannel()) {
                getLoginChannel().onCreateRole(roleInfo);
            }

            for (SGDataMonitor sgDataMonitor : getDataMonitors()) {
                sgDataMonitor.onCreateRole(InfoSerializer.serialize(roleInfo).toString(),"");
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format("SGJuHeProject end to onCreateRole. roleInfo={0}", roleInfo));
    }

    /**
     * Order is channels, then the ad module's onDestory, then monitors, all in one try, so a throw
     * in an earlier step skips the later ones.
     */
    @Override
    public void onDestroy(Activity activity) {
        SGLog.d(MessageFormat.format("SGJuHeProject begin to onDestroy. activity={0}", activity));

        try {
            for (SGChannel channel : getChannels()) {
                channel.onDestroy(activity);
            }

            if (null != getKSAdsApi()) {
                getKSAdsApi().onDestory();
            }

            for (SGDataMonitor dataMonitor : getDataMonitors()) {
                dataMonitor.onDestroy(activity);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format("SGJuHeProject end to onDestroy. activity={0}", activity));
    }

    /**
     * Works like onCreateRole, then passes the role to the questionnaire service. That last helper
     * has its own try, so it cannot throw out to here.
     */
    @Override
    public void onEnterGame(RoleInfo roleInfo) {
        SGLog.d(MessageFormat.format("SGJuHeProject begin to onEnterGame. roleInfo={0}", roleInfo));

        try {
            if (null != getLoginChannel()) {
                getLoginChannel().onEnterGame(roleInfo);
            }

            for (SGDataMonitor sgDataMonitor : getDataMonitors()) {
                sgDataMonitor.onEnterGame(InfoSerializer.serialize(roleInfo).toString(),"");
            }
            refreshQuestionnaireRoleInfo(roleInfo);
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format("SGJuHeProject end to onEnterGame. roleInfo={0}", roleInfo));

    }

    /**
     * Only monitors get the event. roleInfo is serialized again for each monitor, and nWeight is
     * logged under the label eventVal.
     */
    @Override
    public void onEvent(RoleInfo roleInfo, String eventId,
                        String eventCatalog, int nWeight, JSONObject jsonObject) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to onEvent. roleInfo={0}, eventId={1}, eventCatalog={2}, eventVal={3}, eventBody={4}",
                roleInfo, eventId, eventCatalog, nWeight, jsonObject));

        try {
            for (SGDataMonitor dataMonitors : getDataMonitors()) {
                dataMonitors.onEvent(InfoSerializer.serialize(roleInfo).toString(), eventId, eventCatalog, nWeight, jsonObject);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to onEvent. roleInfo={0}, eventId={1}, eventCatalog={2}, eventVal={3}, eventBody={4}",
                roleInfo, eventId, eventCatalog, nWeight, jsonObject));
    }

    /**
     * Monitors only; nothing is passed, the call just marks the config-loading stage.
     */
    @Override
    public void onGameLoadConfig() {
        SGLog.d("SGJuHeProject begin to onGameLoadConfig.");

        try {
            for (SGDataMonitor dataMonitor : getDataMonitors()) {
                dataMonitor.onGameLoadConfig();
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d("SGJuHeProject end to onGameLoadConfig.");

    }

    /**
     * Monitors only; marks the resource-loading stage the same way.
     */
    @Override
    public void onGameLoadResource() {
        SGLog.d("SGJuHeProject begin to onGameLoadResource.");

        try {
            for (SGDataMonitor dataMonitor : getDataMonitors()) {
                dataMonitor.onGameLoadResource();
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d("SGJuHeProject end to onGameLoadResource.");
    }

    /**
     * The first channel that returns true consumes the key, and the channels after it are not
     * called. It returns false when none does or a channel throws first.
     */
    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        SGLog.d("SGJuHeProject begin to onKeyDown.");

        boolean returnValue = false;
        try {
            for (SGChannel channel : getChannels()) {
                if (channel.onKeyDown(activity, keyCode, event)) {
                    returnValue = true;
                    break;
                }
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d("SGJuHeProject end to onKeyDown.");

        return returnValue;
    }

    /**
     * The login channel gets the RoleInfo and the raw mission values; each monitor gets the role's
     * JSON string with the mission fields. One try covers both, so a channel failure skips the
     * monitors.
     */
    @Override
    public void onMissionBegin(RoleInfo roleInfo, String missionId,
                               String missionName, int missionType, int roleCurrentPower,
                               String customParams) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to onMissionBegin. roleInfo={0}, missionId={1}, missionName={2}, doMissionTimes={3}, roleCurrentPower={4}, customParams={5}",
                roleInfo, missionId, missionName, missionType,
                roleCurrentPower, customParams));

        try {
            if (null != getLoginChannel()) {
                getLoginChannel().onMissionBegin(roleInfo, missionId, missionName,
                        missionType, roleCurrentPower, customParams);
            }

            for (SGDataMonitor sgDataMonitor : getDataMonitors()) {
                sgDataMonitor.onMissionBegin(InfoSerializer.serialize(roleInfo).toString(), missionName, missionId, missionType, roleCurrentPower, customParams);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to onMissionBegin. roleInfo={0}, missionId={1}, missionName={2}, doMissionTimes={3}, roleCurrentPower={4}, customParams={5}",
                roleInfo, missionId, missionName, missionType,
                roleCurrentPower, customParams));
    }

    /**
     * Same structure as onMissionBegin: login channel first with the RoleInfo, then monitors with
     * the role JSON, in one try.
     */
    @Override
    public void onMissionFail(RoleInfo roleInfo, String missionId,
                              String missionName, int missionType, int roleCurrentPower,
                              String customParams) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to onMissionFail. roleInfo={0}, missionId={1}, missionName={2}, doMissionTimes={3}, roleCurrentPower={4}, customParams={5}",
                roleInfo, missionId, missionName, missionType,
                roleCurrentPower, customParams));

        try {
            if (null != getLoginChannel()) {
                getLoginChannel().onMissionFail(roleInfo, missionId, missionName,
                        missionType, roleCurrentPower, customParams);
            }

            for (SGDataMonitor sgDataMonitor : getDataMonitors()) {
                sgDataMonitor.onMissionFail(InfoSerializer.serialize(roleInfo).toString(), missionName, missionId, missionType, roleCurrentPower, customParams);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to onMissionFail. roleInfo={0}, missionId={1}, missionName={2}, doMissionTimes={3}, roleCurrentPower={4}, customParams={5}",
                roleInfo, missionId, missionName, missionType,
                roleCurrentPower, customParams));
    }

    /**
     * Same structure as the other mission hooks. doMissionTimes goes unchanged to both the channel
     * and the monitors.
     */
    @Override
    public void onMissionSuccess(RoleInfo roleInfo, String missionId,
                                 String missionName, int doMissionTimes, int roleCurrentPower,
                                 String customParams) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to onMissionSuccess. roleInfo={0}, missionId={1}, missionName={2}, doMissionTimes={3}, roleCurrentPower={4}, customParams={5}",
                roleInfo, missionId, missionName, doMissionTimes,
                roleCurrentPower, customParams));

        try {
            if (null != getLoginChannel()) {
                getLoginChannel().onMissionSuccess(roleInfo, missionId,
                        missionName, doMissionTimes, roleCurrentPower, customParams);
            }

            for (SGDataMonitor sgDataMonitor : getDataMonitors()) {
                sgDataMonitor.onMissionSuccess(InfoSerializer.serialize(roleInfo).toString(), missionName, missionId, doMissionTimes, roleCurrentPower, customParams);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to onMissionSuccess. roleInfo={0}, missionId={1}, missionName={2}, doMissionTimes={3}, roleCurrentPower={4}, customParams={5}",
                roleInfo, missionId, missionName, doMissionTimes,
                roleCurrentPower, customParams));
    }

    /**
     * Channels and then monitors get the new intent, in one try.
     */
    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to onNewIntent. activity={0},intent={1}",
                activity, intent));

        try {
            for (SGChannel channel : getChannels()) {
                channel.onNewIntent(activity, intent);
            }
            for (SGDataMonitor sgDataMonitor : getDataMonitors()) {
                sgDataMonitor.onNewIntent(activity, intent);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to onNewIntent. activity={0},intent={1}",
                activity, intent));
    }

    /**
     * Monitors only, with the role serialized; this call takes no second argument.
     */
    @Override
    public void onNewUserMission(RoleInfo roleInfo) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to onNewUserMission. roleInfo={0}", roleInfo));

        try {
            for (SGDataMonitor sgDataMonitor : getDataMonitors()) {
                sgDataMonitor.onNewUserMission(InfoSerializer.serialize(roleInfo).toString());
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to onNewUserMission. roleInfo={0}", roleInfo));
    }

    /**
     * Monitors only, the counterpart of onCloseAnnouncement.
     */
    @Override
    public void onOpenAnnouncement() {
        SGLog.d("SGJuHeProject begin to onOpenAnnouncement.");

        try {
            for (SGDataMonitor sgDataMonitor : getDataMonitors()) {
                sgDataMonitor.onOpenAnnouncement();
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d("SGJuHeProject end to onOpenAnnouncement.");
    }

    /**
     * The ad module pauses first, then channels, then monitors; onResume uses the same order.
     */
    @Override
    public void onPause(Activity activity) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to onPause. activity={0}", activity));

        try {
            if (null != getKSAdsApi()) {
                getKSAdsApi().onPause(activity);
            }

            for (SGChannel channel : getChannels()) {
                channel.onPause(activity);
            }

            for (SGDataMonitor sgDataMonitor : getDataMonitors()) {
                sgDataMonitor.onPause(activity);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to onPause. activity={0}", activity));
    }

    /**
     * payInfo.toString() runs outside the try, so payInfo must be non-null. Only monitors are
     * told, each with payInfo serialized through InfoSerializer.
     */
    @Override
    public void onPayFinish(PayInfo payInfo) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to onPayFinish. payInfo={0}",
                payInfo.toString()));

        try {
            for (SGDataMonitor dataMonitor : getDataMonitors()) {
                dataMonitor.onPayFinish(InfoSerializer.serialize(payInfo).toString());
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to onPayFinish. payInfo={0}",
                payInfo.toString()));
    }

    /**
     * Monitors only. The four code strings pass unchanged next to the serialized role.
     */
    @Override
    public void onPrivateFunCodeUse(RoleInfo roleInfo, String funCode, String funCodeDesc, String funCodeType, String funBatchId) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to onPrivateFunCodeUse. roleInfo={0} funCode={1} funCodeDesc={2} funCodeType={3} funCodeBatchId={4}",
                roleInfo, funCode, funCodeDesc, funCodeType, funBatchId));
        try {
            for (SGDataMonitor monitor : getDataMonitors()) {
                monitor.onPrivateFunCodeUse(InfoSerializer.serialize(roleInfo).toString(), funCode, funCodeDesc, funCodeType, funBatchId);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to onPrivateFunCodeUse. roleInfo={0} funCode={1} funCodeDesc={2} funCodeType={3} funCodeBatchId={4}",
                roleInfo, funCode, funCodeDesc, funCodeType, funBatchId));
    }

    /**
     * Same shape as onPrivateFunCodeUse, routed to each monitor's public variant.
     */
    @Override
    public void onPublicFunCodeUse(RoleInfo roleInfo, String funCode, String funCodeDesc, String funCodeType, String funBatchId) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to onPublicFunCodeUse. roleInfo={0} funCode={1} funCodeDesc={2} funCodeType={3} funCodeBatchId={4}",
                roleInfo, funCode, funCodeDesc, funCodeType, funBatchId));
        try {
            for (SGDataMonitor monitor : getDataMonitors()) {
                monitor.onPublicFunCodeUse(InfoSerializer.serialize(roleInfo).toString(), funCode, funCodeDesc, funCodeType, funBatchId);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to onPublicFunCodeUse. roleInfo={0} funCode={1} funCodeDesc={2} funCodeType={3} funCodeBatchId={4}",
                roleInfo, funCode, funCodeDesc, funCodeType, funBatchId));
    }

    /**
     * Only channels get permission results; monitors do not.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permission, int[] grantResult) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to onRequestPermissionsResult. requestCode={0},permissions={1},grantResults={2}",
                requestCode, permission, grantResult));
        try {
            for (SGChannel channel : getChannels()) {
                channel.onRequestPermissionsResult(activity, requestCode, permission, grantResult);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to onRequestPermissionsResult. requestCode={0},permissions={1},grantResults={2}",
                requestCode, permission, grantResult));
    }

    /**
     * Channels then monitors, in one try.
     */
    @Override
    public void onRestart(Activity activity) {
        SGLog.d(MessageFormat.format("SGJuHeProject begin to onRestart. activity={0}", activity));

        try {
            for (SGChannel channel : getChannels()) {
                channel.onRestart(activity);
            }

            for (SGDataMonitor sgDataMonitor : getDataMonitors()) {
                sgDataMonitor.onRestart(activity);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format("SGJuHeProject end to onRestart. activity={0}", activity));
    }

    /**
     * Channels only, the same set as onSaveInstanceState.
     */
    @Override
    public void onRestoreInstanceState(Activity activity,
                                       Bundle savedInstanceState) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to onRestoreInstanceState. activity={0}, outState={1}",
                activity, savedInstanceState));

        try {
            for (SGChannel channel : getChannels()) {
                channel.onRestoreInstanceState(activity, savedInstanceState);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to onRestoreInstanceState. activity={0}, outState={1}",
                activity, savedInstanceState));
    }

    /**
     * Same order as onPause: ad module, channels, monitors.
     */
    @Override
    public void onResume(Activity activity) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to onResume. activity={0}", activity));

        try {
            if (null != getKSAdsApi()) {
                getKSAdsApi().onResume(activity);
            }

            for (SGChannel channel : getChannels()) {
                channel.onResume(activity);
            }

            for (SGDataMonitor sgDataMonitor : getDataMonitors()) {
                sgDataMonitor.onResume(activity);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to onResume. activity={0}", activity));
    }

    /**
     * The channel method is onRoleLevelup and the monitor method is onRoleLevelUp. Monitors get
     * the role JSON and "" as the second argument.
     */
    @Override
    public void onRoleLevelup(RoleInfo roleInfo) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to onRoleLevelup. roleInfo={0}", roleInfo));

        try {
            if (null != getLoginChannel()) {
                getLoginChannel().onRoleLevelup(roleInfo);
            }

            for (SGDataMonitor sgDataMonitor : getDataMonitors()) {
                sgDataMonitor.onRoleLevelUp(InfoSerializer.serialize(roleInfo).toString(),"");
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to onRoleLevelup. roleInfo={0}", roleInfo));

    }

    /**
     * Channels only; monitors never see saved state.
     */
    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to onSaveInstanceState. activity={0}, outState={1}",
                activity, outState));

        try {
            for (SGChannel channel : getChannels()) {
                channel.onSaveInstanceState(activity, outState);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to onSaveInstanceState. activity={0}, outState={1}",
                activity, outState));
    }

    /**
     * Channels and then monitors, with no ad module step, unlike onPause and onResume.
     */
    @Override
    public void onStart(Activity activity) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to onStart. activity={0}", activity));

        try {
            for (SGChannel channel : getChannels()) {
                channel.onStart(activity);
            }

            for (SGDataMonitor sgDataMonitor : getDataMonitors()) {
                sgDataMonitor.onStart(activity);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject SGJuHeProject end to onStart. activity={0}",
                activity));

    }

    /**
     * Channels, then monitors, then ReportHeartbeatManager's onStop last. All share one try, so a
     * failing channel or monitor also skips the heartbeat stop.
     */
    @Override
    public void onStop(Activity activity) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to onStop. activity={0}", activity));

        try {
            for (SGChannel channel : getChannels()) {
                channel.onStop(activity);
            }

            for (SGDataMonitor sgDataMonitor : getDataMonitors()) {
                sgDataMonitor.onStop(activity);
            }

            ReportHeartbeatManager.getInstance().onStop();
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to onStop. activity={0}", activity));
    }

    /**
     * Monitors only. The six consumption values pass unchanged beside the serialized role.
     */
    @Override
    public void onVirtualCurrencyConsume(RoleInfo roleInfo, int currencyAmount,
                                         String currencyType, int virtualCurrencyAmount, String itemName,
                                         int itemCount, String itemType) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to onVirtualCurrencyConsume. roleInfo={0}, amount={1}, virtualCurrencyType={2}, virtualCurrencyTotal={3}, itemName={4}, itemNum={5}, itemType={6}",
                roleInfo, currencyAmount, currencyType,
                virtualCurrencyAmount, itemName, itemCount, itemType));

        try {
            for (SGDataMonitor dataMonitor : getDataMonitors()) {
                dataMonitor.onVirtualCurrencyConsume(InfoSerializer.serialize(roleInfo).toString(), currencyAmount, currencyType, virtualCurrencyAmount, itemName, itemCount, itemType);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to onVirtualCurrencyConsume. roleInfo={0}, amount={1}, virtualCurrencyType={2}, virtualCurrencyTotal={3}, itemName={4}, itemNum={5}, itemType={6}",
                roleInfo, currencyAmount, currencyType,
                virtualCurrencyAmount, itemName, itemCount, itemType));
    }

    /**
     * Monitors only. orderId is logged under the label gameTradeNo.
     */
    @Override
    public void onVirtualCurrencyPurchase(RoleInfo roleInfo, int currencyAmount, String currencyType,
                                          int virtualCurrencyAmount, String orderId) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to onVirtualCurrencyPurchase. roleInfo={0}, amount={1}, virtualCurrencyType={2}, virtualCurrencyTotal={3}, gameTradeNo={4}",
                roleInfo, currencyAmount, currencyType,
                virtualCurrencyAmount, orderId));

        try {
            for (SGDataMonitor dataMonitor : getDataMonitors()) {
                dataMonitor.onVirtualCurrencyPurchase(InfoSerializer.serialize(roleInfo).toString(), currencyAmount, currencyType, virtualCurrencyAmount, orderId);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to onVirtualCurrencyPurchase. roleInfo={0}, amount={1}, virtualCurrencyType={2}, virtualCurrencyTotal={3}, gameTradeNo={4}",
                roleInfo, currencyAmount, currencyType,
                virtualCurrencyAmount, orderId));
    }

    /**
     * Monitors only. gainWay and gainWayDetail are logged as gainChannel and gainChannelType.
     */
    @Override
    public void onVirtualCurrencyReward(RoleInfo roleInfo, int currencyAmount, String currencyType, int virtualCurrencyAmount, String gainWay
            , String gainWayDetail, String gameTradeNo) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to onVirtualCurrencyReward. roleInfo={0}, amount={1}, virtualCurrencyType={2}, virtualCurrencyTotal={3}, gainChannel={4}, gainChannelType={5}, gameTradeNo={6}",
                roleInfo, currencyAmount, currencyType,
                virtualCurrencyAmount, gainWay, gainWayDetail, gameTradeNo));

        try {
            for (SGDataMonitor sgDataMonitor : getDataMonitors()) {
                sgDataMonitor.onVirtualCurrencyReward(InfoSerializer.serialize(roleInfo).toString(), currencyAmount, currencyType, virtualCurrencyAmount, gainWay, gainWayDetail, gameTradeNo);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to to onVirtualCurrencyReward. roleInfo={0}, amount={1}, virtualCurrencyType={2}, virtualCurrencyTotal={3}, gainChannel={4}, gainChannelType={5}, gameTradeNo={6}",
                roleInfo, currencyAmount, currencyType,
                virtualCurrencyAmount, gainWay, gainWayDetail, gameTradeNo));
    }

    /**
     * Forwards to the login channel only. Without one, announceCallback is never called.
     */
    @Override
    public void openAnnounce(Activity activity,
                             AnnounceCallback announceCallback, String customParams) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to openAnnounce. activity={0}, customParams={1}",
                activity, customParams));

        try {
            if (null != getLoginChannel()) {
                getLoginChannel().openAnnounce(activity, announceCallback,
                        customParams);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to openAnnounce. activity={0}, customParams={1}",
                activity, customParams));

    }

    /**
     * Builds an intent carrying the url as "hrefUrl" and customParams as extras, loads the web
     * activity class by name through this class's loader, and starts it from the given context.
     * Only ClassNotFoundException is caught, so any exception from startActivity reaches the
     * caller.
     */
    @Override
    public void openSGWebActivity(Context context, String url,
                                  String customParams) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to openSGWebActivity. url={0}", url));

        Intent intent = new Intent();
        intent.putExtra("hrefUrl", url);
        intent.putExtra("customParams", customParams);
        try {
            intent.setClass(context, getClass().getClassLoader().loadClass(
                    "com.seasun.ui.web.SGWebActivity"));
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            SGLog.e("com.welrevio.client.webactivity.SGWebActivity 未找到, 活动服务不可用");
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to openSGWebActivity. url={0}", url));

    }

    /**
     * Opens the questionnaire through the questionnaire service, or logs an error when there is
     * none; all four arguments pass unchanged.
     */
    @Override
    public void openSgQuestionnaire(Activity activity,int questionnaireType,int gameTypeId, String customParams) {
        try{
            SGQuestionnaire questionnaireService = getQuestionnaireService();
            if (null != questionnaireService) {
                SGLog.d("[SGJuHeProject]sgQuestionnaire");
                questionnaireService.openSgQuestionnaire(activity,questionnaireType,gameTypeId,customParams);
            } else {
                SGLog.e("[SGJuHeProject]sgQuestionnaire, SG Questionnaire service is not available, please check if enabled questionnaire service before pack apk.");
            }
        }catch (Exception e){
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
    }

    /**
     * Shares with an Activity through the share service; sgShare below does the same without one,
     * and sgShareViaChannel uses the channels instead.
     */
    @Override
    public void openSgShare(Activity activity,ShareInfo shareInfo, ShareCallBack shareCallBack) {
        try{
            SGShare shareService = getShareService();
            if (null != shareService) {
                SGLog.d("[SGJuHeProject]sgShare, sgShare is: " + shareInfo);
                shareService.openSgShare(activity,shareInfo,shareCallBack);
            } else {
                SGLog.e("[SGJuHeProject]sgShare, SG share service is not available, please check if enabled share service before pack apk.");
            }
        }catch (Exception e){
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
    }

    /**
     * Opens the user center through the login channel only.
     */
    @Override
    public void openUserCenter(Activity activity, String customParams) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to openUserCenter. activity={0}, customParams={1}",
                activity, customParams));

        try {
            if (null != getLoginChannel()) {
                getLoginChannel().openUserCenter(activity, customParams);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to openUserCenter. activity={0}, customParams={1}",
                activity, customParams));

    }

    /**
     * Goes through the login channel. openSGWebActivity, by contrast, starts an activity itself.
     */
    @Override
    public void openWebActivity(Activity activity, String url,
                                String customParams) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to openWebActivity. activity={0}, customParams={1}",
                activity, customParams));

        try {
            if (null != getLoginChannel()) {
                getLoginChannel().openWebActivity(activity, url, customParams);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to openWebActivity. activity={0}, customParams={1}",
                activity, customParams));

    }

    /**
     * Monitors hear of the payment first, with PayInfo serialized and null as the third argument.
     * The number of pay channels then decides the route, and the game's callback is wrapped with
     * the monitors in both paying branches.
     */
    @Override
    public void pay(final Activity activity, final PayInfo payInfo,
                    final PayCallBack payCallBack) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to pay. activity={0}, payInfo={1}, payCallBack={2}",
                activity, payInfo, payCallBack));

        try {
            List<SGDataMonitor> sgDataMonitors = getDataMonitors();

            for (SGDataMonitor sgDataMonitor : sgDataMonitors) {
                sgDataMonitor.onPay(activity, InfoSerializer.serialize(payInfo).toString(), null);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        try {
            List<SGChannel> payChannels = getPayChannels();

            // With no pay channels, the error is only logged and the game's payCallBack is never
            // called.
            if (0 == payChannels.size()) {
                SGLog.e("未找到支付渠道的实现，请确保SGSDK成功初始化。");
            } else if (1 == payChannels.size()) {
                PayCallBack payCallbackWrapper = new PayCallBackWrapper(
                        payCallBack, getDataMonitors());

                payChannels.get(0)
                        .pay(activity, payInfo, payCallbackWrapper);
            } else {
                PayCallBack payCallbackWrapper = new PayCallBackWrapper(
                        payCallBack, getDataMonitors());

                SDKFactory.getSGPay().pay(activity,
                        payInfo, payCallbackWrapper, payChannels);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to pay. activity={0}, payInfo={1}, payCallBack={2}",
                activity, payInfo, payCallBack));
    }

    /**
     * Forwards the role, quest string, mission name and custom parameter unchanged to the
     * questionnaire service, or logs an error when there is none.
     */
    @Override
    public void refreshQuestionnaire(RoleInfo roleInfo, String questInfo,
                                     String missionName, String customParam) {
        try {
            SGQuestionnaire questionnaireService = getQuestionnaireService();
            if (null != questionnaireService) {
                SGLog.d("[SGJuHeProject]questionnaireService, roleInfo/missionId/missionName/customParams is: "
                        + roleInfo + "/" + questInfo + "/" + missionName + "/" + customParam);
                questionnaireService.refreshQuestionnaire(roleInfo, questInfo, missionName,customParam);
            } else {
                SGLog.e("[SGJuHeProject]questionnaireService, SG questionnaire service is not available, please check if enabled questionnaire service before pack apk.");
            }
        }catch (Exception e){
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
    }

    /**
     * Variant that takes a QuestInfo object instead of separate strings; the service check and
     * error handling are the same.
     */
    @Override
    public void refreshQuestionnaireByQuestInfo(RoleInfo roleInfo, QuestInfo questInfo) {
        try {
            SGQuestionnaire questionnaireService = getQuestionnaireService();
            if (null != questionnaireService) {
                SGLog.d("[SGJuHeProject]questionnaireService, roleInfo/questInfo is: "
                        + roleInfo + "/" + questInfo);
                questionnaireService.refreshQuestionnaireByQuestInfo(roleInfo, questInfo);
            } else {
                SGLog.e("[SGJuHeProject]questionnaireService, SG questionnaire service is not available, please check if enabled questionnaire service before pack apk.");
            }
        }catch (Exception e){
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
    }

    /**
     * Destroys the ad module first, then has each channel release its resources; monitors are not
     * told. onDestroy calls the same onDestory, so both paths reach the ad module.
     */
    @Override
    public void releaseResource(Activity activity, String customParams) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to releaseResource. activity={0}, customParams={1}",
                activity, customParams));

        try {
            if (null != getKSAdsApi()) {
                getKSAdsApi().onDestory();
            }
            for (SGChannel channel : getChannels()) {
                channel.releaseResource(activity, customParams);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to releaseResource. activity={0}, customParams={1}",
                activity, customParams));

    }

    /**
     * requestChallengeInfo.toString() runs outside the try in both log calls, so the argument must
     * be non-null. The request goes only to the login channel.
     */
    @Override
    public void requestChallenge(RequestChallengeInfo requestChallengeInfo,
                                 RequestChallengeCallback callback) {
        SGLog.d(MessageFormat
            .format(
                "SGJuHeProject begin to requestChallenge. RequestChallengeInfo={0}, callback={1}",
                requestChallengeInfo.toString(), callback));
        try {
            if (null != getLoginChannel()) {
                getLoginChannel().requestChallenge(requestChallengeInfo,
                    callback);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
        SGLog
            .d(MessageFormat
                .format(
                    "SGJuHeProject end to requestChallenge. RequestChallengeInfo={0}, callback={1}",
                    requestChallengeInfo.toString(), callback));
    }

    /**
     * Passes the key, value and callback straight to SGCashService, with no try.
     */
    @Override
    public void sendCaptcha(String key, String value, KYCCallback callback) {
        SGCashService.sendCaptcha(key, value, callback);
    }

    /**
     * Installs the banner callback on the ad module, or on the login channel when there is no ad
     * module; neither receives it otherwise.
     */
    @Override
    public void setBannerAdCallback(IAdShowListener callback) {
        try {
            if (null != getKSAdsApi()) {
                getKSAdsApi().setBannerAdCallback(callback);
            } else if (null != getLoginChannel()) {
                getLoginChannel().setBannerAdCallback(callback);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
    }

    /**
     * Stores the string in SGInfo only; no channel or monitor is told here.
     */
    @Override
    public void setConfigProperties(String configProperties) {
        SGInfo.setConfigProperties(configProperties);
    }

    /**
     * Sends the device list to the ad module or, without one, the login channel.
     */
    @Override
    public void setDevice(List<String> devices) {
        try {
            if (null != getKSAdsApi()) {
                getKSAdsApi().setDevice(devices);
            } else if (null != getLoginChannel()) {
                getLoginChannel().setDevice(devices);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
    }

    /**
     * Same routing as setBannerAdCallback, applied to interstitial ads.
     */
    @Override
    public void setIntersitalAdCallback(IAdShowListener callback) {
        try {
            if (null != getKSAdsApi()) {
                getKSAdsApi().setIntersitalAdCallback(callback);
            } else if (null != getLoginChannel()) {
                getLoginChannel().setIntersitalAdCallback(callback);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
    }

    /**
     * Every monitor gets the ping host, in one try; channels are not told.
     */
    @Override
    public void setPingServer(String pingServer) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to setPingServer. host={0}", pingServer));

        try {
            for (SGDataMonitor sgDataMonitor : getDataMonitors()) {
                sgDataMonitor.setPingServer(pingServer);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to setPingServer. host={0}", pingServer));
    }

    /**
     * Same routing as the other ad callback setters, applied to reward ads.
     */
    @Override
    public void setRewardAdCallback(IAdShowListener callback) {
        try {
            if (null != getKSAdsApi()) {
                getKSAdsApi().setRewardAdCallback(callback);
            } else if (null != getLoginChannel()) {
                getLoginChannel().setRewardAdCallback(callback);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
    }

    /**
     * Only updates the shared wrapper. The login channel got this same wrapper object in
     * onApplicationCreate, so the channel itself is not touched here.
     */
    @Override
    public void setUserCallBack(UserCallBack userCallBack) {
        SGLog.d(MessageFormat.format(
                "SGJuHeProject begin to setUserCallBack. userCallBack={0}",
                userCallBack));

        try {
            userCallbackWrapper.setUserCallBack(userCallBack);
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to setUserCallBack. userCallBack={0}",
                userCallBack));
    }

    /**
     * Shares without an Activity through the share service, or logs an error when there is none.
     */
    @Override
    public void sgShare(ShareInfo shareInfo, ShareCallBack shareCallBack) {
        try{
            SGShare shareService = getShareService();
            if (null != shareService) {
                SGLog.d("[SGJuHeProject]sgShare, sgShare is: " + shareInfo);
                shareService.sgShare(shareInfo,shareCallBack);
            } else {
                SGLog.e("[SGJuHeProject]sgShare, SG share service is not available, please check if enabled share service before pack apk.");
            }
        }catch (Exception e){
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
    }

    /**
     * Offers the share to channels in order and stops at the first whose share returns true. There
     * is no try, so a channel's exception reaches the caller. When no channel accepts, nothing
     * here calls the callback.
     */
    @Override
    public void sgShareViaChannel(Activity activity, final ShareInfo shareInfo, final ShareCallBack shareCallBack) {
        for (final SGChannel channel : getChannels()) {
            if (channel.share(activity, shareInfo, shareCallBack))
                break;
        }
    }

    /**
     * Forwards to the login channel only; extJsonParams passes through unchanged.
     */
    @Override
    public void showAchivement(ShowAchivementCallback callback,
                               String extJsonParams) {
        SGLog
            .d(MessageFormat
                .format(
                    "SGJuHeProject begin to showAchivement. ShowAchivementCallback={0}, extJsonParams={1}",
                    callback, extJsonParams));
        try {
            if (null != getLoginChannel()) {
                getLoginChannel().showAchivement(callback, extJsonParams);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
        SGLog
            .d(MessageFormat
                .format(
                    "SGJuHeProject end to showAchivement. ShowAchivementCallback={0}, extJsonParams={1}",
                    callback, extJsonParams));
    }

    /**
     * Position and root view pass through unchanged to the ad module, or to the login channel when
     * there is no ad module.
     */
    @Override
    public void showBannerAd(Activity activity, String adspotId,
                              int adsPosition, ViewGroup adsRoot) {
        try {
            if (null != getKSAdsApi()) {
                getKSAdsApi().showBannerAd(activity, adspotId,
                    adsPosition, adsRoot);
            } else if (null != getLoginChannel()) {
                getLoginChannel().showBannerAd(activity, adspotId,
                    adsPosition, adsRoot);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
    }

    /**
     * Shows an interstitial by ad spot id; the overload taking a Context is further down.
     */
    @Override
    public void showIntersitalAd(String adspotId) {
        try {
            if (null != getKSAdsApi()) {
                getKSAdsApi().showIntersitalAd(adspotId);
            } else if (null != getLoginChannel()) {
                getLoginChannel().showIntersitalAd(adspotId);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
    }

    /**
     * Shows a reward ad by ad spot id with the same routing.
     */
    @Override
    public void showRewardAd(Context context, String adspotId) {
        try {
            if (null != getKSAdsApi()) {
                getKSAdsApi().showRewardAd(context, adspotId);
            } else if (null != getLoginChannel()) {
                getLoginChannel().showRewardAd(context, adspotId);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
    }

    /**
     * Forwards to the login channel only; without one, the call is just logged.
     */
    @Override
    public void switchAccount(Activity activity, String customParams) {
        SGLog
            .d(MessageFormat.format(
                "SGJuHeProject begin to switchAccount. activity={0}, customParams={1}",
                activity, customParams));

        try {
            if (null != getLoginChannel()) {
                getLoginChannel().switchAccount(activity, customParams);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }

        SGLog.d(MessageFormat.format(
                "SGJuHeProject end to switchAccount. activity={0}, customParams={1}",
                activity, customParams));

    }

    /**
     * achivementInfo.toString() runs outside the try, so the argument must be non-null. The update
     * goes only to the login channel.
     */
    @Override
    public void updateAchivement(AchivementInfo achivementInfo,
                                 UpdateAchivementCallback callback) {
        SGLog
            .d(MessageFormat
                .format(
                    "SGJuHeProject begin to updateAchivement. AchivementInfo={0}, callback={1}",
                    achivementInfo.toString(), callback));
        try {
            if (null != getLoginChannel()) {
                getLoginChannel().updateAchivement(achivementInfo, callback);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
        SGLog
            .d(MessageFormat
                .format(
                    "SGJuHeProject end to updateAchivement. AchivementInfo={0}, callback={1}",
                    achivementInfo.toString(), callback));
    }

    /**
     * Passes both files and the key/value pair straight to SGCashService, with no try.
     */
    @Override
    public void updateKYCInfo(String key, String value, File file, File backFile,KYCCallback callback) {
        SGCashService.updateKYCInfo(key, value, file,backFile,callback);
    }

    /**
     * Overload of hideBanner that also passes an Activity; the routing is the same.
     */
    @Override
    public void hideBanner(Activity activity, String s) {
        try {
            if (null != getKSAdsApi()) {
                getKSAdsApi().hideBanner(activity, s);
            } else if (null != getLoginChannel()) {
                getLoginChannel().hideBanner(activity, s);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
    }

    /**
     * Public overload that hands an Activity and callback to the questionnaire service's
     * initQuestionnaire; the private no-argument helper calls init instead.
     */
    @Override
    public void initQuestionnaire(Activity activity, QuestionnaireCallBack callBack) {
        try{
            SGQuestionnaire questionnaireService = getQuestionnaireService();
            SGLog.d("[SGJuHeProject]initQuestionnaire questionnaireCallBack,questionnaireService is-->" + questionnaireService);
            if (null != questionnaireService) {
                questionnaireService.initQuestionnaire(activity, callBack);
            } else {
                SGLog.e("[SGJuHeProject]sgQuestionnaire, SG Questionnaire service is not available, please check if enabled questionnaire service before pack apk.");
            }
        }catch (Exception e){
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
    }

    /**
     * Overload without a load listener; the routing is the same as the listener version.
     */
    @Override
    public void loadRewardAd(Context context, String s) {
        try {
            if (null != getKSAdsApi()) {
                getKSAdsApi().loadRewardAd(context, s);
            } else if (null != getLoginChannel()) {
                getLoginChannel().loadRewardAd(context, s);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
    }

    /**
     * Overload that adds a Context; the routing is the same.
     */
    @Override
    public void showIntersitalAd(Context context, String s) {
        try {
            if (null != getKSAdsApi()) {
                getKSAdsApi().showIntersitalAd(context, s);
            } else if (null != getLoginChannel()) {
                getLoginChannel().showIntersitalAd(context, s);
            }
        } catch (Exception e) {
            SGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
        }
    }

    @Override
    public void bindSGAcount(Activity activity, String channelId, String customParams) {

    }
}
