package com.ixterio.ui.toast;

import android.app.Application;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * 支持toast
 *
 */
final class SupportToast extends BaseToast implements Handler.Callback {

	/** Handler that hides the toast once its duration has passed. */
	public Handler handler;

	public WindowHelper windowHelper;

	/** Package name set on the toast window. */
	public String packageName;

	/* Indicates whether the toast view is currently added to the window. */
	public boolean showing;

	protected SupportToast() {
		// Noinspection ConstantConditions
		super((Application) null);
	}

	@Override
	public void cancel() {
		removeView2();
	}

	@Override
	public boolean handleMessage(Message message) {
		// Only message 0 is ever sent, from addView2, so any message means the display time has
		// passed.
		removeView2();
		return false;
	}

	/** Adds the view to the window manager. */
	public final void addView2() {
		/*
		 * This can be invoked repeatedly on the same view, so ignore it while the view is
		 * already showing.
		 */
		if (!showing) {
			final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.format = PixelFormat.TRANSLUCENT;
			params.windowAnimations = android.R.style.Animation_Toast;
			params.setTitle("Toast");
			// Not focusable and not touchable, so the overlay never takes input from the activity
			// beneath it.
			params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE //
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE //
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			params.packageName = this.packageName;
			params.gravity = getGravity();
			params.x = getXOffset();
			params.y = getYOffset();
			// getWindowManager throws NullPointerException when no activity is current. A failed
			// add leaves showing false, so a later show can try again.
			try {
				windowHelper.getWindowManager().addView(getView(), params);
				showing = true;
				// Display time is 3.5 s for LENGTH_LONG and 2 s for any other duration.
				handler.sendEmptyMessageDelayed(0, getDuration() == Toast.LENGTH_LONG
						? 3500L : 2000L);
			} catch (NullPointerException
					| IllegalStateException
					| WindowManager.BadTokenException exception) {
			}
		}
	}

	/** Removes the view from the window manager. */
	public final void removeView2() {
		// Cleared first so a pending timeout cannot fire after cancel, even when nothing is
		// showing.
		handler.removeMessages(0);
		if (showing) {
			try {
				windowHelper.getWindowManager().removeView(getView());
			} catch (NullPointerException | IllegalArgumentException exception) {
				/*
				 * The view may already be detached or no window manager may be available.
				 */
			}
			// Reset even if removal failed, so the next show adds the view again.
			showing = false;
		}
	}

	@Override
	public void show() {
		addView2();
	}
}
