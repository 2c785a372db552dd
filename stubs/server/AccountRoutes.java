/*
 * Stand-in for the operator's game server: the account paths (uout/, uchannel/ auth and bind, gameusersdk/)
 * of both SDKs. Passwords arrive as the client's MD5 and are kept as SHA-256 with a salt per account.
 * Third-party tokens (Google id token, Facebook and LINE access tokens) can't be checked with their issuers
 * here: a login or bind needs a token, and the account is found by auth type + third-party user id (LINE
 * sends only its token, which then stands for the id; a channel's bind sends channel_token and identifier).
 */
package server;

import java.util.Map;

import static server.OperatorServer.*;

final class AccountRoutes {
    private AccountRoutes() {}

    static void register(OperatorServer s) {
        Map<String, Handler> rt = s.routes;

        rt.put("uout/auth/android_id/gene", r -> map("android_id", randomHex(16)));
        rt.put("uout/info/new_relate_type", r -> {
            Long uid = s.byDevice.get(r.need("device_id"));
            Account a = uid == null ? null : s.accounts.get(uid);
            if (a == null || a.relateType == 0) throw new Fail(NOT_BOUND, "Not Bound");
            return map("relate_type", a.relateType);
        });
        rt.put("uout/auth/android/device", r -> {
            String device = r.any("android_id", "device_id");
            if (device.isEmpty()) throw new Fail(BAD_PARAM, "missing android_id");
            Long uid = s.byDevice.get(device);
            if (uid != null) {
                Account a = s.accounts.get(uid);
                if (a.relateType > 0) throw new Fail(DEVICE_BOUND, "device already bound to an account");
                return s.login(a, r, false);
            }
            Account a = s.newAccount("");
            a.showName = "guest_" + a.cpUid;
            a.device = device;
            s.byDevice.put(device, a.uid);
            return s.login(a, r, true);
        });
        rt.put("uout/auth/regist", r -> {
            String email = r.need("email").toLowerCase();
            if (!email.contains("@")) throw new Fail(BAD_PARAM, "email invalid");
            String pw = r.need("password");
            if (s.byEmail.containsKey(email)) throw new Fail(EMAIL_TAKEN, "email already registered");
            Account a = s.newAccount(email);
            a.email = email;
            s.setPassword(a, pw);
            s.byEmail.put(email, a.uid);
            return s.login(a, r, true);
        });
        rt.put("uout/auth/email", r -> {
            Account a = s.byEmail(r.need("email"));
            if (!s.passwordMatches(a, r.need("password"))) throw new Fail(BAD_PASSWORD, "wrong password");
            return s.login(a, r, false);
        });
        rt.put("uout/info/get", r -> {
            Account a = s.checkToken(r.need("access_token"), r.get("uid"));
            return map("accesstoken", s.tokenInfo(s.tokens.get(r.get("access_token")), r, false), "userinfo", userInfo(a));
        });
        rt.put("uout/auth/logout", r -> {
            s.checkToken(r.need("access_token"), r.get("uid"));
            s.tokens.get(r.get("access_token")).revoked = true;
            return null;
        });
        rt.put("uout/auth/send_code", r -> {
            Account a = s.byEmail(r.need("email"));
            s.issueCode(a.email);
            return null;
        });
        rt.put("uout/auth/check_code", r -> {
            Account a = s.byEmail(r.need("email"));
            s.useCode(a.email, r.get("code"));
            s.resetAllowed.put(a.uid, System.currentTimeMillis() + 600_000);
            return map("uid", a.uid);
        });
        rt.put("uout/auth/reset_pw", r -> {
            Account a = s.byUid(r.need("uid"));
            Long until = s.resetAllowed.get(a.uid);
            if (until == null || until < System.currentTimeMillis()) throw new Fail(BAD_CODE, "check the verification code first");
            s.setPassword(a, r.need("new_pw"));
            s.resetAllowed.remove(a.uid);
            return map("uid", a.uid);
        });
        rt.put("uout/new_relate/email", r -> bindEmail(s, bindTarget(s, r), r.need("email"), r.need("password")));
        rt.put("gameusersdk/user/regist_bind", r ->
                bindEmail(s, s.checkToken(r.need("access_token"), r.get("uid")), r.need("username"), r.need("password")));
        rt.put("gameusersdk/user/login", r -> {
            Account a = s.byEmail(r.need("login_name"));
            if (!s.passwordMatches(a, r.need("password"))) throw new Fail(BAD_PASSWORD, "wrong password");
            Token t = s.issue(a, r);
            return map("userinfo", map("isBindPhone", "0", "isBindEmail", "1", "isBindEgAccount", "1",
                    "shortUid", String.valueOf(a.cpUid), "uid", String.valueOf(a.uid), "username", a.email, "accessToken", t.id));
        });
        rt.put("uchannel/relate/bind/", r -> {
            String type = r.seg("uchannel/relate/bind/", 1);
            if (type.isEmpty()) type = r.need("auth_type");
            Account a = bindTarget(s, r);
            if (r.any("id_token", "auth_token", "authToken", "channel_token").isEmpty()) throw new Fail(BAD_PARAM, "missing third-party token");
            String third = r.any("google_user_id", "facebook_id", "identifier", "authToken", "auth_token", "channel_token");
            bind(s, a, type, third);
            return s.login(a, r, false);
        });
        rt.put("uchannel/auth/login", r -> {
            String type = r.need("app_type");
            String token = r.any("auth_token", "access_token");
            if (token.isEmpty()) throw new Fail(BAD_PARAM, "missing third-party token");
            String third = r.get("uid").isEmpty() ? token : r.get("uid");
            Long uid = s.bindings.get(type + ":" + third);
            if (uid != null) return s.login(s.accounts.get(uid), r, false);
            Account a = s.newAccount(r.get("name"));
            if (a.showName.isEmpty()) a.showName = "user_" + a.cpUid;
            bind(s, a, type, third);
            return s.login(a, r, true);
        });
        rt.put("uout/other/switch", r -> {
            String cpUid = r.need("cp_uid");
            if (s.accounts.values().stream().noneMatch(a -> String.valueOf(a.cpUid).equals(cpUid))) {
                throw new Fail(NO_ACCOUNT, "account does not exist");
            }
            // 0 turns the crash reporter on; this machine has none to report to, so both are off unless set
            return map("bugly", Integer.getInteger("operator.server.bugly", 1), "sentry", Integer.getInteger("operator.server.sentry", 1));
        });
        rt.put("uout/test/device/reset", r -> {
            Long uid = s.byDevice.remove(r.need("device_id"));
            if (uid == null) throw new Fail(NOT_BOUND, "unknown device");
            s.accounts.get(uid).device = "";
            return null;
        });
        rt.put("uout/other/getFaqNewMessageNumber", r -> {
            s.checkToken(r.need("access_token"), r.get("uid"));
            return map("new_message_number", "0"); // no FAQ service here, so no replies wait
        });
        // the operator's notice: the page the system property operator.server.notice names (read per request), else none
        rt.put("uout/other/getNoticeInfo", r -> map("noticeInfo", System.getProperty("operator.server.notice", "")));
        // operator content this stand-in doesn't hold: not in review, no ads
        rt.put("uout/info/audit_status", r -> map("audit", "0"));
        rt.put("uout/ad/get", r -> map("ads", new java.util.ArrayList<>()));
    }

