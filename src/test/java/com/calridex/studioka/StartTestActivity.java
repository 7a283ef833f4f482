/*
 * Plays one full portal start with nothing checked, so its effects show only in the log output.
 * The first idle runs work posted to the main looper, such as the InFlight.initService answer,
 * which must come before the WebView can be looked up. The page's callbacks are then fired by
 * hand, and a second idle lets their broadcasts reach the activity.
 */
package com.calridex.studioka;

import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.shellapp.ShellAppV1;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs TestActivity under Robolectric as Android does, then plays the portal page's part
 * once (it loads, then reports the version given as -Dportal.version). Not run by a plain mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTestActivity {
	@Test
	public void start() {
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup container = activity.findViewById(R.id.fl_fragment_container);
		// Index 0 is the WebView because ShellAppV1.load adds it before the loading screen.
		WebView portal = (WebView) container.getChildAt(0);
		WebViewClient client = shadowOf(portal).getWebViewClient();
		// Robolectric's WebView loads nothing, so the client's start and finish are called here
		// with the URL that load() passed to loadUrl.
		client.onPageStarted(portal, shadowOf(portal).getLastLoadedUrl(), null);
		client.onPageFinished(portal, shadowOf(portal).getLastLoadedUrl());
		((ShellAppV1.Portal) shadowOf(portal).getJavascriptInterface("ShellApp"))
				.reportVersion(System.getProperty("portal.version", "1.0"));
		// LocalBroadcastManager delivers on the main looper, so without this idle the activity
		// would never see the events.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
