/*
 * Shows one notice taken from the "placard" extra: its name, its time, and its detail text
 * rendered from HTML markup.
 */
package com.brirenia.activity;

import android.text.Html;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.model.LnPlacard;

public class PropertyPlacardDetailActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView( R.layout.activity_property_placard_detail );
		initBack( R.id.property_placard_detail_back );
		// Html.fromHtml turns the detail's markup into styled text for a plain TextView.
		LnPlacard placard = (LnPlacard) getIntent().getSerializableExtra( "placard" );

		( (TextView) findViewById( R.id.property_placard_detail_tv_name ) ).setText( placard.getName() );
		( (TextView) findViewById( R.id.property_placard_detail_tv_time ) ).setText( placard.getTime() );
		( (TextView) findViewById( R.id.property_placard_detail_wv_detail ) ).setText( Html.fromHtml( placard.getContext() ) );
	}
}
