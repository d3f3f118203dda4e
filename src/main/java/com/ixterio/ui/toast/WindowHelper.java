package com.ixterio.ui.toast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.WindowManager;

/**
 * 窗口帮助类
 * 
 */
final class WindowHelper implements Application.ActivityLifecycleCallbacks {

	/** Activities hold the contexts for the overlay. */
	public ArrayMap<String, Activity> activities;

	/** Current activity for window manager. */
	public String currentActivityKey;

	/** Overlay toast instance. */
	public SupportToast toast;

	/**
	 * Class name followed by the hash code in hex, for example "...MainActivity" + "1b2c3d". Two
	 * instances of one class get different keys only while their hash codes differ.
	 */
	public static String keyFor(Object o) {
		return o.getClass().getName() + Integer.toHexString(o.hashCode());
	}

	/** Obtains the window manager from the given activity. */
	public static WindowManager windowManagerOf(Activity activity) {
		return (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Gets the system's window manager from the currently linked activity.
	 *
	 * @return the instance of system's window manager
	 * @throws NullPointerException if there is no available window manager
	 */
	public WindowManager getWindowManager() throws NullPointerException {
		// The toast is added through the current activity's window manager, so it can only show
		// while that activity is registered.
		if (currentActivityKey != null) {
			final Activity activity = activities.get(currentActivityKey);
			if (activity != null) {
				return windowManagerOf(activity);
			}
		}
		throw new NullPointerException();
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
		// Only creation registers an activity. Start and resume just move the current key to an
		// activity registered here.
		currentActivityKey = keyFor(activity);
		activities.put(currentActivityKey, activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		currentActivityKey = keyFor(activity);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		currentActivityKey = keyFor(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		// The overlay belongs to that activity's window, so it is hidden when the activity pauses.
		toast.cancel();
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		final String activityKey = keyFor(activity);
		activities.remove(activityKey);
		// Cleared only if the destroyed activity is the current one, because another activity may
		// already have become current.
		if (activityKey.equals(currentActivityKey)) {
			currentActivityKey = null;
		}
	}
}
