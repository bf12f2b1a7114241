/*
 * Drives the property-fee screens in Robolectric against TestServer: the fee home, the fee bill
 * and the payment history. Each test signs a phone in and binds it to a room through owner(). It
 * then builds a screen with the Intent its launcher would build, and checks views, toasts and the
 * orders the server store records. PayTask.payV2 is shadowed by AlipayInTest so a test can choose
 * the payment answer, and unpaid() resets that choice before every test. The store outlives single
 * tests, so order counts are read before an action and compared after it instead of being checked
 * as absolute sizes.
 */
package com.brirenia.activity;

import static com.brirenia.testing.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brirenia.testing.TestServer;
import com.ln.common.MenuMap;
import com.ln.http.OwnerRequest;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.util.http.DataManager;
import com.util.intent.IntentUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import appserver.SurveyBills;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PropertyChargebillTest.AlipayInTest.class)
public class PropertyChargebillTest {
	/** C1001's room in 锦绣花园 (property fee open) and C2001's in 翠湖苑 (not open). */
	static final String OPEN_PHONE = "13911100001", CLOSED_PHONE = "13911100002";

	/** The Alipay stand-in as it is, unless a test here sets paid: then it answers 9000. */
	@Implements(PayTask.class)
	public static class AlipayInTest {
		/**
		 * Static so a test can switch the answer without a handle on the shadow instance attached
		 * to the PayTask the activity creates; unpaid() clears it before each test.
		 */
		static boolean paid;
		/**
		 * Set before the branch, so it holds the last order string in both the paid and unpaid
		 * cases and tests can inspect what the bill screen sent.
		 */
		static String orderInfo;
		/**
		 * The PayTask this shadow is bound to, needed to reach its own payV2 when the test has not
		 * set paid.
		 */
		@RealObject
		PayTask real;

