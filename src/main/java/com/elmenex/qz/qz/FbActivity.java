/*
 * Creates a circle in two steps. Picking a picture reads its bytes and uploads them with
 * IMG_UPLOAD, and the URL in the reply is stored in img. The create button then builds the bizData
 * form from the name, img and description and posts it with an MD5 digest. img is only set when an
 * upload reply arrives, so creating before that sends the empty string as the picture.
 */
package com.elmenex.qz.qz;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.brirenia.activity.R;
import com.elmenex.qz.qz.util.GetPostData;
import com.elmenex.qz.qz.util.MD5;
import com.ln.http.RequestEnum;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.http.TokenManager;
import com.util.img.ImgUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建圈子: a name, a picture (sent first with IMG_UPLOAD) and a description, created through
 * GetPostData's form (reqType 85); on success the screen closes with RESULT_OK.
 */
public class FbActivity extends BaseActivity {

	private static final int PICK = 1;
	private EditText name, content;
	private ImageView picture;
	/**
	 * Picture URL from the last successful upload reply; a failed upload leaves the earlier value
	 * in place.
	 */
	private String img = "";

	@Override
	public void initView() {
		setContentView(R.layout.activity_cjqz);
		findViewById(R.id.title_left_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title_center_text)).setText("创建圈子");
		TextView submit = (TextView) findViewById(R.id.title_right_text);
		submit.setText("创建");
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				create();
			}
		});
		name = (EditText) findViewById(R.id.name);
		content = (EditText) findViewById(R.id.content);
		picture = (ImageView) findViewById(R.id.back);
		picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, a cancelled pick, or a result without a URI is ignored.
		if (requestCode != PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		byte[] bytes;
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Copies the stream in 8 KB chunks; read returns -1 at the end of the stream, which
			// ends the loop.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			bytes = out.toByteArray();
		} catch (Exception e) {
			showToast("图片读取失败");
			return;
		}
		// The picked file's bytes are sent as read, without re-encoding, under the name
		// "circle.jpg".
		DataManager.getInstance().requestForResult(RequestEnum.IMG_UPLOAD, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode != Activity.RESULT_OK) {
					showToast(data.toString());
					return;
				}
				// Reads business.img from the reply and shows the picture from that URL, so the
				// preview is the uploaded copy rather than the local file.
				img = ((JSONObject) data).optJSONObject("business").optString("img");
				ImgUtils.setImageView(picture, img);
			}
		}, RequestEnum.IMG_UPLOAD.makeRequestParam(bytes, "circle.jpg", "2"));
	}

	private void create() {
		// bizData carries reqType, appId, appKey, the session token, and a business object with
		// name, img and desc; the names and description are trimmed.
		JSONObject bizData = new JSONObject();
		try {
			JSONObject business = new JSONObject();
			business.put("name", name.getText().toString().trim());
			business.put("img", img);
			business.put("desc", content.getText().toString().trim());
			bizData.put("reqType", "85").put("appId", "your-app-id").put("appKey", "your-app-key")
					.put("token", TokenManager.getSessionToken()).put("business", business);
		} catch (JSONException e) {
			// If the JSON cannot be built, nothing is sent and no message is shown.
			return;
		}
		Map<String, String> queryMap = new HashMap<String, String>();
		queryMap.put("bizData", bizData.toString());
		// The digest hashes the exact bizData string stored in the map followed by a fixed suffix;
		// reading it back from the map keeps the two identical.
		queryMap.put("digest", MD5.ENCODE(queryMap.get("bizData") + "your-digest-salt"));
		GetPostData.newInstance(this, new GetPostData.OnPostExecuteResultServiceLisener() {
			@Override
			public void result(JSONObject json) {
				// GetPostData passes null when the post or the JSON parse failed.
				if (json == null) {
					showToast("网络连接失败");
					return;
				}
				showToast(json.optString("msg"));
				// Only status "99" closes the screen with RESULT_OK; any other status shows msg
				// and keeps the form open for another try.
				if ("99".equals(json.optString("status"))) {
					setResult(Activity.RESULT_OK);
					finish();
				}
			}
		}).execute(queryMap);
	}
}
