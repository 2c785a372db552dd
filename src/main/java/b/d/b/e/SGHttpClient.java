/*
 * Sends form-encoded HTTP requests on a shared pool of daemon threads and reports each outcome
 * through one SGHttpHandler call. get and post build the query or body with encode and bytes and
 * hand it to send, which SGMultipartClient also calls with its own body. send loops over attempts:
 * an IOException leads to another try or finally to NO_RESPONSE, while any status ends the loop.
 */
package b.d.b.e;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The SDK's HTTP client: get sends a GET with the params as query, post a form POST. Requests run on
 * a background thread and the callback is called there. A request that gets no answer is sent again
 * up to retryTimes more times; any answer, even an error status, ends it. The forms without
 * retryTimes (the account and pay screens' calls) send once and call back on the main thread, where
 * the screens handle the answer; their callback may be null.
 */
public class SGHttpClient {

    /**
     * Below every real HTTP status, so callers can tell a missing answer apart; SGMultipartClient
     * also reports it when its body can't be built.
     */
    static final int NO_RESPONSE = -1;
    private static final int TIMEOUT_MS = 15 * 1000;
    /**
     * A cached pool starts a thread whenever none is idle, so requests never queue behind each
     * other; daemon threads don't hold the process open.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "sg-http");
            t.setDaemon(true);
            return t;
        }
    });

    public static void get(String url, int retryTimes, Map<String, Object> params, SGHttpHandler callback) {
        String query = encode(params);
        // The query is joined with ? or, when the url already has one, with &: a url ending p?a=1
        // with params {b=2} gives p?a=1&b=2. With no usable params the url stays as it is.
        send(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, retryTimes, "GET", null, null, callback);
    }

    public static void post(String url, int retryTimes, Map<String, Object> params, SGHttpHandler callback) {
        send(url, retryTimes, "POST", "application/x-www-form-urlencoded", bytes(encode(params)), callback);
    }

    public static void get(String url, Map<String, Object> params, SGHttpHandler callback) {
        get(url, 0, params, onMain(callback));
    }

    public static void post(String url, Map<String, Object> params, SGHttpHandler callback) {
        post(url, 0, params, onMain(callback));
    }

    /**
     * A Handler on the main looper can be built on any thread; the null check runs per result, so
     * a null callback just drops it.
     */
    private static SGHttpHandler onMain(final SGHttpHandler callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        return new SGHttpHandler() {
            @Override
            public void onHttpError(final int code) {
                if (callback != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onHttpError(code);
                        }
                    });
                }
            }

            @Override
            public void onHttpSuccess(final String data) {
                if (callback != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onHttpSuccess(data);
                        }
                    });
                }
            }
        };
    }

    /**
     * key=value pairs joined by "&", URL-encoded as UTF-8; null values are left out.
     */
    static String encode(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Skipped rather than sent, since String.valueOf would turn null into the text
                // null. Example: {a=1, b=null, c=x y} gives a=1&c=x+y.
                if (entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                try {
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // Every Java runtime must support UTF-8, so this catch only satisfies the
                    // checked exception.
                    throw new IllegalStateException(e);
                }
            }
        }
        return sb.toString();
    }

    static byte[] bytes(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static void send(final String url, final int retryTimes, final String method, final String contentType,
                     final byte[] body, final SGHttpHandler callback) {
        // The caller returns at once; in the retry forms the callback runs on the pool thread.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // With retryTimes 2 the attempts are 0, 1 and 2, three sends in all, repeated at
                // once with no pause; a negative retryTimes acts as 0.
                for (int attempt = 0; ; attempt++) {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setConnectTimeout(TIMEOUT_MS);
                        conn.setReadTimeout(TIMEOUT_MS);
                        conn.setRequestMethod(method);
                        if (body != null) {
                            conn.setDoOutput(true);
                            conn.setRequestProperty("Content-Type", contentType);
                            OutputStream os = conn.getOutputStream();
                            os.write(body);
                            os.close();
                        }
                        int code = conn.getResponseCode();
                        // Only 200 counts as success: 204 or 500 go to onHttpError with that code
                        // and are not retried, since an answer came.
                        if (code != HttpURLConnection.HTTP_OK) {
                            conn.disconnect();
                            callback.onHttpError(code);
                            return;
                        }
                        String data = read(conn.getInputStream());
                        conn.disconnect();
                        callback.onHttpSuccess(data);
                        return;
                    } catch (IOException e) {
                        if (attempt >= retryTimes) {
                            callback.onHttpError(NO_RESPONSE);
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads to end of stream and decodes as UTF-8 whatever charset the answer names; the stream is
     * closed even when a read throws.
     */
    private static String read(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = is.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            is.close();
        }
    }
}
