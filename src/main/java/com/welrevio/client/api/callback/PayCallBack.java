/*
 * Five payment outcomes share one signature, PayInfo plus PayResult. Besides success, failure and
 * cancel, progress and other outcomes get their own methods.
 */
package com.welrevio.client.api.callback;

import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.entity.PayResult;

public interface PayCallBack {
	
	public void onPaySuccess(PayInfo payInfo, PayResult payResult);
	
	public void onPayFail(PayInfo payInfo, PayResult payResult);
	
	public void onPayCancel(PayInfo payInfo, PayResult payResult);

	public void onPayOthers(PayInfo payInfo, PayResult payResult);

	public void onPayProgress(PayInfo payInfo, PayResult payResult);
}
