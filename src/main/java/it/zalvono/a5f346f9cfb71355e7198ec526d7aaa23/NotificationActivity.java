/*
 * Shows a push message from intent extras named after the package with ".title" and ".message" in
 * a dialog, but only when both are present. Pressing OK starts MainActivity when fgMainActivity is
 * null, meaning no instance is alive. It then always finishes this activity. Without both extras,
 * no dialog appears.
 */
package it.zalvono.a5f346f9cfb71355e7198ec526d7aaa23;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class NotificationActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v("NotificationActivity", "onCreate");
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		Log.v("NotificationActivity", "onCreatePrivate: "+extras);
		System.out.println("NotificationActivity  - onCreatePrivate: " + extras);
		if(extras !=null)
		{
			String title = extras.getString(getPackageName()+".title");
			String message = extras.getString(getPackageName()+".message");
			System.out.println("title:"+title+",message"+message);
			if (title != null && message != null) {
				// The application context is kept for the click listener, which runs after
				// onCreate returns, so it has a context for starting MainActivity.
				final Context appContext = getApplicationContext();
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setTitle(title);
				alertDialog.setMessage(message);
				final NotificationActivity activity = this;
				alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int id) {
		            	   String s;
		            	   // fgMainActivity is null before the first MainActivity onCreate and
		            	   // after its onDestroy; only in that case is a new one started.
		            	   if(MainActivity.fgMainActivity==null)
		            	   {
		            		   s = "NULL"; 
			            	   Intent intent = new Intent(appContext, MainActivity.class);
			            	   activity.startActivity(intent);
		            	   }
		            	   else
		            	   {
		            		   s = "NOT null"; 
		            	   }
		            	   activity.finish();
		            	   Log.v("NotificationActivity", "MainActivity.fgMainActivity: " + s );
		               }
		           });
				alertDialog.show();
				Log.v("NotificationActivity", "bye bye");
				System.out.println("NotificationActivity  - bye bye");
			}
		}
	}
}
