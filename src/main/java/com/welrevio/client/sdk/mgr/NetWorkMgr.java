/*
 * Builds and sends the SDK's account, binding, configuration and payment requests as parameter
 * maps, and hands them to SGHttpClient as POST or GET calls. Most requests gain shared device or
 * app fields, and every one has its signature fields added after all other fields. Most methods
 * pass their map to doPostRequest, doGetRequest or doGetTokenInfoRequest, which parse the reply
 * and call back with its code, or with the HTTP error code and null data. The rest handle the
 * reply inline, and some only log it or ignore it. Replies feed shared state: token info in
 * LoginMgr, user info in the user manager's mUserInfo, and the point count in egpoint, while
 * binding, logout and pricing read the stored token and the current PayInfo back. Two payment
 * notifications post synchronously and return only a success flag.
 */
package com.welrevio.client.sdk.mgr;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import b.d.b.d.SGConstants;
import b.d.b.e.SGHttpClient;
import b.d.b.e.SGHttpHandler;
import b.d.b.g.LogUtil;

import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.core.utils.ParamsUtils;
import com.welrevio.client.sdk.api.SGHwSDK;
import com.welrevio.client.sdk.api.SGHwSDKImpl;
import com.welrevio.client.sdk.bean.AdvInfo;
import com.welrevio.client.sdk.bean.SGPointInfo;
import com.welrevio.client.sdk.bean.TokenInfo;
import com.welrevio.client.sdk.callback.SGHwCallback;
import com.welrevio.client.sdk.pay.gp.Purchase;
import com.welrevio.client.utils.HwParamsUtils;
import com.welrevio.client.utils.SGHwConfig;
import com.welrevio.client.utils.SGHwHttpUtil;
import com.welrevio.client.utils.SGHwParserJson;
import com.welrevio.client.utils.SGHwUtil;
import com.welrevio.client.utils.StateCodeUtil;
import com.welrevio.client.utils.UiUtil;

import java.util.HashMap;
import java.util.Map;

public class NetWorkMgr {
	/**
	 * Created lazily by getInstance on its first call, and every later call returns the same
	 * object; the class keeps no per-request instance fields.
	 */
	private static NetWorkMgr mInstance;
	private static String TAG = "NetWorkMgr";
	/**
	 * Point count from the last successful point query. It stays the string "-100" until
	 * doRequestEGPoint gets a reply with code 0, and being static it can be read without an
	 * instance.
	 */
	public static String egpoint = "-100";

	public static NetWorkMgr getInstance() {
		if (mInstance == null) {
			mInstance = new NetWorkMgr();
		}
		return mInstance;
	}

	/**
	 * Shared by the generic request helpers: code is the parsed result code, or the HTTP error
	 * code with data null, so implementations must check data before using it on a failure.
	 */
	public interface EGNetCallBack {
		void onResult(int code, NetworkResult data);
	}

	/**
	 * networkErr reads index 0 and serverErr reads index 1, so the order of these two entries
	 * matters.
	 */
	private static String[] reasons = { "please check your network",
			"server is error" };

	/**
	 * Registration goes through doGetTokenInfoRequest, so a reply with code 0 also replaces the
	 * token stored in LoginMgr, and any other code clears it.
	 */
	public void registAcc(String eMail, String pwd,
			final SGHwCallback.GetTokenCallback callback) {
		Log.d(TAG, "registAcc....");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("email", eMail);
		paramsMap.put("password", pwd);
		doGetTokenInfoRequest(SGHwConfig.HOST_REGIST_ACC_URL, paramsMap,
				callback);

	}

	
	
	/**
	 * 发送注册验证码
	 * @param account
	 * @param useCallback
	 */
	public void sentCheckYZM(String account, EGNetCallBack useCallback){
		Log.d(TAG,"getCheckYZM email = " + account);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("email", account);
		// Only the email and the signature fields are sent here; no device or app fields are
		// added, unlike the login and binding requests.
		HwParamsUtils.addSignParams(params);
		doPostRequest(SGHwConfig.LOGIN_HOST_GET_YANZMA_URL, params, useCallback);
	}
	
	/**
	 * 校验验证码是否正确
	 * 
	 * @param account
	 * @param code
	 * @param useCallback
	 */
	public void doCheckYZM(String account, String code, EGNetCallBack useCallback){
		Log.d(TAG,"doCheckYZM account = " + account);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("email", account);
		params.put("code", code);
		HwParamsUtils.addSignParams(params);
		doPostRequest(SGHwConfig.LOGIN_HOST_CHECK_YANZMA_URL, params, useCallback);
	}

