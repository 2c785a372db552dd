/*
 * Callbacks for login, login cancel, logout and initialization. Every method starts with an
 * integer code, failures add a message, and init success carries a message and channel number.
 */
package com.welrevio.client.api.callback;

public interface UserCallBack {
	/**
	 * 登录成功
	 */
	public void onLoginSuccess(int result, String data);

	/**
	 * 登录失败
	 */
	public void onLoginFail(int result, String msg, String data);

	/**
	 * 取消登录
	 */
	public void onLoginCancel(int result, String data);
	
	/**
	 * 注销登录
	 */
	public void onLogoutFinish(int result, String data);

	public void onInitFail(int result, String msg, String data);

	public void onInitSuccess(int requestCode, String messg, String channelNo);
}
