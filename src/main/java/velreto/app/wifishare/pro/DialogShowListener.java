package velreto.app.wifishare.pro;

import android.preference.Preference;

/**
 * Shows the fragment's dialog when the preference is clicked; returning false leaves the click to
 * the preference's default handling.
 */
class DialogShowListener implements Preference.OnPreferenceClickListener {
	final SettingsPreferenceFragment fragment;

	DialogShowListener(SettingsPreferenceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		this.fragment.createDialog().show();
		return false;
	}
}