	/**
	 * 通过邮箱设置为新密码
	 * 
	 * @param account
	 * @param password
	 * @param useCallback
	 */
	public void doChgPwdByEmail(String account, String password,
			EGNetCallBack useCallback) {
		Log.d(TAG, "doChgPwdByEmail account = " + account);
		Map<String, Object> params = new HashMap<String, Object>();
		// The account goes in as the second string with an empty first one, the same layout
		// addBindGeneralParams uses for the logged-in uid.
		HwParamsUtils.addPlatUserParams(params,"",account);
		params.put("new_pw", password);
		HwParamsUtils.addSignParams(params);
		doPostRequest(SGHwConfig.LOGIN_HOST_RESET_PWD_URL, params, useCallback);
	}

	/**
	 * 绑定账号
	 * 
	 * @param account
	 * @param pwd
	 * @param callback
	 */
	public void bind2Account(String account, String pwd, EGNetCallBack callback) {
		Log.d(TAG, "bind2Account....");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("email", account);
		paramsMap.put("password", pwd);
		// Email binding sends auth_type "2" and posts to a fixed URL, while the social bindings
		// below also use their auth_type value to pick a channel suffix for the URL.
		HwParamsUtils.addParam(paramsMap, "auth_type",String.valueOf(2));
		HwParamsUtils.addPublicDeviceParams(paramsMap);
		ParamsUtils.addPublicAppParams(paramsMap);
		// Adds the stored token's uid only when a token exists, so before any token request with
		// code 0 the bind is sent without it.
		addBindGeneralParams(paramsMap);
		HwParamsUtils.addSignParams(paramsMap);
		doPostRequest(SGHwConfig.HOST_BING_ACC_URL,
				paramsMap, callback);
	}

	/**
	 * 绑定注册
	 * 
	 * @param userId
	 * @param code
	 * @param userCallback
	 */
	public void doBindingRegister(String userId, String code,
			EGNetCallBack userCallback) {
		Log.d(TAG, "doBindingRegister .....");
		HashMap<String, Object> params = new HashMap<String, Object>();
		HwParamsUtils.addParam(params, "username", userId);
		HwParamsUtils.addParam(params, "password", code);
		HwParamsUtils.addPublicDeviceParams(params);
		// The no-argument overload is used here, so no user id or account is passed in explicitly.
		HwParamsUtils.addPlatUserParams(params);
		ParamsUtils.addPublicAppParams(params);
		HwParamsUtils.addSignParams(params);
		doPostRequest(SGHwConfig.LOGIN_HOST_BINDING_REGIST, params, userCallback);
	}

	/**
	 * 登陆
	 * 
	 * @param loginName
	 * @param password
	 * @param oldPassword
	 * @param type
	 * @param callback
	 */
	public void doLogin(String loginName, String password, String oldPassword,
			String type, final SGHwSDK.LoginCallback callback) {
		Log.d(TAG, "doLogin .....");
		HashMap<String, Object> params = new HashMap<>();
		HwParamsUtils.addPublicDeviceParams(params);
		HwParamsUtils.addParam(params, "login_name", loginName);
		HwParamsUtils.addParam(params, "password", password);
		HwParamsUtils.addParam(params, "old_password", oldPassword);
		HwParamsUtils.addParam(params, "type", type);
		ParamsUtils.addPublicAppParams(params);
		// Signature fields go after every other field, as in each request method here, so new
		// fields belong before this call.
		HwParamsUtils.addSignParams(params);
		// SGHttpClient.post is used for POST calls and SGHttpClient.get for GET calls, matching
		// doPostRequest and doGetRequest.
		SGHttpClient.post(SGHwConfig.LOGIN_HOST_LOGIN_URL, params, new SGHttpHandler() {

			@Override
			public void onHttpError(int errorCode) {
				LogUtil.e("doLogin onHttpError:" + errorCode);
				if (callback != null)
					callback.onLoginResult(errorCode, null);

			}

			@Override
			public void onHttpSuccess(String rs) {
				SGHwUtil.log(TAG, "doLogin.." + SGHwConfig.LOGIN_HOST_LOGIN_URL
						+ "  " + rs);
				SGHwSDK.UserInfo userInfo = SGHwParserJson.parserLoginJson(rs);
				// silent is forced to false on every parsed login reply before the object is
				// stored and passed on; getUserInfo does not set it.
				userInfo.silent = false;
				// A reply with code 0 replaces the stored user info and any other code clears it
				// to null. An HTTP error leaves it untouched, and the callback gets the code
				// either way.
				WELREVIOMgr.getInstance().mUserInfo = userInfo.code == 0 ? userInfo
						: null;
				if (callback != null) {
					callback.onLoginResult(userInfo.code, userInfo);
				}
			}
		});
	}

