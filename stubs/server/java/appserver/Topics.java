// Stand-in of the app's server, for tests and local runs: forum and circle posts, replies, likes, collections, views, search history.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Predicate;

final class Topics {
	private Topics() {
	}

	/** A reply to a post. */
	static final class ReplyRow {
		String code, topiccode, seccode, userCode, username, img, detail, time;
	}

	/** A user's mark on a post: a like, a collection or a view (code = the seeCode of a view). */
	static final class Mark {
		String code, userCode, topiccode, time;
	}

	/** The area's state of one store: replies, likes, collections, views, search history. */
	static final class Forum {
		final List<ReplyRow> replies = new ArrayList<>();
		final List<Mark> praises = new ArrayList<>(), collects = new ArrayList<>(), views = new ArrayList<>();
		/** userCode + "|" + type → keywords, newest first. */
		final Map<String, List<String>> history = new HashMap<>();
	}

	private static final Map<Store, Forum> FORUMS = Collections.synchronizedMap(new WeakHashMap<>());

	/** The forum state of the store (lock the store around its use). */
	static Forum forum(Store store) {
		return FORUMS.computeIfAbsent(store, s -> new Forum());
	}

	static void install(AppServer s) {
		s.on("71", Topics::sections);
		s.on("72", Topics::list);
		s.on("73", Topics::send);
		s.on("74", Topics::seen);
		s.on("75", Topics::collected);
		s.on("76", Topics::replied);
		s.on("77", Topics::sent);
		s.on("78", r -> mark(r, true, true));
		s.on("79", r -> mark(r, false, true));
		s.on("80", Topics::reply);
		s.on("82", r -> mark(r, true, false));
		s.on("83", r -> mark(r, false, false));
		s.on("90", Topics::replies);
		s.on("91", Topics::praised);
		s.on("92", Topics::delete);
		s.on("39", Topics::history);
		s.on("40", Topics::clearHistory);
		s.on("99", Topics::upload);
	}

	/** SECTION 71 {type, pageno, pagesize}: the sections of type ("" = "1" forum, "2" circles): code, name, img. */
	static Object sections(Request r) {
		String type = r.text("type").isEmpty() ? "1" : r.text("type");
		List<JsonObject> rows = new ArrayList<>();
		synchronized (r.store) {
			for (Store.Section x : r.store.sections.values()) {
				if (!type.equals(x.type)) continue;
				JsonObject o = new JsonObject();
				o.addProperty("code", x.code);
				o.addProperty("name", x.name);
				o.addProperty("img", r.url(x.img));
				rows.add(o);
			}
		}
		return page(r, rows);
	}

	/**
	 * TOPIC 72 {searchtime, pageno, pagesize, seccode, key, recommend}: posts of the section (seccode,
	 * "" = any) whose name or detail holds key ("" = any); recommend "1" = recommended only, "2" = circle
	 * posts only, otherwise any. Newest first, page pageno (from 1) of pagesize rows; pagesize 0 or empty = all.
	 * A key that a signed-in user searches is kept first in the user's history of type "1".
	 */
	static Object list(Request r) {
		String sec = r.text("seccode"), key = r.text("key"), rec = r.text("recommend");
		List<JsonObject> rows = new ArrayList<>();
		synchronized (r.store) {
			List<Store.Topic> found = new ArrayList<>();
			for (Store.Topic t : r.store.topics) {
				if (!sec.isEmpty() && !sec.equals(t.seccode)) continue;
				if (!key.isEmpty() && !t.name.contains(key) && !t.detail.contains(key)) continue;
				if ("1".equals(rec) && !"1".equals(t.recommend) || "2".equals(rec) && !"2".equals(t.type)) continue;
				found.add(t);
			}
			Collections.reverse(found);
			found.sort((a, b) -> b.time.compareTo(a.time));
			for (Store.Topic t : found) rows.add(row(r, t, ""));
			if (!key.isEmpty() && r.user != null) {
				List<String> h = forum(r.store).history.computeIfAbsent(r.user.phone + "|1", k -> new ArrayList<>());
				h.remove(key);
				h.add(0, key);
			}
		}
		return page(r, rows);
	}

