/*
 * Exercises four list screens under Robolectric against TestServer: merchants, outings, articles
 * of one type, and a filterable, paged list of developments. Expected values come from the Store's
 * seed JSON, so rows are compared with a seed entry of the matching kind. Lists are read only
 * after filledList or awaitCount has waited for the asynchronous load, and clicks go through views
 * from adapter.getView or through performItemClick, with started intents read from the activity's
 * shadow. In the developments test the filters stack up, so each awaited count depends on every
 * choice made before it.
 */
package com.brirenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.refresh.PullToRefreshLayout;
import com.brirenia.testing.TestServer;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Merchants, outings, articles and hot properties. */
@RunWith(RobolectricTestRunner.class)
public class ListingsTest {

	/**
	 * Calls TestServer.get() before each test builds a screen; the result is not kept.
	 */
	@Before
	public void startServer() {
		TestServer.get();
	}

	/**
	 * Waits until the list has an adapter with at least one row, so a list that stays empty never
	 * passes.
	 */
	private static ListView filledList(android.app.Activity activity, int id) {
		final ListView list = (ListView) activity.findViewById(id);
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Entry i of the named array in the store's seed JSON, used as the expected data for row i.
	 */
	private static JsonObject seed(String key, int i) {
		return TestServer.get().store().seed.getAsJsonArray(key).get(i).getAsJsonObject();
	}

	@Test
	public void merchantsShowTheirOffersAndThePhoneButtonDials() {
		HotChapmanActivity activity = Robolectric.setupActivity(HotChapmanActivity.class);
		ListView list = filledList(activity, R.id.listView);
		JsonObject first = seed("merchants", 0);
		// getView with a null convertView inflates a fresh row bound to item 0, whatever the
		// ListView itself has laid out.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(first.get("commName").getAsString(), text(row, R.id.hot_chapman_title));
		assertEquals(first.get("commBusinessDate").getAsString(), text(row, R.id.hot_chapman_time));
		assertEquals(first.get("commDetails").getAsString(), text(row, R.id.expandable_text));
		// The row's phone button must start ACTION_DIAL with "tel:" followed by the merchant's
		// commTelecomm value.
		row.findViewById(R.id.hot_chapman_phone).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + first.get("commTelecomm").getAsString(), dial.getDataString());
	}

