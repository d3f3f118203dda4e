/*
 * Connects the book database to a DatabaseUpgradeListener-based helper. It sends log calls to
 * LogHelper under the "book" tag, declares schema version 22 and upgrades one version at a time.
 * migrate runs one migration for each step from oldVersion + 1 through newVersion, in ascending
 * order. It throws DatabaseUpgradeException at the first step that reports false, so later steps
 * never run. A downgrade or an oldVersion of -1 is refused with an exception whose message comes
 * from string resources through BaseApplication.context, which must already be set.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.beltezo.base.sqlite.exception.DatabaseDowngradeException;
import com.beltezo.base.sqlite.exception.DatabaseUpgradeException;
import com.beltezo.book.R;

public class BookDatabaseCallback implements DatabaseUpgradeListener {

    @Override
    public void logInfo(String tag, String msg) {
        LogHelper.logTag("book", tag, msg);
    }

    @Override
    public void logError(String tag, Throwable throwable) {
        LogHelper.logException("", "book", tag, "database error",
                throwable);
    }

    @Override

    public int getVersion() {
        // Target schema version. It equals the highest case in migrate, so raising it needs a
        // matching new case there.
        return 22;
    }

    @Override
    public void migrate(SQLiteDatabase db, int oldVersion, int newVersion)
            throws DatabaseUpgradeException, DatabaseDowngradeException {
        // -1 is treated as a version that cannot be upgraded from, and the exception is thrown
        // before any migration runs.
        if (oldVersion == -1) {
            throw new DatabaseUpgradeException(BaseApplication.context.getString(R.string.GlobalMaintainDaoImpl_res_id_0));
        } else if (newVersion < oldVersion) {
            // Any newVersion below oldVersion is rejected outright, because no step exists for
            // going down.
            throw new DatabaseDowngradeException(BaseApplication.context.getString(R.string.GlobalMaintainDaoImpl_res_id_1));
        } else if (newVersion > oldVersion) {//update
            // The flag is shared across loop passes. A version with no case keeps the previous
            // step's result. If the very first step has no case, the flag is still false and the
            // upgrade throws.
            boolean migrateSuccess = false;
            // Example: upgrading from 19 to 22 runs the step-20, step-21 and step-22 migrations in
            // that order, each on the same db.
            for (int currentTargetVersion = (oldVersion + 1); currentTargetVersion <= newVersion; currentTargetVersion++) {
                switch (currentTargetVersion) {
                    case 2:
                        migrateSuccess = DbMigrationV2.upgrade(db);
                        break;
                    case 3:
                        migrateSuccess = FeedbackTableUpgrade.upgrade(db);
                        break;
                    case 4:
                        migrateSuccess = GlobalDatabaseUpgrade4.upgrade(db);
                        break;
                    case 5:
                        migrateSuccess = DbMigrationV5.upgrade(db);
                        break;
                    case 6:
                        migrateSuccess = DbMigrationV6.upgrade(db);
                        break;
                    case 7:
                        migrateSuccess = TaskDatabaseUpgrade.upgradeDatabase(db);
                        break;
                    case 8:
                        migrateSuccess = DbMigrationV8.upgrade(db);
                        break;
                    case 9:
                        migrateSuccess = DatabaseUpgradeV9.upgrade(db);
                        break;
                    case 10:
                        migrateSuccess = DatabaseUpgrade10.upgradeDatabase(db);
                        break;
                    case 11:
                        migrateSuccess = DatabaseUpgrade11.upgrade(db);
                        break;
                    case 12:
                        migrateSuccess = DbMigrationV12.upgrade(db);
                        break;
                    case 13:
                        migrateSuccess = DatabaseUpgrade13.upgrade(db);
                        break;
                    case 14:
                        migrateSuccess = DbMigrationV14.upgrade(db);
                        break;
                    case 15:
                        migrateSuccess = P2pPlatformTable.createTable(db);
                        break;
                    case 16:
                        migrateSuccess = TemplateTagsMigration.migrate(db);
                        break;
                    case 17:
                        migrateSuccess = DbMigrationV17.upgrade(db);
                        break;
                    case 18:
                        migrateSuccess = TemplateOccasionMigration.migrate(db);
                        break;
                    case 19:
                        migrateSuccess = DbMigrationV19.upgrade(db);
                        break;
                    case 20:
                        migrateSuccess = DbMigrationV20.upgrade(db);
                        break;
                    case 21:
                        migrateSuccess = TemplateTableMigration.migrate(db);
                        break;
                    case 22:
                        migrateSuccess = MessageCategoryMigration.migrate(db);
                        break;
                    default:
                        break;
                }
                // Checked after every step. A failure at step 21, for example, throws with "
                // version:21" appended to the localized message, and step 22 is never attempted.
                if (!migrateSuccess) {
                    throw new DatabaseUpgradeException(BaseApplication.context.getString(R.string.GlobalMaintainDaoImpl_res_id_2) + " version:" + currentTargetVersion);
                }
            }
            // Reached only when every step in the range returned true.
            LogHelper.logDebug("GlobalMaintainDaoImpl", "database upgrade finish");
        } else {
            LogHelper.logDebug("GlobalMaintainDaoImpl", "database not need upgrade");
        }
    }
}
