// Stand-in of the app's server, for tests and local runs: home content (app version).
package appserver;

import com.google.gson.JsonObject;

final class Home {
	private Home() {
	}

	static void install(AppServer s) {
		s.on("028", Home::version);
	}

	/** VERSION 028 {app}: the current app version and its download address. */
	static Object version(Request r) {
		JsonObject b = new JsonObject();
		b.addProperty("version", r.store.version);
		b.addProperty("url", r.url(r.store.versionUrl));
		return b;
	}
}
