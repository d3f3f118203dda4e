/*
 * Version-72 upgrade that adds three currencies, each with a matching exchange row against CNY.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade72 extends DatabaseUpgrade {

    public DatabaseUpgrade72(String book, int newVersion) {
        super(book, newVersion);
    }

    public static boolean apply(SQLiteDatabase db, String book, int newVersion) {
        DatabaseUpgrade72 upgrade72 = new DatabaseUpgrade72(book, newVersion);
        upgrade72.init(db);
        return upgrade72.upgrade();
    }

    @Override
    public boolean doUpgrade() {
        //新增吉尔吉斯斯坦索姆(KGS), 阿尔巴尼亚列克(ALL),安哥拉宽扎(AOA)
        insertCurrency("吉尔吉斯斯坦索姆","KGS");
        insertCurrency("阿尔巴尼亚列克","ALL");
        insertCurrency("安哥拉宽扎","AOA");

        return true;
    }

    @Override
    public String getUpgradeName() {
        return "DatabaseUpgrade72";
    }

    /**
     * Writes two rows without checking for existing ones: for code KGS it runs insert into
     * t_currency(code,name,icon) values('KGS','<name>','currency_icon_default') and then insert
     * into t_exchange(sell,buy,rate,manualSetting) values('KGS','CNY',1.0,0).
     */
    public final void insertCurrency(String currencyName, String currencyCode) {
        StringBuilder sb = new StringBuilder();
        sb.append("insert into t_currency(code,name,icon) values('").append(currencyCode).append("','").append(currencyName).append("','").append("currency_icon_default").append("')");
        db.execSQL(sb.toString());

        // Clears the builder so the second statement starts empty; the quote after CNY closes the
        // string opened by the previous append.
        sb.setLength(0);
        sb.append("insert into t_exchange(sell,buy,rate,manualSetting) values('").append(currencyCode).append("','").append("CNY'").append(",1.0,0)");
        db.execSQL(sb.toString());

    }
}
