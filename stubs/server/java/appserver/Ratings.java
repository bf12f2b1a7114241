// Stand-in of the app's server, for tests and local runs: housekeeper ratings.
package appserver;

final class Ratings {
	private Ratings() {
	}

	static void install(AppServer s) {
		s.on("034", Ratings::pendingCount);
	}

	/** WEIPINFGJIADATA 034 {userCode}: top-level data = the number of that user's unrated housekeeper calls. */
	static Object pendingCount(Request r) {
		return Reply.ok().with("data", r.store.pendingEvaluations(r.text("userCode")));
	}
}
