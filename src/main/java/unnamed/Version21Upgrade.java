/*
 * Logs its start, inserts an RUB currency row and an RUB-to-CNY exchange row, adds an ordered
 * column to t_account_group, sets it for account group ids 2 through 16, then logs success. The
 * static upgrade binds a new step to the database through init and returns the result of
 * execute().
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class Version21Upgrade extends BaseDatabaseUpgrade {

    public static boolean upgrade(SQLiteDatabase db) {
        BaseDatabaseUpgrade upgrade = new Version21Upgrade();
        upgrade.init(db);
        return upgrade.execute();
    }

    @Override
    public boolean execute() {
        LogHelper.logMessage("", "base", "DatabaseUpgrade21", "upgrade database to Version21");
        // 俄罗斯卢布
        db.execSQL("INSERT INTO t_currency(code,name,icon) VALUES('RUB','俄罗斯卢布','currency_icon_default');");
        // 卢布转人民币汇率
        db.execSQL("INSERT INTO t_exchange(sell,buy,rate,manualSetting) VALUES('RUB','CNY',0.225789,0);");
        // The column has to exist before the UPDATEs below run; any row they do not match,
        // including group ids outside 2 to 16, keeps the default 0.
        db.execSQL("alter table t_account_group add column ordered integer default 0");
        db.execSQL("UPDATE t_account_group SET ordered=1 WHERE accountGroupPOID=2");
        db.execSQL("UPDATE t_account_group SET ordered=1 WHERE accountGroupPOID=3");
        db.execSQL("UPDATE t_account_group SET ordered=2 WHERE accountGroupPOID=4");
        db.execSQL("UPDATE t_account_group SET ordered=1 WHERE accountGroupPOID=5");
        db.execSQL("UPDATE t_account_group SET ordered=2 WHERE accountGroupPOID=6");
        db.execSQL("UPDATE t_account_group SET ordered=3 WHERE accountGroupPOID=7");
        db.execSQL("UPDATE t_account_group SET ordered=3 WHERE accountGroupPOID=8");
        db.execSQL("UPDATE t_account_group SET ordered=1 WHERE accountGroupPOID=9");
        db.execSQL("UPDATE t_account_group SET ordered=2 WHERE accountGroupPOID=10");
        db.execSQL("UPDATE t_account_group SET ordered=3 WHERE accountGroupPOID=11");
        db.execSQL("UPDATE t_account_group SET ordered=4 WHERE accountGroupPOID=12");
        db.execSQL("UPDATE t_account_group SET ordered=1 WHERE accountGroupPOID=13");
        db.execSQL("UPDATE t_account_group SET ordered=2 WHERE accountGroupPOID=14");
        db.execSQL("UPDATE t_account_group SET ordered=5 WHERE accountGroupPOID=15");
        db.execSQL("UPDATE t_account_group SET ordered=1 WHERE accountGroupPOID=16");
        LogHelper.logMessage("", "base", "DatabaseUpgrade21", "upgrade database to Version21 success");
        // True is returned only after every statement has run, since an SQLException from execSQL
        // is not caught here and propagates to the caller.
        return true;
    }

}
