/*
 * Shows one butler's profile, picked by the "uid" extra from a serialized list passed in the
 * intent, and lets the user step through the rest of that list. onCreate and onnext fill the same
 * views from the entry at index dq, and both then call imgData, which fetches that butler's
 * pictures by phone number and stores their URLs in iv1..iv6. click hands those URLs to
 * MyViewPageActivity. onlianxi asks before placing a phone call, and on confirm it first files a
 * record through doAddEval. The fields dq, uid, dq_name and dq_tel are shared state, so they must
 * be updated before imgData or doAddEval runs.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.luneng.base.DetailImgListAdapter;
import com.example.luneng.base.GuanJia_B;
import com.example.luneng.base.MyListView;
import com.example.luneng.base.MyScrollView;
import com.ln.http.OwnerRequest;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.img.ImgUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MyScrollView reports reaching the bottom through onBottom, which this activity registers for in
 * onCreate and leaves empty.
 */
public class Detail_Guanjia_2 extends Activity implements MyScrollView.OnGetBottomListener {
	/** The image server; a setting, so that runs and tests can point it at this machine. */
	private static final String IMAGE_HOST = System.getProperty("ln.image.host", "http://203.0.113.10:8082");
	private ImageView roundImage_two_border;
	ImageView img_gj;
	TextView t_gy,t1,t2;
	ImageView i1;
	 String imgurl;
	 ImageView jkyd_1,jjsh_1,lyzx_1,jkys_1,vipzd_1;
	TextView t_name,t_old,t_sex;
	/**
	 * The butlers the user can step through. Every entry is read with getId, getSex, getSpecialty,
	 * getLevel and getMytype, so any null field in an entry throws when that entry is shown.
	 */
	List<GuanJia_B> list_g;
	int l=0;
	/**
	 * Index into list_g of the butler on screen. onCreate sets it to the entry matching uid, and
	 * onnext advances it.
	 */
	int dq=0;
	String specialt="";
	/**
	 * Id of the butler on screen. It is sent as a parameter by doAddEval, so onnext must keep it
	 * in step with dq.
	 */
	String uid;
	String nz;
	private Map<String, Object> paramMap;
	MyScrollView mMainScroll;
	MyListView mDetailImgList;
	/**
	 * Name and phone of the butler on screen. dq_tel is both the key of the picture request in
	 * imgData and the number dialed in onlianxi.
	 */
	String dq_name,dq_tel;
	String result;
	 String level;
	 ImageView tt1;
	 String[] mz;
	 String mytype="0";
	 private ImageView img1, img2, img3, img4, img5, img6;
	 /**
	  * Picture URLs for img1..img6, set only inside imgData's callback. They stay null until the
	  * first response arrives.
	  */
	 private String iv1,iv2,iv3,iv4,iv5,iv6;
	 /**
	  * Finds all views, then locates the butler whose id equals the uid extra and fills the views
	  * from that entry. The loop does not stop at a match, so with duplicate ids the last match
	  * wins and sets dq. If no id matches, no text is set, dq stays 0 and dq_tel stays null, but
	  * imgData still runs.
	  */
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_guanjia_2);
		 mMainScroll = (MyScrollView)findViewById(R.id.main_scroll);
		 mMainScroll.setBottomListener(this);
			new DetailImgListAdapter(this);
			t_name=(TextView)findViewById(R.id.t_name);
			t_sex=(TextView)findViewById(R.id.t_sex);
			t_gy=(TextView)findViewById(R.id.t_gy);
			jkyd_1=(ImageView)findViewById(R.id.jkyd_1);
			jjsh_1=(ImageView)findViewById(R.id.jjsh_1);
			lyzx_1=(ImageView)findViewById(R.id.lyzx_1);
			jkys_1=(ImageView)findViewById(R.id.jkys_1);
			vipzd_1=(ImageView)findViewById(R.id.vipzd_1);
			i1=(ImageView)findViewById(R.id.i1);
			tt1=(ImageView)findViewById(R.id.t_name_dengji);
			t2=(TextView)findViewById(R.id.t2);
			paramMap = new HashMap<String, Object>();
			t1=(TextView)findViewById(R.id.t1);
			uid=getIntent().getStringExtra("uid");
			nz=getIntent().getStringExtra("nz");
			list_g=(List<GuanJia_B>) getIntent().getSerializableExtra("listg");
			for(int i=0;i<list_g.size();i++){
				if(list_g.get(i).getId().equals(uid)){
					dq=i;
					imgurl=list_g.get(i).getImgurl();
					if(imgurl.equals("")){
					}
					t_name.setText(list_g.get(i).getRealname());
					dq_name=list_g.get(i).getRealname();
					dq_tel=list_g.get(i).getMobile();
					if(list_g.get(i).getSex().equals("1")){
						t_sex.setText("男");
					}else{
						t_sex.setText("女");
					}
					specialt=list_g.get(i).getSpecialty();
					// All five specialty icons are hidden first, and then only the codes present
					// are shown. For example, "1,3" shows jkyd_1 and jjsh_1, and an empty string
					// splits to a single "" and shows none.
					jkyd_1.setVisibility(View.GONE);
					lyzx_1.setVisibility(View.GONE);
					jjsh_1.setVisibility(View.GONE);
					jkys_1.setVisibility(View.GONE);
					vipzd_1.setVisibility(View.GONE);
					Log.e("specitait", specialt);
					String[] spe=specialt.split(",");
					for(int s=0;s<spe.length;s++){
						if(spe[s].equals("1")){
							jkyd_1.setVisibility(View.VISIBLE);
						}
						
						if(spe[s].equals("2")){
							lyzx_1.setVisibility(View.VISIBLE);
						}
						
						if(spe[s].equals("3")){
							jjsh_1.setVisibility(View.VISIBLE);
						}
						
						if(spe[s].equals("4")){
							jkys_1.setVisibility(View.VISIBLE);
						}
						
						if(spe[s].equals("5")){
							vipzd_1.setVisibility(View.VISIBLE);
						}
					}
					
					t_gy.setText(list_g.get(i).getDescinfo());
					level=list_g.get(i).getLevel();
					// Only levels "1", "2" and "3" change the badge. Any other value leaves tt1
					// with its layout image.
					if(level.equals("1")){
						tt1.setImageDrawable(getResources().getDrawable(R.drawable.wxgj_name));
						tt1.invalidate();
					}
					if(level.equals("2")){
						tt1.setImageDrawable(getResources().getDrawable(R.drawable.sxgj_name));						
						tt1.invalidate();
					}
					if(level.equals("3")){
						tt1.setImageDrawable(getResources().getDrawable(R.drawable.sanxgj));					
						tt1.invalidate();
					}
					
					System.out.println("------mytypt-----"+list_g.get(i).getMytype());
					String ty=list_g.get(i).getMytype();
					// A type list with a comma after its first character is split and joined into
					// t2 with backslash separators ("\\" in source is one backslash). A value that
					// starts with a comma fails the > 0 test and falls to the single-code branch.
					if(ty.indexOf(",")>0){
						mz=ty.split(",");
						String mm="";
						int cp=0;
						for(int l=0;l<mz.length;l++){
							
							if(mz[l].equals("2")){
								// cp becomes 1 once code "1" is seen, so a later "2" or "3" cannot
								// replace the gold-key badge. A "2" placed before the "1" sets the
								// ordinary badge, which the "1" then overwrites, so the gold key
								// wins in either order. Tracing "1,2" gives t2 = gold-key label +
								// "\" + sports label.
								if(cp==0){
									i1.setBackgroundResource(R.drawable.gjrz_name);
									t1.setText("优家管家认证");
								}
								mm+="运动管家";
								if(l+1<mz.length){
									mm+="\\";
								}
							}
							if(mz[l].equals("3")){
								if(cp==0){
									i1.setBackgroundResource(R.drawable.gjrz_name);
									t1.setText("优家管家认证");
								}
								mm+="生活管家";
								if(l+1<mz.length){
									mm+="\\";
								}
							}
							if(mz[l].equals("1")){
								System.out.println("-----JIN JIN JIN-----");
								i1.setBackgroundResource(R.drawable.jinyaoshi_guanjia_01);
								t1.setText("金钥匙管家认证");
								mm+="金钥匙管家";
								cp=1;
								if(l+1<mz.length){
									mm+="\\";
								}
							}
							t2.setText(mm);
							
						}
						
					}else{
						if(list_g.get(i).getMytype().equals("1")){
							System.out.println("-----JIN JIN JIN-----");
							i1.setBackgroundResource(R.drawable.jinyaoshi_guanjia_01);
							t1.setText("金钥匙管家认证");
							t2.setText("金钥匙管家");
						}else if(list_g.get(i).getMytype().equals("2")){
							i1.setBackgroundResource(R.drawable.gjrz_name);
							t1.setText("优家管家认证");
							t2.setText("运动管家");
						}else if(list_g.get(i).getMytype().equals("3")){
							i1.setBackgroundResource(R.drawable.gjrz_name);
							t1.setText("优家管家认证");
							t2.setText("生活管家");
						}
					}
				}
			}
			
			
		// The avatar and the six gallery views are only looked up after the loop, but imgData
		// fills them later from an asynchronous callback.
		roundImage_two_border = (ImageView) this.findViewById(R.id.roundImage_two_border);
		
		img1 = (ImageView) this.findViewById(R.id.img1);
		img2 = (ImageView) this.findViewById(R.id.img2);
		img3 = (ImageView) this.findViewById(R.id.img3);
		img4 = (ImageView) this.findViewById(R.id.img4);
		img5 = (ImageView) this.findViewById(R.id.img5);
		img6 = (ImageView) this.findViewById(R.id.img6);
		imgData();
			
	}
	/**
	 * Opens the full-screen viewer at the tapped position (img1 is 0 through img6 is 5). Each call
	 * passes all six URLs so the viewer can page across them, and any of them is null if imgData
	 * has not yet answered.
	 */
	public void click(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.img1:
			intent = new Intent(Detail_Guanjia_2.this, MyViewPageActivity.class);
			intent.putExtra("id", 0);
			intent.putExtra("iv1",iv1);
			intent.putExtra("iv2",iv2);
			intent.putExtra("iv3",iv3);
			intent.putExtra("iv4",iv4);
			intent.putExtra("iv5",iv5);
			intent.putExtra("iv6",iv6);
			break;
		case R.id.img2:
			intent = new Intent(Detail_Guanjia_2.this, MyViewPageActivity.class);
			intent.putExtra("id", 1);
			intent.putExtra("iv1",iv1);
			intent.putExtra("iv2",iv2);
			intent.putExtra("iv3",iv3);
			intent.putExtra("iv4",iv4);
			intent.putExtra("iv5",iv5);
			intent.putExtra("iv6",iv6);
			break;
		case R.id.img3:
			intent = new Intent(Detail_Guanjia_2.this, MyViewPageActivity.class);
			intent.putExtra("id", 2);
			intent.putExtra("iv1",iv1);
			intent.putExtra("iv2",iv2);
			intent.putExtra("iv3",iv3);
			intent.putExtra("iv4",iv4);
			intent.putExtra("iv5",iv5);
			intent.putExtra("iv6",iv6);
			break;
		case R.id.img4:
			intent = new Intent(Detail_Guanjia_2.this, MyViewPageActivity.class);
			intent.putExtra("id", 3);
			intent.putExtra("iv1",iv1);
			intent.putExtra("iv2",iv2);
			intent.putExtra("iv3",iv3);
			intent.putExtra("iv4",iv4);
			intent.putExtra("iv5",iv5);
			intent.putExtra("iv6",iv6);
			break;
		case R.id.img5:
			intent = new Intent(Detail_Guanjia_2.this, MyViewPageActivity.class);
			intent.putExtra("id", 4);
			intent.putExtra("iv1",iv1);
			intent.putExtra("iv2",iv2);
			intent.putExtra("iv3",iv3);
			intent.putExtra("iv4",iv4);
			intent.putExtra("iv5",iv5);
			intent.putExtra("iv6",iv6);
			break;
		case R.id.img6:
			intent = new Intent(Detail_Guanjia_2.this, MyViewPageActivity.class);
			intent.putExtra("id", 5);
			intent.putExtra("iv1",iv1);
			intent.putExtra("iv2",iv2);
			intent.putExtra("iv3",iv3);
			intent.putExtra("iv4",iv4);
			intent.putExtra("iv5",iv5);
			intent.putExtra("iv6",iv6);
			break;
		default:
			break;
		}
		startActivity(intent);
	}
	/**
	 * The dialog can only be closed with its two buttons. Confirming starts doAddEval's
	 * asynchronous request and then places the call at once with ACTION_CALL, which Android allows
	 * only with the CALL_PHONE permission.
	 */
	public void onlianxi(View v){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("管家  "+dq_name);
		builder	.setMessage("电话："+dq_tel);
		//设置一个PositiveButton  
		builder  .setPositiveButton("联系", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					doAddEval();
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dq_tel));  
					startActivity(intent);

				}
			});
			//设置一个NegativeButton  
			builder .setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			builder.show();
	}
	/**
	 * Moves to the next butler and wraps around: with 3 entries, dq goes 2 → 3 → 0. It repeats
	 * onCreate's filling steps for the new entry, so a change to one must be copied to the other.
	 */
	public void onnext(View v){
		dq++;
		if(dq>=list_g.size()){
			dq=0;
		}
		System.out.println("-----list_g.get(dq).getImgurl()----"+list_g.get(dq).getImgurl());
		System.out.println("----------imgurl------"+imgurl);
		// uid has to follow dq here, or doAddEval would send the id of a butler shown earlier.
		uid=list_g.get(dq).getId();
		t_name.setText(list_g.get(dq).getRealname());
		if(list_g.get(dq).getSex().equals("1")){
			t_sex.setText("男");
		}else{
			t_sex.setText("女");
		}
		specialt=list_g.get(dq).getSpecialty();
		// The icons must all be reset to GONE here, or specialties of the previous butler would
		// stay visible.
		jkyd_1.setVisibility(View.GONE);
		lyzx_1.setVisibility(View.GONE);
		jjsh_1.setVisibility(View.GONE);
		jkys_1.setVisibility(View.GONE);
		vipzd_1.setVisibility(View.GONE);
		Log.e("specitait", specialt);
		String[] spe=specialt.split(",");
		for(int s=0;s<spe.length;s++){
			if(spe[s].equals("1")){
				jkyd_1.setVisibility(View.VISIBLE);
			}
			
			if(spe[s].equals("2")){
				lyzx_1.setVisibility(View.VISIBLE);
			}
			
			if(spe[s].equals("3")){
				jjsh_1.setVisibility(View.VISIBLE);
			}
			
			if(spe[s].equals("4")){
				jkys_1.setVisibility(View.VISIBLE);
			}
			
			if(spe[s].equals("5")){
				vipzd_1.setVisibility(View.VISIBLE);
			}
		}
		t_gy.setText(list_g.get(dq).getDescinfo());
		dq_name=list_g.get(dq).getRealname();
		dq_tel=list_g.get(dq).getMobile();
		// This call comes after dq_tel is updated, because imgData reads dq_tel when it builds its
		// request.
		imgData();
		level=list_g.get(dq).getLevel();
		// Unlike onCreate, an unmatched level here keeps the previous butler's badge, because tt1
		// is not reset.
		if(level.equals("1")){
			tt1.setImageDrawable(getResources().getDrawable(R.drawable.wxgj_name));
			tt1.invalidate();
		}
		if(level.equals("2")){
			tt1.setImageDrawable(getResources().getDrawable(R.drawable.sxgj_name));						
			tt1.invalidate();
		}
		if(level.equals("3")){
			tt1.setImageDrawable(getResources().getDrawable(R.drawable.sanxgj));					
			tt1.invalidate();
		}
		
		String ty=list_g.get(dq).getMytype();
		// The same type parsing as in onCreate. t1 and i1 are not reset, so an unmatched single
		// code keeps the previous butler's certification.
		if(ty.indexOf(",")>0){
			mz=ty.split(",");
			String mm="";
			int cp=0;
			for(int l=0;l<mz.length;l++){
				System.out.println("----mz----"+mz[l]);
				if(mz[l].equals("2")){
					if(cp==0){
						i1.setBackgroundResource(R.drawable.gjrz_name);
						t1.setText("优家管家认证");
					}
					mm+="运动管家";
					if(l+1<mz.length){
						mm+="\\";
					}
				}
				if(mz[l].equals("3")){
					if(cp==0){
						i1.setBackgroundResource(R.drawable.gjrz_name);
						t1.setText("优家管家认证");
					}
					mm+="生活管家";
					if(l+1<mz.length){
						mm+="\\";
					}
				}
				if(mz[l].equals("1")){
					System.out.println("-----JIN JIN JIN-----");
					i1.setBackgroundResource(R.drawable.jinyaoshi_guanjia_01);
					t1.setText("金钥匙管家认证");
					mm+="金钥匙管家";
					cp=1;
					if(l+1<mz.length){
						mm+="\\";
					}
				}
				System.out.println("-----mm-----"+mm);
				t2.setText(mm);
				
			}
		}else{
			System.out.println("----list_g.get(dq).getMytype()----"+list_g.get(dq).getMytype());
			if(list_g.get(dq).getMytype().equals("1")){
				System.out.println("-----JIN JIN JIN-----");
				i1.setBackgroundResource(R.drawable.jinyaoshi_guanjia_01);
				t1.setText("金钥匙管家认证");
				t2.setText("金钥匙管家");
			}else if(list_g.get(dq).getMytype().equals("2")){
				i1.setBackgroundResource(R.drawable.gjrz_name);
				t1.setText("优家管家认证");
				t2.setText("运动管家");
			}else if(list_g.get(dq).getMytype().equals("3")){
				i1.setBackgroundResource(R.drawable.gjrz_name);
				t1.setText("优家管家认证");
				t2.setText("生活管家");
			}
		}
	}
			
	// 填充界面
	public void imgData() {
		// Requests MANAGERIMG for the phone in dq_tel and fills the avatar and the six gallery
		// views from the response's business.list. When the list has several entries, each one
		// overwrites the views, so the last one decides.
		DataManager.getInstance().requestForResult(
				RequestEnum.MANAGERIMG,
				new RequestManager.OnGetDataResult() {
					@Override
					public void onRequestResult(RequestEnum requestToken,
							int resultCode, Object data, Intent requestIntent) {

						// Any non-OK result leaves all views and iv fields as they were.
						if (resultCode == RESULT_OK) {
							JSONObject object = (JSONObject) data;
							try {
								// 数据源
								JSONArray imgArray = object
										.getJSONObject("business").getJSONArray(
												"list");
								for (int k = 0; k < imgArray.length(); k++) {
									JSONObject cjo = imgArray.getJSONObject(k);
									// The literal "null" is tested because org.json's getString
									// returns the text "null" for a JSON null. A key that is
									// absent instead throws, which jumps to the catch and leaves
									// views not yet reached unchanged.
									if(!cjo.getString("img1").equals("null")){
										ImgUtils.setImageView(roundImage_two_border,cjo.getString("img1"));
									}else{
										ImgUtils.setImageView(roundImage_two_border,IMAGE_HOST + "/app/upload/section/2016/09/18/more.png");
									}
									
									// A missing picture gets the default picture of its place, as
									// an empty list does, so nothing of an earlier entry stays.
									if(!cjo.getString("img2").equals("null")){
										// The response's img2..img7 feed views img1..img6, one
										// place lower, while its img1 is the avatar.
										ImgUtils.setImageView(img1,cjo.getString("img2"));
										iv1=cjo.getString("img2");
									}else{
										ImgUtils.setImageView(img1,IMAGE_HOST + "/app/upload/section/2016/09/18/moren_img1.png");
										iv1=IMAGE_HOST + "/app/upload/section/2016/09/18/moren_img1.png";
									}
									
									if(!cjo.getString("img3").equals("null")){
										ImgUtils.setImageView(img2,cjo.getString("img3"));
										iv2=cjo.getString("img3");
									}else{
										ImgUtils.setImageView(img2,IMAGE_HOST + "/app/upload/section/2016/09/18/moren_img2.png");
										iv2=IMAGE_HOST + "/app/upload/section/2016/09/18/moren_img2.png";
									}
									
									if(!cjo.getString("img4").equals("null")){
										ImgUtils.setImageView(img3,cjo.getString("img4"));
										iv3=cjo.getString("img4");
									}else{
										ImgUtils.setImageView(img3,IMAGE_HOST + "/app/upload/section/2016/09/18/moren_img3.png");
										iv3=IMAGE_HOST + "/app/upload/section/2016/09/18/moren_img3.png";
									}
									
									if(!cjo.getString("img5").equals("null")){
										ImgUtils.setImageView(img4,cjo.getString("img5"));
										iv4=cjo.getString("img5");
									}else{
										ImgUtils.setImageView(img4,IMAGE_HOST + "/app/upload/section/2016/09/18/moren_img4.png");
										iv4=IMAGE_HOST + "/app/upload/section/2016/09/18/moren_img4.png";
									}
									
									if(!cjo.getString("img6").equals("null")){
										ImgUtils.setImageView(img5,cjo.getString("img6"));
										iv5=cjo.getString("img6");
									}else{
										ImgUtils.setImageView(img5,IMAGE_HOST + "/app/upload/section/2016/09/18/moren_img5.png");
										iv5=IMAGE_HOST + "/app/upload/section/2016/09/18/moren_img5.png";
									}
									
									if(!cjo.getString("img7").equals("null")){
										ImgUtils.setImageView(img6,cjo.getString("img7"));
										iv6=cjo.getString("img7");
									}else{
										ImgUtils.setImageView(img6,IMAGE_HOST + "/app/upload/section/2016/09/18/moren_img6.png");
										iv6=IMAGE_HOST + "/app/upload/section/2016/09/18/moren_img6.png";
									}
									
								}
								// An empty list resets every view and URL to the defaults, so a
								// butler with no pictures does not show the previous butler's
								// pictures.
								if(imgArray.length()==0){
									ImgUtils.setImageView(roundImage_two_border,IMAGE_HOST + "/app/upload/section/2016/09/18/more.png");
									ImgUtils.setImageView(img1,IMAGE_HOST + "/app/upload/section/2016/09/18/moren_img1.png");
									ImgUtils.setImageView(img2,IMAGE_HOST + "/app/upload/section/2016/09/18/moren_img2.png");
									ImgUtils.setImageView(img3,IMAGE_HOST + "/app/upload/section/2016/09/18/moren_img3.png");
									ImgUtils.setImageView(img4,IMAGE_HOST + "/app/upload/section/2016/09/18/moren_img4.png");
									ImgUtils.setImageView(img5,IMAGE_HOST + "/app/upload/section/2016/09/18/moren_img5.png");
									ImgUtils.setImageView(img6,IMAGE_HOST + "/app/upload/section/2016/09/18/moren_img6.png");
									iv1=IMAGE_HOST + "/app/upload/section/2016/09/18/moren_img1.png";
									iv2=IMAGE_HOST + "/app/upload/section/2016/09/18/moren_img2.png";
									iv3=IMAGE_HOST + "/app/upload/section/2016/09/18/moren_img3.png";
									iv4=IMAGE_HOST + "/app/upload/section/2016/09/18/moren_img4.png";
									iv5=IMAGE_HOST + "/app/upload/section/2016/09/18/moren_img5.png";
									iv6=IMAGE_HOST + "/app/upload/section/2016/09/18/moren_img6.png";
								}
								
								
							} catch (Exception e) {

							}
						}

					}
				}, RequestEnum.MANAGERIMG.makeRequestParam(dq_tel));

	}	
	
	/**
	 * Bound from the layout. It closes this screen and returns to the one that opened it.
	 */
	public void back(View v){
		finish();
	}
	private void doLoadData() throws UnsupportedEncodingException {

	}

	@Override
	public void onBottom() {

	}
	
	
	/**
	 * Looks up the current owner, then sends an ADDPINGJIA request with the owner's customer code
	 * and name, the stored login name, and the shown butler's id and name. The values of uid and
	 * dq_name are read when the owner lookup answers, not when the dialog was confirmed.
	 */
	private void doAddEval() {
		OwnerRequest.owner(Detail_Guanjia_2.this, "",
				new OwnerRequest.OnOwnerResult() {

			@Override
			public void onOwnerResult(LnOwner owner) {
				SharedPreferences sett = Detail_Guanjia_2.this
						.getSharedPreferences("sett", MODE_PRIVATE);
				// "987" is returned when no login name was saved under "username".
				String phoneString = sett.getString("username","987");

				SharedPreferences settings = Detail_Guanjia_2.this
						.getSharedPreferences("estateid", MODE_PRIVATE);
				String cust="";
				String name="";
				// A stored custCode of "0", or no stored value, means none is saved, so the owner
				// object supplies both code and name. Otherwise both come from preferences, and a
				// missing custName would then be sent as "0".
				if(settings.getString("custCode", "0").equals("0")){
					cust=owner.getCustCode();
					name=owner.getCustName();
				}else{
					cust=settings.getString("custCode", "0");
					name=settings.getString("custName", "0");
				}
						DataManager.getInstance().requestForResult(
								RequestEnum.ADDPINGJIA,
								new RequestManager.OnGetDataResult() {
									@Override
									public void onRequestResult(
											RequestEnum requestToken,
											int resultCode, Object data,
											Intent requestIntent) {
										// Only the presence of "business" is checked. Success or
										// failure changes nothing on screen, and a missing key is
										// only printed.
										if (resultCode == RESULT_OK) {
											JSONObject object = (JSONObject) data;
											try {
												object.getJSONObject("business");
												
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}
								},
								RequestEnum.ADDPINGJIA.makeRequestParam(cust, phoneString,
										uid, name,dq_name));
					
					}
				});
	}
}
