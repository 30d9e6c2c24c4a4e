/*
 * Sets the summary to the fragment's summaryFor mapping of the new value, notifies the fragment,
 * and always accepts the change by returning true.
 */
package velreto.app.wifishare.pro;

import android.preference.Preference;

class ValueSummaryListener implements Preference.OnPreferenceChangeListener {
	final SettingsPreferenceFragment fragment;

	ValueSummaryListener(SettingsPreferenceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String newValueAsString = (String) newValue;
		preference.setSummary(SettingsPreferenceFragment.summaryFor(newValueAsString));
		this.fragment.onPreferencesChanged();
		return true;
	}
}
