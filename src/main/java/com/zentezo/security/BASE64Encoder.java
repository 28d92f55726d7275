package com.zentezo.security;

import android.util.Base64;

/**
 * BASE64 编码
 */
public class BASE64Encoder {

	public String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
