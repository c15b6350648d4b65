/*
 * Stand-in for the maps add-on's ItemizedOverlay (a device add-on, not rebuilt): draws its items
 * with one marker and hands a tap on a marker to onTap(index).
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Sets the marker's bounds so that the point is at its bottom centre. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int width = marker.getIntrinsicWidth();
		marker.setBounds(-width / 2, -marker.getIntrinsicHeight(), width - width / 2, 0);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Reads the items through createItem. */
	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	protected boolean onTap(int index) {
		return false;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// Ignores the shadow flag and draws the same marker on both passes; the add-on draws a
		// skewed shadow on the shadow pass.
		Rect bounds = defaultMarker.copyBounds();
		for (Item item : items) {
			Point p = mapView.getProjection().toPixels(item.getPoint(), null);
			defaultMarker.setBounds(bounds.left + p.x, bounds.top + p.y, bounds.right + p.x, bounds.bottom + p.y);
			defaultMarker.draw(canvas);
		}
		defaultMarker.setBounds(bounds);
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Projection projection = mapView.getProjection();
		Point tap = projection.toPixels(p, null);
		for (int i = items.size() - 1; i >= 0; i--) {
			Point q = projection.toPixels(items.get(i).getPoint(), null);
			if (defaultMarker.getBounds().contains(tap.x - q.x, tap.y - q.y)) {
				return onTap(i);
			}
		}
		return false;
	}
}
