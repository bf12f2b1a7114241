/*
 * Covers the complaint form, its checks and the owner's complaint list and detail, all against
 * TestServer. Houses come from PropertyActivityTest.owner, and the form is opened with MenuMap
 * entry 94 and the owner as extras, as the property home's tile does. Each submission is checked
 * both on screen, through toasts and cleared fields, and in store.complaints, whose size is read
 * before acting because entries from earlier tests stay in the store. The type can only be chosen
 * through the wheel popup, which pickType drives.
 */
package com.brirenia.activity;

import static com.brirenia.activity.PropertyActivityTest.owner;
import static com.brirenia.testing.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirenia.testing.TestServer;
import com.ln.common.MenuMap;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;


import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.PropertyServices;
import appserver.Store;

@RunWith(RobolectricTestRunner.class)
public class PropertyComplaintsTest {
	/**
	 * The server's store, read directly so tests can inspect stored complaints instead of only
	 * what the screens show.
	 */
	private Store store;

	@Before
	public void startServer() {
		// Re-read before each test; TestServer.get() is also what makes the server available to
		// the screens.
		store = TestServer.get().store();
	}

	/** The complaint form as the property home's tile 94 opens it. */
	private static PropertyComplaintsActivity form(LnOwner owner) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropertyComplaintsActivity.class)
				.putExtra("mi", MenuMap.getMap().get("94")).putExtra("owner", owner);
		return Robolectric.buildActivity(PropertyComplaintsActivity.class, intent).setup().get();
	}

	/** Opens the type wheel, turns it to index and presses 确定. */
	private static void pickType(PropertyComplaintsActivity form, int index) {
		// Tapping the type row shows a wheel popup; the wait covers a popup that appears only
		// after the click has returned.
		form.findViewById(R.id.property_complaints_rl_type).performClick();
		TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) wheel.getContentView().findViewById(R.id.wheel_first)).setCurrentItem(index);
		// The wheel's button writes the selected row into the form's type field and closes the
		// choice.
		wheel.getContentView().findViewById(R.id.wheel_btn).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aComplaintIsSentWithThePickedTypeTitleAndText() throws Exception {
		LnOwner owner = owner("13910900007", "R0102011");
		PropertyComplaintsActivity form = form(owner);
		// Community, name, phone and address are filled in from the owner before the user types
		// anything.
		assertEquals("锦绣花园", text(form, R.id.property_complaints_tv_wy));
		assertEquals("刘洋", text(form, R.id.property_complaints_tv_name));
		assertEquals("13800000004", text(form, R.id.property_complaints_tv_phone));
		assertEquals("锦绣花园2号楼1单元301", text(form, R.id.property_complaints_tv_address));
		// Row 1 of the type wheel is 噪音扰民, stored below as code CT02.
		pickType(form, 1);
		assertEquals("噪音扰民", text(form, R.id.property_complaints_tv_type));
		((TextView) form.findViewById(R.id.property_complaints_et_obj)).setText("楼上装修");
		((TextView) form.findViewById(R.id.property_complaints_et_context)).setText("晚上十点后仍在施工。");
		// Size before submitting, so the new complaint is found at that index afterwards.
		int before = store.complaints.size();
		// Submitting starts no screen; success shows only as a toast and the cleared title field.
		assertNull(tap(form, form.findViewById(R.id.property_complaints_tv)));
		assertEquals("提交投诉成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(form, R.id.property_complaints_et_obj));
		PropertyServices.Complaint c = store.complaints.get(before);
		// The stored complaint keeps the type code CT02 rather than its name, plus the room,
		// customer and estate codes taken from the owner.
		assertEquals("CT02 楼上装修 晚上十点后仍在施工。 刘洋 13800000004 R0102011 C1004 E001",
				String.join(" ", c.type, c.title, c.context, c.name, c.phone, c.roomcode, c.custid, c.estateid));

		// The title-bar right button opens the owner's complaint list with the same owner.
		Intent mine = tap(form, form.findViewById(R.id.property_complaints_tv_title_right));
		assertEquals(PropertyComplaintsListActivity.class.getName(), mine.getComponent().getClassName());
		assertEquals(owner.getCode(), ((LnOwner) mine.getSerializableExtra("owner")).getCode());
	}

	@Test
	public void anEmptyFieldIsRefused() throws Exception {
		PropertyComplaintsActivity form = form(owner("13910900008", "R0102011"));
		int before = store.complaints.size();
		View submit = form.findViewById(R.id.property_complaints_tv);
		assertNull(tap(form, submit));
		assertEquals("请选择投诉类别", ShadowToast.getTextOfLatestToast());
		pickType(form, 0);
		assertNull(tap(form, submit));
		assertEquals("请输入投诉标题", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.property_complaints_et_obj)).setText("垃圾未清运");
		assertNull(tap(form, submit));
		assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
		// None of the refused submissions reached the store.
		assertEquals(before, store.complaints.size());
	}

	@Test
	public void myComplaintsShowNewestFirstAndATapShowsOneWhole() throws Exception {
		LnOwner owner = owner("13910900009", "R0201012");
		// Two complaints are seeded through the server request directly, the elevator one first,
		// so the list has a known order to show.
		TestServer.request(RequestEnum.COMPLAINTSSUBMIT, "R0201012", "电梯故障", "孙磊", "13800000012", "CT01", "电梯停在三楼。", "C2002", "E002");
		TestServer.request(RequestEnum.COMPLAINTSSUBMIT, "R0201012", "保安很负责", "孙磊", "13800000012", "CT04", "夜间巡逻及时。", "C2002", "E002");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropertyComplaintsListActivity.class).putExtra("owner", owner);
		PropertyComplaintsListActivity mine = Robolectric.buildActivity(PropertyComplaintsListActivity.class, intent).setup().get();
		ListView lv = (ListView) mine.findViewById(R.id.property_complaints_list_lv);
		TestServer.await(() -> lv.getAdapter() != null);
		// populateItems lays out the rows so getChildAt returns them.
		shadowOf(lv).populateItems();
		assertEquals(2, lv.getAdapter().getCount());
		// The later complaint is on top, so the list runs newest first.
		assertEquals("保安很负责", ((TextView) lv.getChildAt(0).findViewById(R.id.item_property_complaints_tv_name)).getText().toString());
		assertEquals("电梯故障", ((TextView) lv.getChildAt(1).findViewById(R.id.item_property_complaints_tv_name)).getText().toString());

		// Row 1 is the older complaint, 电梯故障, and tapping it starts the detail screen.
		shadowOf(lv).performItemClick(1);
		PropertyComplaintsDetailActivity detail = Robolectric
				.buildActivity(PropertyComplaintsDetailActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
		TestServer.await(() -> !text(detail, R.id.property_complaints_detail_tv_title).isEmpty());
		// Second from last in the store is the first seeded complaint; its stored time is used
		// because the server sets it.
		PropertyServices.Complaint stored = store.complaints.get(store.complaints.size() - 2);
		// The detail shows the type name 环境卫生 for the stored code CT01, and the community and
		// address from the house.
		assertEquals("翠湖苑 环境卫生 电梯故障 电梯停在三楼。 " + stored.time + " 孙磊 13800000012 翠湖苑A座1单元1202",
				String.join(" ", text(detail, R.id.property_complaints_detail_tv_wy), text(detail, R.id.property_complaints_detail_tv_type),
						text(detail, R.id.property_complaints_detail_tv_title), text(detail, R.id.property_complaints_detail_tv_content),
						text(detail, R.id.property_complaints_detail_tv_pre_time), text(detail, R.id.property_complaints_detail_tv_person),
						text(detail, R.id.property_complaints_detail_tv_phone), text(detail, R.id.property_complaints_detail_tv_address)));
	}
}
