/*
 * Home screen that shows whether the server runs, where it can be reached and which folder it
 * shares, with buttons to toggle the server and choose the folder. While the screen is in front,
 * the status follows the service's started and stopped broadcasts. On each resume updateStatus
 * rereads the static running flag, so changes made while paused still show. A first Back only
 * warns, and finishing needs a second press.
 */
package velreto.app.wifishare.pro;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import velreto.app.wifishare.common.FtpServerService;
import velreto.app.wifishare.common.ServerConfig;

public class HomeActivity extends Activity implements ActivityCallback {

	boolean backPressedOnce;
	final HomeHandler handler = new HomeHandler(this);
	private final StatusReceiver receiver = new StatusReceiver(this);
	private TextView status;
	private Button toggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Settings are loaded before the layout builds the settings fragment, which reads them in
		// its onCreate.
		ServerConfig.init(this);
		setContentView(R.layout.home);
		status = (TextView) findViewById(R.id.status);
		toggle = (Button) findViewById(R.id.toggle);
		toggle.setOnClickListener(new ServiceToggleListener(this));
		findViewById(R.id.choose_folder).setOnClickListener(new FolderPickerListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(FtpServerService.ACTION_STARTED);
		filter.addAction(FtpServerService.ACTION_STOPPED);
		registerReceiver(receiver, filter);
		updateStatus();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(receiver);
		super.onPause();
	}

	void updateStatus() {
		if (FtpServerService.isRunning()) {
			onServiceStarted();
		} else {
			onServiceStopped();
		}
	}

	/** Shows that the server is starting; a start that does not follow is shown 2 s later. */
	void prepareStart() {
		status.setText(R.string.starting);
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	@Override
	public void onServiceStarted() {
		WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
		String address = "ftp://" + Formatter.formatIpAddress(wifi.getConnectionInfo().getIpAddress())
				+ ":" + ServerConfig.getPort();
		status.setText(getString(R.string.running, address, ServerConfig.getSharedDir().getPath()));
		toggle.setText(R.string.stop);
	}

	@Override
	public void onServiceStopped() {
		status.setText(R.string.stopped);
		toggle.setText(R.string.start);
	}

	/** The settings take the folder chosen from the home screen. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the settings fragment, which takes request code 1 from the folder chooser.
		getFragmentManager().findFragmentById(R.id.settings).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		if (backPressedOnce) {
			finish();
		} else {
			backPressedOnce = true;
			Toast.makeText(this, R.string.press_back_again, Toast.LENGTH_SHORT).show();
			// The posted task runs 2000 ms later on the same handler.
			handler.postDelayed(new ResetFlagTask(this), 2000);
		}
	}
}
