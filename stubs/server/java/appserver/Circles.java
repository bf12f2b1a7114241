// Stand-in of the app's server, for tests and local runs: circles (sections of type "2"), their
// members, joining and creating; seeded from the data file's key circles.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Circles {
	private Circles() {
	}

	static void install(AppServer s) {
		Store store = s.store();
		if (store.seed.has("circles")) {
			for (JsonElement e : store.seed.getAsJsonArray("circles")) {
				Store.Section c = Reply.GSON.fromJson(e, Store.Section.class);
				store.sections.put(c.code, c);
			}
		}
		s.on("81", Circles::list);
		s.on("84", Circles::join);
		s.on("85", Circles::create);
	}

	/**
	 * CIRCLE 81 {type, searchtime, pageno, pagesize}: type "2" with a user = the circles the user
	 * joined or applied to, with its statusaudit; otherwise every circle. Page pageno (0 and 1 are the
	 * first) of pagesize rows {code, name, img, desc, time, numspeople}.
	 */
	static Object list(Request r) {
		boolean mine = "2".equals(r.text("type")) && r.user != null;
		int size = Math.max(1, r.num("pagesize", 10)), from = (Math.max(1, r.num("pageno", 1)) - 1) * size, n = 0;
		JsonArray list = new JsonArray();
		synchronized (r.store) {
			for (Store.Section c : r.store.sections.values()) {
				if (!"2".equals(c.type) || mine && !c.members.containsKey(r.user.phone)) continue;
				if (n++ < from || list.size() >= size) continue;
				JsonObject o = row(r, c);
				if (mine) o.addProperty("statusaudit", c.members.get(r.user.phone));
				list.add(o);
			}
		}
		JsonObject b = new JsonObject();
		b.add("list", list);
		return b;
	}

	static JsonObject row(Request r, Store.Section c) {
		JsonObject o = new JsonObject();
		o.addProperty("code", c.code);
		o.addProperty("name", c.name);
		o.addProperty("img", r.url(c.img));
		o.addProperty("desc", c.desc);
		o.addProperty("time", c.time);
		o.addProperty("numspeople", String.valueOf(c.members.values().stream().filter("1"::equals).count()));
		return o;
	}

	/** Joining 84 {code}: the user applies to join the circle (statusaudit "0"); a member or applicant is refused. */
	static Object join(Request r) {
		Store.User u = r.needUser();
		synchronized (r.store) {
			Store.Section c = r.store.sections.get(r.text("code"));
			if (c == null || !"2".equals(c.type)) throw new Failure("圈子不存在");
			String status = c.members.get(u.phone);
			if (status != null) throw new Failure("1".equals(status) ? "您已加入该圈子" : "您已申请加入该圈子");
			c.members.put(u.phone, "0");
		}
		return Reply.ok().msg("已申请加入");
	}

	/** Creating 85 {name, img, desc}: a new circle (without img, a default cover), its creator its first member; a name is needed. */
	static Object create(Request r) {
		Store.User u = r.needUser();
		if (r.text("name").isEmpty()) throw new Failure("请输入圈子名称");
		Store.Section c = new Store.Section();
		synchronized (r.store) {
			c.code = r.store.newCode("Q");
			c.name = r.text("name");
			c.img = r.text("img").isEmpty() ? "/app/upload/section/default.png" : r.text("img");
			c.desc = r.text("desc");
			c.type = "2";
			c.time = Store.now();
			c.members.put(u.phone, "1");
			r.store.sections.put(c.code, c);
		}
		return Reply.of(row(r, c)).msg("创建成功");
	}
}
