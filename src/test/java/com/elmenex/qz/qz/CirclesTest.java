/*
 * Tests circle screens against the server from TestServer, reading and changing its Store directly
 * to arrange data and check results. Each test signs in its own phone number and seeds Store
 * records. It then starts an activity through Robolectric and waits with TestServer.await for the
 * list adapter before asserting row texts. Intents the screens start are read from the activity's
 * shadow and used to build the next activity, and results are fed back with receiveResult. The
 * helpers exclude list headers from counts, and circles gives the square's expected row count.
 */
package com.elmenex.qz.qz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirenia.activity.BbsTopicActivity;
import com.brirenia.activity.BbsTopicListActivity;
import com.brirenia.activity.FindingActivity;
import com.brirenia.activity.R;
import com.brirenia.activity.TopicMeActivity;
import com.brirenia.activity.TopicMeQzActivity;
import com.brirenia.testing.TestServer;
import com.ln.model.LnTopic;

import java.io.ByteArrayInputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import appserver.Store;

/** My circles, a circle's page, the square, a circle's card with joining, and creating a circle. */
@RunWith(RobolectricTestRunner.class)
public class CirclesTest {
	/**
	 * Set before every test from TestServer.get(), so tests share whatever records the server
	 * holds.
	 */
	private Store store;

	@Before
	public void startServer() {
		store = TestServer.get().store();
	}

