package velreto.app.wifishare.pro;

import android.preference.Preference;

/**
 * Notifies the fragment of every change and returns true, so the preference always stores the new
 * value.
 */
class RefreshListener implements Preference.OnPreferenceChangeListener {
	final SettingsPreferenceFragment fragment;

	RefreshListener(SettingsPreferenceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		this.fragment.onPreferencesChanged();
		return true;
	}
}
