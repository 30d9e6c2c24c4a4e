/*
 * Message handler for the home activity: what 0 refreshes its status, what 1 only clears pending
 * copies.
 */
package velreto.app.wifishare.pro;

import android.os.Handler;
import android.os.Message;

class HomeHandler extends Handler {

	final HomeActivity activity;
	
	HomeHandler(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Drops queued duplicates so a burst causes one refresh.
			this.removeMessages(0);
			activity.updateStatus();
			break;
		case 1:
			this.removeMessages(1);
			break;
		default:
			break;
		}
	}
	
}