		@Implementation
		protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
			AlipayInTest.orderInfo = orderInfo;
			if (!paid) {
				// The @Direct reflector calls PayTask's real payV2, bypassing this shadow; calling
				// real.payV2 directly would land back in this method and recurse.
				return reflector(PayTaskReflector.class, real).payV2(orderInfo, showLoading);
			}
			// The answer holds only resultStatus 9000, and aPaidAnswerSaysSoAndClosesTheBill shows
			// the bill screen reads that as 支付成功 and finishes.
			Map<String, String> result = new HashMap<String, String>();
			result.put("resultStatus", "9000");
			return result;
		}
	}

	@ForType(PayTask.class)
	interface PayTaskReflector {
		@Direct
		Map<String, String> payV2(String orderInfo, boolean showLoading);
	}

	@BeforeClass
	public static void startServer() {
		// Runs once for the class; later TestServer.get() calls in these tests are used to reach
		// the same server's store.
		TestServer.get();
	}

	@Before
	public void unpaid() {
		AlipayInTest.paid = false;
	}

	/** Signs the phone in, binds it to the room and returns its house as OWNER gives it. */
	static LnOwner owner(String phone, String room) throws Exception {
		// Sign-in comes first and the binding second, so the OWNER request that follows answers
		// for this phone with the room already bound.
		TestServer.signIn(phone);
		TestServer.get().store().bindHouse(phone, room, "1");
		JSONObject answer = (JSONObject) TestServer.request(RequestEnum.OWNER, "").data;
		// Only the first entry of business.list is read, so if the phone had several houses bound,
		// the others would be ignored here.
		return OwnerRequest.readOwnerFromJson(answer.getJSONObject("business").getJSONArray("list").getJSONObject(0));
	}

	/** What PropertyActivity's tile builds. */
	static Intent tile(String code, Class<?> screen, LnOwner owner) {
		// The two extras, "mi" with the MenuMap entry for the tile code and "owner", are what the
		// fee screens are given when opened from the property home.
		Intent intent = IntentUtil.getOpenClearTopIntent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("mi", MenuMap.getMap().get(code));
		intent.putExtra("owner", owner);
		return intent;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void theFeeScreenOpensTheBillWhereTheFeeIsOpenAndTheHistory() throws Exception {
		LnOwner owner = owner(OPEN_PHONE, "R0101011");
		PropertyChargebillActivity fees = Robolectric.buildActivity(PropertyChargebillActivity.class,
				tile("96", PropertyChargebillActivity.class, owner)).setup().get();
		// In the open community the fee tile starts the bill screen with type 3 and passes the
		// same owner on, checked through its customer code C1001.
		Intent bill = tap(fees, fees.findViewById(R.id.center_rl_wyf));
		assertEquals(PropertyChargebillWyfActivity.class.getName(), bill.getComponent().getClassName());
		assertEquals(3, bill.getIntExtra("type", 0));
		assertEquals("C1001", ((LnOwner) bill.getSerializableExtra("owner")).getCustCode());
		// The other three fee tiles start nothing here; a null from tap means no screen was
		// started, and each tap toasts 本小区暂未开通.
		for (int id : new int[] { R.id.center_rl_sf, R.id.center_rl_df, R.id.center_rl_tcf }) {
			assertEquals(null, tap(fees, fees.findViewById(id)));
			assertEquals("本小区暂未开通", ShadowToast.getTextOfLatestToast());
		}
		// The title-bar right button leads to the payment history with the same owner.
		Intent history = tap(fees, fees.findViewById(R.id.property_complaints_tv_title_right));
		assertEquals(PropertyChargebillListActivity.class.getName(), history.getComponent().getClassName());
		assertEquals("C1001", ((LnOwner) history.getSerializableExtra("owner")).getCustCode());
	}

	@Test
	public void aCommunityWithoutTheFeeSaysSo() throws Exception {
		LnOwner owner = owner(CLOSED_PHONE, "R0201011");
		PropertyChargebillActivity fees = Robolectric.buildActivity(PropertyChargebillActivity.class,
				tile("96", PropertyChargebillActivity.class, owner)).setup().get();
		// The same tile that opened the bill in the open community only toasts in a community
		// where the fee is not open.
		assertEquals(null, tap(fees, fees.findViewById(R.id.center_rl_wyf)));
		assertEquals("本小区暂未开通", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Builds the bill screen directly with the extras the fee tile sends, then waits until the
	 * paid-amount field has text, so later assertions run after the bill has loaded from the
	 * server.
	 */
	private static PropertyChargebillWyfActivity openBill() throws Exception {
		Intent intent = IntentUtil.getOpenSingleTopIntent(RuntimeEnvironment.getApplication(), PropertyChargebillWyfActivity.class);
		intent.putExtra("owner", owner(OPEN_PHONE, "R0101011"));
		intent.putExtra("type", 3);
		final PropertyChargebillWyfActivity bill = Robolectric.buildActivity(PropertyChargebillWyfActivity.class, intent).setup().get();
		TestServer.await(() -> text(bill, R.id.chargebill_sjje_wyf).length() > 0);
		return bill;
	}

	@Test
	public void theBillShowsTheUnpaidFeeAndTheUnpaidAlipayAnswerKeepsItOpen() throws Exception {
		PropertyChargebillWyfActivity bill = openBill();
		// The period is spread over four views, start year, start month, end year and end month,
		// and is joined here to compare it in one string.
		assertEquals("2024年07月 至 2024年12月", text(bill, R.id.chargebill_kssj_n) + text(bill, R.id.chargebill_kssj_y) + " 至 "
				+ text(bill, R.id.chargebill_jssj_n) + text(bill, R.id.chargebill_jssj_y));
		assertEquals("1260.00元", text(bill, R.id.chargebill_wyqf_wyf));
		assertEquals("1260.00元", text(bill, R.id.chargebill_sjje_wyf));
		// The first two payment choices are selected and submitted in turn; each submit starts
		// nothing and toasts 敬请期待！.
		for (int id : new int[] { R.id.center_rl_ylzf, R.id.center_rl_wxzf }) {
			bill.findViewById(id).performClick();
			assertEquals(null, tap(bill, bill.findViewById(R.id.property_complaints_tv)));
			assertEquals("敬请期待！", ShadowToast.getTextOfLatestToast());
		}
		// Alipay is chosen while paid is false, so payV2 falls through to the real PayTask and the
		// screen toasts 支付失败 and stays open.
		bill.findViewById(R.id.center_rl_zfbzf).performClick();
		// Count taken before submitting, because earlier tests may already have left orders in the
		// store.
		int orders = SurveyBills.orders(TestServer.get().store()).size();
		tap(bill, bill.findViewById(R.id.property_complaints_tv));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertFalse(bill.isFinishing());
		List<SurveyBills.Order> made = SurveyBills.orders(TestServer.get().store());
		assertEquals(orders + 1, made.size());
		// The new order sits at index orders, the old size, so it was appended at the end.
		SurveyBills.Order order = made.get(orders);
		assertEquals("CB1002 C1001 1260.00", order.billCode + " " + order.custCode + " " + order.amount);
		// The string given to payV2 carries the store's order number and the bill code, and ends
		// with the amount, so the order and the payment refer to the same bill.
		assertTrue(AlipayInTest.orderInfo, AlipayInTest.orderInfo.contains("out_trade_no=" + order.orderNo + "&bill=CB1002"));
		assertTrue(AlipayInTest.orderInfo.endsWith("&total_amount=1260.00"));

		// The service phone button opens the dialer with a tel: URI.
		Intent dial = tap(bill, bill.findViewById(R.id.property_complaints_cell));
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel", dial.getData().getScheme());
	}

	@Test
	public void aPaidAnswerSaysSoAndClosesTheBill() throws Exception {
		PropertyChargebillWyfActivity bill = openBill();
		// Set after openBill so only the payment call, not the bill loading, sees the 9000 answer.
		AlipayInTest.paid = true;
		tap(bill, bill.findViewById(R.id.property_complaints_tv));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(bill.isFinishing());
	}

	@Test
	public void anOrderPreparedBeforeAnotherIsSentWithItsOwnBill() throws Exception {
		owner(OPEN_PHONE, "R0101011");
		// Two order requests are prepared before either is sent, first for C1001 and bill CB1002,
		// then for C1002 and CB1004.
		Intent first = RequestEnum.PAYORDERDETAIL.makeRequestParam("F001", "C1001", "1260.00", "", "", "o", new JSONArray("[{\"code\": \"CB1002\"}]"));
		RequestEnum.PAYORDERDETAIL.makeRequestParam("F001", "C1002", "980.00", "", "", "o", new JSONArray("[{\"code\": \"CB1004\"}]"));
		int orders = SurveyBills.orders(TestServer.get().store()).size();
		// One-element array so the callback lambda can hand the answer back to the test.
		final Object[] answer = new Object[1];
		// Sending the first prepared Intent must record CB1002 for C1001, showing each Intent
		// keeps its own parameters rather than those of the last request made.
		DataManager.getInstance().requestForResult(RequestEnum.PAYORDERDETAIL, (token, code, data, request) -> answer[0] = data, first);
		TestServer.await(() -> answer[0] != null);
		List<SurveyBills.Order> made = SurveyBills.orders(TestServer.get().store());
		// The raw answer is the failure message, so a refused order shows the server's reply.
		assertEquals(answer[0].toString(), orders + 1, made.size());
		assertEquals("CB1002 C1001", made.get(orders).billCode + " " + made.get(orders).custCode);
	}

	@Test
	public void theHistoryListsTheCustomersPaymentsNewestFirst() throws Exception {
		Intent intent = IntentUtil.getOpenClearTopIntent(RuntimeEnvironment.getApplication(), PropertyChargebillListActivity.class);
		intent.putExtra("owner", owner(OPEN_PHONE, "R0101011"));
		PropertyChargebillListActivity history = Robolectric.buildActivity(PropertyChargebillListActivity.class, intent).setup().get();
		final ListView list = (ListView) history.findViewById(R.id.listView);
		// Waits for the adapter and for both payment rows to be laid out, since getChildAt only
		// returns rows that exist as views.
		TestServer.await(() -> list.getAdapter() != null && list.getChildCount() == 2);
		android.view.View row = list.getChildAt(0);
		// The first row is the newer payment, with its number, time, fee type, payer and amount in
		// five separate views.
		assertEquals("JF202401080037 2024-01-08 18:02 物业管理费 张伟 1260.00", text(row, R.id.urgentDegreeId) + " "
				+ text(row, R.id.repairtime) + " " + text(row, R.id.jftype) + " " + text(row, R.id.contractTelephone) + " "
				+ text(row, R.id.titles));
		// The second row is the older payment, giving the newest-first order.
		assertEquals("JF202307050012", text(list.getChildAt(1), R.id.urgentDegreeId));
	}

	/**
	 * View overload of text, used for list rows, which are not activities.
	 */
	private static String text(android.view.View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
