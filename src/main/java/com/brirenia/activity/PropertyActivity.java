/*
 * Shows the property-services screen for one residential complex: a one-image banner, a title
 * naming the complex, and up to eight menu tiles filled from a server menu list requested with
 * floorCode. initView reads the owner from the launching intent; with an owner it loads the menu
 * and may forward at once to a sub-screen picked by a passed menu item, and without one it opens a
 * complex picker for result 6. Tapping the title opens an owner list for result 8.
 * onActivityResult updates floorCode, owner, title and banner from either result and reloads the
 * menu. Tile click handlers read the owner field at tap time, so they always see its latest value.
 */
package com.brirenia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.common.MenuIndex;
import com.ln.common.MenuMap;
import com.ln.http.OwnerRequest;
import com.ln.http.RequestEnum;
import com.ln.model.LnFloor;
import com.ln.model.LnOwner;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.img.ImgUtils;
import com.util.intent.IntentUtil;
import com.util.viewpager.CycleViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Description 物业菜单
 *
 */
public class PropertyActivity extends BaseActivity{

	private ImageView property_iv8xu;
	private TextView property_tv8xu;
	private CycleViewPager cvpBanner;
	/**
	 * Complex last returned by the picker (request 6); only its code and name are used.
	 */
	private LnFloor floor;
	/**
	 * Null means no bound owner; tile taps then only show a toast instead of opening a screen.
	 */
	private LnOwner owner;
	private TextView tvTitle;

	/**
	 * Request parameter for refresh and refreshOwner, taken from the owner or from the picked
	 * complex.
	 */
	private String floorCode;

