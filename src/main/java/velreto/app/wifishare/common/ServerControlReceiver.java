/*
 * Starts the FTP service for the start action and stops it for any other action it receives.
 */
package velreto.app.wifishare.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServerControlReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, FtpServerService.class);
		if ("velreto.app.wifishare.pro.ACTION_START_FTPSERVER".equals(intent.getAction())) {
			context.startService(service);
		} else {
			context.stopService(service);
		}
	}
}
