/*
 * Routes WebView link clicks by URL prefix and watches the first finished load of the app URL.
 * Clicks go to platform intents, to the activity's jsi helpers, or back into the view. The first
 * finished load of the app URL, once the cache is complete, starts a MyCount timer. Loading errors
 * and rendering progress reach MainActivity only as messages on the shared handler, so that
 * handler must be set in the constructor before the WebView uses this client.
 */
package it.zalvono.a5f346f9cfb71355e7198ec526d7aaa23;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

public class SiteView extends WebViewClient{


	public ProgressBar _loadBar;
	public ImageView _imageLoading;
	public ProgressBar _loaderthread;
	public MainActivity.myHandler _hRefresh;
	public MainActivity _myActivity;
	

	SiteView(MainActivity myActivity,ImageView imageLoading,ProgressBar loadBar, MainActivity.myHandler hRefresh,ProgressBar loaderthread){
		_loadBar = loadBar;
		_imageLoading = imageLoading;
		_loaderthread = loaderthread;	
        _hRefresh = hRefresh;
        _myActivity = myActivity;
	}
	
	public boolean loaded = false;
	public String moduleUrl = "";
	
	/**
	 * If no activity accepts the view intent, startActivity throws, and the mail package name is
	 * passed to jsi.callMarket instead; the link is always consumed.
	 */
	private boolean handleMailto(WebView view, String url){
		try{
			Intent sIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
			_myActivity.startActivity(sIntent);
		}catch(Exception e){	
		_myActivity.jsi.callMarket("com.google.android.gm", _myActivity.jsi.marketUrl);
		}
	
		return true;
	}

	
	private boolean handleVideo(WebView view, String url){
		try{	
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			_myActivity.startActivity(intent);
		}catch(Exception e){
			_myActivity.jsi.callMarket("com.google.android.youtube", _myActivity.jsi.marketUrl);
		}
		
		return true;
	}

	
	/**
	 * A failed call intent only shows a toast; returning true keeps the WebView from navigating to
	 * the tel URL.
	 */
	private boolean handleTel(WebView view, String url){
		try{
		
		Intent sIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
		_myActivity.startActivity(sIntent);
		
		}catch(Exception e){
		
			Toast.makeText(_myActivity.getApplicationContext(), "Non sei abilitato a fare la chiamata", Toast.LENGTH_SHORT).show();
		
	}

		return true;
		
	}
	
	// "loader" links are consumed without navigating
	private boolean handleLoader(WebView view, String url){
		Uri.parse(url);
		return true;
	}
	
	
	/**
	 * Geo links are consumed and nothing is opened for them.
	 */
	private boolean handleMap(WebView view, String url){
		return true;
	}
	
	private boolean handleLoaderModule(WebView view, String url){
		this.moduleUrl = url;
		view.loadUrl(this.moduleUrl);
		return true;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url){
		boolean ret = true;

		if(true == url.startsWith("contact"))
		{
		}
		
		if(true == url.startsWith("geo"))
		{
			ret = handleMap(view,url);
		}

		 else if(true == url.startsWith("loader")){
			 
			ret = handleLoader(view,url);
		}
		else if(true == url.startsWith("mailto")){
			
			ret = handleMailto(view,url);
		}
		else if(true == url.startsWith("tel") ){
			
			ret = handleTel(view,url);
		} else if(true == url.startsWith("http://www.youtube.com")){
			_myActivity.jsi.openYouTubeLink(url, "com.google.android.youtube", "com.google.android.youtube.WatchActivity", _myActivity.jsi.marketUrl);
		} else if(true == url.startsWith("http")){  
			_myActivity.jsi.openExternalLink(url);
		} else {
			  view.loadUrl(url);
			  ret = false;
		}
		return ret;
		
	    }

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		
	}
	
	

	@Override
	public void onLoadResource(WebView view, String url)
	{
		
	}
	
	

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		
		Log.v("SiteView.onReceivedError", "errorCode: " + errorCode + "; description: " + description + "; failingUrl: " + failingUrl + ";");
		
		// Errors are only logged and sent to the handler as ERROR_URL; nothing is retried here.
		_hRefresh.sendEmptyMessage(MainActivity.myHandler.ERROR_URL);
	}
	
	/**
	 * Holds the running timer so that a new one cancels the old one first.
	 */
	public MyCount counter = null;
	

	@Override
	public void onPageFinished(WebView view, String url)
	{
		String app_url = _myActivity.getAppUrl().toLowerCase().trim();
		// Both the URL and the app URL are lowercased and trimmed before the prefix test. The
		// loaded flag is set even when the cache is incomplete, so a later finished load never
		// starts the timer.
		if(false == loaded && true==url.toLowerCase().trim().startsWith(app_url)){
			loaded = true;
			if (_myActivity.isCacheCompleted()){
			_hRefresh.sendEmptyMessage(MainActivity.myHandler.SHOW_RENDER_BAR);
			
				long timer = MainActivity.TIMEOUT_RENDERING;//arbitrary high value; one second once the web app is ready
				if (_myActivity.isWebAppReady()){
					timer = MainActivity.TIMEOUT_RENDERING_SHORT;
				}
				if (counter != null)counter.cancel();
				counter = new MyCount(timer, 1, _hRefresh, _loadBar ,_loaderthread  );
				counter.start();	
				
			}
		}
		
		
	}


/**
 * Turns true after the first finished load of the app URL, and nothing here resets it.
 */
public boolean isLoaded(){
	return loaded;
}
	
	}
