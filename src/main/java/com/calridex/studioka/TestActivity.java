/*
 * Hosts a shell-app web portal in this activity through the InFlight services library. onCreate
 * asks InFlight to start the "ShellAppV1" service and builds a local broadcast receiver. When
 * InFlightInitServiceComplete reports the service ready, the activity keeps it, sets its loading
 * and error images and loads mUrl into the fragment container. The receiver listens only between
 * onResume and onPause. Back presses go to the shell app first.
 */
package com.calridex.studioka;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightIntentActions;
import aero.panasonic.inflight.services.InFlightIntentExtras;
import aero.panasonic.inflight.services.shellapp.ShellAppV1;
import aero.panasonic.inflight.services.shellapp.ShellAppV1Events;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Window;

public class TestActivity extends Activity implements IInFlightCallback {
	private static final String TAG = "ShellApp Test App " + TestActivity.class.getSimpleName();
	private InFlight mInflight;
	private ShellAppV1 mShellAppV1;
	/**
	 * Compared case-insensitively in InFlightInitServiceComplete to recognise this service's
	 * callback.
	 */
	private String SHELL_APP_SERVICE = "ShellAppV1";
	private String mFragmentID = "shell_fragment";
	private String mUrl = null;

	public static final String PORTAL_URL_TO_LOAD = "portalUrlToLoad";
	private BroadcastReceiver mLocalBroadcastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);

		Log.w(TAG, "onCreate, mShellAppV1 = " + mShellAppV1 + ", " + mFragmentID);

		mInflight = new InFlight();
		mInflight.initService(this, SHELL_APP_SERVICE, mFragmentID, this);
		mUrl = "http://www.portal.example";

		mLocalBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Names matching none of the five branches below are ignored.
				String eventName = intent.getStringExtra(InFlightIntentExtras.EVENT_NAME.getKeyName());
				if (eventName.equals(ShellAppV1Events.PORTAL_LOADING_STARTED.toString())) {
					Log.d(TAG, "TestActivity received portal loading started");
				} else if (eventName.equals(ShellAppV1Events.PORTAL_LOADING_COMPLETE.toString())) {
					Log.d(TAG, "TestActivity received portal load complete");
				} else if (eventName.equals(ShellAppV1Events.PORTAL_LOADING_ERROR.toString())) {
					Log.w(TAG, "TestActivity received portal error");
				} else if (eventName.equals(ShellAppV1Events.PORTAL_VERSION.toString())) {
					Bundle data = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
					// Falls back to "n/a" when the event data has no version entry.
					String version = data.getString(InFlightIntentExtras.VERSION.getKeyName(), "n/a");
					Log.d(TAG, "Received portal version: " + version);
				} else if (eventName.equals(ShellAppV1Events.PORTAL_EXIT.toString())) {
					Log.d(TAG, "Received portal notification: exit");
					// A portal exit closes the activity, the same as an unhandled back press.
					finish();
				}
			}
		};
	}

	@Override
	public void onResume() {
		super.onResume();
		// Removed again in onPause, so shell-app events sent while the activity is paused are not
		// received.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mLocalBroadcastReceiver,
				new IntentFilter(InFlightIntentActions.ACTION_SHELLAPP_EVENT.getIntentAction()));
	}

	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalBroadcastReceiver);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Read back under the same "fragment_id" key in onRestoreInstanceState.
		outState.putString("fragment_id", mFragmentID);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		mFragmentID = savedInstanceState.getString("fragment_id");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		// The null check covers back presses before the service is ready. A true result means the
		// shell app handled the press, so the activity stays open.
		if (mShellAppV1 != null && mShellAppV1.onBackPressed()) {
			return;
		}

		finish();
	}

	@Override
	public void InFlightInitServiceComplete(Object service, String serviceName) {
		if (serviceName.equalsIgnoreCase(SHELL_APP_SERVICE)) {
			mShellAppV1 = (ShellAppV1) service;
	        mShellAppV1.setLoadingScreen (R.drawable.loading);
	        mShellAppV1.setErrorScreen (R.drawable.error);
			// The loading and error images are set before the load starts.
			mShellAppV1.load(mUrl, findViewById(R.id.fl_fragment_container));
		}
	}

	@Override
	public void InFlightInitServiceFailed(String serviceName, InFlight.Error error) {
		// Failure is only logged, and mShellAppV1 stays null, so a back press simply finishes.
		Log.w(TAG, String.format("InFlightInitServiceFailed: %s", error.toString()));
	}
}
