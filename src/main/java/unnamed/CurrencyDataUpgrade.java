/*
 * Database upgrade step that adds the currencies AMD and GEL to t_currency, each with a fixed rate
 * against CNY in t_exchange; runUpgrade binds a new instance to the given database and returns the
 * result of upgrade().
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * 币种数据升级
 */
public class CurrencyDataUpgrade extends DatabaseUpgrade {

    public CurrencyDataUpgrade(String name, int version) {
        super(name, version);
    }

    public static boolean runUpgrade(SQLiteDatabase database, String name, int version) {
        CurrencyDataUpgrade currencyDataUpgrade = new CurrencyDataUpgrade(name, version);
        currencyDataUpgrade.setDatabase(database);
        return currencyDataUpgrade.upgrade();
    }

    @Override
    public String getUpgradeName() {
        return "DatabaseUpgrade92";
    }

    @Override
    public boolean doUpgrade() {
//        增加亚美尼亚货币
        db.execSQL("INSERT INTO t_currency(code, name, icon) VALUES ('AMD', '亚美尼亚德拉姆', 'currency_icon_amd');");
        db.execSQL("INSERT INTO t_exchange(sell, buy, rate, manualSetting) VALUES ('AMD', 'CNY', 0.0141, 0);");

//        增加格鲁吉亚币种
        db.execSQL("INSERT INTO t_currency(code, name, icon) VALUES ('GEL', '格鲁吉亚拉里', 'currency_icon_gel');");
        db.execSQL("INSERT INTO t_exchange(sell, buy, rate, manualSetting) VALUES ('GEL', 'CNY', 2.852, 0);");
        // doUpgrade always returns true; a failing execSQL throws SQLException out of it rather
        // than returning false.
        return true;
    }
}
