/*
 * Exercises the service evaluation records. calls seeds waiting evaluations through the ADDPINGJIA
 * request; JiLu_Wei lists those still waiting; GradeActivity rates one; JiLu_Yi and YiPingFen show
 * the rated ones. Every test signs in its own phone number before seeding, but all evaluations go
 * into one Store shared through TestServer, so a test finds its own rows as the newest entries at
 * the end of store().evaluations. GradeActivity's result is handed back by hand with
 * receiveResult, and that is what makes the waiting list reload. Both list screens use the
 * content_view_emp and refresh_view_emp ids, so list, open and endsAtTheShortPage serve either
 * one.
 */
package com.brirenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.refresh.PullToRefreshLayout;
import com.brirenia.testing.TestServer;
import com.example.luneng.base.GuanJia_P;
import com.ln.http.RequestEnum;
import com.util.intent.IntentUtil;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import appserver.Store;

@RunWith(RobolectricTestRunner.class)
public class RatingsTest {
	@BeforeClass
	public static void startServer() {
		TestServer.get();
	}

	private static Store store() {
		return TestServer.get().store();
	}

	/** Signs the phone in and records its calls to 王丽 (GJ001), as the profile's contact button does. */
	private static void calls(String phone, int n) {
		TestServer.signIn(phone);
		for (int i = 0; i < n; i++) {
			// Each request adds one waiting evaluation for the same manager; twelve of them make a
			// full page of ten and a second page of two.
			TestServer.request(RequestEnum.ADDPINGJIA, "C1001", phone, "GJ001", "张伟", "王丽");
		}
	}

	private static Store.Evaluation call(String evalCode) {
		// Linear search through the shared store; returns null when no evaluation has that code.
		for (Store.Evaluation e : store().evaluations) {
			if (evalCode.equals(e.evalCode)) {
				return e;
			}
		}
		return null;
	}

	private static <T extends Activity> T list(Class<T> type) {
		T a = Robolectric.setupActivity(type);
		ListView rows = (ListView) a.findViewById(R.id.content_view_emp);
		// Waits until at least one row is loaded, so a caller must seed a row before listing.
		TestServer.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		return a;
	}

	/** Taps the row and returns what it opened. */
	private static Intent open(Activity a, int position) {
		ListView rows = (ListView) a.findViewById(R.id.content_view_emp);
		// Builds a fresh row view from the adapter rather than using a laid-out child, so a row
		// off screen can be tapped too; the click listener sits on its rl child.
		rows.getAdapter().getView(position, null, rows).findViewById(R.id.rl).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	private static int background(Activity a, int id) {
		// Returns the drawable resource the view's background was created from, which shows which
		// star and coin images are lit.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static GradeActivity rate(Intent asked, int... stars) {
		GradeActivity grade = Robolectric.buildActivity(GradeActivity.class, asked).setup().get();
		for (int id : stars) {
			grade.findViewById(id).performClick();
		}
		((EditText) grade.findViewById(R.id.t_gy)).setText("很专业，准时");
		// Publishes by calling onpublish directly, as the submit button would, with no view
		// passed.
		grade.onpublish(null);
		return grade;
	}

	@Test
	public void theRecordsScreenShowsTheDotWhileCallsWaitAndOpensBothLists() {
		// One waiting call is enough for the red dot on the records screen.
		calls("13911500001", 1);
		Fragment4Activity records = Robolectric.buildActivity(Fragment4Activity.class,
				IntentUtil.getOpenClearTopIntent(RuntimeEnvironment.getApplication(), Fragment4Activity.class)).setup().get();
		TestServer.await(() -> records.findViewById(R.id.diandian).getVisibility() == View.VISIBLE);
		assertEquals(JiLu_Wei.class.getName(), TestServer.tap(records, records.findViewById(R.id._rel1)).getComponent().getClassName());
		assertEquals(JiLu_Yi.class.getName(), TestServer.tap(records, records.findViewById(R.id._rel2)).getComponent().getClassName());
	}

	@Test
	public void waitingCallsArePagedNewestFirstAndReloadAfterARating() {
		// Twelve calls give a first page of ten and a second page of two.
		calls("13911500003", 12);
		JiLu_Wei waiting = list(JiLu_Wei.class);
		ListView rows = (ListView) waiting.findViewById(R.id.content_view_emp);
		assertEquals(10, rows.getAdapter().getCount());
		GuanJia_P newest = (GuanJia_P) rows.getAdapter().getItem(0);
		// Newest first: the top row is the last evaluation added to the store.
		assertEquals(store().evaluations.get(store().evaluations.size() - 1).evalCode, newest.getId());
		assertEquals("王丽", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_name)).getText().toString());
		PullToRefreshLayout pull = (PullToRefreshLayout) waiting.findViewById(R.id.refresh_view_emp);
		// The pull listener is read by reflection so load-more and refresh can be fired without a
		// gesture. Load-more adds the other two rows, and refresh goes back to the first page of
		// ten.
		PullToRefreshLayout.OnRefreshListener gestures = ReflectionHelpers.getField(pull, "listener");
		gestures.onLoadMore(pull);
		TestServer.await(() -> rows.getAdapter().getCount() == 12);
		gestures.onRefresh(pull);
		TestServer.await(() -> rows.getAdapter().getCount() == 10);

