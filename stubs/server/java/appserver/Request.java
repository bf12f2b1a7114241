// Stand-in of the app's server, for tests and local runs: one parsed request, as a handler sees it.
package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

public class Request {
	/** The exact reqType string ("034" and "34" differ). */
	public final String reqType;
	/** The whole bizData object as sent. */
	public final JsonObject bizData;
	/** bizData.business (an empty object when absent or null). */
	public final JsonObject business;
	/** The session token the request carries, or null. */
	public final String token;
	/** The user of that token, or null when anonymous (no token, unknown or dropped token). */
	public final Store.User user;
	/** The bytes of the uploaded part "file" (multipart requests), or null. */
	public final byte[] file;
	/** The file name the upload gave, or null. */
	public final String fileName;
	/** "http://127.0.0.1:<port>", for absolute URLs in answers. */
	public final String baseUrl;
	public final Store store;
	final Path uploads;

	Request(String reqType, JsonObject bizData, JsonObject business, String token, Store.User user,
			byte[] file, String fileName, String baseUrl, Store store, Path uploads) {
		this.reqType = reqType;
		this.bizData = bizData;
		this.business = business;
		this.token = token;
		this.user = user;
		this.file = file;
		this.fileName = fileName;
		this.baseUrl = baseUrl;
		this.store = store;
		this.uploads = uploads;
	}

	/** A business field as text: null when absent or JSON null; objects and arrays as JSON text. */
	public String get(String key) {
		JsonElement e = business.get(key);
		if (e == null || e.isJsonNull()) return null;
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** A business field as text, or def when absent or null. */
	public String get(String key, String def) {
		String v = get(key);
		return v == null ? def : v;
	}

	/** A business field trimmed, "" when absent or null. */
	public String text(String key) {
		return get(key, "").trim();
	}

	/** A business field as a whole number, or def when absent, empty or not a number. */
	public int num(String key, int def) {
		try {
			return Integer.parseInt(text(key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** A business field as sent (null when absent). */
	public JsonElement json(String key) {
		return business.get(key);
	}

	/** The token user; refuses with "95" 请先登录 when the request is anonymous. */
	public Store.User needUser() {
		if (user == null) throw new Failure(Failure.LOGIN, "请先登录");
		return user;
	}

	/** Makes a server path ("/app/upload/...") absolute; other values are returned unchanged, null as "". */
	public String url(String path) {
		if (path == null) return "";
		return path.startsWith("/") ? baseUrl + path : path;
	}

	/**
	 * Stores the uploaded file under the uploads folder, in folder/, and returns its server path
	 * ("/app/upload/folder/name.ext"; pass it to {@link #url} for the absolute address).
	 */
	public String saveUpload(String folder) {
		if (file == null || file.length == 0) throw new Failure("请选择图片");
		String ext = ".png";
		if (fileName != null && fileName.matches(".*\\.[A-Za-z0-9]{1,5}")) ext = fileName.substring(fileName.lastIndexOf('.')).toLowerCase();
		String name = UUID.randomUUID().toString().replace("-", "") + ext;
		try {
			Path dir = uploads.resolve(folder);
			Files.createDirectories(dir);
			Files.write(dir.resolve(name), file);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return "/app/upload/" + folder + "/" + name;
	}
}
