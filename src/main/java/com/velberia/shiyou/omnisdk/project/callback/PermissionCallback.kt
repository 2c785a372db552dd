package com.velberia.shiyou.omnisdk.project.callback

/**
 * 动态权限回调接口
 */
interface PermissionCallback {

    /**
     * 某项权限已授权
     */
    fun onPermissionsGranted(requestCode: Int, perms: List<String>)

    /**
     * 某项权限被拒绝
     */
    fun onPermissionsDenied(requestCode: Int, perms: List<String>)
}
