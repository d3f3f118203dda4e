/*
 * Deletes the type-3 trading entity named 公司报销 when no debt record with a live transaction points
 * to it. The static upgrade builds an instance with the given class name and version, attaches the
 * database and starts runUpgrade from the base class. doUpgrade first looks the entity up by name,
 * then checks debt references, and deletes only when both steps allow it.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade60 extends DatabaseUpgrade {
    public static boolean upgrade(SQLiteDatabase database, String className, int version) {
        DatabaseUpgrade60 newUpgrade = new DatabaseUpgrade60(className, version);
        newUpgrade.setDatabase(database);
        return newUpgrade.runUpgrade();
    }

    public DatabaseUpgrade60(String className, int version) {
        super(className, version);
    }

    @Override
    public boolean doUpgrade() {
        long id = findTradingEntityId("公司报销");
        // An id of 0 means no match, so the delete is skipped; doUpgrade reports true whether or
        // not a row was removed.
        if (id != 0 && hasNoDebtRecords(id)) {
            database.delete("t_tradingEntity", "tradingEntityPOID="+id, null);
        }
        return true;
    }

    public boolean hasNoDebtRecords(long id) {
        // The left join plus the not-null filter keeps only debt rows whose FTrans still matches
        // an existing transaction, so debts tied to missing transactions don't block the delete;
        // the id counts as either seller or buyer.
        String sql = " SELECT FID from t_trans_debt AS debt "
        + " LEFT JOIN t_transaction trans ON trans.transactionPOID = debt.FTrans "
        + " WHERE trans.transactionPOID is not null AND (FSellerDebt = ? or FBuyerDebt = ?) ";
        String[] args = {String.valueOf(id), String.valueOf(id)};
        Cursor cursor = null;
        boolean tag = true;
        try {
            cursor = database.rawQuery(sql, args);
            // Any returned row makes the result false; the loop walks every row even though one is
            // enough.
            while (cursor.moveToNext()) {
                tag = false;
            }
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return tag;
    }

    public final long findTradingEntityId(String name) {
        Cursor cursor = null;
        String[] param = {name};
        try {
            String sql = "select tradingEntityPOID from t_tradingEntity where type = 3 and name = ?";
            cursor = database.rawQuery(sql, param);
            // Only the first matching row is used; with none, the cursor is closed and the method
            // returns 0.
            if (cursor.moveToFirst()) {
                return cursor.getLong(cursor.getColumnIndex("tradingEntityPOID"));
            }
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return 0;
    }

    @Override
    public String getVersionName() {
        return "DatabaseUpgrade60";
    }
}
