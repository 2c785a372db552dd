/*
 * RSA helpers in which keys, ciphertext and signatures are Base64 text decoded through the
 * package's Base64 class. decrypt and getPrivateKey parse a PKCS#8 private key and pass failures
 * to the caller as checked exceptions. doCheck and both sign overloads catch every exception and
 * return false or null instead. Signing and verifying use SHA1WithRSA unless the three-argument
 * sign is given another algorithm.
 */
package com.welrevio.client.sdk.pay.gp;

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

public class RSASignature {
	/**
	 * Used by doCheck. The two-argument sign spells out the same algorithm name on its own.
	 */
	public final static String SIGN_ALGORITHMS = "SHA1WithRSA";

	public static String decrypt(String data, String pkcsIPrivateKey) throws Base64DecoderException, IOException,
			InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// Key parsing is shared with getPrivateKey, so a malformed key reaches the caller as
		// Base64DecoderException or InvalidKeySpecException.
		PrivateKey myPrivateKey = RSASignature.getPrivateKey(pkcsIPrivateKey);
		// The bare "RSA" name leaves the mode and padding to the provider's default.
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.DECRYPT_MODE, myPrivateKey);

		byte[] encryptedData = Base64.decode(data);
		InputStream inputStream = new ByteArrayInputStream(encryptedData);
		ByteArrayOutputStream writer = new ByteArrayOutputStream();
		// decrypt the data in blocks of size 128 bytes.
		byte[] buf = new byte[128];
		int bufl;
		// Each 128-byte chunk is decrypted as its own RSA block, which matches the ciphertext size
		// of a 1024-bit key. A 256-byte input therefore makes two doFinal calls.
		while ((bufl = inputStream.read(buf)) != -1) {
			byte[] block = null;

			// Only a short final chunk is copied into an exact-size array, so doFinal never sees
			// bytes left in buf from the previous chunk.
			if (buf.length == bufl) {
				block = buf;
			} else {
				block = new byte[bufl];
				for (int i = 0; i < bufl; i++) {
					block[i] = buf[i];
				}
			}

			// doFinal resets the cipher after each block, so the same instance is reused and the
			// plaintext pieces are appended in order.
			writer.write(cipher.doFinal(block));
		}

		return new String(writer.toByteArray(), "utf-8");
	}

	/**
	 * Returns false both for a signature mismatch and for any failure, such as a bad key, bad
	 * Base64 or an unsupported charset, so callers cannot tell these cases apart.
	 */
	public static boolean doCheck(String content, String sign, String publicKey, String charset) {
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] encodedKey = Base64.decode(publicKey);
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

			java.security.Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHMS);

			signature.initVerify(pubKey);
			// The content must be encoded with the same charset the signer used, or verification
			// fails.
			signature.update(content.getBytes(charset));

			return signature.verify(Base64.decode(sign));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public static PrivateKey getPrivateKey(String privateKey) throws Base64DecoderException, NoSuchAlgorithmException,
			InvalidKeySpecException {
		byte[] keyBytes;
		keyBytes = Base64.decode(privateKey);

		PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);

		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PrivateKey privateK = keyFactory.generatePrivate(pkcs8KeySpec);
		return privateK;
	}

	public static String sign(String data, String pkcsIPrivateKey) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(pkcsIPrivateKey));
			// The "BC" provider is requested by name. If it is not registered, getInstance throws
			// and the method returns null.
			KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");// BC: org.bouncycastle.jce.provider.BouncyCastleProvider

			PrivateKey privateKey = keyFactory.generatePrivate(keySpec);

			java.security.Signature signature = java.security.Signature.getInstance("SHA1WithRSA");

			signature.initSign(privateKey);
			signature.update(data.getBytes("utf-8"));

			return Base64.encode(signature.sign()).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// null is returned for every failure, including bad key text and an unavailable provider.
		return null;
	}

	/**
	 * Signs the data with the given signature algorithm.
	 */
	public static String sign(String data, String pkcsIPrivateKey, String signAlgo) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(pkcsIPrivateKey));
			// Unlike the two-argument overload, this uses the default provider and takes the
			// algorithm from signAlgo, for example "SHA256WithRSA". It likewise returns null on
			// any failure.
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");

			PrivateKey privateKey = keyFactory.generatePrivate(keySpec);

			java.security.Signature signature = java.security.Signature.getInstance(signAlgo);

			signature.initSign(privateKey);
			signature.update(data.getBytes("utf-8"));

			return Base64.encode(signature.sign()).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
