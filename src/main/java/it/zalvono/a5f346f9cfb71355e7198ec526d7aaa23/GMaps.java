/*
 * Shows one marker on a Google map at the coordinates, zoom, title and description passed as
 * intent extras, and overlays the device's own position once a location is known. onCreate builds
 * the screen and adds the marker overlay. It then picks the best enabled location provider, seeds
 * the position overlay from that provider's last known fix and subscribes this activity for
 * updates. onLocationChanged creates the overlay on the first fix if onCreate could not, and moves
 * it on later fixes; provider callbacks show toasts, and onDestroy unsubscribes.
 */
package it.zalvono.a5f346f9cfb71355e7198ec526d7aaa23;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

public class GMaps extends MapActivity implements LocationListener {


	private MapView _mapView; 
	private MapController mapController;
	private Drawable drawableMe;
	private List<Overlay> mapOverlays;
    private GeoPoint myPoint;
    myPosition positionOverlay;
    String _text;
    Location location = null;
    LocationManager lm = null;
  
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    // Window features have to be requested before setContentView below; requesting them
	    // afterwards throws AndroidRuntimeException.
	    getWindow().requestFeature(Window.FEATURE_PROGRESS);
 	    getWindow().setFeatureInt( Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON );
 	    requestWindowFeature(Window.FEATURE_NO_TITLE);
 	    
 	    // Without extras, or with keys missing (getInt then returns 0), the map centres on 0,0
 	    // with zoom 0.
 	    int lat = 0;
 	    int lon = 0;
 	    int zoom = 0;
 	    String title_map = null;
 	    String descr_map = null;
 	    Bundle extras = getIntent().getExtras(); 
 	    if(extras !=null)
 	    {
 	    	// GeoPoint takes microdegrees, so a latitude of 45.5 degrees arrives as 45500000.
 	    	lat = extras.getInt("lat");
 	    	lon = extras.getInt("lon");
 	    	zoom = extras.getInt("zoom"); 
 	    	title_map = extras.getString("title_map");
 	    	descr_map  = extras.getString("descr_map");
 	    }
 
        setContentView(R.layout.maps);
        
        _mapView = (MapView)findViewById(R.id.map_view);
        // One listener serves all three buttons and picks the action by view id. Back finishes the
        // activity, and the other two switch between satellite and map view.
        View.OnClickListener clickListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
					case (R.id.back):
						finish();
						break;
					case (R.id.satellite):
						_mapView.setSatellite(true);
						break;
					case (R.id.mappa):
						_mapView.setSatellite(false);
						break;
					default:
						break;
				}
			}
		};
		
		
		Button back = (Button)findViewById(R.id.back);
		back.setText(getResources().getString(R.string.backtxt));
		back.setOnClickListener(clickListener);
		
		Button satellite = (Button)findViewById(R.id.satellite);
		satellite.setText(getResources().getString(R.string.satellitetxt));
		satellite.setOnClickListener(clickListener);
		
		Button mappa = (Button)findViewById(R.id.mappa);
		mappa.setText(getResources().getString(R.string.mappatxt));
		mappa.setOnClickListener(clickListener);
		
		
        _mapView.setBuiltInZoomControls(true);
        _mapView.setSatellite(true);
        
        // Asks for fine accuracy at low power, with cost allowed. getBestProvider below weighs
        // these, and with true it considers only enabled providers.
        final Criteria criteria = new Criteria();
       
       	criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        
        mapOverlays = _mapView.getOverlays();
        Drawable drawable = this.getResources().getDrawable(R.drawable.pointmap);
        drawableMe = this.getResources().getDrawable(R.drawable.mypointmap);
        CustomItemizedOverlay itemizedoverlay = new CustomItemizedOverlay(drawable, this);
        GeoPoint point = new GeoPoint(lat, lon);
        // If either the title or the description is null, empty or a single space, both fall back
        // to the app name and the wherearewe text. A blank description therefore also replaces a
        // given title.
        if (title_map == null || "".equals(title_map) || " ".equals(title_map) || descr_map == null || "".equals(descr_map) || " ".equals(descr_map))
        {
	        title_map = getResources().getString(R.string.app_name);
	        descr_map = getResources().getString(R.string.wherearewe);
        }
        OverlayItem overlayitem = new OverlayItem(point, title_map, descr_map);
        itemizedoverlay.addOverlay(overlayitem);
        mapOverlays.add(itemizedoverlay);

        mapController = _mapView.getController();
        // Centres on the marker point, then applies the zoom extra.
        mapController.animateTo(point);
        mapController.setZoom(zoom);
        
        _text = getResources().getString(R.string.waitingForTruePos);
        // Acquire a reference to the system Location Manager
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

         // Register the listener with the Location Manager to receive location updates
       	String provider = lm.getBestProvider(criteria, true);
	    // With no enabled provider, no updates are requested and location stays null. The position
	    // overlay is then never shown.
	    if (provider != null)
        {
        	location = lm.getLastKnownLocation(provider);
            // Updates are requested at most every 2 ms and for each metre of movement.
            lm.requestLocationUpdates(provider, 2, 1, this);
        }
        // The overlay is seeded only from a last known fix. Its text stays at waitingForTruePos
        // until a live update arrives.
        if (location != null) {
	    	positionOverlay = new myPosition(_mapView,_text);
            mapOverlays.add(positionOverlay);
            positionOverlay.setLocation(location);
	    }
    }
     
     
    
    @Override
    protected void onDestroy() {
        // Unsubscribes this listener, so location callbacks stop once the activity is gone.
        lm.removeUpdates(this);
        super.onDestroy();
    }

     protected boolean isRouteDisplayed()
     {
             return true;
     }
     
     /**
      * Every key, not only back, finishes the activity; returning true consumes the event.
      */
     public boolean onKeyDown(int keyCode, KeyEvent event) {
    	 finish();
    	 return true;
     }
     public void onLocationChanged(Location location) {
		if (location == null)
		{
			return;
		}
		else
		{
			// The overlay is created lazily when onCreate had no last known location. Later fixes
			// reuse the same overlay.
			if (positionOverlay == null)
			{
				positionOverlay = new myPosition(_mapView,_text);
                mapOverlays.add(positionOverlay);
			}
			// A live fix swaps the waiting text for myPointDesc.
			positionOverlay.setText(getResources().getString(R.string.myPointDesc));
			positionOverlay.setLocation(location);
		}
	}
	
	public void onProviderDisabled(String provider) {
		Toast.makeText(_mapView.getContext(), getResources().getString(R.string.enableGPS), Toast.LENGTH_SHORT).show();
		// Reverts the overlay text to the waiting message. If there is no overlay yet, only the
		// toast appears.
		if (positionOverlay != null)
			positionOverlay.setText(getResources().getString(R.string.waitingForTruePos));
	}
	
	public void onProviderEnabled(String provider) {
		Toast.makeText(_mapView.getContext(), getResources().getString(R.string.enabledGPS), Toast.LENGTH_SHORT).show();
	}
	
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
