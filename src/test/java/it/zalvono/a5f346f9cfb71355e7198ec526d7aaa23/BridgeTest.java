/*
 * Robolectric tests that call the page-facing bridge object, activity.jsi, and the WebView's link
 * handler directly, with fake apps registered through the shadow package manager. Each test
 * launches a fresh MainActivity and installs only the apps its case needs. It then checks which
 * intents were started, what the bridge methods return and which toasts or dialogs appear. Started
 * intents are read off the activity's queue one at a time, in call order.
 */
package it.zalvono.a5f346f9cfb71355e7198ec526d7aaa23;

import static it.zalvono.a5f346f9cfb71355e7198ec526d7aaa23.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The page's calls into the bridge and its links. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
	private MainActivity activity;
	private JavaScriptInterface page;
	private ShadowActivity shadowActivity;
	private final ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());

	@Before
	public void launch() {
		activity = Start.launch(null).get();
		page = activity.jsi;
		shadowActivity = shadowOf(activity);
		// With activity checking on, starting an intent that no installed activity matches fails
		// instead of being recorded, which is what drives the bridge into its fallback paths.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
	}

	/** Installs an app whose activity takes the action for these schemes or MIME types. */
	private void install(String packageName, String activityName, String action, String... data) throws Exception {
		ComponentName component = new ComponentName(packageName, activityName);
		packages.addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(action);
		// Implicit startActivity only resolves filters that carry the default category, so without
		// it the fake app would never match.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		for (String item : data) {
			// A '/' separates MIME types such as text/plain from bare schemes such as http.
			if (item.contains("/")) {
				filter.addDataType(item);
			} else {
				filter.addDataScheme(item);
			}
		}
		packages.addIntentFilterForActivity(component, filter);
	}

	private String nextStarted() {
		// Each call removes one intent from the recorded queue, so successive calls see the starts
		// in order and get null once the queue is empty.
		Intent intent = shadowActivity.getNextStartedActivity();
		return intent == null ? null : intent.getDataString();
	}

	@Test
	public void linksFromThePageGoWhereTheyBelong() throws Exception {
		install("com.android.browser", "com.android.browser.Browser", Intent.ACTION_VIEW, "http", "https");
		install("com.google.android.youtube", "com.google.android.youtube.WatchActivity", Intent.ACTION_VIEW, "http");
		WebViewClient links = shadowOf(activity.mWebView).getWebViewClient();

		// No mail app is installed, so the mailto link is expected to open the store page of a
		// mail client instead.
		assertTrue(links.shouldOverrideUrlLoading(activity.mWebView, "mailto:info@example.com"));
		assertEquals("https://play.google.com/store/apps/details?id=com.google.android.gm", nextStarted());
		// The call link is consumed but only produces the toast saying that calling is not
		// allowed.
		assertTrue(links.shouldOverrideUrlLoading(activity.mWebView, "tel:0212345"));
		assertTrue(ShadowToast.showedToast("Non sei abilitato a fare la chiamata"));
		// The video link reaches the installed video app's activity rather than the browser, even
		// though the browser also takes http.
		assertTrue(links.shouldOverrideUrlLoading(activity.mWebView, "http://www.youtube.com/watch?v=1"));
		assertEquals("com.google.android.youtube.WatchActivity", shadowActivity.getNextStartedActivity().getComponent().getClassName());
		assertTrue(links.shouldOverrideUrlLoading(activity.mWebView, "https://example.com/a"));
		assertEquals("https://example.com/a", nextStarted());
		// The loader and geo links are consumed too, and the later assertNull shows that neither
		// of them started an activity.
		assertTrue(links.shouldOverrideUrlLoading(activity.mWebView, "loader://start"));
		assertTrue(links.shouldOverrideUrlLoading(activity.mWebView, "geo:45.5,9.25"));
		// Local asset pages return false, so the WebView loads them itself and no external intent
		// is started.
		assertFalse(links.shouldOverrideUrlLoading(activity.mWebView, "file:///android_asset/page.html"));
		assertNull(nextStarted());
		assertEquals("file:///android_asset/page.html", shadowOf(activity.mWebView).getLastLoadedUrl());

		page.openExternalLink("http://example.com/b");
		assertEquals("http://example.com/b", nextStarted());
		// A scheme that nothing handles makes openExternalLink show the error_url toast instead of
		// throwing.
		page.openExternalLink("nothing:here");
		assertTrue(ShadowToast.showedToast(text(R.string.error_url)));
	}

	@Test
	public void storeAndSkypeFallBackWhenNoAppTakesTheLink() throws Exception {
		// callSkype reports "0" when no app takes the skype scheme and "1" once one is installed,
		// and in that case it opens the same URI.
		assertEquals("0", page.callSkype("skype:someone?call"));
		install("com.android.vending", "com.android.vending.AssetBrowserActivity", Intent.ACTION_VIEW, "market");
		// With a store app installed, callMarket builds a details URI whose id parameter is the
		// given package name.
		page.callMarket("com.example.app", page.marketUrl);
		assertEquals("market://details?id=com.example.app", nextStarted());
		// The video app is not installed in this test, so openYouTubeLink falls back to the store
		// page for the given package.
		page.openYouTubeLink("http://www.youtube.com/watch?v=1", "com.google.android.youtube", "com.google.android.youtube.WatchActivity", page.marketUrl);
		assertEquals("market://details?id=com.google.android.youtube", nextStarted());
		install("com.skype.raider", "com.skype.raider.Main", Intent.ACTION_VIEW, "skype");
		assertEquals("1", page.callSkype("skype:someone?call"));
		assertEquals("skype:someone?call", nextStarted());
	}

	@Test
	public void socialOpensTheAppOrTheBrowser() throws Exception {
		install("com.android.browser", "com.android.browser.Browser", Intent.ACTION_VIEW, "http", "https");
		// Without the app, openFacebookPage returns the "not installed" string and opens the page
		// URL in the browser.
		assertEquals("facebook not installed", page.openFacebookPage("https://facebook.com/page", "123", "com.facebook.katana", "com.facebook.katana.ProfileTabHostActivity"));
		assertEquals("https://facebook.com/page", nextStarted());
		// The third argument arrives percent-encoded, and the browser is expected to receive it
		// decoded as a plain https URL.
		page.shareOnTwitter("ciao%20mondo", "", "https%3A%2F%2Ftwitter.com%2Fshare", "com.twitter.android.composer.ComposerActivity");
		assertEquals("https://twitter.com/share", nextStarted());

		// Installed apps take the explicit intents below, whatever their filters.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		// The explicit intent now starts, so the method reports the app as installed and passes
		// the page id "123" as the long extra extra_user_id.
		assertEquals("facebook installed", page.openFacebookPage("https://facebook.com/page", "123", "com.facebook.katana", "com.facebook.katana.ProfileTabHostActivity"));
		assertEquals(123L, shadowActivity.getNextStartedActivity().getLongExtra("extra_user_id", 0));
		// shareFacebook must pick the package's activity that handles SEND for text/plain and pass
		// the decoded text, so ciao%20mondo becomes ciao mondo.
		install("com.facebook.katana", "com.facebook.katana.ShareActivity", Intent.ACTION_SEND, "text/plain");
		page.shareFacebook("ciao%20mondo", "", "https://facebook.com/share", "com.facebook.katana");
		Intent shared = shadowActivity.getNextStartedActivity();
		assertEquals("com.facebook.katana.ShareActivity", shared.getComponent().getClassName());
		assertEquals("ciao mondo", shared.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void installedAppsAreListed() throws Exception {
		String self = activity.getPackageName();
		// Both lookups must agree: the test's own package is found and an absent one is not.
		// getAppInstalled lists each package as a JSON object with a packageName key.
		assertTrue(page.isAppInstalled2(self));
		assertTrue(page.isAppInstalled(self, activity));
		assertFalse(page.isAppInstalled2("com.example.missing"));
		assertFalse(page.isAppInstalled("com.example.missing", activity));
		assertTrue(page.getAppInstalled().toString().contains("{\"packageName\":\"" + self + "\"}"));
	}

	/**
	 * Builds a fix for one provider with the given coordinates and time. The time decides which of
	 * two fixes counts as newer.
	 */
	private static Location fix(String provider, double lat, double lon, long time) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(time);
		return location;
	}

	@Test
	public void coordinatesComeFromTheNewerFix() {
		ShadowLocationManager locations = shadowOf(activity.getSystemService(LocationManager.class));
		// With no enabled provider and no fix, the page receives status 0 and no coordinates. The
		// answer uses single quotes, not strict JSON.
		assertEquals("{'status':'0'}", page.getCoorFromNative());
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// Provider changes reach GpsGetter through the main looper, so the looper must run before
		// the enabledGPS toast can be checked.
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowToast.showedToast(text(R.string.enabledGPS)));
		locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 45.5, 9.25, 1000));
		assertEquals("{'status':'1','lat':'45.5','lon':'9.25'}", page.getCoorFromNative());
		// The network fix has time 2000 against the GPS fix's 1000, so it is the newer one and its
		// coordinates replace the GPS ones.
		locations.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 41.875, 12.5, 2000));
		assertEquals("{'status':'1','lat':'41.875','lon':'12.5'}", page.getCoorFromNative());

		// Clearing toasts first makes the latest toast the one caused by disabling GPS.
		ShadowToast.reset();
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		ShadowLooper.idleMainLooper();
		assertEquals(text(R.string.enableGPS), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void carrierIsTheOperatorElseTheConnection() {
		// A non-empty operator name wins. When it is empty, the active network's type name is
		// used, and with no active network the carrier is an empty string.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setNetworkOperatorName("TIM");
		assertEquals("TIM", page.getCarrier());
		shadowOf(activity.getSystemService(TelephonyManager.class)).setNetworkOperatorName("");
		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		assertEquals(connectivity.getActiveNetworkInfo().getTypeName(), page.getCarrier());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals("", page.getCarrier());
	}

	@Test
	public void addContactLeavesOutBlankFields() throws Exception {
		// The third and fourth fields, the literal "undefined" and a single space, count as blank
		// and add no data rows.
		page.AddContact("Mario Rossi", "0212345", "undefined", " ", "Milano");
		List<ContentProviderOperation> ops = shadowOf(activity.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY);
		// Data rows point back to the raw contact insert by index, so a fake result for raw
		// contact 7 lets their values be resolved for inspection.
		ContentProviderResult[] rawContact = {new ContentProviderResult(Uri.parse("content://com.android.contacts/raw_contacts/7"))};
		List<String> kinds = new ArrayList<String>();
		for (ContentProviderOperation op : ops) {
			kinds.add(op.resolveValueBackReferences(rawContact, ops.indexOf(op)).getAsString(ContactsContract.Data.MIMETYPE));
		}
		// The expected order is the raw contact insert, which has no MIME type, then the name,
		// phone and photo rows.
		assertEquals("[null, " + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + ", "
				+ ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + ", " + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "]", kinds.toString());
		assertEquals(ContactsContract.RawContacts.CONTENT_URI, ops.get(0).getUri());
		// After inserting, the bridge shows a summary dialog titled with the contact's name and
		// listing the phone number.
		AlertDialog summary = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(text(R.string.addContactOf) + " Mario Rossi", shadowOf(summary).getTitle());
		assertTrue(shadowOf(summary).getMessage().toString().contains("0212345"));
	}
}
