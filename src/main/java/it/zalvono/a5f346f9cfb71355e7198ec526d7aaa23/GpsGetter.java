/*
 * Receives location-manager callbacks only to report provider changes. Disabling a provider shows
 * the enableGPS toast and enabling one shows enabledGPS, with both texts read from the activity's
 * resources. Location and status updates are accepted and ignored.
 */
package it.zalvono.a5f346f9cfb71355e7198ec526d7aaa23;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * Tiene attivi i provider network e GPS, cosi' getCoorFromNative legge fix recenti.
 * Non chiama la pagina: la pagina non ha una funzione per questo.
 */
public class GpsGetter implements LocationListener {
	private final MainActivity mActivity;

	public GpsGetter(WebView webView, MainActivity activity) {
		mActivity = activity;
	}

	public void onLocationChanged(Location location) {
	}

	public void onProviderDisabled(String provider) {
		Toast.makeText(mActivity, mActivity.getResources().getString(R.string.enableGPS), Toast.LENGTH_SHORT).show();
	}

	public void onProviderEnabled(String provider) {
		Toast.makeText(mActivity, mActivity.getResources().getString(R.string.enabledGPS), Toast.LENGTH_SHORT).show();
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
