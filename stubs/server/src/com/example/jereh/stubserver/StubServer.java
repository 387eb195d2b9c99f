// 替身：轮胎厂家的后台服务（网点 App 所调用的全部接口），数据在内存中，每次启动从 stubs/server/seed.json 载入。
package com.example.jereh.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 用法：StubServer s = StubServer.start(); ... s.store() ...; s.stop(); 单独运行：main。 */
public class StubServer {
	static final String DIR = "stubs/server/";
	static final Gson GSON = new Gson();

	/** 一个接口：读请求，改库，返回 JSON；出错抛 Fail */
	public interface Api {
		JsonObject call(Store s, Req r) throws Exception;
	}

	private final Map<String, Api> routes = new HashMap<>();
	private final Store store;
	private final HttpServer http;
	private final ExecutorService pool;

	private StubServer(String rootUrl) throws Exception {
		store = new Store(DIR + "seed.json", rootUrl);
		AccountApi.register(routes);
		SaleApi.register(routes);
		InfoApi.register(routes);
		CommonApi.register(routes);
		http = HttpServer.create(new InetSocketAddress(URI.create(rootUrl).getPort()), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	/** 按 system.properties 中 sys.url.root 的端口启动，库为种子数据的新副本 */
	public static StubServer start() {
		try {
			return new StubServer(rootUrl());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public Store store() {
		return store;
	}

	public String url() {
		return store.root;
	}

	/** 不经 HTTP 直接调一个接口，例如 call("stub/confirmSale", Map.of("sailId", "5")) */
	public JsonObject call(String path, Map<String, String> params) throws Exception {
		return run(routes.get(path), new Req(params));
	}

	/** 在库上执行一个接口，业务失败转为失败回答 */
	private JsonObject run(Api api, Req r) throws Exception {
		synchronized (store) {
			try {
				return api.call(store, r);
			} catch (Fail f) {
				return fail(f.getMessage());
			}
		}
	}

	/** 类路径上 system.properties 的 sys.url.root */
	static String rootUrl() throws Exception {
		Properties p = new Properties();
		try (InputStream i = StubServer.class.getClassLoader().getResourceAsStream("system.properties")) {
			p.load(i);
		}
		return p.getProperty("sys.url.root");
	}

	private void handle(HttpExchange ex) {
		try (ex) {
			String path = ex.getRequestURI().getPath().substring(1);
			if (path.startsWith("upload/") || path.startsWith("ec/")) {
				file(ex, path);
				return;
			}
			String key = path.replaceFirst("\\.action$", "");
			Api api = routes.get(key);
			if (api == null) {
				send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Req r = new Req(ex);
			System.out.println("[stub] " + ex.getRequestMethod() + " " + key + " " + r.p);
			send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(run(api, r)).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignore) {
			}
		}
	}

	/** 失败回答：各处读的错误字段都填上 */
	static JsonObject fail(String msg) {
		JsonObject o = Store.msg(msg);
		JsonArray a = new JsonArray();
		a.add(msg);
		o.add("actionErrors", a);
		o.add("errorMessages", a);
		return o;
	}

	/** upload/ 下先找上传的文件，再找种子文件；ec/ 下为静态页面 */
	private void file(HttpExchange ex, String path) throws Exception {
		byte[] b = null;
		if (path.startsWith("upload/"))
			synchronized (store) {
				b = store.files.get(path.substring(7));
			}
		File f = new File(DIR + path);
		if (b == null && !path.contains("..") && f.isFile())
			b = Files.readAllBytes(f.toPath());
		if (b == null) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, path.endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream", b);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}

	public static void main(String[] args) throws Exception {
		StubServer s = start();
		System.out.println("[stub] 后台替身已启动: " + s.url() + "  (账号 13800000000 / 123456)");
		Thread.currentThread().join();
	}
}
