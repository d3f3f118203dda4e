/*
 * Schema step that adds an integer countedOutAssets column, default 0, to both t_account and
 * t_deleted_account; the static upgrade creates an instance, calls init with the database and
 * version, then returns the inherited upgrade() result.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class AccountCountedOutUpgrade extends DatabaseUpgrade2 {
    @Override
    public boolean doUpgrade() {
        this.database.execSQL("ALTER TABLE t_account ADD COLUMN countedOutAssets integer DEFAULT 0");
        this.database.execSQL("ALTER TABLE t_deleted_account ADD COLUMN countedOutAssets integer DEFAULT 0");
        return true;
    }

    public static boolean upgrade(SQLiteDatabase database, int version) {
        DatabaseUpgrade2 upgrade = new AccountCountedOutUpgrade();
        upgrade.init(database, version);
        return upgrade.upgrade();
    }

    @Override
    public String getTag() {
        return "ShareDatabaseUpgrade79";
    }
}
