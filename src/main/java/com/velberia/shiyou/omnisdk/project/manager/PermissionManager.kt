/*
 * Checks and requests camera and external-storage permissions through AppUtils and the
 * EasyPermissions library. Each task method returns true at once when the permission is already
 * held. Otherwise it starts a request under a fixed request code and returns false. The host
 * activity must then pass its permission result into onRequestPermissionsResult. That method hands
 * the granted or denied list to a PermissionCallback when one is supplied. Without a callback, it
 * shows an app-settings dialog if some denied permission is permanently denied.
 */
package com.velberia.shiyou.omnisdk.project.manager

import android.Manifest
import android.app.Activity
import android.content.Context
import com.velberia.shiyou.omnisdk.basic.AppUtils
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.project.callback.PermissionCallback
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

object PermissionManager {

    /**
     * Prefix for the log lines written by the grant and deny handlers below.
     */
    private const val TAG: String = "PermissionManager# "

    /**
     *   检测相机权限
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    fun cameraTask(activity: Activity, requestRationale: String = "sdk_default"): Boolean =
        if (hasCameraPermission(activity)) true else {
            // Reached only when the camera permission is missing. The rationale string is passed
            // on unchanged and defaults to "sdk_default".
            AppUtils.requestPermissions(
                activity,
                requestRationale,
                arrayOf(Manifest.permission.CAMERA),
                RC_CAMERA_PERM
            )

            // False means the request is still pending, not that it was refused. The outcome
            // arrives later through onRequestPermissionsResult with RC_CAMERA_PERM.
            false
        }

    /**
     * @return 是否已有相机权限
     */
    fun hasCameraPermission(context: Context): Boolean =
        AppUtils.hasPermissions(context, Manifest.permission.CAMERA)

    /**
     * @return 是否已有存储卡写权限
     */
    fun hasSdCardPermission(context: Context): Boolean =
        AppUtils.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Pass the raw arrays from the activity's own result hook. A non-null callback takes over both
     * outcomes. rationaleAskStrings is used only for the settings dialog, so it is ignored
     * whenever a callback is given.
     */
    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
        callback: PermissionCallback? = null,
        rationaleAskStrings: Pair<String, String>? = null
    ) {
        AppUtils.onRequestPermissionsResult(
            activity,
            requestCode,
            permissions,
            grantResults,
            object : EasyPermissions.PermissionCallbacks {
                // Left empty on purpose: outcomes reach this object through onPermissionsGranted
                // and onPermissionsDenied instead.
                override fun onRequestPermissionsResult(
                    requestCode: Int,
                    permissions: Array<out String>,
                    grantResults: IntArray,
                ) {
                }

                /**
                 * 用户同意权限
                 * */
                override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
                    LogUtils.d(TAG, "onPermissionsGranted:$requestCode:${perms.size}")
                    // With no callback, a grant is only logged and nothing else happens.
                    callback?.onPermissionsGranted(requestCode, perms)
                }

                /**
                 * 用户拒绝权限
                 * */
                override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
                    LogUtils.d(TAG, "onPermissionsDenied:$requestCode:${perms.size}")
                    // The settings dialog appears only without a callback and only for permanent
                    // denial. A plain first-time refusal with no callback just logs.
                    if (callback == null) {
                        // Shows the dialog only when somePermissionPermanentlyDenied is true for the denied
                        // permissions. Otherwise nothing happens.
                        if (EasyPermissions.somePermissionPermanentlyDenied(
                                activity,
                                perms
                            )
                        ) {
                            // When the pair is null, the library's default title and explanation
                            // are used.
                            if (rationaleAskStrings == null) {
                                // 使用默认标题和说明
                                AppSettingsDialog
                                    .Builder(activity)
                                    .build()
                                    .show()
                            } else {
                                // The first value of the pair becomes the dialog title and the
                                // second becomes its rationale text.
                                val builder = AppSettingsDialog.Builder(activity)
                                builder.setTitle(rationaleAskStrings.first)
                                builder.setRationale(rationaleAskStrings.second)
                                builder.build().show()
                            }
                        }
                    } else {
                        callback.onPermissionsDenied(requestCode, perms)
                    }
                }

            }

        )
    }

    /**
     *   权限检测(SdCard)
     */
    @AfterPermissionGranted(RC_SDCARD_PERM)
    fun sdCardTask(activity: Activity, requestRationale: String = "sdk_default"): Boolean =
        if (hasSdCardPermission(activity)) true else {
            // Both read and write storage are requested, but the check above looks only at write.
            // So once write is granted, the method returns true without checking read.
            AppUtils.requestPermissions(
                activity,
                requestRationale,
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                RC_SDCARD_PERM
            )
            // As with the camera, false signals a request in flight, answered under
            // RC_SDCARD_PERM.
            false
        }

}
