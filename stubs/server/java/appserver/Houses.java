// Stand-in of the app's server, for tests and local runs: cities, communities and rooms, owner verification, the default house, grant codes and VIP cards.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import javax.imageio.ImageIO;

final class Houses {
	private Houses() {
	}

	/** A grant code an owner issued: code is the record, message the code the grantee types; isOwner 2 relative, 3 tenant. */
	static class Grant {
		String code, message, isOwner, phone, floorName, userCode;
		List<String> rooms = new ArrayList<>();
		boolean used;
	}

	private static final Map<Store, List<Grant>> GRANTS = new WeakHashMap<>();
	private static final SecureRandom RANDOM = new SecureRandom();

	static void install(AppServer s) {
		s.on("30", Houses::cities);
		s.on("93", Houses::cities);
		s.on("94", r -> floors(r, r.text("custcode")));
		s.on("31", r -> r.get("pageno") == null ? floors(r, r.text("regioncode")) : Listings.developments(r));
		s.on("36", Houses::buildings);
		s.on("34", Houses::units);
		s.on("35", Houses::rooms);
		s.on("51", Houses::check);
		s.on("53", Houses::setDefault);
		s.on("103", Houses::grant);
		s.on("107", Houses::grants);
		s.on("106", Houses::deleteGrants);
		s.on("104", Houses::submitGrant);
		s.on("108", Houses::vip);
	}

	static List<Grant> grants(Store st) {
		synchronized (GRANTS) {
			return GRANTS.computeIfAbsent(st, k -> new ArrayList<>());
		}
	}

