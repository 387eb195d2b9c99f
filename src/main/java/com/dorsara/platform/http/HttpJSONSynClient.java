/*
 * Builds a request from name/value parameters collected on the instance, sends it to a path under
 * rootUrl, and keeps the parsed JSON object for later reads. Callers set the url and parameters,
 * call post() or get(), then read values by dotted path or check hasErrors. Parameters stay on the
 * instance across requests. A file list switches post() to multipart. Calls block on the network.
 */
package com.dorsara.platform.http;

import android.content.Context;

import com.dorsara.platform.constans.PlatformConstans;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 同步HTTP客户端：表单（有文件时 multipart）提交参数，返回 JSON 对象，按点分路径取值。
 * 只能在工作线程中调用；传输或 HTTP 错误由 post()/get() 抛出。
 */
public class HttpJSONSynClient {

	/**
	 * Connect and read timeouts in milliseconds, 15 seconds each.
	 */
	private static final int TIMEOUT = 15000;

	private final Gson gson = new Gson();
	/**
	 * Ordered name/value pairs; duplicates are kept, so one name can be sent several times.
	 */
	private final List<String[]> params = new ArrayList<String[]>();
	private String url;
	// 文件参数名及文件流
	private String fileName;
	private List<?> files;
	/**
	 * Reply of the last successful request; the getters need post() or get() to have succeeded
	 * first.
	 */
	private JsonObject json;

	public HttpJSONSynClient(Context context) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserId(long userId) {
		putParam("userId", userId);
	}

	public void putParam(String name, Object value) {
		// Null values are dropped rather than sent as "null".
		if (value != null) {
			params.add(new String[] { name, String.valueOf(value) });
		}
	}