	/**
	 * Waits for the exact number of non-header rows, so too many rows also ends in await's 10 s
	 * timeout.
	 */
	private static ListView rows(Activity activity, int count) {
		final ListView list = (ListView) activity.findViewById(R.id.listView);
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == count);
		return list;
	}

	/**
	 * Counts only sections whose type is "2", the number of rows the square is expected to list.
	 */
	private int circles() {
		int n = 0;
		for (Store.Section s : store.sections.values()) {
			n += "2".equals(s.type) ? 1 : 0;
		}
		return n;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Position is a data index: header count is added, and passing no convertView inflates a fresh
	 * row from the adapter.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	@Test
	public void myCirclesShowJoinedAndAppliedAndOpenTheirPages() throws Exception {
		TestServer.signIn("13911300001");
		// The test expects status "0" to show as 已申请 (row 0, Q01) and "1" as 已加入 (row 1, Q02).
		store.sections.get("Q01").members.put("13911300001", "0");
		store.sections.get("Q02").members.put("13911300001", "1");
		QzActivity activity = Robolectric.setupActivity(QzActivity.class);
		ListView list = rows(activity, 2);
		assertEquals("晨跑圈", text(row(list, 0), R.id.name));
		assertEquals("已申请", text(row(list, 0), R.id.jaru));
		assertEquals("2人已入圈", text(row(list, 0), R.id.count));
		assertEquals("已加入", text(row(list, 1), R.id.left_jaru));
		assertEquals(R.drawable.mn_fx_sel, shadowOf(((ImageView) activity.findViewById(R.id.mn_fx)).getDrawable()).getCreatedFromResId());

		// The click position counts header views; the circle expected to open is Q02, data row 1.
		list.performItemClick(null, 2, 2);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(QzzyActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("Q02", new JSONObject(page.getStringExtra("obj")).optString("code"));

		// The title icon is expected to reveal a panel whose two entries open the user's circle
		// posts and forum posts.
		activity.findViewById(R.id.finding_iv_titleqz).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.finding_me_rlqz).getVisibility());
		activity.findViewById(R.id.finding_me_qzqz).performClick();
		assertEquals(TopicMeQzActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.finding_me_ltqz).performClick();
		assertEquals(TopicMeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		TestServer.assertReadableSegments((ViewGroup) activity.findViewById(R.id.qz_seg_title));
		((ViewGroup) activity.findViewById(R.id.qz_seg_title)).getChildAt(0).performClick();
		assertEquals(FindingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aCirclesPageListsItsPostsAndOpensMessagesAndPosting() throws Exception {
		TestServer.signIn("13911300002");
		// The page reads the circle as a JSON string under "obj"; isShowAdd is passed as the
		// string "false".
		JSONObject circle = new JSONObject().put("code", "Q01").put("name", "晨跑圈").put("numspeople", "2").put("img", "");
		Intent start = new Intent().putExtra("obj", circle.toString()).putExtra("isShowAdd", "false");
		QzzyActivity activity = Robolectric.buildActivity(QzzyActivity.class, start).setup().get();
		ListView list = rows(activity, 1);
		assertEquals("2人已入圈", ((TextView) activity.findViewById(R.id.count)).getText().toString());
		list.performItemClick(null, 1, 0);
		Intent post = shadowOf(activity).getNextStartedActivity();
		assertEquals(BbsTopicActivity.class.getName(), post.getComponent().getClassName());
		assertEquals("T007", ((LnTopic) post.getSerializableExtra("topic")).getCode());
		assertEquals("2", post.getStringExtra("qztype"));

		activity.findViewById(R.id.lyqzzymessage).performClick();
		assertEquals("Q01", shadowOf(activity).getNextStartedActivity().getStringExtra("qzcode"));
		// Opened for a result, so the intent is kept both to build the composer and to return
		// RESULT_OK to the page later.
		activity.findViewById(R.id.ft).performClick();
		Intent send = shadowOf(activity).getNextStartedActivityForResult().intent;
		QzsendActivity composer = Robolectric.buildActivity(QzsendActivity.class, send).setup().get();
		assertEquals("晨跑圈", ((TextView) composer.findViewById(R.id.qz_send_tv_section)).getText().toString());
		// The composer checks the title before the content, each failing send giving its own
		// toast.
		TestServer.tap(composer, composer.findViewById(R.id.qz_send_tv_title_right));
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		((TextView) composer.findViewById(R.id.qz_send_et_title)).setText("周六加练");
		TestServer.tap(composer, composer.findViewById(R.id.qz_send_tv_title_right));
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((TextView) composer.findViewById(R.id.qz_send_et_context)).setText("七点半操场");
		Intent pick = TestServer.tap(composer, composer.findViewById(R.id.qz_send_iv_img));
		Uri picture = Uri.parse("content://media/external/images/media/13");
		// Registering bytes for the content URI lets the composer read the picked image without a
		// real media store.
		shadowOf(composer.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		shadowOf(composer).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		GridView pictures = (GridView) composer.findViewById(R.id.qz_send_gv);
		// Sending only after the thumbnail appears makes the upload part of the post, which the
		// image path check confirms.
		TestServer.await(() -> pictures.getAdapter().getCount() == 1);
		TestServer.tap(composer, composer.findViewById(R.id.qz_send_tv_title_right));
		assertEquals(Activity.RESULT_OK, shadowOf(composer).getResultCode());

		shadowOf(activity).receiveResult(send, Activity.RESULT_OK, null);
		// The returned result makes the page reload: one post becomes two.
		TestServer.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 2);
		LnTopic sent = (LnTopic) list.getAdapter().getItem(1);
		assertEquals("周六加练", sent.getName());
		assertTrue(sent.getImg(), sent.getImg().contains("/app/upload/topic/"));
	}

	@Test
	public void myCirclePostsAreEditedAndDeletedAndTheMessagesListTheCirclesReplies() throws Exception {
		TestServer.signIn("13911300005");
		// A post of this user in Q02 added straight to the Store, so the user's circle posts list
		// exactly one row.
		Store.Topic mine = new Store.Topic();
		mine.seccode = "Q02";
		mine.userCode = "13911300005";
		mine.name = "临帖心得";
		mine.detail = "颜体入门";
		mine.time = Store.now();
		store.addTopic(mine);
		TopicMeQzActivity me = Robolectric.setupActivity(TopicMeQzActivity.class);
		// TopicMeQzActivity is expected to start the topic list at once with type "5".
		Intent listed = shadowOf(me).getNextStartedActivity();
		assertEquals("5", listed.getStringExtra("type"));
		BbsTopicListActivity posts = Robolectric.buildActivity(BbsTopicListActivity.class, listed).setup().get();
		ListView list = (ListView) posts.findViewById(R.id.bbs_topic_list_lv_topic);
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == 1);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		row.findViewById(R.id.slide_del_ll_edit).performClick();
		Intent edit = shadowOf(posts).getNextStartedActivityForResult().intent;
		QzsendActivity editor = Robolectric.buildActivity(QzsendActivity.class, edit).setup().get();
		// The section name is loaded for the edited post's circle, so it is awaited rather than
		// read once.
		TestServer.await(() -> "书法圈".equals(((TextView) editor.findViewById(R.id.qz_send_tv_section)).getText().toString()));
		((TextView) editor.findViewById(R.id.qz_send_et_title)).setText("临帖心得（二）");
		TestServer.tap(editor, editor.findViewById(R.id.qz_send_tv_title_right));
		// The edit reaches the same Store.Topic object, so polling its name sees the change; its
		// circle stays Q02.
		TestServer.await(() -> "临帖心得（二）".equals(mine.name));
		assertEquals("Q02", mine.seccode);

		// The delete button of that same inflated row is used; the wait ends when the Store drops
		// the topic.
		row.findViewById(R.id.slide_del_ll_del).performClick();
		TestServer.await(() -> !store.topics.contains(mine));

		Intent messages = new Intent().putExtra("qzcode", "Q02").putExtra("name", "书法圈");
		QzzyMessageActivity redirect = Robolectric.buildActivity(QzzyMessageActivity.class, messages).setup().get();
		// QzzyMessageActivity is expected only to forward to the topic list, with type "6" and the
		// circle's code.
		Intent replies = shadowOf(redirect).getNextStartedActivity();
		assertEquals(BbsTopicListActivity.class.getName(), replies.getComponent().getClassName());
		assertEquals("6", replies.getStringExtra("type"));
		assertEquals("Q02", replies.getStringExtra("qzcode"));
	}

	@Test
	public void theSquareOpensTheTappedCircleWhoseCardAppliesToJoinOnce() throws Exception {
		TestServer.signIn("13911300003");
		QzgcActivity square = Robolectric.setupActivity(QzgcActivity.class);
		// The square is expected to list every type-"2" section; this new user has joined none of
		// them.
		ListView list = rows(square, circles());
		assertEquals("未加入", text(row(list, 1), R.id.left_jaru));
		square.findViewById(R.id.title_right_text).performClick();
		assertEquals(FbActivity.class.getName(), shadowOf(square).getNextStartedActivity().getComponent().getClassName());
		list.performItemClick(null, 2, 1);
		Intent card = shadowOf(square).getNextStartedActivity();
		assertEquals("Q02", new JSONObject(card.getStringExtra("obj")).getString("code"));

		// The same card intent is built twice: the first tap applies, the second is told the
		// application already exists.
		for (String said : new String[] { "已申请加入", "您已申请加入该圈子" }) {
			MpActivity mp = Robolectric.buildActivity(MpActivity.class, card).setup().get();
			assertEquals("书法圈", ((TextView) mp.findViewById(R.id.qz)).getText().toString());
			TestServer.tap(mp, mp.findViewById(R.id.jrbutton));
			assertEquals(said, ShadowToast.getTextOfLatestToast());
		}
		QzActivity mine = Robolectric.setupActivity(QzActivity.class);
		// The application then shows in the user's own circles as 已申请.
		assertEquals("已申请", text(row(rows(mine, 1), 0), R.id.jaru));
	}

	@Test
	public void aNewCircleNeedsANameAndThenIsTheCreatorsAndInTheSquare() throws Exception {
		TestServer.signIn("13911300004");
		FbActivity create = Robolectric.setupActivity(FbActivity.class);
		TestServer.tap(create, create.findViewById(R.id.title_right_text));
		assertEquals("请输入圈子名称", ShadowToast.getTextOfLatestToast());
		// Here the view with id back starts the picture picker.
		Intent pick = TestServer.tap(create, create.findViewById(R.id.back));
		Uri picture = Uri.parse("content://media/external/images/media/14");
		shadowOf(create.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[] { 4, 5, 6 }));
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		java.lang.reflect.Field img = FbActivity.class.getDeclaredField("img");
		img.setAccessible(true);
		// The private img field is read by reflection and polled until the upload has set it.
		TestServer.await(() -> {
			try {
				return !"".equals(img.get(create));
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		((TextView) create.findViewById(R.id.name)).setText("羽毛球圈");
		((TextView) create.findViewById(R.id.content)).setText("周三晚上活动室");
		TestServer.tap(create, create.findViewById(R.id.title_right_text));
		assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

		QzActivity mine = Robolectric.setupActivity(QzActivity.class);
		// The creator's circles hold only the new one, shown as joined (已入圈).
		View only = row(rows(mine, 1), 0);
		assertEquals("羽毛球圈", text(only, R.id.name));
		assertEquals("已入圈", text(only, R.id.jaru));
		// Waiting until the square lists all type-"2" sections, the new one included, before
		// checking its stored image path.
		rows(Robolectric.setupActivity(QzgcActivity.class), circles());
		for (Store.Section c : store.sections.values()) {
			if ("羽毛球圈".equals(c.name)) {
				assertTrue(c.img, c.img.contains("/app/upload/topic/"));
			}
		}
	}

	@Test
	public void aCirclesPageWithoutAPictureOrPulledWhileLoadingListsItsPostsOnce() throws Exception {
		TestServer.signIn("13911300006");
		JSONObject circle = new JSONObject().put("code", "Q01").put("name", "晨跑圈").put("numspeople", "2");
		// This circle JSON has no img key, yet the page must still load its posts.
		QzzyActivity bare = Robolectric.buildActivity(QzzyActivity.class, new Intent().putExtra("obj", circle.toString())).setup().get();
		ListView list = (ListView) bare.findViewById(R.id.listView);
		TestServer.await(() -> list.getAdapter() != null);
		// The count from this page is the expected one for the pulled page below.
		int posts = list.getAdapter().getCount() - list.getHeaderViewsCount();
		assertTrue(posts > 0);

		ActivityController<QzzyActivity> page = Robolectric.buildActivity(QzzyActivity.class, new Intent().putExtra("obj", circle.put("img", "").toString()));
		synchronized (store) {// the first page is still on its way when the list is pulled
			TestServer.pull(page.setup().get().findViewById(R.id.listView));
		}
		// With 1 post, a pull that appended a second copy of the first page would give 2 rows;
		// settle runs the looper 300 ms more so a late answer would show up before the count is
		// checked.
		ListView pulled = rows(page.get(), posts);
		TestServer.settle();
		assertEquals(posts, pulled.getAdapter().getCount() - pulled.getHeaderViewsCount());
	}
}
