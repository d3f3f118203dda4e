package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Process-wide handle on the Application, read through the static fields and getters below.
 * BaseApplication hands the Application over when the process starts.
 */
public class AppContextHolder {

    public static Application application;
    public static Application context;
    public static Application appContext;
    public static Application APPLICATION;
    /** True in debug builds; selects the test hosts. */
    public static boolean debug;

    public static final Object LOCK = new Object();

    public static void init(Context context) {
        synchronized (LOCK) {
            // Only the first init takes effect, and later contexts are ignored. Only the
            // application context is kept, so no Activity passed in stays referenced.
            if (application == null) {
                // An Application is its own application context, also before its base context is attached.
                Application app = context instanceof Application ? (Application) context : (Application) context.getApplicationContext();
                application = AppContextHolder.context = appContext = APPLICATION = app;
            }
        }
    }

    public static Application get() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static String getString(int resId) {
        return application.getString(resId);
    }
}
