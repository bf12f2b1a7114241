/*
 * Shows one pending fee bill for the owner passed in the intent and lets the user pay it, with
 * only the Alipay option starting a payment. initView reads the owner and a bill type, binds the
 * views in init, then inithei requests the bill and wires the payment-method and submit click
 * handlers. The bill response fills shared fields (item name, dates, amount, bill item id) that
 * getOrderInfo and payList read later, so a payment can start only after that response has
 * arrived. getOrderInfo asks the server for a signed order string, runs the Alipay payment on a
 * worker thread, and mHandler reports the outcome on the main thread.
 */
package com.brirenia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.base.BaseActivity;
import com.alipay.sdk.app.PayTask;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.brirenia.pay.AuthResult;
import com.brirenia.pay.PayResult;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴费通知单
 * 
 * 
 */
public class PropertyChargebillWyfActivity extends BaseActivity {
	/** 文本控件 */
	public TextView chargebill_sjje_wyf, chargebill_kssj_n, chargebill_kssj_y;
	public TextView chargebill_jssj_n, chargebill_jssj_y,chargebill_wyqf_wyf ;

	public TextView property_complaints_tv;
	public RelativeLayout center_rl_zfbzf, center_rl_ylzf, center_rl_wxzf;
	public ImageView imageView;
	public ImageView right_zfbzf_xz, right_ylzf_xz, right_wxzf_xz;
	public LnOwner owner;

    /**
     * These fields are filled from the bill response in inithei and read when the payment order is
     * built; they stay null until that response arrives, and getOrderInfo checks this through
     * actual.
     */
    private String itemname;
    private String daty;
    private String jsdaty;
    private String actual;
    private String msg;
    private String cbillitemid;
	/**
	 * Bill type sent with the CHARGEBILL request, taken from the intent extra "type" with 1 as the
	 * default.
	 */
	int type;

	@Override
	public void initView() {
		setContentView(R.layout.activity_property_chargebill_wyf);
		initBack(R.id.property_complaints_back);
		// The "owner" extra is required, because the log line below and every request in this
		// class read from it.
		owner = (LnOwner) getIntent().getSerializableExtra("owner");
		Log.i("---",owner.toString());
		type=getIntent().getIntExtra("type", 1);
		init();
		// init must run before inithei, because the request callback and the click listeners use
		// the views it binds.
		inithei();
	}

