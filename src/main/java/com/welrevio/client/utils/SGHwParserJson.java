/*
 * Turns server JSON replies into SDK result objects, and for configuration replies writes the
 * values into local storage through StorageMgr. Most parsers follow one pattern: an empty reply
 * and the literal "Disconnet" reply are handled first, then the "code" field is parsed through
 * str2Int, and only code 0 reads the "result" payload. A non-zero code usually copies "reason"
 * into the result instead. Parse failures are caught inside each method and turned into a cleared
 * object, an error marker or an early return, so most callers get a value rather than an
 * exception. The class keeps no state apart from its log tag.
 */
package com.welrevio.client.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.welrevio.client.api.utils.JSONUtils;
import b.d.b.g.LogUtil;
import com.velberia.shiyou.omnisdk.basic.RIdUtils;

import com.welrevio.client.api.utils.SGInfo;
import com.welrevio.client.sdk.api.SGHwSDK;
import com.welrevio.client.sdk.bean.AdvInfo;
import com.welrevio.client.sdk.bean.BaseInfo;
import com.welrevio.client.sdk.bean.SGPointInfo;
import com.welrevio.client.sdk.bean.TokenInfo;
import com.welrevio.client.sdk.mgr.NetWorkMgr;
import com.welrevio.client.sdk.mgr.SGPayMgr;
import com.welrevio.client.sdk.mgr.StorageMgr;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SGHwParserJson {

	private static String TAG = SGHwParserJson.class.getSimpleName();

	/**
	 * Parses an int, falling back to the given default on any failure.
	 */
	public static int str2Int(String str, int defaultValue) {
		// Starting from the default means any parse failure simply leaves it in place. For
		// example, "12" gives 12, while null, "abc", " 5" (parseInt does not trim) and
		// "3000000000" (overflows int) all give defaultValue.
		int value = defaultValue;
		try {
			value = Integer.parseInt(str);
		} catch (Exception e) {

		}
		return value;
	}

	/**
	 * Builds a BaseInfo whose code is the server "code", or -1 for an empty reply, a malformed
	 * reply or a missing code.
	 */
	public static BaseInfo getErrorCodeInfo(String response) {
		BaseInfo base = new BaseInfo();

		if (TextUtils.isEmpty(response)) {
			base.setCode(-1);
		} else {
			try {

				JSONObject json = new JSONObject(response);

				int code = -1;
				// Neither a missing nor a non-numeric code throws here, because str2Int turns both
				// into -1.
				String str = JSONUtils.getString(json, "code");
				code = SGHwParserJson.str2Int(str, -1);
				if (code != 0) {
					LogUtil.e("sdkserver response code is not correct, response is "
							+ response);

					// getString("reason") throws when the key is absent, and the catch below then
					// sets -1. So {"code":"5"} with no reason yields -1, not 5.
					LogUtil.e("\u767b\u5f55\u9a8c\u8bc1\u5931\u8d25" + json.getString("reason"));
				}
				// The code is stored only after the logging succeeds, so an exception above leaves
				// -1.
				base.setCode(code);
			} catch (JSONException e) {
				e.printStackTrace();
				base.setCode(-1);
			} catch (Exception e) {
				e.printStackTrace();
				base.setCode(-1);
			}
		}

		return base;

	}

	/**
	 * On code 0 this stores the returned android_id as the device id before handing it back. Any
	 * other code passes the server's reason back in result.result.
	 */
	public static NetWorkMgr.NetworkResult parserGetAndroidIdJson(String response,
			Context context) {

		NetWorkMgr.NetworkResult result = new NetWorkMgr.NetworkResult();

		if (TextUtils.isEmpty(response)) {
			result.serverErr();
		} else if ("Disconnet".equals(response)) {
			result.networkErr();
		} else {

			try {
				JSONObject json = new JSONObject(response);

				// org.json getString coerces a numeric code to text, so both 0 and "0" parse to 0
				// here.
				String c = json.getString("code");
				int code = SGHwParserJson.str2Int(c, -1);
				result.code = code;
				if (code == 0) {
					JSONObject json_result = json
							.getJSONObject("result");
					String android_id = json_result
							.getString("android_id");

					// An empty android_id is neither saved nor returned, and result.code stays 0.
					if (android_id != null && android_id.length() > 0) {

						StorageMgr.saveDeviceId(context, android_id);

						result.result = android_id;
					}

				} else {
					SGHwUtil.log(TAG, "get andoid code " + c);
					String reason = json.getString("reason");
					result.result = reason;
				}

			} catch (Exception e) {
				// Any missing key or bad JSON ends here. result.code may already hold the parsed
				// code when serverErr runs.
				result.serverErr();
			}
		}

		return result;
	}

	/**
	 * Builds a two-element JSON array. The first element is the ad array held by advInfo and the
	 * second is the map's keys, with "anno" left out; values are never used. Keys follow the map's
	 * iteration order.
	 */
	public static String jsonForm(AdvInfo advInfo, Map<String, String> map) {
		JSONArray jsonArray = new JSONArray();

		jsonArray.put(advInfo.getJsonArray());
		SGHwUtil.log(TAG, "advInfo.getJsonArray()..." + advInfo.getJsonArray());

		JSONArray array = new JSONArray();
		Iterator<String> iter = map.keySet().iterator();

		while (iter.hasNext()) {
			String key = iter.next();
			if (key.equals("anno")) {
				continue;
			}
			array.put(key);
		}
		jsonArray.put(array);
		SGHwUtil.log(TAG, "jsonForm..." + jsonArray.toString());
		return jsonArray.toString();
	}

	/**
	 * Serializes only the map's keys, in iteration order, as a JSON array of strings.
	 */
	public static String jsonFromOrderId(Map<String, String> map) {

		JSONArray array = new JSONArray();
		Iterator<String> iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			array.put(key);
		}
		SGHwUtil.log(TAG, "jsonFromOrderId..." + array.toString());
		return array.toString();
	}

	/**
	 * Unlike the other parsers, an empty reply returns the TokenInfo untouched, with no code set.
	 * "Disconnet" gives -200.
	 */
	public static TokenInfo parseTokenJson(String response) {

		TokenInfo ti = new TokenInfo();

		if (TextUtils.isEmpty(response)) {

		} else if ("Disconnet".equals(response)) {
			ti.setCode(-200);
		} else {

			try {
				JSONObject json = new JSONObject(response);

				// getInt accepts both 0 and "0". The code is stored before the payload is read, so
				// it survives only if clear() leaves it alone.
				int code = json.getInt("code");
				ti.setCode(code);
				if (code == 0) {
					JSONObject json_result = json
							.getJSONObject("result");

					// The token object may come under either "access_token" or "accesstoken", and
					// the first spelling wins. If neither key is present, reading "accesstoken"
					// throws a JSONException and the token is cleared.
					JSONObject access_token = null;
					if (json_result.has("access_token")) {
						access_token = json_result
								.getJSONObject("access_token");
					} else {
						access_token = json_result
								.getJSONObject("accesstoken");
					}

					String expire_time = access_token
							.getString("expireTime");
					String token_id = access_token
							.getString("id");
					String uid = access_token
							.getString("uid");
					String did = access_token
							.getString("deviceId");
					String create_time = access_token
							.getString("createTime");

					// newUser is optional. When it is absent, setNewUser is not called and the
					// object keeps its default.
					if (access_token.has("newUser")) {
						boolean newuser = access_token
								.getBoolean("newUser");
						ti.setNewUser(newuser);
					}

					ti.setId(token_id);

					// Long.parseLong throws NumberFormatException, which is not a JSONException,
					// so a non-numeric createTime or expireTime is not caught here and reaches the
					// caller. setId has already run by then.
					ti.setCreateTime(Long.parseLong(create_time));
					ti.setExpireTime(Long.parseLong(expire_time));

					ti.setDeviceId(did);
					ti.setUid(uid);
				}


			} catch (JSONException e) {
				e.printStackTrace();
				ti.clear();
				SGHwUtil.log(TAG, "get token fail...");
			}

		}

		return ti;
	}

	/**
	 * True only when the reply parses and its "code" is 0. A missing code falls back to -1 through
	 * optInt, and empty or malformed input gives false.
	 */
	public static boolean parserGGJson(String response) {

		if (TextUtils.isEmpty(response))
			return false;
		try {
			JSONObject jsObj = new JSONObject(response);
			return jsObj.optInt("code", -1) == 0 ? true : false;
		} catch (JSONException e) {
			if (SGInfo.isDebug())
				LogUtil.e(TAG + " parserGGJson JSONException " + e.toString(), e);
		}
		return false;
	}

	/**
	 * Empty input gives code -1 and "Disconnet" gives -200. Otherwise, on code 0 all seven
	 * userinfo strings are required, and any missing one clears the whole object.
	 */
	public static SGHwSDK.UserInfo parserLoginJson(String jsonStr) {
		SGHwSDK.UserInfo userinfo = new SGHwSDK.UserInfo();

		userinfo.clear();

		if (TextUtils.isEmpty(jsonStr)) {
			userinfo.code = -1;
		} else if ("Disconnet".equals(jsonStr)) {
			userinfo.code = -200;
		} else {

			String shortuid, longuid, username, token, phoneBound, emailBound, egaccountBound;
			try {
				JSONObject json = new JSONObject(jsonStr);
				String c = json.getString("code");
				int code = SGHwParserJson.str2Int(c, -1);
				userinfo.code = code;

				if (code == 0) {
					JSONObject json_result = json
							.getJSONObject("result");
					JSONObject json_userinfo = json_result
							.getJSONObject("userinfo");

					phoneBound = json_userinfo
							.getString("isBindPhone");
					emailBound = json_userinfo
							.getString("isBindEmail");
					egaccountBound = json_userinfo
							.getString("isBindEgAccount");

					shortuid = json_userinfo.getString("shortUid");
					longuid = json_userinfo.getString("uid");
					username = json_userinfo
							.getString("username");
					token = json_userinfo
							.getString("accessToken");

					// With an empty shortUid no user fields are copied, yet code remains 0.
					if (shortuid != null && shortuid.length() > 0) {
						if (username != null && username.length() > 0) {
							userinfo.account = username;
						}

						userinfo.longUid = longuid;
						userinfo.uid = shortuid;
						userinfo.token = token;
						// Only the exact text "1" counts as bound. A numeric 1 is coerced to "1"
						// and counts, while "true" or "0" do not.
						userinfo.phonebound = (phoneBound != null && phoneBound
								.contentEquals("1")) ? true : false;
						userinfo.emailBound = (emailBound != null && emailBound
								.contentEquals("1")) ? true : false;
						userinfo.accountBound = (egaccountBound != null && egaccountBound
								.contentEquals("1")) ? true : false;
					}

				}
			} catch (Exception e) {
				userinfo.clear();
			}
		}

		return userinfo;
	}

	/**
	 * On code 0 this copies the three oneStoreGood identifiers. An empty reply returns the cleared
	 * purchase with its code untouched.
	 */
	public static SGPayMgr.Purchase parserPurchaseJson(String jsonStr) {

		SGPayMgr.Purchase purc = new SGPayMgr.Purchase();
		purc.clear();
		if (TextUtils.isEmpty(jsonStr)) {

		} else if ("Disconnet".equals(jsonStr)) {
			purc.code = -200;
		} else {
			try {
				JSONObject json = new JSONObject(jsonStr);
				String c = json.getString("code");
				int code = SGHwParserJson.str2Int(c, -1);
				purc.code = code;

				if (code == 0) {
					JSONObject json_result = json
							.getJSONObject("result");
					JSONObject json_onestore = json_result
							.getJSONObject("oneStoreGood");

					String egid, pid, pname;
					egid = json_onestore.getString("egGoodsId");
					pid = json_onestore.getString("oneStoreGoodsId");
					pname = json_onestore.getString("oneStoreGoodsTitle");

					purc.mEGGoodsId = egid;
					purc.mPID = pid;
					purc.mPName = pname;
				}
			} catch (Exception e) {
				purc.clear();

			}
		}
		return purc;
	}

	/**
	 * The result payload is optional on success. When both keys are present, orderId is assigned
	 * last and replaces uid in result.result.
	 */
	public static NetWorkMgr.NetworkResult parserPostJson(String jsonStr) {

		NetWorkMgr.NetworkResult result = new NetWorkMgr.NetworkResult();

		if (TextUtils.isEmpty(jsonStr)) {
			result.serverErr();
		} else if ("Disconnet".equals(jsonStr)) {
			result.networkErr();
		} else {
			try {

				JSONObject json = new JSONObject(jsonStr);

				String c = json.getString("code");
				int code = SGHwParserJson.str2Int(c, -1);
				result.code = code;

				if (code == 0) {
					if(json.has("result")){
						JSONObject json_result = json
								.getJSONObject("result");						
						if(json_result.has("uid")){
							String ununid = json_result.getString("uid");
							result.result = ununid;
						}						
						if(json_result.has("orderId")){
							String orderId = json_result.getString("orderId");
							result.result = orderId;
						}
				}
					
				} else {
					// A failure reply without "reason" throws, which lands in serverErr.
					String reason = json.getString("reason");
					result.result = reason;
				}

			} catch (Exception e) {
				result.serverErr();
			}
		}

		return result;

	}

	/**
	 * 解析谷歌相关key
	 * 
	 * @param jsonStr
	 * @param activity
	 */
	public static void parserGoogleKeyJson(String jsonStr, Activity activity) {
		// The key is read from "data", not "result". Non-numeric codes make Integer.valueOf throw,
		// and the catch below only logs.
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr);
			int code = 0;
			code = Integer.valueOf(json.getString("code"));
			if (code == 0) {
				json = json.getJSONObject("data");
				String key = json.getString("key");
				// An empty key is not saved, so a stored key from earlier stays in place.
				if (!TextUtils.isEmpty(key)) {
					StorageMgr.saveCfgGooglekey(activity, key);
				}
			} else if(code == 3002){
				UiUtil.showToast(activity, RIdUtils.INSTANCE.getString(activity,"eg_new_get_googlekey_no_app_tips"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			SGHwUtil.log(TAG, "google key get fail");
		}
	}

	/**
	 * On success the required orderId becomes result.result. On failure the required reason does,
	 * and a missing one lands in serverErr.
	 */
	public static NetWorkMgr.NetworkResult parserGetOrderId(String response) {

		NetWorkMgr.NetworkResult result = new NetWorkMgr.NetworkResult();

		if (TextUtils.isEmpty(response)) {
			result.serverErr();
		} else if ("Disconnet".equals(response)) {
			result.networkErr();
		} else {
			try {

				JSONObject json = new JSONObject(response);
				String c = json.getString("code");
				int code = SGHwParserJson.str2Int(c, -1);
				result.code = code;

				if (code == 0) {

					JSONObject json_result = json
							.getJSONObject("result");

					String orderId = json_result
							.getString("orderId");
					result.result = orderId;
				} else {
					String reason = json.getString("reason");
					result.result = reason;
				}

			} catch (Exception e) {
				result.serverErr();
			}
		}

		return result;
	}

	public static NetWorkMgr.NetworkResult parserGetResult(String response) {

		NetWorkMgr.NetworkResult result = new NetWorkMgr.NetworkResult();

		if (TextUtils.isEmpty(response)) {
			result.serverErr();
		} else if ("Disconnet".equals(response)) {
			result.networkErr();
		} else {

			try {
				JSONObject json = new JSONObject(response);
				String c = json.getString("code");
				int code = SGHwParserJson.str2Int(c, -1);
				result.code = code;

				if (code == 0) {

					JSONObject json_result = json
							.getJSONObject("result");

					// These checks run in a fixed order, each overwriting result.result. The last
					// key present wins: {"price":"9.99","audit":"1"} yields "1", and noticeInfo
					// beats all the others. Non-string values are coerced to their JSON text.
					if(json_result.has("sgPoint")){
						String point = json_result.getString("sgPoint");
						result.result = point;
					}
					if(json_result.has("price")){
						String price = json_result.getString("price");
						result.result = price;
					}
					
					 if(json_result.has("relate_type")){
						String relateType = json_result.getString("relate_type"); 
						result.result = relateType;
					 }
					
					 if(json_result.has("audit")){
						String audit = json_result.getString("audit"); 
						result.result = audit;
					 }
					 if(json_result.has("new_message_number")){
							String newMessageNumer = json_result.getString("new_message_number"); 
							result.result = newMessageNumer;
						 }
					 
					 if(json_result.has("noticeInfo")){
							String noticeInfo = json_result.getString("noticeInfo"); 
							result.result = noticeInfo;
						 }
				} else {
					String reason = json.getString("reason");
					result.result = reason;
				}

			} catch (Exception e) {
				result.serverErr();
			}
		}

		return result;

	}

	/**
	 * Maps each order id under order_status to true when its status is "50" and false otherwise.
	 * Null, empty or "Disconnet" input, or any non-zero code, gives an empty map.
	 */
	public static Map<String, Boolean> parseCheckOrderJson(String jsonStr) {

		Map<String, Boolean> hashMap =  new HashMap<String, Boolean>();
		
		if("Disconnet".equals(jsonStr)){	
			
		}else if(jsonStr == null || "".equals(jsonStr)){
			
		}else if(TextUtils.isEmpty(jsonStr)){
			
		} else {
			try {
				JSONObject json = new JSONObject(jsonStr);

				String c = json.getString("code");
				int code = SGHwParserJson.str2Int(c, -1);
				if (code == 0) {
					JSONObject json_result = json
							.getJSONObject("result");

					JSONObject json_orderId = json_result
							.getJSONObject("order_status");
					// getJSONObject throws rather than returning null, so a missing order_status
					// ends in the JSONException handler with whatever entries were already added.
					if (json_orderId != null) {
						Iterator<String> iter = json_orderId.keys();
						while (iter.hasNext()) {
							String key = iter.next();
							String value = json_orderId.getString(key);
								
							boolean orderState = false;
							// A numeric 50 is coerced to "50" and also counts, so
							// {"A1":50,"B2":"10"} gives A1=true and B2=false.
							if(value != null && "50".equals(value)){	
								orderState = true;		
							} 
							hashMap.put(key, orderState);
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return hashMap;
	}

	/**
	 * An empty reply returns a fresh AdvInfo with no code set, and "Disconnet" sets -200.
	 * Otherwise the ad list is read whatever the code is.
	 */
	public static AdvInfo parseAdvJson(String jsonStr) {

		AdvInfo advInfo = new AdvInfo();

		if (TextUtils.isEmpty(jsonStr)) {

		} else if ("Disconnet".equals(jsonStr)) {
			advInfo.setCode(-200);
		} else {

			List<String> list = new ArrayList<String>();
			advInfo.clrea();

			try {
				JSONObject json = new JSONObject(jsonStr);

				String c = json.getString("code");
				int code = SGHwParserJson.str2Int(c, -1);
				advInfo.setCode(code);

				// A reply without "result" or "ads", as failure replies may be, throws and clears
				// the object. That discards the code set just above if clrea() resets it.
				JSONObject json2 = json.getJSONObject("result");

				JSONArray jsonarray = json2.getJSONArray("ads");
				// The raw array is stored before the ids are collected. An ad lacking "id" makes
				// the loop throw, and the handler clears the object.
				advInfo.setJsonArray(jsonarray);
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject json3 = jsonarray.getJSONObject(i);
					String id = json3.getString("id");
					list.add(id);
				}
				advInfo.setIdList(list);

			} catch (JSONException e) {
				e.printStackTrace();
				advInfo.clrea();
			}

		}

		return advInfo;
	}

	/**
	 * Stores the ad error message and, for the screen, excitation and banner sections, the "1"
	 * (success) and "2" (failed) intervals. Sections and entries that are absent leave earlier
	 * stored values as they were.
	 */
	public static void parseAdConfigJson(Context context, String jsonStr) {
		if (TextUtils.isEmpty(jsonStr)) {
			Log.e(TAG, "parseAdConfigJson: can ad config is null,please check the server");
		} else if ("Disconnet".equals(jsonStr)) {
			Log.e(TAG, "parseAdConfigJson: No network,can not get ad config");
		} else {
			try {
				JSONObject json = new JSONObject(jsonStr);
				int code = json.getInt("code");
				if (code == 0) {
					JSONObject json_result = json
							.getJSONObject("result");
					// errorMessage is required and is stored before adConfig is read. A missing
					// adConfig therefore still leaves the new message saved.
					String errormsg = json_result.getString("errorMessage");
					StorageMgr.setAdmobeAdConfig(context, "ad_error_msg", errormsg);
					JSONObject adConfig = json_result.getJSONObject("adConfig");
					if (adConfig.has("screen")) {
						JSONObject screenAd = adConfig.getJSONObject("screen");
						if (screenAd.has("1")) {
							// getLong accepts both numbers and numeric strings, so "60" and 60
							// both store 60.
							long time_interval = screenAd.getLong("1");
							StorageMgr.setAdmobeAdConfig(context,
									"ad_interisital_success_intervar", time_interval);
						}
						if (screenAd.has("2")) {
							long time_interval = screenAd.getLong("2");
							StorageMgr.setAdmobeAdConfig(context,
									"ad_interisital_failed_intervar",
									time_interval);
						}
					}
					// The "excitation" section stores its intervals under the reward keys.
					if (adConfig.has("excitation")) {
						JSONObject rewardAd = adConfig.getJSONObject("excitation");
						if (rewardAd.has("1")) {
							long time_interval = rewardAd.getLong("1");
							StorageMgr.setAdmobeAdConfig(context,
									"ad_reward_success_intervar", time_interval);
						}
						if (rewardAd.has("2")) {
							long time_interval = rewardAd.getLong("2");
							StorageMgr.setAdmobeAdConfig(context,
									"ad_reward_failed_intervar", time_interval);
						}
					}
					if (adConfig.has("banner")) {
						JSONObject bannerAd = adConfig.getJSONObject("banner");
						if (bannerAd.has("1")) {
							long time_interval = bannerAd.getLong("1");
							StorageMgr.setAdmobeAdConfig(context,
									"ad_banner_success_intervar", time_interval);
						}
						if (bannerAd.has("2")) {
							long time_interval = bannerAd.getLong("2");
							StorageMgr.setAdmobeAdConfig(context,
									"ad_banner_failed_intervar", time_interval);
						}
					}
				} else {
					Log.e(TAG, "parseAdConfigJson: can not get the ad config,the reason" + code);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG, "parseAdConfigJson: can not get the ad config because of the parse exception");
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "parseAdConfigJson: can not get the ad config because of the parse exception");
			}
		}
	}

	/**
	 * 获取用户信息
	 */
	public static SGHwSDK.UserInfo parserUserinfoJson(String jsonStr) {

		// This reads cpUid, not shortUid, into uid. It has no non-empty check, so an empty cpUid
		// is still copied.
		SGHwSDK.UserInfo userinfo = new SGHwSDK.UserInfo();

		userinfo.clear();

		if (TextUtils.isEmpty(jsonStr)) {

		} else if ("Disconnet".equals(jsonStr)) {
			userinfo.code = -200;
		} else {

			String shortuid, longuid, username;
			try {
				JSONObject json = new JSONObject(jsonStr);
				String c = json.getString("code");
				int code = SGHwParserJson.str2Int(c, -1);
				userinfo.code = code;

				if (code == 0) {
					JSONObject json_result = json
							.getJSONObject("result");
					JSONObject json_userinfo = json_result
							.getJSONObject("userinfo");

					shortuid = json_userinfo.getString("cpUid");
					longuid = json_userinfo.getString("uid");

					// showName is optional. When absent, account is set to null rather than left
					// at the value clear() gave it.
					if (json_userinfo.has("showName")) {
						username = json_userinfo
								.getString("showName");
					} else {
						username = null;
					}

					userinfo.longUid = longuid;
					userinfo.uid = shortuid;
					userinfo.account = username;
				}
			} catch (Exception e) {
				userinfo.clear();
			}
		}
		return userinfo;
	}

	/**
	 * Only the "code" field is read. Empty, malformed or code-less input leaves the object exactly
	 * as clear() made it.
	 */
	public static SGHwSDK.UserInfo parserRegJson(String jsonStr) {
		SGHwSDK.UserInfo ui = new SGHwSDK.UserInfo();

		ui.clear();

		try {
			JSONObject json = new JSONObject(jsonStr);

			String code = json.getString("code");
			int c = SGHwParserJson.str2Int(code, -1);
			ui.code = c;
		} catch (Exception e) {

		}

		return ui;
	}

	/**
	 * Mirrors the login parser, except that an empty username sets account explicitly to null
	 * instead of leaving the cleared value.
	 */
	public static SGHwSDK.UserInfo parserFastRegister(String jsonStr) {
		SGHwSDK.UserInfo userinfo = new SGHwSDK.UserInfo();

		userinfo.clear();

		if (TextUtils.isEmpty(jsonStr)) {
			userinfo.code = -1;

		} else if ("Disconnet".equals(jsonStr)) {
			userinfo.code = -200;
		} else {

			String shortuid, longuid, username, token, phoneBound, emailBound, egaccountBound;
			try {
				JSONObject json = new JSONObject(jsonStr);

				String c = json.getString("code");
				int code = SGHwParserJson.str2Int(c, -1);
				userinfo.code = code;

				if (code == 0) {

					JSONObject json_result = json
							.getJSONObject("result");
					JSONObject json_userinfo = json_result
							.getJSONObject("userinfo");

					phoneBound = json_userinfo
							.getString("isBindPhone");
					emailBound = json_userinfo
							.getString("isBindEmail");
					egaccountBound = json_userinfo
							.getString("isBindEgAccount");

					shortuid = json_userinfo.getString("shortUid");
					longuid = json_userinfo.getString("uid");

					username = json_userinfo
							.getString("username");
					token = json_userinfo
							.getString("accessToken");

					// As in login parsing, an empty shortUid skips the copy while code stays 0.
					if (shortuid != null && shortuid.length() > 0) {
						userinfo.account = TextUtils.isEmpty(username) ? null : username;

						userinfo.longUid = longuid;
						userinfo.uid = shortuid;
						userinfo.token = token;
						userinfo.phonebound = (phoneBound != null && phoneBound
								.contentEquals("1")) ? true : false;
						userinfo.emailBound = (emailBound != null && emailBound
								.contentEquals("1")) ? true : false;
						userinfo.accountBound = (egaccountBound != null && egaccountBound
								.contentEquals("1")) ? true : false;
					}

				}
			} catch (Exception e) {
				userinfo.clear();
			}
		}

		return userinfo;
	}

	/**
	 * 同步配置信息
	 * 
	 * @param jsonStr
	 * @param activity
	 */
	public static void parserSyncCfg(String jsonStr, Activity activity) {
		// Any failure, including a null jsonStr, is swallowed here. Keys saved before an exception
		// in the loop remain stored.
		try {
			JSONObject json_cfg = new JSONObject(jsonStr);
			int code = json_cfg.getInt("code");
			if (code != 0) {
				SGHwUtil.log(TAG, "parseCfg code " + code);
				return;
			}
			JSONObject json_cfg_result = json_cfg
					.getJSONObject("result");
			JSONArray array_cfg_pairs = json_cfg_result
					.getJSONArray("paramInfoList");

			// getJSONArray throws instead of returning null, so in practice only an empty list
			// takes this early return.
			if (array_cfg_pairs == null || array_cfg_pairs.length() <= 0) {
				SGHwUtil.log(TAG, "parseCfg pairs null");
				return;
			}
			int cfg_size = array_cfg_pairs.length();
			for (int i = 0; i < cfg_size; i++) {
				JSONObject item = array_cfg_pairs.getJSONObject(i);
				String key = item.getString("paramKey");

				// Values arrive URL-encoded. For example "a%20b+c" decodes to "a b c", and a bad
				// escape such as "%zz" throws, ending the loop.
				String value = URLDecoder.decode(
						item.getString("paramValue"), "UTF-8");

				// Pairs whose key or decoded value is empty are skipped, so an empty value never
				// replaces a stored one.
				if (key == null || value == null || key.length() <= 0
						|| value.length() <= 0) {
					continue;
				}
				StorageMgr.saveCfg(activity, key, value);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Empty input gives code -1 and "Disconnet" gives -200. Price and sgPoint are copied whenever
	 * "result" has them, even when code is non-zero.
	 */
	public static SGPointInfo parseJsonGetPoint(String jsonStr) {

		SGPointInfo pointInfo = new SGPointInfo();

		if (TextUtils.isEmpty(jsonStr)) {
			pointInfo.setCode(-1);
		} else if ("Disconnet".equals(jsonStr)) {
			pointInfo.setCode(-200);
		} else {
			try {
				JSONObject json = new JSONObject(jsonStr);

				int code = SGHwParserJson.str2Int(
						json.getString("code"), -1);
				pointInfo.setCode(code);

				if (json.has("result")) {
					JSONObject json_result = json
							.getJSONObject("result");
					if (json_result.has("price")) {
						String price = json_result.getString("price");
						pointInfo.setPrice(price);
					}
					if (json_result.has("sgPoint")) {
						String point = json_result.getString("sgPoint");
						pointInfo.setSgPoint(point);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				pointInfo.setCode(-1);
			} catch (Exception e) {
				e.printStackTrace();
				pointInfo.setCode(-1);
			}
		}

		return pointInfo;

	}

	/**
	 * 具体的 data ,参数信息
	 */
	public static Map<String, Object> parseJsonParams(String jsonStr) {
		// Returns every top-level key with its raw org.json value, so nested objects stay
		// JSONObject or JSONArray and JSON null stays JSONObject.NULL. Malformed input still
		// returns a map, empty or partly filled, rather than null.
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		} else {
			Map<String, Object> params = null;
			try {
				params = new HashMap<String, Object>();
				JSONObject json = new JSONObject(jsonStr);
				Iterator<String> iterator = json.keys();
				while (iterator != null && iterator.hasNext()) {
					String key = iterator.next();
					Object value = json.get(key);
					params.put(key, value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return params;
		}
	}

	public static Bundle parseJsonParams2Bundle(String jsonStr) {
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		} else {
			Bundle params = null;
			try {
				// The Bundle exists before parsing, so malformed input returns it empty, not null.
				params = new Bundle();
				JSONObject json = new JSONObject(jsonStr);
				Iterator<String> iterator = json.keys();
				while (iterator != null && iterator.hasNext()) {
					String key = iterator.next();
					Object value = json.get(key);
					// Only string and Double values are kept. {"a":"x","b":1.5,"c":2} yields a and
					// b, because 2 parses as an Integer and is dropped, as are booleans and nested
					// objects.
					if (value instanceof String) {
						params.putString(key, (String) value);
					} else if (value instanceof Double) {
						params.putDouble(key, ((Double) value).doubleValue());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return params;
		}
	}
}
