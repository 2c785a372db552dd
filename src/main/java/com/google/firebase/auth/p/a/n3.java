/*
 * Holds one request's state: a timeout and flag fixed at construction, a growing list of j1
 * wrappers, a ScheduledFuture, two strings and three flags that start false.
 */
package com.google.firebase.auth.p.a;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

/**
 * A POJO that holds the information of pending requests.
 *
 */
final class n3 {
    String d;
    String e;
    final long a;
    final boolean c;
    final List<j1> b;
    ScheduledFuture<?> f;
    boolean g = false;
    boolean h = false;
    boolean i = false;

    public n3(long timeoutMillis, boolean useAppHash) {
        this.a = timeoutMillis;
        this.c = useAppHash;
        b = new ArrayList<>();
    }
}
