/*
 * Maps a chosen list value to the fragment's chrootDir, then accepts the change only when that
 * directory differs from the shown summary, is non-empty, and is a readable directory; it is then
 * shown, saved under "chrootDir" and reported to the fragment.
 */
package velreto.app.wifishare.pro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.text.TextUtils;

import java.io.File;

 class ChrootDirChangeListener implements Preference.OnPreferenceChangeListener {
	final SettingsPreferenceFragment fragment;
	final SharedPreferences preferences;

	ChrootDirChangeListener(SettingsPreferenceFragment fragment,
			SharedPreferences sharedPrefs) {
		this.fragment = fragment;
		this.preferences = sharedPrefs;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean changed = false;

		String chrootDirValue = (String) newValue;
		if (chrootDirValue.equals("/")) {
			this.fragment.chrootDir = "/";
		} else if (chrootDirValue.equals("0")) {
			this.fragment.chrootDir = SettingsPreferenceFragment.defaultDir;
		} else if (chrootDirValue.equals("1")) {
			Intent intent = new Intent(this.fragment.context, ChooseFolderDialog.class);
			// Value "1" leaves chrootDir unchanged here, so the check below compares the previous
			// directory; the picked folder comes back through request code 1.
			this.fragment.startActivityForResult(intent, 1);
		} else {
			// Any unrecognized value falls back to the default directory, the same as "0".
			this.fragment.chrootDir = SettingsPreferenceFragment.defaultDir;
		}

		// Returning false keeps the preference's stored value unchanged.
		if (!preference.getSummary().equals(this.fragment.chrootDir)) {
			if (!TextUtils.isEmpty(this.fragment.chrootDir)) {
				File dir = new File(this.fragment.chrootDir);
				if (dir.isDirectory() && dir.canRead()) {
					changed = true;
					preference.setSummary(this.fragment.chrootDir);
					this.preferences.edit().putString("chrootDir", this.fragment.chrootDir).commit();
					this.fragment.onPreferencesChanged();
				}
			}
		}
		return changed;
	}
}
