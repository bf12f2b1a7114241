// Stand-in of the app's server, for tests and local runs: the houses bound to a user.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Owners {
	private Owners() {
	}

	static void install(AppServer s) {
		s.on("52", Owners::list);
	}

	/** OWNER 52 {floorcode}: the token user's houses (default first), only that community's when floorcode is set. */
	static Object list(Request r) {
		Store.User u = r.needUser();
		String floor = r.text("floorcode");
		JsonArray list = new JsonArray();
		synchronized (r.store) {
			for (Store.Binding b : r.store.ownerBindings(u.phone)) if (floor.isEmpty() || floor.equals(b.floorcode)) list.add(row(r, b));
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		return o;
	}

	/** An OWNER row: every binding field as a string, floorimg absolute. */
	static JsonObject row(Request r, Store.Binding b) {
		JsonObject o = Reply.GSON.toJsonTree(b).getAsJsonObject();
		o.addProperty("floorimg", r.url(b.floorimg));
		return o;
	}
}
