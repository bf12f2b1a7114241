/*
 * Drives the property satisfaction survey screens in Robolectric against the shared TestServer.
 * openSurvey starts the category screen from tile 95 for an owner, waits for its categories and
 * expands them all, and answer fills the laid-out rows. Each test then submits and reads what the
 * server stored. New answers are found by taking the size of SurveyBills.answers before a submit
 * and reading the entry at that old index afterwards. One test adds a failing category to the
 * server's seed data and removes it again, since that data is shared by every test that uses the
 * server.
 */
package com.brirenia.activity;

import static com.brirenia.testing.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirenia.testing.TestServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ln.model.LnSatisfactionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import appserver.SurveyBills;

/**
 * The 6000dp tall screen lets the list lay out every expanded row at once, which matters because
 * getChildAt only reaches rows that have views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h6000dp")
public class PropertySatisfactionTest {
	private static final String PHONE = "13911100003";

	@BeforeClass
	public static void startServer() {
		TestServer.get();
	}

	/** Opens the survey from tile 95, waits for every category and expands them all. */
	private static ExpandableListView openSurvey(PropertySatisfactionTypeActivity[] screen) throws Exception {
		Intent intent = PropertyChargebillTest.tile("95", PropertySatisfactionTypeActivity.class,
				PropertyChargebillTest.owner(PHONE, "R0101011"));
		screen[0] = Robolectric.buildActivity(PropertySatisfactionTypeActivity.class, intent).setup().get();
		final ExpandableListView list = (ExpandableListView) screen[0].findViewById(R.id.expandableListView);
		// Groups can be counted only once the adapter exists, and it is set only after the
		// categories arrive.
		TestServer.await(() -> list.getExpandableListAdapter() != null);
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			list.expandGroup(g);
		}
		// Waits until 41 rows have views; answer and the count of 27 question rows depend on every
		// row being present.
		TestServer.await(() -> list.getChildCount() == 41);
		return list;
	}

	/** Ticks "满意" on every question row but the skipped one, and writes "很好" in the text rows. */
	private static int answer(ExpandableListView list, int skip) {
		// rows counts rows that have a choice group. The post-increment compares the count before
		// this row is added, so skip is a zero-based index among question rows: skip 5 leaves the
		// sixth unticked, and -1 skips none. The skipped row is still included in the returned
		// count.
		int rows = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			View choice = list.getChildAt(i).findViewById(R.id.item_property_satisfaction_radiogroup_2);
			if (choice != null && rows++ != skip) {
				choice.performClick();
			}
			// Text rows are filled whatever skip is, so a missing answer can only come from a
			// choice row.
			View text = list.getChildAt(i).findViewById(R.id.item_property_satisfaction_et);
			if (text != null) {
				((EditText) text).setText("很好");
			}
		}
		return rows;
	}

	@Test
	public void theAnsweredSurveyIsSent() throws Exception {
		PropertySatisfactionTypeActivity[] screen = new PropertySatisfactionTypeActivity[1];
		ExpandableListView list = openSurvey(screen);
		assertEquals("总体评价", ((TextView) list.getChildAt(0).findViewById(R.id.item_property_satisfaction_type_tv_name1)).getText().toString());
		assertEquals(27, answer(list, -1));
		// The entry for this submit will sit at this index once it is stored.
		int sent = SurveyBills.answers(TestServer.get().store()).size();
		tap(screen[0], screen[0].findViewById(R.id.property_satisfaction_type_submit));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen[0].isFinishing());
		SurveyBills.Answers answers = SurveyBills.answers(TestServer.get().store()).get(sent);
		assertEquals("C1001 " + PHONE, answers.custCode + " " + answers.userCode);
		// The stored find list holds the 27 choices first and then the three text answers.
		List<String> expected = new ArrayList<String>(Collections.nCopies(27, "满意"));
		expected.addAll(Collections.nCopies(3, "很好"));
		assertEquals(expected, answers.find);
	}

	@Test
	public void aSurveyWithAnAnswerMissingIsNotSent() throws Exception {
		PropertySatisfactionTypeActivity[] screen = new PropertySatisfactionTypeActivity[1];
		ExpandableListView list = openSurvey(screen);
		// One unanswered choice row must block the submit: the toast asks for all options, the
		// screen stays open and the store gains no entry.
		answer(list, 5);
		int sent = SurveyBills.answers(TestServer.get().store()).size();
		tap(screen[0], screen[0].findViewById(R.id.property_satisfaction_type_submit));
		assertEquals("请完成所有选项", ShadowToast.getTextOfLatestToast());
		assertFalse(screen[0].isFinishing());
		assertEquals(sent, SurveyBills.answers(TestServer.get().store()).size());
	}

	@Test
	public void closingTheSurveyWhoseCategoryFailedEndsItsWaitingThread() throws Exception {
		// a category the server fails to list the items of
		JsonObject broken = new JsonObject();
		broken.addProperty("code", "SV99");
		broken.addProperty("name", "其他");
		// The seed array is shared with the running server, so the added category is removed in
		// finally whatever happens.
		JsonArray survey = TestServer.get().store().seed.getAsJsonArray("survey");
		survey.add(broken);
		try {
			Intent intent = PropertyChargebillTest.tile("95", PropertySatisfactionTypeActivity.class,
					PropertyChargebillTest.owner(PHONE, "R0101011"));
			PropertySatisfactionTypeActivity screen = Robolectric.buildActivity(PropertySatisfactionTypeActivity.class, intent).setup().get();
			screen.findViewById(R.id.property_satisfaction_type_back).performClick();
			// Passes only once no thread's stack holds a frame from the category screen's class or
			// its nested classes, whose names share its prefix. This shows the thread left waiting
			// on the failed category ended after back was pressed.
			TestServer.await(() -> Thread.getAllStackTraces().values().stream().noneMatch(frames -> Arrays.stream(frames)
					.anyMatch(f -> f.getClassName().startsWith(PropertySatisfactionTypeActivity.class.getName()))));
		} finally {
			survey.remove(broken);
		}
	}

	@Test
	public void oneCategorysItemsAreListed() throws Exception {
		// Opens the item screen for one category directly, with the owner and category as extras,
		// and expects three items.
		LnSatisfactionType type = new LnSatisfactionType();
		type.setCode("SV05");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropertySatisfactionActivity.class);
		intent.putExtra("owner", PropertyChargebillTest.owner(PHONE, "R0101011"));
		intent.putExtra("type", type);
		PropertySatisfactionActivity screen = Robolectric.buildActivity(PropertySatisfactionActivity.class, intent).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.property_satisfaction_lv);
		TestServer.await(() -> list.getChildCount() == 3);
		assertEquals("草坪修剪", ((TextView) list.getChildAt(0).findViewById(R.id.item_property_satisfaction_tv_name)).getText().toString());
	}
}
