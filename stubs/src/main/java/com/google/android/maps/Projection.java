/*
 * Stand-in for the maps add-on's Projection (a device add-on, not rebuilt): a plain
 * equirectangular projection around the MapView's centre, 256 * 2^zoom pixels for 360 degrees.
 */
package com.google.android.maps;

import android.graphics.Point;

public class Projection {
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	private double pixelsPerMicrodegree() {
		// Latitude is scaled like longitude here; the add-on's projection is Mercator, which
		// stretches latitude away from the equator.
		return 256.0 * Math.pow(2, mapView.getZoomLevel()) / 360e6;
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		GeoPoint center = mapView.getMapCenter();
		double scale = pixelsPerMicrodegree();
		out.x = mapView.getWidth() / 2 + (int) Math.round((in.getLongitudeE6() - center.getLongitudeE6()) * scale);
		out.y = mapView.getHeight() / 2 - (int) Math.round((in.getLatitudeE6() - center.getLatitudeE6()) * scale);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		GeoPoint center = mapView.getMapCenter();
		double scale = pixelsPerMicrodegree();
		return new GeoPoint(center.getLatitudeE6() - (int) Math.round((y - mapView.getHeight() / 2) / scale),
				center.getLongitudeE6() + (int) Math.round((x - mapView.getWidth() / 2) / scale));
	}
}
