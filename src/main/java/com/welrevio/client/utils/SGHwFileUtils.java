/*
 * Keeps a small string key/value store that is shared across calls. It prefers a text file on
 * external storage and falls back to SharedPreferences through SGPreference. The file holds
 * entries written as "key;value|", and every save reads the whole file, changes one entry in
 * memory and rewrites the file. Reads use the file only when it contains the key, and otherwise go
 * to the preference file, so the two stores can hold different values. It also reads asset text
 * files line by line.
 */
package com.welrevio.client.utils;

import android.content.Context;
import android.os.Environment;

import com.velberia.shiyou.omnisdk.basic.AppUtils;
import com.velberia.shiyou.omnisdk.basic.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SGHwFileUtils {
    private static final String TAG = "SGHwFileUtils";

    /**
     * A successful clear on external storage leaves the preference file untouched. The preference
     * file is cleared only when there is no SD card or the empty rewrite fails.
     */
    public static void clearPrefs(Context context, String FilePathName, String FileName, String PreferenceFileName) {
        if (!isSdCardExist() || !clearPrefsOfSdcard(FilePathName, FileName)) {
            SGPreference.clearFileByPref(context, PreferenceFileName);
        }
    }

    private static boolean clearPrefsOfSdcard(String FilePathName, String FileName) {
        // An empty map makes writeMapByOs write a zero-length file. readPrefsFromSdcard then
        // returns null for it, because available() is 0.
        return writePrefsToSdcard(new HashMap<String, String>(), FilePathName, FileName);
    }

    /**
     * Parses the "key;value|" format. For example, "a;1|b;2|" gives {a=1, b=2}. A segment is kept
     * only if ";" appears after position 0, so an empty key is dropped. Only the first two ";"
     * parts are used, so a value containing ";" is cut off, and a repeated key keeps its last
     * value.
     */
    private static Map<String, String> getKeyValueMap(String str) {
        Map<String, String> hashMap = new HashMap<String, String>();
        for (String str2 : str.split("\\|")) {
            if (str2.indexOf(";") > 0) {
                String[] split = str2.split(";");
                if (split.length >= 2) {
                    hashMap.put(split[0], split[1]);
                }
            }
        }
        return hashMap;
    }

    private static boolean isFileExist(Context context, String sdcardFileName, String filename) {
        // Paths are joined without a separator, so the name arguments must carry their own leading
        // "/". When the external file is absent, the internal files directory is checked instead.
        if (isSdCardExist() && new File(Environment.getExternalStorageDirectory().getAbsolutePath() + sdcardFileName).exists()) {
            return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + sdcardFileName).exists();
        }
        return new File(context.getFilesDir().getAbsolutePath() + filename).exists();
    }

    private static boolean isSdCardExist() {
        return AppUtils.INSTANCE.checkSDCardAvailable();
    }

    private static void logDbg(String str) {
        SGHwUtil.log(TAG, str);
    }

    /**
     * Joins lines with "\r\n", adding the separator only once the builder is non-empty, so leading
     * empty lines vanish. For example, the lines "", "a", "b" give "a\r\nb". On an IOException,
     * whatever was read so far is returned.
     */
    public static StringBuilder readAssetsFile(Context context, String filename) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(filename)));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                if (!stringBuilder.toString().equals("")) {
                    stringBuilder.append("\r\n");
                }
                stringBuilder.append(readLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.INSTANCE.close(bufferedReader);
        }
        return stringBuilder;
    }

    private static Map<String, String> readPrefsFromSdcard(String FilePathName, String FileName) {
        // The directory and file name are concatenated directly, matching how writePrefsToSdcard
        // builds the path.
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() + FilePathName + FileName;
        File file = new File(absolutePath);
        // Stays null when the file is missing, empty, unreadable or returns no bytes, which
        // callers treat as "no file data".
        Map<String, String> keyValueMap = null;
        if (file.exists()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                int available = fileInputStream.available();
                if (available > 0) {
                    // The buffer is one byte larger than available(), so the decoded string ends
                    // with a NUL character. Because every written entry ends in "|", that NUL
                    // forms its own segment without ";" and getKeyValueMap drops it.
                    byte[] bArr = new byte[(available + 1)];
                    if (fileInputStream.read(bArr) > 0) {
                        keyValueMap = getKeyValueMap(new String(bArr));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                FileUtils.INSTANCE.close(fileInputStream);
            }
        }
        return keyValueMap;
    }

    public static String readString(Context context, String key, String sdcardFileName, String filename, String preferencename) {
        Map keyValueMap;
        if (isSdCardExist()) {
            keyValueMap = readPrefsFromSdcard(sdcardFileName, filename);
            // The file answers only when it exists and contains the key. Otherwise the preference
            // file is read with "" as the default, even if the SD card is present.
            if (!(keyValueMap == null || keyValueMap.containsKey(key) == false)) {
                logDbg("readString from sdcard:" + key + "=" + ((String) keyValueMap.get(key)));
                return (String) keyValueMap.get(key);
            }
        }
        // From default file
        return SGPreference.getStrByPref(context, key, "", preferencename);
    }

    public static void saveString(Context context, String key, String value, String sdcardFileName, String filename, String preferencename) {
        Map<String, String> keyValueMap;
        if (isSdCardExist()) {
            // Read-modify-write: the whole existing map is loaded so the other keys survive when
            // the file is rewritten.
            keyValueMap = readPrefsFromSdcard(sdcardFileName, filename);
            if (keyValueMap == null) {
                keyValueMap = new HashMap<String, String>();
            }
            keyValueMap.put(key, value);
            if (writePrefsToSdcard(keyValueMap, sdcardFileName, filename)) {
                logDbg("saveString to sdcard:" + key + "=" + value);
                // On a successful file write, the preference file is not updated, so it may still
                // hold an older value for this key.
                return;
            }
        }
        logDbg("saveString to data:" + key + "=" + value);
        SGPreference.saveByPref(context, key, value, preferencename);
    }

    /**
     * Overwrites the file, since FileOutputStream here does not append, with "key;value|" for each
     * entry in map iteration order. A null value is written as the text "null". Returns true only
     * after the write and flush succeed.
     */
    public static boolean writeMapByOs(Map<String, String> map, File file) {
        boolean z = false;
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            Iterator<String> it = map.keySet().iterator();
            StringBuilder stringBuilder = new StringBuilder();
            while (it.hasNext()) {
                String str = it.next();
                String str2 = map.get(str);
                stringBuilder.append(str);
                stringBuilder.append(";");
                stringBuilder.append(str2);
                stringBuilder.append("|");
            }
            // Uses the platform default charset; readPrefsFromSdcard decodes with the same
            // default.
            fileOutputStream.write(stringBuilder.toString().getBytes());
            fileOutputStream.flush();
            z = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.INSTANCE.close(fileOutputStream);
        }
        return z;
    }

    private static boolean writePrefsToSdcard(Map<String, String> map, String FilePathName, String FileName) {
        boolean exists;
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() + FilePathName;
        File file = new File(absolutePath);
        if (!file.exists()) {
            // mkdir creates only the last path level, so if a parent directory is missing, the
            // check below fails and the caller falls back to preferences.
            file.mkdir();
        }
        if (file.exists()) {
            // FileName is appended without a separator, so it must start with "/" to land inside
            // the directory.
            file = new File(file.getAbsolutePath() + FileName);
            exists = writeMapByOs(map, file);
        } else {
            exists = false;
        }
        return exists;
    }

}
