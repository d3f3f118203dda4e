/*
 * Upgrade step that rewrites currency code 'XOF' to 'XAF' in the code column of t_currency and in
 * the sell column of t_exchange. The static upgrade method attaches a database to a new instance
 * and returns the base class's execute result.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade74 extends DatabaseUpgrade {
    public DatabaseUpgrade74(String logTag, int upgradeTo) {
        super(logTag, upgradeTo);
    }

    public static boolean upgrade(SQLiteDatabase db, String logTag, int upgradeTo) {
        DatabaseUpgrade74 upgrade = new DatabaseUpgrade74(logTag, upgradeTo);
        upgrade.setDatabase(db);
        return upgrade.execute();
    }

    @Override
    public String getName() {
        return "DatabaseUpgrade74";
    }

    @Override
    public boolean doUpgrade() {
        this.database.execSQL("update t_currency set code = 'XAF' where code = 'XOF'");
        this.database.execSQL("update t_exchange set sell = 'XAF' where sell = 'XOF'");
        return true;
    }
}
