// Stand-in of the app's server, for tests and local runs: housekeepers (管家), their communities and photos.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Housekeepers and communities from the data file's "housekeepers" key. Positions are
 * "longitude,latitude", as the app sends its own; a position that does not parse, or 0,0 (a failed
 * fix), is unknown: nothing is then filtered or ordered by distance.
 */
final class Housekeepers {
	private Housekeepers() {
	}

	static final int PAGE = 10;

	static class Community {
		String id, name, city, location;
	}

	static class Manager {
		String code, name, gender, age, city, community, specialty, type, coordinate, phone, mail, address, intro, level, image = "", rating, joined;
		int popularity;
		List<String> photos = new ArrayList<>(), skills = new ArrayList<>();
	}

	static class Data {
		List<Community> communities = new ArrayList<>();
		List<Manager> managers = new ArrayList<>();
	}

	private static final Map<Store, Data> DATA = new WeakHashMap<>();

	static synchronized Data data(Store store) {
		Data d = DATA.get(store);
		if (d == null) {
			JsonElement e = store.seed.get("housekeepers");
			d = e == null ? new Data() : Reply.GSON.fromJson(e, Data.class);
			DATA.put(store, d);
		}
		return d;
	}

	/** The housekeeper with this code or phone, or null. */
	static Manager find(Store store, String codeOrPhone) {
		for (Manager m : data(store).managers) if (m.code.equals(codeOrPhone) || m.phone.equals(codeOrPhone)) return m;
		return null;
	}

	static void install(AppServer s) {
		s.on("029", Housekeepers::search);
		s.on("038", Housekeepers::cityOrCommunity);
		s.on("037", Housekeepers::map);
		s.on("011", Housekeepers::byName);
		s.on("027", Housekeepers::photos);
	}

	/**
	 * MANAGERMESS 029 {type: service code 1..5 or a service's name, specialty: level 1..3, gender 1/0,
	 * city, result: the position, distances: metres, paixu: 1 nearest (also the default), 2 most
	 * popular, 3 best rated, 4 newest, page}: the matching housekeepers, a page of 10. Empty fields
	 * filter nothing.
	 */
	static Object search(Request r) {
		double[] at = position(r.text("result"));
		String service = r.text("type"), level = r.text("specialty"), gender = r.text("gender"), city = r.text("city");
		double within = number(r.text("distances"));
		List<Manager> l = new ArrayList<>();
		for (Manager m : data(r.store).managers) {
			if (!service.isEmpty() && !csv(m.specialty).contains(service) && !m.skills.contains(service)) continue;
			if (!level.isEmpty() && !level.equals(m.level)) continue;
			if (!gender.isEmpty() && !gender.equals(m.gender)) continue;
			if (!city.isEmpty() && !city.equals(m.city)) continue;
			if (at != null && within > 0 && distance(at, position(m.coordinate)) > within) continue;
			l.add(m);
		}
		switch (r.text("paixu")) {
		case "2":
			l.sort(Comparator.comparingInt((Manager m) -> m.popularity).reversed());
			break;
		case "3":
			l.sort(Comparator.comparingDouble((Manager m) -> number(m.rating)).reversed());
			break;
		case "4":
			l.sort(Comparator.comparing((Manager m) -> m.joined).reversed());
			break;
		default:
			if (at != null) l.sort(Comparator.comparingDouble(m -> distance(at, position(m.coordinate))));
		}
		return page(r, l, at);
	}

	/** FINDMANAGERCITYXIAOQU 038 {cityCode, type: housekeeper kind (""/"0"/"-1" all), xiaoquCode, page}: a page of 10. */
	static Object cityOrCommunity(Request r) {
		String city = r.text("cityCode"), kind = r.text("type"), community = r.text("xiaoquCode");
		List<Manager> l = new ArrayList<>();
		for (Manager m : data(r.store).managers) {
			if (!city.isEmpty() && !city.equals(m.city)) continue;
			if (!community.isEmpty() && !community.equals(m.community)) continue;
			if (!allKinds(kind) && !csv(m.type).contains(kind)) continue;
			l.add(m);
		}
		return page(r, l, null);
	}

