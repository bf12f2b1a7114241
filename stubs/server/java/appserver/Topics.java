// Stand-in of the app's server, for tests and local runs: forum and circle posts.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Topics {
	private Topics() {
	}

	static void install(AppServer s) {
		s.on("72", Topics::list);
	}

	/**
	 * TOPIC 72 {searchtime, pageno, pagesize, seccode, key, recommend}: posts of the section (seccode,
	 * "" = any) whose name or detail holds key ("" = any); recommend "1" = recommended only, "2" = circle
	 * posts only, otherwise any. Newest first, page pageno (from 1) of pagesize rows; pagesize 0 or empty = all.
	 */
	static Object list(Request r) {
		String sec = r.text("seccode"), key = r.text("key"), rec = r.text("recommend");
		int pageno = Math.max(1, r.num("pageno", 1)), pagesize = Math.max(0, r.num("pagesize", 0));
		JsonArray list = new JsonArray();
		synchronized (r.store) {
			List<Store.Topic> found = new ArrayList<>();
			for (Store.Topic t : r.store.topics) {
				if (!sec.isEmpty() && !sec.equals(t.seccode)) continue;
				if (!key.isEmpty() && !t.name.contains(key) && !t.detail.contains(key)) continue;
				if ("1".equals(rec) && !"1".equals(t.recommend) || "2".equals(rec) && !"2".equals(t.type)) continue;
				found.add(t);
			}
			Collections.reverse(found);
			found.sort((a, b) -> b.time.compareTo(a.time));
			int from = pagesize == 0 ? 0 : (pageno - 1) * pagesize;
			int to = pagesize == 0 ? found.size() : Math.min(found.size(), from + pagesize);
			for (int i = from; i < to; i++) list.add(row(r, found.get(i), ""));
		}
		JsonObject b = new JsonObject();
		b.add("list", list);
		return b;
	}

	/** A topic-list row: code, time, username, name, detail, img, img2..img9 (absolute or ""), numsreply, numszan, seccode, seeCode. */
	static JsonObject row(Request r, Store.Topic t, String seeCode) {
		JsonObject o = new JsonObject();
		o.addProperty("code", t.code);
		o.addProperty("time", t.time);
		o.addProperty("username", t.username);
		o.addProperty("name", t.name);
		o.addProperty("detail", t.detail);
		for (int i = 0; i < 9; i++) o.addProperty(i == 0 ? "img" : "img" + (i + 1), i < t.imgs.size() ? r.url(t.imgs.get(i)) : "");
		o.addProperty("numsreply", String.valueOf(t.numsreply));
		o.addProperty("numszan", String.valueOf(t.numszan));
		o.addProperty("seccode", t.seccode);
		o.addProperty("seeCode", seeCode);
		return o;
	}
}
