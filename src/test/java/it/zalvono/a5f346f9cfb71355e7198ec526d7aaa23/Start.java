/*
 * Boots MainActivity under Robolectric and prints, rather than asserts, what it shows. launch
 * grants the install-time permissions and drives the activity through setup. start then reads the
 * loaded URL, the JavaScript bridge, three views' visibility, the latest toast and every service
 * the app asked to start.
 */
package it.zalvono.a5f346f9cfb71355e7198ec526d7aaa23;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start: Robolectric plays the host, launching MainActivity through its lifecycle with the
 * permissions a user grants at install, and this prints what the app shows. It asserts nothing
 * and the plain test run leaves it out. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Launches MainActivity as the host does, with this intent (null: the launcher's). */
	static ActivityController<MainActivity> launch(Intent intent) {
		// The grant has to come before setup, because setup runs onCreate, onStart and onResume in
		// one go, so anything checked there would already have run.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission.INTERNET, permission.ACCESS_NETWORK_STATE,
				permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION, permission.WRITE_CONTACTS, permission.VIBRATE);
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	@Test
	public void start() {
		MainActivity activity = launch(null).get();
		ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
		ShadowWebView webView = shadowOf(activity.mWebView);
		System.out.println("WebView URL: " + webView.getLastLoadedUrl());
		// Prints null when nothing is registered under the name Android.
		System.out.println("bridge 'Android': " + webView.getJavascriptInterface("Android"));
		System.out.println("cover visible: " + (activity.imageLoading.getVisibility() == View.VISIBLE)
				+ ", progress bar visible: " + (activity.loadBar.getVisibility() == View.VISIBLE)
				+ ", render bar visible: " + (activity.loaderthread.getVisibility() == View.VISIBLE));
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		// getNextStartedService removes each intent as it returns it, so the loop drains the queue
		// and stops on null. A REGISTER intent from GCMRegistrar shows its senders, joined by
		// commas, as the sender extra.
		for (Intent service; (service = host.getNextStartedService()) != null;) {
			System.out.println("service intent: " + service.getAction() + " to " + service.getPackage() + ", sender " + service.getStringExtra("sender"));
		}
	}
}
