/*
 * Data upgrade step that inserts the GNF currency row with its name and icon, then an exchange row
 * from GNF to CNY at rate 1 with manualSetting 0. upgradeDatabase attaches the database before
 * calling run.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade88 extends DatabaseUpgrade {
    public DatabaseUpgrade88(String path, int version) {
        super(path, version);
    }

    public static boolean upgradeDatabase(SQLiteDatabase db, String dbPath, int oldVersion) {
        DatabaseUpgrade88 upgrader = new DatabaseUpgrade88(dbPath, oldVersion);
        upgrader.setDatabase(db);
        return upgrader.run();
    }

    @Override
    public String getName() {
        return "DatabaseUpgrade88";
    }

    @Override
    public boolean doUpgrade() {
        database.execSQL("INSERT INTO t_currency(code,name,icon) VALUES('GNF','几内亚法郎','currency_icon_jny');");
        // Unlike DatabaseUpgrade64, this step calls no recordVersion before returning true.
        database.execSQL("INSERT INTO t_exchange(sell,buy,rate,manualSetting) VALUES('GNF', 'CNY', 1, 0);");
        return true;
    }
}
