// Stand-in for the in-flight SDK (stubs/): the shell that hosts the portal page in a WebView and
// broadcasts its events.
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.InFlightIntentActions;
import aero.panasonic.inflight.services.InFlightIntentExtras;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class ShellAppV1 {
	private final Context mContext;
	private final String mFragmentId;
	private int mLoadingScreen;
	private int mErrorScreen;
	private boolean mFailed;
	private WebView mWebView;

	public ShellAppV1(Context context, String fragmentId) {
		mContext = context;
		mFragmentId = fragmentId;
	}

	public void setLoadingScreen(int drawableId) {
		mLoadingScreen = drawableId;
	}

	public void setErrorScreen(int drawableId) {
		mErrorScreen = drawableId;
	}

	public void load(String url, ViewGroup container) {
		final ImageView screen = new ImageView(mContext);
		screen.setImageResource(mLoadingScreen);
		mWebView = new WebView(mContext);
		mWebView.setTag(mFragmentId);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(new Portal(), "ShellApp");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mFailed = false;
				send(ShellAppV1Events.PORTAL_LOADING_STARTED, new Bundle());
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// After a failed load the error screen stays.
				if (!mFailed) {
					screen.setVisibility(View.GONE);
				}
				send(ShellAppV1Events.PORTAL_LOADING_COMPLETE, new Bundle());
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				mFailed = true;
				screen.setImageResource(mErrorScreen);
				screen.setVisibility(View.VISIBLE);
				send(ShellAppV1Events.PORTAL_LOADING_ERROR, new Bundle());
			}
		});
		container.addView(mWebView);
		container.addView(screen);
		mWebView.loadUrl(url);
	}

	/** Goes back in the portal's history; false when it has none. */
	public boolean onBackPressed() {
		if (!mWebView.canGoBack()) {
			return false;
		}
		mWebView.goBack();
		return true;
	}

	private void send(ShellAppV1Events event, Bundle data) {
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(
				new Intent(InFlightIntentActions.ACTION_SHELLAPP_EVENT.getIntentAction())
						.putExtra(InFlightIntentExtras.EVENT_NAME.getKeyName(), event.toString())
						.putExtra(InFlightIntentExtras.EVENT_DATA.getKeyName(), data));
	}

	/** What the portal page calls, as window.ShellApp. */
	public class Portal {
		@JavascriptInterface
		public void reportVersion(String version) {
			Bundle data = new Bundle();
			data.putString(InFlightIntentExtras.VERSION.getKeyName(), version);
			send(ShellAppV1Events.PORTAL_VERSION, data);
		}

		@JavascriptInterface
		public void exit() {
			send(ShellAppV1Events.PORTAL_EXIT, new Bundle());
		}
	}
}
