/*
 * Sends HTTP requests and builds form-encoded parameter strings for the SDK. doPost form-encodes a
 * parameter map with getRequestData, checks the network first, and reports only whether the server
 * answered 200. get returns the response body, a "Disconnet" marker or null. pingGetUrl and
 * pingPostUrl build query strings with UTF-8 encoding, whereas getRequestData uses the charset the
 * caller passes in.
 */
package com.welrevio.client.utils;

import android.content.Context;

import com.velberia.shiyou.omnisdk.basic.FileUtils;

import com.welrevio.client.sdk.api.SGHwSDKImpl;
import com.welrevio.client.sgoverseas.inner.SGChannelImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class SGHwHttpUtil {
    private static final String TAG = "SGHwSDK.Http";


    /**
     * Selects the separator for the first parameter in pingUrl: GET starts with "?", and POST
     * starts every pair with "&".
     */
    public enum Method {
        GET, POST
    }

    /**
     * Null or empty input is logged and turned into "". Other input is form-encoded in UTF-8, so
     * "a b&c" becomes "a+b%26c".
     */
    public static String URLEncode(String url) {
        if (url == null || url.equals("")) {
            SGHwUtil.log(TAG, "toURLEncoded error:" + url);
            return "";
        }

        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            SGHwUtil.log(TAG, "toURLEncoded error:" + url + e);
            return "";
        }
    }

    /**
     * Line breaks are dropped when lines are joined, so a multi-line body comes back as one line.
     * Returns null if reading fails.
     */
    private static String dealResponseResult(InputStream inputStream) {
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        try {
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            FileUtils.INSTANCE.close(bufferedReader);
        }
        return sb.toString();
    }

    /**
     * 以表单方式提交POST请求
     */
    public static boolean doPost(String actionUrl, Map<String, Object> params,
                                 String charset) {
        // Returns true only when the server answers 200; the response body is just logged.
        SGHwUtil.log(TAG, "posting:" + actionUrl);

		/*判断网络是否连接*/
        Context currentContext = SGChannelImpl.getGlobalContext();
        // Uses the SDK instance's context when the channel's global context is not set.
        if (currentContext == null) {
            currentContext = SGHwSDKImpl.getInstance().getContext();
        }
        if (!SGHwUtil.isNetworkAcailable(currentContext)) {
            return false;
        }

        // With "POST", every pair gets a leading "&", including the first, so {a=1, b=x y} becomes
        // "&a=1&b=x+y". Content-Length is set from the byte count of this array.
        byte[] data = getRequestData("POST", params, charset).getBytes();
        try {
            URL url = new URL(actionUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));
            conn.getOutputStream().write(data);
            int code = conn.getResponseCode();
            if (code == 200) {
                InputStream tempIn = conn.getInputStream();
                SGHwUtil.log(TAG, "post result: " + dealResponseResult(tempIn));
                return true;
            } else {
                SGHwUtil.log(TAG, "post failed: code=" + code);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            SGHwUtil.log(TAG, "post failed: " + e.toString());
            return false;
        }
    }

    /**
     * 使用Get方式获取数据
     */
    public static String get(String url) {
        /*判断网络是否连接*/
        if (!SGHwUtil.isNetworkAcailable(SGHwSDKImpl.getInstance().getContext())) {
            // The no-network result is the string "Disconnet", the same value returned on an
            // exception. A non-200 reply returns null, and a 200 whose body cannot be read returns
            // "".
            return "Disconnet";
        }
        String response = null;
        URL localURL;
        HttpURLConnection connection = null;
        try {
            localURL = new URL(url);
            connection = (HttpURLConnection) localURL.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(15 * 1000);
            connection.connect();

            int code = connection.getResponseCode();
            if (code == 200) {
                response = dealResponseResult(connection.getInputStream());
                if (response == null) {
                    response = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = "Disconnet";
        }
        return response;

    }

    /**
     * 构建请求参数
     */
    public static String getRequestData(String method, Map<String, Object> params,
                                        String charset) {
        // Values are encoded with the caller's charset, and null values become empty. An
        // exception, such as an unsupported charset, stops the loop and returns the pairs built so
        // far.
        StringBuffer data = new StringBuffer();
        int n = 0;
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String value;
                value = entry.getValue() != null ? URLEncoder.encode(String.valueOf(entry.getValue()), charset) : "";
                // Only the first pair of a GET gets "?". For GET, {a=1, b=2} becomes "?a=1&b=2".
                if (n == 0 && method.equals("GET"))
                    data.append("?");
                else
                    data.append("&");
                data.append(entry.getKey()).append("=").append(value);
                n++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * 拼接get请求地址
     */
    public static String pingGetUrl(String url, Map<String, String> map) {
        // Appends "?k=v&..." directly, so the URL must not already contain a query. An empty map
        // returns the URL unchanged.
        return url + pingUrl(Method.GET, map);
    }

    /**
     * 拼接post请求参数
     */
    public static String pingPostUrl(Map<String, String> map) {
        return pingUrl(Method.POST, map);
    }

    private static String pingUrl(Method method, Map<String, String> map) {
        int n = 0;
        StringBuffer data = new StringBuffer();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // A null or empty value is turned into "" by URLEncode, giving "key=". Pair order
            // follows the map's iteration order.
            String value = URLEncode(entry.getValue());
            if (n == 0 && method == Method.GET) {
                data.append("?");
            } else {
                data.append("&");
            }
            data.append(entry.getKey()).append("=").append(value);
            n++;
        }
        return data.toString();
    }
}
