/*
 * Checks that the home-screen widget shows the button that matches the server's state and that its
 * buttons ask for the service to stop or start. The service is started directly, so a new widget
 * shows its stop button, and clicking it records a stop. After the service is destroyed, tapping
 * start on a widget created afresh records a start.
 */
package velreto.app.wifishare.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import velreto.app.wifishare.common.FtpServerService;
import velreto.app.wifishare.pro.R;

@RunWith(RobolectricTestRunner.class)
public class WiFiAppWidgetProviderTest {

	@Test
	public void buttonsFollowServerAndStartAndStopIt() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		ServiceController<FtpServerService> server = Robolectric.buildService(FtpServerService.class).create().startCommand(0, 1);
		int id = widgets.createWidget(WiFiAppWidgetProvider.class, R.layout.wifishare_app_widget);
		View stop = widgets.getViewFor(id).findViewById(R.id.widget_stop);
		assertEquals(View.VISIBLE, stop.getVisibility());
		stop.performClick();
		idleMainLooper();
		assertNotNull(shadowOf(app).getNextStoppedService());
		// Destroying the service clears the running flag before the second widget is built.
		server.destroy();
		id = widgets.createWidget(WiFiAppWidgetProvider.class, R.layout.wifishare_app_widget);
		widgets.getViewFor(id).findViewById(R.id.widget_start).performClick();
		idleMainLooper();
		assertNotNull(shadowOf(app).getNextStartedService());
	}
}
