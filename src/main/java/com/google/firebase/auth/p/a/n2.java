package com.google.firebase.auth.p.a;

import com.google.android.gms.common.api.Status;

/**
 * Receives a result together with its status.
 *
 */
interface n2<ResultT> {
    /**
     * Gets the result and its status together in a single call.
     */
    void a(ResultT resultT, Status status);
}