	/**
	 * TOPIC_SEND 73 {seccode, topiccode, type, title, context, img1..img9}: a new post of the user (topiccode
	 * "") or an edit of the user's post topiccode, in section or circle seccode of that type ("1" forum, "2"
	 * circle); the pictures are the addresses IMG_UPLOAD answered. Refuses an empty title or text.
	 */
	static Object send(Request r) {
		Store.User u = r.needUser();
		String sec = r.text("seccode"), code = r.text("topiccode"), type = r.text("type").isEmpty() ? "1" : r.text("type");
		String title = r.text("title"), context = r.text("context");
		if (title.isEmpty()) throw new Failure("请输入标题");
		if (context.isEmpty()) throw new Failure("请输入内容");
		List<String> imgs = new ArrayList<>();
		for (int i = 1; i <= 9; i++) if (!r.text("img" + i).isEmpty()) imgs.add(r.text("img" + i));
		synchronized (r.store) {
			Store.Section x = r.store.sections.get(sec);
			if (x == null || !type.equals(x.type)) throw new Failure("2".equals(type) ? "请选择圈子" : "请选择版块");
			Store.Topic t;
			if (code.isEmpty()) {
				t = new Store.Topic();
				t.userCode = u.phone;
				t.username = u.name;
				t.type = type;
			} else {
				t = topic(r.store, code);
				if (!u.phone.equals(t.userCode)) throw new Failure("只能编辑自己的帖子");
			}
			t.seccode = sec;
			t.name = title;
			t.detail = context;
			t.imgs = imgs;
			if (code.isEmpty()) r.store.addTopic(t);
			JsonObject b = new JsonObject();
			b.addProperty("code", t.code);
			return Reply.of(b).msg(code.isEmpty() ? "发表成功" : "修改成功");
		}
	}

	/** TOPIC_SEE 74 {pageno, pagesize, type}: the posts of type the user opened, last opened first; seeCode = the view. */
	static Object seen(Request r) {
		Store.User u = r.needUser();
		String type = r.text("type");
		List<JsonObject> rows = new ArrayList<>();
		synchronized (r.store) {
			for (Mark m : newest(forum(r.store).views, u)) {
				Store.Topic t = find(r.store, m.topiccode);
				if (t != null && (type.isEmpty() || type.equals(t.type))) rows.add(row(r, t, m.code));
			}
		}
		return page(r, rows);
	}

	/** TOPIC_COLLECT 75 {pageno, pagesize, type, topiccode}: the user's collected posts of type (only topiccode when given), last collected first. */
	static Object collected(Request r) {
		Store.User u = r.needUser();
		String type = r.text("type"), code = r.text("topiccode");
		List<JsonObject> rows = new ArrayList<>();
		synchronized (r.store) {
			for (Mark m : newest(forum(r.store).collects, u)) {
				Store.Topic t = find(r.store, m.topiccode);
				if (t != null && (type.isEmpty() || type.equals(t.type)) && (code.isEmpty() || code.equals(t.code))) rows.add(row(r, t, ""));
			}
		}
		return page(r, rows);
	}

	/** TOPIC_REPLY_LIST 76 {pageno, pagesize, type, seccode}: posts of type (and of section seccode when given) the user replied to, last replied first. */
	static Object replied(Request r) {
		Store.User u = r.needUser();
		String type = r.text("type"), sec = r.text("seccode");
		List<JsonObject> rows = new ArrayList<>();
		synchronized (r.store) {
			Set<String> codes = new LinkedHashSet<>();
			List<ReplyRow> mine = new ArrayList<>();
			for (ReplyRow x : forum(r.store).replies) if (u.phone.equals(x.userCode)) mine.add(x);
			Collections.reverse(mine);
			for (ReplyRow x : mine) codes.add(x.topiccode);
			for (String c : codes) {
				Store.Topic t = find(r.store, c);
				if (t != null && (type.isEmpty() || type.equals(t.type)) && (sec.isEmpty() || sec.equals(t.seccode))) rows.add(row(r, t, ""));
			}
		}
		return page(r, rows);
	}

	/** TOPIC_SEND_LIST 77 {pageno, pagesize, type}: the user's own posts of type, newest first. */
	static Object sent(Request r) {
		Store.User u = r.needUser();
		String type = r.text("type");
		List<JsonObject> rows = new ArrayList<>();
		synchronized (r.store) {
			List<Store.Topic> l = new ArrayList<>(r.store.topics);
			Collections.reverse(l);
			for (Store.Topic t : l) if (u.phone.equals(t.userCode) && (type.isEmpty() || type.equals(t.type))) rows.add(row(r, t, ""));
		}
		return page(r, rows);
	}

