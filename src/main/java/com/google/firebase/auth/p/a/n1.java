/*
 * Implements the a2 request methods on top of field a, an instance of b built in the constructor.
 * Each non-deprecated method checks its arguments with Preconditions, wraps the caller's v1 in a
 * new j1 that shares logger c, and forwards the request's fields to one call on a. Deprecated
 * overloads take raw values, pack them into the matching request object, and call a non-deprecated
 * method, so their checks happen there. H, P and t1 take a longer path. They first run a gate on
 * the request's action string through b's static methods, may stop there, may attach a zzmk, pass
 * timeout and flag to b.f, and send with the callback returned by b.i.
 */
package com.google.firebase.auth.p.a;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.logging.Logger;
import com.google.android.gms.internal.firebase_auth_api.zzjs;
import com.google.android.gms.internal.firebase_auth_api.zzju;
import com.google.android.gms.internal.firebase_auth_api.zzjw;
import com.google.android.gms.internal.firebase_auth_api.zzjy;
import com.google.android.gms.internal.firebase_auth_api.zzka;
import com.google.android.gms.internal.firebase_auth_api.zzkc;
import com.google.android.gms.internal.firebase_auth_api.zzke;
import com.google.android.gms.internal.firebase_auth_api.zzkg;
import com.google.android.gms.internal.firebase_auth_api.zzki;
import com.google.android.gms.internal.firebase_auth_api.zzkk;
import com.google.android.gms.internal.firebase_auth_api.zzkm;
import com.google.android.gms.internal.firebase_auth_api.zzko;
import com.google.android.gms.internal.firebase_auth_api.zzkq;
import com.google.android.gms.internal.firebase_auth_api.zzks;
import com.google.android.gms.internal.firebase_auth_api.zzku;
import com.google.android.gms.internal.firebase_auth_api.zzkw;
import com.google.android.gms.internal.firebase_auth_api.zzky;
import com.google.android.gms.internal.firebase_auth_api.zzla;
import com.google.android.gms.internal.firebase_auth_api.zzlc;
import com.google.android.gms.internal.firebase_auth_api.zzle;
import com.google.android.gms.internal.firebase_auth_api.zzlg;
import com.google.android.gms.internal.firebase_auth_api.zzli;
import com.google.android.gms.internal.firebase_auth_api.zzlk;
import com.google.android.gms.internal.firebase_auth_api.zzlm;
import com.google.android.gms.internal.firebase_auth_api.zzlo;
import com.google.android.gms.internal.firebase_auth_api.zzlq;
import com.google.android.gms.internal.firebase_auth_api.zzls;
import com.google.android.gms.internal.firebase_auth_api.zzlu;
import com.google.android.gms.internal.firebase_auth_api.zzlw;
import com.google.android.gms.internal.firebase_auth_api.zzly;
import com.google.android.gms.internal.firebase_auth_api.zzma;
import com.google.android.gms.internal.firebase_auth_api.zzmc;
import com.google.android.gms.internal.firebase_auth_api.zzmk;
import com.google.android.gms.internal.firebase_auth_api.zzms;
import com.google.android.gms.internal.firebase_auth_api.zzmu;
import com.google.android.gms.internal.firebase_auth_api.zznd;
import com.google.android.gms.internal.firebase_auth_api.zznt;
import com.google.android.gms.internal.firebase_auth_api.zzoc;
import com.google.android.gms.internal.firebase_auth_api.zzoe;
import com.google.android.gms.internal.firebase_auth_api.zzoi;
import com.google.android.gms.internal.firebase_auth_api.zzoj;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.UserProfileChangeRequest;

/**
 * A fallback implementation of {@link a2} that sends requests directly through {@link b}.
 *
 */
public final class n1 extends a2 {

    /**
     * Shared by every j1 wrapper this class creates and by w1's warning, with tag "FirebaseAuth"
     * and prefix "FirebaseAuthFallback:".
     */
    private static final Logger c = new Logger("FirebaseAuth", "FirebaseAuthFallback:");

    /**
     * Built once in the constructor; every non-deprecated method ends in one call on it, unless
     * the gate in H, P or t1 returns first.
     */
    private final b a;
    private final h3 b;

