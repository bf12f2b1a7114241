// Stand-in of the app's server, for tests and local runs: what the server holds, in memory.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

	/** A home-page banner; url is a server path or an absolute URL. */
	public static class Ad {
		public String url, name = "", desc = "", time = "";
	}

	/** A forum section (type "1") or a circle (type "2"). */
	public static class Section {
		public String code, name, img = "", type = "1";
		/** A circle's (type "2") description, creation time and members: phone to statusaudit ("1" joined, "0" applied). */
		public String desc = "", time = "";
		public Map<String, String> members = new LinkedHashMap<>();
	}

	/** A forum or circle post: type "1" forum, "2" circle (addTopic takes it from the section when null); recommend "1" = recommended. imgs holds up to 9 server paths or URLs. */
	public static class Topic {
		public String code, seccode, type, userCode = "", username = "", name = "", detail = "", time, recommend = "0";
		public List<String> imgs = new ArrayList<>();
		public int numsreply, numszan;
	}

	/** Estate data: a community (floor) with its buildings, units and rooms; children carry their parent's code. */
	public static class Floor {
		public String code, name, img = "", tel = "", estateid = "", regioncode = "";
		public List<Building> buildings = new ArrayList<>();
	}

	public static class Building {
		public String code, name, floorcode;
		public List<Unit> units = new ArrayList<>();
	}

	public static class Unit {
		public String code, name, buildingcode;
		public List<Room> rooms = new ArrayList<>();
	}

	public static class Room {
		public String code, name, unitcode;
	}

	/** The property's customer roster: who the property knows as the customer of a room. */
	public static class Customer {
		public String custcode, custname, phone, roomcode;
	}

	/** A house bound to a user (OWNER rows): the keys the app reads; userCode is the user's phone; isOwner 1 owner, 2 relative, 3 tenant. */
	public static class Binding {
		public String code, name, flagdef, createtime, floorcode, floorname, floortel, floorimg, buildingcode, buildingname,
				unitcode, unitname, roomcode, roomname, custcode, custname, phone, estateid, isOwner, userCode;
	}

	private final SecureRandom random = new SecureRandom();
	private int seq = 1000;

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
	/** Home page: banners and the menu codes, in the order shown. */
	public final List<Ad> ads = new ArrayList<>();
	public final List<String> menus = new ArrayList<>();
	/** code → section or circle. */
	public final Map<String, Section> sections = new LinkedHashMap<>();
	/** Posts in creation order (lists sort them newest first). */
	public final List<Topic> topics = new ArrayList<>();
	/** Estate data by code. */
	public final Map<String, Floor> floors = new LinkedHashMap<>();
	public final Map<String, Building> buildings = new LinkedHashMap<>();
	public final Map<String, Unit> units = new LinkedHashMap<>();
	public final Map<String, Room> rooms = new LinkedHashMap<>();
	public final List<Customer> customers = new ArrayList<>();
	/** Owner bindings in creation order. */
	public final List<Binding> bindings = new ArrayList<>();

	/** The whole data file, for areas that read their own keys. */
	public final JsonObject seed;

	public Store() {
		this(new JsonObject());
	}

	public Store(JsonObject seed) {
		this.seed = seed;
		JsonObject app = seed.has("app") ? seed.getAsJsonObject("app") : new JsonObject();
		version = str(app, "version", version);
		versionUrl = str(app, "url", versionUrl);
		for (JsonElement e : list(seed, "ads")) ads.add(Reply.GSON.fromJson(e, Ad.class));
		for (JsonElement e : list(seed, "menus")) menus.add(e.getAsString());
		for (JsonElement e : list(seed, "sections")) {
			Section x = Reply.GSON.fromJson(e, Section.class);
			sections.put(x.code, x);
		}
		for (JsonElement e : list(seed, "floors")) {
			Floor f = Reply.GSON.fromJson(e, Floor.class);
			floors.put(f.code, f);
			for (Building b : f.buildings) {
				b.floorcode = f.code;
				buildings.put(b.code, b);
				for (Unit u : b.units) {
					u.buildingcode = b.code;
					units.put(u.code, u);
					for (Room r : u.rooms) {
						r.unitcode = u.code;
						rooms.put(r.code, r);
					}
				}
			}
		}
		for (JsonElement e : list(seed, "customers")) customers.add(Reply.GSON.fromJson(e, Customer.class));
		for (JsonElement e : list(seed, "topics")) addTopic(Reply.GSON.fromJson(e, Topic.class));
	}

	private static Iterable<JsonElement> list(JsonObject seed, String key) {
		return seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray();
	}

	/** A new code: prefix + a number unique in this store. */
	public synchronized String newCode(String prefix) {
		return prefix + (++seq);
	}

	/** The current time as the app shows it, "yyyy-MM-dd HH:mm:ss". */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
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

	// --- topics

	/** Adds a post; a missing code, time or type is filled in (new code, now, the section's type). */
	public synchronized Topic addTopic(Topic t) {
		if (t.code == null) t.code = newCode("T");
		if (t.time == null) t.time = now();
		Section sec = sections.get(t.seccode);
		if (sec != null && t.type == null) t.type = sec.type;
		if (t.type == null) t.type = "1";
		topics.add(t);
		return t;
	}

	// --- houses and owner bindings

	/**
	 * Binds the room to the user (phone) as isOwner ("1" owner, "2" relative, "3" tenant), with the
	 * room's customer from the roster; the user's first house becomes the default. Binding a room the
	 * user already has returns that binding unchanged. Refuses an unknown room or one without a customer.
	 */
	public synchronized Binding bindHouse(String phone, String roomCode, String isOwner) {
		for (Binding b : bindings) if (b.userCode.equals(phone) && b.roomcode.equals(roomCode)) return b;
		Room r = rooms.get(roomCode);
		if (r == null) throw new Failure("房间不存在");
		Customer c = null;
		for (Customer x : customers) if (x.roomcode.equals(roomCode)) {
			c = x;
			break;
		}
		if (c == null) throw new Failure("该房间没有业主资料");
		Unit u = units.get(r.unitcode);
		Building bd = buildings.get(u.buildingcode);
		Floor f = floors.get(bd.floorcode);
		Binding b = new Binding();
		b.code = newCode("OW");
		b.name = f.name + bd.name + u.name + r.name;
		b.flagdef = ownerBindings(phone).isEmpty() ? "1" : "0";
		b.createtime = now();
		b.floorcode = f.code;
		b.floorname = f.name;
		b.floortel = f.tel;
		b.floorimg = f.img;
		b.buildingcode = bd.code;
		b.buildingname = bd.name;
		b.unitcode = u.code;
		b.unitname = u.name;
		b.roomcode = r.code;
		b.roomname = r.name;
		b.custcode = c.custcode;
		b.custname = c.custname;
		b.phone = c.phone;
		b.estateid = f.estateid;
		b.isOwner = isOwner;
		b.userCode = phone;
		bindings.add(b);
		return b;
	}

	/** The user's bindings: the default first, then in creation order. */
	public synchronized List<Binding> ownerBindings(String phone) {
		List<Binding> l = new ArrayList<>();
		for (Binding b : bindings) if (b.userCode.equals(phone)) l.add(b);
		l.sort((a, b) -> Boolean.compare(!"1".equals(a.flagdef), !"1".equals(b.flagdef)));
		return l;
	}

	/** Complaints in the order they were sent (PropertyServices). */
	public final List<PropertyServices.Complaint> complaints = new ArrayList<>();
}
