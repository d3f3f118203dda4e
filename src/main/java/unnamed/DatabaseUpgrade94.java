/*
 * Upgrade step that recodes the XAF currency as XOF, in t_currency and in exchange rows that sell
 * it, and then adds the XPF currency. The new exchange row is priced against the base currency
 * read from the first t_profile row. CNY is assumed when there is no profile row. CNY and USD get
 * fixed rates, and any other base gets rate 1.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade94 extends DatabaseUpgrade {

    public DatabaseUpgrade94(String oldV, int newV) {
        super(oldV, newV);
    }

    public static boolean upgrade(SQLiteDatabase db, String oldVersion, int newVersion) {
        DatabaseUpgrade94 upgrade = new DatabaseUpgrade94(oldVersion, newVersion);
        upgrade.setDatabase(db);
        return upgrade.execute();
    }

    @Override
    public String getName() {
        return "DatabaseUpgrade94";
    }

    @Override
    public boolean doUpgrade() {
        // 更改中非本位币的代码.
        db.execSQL("update t_currency set code = 'XOF', icon = 'currency_icon_xof' where code = 'XAF'");
        // Exchange rows are moved along with the currency row, so no sell code still points at the
        // XAF code that no longer exists.
        db.execSQL("update t_exchange set sell = 'XOF' where sell = 'XAF'");
        // 插入法属波利尼西亚货币
        Cursor cursor2 = null;
        String baseCode = "";
        try {
            // 本位币
            cursor2 = db.rawQuery("select defaultCurrencyCode from t_profile", null);
            // Only the first profile row is read.
            if (cursor2.moveToNext()) {
                baseCode = cursor2.getString(cursor2.getColumnIndex("defaultCurrencyCode"));
                LogHelper.logMessage("", "base", "DatabaseUpgrade94", "本位币：" + baseCode);
            } else {
                baseCode = "CNY";
            }
        } finally {
            // Runs in finally, so the cursor is closed even when the query or the read throws;
            // cursor2 is still null if rawQuery itself throws.
            DbIdGenerator.closeQuietly(cursor2);
        }
        db.execSQL("INSERT INTO t_currency(code,name,icon) VALUES('XPF','太平洋法郎','currency_icon_xpf');");
        // Example: base CNY gives (XPF, CNY, 0.0623). Base USD gives (XPF, USD, 0.0092). Base EUR
        // falls through to (XPF, EUR, 1).
        if ("CNY".equals(baseCode)) {
            db.execSQL("INSERT INTO t_exchange(sell,buy,rate,manualSetting) VALUES('XPF', 'CNY', 0.0623, 0);");
        } else if ("USD".equals(baseCode)) {
            db.execSQL("INSERT INTO t_exchange(sell,buy,rate,manualSetting) VALUES('XPF', 'USD', 0.0092, 0);");
        } else {
            String sql = "INSERT INTO t_exchange(sell,buy,rate,manualSetting) VALUES('XPF',?, 1, 0);";
            // The base code is bound as a parameter. String.valueOf turns a null base code into
            // the text "null".
            db.execSQL(sql, new Object[]{String.valueOf(baseCode)});
        }
        return true;
    }
}
