// Stand-in of the app's server, for tests and local runs: HTTP, envelope, digest and dispatch.
package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's one endpoint, POST /service/work.action, with form fields bizData (JSON, read leniently)
 * and digest (MD5 hex of bizData + {@link #SALT}); and GET /app/upload/... image files, first from
 * the uploads folder, then from the placeholder folder "upload" beside the data file.
 * Each area's requests are installed from their own class (see the constructor).
 */
public class AppServer {
	public static final String SALT = "your-digest-salt";
	public static final String WORK_PATH = "/service/work.action";
	public static final String UPLOAD_PATH = "/app/upload/";

	private final Map<String, Handler> handlers = new HashMap<>();
	private final Store store;
	private final Path uploads, placeholders;
	private HttpServer http;
	private ExecutorService pool;

	AppServer(Store store, Path uploads, Path placeholders) {
		this.store = store;
		this.uploads = uploads.toAbsolutePath().normalize();
		this.placeholders = placeholders.toAbsolutePath().normalize();
		Accounts.install(this);
		Home.install(this);
		Ratings.install(this);
		Topics.install(this);
		Owners.install(this);
		Houses.install(this);
		PropertyServices.install(this);
		Repairs.install(this);
		SurveyBills.install(this);
		Circles.install(this);
		Housekeepers.install(this);
		Listings.install(this);
	}

	/** Registers the handler of a reqType (matched as an exact string). */
	public void on(String reqType, Handler h) {
		if (handlers.putIfAbsent(reqType, h) != null) throw new IllegalStateException("reqType " + reqType + " registered twice");
	}

	/** Starts on 127.0.0.1 (port 0 = a free port), uploads in a folder under the system temp dir. */
	public static AppServer start(int port) {
		return start(port, Paths.get(System.getProperty("java.io.tmpdir"), "appserver-uploads"));
	}

	/** Starts with state seeded from the data file (system property appserver.seed, default stubs/server/seed.json). */
	public static AppServer start(int port, Path uploads) {
		Path seed = Paths.get(System.getProperty("appserver.seed", "stubs/server/seed.json")).toAbsolutePath();
		AppServer s = new AppServer(Store.load(seed), uploads, seed.getParent().resolve("upload"));
		try {
			Files.createDirectories(s.uploads);
			s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new IllegalStateException("cannot listen on 127.0.0.1:" + port + ": " + e, e);
		}
		s.pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "appserver");
			t.setDaemon(true);
			return t;
		});
		s.http.setExecutor(s.pool);
		s.http.createContext(WORK_PATH, s::work);
		s.http.createContext(UPLOAD_PATH, s::file);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public String url() {
		return baseUrl() + WORK_PATH;
	}

	public Store store() {
		return store;
	}

	public Path uploads() {
		return uploads;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** args: [port (default 8088)] [uploads folder]. */
	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
		AppServer s = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
		System.out.println("App server stand-in listening on " + s.url() + " (uploads in " + s.uploads + ")");
		Thread.currentThread().join();
	}

	// --- POST /service/work.action

	private void work(HttpExchange ex) throws IOException {
		int code = 200;
		JsonObject answer;
		try {
			if (!ex.getRequestURI().getPath().equals(WORK_PATH)) {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			answer = answer(ex);
		} catch (Failure f) {
			answer = failure(f.status, f.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = 500;
			answer = failure("90", "服务器内部错误: " + e);
		}
		send(ex, code, "application/json; charset=utf-8", Reply.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	static JsonObject failure(String status, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("msg", msg);
		return o;
	}

	private JsonObject answer(HttpExchange ex) throws IOException {
		Map<String, String> fields = new LinkedHashMap<>();
		Map<String, byte[]> files = new LinkedHashMap<>();
		Map<String, String> fileNames = new HashMap<>();
		readForm(ex, fields, files, fileNames);
		String biz = fields.get("bizData");
		if (biz == null || biz.isBlank()) throw new Failure(Failure.MALFORMED, "请求格式错误: 缺少 bizData");
		String digest = fields.get("digest");
		if (digest == null || !digest.trim().equalsIgnoreCase(md5(biz + SALT))) throw new Failure(Failure.DIGEST, "签名校验失败");
		JsonObject bizData;
		try {
			bizData = JsonParser.parseString(biz).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new Failure(Failure.MALFORMED, "请求格式错误: bizData 不是 JSON 对象");
		}
		JsonElement type = bizData.get("reqType");
		if (type == null || !type.isJsonPrimitive()) throw new Failure(Failure.MALFORMED, "请求格式错误: 缺少 reqType");
		String reqType = type.getAsString();
		JsonElement b = bizData.get("business");
		if (b != null && !b.isJsonNull() && !b.isJsonObject()) throw new Failure(Failure.MALFORMED, "请求格式错误: business 不是 JSON 对象");
		Handler h = handlers.get(reqType);
		if (h == null) throw new Failure(Failure.UNKNOWN, "不支持的请求类型: " + reqType);
		String token = bizData.has("token") ? text(bizData.get("token")) : null;
		if (token != null && token.isEmpty()) token = null;
		String fileKey = files.containsKey("file") ? "file" : files.size() == 1 ? files.keySet().iterator().next() : null;
		Request req = new Request(reqType, bizData, b != null && b.isJsonObject() ? b.getAsJsonObject() : new JsonObject(),
				token, store.userByToken(token), fileKey == null ? null : files.get(fileKey), fileNames.get(fileKey),
				baseUrl(), store, uploads);
		return Reply.of(h.handle(req)).toJson();
	}

	private static String text(JsonElement e) {
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	public static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : d) sb.append(String.format("%02x", x));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	// --- form reading: query string, x-www-form-urlencoded, multipart/form-data

	private static void readForm(HttpExchange ex, Map<String, String> fields, Map<String, byte[]> files, Map<String, String> fileNames) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) parseUrlEncoded(query, fields);
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
			Matcher m = Pattern.compile("(?i)boundary=(\"?)([^\";]+)\\1").matcher(ct);
			if (!m.find()) throw new Failure(Failure.MALFORMED, "请求格式错误: multipart 缺少 boundary");
			parseMultipart(body, m.group(2), fields, files, fileNames);
		} else {
			parseUrlEncoded(new String(body, StandardCharsets.UTF_8), fields);
		}
	}

	private static void parseUrlEncoded(String s, Map<String, String> fields) {
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			try {
				String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				fields.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				throw new Failure(Failure.MALFORMED, "请求格式错误: 表单编码无效");
			}
		}
	}

	private static final Pattern NAME = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("(?i)[;\\s]filename=\"([^\"]*)\"");

	private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files, Map<String, String> fileNames) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			int next = indexOf(body, delim, start);
			if (next < 0) break;
			int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
			if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
			int head = indexOf(body, blank, start);
			if (head >= 0 && head < end) {
				String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
				byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, end));
				Matcher n = NAME.matcher(headers), f = FILENAME.matcher(headers);
				if (n.find()) {
					if (f.find()) {
						files.put(n.group(1), content);
						fileNames.put(n.group(1), f.group(1));
					} else {
						fields.put(n.group(1), new String(content, StandardCharsets.UTF_8));
					}
				}
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	// --- GET /app/upload/...

	private static final Map<String, String> TYPES = Map.of("png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg",
			"gif", "image/gif", "webp", "image/webp", "apk", "application/vnd.android.package-archive");

	private void file(HttpExchange ex) throws IOException {
		String rel = ex.getRequestURI().getPath().substring(UPLOAD_PATH.length());
		for (Path root : List.of(uploads, placeholders)) {
			Path f = root.resolve(rel).normalize();
			if (f.startsWith(root) && Files.isRegularFile(f)) {
				String name = f.getFileName().toString();
				String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
				send(ex, 200, TYPES.getOrDefault(ext, "application/octet-stream"), Files.readAllBytes(f));
				return;
			}
		}
		send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(code, head ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			if (!head) out.write(body);
		}
	}
}
