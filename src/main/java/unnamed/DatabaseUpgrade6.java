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
}
