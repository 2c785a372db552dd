/*
 * Builds the whole multipart/form-data body in memory, then hands the bytes to SGHttpClient.send,
 * so sending, retries and callbacks follow that client. Text parts come first in map order, then
 * file parts, then the closing boundary.
 */
package b.d.b.e;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;

/**
 * Multipart POST through SGHttpClient: the params as text parts and each file as a file part; null
 * values and null or missing files are left out.
 */
public class SGMultipartClient {

    public static void post(String url, int retryTimes, Map<String, Object> params, Map<String, File> files, SGHttpHandler callback) {
        // A random UUID is unlikely to appear inside a value or a file, where it would cut a part
        // short.
        String boundary = UUID.randomUUID().toString();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        // Key and value are written as they are, the value by its toString.
                        write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                                + "\"\r\n\r\n" + entry.getValue() + "\r\n");
                    }
                }
            }
            if (files != null) {
                for (Map.Entry<String, File> entry : files.entrySet()) {
                    File file = entry.getValue();
                    // Directories and missing paths are passed over without an error.
                    if (file == null || !file.isFile()) {
                        continue;
                    }
                    write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    // Each file is copied whole into the body, so memory use grows with the files'
                    // total size.
                    InputStream is = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        for (int read; (read = is.read(buffer)) > 0; ) {
                            body.write(buffer, 0, read);
                        }
                    } finally {
                        is.close();
                    }
                    write(body, "\r\n");
                }
            }
            write(body, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // A file that fails to read ends the call here: onHttpError(-1) runs on the caller's
            // thread and nothing is sent.
            callback.onHttpError(SGHttpClient.NO_RESPONSE);
            return;
        }
        SGHttpClient.send(url, retryTimes, "POST", "multipart/form-data; boundary=" + boundary, body.toByteArray(), callback);
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(SGHttpClient.bytes(text));
    }
}
