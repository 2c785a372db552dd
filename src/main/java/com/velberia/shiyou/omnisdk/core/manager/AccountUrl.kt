/*
 * Holds the account service endpoint strings, one per operation, and makes them Parcelable.
 * writeToParcel writes the thirteen fields in declaration order, and CREATOR reads them back in
 * that same order. The two lists must therefore change together: adding, removing or reordering a
 * field on one side only shifts every later value.
 */
package com.velberia.shiyou.omnisdk.core.manager

import android.os.Parcel
import android.os.Parcelable

data class AccountUrl(
    val deviceUniqueId: String,// 设备唯一标识符获取
    val deviceBoundState: String,// 获取设备绑定状态
    val guestLogin: String,// 游客登录
    val userInfo: String,// 获取用户信息
    val emailAccountReg: String,// 电子邮件帐户注册
    val emailAccountLogin: String,// 电子邮件帐号登录
    val channelAccountLogin: String,// 渠道帐户登录
    val getVerificationCode: String,// 获取验证码
    val checkVerificationCode: String,// 检查验证码
    val resetPassword: String,// 重置密码
    val bindEmailAccount: String,// 绑定电子邮件帐户
    val bindThirdPartyAccount: String,// 绑定第三方帐户
    val logout: String// 登出
) : Parcelable {

    /**
     * Used when only the channel account login URL is known. The URL goes in the seventh position,
     * matching channelAccountLogin, and every other endpoint becomes an empty string.
     */
    constructor(channelAccountLoginUrl: String) : this(
        "",
        "",
        "",
        "",
        "",
        "",
        channelAccountLoginUrl,
        "",
        "",
        "",
        "",
        "",
        ""
    )

    companion object {
        // @JvmField exposes CREATOR as a static field, which the Android Parcelable mechanism
        // looks up by name when unparcelling.
        @JvmField
        val CREATOR: Parcelable.Creator<AccountUrl> = object : Parcelable.Creator<AccountUrl> {
            override fun createFromParcel(parcel: Parcel): AccountUrl {
                // The !! assertions hold for parcels written by writeToParcel, since every field
                // is a non-null String; a null read would throw NullPointerException.
                return AccountUrl(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<AccountUrl?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceUniqueId)
        parcel.writeString(deviceBoundState)
        parcel.writeString(guestLogin)
        parcel.writeString(userInfo)
        parcel.writeString(emailAccountReg)
        parcel.writeString(emailAccountLogin)
        parcel.writeString(channelAccountLogin)
        parcel.writeString(getVerificationCode)
        parcel.writeString(checkVerificationCode)
        parcel.writeString(resetPassword)
        parcel.writeString(bindEmailAccount)
        parcel.writeString(bindThirdPartyAccount)
        parcel.writeString(logout)
    }

    override fun describeContents(): Int {
        return 0
    }
}
