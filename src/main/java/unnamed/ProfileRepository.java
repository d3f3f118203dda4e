/*
 * Reads and writes the profile table t_profile, which holds default ids, currency, sync settings
 * and account-book info. Columns map onto AccountRecord fields whose getter names differ from the
 * column names, and first and buildProfileValues use the same pairing in opposite directions. Each
 * update call passes no where clause, and each read takes only the first row the cursor returns.
 * addEntry and removeEntry also push the record's currency code to AccountBookRepository whether
 * or not the profile update succeeds.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

/**
 * 用户配置相关操作
 */
public class ProfileRepository extends SqlQueryHelper implements SessionStore {
    /**
     * Hands the open options to SqlQueryHelper, which provides update, rawQuery, execSql,
     * closeCursor and the database field used below.
     */
    public ProfileRepository(SQLiteManager.OpenOptions databaseConfig) {
        super(databaseConfig);
    }

    @Override
    public boolean addEntry(AccountRecord accountRecord) {
        // When the record is enabled, its rank is stamped with the current time first, so the
        // lastUpdateTime column receives that stamp. This method writes only the sync, currency,
        // timestamp and account-book columns, and always blanks syncLabel. The default-POID
        // columns are left untouched.
        boolean success = true;
        if (accountRecord.isEnabled()) {
            accountRecord.setRank(getCurrentTime());
        }
        ContentValues values = new ContentValues();
        values.put("syncRedirectIP", accountRecord.getCode());
        values.put("syncOffsetTime", accountRecord.getRefund());
        values.put("syncLabel", "");
        values.put("defaultCurrencyCode", accountRecord.getTitle());
        values.put("lastUpdateTime", accountRecord.getRank());
        values.put("syncAccountBookID", accountRecord.getSequence());
        values.put("accountBookName", accountRecord.getUnit());
        values.put("accountBookCover", accountRecord.getSymbol());
        values.put("syncAccountBind", accountRecord.getNote());
        //update ab
        AccountBookRepository abDao = AccountBookRepository.getInstance(database);
        abDao.updateDefaultCurrency(accountRecord.getTitle());

        // The initial success value is always overwritten: the result is true only when update
        // reports at least one affected row.
        if (update("t_profile", values, null, null) > 0) {
            success = true;
        } else {
            success = false;
        }
        return success;
    }

    @Override
    public String getLabel() {
        String currencyCode = "";
        Cursor cursor = null;
        try {
            cursor = rawQuery(" select defaultCurrencyCode from t_profile", null);
            if (cursor.moveToFirst()) {
                currencyCode = cursor.getString(0);
            }
        } finally {
            closeCursor(cursor);
        }
        // Covers both a table with no row and a NULL or empty stored value (TextUtils.isEmpty
        // accepts null), so callers always get a currency code, "CNY" by default.
        if (TextUtils.isEmpty(currencyCode)) {
            currencyCode = "CNY";
        }
        return currencyCode;
    }

    /**
     * Returns the stored exchangeRateLastUpdateTime, or 0 when the table has no row.
     */
    @Override
    public long count() {
        long updateInternal = 0;
        Cursor cursor = null;
        try {
            cursor = rawQuery("select exchangeRateLastUpdateTime from t_profile", null);
            if (cursor.moveToFirst()) {
                updateInternal = cursor.getLong(cursor.getColumnIndex("exchangeRateLastUpdateTime"));
            }
        } finally {
            closeCursor(cursor);
        }
        return updateInternal;
    }

    @Override
    public boolean removeById(long timestamp) {
        boolean success = true;
        ContentValues cv = new ContentValues();
        cv.put("exchangeRateLastUpdateTime", timestamp);
        if (update("t_profile", cv, null, null) > 0) {
            success = true;
        } else {
            success = false;
        }
        return success;
    }

