/*
 * Shows one membership card passed in from VipActivity under the "vipInfo" extra: its title, the
 * second image and the large image, both loaded with Picasso. Long-pressing the large image reads
 * its bitmap, decodes a QR code from it with ZXing, and, if one is found, opens a dialog offering
 * to open the decoded text. The card must be read in initView before init runs, because init reads
 * it at once.
 */
package com.brirenia.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ln.model.vipInfo;
import com.squareup.picasso.Picasso;

/**
 * @des 会员卡详情
 */
public class VipDetail extends BaseActivity {
	
	private vipInfo vi;
	private TextView title;
	private ImageView iv2,ivmax;
	
	@Override
	public void initView() {		
		setContentView(R.layout.vipdetail);
		initBack(R.id.vip_back);
		// Set by VipActivity; init reads its fields straight away, so the extra must be present.
		vi = (vipInfo) getIntent().getSerializableExtra("vipInfo");
		init();
	}

	private void init() {
		title = (TextView) findViewById(R.id.vip_title);
		title.setText(vi.getTitle());
		iv2 = (ImageView) findViewById(R.id.vip_iv2);
		// An empty URL skips loading, and the image view keeps whatever the layout gives it. The
		// getters must not return null, since equals is called on them.
		if (!vi.getImg2().equals(""))
			Picasso.with(this).load(vi.getImg2()).into(iv2);
		ivmax = (ImageView) findViewById(R.id.vip_ivmax);
		// The long-click listener checks the drawable only when pressed. Setting it before the
		// image loads is fine, because an unloaded image is rejected by the instanceof check
		// below.
		setClick();
		if (!vi.getImgmax().equals("")) {
			Picasso.with(this).load(vi.getImgmax()).into(ivmax);
			
		}
	}

	private void setClick() {
		ivmax.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				Drawable drawable = ivmax.getDrawable();
				// 图片尚未加载时不做识别
				if (!(drawable instanceof BitmapDrawable)) {
					return false;
				}
				Bitmap obmp = ((BitmapDrawable) drawable).getBitmap();
				int width = obmp.getWidth();
				int height = obmp.getHeight();
				// getPixels fills this array row by row with a stride of width. For example, a
				// 300×300 bitmap needs 90,000 ARGB ints.
				int[] data = new int[width * height];
				obmp.getPixels(data, 0, width, 0, 0, width, height);
				// The luminance source turns the ARGB pixels into brightness values, and
				// HybridBinarizer converts them to black and white for the QR reader.
				RGBLuminanceSource source = new RGBLuminanceSource(width, height, data);
				BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
				QRCodeReader reader = new QRCodeReader();
				Result re = null;
				try {
					// decode throws when no QR code is found; the catch leaves re null, so no
					// dialog appears.
					re = reader.decode(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (re != null) {
					showSelectAlert(obmp, re.getText());
				}
				// Returning false leaves the long press unconsumed, both after a decode and when
				// none is found.
				return false;
			}
			
			
			
		});
		
	}
	
	/**
	 * Item 0 opens the decoded text as a URI with ACTION_VIEW, or shows it when no app opens it;
	 * "取消" only closes the dialog.
	 */
	private void showSelectAlert(final Bitmap bitmap, final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		String[] str = { "扫二维码", "取消" };
		builder.setItems(str, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only item 0 acts; item 1 ("取消") falls through, and the dialog closes on any item
				// tap.
				if (which == 0) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						showToast(url);
					}
				}
			}
		});
		builder.show();
	}
}
