/*
 * Hosts a two-page pager with an authentication fragment on page 0 and a list fragment on page 1,
 * plus two tab labels that switch pages and are recolored whenever a page is selected. The right
 * title label works as a mode switch for the list page. It steps through "编辑", "全选" and "全不选",
 * putting the list fragment into delete mode and then selecting or clearing all items. The left
 * label and the fragment's delete callback both leave that mode. onCreate must build the pager
 * first, then the labels, and wire clicks last.
 */
package com.brirenia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.ln.adapter.MyFragmentAdapter;
import com.brirenia.fragment.MyAccreditAuthenticationFragment;
import com.brirenia.fragment.MyAccreditListFragmenty;
import com.brirenia.fragment.MyAccreditListFragmenty.SetOnDeleterListener;

import java.util.ArrayList;

public class MyAccreditActivity extends FragmentActivity {

	/**
	 * The same instance that sits at pager position 1, kept so the title handlers and the page
	 * listener can drive the list page directly.
	 */
	private MyAccreditListFragmenty fragment2;
	private MyAccreditAuthenticationFragment fragment1;
	private ViewPager mViewPager;
	private ArrayList fragments;
	private int currIndex;
	private TextView view1;
	private TextView view2;
	private TextView tvRight;
	private TextView tvLeft;
	private TextView tvback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_accredit);

		// Order matters: initClick dereferences tvback, tvRight, tvLeft and fragment2, which only
		// the two calls before it assign.
		initViewPager();
		InitTextView();
		initClick();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed with no action; any other item falls through to the
		// default handling.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void InitTextView() {
		view1 = (TextView) findViewById(R.id.my_sq_left);
		view2 = (TextView) findViewById(R.id.my_sq_right);
		// Indexes 0 and 1 match the order in which initViewPager adds the two fragments.
		view1.setOnClickListener(new txtListener(0));
		view2.setOnClickListener(new txtListener(1));
		tvRight = (TextView) findViewById(R.id.my_accredit_ed);
		tvLeft = (TextView) findViewById(R.id.my_accredit_left);
		tvback = (TextView) findViewById(R.id.my_accredit_back);
		
	}

	private void initViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.mysqViewPager);
		fragments = new ArrayList<Fragment>();
		fragment1 = new MyAccreditAuthenticationFragment();
		fragment2 = new MyAccreditListFragmenty();
		fragments.add(fragment1);
		fragments.add(fragment2);

		mViewPager.setAdapter(new MyFragmentAdapter(
				getSupportFragmentManager(), fragments));
		mViewPager.setCurrentItem(0);
		// Fires on swipes as well as on tab clicks, so both paths reach the same recoloring and
		// title reset.
		mViewPager.setOnPageChangeListener(new myOnPageChangeListener());
	}
	
	private void initClick(){
		tvback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		tvRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each press moves one step. From "编辑" it enters delete mode and swaps the back
				// label for tvLeft. From "全选" it selects every list item, and from "全不选" it clears
				// them, so the last two alternate until edit mode ends.
				if (tvRight.getText().equals("编辑")) {
					tvRight.setText("全选");
					tvback.setVisibility(View.GONE);
					tvLeft.setVisibility(View.VISIBLE);
					fragment2.setEdit();
					fragment2.showDelete();
				}else if (tvRight.getText().equals("全选")) {
					tvRight.setText("全不选");
					fragment2.btnSelectAllList();
				}
				else if (tvRight.getText().equals("全不选")) {
					tvRight.setText("全选");
					fragment2.btnNoList();
				}
			}
		});
		// Leaves delete mode: it brings back the back label, hides itself and resets the right
		// label so that the next press enters edit mode again.
		tvLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fragment2.hideDelete();
				tvback.setVisibility(View.VISIBLE);
				tvLeft.setVisibility(View.GONE);
				tvRight.setText("编辑");
				fragment2.setEdit();
			}
		});
		
		// When the list fragment reports true, this runs the same exit steps as tvLeft; false
		// leaves the title bar in its current mode.
		fragment2.SetOnGetDeleteBoolean(new SetOnDeleterListener() {
			
			@Override
			public void GetIsDeleter(Boolean isDeleter) {
				if (isDeleter) {
					fragment2.hideDelete();
					tvback.setVisibility(View.VISIBLE);
					tvLeft.setVisibility(View.GONE);
					tvRight.setText("编辑");
					fragment2.setEdit();
				}
				
			}
		});
	}

	/**
	 * Only moves the pager; the page listener does the recoloring, so a tab click and a swipe end
	 * in the same state.
	 */
	public class txtListener implements OnClickListener {
		private int index = 0;

		public txtListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			mViewPager.setCurrentItem(index);

		}
	}

	public class myOnPageChangeListener implements OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Only pages 0 and 1 are handled. Selecting page 1 resets the label to "编辑" and ends an
		 * edit mode left on, as tvLeft does, but leaves tvback and tvLeft as they were.
		 */
		public void onPageSelected(int position) {
			if (position == 0) {
				findViewById(R.id.left).setBackgroundColor(
						Color.parseColor("#4eafeb"));
				findViewById(R.id.right).setBackgroundColor(
						Color.parseColor("#ffffff"));

				view1.setTextColor(Color.parseColor("#4eafeb"));
				view2.setTextColor(Color.parseColor("#000000"));
				
				tvback.setVisibility(View.VISIBLE);
				tvRight.setVisibility(View.GONE);
				tvLeft.setVisibility(View.GONE);
			} else if (position == 1) {
				findViewById(R.id.right).setBackgroundColor(
						Color.parseColor("#4eafeb"));
				findViewById(R.id.left).setBackgroundColor(
						Color.parseColor("#ffffff"));
				tvRight.setVisibility(View.VISIBLE);
				if (!tvRight.getText().equals("编辑")) {
					fragment2.hideDelete();
					fragment2.setEdit();
				}
				tvRight.setText("编辑");
				view2.setTextColor(Color.parseColor("#4eafeb"));
				view1.setTextColor(Color.parseColor("#000000"));
			}
		}
	}
}
