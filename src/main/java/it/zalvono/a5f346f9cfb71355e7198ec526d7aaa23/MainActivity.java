/*
 * Runs the app as a full-screen WebView that loads a remote web app, using a URL built from a
 * resource string plus device details. JavaScriptInterface, SiteView and Chrome share the
 * myHandler instance and the progress views. They post numeric codes to it, and it calls the
 * Show/Hide, map, error, reload and finish methods here on the thread that created it. onCreate
 * also shows push-message extras in a dialog and registers with GCM when no id is stored. It then
 * chooses the cache mode from connectivity and starts location updates, which onDestroy removes.
 * The statics fgMainActivity and context are set in onCreate and read by NotificationActivity and
 * the static registration helpers.
 */
package it.zalvono.a5f346f9cfb71355e7198ec526d7aaa23;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.gcm.GCMRegistrar;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MainActivity extends Activity {
	
	public WebView mWebView;
	public JavaScriptInterface jsi;
	public SiteView mSiteView;
	/**
	 * Created in onCreate on the UI thread, so messages posted from the WebView callbacks run the
	 * view methods below on that thread.
	 */
	myHandler hRefresh;
	public ProgressBar loadBar;
	public ProgressBar loaderthread;
	public ImageView imageLoading;
	public static final String REGISTRATION_KEY = "registrationKey";
	/**
	 * Application context set in onCreate; unregisterGCM and C2DMReg use it, so they can only work
	 * after onCreate has run.
	 */
	public static Context context;
	
	private String titlePush;
	private String messagePush;
	/**
	 * Non-null from onCreate until onDestroy; NotificationActivity reads it to decide whether
	 * MainActivity must be started.
	 */
	public static MainActivity fgMainActivity = null;
	private Criteria criteria;
	private String locationProvider;
	private LocationListener ll;
	private ConnectivityManager cm;
	/**
	 * True when the cache directory holds at least one byte, which lets the app start offline from
	 * stored pages.
	 */
	private boolean cached=false;
	String appUrl = null;
	/**
	 * Set to true by C2DMReg; onResume reads it.
	 */
	public static boolean is_running_a_timer =false;
	
	static final int TIMEOUT_RENDERING=30000;
	static final int TIMEOUT_RENDERING_SHORT=1000;
	
	/**
	 * Any exception from setup is logged instead of crashing. The activity is finished only if
	 * setup failed before jsi was created; later failures leave the WebView and its bridge in
	 * place.
	 */
	public void onCreate(Bundle savedInstanceState) {
		try {
			onCreatePrivate(savedInstanceState);
		} catch (Exception e) {
			Log.w("onCreate", "onCreatePrivate fail: " + e.getMessage());
			System.out.println("MainActivity  - onCreate fail: " + e.getMessage());	
			if (jsi == null) finish();
		}
	}	
	
	@Override 
	protected void onRestart()
	{
		super.onRestart();
	}

	private void onCreatePrivate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so NotificationActivity and the static helpers see this instance even if a
		// later step throws.
		fgMainActivity = this;
		MainActivity.context=getApplicationContext();
		// These GCMRegistrar checks throw when the device or the manifest does not support GCM;
		// onCreate catches the exception and, with jsi still null, finishes.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		Log.w("onCreate", "GCMRegistrar.checkDevice and GCMRegistrar.checkManifest are OK");
		System.out.println("onCreate - GCMRegistrar.checkDevice and GCMRegistrar.checkManifest are OK");
		
		showGCM_IF();
		///GCM
		String regId=getPreference();
		// A stored registration id from getPreference skips registration; otherwise the sender id
		// from resources starts a new GCM registration.
		if(regId!="" && regId!=null){
			System.out.println("Device Already registered with reg id:"+regId);
		}else{
			String senderId = getResources().getString(R.string.gcm_project_id);
			GCMReg(senderId);
		}
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Window features must be requested before setContentView, so these calls have to stay
		// above it.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

		requestWindowFeature(Window.FEATURE_NO_TITLE); //Nessun titolo per la finestra
		setContentView(R.layout.main);
		loaderthread = (ProgressBar) findViewById(R.id.loaderthread);
		loaderthread.setVisibility(View.INVISIBLE);
		mWebView = (WebView) findViewById(R.id.webview);
		imageLoading = (ImageView)findViewById(R.id.imageView1);
		loadBar = (ProgressBar)findViewById(R.id.progressBar1);
		loadBar.setVisibility(View.INVISIBLE);
		hRefresh = new myHandler();

		imageLoading.getBackground().setAlpha(254);

		mWebView.getSettings().setDomStorageEnabled(true);//for local storage
		mWebView.getSettings().setJavaScriptEnabled(true);//per abilitare il javascript
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		WebSettings webSettings = mWebView.getSettings();
		// Set cache size to 100 mb by default. should be more than enough
		webSettings.setAppCacheMaxSize(1024*1024*100);
		// Enable Application Caching
		webSettings.setAppCacheEnabled(true);
		// Allow file access
		webSettings.setAllowFileAccess(true);
		// Set the path to the application cache
		webSettings.setAppCachePath(appCachePath);
		webSettings.setDatabasePath("/data/data/" + this.getApplicationContext().getPackageName()+ "/databases/" );
		

		String device_mod=null;
		String device_fir=null;
		String device_os=null;
		int x = 0;
		int y = 0;


		// Encoding turns spaces into '+', so a manufacturer and model such as "A B" become "A+B"
		// in the query string. If encoding fails, the values stay null and appear as "null" in
		// appUrl.
		try{
			device_mod= URLEncoder.encode(android.os.Build.MANUFACTURER+" " + android.os.Build.MODEL, "UTF-8");
			device_fir= URLEncoder.encode( android.os.Build.VERSION.RELEASE, "UTF-8");
			device_os= URLEncoder.encode("Android", "UTF-8");
		}catch(UnsupportedEncodingException ue){
			ue.printStackTrace();
		}
		// Screen size in pixels; it is used for the ad and progress-bar padding and for the
		// device_id parameter.
		Display display = getWindowManager().getDefaultDisplay(); 
		x = display.getWidth();
		y = display.getHeight();

		// An AdMobKey of "disable" leaves out the banner entirely.
		if (getResources().getString(R.string.AdMobKey).contentEquals("disable")) {
		} else {
			RelativeLayout parent;
			parent = (RelativeLayout) findViewById(R.id.frameLayout);
			AdView ad;

			ad = new AdView(this, AdSize.BANNER, getResources().getString(R.string.AdMobKey));

			// The top padding pushes the banner into the bottom fifth of the screen; with y = 800
			// it starts 640 pixels down.
			ad.setPadding(0,y-y/5, 0, 0);
			parent.addView(ad);
			AdRequest r = new AdRequest();
			ad.loadAd(r);
		}

		// Insets the bar by a seventh of the width on each side and starts it two thirds down:
		// with x = 480 and y = 800 that gives 68 on each side and 534 on top.
		loadBar.setPadding(x/7, y-y/3, x/7, 0);



		//Lingua
		String lang;
		Configuration conf;

		conf = getResources().getConfiguration();
		lang = conf.locale.getLanguage();


		


		// Every parameter starts with '&', so the aUrlString resource must already contain a query
		// string. For a 480x800 screen, device_id is "a480x800". isShownAppUrl compares the
		// WebView URL to this exact string.
		appUrl = getResources().getString(R.string.aUrlString) + 
				"&is_native_android=true" +
				"&mod=" +device_mod+ 
				"&fir=" +device_fir+ 
				"&os=" 	+device_os+
				"&device_id=a" + x+ "x" + y  +
				"&lang="+ lang +
				"&nativeVersion=" + getResources().getString(R.string.container_version); 

		jsi = new JavaScriptInterface(this, hRefresh, loadBar, loaderthread);
		// The bridge is exposed to page scripts as "Android" only on API 17 and later; on older
		// releases only Java code uses jsi.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			mWebView.addJavascriptInterface(jsi, "Android");

		mSiteView = new SiteView(this, imageLoading, loadBar, hRefresh, loaderthread);
		mWebView.setWebViewClient(mSiteView);

		mWebView.setWebChromeClient(new Chrome(imageLoading, loadBar, hRefresh));


		cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		long size = 0;
		File dirfile = new File(getCacheDir().toString());
		// Any non-zero total size under the cache directory counts as cached content.
		if (scanDir(dirfile,size) > 0) {
			cached = true;
		}


		// With no network and no cache, the user is told a connection is needed and the bar is
		// hidden; checkCache below still attempts the load.
		if (cm.getActiveNetworkInfo() == null && !cached) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.need_connect_4_1_lunch), Toast.LENGTH_LONG).show();
			loadBar.setVisibility(View.INVISIBLE);
		} else if (cm.getActiveNetworkInfo() == null && cached) { //Avverto soltanto che non c'è net
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_connection_but_cached), Toast.LENGTH_LONG).show();
		}

		checkCache();


		LocationManager lm_network = (LocationManager) getSystemService(Context.LOCATION_SERVICE);  
		
		// Both managers come from LOCATION_SERVICE; jsi keeps one for each provider.
		jsi.setLocationManagerNetwork(lm_network);
		LocationManager lm_gps = (LocationManager) getSystemService(Context.LOCATION_SERVICE);  

		jsi.setLocationManagerGps(lm_gps);

		ll = new GpsGetter(mWebView, this);


		// With a minimum time and distance of 0, GpsGetter receives every update from both
		// providers until onDestroy removes it.
		lm_network.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, ll);
		lm_gps.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, ll);
		

		
	} //fine onCreate

	protected void onDestroy() {
		// removeUpdates drops this listener from both providers it was registered with.
		if (ll != null) ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(ll);
		fgMainActivity = null;
		super.onDestroy();
	}

	public void killApp() {
		finish();
	}

	/**
	 * Uses LOAD_DEFAULT when connected and LOAD_CACHE_ONLY otherwise, then loads appUrl. It does
	 * nothing before appUrl is built, and any exception is ignored. reloadUrl goes through here,
	 * so every reload checks connectivity again.
	 */
	public void checkCache() {
		try{
		if(appUrl!=null && appUrl.length()>0){
			if(cm.getActiveNetworkInfo()!= null && cm.getActiveNetworkInfo().isConnected()) {
				mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			} else {	
				mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
			}
			mWebView.loadUrl(appUrl);
		}
		}catch (Exception e) {}
	}

	/**
	 * Adds file sizes recursively to the running total d. For example, a 100-byte file plus a
	 * subdirectory holding a 50-byte file returns d + 150.
	 */
	public long scanDir(File f, long d) {
		long l = d;
		File[] filesCached = f.listFiles();
		for(File file: filesCached) {
			if (file.isDirectory())
				l = scanDir(file, l);
			else
				l += file.length();
		}
		return l;
	}

	/**
	 * The Show/Hide methods below run only from myHandler, so they are always on the UI thread.
	 */
	public void HideLoaderPage() { // HIDE == 0
		imageLoading.setVisibility(View.INVISIBLE);
		loadBar.setVisibility(View.INVISIBLE);
		loaderthread.setVisibility(View.INVISIBLE);
	}

	public void ShowLoaderPage() { // SHOW == 1
		imageLoading.setVisibility(View.VISIBLE);
		loadBar.setVisibility(View.VISIBLE);
		loaderthread.setVisibility(View.VISIBLE);
	}

	public void HideCoverPage() { // HIDE_COVER == 2
		imageLoading.setVisibility(View.INVISIBLE);
	}

	public void ShowCoverPage() { // SHOW_COVER == 3
		imageLoading.setVisibility(View.VISIBLE);
	}

	public void HideProgressBarPage() { // HIDE_PROGRESS_BAR == 4
		loadBar.setVisibility(View.INVISIBLE);
	}

	public void ShowProgressBarPage() { // SHOW_PROGRESS_BAR == 5
		loadBar.setVisibility(View.VISIBLE);
	}
	public void HideRenderBarPage() { // HIDE_RENDER_BAR == 6
		loaderthread.setVisibility(View.INVISIBLE);
	}

	public void ShowRenderBarPage() { // SHOW_RENDER_BAR == 7
		loaderthread.setVisibility(View.VISIBLE);
	}

	/**
	 * An api_key_prod of "disable" shows a toast instead of the map.
	 */
	public void loadMap() { // LOAD_MAP == 8 ********** GOOGLE_MAP
		if (getResources().getString(R.string.api_key_prod).contentEquals("disable")) {
			Toast.makeText(this, getResources().getString(R.string.none_api_key), Toast.LENGTH_SHORT).show();

		} else {
			Intent map = new Intent(this, GMaps.class);

			// GMaps receives integer microdegrees: a latitude of 12.5 becomes 12500000. The other
			// values come from fields that jsi sets.
			map.putExtra("lat", ((int)(jsi._lat * 1E6)));
			map.putExtra("lon", ((int)(jsi._lon * 1E6)));
			map.putExtra("zoom", jsi._zoom);
			map.putExtra("title_map", jsi._title_map);
			map.putExtra("descr_map", jsi._descr_map);

			startActivity(map);
		}

	}

	public void deviceNotSupported() { //9
		finish();
	}

	public void errorView() {
		Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
	}

	public void errorUrlView() {
		Toast.makeText(this, getResources().getString(R.string.error_url), Toast.LENGTH_SHORT).show();
	}


	public void reloadUrl() {
		checkCache();
	}

	public void onStart(){
		super.onStart();
		
		// Reads AppKey and AppSecret only. A missing string raises Resources.NotFoundException,
		// which is caught so start and stop continue.
		try{
			if (getResources().getString(R.string.AppKey).contentEquals("disable") ||
				getResources().getString(R.string.AppKey).length()<1 ||
				getResources().getString(R.string.AppSecret).contentEquals("disable")
			){
			}else{
				getResources().getString(R.string.AppSecret).length();
			}
		}catch (Resources.NotFoundException nfe) {
			//devo catturare solo questa che se succede è un errore grosso. E' il classico problema di "definisci AppKey e AppSecret pena l'exception quando accedo ad R"
			//potrebbe essere che le stringhe le ho definite ma non come indicato qui sopra, quindi passo comunque
		}
	}
	
	public void onStop(){
		super.onStop();
		
		try{
			if (getResources().getString(R.string.AppKey).contentEquals("disable") ||
				getResources().getString(R.string.AppKey).length()<1 ||
				getResources().getString(R.string.AppSecret).contentEquals("disable")
			){
			}else{
				getResources().getString(R.string.AppSecret).length();
			}
		}catch (Resources.NotFoundException nfe) {
			//devo catturare solo questa che se succede è un errore grosso. E' il classico problema di "definisci AppKey e AppSecret pena l'exception quando accedo ad R"
			//potrebbe essere che le stringhe le ho definite ma non come indicato qui sopra, quindi passo comunque
		}
	}

	/**
	 * Back is the only key handled here; every other key, and any Back this method does not
	 * consume, goes to the default handling, which closes the activity on Back.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;

		switch( keyCode ) {

		case KeyEvent.KEYCODE_BACK:
			// With engine version above 1, Back is always consumed. On appUrl it calls the page's
			// goBackFromNative script; on any other page it steps back in history if it can.
			if (jsi.engine_version >1) {
				if (isShownAppUrl()) { 
					mWebView.loadUrl("javascript:goBackFromNative()");
					handled = true;
				} 
				else {
					if (mWebView.canGoBack()) {
						mWebView.goBack();						
					}
					handled=true; 
				}
			}
			else {
				// Older engines consume Back only when there is history; otherwise it falls
				// through and leaves the activity.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
					handled = true; 
				}
			}

			break;

		}

		if( !handled ) { 

			handled = super.onKeyDown( keyCode, event );

		}

		return handled;

	}

	private void showGCM_IF(){
		Bundle extras = getIntent().getExtras();
		Log.v("MainActivity", "showGCM_IF: "+extras);
		System.out.println("MainActivity  - showGCM_IF: " + extras);
		if(extras !=null)
		{
			// Extra keys are prefixed with the package name, and a dialog is shown only when both
			// the title and the message are present.
			String title = extras.getString(getPackageName()+".title");
			String message = extras.getString(getPackageName()+".message");
			System.out.println("title:"+title+",message"+message);
			if (title != null && message != null) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setTitle(title);
				alertDialog.setMessage(message);
				alertDialog.setNeutralButton("OK", null);
				alertDialog.show();
				// Removing the title stops the onResume call right after onCreate from showing the
				// same message a second time, because the check above then fails.
				getIntent().removeExtra(getPackageName()+".title");
			}
		}
	}

	/* onResume is is always called after onStart, even if user's resuming 
	 * the Activity from background.*/
	public void onResume() {
		// Any exception during resume is swallowed.
		try{
			super.onResume();
			if (!is_running_a_timer) {

			}
			Log.w("MainActivity.onResume", "onResume");
			if(mWebView != null){
			}
			showGCM_IF();
		}catch (Exception e) {}
	}
	

	/*Check the preference*/
	public String getPreference(){
		SharedPreferences settings_get = PreferenceManager.getDefaultSharedPreferences(this);
		// Returns "" when no registration id has been stored yet.
		String regId = settings_get.getString(REGISTRATION_KEY, "");
		return regId;
	}

	/* For the unregister */
	protected static void unregisterGCM() {

		// Sends the unregister request to the Google services package; the PendingIntent in "app"
		// identifies this application.
		Intent unregIntent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
		unregIntent.setPackage("com.google.android.gsf");
		unregIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		context.getApplicationContext().startService(unregIntent); 
	}

	
	/* Register the app with the Google GCM service. */
	private void GCMRegIsidoro(String SenderId){
		// Runs the device and manifest checks again, then starts GCMRegistrar registration. The
		// call returns before the registration id is known.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		GCMRegistrar.register(this, SenderId);
	}

	
	/**
	 * Builds the C2DM REGISTER intent directly through the static context instead of through
	 * GCMRegistrar.
	 */
	private static void GCMRegLorenzo(String SenderId){
		
		Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
		registrationIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		registrationIntent.putExtra("sender", SenderId);
		context.getApplicationContext().startService(registrationIntent);
		System.out.println("requesting registration to GOOGLE");
		Log.w("GCMReg", "requesting registration to GOOGLE");
	}


	/* Register the app with the Google GCM service. */
	protected void GCMReg(String SenderId){
		// Logs the sender id and hands it to the GCMRegistrar-based helper above.
		Log.w("GCMReg", "senderID: " + SenderId);
		GCMRegIsidoro(SenderId);
		
	}


	protected static void C2DMReg() {
		// The flag is set even when registration is skipped or fails.
		is_running_a_timer =true;
		try {
			// Registration is skipped when push_notification_url is "disable", empty or a single
			// space; the sender comes from c2dmEmail.
			if (context.getResources().getString(R.string.push_notification_url).contentEquals("disable") || 
					context.getResources().getString(R.string.push_notification_url).contentEquals("") || 
					context.getResources().getString(R.string.push_notification_url).contentEquals(" "))
			{
			} else {
				Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
				registrationIntent.setPackage("com.google.android.gsf");
				registrationIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
				registrationIntent.putExtra("sender", context.getResources().getString(R.string.c2dmEmail));
				context.getApplicationContext().startService(registrationIntent);
			}
		} catch (Exception e) {
			// Any exception, including a null context before onCreate, is only printed.
			System.out.println("Error on com.google.android.c2dm.intent.REGISTER");
		}
	}

	public void onPause(){
		jsi.showProgress(0, 0);
		super.onPause();
	}

	/**
	 * Maps message codes 0–13 to the activity methods above. Codes outside that range are ignored
	 * and leave status unchanged.
	 */
	public class myHandler extends Handler {
		public final static int HIDE = 0;
		public final static int SHOW = 1;
		public final static int HIDE_COVER = 2;
		public final static int SHOW_COVER = 3;
		public final static int HIDE_PROGRESS_BAR = 4;
		public final static int SHOW_PROGRESS_BAR = 5;
		public final static int HIDE_RENDER_BAR = 6;
		public final static int SHOW_RENDER_BAR = 7;
		public final static int LOAD_MAP = 8;
		public final static int NOT_SUPPORTED = 9;
		public final static int ERROR = 10;
		public final static int ERROR_URL = 11;
		public final static int RELOAD_URL = 12;
		public final static int KILL_APP = 13;


		/**
		 * Last code handled. It starts at 0, the same value as HIDE, so getStatus cannot tell
		 * whether no message has arrived yet or HIDE was the last one.
		 */
		private int status = 0;

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HIDE:
				HideLoaderPage();
				status = msg.what;
			break;
			case SHOW:
				ShowLoaderPage();
				status = msg.what;
			break;
			case HIDE_COVER:
				HideCoverPage();
				status = msg.what;
			break;
			case SHOW_COVER:
				ShowCoverPage();
				status = msg.what;
			break;
			case HIDE_PROGRESS_BAR:
				HideProgressBarPage();
				status = msg.what;
			break;
			case SHOW_PROGRESS_BAR:
				ShowProgressBarPage();
				status = msg.what;
			break;
			case HIDE_RENDER_BAR:
				HideRenderBarPage();
				status = msg.what;
			break;
			case SHOW_RENDER_BAR:
				ShowRenderBarPage();
				status = msg.what;
			break;
			case LOAD_MAP:
				loadMap();
				status = msg.what;
			break;
			case NOT_SUPPORTED:
				deviceNotSupported();
				status = msg.what;
			break;
			case ERROR:
				errorView();
				status = msg.what;
			break;
			case ERROR_URL:
				errorUrlView();
				status = msg.what;
			break;
			case RELOAD_URL:
				reloadUrl();
				status = msg.what;
			break;
			case KILL_APP:
				killApp();
				status = msg.what;
			break;
			}
		}
		public int getStatus() {
			return status;
		}
	}


	/**
	 * Static, so it can be called without an activity instance; true only when an active network
	 * exists and is connected.
	 */
	public static boolean checkConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) ? true : false;
	}
	
	/**
	 * These accessors lock on the activity instance, so they only exclude each other.
	 */
	public synchronized boolean isPageLoaded() {
		return mSiteView.isLoaded();
	}
	
	public synchronized boolean isCacheCompleted() {
		return jsi.isCached();
	}
	
	public synchronized boolean isWebAppReady() {
		return jsi.isWebAppReady();
	}
	
	public synchronized String getAppUrl() {
		return appUrl;
	}
	
	public synchronized boolean isShownAppUrl() {
		// An exact string match, so a redirected URL or one with a different fragment counts as
		// not shown; a null WebView URL gives false.
		return appUrl.equals(mWebView.getUrl());
	}
}
