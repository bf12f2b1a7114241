/*
 * Robolectric tests of the forum: discover's section tabs, paged and pull-refreshed post lists,
 * and circles; a post's likes, collections and replies; sending and editing posts; search history;
 * and the user's own lists. They share the TestServer Store with other test classes, so seeding
 * happens under the Store's lock and posts a test adds are removed at its end. Some tests hold
 * that lock to keep the server from answering, which forces the timing they check, such as pulls
 * made before the first answers or a tap during a reload. Direct TestServer.request calls check
 * server rules without going through the screens.
 */
package com.brirenia.activity;

import static com.brirenia.testing.TestServer.await;
import static com.brirenia.testing.TestServer.pull;
import static com.brirenia.testing.TestServer.settle;
import static com.brirenia.testing.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirenia.testing.TestServer;
import com.ln.http.RequestEnum;
import com.ln.model.LnSection;
import com.ln.model.LnTopic;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {
	/** A section of this test with 12 posts, for paging. */
	private static final String SEC = "S1201";
	private static Store store;

	@BeforeClass
	public static void seedSection() {
		store = TestServer.get().store();
		// The containsKey check under the Store's lock seeds the section only once, even if the
		// Store already holds it.
		synchronized (store) {
			if (store.sections.containsKey(SEC)) {
				return;
			}
			Store.Section s = new Store.Section();
			s.code = SEC;
			s.name = "楼道公告";
			store.sections.put(SEC, s);
			// Post i gets day i, so the lists show 公告12 first and 公告1 last, as the paging checks
			// expect.
			for (int i = 1; i <= 12; i++) {
				Store.Topic t = new Store.Topic();
				t.seccode = SEC;
				t.name = "公告" + i;
				t.time = String.format("2024-05-%02d 09:00:00", i);
				store.addTopic(t);
			}
		}
	}

	private static <T extends Activity> T start(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private static FindingActivity openFinding() {
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		FindingActivity f = Robolectric.setupActivity(FindingActivity.class);
		// Returns only once both the post list and the circle list have adapters, the point from
		// which their rows can be read.
		await(() -> topics(f).getAdapter() != null && ((ListView) f.findViewById(R.id.finding_lv_section)).getAdapter() != null);
		return f;
	}

	private static ListView topics(Activity a) {
		// The discover screen and the topic-list screen keep their post list under different ids.
		return (ListView) a.findViewById(a instanceof FindingActivity ? R.id.finding_lv_topic : R.id.bbs_topic_list_lv_topic);
	}

	/** The posts a list shows (its rows after the pull header). */
	private static List<String> names(ListView lv) {
		List<String> l = new ArrayList<String>();
		// Counting from getHeaderViewsCount skips the pull header, so index 0 of the result is the
		// first post.
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++) {
			l.add(((LnTopic) lv.getAdapter().getItem(i)).getName());
		}
		return l;
	}

	private static void awaitRows(ListView lv, int rows) {
		// The header rows are left out of the count, which is rechecked until it equals the
		// expected number of posts.
		await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() == rows);
	}

	private static View tab(FindingActivity f, String name) {
		LinearLayout tabs = (LinearLayout) f.findViewById(R.id.finding_ll_section_top);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Each tab carries its LnSection as its tag, so tabs are matched by section name; a
			// name with no tab fails the test.
			if (name.equals(((LnSection) tabs.getChildAt(i).getTag()).getName())) {
				return tabs.getChildAt(i);
			}
		}
		throw new AssertionError("no tab " + name);
	}

	private static Store.Topic topic(String code) {
		// Read under the lock while the server may change the list; null means the post no longer
		// exists.
		synchronized (store) {
			for (Store.Topic t : store.topics) {
				if (t.code.equals(code)) {
					return t;
				}
			}
		}
		return null;
	}

	/** Opens the post the discover list shows under that name, as a tap on it does. */
	private static BbsTopicActivity openPost(FindingActivity f, String name) {
		ListView lv = topics(f);
		// The header count is added back because click positions include the header while names()
		// does not; the started intent then opens the post.
		int position = names(lv).indexOf(name) + lv.getHeaderViewsCount();
		lv.performItemClick(null, position, 0);
		return start(BbsTopicActivity.class, shadowOf(f).getNextStartedActivity());
	}

	@Test
	public void discoverShowsSectionsPostsAndCirclesPagesRefreshesAndOpensAPost() {
		FindingActivity f = openFinding();
		TestServer.assertReadableSegments((ViewGroup) f.findViewById(R.id.finding_seg_title));
		assertEquals(R.drawable.mn_fx_sel, shadowOf(((ImageView) f.findViewById(R.id.mn_fx)).getDrawable()).getCreatedFromResId());
		LinearLayout tabs = (LinearLayout) f.findViewById(R.id.finding_ll_section_top);
		int forumSections = 0, circles = 0;
		for (Store.Section s : store.sections.values()) {
			forumSections += "1".equals(s.type) ? 1 : 0;
			circles += "2".equals(s.type) ? 1 : 0;
		}
		// The first tab, 论坛推荐, is not a Store section, which is why the count is 1 plus one per
		// type-1 section; the circle list holds one row per type-2 section.
		assertEquals(1 + forumSections, tabs.getChildCount());
		assertEquals("论坛推荐", ((TextView) tabs.getChildAt(0).findViewById(R.id.item_section_tv_name)).getText().toString());
		assertEquals(List.of("小区东门的银杏叶黄了", "出一辆儿童自行车", "周末亲子手工活动报名"), names(topics(f)).subList(0, 3));
		ListView circleList = (ListView) f.findViewById(R.id.finding_lv_section);
		assertEquals(circles, circleList.getAdapter().getCount() - circleList.getHeaderViewsCount());

		tab(f, "楼道公告").performClick();
		ListView lv = topics(f);
		// A page holds 10 posts, so the 12-post section first shows 公告12 down to 公告3.
		awaitRows(lv, 10);
		assertEquals("公告12", names(lv).get(0));
		Store.Topic added = new Store.Topic();
		added.seccode = SEC;
		added.name = "电梯保养通知";
		synchronized (store) {
			store.addTopic(added);
		}
		shadowOf(android.os.Looper.getMainLooper()).idle();
		pull(lv);
		// After the pull the list is still one page of 10, now headed by the post added above.
		await(() -> names(lv).size() == 10 && "电梯保养通知".equals(names(lv).get(0)));

		// Selecting the last row and reporting scroll state 0 (idle) loads the next page, bringing
		// the list to 13: the 12 seeded posts plus the added one.
		lv.setSelection(lv.getAdapter().getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((com.util.widget.PullToRefreshListView) lv).onScrollStateChanged(lv, 0);
		awaitRows(lv, 13);
		assertEquals("公告1", names(lv).get(12));

		// The first row is the added post; its intent carries both the post and its section.
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		Intent post = shadowOf(f).getNextStartedActivity();
		assertEquals(BbsTopicActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(added.code, ((LnTopic) post.getSerializableExtra("topic")).getCode());
		assertEquals(SEC, ((LnSection) post.getSerializableExtra("section")).getCode());
		// The added post is removed, so later tests see only the 12 seeded posts.
		synchronized (store) {
			store.topics.remove(added);
		}
		assertEquals(IndexActivity.class.getName(), tap(f, f.findViewById(R.id.mn_ll_index)).getComponent().getClassName());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aPostShowsItsTextFacesAndPicturesAndTakesLikesCollectionsAndReplies() {
		TestServer.signIn("13911200001");
		BbsTopicActivity post = openPost(openFinding(), "出一辆儿童自行车");
		ListView replies = (ListView) post.findViewById(R.id.bbs_topic_lv);
		await(() -> replies.getAdapter() != null);
		Store.Topic t = topic("T003");
		// T003 is the post listed as 出一辆儿童自行车. Its detail holds one face drawn as an ImageSpan,
		// and the second picture row shows while the third stays gone.
		assertEquals(t.name, text(post, R.id.bbs_topic_tv_name));
		assertEquals("陈阿姨", text(post, R.id.bbs_topic_tv_nick_name));
		assertEquals(t.time, text(post, R.id.bbs_topic_tv_time));
		Spanned detail = (Spanned) ((TextView) post.findViewById(R.id.bbs_topic_tv_detail)).getText();
		assertEquals(1, detail.getSpans(0, detail.length(), ImageSpan.class).length);
		assertEquals(View.VISIBLE, post.findViewById(R.id.bbs_topic_ll2).getVisibility());
		assertEquals(View.GONE, post.findViewById(R.id.bbs_topic_ll3).getVisibility());

		// A like raises the count both on screen and in the Store. A second like sent straight to
		// the server is refused with its message and leaves the count as it is. A second tap on
		// the screen takes the like back.
		int zan = t.numszan;
		post.findViewById(R.id.bbs_topic_tv_zan).performClick();
		await(() -> text(post, R.id.bbs_topic_tv_zan).equals("" + (zan + 1)));
		assertEquals(zan + 1, t.numszan);
		TestServer.Answer twice = TestServer.request(RequestEnum.TOPIC_PRAISE_SAVE, "T003");
		assertNotEquals(Activity.RESULT_OK, twice.resultCode);
		assertEquals("您已经赞过了", twice.data);
		assertEquals(zan + 1, t.numszan);
		post.findViewById(R.id.bbs_topic_tv_zan).performClick();
		await(() -> text(post, R.id.bbs_topic_tv_zan).equals("" + zan));
		assertEquals(zan, t.numszan);

		// Collecting changes the title button to 取消收藏 and the collection query for T003 returns
		// one entry; tapping again turns it back and the query returns none.
		tap(post, post.findViewById(R.id.bbs_topic_tv_title_right));
		await(() -> text(post, R.id.bbs_topic_tv_title_right).equals("取消收藏"));
		assertEquals(1, listOf(RequestEnum.TOPIC_COLLECT, "", 1, 10, "1", "T003").length());
		tap(post, post.findViewById(R.id.bbs_topic_tv_title_right));
		await(() -> text(post, R.id.bbs_topic_tv_title_right).equals("收藏"));
		assertEquals(0, listOf(RequestEnum.TOPIC_COLLECT, "", 1, 10, "1", "T003").length());

		int nums = t.numsreply;
		((EditText) post.findViewById(R.id.bbs_topic_et_reply)).setText("我要了[f002]");
		// The reply is stored with its face code as plain text and raises the post's reply count;
		// opening the post also put T003 in the TOPIC_SEE list.
		tap(post, post.findViewById(R.id.bbs_topic_tv_reply_send));
		await(() -> replies.getAdapter().getCount() == 1);
		assertEquals("我要了[f002]", ((LnTopic) replies.getAdapter().getItem(0)).getDetail());
		assertEquals(nums + 1, t.numsreply);
		assertTrue(listOf(RequestEnum.TOPIC_SEE, "", 1, 10, "1").toString().contains("\"T003\""));
	}

	@Test
	public void withoutASignInAPostCannotBeWrittenLikedCollectedOrAnswered() {
		// Without a session, sending, liking, collecting and replying each stop with the login
		// toast, and the like count stays as it was.
		FindingActivity f = openFinding();
		assertEquals(null, tap(f, f.findViewById(R.id.finding_iv_send)));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		BbsTopicActivity post = openPost(f, "出一辆儿童自行车");
		String zan = text(post, R.id.bbs_topic_tv_zan);
		tap(post, post.findViewById(R.id.bbs_topic_tv_zan));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(zan, text(post, R.id.bbs_topic_tv_zan));
		tap(post, post.findViewById(R.id.bbs_topic_tv_title_right));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		((EditText) post.findViewById(R.id.bbs_topic_et_reply)).setText("路过");
		tap(post, post.findViewById(R.id.bbs_topic_tv_reply_send));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	private static org.json.JSONArray listOf(RequestEnum request, Object... params) {
		// Fails with the answer's data as the message unless the request succeeded, then returns
		// the "list" array inside the answer's "business" object.
		TestServer.Answer a = TestServer.request(request, params);
		assertEquals(a.data.toString(), Activity.RESULT_OK, a.resultCode);
		return ((org.json.JSONObject) a.data).optJSONObject("business").optJSONArray("list");
	}

	@Test
	public void aNewPostWithAFaceAndAPictureIsSentAndShowsInItsSection() {
		TestServer.signIn("13911200002");
		store.bindHouse("13911200002", "R0102011", "1");
		FindingActivity f = openFinding();
		// The title icon opens the user's menu, whose first entry leads to TopicMeActivity;
		// choosing the 亲子时光 tab waits for that section's posts.
		f.findViewById(R.id.finding_iv_title).performClick();
		await(() -> f.findViewById(R.id.finding_me_rl).getVisibility() == View.VISIBLE);
		assertEquals(TopicMeActivity.class.getName(), tap(f, f.findViewById(R.id.finding_me_lt)).getComponent().getClassName());
		tab(f, "亲子时光").performClick();
		await(() -> names(topics(f)).contains("周末亲子手工活动报名"));
		Intent open = tap(f, f.findViewById(R.id.finding_iv_send));
		BbsSendActivity send = start(BbsSendActivity.class, open);
		// The section dialog can open before the sections have loaded; an empty one is dismissed
		// and the dialog is opened again until it lists some.
		await(() -> {
			send.findViewById(R.id.bbs_send_rl_section).performClick();
			AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			if (d.getListView().getAdapter().getCount() > 0) {
				return true;
			}
			d.dismiss();
			return false;
		});
		AlertDialog sections = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Item 2 of the dialog is 亲子时光, the S03 section the sent post is expected to land in.
		shadowOf(sections).clickOnItem(2);
		assertEquals("亲子时光", text(send, R.id.bbs_send_tv_section));

		// An empty title, then empty content, each stop the send with a toast, and the Store's
		// post count stays the same.
		int before = store.topics.size();
		tap(send, send.findViewById(R.id.bbs_send_tv_title_right));
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.bbs_send_et_title)).setText("周六换书会");
		tap(send, send.findViewById(R.id.bbs_send_tv_title_right));
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertEquals(before, store.topics.size());

		EditText context = (EditText) send.findViewById(R.id.bbs_send_et_context);
		context.setText("带两本书来换");
		// The cursor goes to the end so the face is added after the text; face item 1 appends
		// [f001].
		context.setSelection(context.length());
		send.findViewById(R.id.bbs_send_iv_bq).performClick();
		assertEquals(View.VISIBLE, send.findViewById(R.id.bbs_send_ll_bq).getVisibility());
		GridView faces = (GridView) send.findViewById(R.id.bbs_send_gv_bq);
		faces.performItemClick(null, 1, 1);
		Intent pick = tap(send, send.findViewById(R.id.bbs_send_iv_img));
		Uri picture = Uri.parse("content://media/external/images/media/12");
		// The resolver is given three bytes for the picked URI, so the screen can read it when the
		// pick returns.
		shadowOf(send.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		GridView pictures = (GridView) send.findViewById(R.id.bbs_send_gv);
		await(() -> pictures.getAdapter().getCount() == 1);

		// Sending finishes the screen with RESULT_OK. The Store's last post holds the title, the
		// text with its face code, section S03, the author and one picture under the server's
		// upload path.
		tap(send, send.findViewById(R.id.bbs_send_tv_title_right));
		await(send::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
		Store.Topic sent = store.topics.get(store.topics.size() - 1);
		assertEquals("周六换书会", sent.name);
		assertEquals("带两本书来换[f001]", sent.detail);
		assertEquals("S03", sent.seccode);
		assertEquals("13911200002", sent.userCode);
		assertEquals(1, sent.imgs.size());
		assertTrue(sent.imgs.get(0).startsWith(TestServer.get().baseUrl() + "/app/upload/"));

		// Handing discover the result makes it reload, and the new post shows first.
		shadowOf(f).receiveResult(open, Activity.RESULT_OK, null);
		await(() -> names(topics(f)).indexOf("周六换书会") == 0);
		synchronized (store) {
			store.topics.remove(sent);
		}
	}

	@Test
	public void aSearchedKeywordFiltersTheListAndStaysInTheHistoryUntilCleared() {
		TestServer.signIn("13911200003");
		FindingActivity f = openFinding();
		String[] keys = { "银杏", "火星" };
		// Each search returns its key to discover, which filters the list: 银杏 matches one post and
		// 火星 matches none.
		for (String key : keys) {
			Intent open = tap(f, f.findViewById(R.id.finding_iv_search));
			BbsSearchActivity search = start(BbsSearchActivity.class, open);
			((EditText) search.findViewById(R.id.bbs_search_et)).setText(key);
			search.findViewById(R.id.bbs_search_title_right).performClick();
			assertTrue(search.isFinishing());
			shadowOf(f).receiveResult(open, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
			awaitRows(topics(f), "银杏".equals(key) ? 1 : 0);
			assertEquals("银杏".equals(key) ? List.of("小区东门的银杏叶黄了") : List.of(), names(topics(f)));
		}

		Intent open = tap(f, f.findViewById(R.id.finding_iv_search));
		// The last key is passed back when search opens again, and the history lists keys newest
		// first.
		assertEquals("火星", open.getStringExtra("key"));
		BbsSearchActivity search = start(BbsSearchActivity.class, open);
		ListView history = (ListView) search.findViewById(R.id.bbs_search_lv);
		await(() -> history.getAdapter().getCount() == 2);
		assertEquals("火星", history.getAdapter().getItem(0));
		assertEquals("银杏", history.getAdapter().getItem(1));
		// Tapping a history row returns that row's key as the result.
		history.performItemClick(null, 1, 1);
		assertEquals("银杏", shadowOf(search).getResultIntent().getStringExtra("key"));

		BbsSearchActivity again = start(BbsSearchActivity.class, open);
		ListView shown = (ListView) again.findViewById(R.id.bbs_search_lv);
		await(() -> shown.getAdapter().getCount() == 2);
		// Clearing the history empties the list on screen and the server's history as well.
		again.findViewById(R.id.bbs_search_anll).performClick();
		await(() -> shown.getAdapter().getCount() == 0);
		assertEquals(0, listOf(RequestEnum.HISTORY, "1").length());
	}

	/** A row of the list as its adapter builds it, with its edit and delete buttons. */
	private static View row(ListView lv, int i) {
		// getView is called with no recycled row, so the row's edit and delete buttons can be
		// clicked without the list laying it out.
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
	}

	@Test
	public void myListsShowWhatIViewedSentRepliedAndCollectedAndEditOrDeleteIt() {
		TestServer.signIn("13911200004");
		// Gives the user one entry in each list through the server: a sent post in S03, a reply to
		// T002, a collected T004, and a read of T006's replies.
		listOf(RequestEnum.TOPIC_SEND, "S03", "", "1", "我的帖子", "周日一起遛娃", new ArrayList<String>());
		listOf(RequestEnum.REPLY_SEND, "S01", "T002", "1", "", "物业说明天修");
		listOf(RequestEnum.TOPIC_COLLECT_SAVE, "T004");
		listOf(RequestEnum.REPLY, "", 1, 10, "T006");
		Store.Topic mine = store.topics.get(store.topics.size() - 1);

		TopicMeActivity me = Robolectric.setupActivity(TopicMeActivity.class);
		int[] rows = { R.id.topic_me_rl_recent, R.id.topic_me_rl_send, R.id.topic_me_rl_reply, R.id.topic_me_rl_collect };
		String[] shown = { "附近哪家游泳馆适合小朋友", "我的帖子", "地下车库照明什么时候修", "求购二手书架" };
		List<BbsTopicListActivity> lists = new ArrayList<BbsTopicListActivity>();
		// Row i opens the list with type i+1 (recent, sent, replied, collected), and each list
		// holds exactly one post.
		for (int i = 0; i < 4; i++) {
			Intent open = tap(me, me.findViewById(rows[i]));
			assertEquals("" + (i + 1), open.getStringExtra("type"));
			BbsTopicListActivity list = start(BbsTopicListActivity.class, open);
			awaitRows(topics(list), 1);
			assertEquals(shown[i], names(topics(list)).get(0));
			lists.add(list);
		}
		BbsTopicListActivity sent = lists.get(1);
		topics(sent).performItemClick(null, topics(sent).getHeaderViewsCount(), 0);
		Intent read = shadowOf(sent).getNextStartedActivity();
		assertEquals(BbsTopicActivity.class.getName(), read.getComponent().getClassName());
		assertEquals(mine.code, ((LnTopic) read.getSerializableExtra("topic")).getCode());

		// Editing from the sent list opens the send screen with the title and section filled in;
		// saving renames the post in the Store.
		row(topics(sent), 0).findViewById(R.id.slide_del_ll_edit).performClick();
		BbsSendActivity edit = start(BbsSendActivity.class, shadowOf(sent).getNextStartedActivity());
		assertEquals("我的帖子", text(edit, R.id.bbs_send_et_title));
		await(() -> text(edit, R.id.bbs_send_tv_section).equals("亲子时光"));
		((EditText) edit.findViewById(R.id.bbs_send_et_title)).setText("我的帖子（改）");
		edit.findViewById(R.id.bbs_send_tv_title_right).performClick();
		await(edit::isFinishing);
		assertEquals("我的帖子（改）", mine.name);

		// Deleting the row in each list empties it: the sent post leaves the Store, and the
		// collection, viewed and reply lists come back empty.
		for (BbsTopicListActivity list : lists) {
			row(topics(list), 0).findViewById(R.id.slide_del_ll_del).performClick();
			awaitRows(topics(list), 0);
		}
		assertEquals(null, topic(mine.code));
		assertEquals(0, listOf(RequestEnum.TOPIC_COLLECT, "", 1, 10, "1", "").length());
		assertEquals(0, listOf(RequestEnum.TOPIC_SEE, "", 1, 10, "1").length());
		assertEquals(0, listOf(RequestEnum.TOPIC_REPLY_LIST, "", 1, 10, "1", "").length());

		// Deleting another user's post is refused with a message, and the post stays.
		TestServer.Answer other = TestServer.request(RequestEnum.TOPIC_DEL, "T001", "2", "2");
		assertEquals("只能删除自己的帖子", other.data);
		assertTrue(topic("T001") != null);
	}

	@Test
	public void discoverListsPulledBeforeTheirFirstAnswersLoadOnce() {
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		ActivityController<FindingActivity> c = Robolectric.buildActivity(FindingActivity.class);
		synchronized (store) {// the server answers nothing until both lists are pulled
			// Both pulls are made before any first answer can arrive; after the lock is released,
			// each list must still load only one copy of its rows.
			c.setup();
			pull(topics(c.get()));
			pull(c.get().findViewById(R.id.finding_lv_section));
		}
		FindingActivity f = c.get();
		ListView circleList = (ListView) f.findViewById(R.id.finding_lv_section);
		await(() -> topics(f).getAdapter() != null && circleList.getAdapter() != null);
		// settle gives any further answer time to arrive before the rows are counted, so a
		// duplicate load would show in the counts.
		settle();
		int circles = 0;
		for (Store.Section s : store.sections.values()) {
			circles += "2".equals(s.type) ? 1 : 0;
		}
		assertEquals(circles, circleList.getAdapter().getCount() - circleList.getHeaderViewsCount());
		assertEquals(List.of("小区东门的银杏叶黄了", "出一辆儿童自行车", "周末亲子手工活动报名"), names(topics(f)).subList(0, 3));
	}

	@Test
	public void aListStoppedTwiceAtItsBottomLoadsTheNextPageOnce() {
		FindingActivity f = openFinding();
		tab(f, "楼道公告").performClick();
		ListView lv = topics(f);
		awaitRows(lv, 10);
		lv.setSelection(lv.getAdapter().getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((com.util.widget.PullToRefreshListView) lv).onScrollStateChanged(lv, 0);
		((com.util.widget.PullToRefreshListView) lv).onScrollStateChanged(lv, 0);
		awaitRows(lv, 12);
		// Lets a second load finish if one was started, so the count would catch it.
		settle();
		assertEquals(12, names(lv).size());
		assertEquals("公告1", names(lv).get(11));
	}

	@Test
	public void aPostLeftOnMyListWhileItReloadsIsNotTappableAndAFailedPullStopsAndSaysWhy() throws Exception {
		TestServer.signIn("13911200005");
		listOf(RequestEnum.TOPIC_SEND, "S03", "", "1", "拼车去机场", "周五早上七点", new ArrayList<String>());
		listOf(RequestEnum.TOPIC_SEND, "S03", "", "1", "拼车回小区", "周日晚上", new ArrayList<String>());
		BbsTopicListActivity sent = start(BbsTopicListActivity.class, new Intent().putExtra("type", "2"));
		ListView lv = topics(sent);
		awaitRows(lv, 2);
		// The first post is deleted and the second is kept; the list is expected to show them
		// newest first.
		String gone = ((LnTopic) lv.getAdapter().getItem(1)).getCode(), kept = ((LnTopic) lv.getAdapter().getItem(2)).getCode();
		// Child 0 is the header and child 2 is the second post's row; y lies just inside its top
		// edge.
		int y = lv.getChildAt(2).getTop() + 5;
		row(lv, 0).findViewById(R.id.slide_del_ll_del).performClick();
		// Waits up to 10 seconds for the server to remove the deleted post.
		for (long end = System.currentTimeMillis() + 10000; topic(gone) != null && System.currentTimeMillis() < end;) {
			Thread.sleep(5);
		}
		synchronized (store) {// the list reloads after the delete while the post left is tapped
			// With answers held back, the reload has emptied the list down to its header by the
			// time the tap lands where the kept post was.
			await(() -> lv.getAdapter().getCount() == lv.getHeaderViewsCount());
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			long t = SystemClock.uptimeMillis();
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
		}
		// Once the lock is released, the reload shows only the kept post.
		awaitRows(lv, 1);
		assertEquals(kept, ((LnTopic) lv.getAdapter().getItem(1)).getCode());

		// Dropping the token makes the next pull fail. The list then shows the login toast and
		// hides the header's progress indicator, so the pull does not keep spinning.
		store.dropToken(com.util.http.TokenManager.getSessionToken());
		ShadowToast.reset();
		pull(lv);
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.head_ic_progress).getVisibility());
		synchronized (store) {
			// The kept post is removed so later tests do not see it.
			store.topics.remove(topic(kept));
		}
	}
}
