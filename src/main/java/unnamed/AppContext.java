package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * The Application under the name the upgrade and cloud code use; AppContextHolder.init sets it.
 */
public final class AppContext {

    public static Application application;
    public static Application context;

    private AppContext() {
    }

    public static Context getContext() {
        return context;
    }
}