	/**
	 * FINDMANAGERMAP 037 {location, type: housekeeper kind, distance: metres, scale}: the communities
	 * with their housekeeper counts ({cityid, communityid, count, community, location}), those within
	 * the distance of a known position only, nearest first; communities without one are left out.
	 */
	static Object map(Request r) {
		double[] at = position(r.text("location"));
		String kind = r.text("type");
		double within = number(r.text("distance"));
		Data d = data(r.store);
		List<Community> found = new ArrayList<>();
		List<Integer> counts = new ArrayList<>();
		for (Community c : d.communities) {
			if (at != null && within > 0 && distance(at, position(c.location)) > within) continue;
			int n = 0;
			for (Manager m : d.managers) if (m.community.equals(c.id) && (allKinds(kind) || csv(m.type).contains(kind))) n++;
			if (n == 0) continue;
			found.add(c);
			counts.add(n);
		}
		List<Integer> order = new ArrayList<>();
		for (int i = 0; i < found.size(); i++) order.add(i);
		if (at != null) order.sort(Comparator.comparingDouble(i -> distance(at, position(found.get(i).location))));
		JsonArray list = new JsonArray();
		for (int i : order) {
			Community c = found.get(i);
			JsonObject o = new JsonObject();
			o.addProperty("cityid", c.city);
			o.addProperty("communityid", c.id);
			o.addProperty("count", String.valueOf(counts.get(i)));
			o.addProperty("community", c.name);
			o.addProperty("location", c.location);
			list.add(o);
		}
		return listOf(list);
	}

	/** MANAGER 011 {managername}: the housekeepers whose name holds the text (none for an empty one). */
	static Object byName(Request r) {
		String name = r.text("managername");
		JsonArray list = new JsonArray();
		for (Manager m : data(r.store).managers) if (!name.isEmpty() && m.name.contains(name)) list.add(row(r, m, null));
		return listOf(list);
	}

	/**
	 * MANAGERIMG 027 {managerCode: the housekeeper's code or phone}: one row, img1 the picture and
	 * img2..img7 the photos (null where there is none); an empty list for an unknown housekeeper or
	 * one with neither.
	 */
	static Object photos(Request r) {
		Manager m = find(r.store, r.text("managerCode"));
		JsonArray list = new JsonArray();
		if (m != null && (!m.image.isEmpty() || !m.photos.isEmpty())) {
			JsonObject o = new JsonObject();
			o.addProperty("img1", m.image.isEmpty() ? null : r.url(m.image));
			for (int i = 0; i < 6; i++) o.addProperty("img" + (i + 2), i < m.photos.size() ? r.url(m.photos.get(i)) : null);
			list.add(o);
		}
		return listOf(list);
	}

	private static JsonObject page(Request r, List<Manager> l, double[] at) {
		int page = Math.max(1, r.num("page", 1));
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * PAGE; i < Math.min(l.size(), page * PAGE); i++) list.add(row(r, l.get(i), at));
		JsonObject o = listOf(list);
		o.addProperty("total", l.size());
		return o;
	}

	/** A housekeeper row as MANAGERMESS gives it (distance in metres when the position is known). */
	static JsonObject row(Request r, Manager m, double[] at) {
		JsonObject o = new JsonObject();
		o.addProperty("code", m.code);
		o.addProperty("userCode", m.phone);
		o.addProperty("managerName", m.name);
		o.addProperty("managerGender", m.gender);
		o.addProperty("managerAge", m.age);
		o.addProperty("managerCity", m.city);
		o.addProperty("managerSpecialty", m.specialty);
		o.addProperty("managerCoordinate", m.coordinate);
		o.addProperty("mangerPhone", m.phone);
		o.addProperty("managerMail", m.mail);
		o.addProperty("managerAddress", m.address);
		o.addProperty("managerJieshao", m.intro);
		o.addProperty("managerType", m.type);
		o.addProperty("recommend", m.rating);
		o.addProperty("managerImage", m.image.isEmpty() ? "" : r.url(m.image));
		o.addProperty("level", m.level);
		o.addProperty("community", m.community);
		if (at != null) o.addProperty("distance", Math.round(distance(at, position(m.coordinate))));
		return o;
	}

	private static JsonObject listOf(JsonArray list) {
		JsonObject o = new JsonObject();
		o.add("list", list);
		return o;
	}

	private static boolean allKinds(String kind) {
		return kind.isEmpty() || kind.equals("0") || kind.equals("-1");
	}

	private static List<String> csv(String s) {
		List<String> l = new ArrayList<>();
		for (String x : (s == null ? "" : s).split(",")) l.add(x.trim());
		return l;
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** "longitude,latitude" as {longitude, latitude}, or null when unknown. */
	static double[] position(String s) {
		String[] p = (s == null ? "" : s).split(",");
		if (p.length != 2) return null;
		double lng = number(p[0].trim()), lat = number(p[1].trim());
		return lng == 0 && lat == 0 ? null : new double[] { lng, lat };
	}

	/** Metres between two positions (haversine); an unknown one is infinitely far. */
	static double distance(double[] a, double[] b) {
		if (a == null || b == null) return Double.MAX_VALUE;
		double la1 = Math.toRadians(a[1]), la2 = Math.toRadians(b[1]);
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(b[0] - a[0]) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
