package com.zentezo.mqp.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 与服务器通讯的唯一出口：POST 加密后的报文，返回响应文本。
 * 系统属性 mqp.server（如 http://127.0.0.1:8080）设置后，所有请求改发到该服务器，路径与参数不变。
 */
public class HttpClientComponent {

	public static final String SERVER_PROPERTY = "mqp.server";
	public static final int TIMEOUT = 20 * 1000;

	private HttpURLConnection conn;

	public String request(String url, String body) throws Exception {
		conn = (HttpURLConnection) new URL(route(url)).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			is.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	public void abort() {
		if (conn != null) {
			conn.disconnect();
		}
	}

	/**
	 * 按设置把请求改发到另一台服务器，保留路径和参数
	 */
	static String route(String url) throws Exception {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.length() == 0) {
			return url;
		}
		URL u = new URL(url);
		return server + u.getFile();
	}
}
