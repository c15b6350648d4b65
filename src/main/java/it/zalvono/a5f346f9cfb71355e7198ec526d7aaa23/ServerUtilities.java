/*
 * Sends a push registration id to the push_notification_url server as a form-encoded POST.
 * register saves the id under MainActivity.REGISTRATION_KEY only after a 200 answer.
 * registerToAppdoit also sends the app's webapp_id and saves nothing.
 */
package it.zalvono.a5f346f9cfb71355e7198ec526d7aaa23;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Invia il registration id al server push indicato in push_notification_url.
 */
public final class ServerUtilities {

	private ServerUtilities() {
	}

	/**
	 * Registra l'id sul server push; se il server risponde 200 lo salva in REGISTRATION_KEY.
	 */
	static boolean register(Context context, String regId) {
		// Nothing is stored unless the POST succeeds, so a failed attempt leaves any earlier
		// stored id in place. URLEncoder turns a space into '+', so "reg 1" is sent as
		// regId=reg+1.
		if (!post(context, "regId=" + encode(regId))) {
			return false;
		}
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(MainActivity.REGISTRATION_KEY, regId).commit();
		return true;
	}

	/**
	 * Comunica al server push l'id insieme al webapp_id dell'app.
	 */
	static boolean registerToAppdoit(Context context, String regId) {
		return post(context, "regId=" + encode(regId) + "&webapp_id=" + encode(context.getString(R.string.webapp_id)));
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean post(Context context, String body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(context.getString(R.string.push_notification_url)).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Only status 200 counts as success. Network failures are logged and return false
			// instead of throwing.
			return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			Log.w("ServerUtilities", "push server: " + e.getMessage());
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
