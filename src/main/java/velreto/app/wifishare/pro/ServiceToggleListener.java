/*
 * Toggles the server service from a button: it does nothing unless the shared directory exists,
 * stops the service if it is running, and otherwise prepares the activity and starts it.
 */
package velreto.app.wifishare.pro;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;

import velreto.app.wifishare.common.FtpServerService;
import velreto.app.wifishare.common.ServerConfig;

class ServiceToggleListener implements View.OnClickListener {
	final HomeActivity activity;
	
	ServiceToggleListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		File sharedDir = ServerConfig.getSharedDir();
		if (sharedDir.isDirectory()) {

			Context context = activity.getApplicationContext();
			Intent intent = new Intent(context,
					FtpServerService.class);
			if (!FtpServerService.isRunning()) {
				// prepareStart runs even when external storage is not mounted, in which case the
				// service is not started.
				activity.prepareStart();
				String state = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(state)) {
					context.startService(intent);
				}
			} else {
				context.stopService(intent);
			}
		}
	}
}
