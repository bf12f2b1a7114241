/*
 * Shows six images, whose URLs come from the launching intent, as swipeable full pages, starting
 * at a chosen index. onCreate inflates one page per URL from the same item layout and starts a
 * background download for each page's image container. It then hands the six pages to the pager
 * adapter and selects the start page. Each download runs loadImageFromNetwork off the main thread
 * and sets the result as the container's background when it finishes, so a page stays empty until
 * its image arrives.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ln.adapter.MyPagerAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MyViewPageActivity extends Activity implements
OnPageChangeListener {
	private List<View> vList;
	private List<ImageView> ivList;
	private ViewPager vPager;
	private int start;
	private String ivs1,ivs2,ivs3,ivs4,ivs5,ivs6;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpageiv);
		
		// A 0-based index into the six pages; without an "id" extra the pager opens on the second
		// page.
		start=getIntent().getIntExtra("id", 1);
		ivs1=getIntent().getStringExtra("iv1");
		ivs2=getIntent().getStringExtra("iv2");
		ivs3=getIntent().getStringExtra("iv3");
		ivs4=getIntent().getStringExtra("iv4");
		ivs5=getIntent().getStringExtra("iv5");
		ivs6=getIntent().getStringExtra("iv6");
		Log.i("---", ivs1+" "+ivs2);
		ivList = new ArrayList<ImageView>();
		vList = new ArrayList<View>();

		vPager = (ViewPager) findViewById(R.id.myviewpager);
		
		LayoutInflater inflater = LayoutInflater.from(this);  
		View view1= inflater.inflate(R.layout.itemviewpage, null);
		LinearLayout iv1=(LinearLayout) view1.findViewById(R.id.itemviewpage_iv);
		
		View view2= inflater.inflate(R.layout.itemviewpage, null);
		LinearLayout iv2=(LinearLayout) view2.findViewById(R.id.itemviewpage_iv);
		
		View view3= inflater.inflate(R.layout.itemviewpage, null);
		LinearLayout iv3=(LinearLayout) view3.findViewById(R.id.itemviewpage_iv);
		
		View view4= inflater.inflate(R.layout.itemviewpage, null);
		LinearLayout iv4=(LinearLayout) view4.findViewById(R.id.itemviewpage_iv);
		
		View view5= inflater.inflate(R.layout.itemviewpage, null);
		LinearLayout iv5=(LinearLayout) view5.findViewById(R.id.itemviewpage_iv);
		
		View view6= inflater.inflate(R.layout.itemviewpage, null);
		LinearLayout iv6=(LinearLayout) view6.findViewById(R.id.itemviewpage_iv);

		Log.i("---", ivs1+" "+ivs2);
		// Each task is bound to one page's container, so the image from extra ivN lands on page N
		// even if the downloads finish out of order.
		new DownloadImageTask(iv1).execute(ivs1);
		new DownloadImageTask(iv2).execute(ivs2);
		new DownloadImageTask(iv3).execute(ivs3);
		new DownloadImageTask(iv4).execute(ivs4);
		new DownloadImageTask(iv5).execute(ivs5);
		new DownloadImageTask(iv6).execute(ivs6);
		vList.add(view1);
		vList.add(view2);
		vList.add(view3);
		vList.add(view4);
		vList.add(view5);
		vList.add(view6);
		vPager.setAdapter(new MyPagerAdapter(vList));
		vPager.setCurrentItem(start);
		vPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
	}

	public void click(View v) {
		finish();
	}
		/**
		 * Returns null when opening or reading the URL throws an IOException, which is caught
		 * here, or when the stream does not decode into a drawable. The log line only records
		 * whether the result was null.
		 */
		private Drawable loadImageFromNetwork(String imageUrl)
		{
		Drawable drawable = null;
		try (InputStream in = new URL(imageUrl).openStream()) {
		drawable = Drawable.createFromStream(
		in, null);
		} catch (IOException e) {
		}
		if (drawable == null) {
		Log.d("skythinking", "null drawable");
		} else {
		Log.d("skythinking", "not null drawable");
		}

		return drawable ;
		}
		
		private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {
		     protected View view;
				protected DownloadImageTask(View v) {
		        	view=v;
		         }

		         protected Drawable doInBackground(String... urls) {
		             return loadImageFromNetwork(urls[0]);
		         }

		         /**
		          * Runs on the main thread, so touching the view is allowed here; a null result
		          * removes the container's background.
		          */
		         protected void onPostExecute(Drawable result) {
		         view.setBackgroundDrawable(result);

		         }
		     }
}
