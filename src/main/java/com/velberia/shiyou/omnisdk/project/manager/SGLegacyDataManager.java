/*
 * Reads and writes login values from an earlier SDK, such as uid, token, token expiry, login type,
 * device id and flags. They are kept in two stores: a text file under external storage and a
 * private SharedPreferences file. Reads prefer the external file when storage permission is
 * granted and the card is mounted, and otherwise fall back to preferences. Writes rewrite the
 * whole external file first and then always update preferences. The external file holds key;value
 * pairs separated by '|', which getKeyValueMap parses and writeMapByOs produces.
 */
package com.velberia.shiyou.omnisdk.project.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 该管理类管理sgsdk之前的数据处理
 */
public class SGLegacyDataManager {
    /**
     * Name of the SharedPreferences file used as the fallback store and always written.
     */
    private static final String EG_SDK_PREF_TAG = "com.welrevio.client.sdkxs.acc2";
    /**
     * Directory and file names are appended in turn to the external storage root path to locate
     * the shared file.
     */
    private static final String EG_SDK_SDCARD_DIR = "/com.welrevio.client.sdkxs";
    private static final String EG_SDK_SDCARD_FILE = "/acc";
    /**
     * Written in place of a value on removal; readValue treats any stored value equal to it,
     * ignoring case, as absent.
     */
    private static final String REMOVED_CONTENT = "";

    private static Map<String, String> getKeyValueMap(String text) {
        Map<String, String> map = new HashMap();

        String[] entrys = text.split("\\|");
        for (String entry : entrys) {
            // indexOf > 0 requires a non-empty key, so an entry starting with ';' or lacking one
            // is skipped.
            if (entry.indexOf(";") > 0) {
                String[] kv = entry.split(";");
                // An entry like "x;" splits into one element and is skipped, and parts after a
                // second ';' are dropped; for example "a;1|b;2|" gives {a=1, b=2}, and a repeated
                // key keeps its last value.
                if (kv.length >= 2) {
                    map.put(kv[0], kv[1]);
                }
            }
        }
        return map;
    }

