/*
 * Callbacks for server start, server stop and activity results.
 */
package velreto.app.wifishare.pro;

import android.content.Intent;

public interface ActivityCallback {
	void onServiceStarted();

	void onServiceStopped();

	void onActivityResult(int requestCode, int resultCode,
			Intent data);
}
