// Stand-in of the app's server, for tests and local runs: what the server holds, in memory.
package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The server's state, seeded from the data file (stubs/server/seed.json). Every method locks the
 * store; handlers that read and then write hold the lock around both (synchronized (store) {...}).
 * Tests may read the public fields between requests.
 */
public class Store {
	public static final String DEFAULT_AVATAR = "/app/upload/head/default.png";

	public static class User {
		/** The phone: login name and userCode. */
		public final String phone;
		public String pwd;
		/** The nickname (defaults to the phone). */
		public String name;
		/** The avatar, a server path ("/app/upload/...") or an absolute URL. */
		public String img;

		public User(String phone, String pwd) {
			this.phone = phone;
			this.pwd = pwd;
			this.name = phone;
			this.img = DEFAULT_AVATAR;
		}
	}

	/** A housekeeper-call evaluation; isEval "0" while the user has not rated it, "1" once rated. */
	public static class Evaluation {
		public String evalCode, userCode, custCode, userName, managerCode, managerName, createTime;
		public String isEval = "0";
		public String star, td, ly, zy, js, jinbi, matter;
	}

	private final SecureRandom random = new SecureRandom();

	/** phone → user. */
	public final Map<String, User> users = new LinkedHashMap<>();
	/** live token → phone. */
	public final Map<String, String> tokens = new HashMap<>();
	/** phone → the latest SMS code issued. */
	public final Map<String, String> smsCodes = new HashMap<>();
	/** phones whose latest SMS code has been used. */
	public final Set<String> usedSms = new HashSet<>();
	public final List<Evaluation> evaluations = new ArrayList<>();
	/** The app version that VERSION answers, and its download address (a server path or an absolute URL). */
	public volatile String version = "1.0";
	public volatile String versionUrl = "/app/upload/apk/app.apk";

	public Store() {
	}

	public Store(JsonObject seed) {
		JsonObject app = seed.has("app") ? seed.getAsJsonObject("app") : new JsonObject();
		version = str(app, "version", version);
		versionUrl = str(app, "url", versionUrl);
	}

	public static Store load(Path seedFile) {
		try {
			return new Store(JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject());
		} catch (IOException e) {
			throw new IllegalStateException("cannot read the data file " + seedFile.toAbsolutePath() + ": " + e, e);
		}
	}

	static String str(JsonObject o, String key, String def) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? def : e.getAsString();
	}

	// --- users and tokens

	public synchronized User user(String phone) {
		return phone == null ? null : users.get(phone);
	}

	public synchronized User addUser(String phone, String pwd) {
		User u = new User(phone, pwd);
		users.put(phone, u);
		return u;
	}

	/** Issues a new live token for the user. */
	public synchronized String newToken(User u) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, u.phone);
		return t;
	}

	/** The user of a live token, or null. */
	public synchronized User userByToken(String token) {
		String phone = token == null ? null : tokens.get(token);
		return phone == null ? null : users.get(phone);
	}

	public synchronized void dropToken(String token) {
		if (token != null) tokens.remove(token);
	}

	// --- SMS codes

	/** A new 6-digit code for the phone; it replaces any earlier one. */
	public synchronized String issueSmsCode(String phone) {
		String code = String.format("%06d", random.nextInt(1_000_000));
		smsCodes.put(phone, code);
		usedSms.remove(phone);
		return code;
	}

	/** The latest code issued to the phone (used or not), or null. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** True when code is the phone's latest code and was not used yet. */
	public synchronized boolean smsCodeValid(String phone, String code) {
		return code != null && code.equals(smsCodes.get(phone)) && !usedSms.contains(phone);
	}

	/** Uses up the phone's latest code: true when code was it and not used yet. */
	public synchronized boolean useSmsCode(String phone, String code) {
		if (!smsCodeValid(phone, code)) return false;
		usedSms.add(phone);
		return true;
	}

	// --- housekeeper evaluations

	/** How many evaluations of that userCode are not rated yet (isEval "0"). */
	public synchronized int pendingEvaluations(String userCode) {
		int n = 0;
		for (Evaluation e : evaluations) if (e.userCode != null && e.userCode.equals(userCode) && "0".equals(e.isEval)) n++;
		return n;
	}
}
