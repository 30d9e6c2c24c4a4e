package velreto.app.wifishare.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import velreto.app.wifishare.common.FtpServerService;
import velreto.app.wifishare.pro.R;

@RunWith(RobolectricTestRunner.class)
public class WiFiAppWidgetProviderTest {

	@Test
	public void buttonsStartAndStopServer() {
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		ShadowAppWidgetManager widgets = shadowOf(manager);
		int id = widgets.createWidget(WiFiAppWidgetProvider.class, R.layout.wifishare_app_widget);
		widgets.getViewFor(id).findViewById(R.id.widget_start).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(FtpServerService.class.getName(), started.getComponent().getClassName());
		// the host's part: updateWidgets' views reach this widget
		widgets.getAppWidgetProviderFor(id).onUpdate(app, manager, new int[] { id });
		View stop = widgets.getViewFor(id).findViewById(R.id.widget_stop);
		assertEquals(View.VISIBLE, stop.getVisibility());
		stop.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(started.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
	}
}