	@Test
	public void anOutingOpensItsDetail() {
		Fragment2Activity activity = Robolectric.setupActivity(Fragment2Activity.class);
		ListView list = filledList(activity, R.id.content_view_emp);
		JsonObject first = seed("outings", 0);
		// The click goes to the row's rl view, not through the ListView's item click.
		list.getAdapter().getView(0, null, list).findViewById(R.id.rl).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), opened.getComponent().getClassName());
		// The started intent is replayed into a new PlayActivity, whose name, leader and phone
		// must match the first seed outing.
		PlayActivity play = Robolectric.buildActivity(PlayActivity.class, opened).setup().get();
		assertEquals(first.get("name").getAsString(), ((TextView) play.findViewById(R.id.activity_name)).getText().toString());
		assertEquals(first.get("team").getAsString(), ((TextView) play.findViewById(R.id.activity_leader)).getText().toString());
		assertEquals(first.get("phone").getAsString(), ((TextView) play.findViewById(R.id.activity_tel)).getText().toString());
	}

	@Test
	public void aRefusedOutingsLoadEndsThePull() {
		Fragment2Activity activity = Robolectric.setupActivity(Fragment2Activity.class);
		filledList(activity, R.id.content_view_emp);
		PullToRefreshLayout pull = (PullToRefreshLayout) activity.findViewById(R.id.refresh_view_emp);
		// The list is filled first so the pull starts from a loaded state; while the server
		// refuses request 036, the pull is expected to end showing its failure text.
		TestServer.refusing("036", () -> TestServer.pull(pull, true, "刷新失败"));
	}

	@Test
	public void articlesOfATypeOpenInTheirDetail() {
		// loretype "1" selects the article type; the list must hold exactly two articles of it.
		Intent start = new Intent(Intent.ACTION_MAIN).putExtra("loretype", "1");
		PromotionsActivity activity = Robolectric.buildActivity(PromotionsActivity.class, start).setup().get();
		ListView list = filledList(activity, R.id.promotions_lv);
		assertEquals(2, list.getAdapter().getCount());
		// Clicks list position 1; the detail opened from it must show the title text and the
		// fields of seed lores entry 1.
		list.performItemClick(null, 1, 1);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		FloorLoreDetailActivity detail = Robolectric.buildActivity(FloorLoreDetailActivity.class, opened).setup().get();
		JsonObject second = seed("lores", 1);
		assertEquals("楼盘资讯", ((TextView) detail.findViewById(R.id.floor_lore_detail_tv_title)).getText().toString());
		assertEquals(second.get("name").getAsString(), ((TextView) detail.findViewById(R.id.floor_lore_detail_tv_name)).getText().toString());
		assertEquals(second.get("time").getAsString(), ((TextView) detail.findViewById(R.id.floor_lore_detail_tv_time)).getText().toString());
		assertEquals(second.get("detail").getAsString(), ((TextView) detail.findViewById(R.id.floor_lore_detail_tv_detail)).getText().toString());
	}

	/**
	 * Opens a filter bar, checks its choice list became visible, then picks a position;
	 * performItemClick with a null view still calls the list's item listener.
	 */
	private static void choose(FloorInfoListActivity activity, int bar, int list, int position) {
		activity.findViewById(bar).performClick();
		ListView choices = (ListView) activity.findViewById(list);
		assertEquals(View.VISIBLE, choices.getVisibility());
		choices.performItemClick(null, position, position);
	}

	/**
	 * Waits for the count text to read exactly the found phrase with the number in it, e.g. count
	 * 12 gives "共找到12个楼盘".
	 */
	private static void awaitCount(FloorInfoListActivity activity, int count) {
		TextView found = (TextView) activity.findViewById(R.id.floor_info_list_tv_count);
		TestServer.await(() -> found.getText().toString().equals("共找到" + count + "个楼盘"));
	}

	@Test
	public void hotPropertiesNarrowByCityAndPriceAndPageToTheLast() {
		FloorInfoListActivity activity = Robolectric.setupActivity(FloorInfoListActivity.class);
		// The first load reports 12 developments but shows only 10 rows, a first page of ten whose
		// first row is seed developments entry 0.
		awaitCount(activity, 12);
		ListView list = (ListView) activity.findViewById(R.id.floor_info_list_lv);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals(seed("developments", 0).get("name").getAsString(), text(list.getAdapter().getView(0, null, list), R.id.item_floor_info_tv_name));

		// Selecting row 9 loads the next page up to all 12; selecting the end again and idling 200
		// ms must not add rows, as none remain.
		list.setSelection(9);
		TestServer.await(() -> list.getAdapter().getCount() == 12);
		list.setSelection(11);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(12, list.getAdapter().getCount());

		// The city choices load asynchronously, so the test waits for their adapter before
		// choosing.
		TestServer.await(() -> ((ListView) activity.findViewById(R.id.floor_info_list_search_lv_city)).getAdapter() != null);
		// City position 2 narrows the count to 3, hides the dropdown background and writes the
		// chosen city into the bar.
		choose(activity, R.id.floor_info_list_ll1, R.id.floor_info_list_search_lv_city, 2);
		awaitCount(activity, 3);
		assertEquals(View.GONE, activity.findViewById(R.id.floor_info_list_ll_background).getVisibility());
		assertEquals("上海市", ((TextView) activity.findViewById(R.id.floor_info_list_search_tv_city1)).getText().toString());

		// The type and area lists are picked in one open of the third bar: type 2 with area 1
		// finds nothing and empties the list, then area 4 brings the count back to 3.
		activity.findViewById(R.id.floor_info_list_ll3).performClick();
		((ListView) activity.findViewById(R.id.floor_info_list_search_lv_type)).performItemClick(null, 2, 2);
		((ListView) activity.findViewById(R.id.floor_info_list_search_lv_area)).performItemClick(null, 1, 1);
		awaitCount(activity, 0);
		assertEquals(0, list.getAdapter().getCount());
		((ListView) activity.findViewById(R.id.floor_info_list_search_lv_area)).performItemClick(null, 4, 4);
		awaitCount(activity, 3);

		// Later choices combine with the filters already set: city 1 gives 1, home position 1
		// gives 0, and home position 4 gives 1, whose size text starts with the four-room prefix.
		choose(activity, R.id.floor_info_list_ll1, R.id.floor_info_list_search_lv_city, 1);
		awaitCount(activity, 1);
		choose(activity, R.id.floor_info_list_ll2, R.id.floor_info_list_search_lv_home, 1);
		awaitCount(activity, 0);
		choose(activity, R.id.floor_info_list_ll2, R.id.floor_info_list_search_lv_home, 4);
		awaitCount(activity, 1);
		assertTrue(text(list.getAdapter().getView(0, null, list), R.id.item_floor_info_tv_size).startsWith("4室"));
	}
}