    /**
     * Creates the clients used for the fallback requests.
     */
    public n1(
            Context context,
            String apiKey) {
        // Checked first, so a null context throws before j2.c() runs or any client is built.
        Preconditions.checkNotNull(context);
        // Read once and handed to both m2 and z, so the two objects receive the same j2 reference.
        j2 appCheckHelper = j2.c();

        // checkNotEmpty is evaluated before m2's constructor runs, so a null or empty apiKey
        // throws and no client is assigned.
        this.a = new b(
                new m2(
                        context, Preconditions.checkNotEmpty(apiKey),
                        appCheckHelper
                ),
                new z(m3.a(), appCheckHelper)
        );
        this.b = new h3(context);
    }

    /**
     * Gives H, P and t1 the condition for attaching a zzmk: true only when timeout is positive and
     * the flag is set. For example, timeout 0 with flag true, or 5000 with flag false, logs the
     * warning and returns false, while 5000 with true returns true without logging.
     */
    private static boolean w1(long timeout, boolean useAppHash) {
        if (timeout <= 0 || !useAppHash) {
            c.w("App hash will not be appended to the request.");
            return false;
        }
        return true;
    }

    /**
     * Only the embedded zza() payload is sent, and it must be non-null; a.f's first argument is
     * null here.
     */
    @Override
    public final void A0(zzlg request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotNull(request.zza());
        Preconditions.checkNotNull(callback);
        a.f(
                null,
                request.zza(),
                new j1(callback, c));
    }

    /**
     * Packs the token into a zzke for x0, which rejects a null or empty zza().
     */
    @Override
    @Deprecated
    public final void B(String token, v1 callback) {
        x0(new zzke(token), callback);
    }

    /**
     * Delegates to G, which requires all three strings to be non-empty before anything is sent.
     */
    @Override
    @Deprecated
    public final void C(String internalToken, String currentPassword, String newPassword, v1 callback) {
        G(new zzko(internalToken, currentPassword, newPassword), callback);
    }

    /**
     * Sends a zzle built from null through X0; the callback is checked here and again inside X0.
     */
    @Override
    @Deprecated
    public final void C0(v1 callback) {
        Preconditions.checkNotNull(callback);
        X0(new zzle(null), callback);
    }

    /**
     * A null settings is replaced by ActionCodeSettings.A0(), so B0(1) is always called on a
     * non-null object; a caller-supplied settings object has B0 called on it directly. Path from
     * n1: n1(email) → E(email, null) → v1 → W0 → a.B.
     */
    @Override
    @Deprecated
    public final void E(String email, ActionCodeSettings settings, v1 callback) {
        if (settings == null) {
            settings = ActionCodeSettings.A0();
        }
        settings.B0(1);
        v1(email, settings, callback);
    }

    /**
     * Delegates to p, which checks the request and callback but not the token itself.
     */
    @Override
    @Deprecated
    public final void E0(String token, v1 callback) {
        p(new zzlc(token), callback);
    }

