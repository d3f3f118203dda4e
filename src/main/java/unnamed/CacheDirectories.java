package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The app-private folder of a named cache: cacheDir/uniqueName, created when missing.
 */
public class CacheDirectories {

    public static File resolve(Context context, String uniqueName) {
        File dir = new File(context.getCacheDir(), uniqueName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
