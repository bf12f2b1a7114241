package com.util.viewpager;

import java.util.ArrayList;
import java.util.List;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirenia.activity.R;

/**
 * A banner of pages with indicator dots that can turn by itself. With cycle on, the list given to
 * setData is padded by the caller: a copy of the last real page first and a copy of the first real
 * page last; reaching a copy jumps to the page it copies, so the pages go round without end.
 */
public class CycleViewPager extends Fragment {
	private ViewPager pager;
	private LinearLayout indicatorLayout;
	private ImageView[] indicators = new ImageView[0];
	private List<View> views = new ArrayList<View>();
	private int pointNormal, pointSelected;
	private boolean cycle, dragging;
	private int time = 5000;
	private final Handler handler = new Handler();
	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			if (!dragging && views.size() > 1) {
				int current = pager.getCurrentItem();
				if (cycle && current == views.size() - 1) {
					current = 1;
					pager.setCurrentItem(current, false);
				}
				pager.setCurrentItem((current + 1) % views.size());
			}
			handler.postDelayed(this, time);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_pager_cycle, container, false);
		pager = (ViewPager) view.findViewById(R.id.vpc_bvp);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.vpc_ll);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				dragging = state == ViewPager.SCROLL_STATE_DRAGGING;
				int last = views.size() - 1;
				if (state == ViewPager.SCROLL_STATE_IDLE && cycle) {
					if (pager.getCurrentItem() == 0) {
						pager.setCurrentItem(last - 1, false);
					} else if (pager.getCurrentItem() == last) {
						pager.setCurrentItem(1, false);
					}
				}
			}
		});
		return view;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(turn);
		super.onDestroy();
	}

	/** The dot drawables for the other pages and for the shown one. */
	public void setPoint(int normal, int selected) {
		pointNormal = normal;
		pointSelected = selected;
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	/** Turns the pages by themselves every setTime milliseconds. */
	public void setWheel(boolean wheel) {
		handler.removeCallbacks(turn);
		if (wheel) {
			handler.postDelayed(turn, time);
		}
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setIndicatorCenter() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		indicatorLayout.setLayoutParams(params);
	}

	public void setIndicatorVisibility(int visibility) {
		indicatorLayout.setVisibility(visibility);
	}

	/** Shows views (padded as the class says when cycle is on), starting at real page showPosition. */
	public void setData(List<View> views, int showPosition) {
		this.views = views;
		indicatorLayout.removeAllViews();
		indicators = new ImageView[cycle ? views.size() - 2 : views.size()];
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (int i = 0; i < indicators.length; i++) {
			View dot = inflater.inflate(R.layout.view_pager_cycle_indicator, indicatorLayout, false);
			indicators[i] = (ImageView) dot.findViewById(R.id.vpci_iv);
			indicatorLayout.addView(dot);
		}
		final List<View> pages = views;
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		int position = cycle ? showPosition + 1 : showPosition;
		pager.setCurrentItem(position, false);
		showIndicator(position);
	}

	private void showIndicator(int position) {
		int n = indicators.length;
		int index = cycle ? (position - 1 + n) % n : position;
		for (int i = 0; i < n; i++) {
			indicators[i].setBackgroundResource(i == index ? pointSelected : pointNormal);
		}
	}
}
