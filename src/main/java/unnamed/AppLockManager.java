package unnamed;

import android.content.Intent;

import com.beltezo.base.provider.MainProvider;
import com.beltezo.vendor.router.MRouter;

/**
 * The app lock. Leaving the app (a pause not caused by one of its own activity starts) locks it,
 * and the next resume asks the main module for the lock screen, which shows only when the user
 * turned the security lock on; with auto sync on (kept in step with the setting) it also asks for
 * a sync. Also holds the count of live counted activities and the sync
 * state that the sync service shares.
 */
public class AppLockManager {
    private static final AppLockManager INSTANCE = new AppLockManager();

    /** Live activities that count themselves (BaseActivity.shouldCount). */
    public int activeCount;
    private boolean locked;
    private boolean syncing;
    private boolean autoSyncEnabled = true;
    private boolean leftApp;
    private static boolean startingInside;

    public static AppLockManager getInstance() {
        return INSTANCE;
    }

    /** Marks the start of one of the app's own screens, so the pause it causes does not lock. */
    public static void prepareIntent(Intent intent) {
        if (intent != null) {
            startingInside = true;
        }
    }

    public static void checkIntent(Intent intent) {
        prepareIntent(intent);
    }

    /** Sets or clears the mark prepareIntent sets, so the next pause does or does not lock. */
    public static void setStartingInside(boolean inside) {
        startingInside = inside;
    }

    public void onPause() {
        if (startingInside) {
            startingInside = false;
        } else {
            leftApp = true;
        }
    }

    public void onResume() {
        if (!leftApp) {
            return;
        }
        leftApp = false;
        locked = true;
        MainProvider provider = MRouter.get().navigation(MainProvider.class);
        if (provider != null) {
            provider.requestLock();
            if (autoSyncEnabled) {
                provider.requestAutoSync();
            }
        }
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isSyncing() {
        return syncing;
    }

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    public void setAutoSyncEnabled(boolean enabled) {
        autoSyncEnabled = enabled;
    }
}
