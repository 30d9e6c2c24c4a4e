/*
 * Robolectric tests that drive the home screen and talk to the real FTP server over loopback with
 * the Commons Net FTPClient. Robolectric only records started services, so tapStart builds and
 * starts the service from the recorded intent. stop destroys the service after each test, so the
 * next test can bind the port again. Settings are changed through their own change listeners,
 * following the path the UI takes.
 */
package velreto.app.wifishare.pro;

import static org.junit.Assert.*;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.net.ConnectException;
import java.net.Socket;
import java.util.Arrays;

import org.apache.commons.net.ftp.FTPClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import velreto.app.wifishare.common.FtpServerService;
import velreto.app.wifishare.common.ServerConfig;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private HomeActivity home;
	private Application app;
	private File shared;
	private ServiceController<FtpServerService> server;

	@Before
	public void launch() {
		// Storage is marked mounted before the activity is built, since its settings read the
		// external storage path, which is the default shared folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		app = home.getApplication();
		shared = Environment.getExternalStorageDirectory();
	}

	@After
	public void stop() {
		if (server != null) {
			server.destroy();
		}
	}

	private String status() {
		return ((TextView) home.findViewById(R.id.status)).getText().toString();
	}

	private void tapStart() {
		home.findViewById(R.id.toggle).performClick();
		Intent started = shadowOf(app).getNextStartedService();
		if (started != null) {
			// startCommand runs onStartCommand, which opens the listener; with no recorded intent,
			// server stays null.
			server = Robolectric.buildService(FtpServerService.class, started).create().startCommand(0, 1);
		}
		// Idling delivers the started broadcast so the status text updates.
		idleMainLooper();
	}

	private FTPClient client(int port, String encoding) throws Exception {
		FTPClient ftp = new FTPClient();
		// The control encoding must match the server's, since commands and file names are decoded
		// with it.
		ftp.setControlEncoding(encoding);
		ftp.connect("127.0.0.1", port);
		// Passive mode is needed, as the server offers only PASV for data.
		ftp.enterLocalPassiveMode();
		return ftp;
	}

	private PreferenceFragment settings() {
		return (PreferenceFragment) home.getFragmentManager().findFragmentById(R.id.settings);
	}

	/** Changes a preference as its dialog or list does. */
	private Preference change(String key, String value) {
		Preference preference = settings().findPreference(key);
		// As in the UI, the value is saved only when the listener returns true.
		if (preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value)) {
			preference.getEditor().putString(key, value).commit();
		}
		idleMainLooper();
		return preference;
	}

	private void click(String key) {
		settings().findPreference(key).performClick(settings().getPreferenceScreen());
		idleMainLooper();
	}

	@Test
	public void showsStoppedAndLeavesOnSecondBack() {
		assertEquals("Server stopped", status());
		home.onBackPressed();
		assertFalse(home.isFinishing());
		assertEquals("Press Back again to exit", ShadowToast.getTextOfLatestToast());
		idleMainLooper(2, SECONDS);
		home.onBackPressed();
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void servesSharedFolderStartedAndStoppedFromHome() throws Exception {
		new FileWriter(new File(shared, "a.txt")).append("alpha").close();
		new FileWriter(new File(shared, "b.txt")).append("beta").close();
		tapStart();
		assertTrue(status(), status().contains("ftp://0.0.0.0:2121") && status().contains(shared.getPath()));
		FTPClient ftp = client(2121, "UTF-8");
		// The default settings accept ftp/ftp.
		assertTrue(ftp.login("ftp", "ftp"));
		// The names come back sorted, as the server sorts each listing.
		assertEquals(Arrays.asList("a.txt", "b.txt"), Arrays.asList(ftp.listNames()));
		assertEquals(2, ftp.listFiles().length);
		ByteArrayOutputStream download = new ByteArrayOutputStream();
		assertTrue(ftp.retrieveFile("b.txt", download));
		assertEquals("beta", download.toString());
		assertTrue(ftp.storeFile("c.txt", new ByteArrayInputStream("gamma".getBytes())));
		assertEquals(5, new File(shared, "c.txt").length());

		home.findViewById(R.id.toggle).performClick();
		assertNotNull(shadowOf(app).getNextStoppedService());
		// The stop click only records a stop. Destroying the service closes the listener and
		// broadcasts the stop, after which connecting fails.
		server.destroy();
		server = null;
		idleMainLooper();
		assertEquals("Server stopped", status());
		assertThrows(ConnectException.class, () -> new Socket("127.0.0.1", 2121));
	}

	@Test
	public void refusesWrongLoginAndPathsOutsideSharedFolder() throws Exception {
		new File(shared, "in").mkdir();
		new FileWriter(new File(shared.getParentFile(), "secret.txt")).append("secret").close();
		tapStart();
		FTPClient ftp = client(2121, "UTF-8");
		assertFalse(ftp.login("ftp", "wrong"));
		// After a failed PASS, every other command gets 530.
		assertEquals(530, ftp.pwd());
		assertTrue(ftp.login("ftp", "ftp"));
		assertTrue(ftp.changeWorkingDirectory("in"));
		// ".." stops at the shared folder, so this lands on "/".
		assertTrue(ftp.changeWorkingDirectory("../../.."));
		assertEquals("/", ftp.printWorkingDirectory());
		// "/../secret.txt" resolves to "/secret.txt" inside the shared folder, where no such file
		// exists, so the file beside the folder stays out of reach.
		assertFalse(ftp.retrieveFile("/../secret.txt", new ByteArrayOutputStream()));
		assertEquals(502, ftp.sendCommand("SITE", "CHMOD 777 in"));
	}

	@Test
	public void startsNothingWithoutMountedStorageOrSharedFolder() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// With storage unmounted, and then with a shared folder that does not exist, the toggle is
		// expected to start no service.
		tapStart();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		settings().getPreferenceManager().getSharedPreferences().edit()
				.putString("chrootDir", new File(shared, "missing").getPath()).commit();
		tapStart();
		assertNull(server);
		// Once 2 s have passed, the status must read stopped.
		idleMainLooper(2, SECONDS);
		assertEquals("Server stopped", status());
	}

	@Test
	public void portChangeRestartsRunningServer() throws Exception {
		tapStart();
		change("port", "2122");
		assertNotNull(shadowOf(app).getNextStartedService());
		// The port change sent a new start, and running it reopens the server on 2122.
		server.startCommand(0, 2);
		idleMainLooper();
		assertTrue(client(2122, "UTF-8").login("ftp", "ftp"));
		assertTrue(status(), status().contains(":2122"));
	}

	@Test
	public void settingsAreWhatTheServerServes() throws Exception {
		// Port 80 is rejected: a hint toast shows, and both the summary and the saved port keep
		// 2121.
		assertEquals("2121", change("port", "80").getSummary());
		assertEquals(home.getString(R.string.invalid_port_hint), ShadowToast.getTextOfLatestToast());
		assertEquals(2121, ServerConfig.getPort());
		change("sharedFolder", "/");
		assertEquals("/", ServerConfig.getSharedDir().getPath());
		assertEquals(shared.getPath(), change("sharedFolder", "0").getSummary());
		// A non-ASCII file name checks that listings are encoded in the chosen GBK charset.
		new File(shared, "\u6587\u4EF6.txt").createNewFile();
		change("encoding", "GBK");
		change("username", "alice");
		assertEquals("**", change("password", "pw").getSummary());
		tapStart();
		FTPClient ftp = client(2121, "GBK");
		assertTrue(ftp.login("alice", "pw"));
		assertEquals("\u6587\u4EF6.txt", ftp.listNames()[0]);
		// The anonymous setting is read at each PASS, so the running server lets any login in
		// without another start command.
		click("anonymous");
		assertTrue(client(2121, "GBK").login("anyone", ""));

		click("help");
		assertEquals(home.getString(R.string.help_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		click("about");
		assertEquals(home.getString(R.string.about_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void choosesSharedFolderFromHome() {
		new File(shared, "a").mkdir();
		new File(shared, "b").mkdir();
		home.findViewById(R.id.choose_folder).performClick();
		Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
		ChooseFolderDialog chooser = Robolectric.buildActivity(ChooseFolderDialog.class, request).setup().get();
		ListView list = chooser.getListView();
		// The rows are b1, b2, a, b: open a, go back up through slot 0, open b, then pick it with
		// slot 1.
		list.performItemClick(null, 2, 2);
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 3, 3);
		list.performItemClick(null, 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		// A cancelled result leaves the shared folder as it was.
		shadowOf(home).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertEquals(shared, ServerConfig.getSharedDir());
		shadowOf(home).receiveResult(request, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		assertEquals(new File(shared, "b"), ServerConfig.getSharedDir());
	}
}