	private static JsonObject item(String code, String name) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("name", name);
		return o;
	}

	private static JsonObject list(JsonArray list) {
		JsonObject o = new JsonObject();
		o.add("list", list);
		return o;
	}

	/** CITY 30 and CITYD 93: the cities of the data file {code, name}. */
	static Object cities(Request r) {
		JsonArray l = new JsonArray();
		if (r.store.seed.has("cities")) for (JsonElement e : r.store.seed.getAsJsonArray("cities")) {
			JsonObject c = e.getAsJsonObject();
			l.add(item(c.get("code").getAsString(), c.get("name").getAsString()));
		}
		return list(l);
	}

	/** FLOORD 94 {custcode} and FLOOR 31 {regioncode}: the communities of a city {code, name}. */
	static Object floors(Request r, String city) {
		JsonArray l = new JsonArray();
		synchronized (r.store) {
			for (Store.Floor f : r.store.floors.values()) if (f.regioncode.equals(city)) l.add(item(f.code, f.name));
		}
		return list(l);
	}

	/** BUILDING 36 {custcode: the community}. */
	static Object buildings(Request r) {
		JsonArray l = new JsonArray();
		synchronized (r.store) {
			Store.Floor f = r.store.floors.get(r.text("custcode"));
			if (f != null) for (Store.Building b : f.buildings) l.add(item(b.code, b.name));
		}
		return list(l);
	}

	/** UNIT 34 {estateid: the building}. */
	static Object units(Request r) {
		JsonArray l = new JsonArray();
		synchronized (r.store) {
			Store.Building b = r.store.buildings.get(r.text("estateid"));
			if (b != null) for (Store.Unit u : b.units) l.add(item(u.code, u.name));
		}
		return list(l);
	}

	/** ROOM 35 {unitcode}. */
	static Object rooms(Request r) {
		JsonArray l = new JsonArray();
		synchronized (r.store) {
			Store.Unit u = r.store.units.get(r.text("unitcode"));
			if (u != null) for (Store.Room x : u.rooms) l.add(item(x.code, x.name));
		}
		return list(l);
	}

	/** OWNERCHECK 51 {roomcode, phone, yzm, ...}: the phone must be the room's on the property's roster, with its SMS code; binds the room to the user as owner. */
	static Object check(Request r) {
		Store.User u = r.needUser();
		String room = r.text("roomcode"), phone = r.text("phone");
		Store st = r.store;
		synchronized (st) {
			if (st.rooms.get(room) == null) throw new Failure("请选择房间");
			boolean onRoster = false;
			for (Store.Customer c : st.customers) onRoster |= c.roomcode.equals(room) && c.phone.equals(phone);
			if (!onRoster) throw new Failure("该手机号不是此房间业主预留的手机号");
			if (!st.useSmsCode(phone, r.text("yzm"))) throw new Failure("验证码错误");
			st.bindHouse(u.phone, room, "1");
		}
		return Reply.ok().msg("验证成功");
	}

	/** OWNERDEF 53 {owncode}: that house of the user becomes the only default. */
	static Object setDefault(Request r) {
		Store.User u = r.needUser();
		String code = r.text("owncode");
		synchronized (r.store) {
			List<Store.Binding> mine = r.store.ownerBindings(u.phone);
			Store.Binding def = null;
			for (Store.Binding b : mine) if (b.code.equals(code)) def = b;
			if (def == null) throw new Failure("房产不存在");
			for (Store.Binding b : mine) b.flagdef = b == def ? "1" : "0";
		}
		return Reply.ok().with("mes", "设置成功");
	}

	/** GETSQCODE 103 {ownerCode "A,B" (the owner's houses), isOwner 2|3, phone}: one new code for them; top-level message (the code) and mes. */
	static Object grant(Request r) {
		Store.User u = r.needUser();
		String type = r.text("isOwner"), phone = r.text("phone");
		if (!type.equals("2") && !type.equals("3")) throw new Failure("请选择授权类型");
		if (phone.isEmpty()) throw new Failure("请填写被授权人电话");
		Grant g = new Grant();
		synchronized (r.store) {
			List<String> names = new ArrayList<>();
			for (String code : r.text("ownerCode").split(",")) {
				Store.Binding house = null;
				for (Store.Binding b : r.store.ownerBindings(u.phone)) if (b.code.equals(code.trim()) && "1".equals(b.isOwner)) house = b;
				if (house == null) throw new Failure("请选择授权小区");
				g.rooms.add(house.roomcode);
				names.add(house.floorname);
			}
			g.code = r.store.newCode("SQ");
			g.message = String.format("%08d", RANDOM.nextInt(100_000_000));
			g.isOwner = type;
			g.phone = phone;
			g.floorName = String.join(",", names);
			g.userCode = u.phone;
			grants(r.store).add(g);
		}
		return Reply.ok().with("message", g.message).with("mes", "获取成功");
	}

	/** GETSQCODELIST 107 {userCode}: that granter's codes, business an array {code, message, floorName, phone, isOwner}. */
	static Object grants(Request r) {
		String user = r.text("userCode");
		JsonArray l = new JsonArray();
		synchronized (r.store) {
			for (Grant g : grants(r.store)) if (g.userCode.equals(user)) {
				JsonObject o = new JsonObject();
				o.addProperty("code", g.code);
				o.addProperty("message", g.message);
				o.addProperty("floorName", g.floorName);
				o.addProperty("phone", g.phone);
				o.addProperty("isOwner", g.isOwner);
				l.add(o);
			}
		}
		return l;
	}

	/** DELETESQ 106 {phone: the codes "m1,m2", code: the records "c1,c2"}: deletes the user's records named. */
	static Object deleteGrants(Request r) {
		Store.User u = r.needUser();
		List<String> codes = Arrays.asList(r.text("code").split(","));
		synchronized (r.store) {
			grants(r.store).removeIf(g -> g.userCode.equals(u.phone) && codes.contains(g.code));
		}
		return Reply.ok().with("mes", "删除成功");
	}

	/** GETSQSUBMIT 104 {message (the code), isOwner, phone}: an unused code given to that phone for that type binds its houses to the user. */
	static Object submitGrant(Request r) {
		Store.User u = r.needUser();
		String message = r.text("message");
		synchronized (r.store) {
			Grant g = null;
			for (Grant x : grants(r.store)) if (x.message.equals(message)) g = x;
			if (g == null || !g.phone.equals(r.text("phone")) || !g.isOwner.equals(r.text("isOwner"))) throw new Failure("授权码错误");
			if (g.used) throw new Failure("授权码已使用");
			for (String room : g.rooms) r.store.bindHouse(u.phone, room, g.isOwner);
			g.used = true;
		}
		return Reply.ok().with("mes", "验证成功");
	}

	/** GETVIP 108 {userCode}: a card of each community the user has a house in; imgMa is a QR image of the card's link. */
	static Object vip(Request r) {
		String user = r.text("userCode");
		JsonArray l = new JsonArray();
		if (!r.store.seed.has("vipcards")) return list(l);
		synchronized (r.store) {
			List<String> floors = new ArrayList<>();
			for (Store.Binding b : r.store.ownerBindings(user)) if (!floors.contains(b.floorcode)) floors.add(b.floorcode);
			for (JsonElement e : r.store.seed.getAsJsonArray("vipcards")) {
				JsonObject c = e.getAsJsonObject();
				if (!floors.contains(c.get("floorCode").getAsString())) continue;
				String loyalty = c.get("floorCode").getAsString() + user;
				JsonObject o = new JsonObject();
				o.addProperty("floorCode", c.get("floorCode").getAsString());
				o.addProperty("loyaltyCode", loyalty);
				o.addProperty("name", c.get("name").getAsString());
				o.addProperty("title", c.get("title").getAsString());
				o.addProperty("img1", r.url(c.get("img1").getAsString()));
				o.addProperty("img2", r.url(c.get("img2").getAsString()));
				o.addProperty("imgMa", r.url(qr(r, loyalty, r.baseUrl + "/vip/" + loyalty)));
				l.add(o);
			}
		}
		return list(l);
	}

	/** Writes the QR image of text to the uploads folder (vip/name.png) and returns its server path. */
	static String qr(Request r, String name, String text) {
		try {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
			BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
			Path dir = r.uploads.resolve("vip");
			Files.createDirectories(dir);
			ImageIO.write(img, "png", dir.resolve(name + ".png").toFile());
		} catch (WriterException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return "/app/upload/vip/" + name + ".png";
	}
}
