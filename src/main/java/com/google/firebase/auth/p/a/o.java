package com.google.firebase.auth.p.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.zzng;
import com.google.firebase.auth.internal.f_2;

/**
 * A {@link c3} that ignores the response content and only reports success.
 *
 */
final class o implements c3 {
    private final j1 a;

    /**
     * The client argument is not stored; only the callback is used.
     */
    o(b client, j1 callback) {
        this.a = callback;
    }

    @Override
    public final void zza(String errorString) {
        Status status = f_2.a(errorString);
        a.b(status);
    }

    @Override
    public final void zza(Object response) {
        // The response is cast only to check its type; its content is never read.
        zzng ngResponse = (zzng) response;
        // Success carries no data, so only completion is reported.
        a.l();
    }
}
