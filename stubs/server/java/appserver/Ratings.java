// Stand-in of the app's server, for tests and local runs: housekeeper ratings.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

final class Ratings {
	private Ratings() {
	}

	static void install(AppServer s) {
		s.on("034", Ratings::pendingCount);
		s.on("031", Ratings::addCall);
		s.on("033", Ratings::calls);
		s.on("032", Ratings::rate);
	}

	/**
	 * WEIPINGJIAMESS 033 {userCode, isEval: "0" waiting, "1" rated, page}: that user's calls, the newest
	 * first, a page of 10, with the housekeeper's level, number of calls (num) and picture.
	 */
	static Object calls(Request r) {
		String user = r.text("userCode"), isEval = r.text("isEval");
		int page = Math.max(1, r.num("page", 1));
		JsonArray list = new JsonArray();
		synchronized (r.store) {
			List<Store.Evaluation> mine = new ArrayList<>();
			for (Store.Evaluation e : r.store.evaluations) if (user.equals(e.userCode) && isEval.equals(e.isEval)) mine.add(0, e);
			for (int i = (page - 1) * Housekeepers.PAGE; i < Math.min(mine.size(), page * Housekeepers.PAGE); i++) {
				Store.Evaluation e = mine.get(i);
				Housekeepers.Manager m = Housekeepers.find(r.store, e.managerCode);
				int num = 0;
				for (Store.Evaluation x : r.store.evaluations) if (e.managerCode != null && e.managerCode.equals(x.managerCode)) num++;
				JsonObject o = new JsonObject();
				o.addProperty("evalCode", e.evalCode);
				o.addProperty("createTime", e.createTime);
				o.addProperty("managerCode", e.managerCode);
				o.addProperty("managerName", e.managerName);
				o.addProperty("level", m == null ? "" : m.level);
				o.addProperty("num", String.valueOf(num));
				o.addProperty("imgurl", m == null || m.image.isEmpty() ? "" : r.url(m.image));
				o.addProperty("star", e.star == null ? "0" : e.star);
				o.addProperty("jinbi", e.jinbi == null ? "0" : e.jinbi);
				o.addProperty("matter", e.matter == null ? "" : e.matter);
				list.add(o);
			}
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		return o;
	}

	/**
	 * UPDATEPINGJIA 032 {evalCode, star, td, ly, zy, js, jinbi, matter, managerCode}: rates a waiting
	 * call; a call is rated once.
	 */
	static Object rate(Request r) {
		synchronized (r.store) {
			Store.Evaluation e = null;
			for (Store.Evaluation x : r.store.evaluations) if (x.evalCode != null && x.evalCode.equals(r.text("evalCode"))) e = x;
			if (e == null) throw new Failure("评价记录不存在");
			if ("1".equals(e.isEval)) throw new Failure("该服务已评价");
			e.star = r.text("star");
			e.td = r.text("td");
			e.ly = r.text("ly");
			e.zy = r.text("zy");
			e.js = r.text("js");
			e.jinbi = r.text("jinbi");
			e.matter = r.text("matter");
			e.isEval = "1";
		}
		return null;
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
