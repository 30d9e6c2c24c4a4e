/*
 * Settings screen whose preferences are written to the shared preferences that ServerConfig reads.
 * Each preference gets a change listener and a starting summary, and the listeners call
 * onPreferencesChanged so a running server restarts with the new value. The shared folder comes
 * back from the folder chooser instead. It is stored under the "chrootDir" key, not the
 * preference's own "sharedFolder" key, and then triggers the same restart.
 */
package velreto.app.wifishare.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import velreto.app.wifishare.common.FtpServerService;
import velreto.app.wifishare.common.ServerConfig;

public class SettingsPreferenceFragment extends PreferenceFragment {

	static String defaultDir;
	Context context;
	String chrootDir;
	String encoding;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is kept as the context for the restart and the about dialog.
		context = getActivity();
		defaultDir = Environment.getExternalStorageDirectory().getPath();
		chrootDir = ServerConfig.getSharedDir().getPath();
		encoding = ServerConfig.getEncoding();
		addPreferencesFromResource(R.xml.preferences);
		SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
		bind("port", new PortChangeListener(this), String.valueOf(ServerConfig.getPort()));
		bind("encoding", new EncodingChangeListener(this, preferences), encoding);
		bind("sharedFolder", new ChrootDirChangeListener(this, preferences), chrootDir);
		bind("username", new TextSummaryListener(this), ServerConfig.getUsername());
		// The password summary is masked with one star per character, so "pw" shows as "**".
		bind("password", new ValueSummaryListener(this), summaryFor(ServerConfig.getPassword()));
		bind("anonymous", new RefreshListener(this), null);
		findPreference("help").setOnPreferenceClickListener(new HelpClickListener(this));
		findPreference("about").setOnPreferenceClickListener(new DialogShowListener(this));
	}

	private void bind(String key, Preference.OnPreferenceChangeListener listener, String summary) {
		Preference preference = findPreference(key);
		preference.setOnPreferenceChangeListener(listener);
		// A null summary, as for "anonymous", shows none.
		preference.setSummary(summary);
	}

	static String summaryFor(String password) {
		return password.replaceAll(".", "*");
	}

	AlertDialog createDialog() {
		return new AlertDialog.Builder(context).setTitle(R.string.app_name).setMessage(R.string.about_text)
				.setPositiveButton(android.R.string.ok, new DismissClickListener(this)).create();
	}

	/** A running server restarts, once the change is saved, and the status refreshes. */
	void onPreferencesChanged() {
		if (FtpServerService.isRunning()) {
			// A start command sent to a running service reopens its listener with the new
			// settings.
			context.startService(new Intent(context, FtpServerService.class));
		}
		((HomeActivity) getActivity()).handler.sendEmptyMessage(0);
	}

	/** Takes the folder that ChooseFolderDialog returns for request code 1. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			chrootDir = data.getStringExtra("path");
			findPreference("sharedFolder").setSummary(chrootDir);
			// commit writes at once, so the restart below already reads the new folder.
			getPreferenceManager().getSharedPreferences().edit().putString("chrootDir", chrootDir).commit();
			onPreferencesChanged();
		}
	}
}
