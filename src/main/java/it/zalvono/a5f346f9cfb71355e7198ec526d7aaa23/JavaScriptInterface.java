/*
 * Bridges JavaScript running in the app's WebView to native Android features. Each
 * @JavascriptInterface method can be called from page script, and most either start an Intent
 * through the owning MainActivity or post an empty message to its handler, which then shows or
 * hides the cover, progress and render bars, loads the map, reloads or closes the app. Loading
 * state lives in the cached and webappReady flags: startProgress clears both, showProgress clears
 * cached, hideAllLoading sets webappReady, and endProgress sets or clears cached depending on the
 * reported type. endProgress and hideAllLoading cancel any running MyCount before starting a new
 * one, so at most one countdown is live. The location managers must be injected through the
 * setters before getCoorFromNative runs.
 */
package it.zalvono.a5f346f9cfb71355e7198ec526d7aaa23;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe che gestisce le interfacce con javascript del WebView
 *
 */
public class JavaScriptInterface extends WebViewClient {
    /**
     * Set only through the setters; getCoorFromNative dereferences both, so both must be assigned
     * before page script asks for coordinates.
     */
    private LocationManager lm_network=null, lm_gps=null;
    /**
     * Map parameters written by showNativeMap just before it posts LOAD_MAP; they keep their
     * initial null or zero values until a call arrives with every argument defined.
     */
    String _title_map=null, _descr_map=null;
    float _lat=0,_lon=0;
    int _zoom=0;
    /**
     * cached becomes true only in endProgress's fallback branch; webappReady becomes true only in
     * hideAllLoading, and it makes endProgress pick the short rendering timeout.
     */
    boolean cached =false,webappReady=false;
    /**
     * -1 means the page has not reported its version yet; while it stays negative, every
     * endProgress call asks the page to report it.
     */
    protected int engine_version = -1;
    public MainActivity.myHandler _handler=null;
	/**
	 * The single live countdown; every replacement cancels the previous instance first.
	 */
	public MyCount counter=null;
	/**
	 * _loader receives the values from setProgress and showProgress; both bars are handed to each
	 * new MyCount.
	 */
	public ProgressBar _loader=null,_loaderthread=null;
	/**
	 * Prefix to which callMarket appends a package name.
	 */
	String marketUrl = "https://play.google.com/store/apps/details?id=";
	
	/**
	 * The owning activity, used as the Context for intents, dialogs, toasts and resources, and as
	 * the holder of the WebView.
	 */
	private MainActivity mContext=null;

	/**
	 * Stores collaborators only; the location managers arrive later through the setters.
	 */
	JavaScriptInterface(MainActivity context, MainActivity.myHandler handler, ProgressBar loader, ProgressBar loaderthread) {
		mContext = context;
		_handler=handler;
		_loader=loader;
		_loaderthread=loaderthread;
	}

	// setters
	public void setLocationManagerNetwork(LocationManager lm) {
		lm_network = lm;
	}

	public void setLocationManagerGps(LocationManager lm) {
		lm_gps = lm;
	}

