package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Quickly finish an activity using a click listener. Useful for simple dialog
 * interactions.
 * 
 */
public final class ActivityFinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener,
		Runnable {

	/**
	 * Any button click or a cancel finishes the same activity; the dialog and the button pressed
	 * are ignored.
	 */
	public final Activity activity;

	public ActivityFinishListener(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		run();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		run();
	}

}