    /** The account to bind to: by uid (both SDKs send it without its token); a token sent along must be its own. */
    private static Account bindTarget(OperatorServer s, Req r) throws Fail {
        Account a = s.byUid(r.need("uid"));
        if (!r.get("access_token").isEmpty()) s.checkToken(r.get("access_token"), r.get("uid"));
        return a;
    }

    private static Object bindEmail(OperatorServer s, Account a, String email, String password) throws Fail {
        email = email.toLowerCase();
        if (!email.contains("@")) throw new Fail(BAD_PARAM, "email invalid");
        if (!a.email.isEmpty()) throw new Fail(ALREADY_BOUND, "account already has an email");
        if (s.byEmail.containsKey(email)) throw new Fail(EMAIL_TAKEN, "email already registered");
        a.email = email;
        a.showName = email;
        s.setPassword(a, password);
        s.byEmail.put(email, a.uid);
        if (a.relateType == 0) a.relateType = 2;
        return map("uid", a.uid);
    }

    private static void bind(OperatorServer s, Account a, String type, String third) throws Fail {
        if (third.isEmpty()) throw new Fail(BAD_PARAM, "missing third-party user id");
        if (!type.matches("\\d+")) throw new Fail(BAD_PARAM, "auth type invalid");
        Long other = s.bindings.get(type + ":" + third);
        String mine = a.third.get(type);
        if ((other != null && other != a.uid) || (mine != null && !mine.equals(third))) {
            throw new Fail(ALREADY_BOUND, "already bound to another account");
        }
        s.bindings.put(type + ":" + third, a.uid);
        a.third.put(type, third);
        if (a.relateType == 0) a.relateType = Integer.parseInt(type);
    }
}
