/*
 * Two static checks that accept null: equality where null equals only null, and emptiness where
 * null counts as empty.
 */
package com.welrevio.client.api.utils;

/**
 * Null-safe string checks.
 */
public class StringUtil {

    /**
     * True when both are null or both hold the same text.
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
