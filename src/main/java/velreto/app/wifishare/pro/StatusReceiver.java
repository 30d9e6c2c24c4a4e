/*
 * Broadcast receiver that refreshes the home activity's status on any intent it receives, ignoring
 * the intent's contents.
 */
package velreto.app.wifishare.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StatusReceiver extends BroadcastReceiver {
	final HomeActivity activity;

	StatusReceiver(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.updateStatus();
	}
}
