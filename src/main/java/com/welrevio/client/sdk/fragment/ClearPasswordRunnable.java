/*
 * Empties the login fragment's password field; LoginTokenCallback posts it to the UI thread after
 * result code 1002.
 */
package com.welrevio.client.sdk.fragment;

class ClearPasswordRunnable implements Runnable {

    final LoginTokenCallback tokenCallback;

    ClearPasswordRunnable(LoginTokenCallback tokenCallback) {
        this.tokenCallback = tokenCallback;
    }

    @Override
    public void run() {
        tokenCallback.fragment.account_pwd.setText(null);
    }
}
