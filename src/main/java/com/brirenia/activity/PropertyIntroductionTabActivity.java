/*
 * Takes the LnOwner passed as "owner", titles the screen with its community name and loads the
 * introduction pages with FLOOR_INTRODUCTION, keyed by the owner's floor code. refresh fills pages
 * from the response, shows one tab per page, hides the rest and then selects the first page. Each
 * tab's click calls select with its own index. select recolours the tabs, slides the underline and
 * fills in the name, image and text.
 */
package com.brirenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.http.RequestEnum;
import com.ln.model.LnFloorLore;
import com.ln.model.LnOwner;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.img.ImgUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小区介绍: the owner's community introduction from FLOOR_INTRODUCTION, one top tab a page (at most
 * three), each page a name, a picture and a text; the underline moves under the chosen tab.
 */
public class PropertyIntroductionTabActivity extends BaseActivity {
	private TextView[] tvTops;
	private TextView tvName, tvDetail;
	private ImageView iv, ivTopLine;
	/**
	 * Holds at most tvTops.length pages; page k belongs to tab k.
	 */
	private List<LnFloorLore> pages = new ArrayList<LnFloorLore>();
	private LnOwner owner;

	@Override
	public void initView() {
		setContentView(R.layout.activity_property_introduction_tab);
		initBack(R.id.property_introduction_tab_back);
		owner = (LnOwner) getIntent().getSerializableExtra("owner");
		((TextView) findViewById(R.id.property_introduction_tab_tv_title)).setText(owner.getFloorName());
		tvTops = new TextView[] { (TextView) findViewById(R.id.property_introduction_tab_tv_top1),
				(TextView) findViewById(R.id.property_introduction_tab_tv_top2),
				(TextView) findViewById(R.id.property_introduction_tab_tv_top3) };
		ivTopLine = (ImageView) findViewById(R.id.property_introduction_tab_iv_top_line);
		tvName = (TextView) findViewById(R.id.property_introduction_tab_tv_name);
		iv = (ImageView) findViewById(R.id.property_introduction_tab_iv);
		tvDetail = (TextView) findViewById(R.id.property_introduction_tab_tv_detail);
		for (int i = 0; i < tvTops.length; i++) {
			final int index = i;
			tvTops[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(index);
				}
			});
		}
		refresh();
	}

	public void refresh() {
		DataManager.getInstance().requestForResult(RequestEnum.FLOOR_INTRODUCTION, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode == RESULT_OK) {
					try {
						JSONArray array = ((JSONObject) data).getJSONObject("business").getJSONArray("list");
						pages.clear();
						// Entries beyond the three tabs are dropped; for example, five entries
						// fill pages with the first three.
						for (int k = 0; k < array.length() && k < tvTops.length; k++) {
							JSONObject cjo = array.getJSONObject(k);
							LnFloorLore page = new LnFloorLore();
							page.setName(cjo.getString("name"));
							page.setImg(cjo.getString("img"));
							page.setDetail(cjo.getString("detail"));
							pages.add(page);
						}
						for (int k = 0; k < tvTops.length; k++) {
							// INVISIBLE keeps the space of the empty tabs, so the visible tabs
							// stay where the underline offsets expect them.
							tvTops[k].setVisibility(k < pages.size() ? View.VISIBLE : View.INVISIBLE);
							tvTops[k].setText(k < pages.size() ? pages.get(k).getName() : "");
						}
						// With no pages, the earlier content stays as it is and no tab is
						// selected.
						if (!pages.isEmpty()) {
							select(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.FLOOR_INTRODUCTION.makeRequestParam(owner.getFloorCode()));
	}

	/** Shows page index and marks its tab. */
	private void select(int index) {
		// index must be below pages.size(). refresh hides the tabs that have no page, and
		// invisible views get no clicks.
		LnFloorLore page = pages.get(index);
		for (int k = 0; k < tvTops.length; k++) {
			tvTops[k].setTextColor(getResources().getColor(k == index ? R.color.font_orange_color : R.color.font_black_color));
		}
		// Moves the underline by whole underline widths; for example, index 2 with a 120-pixel
		// line shifts it 240 pixels.
		ivTopLine.setTranslationX(index * ivTopLine.getWidth());
		tvName.setText(page.getName());
		ImgUtils.setImageView(iv, page.getImg());
		tvDetail.setText(page.getDetail());
	}
}