		Intent asked = open(waiting, 0);
		assertEquals(GradeActivity.class.getName(), asked.getComponent().getClassName());
		assertEquals("0", asked.getStringExtra("ty"));
		assertEquals(newest.getId(), asked.getStringExtra("id"));
		assertEquals("GJ001", asked.getStringExtra("managerCode"));
		// The rating ipt5, ip4, ipz4, ipj3, jb3 is the one checked field by field in
		// aRatingAveragesTheFourStarsStoresItOnceAndTheBadgeGoes.
		GradeActivity grade = rate(asked, R.id.ipt5, R.id.ip4, R.id.ipz4, R.id.ipj3, R.id.jb3);
		TestServer.await(grade::isFinishing);
		Object before = rows.getAdapter();
		// Hands GradeActivity's result back to the list as the system would; the list then loads
		// into a new adapter.
		shadowOf(waiting).receiveResult(asked, shadowOf(grade).getResultCode(), shadowOf(grade).getResultIntent());
		// With the rated call gone, eleven remain, so the first page again holds ten rows and its
		// top row differs from the rated one.
		TestServer.await(() -> rows.getAdapter() != before && rows.getAdapter().getCount() == 10);
		assertFalse(newest.getId().equals(((GuanJia_P) rows.getAdapter().getItem(0)).getId()));
	}

	/** Loads the list's short second page, then pulls up once more: that ends the list and adds no row. */
	private static void endsAtTheShortPage(Activity a) {
		ListView rows = (ListView) a.findViewById(R.id.content_view_emp);
		PullToRefreshLayout pull = (PullToRefreshLayout) a.findViewById(R.id.refresh_view_emp);
		// false asks for the next page; the string is the message that pull must end with.
		TestServer.pull(pull, false, "加载成功");
		assertEquals(12, rows.getAdapter().getCount());
		TestServer.pull(pull, false, "没有更多了");
		assertEquals(12, rows.getAdapter().getCount());
	}

	@Test
	public void loadingMoreEndsAtTheShortLastPageInBothLists() {
		calls("13911500006", 12);
		endsAtTheShortPage(list(JiLu_Wei.class));
		calls("13911500007", 12);
		for (int i = 1; i <= 12; i++) {
			// size - i for i from 1 to 12 picks the twelve evaluations just added for 13911500007
			// and rates each, so the rated list also has two pages of ten and two.
			TestServer.request(RequestEnum.UPDATEPINGJIA, store().evaluations.get(store().evaluations.size() - i).evalCode, 3, 3, 4, 3, 2, 2, "还不错", "GJ001");
		}
		endsAtTheShortPage(list(JiLu_Yi.class));
	}

	@Test
	public void afterARatingLoadingMoreAddsNoRowTwice() {
		calls("13911500008", 3);
		JiLu_Wei waiting = list(JiLu_Wei.class);
		ListView rows = (ListView) waiting.findViewById(R.id.content_view_emp);
		PullToRefreshLayout pull = (PullToRefreshLayout) waiting.findViewById(R.id.refresh_view_emp);
		// With three calls the first page already holds all of them.
		TestServer.pull(pull, false, "加载成功");
		Intent asked = open(waiting, 0);
		GradeActivity grade = rate(asked, R.id.ipt5, R.id.ip4, R.id.ipz4, R.id.ipj3, R.id.jb3);
		TestServer.await(grade::isFinishing);
		Object before = rows.getAdapter();
		shadowOf(waiting).receiveResult(asked, shadowOf(grade).getResultCode(), shadowOf(grade).getResultIntent());
		// After the rating two calls remain and paging starts over, so the next load-more finds
		// nothing and repeats no row.
		TestServer.await(() -> rows.getAdapter() != before && rows.getAdapter().getCount() == 2);
		TestServer.pull(pull, false, "没有更多了");
		assertEquals(2, rows.getAdapter().getCount());
	}

	@Test
	public void aRefusedLoadEndsThePullInBothLists() {
		calls("13911500009", 2);
		// The one rated call gives the rated list a row, which list needs before it returns.
		TestServer.request(RequestEnum.UPDATEPINGJIA, store().evaluations.get(store().evaluations.size() - 1).evalCode, 3, 3, 4, 3, 2, 2, "还不错", "GJ001");
		PullToRefreshLayout waiting = (PullToRefreshLayout) list(JiLu_Wei.class).findViewById(R.id.refresh_view_emp);
		PullToRefreshLayout mine = (PullToRefreshLayout) list(JiLu_Yi.class).findViewById(R.id.refresh_view_emp);
		// Both pulls run while TestServer refuses with "033". The refresh on the waiting list and
		// the load-more on the rated list must each end with their failure message.
		TestServer.refusing("033", () -> {
			TestServer.pull(waiting, true, "刷新失败");
			TestServer.pull(mine, false, "加载失败");
		});
	}

	@Test
	public void leavingAListAtOnceClosesItsLoadingDialog() {
		for (Class<? extends Activity> type : Arrays.asList(JiLu_Yi.class, JiLu_Wei.class)) {
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
			// The loading dialog is shown during setup, before any reply arrives; destroying the
			// screen at once must dismiss it.
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading.isShowing());
			screen.pause().stop().destroy();
			assertFalse(loading.isShowing());
		}
	}

	@Test
	public void aRatingAveragesTheFourStarsStoresItOnceAndTheBadgeGoes() {
		calls("13911500004", 1);
		Store.Evaluation waiting = store().evaluations.get(store().evaluations.size() - 1);
		FragmentActivity menu = Robolectric.setupActivity(FragmentActivity.class);
		ImageView me = (ImageView) menu.findViewById(R.id.mn_me);
		// While a call waits for a rating, the menu's me icon shows mn_me2.
		TestServer.await(() -> shadowOf(me.getDrawable()).getCreatedFromResId() == R.drawable.mn_me2);
		ActivityController<Fragment4Activity> records = Robolectric.buildActivity(Fragment4Activity.class).setup();
		TestServer.await(() -> records.get().findViewById(R.id.diandian).getVisibility() == View.VISIBLE);

		Intent asked = open(list(JiLu_Wei.class), 0);
		GradeActivity grade = rate(asked, R.id.ipt5, R.id.ip4, R.id.ipz4, R.id.ipj3, R.id.jb3);
		// The backgrounds show the stars and coins ticked by rate.
		assertEquals(R.drawable.pingfen_pic_01, background(grade, R.id.img4));
		assertEquals(R.drawable.pingfen_pic_02, background(grade, R.id.img5));
		assertEquals(R.drawable.pingfen_pic_06, background(grade, R.id.jb3));
		TestServer.await(grade::isFinishing);
		assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(grade).getResultCode());
		assertEquals("1", shadowOf(grade).getResultIntent().getStringExtra("isok"));
		// The rating is stored once: isEval is set, and star is 4, the mean of the four star marks
		// 5, 4, 4 and 3 (16 / 4). jinbi keeps the coin mark 3 apart.
		assertEquals("1", waiting.isEval);
		assertEquals("4", waiting.star);
		assertEquals("5|4|4|3|3|很专业，准时", String.join("|", waiting.td, waiting.ly, waiting.zy, waiting.js, waiting.jinbi, waiting.matter));

		// Rating the same call again with all ones fails: the server answers that it is already
		// rated, the screen stays open and the stored star is still 4.
		GradeActivity again = rate(asked, R.id.ipt1, R.id.ip1, R.id.ipz1, R.id.ipj1);
		assertEquals("该服务已评价", TestServer.request(RequestEnum.UPDATEPINGJIA, waiting.evalCode, 1, 1, 1, 1, 1, 0, "", "GJ001").data);
		assertFalse(again.isFinishing());
		assertEquals("4", waiting.star);

		// A new menu reads the state again and no longer shows the badge.
		FragmentActivity after = Robolectric.setupActivity(FragmentActivity.class);
		ImageView meAfter = (ImageView) after.findViewById(R.id.mn_me);
		TestServer.await(() -> shadowOf(meAfter.getDrawable()).getCreatedFromResId() == R.drawable.mn_me);
		// Cycling the existing records screen through stop and restart makes it check again, after
		// which the dot is hidden.
		records.pause().stop().restart().start().resume();
		TestServer.await(() -> records.get().findViewById(R.id.diandian).getVisibility() == View.INVISIBLE);
	}

	@Test
	public void myRatingsListTheRatedCallsAndShowOneReadOnly() {
		calls("13911500005", 2);
		Store.Evaluation rated = store().evaluations.get(store().evaluations.size() - 1);
		TestServer.request(RequestEnum.UPDATEPINGJIA, rated.evalCode, 3, 3, 4, 3, 2, 2, "还不错", "GJ001");
		JiLu_Yi mine = list(JiLu_Yi.class);
		// Only the rated one of the two calls is listed.
		assertEquals(1, ((ListView) mine.findViewById(R.id.content_view_emp)).getAdapter().getCount());
		Intent shown = open(mine, 0);
		assertEquals(YiPingFen.class.getName(), shown.getComponent().getClassName());
		YiPingFen view = Robolectric.buildActivity(YiPingFen.class, shown).setup().get();
		assertEquals("还不错", ((TextView) view.findViewById(R.id.t_gy)).getText().toString());
		// The read-only page shows the stored comment and images that follow the marks 3, 3, 4, 3,
		// 2, 2 sent above.
		assertEquals("金牌管家", ((TextView) view.findViewById(R.id.tt1)).getText().toString());
		assertEquals(R.drawable.pingfen_pic_01, background(view, R.id.img3));
		assertEquals(R.drawable.pingfen_pic_02, background(view, R.id.img4));
		assertEquals(R.drawable.pingfen_pic_06, background(view, R.id.jb2));
		assertEquals(R.drawable.pingfen_pic_05, background(view, R.id.jb3));
		assertTrue(((TextView) view.findViewById(R.id.integral_state)).getText().toString().endsWith("单"));
	}
}
