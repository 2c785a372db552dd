/*
 * Connects script running in a WebView to native SDK actions such as payment, sharing, clipboard
 * copy, banner navigation and closing the hosting activity. Each @JavascriptInterface method is an
 * entry point that page script can call, and each one hands its work to the ShareMgr, SGPayMgr,
 * WebMgr, StorageMgr or NetWorkMgr managers. For a payment, doGooglePay fills the PayInfo held by
 * SGPayMgr, which setPaySDKProviderId also writes, and passes a JSPayCallback that later sends the
 * result code back to the page. A recharge result either reloads the Center page or fetches the
 * point balance to decide which payment screen to show.
 */
package com.welrevio.client.sdk.mgr;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import b.d.b.d.SGConstants;
import b.d.b.g.LogUtil;
import com.velberia.shiyou.omnisdk.basic.RIdUtils;

import com.welrevio.client.api.callback.ShareCallBack;
import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.entity.ShareInfo;
import com.welrevio.client.api.utils.SGInfo;
import com.welrevio.client.sdk.activity.Center;
import com.welrevio.client.sdk.activity.HrefWebActivity;
import com.welrevio.client.sdk.api.SGHwSDKImpl;
import com.welrevio.client.sdk.bean.SGPointInfo;
import com.welrevio.client.sdk.callback.SGHwCallback;
import com.welrevio.client.sdk.share.ShareMgr;
import com.welrevio.client.utils.SGHwUtil;
import com.welrevio.client.utils.UiUtil;

public class SGCenterPlugin {

	/**
	 * Tag used for every log line written by this class and its inner callback.
	 */
	private static String TAG = "SGCenterPlugin";
	/**
	 * Host activity; every toast, intent launch, finish and clipboard lookup goes through it.
	 */
	private Activity mActivity;
	/**
	 * Only handed to JSPayCallback so that payment results can be run as script in this view.
	 */
	private WebView mWebView;
	
	public SGCenterPlugin(Activity activity, WebView webView) {
		mActivity = activity;
		mWebView = webView;
	}
	
	/**
	 * cpCallbackURL is not fetched; it becomes the name of the page function that receives the
	 * payment result code.
	 */
	@JavascriptInterface
	public void doGooglePay(String productId, String productName, String roleId,String serverId, String gameTradeNo,String cpCallbackURL) {
		doGpPay(productId, productName, roleId, serverId, gameTradeNo, cpCallbackURL);
	}
	
	/**
	 * Packs the four strings into a new ShareInfo; both callbacks only log the result object, so
	 * the page never hears the outcome.
	 */
	@JavascriptInterface
	public void doShareImageToApps(String shareChannel, String shareContent,
			String shareLinkUrl, String sharePicturePath) {
		ShareMgr shareMgr = new ShareMgr();
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setShareChannel(shareChannel);
		shareInfo.setShareContent(shareContent);
		shareInfo.setShareLinkUrl(shareLinkUrl);
		shareInfo.setSharePicturePath(sharePicturePath);
		shareMgr.shareImageToApps(mActivity, shareInfo, new ShareCallBack() {

			@Override
			public void onShareSuccess(Object obj) {
				LogUtil.d(obj.toString());

			}

			@Override
			public void onShareFail(Object obj) {
				LogUtil.d(obj.toString());
			}

		});
	}
	/**
	 * Same as the string overload, but takes a ShareInfo that is already built.
	 */
	@JavascriptInterface
	public void doShareImageToApps(ShareInfo shareInfo) {
		ShareMgr shareMgr = new ShareMgr();
		shareMgr.shareImageToApps(mActivity, shareInfo, new ShareCallBack() {

			@Override
			public void onShareSuccess(Object obj) {
				LogUtil.d(obj.toString());

			}

			@Override
			public void onShareFail(Object obj) {
				LogUtil.d(obj.toString());
			}

		});
	}

	/**
	 * Link variant of the image share; the same four fields are set and the results are only
	 * logged.
	 */
	@JavascriptInterface
	public void doShareLinkToApps(String shareChannel, String shareContent,
			String shareLinkUrl, String sharePicturePath) {
		ShareMgr shareMgr = new ShareMgr();
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setShareChannel(shareChannel);
		shareInfo.setShareContent(shareContent);
		shareInfo.setShareLinkUrl(shareLinkUrl);
		shareInfo.setSharePicturePath(sharePicturePath);
		shareMgr.shareLinkToApps(mActivity, shareInfo, new ShareCallBack() {

			@Override
			public void onShareSuccess(Object obj) {
				LogUtil.d(obj.toString());
			}

			@Override
			public void onShareFail(Object obj) {
				LogUtil.d(obj.toString());

			}

		});
		
	}
	
