/*
 * Compares two objects with null equal only to null, and boxes long and int arrays element by
 * element.
 */
package com.welrevio.client.api.utils;

/**
 * Null-safe comparison and boxing of primitive arrays.
 */
public class ObjectUtils {

    public static boolean isEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static Long[] transformLongArray(long[] array) {
        // A null array throws NullPointerException, and an empty array gives an empty result.
        Long[] result = new Long[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }

    public static Integer[] transformIntArray(int[] array) {
        Integer[] result = new Integer[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }
}
