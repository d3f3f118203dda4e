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
}
