/*
 * RSA helpers over Base64 text keys: PKCS#8 private keys and X.509 public keys. sign makes a
 * Base64 SHA1WithRSA signature that doCheck verifies with the matching public key, and decrypt
 * reverses block-wise RSA encryption. sign and doCheck report failure as null or false, while
 * decrypt and getPrivateKey throw checked exceptions to the caller.
 */
package com.welrevio.client.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class SGRSASignature {
    /**
     * sign and doCheck use the same literal directly rather than this constant.
     */
    public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    // Decrypts Base64 RSA ciphertext in 128-byte blocks with the given PKCS#8 private key.
    public static String decrypt(String content, String privateKeyText) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        PrivateKey privateKey = getPrivateKey(privateKeyText);
        Cipher instance = Cipher.getInstance("RSA");
        instance.init(2, privateKey);
        InputStream byteArrayInputStream = new ByteArrayInputStream(SGBase64.decode(content));
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Each 128-byte block is one ciphertext block for a 1024-bit key, decrypted on its own. A
        // short last read, such as 60 bytes, is copied to an array of exactly that size so doFinal
        // sees only those bytes.
        byte[] buffer = new byte[128];
        while (true) {
            int read = byteArrayInputStream.read(buffer);
            if (read != -1) {
                byte[] block = null;
                if (128 == read) {
                    block = buffer;
                } else {
                    block = new byte[read];
                    for (int i = 0; i < read; i++) {
                        block[i] = buffer[i];
                    }
                }
                byteArrayOutputStream.write(instance.doFinal(block));
            } else {
                // The bytes are decoded as UTF-8 only after all blocks are joined, so a character
                // split across two blocks stays whole.
                return new String(byteArrayOutputStream.toByteArray(), "utf-8");
            }
        }
    }

    /**
     * charset must match the one the signer used; sign uses UTF-8. A bad key, bad Base64 or
     * unknown charset returns false, the same as a wrong signature.
     */
    public static boolean doCheck(String content, String sign, String publicKeyText, String charset) {
        try {
            KeyFactory instance = KeyFactory.getInstance("RSA");
            byte[] decode = SGBase64.decode(publicKeyText);
            PublicKey generatePublic = instance.generatePublic(new X509EncodedKeySpec(decode));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(generatePublic);
            signature.update(content.getBytes(charset));
            return signature.verify(SGBase64.decode(sign));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Decodes Base64 PKCS#8 DER bytes into an RSA key for decrypt.
     */
    public static PrivateKey getPrivateKey(String privateKeyText) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] decode = SGBase64.decode(privateKeyText);
        PKCS8EncodedKeySpec pKCS8EncodedKeySpec = new PKCS8EncodedKeySpec(decode);
        return KeyFactory.getInstance("RSA").generatePrivate(pKCS8EncodedKeySpec);
    }

    /**
     * Signs the UTF-8 bytes of content and returns Base64 text. Any failure returns null, which
     * getMd5Sign passes on.
     */
    public static String sign(String content, String privateKeyText) {
        try {
            PKCS8EncodedKeySpec pKCS8EncodedKeySpec = new PKCS8EncodedKeySpec(SGBase64.decode(privateKeyText));
            PrivateKey generatePrivate = KeyFactory.getInstance("RSA").generatePrivate(pKCS8EncodedKeySpec);
            Signature instance = Signature.getInstance("SHA1WithRSA");
            instance.initSign(generatePrivate);
            instance.update(content.getBytes("utf-8"));
            return SGBase64.encode(instance.sign()).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as the two-argument sign, but the caller names the Signature algorithm, such as
     * "SHA256WithRSA". An unknown name returns null.
     */
    public static String sign(String content, String privateKeyText, String algorithm) {
        try {
            PKCS8EncodedKeySpec pKCS8EncodedKeySpec = new PKCS8EncodedKeySpec(SGBase64.decode(privateKeyText));
            PrivateKey generatePrivate = KeyFactory.getInstance("RSA").generatePrivate(pKCS8EncodedKeySpec);
            Signature instance = Signature.getInstance(algorithm);
            instance.initSign(generatePrivate);
            instance.update(content.getBytes("utf-8"));
            return SGBase64.encode(instance.sign()).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