	@JavascriptInterface
	public void doShareLinkToApps(ShareInfo shareInfo) {
		ShareMgr shareMgr = new ShareMgr();
		shareMgr.shareLinkToApps(mActivity, shareInfo, new ShareCallBack() {

			@Override
			public void onShareSuccess(Object obj) {
				LogUtil.d(obj.toString());
			}

			@Override
			public void onShareFail(Object obj) {
				LogUtil.d(obj.toString());

			}

		});
		
	}
	
	@JavascriptInterface
	public String getToken() {
		// Reads the token from the user info currently held by WELREVIOMgr.
		return WELREVIOMgr.getInstance().mUserInfo.token;
	}
	
	@JavascriptInterface
	public void cancel() {
		mActivity.finish();
	}
	
	@JavascriptInterface
	public void logout() {
		// The activity is finished before the SDK logout is started, with false passed to logOut.
		mActivity.finish(); 
		SGHwSDKImpl.getInstance().logOut(false);
	}
	
	@JavascriptInterface
	public void clickBanner(String type, String url) {
		// The match is exact and case sensitive, so any other value, such as "Self", opens the
		// external browser chooser.
		if (type.equals("self")) {
			skipSelfWeb(url);
		} else {
			skipBrowse(url);
		}
		
	}
	
	@JavascriptInterface
	public void SuccessRecharge(int state) {
		resultRecharge(state);
	}
	
	
	@TargetApi(11)
	@JavascriptInterface
	public void toCopy(String content) {
		// The trimmed text goes to the clipboard, but the toast shows the untrimmed text followed
		// by the localized message.
		ClipboardManager copy = (ClipboardManager) mActivity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		copy.setText(content.trim());
		Activity activity = mActivity;
		UiUtil.showToast(mActivity,
				content + " " + RIdUtils.INSTANCE.getString(activity, "eg_ucenter_tocope_success"));
	}
	@JavascriptInterface
	public void noMoreShow(String key, boolean check) {
		// Checked stores the current time in milliseconds as a string under key, e.g.
		// "1700000000000"; unchecked deletes the key.
		if (check) {
			long currentTime = System.currentTimeMillis();
			StorageMgr.setAdvId(mActivity, key, String.valueOf(currentTime));	
		} else {
			StorageMgr.removeAdvKey(mActivity, key);
		}
	}
	
	@JavascriptInterface
	public void close(String key) {
		Log.i(TAG, "type = " + key);
		
		// A null key fails this test and takes the else branch, which requests advertise data
		// again.
		if ("adv".equals(key)) {
			mActivity.finish();
			
			// 关闭webview开屏窗口
			WebMgr.getInstance().notifyLoadWebFinalResult(1);
		} else {
			WebMgr.getInstance().getAdvertiseData(mActivity);
		}
		
	}
	
	
	private void skipBrowse(String url) {
		Intent true_intent = new Intent();
		// Uses a generic VIEW intent inside a chooser titled by a localized string, so the user
		// picks the app that opens the URL.
		true_intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		true_intent.setData(content_url);
		mActivity.startActivity(Intent.createChooser(true_intent, RIdUtils.INSTANCE.getString(mActivity, "eg_new_choose_browse")));
	}
	
	/**
	 * 跳转到自身webview
	 */
	private void skipSelfWeb(String url) {
		Intent intent = new Intent(mActivity, HrefWebActivity.class);
		// The URL is passed under the extra key "href_url".
		intent.putExtra("href_url", url);
		mActivity.startActivity(intent);
	}
	
	private void doGpPay(final String productId, final String productName, final String roleId, 
			final String serverId, final String gameTradeNo, final String cpUrl) {
		
		SGHwUtil.log(TAG, "doGpPay..." + cpUrl);
		
		JSPayCallback payCallback = new JSPayCallback(mWebView, cpUrl);
		
		// An existing PayInfo is reused so that fields set earlier, such as the additional params
		// from setPaySDKProviderId, are kept; only these five fields are overwritten.
		PayInfo payInfo = SGPayMgr.getInstance().mPayInfo;
		if (payInfo == null) {
			payInfo = new PayInfo();
		}
		payInfo.setProductId(productId);
		payInfo.setProductName(productName);
		payInfo.setRoleId(roleId);
		payInfo.setServerId(serverId);
		payInfo.setGameTradeNo(gameTradeNo);
		
		int code = SGPayMgr.getInstance().webPreparePay(payInfo, payCallback);
		// A non-zero prepare code is reported through notifyPayFinalResult, and no store purchase
		// is started.
		if (code != 0) {
			SGPayMgr.getInstance().notifyPayFinalResult(code);
			return;
		}
		
		// The channel code picks the purchase path: Bazaar when it equals the Bazaar constant,
		// Google otherwise.
		if(SGConstants.BAZAAR_CHANNEL_CODE.equals(SGInfo.getChannelCode())) {
			SGPayMgr.getInstance().payBazaar(mActivity);
		} else {
			SGPayMgr.getInstance().payGoogle(mActivity);
		}
	
	}
	
