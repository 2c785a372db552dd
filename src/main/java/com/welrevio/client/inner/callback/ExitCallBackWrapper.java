/*
 * Wraps a game ExitCallBack so that each exit event reaches every data monitor first and then the
 * game callback. All the monitor calls share one try block, so if one monitor throws, the monitors
 * after it are skipped, but the game callback still runs.
 */
package com.welrevio.client.inner.callback;

import com.welrevio.client.api.callback.ExitCallBack;
import com.welrevio.client.api.utils.SGLog;
import com.welrevio.client.inner.SGDataMonitor;

import java.util.List;

public class ExitCallBackWrapper implements ExitCallBack {

  private static final String UNKOWN_EXCEPTION_MSG = "catch unexpected exception";
  private List<SGDataMonitor> dataMonitors;
  private ExitCallBack gameCallback;

  public ExitCallBackWrapper(ExitCallBack gameCallback, List<SGDataMonitor> dataMonitors) {
    this.gameCallback = gameCallback;
    this.dataMonitors = dataMonitors;
  }

  @Override
  public void doExit() {
    try {
      if (this.dataMonitors != null) {
        for (SGDataMonitor dataMonitor : this.dataMonitors) {
          dataMonitor.doExit();
        }
      }
    } catch (Exception e) {
      SGLog.e(UNKOWN_EXCEPTION_MSG, e);
    }
    SGLog.i("begin to call game doExit");
    // This call is outside any try block, so an exception from the game callback reaches the
    // caller. gameCallback must be non-null here.
    this.gameCallback.doExit();
  }

  @Override
  public void onNoChannelExiter() {
    try {
      if (this.dataMonitors != null) {
        for (SGDataMonitor dataMonitor : this.dataMonitors) {
          dataMonitor.onNoChannelExiter();
        }
      }
    } catch (Exception e) {
      SGLog.e(UNKOWN_EXCEPTION_MSG, e);
    }
    SGLog.i("begin to call game noChannelExter");
    this.gameCallback.onNoChannelExiter();
  }
}
