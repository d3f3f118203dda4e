package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade6 extends DatabaseUpgrade2{
    @Override
    public boolean doUpgrade() {
        // The template table and its deleted counterpart gain the same two columns. Existing rows
        // get FRepeatType 0 and a null FFirstReminderTime. Running this again fails because the
        // columns already exist.
        database.execSQL("ALTER TABLE t_transaction_template " +
                "ADD COLUMN FRepeatType int DEFAULT 0");
        database.execSQL("ALTER TABLE t_transaction_template " +
                "ADD COLUMN FFirstReminderTime datetime DEFAULT NULL");

        database.execSQL("ALTER TABLE t_deleted_transaction_template " +
                "ADD COLUMN FRepeatType int DEFAULT 0");
        database.execSQL("ALTER TABLE t_deleted_transaction_template " +
                "ADD COLUMN FFirstReminderTime datetime DEFAULT NULL");
        return true;
    }

    public static boolean runUpgrade(SQLiteDatabase db, int newVersion){
        DatabaseUpgrade2 upgrade = new DatabaseUpgrade6();
        upgrade.init(db, newVersion);
        return upgrade.upgrade();
    }

    @Override
    public String getTag() {
        return "ShareDatabaseUpgrade65";
    }

    /** The form the shared-book upgrader calls. */
    public static boolean upgrade(SQLiteDatabase db, int newVersion) {
        return runUpgrade(db, newVersion);
    }

    /**
     * Step 6 of the book database upgrade (DatabaseMigrator) calls this class by name. Its schema
     * change is not in the first commit, so the step reports failure: a book of an older version
     * is refused rather than half upgraded.
     */
    public static boolean upgrade(SQLiteDatabase db) {
        LogHelper.logMessage("", "base", "MaintainDaoImpl", "no upgrade step for version 6");
        return false;
    }
}