    /**
     * All three strings must be non-empty, and they reach a.O in the order zza, zzb, zzc.
     */
    @Override
    public final void G(zzko request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.zza());
        Preconditions.checkNotEmpty(request.zzb());
        Preconditions.checkNotEmpty(request.zzc());
        Preconditions.checkNotNull(callback);
        this.a.O(
                request.zza(), request.zzb(), request.zzc(),
                new j1(callback, c));
    }

    /**
     * Builds a zzoc from five request fields and sends it through a.n. The action string from
     * zzb() is both the gate key below and one of zzoc's inputs.
     */
    @Override
    public final void H(zzlq request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotNull(callback);
        String recaptchaAction = request.zzb();
        j1 callbackWrapper = new j1(callback, c);
        // This gate is shared with P and t1. When b.g(action) is true and zze() is false, the
        // wrapper goes to b.d and the method returns with nothing sent. When zze() is true,
        // b.k(action) runs and sending continues.
        if (b.g(recaptchaAction)) {
            if (!request.zze()) {
                b.d(callbackWrapper, recaptchaAction);
                return;
            }
            b.k(recaptchaAction);
        }
        // Timeout comes from zzd() and the flag from zzh(); w1 needs both to attach the zzmk.
        long timeout = request.zzd();
        boolean shouldRetryWithRecaptcha = request.zzh();
        zzoc sendRequest =
                zzoc.zza(
                        request.zza(), request.zzb(),
                        request.zzc(), request.zzg(),
                        request.zzf());
        // For example, zzd() of 0 skips the zzmk even when zzh() is true, and w1 logs its warning.
        if (w1(timeout, shouldRetryWithRecaptcha)) {
            sendRequest.zza(new zzmk(b.a()));
        }
        // b.f gets the action, wrapper, timeout and flag before the send. The callback handed to
        // a.n is what b.i returns for that wrapper and action, not the wrapper itself.
        b.f(recaptchaAction, callbackWrapper, timeout, shouldRetryWithRecaptcha);
        this.a.n(
                sendRequest,
                b.i(callbackWrapper, recaptchaAction));
    }

    /**
     * Only a non-empty zza() is required and forwarded; nothing else from the request reaches a.D.
     */
    @Override
    public final void H0(zzkk request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotNull(callback);
        Preconditions.checkNotEmpty(request.zza());
        this.a.D(
                request.zza(),
                new j1(callback, c));
    }

    /**
     * Delegates to k0, which requires the credential to be non-null and the string part to be
     * non-empty.
     */
    @Override
    @Deprecated
    public final void I0(String verificationId, PhoneAuthCredential credential, v1 callback) {
        k0(new zzks(verificationId, credential), callback);
    }

    /**
     * Packs the token with a null second value; N forwards that null to a.N without checking it.
     */
    @Override
    @Deprecated
    public final void J(String token, v1 callback) {
        N(new zzjs(token, null), callback);
    }

    /**
     * Only the embedded value from zza() is forwarded, and a null one throws before a.r is called.
     */
    @Override
    public final void K0(zzlm request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotNull(request.zza());
        Preconditions.checkNotNull(callback);
        this.a.r(
                request.zza(),
                new j1(callback, c));
    }

    /**
     * Delegates to y with null as the second zzli value; y passes it into zzoj unchecked.
     */
    @Override
    @Deprecated
    public final void L0(String token, v1 callback) {
        y(new zzli(token, null), callback);
    }

    /**
     * zza() must be non-empty, while zzb() is forwarded unchecked.
     */
    @Override
    public final void N(zzjs request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.zza());
        Preconditions.checkNotNull(callback);
        this.a.N(
                request.zza(), request.zzb(),
                new j1(callback, c));
    }

    /**
     * Only zza() is checked and sent; S0 reaches here with a bare access token.
     */
    @Override
    public final void O(zzku request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.zza());
        Preconditions.checkNotNull(callback);
        this.a.P(
                request.zza(),
                new j1(callback, c));
    }

    /**
     * The same gate as H runs here, but the action, flags and timeout are read from the nested
     * zznt. That zznt is also the object sent, so any zzmk is attached to the caller's zznt itself
     * rather than to a new request.
     */
    @Override
    public final void P(zzla request, v1 callback) {
        Preconditions.checkNotNull(callback);
        Preconditions.checkNotNull(request);
        zznt tokenRequest = Preconditions.checkNotNull(request.zza());
        String recaptchaAction = tokenRequest.zzb();
        j1 callbackWrapper = new j1(callback, c);
        // When b.g(action) is true and zzd() is false, b.d receives the wrapper and the method
        // returns without calling a.m.
        if (b.g(recaptchaAction)) {
            if (!tokenRequest.zzd()) {
                b.d(callbackWrapper, recaptchaAction);
                return;
            }
            b.k(recaptchaAction);
        }
        long timeout = tokenRequest.zzc();
        boolean shouldRetryWithRecaptcha = tokenRequest.zzf();
        // Timeout is zzc() and the flag is zzf(); both must pass w1 for a zzmk.
        if (w1(timeout, shouldRetryWithRecaptcha)) {
            tokenRequest.zza(new zzmk(b.a()));
        }
        // The ordering matches H: b.f first, then a.m with the callback from b.i.
        b.f(recaptchaAction, callbackWrapper, timeout, shouldRetryWithRecaptcha);
        this.a.m(
                tokenRequest,
                b.i(callbackWrapper, recaptchaAction));
    }

    /**
     * Delegates to q, which requires both strings to be non-empty.
     */
    @Override
    @Deprecated
    public final void P0(String provider, String requestUri, v1 callback) {
        q(new zzly(provider, requestUri), callback);
    }

    /**
     * A non-empty zza() is the only value forwarded to a.M.
     */
    @Override
    public final void Q(zzlw request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.zza());
        Preconditions.checkNotNull(callback);
        this.a.M(
                request.zza(),
                new j1(callback, c));
    }

    /**
     * zzma takes the change request first and the token second; n0 then requires zzb() to be
     * non-empty and zza() to be non-null.
     */
    @Override
    @Deprecated
    public final void Q0(String token, UserProfileChangeRequest request, v1 callback) {
        n0(new zzma(request, token), callback);
    }

    /**
     * Delegates to i, which rejects an empty provider or token string.
     */
    @Override
    @Deprecated
    public final void S(String provider, String openIdToken, v1 callback) {
        i(new zzju(provider, openIdToken), callback);
    }

    /**
     * Wraps the access token for O, which only checks it is non-empty.
     */
    @Override
    @Deprecated
    public final void S0(String accessToken, v1 callback) {
        O(new zzku(accessToken), callback);
    }

    /**
     * Repacks zzc, zza and zzb, in that order, into a zznd through zznd.zza; only the request
     * itself is null-checked here.
     */
    @Override
    public final void T(zzmc request, v1 callback) {
        Preconditions.checkNotNull(request);
        zznd resetRequest =
                zznd.zza(
                        request.zzc(), request.zza(),
                        request.zzb());
        this.a.k(
                resetRequest,
                new j1(callback, c));
    }

    /**
     * Delegates to H0 with the email as the sole zzkk value.
     */
    @Override
    @Deprecated
    public final void U(String email, v1 callback) {
        H0(new zzkk(email), callback);
    }

    /**
     * Both strings must be non-empty and reach a.K in the order zza, zzb.
     */
    @Override
    public final void U0(zzjw request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.zza());
        Preconditions.checkNotEmpty(request.zzb());
        Preconditions.checkNotNull(callback);
        this.a.K(
                request.zza(),
                request.zzb(),
                new j1(callback, c));
    }

    /**
     * zza and zzb must be non-empty; zzc() is forwarded without a check.
     */
    @Override
    public final void V0(zzkc request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.zza());
        Preconditions.checkNotEmpty(request.zzb());
        Preconditions.checkNotNull(callback);
        this.a.G(
                request.zza(), request.zzb(), request.zzc(),
                new j1(callback, c));
    }

    /**
     * Delegates to w0 with null as the second zzjy value.
     */
    @Override
    @Deprecated
    public final void W(String token, v1 callback) {
        w0(new zzjy(token, null), callback);
    }

    /**
     * Only zza() is checked; zzb() and zzc() go to a.B as given. The E path always supplies a
     * non-null settings here.
     */
    @Override
    public final void W0(zzky request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.zza());
        Preconditions.checkNotNull(callback);
        this.a.B(
                request.zza(), request.zzb(), request.zzc(),
                new j1(callback, c));
    }

    /**
     * zza() is forwarded without a check; C0 reaches here with a zzle built from null.
     */
    @Override
    public final void X0(zzle request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotNull(callback);
        this.a.J(
                request.zza(),
                new j1(callback, c));
    }

    /**
     * Wraps the zznt for P, so the gate and zzmk logic in P applies.
     */
    @Override
    @Deprecated
    public final void Z0(zznt tokenRequest, v1 callback) {
        P(new zzla(tokenRequest), callback);
    }

    /**
     * Delegates to U0, which rejects an empty phone number or token.
     */
    @Override
    @Deprecated
    public final void c0(String phoneNumber, String recaptchaToken, v1 callback) {
        U0(new zzjw(phoneNumber, recaptchaToken), callback);
    }

    /**
     * Delegates to l with null as the third value, which l forwards unchecked.
     */
    @Override
    @Deprecated
    public final void c1(String idToken, String code, v1 callback) {
        l(new zzka(idToken, code, null), callback);
    }

    /**
     * Delegates to r1, which requires a non-empty token and a non-null zzb().
     */
    @Override
    @Deprecated
    public final void d0(String token, zzoi authResponse, v1 callback) {
        r1(new zzkq(token, authResponse), callback);
    }

    /**
     * zza() must be non-empty; zzb() is passed as given and may be null when called from t0.
     */
    @Override
    public final void e0(zzkm request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.zza());
        this.a.Q(
                request.zza(), request.zzb(),
                new j1(callback, c));
    }

    /**
     * Builds a zzmu from zzb() and two values read from the nested zza(). Since zza() is
     * dereferenced twice, it must be non-null.
     */
    @Override
    public final void e1(zzki request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotNull(callback);
        this.a.e(
                null,
                zzmu.zza(
                        request.zzb(), request.zza().zzb(),
                        request.zza().w0()),
                new j1(callback, c));
    }

    /**
     * Delegates to Q with the email as the only zzlw value.
     */
    @Override
    @Deprecated
    public final void f1(String email, v1 callback) {
        Q(new zzlw(email), callback);
    }

    /**
     * Delegates to V0 with a null third value, which V0 forwards unchecked.
     */
    @Override
    @Deprecated
    public final void g(String email, String password, v1 callback) {
        V0(new zzkc(email, password, null), callback);
    }

    /**
     * The credential must be non-null and is passed through d3.a before reaching a.g.
     */
    @Override
    public final void g0(zzlo request, v1 callback) {
        Preconditions.checkNotNull(callback);
        Preconditions.checkNotNull(request);
        PhoneAuthCredential credential = Preconditions.checkNotNull(request.zza());
        this.a.g(
                null,
                d3.a(credential),
                new j1(callback, c));
    }

    /**
     * Delegates to K0, which forwards the credential only if it is non-null.
     */
    @Override
    @Deprecated
    public final void h0(EmailAuthCredential credential, v1 callback) {
        K0(new zzlm(credential), callback);
    }

    /**
     * Both strings must be non-empty; zzc() and a leading null go to a.i as well.
     */
    @Override
    public final void h1(zzlk request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.zza());
        Preconditions.checkNotEmpty(request.zzb());
        Preconditions.checkNotNull(callback);
        this.a.i(
                null, request.zza(), request.zzb(), request.zzc(),
                new j1(callback, c));
    }

    /**
     * Provider and token must both be non-empty; they reach a.F in that order.
     */
    @Override
    public final void i(zzju request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.zza());
        Preconditions.checkNotEmpty(request.zzb());
        Preconditions.checkNotNull(callback);
        this.a.F(
                request.zza(), request.zzb(),
                new j1(callback, c));
    }

    /**
     * Calls w with null settings, which leads to m and a.A. Unlike n1, no default settings are
     * created on this path.
     */
    @Override
    public final void j(String email, v1 callback) {
        w(email, null, callback);
    }

    /**
     * Credential and string are checked before a.h. The credential goes through d3.a, and a.h's
     * first argument is null.
     */
    @Override
    public final void k0(zzks request, v1 callback) {
        Preconditions.checkNotNull(callback);
        Preconditions.checkNotNull(request);
        PhoneAuthCredential credential = Preconditions.checkNotNull(request.zzb());
        String idToken = Preconditions.checkNotEmpty(request.zza());
        this.a.h(
                null, idToken,
                d3.a(credential),
                new j1(callback, c));
    }

    /**
     * zza and zzb must be non-empty; zzc() may be null when called from c1.
     */
    @Override
    public final void l(zzka request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.zza());
        Preconditions.checkNotEmpty(request.zzb());
        Preconditions.checkNotNull(callback);
        this.a.L(
                request.zza(), request.zzb(), request.zzc(),
                new j1(callback, c));
    }

    /**
     * Neither zza() nor zzb() is checked before a.V.
     */
    @Override
    public final void l0(zzlu request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotNull(callback);
        this.a.V(
                request.zza(), request.zzb(),
                new j1(callback, c));
    }

    /**
     * zza() must be non-empty; the settings from zzb() may be null when reached through j.
     */
    @Override
    public final void m(zzkw request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.zza());
        Preconditions.checkNotNull(callback);
        this.a.A(
                request.zza(), request.zzb(),
                new j1(callback, c));
    }

    /**
     * zzb() must be non-empty and zza() non-null; they reach a.C in the order zzb, zza.
     */
    @Override
    public final void n0(zzma request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.zzb());
        Preconditions.checkNotNull(request.zza());
        Preconditions.checkNotNull(callback);
        this.a.C(
                request.zzb(), request.zza(),
                new j1(callback, c));
    }

    /**
     * Starts the path E → v1 → W0, so the settings are defaulted and B0(1) is applied before
     * sending.
     */
    @Override
    public final void n1(String email, v1 callback) {
        E(email, null, callback);
    }

    /**
     * Only the request and callback are checked; zza() may be null.
     */
    @Override
    public final void p(zzlc request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotNull(callback);
        this.a.T(
                request.zza(),
                new j1(callback, c));
    }

    /**
     * Both strings must be non-empty before a.U is called.
     */
    @Override
    public final void q(zzly request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.zza());
        Preconditions.checkNotEmpty(request.zzb());
        Preconditions.checkNotNull(callback);
        this.a.U(
                request.zza(), request.zzb(),
                new j1(callback, c));
    }

    /**
     * Delegates to g0 with null as the second zzlo value.
     */
    @Override
    @Deprecated
    public final void r(PhoneAuthCredential credential, v1 callback) {
        g0(new zzlo(credential, null), callback);
    }

    /**
     * Requires a non-empty zza() and a non-null zzb().
     */
    @Override
    public final void r1(zzkq request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.zza());
        Preconditions.checkNotNull(request.zzb());
        Preconditions.checkNotNull(callback);
        this.a.z(
                request.zza(), request.zzb(),
                new j1(callback, c));
    }

    /**
     * Wraps the request for A0, which requires it to be non-null.
     */
    @Override
    @Deprecated
    public final void s(zzoi authRequest, v1 callback) {
        A0(new zzlg(authRequest), callback);
    }

    /**
     * Delegates to e0 with a null second value.
     */
    @Override
    @Deprecated
    public final void t0(String requestType, v1 callback) {
        e0(new zzkm(requestType, null), callback);
    }

    /**
     * The gate key is read from the nested zza().v0() and the same value is also fed into zzoe.
     * The remaining steps follow H, with a.o as the send.
     */
    @Override
    public final void t1(zzls request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotNull(callback);
        String recaptchaAction = request.zza().v0();
        j1 callbackWrapper = new j1(callback, c);
        // When b.g(action) is true and zze() is false, b.d gets the wrapper and nothing is sent.
        if (b.g(recaptchaAction)) {
            if (!request.zze()) {
                b.d(callbackWrapper, recaptchaAction);
                return;
            }
            b.k(recaptchaAction);
        }
        // The zzmk is attached only when zzd() is positive and zzh() is true.
        long timeout = request.zzd();
        boolean shouldRetryWithRecaptcha = request.zzh();
        zzoe sendRequest =
                zzoe.zza(
                        request.zzb(), request.zza().w0(),
                        request.zza().v0(), request.zzc(),
                        request.zzg(), request.zzf());
        if (w1(timeout, shouldRetryWithRecaptcha)) {
            sendRequest.zza(new zzmk(b.a()));
        }
        b.f(recaptchaAction, callbackWrapper, timeout, shouldRetryWithRecaptcha);
        this.a.o(
                sendRequest,
                b.i(callbackWrapper, recaptchaAction));
    }

    /**
     * Delegates to W0 with a null third value.
     */
    @Override
    @Deprecated
    public final void v1(String requestType, ActionCodeSettings settings, v1 callback) {
        W0(new zzky(requestType, settings, null), callback);
    }

    /**
     * Delegates to m, which checks only that requestType is non-empty.
     */
    @Override
    @Deprecated
    public final void w(String requestType, ActionCodeSettings settings, v1 callback) {
        m(new zzkw(requestType, settings), callback);
    }

    /**
     * zza() must be non-empty; zzb() is forwarded unchecked and is null when called from W.
     */
    @Override
    public final void w0(zzjy request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.zza());
        Preconditions.checkNotNull(callback);
        this.a.S(
                request.zza(), request.zzb(),
                new j1(callback, c));
    }

    /**
     * zzb() is used twice, once inside the zzms and again as a.d's third argument. The nested
     * zza() must be non-null.
     */
    @Override
    public final void x(zzkg request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotNull(callback);
        this.a.d(
                null,
                zzms.zza(
                        request.zzb(), request.zza().zzb(),
                        request.zza().w0(), request.zzc()),
                request.zzb(),
                new j1(callback, c));
    }

    /**
     * Only a non-empty zza() is required and sent to a.R.
     */
    @Override
    public final void x0(zzke request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.zza());
        Preconditions.checkNotNull(callback);
        this.a.R(
                request.zza(),
                new j1(callback, c));
    }

    /**
     * Builds a zzoj from zza() and an unchecked zzb(), then sends it through a.p.
     */
    @Override
    public final void y(zzli request, v1 callback) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotEmpty(request.zza());
        Preconditions.checkNotNull(callback);
        zzoj signInRequest = new zzoj(request.zza(), request.zzb());
        this.a.p(
                signInRequest,
                new j1(callback, c));
    }

    /**
     * Delegates to h1 with null as the third value.
     */
    @Override
    @Deprecated
    public final void z(String number, String recaptchaToken, v1 callback) {
        h1(new zzlk(number, recaptchaToken, null), callback);
    }

}
