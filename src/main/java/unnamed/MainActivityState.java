package unnamed;

import android.os.Bundle;

/**
 * Holds process-wide session flags and values.
 */
public class MainActivityState {
    /**
     * All state is static and shared by the whole process. There is no locking. Defaults are
     * false, null and 0.
     */
    public static boolean active;
    public static Bundle extras;
    public static boolean pending;
    public static boolean restored;
    public static long startTime;

    /**
     * @return the extras stored together with the pending flag.
     */
    public static Bundle getExtras() {
        return MainActivityState.extras;
    }

    /**
     * @return the stored start time.
     */
    public static long getStartTime() {
        return startTime;
    }

    /**
     * @return whether the session is active.
     */
    public static boolean isActive() {
        return active;
    }

    /**
     * @return whether the session is pending.
     */
    public static boolean isPending() {
        return pending;
    }

    /**
     * @return whether the session is marked as restored.
     */
    public static boolean isRestored() {
        return restored;
    }

    /**
     * Sets the start time.
     *
     * @param sessionStartTime the start time.
     */
    public static void setStartTime(long sessionStartTime) {
        // The start time is stored exactly as given. No unit or range is checked.
        startTime = sessionStartTime;
    }

    /**
     * Sets whether the session is active.
     *
     * @param isSessionActive whether the session is active.
     */
    public static void setActive(boolean isSessionActive) {
        active = isSessionActive;
    }

    /**
     * Sets whether the session is pending, together with its extras.
     *
     * @param isSessionPending whether the session is pending.
     */
    public static void setPendingExtras(boolean isSessionPending, Bundle extras) {
        // The pending flag and extras are always set together. Passing false with null clears
        // both.
        pending = isSessionPending;
        MainActivityState.extras = extras;
    }

    /**
     * Sets whether the session is marked as restored.
     *
     * @param isSessionRestored whether the session is marked as restored.
     */
    public static void setRestored(boolean isSessionRestored) {
        restored = isSessionRestored;
    }

}
