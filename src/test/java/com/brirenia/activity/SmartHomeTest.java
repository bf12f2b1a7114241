/*
 * Exercises the smart home screens against the TestServer: the gateway list and QR scanner, the
 * smart-life page with its scene and area pagers, the device list whose check boxes switch
 * channels on a gateway, the lamp timer, and the screens for adding devices. Several tests share
 * state that lives outside any activity. That state is the current gateway held by ServiceUtil,
 * which current and setGateway change, and the SharedPreferences files "sett" and "scenename",
 * which username and devices write before a screen is built. A test that needs a particular
 * gateway therefore calls current first. Broadcasts to the smart-life page go through report,
 * which sends one and then runs the main looper.
 */
package com.brirenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirenia.testing.TestServer;
import com.example.qr_codescan.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorent.vovo.sdk.model.Device;
import com.ln.model.LnRepair;
import com.lorent.vovo.sdk.smart.Gateway;
import com.utils.ServiceUtil;

import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SmartHomeTest {

	@BeforeClass
	public static void startServer() {
		TestServer.get();
		// Turns on Robolectric's check of the export flags given when broadcast receivers are
		// registered, for every test in this class; the property is cleared afterwards so other
		// test classes run without it.
		System.setProperty("robolectric.validateReceiverExportFlags", "true");
	}

	@AfterClass
	public static void stopCheckingExportFlags() {
		System.clearProperty("robolectric.validateReceiverExportFlags");
	}

	private static void username(String name) {
		// commit writes synchronously, so the next screen built reads the new name.
		RuntimeEnvironment.getApplication().getSharedPreferences("sett", 0).edit().putString("username", name).commit();
	}

	private static String text(Object root, int id) {
		// Accepts either an activity or a view as the root of the lookup.
		View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	/** Logs the account "test" in and makes its gateway with this serial the current one. */
	private static void current(String serial) {
		// One-slot arrays carry results out of the callbacks, because lambdas cannot assign local
		// variables.
		final Object[] gateways = new Object[1];
		// Logs in and, from the login callback, asks for the gateway list, which arrives as the
		// first callback argument.
		ServiceUtil.serviceUserLogin(null, "test", "test", r -> ServiceUtil.serviceGatewayList(null, l -> gateways[0] = l[0]));
		TestServer.await(() -> gateways[0] != null);
		for (Gateway gw : (List<Gateway>) gateways[0]) {
			// Logs into the gateway with the matching serial only; an unknown serial leaves the
			// current gateway as it was.
			if (gw.getSerial().equals(serial)) {
				final boolean[] done = new boolean[1];
				ServiceUtil.serviceLoginGateway(null, gw, r -> done[0] = true);
				TestServer.await(() -> done[0]);
			}
		}
	}

	private static View page(ViewPager pager) {
		// Waits for both adapter pages and a laid-out page view, since the pager adds its children
		// after the adapter has pages.
		TestServer.await(() -> pager.getAdapter().getCount() > 0 && pager.getChildCount() > 0);
		return pager.getChildAt(0);
	}

	@Test
	public void theAccountsGatewaysAreListedAScannedOneIsAddedOnceAndATappedOneOpensTheSmartLifePage() {
		username("13000000000");
		VerifyGatewayActivity verify = Robolectric.setupActivity(VerifyGatewayActivity.class);
		LinearLayout list = (LinearLayout) verify.findViewById(R.id.gatewayList);
		TestServer.await(() -> list.getChildCount() == 2);
		assertEquals("GW0001 : ", text(list.getChildAt(0), R.id.item_lable));
		assertEquals("我的家", text(list.getChildAt(0), R.id.item_value));

		Intent scan = TestServer.tap(verify, verify.findViewById(R.id.btn_gateway_scan));
		assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
		// Hands back a scan result as the scanner would; GW0003 is then added as a third gateway.
		shadowOf(verify).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "GW0003"));
		TestServer.await(() -> list.getChildCount() == 3);
		assertEquals("添加网关成功", ShadowToast.getTextOfLatestToast());
		assertEquals("办公室", text(list.getChildAt(2), R.id.item_value));
		// Clearing the toast lets the wait below see the reply to the second scan.
		ShadowToast.reset();
		// Scanning the same serial again is refused and adds no row.
		shadowOf(verify).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "GW0003"));
		TestServer.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("添加网关失败", ShadowToast.getTextOfLatestToast());

		Intent first = TestServer.tap(verify, list.getChildAt(1));
		assertEquals(FirstActivity.class.getName(), first.getComponent().getClassName());
		// Tapping a gateway row also makes it ServiceUtil's current gateway before the smart-life
		// page opens.
		assertEquals("GW0002", ServiceUtil.getGateway().getSerial());
		FirstActivity smart = Robolectric.buildActivity(FirstActivity.class, first).setup().get();
		assertEquals("全开", text(page((ViewPager) smart.findViewById(R.id.viewPager)), R.id.item_text_i));
		assertEquals("客厅", text(page((ViewPager) smart.findViewById(R.id.second_viewPager)), R.id.item_text_i));
	}

	@Test
	public void theScannerReturnsTheCodeInACameraFrame() throws Exception {
		// The camera permission is granted first so the capture screen opens the camera once the
		// surface is created.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		MipcaActivityCapture capture = Robolectric.setupActivity(MipcaActivityCapture.class);
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		// The preview surface is only faked, so its callbacks are called by hand to start the
		// camera.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		// The activity's camera is read by reflection to learn the preview size and to feed it a
		// frame.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix code = new QRCodeWriter().encode("GW0003", BarcodeFormat.QR_CODE, 200, 200);
		// A YUV 4:2:0 frame holds width × height luma bytes followed by half as many chroma bytes;
		// for example, 640 × 480 gives 307200 + 153600 = 460800. Only the luma plane is filled
		// here.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// The QR code is drawn in the top-left 200 × 200 pixels, with dark modules as luma
				// 0 and everything else as 255.
				boolean dark = x < 200 && y < 200 && code.get(x, y);
				frame[y * size.width + x] = (byte) (dark ? 0 : 255);
			}
		}
		// Delivering the frame makes the screen decode it, finish, and return the decoded text as
		// its result.
		shadowOf(camera).invokePreviewCallback(frame);
		TestServer.await(() -> capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals("GW0003", shadowOf(capture).getResultIntent().getStringExtra("result"));
	}

	/** The report of the current gateway that ServiceUtil passes on to the smart-life page, handled. */
	private static void report(String messageType) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.elmenex.automatic.automatic.FirstActivity").putExtra("messageType", messageType));
		// Running the main looper delivers the broadcast to the page's receiver before the test
		// reads the page.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aReportWithNoGatewaySetLeavesTheSmartLifePageEmpty() {
		// With no current gateway, both kinds of report must leave the scene pager without pages.
		ServiceUtil.setGateway(null);
		FirstActivity smart = Robolectric.setupActivity(FirstActivity.class);
		report("onSceneAdd");
		report("onAreaAdd");
		assertEquals(0, ((ViewPager) smart.findViewById(R.id.viewPager)).getAdapter().getCount());
	}

	@Test
	public void theScenePagesAndTheirDotsFollowEachRefresh() {
		current("GW0001");
		FirstActivity smart = Robolectric.setupActivity(FirstActivity.class);
		ViewPager scenes = (ViewPager) smart.findViewById(R.id.viewPager);
		// GW0001 has two scene pages; the second is selected before the refresh.
		TestServer.await(() -> scenes.getAdapter().getCount() == 2);
		scenes.setCurrentItem(1);
		report("onSceneAdd");
		LinearLayout dots = (LinearLayout) smart.findViewById(R.id.title_dian_image);
		// After the refresh, the dots still mark page 1 as selected: dot 0 uses n_dian_ii and dot
		// 1 uses n_dian_i.
		assertEquals(R.drawable.n_dian_ii, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.n_dian_i, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());

		current("GW0002");
		// After the switch to GW0002 one scene remains, and the pager must drop the stale second
		// page view as well as lowering its count.
		report("onSceneAdd");
		assertEquals(1, scenes.getAdapter().getCount());
		assertEquals(1, scenes.getChildCount());
		assertEquals("全关", text(scenes.getChildAt(0), R.id.item_text_ii));
	}

	@Test
	public void theSmartLifePageLogsInShowsScenesAndAreasAndOpensItsScreens() {
		// This page logs in by itself with the stored username, so no call to current is needed.
		username("10000000000");
		FirstActivity smart = Robolectric.setupActivity(FirstActivity.class);
		ViewPager scenes = (ViewPager) smart.findViewById(R.id.viewPager);
		View scenePage = page(scenes);
		assertEquals(2, scenes.getAdapter().getCount());
		assertEquals("外出", text(scenePage, R.id.item_text_ii));
		// A scene tile opens the device list with type "1", its position and its scene id; the
		// area tile below uses type "2".
		Intent list = TestServer.tap(smart, scenePage.findViewById(R.id.controller_i2));
		assertEquals(DeviceListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("1", list.getStringExtra("type"));
		assertEquals(2, list.getIntExtra("index", 0));
		assertEquals(2, list.getIntExtra("sceneid", 0));
		View areaPage = page((ViewPager) smart.findViewById(R.id.second_viewPager));
		assertEquals("厨房", text(areaPage, R.id.item_text_iii));
		list = TestServer.tap(smart, areaPage.findViewById(R.id.controller_i3));
		assertEquals("2", list.getStringExtra("type"));
		assertEquals(3, list.getIntExtra("index", 0));

		assertEquals(VerifyGatewayActivity.class.getName(), TestServer.tap(smart, smart.findViewById(R.id.title_right_text)).getComponent().getClassName());
		assertEquals(DeviceAdd001Activity.class.getName(), TestServer.tap(smart, smart.findViewById(R.id.itemButton)).getComponent().getClassName());
		assertEquals(DeviceCZActivity.class.getName(), TestServer.tap(smart, smart.findViewById(R.id.imagecsView1)).getComponent().getClassName());
		// On this page the mn_wy menu icon uses its mn_wy_sels drawable.
		assertEquals(R.drawable.mn_wy_sels, shadowOf(((ImageView) smart.findViewById(R.id.mn_wy)).getDrawable()).getCreatedFromResId());
		assertEquals(PropertyActivity.class.getName(), TestServer.tap(smart, smart.findViewById(R.id.mn_ll_zsh)).getComponent().getClassName());
		assertEquals(IndexActivity.class.getName(), TestServer.tap(smart, smart.findViewById(R.id.mn_ll_index)).getComponent().getClassName());
		assertEquals(FindingActivity.class.getName(), TestServer.tap(smart, smart.findViewById(R.id.mn_ll_fx)).getComponent().getClassName());
		assertEquals(CenterActivity.class.getName(), TestServer.tap(smart, smart.findViewById(R.id.mn_ll_me)).getComponent().getClassName());
	}

	private static DeviceListActivity devices(String type, int index, int sceneid, String scenename) {
		// The scene name is stored before the screen is built because the scene button's label is
		// made from it: 在家 gives 启动在家模式 below.
		RuntimeEnvironment.getApplication().getSharedPreferences("scenename", 0).edit().putString("scenename", scenename).commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceListActivity.class).putExtra("type", type)
				.putExtra("index", index).putExtra("sceneid", sceneid);
		DeviceListActivity screen = Robolectric.buildActivity(DeviceListActivity.class, intent).setup().get();
		ListView rows = (ListView) screen.findViewById(R.id.listView1);
		// Waits until at least one row has a view.
		TestServer.await(() -> rows.getChildCount() > 0);
		return screen;
	}

	private static CheckBox channel(DeviceListActivity screen, int row, int button) {
		// Looks the row view up each time, since the list replaces its row views after an update.
		return (CheckBox) ((ListView) screen.findViewById(R.id.listView1)).getChildAt(row).findViewById(button);
	}

	@Test
	public void aCheckedChannelSwitchesOnTheGatewayAndARefusedOneSpringsBack() {
		current("GW0001");
		DeviceListActivity kitchen = devices("2", 3, 1, "nook");
		// An area list (type "2") hides the scene button button0.
		assertEquals(View.GONE, kitchen.findViewById(R.id.button0).getVisibility());
		assertEquals("厨房灯", text(((ListView) kitchen.findViewById(R.id.listView1)).getChildAt(0), R.id.name));
		CheckBox lamp = channel(kitchen, 0, R.id.button1);
		// on is the state the tap should set, whatever state the lamp starts in.
		boolean on = !lamp.isChecked();
		lamp.performClick();
		// The row view is replaced once the gateway's reply redraws the list, so the check is read
		// from the new view.
		TestServer.await(() -> channel(kitchen, 0, R.id.button1) != lamp);
		assertEquals(on, channel(kitchen, 0, R.id.button1).isChecked());
		Device device = (Device) ((ListView) kitchen.findViewById(R.id.listView1)).getAdapter().getItem(0);
		// button1 follows bit 0 of the device state.
		assertEquals(on ? 1 : 0, device.getState() & 1);

		// Area 4's first device refuses the switch: its check springs back and its state stays 0.
		DeviceListActivity hall = devices("2", 4, 1, "nook");
		CheckBox offline = channel(hall, 0, R.id.button1);
		assertTrue(!offline.isChecked());
		offline.performClick();
		TestServer.await(() -> !offline.isChecked());
		assertEquals(0, ((Device) ((ListView) hall.findViewById(R.id.listView1)).getAdapter().getItem(0)).getState());
	}

	@Test
	public void aListOpenedWithNoTypeShowsNoDevices() {
		current("GW0001");
		// Without type and index extras the list has no rows.
		DeviceListActivity none = Robolectric.buildActivity(DeviceListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DeviceListActivity.class)).setup().get();
		assertEquals(0, ((ListView) none.findViewById(R.id.listView1)).getAdapter().getCount());
	}

	@Test
	public void theSceneButtonStartsTheSceneAndItsDevicesSwitchAsItSays() {
		current("GW0001");
		// Scene 1 is named 在家, and that name appears in the button label.
		DeviceListActivity home = devices("1", 1, 1, "在家");
		home.findViewById(R.id.button0).performClick();
		assertEquals("启动在家模式", text(home, R.id.button0));
		ListView rows = (ListView) home.findViewById(R.id.listView1);
		// The scene counts as applied once the device at position 2 reaches state 18 and row 0's
		// second channel is checked.
		TestServer.await(() -> ((Device) rows.getAdapter().getItem(2)).getState() == 18 && channel(home, 0, R.id.button2).isChecked());
		// State 3 is binary 011: row 0's first and second channels are on and its third is off.
		assertEquals(3, ((Device) rows.getAdapter().getItem(0)).getState());
		assertTrue(channel(home, 0, R.id.button1).isChecked() && !channel(home, 0, R.id.button3).isChecked());
		assertTrue(channel(home, 1, R.id.button1).isChecked());

		DeviceListActivity away = devices("1", 2, 2, "外出");
		away.findViewById(R.id.button0).performClick();
		ListView awayRows = (ListView) away.findViewById(R.id.listView1);
		// The away scene switches off every device it holds; the devices at positions 0 and 4 both
		// reach state 0.
		TestServer.await(() -> ((Device) awayRows.getAdapter().getItem(4)).getState() == 0);
		assertEquals(0, ((Device) awayRows.getAdapter().getItem(0)).getState());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void eachChannelNameOfASwitchShowsOnOneLineAt320dp() {
		current("GW0002");
		DeviceListActivity living = devices("2", 1, 1, "nook");
		ListView rows = (ListView) living.findViewById(R.id.listView1);
		TestServer.await(() -> rows.getChildCount() == 3);
		// 320 pixels is the width of Robolectric's default 320dp screen at medium density.
		assertEquals(320, rows.getWidth());
		int[] buttons = { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6 };
		int channels = 0;
		for (int row = 0; row < 3; row++) {
			for (int id : buttons) {
				CheckBox box = (CheckBox) rows.getChildAt(row).findViewById(id);
				// A switch row has only as many channel boxes as its channels, so missing ids are
				// skipped.
				if (box == null) {
					continue;
				}
				channels++;
				String name = box.getText().toString();
				assertEquals(name, 1, box.getLayout().getLineCount());
				// Each name must fit on one line within the box's width minus its compound
				// paddings, which include the check mark.
				assertTrue(name, box.getLayout().getLineWidth(0) <= box.getWidth() - box.getCompoundPaddingLeft() - box.getCompoundPaddingRight());
			}
		}
		// The three switches have twelve channels between them.
		assertEquals(12, channels);
		assertEquals("客厅开关", text(rows.getChildAt(2), R.id.name));
	}

	@Test
	public void theLampTurnsOnAndOffAndTakesThreeLightsOffTimes() {
		DeviceCZActivity lamp = Robolectric.setupActivity(DeviceCZActivity.class);
		View button = lamp.findViewById(R.id.button1);
		button.performClick();
		// Each tap toggles the lamp between the czkai and czguan backgrounds.
		assertEquals(R.drawable.czkai, shadowOf(button.getBackground()).getCreatedFromResId());
		button.performClick();
		assertEquals(R.drawable.czguan, shadowOf(button.getBackground()).getCreatedFromResId());

		lamp.findViewById(R.id.btnczdingshi).performClick();
		// The timer button swaps the control panel for the timer panel.
		assertEquals(View.VISIBLE, lamp.findViewById(R.id.cz_dingshimain).getVisibility());
		assertEquals(View.GONE, lamp.findViewById(R.id.cz_kongzhimain).getVisibility());
		for (int i = 0; i < 3; i++) {
			lamp.findViewById(R.id.btnAdd).performClick();
			// Each pass opens the time picker popup and confirms it, adding one lights-off time.
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wheel_btn).performClick();
		}
		for (int id : new int[] { R.id.cz_ds_tv1, R.id.cz_ds_tv2, R.id.cz_ds_tv3 }) {
			// Each added time reads as hours:minutes followed by 关灯.
			assertTrue(text(lamp, id), text(lamp, id).matches("\\d\\d:\\d\\d关灯"));
		}
	}

	@Test
	public void lateInTheHourTheFirstLightsOffTimeIsInTheNextHour() {
		TimeZone zone = TimeZone.getDefault();
		long day = 86400000L;
		// offset is how far the default zone must be from UTC for local time to be 14:47 right
		// now, brought into the range 0 to one day. For example, at 10:00 UTC it is 4h47m.
		long offset = ((14 * 60 + 47) * 60000L - new Date().getTime() % day + day) % day;
		// Offsets over half a day are moved below zero so the zone stays within ±12 hours: at
		// 20:00 UTC the offset of 18h47m becomes −5h13m.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "14:47"));
		try {
			DeviceCZActivity lamp = Robolectric.setupActivity(DeviceCZActivity.class);
			lamp.findViewById(R.id.btnAdd).performClick();
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wheel_btn).performClick();
			// At 14:47 local time, the first lights-off time falls in the next hour.
			assertTrue(text(lamp, R.id.cz_ds_tv1), text(lamp, R.id.cz_ds_tv1).startsWith("15:"));
		} finally {
			// The default zone is JVM-wide, so it is put back even when the test fails.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void theLightControllerShowsItsRepairsTime() {
		LnRepair repair = new LnRepair();
		repair.setCode("RPS1");
		// The repair goes in under the "reapir" key, and refresh loads its time from the server
		// into btndingshi.
		DeviceControllerCZActivity controller = Robolectric.buildActivity(DeviceControllerCZActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DeviceControllerCZActivity.class).putExtra("reapir", repair)).setup().get();
		controller.refresh();
		TestServer.await(() -> text(controller, R.id.btndingshi).length() > 0);
		assertEquals("2026-12-01 09:00", text(controller, R.id.btndingshi));
	}

	private static int rows(DeviceAdd001Activity mine) {
		return ((ViewGroup) mine.findViewById(R.id.layout_device_list)).getChildCount();
	}

	@Test
	public void aSocketAndAVerifiedDeviceAreSavedOnThePhoneAndListed() {
		DeviceAdd001Activity mine = Robolectric.setupActivity(DeviceAdd001Activity.class);
		int before = rows(mine);
		Intent add = TestServer.tap(mine, mine.findViewById(R.id.layout_add));
		NewAddDeviceActivity types = Robolectric.buildActivity(NewAddDeviceActivity.class, add).setup().get();
		assertEquals(MipcaActivityCapture.class.getName(), TestServer.tap(types, types.findViewById(R.id.btn_scan_add_device)).getComponent().getClassName());
		// tap returns null when nothing is started; this device type only shows a toast.
		assertEquals(null, TestServer.tap(types, types.findViewById(R.id.imageView18)));
		assertEquals("敬请期待 ", ShadowToast.getTextOfLatestToast());
		Intent socket = TestServer.tap(types, types.findViewById(R.id.imageView1));
		assertEquals(R.drawable.s010, socket.getIntExtra("device_type", 0));

		AddZgActivity form = Robolectric.buildActivity(AddZgActivity.class, socket).setup().get();
		assertEquals(R.drawable.s010, shadowOf(((ImageView) form.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
		// An empty name is refused with a toast, and nothing starts.
		assertEquals(null, TestServer.tap(form, form.findViewById(R.id.device_save_submit)));
		assertEquals("设备名不能为空！！", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.device_name_editTextname)).setText("书房插座");
		((EditText) form.findViewById(R.id.device_serial_No_editText)).setText("ZC0001");
		((EditText) form.findViewById(R.id.device_name_editTextpassword)).setText("123456");
		// A filled form finishes the screen.
		form.findViewById(R.id.device_save_submit).performClick();
		assertTrue(form.isFinishing());

		SaveMyDeviceActivity save = Robolectric.buildActivity(SaveMyDeviceActivity.class,
				new Intent().putExtra("device_type", R.drawable.s010)).setup().get();
		assertEquals(null, TestServer.tap(save, save.findViewById(R.id.device_save_submit)));
		assertEquals("设备名不能为空！！", ShadowToast.getTextOfLatestToast());
		((EditText) save.findViewById(R.id.device_name_editText)).setText("客厅插座");
		// Taps submit until the screen finishes, at most 50 times, and then expects the success
		// toast.
		for (int i = 0; i < 50 && !save.isFinishing(); i++) {
			TestServer.tap(save, save.findViewById(R.id.device_save_submit));
		}
		assertEquals("验证成功！！", ShadowToast.getTextOfLatestToast());

		mine = Robolectric.setupActivity(DeviceAdd001Activity.class);
		// Both devices are saved and listed, the last one saved first.
		assertEquals(before + 2, rows(mine));
		assertEquals("客厅插座", text(((ViewGroup) mine.findViewById(R.id.layout_device_list)).getChildAt(0), R.id.textview_device_name));
		assertEquals("书房插座", text(((ViewGroup) mine.findViewById(R.id.layout_device_list)).getChildAt(1), R.id.textview_device_name));
	}

	@Test
	public void theScreensNothingOpensRunWhenStarted() {
		DeviceControllerCZActivity controller = Robolectric.setupActivity(DeviceControllerCZActivity.class);
		// Each screen here is started and given a few taps; nothing else in the app opens them.
		controller.findViewById(R.id.button1).performClick();
		assertEquals(R.drawable.guan, shadowOf(controller.findViewById(R.id.button1).getBackground()).getCreatedFromResId());
		assertEquals(null, TestServer.tap(controller, controller.findViewById(R.id.btndingshi)));
		assertEquals("敬请期待。。。", ShadowToast.getTextOfLatestToast());
		controller.findViewById(R.id.btndingshiss).performClick();
		// btndingshiss closes the controller.
		assertTrue(controller.isFinishing());

		Robolectric.setupActivity(DeviceCzCgActivity.class);
		MyDeviceActivity mine = Robolectric.setupActivity(MyDeviceActivity.class);
		assertEquals(VerifyGatewayActivity.class.getName(), TestServer.tap(mine, mine.findViewById(R.id.title_right_text)).getComponent().getClassName());
		GatewayScanActivity scan = Robolectric.setupActivity(GatewayScanActivity.class);
		scan.findViewById(R.id.title_left_img).performClick();
		assertTrue(scan.isFinishing());
		WisdomActivity wisdom = Robolectric.setupActivity(WisdomActivity.class);
		assertEquals(WisdomGetWayActivity.class.getName(), TestServer.tap(wisdom, wisdom.findViewById(R.id.wisdom_tv_right)).getComponent().getClassName());
		Robolectric.setupActivity(WisdomGetWayActivity.class);

		tn_sw_wc away = Robolectric.setupActivity(tn_sw_wc.class);
		away.findViewById(R.id.button0).performClick();
		// On the away screen, button0 gives button5 the orange background; on the home screen it
		// gives it to button1.
		assertEquals(R.drawable.tn_sw_zjorange, shadowOf(away.findViewById(R.id.button5).getBackground()).getCreatedFromResId());
		away.findViewById(R.id.include1).performClick();
		assertTrue(away.isFinishing());
		tn_sw_zj home = Robolectric.setupActivity(tn_sw_zj.class);
		home.findViewById(R.id.button0).performClick();
		assertEquals(R.drawable.tn_sw_zjorange, shadowOf(home.findViewById(R.id.button1).getBackground()).getCreatedFromResId());
	}
}
