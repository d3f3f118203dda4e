/*
 * Keeps the stock-account fields (institution name, redemption rate and subscription rate) in
 * t_account_stock, one row per accountID, and maps AccountEntity to ContentValues and back.
 * insertRecord gives each new row a key from generateNextId. Updates, lookups and deletes match on
 * accountID rather than on FID. A delete reads the row first, then removes it and copies it into
 * t_account_stock_delete inside one transaction. Rates are stored as BigDecimal text and parsed
 * back into BigDecimal when read.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 证券类型账户dao实现类
 */
public class AccountStockDaoImpl extends AccountDaoImpl implements RecordDao3 {

    public AccountStockDaoImpl(SQLiteManager.OpenOptions openOptions){
        super(openOptions);
    }

    @Override
    public long insertRecord(AccountEntity record) {
        // A null record writes nothing and returns 0, so callers should read 0 as "no row
        // inserted".
        if (record == null) {
            return 0;
        }

        // The generated key is written into both the id and the clientId of the caller's record,
        // so the passed object is changed as well as stored.
        long newId = generateNextId("t_account_stock");
        record.setId(newId);
        record.setClientId(newId);

        ContentValues cv = new ContentValues();
        cv.put("FID", record.getId());
        cv.put("accountID", record.getAccountId());
        cv.put("institutionName", record.getInstitutionName());
        // Rates are stored as BigDecimal.toString text. A null rate leaves that column out of the
        // insert.
        if (record.getRedemptionRate() != null) {
            cv.put("redemptionRate", record.getRedemptionRate().toString());
        }
        if (record.getSubscriptionRate() != null) {
            cv.put("subscriptionRate", record.getSubscriptionRate().toString());
        }
        cv.put("clientID", record.getClientId());
        cv.put("FLastModifyTime", getCurrentTime());
        cv.put("FCreateTime", getCurrentTime());
        insert("t_account_stock", null, cv);
        return newId;
    }

    @Override
    public boolean updateRecord(AccountEntity record) {
        boolean result = false;
        if (record != null) {
            // The match is on accountID, so every row for that account is updated, and the result
            // is true when at least one row changed.
            final String where = "accountID = ?";
            final String[] whereArgs = { String.valueOf(record.getAccountId()) };
            // With update=true only institutionName, the two rates and FLastModifyTime are
            // written; FID, clientID, accountID and FCreateTime keep their stored values.
            result = update("t_account_stock", toContentValues(record, true), where, whereArgs) > 0;
        }
        return result;
    }

    @Override
    public boolean deleteById2(long id) {
        boolean result = false;
        try {
            beginTransaction();
            result = true;
            final String where = "accountID = ?";
            final String[] whereArgs = { String.valueOf(id) };
            // The row is read before the delete so its contents can be copied. When no row exists,
            // entity is null, insertDeleteRecord returns 0 and the result is false.
            AccountEntity entity = findById(id);
            int i1 = delete("t_account_stock", where, whereArgs);
            long deleteId = insertDeleteRecord("t_account_stock_delete", entity);
            // setTransactionSuccessful is called only when at least one row was deleted and the
            // copy got a nonzero id; otherwise the transaction ends unmarked.
            result = i1 > 0 && deleteId != 0;
            if (result) {
                setTransactionSuccessful();
            }
        } catch (Exception e) {
            // Any exception is logged and turned into false, and endTransaction still runs in the
            // finally block on every path.
            LogHelper.logCaught("", "book", "AccountStockDaoImpl", e);
            result = false;
        } finally {
            endTransaction();
        }
        return result;
    }

    @Override
    public AccountEntity findById(long id) {
        final String id_string = String.valueOf(id);
        final String sql = "select * from t_account_stock where accountID = ?";
        final String[] selectArgs = { id_string };
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectArgs);
            // Only the first matching row is mapped, and null is returned when none matches. The
            // cursor is closed in finally even after the early return.
            if (cursor.moveToNext()) {
                return fromCursor(cursor);
            }
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Builds the row values. update=false adds the key and create-time columns, giving a full row
     * for an insert.
     */
    public ContentValues toContentValues(AccountEntity entity, boolean update) {
        ContentValues cv = new ContentValues();
        cv.put("institutionName", entity.getInstitutionName());
        if (entity.getRedemptionRate() != null) {
            cv.put("redemptionRate", entity.getRedemptionRate().toString());
        }
        if (entity.getSubscriptionRate() != null) {
            cv.put("subscriptionRate", entity.getSubscriptionRate().toString());
        }

        cv.put("FLastModifyTime", getCurrentTime());
        if (!update) {
            cv.put("FID", entity.getId());
            cv.put("clientID", entity.getClientId());
            cv.put("accountID", entity.getAccountId());
            // FCreateTime is always the current time, not the entity's stored create time, so an
            // archived copy gets a fresh create time.
            cv.put("FCreateTime", getCurrentTime());
        }
        return cv;
    }

    /**
     * Columns are looked up by name. An empty or null rate string leaves that rate unset on the
     * entity, and text such as "0.015" becomes BigDecimal 0.015.
     */
    public final AccountEntity fromCursor(Cursor cursor) {
        AccountEntity entity = new AccountEntity();

        entity.setId(cursor.getLong(cursor.getColumnIndex("FID")));
        entity.setAccountId(cursor.getLong(cursor.getColumnIndex("accountID")));
        entity.setInstitutionName(cursor.getString(cursor.getColumnIndex("institutionName")));
        String s = cursor.getString(cursor.getColumnIndex("redemptionRate"));
        if (!TextUtils.isEmpty(s)) {
            entity.setRedemptionRate(new BigDecimal(s));
        }
        String s2 = cursor.getString(cursor.getColumnIndex("subscriptionRate"));
        if (!TextUtils.isEmpty(s2)) {
            entity.setSubscriptionRate(new BigDecimal(s2));
        }
        entity.setCreateTime(cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        entity.setLastModifyTime(cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
        entity.setClientId(cursor.getLong(cursor.getColumnIndex("clientID")));
        return entity;
    }

    /**
     * Assigns the entity a new id from the t_account_stock sequence and sets it as both id and
     * clientId. It then inserts a full row into tableName. A null entity inserts nothing and
     * returns 0.
     */
    public final long insertDeleteRecord(String tableName, AccountEntity entity) {
        if (entity != null) {
            long newId = generateNextId("t_account_stock");
            entity.setId(newId);
            entity.setClientId(newId);

            insert(tableName, null, toContentValues(entity, false));
            return newId;
        }
        return 0;
    }
}
