// Stand-in of the app's server, for tests and local runs: home content (app version, banners and menus).
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Home {
	private Home() {
	}

	static void install(AppServer s) {
		s.on("028", Home::version);
		s.on("10", Home::index);
	}

	/** VERSION 028 {app}: the current app version and its download address. */
	static Object version(Request r) {
		JsonObject b = new JsonObject();
		b.addProperty("version", r.store.version);
		b.addProperty("url", r.url(r.store.versionUrl));
		return b;
	}

	/** INDEX 10 {regioncode, regionname}: always succeeds; the banners {url, name, desc, time} and the home menus {type}. */
	static Object index(Request r) {
		JsonArray ads = new JsonArray(), menus = new JsonArray();
		synchronized (r.store) {
			for (Store.Ad a : r.store.ads) {
				JsonObject o = new JsonObject();
				o.addProperty("url", r.url(a.url));
				o.addProperty("name", a.name);
				o.addProperty("desc", a.desc);
				o.addProperty("time", a.time);
				ads.add(o);
			}
			for (String m : r.store.menus) {
				JsonObject o = new JsonObject();
				o.addProperty("type", m);
				menus.add(o);
			}
		}
		JsonObject b = new JsonObject();
		b.add("ads", ads);
		b.add("menus", menus);
		return b;
	}
}
