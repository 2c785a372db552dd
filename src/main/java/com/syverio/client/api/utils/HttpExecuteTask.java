/*
 * Runs one HTTP request for each HttpExecuteParam on an AsyncTask background thread and reports
 * each result through that param's callback. Only the method value "POST" sends the body; any
 * other value leaves the connection's default GET. The response body is read only on status 200,
 * so any other status reaches the callback with an empty string. Any Throwable becomes
 * callback(-1, message), and doInBackground returns "SUCCESS" whatever the individual results are.
 */
package com.syverio.client.api.utils;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class HttpExecuteTask extends AsyncTask<HttpExecuteParam, String, String> {
    
    private void doHttp(HttpExecuteParam param) {
        InputStreamReader ir = null;
        HttpURLConnection httpConn = null;
        OutputStream os = null;
        URL url = null;
        // The match is case-sensitive, so "post" is not treated as POST.
        boolean isPost = "POST".equals(param.getMethod());
        try {
            url = new URL(param.getUrl());
            httpConn = (HttpURLConnection) url.openConnection();
            // Both connecting and reading time out after 15000 ms, which is 15 seconds.
            httpConn.setConnectTimeout(15000);
            httpConn.setReadTimeout(15000);
            httpConn.setRequestProperty("Connection","close");
            // 设置接收的参数类型是json
            httpConn.setRequestProperty("Content-Type", "application/json");
            // 设置使用gzip
            httpConn.setRequestProperty("Content-Encoding", "gzip");
            httpConn.setUseCaches(false);
            // Output has to be enabled before connect for getOutputStream to be allowed below.
            if (isPost) {
                httpConn.setRequestMethod("POST");
                httpConn.setDoInput(true);
                httpConn.setDoOutput(true);
                httpConn.setInstanceFollowRedirects(true);
            }
            httpConn.connect();
            if (isPost) {
                // 获取字节流
                os = httpConn.getOutputStream();
                // getBytes encodes the body with the platform default charset; a null body throws,
                // and that is reported as callback(-1, ...).
                os.write(param.getBody().getBytes());
                os.flush();
            }
            // 远程调用返回状态为200，以下打印输出的就是返回的JSONObject
            StringBuffer content = new StringBuffer();
            // For POST, this runs after the body is flushed, so the status reflects the sent
            // payload.
            if (httpConn.getResponseCode() == 200) {
                ir = new InputStreamReader(httpConn.getInputStream());
                // 构造一个字符流缓存
                BufferedReader reader = new BufferedReader(ir);
                String str = null;
                // readLine strips line terminators, so a response of several lines is joined into
                // one string with no separators.
                while ((str = reader.readLine()) != null) {
                    content.append(str);
                }
            }
            String result = content.toString();
            if (param.isPrint()) {
                XGLog.i("url=" + url + ", result=" + result);
            }
            // The callback runs on the background thread, because doHttp is called from
            // doInBackground.
            param.getCallback().callback(httpConn.getResponseCode(), result);
        } catch (Throwable e) {
            XGLog.e("execute http error,url:" + param.getUrl(), e);
            // getMessage can be null, so callbacks may receive -1 with a null result.
            param.getCallback().callback(-1, e.getMessage());
        } finally {
            if (ir != null) {
                try {
                    ir.close();
                } catch (IOException e) {
                    XGLog.e("close input stream error.", e);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    XGLog.e("close output stream error.", e);
                }
            }
            // disconnect runs after both streams are closed, so the connection is released last.
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
    }

    @Override
    protected String doInBackground(HttpExecuteParam... params) {
        // Requests run one after another in array order; a failure does not stop the rest, because
        // doHttp catches every Throwable.
        for (int i = 0; i < params.length; i++) {
            doHttp(params[i]);
        }
        return "SUCCESS";
    }
}
