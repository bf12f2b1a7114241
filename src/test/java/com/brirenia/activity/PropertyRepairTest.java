/*
 * Walks the repair flow end to end in Robolectric: reporting from the home page's menu 02, listing
 * by status, viewing detail, withdrawing, dialing and rating, with TestServer answering requests
 * and holding the data. form signs a phone in, binds a room, waits for the home menus and taps the
 * 02 tile, so each test starts from the same entry point the home page uses. list and detail then
 * open the next screens from the Intents those taps start, and open checks each Intent targets the
 * expected class. Wheel pickers and alert dialogs are driven through Robolectric shadows, and some
 * tests also call the server directly to check rules the screens cannot reach, such as a second
 * rating.
 */
package com.brirenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brirenia.testing.TestServer;
import com.ln.common.MenuIndex;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.ln.model.LnRepair;
import com.ln.model.RepairEvaluate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class PropertyRepairTest {
	@BeforeClass
	public static void startServer() {
		// Run once for the class; the server and its store are then reached with get().
		TestServer.get();
	}

	/** Signs in, binds the house and opens the repair form as the home page's menu 02 does. */
	private static PropertyRepairActivity form(String phone, String room) {
		TestServer.signIn(phone);
		// The binding gives the home page a house to build the repair menu around.
		TestServer.get().store().bindHouse(phone, room, "1");
		final IndexActivity home = Robolectric.setupActivity(IndexActivity.class);
		// The first menu slot turns visible once the home menus have loaded; before that the tags
		// read below are not ready.
		TestServer.await(() -> home.findViewById(R.id.index_ll1).getVisibility() == View.VISIBLE);
		for (int id : new int[] { R.id.index_ll1, R.id.index_ll2, R.id.index_ll3, R.id.index_ll4, R.id.index_ll5, R.id.index_ll6,
				R.id.index_ll7, R.id.index_ll8 }) {
			// Each of the eight slots carries its MenuIndex as the view tag, so the 02 tile is
			// found by code wherever it sits.
			if ("02".equals(((MenuIndex) home.findViewById(id).getTag()).getCode())) {
				return Robolectric.buildActivity(PropertyRepairActivity.class, TestServer.tap(home, home.findViewById(id))).setup().get();
			}
		}
		// Reached only when no slot holds menu 02.
		throw new AssertionError("no menu 02");
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Guards against a tap that started a different screen before building it.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static android.widget.PopupWindow popup() {
		// The most recent popup window, which is the wheel picker after a row tap.
		return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Turns the shown wheel picker's first wheel to row and confirms. */
	private static void pick(int row) {
		// Expects the picker to be the latest popup; the selected row is written to the form when
		// the wheel's button is pressed.
		View wheel = popup().getContentView();
		((WheelView) wheel.findViewById(R.id.wheel_first)).setCurrentItem(row);
		wheel.findViewById(R.id.wheel_btn).performClick();
	}

	private static PropertyRepairListActivity list(PropertyRepairActivity form) {
		PropertyRepairListActivity list = open(PropertyRepairListActivity.class,
				TestServer.tap(form, form.findViewById(R.id.property_repair_tv_title_right)));
		final ListView lv = (ListView) list.findViewById(R.id.property_repair_list_lv);
		// Waits for the first list answer to set the adapter.
		TestServer.await(() -> lv.getAdapter() != null);
		return list;
	}

	private static PropertyRepairDetailActivity detail(PropertyRepairListActivity list, String title) {
		ListView lv = (ListView) list.findViewById(R.id.property_repair_list_lv);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Searches the adapter by repair title rather than by position, since earlier tests
			// may have added repairs to the same house.
			if (title.equals(((LnRepair) lv.getAdapter().getItem(i)).getName())) {
				lv.performItemClick(lv.getChildAt(i), i, i);
				final PropertyRepairDetailActivity d = open(PropertyRepairDetailActivity.class, shadowOf(list).getNextStartedActivity());
				// The detail loads its data after setup; the filled name field marks that it has
				// arrived.
				TestServer.await(() -> text(d, R.id.property_repair_detail_tv_name).length() > 0);
				return d;
			}
		}
		throw new AssertionError("no repair " + title);
	}

	private static void confirm() {
		// Toasts are cleared first so the next toast read is the one this confirmation caused.
		ShadowToast.reset();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper so work posted by the button click runs before the test continues.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void aReportWithAPhotoIsSentAndListedAsNew() {
		final PropertyRepairActivity form = form("13911000001", "R0101012");
		// Community, name, phone and address are filled in from the bound house.
		assertEquals("锦绣花园", text(form, R.id.property_repair_tv_wy));
		assertEquals("李娜", text(form, R.id.property_repair_tv_name));
		assertEquals("13800000002", text(form, R.id.property_repair_tv_phone));
		assertEquals("锦绣花园1号楼1单元102", text(form, R.id.property_repair_tv_address));

		// The area wheel is shown at once; the type wheel below needs a wait, as its popup appears
		// only after the click returns.
		form.findViewById(R.id.property_repair_rl_area).performClick();
		pick(1);
		assertEquals("公共区域", text(form, R.id.property_repair_tv_area));
		form.findViewById(R.id.property_repair_rl_type).performClick();
		TestServer.await(() -> popup() != null
				&& popup().isShowing());
		pick(1);
		assertEquals("门窗维修", text(form, R.id.property_repair_tv_type));
		((TextView) form.findViewById(R.id.property_repair_et_obj)).setText("楼道灯不亮");
		((TextView) form.findViewById(R.id.property_repair_et_context)).setText("三楼楼道灯坏了");
		form.findViewById(R.id.property_repair_rl_time).performClick();
		pick(1);
		// The chosen time is written as year-month-day hour:minute.
		assertTrue(text(form, R.id.property_repair_tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

		// The camera button opens a choice dialog; item 1 starts an ACTION_PICK for a picture.
		form.findViewById(R.id.property_repair_camera).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pickIntent = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8-by-8 PNG is registered under a content URI so the form can read real image bytes
		// when the pick returns.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		shadowOf(form.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		// Cleared so the wait below ends on the upload toast and not an older one.
		ShadowToast.reset();
		shadowOf(form).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(uri));
		TestServer.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("图片上传成功", ShadowToast.getTextOfLatestToast());

		// Takes one pending started Intent off the queue before submitting.
		shadowOf(form).getNextStartedActivity();
		TestServer.tap(form, form.findViewById(R.id.property_repair_tv));
		assertEquals("提交报修成功", ShadowToast.getTextOfLatestToast());

		// The list opens on a segment where the new report does not appear, so it shows none.
		PropertyRepairListActivity list = list(form);
		ListView lv = (ListView) list.findViewById(R.id.property_repair_list_lv);
		assertEquals(0, lv.getAdapter().getCount());
		TestServer.assertReadableSegments((ViewGroup) list.findViewById(R.id.property_repair_seg_title));
		((ViewGroup) list.findViewById(R.id.property_repair_seg_title)).getChildAt(1).performClick();
		TestServer.await(() -> lv.getAdapter().getCount() == 1);
		assertEquals("新报修", ((LnRepair) lv.getAdapter().getItem(0)).getStatus());
		PropertyRepairDetailActivity d = detail(list, "楼道灯不亮");
		assertEquals("公共区域", text(d, R.id.property_repair_detail_tv_area));
		assertEquals("门窗维修", text(d, R.id.property_repair_detail_tv_type));
		// The detail shows the same preferred time the form chose.
		assertEquals(text(form, R.id.property_repair_tv_time), text(d, R.id.property_repair_detail_tv_pre_time));
		JSONObject row = detailRow(((LnRepair) lv.getAdapter().getItem(0)).getCode());
		// The server stored the uploaded picture under its repair upload path.
		assertTrue(row.optString("img").contains("/app/upload/repair/"));
	}

	private static JSONObject detailRow(String code) {
		// Asks the server for one repair's detail and returns the first row of business.list.
		TestServer.Answer a = TestServer.request(RequestEnum.REPAIRDETAIL, code);
		return ((JSONObject) a.data).optJSONObject("business").optJSONArray("list").optJSONObject(0);
	}

	@Test
	public void aMissingFieldOrALoginIsAskedForBeforeSending() {
		PropertyRepairActivity form = form("13911000002", "R0201012");
		// Each pass fills one more field than the last, so each submit toasts the next missing
		// item in this order.
		String[] asked = { "请选择报修区域", "请选择报修类别", "请输入报修标题", "请输入报修内容", "请选择预约时间", "请先登陆" };
		for (int i = 0; i < asked.length; i++) {
			if (i == 1) {
				form.findViewById(R.id.property_repair_rl_area).performClick();
				pick(0);
			} else if (i == 2) {
				form.findViewById(R.id.property_repair_rl_type).performClick();
				TestServer.await(() -> popup().isShowing());
				pick(0);
			} else if (i == 3) {
				((TextView) form.findViewById(R.id.property_repair_et_obj)).setText("窗户漏风");
			} else if (i == 4) {
				((TextView) form.findViewById(R.id.property_repair_et_context)).setText("客厅窗户关不严");
			} else if (i == 5) {
				form.findViewById(R.id.property_repair_rl_time).performClick();
				pick(0);
				// Removing username from the "sett" preferences after every field is filled makes
				// the last submit ask for a login.
				form.getSharedPreferences("sett", 0).edit().remove("username").commit();
			}
			TestServer.tap(form, form.findViewById(R.id.property_repair_tv));
			assertEquals(asked[i], ShadowToast.getTextOfLatestToast());
		}
		// None of the tries reached the server's list for this customer.
		TestServer.Answer a = TestServer.request(RequestEnum.REPAIRLIST, "C2002", "E002", "1");
		assertEquals(0, ((JSONObject) a.data).optJSONObject("business").optJSONArray("list").length());
		// Sent directly with an empty title, the server refuses the report with its own message.
		a = TestServer.request(RequestEnum.REPAIRSUBMIT, "R0201012", "", "孙磊", "13800000012", "RT01", "x", "C2002", "E002", "1", "");
		assertEquals("请填写完整的报修信息", a.data);
	}

	@Test
	public void aNewRepairIsWithdrawnAfterConfirming() {
		PropertyRepairActivity form = form("13911000003", "R0101021");
		// Seeded through the server so the repair is new and can still be withdrawn.
		TestServer.request(RequestEnum.REPAIRSUBMIT, "R0101021", "马桶堵塞", "王芳", "13800000003", "RT01", "卫生间马桶堵了",
				"C1003", "E001", "1", "2026-12-20 10:00");
		PropertyRepairDetailActivity d = detail(list(form), "马桶堵塞");
		assertEquals("新报修", text(d, R.id.property_repair_detail_zt));
		d.findViewById(R.id.property_repair_detail_quxiaobaoxiu).performClick();
		// Withdrawing asks for confirmation first.
		assertEquals("您是否确认取消报修？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		// The detail screen closes after a successful withdrawal.
		TestServer.await(() -> d.isFinishing());
		assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());

		PropertyRepairDetailActivity again = detail(list(form), "马桶堵塞");
		// Reopened, the repair shows status 撤回, the withdrawn view is shown and the other step
		// view is hidden.
		assertEquals("撤回", text(again, R.id.property_repair_detail_zt));
		assertEquals(View.VISIBLE, again.findViewById(R.id.property_repair_detail_chehui).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.property_repair_detail_zc).getVisibility());
	}

	@Test
	public void aDispatchedRepairShowsItsWorkerAndDialsInsteadOfWithdrawing() {
		PropertyRepairActivity form = form("13911000004", "R0102011");
		PropertyRepairListActivity list = list(form);
		ListView lv = (ListView) list.findViewById(R.id.property_repair_list_lv);
		assertTrue(lv.getAdapter().getCount() >= 2);
		for (int i = 1; i < lv.getAdapter().getCount(); i++) {
			// Each row's time is not later than the one above, so the list runs newest first; the
			// comparison relies on all times sharing one text format.
			assertTrue(((LnRepair) lv.getAdapter().getItem(i - 1)).getTime().compareTo(((LnRepair) lv.getAdapter().getItem(i)).getTime()) >= 0);
		}
		PropertyRepairDetailActivity d = detail(list, "厨房水管漏水");
		assertEquals("已派工", text(d, R.id.property_repair_detail_zt));
		assertEquals("物业人员：陈师傅", text(d, R.id.property_repair_detail_repairname));
		assertEquals("13800009001", text(d, R.id.property_repair_detail_repairnamephone));
		assertEquals(View.VISIBLE, d.findViewById(R.id.property_repair_detail_dianhua2).getVisibility());
		// The third step image is yellow and the fourth is not, marking how far the dispatched
		// repair has gone.
		assertEquals(R.drawable.jd_yellow, shadowOf(((ImageView) d.findViewById(R.id.property_repair_detail_iv3)).getDrawable()).getCreatedFromResId());
		assertNotEquals(R.drawable.jd_yellow, shadowOf(((ImageView) d.findViewById(R.id.property_repair_detail_iv4)).getDrawable()).getCreatedFromResId());
		// For a dispatched repair the same button, once confirmed, opens the dialer with the
		// service number instead of withdrawing.
		d.findViewById(R.id.property_repair_detail_quxiaobaoxiu).performClick();
		confirm();
		Intent dial = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000123456", dial.getDataString());

		// The server also refuses a withdrawal of the dispatched repair and leaves its status
		// unchanged.
		TestServer.Answer a = TestServer.request(RequestEnum.REPAIRRECALL, "RPS1", "");
		assertEquals("报修已受理，不能撤回", a.data);
		assertEquals("已派工", detailRow("RPS1").optString("status"));
	}

	@Test
	public void anAcceptedDispatchShowsTheDispatchedStepsAndThePhoneRow() {
		// Built without the server, with only the community, code and status, to check how the
		// 已接受派工 status is drawn.
		LnOwner owner = new LnOwner();
		owner.setFloorName("锦绣花园");
		LnRepair repair = new LnRepair();
		repair.setCode("RPS1");
		repair.setStatus("已接受派工");
		// The extra key "reapir" is the one the detail screen reads.
		PropertyRepairDetailActivity d = open(PropertyRepairDetailActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				PropertyRepairDetailActivity.class).putExtra("owner", owner).putExtra("reapir", repair));
		assertEquals(R.drawable.jd_yellow, shadowOf(((ImageView) d.findViewById(R.id.property_repair_detail_iv3)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, d.findViewById(R.id.property_repair_detail_dianhua2).getVisibility());
	}

	@Test
	public void aFinishedRepairIsRatedOnceThenShowsItsRating() {
		PropertyRepairActivity form = form("13911000005", "R0102011");
		PropertyRepairDetailActivity d = detail(list(form), "卧室门锁损坏");
		// A finished repair shows 去评价 on the button other states use for withdrawing.
		assertEquals("去评价", text(d, R.id.property_repair_detail_quxiaobaoxiu));
		TestServer.await(() -> d.findViewById(R.id.property_repair_detail_no).getVisibility() == View.VISIBLE);
		Intent rate = TestServer.tap(d, d.findViewById(R.id.property_repair_detail_quxiaobaoxiu));
		// The rating screen is opened with num 2.
		assertEquals(2, rate.getIntExtra("num", 0));
		final PropertyRepairPingjiaActivity p = open(PropertyRepairPingjiaActivity.class, rate);
		assertEquals("陈师傅", text(p, R.id.property_repair_detail_pj_repairname));
		// The worker's order count, 2单, arrives after the screen opens, hence the wait.
		TestServer.await(() -> text(p, R.id.property_repair_detail_pj_number).equals("2单"));
		((RatingBar) p.findViewById(R.id.property_repair_detail_pj1)).setRating(5);
		((RatingBar) p.findViewById(R.id.property_repair_detail_pj2)).setRating(4);
		((RatingBar) p.findViewById(R.id.property_repair_detail_pj3)).setRating(3);
		// The fourth bar follows the other three: (5 + 4 + 3) / 3 = 4.
		assertEquals(4f, ((RatingBar) p.findViewById(R.id.property_repair_detail_pj4)).getRating(), 0);
		((TextView) p.findViewById(R.id.property_repair_detail_pjcontent)).setText("修得很好");
		p.findViewById(R.id.property_repair_detail_commit).performClick();
		// Submitting asks for confirmation, which confirm accepts.
		confirm();
		TestServer.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		// A second rating for the same repair is refused by the server.
		TestServer.Answer twice = TestServer.request(RequestEnum.REPAIREVALUATECOMMIT, "C1004", "刘洋", "再评", "1.0", "1.0", "1.0",
				"1.0", "陈师傅", "W01", "E001", "RPS2");
		assertEquals("该报修已评价", twice.data);

		// Reopened, the detail waits for the rating row to show and the comment to load.
		final PropertyRepairDetailActivity shown = detail(list(form), "卧室门锁损坏");
		TestServer.await(() -> shown.findViewById(R.id.property_repair_detail_ye).getVisibility() == View.VISIBLE
				&& text(shown, R.id.property_repair_detail_evalStar).length() > 0);
		assertEquals("修得很好", text(shown, R.id.property_repair_detail_evalStar));
		assertEquals(4f, ((RatingBar) shown.findViewById(R.id.property_repair_detail_rb)).getRating(), 0);
		PropertyRepairPingjiaActivity view = open(PropertyRepairPingjiaActivity.class,
				TestServer.tap(shown, shown.findViewById(R.id.property_repair_detail_ye)));
		assertEquals("已评价", text(view, R.id.property_repair_detail_commit));
		assertEquals(5f, ((RatingBar) view.findViewById(R.id.property_repair_detail_pj1)).getRating(), 0);
		// The rating reopened from the rated row is read-only.
		assertTrue(((RatingBar) view.findViewById(R.id.property_repair_detail_pj1)).isIndicator());
		assertEquals("修得很好", text(view, R.id.property_repair_detail_pjcontent));
	}

	@Test
	public void theUnopenedRatingAndComplaintScreensRunWithTheirExtras() {
		LnOwner owner = new LnOwner();
		owner.setFloorName("锦绣花园");
		LnRepair repair = new LnRepair();
		repair.setCode("RPS1");
		repair.setServiceHumanNameSet("陈师傅");
		// Opened with only a repair code and worker name, the screen loads the repair's title and
		// type from the server.
		final PropertyComplaintActivity c = open(PropertyComplaintActivity.class, new Intent(
				org.robolectric.RuntimeEnvironment.getApplication(), PropertyComplaintActivity.class).putExtra("owner", owner).putExtra("reapir", repair));
		TestServer.await(() -> text(c, R.id.property_repair_detail_tv_name).length() > 0);
		assertEquals("厨房水管漏水", text(c, R.id.property_repair_detail_tv_name));
		assertEquals("水电维修", text(c, R.id.property_repair_detail_tv_type));

		// Scores are given as text, 3 and 4, and shown below as background drawables on the star
		// views.
		RepairEvaluate e = new RepairEvaluate();
		e.setEvalStar("3");
		e.setEvalStarJs("4");
		Intent shown = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PropertyRepairPingjiaActivity2.class)
				.putExtra("num", 1).putExtra("owner", owner).putExtra("reapir", repair).putExtra("repairEvaluate", e);
		PropertyRepairPingjiaActivity2 p = open(PropertyRepairPingjiaActivity2.class, shown);
		assertEquals("已评价", text(p, R.id.property_repair_detail_commit));
		assertEquals(R.drawable.pingfen_pic_01, background(p, R.id.img3));
		assertEquals(R.drawable.pingfen_pic_02, background(p, R.id.img4));
		assertEquals(R.drawable.pingfen_pic_03, background(p, R.id.ipt4));
		assertEquals(R.drawable.pingfen_pic_04, background(p, R.id.ipt5));

		// A copy of the same Intent with num set to 2 opens the screen in rating mode instead of
		// the rated view.
		PropertyRepairPingjiaActivity2 rate = open(PropertyRepairPingjiaActivity2.class, new Intent(shown).putExtra("num", 2));
		assertEquals("陈师傅", text(rate, R.id.property_repair_detail_pj_repairname));
		// Tapping star views sets their backgrounds, and the button no longer reads 已评价.
		rate.findViewById(R.id.ipt5).performClick();
		rate.findViewById(R.id.ip5).performClick();
		rate.findViewById(R.id.ipz2).performClick();
		assertEquals(R.drawable.pingfen_pic_01, background(rate, R.id.img4));
		assertEquals(R.drawable.pingfen_pic_02, background(rate, R.id.img5));
		assertFalse(text(rate, R.id.property_repair_detail_commit).equals("已评价"));
	}

	private static int background(Activity a, int id) {
		// Reads back which drawable resource the view's background was created from.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}
}