	/**
	 * 获取AD info
	 * 
	 * @param callback
	 */
	public void getAdvertiseData(final SGHwCallback.AdvCallback callback) {
		Log.d(TAG, "getAdvertiseData......");

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		HwParamsUtils.addPublicDeviceParams(paramsMap);
		ParamsUtils.addPublicAppParams(paramsMap);
		HwParamsUtils.addSignParams(paramsMap);

		SGHttpClient.get(SGHwConfig.HOST_GET_AD_INFO_URL, paramsMap,
				new SGHttpHandler() {
					@Override
					public void onHttpError(int errorCode) {
						LogUtil.e("getAdvertiseData onHttpError:" + errorCode);
						if (callback != null)
							callback.onAdvResult(errorCode, null);
					}

					@Override
					public void onHttpSuccess(String rs) {
						SGHwUtil.log(TAG, SGHwConfig.HOST_GET_AD_INFO_URL
								+ " ===》 " + rs);
						AdvInfo adInfo = SGHwParserJson.parseAdvJson(rs);
						// The callback gets the parsed code even when it is non-zero, together
						// with the AdvInfo, so callers decide on success themselves.
						if (callback != null)
							callback.onAdvResult(adInfo.getCode(), adInfo);
					}
				});
	}

	/**
	 * 获取用户信息
	 * 
	 * @param account
	 * @param userid
	 * @param callback
	 */
	public void getUserInfo(String account, String userid,
			final SGHwSDK.LoginCallback callback) {
		Log.d(TAG, "getUserInfo....");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		HwParamsUtils.addPublicDeviceParams(paramsMap);
		ParamsUtils.addPublicAppParams(paramsMap);
		// userid and account are passed in that order, whereas the bind requests pass an empty
		// first value and the uid second.
		HwParamsUtils.addPlatUserParams(paramsMap,userid,account);
		HwParamsUtils.addSignParams(paramsMap);

		SGHttpClient.get(SGHwConfig.HOST_GET_USER_INFO_URL,paramsMap,
				new SGHttpHandler() {

					@Override
					public void onHttpError(int i) {
						LogUtil.e("getUserInfo onHttpError:" + i);
						if (callback != null)
							callback.onLoginResult(i, null);
					}

					@Override
					public void onHttpSuccess(String rs) {
						SGHwUtil.log(TAG, SGHwConfig.HOST_GET_USER_INFO_URL
								+ "===>" + rs);
						SGHwSDK.UserInfo userInfo = SGHwParserJson
								.parserUserinfoJson(rs);
						// Same store rule as doLogin: code 0 stores the user info, any other code
						// clears it, and an HTTP error leaves it as it was.
						WELREVIOMgr.getInstance().mUserInfo = userInfo.code == 0 ? userInfo
								: null;
						if (callback != null)
							callback.onLoginResult(userInfo.code, userInfo);
					}
				});
	}

	/**
	 * 通过设备信息获取token
	 * 
	 * @param callback
	 */
	public void getTokenDevice(final SGHwCallback.GetTokenCallback callback) {
		Log.d(TAG, "getTokenDevice......");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// Only the Android-id fields are added here; doGetTokenInfoRequest then adds the device,
		// app and signature fields before posting.
		HwParamsUtils.addPublicAndroidIdParams(paramsMap);
		doGetTokenInfoRequest(SGHwConfig.HOST_GET_TOKENT_DEVICE_URL, paramsMap,
				callback);
	}

	/**
	 * 通过email, password获取用户信息
	 * 
	 * @param email
	 * @param password
	 * @param callback
	 */
	public void getTokenAccount(String email, String password,
			SGHwCallback.GetTokenCallback callback) {
		Log.d(TAG, "getTokenAccount....");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("email", email);
		paramsMap.put("password", password);
		// Shares doGetTokenInfoRequest with getTokenDevice and registAcc, so a failing account
		// reply also clears a token stored earlier by a device request.
		doGetTokenInfoRequest(SGHwConfig.HOST_GET_TOKEN_EMAIL_URL, paramsMap,
				callback);

	}

	// 加入当前登录的平台用户信息
	private Map<String, Object> addBindGeneralParams(
			Map<String, Object> paramsMap) {
		// Callers ignore the return value and rely on the map they passed being filled in place; a
		// null argument gets a fresh map that only the return value carries.
		if (paramsMap == null) {
			paramsMap = new HashMap<>();
		}
		// This is the token doGetTokenInfoRequest stored; it is null before any token reply with
		// code 0 and after a failing one.
		TokenInfo info = LoginMgr.getInstance().mTokenInfo;
		if (info != null) {
			HwParamsUtils.addPlatUserParams(paramsMap,"", info.getUid());
		}
		return paramsMap;
	}

