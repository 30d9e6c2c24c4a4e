/*
 * Reads the server settings from the app's default shared preferences, first loading the settings
 * screen's XML defaults into them. init must run before any getter, since every getter reads the
 * static field it sets.
 */
package velreto.app.wifishare.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

import velreto.app.wifishare.pro.R;

/**
 * The saved settings, with the settings screen's defaults.
 */
public class ServerConfig {

	private static SharedPreferences preferences;

	public static void init(Context context) {
		PreferenceManager.setDefaultValues(context, R.xml.preferences, false);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static File getSharedDir() {
		return new File(preferences.getString("chrootDir",
				Environment.getExternalStorageDirectory().getPath()));
	}

	public static int getPort() {
		// The port is kept as a string, and parsing relies on init having stored a default for it.
		return Integer.parseInt(preferences.getString("port", null));
	}

	public static String getEncoding() {
		return preferences.getString("encoding", null);
	}

	public static String getUsername() {
		return preferences.getString("username", null);
	}

	public static String getPassword() {
		return preferences.getString("password", null);
	}

	public static boolean isAnonymous() {
		return preferences.getBoolean("anonymous", false);
	}
}
