/*
 * An eagerly created singleton facade. It forwards account, pay and share calls to SGHwSDKImpl,
 * and forwards lifecycle calls there with the Activity argument mostly dropped. The web entry
 * points all go through openHrefWeb, which stores the callback on SGHwSDKImpl and starts
 * HrefWebActivity. Notice settings and unread counts come from WELREVIOMgr network calls, and
 * their NetworkResult is unwrapped here into plain strings or ints. The exit and rating dialogs
 * are built each time with AlertDialog, and the rating choice is remembered in StorageMgr.
 */
package com.welrevio.client.sdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.velberia.shiyou.omnisdk.basic.RIdUtils;
import com.welrevio.client.api.callback.ShareCallBack;
import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.entity.ShareInfo;
import com.welrevio.client.sdk.activity.HrefWebActivity;
import com.welrevio.client.sdk.mgr.NetWorkMgr;
import com.welrevio.client.sdk.mgr.StorageMgr;
import com.welrevio.client.sdk.mgr.WELREVIOLifeCycle;
import com.welrevio.client.sdk.mgr.WELREVIOMgr;
import com.welrevio.client.utils.PermissionUtils;
import com.welrevio.client.utils.SGHwConfig;
import com.welrevio.client.utils.SGHwUtil;
import com.welrevio.client.utils.UiUtil;

import java.util.Map;

/**
 * The SG SDK as its channel (sgoverseas SGChannelImpl) calls it: account, pay and share calls go to
 * SGHwSDKImpl, the web pages and dialogs are opened here, and the lifecycle of the game's activity
 * is passed on in SGHwSDKImpl's shapes.
 */
public class SGHwSDK implements WELREVIOLifeCycle {

    private static final SGHwSDK INSTANCE = new SGHwSDK();

    public static SGHwSDK getInstance() {
        return INSTANCE;
    }

    /** The signed-in user: token, uid (cp uid), longUid (the server's uid), account name, bindings. */
    public static class UserInfo {
        public String token;
        public String uid;
        public String longUid;
        public String account;
        public String thirdNickName;
        public int code;
        public boolean accountBound;
        public boolean silent;
        public boolean phonebound;
        public boolean emailBound;

        /**
         * Resets to the signed-out shape: code -1 and silent true. This differs from a fresh
         * object, whose fields default to 0 and false.
         */
        public void clear() {
            token = null;
            uid = null;
            longUid = null;
            account = null;
            thirdNickName = null;
            code = -1;
            accountBound = false;
            silent = true;
            phonebound = false;
            emailBound = false;
        }
    }

    /** 0 logged in, 1 cancelled, 3 logged out, anything else failed. */
    public interface LoginCallback {
        void onLoginResult(int resultCode, UserInfo userInfo);
    }

    /** 0 paid, 1 cancelled, anything else failed. */
    public interface PayCallback {
        void onPayResult(int resultCode);
    }

    /**
     * Gets 0 when the web screen closes, 1 from openAnnounce when there is no notice address, or
     * the network's error code.
     */
    public interface LoadWebCallback {
        void onLoadWebResult(int resultCode);
    }

    /**
     * The meaning of the int depends on the call: 0, 1 or 2 from showScoreDialog, or an unread
     * count or error code from getNewMessageNum.
     */
    public interface KSSDKResultCallback {
        void onResult(int resultCode);
    }

    /**
     * Receives a code and a string. getAnnoSetting passes an empty string, never null, when the
     * network returned no data.
     */
    public interface KSSDKGetInfoResultCallback {
        void onInfoResult(int resultCode, String result);
    }

    public interface ReqPermissionCallback {
        void onReqResult(int resultCode);
    }

    /**
     * Looks the implementation up on each call instead of holding it in a field of this singleton.
     */
    private SGHwSDKImpl impl() {
        return SGHwSDKImpl.getInstance();
    }

    public void init(Activity activity, Bundle savedInstanceState) {
        // savedInstanceState is not passed on; only the activity reaches initAll.
        impl().initAll(activity);
    }

