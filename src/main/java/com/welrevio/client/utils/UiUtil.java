/*
 * Wraps the SG SDK's Android UI calls so that callers need not track threads or activity state.
 * Toasts and loading dismissal move to the main thread on their own. The loading indicator lives
 * in one static field, so showLoading and dissmissLoading act on the same dialog across all
 * activities. The guest, switch and permission dialogs pass their button clicks to LoginMgr,
 * WELREVIOMgr, NewMainDialogActivity and PermissionUtils and do no work of their own.
 */
package com.welrevio.client.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.velberia.shiyou.omnisdk.basic.RIdUtils;
import com.welrevio.client.sdk.activity.NewMainDialogActivity;
import com.welrevio.client.sdk.api.SGHwSDKImpl;
import com.welrevio.client.sdk.mgr.LoginMgr;
import com.welrevio.client.sdk.mgr.WELREVIOMgr;

/**
 * The SG SDK's toasts, loading indicator and small dialogs. The loading indicator is one per
 * activity at a time; showing it again while it shows does nothing.
 */
public class UiUtil {

    /**
     * The one loading dialog shown anywhere, or null; showLoading compares against its owner
     * activity.
     */
    private static Dialog loading;

    /**
     * True for null or for an activity that is finishing or destroyed; any other context, such as
     * the application, counts as usable.
     */
    public static boolean isContextNull(Context context) {
        return context == null || (context instanceof Activity && isFinish((Activity) context));
    }

    /**
     * Both checks are needed: isFinishing turns true once finish() is called, isDestroyed only
     * after onDestroy.
     */
    public static boolean isFinish(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static void showToast(final Activity activity, final String text) {
        if (isFinish(activity) || text == null) {
            return;
        }
        // Posted through runOnUiThread so callers on background threads can toast; on the main
        // thread it runs at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showLoading(Activity activity) {
        showLoading(activity, null);
    }

    public static void showLoading(Activity activity, String message) {
        // Returns early only when the same activity already shows the indicator; an indicator
        // showing for another activity is replaced.
        if (isFinish(activity) || (loading != null && loading.isShowing() && loading.getOwnerActivity() == activity)) {
            return;
        }
        // Any earlier indicator is dropped first, so the static field never refers to two dialogs.
        dissmissLoading(null);
        Dialog dialog = new Dialog(activity);
        dialog.setOwnerActivity(activity);
        // Not cancelable, so back does not hide it; only dissmissLoading does.
        dialog.setCancelable(false);
        // A bare ProgressBar in its default indeterminate style is the whole content.
        dialog.setContentView(new ProgressBar(activity));
        if (message != null) {
            dialog.setTitle(message);
        }
        dialog.show();
        loading = dialog;
    }

    /** Hides the loading indicator (whichever activity shows it); from any thread. */
    public static void dissmissLoading(final Activity activity) {
        // Off the main thread the call posts itself to the main looper and returns at once, so the
        // dialog is hidden later, not before this method returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dissmissLoading(activity);
                }
            });
            return;
        }
        if (loading != null) {
            Activity owner = loading.getOwnerActivity();
            // Once the owner is destroyed its window is gone and dismissing would throw, so only
            // the reference is dropped.
            if (owner != null && !owner.isDestroyed() && loading.isShowing()) {
                loading.dismiss();
            }
            // Cleared on every path, so the next showLoading starts fresh even when nothing was
            // dismissed.
            loading = null;
        }
    }

    /** The activity's window as a picture, or null when it has not been laid out. */
    public static Bitmap sceenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Width and height stay 0 until the first layout pass, and createBitmap rejects a zero
        // size.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 takes 4 bytes a pixel: a 1080 by 2400 window needs about 10 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // draw renders the decor view and every child into the bitmap through the canvas.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * OK runs the given listener; cancel has no listener and only closes the dialog.
     */
    public static void showAlertDialogWithSureAndCancle(Activity activity, String message, DialogInterface.OnClickListener sure) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, sure)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The device is bound to an account already: says which, to log in with it. */
    public static void showGuestLoginRelatedTips(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * A guest who logs out (or switches, isChange) loses the guest account unless it is bound:
     * bind opens the bind screens, log out goes on (uout/auth/logout).
     */
    public static void showGuestLogoutTips(Activity activity, boolean isChange) {
        // isChange picks the switch text over the logout text; the buttons are the same either
        // way.
        new AlertDialog.Builder(activity)
                .setMessage(RIdUtils.INSTANCE.getString(activity, isChange ? "eg_new_guest_switch_tips" : "eg_new_guest_logout_tips"))
                .setPositiveButton(RIdUtils.INSTANCE.getString(activity, "eg_new_guest_logout_bind_btn"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons pass the SDK's shared login callback hook on, so the bind
                        // or logout result reaches the game through it.
                        LoginMgr.getInstance().associateAccount(SGHwSDKImpl.getInstance().mLoginCallbackHook);
                    }
                })
                .setNegativeButton(RIdUtils.INSTANCE.getString(activity, "eg_new_guest_logout_btn"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WELREVIOMgr.getInstance().logOut(SGHwSDKImpl.getInstance().mLoginCallbackHook);
                    }
                })
                .show();
    }

    /** "I have an account": the guest's progress stays with the guest; yes opens the account logins. */
    public static void showSwitchAccTips(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(RIdUtils.INSTANCE.getString(activity, "eg_new_switch_account_tips"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the "SwitchHad" screen in the SDK's main dialog activity; cancel
                        // only closes.
                        NewMainDialogActivity.getInstance().createFragmentForDialog("SwitchHad");
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Asks for the permissions again, or to grant them in the app's settings. */
    public static Dialog showResumePermissionDialog(final Activity activity, final String[] permissions) {
        // Not cancelable, so the player must either ask again or go to settings.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(RIdUtils.INSTANCE.getString(activity, "eg_new_permission_tips"))
                .setPositiveButton(RIdUtils.INSTANCE.getString(activity, "eg_string_user_permission_dilog_pro"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Requests all the given permissions again under the PERMISSION_MULTIPLE
                        // request code.
                        PermissionUtils.requestPermissionFragment2(activity, permissions, PermissionUtils.PERMISSION_MULTIPLE);
                    }
                })
                .setNegativeButton(RIdUtils.INSTANCE.getString(activity, "eg_string_user_permission_dilog_nag"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's page in the system settings, where permissions can be
                        // granted by hand; the "package:" URI names the app.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName())));
                    }
                })
                .create();
        dialog.setOwnerActivity(activity);
        return dialog;
    }
}
