/*
 * Runs the guide screen under Robolectric and checks it has four pages with one dot each. It then
 * pages to the end, so the enabled dot moves from the first to the last. Finally it clicks the
 * pager's last view and expects the home activity to be the next one started.
 */
package com.brirenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Test
	public void fourPagesWithTheirDotsAndATapOnTheLastOpensTheHomePage() {
		GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.guide_ll_points);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isEnabled());

		// Turning one page at a time with smooth scrolling off lets each page change reach the
		// dots before the checks read them.
		for (int page = 1; page < 4; page++) {
			pager.setCurrentItem(page, false);
		}
		assertTrue(dots.getChildAt(3).isEnabled());
		assertFalse(dots.getChildAt(0).isEnabled());
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		assertEquals(IndexActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}
}
