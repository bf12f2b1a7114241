/*
 * Opens the notice list, the service phone list and the introduction tabs the way the property
 * home does, with a MenuMap entry and an owner, and checks what TestServer's data puts on screen.
 * start builds and sets up a screen, list waits for the adapter and lays out its rows, and text
 * reads a view's text. Each screen loads its data after setup, so every check on loaded content
 * follows an await.
 */
package com.brirenia.activity;

import static com.brirenia.activity.PropertyActivityTest.owner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirenia.testing.TestServer;
import com.ln.common.MenuMap;
import com.ln.model.LnOwner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notices, service phones and the introduction, opened as the property home opens them. */
@RunWith(RobolectricTestRunner.class)
public class PropertyInfoTest {

	/**
	 * Makes sure TestServer is reached before each test opens a screen that queries it.
	 */
	@Before
	public void startServer() {
		TestServer.get();
	}

	private static <T extends Activity> T start(Class<T> screen, LnOwner owner, String code) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("mi", MenuMap.getMap().get(code)).putExtra("owner", owner);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static ListView list(Activity screen, int id) {
		ListView lv = (ListView) screen.findViewById(id);
		// The adapter is set only when the server answer arrives, hence the wait.
		TestServer.await(() -> lv.getAdapter() != null);
		// Lays out the rows so getChildAt returns them for text checks.
		shadowOf(lv).populateItems();
		return lv;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void noticesShowNewestFirstAndATapShowsTheWholeNotice() throws Exception {
		PropertyPlacardActivity notices = start(PropertyPlacardActivity.class, owner("13910900005", "R0101021"), "99");
		ListView lv = list(notices, R.id.property_placard_lv);
		// Three notices come back, listed newest first.
		assertEquals(3, lv.getAdapter().getCount());
		String[] names = { "停水检修", "电梯年检通知", "春节安全提示" };
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], ((TextView) lv.getChildAt(i).findViewById(R.id.item_property_placard_tv_name)).getText().toString());
		}
		// Row 1 is the middle notice; tapping it starts the detail screen, built from the started
		// Intent.
		shadowOf(lv).performItemClick(1);
		Intent opened = shadowOf(notices).getNextStartedActivity();
		PropertyPlacardDetailActivity detail = Robolectric.buildActivity(PropertyPlacardDetailActivity.class, opened).setup().get();
		assertEquals("电梯年检通知", text(detail, R.id.property_placard_detail_tv_name));
		assertEquals("2026-03-02 09:00:00", text(detail, R.id.property_placard_detail_tv_time));
		// Compared with Html.fromHtml of the notice body, so the screen shows the rendered text of
		// the HTML and not its markup.
		assertEquals(Html.fromHtml("<p>1号楼电梯将于<b>本周五</b>上午年检，请业主提前安排出行。</p>").toString(),
				text(detail, R.id.property_placard_detail_wv_detail));
	}

	@Test
	public void aHouseWithNoNoticesShowsAnEmptyList() throws Exception {
		// A house in the other community gets an empty list, not an error.
		PropertyPlacardActivity notices = start(PropertyPlacardActivity.class, owner("13910900006", "R0201011"), "99");
		assertEquals(0, list(notices, R.id.property_placard_lv).getAdapter().getCount());
	}

	@Test
	public void servicePhonesDialOnATapExceptTheFax() throws Exception {
		PropertyPhoneActrvity phones = start(PropertyPhoneActrvity.class, owner("13910900005", "R0101021"), "92");
		ListView lv = list(phones, R.id.property_phone_type_lv);
		assertEquals(3, lv.getAdapter().getCount());
		// Row 1 is the fax entry, 电话传真.
		assertEquals("电话传真", ((TextView) lv.getChildAt(1).findViewById(R.id.item_property_satisfaction_type_tv_name)).getText().toString());
		// Row 0 starts the dialer with its number as a tel: URI.
		shadowOf(lv).performItemClick(0);
		Intent dial = shadowOf(phones).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-6000-1001", dial.getDataString());
		shadowOf(lv).performItemClick(1);
		// The fax row starts nothing.
		assertNull(shadowOf(phones).getNextStartedActivity());
		shadowOf(lv).performItemClick(2);
		assertEquals("tel:010-6000-1010", shadowOf(phones).getNextStartedActivity().getDataString());
	}

	@Test
	public void theIntroductionShowsEachPageInItsTab() throws Exception {
		PropertyIntroductionTabActivity intro = start(PropertyIntroductionTabActivity.class, owner("13910900005", "R0101021"), "11");
		// The title comes from the owner's community and is there at once; the tab content arrives
		// later, hence the wait for the first tab name.
		assertEquals("锦绣花园", text(intro, R.id.property_introduction_tab_tv_title));
		TestServer.await(() -> "小区概况".equals(text(intro, R.id.property_introduction_tab_tv_name)));
		assertEquals("物业公司", text(intro, R.id.property_introduction_tab_tv_top2));
		assertEquals("锦绣花园占地八万平方米，绿化率百分之四十。", text(intro, R.id.property_introduction_tab_tv_detail));
		// Tapping the third tab swaps the name and text and colours that tab orange.
		intro.findViewById(R.id.property_introduction_tab_tv_top3).performClick();
		assertEquals("周边配套", text(intro, R.id.property_introduction_tab_tv_name));
		assertEquals("小区周边有学校、医院和大型超市。", text(intro, R.id.property_introduction_tab_tv_detail));
		assertEquals(intro.getResources().getColor(R.color.font_orange_color),
				((TextView) intro.findViewById(R.id.property_introduction_tab_tv_top3)).getCurrentTextColor());
		ImageView picture = (ImageView) intro.findViewById(R.id.property_introduction_tab_iv);
		// The page picture is loaded after the text; its 200-pixel width shows the server's image
		// was decoded.
		TestServer.await(() -> picture.getDrawable() != null && picture.getDrawable().getIntrinsicWidth() == 200);
	}
}
