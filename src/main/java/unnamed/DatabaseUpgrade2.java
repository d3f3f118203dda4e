package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * One schema step. init must be called before upgrade(), because doUpgrade and the log lines read
 * database and newVersion.
 */
public abstract class DatabaseUpgrade2 extends DbIdGenerator {
    public SQLiteDatabase database;
    public int newVersion;

    public void init(SQLiteDatabase database, int newVersion) {
        this.database = database;
        this.newVersion = newVersion;
    }

    public void logUpgradeStart() {
        LogHelper.logDebug(getTag(), "upgrade database to Version: " + newVersion);
    }

    public void logUpgradeResult(boolean upgradeResult) {
        if (upgradeResult) {
            LogHelper.logDebug(getTag(), "upgrade database to Version: " + newVersion + " success");
        }
    }

    public final boolean upgrade() {
        logUpgradeStart();
        boolean upgradeResult = doUpgrade();
        // Success is logged only when doUpgrade returns true. False is returned with no log.
        if (upgradeResult) {
            logUpgradeResult(upgradeResult);
        }
        return upgradeResult;
    }

    public abstract boolean doUpgrade();

    public abstract String getTag();

    @Override
    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Step 2 of the book database upgrade (DatabaseMigrator) calls this class by name. Its schema
     * change is not in the first commit, so the step reports failure: a book of an older version
     * is refused rather than half upgraded.
     */
    public static boolean upgrade(SQLiteDatabase db) {
        LogHelper.logMessage("", "base", "MaintainDaoImpl", "no upgrade step for version 2");
        return false;
    }
}
