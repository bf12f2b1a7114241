package com.brirenia.testing;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.refresh.PullToRefreshLayout;
import com.brirenia.activity.R;
import com.ln.http.RequestEnum;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import appserver.AppServer;
import appserver.Failure;
import appserver.Handler;

/** The stand-in server, started once, with the app's address settings pointed at it. */
public final class TestServer {
	private static AppServer server;

	public static synchronized AppServer get() {
		if (server == null) {
			server = AppServer.start(0);
			System.setProperty("ln.host", server.url());
			System.setProperty("ln.image.host", server.baseUrl());
		}
		return server;
	}

	/** Runs the main looper until done holds, as the app's callbacks arrive there. */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the main looper a moment longer, so that any answer still on its way arrives too. */
	public static void settle() {
		long end = System.currentTimeMillis() + 300;
		await(() -> System.currentTimeMillis() > end);
	}

	/** Pulls the list down past its header and lets go, as a pull to refresh does (rows that take the touch hand it on). */
	public static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 100; y <= 600; y += 250) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y / 10, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	/**
	 * Registers the phone (through SMS and REGISTER) unless it is, logs it in, and keeps it as the
	 * login phone in "sett", as the login screen does.
	 */
	public static void signIn(String phone) {
		if (get().store().user(phone) == null) {
			request(RequestEnum.SMS, phone);
			request(RequestEnum.REGISTER, phone, get().store().smsCode(phone), "pw" + phone);
		}
		request(RequestEnum.LOGIN, phone, "pw" + phone);
		RuntimeEnvironment.getApplication().getSharedPreferences("sett", 0).edit().putString("username", phone).commit();
	}

	/** Taps the view and waits for what it opens (returned) or says in a toast. */
	public static Intent tap(Activity activity, View view) {
		ShadowToast.reset();
		view.performClick();
		await(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Fails unless each segment's text stands out from what lies behind it (its fill, or the row's where the fill is
	 * clear) by a contrast of 3:1, selected or not, and the two states differ in text and fill.
	 */
	public static void assertReadableSegments(ViewGroup segments) {
		for (int i = 0; i < segments.getChildCount(); i++) {
			TextView segment = (TextView) segments.getChildAt(i);
			boolean selected = segment.isSelected();
			int[][] looks = new int[2][];
			for (int state = 0; state < 2; state++) {
				segment.setSelected(state == 1);
				int fill = ((GradientDrawable) segment.getBackground().getCurrent()).getColor().getDefaultColor();
				for (View row = segments; Color.alpha(fill) == 0 && row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
					fill = row.getBackground() instanceof ColorDrawable ? ((ColorDrawable) row.getBackground()).getColor() : 0;
				}
				fill = Color.alpha(fill) == 0 ? Color.WHITE : fill;
				looks[state] = new int[] { segment.getCurrentTextColor(), fill };
				float light = Math.max(Color.luminance(looks[state][0]), Color.luminance(fill));
				float dark = Math.min(Color.luminance(looks[state][0]), Color.luminance(fill));
				assertTrue(segment.getText() + (state == 1 ? " selected" : " unselected"), (light + 0.05) / (dark + 0.05) >= 3);
			}
			assertTrue(segment.getText() + " looks the same in both states", looks[0][0] != looks[1][0] && looks[0][1] != looks[1][1]);
			segment.setSelected(selected);
		}
	}

	/**
	 * Pulls the layout past its edge as a user does (down refreshes, up loads more: it turns to its
	 * refreshing or loading state and calls its listener) and waits until it ends saying what.
	 */
	public static void pull(PullToRefreshLayout layout, boolean down, String what) {
		ReflectionHelpers.callInstanceMethod(layout, "changeState", ClassParameter.from(int.class, down ? 2 : 4));
		PullToRefreshLayout.OnRefreshListener gestures = ReflectionHelpers.getField(layout, "listener");
		if (down) {
			gestures.onRefresh(layout);
		} else {
			gestures.onLoadMore(layout);
		}
		TextView says = (TextView) layout.findViewById(down ? R.id.state_tv : R.id.loadstate_tv);
		await(() -> what.equals(says.getText().toString()));
	}

	/** Runs the steps while the server answers reqType with a failure, as a server in trouble does. */
	public static void refusing(String reqType, Runnable steps) {
		Map<String, Handler> handlers = ReflectionHelpers.getField(get(), "handlers");
		Handler served = handlers.put(reqType, request -> {
			throw new Failure("90", "服务器繁忙");
		});
		try {
			steps.run();
		} finally {
			handlers.put(reqType, served);
		}
	}

	/** What a request's callback got. */
	public static final class Answer {
		public int resultCode;
		public Object data;
	}

	/** Sends the request the way the screens do and waits for its callback. */
	public static Answer request(RequestEnum token, Object... params) {
		get();
		final Answer answer = new Answer();
		final boolean[] done = new boolean[1];
		DataManager.getInstance().requestForResult(token, new RequestManager.OnGetDataResult() {
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				answer.resultCode = resultCode;
				answer.data = data;
				done[0] = true;
			}
		}, token.makeRequestParam(params));
		await(() -> done[0]);
		return answer;
	}
}
