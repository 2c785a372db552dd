/*
 * Sends cash-payment and identity (KYC) requests to the server through static methods. Each public
 * method checks its arguments, fills a parameter map, usually starting with the shared app, user,
 * token and device fields, and calls ParamsUtils.addSignParams as the last change before sending.
 * Requests go out through one of three executors: GET, form POST, or multipart POST with files.
 * Each executor passes RETRY_TIMES, sends transport errors to onProcessError with a fixed message,
 * and hands response bodies to processData. processData checks the response's code and reason and
 * invokes the per-request ProcessDataCallback, which maps the result onto the caller's callback;
 * endpoint URLs join SGInfo.getSgSafeApi() with a UrlConst path.
 */
package com.welrevio.client.core.service;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import b.d.b.e.SGHttpClient;
import b.d.b.e.SGHttpHandler;
import b.d.b.e.SGMultipartClient;
import b.d.b.g.CountryCode;

import com.welrevio.client.api.callback.KYCCallback;
import com.welrevio.client.api.callback.KYCFullCallback;
import com.welrevio.client.api.callback.PayTypeCallback;
import com.welrevio.client.api.entity.BankInfo;
import com.welrevio.client.api.entity.CashInfo;
import com.welrevio.client.api.entity.KYCFullInfo;
import com.welrevio.client.api.entity.KYCInfo;
import com.welrevio.client.api.entity.PayType;
import com.welrevio.client.api.utils.SGInfo;
import com.welrevio.client.api.utils.SGLog;
import com.welrevio.client.core.utils.ParamsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SG Cash service, initiate API call.
 */

public class SGCashService {
    /**
     * Prefixed to every log message written by this class, so its lines can be filtered together.
     */
    private static final String TAG = "SGCashService# ";
    //用户申请的类型标识。
    private static final int USER_APPLY = 1;
    //请求重试次数。
    private static final int RETRY_TIMES = 2;
    //若解析json 出现问题，该值表示解析数据错误。
    private static final int ERROR_PARSEDATA_CODE = -10000;
    //如果服务器返回的数据为空，该值表示返回数据失败。
    private static final int ERROR_NULL_DATA_CODE = -10001;

    /**
     * Paired with the transport error code in all three executors; the server's own reason text is
     * not available on that path.
     */
    private static final String ERROR_MSG = "Cash service error, Failed to request the server interface.";
    private static final String ERROR_PARSE_DATA_MSG = "Cash service error,Error parsing data returned from service";
    private static final String ERROR_NULL_DATA_MSG = "Cash service error,The key data returned by the server is empty.";
    /**
     * These keys name request parameters. getKYCInfo and getPayTypeByCountryCode also use several
     * of them to read response fields, so changing a value changes both what is sent and what is
     * parsed.
     */
    private static final String APP_ID = "appId";
    private static final String UID = "uid";
    private static final String ACCESS_TOKEN = "accessToken";
    private static final String DEVICE_ID = "deviceId";
    private static final String CHANNEL_ID = "channelId";
    private static final String PLAN_ID = "planId";
    private static final String CP_UID = "cpUid";
    private static final String TYPE = "type";
    private static final String CLIENT_PLAT = "clientPlat";
    private static final String PHONE_MODEL = "phoneModel";
    private static final String AMOUNT = "amount";
    private static final String NOTIFY_CP_URL = "notifyCpUrl";
    private static final String EXT_INFO = "extInfo";
    private static final String TRADE_NO = "tradeNo";
    private static final String PAY_TYPE = "payType";
    private static final String BANK_CARD = "bankCard";
    private static final String PAY_NAME = "payName";
    private static final String CARD_FRONT = "cardFront";
    private static final String CARD_BACK = "cardBack";
    private static final String CARD_ID = "cardId";
    private static final String CARD_NAME = "cardName";
    private static final String COUNTRY_CODE = "countryCode";
    private static final String BANK_CODE = "bankCode";
    private static final String PHONE = "phone";
    /**
     * Sent under the wire name "code", the same name processData reads as the response status;
     * here it only names a request parameter.
     */
    private static final String CAPTCHA = "code";
    private static final String NATION_CODE = "nationCode";
    private static final String REGION = "region";
    private static final String PAY_CHANNEL_ID = "payChannelId";
    private static final String SEX = "sex";
    private static final String BIRTHDAY = "birthday";


