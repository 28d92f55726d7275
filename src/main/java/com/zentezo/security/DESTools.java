package com.zentezo.security;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密，密钥取 key 的前 8 个字节
 */
public class DESTools {

	private static final DESTools INSTANCE = new DESTools();

	public static DESTools getInstance() {
		return INSTANCE;
	}

	public byte[] desCrypto(byte[] data, String key) throws Exception {
		return crypt(Cipher.ENCRYPT_MODE, data, key);
	}

	public byte[] decrypt(byte[] data, String key) throws Exception {
		return crypt(Cipher.DECRYPT_MODE, data, key);
	}

	private byte[] crypt(int mode, byte[] data, String key) throws Exception {
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(
				new DESKeySpec(key.getBytes("UTF-8")));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, secretKey);
		return cipher.doFinal(data);
	}
}
