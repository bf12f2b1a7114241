/*
 * Tests house binding against the shared TestServer and its Store. It covers the identity dialog's
 * routing, owner verification by phone and SMS code, and verification with an owner's grant code.
 * It also covers the default and current house, making, sending and deleting grants, VIP cards
 * with QR codes, and the city and community pickers. The Store both seeds bindings and shows what
 * requests wrote, while the "estateid" preferences show which house became current. Tests that
 * sign in each use their own phone numbers, so bindings in the shared Store stay apart. Native
 * graphics lets the QR tests draw and decode real bitmaps.
 */
package com.brirenia.activity;

import static com.brirenia.testing.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirenia.fragment.MyAccreditAuthenticationFragment;
import com.brirenia.testing.TestServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ln.http.RequestEnum;
import com.ln.model.LnFloor;
import com.ln.model.LnOwner;
import com.ln.model.vipInfo;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.Store;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HousesTest {
	/**
	 * Kept static so tests can seed bindings and read codes and bindings directly, without
	 * requests.
	 */
	private static Store store;

	@BeforeClass
	public static void startServer() {
		store = TestServer.get().store();
	}

	/**
	 * Mode 0 is private; flows are checked by the roomCode, floorName and userCode they leave in
	 * this file.
	 */
	private static SharedPreferences house() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("estateid", 0);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the view and waits for the list dialog it opens, then picks the item named. */
	private static void pick(Activity a, int row, String name) {
		// The previous dialog is kept so the wait ends on a new one, which appears only after its
		// items load; an absent name fails with that name as the message.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(row).performClick();
		TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		int i = Arrays.asList(shadowOf(d).getItems()).indexOf(name);
		assertTrue(name, i >= 0);
		shadowOf(d).clickOnItem(i);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static ListView loadedList(Activity root, int id, int count) {
		ListView lv = (ListView) root.findViewById(id);
		TestServer.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
		// Measuring and laying out on a 480 by 2000 area creates the row views; without that,
		// getChildAt returns null.
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 2000);
		return lv;
	}

	private static void tapRow(ListView lv, int position) {
		// The laid-out child is passed as the clicked view, and the position doubles as the id.
		lv.performItemClick(lv.getChildAt(position), position, position);
	}

	@Test
	public void theIdentityDialogOpensOwnerVerificationOrTheGrantCodeScreen() {
		TestServer.signIn("13910800009");
		CenterActivity centre = Robolectric.setupActivity(CenterActivity.class);
		int[] items = { R.id.mysqdialog_yz, R.id.mysqdialog_qq, R.id.mysqdialog_zk };
		String[] stypt = { null, "2", "3" };
		// Each pass reopens the dialog, selects one item and confirms. The first item opens owner
		// verification with no "stypt"; the other two open the grant code screen with "2" or "3".
		for (int i = 0; i < 3; i++) {
			centre.findViewById(R.id.center_tv_yz).performClick();
			android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			dialog.findViewById(items[i]).performClick();
			dialog.findViewById(R.id.positiveButton).performClick();
			Intent opened = shadowOf(centre).getNextStartedActivity();
			assertEquals((i == 0 ? OwnerActivity.class : MyYZActivity.class).getName(), opened.getComponent().getClassName());
			assertEquals(stypt[i], opened.getStringExtra("stypt"));
		}
	}

	@Test
	public void anOwnerVerifiesTheRoomWithThePropertysPhoneAndCode() {
		TestServer.signIn("13910800001");
		OwnerActivity a = Robolectric.setupActivity(OwnerActivity.class);
		// Before a city is chosen, both submitting and opening the community list stop at the same
		// city prompt.
		tap(a, a.findViewById(R.id.owner_tv));
		assertEquals("请选择城市", toast());
		tap(a, a.findViewById(R.id.owner_rl_xq));
		assertEquals("请选择城市", toast());
		// Choices go city, community, building, unit, room, in that order, since each list needs
		// the choice before it.
		pick(a, R.id.owner_rl_city, "北京市");
		pick(a, R.id.owner_rl_xq, "锦绣花园");
		pick(a, R.id.owner_rl_building, "1号楼");
		pick(a, R.id.owner_rl_dyh, "1单元");
		pick(a, R.id.owner_rl_room, "101");
		assertEquals("101", ((TextView) a.findViewById(R.id.owner_tv_room)).getText().toString());

		type(a, R.id.owner_et_phone, "13800000009");
		// Asking for a code makes the server issue one for that phone, which Store.smsCode reads
		// so the test can type it.
		tap(a, a.findViewById(R.id.owner_tv_yzm));
		type(a, R.id.owner_et_yzm, store.smsCode("13800000009"));
		tap(a, a.findViewById(R.id.owner_tv));
		// The right code for a phone that is not the room's recorded phone is still refused.
		assertEquals("该手机号不是此房间业主预留的手机号", toast());

		type(a, R.id.owner_et_phone, "13800000001");
		tap(a, a.findViewById(R.id.owner_tv_yzm));
		type(a, R.id.owner_et_yzm, "x");
		tap(a, a.findViewById(R.id.owner_tv));
		assertEquals("验证码错误", toast());
		// A wrong code leaves the user without any binding.
		assertTrue(store.ownerBindings("13910800001").isEmpty());

		type(a, R.id.owner_et_yzm, store.smsCode("13800000001"));
		// A plain click is used here because success shows as the screen finishing, which is
		// awaited.
		a.findViewById(R.id.owner_tv).performClick();
		TestServer.await(a::isFinishing);
		assertEquals("R0101011", house().getString("roomCode", ""));
		assertEquals("锦绣花园", house().getString("floorName", ""));
		Store.Binding b = store.ownerBindings("13910800001").get(0);
		assertEquals("1", b.isOwner);
		assertEquals("R0101011", b.roomcode);

		// Verifying a second room adds a second binding and makes that room current.
		OwnerActivity second = Robolectric.setupActivity(OwnerActivity.class);
		pick(second, R.id.owner_rl_city, "北京市");
		pick(second, R.id.owner_rl_xq, "锦绣花园");
		pick(second, R.id.owner_rl_building, "1号楼");
		pick(second, R.id.owner_rl_dyh, "1单元");
		pick(second, R.id.owner_rl_room, "102");
		type(second, R.id.owner_et_phone, "13800000002");
		tap(second, second.findViewById(R.id.owner_tv_yzm));
		type(second, R.id.owner_et_yzm, store.smsCode("13800000002"));
		second.findViewById(R.id.owner_tv).performClick();
		TestServer.await(second::isFinishing);
		assertEquals(2, store.ownerBindings("13910800001").size());
		assertEquals("R0101012", house().getString("roomCode", ""));
	}

	@Test
	public void aRelativeVerifiesWithTheOwnersGrantCodeOnce() throws Exception {
		// The grantor is seeded as owner ("1") of the room. GETSQCODE, given that binding's code,
		// type "2" and the grantee's phone, returns the grant code in "message".
		store.bindHouse("13910800002", "R0101012", "1");
		TestServer.signIn("13910800002");
		String code = ((JSONObject) TestServer.request(RequestEnum.GETSQCODE,
				store.ownerBindings("13910800002").get(0).code, "2", "13910800003").data).getString("message");
		TestServer.signIn("13910800003");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyYZActivity.class).putExtra("stypt", "2");
		MyYZActivity a = Robolectric.buildActivity(MyYZActivity.class, intent).setup().get();
		// Putting "1" in front gives a code that differs from the granted one.
		type(a, R.id.myyz_yzm_tv, "1" + code);
		tap(a, a.findViewById(R.id.mysq_tj));
		assertEquals("授权码错误", toast());
		type(a, R.id.myyz_yzm_tv, code);
		a.findViewById(R.id.mysq_tj).performClick();
		TestServer.await(a::isFinishing);
		// Success makes the granted room current for the grantee and stores a binding with isOwner
		// "2".
		assertEquals("R0101012", house().getString("roomCode", ""));
		assertEquals("13910800003", house().getString("userCode", ""));
		assertEquals("2", store.ownerBindings("13910800003").get(0).isOwner);

		// A grant code already used is refused the second time.
		MyYZActivity again = Robolectric.buildActivity(MyYZActivity.class, intent).setup().get();
		type(again, R.id.myyz_yzm_tv, code);
		tap(again, again.findViewById(R.id.mysq_tj));
		assertEquals("授权码已使用", toast());
	}

	@Test
	public void myHousesChangeTheDefaultAndPickTheCurrentHouse() {
		store.bindHouse("13910800004", "R0101021", "1");
		Store.Binding second = store.bindHouse("13910800004", "R0201011", "1");
		TestServer.signIn("13910800004");
		// "from" 8 makes the list hand back the tapped house as its result.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OwnerListActivity.class).putExtra("from", 8);
		OwnerListActivity a = Robolectric.buildActivity(OwnerListActivity.class, intent).setup().get();
		ListView lv = loadedList(a, R.id.owner_list_lv, 2);
		// Row 1 holds the house that is not the default, so its mark offers to make it one.
		TextView def = (TextView) lv.getChildAt(1).findViewById(R.id.item_owner_tv_def);
		assertEquals("设为默认", def.getText().toString());
		def.performClick();
		// After the change the list reloads with the new default first, and the store keeps
		// exactly one binding flagged "1".
		TestServer.await(() -> second.code.equals(((LnOwner) lv.getAdapter().getItem(0)).getCode()));
		int defaults = 0;
		for (Store.Binding b : store.ownerBindings("13910800004")) {
			defaults += "1".equals(b.flagdef) ? 1 : 0;
		}
		assertEquals(1, defaults);

		// The list is laid out again so the row views match the reloaded order before row 0 is
		// tapped.
		loadedList(a, R.id.owner_list_lv, 2);
		tapRow(lv, 0);
		assertTrue(a.isFinishing());
		// Picking a house finishes with RESULT_OK, returns the house as "owner" and saves its room
		// as current.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(second.code, ((LnOwner) shadowOf(a).getResultIntent().getSerializableExtra("owner")).getCode());
		assertEquals("R0201011", house().getString("roomCode", ""));
	}

	@Test
	public void anOwnerGrantsACodeSendsItAndDeletesGrants() throws Exception {
		store.bindHouse("13910800005", "R0102011", "1");
		store.bindHouse("13910800005", "R0201012", "1");
		TestServer.signIn("13910800005");
		house().edit().putString("userCode", "13910800005").commit();
		MyAccreditActivity a = Robolectric.setupActivity(MyAccreditActivity.class);
		ListView houses = loadedList(a, R.id.sq_listview, 2);
		type(a, R.id.mysq_sq_phone, "13910800006");
		// Submitting checks the grant type first and the community second, each with its own
		// toast.
		tap(a, a.findViewById(R.id.djhqsqm));
		assertEquals("请选择授权类型", toast());
		a.findViewById(R.id.sq_zk).performClick();
		tap(a, a.findViewById(R.id.djhqsqm));
		assertEquals("请选择授权小区", toast());
		// Checking row 1 picks the second house, whose community the single grant listed below
		// names.
		houses.getChildAt(1).findViewById(R.id.checkBox1).performClick();
		a.findViewById(R.id.djhqsqm).performClick();
		TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's message is the new grant code, which is expected again in the SMS body.
		String code = shadowOf(dialog).getMessage().toString();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work posted by the confirm button before the started intents are read.
		shadowOf(Looper.getMainLooper()).idle();
		// The SMS composer opens over the member centre.
		Intent sms = shadowOf(a).getNextStartedActivity();
		assertEquals(CenterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").contains("租客身份验证授权码为：" + code));

		JSONArray grants = (JSONArray) ((JSONObject) TestServer.request(RequestEnum.GETSQCODELIST, "13910800005").data).get("business");
		assertEquals(1, grants.length());
		assertEquals("翠湖苑", grants.getJSONObject(0).getString("floorName"));
		// A second grant is made through a request so the list page has two rows.
		TestServer.request(RequestEnum.GETSQCODE, store.ownerBindings("13910800005").get(0).code, "2", "13910800006");

		MyAccreditActivity list = Robolectric.setupActivity(MyAccreditActivity.class);
		// my_sq_right shows the page whose list, sq_list_lv, loads the two grants.
		list.findViewById(R.id.my_sq_right).performClick();
		ListView lv = loadedList(list, R.id.sq_list_lv, 2);
		TextView edit = (TextView) list.findViewById(R.id.my_accredit_ed);
		// The first tap enters edit mode and the second selects every grant, so the button's text
		// changes and the delete bar shows.
		edit.performClick();
		edit.performClick();
		assertEquals("全不选", edit.getText().toString());
		assertEquals(View.VISIBLE, list.findViewById(R.id.mysqrldelete).getVisibility());
		list.findViewById(R.id.mysqdelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the deletion empties both the page and the server's grant list, and the
		// button leaves edit mode.
		TestServer.await(() -> lv.getAdapter().getCount() == 0);
		assertEquals("编辑", edit.getText().toString());
		assertEquals(0, ((JSONArray) ((JSONObject) TestServer.request(RequestEnum.GETSQCODELIST, "13910800005").data)
				.get("business")).length());
	}

	@Test
	public void vipCardsOpenAndTheirQrCodeOffersItsLink() {
		store.bindHouse("13910800007", "R0101021", "1");
		TestServer.signIn("13910800007");
		VipActivity a = Robolectric.setupActivity(VipActivity.class);
		ListView lv = loadedList(a, R.id.vip_lv, 1);
		// The one card belongs to the seeded house; its detail screen receives it as "vipInfo".
		tapRow(lv, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals("锦绣花园业主会员卡", ((vipInfo) detail.getSerializableExtra("vipInfo")).getTitle());
		VipDetail d = Robolectric.buildActivity(VipDetail.class, detail).setup().get();
		assertEquals("锦绣花园业主会员卡", ((TextView) d.findViewById(R.id.vip_title)).getText().toString());
		AlertDialog offer = longPressQr(d);
		assertEquals("扫二维码", shadowOf(offer).getItems()[0].toString());
		// Item 0 decodes the QR image; a link opens through ACTION_VIEW with the card's URL.
		shadowOf(offer).clickOnItem(0);
		Intent view = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(TestServer.get().baseUrl() + "/vip/F00113910800007", view.getDataString());
	}

	/** Waits for the card's QR image and long-presses it; returns the dialog it offers. */
	private static AlertDialog longPressQr(VipDetail d) {
		ImageView qr = (ImageView) d.findViewById(R.id.vip_ivmax);
		// Picasso hands its results over after a delay on its own thread: let the clock run.
		TestServer.await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			return qr.getDrawable() instanceof BitmapDrawable;
		});
		qr.performLongClick();
		// The long press is expected to open an AlertDialog, so the newest one is returned.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void aQrCodeOfPlainTextThatNoAppOpensIsShown() throws Exception {
		// ZXing encodes plain text into a 200 by 200 module map, and each true module is painted
		// black. The image is written as PNG into the server's uploads so the screen loads it by
		// URL.
		BitMatrix m = new QRCodeWriter().encode("88001234", BarcodeFormat.QR_CODE, 200, 200);
		Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				image.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		Path file = TestServer.get().uploads().resolve("vip/plain.png");
		Files.createDirectories(file.getParent());
		try (OutputStream out = Files.newOutputStream(file)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		vipInfo card = new vipInfo();
		card.setTitle("会员卡");
		card.setImg2("");
		card.setImgmax(TestServer.get().baseUrl() + "/app/upload/vip/plain.png");
		VipDetail d = Robolectric.buildActivity(VipDetail.class,
				new Intent(RuntimeEnvironment.getApplication(), VipDetail.class).putExtra("vipInfo", card)).setup().get();
		// checkActivities(true) makes a start with no matching activity throw. Plain text that no
		// app opens therefore takes the screen's other path, which shows the text as a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(longPressQr(d)).clickOnItem(0);
		assertEquals("88001234", toast());
	}

	@Test
	public void editModeLeftOnWhileOnTheOtherPageEndsOnReturn() throws Exception {
		store.bindHouse("13910800010", "R0101021", "1");
		TestServer.signIn("13910800010");
		house().edit().putString("userCode", "13910800010").commit();
		// One grant of type "3" gives the list page a single row.
		TestServer.request(RequestEnum.GETSQCODE, store.ownerBindings("13910800010").get(0).code, "3", "13910800011");
		MyAccreditActivity a = Robolectric.setupActivity(MyAccreditActivity.class);
		a.findViewById(R.id.my_sq_right).performClick();
		loadedList(a, R.id.sq_list_lv, 1);
		TextView edit = (TextView) a.findViewById(R.id.my_accredit_ed);
		// Edit mode is entered, then the pages are switched away and back. Returning must reset
		// the button, and a new tap enters edit mode with each row's checkbox shown.
		edit.performClick();
		a.findViewById(R.id.my_sq_left).performClick();
		a.findViewById(R.id.my_sq_right).performClick();
		assertEquals("编辑", edit.getText().toString());
		edit.performClick();
		assertEquals("全选", edit.getText().toString());
		View row = loadedList(a, R.id.sq_list_lv, 1).getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_sq_tv_cb).getVisibility());
	}

	@Test
	public void theGrantPageListsEachHouseOnceWhenItsViewIsMadeAgain() {
		store.bindHouse("13910800012", "R0201011", "1");
		TestServer.signIn("13910800012");
		MyAccreditActivity a = Robolectric.setupActivity(MyAccreditActivity.class);
		loadedList(a, R.id.sq_listview, 1);
		// Detaching and reattaching with commitNow rebuilds the fragment's view at once; the list
		// must still hold one row, not the house twice.
		Fragment page = a.getSupportFragmentManager().getFragments().get(0);
		assertTrue(page instanceof MyAccreditAuthenticationFragment);
		a.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
		a.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
		loadedList(a, R.id.sq_listview, 1);
	}

	@Test
	public void theDefaultHousesMarkDoesNothingInARowScrolledBack() {
		for (String room : new String[] { "R0101011", "R0201012", "R0102011" }) {
			store.bindHouse("13910800013", room, "1");
		}
		TestServer.signIn("13910800013");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OwnerListActivity.class).putExtra("from", 8);
		OwnerListActivity a = Robolectric.buildActivity(OwnerListActivity.class, intent).setup().get();
		ListView lv = loadedList(a, R.id.owner_list_lv, 3);
		// A list one row high, scrolled down and back: the default house comes back in a row that
		// showed another one.
		for (int position : new int[] { 0, 1, 2, 0 }) {
			// Each pass selects a position and lays the list out again, so the single visible row
			// changes.
			lv.setSelection(position);
			lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));
			lv.layout(0, 0, 480, 30);
		}
		// Item 0 is the default house, flagged "1".
		assertEquals("1", ((LnOwner) lv.getAdapter().getItem(0)).getDef());
		// performClick returns false when no click listener runs, so the mark in the reused row
		// must carry none.
		assertFalse(lv.getChildAt(0).findViewById(R.id.item_owner_tv_def).performClick());
	}

	@Test
	public void aCityIsReturnedOrLeadsToACommunityThatGoesBack() {
		CityActivity plain = Robolectric.setupActivity(CityActivity.class);
		// Without extras, tapping a city returns its code and name as the result.
		tapRow(loadedList(plain, R.id.city_lv, 2), 1);
		assertEquals("310100", shadowOf(plain).getResultIntent().getStringExtra("code"));
		assertEquals("上海市", shadowOf(plain).getResultIntent().getStringExtra("name"));

		// With "from" 6 the city leads to its community list, passing its code as "regioncode".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityActivity.class).putExtra("from", 6);
		CityActivity city = Robolectric.buildActivity(CityActivity.class, intent).setup().get();
		tapRow(loadedList(city, R.id.city_lv, 2), 0);
		Intent floors = shadowOf(city).getNextStartedActivity();
		assertEquals("110100", floors.getStringExtra("regioncode"));
		FloorListActivity f = Robolectric.buildActivity(FloorListActivity.class, floors).setup().get();
		ListView lv = loadedList(f, R.id.floor_list_lv, 2);
		assertEquals("翠湖苑", ((TextView) lv.getChildAt(1).findViewById(R.id.item_floor_tv_name)).getText().toString());
		tapRow(lv, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
		// receiveResult hands the community screen's result to the city screen, which then
		// finishes with the chosen community as "floor".
		shadowOf(city).receiveResult(floors, Activity.RESULT_OK, shadowOf(f).getResultIntent());
		assertTrue(city.isFinishing());
		assertEquals("F002", ((LnFloor) shadowOf(city).getResultIntent().getSerializableExtra("floor")).getCode());
	}
}
