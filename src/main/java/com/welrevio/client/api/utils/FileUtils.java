/*
 * Thin wrappers that route asset reads and copies to the other SDK's helpers, plus a plain file
 * opener; the caller must close the stream that inputStream returns.
 */
package com.welrevio.client.api.utils;

import android.content.Context;

import com.welrevio.client.api.SDKFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers for the SDK's assets and private files.
 */
public class FileUtils {

    /**
     * The asset's text, or "" when it can't be read.
     */
    public static String readAssetsFile(Context context, String fileName) {
        return com.velberia.shiyou.omnisdk.basic.FileUtils.INSTANCE.readFileFromAssets(context, fileName);
    }

    public static boolean copyFromAssets(Context context, String fileName, File dest) {
        return SDKFactory.copyFromAssets(context, fileName, dest);
    }

    public static InputStream inputStream(File file) throws IOException {
        // Throws FileNotFoundException, an IOException, when the file is missing.
        return new FileInputStream(file);
    }
}