	/**
	 * TOPIC_PRAISE_SAVE 78 / _CANCEL 82 and TOPIC_COLLECT_SAVE 79 / _CANCEL 83 {topiccode}: the user likes
	 * (numszan + 1) or collects the post, or takes it back; twice the same way is refused.
	 */
	static Object mark(Request r, boolean praise, boolean save) {
		Store.User u = r.needUser();
		String code = r.text("topiccode");
		synchronized (r.store) {
			Store.Topic t = topic(r.store, code);
			List<Mark> marks = praise ? forum(r.store).praises : forum(r.store).collects;
			Mark had = null;
			for (Mark m : marks) if (m.userCode.equals(u.phone) && m.topiccode.equals(code)) had = m;
			if (save && had != null) throw new Failure(praise ? "您已经赞过了" : "您已经收藏过了");
			if (!save && had == null) throw new Failure(praise ? "您还没有赞过" : "您还没有收藏");
			if (save) marks.add(newMark(r.store, u, code, "M"));
			else marks.remove(had);
			if (praise) t.numszan += save ? 1 : -1;
		}
		return Reply.ok().msg("操作成功");
	}

	/** TOPIC_PRAISE 91 {pageno, pagesize, type, topiccode}: the user's like of the post, as one row {topiccode, time}, or none. */
	static Object praised(Request r) {
		Store.User u = r.needUser();
		String code = r.text("topiccode");
		List<JsonObject> rows = new ArrayList<>();
		synchronized (r.store) {
			for (Mark m : forum(r.store).praises) {
				if (!m.userCode.equals(u.phone) || !m.topiccode.equals(code)) continue;
				JsonObject o = new JsonObject();
				o.addProperty("topiccode", m.topiccode);
				o.addProperty("time", m.time);
				rows.add(o);
			}
		}
		return page(r, rows);
	}

	/**
	 * REPLY 90 {pageno, pagesize, topiccode}: the post's replies, newest first: code, time, username, detail,
	 * img (the author's avatar). Page 1 asked by a signed-in user records that the user opened the post.
	 */
	static Object replies(Request r) {
		String code = r.text("topiccode");
		List<JsonObject> rows = new ArrayList<>();
		synchronized (r.store) {
			Forum f = forum(r.store);
			Store.Topic t = topic(r.store, code);
			for (int i = f.replies.size() - 1; i >= 0; i--) {
				ReplyRow x = f.replies.get(i);
				if (!x.topiccode.equals(code)) continue;
				JsonObject o = new JsonObject();
				o.addProperty("code", x.code);
				o.addProperty("time", x.time);
				o.addProperty("username", x.username);
				o.addProperty("detail", x.detail);
				o.addProperty("img", r.url(x.img));
				rows.add(o);
			}
			if (r.user != null && r.num("pageno", 1) <= 1) {
				f.views.removeIf(m -> m.userCode.equals(r.user.phone) && m.topiccode.equals(t.code));
				f.views.add(newMark(r.store, r.user, t.code, "V"));
			}
		}
		return page(r, rows);
	}

	/** REPLY_SEND 80 {seccode, topiccode, type, title, context}: the user's reply to the post (numsreply + 1); top-level msg. */
	static Object reply(Request r) {
		Store.User u = r.needUser();
		String context = r.text("context");
		if (context.isEmpty()) throw new Failure("请输入回复内容");
		synchronized (r.store) {
			Store.Topic t = topic(r.store, r.text("topiccode"));
			ReplyRow x = new ReplyRow();
			x.code = r.store.newCode("RP");
			x.topiccode = t.code;
			x.seccode = t.seccode;
			x.userCode = u.phone;
			x.username = u.name;
			x.img = u.img;
			x.detail = context;
			x.time = Store.now();
			forum(r.store).replies.add(x);
			t.numsreply++;
		}
		return Reply.ok().msg("回复成功");
	}

