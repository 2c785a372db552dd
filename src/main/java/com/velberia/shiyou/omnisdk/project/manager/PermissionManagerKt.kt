/*
 * Request codes that match each permission request to its result.
 */
package com.velberia.shiyou.omnisdk.project.manager

//权限申请所需的Request Code
const val RC_CAMERA_PERM = 1001
const val RC_SDCARD_PERM = 1002
