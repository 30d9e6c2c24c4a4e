/*
 * Accepts a new port only when it parses to 1025–65535 and differs from the shown summary, then
 * shows it and notifies the fragment; an out-of-range value shows an invalid-port toast.
 */
package velreto.app.wifishare.pro;

import android.preference.Preference;
import android.widget.Toast;

class PortChangeListener implements Preference.OnPreferenceChangeListener {
	final SettingsPreferenceFragment fragment;

	PortChangeListener(SettingsPreferenceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean changed = false;
		String portString = (String) newValue;

		if (!preference.getSummary().equals(portString)) {
			int newPort = 0;
			try {
				newPort = Integer.parseInt(portString);
			} catch (Exception e) {
				// Unparsable text becomes 0, which the range check rejects: "80" and "abc" both
				// fail, "8080" passes.
				newPort = 0;
			}
			if (newPort > 1024 && newPort <= 65535) {
				changed = true;
				preference.setSummary(portString);
				this.fragment.onPreferencesChanged();
			} else {
				Toast.makeText(this.fragment.context,
						R.string.invalid_port_hint, Toast.LENGTH_LONG).show();
			}
		}
		return changed;
	}
}
