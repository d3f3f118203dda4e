package unnamed;

import android.content.pm.ApplicationInfo;

/**
 * Which build of the app runs. Stand-in written from MainActivityV12's call: the tree names no
 * variant that skips the emulator check, so a debuggable (development) build skips it.
 */
public final class AppVariant {

    private AppVariant() {
    }

    public static boolean isEmulatorCheckSkipped() {
        return (BaseApplication.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
