/*
 * Adds an SRD row to t_currency and an SRD-to-CNY row to t_exchange with rate 1 and manualSetting
 * 0. runUpgrade binds the database before calling the inherited execute.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库版本升级，升级到Version82版
 * 增加币种编码：苏里南，币种记号:SRD
 */
public class DatabaseUpgrade82 extends DatabaseUpgrade {

    /**
     * 执行升级
     */
    public static boolean runUpgrade(SQLiteDatabase db, String versionName, int version) {
        DatabaseUpgrade82 databaseUpgrade = new DatabaseUpgrade82(versionName, version);
        databaseUpgrade.setDatabase(db);
        return databaseUpgrade.execute();
    }

    public DatabaseUpgrade82(String versionName, int version) {
        super(versionName, version);
    }

    @Override
    public String getVersionName() {
        return "DatabaseUpgrade82";
    }

    /**
     * No existence check runs before the two inserts. The method returns true whenever both
     * statements complete without throwing.
     */
    @Override
    public boolean doUpgrade() {
        // 增加苏里南
        database.execSQL("INSERT INTO t_currency(code,name,icon) VALUES('SRD','\u82cf\u91cc\u5357','currency_icon_srd');");
        // 新增苏里南对应的汇率
        database.execSQL("INSERT INTO t_exchange(sell,buy,rate,manualSetting) VALUES('SRD', 'CNY', 1, 0);");
        return true;
    }

}
