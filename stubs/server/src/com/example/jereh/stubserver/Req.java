// 替身（厂家后台）的请求解析：表单、查询串与 multipart 上传。
package com.example.jereh.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 一次请求的参数：查询串 + 表单（urlencoded 或 multipart，文件部分进 files） */
public class Req {
	public final Map<String, String> p = new LinkedHashMap<>();
	public final List<byte[]> files = new ArrayList<>();

	Req(HttpExchange ex) throws Exception {
		form(ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (type.startsWith("multipart/") && m.find())
			multipart(body, ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1));
		else
			form(new String(body, StandardCharsets.UTF_8));
	}

	/** 不经 HTTP 的调用（StubServer.call） */
	Req(Map<String, String> params) {
		p.putAll(params);
	}

	private void form(String s) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
			p.putIfAbsent(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	private void multipart(byte[] b, byte[] sep) {
		List<Integer> at = new ArrayList<>();
		for (int i = 0; i <= b.length - sep.length; i++)
			if (match(b, i, sep))
				at.add(i);
		for (int n = 0; n + 1 < at.size(); n++) {
			int start = at.get(n) + sep.length + 2, end = at.get(n + 1) - 2;	// 去掉分隔行后与下一分隔前的 CRLF
			int h = start;
			while (h + 3 < end && !(b[h] == '\r' && b[h + 1] == '\n' && b[h + 2] == '\r' && b[h + 3] == '\n'))
				h++;
			String head = new String(b, start, h - start, StandardCharsets.UTF_8);
			byte[] data = java.util.Arrays.copyOfRange(b, Math.min(h + 4, end), end);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			String k = name.find() ? name.group(1) : "";
			if (head.contains("filename="))
				files.add(data);
			else
				p.putIfAbsent(k, new String(data, StandardCharsets.UTF_8));
		}
	}

	private static boolean match(byte[] b, int i, byte[] s) {
		for (int j = 0; j < s.length; j++)
			if (b[i + j] != s[j])
				return false;
		return true;
	}

	/** 文本参数，缺省或空串为 null */
	public String s(String k) {
		String v = p.get(k);
		return v == null || v.isEmpty() || v.equals("null") ? null : v;
	}

	public long l(String k) {
		String v = s(k);
		try {
			return v == null ? 0 : (long) Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public double d(String k) {
		String v = s(k);
		return v == null ? 0 : Double.parseDouble(v);
	}

	/** putBean 送来的 prefix.字段 */
	public JsonObject bean(String prefix) {
		JsonObject o = new JsonObject();
		p.forEach((k, v) -> {
			if (k.startsWith(prefix + "."))
				o.addProperty(k.substring(prefix.length() + 1), v);
		});
		return o;
	}

	/** putList 送来的 prefix[i].字段，按 i 排序 */
	public List<JsonObject> list(String prefix) {
		Pattern at = Pattern.compile(Pattern.quote(prefix) + "\\[(\\d+)\\]\\..*");
		int max = -1;
		for (String k : p.keySet()) {
			Matcher m = at.matcher(k);
			if (m.matches())
				max = Math.max(max, Integer.parseInt(m.group(1)));
		}
		List<JsonObject> out = new ArrayList<>();
		for (int i = 0; i <= max; i++) {
			JsonObject o = bean(prefix + "[" + i + "]");
			if (o.size() > 0)
				out.add(o);
		}
		return out;
	}
}
