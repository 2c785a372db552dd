/*
 * Collects stateless helpers that query the package manager for installed apps, labels, version
 * data and share targets, check external storage, end the process, and wrap EasyPermissions for
 * checking, requesting and handling runtime permissions. Several methods first pass the context to
 * ActivityUtils.checkNotNull and return false or empty text when it is rejected. Package-manager
 * failures are caught and logged through LogUtils, so callers get an empty or null result instead
 * of an exception. The version-code and version-name lookups share the private getPackageInfo,
 * whose null result they turn into empty text.
 */
package com.velberia.shiyou.omnisdk.basic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Environment
import android.text.TextUtils
import pub.devrel.easypermissions.EasyPermissions as PermissionHelper

/**
 * @description 工具类
 */
object AppUtils {
    private const val TAG = "AppUtils# "

    /**
     * 检测App是否安装
     * packageName：待检测App的包名
     */
    fun checkAppInstalled(context: Context, packageName: String): Boolean {
        // A context rejected by ActivityUtils.checkNotNull ends the check with false before any
        // package query runs.
        val isValidated = ActivityUtils.checkNotNull(context)
        if (isValidated.not()) {
            return false
        }

        if (TextUtils.isEmpty(packageName)) {
            LogUtils.debugD(TAG, "checkAppInstalled packageName con't be null")
            return false
        }
        try {
            // On API 28 and up the signing-certificate flag is used instead of the older
            // signatures flag, and either is OR-ed with GET_META_DATA; only packageName is
            // compared below.
            val installedPackages = context.packageManager.getInstalledPackages((if (PlatformUtils.is28OrHigher()) {
                PackageManager.GET_SIGNING_CERTIFICATES
            } else {
                PackageManager.GET_SIGNATURES
            }) or PackageManager.GET_META_DATA)
            val size = installedPackages!!.size
            for (i in 0 until size) {
                val packageInfo = installedPackages[i]
                // The comparison ignores case, so "com.Example.App" matches an installed
                // "com.example.app", and the first match returns true.
                if (packageName.equals(packageInfo.packageName, ignoreCase = true)) {
                    return true
                }
            }
        } catch (e: Exception) {
            // Any exception from the query is only logged, so a failed query falls through to
            // false and reads the same as not installed.
            LogUtils.debugD(TAG, e.toString())
        }
        return false
    }

    /**
     * 检测SD卡是否可用
     */
    fun checkSDCardAvailable(): Boolean {
        // True only for the MEDIA_MOUNTED state; MEDIA_MOUNTED_READ_ONLY and every other state
        // give false.
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }

    /**
     * 退出当前进程
     */
    fun existProcess() {
        // Terminates the whole process with status 0, so no code after this call runs.
        System.exit(0)
    }

