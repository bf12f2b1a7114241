/*
 * Collects a repair request for one owner's room and sends it with REPAIRSUBMIT. initView fills
 * the owner's details from the "owner" extra and wires the taps. The area, type and time rows open
 * wheel pickers that are built on first use, and each picker's clickOk stores area, type or
 * pretime. The camera row starts a capture or a gallery pick, and onActivityResult shows and
 * uploads that photo straight away. submit reads those three fields and the two text boxes, so
 * each picker must have been confirmed before anything is sent.
 */
package com.brirenia.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.intent.IntentUtil;
import com.util.model.TimeModel;
import com.util.model.WheelModel;
import com.util.widget.ClearEditText;
import com.util.widget.WheelView2;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报修提交界面: the area, the repair type and the preferred time come from wheels, the photo from the
 * camera or the gallery (sent at once with PHOTORAPEIR_EDIT, the server keeps it for the next repair).
 */
public class PropertyRepairActivity extends BaseActivity {
	/**
	 * Request codes passed to startActivityForResult; onActivityResult uses them to tell a camera
	 * result from a gallery result.
	 */
	private static final int TAKE_PHOTO = 1, PICK_PHOTO = 2;
	private TextView tvWy, tvArea, tvType, tvTime, tvName, tvPhone, tvAddress;
	private ClearEditText etObj, etContext;
	private ImageView iv;
	private WheelView2 wvArea, wvType, wvEstimatedTime;
	/**
	 * Repair types parsed from the REPAIRTYPE reply; null until one reply parses, after which
	 * wvType is built from it once and reused.
	 */
	private List<WheelModel> typeList;
	/**
	 * Read from the "owner" extra in initView; submit and the photo upload both take their room,
	 * customer and estate codes from it.
	 */
	private LnOwner owner;
	// the wheel rows picked; their objects are the codes sent
	private WheelModel area, type;
	// 预约时间 yyyy-MM-dd HH:mm
	private String pretime;

