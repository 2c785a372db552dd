/*
 * Checked exception thrown by Base64.decode, carrying the underlying decoder's message.
 */
package com.welrevio.client.sdk.pay.gp;

/** Text that is not Base64. */
public class Base64DecoderException extends Exception {

    public Base64DecoderException(String message) {
        super(message);
    }
}
