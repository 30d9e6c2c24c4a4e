package velreto.app.wifishare.pro;

import android.preference.Preference;

import external.lib.help.HelpScreen;

/**
 * Opens the help screen with the fragment's context on click; returning false lets the preference
 * continue its default click handling.
 */
class HelpClickListener implements Preference.OnPreferenceClickListener {
	final SettingsPreferenceFragment fragment;

	HelpClickListener(SettingsPreferenceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		HelpScreen.open(this.fragment.context);
		return false;
	}
}
