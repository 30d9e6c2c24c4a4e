package velreto.app.wifishare.pro;

import android.content.Intent;
import android.view.View;

/**
 * Opens the folder chooser from the home activity with request code 1, so the pick returns through
 * that activity's onActivityResult.
 */
class FolderPickerListener implements View.OnClickListener {
	final HomeActivity activity;
	FolderPickerListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ChooseFolderDialog.class);
		activity.startActivityForResult(intent, 1);
	}
}
