package com.brirenia.activity;

import static com.brirenia.testing.TestServer.await;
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
		synchronized (store) {
			if (store.sections.containsKey(SEC)) {
				return;
			}
			Store.Section s = new Store.Section();
			s.code = SEC;
			s.name = "楼道公告";
			store.sections.put(SEC, s);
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
		await(() -> topics(f).getAdapter() != null && ((ListView) f.findViewById(R.id.finding_lv_section)).getAdapter() != null);
		return f;
	}

	private static ListView topics(Activity a) {
		return (ListView) a.findViewById(a instanceof FindingActivity ? R.id.finding_lv_topic : R.id.bbs_topic_list_lv_topic);
	}

	/** The posts a list shows (its rows after the pull header). */
	private static List<String> names(ListView lv) {
		List<String> l = new ArrayList<String>();
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++) {
			l.add(((LnTopic) lv.getAdapter().getItem(i)).getName());
		}
		return l;
	}

	private static void awaitRows(ListView lv, int rows) {
		await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() == rows);
	}

	private static View tab(FindingActivity f, String name) {
		LinearLayout tabs = (LinearLayout) f.findViewById(R.id.finding_ll_section_top);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (name.equals(((LnSection) tabs.getChildAt(i).getTag()).getName())) {
				return tabs.getChildAt(i);
			}
		}
		throw new AssertionError("no tab " + name);
	}

	private static Store.Topic topic(String code) {
		synchronized (store) {
			for (Store.Topic t : store.topics) {
				if (t.code.equals(code)) {
					return t;
				}
			}
		}
		return null;
	}

	private static void pull(ListView lv) {
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	/** Opens the post the discover list shows under that name, as a tap on it does. */
	private static BbsTopicActivity openPost(FindingActivity f, String name) {
		ListView lv = topics(f);
		int position = names(lv).indexOf(name) + lv.getHeaderViewsCount();
		lv.performItemClick(null, position, 0);
		return start(BbsTopicActivity.class, shadowOf(f).getNextStartedActivity());
	}

	@Test
	public void discoverShowsSectionsPostsAndCirclesPagesRefreshesAndOpensAPost() {
		FindingActivity f = openFinding();
		assertEquals(R.drawable.mn_fx_sel, shadowOf(((ImageView) f.findViewById(R.id.mn_fx)).getDrawable()).getCreatedFromResId());
		LinearLayout tabs = (LinearLayout) f.findViewById(R.id.finding_ll_section_top);
		int forumSections = 0, circles = 0;
		for (Store.Section s : store.sections.values()) {
			forumSections += "1".equals(s.type) ? 1 : 0;
			circles += "2".equals(s.type) ? 1 : 0;
		}
		assertEquals(1 + forumSections, tabs.getChildCount());
		assertEquals("论坛推荐", ((TextView) tabs.getChildAt(0).findViewById(R.id.item_section_tv_name)).getText().toString());
		assertEquals(List.of("小区东门的银杏叶黄了", "出一辆儿童自行车", "周末亲子手工活动报名"), names(topics(f)).subList(0, 3));
		ListView circleList = (ListView) f.findViewById(R.id.finding_lv_section);
		assertEquals(circles, circleList.getAdapter().getCount() - circleList.getHeaderViewsCount());

		tab(f, "楼道公告").performClick();
		ListView lv = topics(f);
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
		await(() -> names(lv).size() == 10 && "电梯保养通知".equals(names(lv).get(0)));

		lv.setSelection(lv.getAdapter().getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((com.util.widget.PullToRefreshListView) lv).onScrollStateChanged(lv, 0);
		awaitRows(lv, 13);
		assertEquals("公告1", names(lv).get(12));

		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		Intent post = shadowOf(f).getNextStartedActivity();
		assertEquals(BbsTopicActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(added.code, ((LnTopic) post.getSerializableExtra("topic")).getCode());
		assertEquals(SEC, ((LnSection) post.getSerializableExtra("section")).getCode());
		synchronized (store) {
			store.topics.remove(added);
		}
		assertEquals(IndexActivity.class.getName(), tap(f, f.findViewById(R.id.mn_ll_index)).getComponent().getClassName());
	}
}
