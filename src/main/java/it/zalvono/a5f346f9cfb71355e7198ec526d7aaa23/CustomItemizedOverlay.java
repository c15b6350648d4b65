/*
 * Holds map markers in a list and serves them to the ItemizedOverlay base class by index.
 * addOverlay appends a marker and repopulates the overlay. A tap on a marker opens a dialog that
 * shows that item's title and snippet.
 */
package it.zalvono.a5f346f9cfb71355e7198ec526d7aaa23;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * I punti della mappa; toccandone uno si apre un dialog con titolo e descrizione.
 */
public class CustomItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	private final ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private final Context mContext;

	public CustomItemizedOverlay(Drawable defaultMarker, Context context) {
		// boundCenterBottom anchors the marker's bottom centre on the geographic point, so the
		// image sits above it and a tap must land slightly above the point to hit it.
		super(boundCenterBottom(defaultMarker));
		mContext = context;
	}

	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	@Override
	protected boolean onTap(int index) {
		OverlayItem item = mOverlays.get(index);
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setTitle(item.getTitle());
		dialog.setMessage(item.getSnippet());
		dialog.show();
		return true;
	}
}
