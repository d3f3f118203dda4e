/*
 * Version 63 upgrade step that changes nothing: runUpgrade initialises a new instance with the
 * database and current version and calls upgrade, and the doUpgrade step it relies on only reports
 * success.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class ShareDatabaseUpgrade63 extends DatabaseUpgrade2 {
    public static boolean runUpgrade(SQLiteDatabase db, int currentVersion) {
        DatabaseUpgrade2 upgrade = new ShareDatabaseUpgrade63();
        upgrade.init(db, currentVersion);
        return upgrade.upgrade();
    }

    @Override
    public boolean doUpgrade() {
        return true;
    }

    @Override
    public String getTag() {
        return "ShareDatabaseUpgrade63";
    }
}
