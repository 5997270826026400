/*
 * Sends one request to a fixed address and returns the body as a UTF-8 string. POST encodes the
 * parameter list as a form body. Both methods share open for timeouts and read for collecting the
 * reply. Any exception, such as a failed connection, becomes "-3". Error statuses still return the
 * server's error body, not "-3".
 */
package com.sz.vidonn2.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 访问服务器：POST表单参数或GET，返回服务器的回复；网络不可用时返回"-3"
 */
public class NetService {

	private String url;
	private List<NameValuePair> param;

	public NetService(String url, String xmlstr, List<NameValuePair> param) {
		this.url = url;
		this.param = param;
	}

	/** POST */
	public String HttpToService() {
		StringBuffer body = new StringBuffer();
		try {
			// Names and values are URL-encoded in UTF-8 and joined with "&", so pairs a=1 and b="x
			// y" become a=1&b=x+y. A null value is sent as empty, and a null list throws here and
			// ends as "-3".
			for (NameValuePair p : param) {
				if (body.length() > 0) {
					body.append("&");
				}
				body.append(URLEncoder.encode(p.getName(), "UTF-8")).append("=")
						.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = open();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			return "-3";
		}
	}

	/** GET */
	public String HttpToServiceGet() {
		try {
			HttpURLConnection conn = open();
			conn.setRequestMethod("GET");
			return read(conn);
		} catch (Exception e) {
			return "-3";
		}
	}

	private HttpURLConnection open() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connecting gives up after 10 seconds and reading after 20. A timeout throws, so the
		// caller gets "-3".
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		return conn;
	}

	private String read(HttpURLConnection conn) throws Exception {
		// Status 400 and above reads the error stream, which can be null. The loop then reads
		// nothing and an empty string is returned.
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while (in != null && (n = in.read(buf)) != -1) {
			bytes.write(buf, 0, n);
		}
		conn.disconnect();
		return bytes.toString("UTF-8");
	}
}
