/*
 * Stand-in for the push client library's GCMRegistrar (no registry serves it). It sends the
 * push service its REGISTER intent; the push service itself is not rebuilt.
 */
package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

public final class GCMRegistrar {
	/** The package of the push service that takes the REGISTER and UNREGISTER intents. */
	private static final String GSF_PACKAGE = "com.google.android.gsf";

	private GCMRegistrar() {
	}

	/** Throws when the platform is older than the push service needs (API 8). */
	public static void checkDevice(Context context) {
		// Only the API level is checked here; the library's checkDevice also throws when the push
		// service's package is not installed.
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
		}
	}

	/** Throws when the app does not declare its own C2D_MESSAGE permission. */
	public static void checkManifest(Context context) {
		// Only the permission is checked here; the library's checkManifest also checks for
		// receivers of the push intents.
		String permissionName = context.getPackageName() + ".permission.C2D_MESSAGE";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			if (info.permissions != null) {
				for (PermissionInfo permission : info.permissions) {
					if (permissionName.equals(permission.name)) {
						return;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Could not get package info for " + context.getPackageName());
		}
		throw new IllegalStateException("Application does not define permission " + permissionName);
	}

	/** Asks the push service for a registration id for these senders. */
	public static void register(Context context, String... senderIds) {
		StringBuilder senders = new StringBuilder();
		for (String senderId : senderIds) {
			if (senders.length() > 0) {
				senders.append(',');
			}
			senders.append(senderId);
		}
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage(GSF_PACKAGE);
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		intent.putExtra("sender", senders.toString());
		context.startService(intent);
	}
}
