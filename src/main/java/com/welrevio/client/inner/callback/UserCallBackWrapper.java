/*
 * Forwards init, login and logout events to the game callback first and then to the data monitors,
 * which are looked up from SDKFactory on every call. An init result that arrives before
 * setUserCallBack is kept in the static initResult field and replayed once a callback is set. A
 * login success also decodes msg to store an auth token in SGInfo. Other events sent while
 * gameCallback is null fail with a caught NullPointerException, so only the monitors receive them.
 */
package com.welrevio.client.inner.callback;

import android.app.Activity;
import android.util.Base64;

import com.welrevio.client.api.SDKFactory;
import com.welrevio.client.api.callback.UserCallBack;
import com.welrevio.client.api.utils.SGLog;
import com.welrevio.client.inner.SGDataMonitor;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户回调接口
 */
public class UserCallBackWrapper implements UserCallBack {

  private static final String UNKOWN_EXCEPTION_MSG = "catch unexpected exception";
  /**
   * Static, so it is shared by every instance. Set by init events that arrive with no game
   * callback, and cleared after a successful replay.
   */
  public static SGInitResult initResult;
  /**
   * Null until setUserCallBack is called. Only the two init methods check it for null.
   */
  private UserCallBack gameCallback;

  /**
   * Looked up afresh on each call, so monitors registered later are included. Each event calls it
   * twice: once for the null check and once for the loop.
   */
  private List<SGDataMonitor> getDataMonitors() {
    return SDKFactory.getDataMonitors();
  }

  /**
   * Example: msg is the Base64 form of {"token":"abc"}, and "abc" is stored. The token is cleared
   * first, so JSON that fails to parse leaves it null. A missing key stores the empty string that
   * optString returns.
   */
  private void parseAuthInfo(String result) {
    try {
      com.welrevio.client.api.utils.SGInfo.setAuthToken(null);
      // Input that is not Base64 throws IllegalArgumentException, which is not caught here. It
      // propagates to the caller's catch block instead.
      byte[] decode = Base64.decode(result, Base64.NO_WRAP);
      // Decodes the bytes with the platform's default charset.
      String token_source = new String(decode);
      JSONObject token_obj = new JSONObject(token_source);
      String auth_token = token_obj.optString("token");
      com.welrevio.client.api.utils.SGInfo.setAuthToken(auth_token);
    } catch (JSONException e) {
      com.welrevio.client.api.utils.SGLog.e("parse authInfo failed." + e.getMessage());
    }
  }

  @Override
  public void onInitFail(final int code, final String msg, final String channelCode) {
    try {
      if (this.gameCallback != null) {
        SGLog.e("welrevio init failed, begin to call game callback");
        this.gameCallback.onInitFail(code, msg, channelCode);
      } else {
        SGLog.e("welrevio init failed, save init result");
        // Replaces any earlier stored result, so only the latest init outcome is replayed.
        initResult = new SGInitResult(code, msg, channelCode);
      }
    } catch (Exception e) {
      SGLog.e(UNKOWN_EXCEPTION_MSG, e);
    }
    try {
      if (getDataMonitors() != null) {
        for (SGDataMonitor dataMonitor : getDataMonitors()) {
          // Monitors are notified whether the game got the event directly or it was stored.
          dataMonitor.onInitFail(code, msg, channelCode);
        }
      }
    } catch (Exception e) {
      SGLog.e(UNKOWN_EXCEPTION_MSG, e);
    }
  }

  @Override
  public void onInitSuccess(final int code, final String msg, final String channelCode) {
    try {
      if (this.gameCallback != null) {
        SGLog.i("welrevio init success,begin to call game callback");
        this.gameCallback.onInitSuccess(code, msg, channelCode);
      } else {
        SGLog.i("welrevio init success, save init result");
        initResult = new SGInitResult(code, msg, channelCode);
      }
    } catch (Exception e) {
      SGLog.e(UNKOWN_EXCEPTION_MSG, e);
    }
    try {
      if (getDataMonitors() != null) {
        for (SGDataMonitor dataMonitor : getDataMonitors()) {
          dataMonitor.onInitSuccess(code, msg, channelCode);
        }
      }
    } catch (Exception e) {
      SGLog.e(UNKOWN_EXCEPTION_MSG, e);
    }
  }

  @Override
  public void onLoginCancel(int code, String msg) {
    try {
      SGLog.i("login canceled, begin to call game callback, code = " + code + ",msg = " + msg);
      // With no game callback set, this throws a NullPointerException, which is logged. The
      // monitors below still receive the event.
      this.gameCallback.onLoginCancel(code, msg);
    } catch (Exception e) {
      SGLog.e(UNKOWN_EXCEPTION_MSG, e);
    }
    try {
      if (getDataMonitors() != null) {
        for (SGDataMonitor dataMonitor : getDataMonitors()) {
          dataMonitor.onLoginCancel(code, msg);
        }
      }
    } catch (Exception e) {
      SGLog.e(UNKOWN_EXCEPTION_MSG, e);
    }

  }