    /**
     * Adds the four identity fields that most requests share; a null map is ignored. Every caller
     * runs it before ParamsUtils.addSignParams, so these fields are already in the map when
     * signing runs. getPayTypeByCountryCode and sendCaptcha don't call it and add only some of
     * these fields by hand.
     */
    private static void addPublicParams(Map<String, Object> params) {
        if (params == null) {
            return;
        }
        params.put(APP_ID, SGInfo.getSGAppId());
        params.put(UID, SGInfo.getLongUid());
        params.put(ACCESS_TOKEN, SGInfo.getAuthToken());
        params.put(DEVICE_ID, SGInfo.getSGDeviceId());
    }

    /**
     * create cashOrder, submit a cash payment application to the server.
     *
     * @param cashInfo cash information
     * @param callback callback function
     */
    public static void createCashOrder(CashInfo cashInfo, final KYCCallback callback) {
        // Invalid arguments are only logged: the method returns without touching the callback, so
        // the caller gets neither onSuccess nor onFail.
        if (cashInfo == null) {
            SGLog.i(TAG + "createCashOrder the param cashInfo is null");
            return;
        }
        if (callback == null) {
            SGLog.i(TAG + "createCashOrder the param callback is null");
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        addPublicParams(params);
        params.put(CHANNEL_ID, SGInfo.getChannelCode());
        params.put(PLAN_ID, SGInfo.getSGPlanId());
        // The pay channel id comes from SGInfo's generic value store, looked up with the same key
        // that names the request field.
        params.put(PAY_CHANNEL_ID, SGInfo.getValue(PAY_CHANNEL_ID));
        params.put(CP_UID, SGInfo.getCpUid());
        // Every order from this method is sent with the fixed user-application type, 1.
        params.put(TYPE, USER_APPLY);
        params.put(CLIENT_PLAT, "android");
        // Joins the device model and OS release with a comma; for example, model "X" on release
        // "13" is sent as "X,13".
        params.put(PHONE_MODEL, (Build.MODEL + "," + Build.VERSION.RELEASE));
        params.put(AMOUNT, cashInfo.getAmount());
        params.put(NOTIFY_CP_URL, cashInfo.getNotifyCpUrl());
        params.put(TRADE_NO, cashInfo.getTradeNo());
        params.put(PAY_TYPE, cashInfo.getPayType());
        params.put(BANK_CARD, cashInfo.getBankCard());
        params.put(PAY_NAME, cashInfo.getPayName());
        params.put(COUNTRY_CODE, cashInfo.getCountryCode());
        ParamsUtils.addParam(params, BANK_CODE, cashInfo.getBankCode());
        ParamsUtils.addParam(params, EXT_INFO, cashInfo.getExtInfo());
        // Signing must stay the last change to params. A field put after this call would still be
        // sent but would not be in the map when addSignParams runs.
        ParamsUtils.addSignParams(params);
        executeHttpPost(getCreateCashOrderUrl(), params, new ProcessDataCallback() {
            @Override
            public void onProcessError(int code, String error) {
                callback.onFail(code, error);
            }

            @Override
            public void processDataMethod(JSONObject jsonObject) {
                // Only code and reason are checked (in processData); the rest of the response is
                // ignored, and success carries no data.
                callback.onSuccess();
            }
        });
    }

    /**
     * submit the KYC details to the server.
     *
     * @param kycInfo KYC details
     * @param callback callback function
     */
    public static void createKYCInfo(KYCInfo kycInfo, final KYCCallback callback) {
        if (kycInfo == null) {
            SGLog.i(TAG + "createKYCInfo the param kycInfo is null");
            return;
        }
        if (callback == null) {
            SGLog.i(TAG + "createKYCInfo the param callback is null");
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        addPublicParams(params);
        params.put(CARD_ID, kycInfo.getCardId());
        params.put(CARD_NAME, kycInfo.getCardName());
        params.put(BIRTHDAY, kycInfo.getBirthday());
        params.put(SEX, kycInfo.getSex());
        params.put(PHONE, kycInfo.getPhone());
        params.put(CAPTCHA, kycInfo.getCaptcha());
        params.put(COUNTRY_CODE, kycInfo.getCountryCode());
        params.put(REGION, kycInfo.getRegion());
        params.put(NATION_CODE, kycInfo.getNationCode());
        // The photo files travel separately as multipart parts, so they are not in params when
        // addSignParams runs.
        Map<String, File> fileParams = new HashMap<String, File>();
        fileParams.put(CARD_FRONT, kycInfo.getCardFront());
        fileParams.put(CARD_BACK, kycInfo.getCardBack());
        // Called after every text field is in place, for the same reason as in createCashOrder.
        ParamsUtils.addSignParams(params);
        executeHttpPostWithFile(getCreateKYCInfoUrl(), params, fileParams, new ProcessDataCallback() {
            @Override
            public void onProcessError(int code, String error) {
                callback.onFail(code, error);
            }

            @Override
            public void processDataMethod(JSONObject jsonObject) {
                callback.onSuccess();
            }
        });
    }

    /**
     * Send method of HTTP Get request to server
     * @param url server url
     * @param params request params
     * @param processDataCallback process data when success
     */
    private static void executeHttpGet(String url, Map<String, Object> params,
                                       final ProcessDataCallback processDataCallback) {
        // Without a callback there is nowhere to report the result, so the request is never sent.
        if (processDataCallback == null) {
            SGLog.i(TAG + "executeHttpGet the param processDataCallback is null");
            return;
        }
        // Every executor passes the same RETRY_TIMES (2) to its client.
        SGHttpClient.get(url, RETRY_TIMES,
                params, new SGHttpHandler() {
                    @Override
                    public void onHttpError(int code) {
                        SGLog.i(TAG + "executeHttpGet get error callback code: " + code);
                        // Transport failures surface with the client's error code and the generic
                        // ERROR_MSG, never a server reason.
                        processDataCallback.onProcessError(code, ERROR_MSG);
                    }

                    @Override
                    public void onHttpSuccess(String data) {
                        SGLog.i(TAG + "executeHttpGet get success callback data: " + data);
                        // Successful transport hands the raw body on; processData decides between
                        // success and failure from the body's code.
                        processData(data, processDataCallback);
                    }
                });
    }

    /**
     * Send method of HTTP Post request to server
     * @param url server url
     * @param params request params
     * @param processDataCallback process data when success
     */
    private static void executeHttpPost(String url, Map<String, Object> params,
                                        final ProcessDataCallback processDataCallback) {
        if (processDataCallback == null) {
            SGLog.i(TAG + "executeHttpPost the param processDataCallback is null");
            return;
        }
        // Same error and success routing as executeHttpGet; only the client method differs.
        SGHttpClient.post(url, RETRY_TIMES,
                params, new SGHttpHandler() {
                    @Override
                    public void onHttpError(int code) {
                        SGLog.i(TAG + "executeHttpPost get error callback code: " + code);
                        processDataCallback.onProcessError(code, ERROR_MSG);
                    }

                    @Override
                    public void onHttpSuccess(String data) {
                        SGLog.i(TAG + "executeHttpPost get success callback data: " + data);
                        processData(data, processDataCallback);
                    }
                });
    }

    /**
     * Send method of HTTP Post request with some file to server
     * @param url server url
     * @param params request params
     * @param files some request file
     * @param processDataCallback process data when success
     */
    private static void executeHttpPostWithFile(String url, Map<String, Object> params,
                                                Map<String, File> files, final ProcessDataCallback processDataCallback) {
        if (processDataCallback == null) {
            SGLog.i(TAG + "executeHttpPostWithFile the param processDataCallback is null");
            return;
        }
        // Text params and file parts go to SGMultipartClient together. Routing matches the other
        // two executors.
        SGMultipartClient.post(url, RETRY_TIMES,
                params, files, new SGHttpHandler() {
                    @Override
                    public void onHttpError(int code) {
                        SGLog.i(TAG + "executeHttpPostWithFile get error callback code: " + code);
                        processDataCallback.onProcessError(code, ERROR_MSG);
                    }

                    @Override
                    public void onHttpSuccess(String data) {
                        SGLog.i(TAG + "executeHttpPostWithFile get success callback data: " + data);
                        processData(data, processDataCallback);
                    }
                });
    }

    /**
     * Each URL builder appends a UrlConst path directly to SGInfo.getSgSafeApi() with no separator
     * between them. The full URL is logged only in debug mode.
     */
    private static String getCreateCashOrderUrl() {
        StringBuilder url = new StringBuilder();
        url.append(SGInfo.getSgSafeApi()).append(UrlConst.CREATE_CASH_ORDER);
        if (SGInfo.isDebug()) {
            SGLog.i(TAG + "getCreateCashOrderUrl the url is " + url.toString());
        }
        return url.toString();
    }

    private static String getCreateKYCInfoUrl() {
        StringBuilder url = new StringBuilder();
        url.append(SGInfo.getSgSafeApi()).append(UrlConst.CREATE_KYC_INFO);
        if (SGInfo.isDebug()) {
            SGLog.i(TAG + "getCreateKYCInfoUrl the url is " + url.toString());
        }
        return url.toString();
    }

    /**
     * Get user KYC information
     * @param callback callback
     */
    public static void getKYCInfo(final KYCFullCallback callback) {
        if (callback == null) {
            SGLog.i(TAG + "getKYCInfo the param callback is null");
            return;
        }
        // Only the shared identity fields are sent; the server finds the record from them.
        final Map<String, Object> params = new HashMap<>();
        addPublicParams(params);
        ParamsUtils.addSignParams(params);
        executeHttpGet(getQueryKYCInfoUrl(), params, new ProcessDataCallback() {
            @Override
            public void onProcessError(int code, String error) {
                callback.onFail(code, error);
            }

            @Override
            public void processDataMethod(JSONObject jsonObject) throws JSONException {
                // Fields read with get* are required: a missing one throws JSONException, which
                // processData catches and reports as ERROR_PARSEDATA_CODE, and onSuccess is not
                // called.
                JSONObject data = jsonObject.getJSONObject("data");
                KYCFullInfo kycFullInfo = new KYCFullInfo();
                kycFullInfo.setAppId(data.getString(APP_ID));
                kycFullInfo.setUid(data.getString(UID));
                kycFullInfo.setCardId(data.getString(CARD_ID));
                kycFullInfo.setCardFront(data.getString(CARD_FRONT));
                kycFullInfo.setCardBack(data.getString(CARD_BACK));
                kycFullInfo.setCardName(data.getString(CARD_NAME));
                kycFullInfo.setBirthday(data.getString(BIRTHDAY));
                kycFullInfo.setSex(data.getString(SEX));
                kycFullInfo.setPhone(data.getString(PHONE));
                kycFullInfo.setRegion(data.getString(REGION));
                kycFullInfo.setStatus(data.getInt("status"));
                kycFullInfo.setCreateTime(data.getLong("createTime"));
                // The audit fields are optional. A missing auditor or auditExplain becomes an
                // empty string, and a missing updateTime or auditTime becomes 0.
                kycFullInfo.setAuditExplain(data.optString("auditExplain"));
                kycFullInfo.setAuditor(data.optString("auditor"));
                kycFullInfo.setUpdateTime(data.optLong("updateTime"));
                kycFullInfo.setAuditTime(data.optLong("auditTime"));
                callback.onSuccess(kycFullInfo);
            }
        });
    }

    private static String getPayDataUrl() {
        StringBuilder url = new StringBuilder();
        url.append(SGInfo.getSgSafeApi()).append(UrlConst.GET_PAY_DATA);
        if (SGInfo.isDebug()) {
            SGLog.i(TAG + "getPayDataUrl the url is " + url.toString());
        }
        return url.toString();
    }

    /**
     * Acquire supported transfer types of respective countries.
     *
     * @param context context 需要
     * @param countryCode countryCode
     * @param callback PayTypeCallback callback
     */
    public static void getPayTypeByCountryCode(Context context, String countryCode, final PayTypeCallback callback) {
        // This check comes before the callback check, so a null context returns silently even when
        // a callback is given.
        if (context == null) {
            SGLog.i(TAG + "getPayTypeByCountryCode the param context is null");
            return;
        }
        // A null or empty country code is replaced with CountryCode.get(context); that lookup is
        // the only use of context.
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = CountryCode.get(context);
        }
        if (callback == null) {
            SGLog.i(TAG + "getPayTypeByCountryCode the param callback is null");
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        // Unlike most requests, only appId and the country code are sent, without uid, token or
        // deviceId.
        params.put(APP_ID, SGInfo.getSGAppId());
        params.put(COUNTRY_CODE, countryCode);
        ParamsUtils.addSignParams(params);
        executeHttpGet(getPayDataUrl(), params, new ProcessDataCallback() {
            @Override
            public void onProcessError(int code, String error) {
                callback.onGetPayTypeFail(code, error);

            }

            @Override
            public void processDataMethod(JSONObject jsonObject) throws JSONException {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray jsonArray = data.getJSONArray("payTypeList");
                // An empty payTypeList goes to the callback as ERROR_NULL_DATA_CODE rather than as
                // a success with no types.
                if (jsonArray == null || jsonArray.length() <= 0) {
                    callback.onGetPayTypeFail(ERROR_NULL_DATA_CODE, ERROR_NULL_DATA_MSG);
                    return;
                }
                PayType payType = new PayType();
                // The PayType's country code comes from the first list entry only; other entries'
                // country codes are not compared.
                payType.setCountryCode(jsonArray.getJSONObject(0).getString(COUNTRY_CODE));
                ArrayList<String> typeNameList = new ArrayList<>();
                // One name per entry, in response order; for example, entries with payType "A" and
                // "B" give the list ["A", "B"].
                for (int i = 0; i < jsonArray.length(); i++) {
                    typeNameList.add(jsonArray.getJSONObject(i).getString("payType"));
                }
                payType.setTypeNameList(typeNameList);
                // specialList is optional: when it is missing, setBankInfoList is never called.
                // When present, each entry must be an object, or getJSONObject throws into the
                // parse-error path.
                JSONArray banks = data.optJSONArray("specialList");
                if (banks != null) {
                    ArrayList<BankInfo> bankInfos = new ArrayList<>();
                    for (int i = 0; i < banks.length(); i++) {
                        JSONObject banksJsonObject = banks.getJSONObject(i);
                        BankInfo bankInfo = new BankInfo();
                        // Bank fields use opt reads, so an entry without "bank" or bankCode yields
                        // empty strings instead of failing the request.
                        bankInfo.setBankName(banksJsonObject.optString("bank"));
                        bankInfo.setBankCode(banksJsonObject.optString(BANK_CODE));
                        bankInfos.add(bankInfo);
                    }
                    payType.setBankInfoList(bankInfos);
                }
                callback.onGetPayTypeSuccess(payType);
            }
        });
    }

    private static String getQueryKYCInfoUrl() {
        StringBuilder url = new StringBuilder();
        url.append(SGInfo.getSgSafeApi()).append(UrlConst.GET_KYC_INFO);
        if (SGInfo.isDebug()) {
            SGLog.i(TAG + "getQueryKYCInfoUrl the url is " + url.toString());
        }
        return url.toString();
    }

    private static String getSendCaptchaUrl() {
        StringBuilder url = new StringBuilder();
        url.append(SGInfo.getSgSafeApi()).append(UrlConst.SEND_CAPTCAH);
        if (SGInfo.isDebug()) {
            SGLog.i(TAG + "getSendCaptchaUrl the url is " + url.toString());
        }
        return url.toString();
    }

    private static String getUpdateKYCInfoUrl() {
        StringBuilder url = new StringBuilder();
        url.append(SGInfo.getSgSafeApi()).append(UrlConst.UPDATE_KYC_INFO);
        if (SGInfo.isDebug()) {
            SGLog.i(TAG + "getUpdateKYCInfoUrl the url is " + url.toString());
        }
        return url.toString();
    }

    /**
     * Every executor's success path ends here. The body must parse as JSON and contain both code
     * and reason; only code 0 runs processDataMethod, and any other code is passed on with the
     * server's reason.
     */
    private static void processData(String data, final ProcessDataCallback processDataCallback) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.getInt("code");
            // reason is required even on success: a body with code 0 and no reason is reported as
            // a parse error.
            String reason = jsonObject.getString("reason");
            if (code == 0) {
                // processDataMethod runs inside the try, so a JSONException thrown while reading
                // success fields is also reported as ERROR_PARSEDATA_CODE.
                processDataCallback.processDataMethod(jsonObject);
            } else {
                processDataCallback.onProcessError(code, reason);
            }
        } catch (JSONException e) {
            // The exception detail is logged only in debug mode; the callback always receives the
            // fixed parse message.
            if (SGInfo.isDebug()) {
                SGLog.e(TAG + "processData parse data " + e.toString(), e);
            }
            processDataCallback.onProcessError(ERROR_PARSEDATA_CODE, ERROR_PARSE_DATA_MSG);
        }
    }

