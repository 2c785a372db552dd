/*
 * Reports an achievement update with code, message and achievement id.
 */
package com.welrevio.client.api.callback;

public interface UpdateAchivementCallback {
    public void onUpdateAchivementResult(int resultCode, String resultMsg,String achivementId);
}
