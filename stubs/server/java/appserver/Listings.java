// Stand-in of the app's server, for tests and local runs: merchants, outings, articles and the hot
// property developments, read from the data file's keys merchants, outings, lores, developments.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

final class Listings {
	private Listings() {
	}

	static void install(AppServer s) {
		s.on("109", Listings::merchants);
		s.on("036", Listings::outings);
		s.on("33", Listings::lores);
	}

	private static JsonArray seed(Request r, String key) {
		return r.store.seed.has(key) ? r.store.seed.getAsJsonArray(key) : new JsonArray();
	}

	/** A copy of the row with its picture field made absolute. */
	private static JsonObject withUrl(Request r, JsonElement row, String imgKey) {
		JsonObject o = row.getAsJsonObject().deepCopy();
		o.addProperty(imgKey, r.url(o.get(imgKey).getAsString()));
		return o;
	}

	private static JsonObject list(JsonArray list) {
		JsonObject b = new JsonObject();
		b.add("list", list);
		return b;
	}

	/** HOTCHAPMAN 109: the merchants {commName, commPreNum, commBusinessDate, commAddress, commDetails, commImage, commTelecomm}. */
	static Object merchants(Request r) {
		JsonArray list = new JsonArray();
		for (JsonElement e : seed(r, "merchants")) list.add(withUrl(r, e, "commImage"));
		return list(list);
	}

	/** FINDPLAT 036: the outings {code, name, time, address, img, zhuti, phone, team, synopsis}. */
	static Object outings(Request r) {
		JsonArray list = new JsonArray();
		for (JsonElement e : seed(r, "outings")) list.add(withUrl(r, e, "img"));
		return list(list);
	}

	/** LORE_INFO 33 {loretype}: the articles of that type {code, name, img, detail, time}. */
	static Object lores(Request r) {
		JsonArray list = new JsonArray();
		for (JsonElement e : seed(r, "lores")) {
			if (e.getAsJsonObject().get("loretype").getAsString().equals(r.text("loretype"))) list.add(withUrl(r, e, "img"));
		}
		return list(list);
	}

	/**
	 * FLOOR 31, the search form (Houses hands it on) {regioncode, size, descbuilding, pricestart, priceend, areastart,
	 * areaend, key, pageno, pagesize}: the developments that match every given field (size "5" is
	 * five rooms or more, the ranges include their ends, key is part of the name or address), as
	 * {count, list} of the page asked for.
	 */
	static Object developments(Request r) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : seed(r, "developments")) {
			JsonObject d = e.getAsJsonObject();
			int rooms = d.get("rooms").getAsInt(), price = d.get("price").getAsInt(), area = d.get("area").getAsInt();
			if (!r.text("regioncode").isEmpty() && !r.text("regioncode").equals(d.get("regioncode").getAsString())) continue;
			if (!r.text("descbuilding").isEmpty() && !r.text("descbuilding").equals(d.get("descbuilding").getAsString())) continue;
			int size = r.num("size", 0);
			if (size > 0 && (size >= 5 ? rooms < 5 : rooms != size)) continue;
			if (price < r.num("pricestart", 0) || price > r.num("priceend", Integer.MAX_VALUE)) continue;
			if (area < r.num("areastart", 0) || area > r.num("areaend", Integer.MAX_VALUE)) continue;
			String key = r.text("key");
			if (!key.isEmpty() && !d.get("name").getAsString().contains(key) && !d.get("address").getAsString().contains(key)) continue;
			found.add(withUrl(r, d, "img"));
		}
		int size = Math.max(1, r.num("pagesize", 10)), from = (Math.max(1, r.num("pageno", 1)) - 1) * size;
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(found.size(), from + size); i++) page.add(found.get(i));
		JsonObject b = list(page);
		b.addProperty("count", found.size());
		return b;
	}
}
