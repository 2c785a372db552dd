package com.velberia.shiyou.omnisdk.project.interfaces

/**
 * Calls exposed to web page scripts, so parameters and results are passed as strings or
 * primitives, not objects.
 */
interface IJS {

    /**
     * 获取渠道参数,包含平台
     *
     * @return 渠道参数
     */
    fun getChannelParams(): String

    /**
     * 获取渠道cp参数
     */
    fun getCpParams(): String

    /**
     * 分享
     *
     * @param shareParams 分享参数
     */
    fun share(shareParams: String): Boolean

    /**
     * 获取设备信息
     */
    fun getDeviceInfo(): String

    /**
     * 获取网络类型
     *
     * @return 网络类型
     */
    fun getConnectedNetworkType(): Int

    /**
     * 页面刷新
     */
    fun refresh()

    /**
     * 页面向后
     */
    fun goBack()

    /**
     * 页面向前
     */
    fun goForward()

    /**
     * 关闭页面
     */
    fun closeWeb()

    /**
     * 启动页面
     *
     * @param strJson 启动参数
     */
    fun startActivity(strJson: String)

    /**
     * 复制内容
     *
     * @param content 复制内容
     */
    fun toCopy(content: String): Boolean

    /**
     * 调用原生方法
     * libraryName为包名
     * methodName为nativeMethod方法名
     * methodSignature为nativeMethod方法签名
     * methodParam为nativeMethod所需参数
     * @return methodName对应的值
     */
    fun callNativeMethod(libraryName: String, methodName: String, methodSignature: String, methodParam: String): String

    /**
     * 设置屏幕方向
     *
     * @param orientation 屏幕方向
     */
    fun setOrientation(orientation: Int)

}
