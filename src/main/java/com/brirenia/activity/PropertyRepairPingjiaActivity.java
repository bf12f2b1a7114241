/*
 * Shows a repair's service person, their total job count and four star ratings, and lets the owner
 * either submit an evaluation or view one already submitted. initView reads the owner, the repair
 * and a mode flag from the launching Intent, fills the labels and starts an async request for the
 * job count. It also wires three editable rating bars whose sum drives a fourth, read-only overall
 * bar. The mode flag then either locks the bars and restores a stored evaluation, or enables the
 * submit button, which asks for confirmation and sends all four ratings plus the text through
 * commit.
 */
package com.brirenia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.ln.model.LnRepair;
import com.ln.model.RepairEvaluate;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报修评价
 */
public class PropertyRepairPingjiaActivity extends BaseActivity {
	private RatingBar bar1, bar2, bar3, bar4;
	private LnOwner owner;
	private LnRepair repair;
	private EditText etEditText;
	// 判断
	private int num;
	// 服务的人姓名
	private TextView repairName;
	// 服务人电话
	private TextView repairNamePhone;
	// 维修的总次数
	private TextView repairNumber;
	// 已提交的评价
	private RepairEvaluate repairEvaluate;

	@Override
	public void initView() {
		setContentView(R.layout.activity_property_repair_pingjia);
		initBack(R.id.property_repair_detail_back);
		etEditText = (EditText) findViewById(R.id.property_repair_detail_pjcontent);

		// Mode flag: 1 shows an existing evaluation read-only and 2 allows submitting; the default
		// 0, or any other value, leaves the bars editable but attaches no submit handler.
		num = getIntent().getIntExtra("num", 0);
		owner = (LnOwner) getIntent().getSerializableExtra("owner");
		// Both extras must be present: repair is dereferenced just below and owner when
		// committing, so a missing one throws NullPointerException.
		repair = (LnRepair) getIntent().getSerializableExtra("reapir");

		repairName = (TextView) findViewById(R.id.property_repair_detail_pj_repairname);
		repairNumber = (TextView) findViewById(R.id.property_repair_detail_pj_number);
		// 服务人员姓名
		repairName.setText(repair.getServiceHumanNameSet());
		repairNamePhone = (TextView) findViewById(R.id.property_repair_detail_pj_repairnamephone);
		// 服务人员电话
		repairNamePhone.setText(repair.getManagerPhone());

		// 用来确定维修此人的总次数
		refreshNumber(repair.getServiceHumanName());
		bar1 = (RatingBar) findViewById(R.id.property_repair_detail_pj1);
		bar2 = (RatingBar) findViewById(R.id.property_repair_detail_pj2);
		bar3 = (RatingBar) findViewById(R.id.property_repair_detail_pj3);
		bar4 = (RatingBar) findViewById(R.id.property_repair_detail_pj4);
		// The overall bar is display-only; it changes only through the listeners below or when a
		// stored evaluation is restored.
		bar4.setIsIndicator(true);

		bar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Sums the three user ratings (this local num hides the mode field) and maps the
				// sum to the overall bar in steps of 3, which is floor(sum / 3). For example, 4 +
				// 3 + 2.5 = 9.5 falls in [9, 12) and gives 3, while only an exact 15 gives 5.
				float num = bar1.getRating() + bar2.getRating() + bar3.getRating();
				if (num < 3) {
					bar4.setRating(0);
				} else if (3 <= num && num < 6) {
					bar4.setRating(1);
				} else if (6 <= num && num < 9) {
					bar4.setRating(2);
				} else if (9 <= num && num < 12) {
					bar4.setRating(3);
				} else if (12 <= num && num < 15) {
					bar4.setRating(4);
				} else if (15 == num) {
					bar4.setRating(5);
				}
			}
		});

		// Same mapping as for bar1, so changing any of the three bars recomputes bar4 from the
		// current values of all three.
		bar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				float num = bar1.getRating() + bar2.getRating() + bar3.getRating();
				if (num < 3) {
					bar4.setRating(0);
				} else if (3 <= num && num < 6) {
					bar4.setRating(1);
				} else if (6 <= num && num < 9) {
					bar4.setRating(2);
				} else if (9 <= num && num < 12) {
					bar4.setRating(3);
				} else if (12 <= num && num < 15) {
					bar4.setRating(4);
				} else if (15 == num) {
					bar4.setRating(5);
				}
			}
		});

		bar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				float num = bar1.getRating() + bar2.getRating() + bar3.getRating();
				if (num < 3) {
					bar4.setRating(0);
				} else if (3 <= num && num < 6) {
					bar4.setRating(1);
				} else if (6 <= num && num < 9) {
					bar4.setRating(2);
				} else if (9 <= num && num < 12) {
					bar4.setRating(3);
				} else if (12 <= num && num < 15) {
					bar4.setRating(4);
				} else if (15 == num) {
					bar4.setRating(5);
				}
			}
		});

		if (num == 1)// 已评价
		{
			bar1.setIsIndicator(true);
			bar2.setIsIndicator(true);
			bar3.setIsIndicator(true);
			bar4.setIsIndicator(true);
			// In this mode the stored evaluation must be in the extras, and each star field must
			// be a numeric string, or parseFloat throws NumberFormatException.
			repairEvaluate = (RepairEvaluate) getIntent().getSerializableExtra("repairEvaluate");
			Log.i("---", repairEvaluate.toString());
			bar4.setRating(Float.parseFloat(repairEvaluate.getEvalStar()));
			// These setRating calls also fire the listeners attached above, so bar4 is recomputed
			// from the restored bar1 to bar3 values after being set from evalStar.
			bar2.setRating(Float.parseFloat(repairEvaluate.getEvalStarJsx()));
			bar3.setRating(Float.parseFloat(repairEvaluate.getEvalStarJs()));
			bar1.setRating(Float.parseFloat(repairEvaluate.getEvalStarTd()));
			etEditText.setText(repairEvaluate.getEvalMatter());
			((TextView) findViewById(R.id.property_repair_detail_commit)).setText("已评价");
		}
		if (num == 2) {// 未评价
			Log.i("---", "按钮可以点了");
			findViewById(R.id.property_repair_detail_commit).setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(PropertyRepairPingjiaActivity.this,
							AlertDialog.THEME_HOLO_LIGHT);
					builder.setMessage("确认提交");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							float a1 = bar1.getRating();
							float a2 = bar2.getRating();
							float a3 = bar3.getRating();
							float a4 = bar4.getRating();
							String string = etEditText.getText().toString();
							// The argument order maps bar4 to evalStar, bar2 to evalStarJsx, bar3
							// to evalStarJs and bar1 to evalStarTd, the same mapping used when a
							// stored evaluation is restored. Ratings are sent as float text such
							// as 3.5 or 4.0.
							commit(string, a4 + "", a2 + "", a3 + "", a1 + "");
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							return;
						}
					});
					builder.show();
				}
			});
		}
	}

	/**
	 * Sends the evaluation with the owner's code and name and the repair's service person fields,
	 * estate ID and code. Only a RESULT_OK response is acted on, with a toast; any other result
	 * gives no feedback.
	 */
	public void commit(String evalMatter, String evalStar, String evalStarJsx, String evalStarJs, String evalStarTd) {
		DataManager.getInstance().requestForResult(RequestEnum.REPAIREVALUATECOMMIT,
				new RequestManager.OnGetDataResult() {
					@Override
					public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
						if (resultCode == Activity.RESULT_OK) {
							showToast("提交成功");
						}
					}
				}, RequestEnum.REPAIREVALUATECOMMIT.makeRequestParam(owner.getCustCode(), owner.getCustName(), evalMatter, evalStar, evalStarJsx, evalStarJs,
						evalStarTd, repair.getServiceHumanNameSet(), repair.getServiceHumanName(), repair.getEstateID(),
						repair.getCode()));
	}

	// 用来获取此人维修总次数
	public void refreshNumber(String serviceHumanName) {
		// Requests the job count for the given service person. On RESULT_OK it expects a business
		// object with a saze string and shows it followed by 单, so 12 becomes 12单. A missing key
		// is caught and only logged, leaving the label unchanged, as does any non-OK result.
		DataManager.getInstance().requestForResult(RequestEnum.REPAIRNUMBER,
				new RequestManager.OnGetDataResult() {
					@Override
					public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
						if (resultCode == Activity.RESULT_OK) {
							JSONObject object = (JSONObject) data;
							try {
								JSONObject jsonObject = object.getJSONObject("business");
								String s = jsonObject.getString("saze");
								repairNumber.setText(s + "单");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, RequestEnum.REPAIRNUMBER.makeRequestParam(serviceHumanName));
	}
}
