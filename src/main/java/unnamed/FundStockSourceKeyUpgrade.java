/*
 * Database upgrade step that gives each fund and stock record whose FSourceKey is NULL a freshly
 * generated random UUID. The static upgrade helper builds the step, attaches the database and
 * returns the result of execute(). doUpgrade updates both tables inside one transaction and then
 * records version 45.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.UUID;

/**
 * 为基金和股票记录中 FSourceKey 为空的数据生成 FSourceKey
 */
public class FundStockSourceKeyUpgrade extends DatabaseUpgrade {

    public FundStockSourceKeyUpgrade(String name, int upgradeDate) {
        super(name, upgradeDate);
    }

    public static boolean upgrade(SQLiteDatabase db, String version, int upgradeDate) {
        FundStockSourceKeyUpgrade upgrade = new FundStockSourceKeyUpgrade(version, upgradeDate);
        upgrade.setDatabase(db);
        return upgrade.execute();
    }

    @Override
    public String getName() {
        return "DatabaseUpgrade105";
    }

    @Override
    public boolean doUpgrade() {
        //更新基金数据中fsourcekey为null的数据
        Cursor cursor = null;
        try {
            // Both tables share one transaction: an exception skips setTransactionSuccessful, so
            // endTransaction in finally rolls back the fund updates as well.
            database.beginTransaction();

            // 添加基金的fsourcekey
            cursor = database.rawQuery("select * from t_invest_fund_record where FSourceKey is NULL", null);
            ContentValues values;
            long fundId;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Rows are matched back by FID, so each NULL row gets its own UUID.
                    fundId = cursor.getLong(cursor.getColumnIndex("FID"));

                    values = new ContentValues();
                    values.put("FSourceKey", UUID.randomUUID().toString());
                    database.update("t_invest_fund_record", values, "FID = ?", new String[]{String.valueOf(fundId)});
                }
            }
            // The first cursor is closed before the variable is reused, because finally only sees
            // the cursor held at that point.
            DbIdGenerator.closeQuietly(cursor);

            // 添加股票的fsourcekey
            cursor = database.rawQuery("select * from t_invest_stock_record where FSourceKey is NULL", null);
            long stockId;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    stockId = cursor.getLong(cursor.getColumnIndex("FID"));

                    values = new ContentValues();
                    values.put("FSourceKey", UUID.randomUUID().toString());
                    database.update("t_invest_stock_record", values, "FID = ?", new String[]{String.valueOf(stockId)});
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "DatabaseUpgrade105", e);
            // Returning here skips updateVersion(45), so a failed step leaves the recorded version
            // unchanged; finally still ends the transaction.
            return false;
        } finally {
            if (database != null) {
                database.endTransaction();
            }

            DbIdGenerator.closeQuietly(cursor);
        }

        //更新版本号
        updateVersion(45);

        return true;
    }

}
