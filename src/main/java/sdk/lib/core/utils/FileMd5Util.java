/*
 * Passes the file to MD5Util.md5 and returns its result unchanged.
 */
package sdk.lib.core.utils;

import com.syverio.client.api.utils.MD5Util;

import java.io.File;

/**
 * MD5 of a file's content in hex, or null when the file can't be read.
 */
public class FileMd5Util {

    public static String getFileMd5(File file) {
        return MD5Util.md5(file);
    }
}
