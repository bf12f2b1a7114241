/*
 * Tests account requests end to end against TestServer under Robolectric. The first test asks for
 * an SMS code, registers with the code read from the server's store, then logs in, checking each
 * Answer's result code and data and the session user and token that TokenManager holds afterwards.
 * A failed registration or login must come back canceled, with the server's message as its data.
 * The last test posts raw parameters with a non-matching digest straight to the server's URL and
 * reads the JSON answer.
 */
package com.ln.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.brirenia.testing.TestServer;
import com.brirenia.testing.TestServer.Answer;
import com.loopj.android.http.RequestParams;
import com.util.http.SyncHttpClient;
import com.util.http.TokenManager;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountRequestTest {

	@Test
	public void registerWithTheSmsCodeThenLogIn() throws Exception {
		TestServer.request(RequestEnum.SMS, "13800000001");
		// The code is read from the server's store, so registration here uses exactly the code
		// that the SMS request produced.
		String code = TestServer.get().store().smsCode("13800000001");
		Answer registered = TestServer.request(RequestEnum.REGISTER, "13800000001", code, "secret1");
		assertEquals(Activity.RESULT_OK, registered.resultCode);
		assertEquals("13800000001", TokenManager.getSessionUser().getNickName());

		Answer loggedIn = TestServer.request(RequestEnum.LOGIN, "13800000001", "secret1");
		assertEquals(Activity.RESULT_OK, loggedIn.resultCode);
		// Login passes when the token in the answer's business object is the same one TokenManager
		// keeps for the session.
		String token = ((JSONObject) loggedIn.data).getJSONObject("business").getString("token");
		assertEquals(token, TokenManager.getSessionToken());
		assertEquals("13800000001", TokenManager.getSessionUser().getLoginName());
	}

	@Test
	public void aWrongPasswordOrSmsCodeFailsWithTheServersMessage() {
		TestServer.request(RequestEnum.SMS, "13800000002");
		// This code is not the one the store issued, so registration is expected to be refused.
		Answer wrongCode = TestServer.request(RequestEnum.REGISTER, "13800000002", "000000x", "pw");
		assertEquals(Activity.RESULT_CANCELED, wrongCode.resultCode);
		assertEquals("验证码错误", wrongCode.data);
		assertNull(TokenManager.getSessionUser());

		String code = TestServer.get().store().smsCode("13800000002");
		// Registering first makes the account exist, so the following login can only fail on its
		// password.
		TestServer.request(RequestEnum.REGISTER, "13800000002", code, "pw");
		Answer wrongPassword = TestServer.request(RequestEnum.LOGIN, "13800000002", "nope");
		assertEquals(Activity.RESULT_CANCELED, wrongPassword.resultCode);
		assertEquals("用户名或密码错误", wrongPassword.data);
	}

	@Test
	public void aRequestWhoseDigestDoesNotMatchIsRefused() throws Exception {
		RequestParams params = new JsonRequest("028").getRequestParams();
		params.put("digest", "0123456789abcdef0123456789abcdef");
		// This posts with SyncHttpClient instead of TestServer.request, so the hand-set digest
		// reaches the server unchanged.
		HttpResponse response = new SyncHttpClient().post(TestServer.get().url(), params);
		JSONObject answer = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
		assertNotEquals("99", answer.getString("status"));
		assertNotNull(answer.getString("msg"));
	}
}
