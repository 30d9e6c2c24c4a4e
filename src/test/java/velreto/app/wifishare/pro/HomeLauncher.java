/*
 * Runs the app under Robolectric and keeps its server open for real FTP clients. It opens the home
 * screen, taps the toggle, starts the service from the recorded intent and prints the status line
 * with the address. The server then stays up for the number of seconds in the "seconds" system
 * property, 60 by default, before it is destroyed.
 */
package velreto.app.wifishare.pro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import velreto.app.wifishare.common.FtpServerService;

/** The app's start, not a test. */
@RunWith(RobolectricTestRunner.class)
public class HomeLauncher {

	@Test
	public void run() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		home.findViewById(R.id.toggle).performClick();
		Intent started = shadowOf(home.getApplication()).getNextStartedService();
		ServiceController<FtpServerService> server =
				Robolectric.buildService(FtpServerService.class, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println(((TextView) home.findViewById(R.id.status)).getText());
		Thread.sleep(Long.getLong("seconds", 60) * 1000);
		server.destroy();
	}
}