    @Override
    public void clear() {
        // Stamps lastUpdateTime with the current time through raw SQL. The value is a number
        // concatenated into the statement.
        execSql("update t_profile set lastUpdateTime=" + getCurrentTime());
    }

    @Override
    public AccountRecord first() {
        // Returns null when t_profile has no row. Otherwise only the first row is read into a new
        // AccountRecord.
        AccountRecord record = null;
        Cursor cursor = null;
        try {
            cursor = rawQuery(" select defaultCorporationPOID,defaultIncomeCorporationPOID,defaultCategoryPOID,defaultIncomeCategoryPOID,defaultProjectCategoryPOID,defaultIncomeProjectPOID,defaultAccountPOID,defaultIncomeAccountPOID, defaultMemberPOID, defaultIncomeMemberPOID, defaultCurrencyCode, "
                            + "  syncAccountName,syncAccountPassword,syncAccountBind,syncRedirectIP,syncOffsetTime,syncLabel,weekStart,monthStart,syncAccountBookID,syncAccountBookIDBind,accountBookName,accountBookCover,lastUpdateTime from t_profile",
                    null);
            if (cursor.moveToNext()) {
                record = new AccountRecord();
                // Column-to-field pairing example: defaultCorporationPOID goes to amount and
                // defaultAccountPOID goes to totalAmount. buildProfileValues reads them back from
                // getAmount and getTotalAmount, so a read-modify-write keeps each column in place.
                record.setAmount(cursor.getLong(cursor.getColumnIndex("defaultCorporationPOID")));
                record.setCreateTime(cursor.getLong(cursor.getColumnIndex("defaultIncomeCorporationPOID")));
                record.setTotalAmount(cursor.getLong(cursor.getColumnIndex("defaultAccountPOID")));
                record.setDiscount(cursor.getLong(cursor.getColumnIndex("defaultIncomeAccountPOID")));
                record.setModifyTime(cursor.getLong(cursor.getColumnIndex("defaultCategoryPOID")));
                record.setBalance(cursor.getLong(cursor.getColumnIndex("defaultIncomeCategoryPOID")));
                record.setMaxValue(cursor.getLong(cursor.getColumnIndex("defaultProjectCategoryPOID")));
                record.setPaidAmount(cursor.getLong(cursor.getColumnIndex("defaultIncomeProjectPOID")));
                record.setTax(cursor.getLong(cursor.getColumnIndex("defaultMemberPOID")));
                record.setFee(cursor.getLong(cursor.getColumnIndex("defaultIncomeMemberPOID")));
                record.setTitle(cursor.getString(cursor.getColumnIndex("defaultCurrencyCode")));

                // Also selected but never read into the record: syncAccountName and
                // syncAccountPassword.
                record.setNote(cursor.getString(cursor.getColumnIndex("syncAccountBind")));
                record.setCode(cursor.getString(cursor.getColumnIndex("syncRedirectIP")));
                record.setRefund(cursor.getLong(cursor.getColumnIndex("syncOffsetTime")));
                record.setCategoryName(cursor.getString(cursor.getColumnIndex("syncLabel")));

                // Week and month start are read as ints into level and mode.
                record.setLevel(cursor.getInt(cursor.getColumnIndex("weekStart")));
                record.setMode(cursor.getInt(cursor.getColumnIndex("monthStart")));

                record.setRank(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
                //ab
                record.setSequence(cursor.getLong(cursor.getColumnIndex("syncAccountBookID")));
                // syncAccountBookIDBind is loaded into deadline. buildProfileValues does not write
                // deadline or note back, so a full save leaves syncAccountBookIDBind and
                // syncAccountBind as they were.
                record.setDeadline(cursor.getLong(cursor.getColumnIndex("syncAccountBookIDBind")));
                record.setUnit(cursor.getString(cursor.getColumnIndex("accountBookName")));
                record.setSymbol(cursor.getString(cursor.getColumnIndex("accountBookCover")));

            }
        } finally {
            closeCursor(cursor);
        }

        return record;
    }

    @Override
    public boolean updateEntry(String fieldName, String fieldValue, boolean needUpdatelastUpdateTime) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(fieldName, fieldValue);
        return updateValues(contentValues, needUpdatelastUpdateTime);
    }

