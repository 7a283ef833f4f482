/*
 * Checks how TestActivity reacts to ShellAppV1 under Robolectric. Each test gets a resumed
 * activity whose main looper has been idled, so the queued service answer has run and the portal
 * WebView exists. A test plays the page by calling the WebViewClient or the "ShellApp" JavaScript
 * object directly. ShellAppV1 turns those calls into local broadcasts, which reach the activity
 * only after another idle. Results are read from the activity's tagged log, the loading/error
 * ImageView or isFinishing().
 */
package com.calridex.studioka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.shellapp.ShellAppV1;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
	/**
	 * The first test expects the activity to load exactly this URL; the other tests only pass it
	 * as a callback argument.
	 */
	private static final String URL = "http://www.portal.example";
	private ActivityController<TestActivity> controller;
	private TestActivity activity;
	private WebView webView;

	@Before
	public void start() {
		// setup() drives the activity through create to resume, so the exit test starts from the
		// foreground.
		controller = Robolectric.buildActivity(TestActivity.class).setup();
		activity = controller.get();
		idle();
		webView = (WebView) container(activity).getChildAt(0);
	}

	private static ViewGroup container(Activity activity) {
		return activity.findViewById(R.id.fl_fragment_container);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Matches whole messages under this exact tag, from any point in the test.
	 */
	private static boolean logged(String message) {
		return ShadowLog.getLogsForTag("ShellApp Test App TestActivity").stream()
				.anyMatch(item -> item.msg.equals(message));
	}

	private ImageView screen() {
		// The ImageView is the second child because load() adds it after the WebView.
		return (ImageView) container(activity).getChildAt(1);
	}

	private ShellAppV1.Portal page() {
		// Calling this object stands for the page calling window.ShellApp.
		return (ShellAppV1.Portal) shadowOf(webView).getJavascriptInterface("ShellApp");
	}

	@Test
	public void startsWithoutTitleAndLoadsPortalBehindLoadingScreen() {
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals("shell_fragment", webView.getTag());
		assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
		// getCreatedFromResId tells which drawable resource the ImageView was given.
		assertEquals(R.drawable.loading, shadowOf(screen().getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, screen().getVisibility());
	}

	@Test
	public void loadingEventsAreLoggedAndSwitchScreens() {
		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onPageStarted(webView, URL, null);
		client.onPageFinished(webView, URL);
		idle();
		assertTrue(logged("TestActivity received portal loading started"));
		assertTrue(logged("TestActivity received portal load complete"));
		assertEquals(View.GONE, screen().getVisibility());

		// An error followed by a finish sets mFailed first, so onPageFinished leaves the screen
		// visible with the error drawable.
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "host not found", URL);
		client.onPageFinished(webView, URL);
		idle();
		assertTrue(logged("TestActivity received portal error"));
		assertEquals(View.VISIBLE, screen().getVisibility());
		assertEquals(R.drawable.error, shadowOf(screen().getDrawable()).getCreatedFromResId());
	}

	@Test
	public void portalVersionIsLoggedOrNa() {
		page().reportVersion("2.4.1");
		// A null version is expected to be logged as "n/a" rather than "null".
		page().reportVersion(null);
		idle();
		assertTrue(logged("Received portal version: 2.4.1"));
		assertTrue(logged("Received portal version: n/a"));
	}

	@Test
	public void portalExitFinishesOnlyInForeground() {
		// While paused, the exit broadcast still arrives but must not finish the activity.
		controller.pause();
		page().exit();
		idle();
		assertFalse(activity.isFinishing());

		controller.resume();
		page().exit();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backGoesBackInPortalElseFinishes() {
		// Two history entries give the WebView a page to go back to, so the first back press goes
		// back in the portal instead of finishing.
		shadowOf(webView).pushEntryToHistory(URL);
		shadowOf(webView).pushEntryToHistory(URL + "/news");
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals(1, shadowOf(webView).getGoBackInvocations());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void serviceFailureIsLoggedAndActivityStays() {
		// An unknown service name makes InFlight post InFlightInitServiceFailed with
		// SERVICE_NOT_FOUND to the activity, which the idle then delivers.
		new InFlight().initService(activity, "NoSuchService", "shell_fragment", activity);
		idle();
		assertTrue(logged("InFlightInitServiceFailed: SERVICE_NOT_FOUND"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void recreationKeepsFragmentId() {
		// recreate() replaces the instance, so the new one is read through controller.get(), and
		// the activity and webView fields still point to the old one.
		controller.recreate();
		idle();
		assertEquals("shell_fragment", container(controller.get()).getChildAt(0).getTag());
		Bundle saved = new Bundle();
		// The fragment id is expected in the saved state under "fragment_id".
		controller.saveInstanceState(saved);
		assertEquals("shell_fragment", saved.getString("fragment_id"));
	}
}
