/*
 * Stand-in for the push client library's GCMBroadcastReceiver (no registry serves it): hands the
 * push service's broadcasts to the app's service, its package + ".GCMIntentService".
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent.getAction());
		service.putExtras(intent);
		service.setClassName(context, context.getPackageName() + ".GCMIntentService");
		// Starts the service without the wake lock the library's receiver takes.
		context.startService(service);
	}
}
