/*
 * Stores a newly chosen encoding on the fragment and, when it is non-empty and differs from the
 * shown summary, shows it, saves it under "encoding" and notifies the fragment.
 */
package velreto.app.wifishare.pro;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.text.TextUtils;

 class EncodingChangeListener implements Preference.OnPreferenceChangeListener {
	final SettingsPreferenceFragment fragment;
	final SharedPreferences preferences;

	EncodingChangeListener(SettingsPreferenceFragment fragment,
			SharedPreferences sharedPrefs) {
		this.fragment = fragment;
		this.preferences = sharedPrefs;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean changed = false;

		// Assigned before any check, so the fragment keeps this value even when the change is then
		// rejected.
		this.fragment.encoding = (String)newValue;
		if (!preference.getSummary().equals(this.fragment.encoding)) {
			if (!TextUtils.isEmpty(this.fragment.encoding)) {
				changed = true;
				preference.setSummary(this.fragment.encoding);
				this.preferences.edit().putString("encoding", this.fragment.encoding).commit();
				this.fragment.onPreferencesChanged();
			}
		}
		return changed;
	}
}
