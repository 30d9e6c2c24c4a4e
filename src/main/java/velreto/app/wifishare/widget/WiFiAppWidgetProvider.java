package velreto.app.wifishare.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import velreto.app.wifishare.common.FtpServerService;
import velreto.app.wifishare.pro.R;

/**
 * Define the widget's behavior.
 */
public class WiFiAppWidgetProvider extends AppWidgetProvider {

	private static final String ACTION_START_FTPSERVER = "velreto.app.wifishare.pro.ACTION_START_FTPSERVER";
	private static final String ACTION_STOP_FTPSERVER = "velreto.app.wifishare.pro.ACTION_STOP_FTPSERVER";
	/**
	 * Server state shown, read from FtpServerService whenever the views are built.
	 */
	private static int serverState = 0;
	private static final int SERVER_STOP = 0;
	private static final int SERVER_RUNNING = 1;

/**
 * PendingIntent to start the server.
 */
private static PendingIntent buildStartIntent(Context context, int appWidgetId,
	int startState) {
    // Both pending intents use request code 0 and stay distinct only because their actions differ.
    // appWidgetId and the state argument are not put into the intent.
    Intent launchIntent = new Intent(context, WiFiAppWidgetProvider.class);
    launchIntent.setAction(ACTION_START_FTPSERVER);
    return PendingIntent.getBroadcast(context, 0, launchIntent, 0);
}
/**
 * PendingIntent to stop the server.
 */
private static PendingIntent buildStopIntent(Context context, int appWidgetId,
	int stopState) {
	Intent launchIntent = new Intent(context, WiFiAppWidgetProvider.class);
	launchIntent.setAction(ACTION_STOP_FTPSERVER);
	return PendingIntent.getBroadcast(context, 0, launchIntent, 0);
}

/**
 * Builds the widget views with the start and stop buttons wired up.
 */
static RemoteViews buildViews(Context context, int appWidgetId) {

	RemoteViews updateViews = new RemoteViews(context.getPackageName(),
		R.layout.wifishare_app_widget);
	updateViews.setOnClickPendingIntent(R.id.widget_start,
		buildStartIntent(context, appWidgetId, 0));
	updateViews.setOnClickPendingIntent(R.id.widget_stop,
		buildStopIntent(context, appWidgetId, 0));
	applyVisibility(updateViews, context);
	return updateViews;
}
	
public static void updateWidgets(Context context) {
	// -1 is not a real widget id. The views are pushed to every instance of this provider through
	// its ComponentName.
	RemoteViews updateViews = buildViews(context, -1);
	AppWidgetManager wm = AppWidgetManager.getInstance(context);
	ComponentName cn = new ComponentName(context.getApplicationContext(), WiFiAppWidgetProvider.class);
	wm.updateAppWidget(cn, updateViews);
	applyVisibility(updateViews, context);
}

private static void applyVisibility(RemoteViews updateViews, Context context) {
	
	// Only one button is visible at a time: start while stopped, stop while running.
	serverState = FtpServerService.isRunning() ? SERVER_RUNNING : SERVER_STOP;
	switch (serverState) {
		case SERVER_RUNNING:
			updateViews.setViewVisibility(R.id.widget_start, View.GONE);
			updateViews.setViewVisibility(R.id.widget_stop, View.VISIBLE);
			break;
		case SERVER_STOP:
			updateViews.setViewVisibility(R.id.widget_start, View.VISIBLE);
			updateViews.setViewVisibility(R.id.widget_stop, View.GONE);
			break;
	}
}

private void startServer(Context context) {
	Intent intent = new Intent(ACTION_START_FTPSERVER);
	context.sendBroadcast(intent);
}

private void stopServer(Context context) {
	Intent intent = new Intent(ACTION_STOP_FTPSERVER);
	context.sendBroadcast(intent);
}

/**
 * Called to handle stop button click and start button click.
 */
@Override
public void onReceive(Context context, Intent intent) {

super.onReceive(context, intent);
	// Widget button clicks come back here as broadcasts to this provider; the service updates it
	// once its state changes. super.onReceive still routes the standard widget broadcasts, such as
	// updates, to onUpdate.
	if (ACTION_START_FTPSERVER.equals(intent.getAction())) {
		startServer(context);
		serverState = SERVER_RUNNING;
	} else if (ACTION_STOP_FTPSERVER.equals(intent.getAction())) {
		stopServer(context);
		serverState = SERVER_STOP;
	}
	RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.wifishare_app_widget);
	applyVisibility(views, context);
	updateWidgets(context);
}

@Override
public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
	// Update each requested appWidgetId
	RemoteViews view = buildViews(context, -1);
	// One shared set of views is built and applied to every id in appWidgetIds.
	for (int i = 0; i < appWidgetIds.length; i++) {
		manager.updateAppWidget(appWidgetIds[i], view);
	}
}

}
