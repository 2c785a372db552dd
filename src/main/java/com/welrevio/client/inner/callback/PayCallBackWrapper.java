/*
 * Handles five pay outcomes with the same two-stage pattern. The monitor list and the game
 * callback are fixed at construction and held by reference, so changes the creator makes to the
 * list later show up here. Within the monitor stage, all monitors share one try block: if one
 * monitor throws, the monitors after it are skipped for that event.
 */
package com.welrevio.client.inner.callback;

import b.d.b.g.InfoJson;

import com.welrevio.client.api.callback.PayCallBack;
import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.entity.PayResult;
import com.welrevio.client.api.utils.SGLog;
import com.welrevio.client.inner.SGDataMonitor;

import java.util.List;

/**
 * Forwards pay events to the game first, then to each data monitor as strings built by
 * InfoJson.toJson; the two stages are guarded separately so a failure in one never blocks the other.
 */
public class PayCallBackWrapper implements PayCallBack {

  /**
   * Log message shared by every catch block in this class.
   */
  private static final String UNKOWN_EXCEPTION_MSG = "catch unexpected exception";
  /**
   * May be null, in which case only the game callback is notified.
   */
  private List<SGDataMonitor> dataMonitors;
  /**
   * Receives the original PayInfo and PayResult objects. The monitors receive only their JSON
   * strings.
   */
  private PayCallBack gameCallback;

  public PayCallBackWrapper(PayCallBack gameCallback, List<SGDataMonitor> dataMonitors) {
    this.gameCallback = gameCallback;
    this.dataMonitors = dataMonitors;
  }

  @Override
  public void onPayCancel(PayInfo payInfo, PayResult payResult) {
    try {
      SGLog.i("pay canceled, begin to call game callback");
      // A null gameCallback throws NullPointerException here. It is caught and logged, and the
      // monitors are still notified.
      this.gameCallback.onPayCancel(payInfo, payResult);
    } catch (Exception e) {
      SGLog.e(UNKOWN_EXCEPTION_MSG, e);
    }
    try {
      // A null list skips the monitor stage. An empty list makes the loop a no-op.
      if (dataMonitors != null) {
        for (SGDataMonitor dataMonitor : dataMonitors) {
          // Both objects are converted again for every monitor, so with three monitors
          // InfoJson.toJson runs six times.
          dataMonitor.onPayCancel(InfoJson.toJson(payInfo).toString(),
              InfoJson.toJson(payResult).toString());
        }
      }
    } catch (Exception e) {
      SGLog.e(UNKOWN_EXCEPTION_MSG, e);
    }

  }

  @Override
  public void onPayFail(PayInfo payInfo, PayResult payResult) {
    try {
      SGLog.i("pay failed, begin to call game callback");
      // As in onPayCancel, a failure in the game callback is logged and does not stop the monitor
      // stage below.
      this.gameCallback.onPayFail(payInfo, payResult);
    } catch (Exception e) {
      SGLog.e(UNKOWN_EXCEPTION_MSG, e);
    }
    try {
      if (dataMonitors != null) {
        for (SGDataMonitor dataMonitor : dataMonitors) {
          // If toJson or a monitor throws, the loop ends and the remaining monitors miss this
          // failure event.
          dataMonitor.onPayFail(InfoJson.toJson(payInfo).toString(),
              InfoJson.toJson(payResult).toString());
        }
      }
    } catch (Exception e) {
      SGLog.e(UNKOWN_EXCEPTION_MSG, e);
    }
  }

  @Override
  public void onPayOthers(PayInfo payInfo, PayResult payResult) {
    try {
      // The log text calls this outcome unknown. It is forwarded as onPayOthers to both the game
      // and the monitors.
      SGLog.i("pay result is unkown, begin to call game callback");
      this.gameCallback.onPayOthers(payInfo, payResult);
    } catch (Exception e) {
      SGLog.e(UNKOWN_EXCEPTION_MSG, e);
    }
    try {
      if (dataMonitors != null) {
        for (SGDataMonitor dataMonitor : dataMonitors) {
          dataMonitor.onPayOthers(InfoJson.toJson(payInfo).toString(),
              InfoJson.toJson(payResult).toString());
        }
      }
    } catch (Exception e) {
      SGLog.e(UNKOWN_EXCEPTION_MSG, e);
    }
  }

  @Override
  public void onPayProgress(PayInfo payInfo, PayResult payResult) {
    try {
      SGLog.i("pay is progressing, begin to call game callback");
      // Progress events follow the same path, so monitors may receive several events for one
      // payment.
      this.gameCallback.onPayProgress(payInfo, payResult);
    } catch (Exception e) {
      SGLog.e(UNKOWN_EXCEPTION_MSG, e);
    }
    try {
      if (dataMonitors != null) {
        for (SGDataMonitor dataMonitor : dataMonitors) {
          dataMonitor.onPayProgress(InfoJson.toJson(payInfo).toString(),
              InfoJson.toJson(payResult).toString());
        }
      }
    } catch (Exception e) {
      SGLog.e(UNKOWN_EXCEPTION_MSG, e);
    }
  }

  @Override
  public void onPaySuccess(PayInfo payInfo, PayResult payResult) {
    try {
      SGLog.i("pay success, begin to call game callback");
      // The game sees success before any monitor does, because the two stages run in this order.
      this.gameCallback.onPaySuccess(payInfo, payResult);
    } catch (Exception e) {
      SGLog.e(UNKOWN_EXCEPTION_MSG, e);
    }
    try {
      if (dataMonitors != null) {
        for (SGDataMonitor dataMonitor : dataMonitors) {
          // Each monitor gets freshly built strings, so no monitor can affect what the next one
          // receives.
          dataMonitor.onPaySuccess(InfoJson.toJson(payInfo).toString(),
              InfoJson.toJson(payResult).toString());
        }
      }
    } catch (Exception e) {
      SGLog.e(UNKOWN_EXCEPTION_MSG, e);
    }
  }

}
