/*
 * Declares one call that opens an announcement by id and reports to an AnnounceCallback.
 */
package com.welrevio.client.api;

import android.app.Activity;

import com.welrevio.client.api.callback.AnnounceCallback;

public interface IAnnounce {
    public void openAnnounce(Activity activity, AnnounceCallback callback, String announceId);
}
