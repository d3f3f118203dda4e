package unnamed;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

/**
 * First step of every process, run from attachBaseContext before anything else is set up.
 */
public class ProcessContextInitializer {

    /**
     * A WebView data directory can serve one process only, and the suffix must be set before the
     * process creates its first WebView: every process other than the main one (named like the
     * package) gets its own directory.
     */
    public static void init(Context base, String processName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && processName != null && !processName.equals(base.getPackageName())) {
            WebView.setDataDirectorySuffix(processName.replace(':', '_'));
        }
    }
}
