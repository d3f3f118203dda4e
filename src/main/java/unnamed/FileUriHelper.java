package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * A content Uri for a file of this app, served by the app's FileProvider (authority
 * package + ".provider", as the camera and download helpers use it).
 */
public final class FileUriHelper {

    private FileUriHelper() {
    }

    public static Uri toUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }
}
