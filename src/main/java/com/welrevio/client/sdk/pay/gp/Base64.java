/*
 * Thin wrapper over java.util.Base64 that turns a decoding failure into the checked
 * Base64DecoderException.
 */
package com.welrevio.client.sdk.pay.gp;

/** Base64 of the store's keys and signatures (standard alphabet, no line breaks). */
public class Base64 {

    public static byte[] decode(String text) throws Base64DecoderException {
        try {
            // The MIME decoder skips line separators and any other characters outside the Base64
            // alphabet instead of rejecting them.
            return java.util.Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new Base64DecoderException(e.getMessage());
        }
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
