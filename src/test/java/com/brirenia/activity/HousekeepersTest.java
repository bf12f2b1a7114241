/*
 * Checks the housekeeper screens against the shared TestServer: the list, its three tab pickers,
 * the map screen, the profile screen and an entry page. The list takes a "type" extra: "0" for
 * near a position, "2" by community, "3" by city. The position comes from the "amap.location"
 * system property, which each test sets and which is cleared after each test. The list loads
 * asynchronously, so tests poll TestServer.await until an adapter appears or is replaced. They
 * read names through the adapter in order and hand a picker's result back to the list with
 * receiveResult.
 */
package com.brirenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.refresh.PullToRefreshLayout;
import com.brirenia.testing.TestServer;
import com.example.luneng.base.GuanJia_B;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import appserver.Store;

@RunWith(RobolectricTestRunner.class)
public class HousekeepersTest {
	/** Beside 椰林湾 in Haikou, as the AMap stand-in's setting gives it ("latitude,longitude"). */
	private static final String HAIKOU = "20.0300,110.3300";
	/**
	 * Sent as the "cityid" extra when the list is opened by city.
	 */
	private static final String BEIJING_CITY = "4dec5121-f541-4f90-a622-7bed697d7a48";

	@BeforeClass
	public static void startServer() {
		TestServer.get();
	}

	/**
	 * Clearing the fix after every test keeps a test that sets none from inheriting another test's
	 * position.
	 */
	@After
	public void noPosition() {
		System.clearProperty("amap.location");
	}

	/**
	 * setClass points the intent at the activity being built, so callers can pass an intent
	 * holding only extras; setup() runs create, start and resume before the activity is returned.
	 */
	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	private static Intent list(String type) {
		return new Intent().putExtra("type", type);
	}

	/** Find_Guanjia as its callers open it, once its first page is shown. */
	private static Find_Guanjia find(Intent intent) {
		Find_Guanjia find = start(Find_Guanjia.class, intent);
		ListView list = (ListView) find.findViewById(R.id.content_view_emp);
		// The adapter stays null until the first page arrives, so names() would fail if this
		// returned any earlier.
		TestServer.await(() -> list.getAdapter() != null);
		return find;
	}