    /**
     * Gives -1 when the value is absent, blank or not a number; for example "3" gives 3 and "x"
     * gives -1.
     */
    public static int getLastLoginType(Context context) {
        String value = readValue(context, "login_type");
        try {
            if (value != null && value.length() > 0) {
                return Integer.parseInt(value);
            }
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 获取SharePreference数据
     */
    public static String getStrByPref(Context context, String key, String defValue, String tag) {
        if (context == null) {
            return defValue;
        }
        // Uses the application context and mode 0 (private), so the same file is reached whichever
        // context is passed.
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(tag, 0);
        return preferences.getString(key, defValue);
    }


    private static boolean hasSdCardPermission(final Context context) {
        // Both the permission check and a "mounted" storage state must hold before the external
        // file is read or written.
        return PermissionManager.INSTANCE.hasSdCardPermission(context)
                && Environment.getExternalStorageState().equals("mounted");
    }

    public static boolean isAutoLogin(Context context) {
        // Only the exact string "1" counts as true; a missing value reads as null and gives false.
        return "1".equals(SGLegacyDataManager.readValue(context, "login_directly"));
    }

    public static boolean isLoggedOut(Context context) {
        String value = readValue(context, "login_out");
        return "1".equals(value);
    }

    public static String readDeviceId(Context context) {
        return readValue(context, "android_id");
    }

    private static Map<String, String> readPrefsFromSdcard(final String sdcardDir, final String sdcardFile) {
        // Returns null when the file does not exist, and also when it is empty or reading throws,
        // since map starts as null.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + sdcardDir + sdcardFile);
        if (file.exists()) {
            Map<String, String> map = null;
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                // available() is taken as the file size, and the whole file is read in one call
                // into a buffer one byte larger.
                int len = fileInputStream.available();
                if (len > 0) {
                    byte[] buf = new byte[(len + 1)];
                    int bytesRead = fileInputStream.read(buf);
                    if (bytesRead > 0) {
                        map = getKeyValueMap(new String(buf));
                    }
                }
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
                return map;
            } catch (final Exception e) {
                e.printStackTrace();
                return map;
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    private static String readString(Context context, String key) {
        Map<String, String> values;
        // The external value wins only if the key is present with a non-empty value; otherwise the
        // preference value is returned, defaulting to REMOVED_CONTENT when the key is missing
        // there too.
        if (hasSdCardPermission(context) &&
                (values = readPrefsFromSdcard(EG_SDK_SDCARD_DIR, EG_SDK_SDCARD_FILE)) != null
                && values.containsKey(key)) {
            String value = values.get(key);
            if (value != null && value.length() > 0) {
                return value;
            }
        }
        return getStrByPref(context, key, REMOVED_CONTENT, EG_SDK_PREF_TAG);
    }

    public static String readTokenExTime(Context context) {
        return readValue(context, "tokenid_expire_time");
    }

    public static String readTokenId(Context context) {
        return readValue(context, "tokenid");
    }

    public static String readUid(Context context) {
        return readValue(context, "long_uid");
    }

    public static String readValue(Context context, String key) {
        String value = null;
        try {
            value = readString(context, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null, whitespace-only values and the removal marker all map to null, so callers never
        // see a removed value; exceptions from either store are caught and also yield null.
        if (value == null || value.trim().equals("") || value.equalsIgnoreCase(REMOVED_CONTENT)) {
            return null;
        }
        return value;
    }

    public static void removeDeviceId(Context context) {
        writeValue(context, "android_id", REMOVED_CONTENT);
    }

    public static void removeLastLoginType(Context context) {
        writeValue(context, "login_type", REMOVED_CONTENT);
    }

    public static void removeTokenExTime(final Context context) {
        writeValue(context, "tokenid_expire_time", REMOVED_CONTENT);
    }

    public static void removeTokenId(final Context context) {
        writeValue(context, "tokenid", REMOVED_CONTENT);
    }

    public static void removeUid(final Context context) {
        writeValue(context, "long_uid", REMOVED_CONTENT);
    }

    /**
     * Clears login type, uid, token and token expiry but leaves the device id; each removal
     * rewrites the external file and preferences separately.
     */
    public static void removeUserData(final Context context) {
        removeLastLoginType(context);
        removeUid(context);
        removeTokenId(context);
        removeTokenExTime(context);
    }

    /**
     * 保存数据到SharePreference
     */
    public static void saveByPref(Context context, String key, String value, String tag) {
        try {
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences(tag, 0);
            // commit() writes synchronously; any exception, including one from a null context, is
            // printed and dropped.
            sp.edit().putString(key, value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void saveString(Context context, String key, String value) {
        if (hasSdCardPermission(context)) {
            // Read-modify-write of the whole external map keeps the other keys; a missing or
            // unreadable file starts a new map holding just this key.
            Map<String, String> values = readPrefsFromSdcard(EG_SDK_SDCARD_DIR, EG_SDK_SDCARD_FILE);
            if (values == null) {
                values = new HashMap();
            }
            values.put(key, value);
            writePrefsToSdcard(values, EG_SDK_SDCARD_DIR, EG_SDK_SDCARD_FILE);
        }
        // Preferences are written whether or not the external write happened, so the fallback
        // store stays current.
        saveByPref(context, key, value, EG_SDK_PREF_TAG);
    }

    public static void writeDeviceId(Context context, String value) {
        writeValue(context, "android_id", value);
    }

    private static boolean writeMapByOs(final Map<String, String> pref, final File f) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(f);
            StringBuilder sb = new StringBuilder();
            // Each entry becomes key;value| and the file is overwritten in HashMap iteration
            // order; keys and values must contain neither ';' nor '|' to read back the same
            // through getKeyValueMap.
            Iterator<String> it = pref.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                String value = pref.get(key);
                sb.append(key);
                sb.append(";");
                sb.append(value);
                sb.append("|");
            }
            fileOutputStream.write(sb.toString().getBytes());
            fileOutputStream.flush();
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
            // True once the bytes are written and flushed; false when opening or writing throws.
            return true;
        } catch (final Exception e2) {
            e2.printStackTrace();
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (final Exception e22) {
                    e22.printStackTrace();
                }
            }
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (final Exception e222) {
                    e222.printStackTrace();
                }
            }
        }
    }

    private static boolean writePrefsToSdcard(final Map<String, String> pref, final String sdcardDir, final String sdcardFile) {
        String parentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + sdcardDir;
        File file = new File(parentPath);
        // mkdir creates only the last directory level; if the directory still does not exist,
        // nothing is written and false is returned.
        if (!file.exists()) {
            file.mkdir();
        }
        if (!file.exists()) {
            return false;
        }
        return writeMapByOs(pref, new File(file.getAbsolutePath() + sdcardFile));
    }

    /**
     * Failures from either store are printed, not thrown, so callers get no signal whether the
     * value was saved.
     */
    public static void writeValue(Context context, String key, String value) {
        try
        {
            saveString(context, key, value);
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
