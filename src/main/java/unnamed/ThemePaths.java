/*
 * Builds theme storage paths under the app's storage root. The themes.json index sits in the base
 * folder when no account is signed in, otherwise in a user folder named by the URL-safe Base64
 * form of the account name.
 */
package unnamed;

import java.io.File;

public class ThemePaths {
    /** The theme folders under the app's storage root; a user's folder is USER_DIR + its name. */
    public static final String BASE_DIR = StoragePaths.ROOT_DIR + "theme";
    public static final String CACHE_DIR = BASE_DIR + File.separator + "cache";
    public static final String DATA_DIR = BASE_DIR + File.separator + "data";
    public static final String USER_DIR = BASE_DIR + File.separator + "user" + File.separator;

    public static String getThemesFilePath() {
        // Always the base folder's index, whoever is signed in; getThemesFile is the one that
        // chooses by account.
        return ThemePaths.getBaseDir() + File.separator + "themes.json";
    }

    public static String getBaseDir() {
        return BASE_DIR;
    }

    public static String getCacheDir() {
        return CACHE_DIR;
    }

    public static String getDataDir() {
        return DATA_DIR;
    }

    public static String getUserDirPath(String userId) {
        // The id is appended as given, so it must already be encoded to reach the folder
        // getUserThemesFile builds.
        return USER_DIR + userId;
    }

    public static String getResourceDirPath(String userId) {
        return getUserDirPath(userId) + File.separator + "Resource";
    }

    public static String getThemesFile() {
        String accountName = AccountManager.getAccountName();
        if (StringUtils5.isEmptyText(accountName)) {
            return getThemesFilePath();
        }
        return getUserThemesFile() + File.separator + "themes.json";
    }

    /**
     * Returns a folder, not a file; with no account signed in it is the base folder itself.
     */
    public static String getUserThemesFile() {
        String accountName = AccountManager.getAccountName();
        if (StringUtils5.isEmptyText(accountName)) {
            return getBaseDir();
        }
        return USER_DIR + Base64Utils.encodeUrlSafe(accountName);
    }

    public static boolean hasThemeResources(String userId) {
        File resourceDir = new File(getResourceDirPath(userId));
        // Two or more entries count as having resources; fewer, or a folder that cannot be listed,
        // counts as none.
        return resourceDir.exists() && resourceDir.listFiles() != null && resourceDir.listFiles().length >= 2;
    }
}