	/**
	 * TOPIC_DEL 92 {topiccode, s, type}: s "1" drops the user's view topiccode (a seeCode); s "2" takes the
	 * post topiccode off the user's list type: "3"/"6" drops the user's replies to it, "4" the collection,
	 * otherwise it deletes the post, which must be the user's.
	 */
	static Object delete(Request r) {
		Store.User u = r.needUser();
		String code = r.text("topiccode"), type = r.text("type");
		synchronized (r.store) {
			Forum f = forum(r.store);
			if ("1".equals(r.text("s"))) {
				if (!f.views.removeIf(m -> m.code.equals(code) && m.userCode.equals(u.phone))) throw new Failure("记录不存在");
				return Reply.ok().msg("删除成功");
			}
			Store.Topic t = topic(r.store, code);
			Predicate<Mark> mine = m -> m.topiccode.equals(code) && m.userCode.equals(u.phone);
			if ("3".equals(type) || "6".equals(type)) {
				int before = f.replies.size();
				f.replies.removeIf(x -> x.topiccode.equals(code) && x.userCode.equals(u.phone));
				t.numsreply = Math.max(0, t.numsreply - (before - f.replies.size()));
			} else if ("4".equals(type)) {
				if (!f.collects.removeIf(mine)) throw new Failure("您还没有收藏");
			} else {
				if (!u.phone.equals(t.userCode)) throw new Failure("只能删除自己的帖子");
				r.store.topics.remove(t);
			}
		}
		return Reply.ok().msg("删除成功");
	}

	/** HISTORY 39 {type}: the user's searched keywords of type, newest first, as rows {name}; none when anonymous. */
	static Object history(Request r) {
		List<JsonObject> rows = new ArrayList<>();
		if (r.user != null) synchronized (r.store) {
			for (String k : forum(r.store).history.getOrDefault(r.user.phone + "|" + r.text("type"), Collections.emptyList())) {
				JsonObject o = new JsonObject();
				o.addProperty("name", k);
				rows.add(o);
			}
		}
		return page(r, rows);
	}

	/** HISTORY_CLEAR 40 {type}: forgets the user's keywords of type. */
	static Object clearHistory(Request r) {
		Store.User u = r.needUser();
		synchronized (r.store) {
			forum(r.store).history.remove(u.phone + "|" + r.text("type"));
		}
		return Reply.ok().msg("清除成功");
	}

	/** IMG_UPLOAD 99 {name, type} + file: stores the user's picture; business.img = its address. */
	static Object upload(Request r) {
		r.needUser();
		JsonObject b = new JsonObject();
		b.addProperty("img", r.url(r.saveUpload("topic")));
		return b;
	}

	// --- helpers

	static Store.Topic find(Store store, String code) {
		for (Store.Topic t : store.topics) if (t.code.equals(code)) return t;
		return null;
	}

	static Store.Topic topic(Store store, String code) {
		Store.Topic t = find(store, code);
		if (t == null) throw new Failure("帖子不存在");
		return t;
	}

	private static Mark newMark(Store store, Store.User u, String topiccode, String prefix) {
		Mark m = new Mark();
		m.code = store.newCode(prefix);
		m.userCode = u.phone;
		m.topiccode = topiccode;
		m.time = Store.now();
		return m;
	}

	/** The user's marks, last made first. */
	private static List<Mark> newest(List<Mark> marks, Store.User u) {
		List<Mark> l = new ArrayList<>();
		for (int i = marks.size() - 1; i >= 0; i--) if (marks.get(i).userCode.equals(u.phone)) l.add(marks.get(i));
		return l;
	}

	/** {list: page pageno (from 1) of pagesize rows}; pagesize 0 or empty = all. */
	static JsonObject page(Request r, List<JsonObject> rows) {
		int pageno = Math.max(1, r.num("pageno", 1)), pagesize = Math.max(0, r.num("pagesize", 0));
		int from = pagesize == 0 ? 0 : Math.min(rows.size(), (pageno - 1) * pagesize);
		int to = pagesize == 0 ? rows.size() : Math.min(rows.size(), from + pagesize);
		JsonArray list = new JsonArray();
		for (JsonObject o : rows.subList(from, to)) list.add(o);
		JsonObject b = new JsonObject();
		b.add("list", list);
		return b;
	}

	/** A topic-list row: code, time, username, name, detail, img, img2..img9 (absolute or ""), numsreply, numszan, seccode, seeCode. */
	static JsonObject row(Request r, Store.Topic t, String seeCode) {
		JsonObject o = new JsonObject();
		o.addProperty("code", t.code);
		o.addProperty("time", t.time);
		o.addProperty("username", t.username);
		o.addProperty("name", t.name);
		o.addProperty("detail", t.detail);
		for (int i = 0; i < 9; i++) o.addProperty(i == 0 ? "img" : "img" + (i + 1), i < t.imgs.size() ? r.url(t.imgs.get(i)) : "");
		o.addProperty("numsreply", String.valueOf(t.numsreply));
		o.addProperty("numszan", String.valueOf(t.numszan));
		o.addProperty("seccode", t.seccode);
		o.addProperty("seeCode", seeCode);
		return o;
	}
}
