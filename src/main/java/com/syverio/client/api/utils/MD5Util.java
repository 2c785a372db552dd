/*
 * Computes MD5 digests of byte ranges, strings and files and renders them as uppercase hexadecimal
 * through byte2hex. The string and file variants return null when no digest can be produced.
 * subMd5 shortens a full 32-character digest to its middle 16 characters.
 */
package com.syverio.client.api.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
	/** 用来将字节转换成 16 进制表示的字符 */
	protected static char Digit[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
	
	/**
	 * 字节数组转为16进制字符串
	 */
	public static String byte2hex(byte[] b) {
		int j = b.length;
		char str[] = new char[j * 2];
		int k = 0;
		for (int i = 0; i < j; i++) {
			byte byte0 = b[i];
			// The byte is sign-extended to int before the shift, so masking with 0xf is required;
			// for example byte -1 (0xFF) gives indices 15 and 15, producing "FF".
			str[k++] = Digit[byte0 >>> 4 & 0xf];
			str[k++] = Digit[byte0 & 0xf];
		}
		return new String(str);
	}

	/**
	 * md5编码
	 */
	public static byte[] md5(byte[] bytes, int len) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			// Only the first len bytes are digested; a len larger than the array makes update
			// throw IllegalArgumentException.
			md5.update(bytes, 0, len);
			return md5.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String subMd5(String param) {
		String md5 = md5(param);
		// A 32-character digest becomes characters 8 through 23, which is 16 characters; a null or
		// shorter value is returned unchanged.
		if (!TextUtils.isEmpty(md5) && md5.length() >= 32) {
			md5 = md5.substring(8, 24);
		}
		return md5;
	}
	
	public static String md5(String param){
		// Encodes with the platform default charset; a null param throws NullPointerException.
		byte[] bytes = md5(param.getBytes(), param.getBytes().length);
		if (bytes != null) {
			return byte2hex(bytes);
		}
		return null;
	}
	/**
	 * 对文件进行md5
	 */
	public static String md5(File file){
		// A null file, a missing path or a directory returns null instead of throwing.
		if (file == null || !file.exists() || file.isDirectory()) {
			return null;
		}
		byte[] buffer = new byte[1024];
		MessageDigest md5 = null;
		FileInputStream input = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			input = new FileInputStream(file);
			int read;
			while ((read = input.read(buffer)) > 0){
				md5.update(buffer, 0, read);
			}
			return byte2hex(md5.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(input != null){
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Reached only after one of the exceptions above has been caught and printed.
		return null;
	}

}
