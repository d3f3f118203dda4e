package unnamed;

import java.io.File;

/**
 * The folder an app upgrade is downloaded into: one folder per product and version below the
 * download folder, so each version gets its own file (AutoUpgradeCheckTask, MainPagePresenter).
 */
public final class DownloadPathHelper {

    private DownloadPathHelper() {
    }

    public static String buildFilePath(String product, String version) {
        return StoragePaths.downloadPath + product + File.separator + version + File.separator;
    }
}
