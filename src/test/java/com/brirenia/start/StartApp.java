/*
 * Takes the app from its launcher activity to the page opened at the end of the guide. It first
 * probes the ln.host property and, only if nothing answers there, calls TestServer.get(), which
 * sets that property to its own server. The launcher activity is found through the package manager
 * and built with Robolectric; the pager is paged to its end and its last child clicked. The
 * activity that click starts is then built from the captured intent. show dumps each screen's
 * visible text and renders the decor view to a PNG file.
 */
package com.brirenia.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirenia.activity.R;
import com.brirenia.testing.TestServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): launches the app as its manifest declares it, under Robolectric, against
 * the server at ln.host, or the stand-in server when none answers there; prints what each screen
 * shows and saves its screenshot in target/screens, then taps through the guide into the home page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// An unset property makes answers return false through its catch, so the server is
		// started.
		if (!answers(System.getProperty("ln.host"))) {
			TestServer.get();
		}
		System.out.println("App server: " + System.getProperty("ln.host"));
		// Limiting the launcher query to this package keeps it to the app's own manifest; only the
		// first match is used, and an empty result would throw here.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		main.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name);
		// Loading the class named by the component lets Robolectric build the concrete activity;
		// setup takes it through to resumed and visible.
		Activity guide = Robolectric.buildActivity(Activity.class.getClassLoader().loadClass(main.getComponent().getClassName())
				.asSubclass(Activity.class), main).setup().get();
		show(guide, "guide");

		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		// Page 0 is already current, so a pager of 3 pages visits 1 and 2, without smooth
		// scrolling.
		for (int page = 1; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page, false);
		}
		// Runs posted main-looper work so the pager settles on the last page before its child is
		// clicked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		// Null here, when the click started nothing, fails on the next line.
		Intent next = shadowOf(guide).getNextStartedActivity();
		Activity home = Robolectric.buildActivity(Activity.class.getClassLoader().loadClass(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		// A fixed 3 s wait, idling about every 50 ms and not ended early, lets server answers
		// reach the home page's callbacks before it is shown.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		show(home, "home");
	}

	/**
	 * Any HTTP status counts as answering, errors like 404 included; only an exception (a bad or
	 * missing URL, a refused connection or a 2 s connect timeout) gives false.
	 */
	private static boolean answers(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(2000);
			return connection.getResponseCode() > 0;
		} catch (Exception e) {
			return false;
		}
	}

	private static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
		print(root);
		// Needs a laid-out decor view: a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Relative to the working directory; a repeated name overwrites the earlier screenshot.
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== screenshot: " + file.getAbsolutePath());
	}

	/**
	 * Pre-order walk: an invisible or gone view hides its whole subtree, and only non-empty texts
	 * are printed, buttons' labels included.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