	/**
	 * 初始化widget
	 */
	public void init() {

		chargebill_sjje_wyf = (TextView) findViewById(R.id.chargebill_sjje_wyf);

		// 日期
		chargebill_kssj_n = (TextView) findViewById(R.id.chargebill_kssj_n);
		chargebill_kssj_y = (TextView) findViewById(R.id.chargebill_kssj_y);
		chargebill_jssj_n = (TextView) findViewById(R.id.chargebill_jssj_n);
		chargebill_jssj_y = (TextView) findViewById(R.id.chargebill_jssj_y);

		// Both year labels start at the current year until the bill response overwrites them; the
		// month labels keep their layout text until then.
		chargebill_kssj_n.setText(getDate());
		chargebill_jssj_n.setText(getDate());

		chargebill_wyqf_wyf = (TextView) findViewById(R.id.chargebill_wyqf_wyf);


		property_complaints_tv = (TextView) findViewById(R.id.property_complaints_tv);


		center_rl_zfbzf = (RelativeLayout) findViewById(R.id.center_rl_zfbzf);
		center_rl_ylzf = (RelativeLayout) findViewById(R.id.center_rl_ylzf);
		center_rl_wxzf = (RelativeLayout) findViewById(R.id.center_rl_wxzf);
		
		right_wxzf_xz = (ImageView) findViewById(R.id.right_wxzf_xz);
		right_ylzf_xz = (ImageView) findViewById(R.id.right_ylzf_xz);
		right_zfbzf_xz = (ImageView) findViewById(R.id.right_zfbzf_xz);
		
		
		
	}
	public void inithei(){
		DataManager.getInstance().requestForResult(RequestEnum.CHARGEBILL,new RequestManager.OnGetDataResult(){
			
			@Override
			public void onRequestResult(final RequestEnum requestToken, final int resultCode, final Object data,
					final Intent requestIntent) {
				// -1 is Activity.RESULT_OK; any other code leaves the placeholder labels and the
				// order fields unset.
				if (resultCode == -1) {
					JSONObject object = (JSONObject) data;
					try {
						
						JSONArray array = object.getJSONObject("business").getJSONArray("list");
						if (array.length()>0) {
							// Each entry overwrites the same fields and labels, so with several
							// entries the last one is what is shown and paid.
							for (int k = 0; k < array.length(); k++) {

								JSONObject cjo = array.getJSONObject(k);

								itemname = cjo.getString("itemname");
								Log.e("itemname==",cjo.getString("itemname"));
								Log.e("actualAmount=",cjo.getString("actualAmount"));
								daty = cjo.getString("starttime");
								jsdaty= cjo.getString("endtime");
								actual = cjo.getString("actualAmount");
								// This summary is later Unicode-escaped and sent as the order
								// description in getOrderInfo.
								msg = itemname+" "+daty+" 至 "+jsdaty+" 金额："+actual+"元";
								cbillitemid =cjo.getString("cbillitemid");

								// Expects starttime and endtime to begin in yyyy-MM form:
								// characters 0 to 3 give the year and 5 to 6 the month; a string
								// shorter than seven characters throws
								// StringIndexOutOfBoundsException, which the JSONException catch
								// does not handle.
								chargebill_kssj_n.setText(daty.substring(0,4)+"年");
								chargebill_kssj_y.setText(daty.substring(5,7)+"月");
								chargebill_jssj_n.setText(jsdaty.substring(0,4)+"年");
								chargebill_jssj_y.setText(jsdaty.substring(5,7)+"月");
								// The arrears label and the actual-amount label show the same
								// value.
								chargebill_wyqf_wyf.setText(actual+"元");
								chargebill_sjje_wyf.setText(actual+"元");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		},RequestEnum.CHARGEBILL.makeRequestParam(owner.getCustCode(),type));
		/**
		 * 支付宝
		 */
		center_rl_zfbzf.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// stu records the chosen method, and each of these handlers also swaps the three
				// check icons so only the picked row shows the selected image.
				right_zfbzf_xz.setImageResource(R.drawable.xz_show_zf);
				right_ylzf_xz.setImageResource(R.drawable.xz_no_zf);
				right_wxzf_xz.setImageResource(R.drawable.xz_no_zf);
				stu=1;
			}
		});
		/**
		 * 银联
		 */
		center_rl_ylzf.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				right_zfbzf_xz.setImageResource(R.drawable.xz_no_zf);
				right_ylzf_xz.setImageResource(R.drawable.xz_show_zf);
				right_wxzf_xz.setImageResource(R.drawable.xz_no_zf);
				stu=2;
			}
		});
		/**
		 * 微信支付
		 */
		center_rl_wxzf.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				right_zfbzf_xz.setImageResource(R.drawable.xz_no_zf);
				right_ylzf_xz.setImageResource(R.drawable.xz_no_zf);
				right_wxzf_xz.setImageResource(R.drawable.xz_show_zf);
				stu=3;
			}
		});
		
		

		/**
		 * 拨打电话
		 */
		findViewById(R.id.property_complaints_cell).setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01000000000"));
				startActivity(intent);
			}
		});


		/**
		 * 提交数据
		 */
		property_complaints_tv.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
                // Only stu 1 starts a payment; 2 and 3 only show a notice.
                if (stu==1){
                    getOrderInfo();
                }
				if (stu==2){
						showToast("敬请期待！");
				}
                if (stu==3){
                    showToast("敬请期待！");
                }

			}
		});
	}

    /**
     * 获取SDK版本号
     */
    public void getSDKVersion() {
        // Shows the installed Alipay SDK version in a toast.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }
    /**
     *去掉字符串的最后一个字符
     */

    public static String changeString(String str){
        // Drops the last character, so "abc" becomes "ab"; an empty string throws
        // StringIndexOutOfBoundsException.
        String tmpStr = str.substring(0,str.length()-1);
        return tmpStr;
    }

    /**
     * 报文中的每个字符转为Unicode转义
     */
    public String string2Unicode(String str){
        StringBuffer unicode = new StringBuffer();
        for (int i = 0; i <str.length() ; i++) {
            char c =str.charAt(i);
            unicode.append("\\u"+ Integer.toHexString(c));
        }
        return unicode.toString();
    }
    /**
     * 缴费项转化为json
     * */

    public JSONArray payList(){
        // Builds a one-element array for the bill being paid; if a put fails the exception is
        // printed and the array comes back empty, because the object is added only after every put
        // succeeds.
        JSONArray list =new JSONArray();
            JSONObject jo =new JSONObject();
            try {
                jo.put("code",cbillitemid);
                jo.put("custName", string2Unicode(owner.getCustName()));
                jo.put("payerName", string2Unicode(owner.getCustName()));
                jo.put("fidsName",string2Unicode(itemname));
                // chargeTime is the moment the order is built, formatted by nowDate, not the
                // bill's period.
                jo.put("chargeTime",nowDate());
                jo.put("totalAmount",actual);
                jo.put("estateID",owner.getEstateid());
                list.put(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        return list;
    }
    /**
     * 当前日期年
     * @return
     */
    public static String getDate()
    {
        // Returns only the current year as a decimal string, used for the placeholder year labels.
        Calendar c = Calendar.getInstance();
        String year =""+(c.get(Calendar.YEAR));

        return year;
    }
    /*生成当前详细时间*/
    public static String nowDate(){
        // Minute precision, in the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
        String dateText = df.format(new Date());// new Date()为获取当前系统时间
        return dateText;
    }
    /**
     * Defaults to 1, so submitting without touching a payment row pays through Alipay.
     */
    public int stu =1; //支付方式：1支付宝 2银联 3微信

    /**
     *  订单信息
     */
    public void getOrderInfo() {
        // actual is set only by a successful bill response, so before that a submit does nothing;
        // the request sends floor code, customer code, amount, escaped item name, escaped summary,
        // owner code and the payList array.
        if (actual != null ){
            DataManager.getInstance().requestForResult(RequestEnum.PAYORDERDETAIL,
                    new RequestManager.OnGetDataResult() {
                        @SuppressWarnings("unused")
                        @Override
                        public void onRequestResult(final RequestEnum requestToken, final int resultCode, final Object data,
                                                    final Intent requestIntent) {
                            if (resultCode == -1) {
                                JSONObject object = (JSONObject) data;
                                try {
                                    // orderInfo is the signed order string from the server and is
                                    // handed to the SDK unchanged.
                                    String orderInfo  = object.getJSONObject("business").getString("orderInfo");
                                    final String orderInfo1 = orderInfo;
                                    final Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            // payV2 blocks until the Alipay flow ends, so it runs
                                            // on its own thread rather than the main thread.
                                            PayTask alipay = new PayTask(PropertyChargebillWyfActivity.this);
                                            Map<String, String> result = alipay.payV2(orderInfo1, true);
                                            Log.i("msp", result.toString());
                                            Message msg = new Message();
                                            msg.what = SDK_PAY_FLAG;
                                            msg.obj = result;
                                            // The result map goes back through mHandler so the
                                            // toasts and finish run on the main thread.
                                            mHandler.sendMessage(msg);
                                        }
                                    };
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, RequestEnum.PAYORDERDETAIL.makeRequestParam(owner.getFloorCode(), owner.getCustCode(),
                            actual,string2Unicode(itemname),string2Unicode(msg),owner.getCode(),payList()));
        }
    }
    /**
     * 支付宝支付业务
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PropertyChargebillWyfActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                        // Closes the screen only on status 9000; any other status keeps it open so
                        // the user can submit again.
                        finish();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        Toast.makeText(PropertyChargebillWyfActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        Log.i("---","false");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // The auth code is shown in the toast in both outcomes.
                        Toast.makeText(PropertyChargebillWyfActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(PropertyChargebillWyfActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
}
