/*
 * Exchanges a channel user's uid and token for this SDK's login session. transformUid builds a
 * signed parameter map through getUidParams and posts it to the auth login endpoint. It then
 * parses the JSON reply on the activity's UI thread into a TransformResponse plus a smaller
 * channel JSON for the caller. On success it stores the token, cpUid and long uid in SGInfo before
 * calling AuthUserCallback.onSuccess. Any non-success code, HTTP error, parse error or setup
 * exception goes to onFail instead. setAppType may be called first to override the app_type sent,
 * which otherwise falls back to the channel code.
 */
package com.welrevio.client.core.service;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import internal.sdk.base.net.HttpCallback;
import sdk.base.core.util.StageTracer;
import sdk.core.base.http.HttpRequest;

import com.welrevio.client.api.utils.JSONUtils;
import com.welrevio.client.api.utils.SGInfo;
import com.welrevio.client.api.utils.SGLog;
import com.welrevio.client.core.entity.TransformResponse;
import com.welrevio.client.core.utils.ParamsUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 鉴权服务
 */
public class AuthService {

  /**
   * Year-to-second pattern with Locale.US, so the formatted digits are ASCII whatever the device
   * locale is.
   */
  public static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
  private static final String CONFIG_APP_TYPE = "SgAppType";
  private static final String CONFIG_KEY_AD_CHANNEL_ID = "XgAdChannelId";
  private static final String GET_CPUID_FAILE_MSG = "登录cpuid失败";
  private static final String LOGIN_AUTH_FAILE_MSG = "登录验证失败";
  private static final String PARSE_LOGIN_DATA_FAILE_MSG = "解析返回的数据失败";
  private static final String TAG = "AuthService# ";
  /**
   * Static and shared by every call; it stays null until setAppType runs, which makes getUidParams
   * fall back to the channel code.
   */
  private static String mAppType = null;

  /**
   * Base64 of the platform-default bytes with NO_WRAP, so there are no line breaks; for example
   * "ab" becomes "YWI=". Any exception, including the one thrown for null params, is logged and an
   * empty string is returned.
   */
  public static String authInfo(String params) {
    try {
      return new String(android.util.Base64.encode(params.getBytes(), Base64.NO_WRAP));
    } catch (Exception e) {
      SGLog.e("gen auth info failed", e);
      return "";
    }
  }

  private static String getAppType() {
    return mAppType;
  }

  private static String getTransformUrl() {
    return SGInfo.getSgSafeApi() + "uchannel/auth/login";
  }

  /**
   * Device, app and channel-user entries go in first, then name, app_type and the optional
   * ext_data. addSignParams runs last so that it sees the complete map.
   */
  private static Map<String, Object> getUidParams(String platUid, String platToken,
      String name, String extData) {
    Map<String, Object> map = new HashMap<>();
    // 获取公共参数
    ParamsUtils.addPublicDeviceParams(map);
    ParamsUtils.addPublicAppParams(map);
    // 获取渠道侧的UID和Token
    ParamsUtils.addPlatUserParams(map, platUid, platToken);
    ParamsUtils.addParam(map, "name", name);
    // TextUtils.isEmpty treats both null and "" as unset, so either one sends
    // SGInfo.getChannelCode() as app_type.
    String appType = getAppType();
    ParamsUtils.addParam(map, "app_type",
        TextUtils.isEmpty(appType) ? SGInfo.getChannelCode() : appType);
    // ext_data is left out completely, rather than sent empty, when extData is null or "".
    if (!TextUtils.isEmpty(extData)) {
      ParamsUtils.addParam(map, "ext_data", extData);
    }
    // 签名参数
    ParamsUtils.addSignParams(map);

    return map;
  }

  public static void setAppType(String appType) {
    mAppType = appType;
  }

