/* Stand-in for the maps add-on's Overlay (a device add-on, not rebuilt): what a MapView draws on top and hands its taps to. */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