  /**
   * Not part of UserCallBack. It calls the game's onLoginSuccess but skips parseAuthInfo and the
   * monitors.
   */
  public void onLoginChannelInfo(int code, String msg) {
    try {
      SGLog.i("login success, begin to call game callback");
      this.gameCallback.onLoginSuccess(code, msg);
    } catch (Exception e) {
      SGLog.e(UNKOWN_EXCEPTION_MSG, e);
    }

  }

  @Override
  public void onLoginFail(int code, String msg, String channelCode) {
    try {
      SGLog.i("login failed, begin to call game callback, code = " + code + ",msg = " + msg + ",channelCode = "
          + channelCode);
      this.gameCallback.onLoginFail(code, msg, channelCode);
    } catch (Exception e) {
      SGLog.e(UNKOWN_EXCEPTION_MSG, e);
    }
    try {
      if (getDataMonitors() != null) {
        for (SGDataMonitor dataMonitor : getDataMonitors()) {
          dataMonitor.onLoginFail(code, msg, channelCode);
        }
      }
    } catch (Exception e) {
      SGLog.e(UNKOWN_EXCEPTION_MSG, e);
    }
  }

  @Override
  public void onLoginSuccess(int code, String msg) {
    try {
      SGLog.i("login success, begin to call game callback");
      this.gameCallback.onLoginSuccess(code, msg);
    } catch (Exception e) {
      SGLog.e(UNKOWN_EXCEPTION_MSG, e);
    }
    try {
      // Runs after the game callback, so the game's onLoginSuccess sees the previous token. A
      // parse exception here also skips every monitor, because both steps share this try block.
      parseAuthInfo(msg);
      if (getDataMonitors() != null) {
        for (SGDataMonitor dataMonitor : getDataMonitors()) {
          dataMonitor.onLoginSuccess(code, msg);
        }
      }
    } catch (Exception e) {
      SGLog.e(UNKOWN_EXCEPTION_MSG, e);
    }
  }

  public void onLoginTransform(Activity context, String cuid, String channel, String cpUid, String channelUid,
      final com.welrevio.client.core.service.AuthUserCallback callback) {
    SGLog.i("login onLoginTransform, begin to call game callback");
    // No try/catch here. The transform result reaches the caller only through the given
    // AuthUserCallback.
    com.welrevio.client.core.service.AuthService.transformUid(context, cuid, channel, cpUid, channelUid,
            callback);
  }

  @Override
  public void onLogoutFinish(int code, String msg) {
    try {
      SGLog.i("logout finish, begin to call game callback, code = " + code + ",msg = " + msg);
      this.gameCallback.onLogoutFinish(code, msg);
    } catch (Exception e) {
      SGLog.e(UNKOWN_EXCEPTION_MSG, e);
    }
    try {
      if (getDataMonitors() != null) {
        for (SGDataMonitor dataMonitor : getDataMonitors()) {
          dataMonitor.onLogoutFinish(code, msg);
        }
      }
    } catch (Exception e) {
      SGLog.e(UNKOWN_EXCEPTION_MSG, e);
    }
  }

  /**
   * Call this before login events can arrive, because only init events are stored for later
   * delivery.
   */
  public void setUserCallBack(UserCallBack gameCallback) {
    this.gameCallback = gameCallback;

    if (initResult == null) {
      SGLog.i("welrevio has not been inited");
    } else {
      // replay an init result that arrived before the game callback was set
      try {
        // Only code 200 replays as success. Any other stored code, such as 500, replays through
        // onInitFail.
        if (initResult.getCode() == 200) {
          SGLog.i("welrevio init success(at setUserCallBack)");
          this.gameCallback.onInitSuccess(initResult.getCode(), initResult.getMsg(), initResult.getChannelCode());
        } else {
          SGLog.e("welrevio init failed(at setUserCallBack)");
          this.gameCallback.onInitFail(initResult.getCode(), initResult.getMsg(), initResult.getChannelCode());
        }
        // Cleared only if the replay returns normally. If the game callback throws, the result
        // stays stored and is replayed on the next setUserCallBack.
        initResult = null;
      } catch (Exception e) {
        SGLog.e(UNKOWN_EXCEPTION_MSG, e);
      }
    }
  }

  /**
   * A plain per-instance value that no other method in this class reads.
   */
  private String cpUid = null;

  public String getCpUid() {
    return this.cpUid;
  }

  public void setCpUid(String cpUid) {
    this.cpUid = cpUid;
  }
}
