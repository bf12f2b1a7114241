/*
 * Robolectric tests of the home screen's bottom tab bar: which screen each tab opens, the login
 * and owner checks on the map tab, and how the selected tab and the Me badge are drawn. Tests sign
 * in and bind houses through TestServer and the shared Store, then tap tabs and read either the
 * intent that was started or the latest toast.
 */
package com.brirenia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirenia.testing.TestServer;
import com.ln.model.LnOwner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.Store;

@RunWith(RobolectricTestRunner.class)
public class BottomMenuTest {
	private Store store;

	@Before
	public void startServer() {
		store = TestServer.get().store();
	}

	/**
	 * Gives the intent the tab started, or null when the tab refused and only showed a toast.
	 */
	private static Intent tap(IndexActivity home, int id) {
		return TestServer.tap(home, home.findViewById(id));
	}

	/**
	 * The resource a tab's icon was created from, which tells its plain, selected and badged
	 * drawables apart.
	 */
	private static int icon(IndexActivity home, int id) {
		return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theTabsOpenPropertyWithTheOwnerTheMapDiscoverAndMe() {
		TestServer.signIn("13900000501");
		// A bound house makes the user a verified owner, so the property tab opens and passes that
		// owner; the map tab opens search with type "0".
		store.bindHouse("13900000501", "R0101021", "1");
		IndexActivity home = Robolectric.setupActivity(IndexActivity.class);
		Intent property = tap(home, R.id.mn_ll_zsh);
		assertEquals(PropertyActivity.class.getName(), property.getComponent().getClassName());
		assertEquals(store.ownerBindings("13900000501").get(0).code, ((LnOwner) property.getSerializableExtra("owner")).getCode());
		Intent map = tap(home, R.id.mn_rl_wy);
		assertEquals(PoiKeywordSearchActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("0", map.getStringExtra("type"));
		assertEquals(FindingActivity.class.getName(), tap(home, R.id.mn_ll_fx).getComponent().getClassName());
		assertEquals(CenterActivity.class.getName(), tap(home, R.id.mn_ll_me).getComponent().getClassName());
	}

	@Test
	public void theMapTabWantsALoginThenAVerifiedOwner() {
		IndexActivity home = Robolectric.setupActivity(IndexActivity.class);
		// With no session the map tab refuses with the login toast; once signed in but with no
		// house, it asks for owner verification instead.
		assertEquals(null, tap(home, R.id.mn_rl_wy));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		TestServer.signIn("13900000502");
		assertEquals(null, tap(home, R.id.mn_rl_wy));
		assertEquals("请先业主验证", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSelectedTabIsMarkedAndMeTakesABadgeForCallsToRate() {
		IndexActivity plain = Robolectric.setupActivity(IndexActivity.class);
		// The home screen marks its own tab with the selected icon and orange text.
		assertEquals(R.drawable.mn_index_sel, icon(plain, R.id.mn_index));
		assertEquals(plain.getResources().getColor(R.color.font_orange_color),
				((TextView) plain.findViewById(R.id.mn_index_tv)).getCurrentTextColor());

		TestServer.signIn("13900000503");
		// An evaluation waiting for the user turns the Me icon into its badged form once the
		// answer has arrived.
		Store.Evaluation call = new Store.Evaluation();
		call.userCode = "13900000503";
		store.evaluations.add(call);
		IndexActivity home = Robolectric.setupActivity(IndexActivity.class);
		TestServer.await(() -> icon(home, R.id.mn_me) == R.drawable.mn_me2);
	}
}
