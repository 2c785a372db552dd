/*
 * Static wrappers around an anti-cheat SDK and a protection service. They register the SDK with
 * permission and expiry options, fetch a token through a worker thread, and report protection
 * state and ID. loadGoogleAid fills the shared googleAid field on a background thread, and
 * getGoogleAid reads it back, handing out only values that pass a UUID check.
 */
package com.netease.htprotect.poly;

import android.content.Context;
import android.util.Log;

import com.netease.htprotect.ads.GooglePlayServicesClient;
import com.netease.htprotect.utils.StringUtils;
import com.netease.mobsec.xt.XtService;

import anticheat.sdk.api.AntiCheatSdk;
import anticheat.sdk.api.RegisterCallback;
import anticheat.sdk.api.SdkOptions;
import anticheat.sdk.api.TokenCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class AntiCheatClient {

    /**
     * Written by the thread started in loadGoogleAid and read on other threads by getGoogleAid;
     * volatile makes that write visible to those threads.
     */
    private volatile static String googleAid;

    public static void register(Context context, String token, boolean useFullPermission, boolean useExpire) {
        // The options must be set before register is called because they are passed in with it;
        // the result callback only logs the code and message.
        SdkOptions props = new SdkOptions();
        props.setUseFullPermission(useFullPermission);
        props.setUseExpire(useExpire);
        AntiCheatSdk.register(context, token, props, new RegisterCallback() {
            @Override
            public void onResult(int code, String msg) {
                Log.e("anti-cheat", "Register, code = " + code + " msg = " + msg);
            }
        });
    }

    public static String fetchToken(final int timeout) {
        try {
            final FutureTask<String> task =
                    new FutureTask<>(
                            new Callable<String>() {
                                @Override
                                public String call() {
                                    // The one-element array lets the anonymous callback write the
                                    // token; call() returns whatever res[0] holds when getToken
                                    // returns, so it yields the token only if the callback has
                                    // already run, otherwise the empty string.
                                    final String[] res = new String[] {""};
                                    AntiCheatSdk.getToken(
                                            timeout,
                                            new TokenCallback() {
                                                @Override
                                                public void onResult(
                                                        int code, String msg, String token) {
                                                    res[0] = token;
                                                }
                                            });
                                    return res[0];
                                }
                            });

            new Thread(task).start();
            // get() blocks the caller until call() finishes; any exception, including interruption
            // or a failure in call(), is printed and the method falls through to return the empty
            // string.
            return task.get();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static void loadGoogleAid(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The looked-up value is stored as-is, with no check; getGoogleAid filters it on
                // the way out.
                googleAid = GooglePlayServicesClient.getGoogleAdsId(context, 2000L);
            }
        }).start();
    }

    public static String getGoogleAid() {
        // Any stored value that does not pass StringUtils.isValidUuid is reported as the empty
        // string.
        if (StringUtils.isValidUuid(googleAid)) {
            return googleAid;
        } else {
            return "";
        }
    }

    public static boolean isProtectionActive() {
        return XtService.getInstance().isProtectionActive();
    }

    public static String getProtectionId() {
        return XtService.getInstance().getProtectionId();
    }

}
