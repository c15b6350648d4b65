/*
 * Robolectric tests for push registration and message handling. Push broadcasts sent to the app
 * make it start GCMIntentService, and the tests then run that service's intent by hand.
 * Registration is checked end to end against a local PushServer on the port of
 * push_notification_url. Messages are checked through the posted notifications, their content
 * intents, NotificationActivity's dialog and MainActivity's resume.
 */
package it.zalvono.a5f346f9cfb71355e7198ec526d7aaa23;

import static it.zalvono.a5f346f9cfb71355e7198ec526d7aaa23.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import pushserver.PushServer;

/** Push registration and push messages. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private final Context app = RuntimeEnvironment.getApplication();
	private final ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());

	private String storedId() {
		// Returns an empty string when no id has been stored.
		return PreferenceManager.getDefaultSharedPreferences(app).getString(MainActivity.REGISTRATION_KEY, "");
	}

	/**
	 * Pops the next started service and checks that it targets the push framework package with the
	 * given sender extra, which is null for unregistering.
	 */
	private void assertServiceIntent(String action, String sender) {
		Intent intent = host.getNextStartedService();
		assertEquals(action, intent.getAction());
		assertEquals("com.google.android.gsf", intent.getPackage());
		assertEquals(sender, intent.getStringExtra("sender"));
	}

	/** Sends the push service's broadcast, then runs the service start that the host records. */
	private void deliver(Intent intent) {
		// The package category addresses the app's receiver. The recorded service start is then
		// run synchronously with handleIntent, since nothing here runs the IntentService on its
		// own.
		app.sendBroadcast(intent.addCategory(app.getPackageName()));
		ShadowLooper.idleMainLooper();
		Intent service = host.getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildIntentService(GCMIntentService.class, service).create().handleIntent();
	}

	@Test
	public void registrationReachesThePushServerAndIsKept() throws Exception {
		PushServer.received.clear();
		// The test server listens on the port taken from the push_notification_url resource, so
		// ServerUtilities reaches it unchanged.
		HttpServer server = PushServer.start(new URL(text(R.string.push_notification_url)).getPort());
		try {
			Start.launch(null);
			assertServiceIntent("com.google.android.c2dm.intent.REGISTER", text(R.string.gcm_project_id));

			deliver(new Intent(REGISTRATION).putExtra("registration_id", "reg 1"));
			// The posts may arrive after deliver returns, so the test polls every 20 ms for up to
			// 10 seconds until both bodies are in.
			for (long end = System.currentTimeMillis() + 10000; PushServer.received.size() < 2 && System.currentTimeMillis() < end;) {
				Thread.sleep(20);
			}
			// The first body comes from register and the second from registerToAppdoit. The space
			// in "reg 1" is form-encoded as '+'.
			assertEquals("regId=reg+1", PushServer.received.get(0));
			assertEquals("regId=reg+1&webapp_id=" + text(R.string.webapp_id), PushServer.received.get(1));
			assertEquals("reg 1", storedId());

			// With an id already stored, a second launch starts no new registration.
			Start.launch(null);
			assertNull(host.getNextStartedService());
		} finally {
			// Stopping the server frees the port even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void serverDownKeepsNothing() {
		// Nothing listens on the configured port here, so the POST fails, register returns false
		// and no id is stored.
		assertFalse(ServerUtilities.register(app, "reg-2"));
		assertEquals("", storedId());
	}

	@Test
	public void pageRegistersAndUnregisters() {
		MainActivity activity = Start.launch(null).get();
		// Drops the registration started by launch, so the next checks see only the page's calls.
		host.getNextStartedService();
		activity.jsi.registerGCM("42");
		assertServiceIntent("com.google.android.c2dm.intent.REGISTER", "42");
		activity.jsi.unregisterGCM();
		assertServiceIntent("com.google.android.c2dm.intent.UNREGISTER", null);
		activity.jsi.registerPushC2DM();
		assertServiceIntent("com.google.android.c2dm.intent.REGISTER", text(R.string.c2dmEmail));
		activity.jsi.unregisterPushC2DM();
		assertServiceIntent("com.google.android.c2dm.intent.UNREGISTER", null);
	}

	/**
	 * Re-reads UTF-8 bytes as ISO-8859-1, so each accented letter becomes two characters. The
	 * notification must still show the proper text, so the push service has to undo this.
	 */
	private static String latin1(String text) {
		return new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void appdoitPushNotifiesAndItsDialogOpensTheApp() {
		deliver(new Intent(RECEIVE).putExtra("type_push", "appdoit").putExtra("msg", latin1("Caffè pronto")).putExtra("title_msg", latin1("Novità")));
		Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("Novità", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Caffè pronto", notification.extras.getString(Notification.EXTRA_TEXT));

		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		// The notification screen is opened with no MainActivity recorded in fgMainActivity.
		MainActivity.fgMainActivity = null;
		NotificationActivity dialogActivity = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Novità", shadowOf(dialog).getTitle());
		assertEquals("Caffè pronto", shadowOf(dialog).getMessage());
		// The neutral button starts MainActivity and finishes the dialog screen.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(MainActivity.class.getName(), shadowOf(dialogActivity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(dialogActivity.isFinishing());

		int shown = ShadowDialog.getShownDialogs().size();
		// Launching with the notification's intent, then pausing and resuming, must show the
		// message dialog exactly once more.
		Start.launch(open).pause().resume();
		ShadowLooper.idleMainLooper();
		assertEquals("Caffè pronto", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage());
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void onlyAppdoitPushesNotifyAndTheTitleFallsBackToTheAppName() throws Exception {
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		// Pushes with a type other than appdoit post no notification.
		deliver(new Intent(RECEIVE).putExtra("type_push", "other").putExtra("msg", "m").putExtra("title_msg", "t"));
		assertEquals(0, shadowOf(notifications).size());
		// Without title_msg, the notification title falls back to the app name.
		deliver(new Intent(RECEIVE).putExtra("type_push", "appdoit").putExtra("msg", "m"));
		assertEquals(text(R.string.app_name), shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));

		// 102 pushes on 101 request codes: a reused PendingIntent must open its own push's message.
		for (int i = 0; i < 102; i++) {
			GCMIntentService.createNotification(app, "m" + i, "t");
		}
		// Each notification's content intent must carry its own text under the package-prefixed
		// message key, so reused request codes cannot mix up messages.
		for (Notification shown : shadowOf(notifications).getAllNotifications()) {
			assertEquals(shown.extras.getString(Notification.EXTRA_TEXT), shadowOf(shown.contentIntent).getSavedIntent().getStringExtra(app.getPackageName() + ".message"));
		}
	}
}
