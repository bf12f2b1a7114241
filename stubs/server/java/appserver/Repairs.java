// Stand-in of the app's server, for tests and local runs: repairs, their photos, withdrawal and ratings.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class Repairs {
	private Repairs() {
	}

	static final String NEW = "新报修", WITHDRAWN = "撤回", FINISHED = "完工";

	/** One repair; status is the Chinese state text the app shows. */
	static class Repair {
		String code, custcode, estateid, roomcode, areatype, title, type, typename, context, linkname, phone, address,
				pretime, time, status = NEW, img = "", worker = "", workerCode = "", workerPhone = "";
		JsonObject rating;
	}

	/** The area's state of one store: repair types and repairs from the data file, photos waiting for a repair. */
	static class State {
		final List<JsonObject> types = new ArrayList<>();
		final List<Repair> repairs = new ArrayList<>();
		final Map<String, String> photos = new HashMap<>();

		State(Store st) {
			JsonObject seed = st.seed;
			if (seed.has("repairTypes")) for (JsonElement e : seed.getAsJsonArray("repairTypes")) types.add(e.getAsJsonObject());
			if (seed.has("repairs")) for (JsonElement e : seed.getAsJsonArray("repairs")) repairs.add(Reply.GSON.fromJson(e, Repair.class));
		}
	}

	private static final Map<Store, State> STATES = new WeakHashMap<>();

	static synchronized State state(Store st) {
		return STATES.computeIfAbsent(st, State::new);
	}

	static void install(AppServer s) {
		s.on("44", Repairs::types);
		s.on("025", Repairs::photo);
		s.on("45", Repairs::submit);
		s.on("46", Repairs::list);
		s.on("50", Repairs::detail);
		s.on("022", Repairs::recall);
		s.on("020", Repairs::number);
		s.on("018", Repairs::rate);
		s.on("021", Repairs::isRated);
		s.on("019", Repairs::rating);
	}

	/** REPAIRTYPE 44: list of {code, name} from the data file. */
	static Object types(Request r) {
		JsonArray list = new JsonArray();
		for (JsonObject t : state(r.store).types) list.add(t);
		return wrap(list);
	}

	/**
	 * PHOTORAPEIR_EDIT 025 {name, custCode} + file: keeps the photo for that customer's next repair. business.img is
	 * the user's avatar, unchanged, as the app keeps it as the user's picture.
	 */
	static Object photo(Request r) {
		Store.User u = r.needUser();
		String path = r.saveUpload("repair");
		synchronized (r.store) {
			state(r.store).photos.put(r.text("custCode"), path);
		}
		JsonObject o = new JsonObject();
		o.addProperty("img", r.url(u.img));
		return o;
	}

	/**
	 * REPAIRSUBMIT 45 {roomcode, title, name, phone, type, context, custid, estateid, areatype, pretime}: stores a new
	 * repair of the customer, with the photo the customer sent last; refuses a missing field, an unknown type or a
	 * house the user has not bound.
	 */
	static Object submit(Request r) {
		Store.User u = r.needUser();
		for (String k : new String[] { "roomcode", "title", "name", "phone", "type", "context", "custid", "estateid", "areatype", "pretime" }) {
			if (r.text(k).isEmpty()) throw new Failure("请填写完整的报修信息");
		}
		synchronized (r.store) {
			State s = state(r.store);
			Store.Binding house = null;
			for (Store.Binding b : r.store.ownerBindings(u.phone)) if (b.roomcode.equals(r.text("roomcode")) && b.custcode.equals(r.text("custid"))) house = b;
			if (house == null) throw new Failure("请先业主验证");
			Repair p = new Repair();
			for (JsonObject t : s.types) if (t.get("code").getAsString().equals(r.text("type"))) p.typename = t.get("name").getAsString();
			if (p.typename == null) throw new Failure("报修类别不存在");
			p.code = r.store.newCode("RP");
			p.custcode = house.custcode;
			p.estateid = r.text("estateid");
			p.roomcode = house.roomcode;
			p.areatype = r.text("areatype");
			p.title = r.text("title");
			p.type = r.text("type");
			p.context = r.text("context");
			p.linkname = r.text("name");
			p.phone = r.text("phone");
			p.address = house.name;
			p.pretime = r.text("pretime");
			p.time = Store.now();
			String img = s.photos.remove(p.custcode);
			p.img = img == null ? "" : img;
			s.repairs.add(p);
			JsonObject o = new JsonObject();
			o.addProperty("code", p.code);
			return o;
		}
	}

	/** REPAIRLIST 46 {custcode, estateid, type}: the customer's repairs of that area type, newest first. */
	static Object list(Request r) {
		JsonArray list = new JsonArray();
		synchronized (r.store) {
			List<Repair> all = new ArrayList<>(state(r.store).repairs);
			Collections.reverse(all); // of two sent in the same second, the later one first
			all.sort((a, b) -> b.time.compareTo(a.time));
			for (Repair p : all) {
				if (!p.custcode.equals(r.text("custcode")) || !p.estateid.equals(r.text("estateid")) || !p.areatype.equals(r.text("type"))) continue;
				JsonObject o = new JsonObject();
				o.addProperty("code", p.code);
				o.addProperty("name", p.title);
				o.addProperty("time", p.time);
				o.addProperty("status", p.status);
				list.add(o);
			}
		}
		return wrap(list);
	}

	/** REPAIRDETAIL 50 {repaircode}: list of the one repair (empty when unknown). */
	static Object detail(Request r) {
		JsonArray list = new JsonArray();
		synchronized (r.store) {
			Repair p = find(r.store, r.text("repaircode"));
			if (p != null) {
				JsonObject o = new JsonObject();
				o.addProperty("code", p.code);
				o.addProperty("name", p.title);
				o.addProperty("pretime", p.pretime);
				o.addProperty("remark", p.context);
				o.addProperty("linkname", p.linkname);
				o.addProperty("phone", p.phone);
				o.addProperty("type", p.typename);
				o.addProperty("address", p.address);
				o.addProperty("status", p.status);
				o.addProperty("estateID", p.estateid);
				o.addProperty("ServiceHumanNameSet", p.worker);
				o.addProperty("ServiceHumanName", p.workerCode);
				o.addProperty("managerPhone", p.workerPhone);
				o.addProperty("img", p.img.isEmpty() ? "" : r.url(p.img));
				list.add(o);
			}
		}
		return wrap(list);
	}

	/** REPAIRRECALL 022 {repairCode, context}: withdraws the user's new repair; refuses any other. */
	static Object recall(Request r) {
		Repair p = own(r);
		synchronized (r.store) {
			if (!NEW.equals(p.status) && !"待处理网上报修".equals(p.status)) throw new Failure("报修已受理，不能撤回");
			p.status = WITHDRAWN;
		}
		return null;
	}

	/** REPAIRNUMBER 020 {managerCode}: business.saze = how many repairs that worker has. */
	static Object number(Request r) {
		int n = 0;
		synchronized (r.store) {
			for (Repair p : state(r.store).repairs) if (!r.text("managerCode").isEmpty() && r.text("managerCode").equals(p.workerCode)) n++;
		}
		JsonObject o = new JsonObject();
		o.addProperty("saze", String.valueOf(n));
		return o;
	}

	/** REPAIREVALUATECOMMIT 018: stores the one rating of the user's finished repair; refuses a second. */
	static Object rate(Request r) {
		Repair p = own(r);
		synchronized (r.store) {
			if (!FINISHED.equals(p.status) && !"已回访".equals(p.status) && !"回访未果".equals(p.status)) throw new Failure("维修未完工，不能评价");
			if (p.rating != null) throw new Failure("该报修已评价");
			JsonObject o = new JsonObject();
			for (String k : new String[] { "evalMatter", "evalStar", "evalStarJsx", "evalStarJs", "evalStarTd" }) o.addProperty(k, r.text(k));
			p.rating = o;
		}
		return null;
	}

	/** REPAIREVALUATEIS 021 {repairCode}: business.booleans = 1 when rated, else 0. */
	static Object isRated(Request r) {
		JsonObject o = new JsonObject();
		synchronized (r.store) {
			Repair p = find(r.store, r.text("repairCode"));
			o.addProperty("booleans", p != null && p.rating != null ? 1 : 0);
		}
		return o;
	}

	/** REPAIREVALUATE 019 {repairCode}: list of the repair's rating (empty when none). */
	static Object rating(Request r) {
		JsonArray list = new JsonArray();
		synchronized (r.store) {
			Repair p = find(r.store, r.text("repairCode"));
			if (p != null && p.rating != null) list.add(p.rating);
		}
		return wrap(list);
	}

	private static Repair find(Store st, String code) {
		for (Repair p : state(st).repairs) if (p.code.equals(code)) return p;
		return null;
	}

	/** The repair of repairCode, if it belongs to a house of the token user. */
	private static Repair own(Request r) {
		Store.User u = r.needUser();
		synchronized (r.store) {
			Repair p = find(r.store, r.text("repairCode"));
			if (p == null) throw new Failure("报修不存在");
			for (Store.Binding b : r.store.ownerBindings(u.phone)) if (b.custcode.equals(p.custcode)) return p;
			throw new Failure("不是您的报修");
		}
	}

	private static JsonObject wrap(JsonArray list) {
		JsonObject o = new JsonObject();
		o.add("list", list);
		return o;
	}
}