	@Override
	public void initView() {
		setContentView(R.layout.activity_property_repair);
		initBack(R.id.property_repair_back);
		tvWy = (TextView) findViewById(R.id.property_repair_tv_wy);
		tvArea = (TextView) findViewById(R.id.property_repair_tv_area);
		tvType = (TextView) findViewById(R.id.property_repair_tv_type);
		tvTime = (TextView) findViewById(R.id.property_repair_tv_time);
		tvName = (TextView) findViewById(R.id.property_repair_tv_name);
		tvPhone = (TextView) findViewById(R.id.property_repair_tv_phone);
		tvAddress = (TextView) findViewById(R.id.property_repair_tv_address);
		etObj = (ClearEditText) findViewById(R.id.property_repair_et_obj);
		etContext = (ClearEditText) findViewById(R.id.property_repair_et_context);
		iv = (ImageView) findViewById(R.id.property_repair_iv);
		// initView dereferences this object at once, so the activity must be started with an
		// "owner" extra.
		owner = (LnOwner) getIntent().getSerializableExtra("owner");
		tvWy.setText(owner.getFloorName());
		tvName.setText(owner.getCustName());
		tvPhone.setText(owner.getPhone());
		tvAddress.setText(owner.getName());

		// Opens the repair list screen and hands it the same owner extra.
		findViewById(R.id.property_repair_tv_title_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentUtil.getOpenClearTopIntent(PropertyRepairActivity.this, PropertyRepairListActivity.class);
				intent.putExtra("owner", owner);
				startActivity(intent);
			}
		});
		findViewById(R.id.property_repair_rl_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideInput();
				// The area picker is built on the first tap and reused, so a later tap reopens it
				// on its last position.
				if (wvArea == null) {
					List<WheelModel> areaList = new ArrayList<WheelModel>();
					// The codes "1" and "2", not the labels, are what submit sends as the area.
					areaList.add(model("业主房屋", "1"));
					areaList.add(model("公共区域", "2"));
					wvArea = new OneWheel(areaList) {
						@Override
						public void clickOk(View v) {
							// firstModel is the row showing on the wheel when OK is tapped; until
							// this runs, area stays null and submit refuses to send.
							area = firstModel;
							tvArea.setText(area.getWheelName());
						}
					};
				}
				wvArea.show();
			}
		});
		findViewById(R.id.property_repair_rl_type).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTypeWheelView();
			}
		});
		findViewById(R.id.property_repair_rl_time).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideInput();
				// The day rows are computed when the picker is built, so they stay relative to the
				// moment of the first tap for as long as this screen lives.
				if (wvEstimatedTime == null) {
					initEstimatedTimeWv();
				}
				wvEstimatedTime.show();
			}
		});
		findViewById(R.id.property_repair_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(PropertyRepairActivity.this).setItems(new String[] { "拍照", "从相册选择" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Item 0 is "拍照"; any other index is the gallery choice.
								if (which == 0) {
									// With no output URI given, the camera app returns only a
									// small thumbnail Bitmap in the "data" extra, which is what
									// onActivityResult reads.
									startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
								} else {
									startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
								}
							}
						}).show();
			}
		});
		findViewById(R.id.property_repair_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/** Checks run in this order and only the first failing one shows its toast; nothing is sent unless all pass. */
	public void submit() {
		String title = etObj.getText().toString();
		String context = etContext.getText().toString();
		// "987" is the default returned when no username is stored, and the check further down
		// treats it as not logged in.
		String username = getSharedPreferences("sett", MODE_PRIVATE).getString("username", "987");
		if (area == null) {
			showToast("请选择报修区域");
		} else if (type == null) {
			showToast("请选择报修类别");
		} else if (StringUtils.isEmpty(title)) {
			showToast("请输入报修标题");
		} else if (StringUtils.isEmpty(context)) {
			showToast("请输入报修内容");
		} else if (pretime == null) {
			showToast("请选择预约时间");
		} else if (username.equals("987")) {
			showToast("请先登陆");
		} else if (owner.getName().equals("测试楼盘")) {
			showToast("请先业主验证");
		} else {
			// The parameters go in this order: room code, title, contact name, phone, type code,
			// content, customer code, estate id, area code, pretime. The name and phone are taken
			// from the labels that initView filled from the owner.
			DataManager.getInstance().requestForResult(RequestEnum.REPAIRSUBMIT, new RequestManager.OnGetDataResult() {
				@Override
				public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
					// On success only the two text boxes and the image are cleared; area, type and
					// pretime keep their values, so another submit sends the same choices again.
					if (resultCode == RESULT_OK) {
						etObj.setText("");
						etContext.setText("");
						iv.setImageDrawable(null);
						showToast("提交报修成功");
					} else {
						showToast(StringUtils.nullStr(data));
					}
				}
			}, RequestEnum.REPAIRSUBMIT.makeRequestParam(owner.getRoomCode(), title, tvName.getText().toString(),
					tvPhone.getText().toString(), type.getWheelObj(), context, owner.getCustCode(), owner.getEstateid(),
					area.getWheelObj(), pretime));
		}
	}

	/** The photo taken (its thumbnail) or picked is shown and sent at once. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one with no data, leaves the current preview unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		// The camera path uses the thumbnail from the extras; the gallery path decodes the full
		// picked image from its content URI.
		if (requestCode == TAKE_PHOTO && data.getExtras() != null) {
			bitmap = (Bitmap) data.getExtras().get("data");
		} else if (requestCode == PICK_PHOTO && data.getData() != null) {
			try {
				bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		// This covers a missing extra, a missing URI, an unreadable stream and an image that
		// failed to decode.
		if (bitmap == null) {
			showToast("图片读取失败");
			return;
		}
		// The preview is shown before the upload is answered; the failure branch below clears it
		// again.
		iv.setImageBitmap(bitmap);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Whatever its source, the bitmap is re-encoded as JPEG at quality 80 before it is sent.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// The upload is tied to the owner's customer code only. Nothing in submit's parameters
		// refers to it, and clearing the preview after a submit does not undo it.
		DataManager.getInstance().requestForResult(RequestEnum.PHOTORAPEIR_EDIT, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode == RESULT_OK) {
					showToast("图片上传成功");
				} else {
					// Clearing the preview on failure keeps it from showing a photo that was not
					// accepted.
					iv.setImageDrawable(null);
					showToast(StringUtils.nullStr(data));
				}
			}
		}, RequestEnum.PHOTORAPEIR_EDIT.makeRequestParam(out.toByteArray(), "repair.jpg", owner.getCustCode()));
	}

	public void showTypeWheelView() {
		hideInput();
		// cached only after a reply parses, so a failed request is tried again on the next tap
		if (typeList == null) {
			// The request is asynchronous, so this tap opens nothing; the picker opens when the
			// reply arrives and this method is called again.
			DataManager.getInstance().requestForResult(RequestEnum.REPAIRTYPE, new RequestManager.OnGetDataResult() {
				@Override
				public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
					if (resultCode == RESULT_OK) {
						try {
							// Expects business.list as an array of objects, each with "name" and
							// "code"; a missing key throws and is caught below.
							JSONArray ja = ((JSONObject) data).getJSONObject("business").getJSONArray("list");
							List<WheelModel> list = new ArrayList<WheelModel>();
							for (int k = 0; k < ja.length(); k++) {
								list.add(model(ja.getJSONObject(k).getString("name"), ja.getJSONObject(k).getString("code")));
							}
							typeList = list;
							// Re-entering is finite because typeList is now non-null, so the call
							// takes the else branch and opens the picker.
							showTypeWheelView();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						showToast(StringUtils.nullStr(data));
					}
				}
			}, RequestEnum.REPAIRTYPE.makeRequestParam());
		} else {
			// wvType is built from the first parsed list only; typeList is not refetched
			// afterwards.
			if (wvType == null) {
				wvType = new OneWheel(typeList) {
					@Override
					public void clickOk(View v) {
						// The chosen row's object is the server's type code, which submit sends.
						type = firstModel;
						tvType.setText(type.getWheelName());
					}
				};
			}
			wvType.show();
		}
	}

	/**
	 * The day wheel holds today and the next 90 days; today starts at the next quarter hour, as
	 * DeviceCZActivity's picker does, and a start past midnight begins with tomorrow.
	 */
	public void initEstimatedTimeWv() {
		List<WheelModel> modelList = new ArrayList<WheelModel>();
		String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar cal = Calendar.getInstance();
		// Rounds the current time up to the next quarter hour. At 10:07 it adds (0+1)*15-7 = 8
		// minutes to reach 10:15. At 10:45 it adds 15 to reach 11:00. At exactly 10:00 it still
		// adds 15, so the earliest slot is never the current minute.
		cal.add(Calendar.MINUTE, (cal.get(Calendar.MINUTE) / 15 + 1) * 15 - cal.get(Calendar.MINUTE));
		for (int i = 0; i < 91; i++) {
			TimeModel tm = new TimeModel();
			tm.setYear(cal.get(Calendar.YEAR));
			tm.setMonth(cal.get(Calendar.MONTH) + 1);
			tm.setDate(cal.get(Calendar.DATE));
			tm.setWeek(cal.get(Calendar.DAY_OF_WEEK));
			// only the first day keeps its earliest hour and minute; the others start at 00:00
			tm.setHour(i == 0 ? cal.get(Calendar.HOUR_OF_DAY) : 0);
			tm.setMins(i == 0 ? cal.get(Calendar.MINUTE) : 0);
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
			// weekDays, which starts with 周日.
			WheelModel wm = model(tm.getMonth() + "月" + tm.getDate() + "日 " + weekDays[cal.get(Calendar.DAY_OF_WEEK) - 1], null);
			wm.setWheelObj(tm);
			modelList.add(wm);
			cal.add(Calendar.DATE, 1);
		}
		// The day wheel drives the hour wheel through updateSecond, and the hour wheel drives the
		// minute wheel through updateThird.
		wvEstimatedTime = new WheelView2(getRootView(), modelList, 3, 2, 1, 1) {
			@Override
			public void updateSecond(WheelView second, int firstIndex) {
				firstModel = firstList.get(firstIndex);
				// The hours run from the day's earliest hour to 23. With today's first slot at
				// 10:15 that gives the rows 10 to 23; every other day gives 00 to 23.
				secondList = numbers(((TimeModel) firstModel.getWheelObj()).getHour(), 24);
				fill(second, secondList);
				secondModel = secondList.get(0);
				// Changing the day resets the hour to its first row, so the minutes are rebuilt
				// for that row too.
				updateThird(thirdView, 0);
			}

			@Override
			public void updateThird(WheelView third, int index) {
				secondModel = secondList.get(index);
				// Only the first hour row is limited by the day's earliest minute. For a first
				// slot of 10:15, hour row 0 (10) offers 15 to 59 and row 1 (11) offers 00 to 59;
				// later days start at minute 0, so they always offer 00 to 59.
				thirdList = numbers(index == 0 ? ((TimeModel) firstModel.getWheelObj()).getMins() : 0, 60);
				fill(third, thirdList);
				thirdModel = thirdList.get(0);
			}

			@Override
			public void clickOk(View v) {
				TimeModel tm = (TimeModel) firstModel.getWheelObj();
				// The result reads year-MM-dd HH:mm; the hour and minute row labels are already
				// two digits from numbers().
				pretime = tm.getYear() + "-" + StringUtils.getTwoNums(tm.getMonth()) + "-" + StringUtils.getTwoNums(tm.getDate())
						+ " " + secondModel.getWheelName() + ":" + thirdModel.getWheelName();
				tvTime.setText(pretime);
			}
		};
	}

	/** Rows from..to-1 as two-digit numbers. */
	private static List<WheelModel> numbers(int from, int to) {
		// One row per value from "from" up to "to" minus 1, so numbers(10, 24) gives 14 rows, "10"
		// to "23".
		List<WheelModel> list = new ArrayList<WheelModel>();
		for (int i = from; i < to; i++) {
			list.add(model(StringUtils.getTwoNums(i), null));
		}
		return list;
	}

	private static void fill(WheelView wheel, List<WheelModel> list) {
		ArrayWheelAdapter<WheelModel> adapter = new ArrayWheelAdapter<WheelModel>(wheel.getContext(), list.toArray(new WheelModel[list.size()]));
		adapter.setTextSize(18);
		wheel.setViewAdapter(adapter);
		// Moving to row 0 keeps the visible row in step with the callers, which set their model to
		// index 0 right after fill.
		wheel.setCurrentItem(0);
	}

	/**
	 * The code becomes the row's object; the time rows pass null, and the day rows replace it with
	 * a TimeModel.
	 */
	private static WheelModel model(String name, String code) {
		WheelModel wm = new WheelModel();
		wm.setWheelName(name);
		wm.setWheelObj(code);
		return wm;
	}

	private void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when a soft keyboard is taking text and some view has focus,
		// since the window token comes from the focused view.
		if (imm.isAcceptingText() && getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** A one-wheel picker; clickOk takes firstModel. */
	private abstract class OneWheel extends WheelView2 {
		OneWheel(List<WheelModel> list) {
			super(getRootView(), list, 1);
		}

		/**
		 * These stay empty because a picker built this way has no dependent wheels to refill.
		 */
		@Override
		public void updateSecond(WheelView second, int firstIndex) {
		}

		@Override
		public void updateThird(WheelView third, int index) {
		}
	}
}
