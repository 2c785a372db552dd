/*
 * Stand-in for the operator's game server: one small in-memory HTTP server on 127.0.0.1 that answers the
 * paths the two SDKs call (uout/, uchannel/, pchannel/, pout/, gameusersdk/, pcash/ and the data-report URL).
 * It keeps real state (accounts, codes, tokens, bindings, orders, KYC records, reported events) and answers
 * errors where the input is wrong. Port 18765, or the system property operator.server.port.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class OperatorServer {

    /** One request: path (no leading "/"), its fields (query, form, JSON or multipart text parts). */
    static final class Req {
        final String path;
        final Map<String, String> p;
        Req(String path, Map<String, String> p) { this.path = path; this.p = p; }
        String get(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
    }

    /** A handler answers the response envelope's data, or throws Fail for an error answer. */
    interface Handler { Object handle(Req r) throws Fail; }

    static final class Fail extends Exception {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    private static OperatorServer running;

    private final HttpServer http;
    final Map<String, Handler> routes = new LinkedHashMap<>();
    final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<>());
    final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    final Map<String, String> codes = new LinkedHashMap<>();

    private OperatorServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "operator-server"); t.setDaemon(true); return t; }));
        routes.put("report", r -> { events.add(new LinkedHashMap<>(r.p)); return null; });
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

    public List<Map<String, String>> reportedEvents() {
        synchronized (events) { return new ArrayList<>(events); }
    }

    /** The order's state (fields it was created with, paid, delivered), or null for an unknown order id. */
    public synchronized Map<String, Object> order(String orderId) {
        Map<String, Object> o = orders.get(orderId);
        return o == null ? null : new LinkedHashMap<>(o);
    }

    /** The last verification code issued to this email, or null. */
    public synchronized String lastCode(String email) { return codes.get(email); }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("operator server at " + start().url());
        Thread.currentThread().join();
    }

    // ---- HTTP plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        Map<String, String> p = new LinkedHashMap<>();
        if (ex.getRequestURI().getRawQuery() != null) parseForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.contains("json") || text.trim().startsWith("{")) Json.flatten(Json.parse(text), p);
        else if (type.contains("multipart")) parseMultipart(text, type, p);
        else parseForm(text, p);
        String json;
        synchronized (this) {
            Handler h = find(path);
            Map<String, Object> out = new LinkedHashMap<>();
            try {
                if (h == null) throw new Fail(404, "unknown path " + path);
                Object data = h.handle(new Req(path, p));
                out.put("code", 0);
                out.put("msg", "ok");
                out.put("data", data);
            } catch (Fail f) {
                out.put("code", f.code);
                out.put("msg", f.getMessage());
                out.put("data", null);
            }
            json = Json.write(out);
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    /** Exact path first, then the longest route that is a prefix (paths carrying {AppId}/{ChannelCode}/...). */
    private Handler find(String path) {
        Handler h = routes.get(path);
        if (h != null) return h;
        String best = null;
        for (String k : routes.keySet()) {
            if (k.endsWith("/") && path.startsWith(k) && (best == null || k.length() > best.length())) best = k;
        }
        return best == null ? null : routes.get(best);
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

    /** Text parts become fields; file parts are kept as their file name. */
    static void parseMultipart(String body, String type, Map<String, String> p) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0];
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String h = part.substring(0, head);
            java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(h);
            if (!n.find()) continue;
            java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(h);
            String v = part.substring(head + 4).replaceAll("\r\n$", "");
            p.put(n.group(1), f.find() ? f.group(1) : v);
        }
    }
}
