/*
 * Upgrade step that adds the stock account with type 25 unless an account with that name already
 * exists. It then drops t_fund and t_module_stock_info and calls setVersion(35). The static
 * upgrade method attaches the given database before running the step through execute.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class StockAccountDbUpgrade extends DatabaseUpgrade {
    public StockAccountDbUpgrade(String dbName, int version) {
        super(dbName, version);
    }

    @Override
    public String getUpgradeName() {
        return "DatabaseUpgrade71";
    }

    @Override
    public boolean doUpgrade() {
        insertAccount("股票账户", 25);
        try {
            db.execSQL("alter table t_module_stock_info add column pinyinCode varchar (20)");
        } catch (Exception e) {
            // The table is dropped below, so a missing table or an existing column does not matter.
        }
        db.execSQL("drop table if exists t_fund");
        db.execSQL("drop table if exists t_module_stock_info");
        setVersion(35);
        return true;
    }

    /**
     * The values are positional, so they must follow t_account's column order. The name is spliced
     * into the SQL text, and the current time fills two of the columns.
     */
    public final void insertAccount(String name, int type) {
        if (!accountExists(name)) {
            long now = currentTime();
            db.execSQL("INSERT INTO t_account VALUES(" + nextId("t_account") + ",'" + name + "',-3," + now + ",0," + type + ",0,'CNY',NULL,0,0," + now + ",0,0,0,null)");
        }
    }

    public final boolean accountExists(String name) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select accountPOID from t_account where name = ?", new String[]{name});
            return cursor.moveToFirst();
        } catch (Exception e) {
            return false;
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
    }

    public static boolean upgrade(SQLiteDatabase database, String dbName, int version) {
        StockAccountDbUpgrade upgrade = new StockAccountDbUpgrade(dbName, version);
        upgrade.setDatabase(database);
        return upgrade.execute();
    }
}
