/*
 * Builds KnowActivity from an "index" extra and BannerDetailActivity from an "ad" extra, then
 * checks which views and images each shows and that the ad's fields reach the detail screen.
 */
package com.brirenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ln.model.LnAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KnowActivityTest {

	/**
	 * Each call builds and sets up a new activity whose starting intent carries the given index.
	 */
	private static KnowActivity know(int index) {
		return Robolectric.buildActivity(KnowActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), KnowActivity.class).putExtra("index", index)).setup().get();
	}

	/**
	 * Returns the resource id the ImageView's drawable was created from, read through the
	 * Robolectric shadow.
	 */
	private static int image(KnowActivity page, int id) {
		return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void eachIndexShowsItsPage() {
		// Index 1 has no know_png view, index 2 shows yltx11 in know_png but has no know_png5, and
		// index 3 shows lnh_10 in know_png9, so the page content depends on the index.
		assertNull(know(1).findViewById(R.id.know_png));
		assertEquals(R.drawable.yltx11, image(know(2), R.id.know_png));
		assertNull(know(2).findViewById(R.id.know_png5));
		assertEquals(R.drawable.lnh_10, image(know(3), R.id.know_png9));
	}

	@Test
	public void theBannerDetailShowsItsAd() {
		LnAd ad = new LnAd();
		ad.setName("业主答谢会");
		ad.setTime("2026-12-01");
		ad.setDesc("本周六晚会所举行答谢会。");
		// The ad travels as a Serializable extra; its name, time and description must appear
		// unchanged in the three text views.
		ad.setUrl("");
		BannerDetailActivity detail = Robolectric.buildActivity(BannerDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BannerDetailActivity.class).putExtra("ad", ad)).setup().get();
		assertEquals("业主答谢会", ((TextView) detail.findViewById(R.id.banner_detail_tv_name)).getText().toString());
		assertEquals("2026-12-01", ((TextView) detail.findViewById(R.id.banner_detail_tv_time)).getText().toString());
		assertEquals("本周六晚会所举行答谢会。", ((TextView) detail.findViewById(R.id.banner_detail_tv_detail)).getText().toString());
	}
}