    public void setLoginCallback(LoginCallback callback) {
        impl().setLoginCallback(callback);
    }

    public void login() {
        impl().login();
    }

    public void login(String params) {
        impl().login(params);
    }

    public void logout() {
        // Always passes false to logOut.
        impl().logOut(false);
    }

    public void switchAccount() {
        impl().switchAccount();
    }

    public void associateAccount() {
        impl().associateAccount();
    }

    public void associateAccount(String params) {
        impl().associateAccount(params);
    }

    public void showBindTipsView() {
        impl().showBindTipsView();
    }

    public void pay(PayInfo payInfo, PayCallback callback) {
        impl().pay(payInfo, callback);
    }

    public void shareImageToApps(ShareInfo shareInfo, ShareCallBack callBack) {
        impl().shareImageToApp(shareInfo, callBack);
    }

    public void shareLinkToApps(ShareInfo shareInfo, ShareCallBack callBack) {
        impl().shareLinkToApp(shareInfo, callBack);
    }

    public void openUCenter() {
        impl().floatOpenItemUCenter();
    }

    /**
     * The page at url in the SDK's web screen; the callback gets the screen's result (0 when it
     * closes).
     */
    public void openHrefWeb(Activity activity, String url, LoadWebCallback callback) {
        // There is only one slot for the callback. A later openHrefWeb replaces the callback of an
        // earlier page that is still open.
        impl().mLoadWebCallback = callback;
        Intent intent = new Intent(activity, HrefWebActivity.class);
        intent.putExtra("href_url", url);
        activity.startActivity(intent);
    }

    /**
     * The operator's notice: its address comes from the notice settings (uout/other/getNoticeInfo);
     * with no notice the callback gets 1 at once.
     */
    public void openAnnounce(final Activity activity, final LoadWebCallback callback) {
        getAnnoSetting(new KSSDKGetInfoResultCallback() {
            @Override
            public void onInfoResult(int resultCode, String result) {
                // The result counts as an address only if it starts with "http". For example, code
                // 0 with an empty string gives the callback 1, and a code of 5 is passed on as 5.
                if (resultCode == 0 && result != null && result.startsWith("http")) {
                    openHrefWeb(activity, result, callback);
                } else if (callback != null) {
                    callback.onLoadWebResult(resultCode == 0 ? 1 : resultCode);
                }
            }
        });
    }

    /** The FAQ centre with the user's session in its query. */
    public void openFAQWeb(Activity activity) {
        // Passing a null callback also clears any callback that an earlier openHrefWeb left on
        // SGHwSDKImpl.
        openHrefWeb(activity, withQuery(SGHwConfig.CENTER_HOST_FAQ_CENTER_URL, SGHwUtil.getWebUrl("0", activity)), null);
    }

