/*
 * Receives broadcasts, stores the app's package name in a field and logs each intent under the
 * "urbanAir: " tag. It starts nothing and reads no extras.
 */
package it.zalvono.a5f346f9cfb71355e7198ec526d7aaa23;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IntentReceiver extends BroadcastReceiver
{
	private static final String logTag = "urbanAir: ";
	String packageName;
	
	@Override
	public void onReceive(Context context, Intent intent)
	{	
		packageName = context.getPackageName();
		Log.i(logTag, "Received intent: " + intent.toString());
	}
	
	private void logPushExtras(Intent intent)
	{
	}
}
