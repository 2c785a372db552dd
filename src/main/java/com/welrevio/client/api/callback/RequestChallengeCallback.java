/*
 * Returns a challenge request outcome: status code, message and challenge string.
 */
package com.welrevio.client.api.callback;

public interface RequestChallengeCallback {
    public void onRequestChallengeResult(int resultCode, String resultMsg,String challengeInfo);
}
