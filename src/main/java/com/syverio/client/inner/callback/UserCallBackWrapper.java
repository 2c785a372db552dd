/*
 * Sits between the SDK and the game's UserCallBack. Each callback is forwarded first to the game
 * and then to the data monitor, each step in its own try, so a failure in one still lets the other
 * run. Init results that arrive before the game registers its callback are stored in a static
 * field and replayed by setUserCallBack. A successful login also pulls an auth token from the
 * Base64 JSON payload into XGInfo and posts a player login event on the event bus.
 */
package com.syverio.client.inner.callback;

import android.util.Base64;

import com.syverio.client.api.SDKFactory;
import com.syverio.client.api.callback.UserCallBack;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.inner.XGDataMonitor;
import com.syverio.client.inner.event.XGEventBus;
import com.syverio.client.inner.event.type.player.XGPlayerLoginEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCallBackWrapper implements UserCallBack {
	private UserCallBack gameCallback;
	/**
	 * Static, so all wrappers share it. It holds at most the latest init result not yet replayed
	 * and is cleared once replayed.
	 */
	public static XGInitResult initResult ;
	
	private static final String UNKOWN_EXCEPTION_MSG = "catch unexpected exception";
	
	/**
	 * Looked up on every use rather than stored, so each callback sees whatever the factory
	 * returns at that moment.
	 */
	private XGDataMonitor getDataMonitor() {
		return SDKFactory.getDataMonitor();
	}

	@Override
	public void onInitFail(int errcode, String msg, String json) {
		try {
			if(gameCallback != null) {
				XGLog.e("syverio init failed, begin to call game callback");
				gameCallback.onInitFail(errcode, msg, json);
			} else {
				XGLog.e("syverio init failed, save init result");
				// A later init outcome overwrites this, so only the last one is replayed.
				initResult = new XGInitResult(errcode, msg,json);
			}
		} catch(Exception e) {
			XGLog.e(UNKOWN_EXCEPTION_MSG,e);
		}
		
		try {
			if (getDataMonitor() != null) {
				getDataMonitor().onInitFail(errcode, msg, json);
			}
		} catch(Exception e) {
			XGLog.e(UNKOWN_EXCEPTION_MSG,e);
		}
	}

	@Override
	public void onInitSuccess(int errcode, String msg, String json) {
		try {
			if(gameCallback != null) {
				XGLog.i("syverio init success,begin to call game callback");
				gameCallback.onInitSuccess(errcode, msg, json);
			} else {
				XGLog.i("syverio init success, save init result");
				initResult = new XGInitResult(errcode, msg, json);
			}
		} catch (Exception e) {
			XGLog.e(UNKOWN_EXCEPTION_MSG,e);
		}

		try {
			if (getDataMonitor() != null) {
				getDataMonitor().onInitSuccess(errcode, msg, json);
			}
		} catch (Exception e) {
			XGLog.e(UNKOWN_EXCEPTION_MSG, e);
		}
	}

	@Override
	public void onLoginCancel(int errcode, String msg) {
		try {
			XGLog.i("login canceled, begin to call game callback, code = "+errcode+",msg = "+msg);
			// Exceptions from the game's handler are only logged, so the monitor below is still
			// notified.
			gameCallback.onLoginCancel(errcode, msg);
		} catch (Exception e) {
			XGLog.e(UNKOWN_EXCEPTION_MSG,e);
		}

		try {
			if (getDataMonitor() != null) {
				getDataMonitor().onLoginCancel(errcode, msg);
			}
		} catch (Exception e) {
			XGLog.e(UNKOWN_EXCEPTION_MSG,e);
		}    
	}

	@Override
	public void onLoginFail(int errcode, String msg, String json) {
		try {
			XGLog.i("login failed, begin to call game callback, code = "+errcode+",msg = "+msg+",channelCode = "+json);
			gameCallback.onLoginFail(errcode, msg, json);
		} catch(Exception e) {
			XGLog.e(UNKOWN_EXCEPTION_MSG,e);
		}

		try {
			if (getDataMonitor() != null) {
				getDataMonitor().onLoginFail(errcode, msg, json);
			}
			
		} catch(Exception e) {
			XGLog.e(UNKOWN_EXCEPTION_MSG,e);
		}
	}

	@Override
	public void onLoginSuccess(int errcode, String json) {
		try {
			XGLog.i("login success, begin to call game callback");
			gameCallback.onLoginSuccess(errcode, json);
		} catch (Exception e) {
			XGLog.e(UNKOWN_EXCEPTION_MSG, e);
		}

		try {
			// Runs before the monitor and the event bus, which share this try; an exception thrown
			// while decoding therefore skips both.
			parseAuthInfo(json);
			if (getDataMonitor() != null) {
				getDataMonitor().onLoginSuccess(errcode, json);
			}
			XGEventBus.instance().post(new XGPlayerLoginEvent(json, null));
		} catch (Exception e) {
			XGLog.e(UNKOWN_EXCEPTION_MSG,e);
		}
	}

	/**
	 * Clears the stored token first, so a payload without a readable authToken leaves no token
	 * rather than the previous login's. The payload is Base64 of a JSON object with an authToken
	 * string.
	 */
	private void parseAuthInfo(String authInfo) {
		try {
			XGInfo.setAuthToken(null);
			String decoded = new String(Base64.decode(authInfo, Base64.NO_WRAP));
			JSONObject authJson = new JSONObject(decoded);
			String authToken = authJson.getString("authToken");
			XGInfo.setAuthToken(authToken);
		} catch (JSONException e) {
			XGLog.e("parse authInfo failed." + e.getMessage());
		}
	}
	
	@Override
	public void onLogoutFinish(int errcode, String msg) {
		try {
			XGLog.i("logout finish, begin to call game callback, code = "+errcode+",msg = "+msg);
			gameCallback.onLogoutFinish(errcode, msg);
		} catch (Exception e) {
			XGLog.e(UNKOWN_EXCEPTION_MSG,e);
		}

		try {
			if (getDataMonitor() != null) {
				getDataMonitor().onLogoutFinish(errcode, msg);
			}
		} catch (Exception e) {
			XGLog.e(UNKOWN_EXCEPTION_MSG,e);
		}
	}

	public void setUserCallBack(UserCallBack userCallBack) {
		this.gameCallback = userCallBack;

		if (initResult == null) {
			XGLog.i("syverio has not been inited");
			return;
		}

		try {
			// Code 200 is replayed as success and any other code goes to onInitFail. The saved
			// json is passed as the third argument in both cases.
			if (initResult.getCode() == 200) {
				XGLog.i("syverio init success(at setUserCallBack)");
				gameCallback.onInitSuccess(initResult.getCode(), initResult.getMsg(), initResult.getChannelCode());
			} else {
				XGLog.e("syverio init failed(at setUserCallBack)");
				gameCallback.onInitFail(initResult.getCode(), initResult.getMsg(), initResult.getChannelCode());
			}
			// Cleared after the replay so a later setUserCallBack does not deliver the same init
			// result again. If the game's handler throws, this line is skipped and the result
			// stays stored.
			initResult = null;
		} catch (Exception e) {
			XGLog.e(UNKOWN_EXCEPTION_MSG,e);
		}
	}

}
