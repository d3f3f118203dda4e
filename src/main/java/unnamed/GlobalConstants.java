package unnamed;

import java.io.File;

/**
 * Where the forum's post screens keep the pictures they compress before upload (cleared when a
 * post is done): a folder of its own under the app's temp folder.
 */
public final class GlobalConstants {

    private GlobalConstants() {
    }

    public static final String TEMP_IMAGE_DIR = StoragePaths.TEMP_DIR + "image" + File.separator;
}
