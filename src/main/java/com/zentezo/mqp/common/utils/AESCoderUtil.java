/*
 * Encrypts strings with DESTools under the fixed KEY and Base64-encodes the result, and reverses
 * both steps for responses.
 */
package com.zentezo.mqp.common.utils;

import com.zentezo.security.BASE64Decoder;
import com.zentezo.security.BASE64Encoder;
import com.zentezo.security.DESTools;

/**
 * DES 加解密并做 BASE64 编码
 */
public class AESCoderUtil {
	public static final String KEY = "YOUR_DES_KEY";

	public static String enCodeString(String request) {
		String requestContext = "";
		BASE64Encoder encode = new BASE64Encoder();
		try {
			// Request bytes use the platform default charset. On any failure the stack trace is
			// printed and an empty string is returned.
			requestContext = encode.encode(DESTools.getInstance().desCrypto(
					request.getBytes(), KEY));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestContext;
	}

	public static String deCodeString(String response) {
		BASE64Decoder decoder = new BASE64Decoder();
		String reponseContext = "";
		try {
			// Decrypted bytes are read as UTF-8; on any failure the result is an empty string.
			reponseContext = new String(DESTools.getInstance().decrypt(
					decoder.decodeBuffer(response), KEY), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reponseContext;
	}
}
