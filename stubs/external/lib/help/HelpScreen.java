package external.lib.help;

import android.app.AlertDialog;
import android.content.Context;

import velreto.app.wifishare.pro.R;

/**
 * Stand-in for an outside help library: shows the app's help text in a dialog.
 */
public class HelpScreen {

	public static void open(Context context) {
		new AlertDialog.Builder(context).setMessage(R.string.help_text)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
