/*
 * Tests PropertyActivity, the property tab, under Robolectric with TestServer: its title, banner
 * picture and eight menu tiles, and where each tile leads for signed-out, unverified and verified
 * users. owner() prepares a verified owner by signing in, binding a room and reading that room
 * back through the OWNER request, and open() reaches the screen the way the home page's bottom tab
 * does, by replaying the intent tap yields. Tiles are found by the MenuIndex code in their tags,
 * since their slots follow the floor's menu list from the server. Other tests switch houses
 * through OwnerListActivity, add a menu code with no tile, and pass an mi extra that forwards at
 * once.
 */
package com.brirenia.activity;

import static com.brirenia.testing.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirenia.testing.TestServer;
import com.ln.common.MenuIndex;
import com.ln.common.MenuMap;
import com.ln.http.OwnerRequest;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PropertyActivityTest {
	/**
	 * Eight tile slots in layout order; the first test matches slot i with codes[i].
	 */
	static final int[] TILES = { R.id.property_ll1, R.id.property_ll2, R.id.property_ll3, R.id.property_ll4, R.id.property_ll5,
			R.id.property_ll6, R.id.property_ll7, R.id.property_ll8 };

	@Before
	public void startServer() {
		TestServer.get();
	}

	/** Signs the phone in with the room bound, and the owner of that room as OWNER gives it to the app. */
	static LnOwner owner(String phone, String room) throws Exception {
		TestServer.signIn(phone);
		TestServer.get().store().bindHouse(phone, room, "1");
		// The OWNER request with an empty argument returns the signed-in user's houses under
		// business.list; the row whose roomcode matches is parsed with the app's own reader, so
		// the LnOwner is built the way the app builds it. An absent room ends in an
		// AssertionError.
		JSONArray rows = ((JSONObject) TestServer.request(RequestEnum.OWNER, "").data).getJSONObject("business").getJSONArray("list");
		for (int i = 0; i < rows.length(); i++) {
			if (room.equals(rows.getJSONObject(i).getString("roomcode"))) {
				return OwnerRequest.readOwnerFromJson(rows.getJSONObject(i));
			}
		}
		throw new AssertionError("no house " + room);
	}

	/** The property home as the bottom menu's 物业 tab opens it from the home page. */
	static PropertyActivity open() {
		IndexActivity index = Robolectric.setupActivity(IndexActivity.class);
		// tap yields the intent the home page's property tab would start; building
		// PropertyActivity from it keeps that intent's extras.
		Intent intent = tap(index, index.findViewById(R.id.mn_ll_zsh));
		PropertyActivity home = Robolectric.buildActivity(PropertyActivity.class, intent).setup().get();
		// The first tile turns visible once the menu load has filled the tiles, so callers can
		// read them right away.
		TestServer.await(() -> home.findViewById(R.id.property_ll1).getVisibility() == View.VISIBLE);
		return home;
	}

	static View tile(Activity home, String code) {
		for (int id : TILES) {
			View tile = home.findViewById(id);
			// A slot with a null tag is skipped rather than cast.
			if (tile.getTag() != null && code.equals(((MenuIndex) tile.getTag()).getCode())) {
				return tile;
			}
		}
		throw new AssertionError("no tile " + code);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void theTabShowsTheHousesCommunityPictureAndTilesThatOpenTheirScreens() throws Exception {
		LnOwner owner = owner("13910900001", "R0101011");
		PropertyActivity home = open();
		assertEquals("锦绣花园", text(home, R.id.property_tv_title));
		ViewPager banner = (ViewPager) home.getFragmentManager().findFragmentById(R.id.property_fcvp_banner).getView()
				.findViewById(R.id.vpc_bvp);
		ImageView picture = (ImageView) banner.getChildAt(0);
		// The banner's first page gets its picture asynchronously; it must arrive with an
		// intrinsic width of 320.
		TestServer.await(() -> picture.getDrawable() != null);
		assertEquals(320, picture.getDrawable().getIntrinsicWidth());
		// Expected menu code for each slot on this floor, in slot order.
		String[] codes = { "99", "92", "94", "98", "95", "96", "97", "93" };
		for (int i = 0; i < 8; i++) {
			View tile = home.findViewById(TILES[i]);
			// Each tile's first child is its icon and its second its label, compared with the
			// MenuMap entry for the code.
			assertEquals(MenuMap.getMap().get(codes[i]).getName(), ((TextView) ((android.view.ViewGroup) tile).getChildAt(1)).getText());
			assertEquals(MenuMap.getMap().get(codes[i]).getImg(),
					shadowOf(((ImageView) ((android.view.ViewGroup) tile).getChildAt(0)).getDrawable()).getCreatedFromResId());
		}
		// Each of these tiles must start its screen with the tile's MenuIndex as "mi" and the
		// verified owner as "owner".
		String[][] targets = { { "94", PropertyComplaintsActivity.class.getName() }, { "95", PropertySatisfactionTypeActivity.class.getName() },
				{ "96", PropertyChargebillActivity.class.getName() }, { "97", Fragment2Activity.class.getName() },
				{ "98", PropertyRepairActivity.class.getName() }, { "99", PropertyPlacardActivity.class.getName() },
				{ "92", PropertyPhoneActrvity.class.getName() } };
		for (String[] target : targets) {
			Intent opened = tap(home, tile(home, target[0]));
			assertEquals(target[1], opened.getComponent().getClassName());
			assertEquals(target[0], ((MenuIndex) opened.getSerializableExtra("mi")).getCode());
			assertEquals(owner.getCode(), ((LnOwner) opened.getSerializableExtra("owner")).getCode());
		}
		// Tile 93 starts nothing and shows the not-yet-open toast.
		assertNull(tap(home, tile(home, "93")));
		assertEquals("您的小区暂未开通", ShadowToast.getTextOfLatestToast());

		// The property tab is shown selected by its highlighted icon and orange text; tapping it
		// again starts nothing, while the home tab starts IndexActivity.
		assertEquals(R.drawable.mn_zsh_sel, shadowOf(((ImageView) home.findViewById(R.id.mn_zsh)).getDrawable()).getCreatedFromResId());
		assertEquals(home.getResources().getColor(R.color.font_orange_color), ((TextView) home.findViewById(R.id.mn_zsh_tv)).getCurrentTextColor());
		home.findViewById(R.id.mn_ll_zsh).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(IndexActivity.class.getName(), tap(home, home.findViewById(R.id.mn_ll_index)).getComponent().getClassName());
	}

	@Test
	public void tilesWantALoginThenAVerifiedOwner() {
		PropertyActivity home = open();
		// With no owner, the title shows a different floor name and six tiles answer with the
		// login toast; tile 94 opens the complaints screen anyway.
		assertEquals("测试楼盘", text(home, R.id.property_tv_title));
		for (String code : new String[] { "99", "92", "95", "96", "97", "93" }) {
			assertNull(tap(home, tile(home, code)));
			assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(PropertyComplaintsActivity.class.getName(), tap(home, tile(home, "94")).getComponent().getClassName());

		// Signed in with no bound house, the same six tiles answer with the owner-verification
		// toast.
		TestServer.signIn("13910900002");
		for (String code : new String[] { "99", "92", "95", "96", "97", "93" }) {
			assertNull(tap(home, tile(home, code)));
			assertEquals("请先业主验证", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void theTitleOpensMyHousesAndTheChosenHouseReloadsThePage() throws Exception {
		// Two rooms are bound to one phone; the second call's owner is kept to be chosen later,
		// while the screen opens with the same title as the first test.
		owner("13910900003", "R0101012");
		LnOwner other = owner("13910900003", "R0201012");
		PropertyActivity home = open();
		assertEquals("锦绣花园", text(home, R.id.property_tv_title));
		Intent houses = tap(home, home.findViewById(R.id.property_tv_title));
		assertEquals(OwnerListActivity.class.getName(), houses.getComponent().getClassName());
		// The house list is started for a result with "from" 8 and request code 8.
		assertEquals(8, houses.getIntExtra("from", 0));
		assertEquals(8, shadowOf(home).getNextStartedActivityForResult().requestCode);

		// Delivering that result with the other owner renames the title and reloads the tiles for
		// its floor; the wait on property_tv3 marks the end of that reload.
		shadowOf(home).receiveResult(houses, Activity.RESULT_OK, new Intent().putExtra("owner", other));
		assertEquals("翠湖苑", text(home, R.id.property_tv_title));
		TestServer.await(() -> "热门楼盘".equals(text(home, R.id.property_tv3)));
		// On the new floor tile 94 sits in the first slot and passes on the new owner, while tiles
		// 01 and 05 only show the coming-soon toast.
		assertEquals(TILES[0], tile(home, "94").getId());
		assertEquals(other.getCode(), ((LnOwner) tap(home, tile(home, "94")).getSerializableExtra("owner")).getCode());
		assertNull(tap(home, tile(home, "01")));
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
		assertEquals("户型图", text(home, R.id.property_tv4));
		assertEquals(R.drawable.menu_hx, shadowOf(((ImageView) home.findViewById(R.id.property_iv4)).getDrawable()).getCreatedFromResId());
		assertNull(tap(home, tile(home, "05")));
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMenuCodeTheAppHasNoTileForIsSkipped() {
		// Adds floor F0X to the seed with codes 99, X1 and 94, where X1 is a code the app has no
		// tile for.
		TestServer.get().store().seed.getAsJsonObject("floorMenus").add("F0X",
				com.google.gson.JsonParser.parseString("[{\"code\": \"99\"}, {\"code\": \"X1\"}, {\"code\": \"94\"}]"));
		LnOwner owner = new LnOwner();
		owner.setFloorCode("F0X");
		owner.setFloorName("新园");
		// The owner is passed straight in the intent with only a floor code and name set.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropertyActivity.class).putExtra("owner", owner);
		PropertyActivity home = Robolectric.buildActivity(PropertyActivity.class, intent).setup().get();
		TestServer.await(() -> home.findViewById(R.id.property_ll3).getVisibility() == View.VISIBLE);
		assertEquals("物业通知", text(home, R.id.property_tv1));
		// The unknown code leaves slot two invisible and 94 stays in slot three, so slots follow
		// the server list's positions rather than closing the gap.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.property_ll2).getVisibility());
		assertEquals("投诉表扬", text(home, R.id.property_tv3));
	}

	@Test
	public void anMiExtraOpensItsScreenAtOnce() throws Exception {
		LnOwner owner = owner("13910900004", "R0102011");
		String[][] targets = { { "11", PropertyIntroductionTabActivity.class.getName() }, { "10", PropertyComplaintsActivity.class.getName() },
				{ "02", PropertyRepairActivity.class.getName() }, { "03", PropertyPlacardActivity.class.getName() } };
		for (String[] target : targets) {
			// Each pass builds a fresh screen whose mi extra names a menu; setup alone must start
			// that menu's screen with mi and owner carried along, and here code 11 leads to
			// PropertyIntroductionTabActivity.
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropertyActivity.class).putExtra("owner", owner)
					.putExtra("mi", MenuMap.getMap().get(target[0]));
			PropertyActivity home = Robolectric.buildActivity(PropertyActivity.class, intent).setup().get();
			Intent opened = shadowOf(home).getNextStartedActivity();
			assertEquals(target[1], opened.getComponent().getClassName());
			assertEquals(target[0], ((MenuIndex) opened.getSerializableExtra("mi")).getCode());
			assertEquals(owner.getCode(), ((LnOwner) opened.getSerializableExtra("owner")).getCode());
		}
	}
}
