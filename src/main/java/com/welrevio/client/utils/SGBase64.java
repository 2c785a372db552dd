/*
 * Wraps android.util.Base64 with the NO_WRAP flag, so encoded text carries no line breaks. decode
 * throws IllegalArgumentException on malformed input.
 */
package com.welrevio.client.utils;

import android.util.Base64;

/** Base64 of the RSA keys and signatures (standard alphabet, no line breaks). */
public class SGBase64 {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