    /**
     * Builds the values for a full profile save using the inverse of the pairing in first. It
     * covers every column that first reads except syncAccountBind and syncAccountBookIDBind.
     */
    public final ContentValues buildProfileValues(AccountRecord configRecord) {
        ContentValues values = new ContentValues();
        values.put("defaultCategoryPOID", configRecord.getModifyTime());
        values.put("defaultIncomeCategoryPOID", configRecord.getBalance());
        values.put("defaultProjectCategoryPOID", configRecord.getMaxValue());
        values.put("defaultIncomeProjectPOID", configRecord.getPaidAmount());
        values.put("defaultAccountPOID", configRecord.getTotalAmount());
        values.put("defaultIncomeAccountPOID", configRecord.getDiscount());
        values.put("defaultCorporationPOID", configRecord.getAmount());
        values.put("defaultIncomeCorporationPOID", configRecord.getCreateTime());
        values.put("defaultMemberPOID", configRecord.getTax());
        values.put("defaultIncomeMemberPOID", configRecord.getFee());
        values.put("defaultCurrencyCode", configRecord.getTitle());
        values.put("syncRedirectIP", configRecord.getCode());
        values.put("syncOffsetTime", configRecord.getRefund());
        values.put("syncLabel", configRecord.getCategoryName());
        values.put("weekStart", configRecord.getLevel());
        values.put("monthStart", configRecord.getMode());
        values.put("lastUpdateTime", configRecord.getRank());
        values.put("syncAccountBookID", configRecord.getSequence());
        values.put("accountBookName", configRecord.getUnit());
        values.put("accountBookCover", configRecord.getSymbol());
        return values;
    }

    @Override
    public boolean removeEntry(AccountRecord accountRecord) {
        // Performs a full profile save: it stamps the rank when the record is enabled, writes
        // every column from buildProfileValues, then updates the account-book currency. The return
        // value reflects only the profile update.
        boolean success = true;
        if (accountRecord.isEnabled()) {
            accountRecord.setRank(getCurrentTime());
        }
        ContentValues values = buildProfileValues(accountRecord);
        int affectedRows = update("t_profile", values, null, null);
        //update ab
        AccountBookRepository abDao = AccountBookRepository.getInstance(database);
        abDao.updateDefaultCurrency(accountRecord.getTitle());
        if (affectedRows > 0) {
            success = true;
        } else {
            success = false;
        }
        return success;
    }

    /**
     * @param needToUpdatelastUpdateTime 是否需要更新最后更新时间lastUpdateTime
     */
    public boolean updateValues(ContentValues contentValues, boolean needToUpdatelastUpdateTime) {
        boolean success = false;
        // Puts lastUpdateTime into the caller's ContentValues, so the caller's object is changed
        // as a side effect.
        if (needToUpdatelastUpdateTime) {
            contentValues.put("lastUpdateTime", getCurrentTime());
        }
        int rows = update("t_profile", contentValues, null, null);
        if (rows > 0) {
            success = true;
        } else {
            success = false;
        }
        return success;
    }

    /**
     * Clears the sync state of the profile (bound account, sync book ids, sync timestamp), so the
     * next sync of the book starts afresh from the server.
     */
    @Override
    public void resetProfile() {
        // Clears the bound account and zeroes the sync book ids and syncTimestamp in one update.
        // The result of that update is ignored.
        ContentValues values = new ContentValues();
        values.put("syncAccountBind", "");
        values.put("syncAccountBookID", 0L);
        values.put("syncAccountBookIDBind", 0L);
        values.put("syncTimestamp", 0L);
        update("t_profile", values, null, null);
    }
}