	@Override
	public void initView() {
		setContentView(R.layout.activity_property);
		initMenu(R.id.mn_wy);
		tvTitle = (TextView) findViewById(R.id.property_tv_title);
		// May be null; the branch below chooses between loading the menu and sending the user to
		// the complex picker.
		owner = (LnOwner)getIntent().getSerializableExtra("owner");
		// Must run after owner is read, because the banner image comes from the owner's floor
		// image.
		initBanner();
		//切换小区
		tvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = IntentUtil.getOpenClearTopIntent(PropertyActivity.this, OwnerListActivity.class);
				intent.putExtra("from", 8);
				// Request code 8 is handled in onActivityResult, which reads an "owner" extra from
				// the result.
				startActivityForResult(intent, 8);
			}
		});
		if(owner != null) {
			floorCode = owner.getFloorCode();
			tvTitle.setText(owner.getFloorName());
			// floorCode is set just above because refresh builds its request parameter from it.
			refresh();
			Intent intent = null;
			// The codes checked here ("11", "10", "02", "03") differ from the tile codes ("92" to
			// "99"); any other code leaves intent null and nothing is started.
			MenuIndex mi = (MenuIndex) getIntent().getSerializableExtra("mi");
			if(mi != null) {
				if("11".equals(mi.getCode())){
					intent = IntentUtil.getOpenClearTopIntent(PropertyActivity.this, PropertyIntroductionTabActivity.class);
					intent.putExtra("mi", mi);
					intent.putExtra("owner", owner);
				}else  if("10".equals(mi.getCode())){
					intent = IntentUtil.getOpenClearTopIntent(PropertyActivity.this, PropertyComplaintsActivity.class);
					intent.putExtra("mi", mi);
					intent.putExtra("owner", owner);
				} else  if("02".equals(mi.getCode())){
					intent = IntentUtil.getOpenClearTopIntent(PropertyActivity.this, PropertyRepairActivity.class);
					intent.putExtra("mi", mi);
					intent.putExtra("owner", owner);
				} else  if("03".equals(mi.getCode())){
					intent = IntentUtil.getOpenClearTopIntent(PropertyActivity.this, PropertyPlacardActivity.class);
					intent.putExtra("mi", mi);
					intent.putExtra("owner", owner);
				}
				if(intent != null ){
					startActivity(intent);
				}
			}
		} else {
			//没有业主绑定
			Intent intent = IntentUtil.getOpenClearTopIntent(this, CityActivity.class);
			intent.putExtra("from", 6);
			// Request code 6 is handled in onActivityResult, which reads a "floor" extra from the
			// result.
			startActivityForResult(intent, 6);
		}
	}

	/**
	 * Returns the view even when displayImage throws, because the exception is swallowed; the
	 * image then simply stays blank.
	 */
	public static ImageView getImageView(Context context, String img) {
		ImageView imageView = (ImageView)LayoutInflater.from(context).inflate(
				R.layout.view_banner, null);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		try {
			ImageLoader.getInstance().displayImage(img, imageView);
		} catch (Exception e) {

		}
		return imageView;
	}

	// 轮播图
	@SuppressLint("NewApi")
	private void initBanner() {
		// The banner fragment is declared in the layout; it holds a single image, with cycling and
		// wheel off and the indicator hidden.
		cvpBanner = (CycleViewPager) getFragmentManager().findFragmentById(
				R.id.property_fcvp_banner);
		cvpBanner.setPoint(R.drawable.icon_point_up, R.drawable.icon_point_up_sel);
		cvpBanner.setCycle(false);
		// 图片数据

		List<View> views = new ArrayList<View>();
		// Uses the owner's remote floor image when there is one, otherwise a bundled drawable.
		if(owner != null && !StringUtils.isEmpty(owner.getFloorImg())) {
			views.add(getImageView(this, owner.getFloorImg()));
		} else {
			views.add(ImgUtils.getImageView(this, R.drawable.banner_wy2)); // 本地图片
		}
		cvpBanner.setData(views, 0);
		cvpBanner.setWheel(false);
		cvpBanner.setIndicatorCenter();
		cvpBanner.setIndicatorVisibility(View.GONE);
	}

	/**
	 * Fills the eight fixed menu tiles from the menu list for floorCode. Only RESULT_OK is
	 * processed; other results change nothing.
	 */
	public void refresh() {
		// The tile for each list entry is chosen by its position, not its code. This method only
		// ever sets tiles visible, so a tile shown by an earlier call stays visible even if a
		// later list is shorter.
		DataManager.getInstance().requestForResult(
				RequestEnum.FLOORMENU,
				new RequestManager.OnGetDataResult() {

					@Override
					public void onRequestResult(RequestEnum requestToken,
												int resultCode, Object data, Intent requestIntent) {
						if (resultCode == RESULT_OK) {
							Log.e("onRequestResult: ",data.toString() );
							JSONObject object = (JSONObject) data;
							try {
								// Expected response shape: business.list, an array of objects each
								// with a string "code".
								JSONArray menuja = object.getJSONObject("business").getJSONArray("list");
								for (int i = 0 ; i < menuja.length() ; i++){
									// MenuMap supplies the image resource and display name for
									// each known server code.
									final MenuIndex mi = MenuMap.getMap().get(menuja.getJSONObject(i).getString("code"));
									// A code the app has no tile for is skipped; its tile stays hidden.
									if (mi == null) {
										continue;
									}

									LinearLayout ll = null;
									ImageView iv = null;
									TextView tv = null;
									// Slot is i % 8: for example, entry i = 10 gives 10 % 8 = 2
									// and fills tile 3, while i = 8 reuses tile 1 and overwrites
									// it.
									if(i%8 == 0){
										ll = (LinearLayout) findViewById(R.id.property_ll1);
										iv = (ImageView) findViewById(R.id.property_iv1);
										tv = (TextView) findViewById(R.id.property_tv1);
									}else if(i%8 == 1){
										ll = (LinearLayout) findViewById(R.id.property_ll2);
										iv = (ImageView) findViewById(R.id.property_iv2);
										tv = (TextView) findViewById(R.id.property_tv2);
									}else if(i%8 == 2){
										ll = (LinearLayout) findViewById(R.id.property_ll3);
										iv = (ImageView) findViewById(R.id.property_iv3);
										tv = (TextView) findViewById(R.id.property_tv3);
									}else if(i%8 == 3){
										ll = (LinearLayout) findViewById(R.id.property_ll4);
										iv = (ImageView) findViewById(R.id.property_iv4);
										tv = (TextView) findViewById(R.id.property_tv4);
									}else if(i%8 == 4){
										ll = (LinearLayout) findViewById(R.id.property_ll5);
										iv = (ImageView) findViewById(R.id.property_iv5);
										tv = (TextView) findViewById(R.id.property_tv5);
									}else if(i%8 == 5){
										ll = (LinearLayout) findViewById(R.id.property_ll6);
										iv = (ImageView) findViewById(R.id.property_iv6);
										tv = (TextView) findViewById(R.id.property_tv6);
									}else if(i%8 == 6){
										ll = (LinearLayout) findViewById(R.id.property_ll7);
										iv = (ImageView) findViewById(R.id.property_iv7);
										tv = (TextView) findViewById(R.id.property_tv7);
									}else if(i%8 == 7){
										ll = (LinearLayout) findViewById(R.id.property_ll8);
										iv = (ImageView) findViewById(R.id.property_iv8);
										tv = (TextView) findViewById(R.id.property_tv8);
									}

									ll.setVisibility(View.VISIBLE);
									iv.setImageDrawable(getResources().getDrawable(mi.getImg()));
									tv.setText(mi.getName());
									// The tag carries the menu item so the click handler reads it
									// from the clicked view rather than from the loop variable.
									ll.setTag(mi);

									ll.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											MenuIndex mi = (MenuIndex) view.getTag();
											Intent intent = null;
											// owner is read when the tile is tapped, so a value
											// set later by onActivityResult or refreshOwner
											// applies.
											if(owner == null){
												showToast("经过业主验证才可使用物业相关功能");
											}else{
												// "94" and "98" skip the login and owner-name
												// checks; every other handled code runs both before
												// opening its screen.
												if ("94".equals(mi.getCode())) {// 物业管理 - 投诉建议
													intent = IntentUtil.getOpenClearTopIntent(PropertyActivity.this, PropertyComplaintsActivity.class);
													intent.putExtra("mi", mi);
													intent.putExtra("owner", owner);
												} else if ("95".equals(mi.getCode())) {// 物业管理 - 满意度
													// A missing "username" in the "sett" preferences
													// yields the default "987", which is treated as not
													// logged in.
													if(getSharedPreferences("sett",Context.MODE_PRIVATE).getString("username","987").equals("987")){
														showToast("请先登陆");
														return;
													}
													// An owner whose name equals this literal is stopped
													// with a request to verify as an owner.
													if(owner.getName().equals("测试楼盘")){
														showToast("请先业主验证");
														return;
													}
													intent = IntentUtil.getOpenClearTopIntent(PropertyActivity.this, PropertySatisfactionTypeActivity.class);
													intent.putExtra("mi", mi);
													intent.putExtra("owner", owner);
												} else if ("98".equals(mi.getCode())) {// 物业管理 - 报修
													intent = IntentUtil.getOpenClearTopIntent(PropertyActivity.this, PropertyRepairActivity.class);
													intent.putExtra("mi", mi);
													intent.putExtra("owner", owner);
												} else if ("99".equals(mi.getCode())) {// 物业管理 - 公告牌
													if(getSharedPreferences("sett",Context.MODE_PRIVATE).getString("username","987").equals("987")){
														showToast("请先登陆");
														return;
													}
													if(owner.getName().equals("测试楼盘")){
														showToast("请先业主验证");
														return;
													}
													intent = IntentUtil.getOpenClearTopIntent(PropertyActivity.this, PropertyPlacardActivity.class);
													intent.putExtra("mi", mi);
													intent.putExtra("owner", owner);
												}  else if ("92".equals(mi.getCode())) {// 物业管理 - 便民电话
													if(getSharedPreferences("sett",Context.MODE_PRIVATE).getString("username","987").equals("987")){
														showToast("请先登陆");
														return;
													}
													if(owner.getName().equals("测试楼盘")){
														showToast("请先业主验证");
														return;
													}
													intent = IntentUtil.getOpenClearTopIntent(PropertyActivity.this, PropertyPhoneActrvity.class);
													intent.putExtra("mi", mi);
													intent.putExtra("owner", owner);
												} else if ("97".equals(mi.getCode())) {
													if(getSharedPreferences("sett",Context.MODE_PRIVATE).getString("username","987").equals("987")){
														showToast("请先登陆");
														return;
													}
													if(owner.getName().equals("测试楼盘")){
														showToast("请先业主验证");
														return;
													}
													intent = IntentUtil.getOpenClearTopIntent(PropertyActivity.this,Fragment2Activity.class);
													intent.putExtra("mi", mi);
													intent.putExtra("owner", owner);
												}else if ("93".equals(mi.getCode())) {
													if(getSharedPreferences("sett",Context.MODE_PRIVATE).getString("username","987").equals("987")){
														showToast("请先登陆");
														return;
													}
													if(owner.getName().equals("测试楼盘")){
														showToast("请先业主验证");
														return;
													}

													// "93" passes both checks and then only reports that
													// the service is not open for this complex.
													showToast("您的小区暂未开通");
													return;
												}else if ("96".equals(mi.getCode())) {// 物业管理 - 账单查询
													if(getSharedPreferences("sett",Context.MODE_PRIVATE).getString("username","987").equals("987")){
														showToast("请先登陆");
														return;
													}
													if(owner.getName().equals("测试楼盘")){
														showToast("请先业主验证");
														return;
													}

													intent = IntentUtil.getOpenClearTopIntent(PropertyActivity.this, PropertyChargebillActivity.class);
													intent.putExtra("mi", mi);
													intent.putExtra("owner", owner);
												}

												// Codes with no branch leave intent null and fall
												// through to the "coming soon" toast.
												if (intent != null) {
													startActivity(intent);
												} else {
													showToast("敬请期待");
												}
											}


										}
									});
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, RequestEnum.FLOORMENU.makeRequestParam(floorCode));
	}

	public void refreshOwner() {
		// Only replaces the owner field; it neither updates the title nor reloads the menu.
		OwnerRequest.owner(this, floorCode, new OwnerRequest.OnOwnerResult() {
			@Override
			public void onOwnerResult(LnOwner o) {
				owner = o;
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, leaving floorCode, owner and title as they
		// were.
		if(resultCode == RESULT_OK) {
			if(requestCode == 6){//小区
				floor = (LnFloor) data.getSerializableExtra("floor");
				if(floor != null){
					// When the complex changes, owner is cleared so tile taps show the owner toast
					// until refreshOwner answers; the menu is reloaded either way.
					if(!floor.getCode().equals(floorCode)){
						floorCode = floor.getCode();
						tvTitle.setText(floor.getName());
						owner = null;
						refreshOwner();
					}
					refresh();
				}
			}
			//绑定
			if(requestCode == 8){
				// If the returned owner is null, floorCode and the title keep their previous
				// values, but the banner falls back to the local image.
				owner = (LnOwner) data.getSerializableExtra("owner");
				if(owner != null){
					floorCode = owner.getFloorCode();
					tvTitle.setText(owner.getFloorName());
			    }
				List<View> views = new ArrayList<View>();

				if(owner != null && !StringUtils.isEmpty(owner.getFloorImg())) {
					views.add(ImgUtils.getImageView(this, owner.getFloorImg()));
				} else {
					views.add(ImgUtils.getImageView(this, R.drawable.banner_wy2)); // 本地图片
				}
				cvpBanner.setCycle(false);
				cvpBanner.setData(views, 0);
				// Runs after floorCode may have changed, so the menu matches the newly selected
				// owner's complex.
				refresh();
			}
		}

	}


}