	/**
	 * Google binding sends auth_type "4" and posts to HOST_BING_URL plus the channel suffix for 4,
	 * so the value appears twice and both uses must change together.
	 */
	public void bind2Google(String userId, String token, String userName,
			EGNetCallBack callback) {
		Log.d(TAG, "bind2Google.....");
		HashMap<String, Object> paramsMap = new HashMap<>();
		// 把登入Google返回的信息带上传给服务器处理
		HwParamsUtils.addParam(paramsMap, "google_user_id", userId);
		HwParamsUtils.addParam(paramsMap, "id_token", token);
		HwParamsUtils.addParam(paramsMap, "google_nickname", userName);
		HwParamsUtils.addParam(paramsMap, "auth_type", String.valueOf(4));
		HwParamsUtils.addPublicDeviceParams(paramsMap);
		addBindGeneralParams(paramsMap);
		HwParamsUtils.addSignParams(paramsMap);

		String payPath = HwParamsUtils.getFunChannelParams(4);// 渠道号
		String url = SGHwConfig.HOST_BING_URL + payPath;
		doPostRequest(url, paramsMap, callback);
	}

	/**
	 * 绑定Line
	 *
	 * @param authToken
	 *            line的AuthToken
	 */
	public void bind2Line(String authToken, EGNetCallBack callback){
		Log.d(TAG,"bind2Line.....");
		HashMap<String, Object> paramsMap = new HashMap<>();
		HwParamsUtils.addParam(paramsMap, "authToken", authToken);
		// auth_type "23" and the channel suffix for 23 are kept in step, as in the other social
		// bindings.
		HwParamsUtils.addParam(paramsMap, "auth_type",String.valueOf(23));
		HwParamsUtils.addPublicDeviceParams(paramsMap);
		addBindGeneralParams(paramsMap);
		HwParamsUtils.addSignParams(paramsMap);

		String payPath = HwParamsUtils.getFunChannelParams(23);// 渠道号
		String url = SGHwConfig.HOST_BING_URL + payPath;
		doPostRequest(url, paramsMap, callback);
	}

	/**
	 * 绑定FB
	 * 
	 * @param fbId
	 *            FB的id
	 * @param token
	 *            FB的token
	 * @param nickName
	 *            FB的昵称
	 * @param callBack
	 *            绑定后的回调
	 */
	public void binding2Fb(String fbId, String token, String nickName,
			EGNetCallBack callBack) {
		Log.d(TAG, "binding2Fb....");
		// The map that addPublicAppParams returns for a null argument becomes the request map, so
		// this binding carries app fields, which the Google and Line bindings do not.
		Map<String, Object> params = ParamsUtils.addPublicAppParams(null);
		String payPath = HwParamsUtils.getFunChannelParams(3);// 渠道号
		HwParamsUtils.addParam(params, "facebook_id", fbId);
		HwParamsUtils.addParam(params, "auth_token", token);
		HwParamsUtils.addParam(params, "nickname", nickName);
		HwParamsUtils.addParam(params, "auth_type", String.valueOf(3));
		HwParamsUtils.addPublicDeviceParams(params);
		addBindGeneralParams(params);
		HwParamsUtils.addSignParams(params);

		String url = SGHwConfig.HOST_BING_URL + payPath;
		doPostRequest(url, params, callBack);

	}

	/**
	 * 获取公告设置
	 * 
	 * @param callback
	 */
	void doGetAnnoSetting(final EGNetCallBack callback) {
		Log.d(TAG, "doGetAnnoSetting....");
		Map<String, Object> params = new HashMap<String, Object>();
		SGHwSDKImpl sdkImpl= SGHwSDKImpl.getInstance();
		ParamsUtils.addPublicAppParams(params);
		// The language is read from SGHwSDKImpl's context at call time and sent next to the app
		// fields.
		params.put("lang", SGHwUtil.getLanguage(sdkImpl.getContext()));
		HwParamsUtils.addSignParams(params);

		doGetRequest(SGHwConfig.GET_ANNO_SETTING_URL, params, callback);
	}

	/**
	 * Faq 新消息
	 * 
	 * @param callback
	 */
	void doGetNewMsgNum(final EGNetCallBack callback) {
		Log.d(TAG, "doGetNewMsgNum...");

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// Only user and signature fields go out; the server's result text reaches the callback in
		// NetworkResult.result through doGetRequest.
		HwParamsUtils.addPlatUserParams(paramsMap);
		HwParamsUtils.addSignParams(paramsMap);
		doGetRequest(SGHwConfig.GET_FAQ_NEW_MSG_NUM_URL, paramsMap, callback);

	}

