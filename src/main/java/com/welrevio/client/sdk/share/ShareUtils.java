/*
 * Static helpers for sharing: a prefix check and a blocking download for web images, and a lookup
 * of the activities that accept a plain-text ACTION_SEND. getShareActivities returns a short
 * preferred list and the full list from one package manager query.
 */
package com.welrevio.client.sdk.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.velberia.shiyou.omnisdk.basic.AppUtils;
import com.velberia.shiyou.omnisdk.basic.FileUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Share helpers: web images, and the apps that take a shared text. */
public class ShareUtils {

    /** The apps the share sheet offers first, in this order. */
    private static final List<String> SHEET_APPS = Arrays.asList("com.facebook.katana", "com.whatsapp", "jp.naver.line.android");

    public static boolean isNetImage(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** The image at url, or null when it can't be downloaded or decoded. Blocks: not on the main thread. */
    public static Bitmap downloadImageByUrl(String url) {
        InputStream in = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each wait at most 15 seconds, so one download can block for
            // about 30 seconds.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Any status other than 200 gives null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = conn.getInputStream();
            // decodeStream returns null for data that is not an image.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path.
            FileUtils.INSTANCE.close(in);
        }
    }

    /**
     * [0]: the sheet's apps (those of SHEET_APPS that are installed, then null for "other");
     * [1]: every app that takes a shared text.
     */
    public static List<List<ResolveInfo>> getShareActivities(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        List<ResolveInfo> all = context.getPackageManager().queryIntentActivities(intent, 0);
        List<ResolveInfo> sheet = new ArrayList<>();
        // The outer loop runs over SHEET_APPS, so the result keeps that order whatever order the
        // package manager returns. break keeps only the first activity of each package. For
        // example, with Facebook and LINE installed the result is [Facebook, LINE, null].
        for (String app : SHEET_APPS) {
            for (ResolveInfo info : all) {
                if (app.equals(info.activityInfo.packageName)) {
                    sheet.add(info);
                    break;
                }
            }
        }
        // The null entry is added only when at least one preferred app is installed; with none,
        // [0] is an empty list.
        if (!sheet.isEmpty()) {
            sheet.add(null);
        }
        List<List<ResolveInfo>> result = new ArrayList<>();
        result.add(sheet);
        result.add(all);
        return result;
    }

    public static ResolveInfo getShareAppResolveInfo(Context context, String packageName) {
        return AppUtils.INSTANCE.getShareResolveInfo(context, packageName);
    }
}
