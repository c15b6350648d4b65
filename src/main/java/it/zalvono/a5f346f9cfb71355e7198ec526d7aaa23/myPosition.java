/*
 * Draws the device's last known location on the map as the mypointmap marker, centred on the
 * point, with a text label beside it. setText and setLocation change what is drawn and invalidate
 * the map view to trigger a redraw. Nothing is drawn until a location has been set.
 */
package it.zalvono.a5f346f9cfb71355e7198ec526d7aaa23;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

/**
 * Disegna la posizione del dispositivo con il marker mypointmap e il suo testo.
 */
public class myPosition extends Overlay {
	private final MapView mMapView;
	private final Drawable mMarker;
	private final Paint mPaint = new Paint();
	String mText;
	Location mLocation;

	public myPosition(MapView mapView, String text) {
		mMapView = mapView;
		mText = text;
		mMarker = mapView.getResources().getDrawable(R.drawable.mypointmap);
		mPaint.setColor(Color.BLACK);
		mPaint.setTextSize(16 * mapView.getResources().getDisplayMetrics().density);
		mPaint.setAntiAlias(true);
	}

	public void setText(String text) {
		mText = text;
		mMapView.invalidate();
	}

	public void setLocation(Location location) {
		mLocation = location;
		mMapView.invalidate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow || mLocation == null) {
			return;
		}
		// Latitude and longitude become integer microdegrees, so 45.5 turns into 45500000.
		GeoPoint point = new GeoPoint((int) (mLocation.getLatitude() * 1E6), (int) (mLocation.getLongitude() * 1E6));
		Point p = mapView.getProjection().toPixels(point, null);
		int w = mMarker.getIntrinsicWidth();
		int h = mMarker.getIntrinsicHeight();
		// Centres the marker on the point while keeping its full size for odd dimensions: a
		// 31-pixel width spans p.x-15 to p.x+16.
		mMarker.setBounds(p.x - w / 2, p.y - h / 2, p.x + w - w / 2, p.y + h - h / 2);
		mMarker.draw(canvas);
		// The label starts one marker width right of the point, and its baseline sits on the
		// point's row.
		canvas.drawText(mText, p.x + w, p.y, mPaint);
	}
}
