// Stand-in of the app's server, for tests and local runs: a success answer.
package appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** {"status":"99","msg":msg,"business":business, ...extra top-level keys}. */
public class Reply {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

	public JsonElement business = new JsonObject();
	public String msg = "成功";
	public final JsonObject extra = new JsonObject();

	/** Success with an empty business object. */
	public static Reply ok() {
		return new Reply();
	}

	/** Success with this business payload (null = empty object). */
	public static Reply of(Object business) {
		if (business instanceof Reply) return (Reply) business;
		Reply r = new Reply();
		if (business != null) r.business = business instanceof JsonElement ? (JsonElement) business : GSON.toJsonTree(business);
		return r;
	}

	public Reply msg(String msg) {
		this.msg = msg;
		return this;
	}

	/** Adds a top-level key beside status, msg and business (e.g. "data", "mes", "message"). */
	public Reply with(String key, Object value) {
		extra.add(key, value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
		return this;
	}

	JsonObject toJson() {
		JsonObject o = new JsonObject();
		o.addProperty("status", "99");
		o.addProperty("msg", msg);
		o.add("business", business);
		for (String k : extra.keySet()) if (!o.has(k)) o.add(k, extra.get(k));
		return o;
	}
}
