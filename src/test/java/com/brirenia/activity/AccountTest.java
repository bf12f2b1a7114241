/*
 * Robolectric tests of the account screens that check both the UI and the test server's Store:
 * login, registration with an SMS code, the profile picture and logout, the password change, the
 * member centre's entries, and the about screen. Each test opens screens, types into fields and
 * taps views. It then reads the resulting intent, toast or field error, and checks what the Store
 * recorded, so a flow is confirmed at both ends. Tests share the Store, the TokenManager session
 * and the "sett" preferences that keep the login name. Each test signs in under its own phone
 * number, so the users one test leaves in the Store do not meet another's.
 */
package com.brirenia.activity;

import static com.brirenia.testing.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirenia.testing.TestServer;
import com.ln.model.LnOwner;
import com.util.http.TokenManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * The test server's Store, seeded and read directly so a test can set up accounts and check
	 * what the screens sent.
	 */
	private Store store;

	@Before
	public void startServer() {
		// Fetched before each test; the screens' requests are answered from this same Store, so
		// records seeded here are what they see.
		store = TestServer.get().store();
	}

	/**
	 * The login name the app keeps under "username" in the "sett" preferences; null means no one
	 * is kept logged in, as the logout test expects.
	 */
	private static String username() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("sett", 0).getString("username", null);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Missing or mismatched input on the register and password forms is reported as an inline
	 * error on the field, not as a toast, so it is read from the field.
	 */
	private static CharSequence error(View form, int id) {
		return ((EditText) form.findViewById(id)).getError();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Builds the activity from an intent a tap produced and runs it through setup, so the next
	 * screen starts as the app would open it.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits until the view shows a loaded picture of that width (the placeholder is 96 wide). */
	private static void awaitPicture(ImageView iv, int width) {
		// Checking the width, not just the drawable type, tells the uploaded 7-pixel-wide picture
		// apart from the placeholder; the condition is rechecked until it holds.
		TestServer.await(() -> iv.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == width);
	}

	@Test
	public void logInChecksTheFieldsAndThePasswordThenKeepsTheSessionAndShowsTheUser() {
		// The account is seeded first, so each refusal below comes from the form checks or the
		// password alone.
		store.addUser("13910700001", "secret");
		CenterActivity center = Robolectric.setupActivity(CenterActivity.class);
		assertEquals("登录/注册", text(center, R.id.center_tv_name));
		Intent toLogin = tap(center, center.findViewById(R.id.center_tv_name));
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		LoginActivity login = open(LoginActivity.class, toLogin);
		assertEquals(RegisterActivity.class.getName(),
				tap(login, login.findViewById(R.id.login_tv_register)).getComponent().getClassName());

		// An empty or wrong field stops the submit: tap gives null because no screen opens, and
		// the latest toast names the first problem, with the account checked before the password.
		assertNull(tap(login, login.findViewById(R.id.login_tv)));
		assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_name, "13910700001");
		assertNull(tap(login, login.findViewById(R.id.login_tv)));
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_pwd, "wrong");
		assertNull(tap(login, login.findViewById(R.id.login_tv)));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// A refused password leaves no session behind.
		assertNull(TokenManager.getSessionUser());

		type(login, R.id.login_pwd, "secret");
		// A good login returns to the centre, keeps the name in preferences, and holds a token
		// that the Store maps back to the same phone.
		Intent back = tap(login, login.findViewById(R.id.login_tv));
		assertEquals(CenterActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("13910700001", username());
		assertEquals("13910700001", store.userByToken(TokenManager.getSessionToken()).phone);
		// A centre built from the returned intent shows the phone in place of the sign-in label.
		CenterActivity again = open(CenterActivity.class, back);
		assertEquals("13910700001", text(again, R.id.center_tv_name));
	}

	/**
	 * Each click reports only the next problem, so the test fills the form one field at a time:
	 * phone, code, password, then confirmation.
	 */
	@Test
	public void registerSendsACodeCountsDownRefusesBadInputAndSignsInLikeALogin() {
		RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
		View yzm = register.findViewById(R.id.register_tv_yzm);
		yzm.performClick();
		assertEquals("请输入手机号", error(register.getWindow().getDecorView(), R.id.register_et_phone));
		type(register, R.id.register_et_phone, "13910700002");
		yzm.performClick();
		// Waits for both the Store to hold a code for the phone and the button to show its
		// countdown; while it counts, the button cannot be clicked.
		TestServer.await(() -> store.smsCode("13910700002") != null && text(register, R.id.register_tv_yzm).startsWith("还剩"));
		assertTrue(!yzm.isClickable());

		View form = register.getWindow().getDecorView();
		View submit = register.findViewById(R.id.register_tv);
		submit.performClick();
		assertEquals("请输入验证码", error(form, R.id.register_et_yzm));
		// Picks a code that must differ from the one sent: if the Store holds 000000, 111111 is
		// typed, otherwise 000000.
		type(register, R.id.register_et_yzm, "000000".equals(store.smsCode("13910700002")) ? "111111" : "000000");
		type(register, R.id.register_et_pwd, "pw2");
		submit.performClick();
		assertEquals("请输入确认密码", error(form, R.id.register_et_qpwd));
		type(register, R.id.register_et_qpwd, "pw3");
		submit.performClick();
		assertEquals("确认密码与密码不一致", error(form, R.id.register_et_qpwd));
		type(register, R.id.register_et_qpwd, "pw2");
		// With every field filled, a wrong code is refused by the server: no screen opens and no
		// user is stored.
		assertNull(tap(register, submit));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(store.user("13910700002"));

		// The real code creates the user and signs them in as a login would, with the same kept
		// name, session user and server token.
		type(register, R.id.register_et_yzm, store.smsCode("13910700002"));
		Intent centre = tap(register, submit);
		assertEquals(CenterActivity.class.getName(), centre.getComponent().getClassName());
		assertEquals("13910700002", username());
		assertEquals("13910700002", TokenManager.getSessionUser().getLoginName());
		assertEquals("13910700002", store.userByToken(TokenManager.getSessionToken()).phone);
	}

	@Test
	public void theProfileChangesThePictureThenLogsOutAndTheGatesCloseAgain() throws Exception {
		TestServer.signIn("13910700003");
		// The current house, as My houses stores the one picked.
		RuntimeEnvironment.getApplication().getSharedPreferences("estateid", 0).edit().putString("floorcode", "F001")
				.putString("floorName", "锦绣花园").putString("userCode", "13910700003").commit();
		// Kept so the test can confirm the server drops this token on logout.
		String token = TokenManager.getSessionToken();
		CenterActivity center = Robolectric.setupActivity(CenterActivity.class);
		Intent toPerson = tap(center, center.findViewById(R.id.center_iv));
		// The avatar opens the profile for a result with request code 9; the receiveResult calls
		// below answer it so that the centre refreshes.
		assertEquals(9, shadowOf(center).getNextStartedActivityForResult().requestCode);
		assertEquals(PersonActivity.class.getName(), toPerson.getComponent().getClassName());
		PersonActivity person = open(PersonActivity.class, toPerson);
		assertEquals("13910700003", text(person, R.id.person_tv_name));

		// The profile's avatar opens the system picker; the test answers it with a 7x5 PNG that it
		// writes to a temporary file.
		Intent pick = tap(person, person.findViewById(R.id.person_iv));
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File png = File.createTempFile("head", ".png");
		Bitmap picture = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xFF3F7FBF);
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(person).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// The upload has finished once the session user's picture no longer ends with the default
		// avatar path.
		TestServer.await(() -> !TokenManager.getSessionUser().getImg().endsWith(Store.DEFAULT_AVATAR));
		String img = store.user("13910700003").img;
		// The server stores the file byte for byte under /app/upload/head/, and the session keeps
		// the full URL, the base URL followed by that path.
		assertTrue(img.startsWith("/app/upload/head/"));
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(png.toPath()),
				Files.readAllBytes(TestServer.get().uploads().resolve(img.substring("/app/upload/".length())))));
		assertEquals(TestServer.get().baseUrl() + img, TokenManager.getSessionUser().getImg());
		awaitPicture((ImageView) person.findViewById(R.id.person_iv), 7);
		// Handing the centre its result makes it reload the picture, which is now 7 wide there
		// too.
		shadowOf(center).receiveResult(toPerson, Activity.RESULT_OK, null);
		awaitPicture((ImageView) center.findViewById(R.id.center_iv), 7);

		// Logout finishes the profile and clears the session, the kept name and the server token
		// together.
		person.findViewById(R.id.person_tv_logout).performClick();
		TestServer.await(() -> person.isFinishing());
		assertNull(TokenManager.getSessionUser());
		assertNull(username());
		assertNull(store.userByToken(token));
		// Back on the centre the sign-in label returns. Points and owner verification each refuse
		// with a toast, and the two texts differ (登录 and 登陆), so each is matched exactly.
		shadowOf(center).receiveResult(toPerson, Activity.RESULT_OK, null);
		assertEquals("登录/注册", text(center, R.id.center_tv_name));
		assertNull(tap(center, center.findViewById(R.id.center_tv_jf)));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertNull(tap(center, center.findViewById(R.id.center_tv_yz)));
		assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());

		// The owner passed by the property tab comes from the Store's binding: 翠湖苑, not the 锦绣花园
		// written to the "estateid" preferences above.
		TestServer.signIn("13910700006");
		store.bindHouse("13910700006", "R0201011", "1");
		Intent property = tap(center, center.findViewById(R.id.mn_ll_zsh));
		assertEquals("翠湖苑", ((LnOwner) property.getSerializableExtra("owner")).getFloorName());
	}

	/**
	 * The password dialog opens with the user's phone already filled in and needs a fresh SMS
	 * code.
	 */
	@Test
	public void thePasswordRowChangesThePasswordWithAnUnusedSmsCode() {
		TestServer.signIn("13910700004");
		PersonActivity person = Robolectric.setupActivity(PersonActivity.class);
		person.findViewById(R.id.person_tv_pwd).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View form = shadowOf(dialog).getView();
		assertEquals("13910700004", ((EditText) form.findViewById(R.id.forget_et_phone)).getText().toString());
		// The code left from sign-in is noted so the wait can tell when a new one has been sent.
		String signUpCode = store.smsCode("13910700004");
		form.findViewById(R.id.forget_tv_yzm).performClick();
		TestServer.await(() -> !signUpCode.equals(store.smsCode("13910700004")));
		String code = store.smsCode("13910700004");
		View submit = form.findViewById(R.id.forget_tv);
		submit.performClick();
		assertEquals("请输入验证码", error(form, R.id.forget_et_yzm));
		((EditText) form.findViewById(R.id.forget_et_yzm)).setText(code);
		((EditText) form.findViewById(R.id.forget_et_pwd)).setText("new4");
		((EditText) form.findViewById(R.id.forget_et_qpwd)).setText("new5");
		submit.performClick();
		assertEquals("确认密码与密码不一致", error(form, R.id.forget_et_qpwd));
		((EditText) form.findViewById(R.id.forget_et_qpwd)).setText("new4");
		// On success the toast confirms, the Store holds new4, and the dialog closes.
		assertNull(tap(person, submit));
		assertEquals("密码已修改", ShadowToast.getTextOfLatestToast());
		assertEquals("new4", store.user("13910700004").pwd);
		assertTrue(!dialog.isShowing());

		((EditText) form.findViewById(R.id.forget_et_pwd)).setText("new6");
		((EditText) form.findViewById(R.id.forget_et_qpwd)).setText("new6");
		// A second submit with the same code is refused and the password stays new4, so a code
		// works only once.
		assertNull(tap(person, submit));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("new4", store.user("13910700004").pwd);
	}

	@Test
	public void theMemberCentreShowsTheDotAndOpensEachEntryBehindItsGates() {
		TestServer.signIn("13910700005");
		CenterActivity plain = Robolectric.setupActivity(CenterActivity.class);
		// Before a house is bound, the VIP card entry asks for owner verification.
		assertNull(tap(plain, plain.findViewById(R.id.center_tv_hyk)));
		assertEquals("请先业主验证", ShadowToast.getTextOfLatestToast());

		// A binding and one evaluation for the user are added before the centre is built; the wait
		// expects the dot and the authorisation row to appear after that.
		store.bindHouse("13910700005", "R0101021", "1");
		Store.Evaluation call = new Store.Evaluation();
		call.userCode = "13910700005";
		store.evaluations.add(call);
		CenterActivity center = Robolectric.setupActivity(CenterActivity.class);
		TestServer.await(() -> center.findViewById(R.id.diandian).getVisibility() == View.VISIBLE
				&& center.findViewById(R.id.center_rl_sq).getVisibility() == View.VISIBLE);
		// The Me tab is marked by its orange text.
		assertEquals(center.getResources().getColor(R.color.font_orange_color),
				((TextView) center.findViewById(R.id.mn_me_tv)).getCurrentTextColor());
		// ids and screens are parallel arrays: tapping the i-th view must open the i-th screen.
		int[] ids = { R.id.center_tv_jf, R.id.center_tv_hyk, R.id.center_rl_fc, R.id.center_rl_bx, R.id.center_rl_ts,
				R.id.center_rl_gy, R.id.center_rl_sq, R.id.center_rl_xy, R.id.center_rl_ys, R.id.center_rl_about, R.id.mn_ll_index };
		Class<?>[] screens = { ScoreActivity.class, VipActivity.class, OwnerListActivity.class, PropertyRepairListActivity.class,
				PropertyComplaintsListActivity.class, Fragment4Activity.class, MyAccreditActivity.class, ProtocolActivity.class,
				PrivacyActivity.class, AboutActivity.class, IndexActivity.class };
		for (int i = 0; i < ids.length; i++) {
			Intent intent = tap(center, center.findViewById(ids[i]));
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// The houses entry opens with from=8; repairs and complaints carry the user's first
			// bound owner.
			if (ids[i] == R.id.center_rl_fc) {
				assertEquals(8, intent.getIntExtra("from", 0));
			} else if (ids[i] == R.id.center_rl_bx || ids[i] == R.id.center_rl_ts) {
				assertEquals(store.ownerBindings("13910700005").get(0).code, ((LnOwner) intent.getSerializableExtra("owner")).getCode());
			}
		}
		// The protocol, privacy and score screens each close on their back button.
		ProtocolActivity protocol = Robolectric.setupActivity(ProtocolActivity.class);
		assertTrue(text(protocol, R.id.yhxy).contains("协议"));
		protocol.findViewById(R.id.protocol_back).performClick();
		assertTrue(protocol.isFinishing());
		PrivacyActivity privacy = Robolectric.setupActivity(PrivacyActivity.class);
		privacy.findViewById(R.id.privacy_back).performClick();
		assertTrue(privacy.isFinishing());
		ScoreActivity score = Robolectric.setupActivity(ScoreActivity.class);
		score.findViewById(R.id.score_back).performClick();
		assertTrue(score.isFinishing());
	}

	@Test
	public void aboutShowsTheVersionAndDialsTheServicePhone() {
		AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
		assertTrue(text(about, R.id.about_banben).contains(about.getString(R.string.version)));
		// ACTION_DIAL only fills in the dialler with the service number, so no call permission is
		// needed.
		Intent dial = tap(about, about.findViewById(R.id.about_tv_tel));
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000123456", dial.getDataString());
	}
}
