/*
 * Wraps Android runtime permission checks and requests for activities and fragments. The check
 * helpers loop over the given arrays and stop at the first entry that fails the test. A request
 * can go straight to the system prompt, send the user to the app's settings page, or first show a
 * dialog whose buttons either ask again or open settings. The static isDoCheck flag is shared
 * state: showing the dialog clears it, and leaving for settings sets it.
 */
package com.welrevio.client.utils;

import android.annotation.TargetApi;

import com.velberia.shiyou.omnisdk.basic.RIdUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;


import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    private static String TAG = PermissionUtils.class.getSimpleName();
    private static boolean isDoCheck = false;
    public static final int PERMISSION_MULTIPLE = 200;
    public static List<String> permissionsNeeded = new ArrayList<>();

    /**
     * Asks for the permissions straight away, with no rationale or granted check.
     */
    public static void requestPermissionFragment2(Activity activity, String[] permission, int code) {
        ActivityCompat.requestPermissions(activity, permission, code);
    }


    /**
     * Returns true as soon as any permission needs a rationale, and false for an empty array.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String[] permission) {
        for (String s : permission) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, s)) {
                return true;
            }
        }
        return false;
    }

    // 多个权限
    @TargetApi(23)
    public static void requestPermissionActivity(final Activity activity, final String[] permissions, final int requestCode) {
        // 缺少权限且没有悬浮窗权限时
        if (!hasSelfPermissions(activity, permissions)) {
            // Runs only when some permission is missing. Without overlay permission the user is
            // sent to the App info page and no prompt is shown. When everything is already
            // granted, nothing happens. Settings.canDrawOverlays needs API 23, hence the
            // annotation.
            if (!Settings.canDrawOverlays(activity)) {
                // 直接跳转的系统设置页面 （跳转至区域：App info）
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
                return;
            }
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public static void requestPermissionFragment(final Fragment fragment, final String[] permissions, final int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }

    public static void showMessageDilog(Activity activity, String title, String message, final String[] permissions, final int requestCode) {
        isDoCheck = false;
        // The dialog theme and button labels are looked up by resource name through RIdUtils at
        // runtime, so those names must exist in the app's resources.
        new AlertDialog.Builder(activity, RIdUtils.INSTANCE.getStyleId(activity, "Theme.AppCompat.Light.Dialog.Alert"))
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(
                        RIdUtils.INSTANCE.getString(activity, "eg_string_user_permission_dilog_pro"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i(TAG, "activity===>" + activity);
                                // Reuses the caller's requestCode, so the result comes back to the
                                // same result handler as the first request.
                                ActivityCompat.requestPermissions(activity, permissions,
                                        requestCode);
                            }
                        }
                )
                .setNegativeButton(
                        RIdUtils.INSTANCE.getString(activity, "eg_string_user_permission_dilog_nag"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining the retry sends the user to app settings, where the
                                // permissions can be granted by hand.
                                intentSettings(activity);
                            }
                        }
                )
                .create()
                .show();
    }

    /**
     * 跳转设置页面
     */
    private static void intentSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        // The flag is set before the settings screen starts, so it is already true when the
        // activity pauses.
        isDoCheck = true;
        activity.startActivity(intent);
    }

    /**
     * A ready-made array of the storage write and read permissions for the request helpers.
     */
    public static String[] storageAndRecord = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static boolean isGrantResult(int[] grantResults) {
        // An empty array counts as not granted; Android returns empty results when a request is
        // interrupted. Otherwise every entry must be PERMISSION_GRANTED.
        if (grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    public static boolean hasSelfPermissions(Context context, String[] permission) {
        for (String s : permission) {
            // One denied permission makes the whole array fail; an empty array passes.
            if (ContextCompat.checkSelfPermission(context, s) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds a missing permission to the caller's list. Returns false only when it is missing and no
     * rationale should be shown. A granted permission returns true and leaves the list unchanged;
     * a missing one that needs a rationale is added and returns true.
     */
    public static boolean addPermission(Activity activity, List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                return false;
        }
        return true;
    }
}
