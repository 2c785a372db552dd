/*
 * Delivers an invite result as status code, message and invite URL.
 */
package com.welrevio.client.api.callback;

public interface InviteCallback {
    public void onInviteResult(int resultCode, String resultMsg,String inviteUrl);
}
