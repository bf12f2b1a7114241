// Stand-in of the app's server, for tests and local runs: housekeeper ratings.
package appserver;

import com.google.gson.JsonObject;

final class Ratings {
	private Ratings() {
	}

	static void install(AppServer s) {
		s.on("034", Ratings::pendingCount);
		s.on("031", Ratings::addCall);
	}

	/**
	 * ADDPINGJIA 031 {custCode, userCode, managerCode, userName, managerName}: the user called the
	 * housekeeper; the call waits for the user's rating (isEval "0").
	 */
	static Object addCall(Request r) {
		if (r.text("userCode").isEmpty() || Housekeepers.find(r.store, r.text("managerCode")) == null) throw new Failure("管家不存在");
		Store.Evaluation e = new Store.Evaluation();
		e.evalCode = r.store.newCode("PJ");
		e.userCode = r.text("userCode");
		e.custCode = r.text("custCode");
		e.userName = r.text("userName");
		e.managerCode = r.text("managerCode");
		e.managerName = r.text("managerName");
		e.createTime = Store.now();
		synchronized (r.store) {
			r.store.evaluations.add(e);
		}
		JsonObject o = new JsonObject();
		o.addProperty("evalCode", e.evalCode);
		return o;
	}

	/** WEIPINFGJIADATA 034 {userCode}: top-level data = the number of that user's unrated housekeeper calls. */
	static Object pendingCount(Request r) {
		return Reply.ok().with("data", r.store.pendingEvaluations(r.text("userCode")));
	}
}
