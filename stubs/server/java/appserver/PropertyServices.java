// Stand-in of the app's server, for tests and local runs: the property home (tiles, notices, service
// phones, the community's introduction) and complaints.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

public final class PropertyServices {
	private PropertyServices() {
	}

	/** A complaint as COMPLAINTSSUBMIT stored it, for the house's customer (custid) in its estate; type is a type code. */
	public static class Complaint {
		public String code, roomcode, title, name, phone, type, context, custid, estateid, time, userCode;
	}

	static void install(AppServer s) {
		s.on("11", r -> list(seeded(r, "floorMenus", r.text("floorcode"))));
		s.on("47", PropertyServices::placards);
		s.on("013", r -> list(seeded(r, "floorPhones", r.text("floorCode"))));
		s.on("37", PropertyServices::introduction);
		s.on("41", r -> list(seeded(r, "complaintTypes", null)));
		s.on("42", PropertyServices::submit);
		s.on("43", PropertyServices::complaints);
		s.on("98", PropertyServices::complaint);
	}

	/** The data file's array under key, or under key's object member sub (a community code); empty when absent. */
	private static JsonArray seeded(Request r, String key, String sub) {
		JsonElement e = r.store.seed.get(key);
		if (e != null && sub != null) e = e.isJsonObject() ? e.getAsJsonObject().get(sub) : null;
		return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
	}

	private static JsonObject list(JsonArray rows) {
		JsonObject o = new JsonObject();
		o.add("list", rows);
		return o;
	}

	/** PLACARD 47 {estateid}: the estate's notices {code, name, detail (HTML), publishtime}, newest first. */
	static Object placards(Request r) {
		String estate = r.text("estateid");
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : seeded(r, "placards", null)) {
			JsonObject p = e.getAsJsonObject();
			if (estate.equals(Store.str(p, "estateid", ""))) found.add(p);
		}
		found.sort((a, b) -> Store.str(b, "publishtime", "").compareTo(Store.str(a, "publishtime", "")));
		JsonArray rows = new JsonArray();
		for (JsonObject p : found) rows.add(p);
		return list(rows);
	}

	/** FLOOR_INTRODUCTION 37 {regionCode}: the introduction pages {name, img (absolute), detail} of the community of that code. */
	static Object introduction(Request r) {
		JsonArray rows = seeded(r, "introductions", r.text("regionCode"));
		for (JsonElement e : rows) e.getAsJsonObject().addProperty("img", r.url(Store.str(e.getAsJsonObject(), "img", "")));
		return list(rows);
	}

	/** The name of a complaint type code, or null when the data file has no such type. */
	private static String typeName(Request r, String code) {
		for (JsonElement e : seeded(r, "complaintTypes", null)) {
			if (code.equals(Store.str(e.getAsJsonObject(), "code", null))) return Store.str(e.getAsJsonObject(), "name", "");
		}
		return null;
	}

	/**
	 * COMPLAINTSSUBMIT 42 {roomcode, title, name, phone, type, context, custid, estateid}: stores the
	 * complaint of the token user for a house bound to them (room and customer), in that house's estate.
	 */
	static Object submit(Request r) {
		Store.User u = r.needUser();
		Complaint c = new Complaint();
		c.type = r.text("type");
		c.title = r.text("title");
		c.context = r.text("context");
		if (typeName(r, c.type) == null) throw new Failure("请选择投诉类别");
		if (c.title.isEmpty()) throw new Failure("请输入投诉标题");
		if (c.context.isEmpty()) throw new Failure("请输入投诉内容");
		c.roomcode = r.text("roomcode");
		c.custid = r.text("custid");
		c.name = r.text("name");
		c.phone = r.text("phone");
		c.userCode = u.phone;
		synchronized (r.store) {
			for (Store.Binding b : r.store.ownerBindings(u.phone)) {
				if (b.roomcode.equals(c.roomcode) && b.custcode.equals(c.custid)) c.estateid = b.estateid;
			}
			if (c.estateid == null) throw new Failure("请先业主验证");
			c.code = r.store.newCode("CP");
			c.time = Store.now();
			r.store.complaints.add(c);
		}
		return Reply.ok().msg("提交投诉成功");
	}

	/** COMPLAINTSLIST 43 {custcode, estateid}: that customer's complaints in the estate {code, name (title), time}, newest first. */
	static Object complaints(Request r) {
		r.needUser();
		String cust = r.text("custcode"), estate = r.text("estateid");
		JsonArray rows = new JsonArray();
		synchronized (r.store) {
			for (int i = r.store.complaints.size() - 1; i >= 0; i--) {
				Complaint c = r.store.complaints.get(i);
				if (!c.custid.equals(cust) || !c.estateid.equals(estate)) continue;
				JsonObject o = new JsonObject();
				o.addProperty("code", c.code);
				o.addProperty("name", c.title);
				o.addProperty("time", c.time);
				rows.add(o);
			}
		}
		return list(rows);
	}

	/** COMPLAINTSDETAIL 98 {complaintscode}: [{type (its name), title, content, person, phone, time}], empty for an unknown code. */
	static Object complaint(Request r) {
		r.needUser();
		String code = r.text("complaintscode");
		JsonArray rows = new JsonArray();
		synchronized (r.store) {
			for (Complaint c : r.store.complaints) {
				if (!c.code.equals(code)) continue;
				JsonObject o = new JsonObject();
				o.addProperty("type", typeName(r, c.type));
				o.addProperty("title", c.title);
				o.addProperty("content", c.context);
				o.addProperty("person", c.name);
				o.addProperty("phone", c.phone);
				o.addProperty("time", c.time);
				rows.add(o);
			}
		}
		return list(rows);
	}
}
