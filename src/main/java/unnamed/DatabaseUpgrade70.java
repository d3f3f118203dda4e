/*
 * Upgrade step that renames the existing ZMK currency, adds the ZMW currency and seeds an exchange
 * row selling ZMW for CNY at rate 1.0 with manualSetting 0. The static upgrade method builds the
 * step, hands it the database and returns the result of execute.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade70 extends DatabaseUpgrade{

    public static boolean upgrade(SQLiteDatabase db, String oldVersion, int newVersion) {
        DatabaseUpgrade70 upgrade = new DatabaseUpgrade70(oldVersion,newVersion);
        upgrade.setDatabase(db);
        return upgrade.execute();
    }

    public DatabaseUpgrade70(String oldVersion, int newVersion) {
        super(oldVersion, newVersion);
    }

    @Override
    public String getName() {
        return "DatabaseUpgrade70";
    }

    @Override
    public boolean doUpgrade() {
        // The rename runs first, so the old ZMK row keeps its code while its name gains the
        // 1968-2012 span.
        db.execSQL("update t_currency set name='赞比亚克瓦查(1968-2012)' where code='ZMK'");
        db.execSQL("insert into t_currency(code,name,icon) values('ZMW','赞比亚克瓦查','currency_icon_default')");
        db.execSQL("insert into t_exchange(sell,buy,rate,manualSetting) values('ZMW','CNY',1.0,0)");
        // Returns true whenever it is reached; a failing execSQL throws SQLException instead.
        return true;
    }
}