	/**
	 * device id 获取 关联类型
	 * 
	 * @param callback
	 */
	public void getRelateTypeByDeviceId(final Activity activity,
			final SGHwCallback.RelatTypeCallback callback) {
		Log.d(TAG, "getRelateTypeByDeviceId......");
		final String deviceId = SGHwUtil.getAdvertiseIdBySave(activity);
		boolean isGetDone = StorageMgr.isGetAdidDone(activity);
		// The server is asked for an id only when the saved advertising id is empty and
		// StorageMgr's fetch flag is already set. If the id is empty but the flag is not set, the
		// else branch sends the empty id as is.
		if (TextUtils.isEmpty(deviceId) && isGetDone) {
			SGHwUtil.log(TAG, "getRelateTypeByDeviceId: " + deviceId);
			// On code 0 the returned id is saved before the related-type query, so later calls
			// find it. On any other code the loading view is dismissed, a toast shows, and the
			// callback is never called.
			NetWorkMgr.getInstance().getAndroidId(activity,
					new EGNetCallBack() {
						@Override
						public void onResult(int code, NetworkResult data) {
							if (code == 0) {
								StorageMgr.saveDeviceId(activity, data.result);
								getRelatedType(data.result,callback);
							}else{
								UiUtil.dissmissLoading(activity);
								UiUtil.showToast(activity, StateCodeUtil.getStringByCode(activity, code));
							}
						}
					});
		}else{
			getRelatedType(deviceId,callback);
		}
	}
	
	private void getRelatedType(String deviceId,
			final SGHwCallback.RelatTypeCallback callback){
		Log.d(TAG, "getRelatedType......");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("device_id", deviceId);
		ParamsUtils.addPublicAppParams(params);
		HwParamsUtils.addSignParams(params);

		SGHttpClient.get(SGHwConfig.HOST_RELATED_TYPE_URL, params,
				new SGHttpHandler() {

					@Override
					public void onHttpError(int i) {
						LogUtil.e("getRelatedType onHttpError:" + i);
						if (callback != null)
							callback.onRelatType(i, -1);
					}

					@Override
					public void onHttpSuccess(String rs) {
						SGHwUtil.log(TAG, SGHwConfig.HOST_RELATED_TYPE_URL
								+ " ====> " + rs);
						NetworkResult nw = SGHwParserJson.parserGetResult(rs);
						// The result text is converted with -1 as the second argument, the same
						// type value the error path reports, so -1 marks a missing type on either
						// path.
						int type = SGHwParserJson.str2Int(nw.result, -1);
						if (callback != null)
							callback.onRelatType(nw.code, type);
					}
				});
	}

	/**
	 * 获取谷歌key 包括其它参数
	 * 
	 * @param activity
	 */
	public void doGetGoogleKey(final Activity activity) {
		// Google and Bazaar keys share one base URL and differ only in the channel suffix appended
		// to it.
		String payPath = HwParamsUtils.getFunChannelParams(4);//渠道号
		doGetPayKey(SGHwConfig.HOST_GET_GOOGLE_KEY_URL + payPath,activity);
	}

	public void doGetBazaarKey(final Activity activity){
		// SGConstants.BAZAAR_CHANNEL_CODE must hold a numeric string, or Integer.valueOf throws
		// NumberFormatException.
		String payPath = HwParamsUtils.getFunChannelParams(Integer.valueOf(SGConstants.BAZAAR_CHANNEL_CODE));//渠道号
		doGetPayKey(SGHwConfig.HOST_GET_GOOGLE_KEY_URL + payPath,activity);
	}

	private void doGetPayKey(String url, final Activity activity){
		HashMap<String, Object> params = new HashMap<>();
		ParamsUtils.addPublicAppParams(params);
		HwParamsUtils.addPublicDeviceParams(params);
		HwParamsUtils.addSignParams(params);
		// There is no callback: parserGoogleKeyJson applies the reply with the activity, and an
		// HTTP error is only logged, so callers get no signal of failure.
		SGHttpClient.post(url, params,
				new SGHttpHandler() {
					@Override
					public void onHttpError(int i) {
						LogUtil.e("doGetPayKey onHttpError :" + i);
					}

					@Override
					public void onHttpSuccess(String rs) {
						SGHwUtil.log(TAG, "syncGetKey " + url	+ " pay key json " + rs);
						SGHwParserJson.parserGoogleKeyJson(rs, activity);
					}
				});
	}