  /**
   * Each handled outcome calls the callback once and then closes the trace stage opened here.
   * Server or HTTP errors pass false to StageTracer.fail, exceptions pass true, and success calls
   * StageTracer.success.
   */
  public static void transformUid(final Activity activity, String platUid, String platToken,
      String name, String extData, final AuthUserCallback callback) {
    StageTracer
        .mark(StageTracer.newStage("as"));
    StageTracer.mark("LA|");
    try {
      StageTracer.mark("b|");
      StageTracer.mark("p|");
      HttpRequest.post(
          getTransformUrl(), getUidParams(platUid, platToken, name, extData), new HttpCallback() {
            @Override
            public void onError(final int code) {
              // Switches to the UI thread so that onFail runs there, with the HTTP error code
              // converted to text as the error detail.
              activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  callback.onFail(
                      GET_CPUID_FAILE_MSG, code + "");
                  StageTracer.fail(false);
                }
              });
            }

            @Override
            public void onResponse(final String data) {
              // All parsing and callbacks happen on the UI thread. A JSONException from any
              // required field ends in the catch below.
              activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = JSONUtils.getString(jsonObject, "code");
                    // Compares the raw JSON string code; a numeric 0 in the JSON also reads as "0",
                    // since JSONUtils converts numbers to strings.
                    if (!TransformResponse.CODE_SUCCESS.equals(code)) {
                      SGLog.e(
                          TAG + "transformUid sdkserver response code is " + "not correct, "
                              + "response is " + data);
                      SGLog.e(TAG + "transformUid " + LOGIN_AUTH_FAILE_MSG +
                          jsonObject.getString("reason"));
                      callback.onFail(LOGIN_AUTH_FAILE_MSG, data);
                      StageTracer.fail(false);
                      return;
                    }
                    TransformResponse authResponse =
                        new TransformResponse();
                    TransformResponse.ResultBean resultBean =
                        new TransformResponse.ResultBean();
                    TransformResponse.ResultBean.AccesstokenBean accesstokenBean =
                        new TransformResponse.ResultBean.AccesstokenBean();
                    TransformResponse.ResultBean.UserinfoBean userinfoBean =
                        new TransformResponse.ResultBean.UserinfoBean();
                    // result, accesstoken and userinfo are required, and getJSONObject throws if
                    // any of them is missing or is not an object.
                    JSONObject result = jsonObject.getJSONObject("result");
                    JSONObject accesstoken = result.getJSONObject("accesstoken");
                    JSONObject userinfo = result.getJSONObject("userinfo");
                    // certification is optional; optString yields "" when it is absent.
                    String certification = result.optString("certification");

                    accesstokenBean.setAppId(accesstoken.getInt("appId"));
                    accesstokenBean.setCreateTime(accesstoken.getInt("createTime"));
                    accesstokenBean.setDeviceId(accesstoken.getString("deviceId"));
                    accesstokenBean.setExpireTime(accesstoken.getInt("expireTime"));
                    String token = accesstoken.getString("id");
                    accesstokenBean.setId(token);
                    // newUser is optional; without it the bean keeps false.
                    if (accesstoken.has("newUser")) {
                      accesstokenBean.setNewUser(accesstoken.getBoolean("newUser"));
                    }
                    accesstokenBean.setUid(accesstoken.getLong("uid"));
                    // cpUid is read from userinfo, not accesstoken, and this value becomes the uid
                    // reported to the caller.
                    long cpUid = userinfo.getLong("cpUid");
                    userinfoBean.setCpUid(cpUid);
                    if (userinfo.has("showName")) {
                      userinfoBean.setShowName(userinfo.optString("showName"));
                    }
                    long suid = userinfo.getLong("uid"); // 长整型UID
                    userinfoBean.setUid(suid);
                    authResponse.setResult(resultBean);
                    authResponse.setUid(suid);
                    authResponse.setCpUid(cpUid);
                    authResponse.setCertification(certification);
                    resultBean.setAccesstoken(accesstokenBean);
                    resultBean.setUserinfo(userinfoBean);
                    resultBean.setCertification(certification);

                    // For userinfo {"cpUid":42,"uid":9001}, the channel JSON gets uid 42, while
                    // SGInfo keeps cpUid "42" and the long uid "9001".
                    JSONObject response = new JSONObject();
                    response.put("uid", cpUid);
                    response.put("token", token);
                    // This gives "" when showName is absent, while the bean's showName stays null.
                    response.put("showName", userinfo.optString("showName"));
                    response.put("certification", certification);
                    response.put("channel_id", SGInfo.getChannelCode());

                    // optJSONObject returns null both for a missing key and for a non-object
                    // value, so only an object extData becomes "ext".
                    JSONObject extData = userinfo.optJSONObject("extData");
                    if (extData != null) {
                      response.putOpt("ext", extData);
                    }

                    // SGInfo is updated before onSuccess so that the callback can already read the
                    // new token and uids.
                    SGInfo.setAuthToken(token);
                    SGInfo.setCpUid(String.valueOf(cpUid));
                    SGInfo.setLongUid(String.valueOf(suid));

                    callback.onSuccess(
                        authResponse, response);
                    StageTracer.success();
                  } catch (JSONException e) {
                    // The raw reply is logged only in debug builds, but it is always passed to
                    // onFail as the error detail.
                    if (SGInfo.isDebug()) {
                      SGLog.e(
                          TAG + "transformUid parse auth"
                              + " JSONException, data = " + data + ",JSONException " + e.toString()
                              , e);
                    }
                    callback.onFail(PARSE_LOGIN_DATA_FAILE_MSG, data);
                    StageTracer.fail(true);
                  }
                }
              });
            }
          });
    } catch (Exception e) {
      // Covers failures while the request is being built or sent; this path calls onFail on the
      // caller's thread with an empty detail.
      if (SGInfo.isDebug()) {
        SGLog.e(TAG + "transformUid Exception" + e.toString(), e);
      }
      callback.onFail(GET_CPUID_FAILE_MSG, "");
      StageTracer.fail(true);
    }
  }
}
