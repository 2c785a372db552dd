/*
 * Runs a network ping off the main thread and reports the outcome: doInBackground passes the
 * shared NetworkDelay to Ping.ping, then reads its fields into a "network.delay" JSON message for
 * MessageSender.
 */
package com.syverio.client.data.utils;

import android.os.AsyncTask;

import com.syverio.client.api.utils.XGLog;

import org.json.JSONObject;

public class PingTask extends AsyncTask {
	private static final String CATCH_UNEXPECT_EXCEPTION = "catch unexpect exception";
	/**
	 * Must be non-null before the task runs; otherwise the report is skipped after a logged
	 * exception.
	 */
	private NetworkDelay networkDelay = null;

	public PingTask(NetworkDelay networkDelay) {
		this.networkDelay = networkDelay;
	}

	public NetworkDelay getNetworkDelay() {
		return networkDelay;
	}

	public void setNetworkDelay(NetworkDelay networkDelay) {
		this.networkDelay = networkDelay;
	}

	@Override
	protected Object doInBackground(Object... params) {

		try {

			Ping.ping(networkDelay);

			// A failed ping is reported with a delay of 0, whatever the stored delay holds.
			int delay = networkDelay.getIsPassed() ? Integer.valueOf(networkDelay.getDelay()) : 0;

			JSONObject data = new JSONObject();
			data.put("msgType", "network.delay");
			data.put("serverHost", networkDelay.getServerHost());
			data.put("isPingPassed", networkDelay.getIsPassed());
			data.put("delay", delay);
			data.put("lostPackage", networkDelay.getLostPackage());

			MessageSender.send(data);

		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}
		return null;
	}
}