	/**
	 * 获取服务器下发的配置信息
	 * 
	 * @param activity
	 */
	public void doGetSyncCfg(Activity activity) {
		HashMap<String, Object> mParams = new HashMap<>();
		ParamsUtils.addPublicAppParams(mParams);
		HwParamsUtils.addPublicDeviceParams(mParams);
		HwParamsUtils.addSignParams(mParams);
		// Like doGetPayKey, this has no callback: parserSyncCfg applies the reply, and an HTTP
		// error is only logged.
		SGHttpClient.get(SGHwConfig.HOST_OLCFG_URL,mParams,
				new SGHttpHandler() {
					@Override
					public void onHttpError(int i) {
						LogUtil.e("doGetSyncCfg onHttpError:" + i);
					}

					@Override
					public void onHttpSuccess(String rs) {
						SGHwUtil.log(TAG, SGHwConfig.HOST_OLCFG_URL
								+ " ===》 " + rs);
						// parse Json
						SGHwParserJson.parserSyncCfg(rs,activity);
					}
				});
	}


	public void dogetPayPrice(EGNetCallBack callback) {
		Log.d(TAG,"dogetPayPrice.........");
		PayInfo payInfo = SGPayMgr.getInstance().mPayInfo;
		// 获得价格信息
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// Without a current PayInfo the request goes out with no good_id key at all, not an empty
		// one.
		if (payInfo != null) {
			paramsMap.put("good_id", payInfo.getProductId());
		}
		ParamsUtils.addPublicAppParams(paramsMap);
		HwParamsUtils.addSignParams(paramsMap);
		doGetRequest(SGHwConfig.HOST_GET_PRICE_URL, paramsMap, callback);
	}

	/**
	 * 查询当前商品对应的点数及价格
	 * @param callback
	 */

	public void doRequestEGPoint(final SGHwCallback.GetSGPointInfoCallback callback){
		Log.d(TAG,"doRequestRechargeOrderId ......");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// payInfo is captured when the request is built, so the reply's price is written to that
		// object even if SGPayMgr's mPayInfo was replaced before the reply arrived.
		final PayInfo payInfo = SGPayMgr.getInstance().mPayInfo;
		if (payInfo != null) {
			paramsMap.put("good_id", payInfo.getProductId());
		}
		HwParamsUtils.addPlatUserParams(paramsMap);
		HwParamsUtils.addPublicDeviceParams(paramsMap);
		HwParamsUtils.addSignParams(paramsMap);
		SGHttpClient.get(SGHwConfig.HOST_EGPOINT_QUERY_URL, paramsMap,
				new SGHttpHandler(){
					@Override
					public void onHttpError(int i) {
						LogUtil.e("doRequestEGPoint onHttpError:" + i);
					}

					@Override
					public void onHttpSuccess(String rs) {
						SGHwUtil.log(TAG, SGHwConfig.HOST_EGPOINT_QUERY_URL
								+ " ===》 " + rs);
						SGPointInfo pointInfo = SGHwParserJson.parseJsonGetPoint(rs);
						// Only a reply with code 0 updates egpoint and the captured PayInfo's unit
						// price; other codes leave both as they were.
						if(pointInfo!= null && pointInfo.getCode() == 0){
							egpoint = pointInfo.getSgPoint();
							if(payInfo != null){
								payInfo.setProductUnitPrice(Double.valueOf(pointInfo.getPrice()));
							}
						}
						// The callback runs for any parsed reply, including non-zero codes, but
						// not when parsing yields null or the HTTP request fails, so a caller
						// waiting on it may never hear back.
						if(callback != null && pointInfo!=null){
							callback.onSgPointResult(pointInfo);
						}

					}
				});
	}

	/**
	 * 充值发货 ，充值订单已经 创建，
	 * 
	 * @param orderIdmm
	 * @param callback
	 */

	public void doResumeEGPoint(String orderIdmm, EGNetCallBack callback) {
		Log.d(TAG, "doResumeEGPoint ...... orderId = " + orderIdmm);
		HashMap<String, Object> paramsMap = new HashMap<>();
		HwParamsUtils.addPlatUserParams(paramsMap);
		HwParamsUtils.addParam(paramsMap, "order_id", orderIdmm);
		ParamsUtils.addPublicAppParams(paramsMap);
		HwParamsUtils.addSignParams(paramsMap);
		doPostRequest(SGHwConfig.HOST_RESUME_EGPOINT_URL, paramsMap, callback);
	}

	/**
	 * 审核状态检查
	 * 
	 * @param callback
	 */
	public void checkAudit(EGNetCallBack callback) {
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		HwParamsUtils.addPublicDeviceParams(paramsMap);
		ParamsUtils.addPublicAppParams(paramsMap);
		HwParamsUtils.addSignParams(paramsMap);
		// Sends only device, app and signature fields; the audit state comes back in the
		// NetworkResult given to the callback.
		doGetRequest(SGHwConfig.CHECK_IS_AUDIT_URL, paramsMap, callback);
	}

