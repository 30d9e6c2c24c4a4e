package velreto.app.wifishare.pro;

import android.content.DialogInterface;

/**
 * Dialog button listener whose click does nothing beyond the dialog's own handling.
 */
class DismissClickListener implements DialogInterface.OnClickListener {
	final SettingsPreferenceFragment fragment;

	DismissClickListener(SettingsPreferenceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