    /** A mail to the support address, by the mail app the player picks. */
    public void faqToEmail(Activity activity, String address) {
        // ACTION_SENDTO with a mailto: Uri offers only apps that take mail, and the address is
        // also used as the chooser's title.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        try {
            activity.startActivity(Intent.createChooser(intent, address));
        } catch (ActivityNotFoundException e) {
            // With no app to take the intent, the address is shown as a toast instead.
            UiUtil.showToast(activity, address);
        }
    }

    /** Asks whether to leave the game; yes ends the activity's task. */
    public void showExistDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(RIdUtils.INSTANCE.getString(activity, "eg_new_exit_game_tips"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity finishes this activity and the ones below it in its task
                        // that share its affinity. It does not end the process.
                        activity.finishAffinity();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Asks a player who has not rated the game yet to rate it: yes opens the store page and
     * remembers it (callback 0), later gets 1; a player who has rated gets 2 without a dialog.
     */
    public void showScoreDialog(final Context context, final KSSDKResultCallback callback) {
        // Only the positive button sets this flag, so a player who cancels is asked again on the
        // next call.
        if (StorageMgr.isScored(context)) {
            if (callback != null) {
                callback.onResult(2);
            }
            return;
        }
        // Closing the dialog with back calls neither button listener, so the callback then gets
        // nothing.
        new AlertDialog.Builder(context)
                .setMessage(RIdUtils.INSTANCE.getString(context, "eg_new_score_tips"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is saved before the store page is opened.
                        StorageMgr.setScore(context, true);
                        SGHwUtil.goToScore(context);
                        if (callback != null) {
                            callback.onResult(0);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onResult(1);
                        }
                    }
                })
                .show();
    }

    public void getAnnoSetting(final KSSDKGetInfoResultCallback callback) {
        WELREVIOMgr.getInstance().getAnnoSetting(new NetWorkMgr.EGNetCallBack() {
            @Override
            public void onResult(int code, NetWorkMgr.NetworkResult data) {
                if (callback != null) {
                    // data.result is passed on unchanged, and the code is passed on as it is.
                    callback.onInfoResult(code, data == null ? "" : data.result);
                }
            }
        });
    }

    /** The number of FAQ replies the player has not read; the callback gets it, or the error code. */
    public void getNewMessageNum(final KSSDKResultCallback callback) {
        WELREVIOMgr.getInstance().getNewMessageNum(new NetWorkMgr.EGNetCallBack() {
            @Override
            public void onResult(int code, NetWorkMgr.NetworkResult data) {
                if (callback != null) {
                    // Examples: code 0 with "5" gives 5, code 0 with "abc" gives 0, and code 7
                    // gives 7 whatever the data holds.
                    callback.onResult(code == 0 && data != null ? parseCount(data.result) : code);
                }
            }
        });
    }

    /**
     * Any text that is not an int gives 0. This includes null and the empty string, since parseInt
     * throws NumberFormatException for both.
     */
    private static int parseCount(String count) {
        try {
            return Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The storage permission the SDK asked for: 0 granted, -1 denied for good, else the prompt is
     * shown again.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults,
                                           ReqPermissionCallback callback) {
        // The callback is stored before the checks, whatever branch follows. In the prompt branch
        // nothing answers it here.
        WELREVIOMgr.getInstance().reqPermissionCallback = callback;
        // requestCode and the arrays are not read. The state is checked again against
        // storageAndRecord.
        if (WELREVIOMgr.getInstance().hasPermission(activity, PermissionUtils.storageAndRecord)) {
            if (callback != null) {
                callback.onReqResult(0);
            }
        } else if (WELREVIOMgr.getInstance().showRationale(activity, PermissionUtils.storageAndRecord)) {
            WELREVIOMgr.getInstance().showPermissionTisDialog(activity, PermissionUtils.storageAndRecord);
        } else if (callback != null) {
            callback.onReqResult(-1);
        }
    }

    private static String withQuery(String url, Map<String, String> params) {
        // Appends each non-null entry after any query url already has, the same way withSession
        // does in the web screen.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }

    // ---- the game's lifecycle, in SGHwSDKImpl's shapes ----

    @Override
    public void onApplicationCreate(Context context) {
        impl().onApplicationCreate(context);
    }

    @Override
    public void onApplicationAttachBaseContext(Context context) {
        impl().onApplicationAttachBaseContext(context);
    }

    @Override
    public void onApplicationTerminate(Context context) {
        impl().onApplicationTerminate(context);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // onCreate is the only activity callback that passes its Bundle on. start, resume and stop
        // go on with no arguments.
        impl().onCreate(activity, savedInstanceState);
    }

    @Override
    public void onStart(Activity activity) {
        impl().onStart();
    }

    @Override
    public void onResume(Activity activity) {
        impl().onResume();
    }

    @Override
    public void onStop(Activity activity) {
        impl().onStop();
    }

    @Override
    public void onDestory(Activity activity) {
        // The lifecycle method named onDestory maps to SGHwSDKImpl.destroy.
        impl().destroy();
    }

    /**
     * onPause is not forwarded.
     */
    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        // Only outState goes on; the activity is dropped.
        impl().onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        impl().onActivityResult(requestCode, resultCode, data);
    }
}
