/*
 * Receives Application and Activity lifecycle events, each with the context or activity it
 * concerns, so an implementer can react at each stage.
 */
package com.welrevio.client.sdk.mgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public interface WELREVIOLifeCycle {
	public void onApplicationCreate(Context mContext);

	public void onApplicationAttachBaseContext(Context mContext);

	public void onApplicationTerminate(Context mContext);

	public void onCreate(Activity activity, Bundle savedInstanceState);

	public void onStart(Activity activity);

	public void onResume(Activity activity);

	public void onStop(Activity activity);

	public void onDestory(Activity activity);

	public void onPause(Activity activity);

	public void onSaveInstanceState(Activity activity, Bundle outState);

	/**
	 * Passes on the request code, result code and data of a finished activity result.
	 */
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data);
}