	/** 对象的非空简单属性以 name.属性 提交 */
	public void putBean(String name, Object bean) throws Exception {
		if (bean == null) {
			return;
		}
		// Includes inherited fields up to Object and sends only simple values, one level deep.
		// E.g. name "user" with field age 30 gives user.age=30; nested objects are skipped.
		for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				f.setAccessible(true);
				Object v = f.get(bean);
				if (v != null && isSimple(v)) {
					putParam(name + "." + f.getName(), v);
				}
			}
		}
	}

	/** 对象列表以 name[i].属性 提交；文件流列表作为 multipart 文件 */
	public void putList(String name, List<?> list) throws Exception {
		if (list == null) {
			return;
		}
		// Only the first element decides. A list starting with an InputStream becomes the file
		// list, replacing any earlier one, and adds nothing to params.
		if (!list.isEmpty() && list.get(0) instanceof InputStream) {
			fileName = name;
			files = list;
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			// E.g. putList("items", list) sends items[0].code, items[1].code and so on.
			putBean(name + "[" + i + "]", list.get(i));
		}
	}

	public void post() throws Exception {
		HttpURLConnection conn = open(address());
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		OutputStream out;
		if (files == null) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			out = conn.getOutputStream();
			// Without files the body is the same encoded query string that get() appends to the
			// URL.
			out.write(query().getBytes("UTF-8"));
		} else {
			// Time-based boundary; it must not appear inside any part's content.
			String boundary = "----JEREH" + System.currentTimeMillis();
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			out = conn.getOutputStream();
			for (String[] p : params) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0]
						+ "\"\r\n\r\n" + p[1] + "\r\n").getBytes("UTF-8"));
			}
			// Each stream is read to its end but not closed here; part filenames are the parameter
			// name plus index, e.g. photos0, photos1.
			for (int i = 0; i < files.size(); i++) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileName
						+ "\"; filename=\"" + fileName + i + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
						.getBytes("UTF-8"));
				out.write(readAll((InputStream) files.get(i)));
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		}
		out.close();
		// read throws for any status other than 200, leaving json from the previous request in
		// place.
		read(conn);
	}

	public void get() throws Exception {
		String q = query();
		// An empty query gives the bare address with no trailing "?".
		HttpURLConnection conn = open(q.length() > 0 ? address() + "?" + q : address());
		conn.setRequestMethod("GET");
		read(conn);
	}

	public boolean hasErrors() {
		// Either key holding non-empty text counts as an error; a missing key, null or empty array
		// counts as none.
		return !"".equals(text(json.get("actionErrors"))) || !"".equals(text(json.get("errorMessages")));
	}

	public String getActionMessageString() {
		return text(json.get("actionMessage"));
	}

	/** 错误信息：actionErrors 与 errorMessages 是同一组错误，取其一 */
	public String getAllErrorString() {
		String a = text(json.get("actionErrors"));
		// Prefers actionErrors and falls back to errorMessages only when the former is empty.
		return "".equals(a) ? text(json.get("errorMessages")) : a;
	}

	/** 按点分路径取值，路径不存在返回 null；String 取其文本（数组则连接各元素） */
	@SuppressWarnings("unchecked")
	public <T> T getObject(Class<T> cls, String path) {
		JsonElement e = find(path);
		if (e == null || e.isJsonNull()) {
			return null;
		}
		if (cls == String.class) {
			return (T) text(e);
		}
		// Other types are converted by Gson, e.g. Integer.class on 5 gives 5.
		return gson.fromJson(e, cls);
	}

	public <T> List<T> getList(Class<T> cls, String path) {
		JsonElement e = find(path);
		if (e == null || e.isJsonNull()) {
			return null;
		}
		List<T> list = new ArrayList<T>();
		for (JsonElement item : e.getAsJsonArray()) {
			// Throws IllegalStateException if the element at the path is not an array.
			list.add(cls == String.class ? cls.cast(text(item)) : gson.fromJson(item, cls));
		}
		return list;
	}

	private JsonElement find(String path) {
		JsonElement cur = json;
		// E.g. "data.user.name" walks data, then user, then name; a missing key or a non-object
		// along the way gives null.
		for (String key : path.split("\\.")) {
			if (cur == null || !cur.isJsonObject()) {
				return null;
			}
			cur = cur.getAsJsonObject().get(key);
		}
		return cur;
	}

	// JSON 值的文本，数组以逗号连接
	private static String text(JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return "";
		}
		if (e.isJsonPrimitive()) {
			return e.getAsString();
		}
		if (e.isJsonArray()) {
			StringBuilder sb = new StringBuilder();
			for (JsonElement item : e.getAsJsonArray()) {
				// Nested arrays are flattened, e.g. ["a",["b","c"]] gives "a,b,c"; objects fall
				// back to their JSON text.
				sb.append(sb.length() > 0 ? "," : "").append(text(item));
			}
			return sb.toString();
		}
		return e.toString();
	}

	private static boolean isSimple(Object v) {
		return v instanceof String || v instanceof Number || v instanceof Boolean;
	}

	private String address() {
		// A leading slash is dropped before joining to rootUrl, so "/a" and "a" give the same
		// address.
		return PlatformConstans.rootUrl + (url.startsWith("/") ? url.substring(1) : url);
	}

	private String query() throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String[] p : params) {
			// Names and values are URL-encoded as UTF-8, e.g. items[0].code becomes
			// items%5B0%5D.code.
			sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(p[0], "UTF-8"))
					.append('=').append(URLEncoder.encode(p[1], "UTF-8"));
		}
		return sb.toString();
	}

	private static HttpURLConnection open(String address) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private void read(HttpURLConnection conn) throws IOException {
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + address());
			}
			InputStream in = conn.getInputStream();
			// The whole body is decoded as UTF-8 and must be a JSON object; any other top-level
			// value throws.
			json = JsonParser.parseString(new String(readAll(in), "UTF-8")).getAsJsonObject();
			in.close();
		} finally {
			// Disconnects even when the status check or parsing throws.
			conn.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		// Reads to end of stream in 8 KB chunks, holding the whole content in memory.
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}
}
