/*
 * Drives IndexActivity, the home screen, under Robolectric against TestServer and checks its
 * output against the server's Store: the eight menu tiles, the banner ads, the recommended posts
 * and where each tap leads. Each test opens the screen through open(), which waits for the
 * asynchronous loads before any assertion runs. Tiles and ad pages are found by the code or name
 * in their view tags, not by position. Access rules are tested by signing in and binding houses in
 * the Store before or between taps. The version test resets store.version to "1.0" in a finally
 * block so a failure does not leave 9.9 set for other tests.
 */
package com.brirenia.activity;

import static org.junit.Assert.assertEquals;
import static com.brirenia.testing.TestServer.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirenia.testing.TestServer;
import com.ln.common.MenuIndex;
import com.ln.common.MenuMap;
import com.ln.model.LnAd;
import com.ln.model.LnOwner;
import com.ln.model.LnTopic;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.Store;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
	/**
	 * The eight home tile containers, their labels and their icons, in matching order: index i of
	 * each array belongs to the same tile, and the first test pairs it with store.menus entry i.
	 */
	private static final int[] TILES = { R.id.index_ll1, R.id.index_ll2, R.id.index_ll3, R.id.index_ll4, R.id.index_ll5,
			R.id.index_ll6, R.id.index_ll7, R.id.index_ll8 };
	private static final int[] LABELS = { R.id.index_tv1, R.id.index_tv2, R.id.index_tv3, R.id.index_tv4, R.id.index_tv5,
			R.id.index_tv6, R.id.index_tv7, R.id.index_tv8 };
	private static final int[] ICONS = { R.id.index_iv1, R.id.index_iv2, R.id.index_iv3, R.id.index_iv4, R.id.index_iv5,
			R.id.index_iv6, R.id.index_iv7, R.id.index_iv8 };
	/**
	 * Fetched before each test; tests read expected values from it and also change it through
	 * bindHouse and version.
	 */
	private Store store;

	@Before
	public void startServer() {
		store = TestServer.get().store();
	}

	/**
	 * Creates and resumes the activity, then blocks until the menu load has made the first tile
	 * visible and the news list has an adapter; without this wait the tile tags and list items the
	 * tests read may not be set yet.
	 */
	private IndexActivity open() {
		final IndexActivity home = Robolectric.setupActivity(IndexActivity.class);
		final ListView posts = (ListView) home.findViewById(R.id.index_lv_news);
		TestServer.await(() -> home.findViewById(R.id.index_ll1).getVisibility() == View.VISIBLE && posts.getAdapter() != null);
		return home;
	}

	/**
	 * Finds a tile by the MenuIndex code in its tag, so the tests hold whatever slot the server's
	 * menu order gives it; throws an AssertionError when no slot has that code.
	 */
	private static View tile(IndexActivity home, String code) {
		for (int id : TILES) {
			View tile = home.findViewById(id);
			if (code.equals(((MenuIndex) tile.getTag()).getCode())) {
				return tile;
			}
		}
		throw new AssertionError("no tile " + code);
	}

	/**
	 * A ViewPager keeps only the current page and its neighbours as children, so the loop moves to
	 * each position without animation and adds any child not seen yet. contains relies on View
	 * equality, which is identity, so each page view is added once.
	 */
	private static List<View> bannerPages(IndexActivity home) {
		ViewPager pager = (ViewPager) home.getFragmentManager().findFragmentById(R.id.index_fcvp_banneri).getView()
				.findViewById(R.id.vpc_bvp);
		List<View> pages = new java.util.ArrayList<View>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i, false);
			for (int c = 0; c < pager.getChildCount(); c++) {
				if (!pages.contains(pager.getChildAt(c))) {
					pages.add(pager.getChildAt(c));
				}
			}
		}
		return pages;
	}

	/**
	 * Pages whose tag is not an LnAd are skipped; the first ad page with a matching name wins.
	 */
	private static View adPage(IndexActivity home, String name) {
		for (View page : bannerPages(home)) {
			if (page.getTag() instanceof LnAd && name.equals(((LnAd) page.getTag()).getName())) {
				return page;
			}
		}
		throw new AssertionError("no ad " + name);
	}

	@Test
	public void theHomePageShowsTheServersMenusAdsAndRecommendedPosts() {
		IndexActivity home = open();
		// Only the first eight store menus are checked, one per slot; each code is mapped to the
		// app's MenuIndex to get the expected label and icon resource.
		for (int i = 0; i < 8; i++) {
			MenuIndex mi = MenuMap.getMap().get(store.menus.get(i));
			assertEquals(mi.getName(), ((TextView) home.findViewById(LABELS[i])).getText().toString());
			assertEquals(mi.getImg(), shadowOf(((ImageView) home.findViewById(ICONS[i])).getDrawable()).getCreatedFromResId());
		}
		// Identity-based set, so the same LnAd object seen on several pages counts once; the total
		// must equal the number of ads in the store.
		java.util.Set<Object> ads = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<Object, Boolean>());
		for (View page : bannerPages(home)) {
			if (page.getTag() instanceof LnAd) {
				ads.add(page.getTag());
			}
		}
		assertEquals(store.ads.size(), ads.size());
		// The expected row count is the number of topics whose recommend field is the string "1";
		// for example flags "1", "0", "1" give 2.
		int recommended = 0;
		for (Store.Topic topic : store.topics) {
			recommended += "1".equals(topic.recommend) ? 1 : 0;
		}
		ListView posts = (ListView) home.findViewById(R.id.index_lv_news);
		assertEquals(recommended, posts.getAdapter().getCount());
		// The first row's rendered name must match the adapter's first item, showing rows are
		// bound to their topics.
		assertEquals(((LnTopic) posts.getAdapter().getItem(0)).getName(),
				((TextView) posts.getChildAt(0).findViewById(R.id.item_news_tv_name)).getText().toString());
	}

	@Test
	public void aTappedPostOpensInTheTopicScreen() {
		IndexActivity home = open();
		ListView posts = (ListView) home.findViewById(R.id.index_lv_news);
		LnTopic first = (LnTopic) posts.getAdapter().getItem(0);
		// Fires the list's item click listener for row 0; the started intent is then read from the
		// activity's shadow.
		posts.performItemClick(posts.getChildAt(0), 0, 0);
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(BbsTopicActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(first.getCode(), ((LnTopic) opened.getSerializableExtra("topic")).getCode());
	}

	@Test
	public void eachTileOpensItsScreenForAVerifiedOwner() {
		// Signs in and binds a house (third argument "1") before the screen opens, so it loads as
		// the verified owner the test name describes.
		TestServer.signIn("13900000401");
		store.bindHouse("13900000401", "R0101011", "1");
		IndexActivity home = open();
		// Pairs of tile code and the class of the screen that tile must start.
		String[][] targets = { { "01", FloorInfoListActivity.class.getName() }, { "02", PropertyRepairActivity.class.getName() },
				{ "03", PropertyPlacardActivity.class.getName() }, { "10", PropertyComplaintsActivity.class.getName() },
				{ "11", Fragment2Activity.class.getName() }, { "223", KnowActivity.class.getName() } };
		for (String[] target : targets) {
			Intent opened = tap(home, tile(home, target[0]));
			assertEquals(target[0], target[1], opened.getComponent().getClassName());
			// Tiles 01 and 223 are not checked for extras; the other four screens must receive the
			// tile's MenuIndex as "mi" and the bound owner as "owner".
			if (!"01".equals(target[0]) && !"223".equals(target[0])) {
				assertEquals(target[0], ((MenuIndex) opened.getSerializableExtra("mi")).getCode());
				assertEquals(store.ownerBindings("13900000401").get(0).name, ((LnOwner) opened.getSerializableExtra("owner")).getName());
			}
		}
		// Tile 223 opens KnowActivity at index 3, tile 224 starts an intent with a fixed data URL,
		// and tile 222 starts an ACTION_VIEW intent.
		assertEquals(3, tap(home, tile(home, "223")).getIntExtra("index", 0));
		assertEquals("http://travel.example/", tap(home, tile(home, "224")).getDataString());
		assertEquals(Intent.ACTION_VIEW, tap(home, tile(home, "222")).getAction());
	}

	@Test
	public void noticesAndOutingsWantALoginThenAVerifiedOwner() {
		IndexActivity home = open();
		// Signed out, the notice and outing tiles start nothing (tap yields null) and show the
		// login toast.
		assertEquals(null, tap(home, tile(home, "03")));
		assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
		assertEquals(null, tap(home, tile(home, "11")));
		assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());

		// Signed in but with no bound house, the notice tile shows the owner-verification toast
		// instead, while tile 10 still opens the complaints screen.
		TestServer.signIn("13900000402");
		assertEquals(null, tap(home, tile(home, "03")));
		assertEquals("请先业主验证", ShadowToast.getTextOfLatestToast());
		assertEquals(PropertyComplaintsActivity.class.getName(), tap(home, tile(home, "10")).getComponent().getClassName());
	}

	@Test
	public void theWholeIslandAndTheHotImageOpenForAVerifiedOwnerOnly() {
		IndexActivity home = open();
		View island = home.findViewById(R.id.all_island);
		View hot = home.findViewById(R.id.index_hot_image);
		// Signed out, the island starts nothing and shows its own login toast text.
		assertEquals(null, tap(home, island));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		TestServer.signIn("13900000403");
		assertEquals(null, tap(home, hot));
		assertEquals("请先业主验证", ShadowToast.getTextOfLatestToast());

		// The house is bound after the screen is open, so the owner check happens when the view is
		// tapped, not when the screen loads.
		store.bindHouse("13900000403", "R0101012", "1");
		Intent opened = tap(home, island);
		assertEquals(Find_Guanjia.class.getName(), opened.getComponent().getClassName());
		// The island screen is opened with type "0".
		assertEquals("0", opened.getStringExtra("type"));
		assertEquals(HotChapmanActivity.class.getName(), tap(home, hot).getComponent().getClassName());
	}

	@Test
	public void anAdWithADescriptionOpensItsDetailAndOneWithoutOpensTheBrandPage() {
		IndexActivity home = open();
		// Picks the first ad with both a name and a description, and the first with a name but an
		// empty description; the store must hold at least one of each, or the later .name reads
		// fail.
		Store.Ad described = null, plain = null;
		for (Store.Ad ad : store.ads) {
			if (!ad.name.isEmpty() && !ad.desc.isEmpty() && described == null) {
				described = ad;
			} else if (!ad.name.isEmpty() && ad.desc.isEmpty() && plain == null) {
				plain = ad;
			}
		}
		Intent detail = tap(home, adPage(home, described.name));
		assertEquals(BannerDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(described.desc, ((LnAd) detail.getSerializableExtra("ad")).getDesc());
		Intent brand = tap(home, adPage(home, plain.name));
		assertEquals(KnowActivity.class.getName(), brand.getComponent().getClassName());
		// An ad with no description opens KnowActivity at index 2 instead of the detail screen.
		assertEquals(2, brand.getIntExtra("index", 0));
	}

	@Test
	public void aNewerVersionIsOfferedAndItsButtonOpensTheDownload() {
		// A server version of 9.9 is set before the screen opens, so the version check it makes on
		// load offers an update.
		store.version = "9.9";
		try {
			IndexActivity home = open();
			TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
			// The negative button is the one expected to start the download; the main looper is
			// idled so any work posted by the click runs before the started intent is read.
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Intent download = shadowOf(home).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, download.getAction());
			// The download address is the server's base URL followed by the store's versionUrl.
			assertEquals(TestServer.get().baseUrl() + store.versionUrl, download.getDataString());
		} finally {
			store.version = "1.0";
		}
	}

	@Test
	public void aPushMessageShowsInTheHomePagesDialog() {
		IndexActivity home = open();
		// setPackage limits the broadcast to the app's own package; the KEY_MESSAGE extra must
		// appear as the dialog message under the fixed title.
		home.sendBroadcast(new Intent(IndexActivity.MESSAGE_RECEIVED_ACTION).setPackage(home.getPackageName())
				.putExtra(IndexActivity.KEY_MESSAGE, "明天上午停水检修"));
		TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("系统通知!", dialog.getTitle().toString());
		assertEquals("明天上午停水检修", dialog.getMessage().toString());
	}
}
