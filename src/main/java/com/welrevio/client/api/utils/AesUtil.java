/*
 * Encrypts strings and decrypts whole files with AES under a text key. Each call builds a new
 * Cipher through cipher, so no cipher state is shared between calls. encrypt returns Base64 text,
 * but decryptFile reads the file as raw bytes, so the file must hold cipher bytes, not Base64.
 */
package com.welrevio.client.api.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with the key's UTF-8 bytes as the AES key, so the key must be 16, 24
 * or 32 characters long.
 */
public class AesUtil {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // A key of the wrong length makes init throw, for example a 10-character key gives 10
        // bytes. A non-ASCII character takes several UTF-8 bytes, so the character count alone
        // does not fix the byte length.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    /**
     * The text's UTF-8 bytes encrypted, as Base64 on one line.
     */
    public static String encrypt(String text, String key) throws Exception {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Decrypts the file at srcPath into dstPath, replacing what was there. Throws when the source
     * can't be read or was not encrypted with this key.
     */
    public static void decryptFile(String key, String srcPath, String dstPath) throws Exception {
        ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
        try (InputStream is = new FileInputStream(srcPath)) {
            byte[] buffer = new byte[8192];
            // The whole file is gathered first, because doFinal needs the complete input to check
            // the padding.
            for (int read; (read = is.read(buffer)) > 0; ) {
                encrypted.write(buffer, 0, read);
            }
        }
        byte[] plain = cipher(Cipher.DECRYPT_MODE, key).doFinal(encrypted.toByteArray());
        // The destination is opened only after decryption succeeds, so a wrong key or a bad file
        // leaves dstPath untouched.
        try (OutputStream os = new FileOutputStream(dstPath)) {
            os.write(plain);
        }
    }
}
