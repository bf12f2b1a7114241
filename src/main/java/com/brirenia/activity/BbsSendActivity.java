/*
 * Builds a forum or circle post from a section, a title, a text with face images and uploaded
 * pictures, and sends it with TOPIC_SEND. Sections come from SECTION when the screen opens.
 * chooseSection puts the chosen one in secCode, and a topic passed in fills the form and its
 * section beforehand. Each picked picture is read into bytes and sent at once with IMG_UPLOAD, and
 * the address the server returns goes into imgList, which ImgAdapter shows and send passes on. ids
 * and type are protected, so a subclass can reuse the same flow with its own layout.
 */
package com.brirenia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.common.FaceUtility;
import com.ln.http.RequestEnum;
import com.ln.model.LnSection;
import com.ln.model.LnTopic;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager.OnGetDataResult;
import com.util.img.ImgUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发帖: a forum post with its section, title, text with faces and up to nine pictures, each uploaded
 * when picked. Opened with a "topic" extra, it edits that post. Success returns RESULT_OK.
 */
public class BbsSendActivity extends BaseActivity {
	/**
	 * The add button refuses once imgList holds this many pictures.
	 */
	private static final int MAX_IMG = 9;
	private static final int PICK_IMG = 1;
	private EditText etTitle;
	private EditText etContext;
	protected TextView tvSection;
	private FaceUtility fu;
	private LnTopic topic;
	/**
	 * The chosen section's code; "" means none is chosen, which send refuses.
	 */
	protected String secCode = "";
	/**
	 * The layout and its views, in this order: back, title, text, section, section row, pictures,
	 * add a picture, faces button, faces panel, faces grid, send. QzsendActivity gives a circle's.
	 */
	protected int[] ids = { R.layout.activity_bbs_send, R.id.bbs_send_back, R.id.bbs_send_et_title, R.id.bbs_send_et_context,
			R.id.bbs_send_tv_section, R.id.bbs_send_rl_section, R.id.bbs_send_gv, R.id.bbs_send_iv_img, R.id.bbs_send_iv_bq,
			R.id.bbs_send_ll_bq, R.id.bbs_send_gv_bq, R.id.bbs_send_tv_title_right };
	/** TOPIC_SEND's and SECTION's type: "1" the forum, "2" circles. */
	protected String type = "1";
	private List<LnSection> sectionList = new ArrayList<LnSection>();
	private List<String> imgList = new ArrayList<String>();
	private ImgAdapter imgAdapter;

