/*
 * Handles Google Cloud Messaging events for the app. getSenderIds supplies a single sender id from
 * resources. onRegistered starts a thread that registers the id with the app's server and, only
 * when that returns true, also reports it through ServerUtilities.registerToAppdoit. onMessage
 * accepts only pushes whose type_push extra is "appdoit", re-decodes their text and posts a
 * notification that opens NotificationActivity with the title and message as extras. Errors and
 * unregistration are only logged.
 */
package it.zalvono.a5f346f9cfb71355e7198ec526d7aaa23;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import java.io.UnsupportedEncodingException;

public class GCMIntentService extends GCMBaseIntentService
{
    
    @Override
    protected String[] getSenderIds(Context context)
    {
        // The sender id comes from the gcm_project_id string resource and is returned as a
        // one-element array.
        String senderID = context.getResources().getString(R.string.gcm_project_id);
        String[] ret = { senderID };
        return ret;
    }
    
    private void updateUIInfo(String theMessage)
    {
        Log.v("GCMIntentService.updateUIInfo", theMessage);
    }   
    
    @Override
    protected void onError(Context context, String errorId) {
        Log.v("GCMIntentService", "onError: " + errorId);
        updateUIInfo("onError: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.i("GCMIntentService", "Received recoverable error: " + errorId);
        updateUIInfo("onRecoverableError: " + errorId);
        // The base class's answer decides whether registration is retried.
        return super.onRecoverableError(context, errorId);
    }
    
    /**
     * Recode a string. 
     * 
     * @param theString the string to recode
     * @param theCharsetFrom the charset of the original string
     * @param theCharsetTo the new charset
     * @return the recoded string
     * @throws UnsupportedEncodingException
     */
    private static String decodeFromTo(String theString, String theCharsetFrom, String theCharsetTo) throws UnsupportedEncodingException
    {
        // Reinterprets bytes: the string is encoded with the source charset and decoded with the
        // target one. With ISO-8859-1 to UTF-8, text whose UTF-8 bytes were read as Latin-1, such
        // as the two chars "Ã©" (0xC3 0xA9), becomes "é". An unknown charset name throws
        // UnsupportedEncodingException.
        byte[] aStringBytes = theString.getBytes(theCharsetFrom);
        return new String(aStringBytes, theCharsetTo);
    }
    
    /**
     * Create a notification entry. 
     * 
     * @throws UnsupportedEncodingException
     */
    public static void createNotification(Context context, String messageToDecode, String titleToDecode) throws UnsupportedEncodingException
    {
        // A null message or title throws NullPointerException here, before any notification is
        // built. When called from onMessage, the exception lands in its catch and is logged.
        String message = decodeFromTo(messageToDecode, "ISO-8859-1", "UTF-8");
        String title = decodeFromTo(titleToDecode, "ISO-8859-1", "UTF-8");
        
        Log.i("GCMIntentService", "createNotification message: " + message + "; title:" + title);
        // Math.random() is in [0,1), so this gives 1..100, or 0 only when random is exactly 0. The
        // value is both the notification id and the request code, and a repeated id replaces the
        // shown notification; FLAG_UPDATE_CURRENT gives a reused PendingIntent this push's extras.
        int number_notification = (int)Math.ceil(Math.random() * 100);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);                 
        Notification notification = new Notification(R.drawable.icon, message, System.currentTimeMillis());
        notification.defaults = Notification.DEFAULT_ALL;
        notification.flags|= Notification.FLAG_AUTO_CANCEL;                 
        Intent intent = new Intent(context, NotificationActivity.class);
        // The extra keys are prefixed with the package name, so the opened activity has to read
        // <package>.title and <package>.message.
        intent.putExtra(context.getPackageName()+ ".title", title);
        intent.putExtra(context.getPackageName()+ ".message", message);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, number_notification, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, title, message, pendingIntent);
        // Notifying with an id that is already shown replaces that notification instead of adding
        // a second one.
        notificationManager.notify(number_notification, notification);
        PendingIntent.getActivity(context, number_notification, intent, PendingIntent.FLAG_ONE_SHOT);
    }
    
    /* (non-Javadoc)
     * @see com.google.android.gcm.GCMBaseIntentService#onMessage(android.content.Context, android.content.Intent)
     */
    @Override
    protected void onMessage(Context context, Intent intent)
    {
    	
        // Any exception, a failed re-decoding included, is caught and printed. The service keeps
        // running and this push is dropped.
        try
        {
	    	Bundle extras = intent.getExtras();
	    	String aDescription = extras.toString();
	        Log.v("GCMIntentService", "onMessage: " + aDescription);
	        updateUIInfo("onMessage: " + aDescription);
	        if (extras != null)
	        {
	        	// Pushes without type_push are logged and ignored. Pushes with any other type_push
	        	// value are ignored silently.
	        	if ( intent.getExtras().containsKey("type_push"))
	        	{
		            String s = extras.getString("type_push");
		            
		            if ( s.equals("appdoit"))
		            {
		            	String message = extras.getString("msg");
		            	String title = extras.getString("title_msg");
		            	// A push without title_msg takes the app name as its title.
		            	if ( title == null)
		            		title = getResources().getString(R.string.app_name);
		            	createNotification(this,message,title);
		            }
	        	}
	        	else
	        		Log.d("GCMIntentService","Push receiver: cannot managed this push (it's not an APPDOIT push)");
	        }
        }
        catch(Exception theException)
        {
        	Log.d("GCMIntentService","");
        	theException.printStackTrace();
        }
        
    }
    
    /**
     * Returns ServerUtilities.register's result, which gates the second registration step in
     * onRegistered.
     */
    protected boolean registerRegistrationId(String theRegistrationId)
	{
    	Log.v("GCMIntentService.registerRegistrationId", theRegistrationId);
		return ServerUtilities.register(getApplicationContext(), theRegistrationId);
	}
    
    @Override
    protected void onRegistered(final Context context, final String registrationId)
    {
        Log.v("GCMIntentService", "onRegistered: " + registrationId);
        updateUIInfo("onRegistered: " + registrationId);
        
        // Register with the server in the background.
		Runnable aRunnable = new Runnable() {
			public void run() {
				// registerToAppdoit runs only after the server registration succeeded. If the
				// first step fails, the second is skipped with no retry here.
				if ( true == registerRegistrationId(registrationId))
				{
					/*
					 * Notify the appdoit service
					 */
					ServerUtilities.registerToAppdoit(context, registrationId);
				}
			}
		};
		// The network work runs on a plain new thread, so onRegistered returns without waiting.
		// Nothing joins or tracks this thread.
		Thread aThread = new Thread(aRunnable);
		aThread.start();
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.v("GCMIntentService", "onUnregistered: " + registrationId);
       
        updateUIInfo("onUnregistered: " + registrationId);

    }

}
