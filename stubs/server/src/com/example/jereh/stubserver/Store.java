// 替身（厂家后台）的数据库：内存中的表，启动时由 seed.json 载入。
package com.example.jereh.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * 后台的数据：种子里的每个数组是一张表（JsonObject 的列表，键即实体字段名），对象为单项配置。
 * 种子中的 {M0}、{M-1} … 载入时换成本月、上月 … 的 yyyy-MM。测试可直接读改（先 synchronized (store)）。
 */
public class Store {
	/** 短信验证码有效期（毫秒） */
	public static final long CODE_TTL = 5 * 60 * 1000;

	public final String root;
	public final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
	public final JsonObject config = new JsonObject();
	/** 上传的文件：pathName + fileName → 内容 */
	public final Map<String, byte[]> files = new HashMap<>();
	/** 已发的验证码：手机/类型 → {code, 发出时刻} */
	public final Map<String, Object[]> codes = new HashMap<>();
	/** 短信网关：发出的每条短信 "手机: 内容" */
	public final List<String> sms = new ArrayList<>();
	final Random random = new Random();

	Store(String seed, String root) throws Exception {
		this.root = root;
		String text = new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("\\{M([+-]?\\d+)\\}").matcher(text);
		StringBuilder sb = new StringBuilder();
		while (m.find())
			m.appendReplacement(sb, LocalDate.now().plusMonths(Integer.parseInt(m.group(1))).toString().substring(0, 7));
		m.appendTail(sb);
		JsonObject o = JsonParser.parseString(sb.toString()).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			if (e.getValue().isJsonArray()) {
				List<JsonObject> l = new ArrayList<>();
				e.getValue().getAsJsonArray().forEach(x -> l.add(x.getAsJsonObject()));
				tables.put(e.getKey(), l);
			} else
				config.add(e.getKey(), e.getValue());
		}
	}

	// ---- 表 ----

	public List<JsonObject> t(String table) {
		return tables.computeIfAbsent(table, k -> new ArrayList<>());
	}

	public List<JsonObject> where(String table, Predicate<JsonObject> p) {
		return t(table).stream().filter(p).collect(Collectors.toList());
	}

	/** 按数值键找一行，没有为 null */
	public JsonObject get(String table, String key, long id) {
		for (JsonObject o : t(table))
			if (L(o, key) == id)
				return o;
		return null;
	}

	/** 按数值键找一行，没有则以 missing 失败 */
	public JsonObject must(String table, String key, long id, String missing) {
		JsonObject o = get(table, key, id);
		if (o == null)
			throw new Fail(missing);
		return o;
	}

	/** 按文本键找一行 */
	public JsonObject find(String table, String key, String v) {
		for (JsonObject o : t(table))
			if (v != null && v.equals(S(o, key)))
				return o;
		return null;
	}

	/** 下一个主键 */
	public long next(String table, String key) {
		long max = 0;
		for (JsonObject o : t(table))
			max = Math.max(max, L(o, key));
		return max + 1;
	}

	/** 单据号：前缀 + 6 位序号 */
	public static String no(String prefix, long id) {
		return String.format("%s%06d", prefix, id);
	}

	public JsonObject network(long networkId) {
		return must("networks", "networkId", networkId, "网点不存在");
	}

	/** 基础代码的文本 */
	public String codeText(String codeId, long value) {
		JsonElement l = config.getAsJsonObject("baseCodes").get(codeId);
		if (l != null)
			for (JsonElement e : l.getAsJsonArray())
				if (L(e.getAsJsonObject(), "value") == value)
					return S(e.getAsJsonObject(), "text");
		return null;
	}

	/** 一个附件组的明细 */
	public JsonArray attachList(long attachmentId) {
		return arr(where("attachments", a -> attachmentId != 0 && L(a, "attachmentId") == attachmentId));
	}

	/** 给网点加积分，返回 {currentPoint, totalPoint} */
	public JsonObject award(long networkId, long points) {
		JsonObject n = network(networkId), p = new JsonObject();
		n.addProperty("totalPoint", L(n, "totalPoint") + points);
		p.addProperty("currentPoint", points);
		p.addProperty("totalPoint", L(n, "totalPoint"));
		return p;
	}

	/** 短信网关：打印到控制台并记下 */
	public void sendSms(String phone, String text) {
		sms.add(phone + ": " + text);
		System.out.println("[SMS] " + phone + ": " + text);
	}

	/** 最近发给该手机、该类型（1 注册，2 找回/注销）且未过期的验证码 */
	public String code(String phone, int type) {
		Object[] c = codes.get(phone + "/" + type);
		return c == null || System.currentTimeMillis() - (Long) c[1] > CODE_TTL ? null : (String) c[0];
	}

	// ---- JSON 小工具 ----

	public static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	public static long L(JsonObject o, String k) {
		JsonElement e = o.get(k);
		if (e == null || e.isJsonNull() || !e.isJsonPrimitive())
			return 0;
		try {
			return (long) e.getAsDouble();
		} catch (NumberFormatException x) {
			return 0;
		}
	}

	public static String S(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	public static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** 复制一行，去掉内部字段 */
	public static JsonObject copy(JsonObject o, String... drop) {
		JsonObject c = o.deepCopy();
		for (String d : drop)
			c.remove(d);
		return c;
	}

	public static JsonArray arr(Collection<JsonObject> l) {
		JsonArray a = new JsonArray();
		l.forEach(a::add);
		return a;
	}

	/** 列表回答 {rows} */
	public static JsonObject rows(Collection<JsonObject> l) {
		JsonObject o = new JsonObject();
		o.add("rows", arr(l));
		return o;
	}

	/** 分页 {rows, total}：page 从 1 起 */
	public static JsonObject page(List<JsonObject> l, Req r) {
		int rows = (int) r.l("rows"), page = (int) Math.max(1, r.l("page"));
		JsonObject o = rows(l.subList(Math.min(l.size(), (page - 1) * rows), Math.min(l.size(), page * rows)));
		o.addProperty("total", l.size());
		return o;
	}

	/** 关键字在某些字段中出现 */
	public static boolean has(JsonObject o, String kw, String... fields) {
		if (empty(kw))
			return true;
		for (String f : fields)
			if (S(o, f) != null && S(o, f).contains(kw.trim()))
				return true;
		return false;
	}

	/** "yyyy.MM" 形式的月份关键字转成 "yyyy-MM"，否则 null */
	public static String month(String kw) {
		return kw != null && kw.matches("\\d{4}\\.\\d{1,2}") ? String.format("%s-%02d", kw.substring(0, 4), Integer.parseInt(kw.substring(5))) : null;
	}

	/** 成功回答里的 data 节点 */
	public static JsonObject data(JsonObject out) {
		JsonObject d = new JsonObject();
		out.add("data", d);
		return d;
	}

	public static JsonObject msg(String m) {
		JsonObject o = new JsonObject();
		o.addProperty("actionMessage", m);
		return o;
	}
}