	private static List<String> names(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.content_view_emp);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((GuanJia_B) list.getAdapter().getItem(i)).getRealname());
		}
		return names;
	}

	private static View row(ListView list, int position, int id) {
		// getView with no convertView builds a fresh row for the position that is not attached to
		// the list; its child is then found by id to read its text or click it.
		return list.getAdapter().getView(position, null, list).findViewById(id);
	}

	/** Opens a tab's screen, picks there, and hands its result back to the list, which reloads. */
	private static void pick(Find_Guanjia find, int tab, Class<? extends Activity> screen, java.util.function.Consumer<Activity> choose) {
		ListView list = (ListView) find.findViewById(R.id.content_view_emp);
		// tap gives back the intent the tab started, and the picker is built from that same intent
		// so it sees whatever extras the list put in.
		Intent asked = TestServer.tap(find, find.findViewById(tab));
		assertEquals(screen.getName(), asked.getComponent().getClassName());
		Activity picker = Robolectric.buildActivity(screen, asked).setup().get();
		choose.accept(picker);
		// choose has to end with a pick that finishes the picker; its result code and data are
		// then delivered to the list.
		assertTrue(picker.isFinishing());
		// The list installs a new adapter when it reloads, so a different adapter object marks the
		// end of the reload.
		Object before = list.getAdapter();
		shadowOf(find).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		TestServer.await(() -> list.getAdapter() != before);
	}

	@Test
	public void nearMeListsTheNearestFirstPagesRefreshesAndOpensAProfile() {
		// With a fix set, the first page holds ten housekeepers, nearest first. Row 0's fresh view
		// shows the name, the location and a 4.8 rating.
		System.setProperty("amap.location", HAIKOU);
		Find_Guanjia find = find(list("0"));
		ListView list = (ListView) find.findViewById(R.id.content_view_emp);
		assertEquals(Arrays.asList("王丽", "陈刚", "林芳", "杨帆", "吴敏", "郑强", "黄海", "李军", "周婷", "何静"), names(find));
		assertEquals("王丽", ((TextView) row(list, 0, R.id.tv_name)).getText().toString());
		assertEquals("椰林湾1号楼", ((TextView) row(list, 0, R.id.tv_location)).getText().toString());
		assertEquals(4.8f, ((android.widget.RatingBar) row(list, 0, R.id.ratingBar1)).getRating(), 0.01f);

		PullToRefreshLayout pull = (PullToRefreshLayout) find.findViewById(R.id.refresh_view_emp);
		// The layout's private "listener" field is read reflectively so loadMore and refresh can
		// be called without simulating a drag.
		PullToRefreshLayout.OnRefreshListener gestures = ReflectionHelpers.getField(pull, "listener");
		gestures.onLoadMore(pull);
		// Ten rows from the first page plus three from the second make 13; that short second page
		// is where loading more stops in the next test.
		TestServer.await(() -> list.getAdapter().getCount() == 13);
		assertEquals(Arrays.asList("许文", "蔡雪", "马超"), names(find).subList(10, 13));
		// Refreshing restarts at the first page, so the count falls from 13 back to 10.
		gestures.onRefresh(pull);
		TestServer.await(() -> list.getAdapter().getCount() == 10);

		// Row 1 is the second housekeeper. The profile intent carries its uid, plus all ten loaded
		// housekeepers as "listg", which the profile steps through.
		row(list, 1, R.id.rl).performClick();
		Intent profile = shadowOf(find).getNextStartedActivity();
		assertEquals(Detail_Guanjia_2.class.getName(), profile.getComponent().getClassName());
		assertEquals("GJ002", profile.getStringExtra("uid"));
		assertEquals(10, ((List<?>) profile.getSerializableExtra("listg")).size());
	}

	@Test
	public void loadingMoreEndsAtTheShortLastPageAndPagesOnAfterATabsReload() {
		System.setProperty("amap.location", HAIKOU);
		Find_Guanjia find = find(list("0"));
		ListView list = (ListView) find.findViewById(R.id.content_view_emp);
		PullToRefreshLayout pull = (PullToRefreshLayout) find.findViewById(R.id.refresh_view_emp);
		// Load more (false) must end with the given status text; the count of 13 again comes from
		// pages of ten and three.
		TestServer.pull(pull, false, "加载成功");
		assertEquals(13, list.getAdapter().getCount());
		TestServer.pull(pull, false, "没有更多了");
		assertEquals(13, list.getAdapter().getCount());

		// Choosing a sort reloads the list from its first page.
		pick(find, R.id.b2, PaiXu.class, paixu -> row((ListView) paixu.findViewById(R.id.listView), 1, R.id.list_item_layout).performClick());
		TestServer.pull(pull, false, "加载成功");
		// Thirteen distinct names show that loading more after the reload fetched the second page
		// of the new order and repeated no housekeeper.
		assertEquals(13, new java.util.HashSet<String>(names(find)).size());
	}

	@Test
	public void aRefusedLoadEndsThePull() {
		System.setProperty("amap.location", HAIKOU);
		PullToRefreshLayout pull = (PullToRefreshLayout) find(list("0")).findViewById(R.id.refresh_view_emp);
		// While TestServer refuses the request identified by "029", a refresh and a load more must
		// each still end with their failure status instead of leaving the pull open.
		TestServer.refusing("029", () -> {
			TestServer.pull(pull, true, "刷新失败");
			TestServer.pull(pull, false, "加载失败");
		});
	}

	@Test
	public void withoutAFixTheListStillLoadsInTheServersOrder() {
		// With a fix elsewhere a different housekeeper leads, so the order depends on the fix.
		// Once the property is cleared, the list still loads and starts the same way the Haikou
		// list did.
		System.setProperty("amap.location", "39.9000,116.4000");
		assertEquals("马超", names(find(list("0"))).get(0));
		System.clearProperty("amap.location");
		List<String> unplaced = names(find(list("0")));
		assertEquals(Arrays.asList("王丽", "陈刚", "林芳"), unplaced.subList(0, 3));
	}

	@Test
	public void theTabsNarrowByAreaOrDistanceSortAndFilterByServiceLevelAndGender() {
		System.setProperty("amap.location", HAIKOU);
		Find_Guanjia find = find(list("0"));
		// Row 2 of the distance list narrows the list to four housekeepers.
		pick(find, R.id.b1, FuJin.class, fujin -> {
			ListView distances = (ListView) fujin.findViewById(R.id.listView_r);
			row(distances, 2, R.id.list_item_layout).performClick();
		});
		assertEquals(Arrays.asList("王丽", "陈刚", "林芳", "杨帆"), names(find));
		// Picking row 3 of the area list next leaves a single housekeeper.
		pick(find, R.id.b1, FuJin.class, fujin -> {
			ListView areas = (ListView) fujin.findViewById(R.id.listView_f);
			row(areas, 3, R.id.rel_f).performClick();
		});
		assertEquals(Arrays.asList("马超"), names(find));

		// Each sort reload shows at least three names although the area pick left one, so sorting
		// does not keep that narrowing. Only the first three names are compared.
		pick(find, R.id.b2, PaiXu.class, paixu -> row((ListView) paixu.findViewById(R.id.listView), 1, R.id.list_item_layout).performClick());
		assertEquals(Arrays.asList("吴敏", "王丽", "马超"), names(find).subList(0, 3));
		pick(find, R.id.b2, PaiXu.class, paixu -> row((ListView) paixu.findViewById(R.id.listView), 3, R.id.list_item_layout).performClick());
		assertEquals(Arrays.asList("蔡雪", "周婷", "杨帆"), names(find).subList(0, 3));

		// onqueding and chongzhi are called with a null View because the test has no button to
		// pass. The three clicks before confirming choose a level, a gender and one more option.
		pick(find, R.id.b3, ShaiXuan.class, shaixuan -> {
			shaixuan.findViewById(R.id.deng_1).performClick();
			shaixuan.findViewById(R.id.nv).performClick();
			shaixuan.findViewById(R.id.b_1).performClick();
			((ShaiXuan) shaixuan).onqueding(null);
		});
		assertEquals(Arrays.asList("王丽"), names(find));
		// chongzhi runs first to reset the earlier choices, and then deng_3 alone is chosen.
		pick(find, R.id.b3, ShaiXuan.class, shaixuan -> {
			((ShaiXuan) shaixuan).chongzhi(null);
			shaixuan.findViewById(R.id.deng_3).performClick();
			((ShaiXuan) shaixuan).onqueding(null);
		});
		assertEquals(Arrays.asList("林芳", "郑强", "何静", "蔡雪"), names(find));
	}

	@Test
	public void aCommunityOrACityListsItsHousekeepers() {
		// Type "2" is given "communityid" and type "3" is given "cityid"; both also get "nz" "0",
		// and neither test sets a fix.
		assertEquals(Arrays.asList("黄海", "吴敏", "郑强"), names(find(list("2").putExtra("communityid", "XQ02").putExtra("nz", "0"))));
		assertEquals(Arrays.asList("马超"), names(find(list("3").putExtra("cityid", BEIJING_CITY).putExtra("nz", "0"))));
	}

	@Test
	public void theMapScreenListsCommunitiesNearbyFindsByNameAndOpensTheLists() {
		// The map screen lists three communities near the fix, each shown as its name and
		// housekeeper count joined by a full-width space. Tapping one opens the list as type "2"
		// with that community's id.
		System.setProperty("amap.location", HAIKOU);
		PoiKeywordSearchActivity map = start(PoiKeywordSearchActivity.class, list("0"));
		ListView communities = (ListView) map.findViewById(R.id.map);
		TestServer.await(() -> communities.getAdapter() != null);
		assertEquals(3, communities.getAdapter().getCount());
		assertEquals("椰林湾　4位管家", communities.getAdapter().getItem(0));
		communities.performItemClick(null, 0, 0);
		Intent community = shadowOf(map).getNextStartedActivity();
		assertEquals(Find_Guanjia.class.getName(), community.getComponent().getClassName());
		assertEquals("2", community.getStringExtra("type"));
		assertEquals("XQ01", community.getStringExtra("communityid"));

		((EditText) map.findViewById(R.id.l1)).setText("王");
		// Searching by name replaces the adapter, so the old one is kept to wait for the matches.
		Object before = communities.getAdapter();
		map.findViewById(R.id.re1).performClick();
		TestServer.await(() -> communities.getAdapter() != before);
		assertEquals("王丽　椰林湾1号楼", communities.getAdapter().getItem(0));
		communities.performItemClick(null, 0, 0);
		assertEquals("GJ001", shadowOf(map).getNextStartedActivity().getStringExtra("uid"));

		// contact_layout leads to the near-me list. A list is then started with the same extras to
		// check that its ditu button reopens the map and finishes the list.
		Intent near = TestServer.tap(map, map.findViewById(R.id.contact_layout));
		assertEquals(Find_Guanjia.class.getName(), near.getComponent().getClassName());
		assertEquals("0", near.getStringExtra("type"));
		Find_Guanjia find = find(list("0"));
		Intent back = TestServer.tap(find, find.findViewById(R.id.ditu));
		assertEquals(PoiKeywordSearchActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(find.isFinishing());
	}

	@Test
	public void aProfileShowsItsHousekeeperPhotosNextAndACallWaitingForARating() {
		// A signed-in user is needed so the call at the end adds an evaluation to that user's
		// pending count.
		TestServer.signIn("13911400001");
		System.setProperty("amap.location", HAIKOU);
		Find_Guanjia find = find(list("0"));
		ListView list = (ListView) find.findViewById(R.id.content_view_emp);
		row(list, 0, R.id.rl).performClick();
		Detail_Guanjia_2 detail = start(Detail_Guanjia_2.class, shadowOf(find).getNextStartedActivity());
		assertEquals("王丽", ((TextView) detail.findViewById(R.id.t_name)).getText().toString());
		assertEquals("女", ((TextView) detail.findViewById(R.id.t_sex)).getText().toString());
		assertEquals("金钥匙管家\\生活管家", ((TextView) detail.findViewById(R.id.t2)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.jkyd_1).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.lyzx_1).getVisibility());
		assertEquals(R.drawable.wxgj_name, shadowOf(((ImageView) detail.findViewById(R.id.t_name_dengji)).getDrawable()).getCreatedFromResId());

		String server = TestServer.get().baseUrl();
		// Photo URLs arrive asynchronously, so the click is repeated inside the poll until the
		// viewer intent carries the server's URL as "iv2".
		TestServer.await(() -> (server + "/app/upload/manager/photo2.png").equals(photo(detail, R.id.img2).getStringExtra("iv2")));
		Intent photo = photo(detail, R.id.img2);
		assertEquals(MyViewPageActivity.class.getName(), photo.getComponent().getClassName());
		// img2 is the second photo, so the viewer opens at index 1 and its pager starts there.
		assertEquals(1, photo.getIntExtra("id", -1));
		assertEquals(server + "/app/upload/manager/photo2.png", photo.getStringExtra("iv2"));
		MyViewPageActivity pager = Robolectric.buildActivity(MyViewPageActivity.class, photo).setup().get();
		assertEquals(1, ((ViewPager) pager.findViewById(R.id.myviewpager)).getCurrentItem());

		// onnext steps through the ten housekeepers in "listg". One step reaches index 1, three
		// more reach index 4, five more reach index 9, and the tenth step wraps back to index 0.
		detail.onnext(null);
		assertEquals("陈刚", ((TextView) detail.findViewById(R.id.t_name)).getText().toString());
		TestServer.await(() -> (server + "/app/upload/section/2016/09/18/moren_img1.png").equals(photo(detail, R.id.img1).getStringExtra("iv1")));
		for (int i = 2; i < 5; i++) {
			detail.onnext(null);
		}
		assertEquals("吴敏", ((TextView) detail.findViewById(R.id.t_name)).getText().toString());
		TestServer.await(() -> (server + "/app/upload/section/2016/09/18/moren_img1.png").equals(photo(detail, R.id.img1).getStringExtra("iv1")));
		for (int i = 5; i < 10; i++) {
			detail.onnext(null);
		}
		assertEquals("何静", ((TextView) detail.findViewById(R.id.t_name)).getText().toString());
		detail.onnext(null);
		assertEquals("王丽", ((TextView) detail.findViewById(R.id.t_name)).getText().toString());

		int before = TestServer.get().store().pendingEvaluations("13911400001");
		detail.onlianxi(null);
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("电话：13800100001", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The call intent and the new evaluation both come from asynchronous work after the
		// confirm, so each one is awaited.
		TestServer.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800100001", call.getDataString());
		TestServer.await(() -> TestServer.get().store().pendingEvaluations("13911400001") == before + 1);
		// The newest evaluation is the last in the store's list and names the housekeeper who was
		// on screen when the call was made.
		Store.Evaluation added = TestServer.get().store().evaluations.get(TestServer.get().store().evaluations.size() - 1);
		assertEquals("GJ001", added.managerCode);
		assertEquals("王丽", added.managerName);
	}

	private static Intent photo(Detail_Guanjia_2 detail, int id) {
		// getNextStartedActivity consumes the intent, so each call reads only what its own click
		// started.
		detail.findViewById(id).performClick();
		return shadowOf(detail).getNextStartedActivity();
	}

	@Test
	public void theOldEntryPageListsTheWholeIslandAndHasTheBottomMenu() {
		FragmentActivity page = Robolectric.setupActivity(FragmentActivity.class);
		// FragmentActivity here resolves to this package's class, as nothing else is imported
		// under that name. Its bottom menu shows the selected index icon.
		assertEquals(R.drawable.mn_index_sel, shadowOf(((ImageView) page.findViewById(R.id.mn_index)).getDrawable()).getCreatedFromResId());
		Intent all = TestServer.tap(page, page.findViewById(R.id.all_island));
		assertEquals(Find_Guanjia.class.getName(), all.getComponent().getClassName());
		assertEquals("0", all.getStringExtra("type"));
	}
}
