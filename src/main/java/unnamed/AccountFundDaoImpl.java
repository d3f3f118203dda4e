package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 基金类型账户dao实现类: the t_account_fund record of a fund account, keyed by its account id. A
 * removed record is copied to t_account_fund_delete.
 */
public class AccountFundDaoImpl extends AccountDaoImpl implements RecordDao {

    public AccountFundDaoImpl(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
    }

    @Override
    public long insertRecord(BaseHeaderPage record) {
        if (record == null) {
            return 0;
        }
        long newId = generateNextId("t_account_fund");
        record.setId(newId);
        record.setClientId(newId);
        insert("t_account_fund", null, toContentValues(record, false));
        return newId;
    }

    @Override
    public boolean saveRecord(BaseHeaderPage record) {
        if (record == null) {
            return false;
        }
        return update("t_account_fund", toContentValues(record, true), "accountID = ?",
                new String[] { String.valueOf(record.getAccountId())}) > 0;
    }

    @Override
    public BaseHeaderPage loadRecord(long id) {
        Cursor cursor = null;
        try {
            cursor = rawQuery("select * from t_account_fund where accountID = ?", new String[] { String.valueOf(id)});
            return cursor.moveToNext() ? fromCursor(cursor) : null;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public boolean deleteRecord(long id) {
        BaseHeaderPage record = loadRecord(id);
        if (record == null) {
            return false;
        }
        insert("t_account_fund_delete", null, toContentValues(record, false));
        return delete("t_account_fund", "accountID = ?", new String[] { String.valueOf(id)}) > 0;
    }

    public ContentValues toContentValues(BaseHeaderPage record, boolean update) {
        ContentValues cv = new ContentValues();
        cv.put("institutionName", record.getInstitutionName());
        if (record.getRedemptionRate() != null) {
            cv.put("redemptionRate", record.getRedemptionRate().toString());
        }
        if (record.getSubscriptionRate() != null) {
            cv.put("subscriptionRate", record.getSubscriptionRate().toString());
        }
        cv.put("FLastModifyTime", getCurrentTime());
        if (!update) {
            cv.put("FID", record.getId());
            cv.put("clientID", record.getClientId());
            cv.put("accountID", record.getAccountId());
            cv.put("FCreateTime", getCurrentTime());
        }
        return cv;
    }

    public final BaseHeaderPage fromCursor(Cursor cursor) {
        BaseHeaderPage record = new BaseHeaderPage();
        record.setId(cursor.getLong(cursor.getColumnIndex("FID")));
        record.setAccountId(cursor.getLong(cursor.getColumnIndex("accountID")));
        record.setInstitutionName(cursor.getString(cursor.getColumnIndex("institutionName")));
        String redemption = cursor.getString(cursor.getColumnIndex("redemptionRate"));
        if (!TextUtils.isEmpty(redemption)) {
            record.setRedemptionRate(new BigDecimal(redemption));
        }
        String subscription = cursor.getString(cursor.getColumnIndex("subscriptionRate"));
        if (!TextUtils.isEmpty(subscription)) {
            record.setSubscriptionRate(new BigDecimal(subscription));
        }
        record.setCreateTime(cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        record.setLastModifyTime(cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
        record.setClientId(cursor.getLong(cursor.getColumnIndex("clientID")));
        return record;
    }
}
