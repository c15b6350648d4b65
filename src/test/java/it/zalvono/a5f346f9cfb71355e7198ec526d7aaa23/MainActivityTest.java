/*
 * Robolectric tests for MainActivity and the bridge calls that steer it: start URL and settings,
 * offline start, the back key and the loading views. They also cover endProgress outcomes, page
 * errors, the exit dialogs, cache clearing and quota, and push broadcast logging. Most bridge
 * calls change views through the main looper, so tests idle it before checking visibility, toasts
 * or loaded URLs. The static text helper is shared by the other test classes.
 */
package it.zalvono.a5f346f9cfb71355e7198ec526d7aaa23;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import com.google.ads.AdView;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The start, the back key, the loading screen, the dialogs, the cache and the broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Reads a string resource from the test application, so expectations follow the app's own
	 * texts instead of copies of them.
	 */
	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static boolean visible(View view) {
		return view.getVisibility() == View.VISIBLE;
	}

	@Test
	public void startLoadsTheWebAppWithTheBridge() {
		MainActivity activity = Start.launch(null).get();
		ShadowWebView webView = shadowOf(activity.mWebView);
		String url = webView.getLastLoadedUrl();
		// The start URL is the aUrlString resource with query parameters appended. Its device_id
		// is the letter a followed by two numbers joined by x, and it ends with the
		// container_version string.
		assertTrue(url, url.startsWith(text(R.string.aUrlString) + "&is_native_android=true&mod="));
		assertTrue(url, url.matches(".*&fir=[^&]+&os=Android&device_id=a\\d+x\\d+&lang=\\w+&nativeVersion=" + text(R.string.container_version)));
		// The bridge is registered under the JavaScript name Android.
		assertSame(activity.jsi, webView.getJavascriptInterface("Android"));
		// From target 17 the page reaches only the annotated methods: all it calls, none of the app's own.
		assertEquals(17, activity.getApplicationInfo().targetSdkVersion);
		for (Method method : JavaScriptInterface.class.getDeclaredMethods()) {
			// Every public method must carry the annotation except the setLocationManager ones,
			// isCached and isWebAppReady, and no other method may have it. Any new public method
			// must fall on one side or the other.
			boolean pageCalls = Modifier.isPublic(method.getModifiers()) && !method.getName().matches("setLocationManager.*|isCached|isWebAppReady");
			assertEquals(method.getName(), pageCalls, method.isAnnotationPresent(JavascriptInterface.class));
		}
		assertSame(activity.mSiteView, webView.getWebViewClient());
		assertTrue(webView.getWebChromeClient() instanceof Chrome);
		assertEquals(WebSettings.LOAD_DEFAULT, activity.mWebView.getSettings().getCacheMode());
		RelativeLayout frame = activity.findViewById(R.id.frameLayout);
		// The ad view is the frame's last child, so it is drawn above the web content.
		assertTrue(frame.getChildAt(frame.getChildCount() - 1) instanceof AdView);
	}

	@Test
	public void offlineStartReadsTheCacheAndSaysWhetherThereIsOne() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		MainActivity activity = Start.launch(null).get();
		assertTrue(ShadowToast.showedToast(text(R.string.need_connect_4_1_lunch)));
		// Without an active network at launch, the WebView reads only from its cache.
		assertEquals(WebSettings.LOAD_CACHE_ONLY, activity.mWebView.getSettings().getCacheMode());

		// One cached file is enough for the next launch to report that a cached copy exists.
		Files.write(new File(activity.getCacheDir(), "page").toPath(), new byte[] {1});
		Start.launch(null);
		assertTrue(ShadowToast.showedToast(text(R.string.no_connection_but_cached)));
	}

	@Test
	public void backKeyAsksThePageFromEngineTwoOnTheAppUrl() {
		MainActivity activity = Start.launch(null).get();
		ShadowWebView webView = shadowOf(activity.mWebView);
		// With the engine version unset, the back key calls goBack whenever there is history.
		webView.setCanGoBack(true);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, webView.getGoBackInvocations());

		// From engine version 2, the back key on the app URL hands control to the page through
		// goBackFromNative. The second press comes after that javascript: load, so the current URL
		// is no longer the app URL and goBack runs again.
		activity.jsi.setEngineVersion("2");
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("javascript:goBackFromNative()", webView.getLastLoadedUrl());
		assertEquals(1, webView.getGoBackInvocations());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(2, webView.getGoBackInvocations());
	}

	@Test
	public void loadingScreenFollowsThePageAndTheCountdown() {
		ActivityController<MainActivity> controller = Start.launch(null);
		MainActivity activity = controller.get();
		JavaScriptInterface page = activity.jsi;
		page.startProgress();
		page.showRenderBar();
		ShadowLooper.idleMainLooper();
		// startProgress and showRenderBar together show the cover image, the load bar and the
		// render bar.
		assertTrue(visible(activity.imageLoading) && visible(activity.loadBar) && visible(activity.loaderthread));
		page.hideRenderBar();
		page.hideProgressBar();
		page.hideCover();
		ShadowLooper.idleMainLooper();
		assertFalse(visible(activity.imageLoading) || visible(activity.loadBar) || visible(activity.loaderthread));
		page.showLoadingCover();
		page.showProgressBar();
		// setProgress(100, 45) leaves the bar at 45.
		page.setProgress(100, 45);
		ShadowLooper.idleMainLooper();
		assertEquals(45, activity.loadBar.getProgress());

		// The page is ready and cached; its load finishing shows the render bar, then MyCount hides all.
		page.hideAllLoading();
		page.endProgress("done");
		activity.mSiteView.onPageFinished(activity.mWebView, activity.getAppUrl());
		ShadowLooper.idleMainLooper();
		assertTrue(visible(activity.loaderthread));
		assertFalse(visible(activity.loadBar));
		// Advancing the looper clock by 1100 ms lets the countdown run out and hide the cover and
		// the render bar.
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		assertFalse(visible(activity.imageLoading) || visible(activity.loaderthread));

		controller.pause();
		// Pausing resets the load bar to 0.
		assertEquals(0, activity.loadBar.getProgress());
	}

	@Test
	public void endProgressTypesAndPageErrors() {
		MainActivity activity = Start.launch(null).get();
		ShadowWebView webView = shadowOf(activity.mWebView);
		activity.jsi.showProgressBar();
		// An "error" end shows the error toast and hides the load bar.
		activity.jsi.endProgress("error");
		ShadowLooper.idleMainLooper();
		assertEquals(text(R.string.error), ShadowToast.getTextOfLatestToast());
		assertFalse(visible(activity.loadBar));

		// Loading another URL first makes the reload of the app URL observable.
		activity.mWebView.loadUrl("http://localhost:8080/other");
		activity.jsi.endProgress("updateready");
		ShadowLooper.idleMainLooper();
		assertEquals(activity.getAppUrl(), webView.getLastLoadedUrl());

		activity.mWebView.loadUrl("http://localhost:8080/other");
		// "obsolete" also clears the WebView cache before reloading the app URL.
		activity.jsi.endProgress("obsolete");
		ShadowLooper.idleMainLooper();
		assertTrue(webView.wasClearCacheCalled());
		assertEquals(activity.getAppUrl(), webView.getLastLoadedUrl());

		// A load error on the app URL shows the error_url toast. -2 is the WebViewClient
		// host-lookup error code.
		activity.mSiteView.onReceivedError(activity.mWebView, -2, "host lookup", activity.getAppUrl());
		ShadowLooper.idleMainLooper();
		assertEquals(text(R.string.error_url), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dialogsCloseTheAppOnlyOnOk() {
		MainActivity activity = Start.launch(null).get();
		activity.jsi.askForExitApp();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Cancel keeps the app running; only the positive button finishes it.
		assertFalse(activity.isFinishing());
		activity.jsi.askForExitApp();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());

		// A second activity is used because the first one is already finishing.
		MainActivity other = Start.launch(null).get();
		other.jsi.deviceNotSupported();
		AlertDialog notSupported = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(text(R.string.device_not_supported), shadowOf(notSupported).getMessage());
		notSupported.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(other.isFinishing());

		other.jsi.showToast("Ciao");
		assertEquals("Ciao", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearCacheAndTheCacheQuota() {
		MainActivity activity = Start.launch(null).get();
		assertTrue(activity.jsi.clearCache());
		assertTrue(shadowOf(activity.mWebView).wasClearCacheCalled());
		long[] quota = new long[1];
		// The quota callback receives twice the requested 5000000 bytes, that is 10000000.
		shadowOf(activity.mWebView).getWebChromeClient().onReachedMaxAppCacheSize(5000000, 0, q -> quota[0] = q);
		assertEquals(10000000, quota[0]);
	}

	@Test
	public void intentReceiverLogsTheBroadcast() {
		MainActivity activity = Start.launch(null).get();
		// A push-receive broadcast addressed to the app's package category is logged under the
		// urbanAir: tag together with its action.
		activity.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(activity.getPackageName()).putExtra("msg", "ciao"));
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowLog.getLogsForTag("urbanAir: ").get(0).msg.contains("com.google.android.c2dm.intent.RECEIVE"));
	}
}
