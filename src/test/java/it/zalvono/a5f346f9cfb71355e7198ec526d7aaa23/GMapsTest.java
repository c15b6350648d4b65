/*
 * Robolectric tests for the native map screen. The page's showNativeMap call makes MainActivity
 * start GMaps, and the test builds that screen from the recorded intent. They check the centre and
 * zoom taken from the string arguments, the marker's tap dialog and the view buttons. They also
 * check the default texts when title and description are omitted, the rejection of "undefined"
 * coordinates, and the device-position text as fixes arrive and providers change. Finally, they
 * check that location listeners are removed on destroy.
 */
package it.zalvono.a5f346f9cfb71355e7198ec526d7aaa23;

import static it.zalvono.a5f346f9cfb71355e7198ec526d7aaa23.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The native map screen that the page opens. */
@RunWith(RobolectricTestRunner.class)
public class GMapsTest {

	private static Intent mapIntent(MainActivity activity) {
		// The main looper runs first so that any start queued on it is recorded. The result is
		// null when nothing was started.
		ShadowLooper.idleMainLooper();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void tap(MapView view, Point p) {
		// Down and up at the same time and point form a tap, not a drag.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, p.y, 0));
	}

	@Test
	public void showNativeMapOpensTheMapOnThePoint() {
		MainActivity activity = Start.launch(null).get();
		activity.jsi.showNativeMap("45.5", "9.25", "12", "roadmap", "Duomo", "Piazza");
		GMaps map = Robolectric.buildActivity(GMaps.class, mapIntent(activity)).setup().get();
		MapView view = map.findViewById(R.id.map_view);
		// Centre strings are parsed to microdegrees: 45.5 gives 45500000 and 9.25 gives 9250000.
		assertEquals(45500000, view.getMapCenter().getLatitudeE6());
		assertEquals(9250000, view.getMapCenter().getLongitudeE6());
		assertEquals(12, view.getZoomLevel());

		Point marker = view.getProjection().toPixels(view.getMapCenter(), null);
		// The marker is anchored by its bottom centre, so the tap lands 5 pixels above the point
		// to hit its image.
		marker.y -= 5;
		tap(view, marker);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Duomo", shadowOf(dialog).getTitle());
		assertEquals("Piazza", shadowOf(dialog).getMessage());

		// The screen starts in satellite view, and the mappa and satellite buttons switch it off
		// and back on.
		assertTrue(view.isSatellite());
		map.findViewById(R.id.mappa).performClick();
		assertFalse(view.isSatellite());
		map.findViewById(R.id.satellite).performClick();
		assertTrue(view.isSatellite());
		map.findViewById(R.id.back).performClick();
		assertTrue(map.isFinishing());
	}

	@Test
	public void defaultTextsUndefinedArgumentsAndTheDevicePosition() {
		ActivityController<MainActivity> main = Start.launch(null);
		MainActivity activity = main.get();
		// A literal "undefined" coordinate shows the undefined_map toast and opens no map.
		activity.jsi.showNativeMap("45.5", "undefined", "12", "roadmap");
		assertEquals(text(R.string.undefined_map), ShadowToast.getTextOfLatestToast());
		assertNull(mapIntent(activity));

		ShadowLocationManager locations = shadowOf(activity.getSystemService(LocationManager.class));
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(45.4);
		fix.setLongitude(9.2);
		// This fix exists before the map opens, yet the position text still waits until a fix
		// arrives while the screen is listening, as the later assertions show.
		locations.simulateLocation(fix);
		activity.jsi.showNativeMap("45.5", "9.25", "12", "roadmap");
		ActivityController<GMaps> mapScreen = Robolectric.buildActivity(GMaps.class, mapIntent(activity)).setup();
		GMaps map = mapScreen.get();
		MapView view = map.findViewById(R.id.map_view);
		// Without title and description, the marker dialog uses the app name and the wherearewe
		// text.
		tap(view, new Point(view.getWidth() / 2, view.getHeight() / 2 - 5));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(text(R.string.app_name), shadowOf(dialog).getTitle());
		assertEquals(text(R.string.wherearewe), shadowOf(dialog).getMessage());

		assertEquals(text(R.string.waitingForTruePos), map.positionOverlay.mText);
		locations.simulateLocation(fix);
		// The fix reaches the map screen's listener only after the main looper runs.
		ShadowLooper.idleMainLooper();
		assertEquals(text(R.string.myPointDesc), map.positionOverlay.mText);
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		ShadowLooper.idleMainLooper();
		assertEquals(text(R.string.enableGPS), ShadowToast.getTextOfLatestToast());
		assertEquals(text(R.string.waitingForTruePos), map.positionOverlay.mText);

		// The menu key is handled and closes the map screen.
		assertTrue(map.onKeyDown(KeyEvent.KEYCODE_MENU, null));
		assertTrue(map.isFinishing());
		// Closed screens stop listening for the device's position.
		mapScreen.destroy();
		main.destroy();
		// Both screens must unregister, since either one alone would leave a listener behind.
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
	}
}
