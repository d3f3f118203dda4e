/*
 * Fixed relative paths for the suite database list, resource list and checklist, plus the primary
 * and secondary base URLs taken from StoragePaths.
 */
package unnamed;

/**
 * @ClassName SuitePaths
 * @Description 管理数据库、文件相关的地址
 */
public class SuitePaths {
    public static String getDatabaseListPath() {
        return "suite/databaselist";
    }

    public static String getResourceListPath() {
        return "suite/resourcelist";
    }

    public static String getChecklistPath() {
        return "suite/checklist.json";
    }

    public static String getPrimaryUrl() {
        return StoragePaths.primaryUrl;
    }

    public static String getSecondaryUrl() {
        return StoragePaths.secondaryUrl;
    }
}
