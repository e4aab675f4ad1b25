/*
 * Posts data over HttpURLConnection in two forms: a URL-encoded form built from a string map, and
 * a multipart form with text fields plus file parts. Both use open, which sets POST, timeouts and
 * content type. Both also use read, which returns the body only for HTTP 200 and always
 * disconnects. Either method returns null if anything throws.
 */
package com.evtenor.business.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

//以POST方式提交数据, 返回服务器的应答, 失败时返回null
public class SubmitDataByHttpClientAndOrdinaryWay {
	/**
	 * Separates the multipart sections, so it must not appear inside any field value or file
	 * content.
	 */
	private static final String BOUNDARY = "----ehomeFormBoundary7MA4YWxkTrZu0gW";

	public static String submitDataByDoPost(Map<String, String> params, String url) {
		try {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Puts '&' before every pair except the first. For example, {a=1, b=x y} gives
				// "a=1&b=x+y", in the map's iteration order.
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Only values are URL-encoded; keys are written as they are. A null value makes
				// encode throw, and the method then returns null.
				sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = open(url, "application/x-www-form-urlencoded; charset=UTF-8");
			conn.getOutputStream().write(sb.toString().getBytes("UTF-8"));
			return read(conn);
		} catch (Exception e) {
			return null;
		}
	}

	//上传文件: 表单字段加上每个文件一个部分
	public String submitDataByDoPost2(ArrayList<String> filePaths, String fileNamePrefix, Map<String, String> params, String url) {
		try {
			HttpURLConnection conn = open(url, "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Each field is its own part: a boundary line, a Content-Disposition header, a
				// blank line, the value, then CRLF.
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
			}
			for (String path : filePaths) {
				File file = new File(path);
				// Every file is sent under the field name "file". Its filename is fileNamePrefix
				// followed by the file's own name.
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileNamePrefix + file.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The closing boundary has two trailing dashes, which end the body. The response code
			// is requested next, in read.
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.flush();
			return read(conn);
		} catch (Exception e) {
			return null;
		}
	}

	private static HttpURLConnection open(String url, String contentType) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Allows 10 s to connect and 20 s per read. A timeout throws, and the callers return null.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", contentType);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		try {
			// Any status other than 200 yields null, and the finally block still disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return bos.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