	private void resultRecharge(int state) {
		// Any non-zero state counts as failure and only shows an error toast.
		if (state != 0) {
			UiUtil.showToast(mActivity,
					RIdUtils.INSTANCE.getString(mActivity, "eg_string_pay_err_eg_fortume_order"));
		} else {
			UiUtil.showToast(mActivity,
					RIdUtils.INSTANCE.getString(mActivity, "eg_new_pay_center_plugin"));

			// Outside the center, a loading view is shown and the point balance is requested; the
			// callback hides the loading view and finishes the activity before it looks at the
			// result.
			if (!isWhere()) {
				UiUtil.showLoading(mActivity);
				NetWorkMgr.getInstance().doRequestEGPoint(
						new SGHwCallback.GetSGPointInfoCallback() {
							@Override
							public void onSgPointResult(SGPointInfo sgPointInfo) {
								UiUtil.dissmissLoading(mActivity);
								mActivity.finish();
								int code = sgPointInfo.getCode();
								if (code == 0) {
									NetWorkMgr.egpoint = sgPointInfo.getSgPoint();
									int mTotalEGPoint = Integer
											.valueOf(sgPointInfo.getSgPoint());
									// 支付信息中的虚拟币数值大于平台币总数时弹出选择支付方式界面，反之弹出平台币数量充足界面
									int mSDKTotalFee = (int) (double) Double
											.valueOf(SGPayMgr.getInstance().mPayInfo
													.getVirtualCurrencyBalance());
									// The balance is parsed as a double and then cut to an int, so
									// "120.7" becomes 120; with 100 points, 120 > 100 shows the
									// payway chooser, and with 150 points the enough-points screen
									// is shown.
									if (mSDKTotalFee > mTotalEGPoint) {
										WELREVIOMgr.getInstance().showChoosePayway();
									} else {
										WELREVIOMgr.getInstance()
												.showEGPointEnoughPayway();
									}
								} else {
									// The numeric code is written straight in front of the
									// localized failure text.
									UiUtil.showToast(
											mActivity,
											code
													+ RIdUtils.INSTANCE
															.getString(mActivity,
																	"eg_string_pay_err_eg_get_fail"));
								}

							}
						});
			} else { // 充值成功，中心内刷新webview

				// Only a Center host is refreshed: it steps back to the start of its history and
				// then reloads.
				if (mActivity instanceof Center) {
					Center center = ((Center) mActivity);
					while (center.canGoBack()) {
						center.webViewGoBack();
					}
					center.webViewReload();
				}

			}
		}
	}
	
	/**
	 * 是否在中心内容充值
	 */
	public boolean isWhere() {
		// True only when the WELREVIOMgr payment type is exactly "center".
		return "center".equals(WELREVIOMgr.getInstance().getPaymentType());
	}
	
	public  void setPaySDKProviderId(String providerId){
		// Creates the shared PayInfo if it is missing, so the provider id is still there when
		// doGpPay later reuses that object.
		if(SGPayMgr.getInstance().mPayInfo == null){
			SGPayMgr.getInstance().mPayInfo = new PayInfo();
		}
		SGPayMgr.getInstance().mPayInfo.setAdditionalParams(providerId);
	}
	
	/**
	 * Sends a payment result code to the page function whose name was given to doGooglePay.
	 */
	public class JSPayCallback {
		private WebView mWV;
		public String mCallbackMethod;
		
		/**
		 * Private, so only the outer plugin can create one, bound to its WebView.
		 */
		private JSPayCallback(WebView webView, String cpUrl) {
			mWV = webView;
			mCallbackMethod = cpUrl;
		}
		
		public void onNotifyJS(final int code) {
			
			SGHwUtil.log(TAG, "onNotifyJS.." + code);
			
			// Nothing is sent once the activity is finished; otherwise the script is posted to the
			// UI thread, e.g. name "onPay" with code 0 runs javascript:onPay('0').
			if (!UiUtil.isFinish(mActivity)) {
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						SGHwUtil.log(TAG, "onNotifyJS .1.." + code);
						mWV.loadUrl("javascript:" + mCallbackMethod + "('" + code + "')");
					}
				});
				
			}
		}
		
	}
	
	/**
	 * Delivers a recharge result as a single int.
	 */
	public interface RechargeCallBack {

		public void onRechargeResult(int result);

	}
}