    /**
     * 获取当前app工程名称
     */
    fun getAppName(context: Context): String {
        val isValidated = ActivityUtils.checkNotNull(context)
        if (isValidated.not()) {
            return ""
        }

        // A non-empty string found by RIdUtils under the name app_name takes precedence; the
        // package label is read only when that lookup is empty.
        val stringId = RIdUtils.getString(context, "app_name")
        if (stringId.isNotEmpty()) {
            return stringId
        }

        try {
            val packageManager = context.packageManager
            if (packageManager != null) {
                val applicationInfo = packageManager.getApplicationInfo(context.packageName, 0)
                if (applicationInfo != null) {
                    LogUtils.debugD(TAG, "getAppName applicationInfo: $applicationInfo")
                    val appName = applicationInfo.loadLabel(packageManager)
                    return appName.toString()  //如果applicationInfo的label定义了名字，这里的applicationInfo.loadLabel()是applicationInfo的label
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // Both catch branches only log, so a missing package or any other error ends with the
            // empty string below.
            LogUtils.debugD(TAG, e.toString())
        } catch (e: Exception) {
            LogUtils.debugD(TAG, e.toString())
        }

        return ""
    }

    /**
     * 获得App的版本号
     */
    fun getAppVersionCode(context: Context, packageName: String): String {
        // Stays empty when getPackageInfo returns null, so empty text means the package could not
        // be read.
        var code = ""
        val packageInfo = getPackageInfo(context, packageName)
        if (packageInfo != null) {
            LogUtils.debugD(TAG, "getAppVersionCode packageInfo: $packageInfo")
            // API 28 and up read longVersionCode, which also carries versionCodeMajor in its upper
            // 32 bits; older levels read the int versionCode. Either way the number becomes
            // decimal text, so 42 becomes "42".
            code = if (PlatformUtils.is28OrHigher()) {
                "${packageInfo.longVersionCode}"
            } else {
                "${packageInfo.versionCode}"
            }
        }

        return code
    }

    /**
     * 获得App的版本名称
     */
    fun getAppVersionName(context: Context, packageName: String): String {
        var code = ""
        val packageInfo = getPackageInfo(context, packageName)
        if (packageInfo != null) {
            LogUtils.debugD(TAG, "getAppVersionName: ${packageInfo.versionName}")
            code = packageInfo.versionName
        }

        return code
    }

    /**
     * 获得PackageInfo
     */
    private fun getPackageInfo(context: Context, packageName: String): PackageInfo? {
        // Starts null and is replaced only by a successful lookup, so each early exit and each
        // caught error returns null.
        var packageInfo: PackageInfo? = null
        val isValidated = ActivityUtils.checkNotNull(context)
        if (isValidated.not()) {
            return packageInfo
        }

        if (TextUtils.isEmpty(packageName)) {
            LogUtils.debugD(TAG, "packageName con't be null")
        } else {
            try {
                val packageManager = context.packageManager
                if (packageManager != null) {
                    // Flags 0 request only the basic fields, which already include versionName and
                    // the version codes that the two callers read.
                    packageInfo = packageManager.getPackageInfo(packageName, 0)
                }
            } catch (e: Exception) {
                LogUtils.debugD(TAG, "package: $packageName not found")
            }
        }

        return packageInfo
    }

    /**
     * 获得SDK版本号
     */
    fun getSDKVersion(): String {
        LogUtils.debugD(TAG, "getSDKVersion: 1.5.1.2352")
        // Returns a fixed version string and logs the same text on each call.
        return "1.5.1.2352"
    }

    /**
     * 根据包名获取已安装App的分享ResolveInfo
     */
    fun getShareResolveInfo(context: Context, packageName: String): ResolveInfo? {
        // An empty name returns null at once; unlike the other lookups, this method does not pass
        // the context through ActivityUtils.checkNotNull.
        if (packageName.isEmpty()) {
            return null
        }

        try {
            // The query matches activities that accept ACTION_SEND with plain text in the default
            // category, so only apps able to receive a text share are found.
            val intent = Intent(Intent.ACTION_SEND)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.type = "text/plain"

            val resInfos = context.packageManager.queryIntentActivities(intent, 0)
            for (resInfo in resInfos) {
                val pkgName = resInfo.activityInfo.packageName
                // The comparison is exact and case-sensitive, unlike checkAppInstalled, and the
                // first matching activity of the package is returned even if it has several share
                // targets.
                if (packageName == pkgName) {
                    return resInfo
                }
            }
        } catch (e: Exception) {
            // Errors are printed through printDebugStackTrace and the method then returns null.
            e.printDebugStackTrace()
        }

        return null
    }

    /**
     * 检测有无权限
     */
    fun hasPermissions(context: Context, vararg permissionNames: String): Boolean {
        val isValidated = ActivityUtils.checkNotNull(context)
        if (isValidated.not()) {
            return false
        }

        LogUtils.debugD(TAG, "checkPermission: $permissionNames")
        // EasyPermissions.hasPermissions is true only when every named permission is granted.
        return PermissionHelper.hasPermissions(context, *permissionNames)
    }

    /**
     * 处理权限请求结果
     */
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>,
                                   grantResults: IntArray, vararg receivers: Any) {
        // Forwards the framework callback to EasyPermissions, which notifies each receiver of the
        // granted and denied permissions.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, *receivers)
    }

    /**
     * 请求权限
     */
    fun requestPermissions(activity: Activity, requestRationale: String, permissionNames: Array<out String>, requestCode: Int) {
        // An empty permission array is rejected with an error log before EasyPermissions is
        // called.
        if (permissionNames.isEmpty()) {
            LogUtils.debugE(TAG, "requestPermissions permissionNames con't be null")
            return
        }

        // Negative request codes are dropped with a debug log; 0 and above are passed through.
        if (requestCode < 0) {
            LogUtils.debugD(TAG, "requestPermissions requestCode should be >= 0")
            return
        }

        // EasyPermissions takes the rationale and request code before the permissions, the reverse
        // of this method's parameter order.
        PermissionHelper.requestPermissions(activity, requestRationale, requestCode, *permissionNames)
    }

    /**
     * 是否需要显示权限说明
     */
    fun shouldShowRequestPermissionRationale(activity: Activity, vararg permissionNames: String): Boolean {
        // True when the system would show a rationale for at least one of the listed permissions.
        return PermissionHelper.somePermissionDenied(activity, *permissionNames)
    }
}
