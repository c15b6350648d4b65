/*
 * Supplies a WebChromeClient that keeps the loading image, progress bar and handler given at
 * construction, leaves progress changes unhandled, and answers an application-cache quota request
 * by granting twice the space asked for.
 */
package it.zalvono.a5f346f9cfb71355e7198ec526d7aaa23;

import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

class Chrome extends WebChromeClient 
 {
	 public ProgressBar _loadBar;
	 public ImageView _imageLoading;
	 public Handler _hRefresh;
	 
	    Chrome(ImageView imageLoading, ProgressBar loadBar, Handler hRefresh) 
	    {
	    	_hRefresh = hRefresh;
	    	_loadBar = loadBar;
	    	_imageLoading = imageLoading;
	    }
	    public void onProgressChanged( WebView view, int progress) 
		{
	    	
	    }
	    public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater){
	    	// Grants double the request: a need of 1.5 MB yields a quota of 3 MB.
	    	quotaUpdater.updateQuota(spaceNeeded * 2); 
	    }
 }
