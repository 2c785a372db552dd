/*
 * Downloads the body of an HTTP GET into the file fileName inside dir, creating dir first if it is
 * missing. It copies the response in 5 KB chunks. Errors are passed to XGLog.e and not rethrown,
 * so the caller gets no sign of whether the file was written.
 */
package com.syverio.client.api.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadFileUtils {

    /**
     * Connect timeout in milliseconds: 5 * 1000 = 5 seconds.
     */
    private static final int OUT_OF_TIME = 5 * 1000;
    /**
     * Copy buffer size in bytes: 5 * 1024 = 5120.
     */
    private static final int CACHE = 5 * 1024;


    /**
     * 下载文件
     *
     * @param url 请求地址
     */
    public static void downLoadFromUrl(String url, String fileName, String dir) {
        HttpURLConnection conn = null;
        FileOutputStream fos = null;
        InputStream inputStream = null;
        try {
            URL httpUrl = new URL(url);
            conn = (HttpURLConnection) httpUrl.openConnection();
            conn.setConnectTimeout(OUT_OF_TIME);
            conn.setRequestProperty("Connection","close");
            byte[] buffer = new byte[CACHE];
            int readsize = 0;
            File file = new File(dir);
            // mkdir creates only the last path element and its result is not checked; a missing
            // parent makes the FileOutputStream below throw FileNotFoundException, which the first
            // catch handles.
            if (!file.exists()) {
                file.mkdir();
            }
            // getInputStream sends the request, which is a GET by default, and throws IOException
            // for HTTP error statuses before the output file is opened.
            inputStream = conn.getInputStream();
            fos = new FileOutputStream(new File(file + File.separator + fileName));
            // read returns -1 only at end of stream; writing just readsize bytes keeps leftover
            // bytes from an earlier read out of a shorter final chunk.
            while ((readsize = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, readsize);
            }
        } catch (FileNotFoundException e) {
            XGLog.e("can not find downLoad file", e);
        } catch (IOException e) {
            XGLog.e("ioexception is", e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    XGLog.e("file fos close ioexception is", e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    XGLog.e("file inputStream close ioexception is", e);
                }
            }
        }
    }
}