	/**
	 * 获取设备id
	 * 
	 * @param context
	 * @param callback
	 */
	public void getAndroidId(final Context context,
			final EGNetCallBack callback) {
		Log.d(TAG, "getAndroidId....");
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		HwParamsUtils.addPublicDeviceParams(paramsMap);
		HwParamsUtils.addSignParams(paramsMap);

		SGHttpClient.get(SGHwConfig.GET_ADID_URL,
				paramsMap, new SGHttpHandler() {

					@Override
					public void onHttpError(int i) {
						LogUtil.e("getAndroidId onHttpError : " + i);
						if (callback != null)
							callback.onResult(i, null);
					}

					@Override
					public void onHttpSuccess(String rs) {
						SGHwUtil.log(TAG, SGHwConfig.GET_ADID_URL
								+ " ===> " + rs);
						// The parser also receives the context. When it returns null the callback
						// is skipped, so getRelateTypeByDeviceId's flow stops without a toast in
						// that case.
						NetworkResult nw = SGHwParserJson.parserGetAndroidIdJson(rs, context);
						if (callback != null && nw != null)
							callback.onResult(nw.code, nw);
					}
				});
	}

	/**
	 * 重置设备
	 */
	public void resetDevice() {
		Log.d(TAG, "resetDevice.... ");
		Map<String, Object> params = new HashMap<String, Object>();
		Context context = SGHwSDKImpl.getInstance().getContext();
		// The id comes from getAdvertiseIdInThread with the SDK context, not from the saved id
		// that getRelateTypeByDeviceId reads.
		params.put("device_id", SGHwUtil.getAdvertiseIdInThread(context));
		HwParamsUtils.addSignParams(params);

		// The handler is null, so the reply and any error are not observed here.
		SGHttpClient.post(SGHwConfig.RESET_DEVICE_URL,
				params, null);
	}

	/**
	 * 用户登出
	 */
	public void loginout() {
		Log.d(TAG, "loginout....");
		HashMap<String, Object> params = new HashMap<String, Object>();
		TokenInfo info = LoginMgr.getInstance().mTokenInfo;
		if (info != null) {
			// Logout sends the token's getId() first with an empty second value, whereas binding
			// sends an empty first value and getUid(); without a stored token only signature
			// fields go out.
			HwParamsUtils.addPlatUserParams(params,info.getId(),"");
		}
		HwParamsUtils.addSignParams(params);
		// The reply is only logged; the stored token and user info are not cleared here.
		SGHttpClient.post(SGHwConfig.HOST_LOGIN_OUT_URL,
				params, new SGHttpHandler() {
					@Override
					public void onHttpError(int i) {
						LogUtil.e("logout error...");
					}

					@Override
					public void onHttpSuccess(String rs) {
						LogUtil.d("logout data:" + rs);
					}
				});

	}

	/**
	 * GET 请求，返回值解析为 NetworkResult
	 */
	private void doGetRequest(String url, Map<String, Object> paramsMap,
			final EGNetCallBack callback) {

		SGHttpClient.get(url, paramsMap,
				new SGHttpHandler() {

					@Override
					public void onHttpError(int i) {
						LogUtil.d("Network Request failed.");
						if (callback != null)
							callback.onResult(i, null);
					}

					@Override
					public void onHttpSuccess(String rs) {
						SGHwUtil.log(TAG, " doPostRequest " + url + " " + rs);
						// GET replies go through parserGetResult, while doPostRequest uses
						// parserPostJson; a null parse result means the callback is never invoked.
						NetworkResult nw = SGHwParserJson.parserGetResult(rs);
						if (callback != null && nw != null)
							callback.onResult(nw.code, nw);
					}
				});
	}

	/**
	 * 获取token，成功时保存到 LoginMgr
	 */
	private void doGetTokenInfoRequest(String url, Map<String, Object> paramsMap,
			final SGHwCallback.GetTokenCallback callback) {
		// Adds the device, app and signature fields for every token request, so the callers pass
		// only their own fields.
		HwParamsUtils.addPublicDeviceParams(paramsMap);
		ParamsUtils.addPublicAppParams(paramsMap);
		HwParamsUtils.addSignParams(paramsMap);

		SGHttpClient.post(url, paramsMap,
				new SGHttpHandler() {
					@Override
					public void onHttpError(int i) {
						LogUtil.e("getTokenDevice onHttpError:" + i);
						if (callback != null)
							callback.onTokenResult(i, null);
					}

					@Override
					public void onHttpSuccess(String rs) {
						SGHwUtil.log(TAG, url + " ===> "	+ rs);
						TokenInfo tokenInfo = SGHwParserJson.parseTokenJson(rs);
						// A reply with code 0 replaces the token in LoginMgr and any other code
						// clears it to null; an HTTP error leaves the stored token as it was.
						LoginMgr.getInstance().mTokenInfo = tokenInfo.getCode() == 0 ? tokenInfo: null;
						if (callback != null)
							callback.onTokenResult(tokenInfo.getCode(),tokenInfo);
					}
				});
	}

