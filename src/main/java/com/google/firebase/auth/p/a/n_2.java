/*
 * Adapts c3 results for b. An error string becomes a Status through f_2.a and goes to the
 * wrapper's b method. A success response is cast to zznz, so any other type throws
 * ClassCastException. Its three values are then rebuilt into a zzni with the fixed type "Bearer"
 * and handed to b.access$1600 with the wrapper and this adapter.
 */
package com.google.firebase.auth.p.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.zzni;
import com.google.android.gms.internal.firebase_auth_api.zznz;
import com.google.firebase.auth.internal.f_2;

/**
 * A {@link c3} that turns a token response into a bearer token and hands it on to {@link b}.
 *
 */

final class n_2 implements c3 {

    private final b b_4;
    private final j1 a;

    n_2(b authClient, j1 callback) {
        this.b_4 = authClient;
        this.a = callback;
    }

    @Override
    public final void zza(String errorString) {
        Status status = f_2.a(errorString);
        a.b(status);
    }

    @Override
    public final void zza(Object response) {
        zznz tokenResponse = (zznz) response;

        zzni mTokenResponse = new zzni(
                tokenResponse.zzb(),
                tokenResponse.zza(),
                tokenResponse.zzc(),
                "Bearer");
        b.access$1600(b_4, mTokenResponse, null, null, Boolean.TRUE, null, a, this);
    }
}
