/*
 * Base class for a channel adapter. A subclass must supply getChannelId, login and pay, and may
 * override the empty hooks for application and activity lifecycle, Cocos2d-x renderer events, role
 * and mission tracking, social features, analytics and ads. The defaults that return values give
 * fixed answers: false for share and for interstitial and reward readiness, true for banner
 * readiness, a fixed real-name JSON, an immediate logout finish and a no-exiter exit. Logout
 * results go to the UserCallBackWrapper stored by setUserCallBack. handleOpenCall reaches methods
 * declared on the subclass by name through reflection.
 */
package com.welrevio.client.inner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.welrevio.client.api.ISGAd;
import com.welrevio.client.api.callback.AnnounceCallback;
import com.welrevio.client.api.callback.ExitCallBack;
import com.welrevio.client.api.callback.IAdLoadListener;
import com.welrevio.client.api.callback.IAdShowListener;
import com.welrevio.client.api.callback.InviteCallback;
import com.welrevio.client.api.callback.PayCallBack;
import com.welrevio.client.api.callback.RealNameCallback;
import com.welrevio.client.api.callback.RequestChallengeCallback;
import com.welrevio.client.api.callback.SGGenericCallBack;
import com.welrevio.client.api.callback.ShareCallBack;
import com.welrevio.client.api.callback.ShowAchivementCallback;
import com.welrevio.client.api.callback.UpdateAchivementCallback;
import com.welrevio.client.api.callback.UserCallBack;
import com.welrevio.client.api.entity.AchivementInfo;
import com.welrevio.client.api.entity.InviteInfo;
import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.entity.RequestChallengeInfo;
import com.welrevio.client.api.entity.RoleInfo;
import com.welrevio.client.api.entity.ShareInfo;
import com.welrevio.client.api.utils.SGLog;
import com.welrevio.client.inner.callback.UserCallBackWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public abstract class SGChannel implements ISGAd {

    /**
     * Null until setUserCallBack runs. Both logout and getUserCallBack read it, and logout skips
     * its notification while it is null.
     */
    protected UserCallBackWrapper mUserCallBack;

    public void onApplicationAttachBaseContext(Context context) {
    }

    public void onApplicationCreate(Context context) {
    }

    public void onApplicationTerminate(Context context) {
    }

    public void onCreate(Activity context) {
    }

    public void onCreate(Activity context, Bundle paramBundle) {
    }

    public void onStart(Activity context) {
    }

    public void onResume(Activity context) {
    }

    public void onPause(Activity context) {
    }

    public void onStop(Activity context) {
    }

    public void onRestart(Activity context) {
    }

    public void onDestroy(Activity context) {
    }

    public void onSaveInstanceState(Activity context, Bundle outState) {
    }

    public void onRestoreInstanceState(Activity context, Bundle savedInstanceState) {
    }

    public void onConfigurationChanged(Activity context, Configuration newConfig) {
    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Activity context, Intent intent) {
    }

    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
    }

    public boolean onKeyDown(Activity context, int keyCode, KeyEvent event) {
        return false;
    }

    public void onBackPressed(Activity context) {
    }

    public abstract String getChannelId();

    public boolean onActivityResultWithPropagationStopRet(Activity context, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void onCocos2dxRendererSurfaceCreate(final int nWidth, final int nHeight) {

    }

    public void onCocos2dxRendererSurfaceChanged() {
    }

    public void onCocos2dxRendererDrawFrame() {
    }

    /**
     * Returns the stored wrapper typed as a plain UserCallBack, or null before setUserCallBack.
     */
    public UserCallBack getUserCallBack() {
        return mUserCallBack;
    }

    public void releaseResource(Activity mActivity, String extra) {
    }

    public void setUserCallBack(UserCallBackWrapper callBack) {
        mUserCallBack = callBack;
    }

    public abstract void login(Activity activity, String extra);

    /**
     * By default, switching accounts is just a logout, so callers get onLogoutFinish and no new
     * login unless a subclass overrides this.
     */
    public void switchAccount(Activity activity, String extra) {
        logout(activity, extra);
    }

    /**
     * Reports success at once as code 200 with an empty message. An override replaces this
     * notification unless it calls super.
     */
    public void logout(Activity activity, String extra) {
        if (mUserCallBack != null) {
            mUserCallBack.onLogoutFinish(200, "");
        }
    }

    public void bindAccount(Activity activity, String extra) {
    }

    public abstract void pay(Activity activity, PayInfo payInfo, PayCallBack tallback);

    public void onCreateRole(RoleInfo roleInfo) {
    }

    public void onEnterGame(RoleInfo roleInfo) {
    }

    public void onRoleLevelup(RoleInfo roleInfo) {
    }

    public boolean isMethodSupported(String methodName) {
        return false;
    }

    public void onMissionBegin(RoleInfo roleInfo, String missionId, String missionName, int missionType, int type, String extra) {
    }

    public void onMissionSuccess(RoleInfo roleInfo, String missionId, String missionName, int missionType, int type, String extra) {
    }

    public void onMissionFail(RoleInfo roleInfo, String missionId, String missionName, int missionType, int type, String extra) {
    }

    /**
     * Tells the callback through onNoChannelExiter. A null callback is skipped.
     */
    public void exit(Activity activity, final ExitCallBack exitCallback, String extra) {
        if (exitCallback != null) {
            exitCallback.onNoChannelExiter();
        }

    }

    public void openUserCenter(Activity activity, final String extra) {
    }

    public boolean share(Activity activity, ShareInfo shareInfo, ShareCallBack shareCallBack) {
        return false;
    }

    /**
     * Always sends the same result as one JSON string to onResult: code -1, isRealName false, age
     * 0. Any exception is only logged, including one thrown by the callback or caused by a null
     * callback.
     */
    public void getSGRealNameInfo(final RealNameCallback _sg_callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", -1);
            json.put("isRealName", false);
            json.put("age", 0);
            _sg_callback.onResult(json.toString());
        } catch (Exception e) {
            SGLog.e("getSGRealNameInfo--->", e);
        }
    }

    public void invite(InviteInfo inviteInfo, InviteCallback inviteCallback) {
    }

    public void requestChallenge(RequestChallengeInfo request, RequestChallengeCallback callback) {
    }

    public void updateAchivement(AchivementInfo achivementInfo, UpdateAchivementCallback updateAchivementCallback) {
    }

    public void showAchivement(ShowAchivementCallback showAchivementCallback, String extra) {
    }

    public void openWebActivity(Activity activity, String productId, String callbackInfo) {
    }

    public void openAnnounce(Activity activity, final AnnounceCallback _sg_callback, final String onAnnounceClose) {
    }
    public int getUserState() {
        return 0;
    };

    /**
     * Joins the names with "--->", so logInfo("login", "start") logs
     * "SGChannelImpl--->login--->start".
     */
    protected void logInfo(String... methods) {
        SGLog.i("SGChannelImpl--->" + TextUtils.join("--->", methods));
    }

    /**
     * Dispatches by name only to methods declared on the runtime class itself, because
     * getDeclaredMethods excludes inherited ones; a hook the subclass does not override is
     * therefore not found. Arguments are picked by parameter count: none, arg alone, or arg,
     * callback and extra. Methods with two or with more than three parameters are skipped. Returns
     * the invoked method's result, which is null for void methods, or null when nothing matched or
     * every attempt failed.
     */
    public Object handleOpenCall(String funcName, Object arg, SGGenericCallBack callback, String extra) {
        // Reads the method name at stack-trace index 1. If funcName equals it, the call is refused
        // with null before any reflection.
        String methodName = Thread.currentThread().getStackTrace()[1].getMethodName();
        if (methodName.equals(funcName)) {
            SGLog.e("Are U OK?");
            return null;
        }
        // getDeclaredMethods returns methods in no fixed order, so among overloads with the same
        // name and a usable parameter count, the first one that succeeds in that order wins.
        Method[] methods = getClass().getDeclaredMethods();
        Object ret = null;
        for (Method method : methods) {
            if (method.getName().equals(funcName)) {
                int paramCount = method.getParameterTypes().length;
                try {
                    if (0 == paramCount) {
                        ret = method.invoke(this);
                        break;
                    } else if (1 == paramCount) {
                        ret = method.invoke(this, arg);
                        break;
                    } else if (3 == paramCount) {
                        ret = method.invoke(this, arg, callback, extra);
                        // The break was missing, so a later overload of the same name also ran
                        // and replaced ret: fixed.
                        break;
                    }
                } catch (IllegalAccessException e) {
                    SGLog.e("open call error:" + funcName, e);
                } catch (IllegalArgumentException e) {
                    SGLog.e("open call error:" + funcName, e);
                } catch (InvocationTargetException e) {
                    SGLog.e("open call error:" + funcName, e);
                }
            }
        }
        SGLog.i("end to open call");
        return ret;
    }

    //begin for analytics

    public void fbLogEvent(String eventId, String extras) {

    }

    public void fbLogPurchase(double amount, String currency) {

    }

    public void fbLoggerLevel(int level, String params) {

    }

    public void fbLoggerTutorial(String extra) {

    }

    //end for analytics

    // start ad

    @Override
    public boolean isIntersitalAdReady(Object... args) {
        return false;
    }

    @Override
    public boolean isRewardAdReady(Object... args) {
        return false;
    }

    /**
     * Unlike the interstitial and reward checks, this defaults to true.
     */
    @Override
    public boolean isBannerAdReady(Object... args) {
        return true;
    }



    /**
     * Drops the Context and forwards to the one-argument overload, so a subclass can override only
     * showIntersitalAd(String) and both entry points use it.
     */
    @Override
    public void showIntersitalAd(Context ctx, String pos) {
        showIntersitalAd(pos);
    }

    @Override
    public void showIntersitalAd(String pos) {

    }


    @Override
    public void showRewardAd(Context ctx, String pos) {

    }


    @Override
    public void loadIntersitalAd(Context ctx, String pos) {

    }

    @Override
    public void loadRewardAd(Context ctx, String pos) {

    }

    @Override
    public void loadRewardAd(Context ctx, String pos, IAdLoadListener listener) {

    }

    @Override
    public void setIntersitalAdCallback(IAdShowListener listener) {

    }

    @Override
    public void setRewardAdCallback(IAdShowListener listener) {

    }

    @Override
    public void setBannerAdCallback(IAdShowListener listene) {

    }

    @Override
    public boolean isAdInit() {
        return false;
    }

    @Override
    public void loadBannerAd(Activity act, String pos) {

    }

    /**
     * Drops the Activity and forwards to hideBanner(String), the same pattern as showIntersitalAd.
     */
    @Override
    public void hideBanner(Activity act, String pos) {
        hideBanner(pos);
    }

    @Override
    public void hideBanner(String pos) {

    }

    @Override
    public void showBannerAd(Activity act, String pos, int position, ViewGroup container) {

    }

    @Override
    public void setDevice(List<String> devices) {

    }
    //end ad
}
