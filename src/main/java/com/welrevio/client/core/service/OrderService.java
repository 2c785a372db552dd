/*
 * Creates payment orders on a server and turns each reply into either an order-created or a
 * pay-failed callback. createOrder throttles repeat requests, builds the signed parameter map and
 * posts it. OrderCreateCallback then clears isCreating and schedules process on the UI thread, and
 * process parses the JSON into a CreateOrderResponse. A StageTracer stage begins in createOrder
 * and ends in createOrder's failure paths or in process. isCreating, lastTime and mOrderType are
 * static, so every caller in the process shares them. saveChannelOrderId separately posts a
 * channel order id mapping and only logs the outcome.
 */
package com.welrevio.client.core.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import sdk.core.base.http.HttpRequest;
import sdk.core.base.http.HttpCallback;
import sdk.base.core.util.StageTracer;

import com.welrevio.client.api.callback.PayCallBack;
import com.welrevio.client.api.config.SGErrorCode;
import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.entity.PayResult;
import com.welrevio.client.api.utils.JSONUtils;
import com.welrevio.client.api.utils.SGInfo;
import com.welrevio.client.api.utils.SGLog;
import com.welrevio.client.core.entity.CreateOrderResponse;
import com.welrevio.client.core.utils.ParamsUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class OrderService {
	private static final String TAG = "OrderService# ";
	/**
	 * Set to true when a request is sent and cleared by OrderCreateCallback on either HTTP
	 * outcome; createOrder reads it to reject rapid repeats.
	 */
	static AtomicBoolean isCreating = new AtomicBoolean(false);
	/**
	 * This value is compared with a difference of System.currentTimeMillis values, so the throttle
	 * window is 2000 ms.
	 */
	public static final int PAY_MIN_DURATION_SECONDS = 2000;
	private static final String PARAM_SG_PAY_NOTIFY_URL = "sgPayNotifyUrl";
	private static final int RETRY_TIMES = 2;
	/**
	 * Holds the start time of the last request that passed the throttle. It is first set when the
	 * class loads.
	 */
	private static long lastTime = System.currentTimeMillis();
	private static final String CONFIG_KEY_AD_CHANNEL_ID = "SgAdChannelId";
	/**
	 * Stays null until setOrderType is called. It is sent as order_type on each create request.
	 */
	private static String mOrderType = null;

	/**
	 * Uses the channel and plan ids from SGInfo and passes no channel extra info.
	 */
	public static void createOrder(Activity activity, long cpUid, long platformUserId, PayInfo payInfo, OrderCallBack orderCallBack, PayCallBack payCallBack) {
		createOrder(SGInfo.getChannelId(), SGInfo.getSGPlanId(), activity, cpUid, platformUserId, payInfo, orderCallBack, payCallBack, null);
	}

	@Deprecated
	public static void createOrder(Activity activity, String sdkChannelId, long cpUid, long platformUserId, PayInfo payInfo, OrderCallBack orderCallBack, PayCallBack payCallBack) {
		createOrder(SGInfo.getChannelId(), SGInfo.getSGPlanId(), activity, cpUid, platformUserId, payInfo, orderCallBack, payCallBack, null);
	}

	public static void createOrder(Activity activity, long cpUid, long platformUserId, PayInfo payInfo, OrderCallBack orderCallBack, PayCallBack payCallBack, String channelExtInfo) {
		createOrder(SGInfo.getChannelId(), SGInfo.getSGPlanId(), activity, cpUid, platformUserId, payInfo, orderCallBack, payCallBack, channelExtInfo);
	}

	/**
	 * @deprecated use <code>createOrder(String channelId, String planId, Activity activity, long cpUid, long platformUserId, PayInfo payInfo, OrderCallBack orderCallBack, PayCallBack payCallBack, String channelExtInfo)</code> instead
	 */
	@Deprecated
	public static void createOrder(String channelId, String planId, Activity activity, long cpUid, long platformUserId, PayInfo payInfo, OrderCallBack orderCallBack, PayCallBack payCallBack) {
		createOrder(channelId, planId, activity, cpUid, platformUserId, payInfo, orderCallBack, payCallBack, null);
	}

	/**
	 * Two conditions must both hold to reject a call: a request is in flight, and 2000 ms or less
	 * have passed since it started. Example: a request is accepted at t=10000. A call at t=11500
	 * while it is still pending gives delt=1500, which fails with 2070. A call at t=12500 gives
	 * delt=2500 and posts anyway. Once the first response has arrived, any call proceeds.
	 */
	public static void createOrder(String channelId, String planId, Activity activity, long cpUid, long platformUserId, PayInfo payInfo, OrderCallBack orderCallBack, PayCallBack payCallBack, String
			channelExtInfo) {
		StageTracer.append(StageTracer.begin("os"));
		StageTracer.append("CPO|");
		try {
			StageTracer.append("b|");
			long curTime = System.currentTimeMillis();
			long delt = curTime - lastTime;

			if (isCreating.get() && delt <= PAY_MIN_DURATION_SECONDS) {
				PayResult payResult = new PayResult(2070, "Pay failed : order create too frequently", payInfo.getGameTradeNo());
				payCallBack.onPayFail(payInfo, payResult);
				StageTracer.endWithFailure(false);
				return;
			}
			StageTracer.append("p|");
			isCreating.set(true);
			lastTime = curTime;
			HttpRequest.post(getRechargeUrl(), getCreateOrderParams(activity, cpUid, platformUserId, payInfo, channelExtInfo, channelId, planId), new OrderCreateCallback(activity, payInfo, payCallBack,
					orderCallBack));
		} catch (Exception e) {
			PayResult payResult = new PayResult(2010, "[SG]order created failed, " + e.getMessage(), payInfo.getGameTradeNo());
			payCallBack.onPayFail(payInfo, payResult);
			StageTracer.endWithFailure(true);
		}

	}

	public static void cancelOrder(CreateOrderResponse createOrderResponse) {
		cancelOrder(SGInfo.getChannelId(), SGInfo.getSGPlanId(), createOrderResponse);
	}

	public static void testChannelNotify(CreateOrderResponse createOrderResponse) {
		testChannelNotify(SGInfo.getChannelId(), SGInfo.getSGPlanId(), createOrderResponse);
	}

	/**
	 * Each of the three arguments must be non-empty. Otherwise the method only logs and sends no
	 * request. The server's reply is only logged and never reaches the caller.
	 */
	public static void saveChannelOrderId(String tradeNo, String orderNum, String extInfo) {
		if (TextUtils.isEmpty(tradeNo)) {
			SGLog.i(TAG + "saveChannelOrderId the param tradeNo is null");
			return;
		}

		if (TextUtils.isEmpty(orderNum)) {
			SGLog.i(TAG + "saveChannelOrderId the param orderNum is null");
			return;
		}

		if (TextUtils.isEmpty(extInfo)) {
			SGLog.i(TAG + "saveChannelOrderId the param extInfo is null");
			return;
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("channelOrderId", orderNum);
		params.put("orderId", tradeNo);
		params.put("extInfo", extInfo);
		HttpCallback httpCallback = new HttpCallback() {
			@Override
			public void onSuccess(String data) {
				SGLog.i(TAG + "saveChannelOrderId get success callback data: " + data);
			}

			@Override
			public void onError(int code) {
				SGLog.i(TAG + "saveChannelOrderId get error callback code: " + code);
			}
		};
		HttpRequest.postWithRetry(getSaveChannelUrl(), 2, params, httpCallback);
	}

	public static void setOrderType(String type) {
		mOrderType = type;
	}

	private static String getOrderType() {
		return mOrderType;
	}

	/**
	 * Reached only through the UI-thread runnables. A non-200 code fails with 2010 without parsing
	 * the body. A JSON code other than "0" fails with 2010, or with 8010 and its SGErrorCode
	 * message. A JSON code of "0" builds the order beans and calls onOrderCreated.
	 */
	static void process(int httpCode, String reponseDatas, PayInfo payInfo, PayCallBack payCallBack, OrderCallBack orderCallBack) {
		//return error,when http code is not correct
		if (httpCode != 200) {
			SGLog.e("sdkserver http code is not correct, http code is " + httpCode);
			PayResult payResult = new PayResult(2010, "[SG]order created failed, http code is " + httpCode, payInfo.getGameTradeNo());
			if (payCallBack != null) {
				payCallBack.onPayFail(payInfo, payResult);
			}
			StageTracer.endWithFailure(false);
			return;
		}
		JSONObject response = null;
		CreateOrderResponse createOrderResponse = null;
		try {
			createOrderResponse = new CreateOrderResponse();
			response = new JSONObject(reponseDatas);
			String code = JSONUtils.getString(response, "code");
			createOrderResponse.setCode(code);
			//return error, when code is not 0 and a pay callback is present
			if (!"0".equals(code)) {
				SGLog.e("sdkserver response code is not correct, response is " + reponseDatas);
				// If "reason" is missing, this throws JSONException, which is caught below and
				// reported as a 2010 failure carrying the exception text.
				String error = response.getString("reason");
				SGLog.e("创建订单失败:" + error);
				PayResult payResult = new PayResult(2010, "[SG]order created failed, response code is " + code, payInfo.getGameTradeNo());
				if (String.valueOf(8010).equals(code)) {
					payResult.setCode(8010);
					payResult.setMsg(SGErrorCode.parseCode(8010));
				}
				// When payCallBack is null, a nonzero response skips this return. It is then
				// passed to onOrderCreated with only its code set.
				if (payCallBack != null) {
					payCallBack.onPayFail(payInfo, payResult);
					StageTracer.endWithFailure(false);
					return;
				}
			} else {
				//convert order beans
				JSONObject resultObject = response.getJSONObject("result");

				CreateOrderResponse.ResultBean resultBean = new CreateOrderResponse.ResultBean();
				CreateOrderResponse.ResultBean.OrderInfoBean orderInfoBean = new CreateOrderResponse.ResultBean.OrderInfoBean();
				resultBean.setOrderInfo(orderInfoBean);

				JSONObject orderInfo = resultObject.getJSONObject("orderInfo");

				// "code" and "msg" are required, and their absence throws into the catch below.
				// The four fields after them are optional and stay unset when absent.
				orderInfoBean.setCode(orderInfo.getString("code"));
				orderInfoBean.setMsg(orderInfo.getString("msg"));

				if (orderInfo.has("channelUid")) {
					orderInfoBean.setUid(orderInfo.getString("channelUid"));
				}
				if (orderInfo.has("tradeNo")) {
					orderInfoBean.setTradeNo(orderInfo.getString("tradeNo"));
				}
				if (orderInfo.has("channelTradeNo")) {
					orderInfoBean.setChannelTradeNo(orderInfo.getString("channelTradeNo"));
				}
				if (orderInfo.has("extInfo")) {
					orderInfoBean.setExtInfo(orderInfo.getString("extInfo"));
				}
				createOrderResponse.setResult(resultBean);
				// The top-level tradeNo is null when orderInfo had no "tradeNo".
				createOrderResponse.setTradeNo(orderInfoBean.getTradeNo());
			}
		} catch (Exception e) {
			SGLog.e("parse sdkserver ret failed, data = " + reponseDatas, e);
			PayResult payResult = new PayResult(2010, "[SG]order created failed, " + e, payInfo.getGameTradeNo());
			if (payCallBack != null) {
				payCallBack.onPayFail(payInfo, payResult);
			}
			StageTracer.endWithFailure(true);
			return;
		}

		orderCallBack.onOrderCreated(payInfo, createOrderResponse);
		StageTracer.endWithSuccess();
	}

	/**
	 * The path is appended with no separator, so SGInfo.getSgSafeApi() must supply the trailing
	 * slash.
	 */
	private static String getRechargeUrl() {
		StringBuilder orderUrl = new StringBuilder();
		orderUrl.append("pchannel/order/create");
		return SGInfo.getSgSafeApi() + orderUrl;
	}

	/**
	 * Produces the base URL followed by
	 * pchannel/all_powerful/{appId}/{channelCode}/1/{planId}/saveChannelOrderId.
	 */
	private static String getSaveChannelUrl() {
		StringBuilder orderUrl = new StringBuilder();
		orderUrl.append(SGInfo.getSgSafeApi());
		orderUrl.append("pchannel/all_powerful");
		orderUrl.append("/");
		orderUrl.append(SGInfo.getSGAppId());
		orderUrl.append("/");
		orderUrl.append(SGInfo.getChannelCode());
		orderUrl.append("/1/");
		orderUrl.append(SGInfo.getSGPlanId());
		orderUrl.append("/saveChannelOrderId");

		if (SGInfo.isDebug()) {
			SGLog.i(TAG + "getSaveChannelUrl the url is " + orderUrl.toString());
		}
		return orderUrl.toString();
	}

	/**
	 * Splits on either ';' or ','. For example, "101;102" gives 2 parts and returns true, while
	 * "101" or "" gives 1 part and returns false. A null argument throws NullPointerException.
	 */
	private static boolean isMultipleChannelsPackage(String packChannelIds) {
		String[] channelIdList = packChannelIds.split("[;,]");
		return channelIdList.length > 1;
	}

	/**
	 * The extra packageChannels entry is added only when SGInfo's channel id lists more than one
	 * id.
	 */
	private static Map getCreateOrderParams(Activity activity, long cpUid, Long platformUserId, PayInfo payInfo, String channelExtInfo,
											String channelId, String planId) {
		Map<String, Object> postDatas = new HashMap<>();
		ParamsUtils.addParam(postDatas, "cp_uid", String.valueOf(cpUid));
		ParamsUtils.addParam(postDatas, "order_type", getOrderType());
		ParamsUtils.addParam(postDatas, "role_id", payInfo.getRoleId());
		ParamsUtils.addParam(postDatas, "goods_id", payInfo.getProductId());
		ParamsUtils.addParam(postDatas, "pay_description", payInfo.getProductDesc());
		ParamsUtils.addParam(postDatas, "server_id", payInfo.getServerId());
		ParamsUtils.addParam(postDatas, "cp_order_id", payInfo.getGameTradeNo());
		ParamsUtils.addParam(postDatas, "notify_cp_url", payInfo.getGameCallbackUrl());
		ParamsUtils.addParam(postDatas, "channel_ext_info", channelExtInfo);

		ParamsUtils.addPublicAppParams(postDatas);
		ParamsUtils.addPublicDeviceParams(postDatas);
		ParamsUtils.addOrderPlatUserParams(postDatas, SGInfo.getAuthToken(), platformUserId);

		final String packChannelIds = SGInfo.getChannelId();
		if (isMultipleChannelsPackage(packChannelIds)) {
			ParamsUtils.addParam(postDatas, "packageChannels", packChannelIds);
		}

		// The configured value wins; the "welrevio" SharedPreferences entry is used only when it is
		// null or empty, and may itself be null.
		String adChannelId = SGInfo.getValue(CONFIG_KEY_AD_CHANNEL_ID);
		if (adChannelId == null || adChannelId.length() == 0) {
			SharedPreferences sharedPreferences = activity.getSharedPreferences("welrevio", Context.MODE_PRIVATE);
			adChannelId = sharedPreferences.getString(CONFIG_KEY_AD_CHANNEL_ID, null);
		}
		ParamsUtils.addParam(postDatas, "adChannelId", adChannelId);

		// This runs after every other entry is in the map, so signing sees the complete map. Any
		// new parameter belongs above this line.
		ParamsUtils.addSignParams(postDatas);

		return postDatas;
	}

	public static void cancelOrder(String channelId, String planId, CreateOrderResponse createOrderResponse) {

	}

	public static void testChannelNotify(String channelId, String planId, CreateOrderResponse createOrderResponse) {

	}

	/**
	 * Returns the configured "sgPayNotifyUrl" value from SGInfo.
	 */
	public static String getSgPayNotifyUrl() {
		return SGInfo.getValue(PARAM_SG_PAY_NOTIFY_URL);
	}
}