	/**
	 * Chiede all'utente se vuole uscire dall'applicazione
	 */
	@JavascriptInterface
	public void askForExitApp(){
		// The positive button does not finish the activity itself; it posts KILL_APP so the
		// handler closes the app, while the negative button only dismisses the dialog.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		// Setting Dialog Title
		alertDialog.setTitle(R.string.app_name);
		// Setting Icon to Dialog
		alertDialog.setIcon(R.drawable.icon);
		// Setting Dialog Message
		alertDialog.setMessage(R.string.exitAppWarning);
		// Setting Yes Button
		alertDialog.setPositiveButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				_handler.sendEmptyMessage(MainActivity.myHandler.KILL_APP);
			}
		});
		// Setting No Button
		alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		// Showing Alert Message
		AlertDialog alert = alertDialog.create();
		alert.show();
	}

	/**
	 * Controlla se esiste o meno una applicazione installata sul device
	 */
	@JavascriptInterface
	public boolean isAppInstalled(String packageName,Context context) {
		// getPackageInfo throws NameNotFoundException for an absent package, so reaching the next
		// line means it is installed; the provider info the flag requests is discarded.
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_PROVIDERS);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
	
	/**
	 * Controlla se esiste o meno una applicazione installata sul device
	 */
	@JavascriptInterface
	public boolean isAppInstalled2(String packageName) {
		// Same check, but against the owning activity's package manager, so page script only has
		// to pass the package name.
		PackageManager pm = mContext.getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_PROVIDERS);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * Apre un link Youtube con l'applicazione indicata, se installata.<br>
	 * In caso di errore apre il market per scaricare l'applicazione.
	 */
	@JavascriptInterface
	public void openYouTubeLink(String youtubelink, String package_name,String package_name_activity_to_open, String url_market){
		// The explicit class name sends the link to that one activity. Any failure, such as an
		// unparsable link or a missing activity, falls back to callMarket exactly like the
		// not-installed case.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubelink));
			if(isAppInstalled(package_name, mContext)){
				intent.setClassName(package_name, package_name_activity_to_open);
				mContext.startActivity(intent);
			} else {
				callMarket(package_name,url_market);
			}
		} catch(Exception e) {
			callMarket(package_name,url_market);
		}
	}

	/**
	 * Metodo che apre un Link esterno con il Browser
	 */
	@JavascriptInterface
	public void openExternalLink(String uri){
		// A link no activity can open produces an error toast, so the exception never reaches the
		// calling script.
		try {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			mContext.startActivity(browserIntent);
		} catch (Exception e) {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.error_url), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Metodo che invia una mail; se non riesce, apre il market
	 * sull'applicazione GMail
	 */
	private boolean sendMail(String url) {
		// Always returns true, whether or not an activity opened; on failure it opens the store
		// page for the mail package through callMarket with the marketUrl prefix.
		try {
			Intent sIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			mContext.startActivity(sIntent);
		} catch (Exception e) {
			mContext.jsi.callMarket("com.google.android.gm",marketUrl);
		}
		return true;
	}

	/**
	 * Metodo che parte l'applicazione Skype
	 * 
	 * @return "1" se la chiamata è partita, "0" altrimenti
	 */
	@JavascriptInterface
	public String callSkype(String number){
		// number is parsed as a complete URI and nothing is prefixed, even though the log line
		// shows a tel: prefix. The result is "1" unless startActivity throws
		// ActivityNotFoundException; other exceptions propagate to the caller.
		String json="";
		try {
			Intent sky = new Intent("android.intent.action.VIEW");
			sky.setData(Uri.parse(number)); //the contact address
			Log.d("UTILS","tel:"+number);
			mContext.startActivity(sky);
			json = "1";
		} catch (ActivityNotFoundException e) {
			Log.e("SKYPE CALL", "Skype failed", e);
			json = "0";
		}
		return json;
	}

	/**
	 * Metodo che permette di sapere a posteriori la versione dell'engine
	 */
	@JavascriptInterface
	public void setEngineVersion(String stringVersion){
		// A non-numeric string makes Integer.parseInt throw NumberFormatException and leaves
		// engine_version unchanged. Once the value is non-negative, endProgress stops requesting
		// it.
		engine_version = Integer.parseInt(stringVersion);
	}

	/**
	 * Restituisce l'elenco dei package delle applicazioni installate sul device
	 */
	@JavascriptInterface
	public JSONArray getAppInstalled(){
		// Produces one single-key object per package, for example
		// [{"packageName":"a.b"},{"packageName":"c.d"}]; a JSONException skips only the entry that
		// raised it.
		final PackageManager pm =  mContext.getPackageManager();
		List<PackageInfo> activityList = pm.getInstalledPackages( PackageManager.GET_PROVIDERS );
		JSONArray jArrayObject = new JSONArray();
		for ( PackageInfo app : activityList ) {
			try {
				JSONObject jo = new JSONObject();
				jo.put("packageName", app.packageName);
				jArrayObject.put(jo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jArrayObject;
	}

	/**
	 * Se l'applicazione di Facebook è installata, richiama l'intent per aprire la pagina e restituisce: "facebook installed"<br>
	 * Altrimenti apre il link sul Browser e restituisce: "facebook not installed"
	 */
	@JavascriptInterface
	public String openFacebookPage(String web, String fb_uid,String package_name, String package_name_activity_to_open){
		String ret;
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);	            
			intent.setClassName(package_name, package_name_activity_to_open);
			// A non-numeric fb_uid makes the Long constructor throw NumberFormatException. The
			// catch below handles that like a missing activity, so the web link opens instead.
			Long uid = new Long(fb_uid);	            
			intent.putExtra("extra_user_id",uid);
			mContext.startActivity(intent);

			ret="facebook installed";

		} catch(Exception e) {
			openExternalLink(web);
			ret="facebook not installed";
		}
		return ret;
	}
	
	@JavascriptInterface
	public String shareFacebook(String share, String share_img,String share_on_browser,String package_name_facebook) {
		try {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			String parse_uri = URLDecoder.decode(share);
			URLDecoder.decode(share_img);
			
			shareIntent.putExtra(Intent.EXTRA_TEXT, parse_uri);
			PackageManager pm=mContext.getPackageManager();
			List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
			boolean found = false;
			for(final ResolveInfo app : activityList)
			{
				if (app.activityInfo.name.contains(package_name_facebook))
				{
					final ActivityInfo activity=app.activityInfo;
					final ComponentName name=new ComponentName(activity.applicationInfo.packageName, activity.name);
					shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					shareIntent.setComponent(name);
					this.mContext.startActivity(shareIntent);
					found = true;
					break;
				}
			}
			if (!found) {
				openExternalLink(share_on_browser);
			}
		} catch(Exception except){
			openExternalLink(share_on_browser);
		}
		return "ok";
	}
	
	@JavascriptInterface
	public String shareOnTwitter(String share, String share_img,String share_on_browser,String package_name) {
		try {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			String parse_uri = URLDecoder.decode(share);
			URLDecoder.decode(share_img);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, parse_uri);
			PackageManager pm=mContext.getPackageManager();
			List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
			boolean found = false;
			for(final ResolveInfo app : activityList)
			{
				if ((package_name).equals(app.activityInfo.name))
				{
					final ActivityInfo activity=app.activityInfo;
					final ComponentName name=new ComponentName(activity.applicationInfo.packageName, activity.name);
					shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					shareIntent.setComponent(name);
					this.mContext.startActivity(shareIntent);
					found = true;
					break;
				}
			}
			if (!found) {
				openExternalLink(URLDecoder.decode(share_on_browser));
			}
		} catch(Exception except){
			openExternalLink(URLDecoder.decode(share_on_browser));

		}
		return "ok";
	}

	/**
	 * Permette di scaricare un'applicazione specificando l'ID dell'applicazione grazie al market
	 * installato sul device.
	 */
	@JavascriptInterface
	public void callMarket(String appName, String url_market) {
		// Builds the URI by plain concatenation, url_market followed by appName. If nothing
		// handles it, the method retries with the market scheme; a second
		// ActivityNotFoundException propagates to the caller.
		try {
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url_market+appName)));
		} catch (ActivityNotFoundException anfe) {
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + appName)));
		}
	}

	@JavascriptInterface
	public String getCoorFromNative() {
		// Takes the last known fix from each provider. When both exist, the newer getTime wins and
		// a tie goes to GPS; otherwise whichever one is non-null is used.
		Location location = null, location_gps = null, location_network = null;
		location_gps = lm_gps.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		location_network = lm_network
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location_gps != null && location_network != null) {
			if (location_gps.getTime() >= location_network.getTime())
				location = location_gps;
			else
				location = location_network;
		} else if ((location_gps != null) && (location_network == null)) {
			location = location_gps;
		} else if ((location_gps == null) && (location_network != null)) {
			location = location_network;
		}

		String json = "";
		// The reply uses single quotes and quotes the numbers as strings, for example
		// {'status':'1','lat':'45.1','lon':'9.2'}, so a strict JSON parser would reject it; status
		// 0 means neither provider had a fix.
		if (location != null) {
			json = "{'status':'1'," + "'lat':'" + location.getLatitude()
			+ "'," + "'lon':'" + location.getLongitude() + "'}";
		} else {
			json = "{'status':'0'}";
		}
		return json;
	}

	/**
	 * Disassocia il device Android al registration Id di C2DM
	 */
	@JavascriptInterface
	public void unregisterPushC2DM() {
		// The PendingIntent put under the "app" extra lets the push service identify the calling
		// application.
		Intent unregIntent = new Intent(
				"com.google.android.c2dm.intent.UNREGISTER");
		unregIntent.setPackage("com.google.android.gsf");
		unregIntent.putExtra(
				"app",
				PendingIntent.getBroadcast(mContext, 0, new Intent(), 0));
		mContext.startService(unregIntent);
	}

	/**
	 * Associa il device Android al registration Id di C2DM
	 */
	@JavascriptInterface
	public void registerPushC2DM() {
		// Registration is delegated to MainActivity; C2DMReg and unregisterGCM are static, while
		// GCMReg runs on the activity instance.
		MainActivity.C2DMReg();
	}
	
	@JavascriptInterface
	public void registerGCM(String theGCMProjectID) {
		mContext.GCMReg(theGCMProjectID);
	}
	
	@JavascriptInterface
	public void unregisterGCM() {
		MainActivity.unregisterGCM();
	}
	
	/**
	 * Avvisa l'utente che il suo device non è supportato
	 */
	@JavascriptInterface
	public void deviceNotSupported() {
		// The dialog only informs the user; pressing OK posts NOT_SUPPORTED, which leaves the
		// reaction to the handler.
		AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		alertDialog.setMessage(mContext.getResources().getString(
				R.string.device_not_supported));
		alertDialog.setButton(mContext.getResources()
				.getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						_handler.sendEmptyMessage(MainActivity.myHandler.NOT_SUPPORTED);
					}
				});
		alertDialog.show();
	}
	
	/**
	 * LOG message, shows a toast with the desired string
	 */
	@JavascriptInterface
	public void showToast(String toast){
		Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
	}
	
	@JavascriptInterface
	public void showRenderBar(){
		// Each of these show and hide methods posts one empty message, so the UI change happens on
		// the handler's thread and not on the JavaScript bridge thread.
		_handler.sendEmptyMessage(MainActivity.myHandler.SHOW_RENDER_BAR);
	}
	
	@JavascriptInterface
	public void showProgressBar(){
		_handler.sendEmptyMessage(MainActivity.myHandler.SHOW_PROGRESS_BAR);	
	}
	
	@JavascriptInterface
	public void showLoadingCover(){
		_handler.sendEmptyMessage(MainActivity.myHandler.SHOW_COVER);
	}
	
	@JavascriptInterface
	public void hideRenderBar(){
		_handler.sendEmptyMessage(MainActivity.myHandler.HIDE_RENDER_BAR);
	}
	
	@JavascriptInterface
	public void hideProgressBar(){
		_handler.sendEmptyMessage(MainActivity.myHandler.HIDE_PROGRESS_BAR);
	}
	
	@JavascriptInterface
	public void hideCover(){
		_handler.sendEmptyMessage(MainActivity.myHandler.HIDE_COVER);
	}
	
	@JavascriptInterface
	public void setProgress(int totalVal, int newValue){
		_loader.setProgress(newValue);
		// The maximum is 90% of the total, with the tenth rounded down by integer division. For
		// example, total 50 gives 50 - 5 = 45, so the bar is full once newValue reaches 45.
		_loader.setMax(totalVal-(totalVal/10));
	}
	
	@JavascriptInterface
	public boolean clearCache(){
		boolean cleanedcache=false;
		try { 
			// Passing true also removes the cache files on disk. Any exception is swallowed and
			// the method reports false.
			mContext.mWebView.clearCache(true);
			cleanedcache=true;
		} catch (Exception e) {}
		return cleanedcache;
	}

	/**
	 * Start progress and loading cover
	 */
	@JavascriptInterface
	public void startProgress(){
		// Posts the cover before the progress bar, then clears both flags so isCached and
		// isWebAppReady report false until the page signals again.
		_handler.sendEmptyMessage(MainActivity.myHandler.SHOW_COVER);
		_handler.sendEmptyMessage(MainActivity.myHandler.SHOW_PROGRESS_BAR);
		this.cached=false;
		this.webappReady=false;
	}
	
	/**
	 * Show the progress of the app
	 */
	@JavascriptInterface
	public void showProgress(int totalVal, int newValue){
		_loader.setProgress(newValue);
		// Uses the same 90% maximum as setProgress, and also marks the content as not cached while
		// the download is still in progress.
		_loader.setMax(totalVal-(totalVal/10));
		this.cached=false; 
	}

	@JavascriptInterface
	public void hideAllLoading(){
		// Always marks the web app ready, but restarts the countdown, with the short timeout, only
		// when the handler currently reports SHOW_RENDER_BAR.
		this.webappReady=true;
		if(_handler.getStatus()==MainActivity.myHandler.SHOW_RENDER_BAR){
			long timer=MainActivity.TIMEOUT_RENDERING_SHORT;
			if(counter!=null)
				counter.cancel();

			counter= new MyCount(timer,1,_handler,_loader,_loaderthread);
			counter.start();
		}
	}
	
	/**
	 * Hide progress and loading cover, update the flag caching, and show the web app
	 */
	@JavascriptInterface
	public void endProgress(String type){
		// While the version is unknown, the method asks the page to call setEngineVersion back
		// with its global engineVersion value.
		if(engine_version<0)
			mContext.mWebView.loadUrl("javascript:Android.setEngineVersion(engineVersion);");

		// The type is compared case-insensitively and must not be null. On "error", cached is
		// cleared only when a connection is available, so an offline error keeps the previous
		// flag; HIDE_PROGRESS_BAR is posted before ERROR.
		if(type.equalsIgnoreCase("error")){
			if(MainActivity.checkConnection(mContext)){
				this.cached=false;
			}
			_handler.sendEmptyMessage(MainActivity.myHandler.HIDE_PROGRESS_BAR);
			_handler.sendEmptyMessage(MainActivity.myHandler.ERROR);

			// Once the page has loaded, the render bar is shown and a countdown starts: the long
			// timeout by default, the short one if hideAllLoading has already run.
			if(mContext.isPageLoaded()){
				_handler.sendEmptyMessage(MainActivity.myHandler.SHOW_RENDER_BAR);
				long timer=MainActivity.TIMEOUT_RENDERING;
				if(webappReady){
					timer=MainActivity.TIMEOUT_RENDERING_SHORT;				
				}
				if(counter!=null)
					counter.cancel();

				counter= new MyCount(timer,1,_handler,_loader,_loaderthread);
				counter.start();
			} 
		} else if(type.equalsIgnoreCase("updateready")){
			// An update is ready, so the content is marked stale and the URL is reloaded.
			this.cached=false;
			_handler.sendEmptyMessage(MainActivity.myHandler.RELOAD_URL);
		} else if(type.equalsIgnoreCase("downloading")){
			// While the page reports that it is downloading, only the WebView cache is cleared; no
			// message is posted and the flags do not change.
			clearCache();
		} else if(type.equalsIgnoreCase("obsolete")){
			clearCache();
			this.cached=false;
			_handler.sendEmptyMessage(MainActivity.myHandler.RELOAD_URL);			
		}else {
			// Any type not matched above counts as a completed load: the content is marked cached
			// and the same render countdown as in the error branch starts.
			this.cached=true;
			_handler.sendEmptyMessage(MainActivity.myHandler.HIDE_PROGRESS_BAR);
			if(mContext.isPageLoaded()){
				_handler.sendEmptyMessage(MainActivity.myHandler.SHOW_RENDER_BAR);
				long timer=MainActivity.TIMEOUT_RENDERING;
				if(webappReady){
					timer=MainActivity.TIMEOUT_RENDERING_SHORT;				
				}
				if(counter!=null)
					counter.cancel();

				counter= new MyCount(timer,1,_handler,_loader,_loaderthread);
				counter.start();
			} 
		}
	}

	@JavascriptInterface
	public void showNativeMap(String lat,String lon,String mapZoom,String gMapType){
		// Fills the title and description from string resources, then delegates to the full
		// overload.
		showNativeMap(lat,lon,mapZoom,gMapType,mContext.getResources().getString(R.string.app_name),mContext.getResources().getString(R.string.wherearewe));
	}

	@JavascriptInterface
	public void showNativeMap(String lat,String lon,String mapZoom,String gMapType, String title_map, String descr_map){
		// An argument equal to the string "undefined" shows a toast instead of loading the map.
		// lat and lon must parse as floats and mapZoom as an integer, so "15" works while "15.5"
		// throws NumberFormatException; gMapType is checked but not stored.
		if(!lat.contentEquals("undefined") && !lon.contentEquals("undefined") && !mapZoom.contentEquals("undefined") && !gMapType.contentEquals("undefined") && !title_map.contentEquals("undefined") && !descr_map.contentEquals("undefined")) {
			_lat=Float.parseFloat(lat);
			_lon=Float.parseFloat(lon);
			_zoom= Integer.parseInt(mapZoom);
			_title_map=title_map;
			_descr_map=descr_map;
			_handler.sendEmptyMessage(MainActivity.myHandler.LOAD_MAP);
		} else {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.undefined_map), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Restituisce il nome dell'operatore oppure il tipo di connessione del device in uso
	 */
	@JavascriptInterface
	public String getCarrier(){
		// Returns the operator name when it is non-empty; otherwise the type name of the active
		// network if it is connected, and otherwise an empty string.
		TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String actualOperator = telephonyManager.getNetworkOperatorName();
		String connectionType="";
		if (actualOperator.length() != 0) {
			connectionType= telephonyManager.getNetworkOperatorName();
		} else { 
			ConnectivityManager connection = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connection.getActiveNetworkInfo() != null && connection.getActiveNetworkInfo().isConnected()) { 
				//connected 
				connectionType= connection.getActiveNetworkInfo().getTypeName(); 
			}  else {
				connectionType="";
			} 
		}
		return connectionType;
	}

	/**
	 * Con questo metodo si aggiunge un contatto nella Rubrica
	 */
	@SuppressLint("NewApi")
	@JavascriptInterface
	public void AddContact(String name, String phonenumberTmp, String Email,String AddressStreet, String AddressCity)
	{
		String phonenumber=phonenumberTmp;
		// The app icon is always attached as the contact photo, JPEG-compressed at quality 100.
		Bitmap photo = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon);
		ByteArrayOutputStream stream_image = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 100, stream_image);

		ArrayList <ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// The raw-contact insert sits at index 0 of the batch; every later operation
		// back-references that index, so each data row attaches to the newly created raw contact's
		// ID.
		int rawContactInsertIndex = ops.size();
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
				.withValue(ContactsContract.RawContacts.STARRED, 1) // user favorite
				.build());

		// Values that are null, "", " " or "undefined" are skipped. A blank name inserts no name
		// row and is replaced by the app name, which is then used only in the dialog title and
		// text.
		if (name==null || name.equals("") || name.equals(" ") || name.equals("undefined")){
			name= mContext.getResources().getString(R.string.app_name);
		} else {
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(StructuredName.RAW_CONTACT_ID, rawContactInsertIndex)
					.withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.DISPLAY_NAME, name) // Name of the contact
					.build());
		}
		if (phonenumber!=null && !phonenumber.equals("") && !phonenumber.equals(" ") && !phonenumber.equals("undefined")){
		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValueBackReference(Phone.RAW_CONTACT_ID, rawContactInsertIndex)
				.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
				.withValue(Phone.NUMBER, phonenumberTmp) // Number of the contact
				.withValue(Phone.TYPE, Phone.TYPE_HOME)
				.build());
		}
		if (Email!=null && !Email.equals("") && !Email.equals(" ") && !Email.equals("undefined")){
		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, rawContactInsertIndex)
				.withValue(Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Email.DATA, Email) // Email of the contact
				.withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
				.build());
		}
		// An address row is written only when both street and city pass the checks.
		if (AddressStreet!=null && !AddressStreet.equals("") && !AddressStreet.equals(" ") && !AddressStreet.equals("undefined")
				&& AddressCity!=null && !AddressCity.equals("") && !AddressCity.equals(" ") && !AddressCity.equals("undefined")){
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(StructuredPostal.RAW_CONTACT_ID, rawContactInsertIndex)
					.withValue(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE)
					.withValue(StructuredPostal.STREET, AddressStreet) // Address Street
					.withValue(StructuredPostal.CITY, AddressCity) // Address City
					.build());
		}
		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValueBackReference(Photo.RAW_CONTACT_ID, rawContactInsertIndex)
				.withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE)
				.withValue(Photo.PHOTO, stream_image.toByteArray())
				.build());
		try 
		{
			// If the batch throws RemoteException or OperationApplicationException, the error view
			// is shown and the method returns before the confirmation dialog appears.
			mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (RemoteException e) 
		{
			mContext.errorView();
			return;
		} catch (OperationApplicationException e) 
		{
			mContext.errorView();
			return;
		}
		
		AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		alertDialog.setTitle(mContext.getResources().getString(R.string.addContactOf) +" "+ name);
		// Setting Icon to Dialog
		alertDialog.setIcon(R.drawable.icon);
		// The message shows the raw arguments, so a skipped field still appears as it was passed,
		// for example "undefined".
		alertDialog.setMessage(
				mContext.getResources().getString(R.string.name) +"\n"+ name +"\n"+
				mContext.getResources().getString(R.string.TelefNum) +"\n"+ phonenumber +"\n"+
				mContext.getResources().getString(R.string.email) +"\n"+ Email +"\n"+
				mContext.getResources().getString(R.string.Address) +"\n"+ AddressStreet +"\n"+ AddressCity
				);
		// Setting Yes Button
		alertDialog.setButton(mContext.getResources()
				.getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					// The listener is empty; the button only dismisses the dialog.
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alertDialog.show();
	}

	/**
	 * Both readers take the object's monitor.
	 */
	public synchronized boolean isCached(){
		return cached;
	}
	
	public synchronized boolean isWebAppReady(){
		return webappReady;
	}
	
}