	private void doPostRequest(String url, Map<String, Object> params,
			final EGNetCallBack callback) {


		SGHttpClient.post(url, params, new SGHttpHandler() {

			@Override
			public void onHttpError(int i) {
				LogUtil.e("Network Request failed." + i);
				if (callback != null)
					callback.onResult(i, null);
			}

			@Override
			public void onHttpSuccess(String rs) {
				SGHwUtil.log(TAG," doPostRequest " + url + " " + rs);
				// Same contract as doGetRequest, but with the POST parser; the callback gets the
				// parsed code and result, or the HTTP error code and null.
				NetworkResult nw = SGHwParserJson.parserPostJson(rs);
				if (callback != null && nw != null)
					callback.onResult(nw.code, nw);
			}
		});
	}

	/**
	 * GooglePay 服务器验证 POST 通知支付结果
	 * <p>
	 * 该方法是同步方法
	 * </p>
	 * 
	 * @param purchase
	 */
	public boolean handleGGPayByServer(Purchase purchase) {
		// 提交支付
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Sends the purchase's original JSON, its signature and the trade number as order_id, then
		// signs with ParamsUtils rather than HwParamsUtils.
		ParamsUtils.addParam(params, "signed_data", purchase.getOriginalJson());
		ParamsUtils.addParam(params, "google_signature",
				purchase.getSignature());
		ParamsUtils.addParam(params, "order_id", purchase.getSgTradeNo());
		ParamsUtils.addPublicAppParams(params);
		ParamsUtils.addSignParams(params);

		// The notify URL uses getPayChannelParams, not the getFunChannelParams used by the binding
		// and key requests.
		String payPath = HwParamsUtils.getPayChannelParams(4);// 渠道号
		// The returned flag is exactly what SGHwHttpUtil.doPost reports; nothing is stored on
		// success or failure.
		boolean succeed = SGHwHttpUtil.doPost(SGHwConfig.GOOGLE_EG_NOTIFY
				+ payPath, params, "UTF-8");
		SGHwUtil.log(TAG, "handleGGPayByServer ......>>> "
				+ SGHwConfig.GOOGLE_EG_NOTIFY + payPath + " ---->" + succeed);
		return succeed;
	}


	public boolean handleBazaarPayByServer(Purchase purchase) {
		// 提交支付
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The purchase token and trade number go out, and auth_type and order_type both carry the
		// Bazaar channel code.
		params.put("order_id", purchase.getSgTradeNo());
		params.put("purchase_token", purchase.getToken());
		params.put("auth_type", SGConstants.BAZAAR_CHANNEL_CODE);
		params.put("order_type",SGConstants.BAZAAR_CHANNEL_CODE);//order_type 也是通道类型
		ParamsUtils.addPublicAppParams(params);
		ParamsUtils.addSignParams(params);


		// The same channel code, parsed as an integer, selects the pay-channel suffix of the
		// notify URL shared with Google payments.
		String payPath = HwParamsUtils.getPayChannelParams(Integer.valueOf(SGConstants.BAZAAR_CHANNEL_CODE));// 渠道号
		String notifyUrl = SGHwConfig.GOOGLE_EG_NOTIFY + payPath;
		boolean succeed = SGHwHttpUtil.doPost(notifyUrl,
				params, "UTF-8");
		SGHwUtil.log(TAG, "handleBazaarPayByServer ......>>> " + SGHwConfig.GOOGLE_EG_NOTIFY + " ---->" + succeed);
		return succeed;
	}

	/**
	 * 网络请求的结果
	 */
	public static class NetworkResult {
		public NetworkResult() {
			// A fresh result starts with code -200, the same code networkErr sets, so an unfilled
			// result reads as a network error, though result stays null until networkErr sets the
			// message.
			code = -200;
		}

		public String result;
		public int code;

		public void networkErr() {
			code = -200;
			result = reasons[0];
		}

		public void serverErr() {
			// -1 differs from the -200 network code, so the two failure kinds can be told apart by
			// code alone.
			code = -1;
			result = reasons[1];
		}
	}

}
