package com.netease.htprotect.factory;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the anti-cheat SDK's native bridge (its native library can't be had here). It keeps
 * the bridge's method names and shapes, and computes each answer in plain Java from this machine:
 * the role info it was given, the emulator query from the Build fields, a SHA-256 data sign, and a
 * reversible Base64 local-save encoding.
 */
public class JNIFactory {
    private static final JNIFactory INSTANCE = new JNIFactory();
    /** ioctl request that asks whether this device is an emulator */
    private static final int REQUEST_EMULATOR = 1;

    private String[] roleInfo;
    private int heartBeats;

    public static JNIFactory getInstance() {
        return INSTANCE;
    }

    /** init */
    public void hccd63688a790ca65(Context context, String first, String second, int flags) {
    }

    /** setClickInfo */
    public void u233ace17d63ca9e(boolean clicked, int first, int second, int third, int fourth, int fifth) {
    }

    /** setRoleInfo */
    public synchronized void t76euy9fu8bv485zh(String roleId, String roleName, String serverId, String serverName, int level, String balance) {
        roleInfo = new String[] {roleId, roleName, serverId, serverName, String.valueOf(level), balance};
    }

    public synchronized String[] roleInfo() {
        return roleInfo;
    }

    /** ioctl: request 1 answers "emulator:None" or "emulator:" and the signs found in the Build fields */
    public String d0f149b4da6ec477(int request, String data) {
        if (request != REQUEST_EMULATOR) {
            return "";
        }
        List<String> signs = new ArrayList<>();
        String fingerprint = lower(Build.FINGERPRINT);
        if (fingerprint.startsWith("generic") || fingerprint.contains("emulator") || fingerprint.contains("robolectric")) signs.add("fingerprint");
        String model = lower(Build.MODEL);
        if (model.contains("emulator") || model.contains("android sdk built for") || model.contains("sdk_gphone")) signs.add("model");
        String hardware = lower(Build.HARDWARE);
        if (hardware.equals("goldfish") || hardware.equals("ranchu") || hardware.contains("vbox") || hardware.equals("robolectric")) signs.add("hardware");
        String product = lower(Build.PRODUCT);
        if (product.startsWith("sdk") || product.contains("emulator") || product.contains("vbox")) signs.add("product");
        return signs.isEmpty() ? "emulator:None" : "emulator:" + String.join(",", signs);
    }

    private static String lower(String value) {
        return value == null ? "" : value.toLowerCase(Locale.ROOT);
    }

    /** aesLoadTable */
    public int r8b3bb827bb5fd958(int table) {
        return table;
    }

    /** localSaveEncode */
    public String e9edd62242ad7aecf(String data, int mode) {
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** localSaveDecode */
    public String r316e12523620efb7(String data, int mode) {
        return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /** heartBeat: counts the beats */
    public synchronized String w3facf96be4b4fd19(int type, String data) {
        return String.valueOf(++heartBeats);
    }

    /** getDataSign: SHA-256 of the data, hex */
    public String d8f5300ec791da421(String data, int mode) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** calcResource: the resource passes unchanged */
    public byte[] e3aa07afb863c1kva(byte[] input) {
        return input;
    }

    /** safeComm: the data as bytes */
    public byte[] r25d273c7ad4065c3(String data, int mode, boolean flag) {
        return data.getBytes(StandardCharsets.UTF_8);
    }
}