	@Override
	public void initView() {
		setContentView(ids[0]);
		initBack(ids[1]);
		fu = new FaceUtility(this);
		etTitle = (EditText) findViewById(ids[2]);
		etContext = (EditText) findViewById(ids[3]);
		tvSection = (TextView) findViewById(ids[4]);
		imgAdapter = new ImgAdapter();
		((GridView) findViewById(ids[6])).setAdapter(imgAdapter);
		topic = (LnTopic) getIntent().getSerializableExtra("topic");
		if (topic != null) {
			// The section code is set before SECTION answers, so the matching name is shown when
			// the list arrives.
			secCode = StringUtils.nullStr(topic.getSecCode());
			etTitle.setText(topic.getName());
			etContext.setText(fu.getFaceString(topic.getDetail()));
			String[] imgs = { topic.getImg(), topic.getImg2(), topic.getImg3(), topic.getImg4(), topic.getImg5(),
					topic.getImg6(), topic.getImg7(), topic.getImg8(), topic.getImg9() };
			// Blank picture fields are skipped, so an edited post's pictures stay packed from the
			// start of imgList.
			for (String img : imgs) {
				if (!StringUtils.isBlank(img)) {
					imgList.add(img);
				}
			}
			imgAdapter.notifyDataSetChanged();
		}
		initFaces();
		findViewById(ids[5]).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseSection();
			}
		});
		findViewById(ids[7]).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The limit counts the pictures already uploaded and those taken from the edited
				// post, and it is checked before the picker opens.
				if (imgList.size() >= MAX_IMG) {
					showToast("最多只能添加9张图片");
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent, PICK_IMG);
				}
			}
		});
		findViewById(ids[11]).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		// Each section is stored for chooseSection, and the one matching secCode has its name
		// shown; on an error the data is shown as a toast.
		DataManager.getInstance().requestForResult(RequestEnum.SECTION, new OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode == RESULT_OK) {
					try {
						JSONArray ja = ((JSONObject) data).getJSONObject("business").getJSONArray("list");
						for (int i = 0; i < ja.length(); i++) {
							LnSection section = new LnSection();
							section.setCode(ja.getJSONObject(i).getString("code"));
							section.setName(ja.getJSONObject(i).getString("name"));
							sectionList.add(section);
							if (section.getCode().equals(secCode)) {
								tvSection.setText(section.getName());
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					showToast(StringUtils.nullStr(data));
				}
			}
		}, RequestEnum.SECTION.makeRequestParam("", 1, 100, type));
	}

	/** The face panel: a tap puts the face's tag "[fNNN]" into the text at the cursor. */
	private void initFaces() {
		final List<SpannableString> faces = new ArrayList<SpannableString>();
		// Tries the tags [f000] to [f099] and keeps those that FaceUtility turned into an image;
		// for example, n = 7 gives "[f007]".
		for (int n = 0; n < 100; n++) {
			SpannableString face = fu.getFaceString(String.format("[f%03d]", n));
			if (face.getSpans(0, face.length(), ImageSpan.class).length > 0) {
				faces.add(face);
			}
		}
		findViewById(ids[8]).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View panel = findViewById(ids[9]);
				panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		GridView gvBq = (GridView) findViewById(ids[10]);
		gvBq.setAdapter(new BaseAdapter() {
			public int getCount() {
				return faces.size();
			}

			public Object getItem(int position) {
				return faces.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(BbsSendActivity.this).inflate(R.layout.item_bq, parent, false);
				}
				SpannableString face = faces.get(position);
				((ImageView) convertView.findViewById(R.id.item_bq_iv))
						.setImageDrawable(face.getSpans(0, face.length(), ImageSpan.class)[0].getDrawable());
				return convertView;
			}
		});
		gvBq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getSelectionStart is -1 when the text has no cursor, and in that case the face
				// goes at the start.
				etContext.getText().insert(Math.max(etContext.getSelectionStart(), 0), faces.get(position));
			}
		});
	}

	private void chooseSection() {
		// Until SECTION has answered, sectionList is empty, and so is the dialog.
		String[] names = new String[sectionList.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = sectionList.get(i).getName();
		}
		new AlertDialog.Builder(this).setTitle("选择版块").setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				secCode = sectionList.get(which).getCode();
				tvSection.setText(sectionList.get(which).getName());
			}
		}).show();
	}

	private void send() {
		// The checks run in the order section, title, text, and only the first thing missing is
		// reported.
		if (StringUtils.isBlank(secCode)) {
			showToast("请选择版块");
		} else if (StringUtils.isBlank(etTitle.getText())) {
			showToast("请输入标题");
		} else if (StringUtils.isBlank(etContext.getText())) {
			showToast("请输入内容");
		} else {
			// Sends secCode, the topic's code (or "" for a new post), type, the title, the text
			// and imgList. On success the server's msg is shown and the caller gets RESULT_OK.
			DataManager.getInstance().requestForResult(RequestEnum.TOPIC_SEND, new OnGetDataResult() {
				@Override
				public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
					if (resultCode == RESULT_OK) {
						showToast(((JSONObject) data).optString("msg"));
						setResult(RESULT_OK);
						finish();
					} else {
						showToast(StringUtils.nullStr(data));
					}
				}
			}, RequestEnum.TOPIC_SEND.makeRequestParam(secCode, topic == null ? "" : topic.getCode(), type,
					etTitle.getText().toString(), etContext.getText().toString(), imgList));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick with a content address is read; a cancelled pick changes nothing.
		if (requestCode != PICK_IMG || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		byte[] image;
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// The stream is copied in 8 KB chunks until read returns -1 at its end.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			image = out.toByteArray();
		} catch (IOException e) {
			// A read failure shows a toast, and nothing is uploaded.
			showToast("图片读取失败");
			return;
		}
		// The upload sends the bytes, the address's last path segment as the file name, and type.
		// The "img" value returned in business becomes the entry kept in imgList.
		DataManager.getInstance().requestForResult(RequestEnum.IMG_UPLOAD, new OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode == RESULT_OK) {
					imgList.add(((JSONObject) data).optJSONObject("business").optString("img"));
					imgAdapter.notifyDataSetChanged();
				} else {
					showToast(StringUtils.nullStr(data));
				}
			}
		}, RequestEnum.IMG_UPLOAD.makeRequestParam(image, data.getData().getLastPathSegment(), type));
	}

	/** The picked pictures; a picture's 删除 takes it out. */
	private class ImgAdapter extends BaseAdapter {
		public int getCount() {
			return imgList.size();
		}

		public Object getItem(int position) {
			return imgList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * position is captured for each view, and notifyDataSetChanged redraws every row, so each
		 * delete button gets its new index.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(BbsSendActivity.this).inflate(R.layout.item_bbs_img, parent, false);
			}
			ImgUtils.setImageView((ImageView) convertView.findViewById(R.id.item_bbs_img_iv), imgList.get(position));
			convertView.findViewById(R.id.item_bbs_img_tv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The picture is removed from imgList only, so the next send leaves it out.
					imgList.remove(position);
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}
}