    /**
     * Send SMS authentication code to the user's phone.
     *
     * @param phone     user's phone num
     * @param nationCode nation code mark
     * @param callback  KYCCallback
     */
    public static void sendCaptcha(String phone, String nationCode, final KYCCallback callback) {
        // Null or empty phone or nation code, or a null callback, ends the call with only a log
        // line; no request is sent.
        if (TextUtils.isEmpty(phone)) {
            SGLog.i(TAG + "sendCaptcha the param phone is null");
            return;
        }
        if (TextUtils.isEmpty(nationCode)) {
            SGLog.i(TAG + "sendCaptcha the param nationCode is null");
            return;
        }
        if (callback == null) {
            SGLog.i(TAG + "sendCaptcha the param callback is null");
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        // Sends uid and token but not appId or deviceId, so this request has its own parameter set
        // instead of addPublicParams.
        params.put(UID, SGInfo.getLongUid());
        params.put(ACCESS_TOKEN, SGInfo.getAuthToken());
        params.put(PHONE, phone);
        params.put(NATION_CODE, nationCode);
        ParamsUtils.addSignParams(params);
        executeHttpPost(getSendCaptchaUrl(), params, new ProcessDataCallback() {
            @Override
            public void onProcessError(int code, String error) {
                callback.onFail(code, error);

            }

            @Override
            public void processDataMethod(JSONObject jsonObject) throws JSONException {
                callback.onSuccess();
            }
        });
    }

    /**
     * update KYC details
     *
     * @param cardId     identity card id
     * @param cardName   identity card name
     * @param cardFront  identity card front photo
     * @param cardBack   identity card back photo
     * @param callback   callback
     */
    public static void updateKYCInfo(String cardId, String cardName,
                                     File cardFront, File cardBack, final KYCCallback callback) {
        // Only the callback is checked; null ids, names or files are passed on to
        // ParamsUtils.addParam and the multipart client unchanged.
        if (callback == null) {
            SGLog.i(TAG + "updateKYCInfo the param callback is null");
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        addPublicParams(params);
        // The two text fields go through ParamsUtils.addParam, as the optional fields in
        // createCashOrder do, rather than a direct put.
        ParamsUtils.addParam(params, CARD_ID, cardId);
        ParamsUtils.addParam(params, CARD_NAME, cardName);
        Map<String, File> fileParams = new HashMap<>();
        // Both photo keys are always put, even when the File is null; what the multipart client
        // does with a null part decides the request body.
        fileParams.put(CARD_FRONT, cardFront);
        fileParams.put(CARD_BACK, cardBack);
        ParamsUtils.addSignParams(params);
        executeHttpPostWithFile(getUpdateKYCInfoUrl(), params, fileParams, new ProcessDataCallback() {
            @Override
            public void onProcessError(int code, String error) {
                callback.onFail(code, error);

            }

            @Override
            public void processDataMethod(JSONObject jsonObject) throws JSONException {
                // As with the other write calls, the response contents are ignored once
                // processData has seen code 0.
                callback.onSuccess();
            }
        });
    }
}
