/*
 * Stand-in for the operator's game server: one small in-memory HTTP server on 127.0.0.1 that answers the
 * paths the two SDKs call (uout/, uchannel/, pchannel/, pout/, gameusersdk/, pcash/ and the data-report URL
 * data/report). It keeps real state (accounts, codes, tokens, bindings, orders, points, KYC records, reported
 * events) and answers errors where the input is wrong. Port 18765, or the system property operator.server.port.
 * A new account starts with operator.server.points SG points (read when it is made; default 0).
 * Answers: HTTP 200 with {code, reason, result} (code 0 = success); uchannel/get-channel-param and pcash/ put
 * the payload under "data" and add "msg". An unknown path answers HTTP 404; a refused channel-pay notice
 * (pchannel/order/channel_pay/) answers HTTP 400 as well, the SG SDK reading that answer by its status alone.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OperatorServer {

    // error codes of the answers (the account ones are those the SDKs map: -4, 1001-1007, 3004; 8010 = no such goods)
    static final int BAD_PARAM = 400, BAD_TOKEN = -4, NO_ACCOUNT = 1001, BAD_PASSWORD = 1002, EMAIL_TAKEN = 1003,
            NOT_BOUND = 1004, BAD_CODE = 1006, DEVICE_BOUND = 1007, ALREADY_BOUND = 3004, NO_ORDER = 2001,
            BAD_PURCHASE = 2002, NO_POINTS = 2003, NO_GOODS = 8010, NO_KYC = 4001, KYC_EXISTS = 4002, DUPLICATE = 4003;

    /** One request: path (no leading "/"), its fields (query, form, JSON or multipart text parts). */
    static final class Req {
        final String path;
        final Map<String, String> p;
        Req(String path, Map<String, String> p) { this.path = path; this.p = p; }
        String get(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        /** The first non-empty field of these names. */
        String any(String... keys) { for (String k : keys) if (!get(k).isEmpty()) return get(k); return ""; }
        String need(String k) throws Fail {
            if (get(k).isEmpty()) throw new Fail(BAD_PARAM, "missing " + k);
            return get(k);
        }
        /** The n-th path segment after the route's prefix (e.g. {AppId}/{auth_type}/{PlanId}). */
        String seg(String prefix, int n) {
            String[] s = path.substring(prefix.length()).split("/");
            return n < s.length ? s[n] : "";
        }
    }

    /** A handler answers the payload, or throws Fail for an error answer. */
    interface Handler { Object handle(Req r) throws Fail; }

    static final class Fail extends Exception {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    static final class Account {
        long uid, cpUid, points;
        String email = "", salt = "", pwHash = "", showName = "", device = "";
        int relateType; // 0 = unbound guest or plain account; 2 = email, else the third-party auth type bound first
        final Map<String, String> third = new LinkedHashMap<>(); // auth type -> third-party uid
    }

    static final class Token {
        String id, deviceId;
        long uid, create, expire; // seconds
        boolean revoked;
    }

    private static OperatorServer running;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    final Map<String, Handler> routes = new LinkedHashMap<>();
    final Set<String> dataEnvelope = new HashSet<>(), refusedAsHttpError = new HashSet<>();
    final List<Map<String, String>> events = new ArrayList<>();
    final Map<Long, Account> accounts = new LinkedHashMap<>();
    final Map<String, Long> byEmail = new LinkedHashMap<>(), byDevice = new LinkedHashMap<>(), bindings = new LinkedHashMap<>();
    final Map<String, Token> tokens = new LinkedHashMap<>();
    final Map<String, String> codes = new LinkedHashMap<>(); // email or phone -> last code issued (one use)
    final Map<String, Long> codeExpiry = new LinkedHashMap<>();
    final Map<Long, Long> resetAllowed = new LinkedHashMap<>(); // uid -> until (ms), after a checked code
    final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    final Map<String, String> prices = new LinkedHashMap<>(); // goods id -> price
    final Map<Long, Map<String, Object>> kyc = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> cashOrders = new LinkedHashMap<>();
    private long nextUid = 1000000001L;

    private OperatorServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "operator-server"); t.setDaemon(true); return t; }));
        AccountRoutes.register(this);
        PayRoutes.register(this);
        Handler report = r -> {
            if (r.p.isEmpty()) throw new Fail(BAD_PARAM, "empty event");
            events.add(new LinkedHashMap<>(r.p));
            return null;
        };
        routes.put("data/report", report);
        routes.put("", report); // SgDataUrl given as the bare server URL
    }

    public static synchronized OperatorServer start() {
        if (running != null) return running;
        try {
            OperatorServer s = new OperatorServer(Integer.getInteger("operator.server.port", 18765));
            s.http.start();
            running = s;
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("operator server: " + e, e);
        }
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() {
        synchronized (OperatorServer.class) {
            http.stop(0);
            if (running == this) running = null;
        }
    }

    // ---- what tests may read or set ----

    /** Each event posted to the data-report URL, as its fields. */
    public synchronized List<Map<String, String>> reportedEvents() { return new ArrayList<>(events); }

    /** The order's state (fields it was created with, paid, delivered ...), or null for an unknown order id. */
    public synchronized Map<String, Object> order(String orderId) {
        Map<String, Object> o = orders.get(orderId);
        return o == null ? null : new LinkedHashMap<>(o);
    }

    /** The last verification code issued to this email or phone and not yet used, or null. */
    public synchronized String lastCode(String emailOrPhone) { return codes.get(emailOrPhone.toLowerCase()); }

    /** An account by email or by uid: uid, cpUid, email, showName, device, relateType, points, bindings; or null. */
    public synchronized Map<String, Object> account(String emailOrUid) {
        Long uid = byEmail.get(emailOrUid.toLowerCase());
        Account a = uid != null ? accounts.get(uid) : emailOrUid.matches("\\d+") ? accounts.get(Long.parseLong(emailOrUid)) : null;
        if (a == null) return null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", a.uid); m.put("cpUid", a.cpUid); m.put("email", a.email); m.put("showName", a.showName);
        m.put("device", a.device); m.put("relateType", a.relateType); m.put("points", a.points);
        m.put("bindings", new LinkedHashMap<>(a.third));
        return m;
    }

    /** The operator's goods price list (currency units); paying with points costs price x 100 points. */
    public synchronized void setGoodsPrice(String goodsId, String price) { prices.put(goodsId, price); }

    /** Points bought on the operator's web recharge page (outside the SDKs) land on the account. */
    public synchronized void creditPoints(long uid, long points) {
        Account a = accounts.get(uid);
        if (a == null) throw new IllegalArgumentException("no account " + uid);
        a.points += points;
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("operator server at " + start().url());
        Thread.currentThread().join();
    }

    // ---- shared helpers for the routes ----

    Account newAccount(String showName) {
        Account a = new Account();
        a.uid = nextUid++;
        a.cpUid = a.uid - 1000000000L + 100000L;
        a.showName = showName;
        a.points = Long.getLong("operator.server.points", 0L);
        accounts.put(a.uid, a);
        return a;
    }

    void setPassword(Account a, String clientHash) {
        a.salt = randomHex(8);
        a.pwHash = sha256(a.salt + clientHash);
    }

    boolean passwordMatches(Account a, String clientHash) {
        return !a.pwHash.isEmpty() && a.pwHash.equals(sha256(a.salt + clientHash));
    }

    Account byEmail(String email) throws Fail {
        Long uid = byEmail.get(email.toLowerCase());
        if (uid == null) throw new Fail(NO_ACCOUNT, "account does not exist");
        return accounts.get(uid);
    }

    Account byUid(String uid) throws Fail {
        Account a = uid.matches("\\d+") ? accounts.get(Long.parseLong(uid)) : null;
        if (a == null) throw new Fail(NO_ACCOUNT, "account does not exist");
        return a;
    }

    /** The account the token belongs to; the token must be issued, not logged out nor expired, and match uid if given. */
    Account checkToken(String token, String uid) throws Fail {
        Token t = tokens.get(token);
        if (t == null || t.revoked || t.expire * 1000 < System.currentTimeMillis()
                || (!uid.isEmpty() && !uid.equals(String.valueOf(t.uid)))) {
            throw new Fail(BAD_TOKEN, "access token invalid or expired");
        }
        return accounts.get(t.uid);
    }

    /** Issues a token and answers the login result both SDKs parse: accesstoken{...}, userinfo{...}, certification. */
    Map<String, Object> login(Account a, Req r, boolean newUser) {
        Token t = issue(a, r);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("accesstoken", tokenInfo(t, r, newUser));
        m.put("userinfo", userInfo(a));
        m.put("certification", "");
        return m;
    }

    /** A new access token for the account, valid 30 days. */
    Token issue(Account a, Req r) {
        Token t = new Token();
        t.id = randomHex(16);
        t.uid = a.uid;
        t.deviceId = r.any("device_id", "android_id", "deviceId");
        t.create = System.currentTimeMillis() / 1000;
        t.expire = t.create + 30L * 24 * 3600;
        tokens.put(t.id, t);
        return t;
    }

    Map<String, Object> tokenInfo(Token t, Req r, boolean newUser) {
        Map<String, Object> m = new LinkedHashMap<>();
        String app = r.any("app_id", "appId");
        m.put("appId", app.matches("\\d{1,9}") ? Integer.parseInt(app) : 0);
        m.put("uid", t.uid);
        m.put("cpUid", accounts.get(t.uid).cpUid);
        m.put("createTime", t.create);
        m.put("deviceId", t.deviceId);
        m.put("expireTime", t.expire);
        m.put("id", t.id);
        m.put("newUser", newUser);
        return m;
    }

    static Map<String, Object> userInfo(Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", a.uid);
        m.put("cpUid", a.cpUid);
        m.put("showName", a.showName);
        m.put("phone", 0);
        return m;
    }

    /** Issues a 6-digit code for an email or phone, valid 10 minutes, used once; the mail or SMS is printed. */
    void issueCode(String key) {
        codes.put(key, String.format("%06d", RANDOM.nextInt(1000000)));
        codeExpiry.put(key, System.currentTimeMillis() + 600_000);
        System.out.println("operator server: code for " + key + ": " + codes.get(key));
    }

    void useCode(String key, String code) throws Fail {
        Long until = codeExpiry.get(key);
        if (code.isEmpty() || !code.equals(codes.get(key)) || until == null || until < System.currentTimeMillis()) {
            throw new Fail(BAD_CODE, "verification code wrong or expired");
        }
        codes.remove(key);
        codeExpiry.remove(key);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String sha256(String s) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02x", x));
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        Map<String, String> p = new LinkedHashMap<>();
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8);
        int status = 200;
        Map<String, Object> out = new LinkedHashMap<>();
        synchronized (this) {
            String route = find(path);
            boolean data = route != null && dataEnvelope.stream().anyMatch(route::startsWith);
            try {
                try {
                    if (ex.getRequestURI().getRawQuery() != null) parseForm(ex.getRequestURI().getRawQuery(), p);
                    if (type.contains("multipart")) parseMultipart(new String(body, StandardCharsets.ISO_8859_1), type, p);
                    else if (type.contains("json") || text.trim().startsWith("{")) Json.flatten(Json.parse(text), p);
                    else parseForm(text, p);
                } catch (RuntimeException e) {
                    throw new Fail(BAD_PARAM, "unreadable request body");
                }
                if (route == null) {
                    status = 404;
                    throw new Fail(404, "unknown path " + path);
                }
                Object payload = routes.get(route).handle(new Req(path, p));
                out.put("code", 0);
                out.put("reason", "success");
                if (data) out.put("msg", "success");
                out.put(data ? "data" : "result", payload == null ? new LinkedHashMap<>() : payload);
            } catch (Fail | RuntimeException f) {
                if (refusedAsHttpError.contains(route)) status = 400;
                out.put("code", f instanceof Fail ? ((Fail) f).code : 500);
                out.put("reason", String.valueOf(f.getMessage()));
                if (data) out.put("msg", String.valueOf(f.getMessage()));
            }
        }
        byte[] bytes = Json.write(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    /** Exact path first, then the longest route ending in "/" that is a prefix (paths carrying {AppId}/... segments). */
    private String find(String path) {
        if (routes.containsKey(path)) return path;
        String best = null;
        for (String k : routes.keySet()) {
            if (k.endsWith("/") && path.startsWith(k) && (best == null || k.length() > best.length())) best = k;
        }
        return best;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseForm(String s, Map<String, String> p) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Text parts become fields; a file part is kept as its file name (the body is bytes read as ISO-8859-1). */
    static void parseMultipart(String body, String type, Map<String, String> p) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0];
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String h = part.substring(0, head);
            Matcher n = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"").matcher(h);
            if (!n.find()) continue;
            Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(h);
            String v = part.substring(head + 4).replaceAll("\r\n$", "");
            p.put(n.group(1), f.find() ? f.group(1) : new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }
}
