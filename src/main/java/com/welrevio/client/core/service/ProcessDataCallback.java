/*
 * Declares two handlers: one takes a parsed JSONObject and may throw JSONException, the other
 * takes an error code and message.
 */
package com.welrevio.client.core.service;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 从服务器返回数据后分发处理的callback
 */
public interface ProcessDataCallback {
	void processDataMethod(JSONObject retData) throws JSONException;
	
	public void onProcessError(int errorCode, String errorMsg);
}
