package unnamed;

import java.io.File;

public class ThemePaths {
    
    public static String getThemesFilePath() {
        return ThemePaths.getBaseDir() + File.separator + "themes.json";
    }

    public static String getBaseDir() {
        return StoragePaths.t;
    }

    public static String getCacheDir() {
        return StoragePaths.s;
    }

    public static String getDataDir() {
        return StoragePaths.r;
    }

    public static String getUserDirPath(String userId) {
        return StoragePaths.q + userId;
    }

    public static String getResourceDirPath(String userId) {
        return getUserDirPath(userId) + File.separator + "Resource";
    }

    /**
     * With no account name, the shared themes.json under the base dir is used. Otherwise the file
     * sits in the account's own directory.
     */
    public static String getThemesFile() {
        String accountName = AccountManager.getAccountName();
        if (StringUtils5.isEmptyText(accountName)) {
            return getThemesFilePath();
        }
        return getUserThemesFile() + File.separator + "themes.json";
    }

    public static String getUserThemesFile() {
        String accountName = AccountManager.getAccountName();
        if (StringUtils5.isEmptyText(accountName)) {
            return getBaseDir();
        }
        return StoragePaths.q + Base64Utils.b(accountName);
    }

    public static boolean hasThemeResources(String userId) {
        File resourceDir = new File(getUserDirPath(userId));
        // listFiles is null when the path is not a readable directory. At least two entries count
        // as having resources.
        return resourceDir.exists() && resourceDir.listFiles() != null && resourceDir.listFiles().length >= 2;
    }
}
