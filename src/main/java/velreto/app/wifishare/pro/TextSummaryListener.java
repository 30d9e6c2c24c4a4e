/*
 * Mirrors a text preference's new value into its summary and notifies the fragment, but only when
 * it differs; an unchanged value returns false, so it is not stored.
 */
package velreto.app.wifishare.pro;

import android.preference.Preference;

class TextSummaryListener implements Preference.OnPreferenceChangeListener {
	final SettingsPreferenceFragment fragment;

	TextSummaryListener(SettingsPreferenceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String newValueAsString = (String) newValue;
		boolean changed = false;
		if (!(preference.getSummary().equals(newValueAsString))) {
			changed = true;
			preference.setSummary(newValueAsString);
			this.fragment.onPreferencesChanged();
		}
		return changed;
	}
}
