/*
 * Keeps an FTP listener open on the saved port while the service runs. Each start command rereads
 * the settings, closes the previous listener and every open client, then opens a new listener.
 * That listener's accept loop runs on its own thread and hands each connection to an FtpSession
 * thread. The static running flag and the started and stopped broadcasts let screens and widgets
 * follow the server.
 */
package velreto.app.wifishare.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import velreto.app.wifishare.widget.WiFiAppWidgetProvider;

/**
 * Runs the FTP server; each start (re)opens it with the saved settings.
 */
public class FtpServerService extends Service implements Runnable {

	public static final String ACTION_STARTED = "velreto.app.wifishare.common.FTPSERVER_STARTED";
	public static final String ACTION_STOPPED = "velreto.app.wifishare.common.FTPSERVER_STOPPED";
	private static boolean running;
	private ServerSocket listener;
	private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());

	public static boolean isRunning() {
		return running;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ServerConfig.init(this);
		// Closing first turns a repeated start into a restart: the old accept thread ends when its
		// socket closes.
		close();
		try {
			listener = new ServerSocket(ServerConfig.getPort());
			new Thread(this).start();
			running = true;
			sendBroadcast(new Intent(ACTION_STARTED));
		} catch (IOException e) {
			// A port that cannot be opened stops the service, and onDestroy then broadcasts the
			// stop.
			stopSelf();
		}
		WiFiAppWidgetProvider.updateWidgets(this);
		return START_STICKY;
	}

	@Override
	public void run() {
		// The field is read once, so a restart that replaces it leaves this thread on its own,
		// soon closed, socket.
		ServerSocket socket = listener;
		try {
			while (true) {
				new Thread(new FtpSession(socket.accept(), clients)).start();
			}
		} catch (IOException e) {
			// the listener was closed
		}
	}

	private void close() {
		try {
			if (listener != null) {
				listener.close();
			}
			synchronized (clients) {
				for (Socket client : clients) {
					client.close();
				}
			}
		} catch (IOException e) {
			// already closed
		}
	}

	@Override
	public void onDestroy() {
		close();
		running = false;
		sendBroadcast(new Intent(ACTION_STOPPED));
		WiFiAppWidgetProvider.updateWidgets(this);
	}
}
