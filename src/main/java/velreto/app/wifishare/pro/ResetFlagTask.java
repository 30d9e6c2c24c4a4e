package velreto.app.wifishare.pro;

/**
 * Clears the activity's backPressedOnce whenever it runs.
 */
class ResetFlagTask implements Runnable {
	final HomeActivity activity;

	ResetFlagTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.backPressedOnce = false;
	}

}
