package velreto.app.wifishare.pro;

import android.content.Intent;

/**
 * Reports service start, service stop and activity results back to a host.
 */
public abstract interface ActivityCallback {
	public abstract void onServiceStarted();

	public abstract void onServiceStopped();

	public abstract void onActivityResult(int requestCode, int resultCode,
			Intent data);
}
