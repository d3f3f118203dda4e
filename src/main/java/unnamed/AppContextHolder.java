package unnamed;

import android.content.Context;

public class AppContextHolder {

    public Context context;
    public static AppContextHolder instance;

    public static final Object LOCK = new Object();

    public AppContextHolder(Context context) {
        // Only the application context is kept, so no Activity passed in stays referenced.
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        synchronized (LOCK) {
            // Only the first init takes effect, and later contexts are ignored. getInstance
            // returns null before init.
            if (instance == null) {
                instance = new AppContextHolder(context);
            }
        }
    }

    public static AppContextHolder getInstance() {
        synchronized (LOCK) {
            return instance;
        }
    }

    public Context getContext() {
        return context;
    }

}
