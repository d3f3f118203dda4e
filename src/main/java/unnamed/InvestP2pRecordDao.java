package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores P2P investment records in t_invest_p2p_record, keyed by FID (from generateNextId, also
 * written as clientID). The columns pair with BookRecordPresenter's TransactionSummary fields:
 * FID accountId, accountId categoryId, holdingId parentId, parentId createTime (the record a
 * redemption came from), productName remark, memo name, amount balance, rate budget, term
 * dayCount, unit monthCount, maturity updateTime (the start), theStatus transactionCount, cashIn
 * totalIncome, cashBack totalExpense, rateHike netAmount. A removed row is copied to
 * t_invest_p2p_record_delete first.
 */
public class InvestP2pRecordDao extends SqlQueryHelper implements P2pInvestRecordDao {
    public InvestP2pRecordDao(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
    }

    public ContentValues toValues(TransactionSummary record) {
        ContentValues values = new ContentValues();
        values.put("accountId", record.getCategoryId());
        values.put("holdingId", record.getParentId());
        values.put("parentId", record.getCreateTime());
        values.put("productName", record.getRemark());
        values.put("memo", record.getName());
        values.put("amount", record.getBalance());
        values.put("rate", record.getBudget());
        values.put("term", record.getDayCount());
        values.put("unit", record.getMonthCount());
        values.put("maturity", record.getUpdateTime());
        values.put("theStatus", record.getTransactionCount());
        values.put("cashIn", record.getTotalIncome());
        values.put("cashBack", record.getTotalExpense());
        values.put("rateHike", record.getNetAmount());
        values.put("FLastModifyTime", getCurrentTime());
        return values;
    }

    public TransactionSummary fromCursor(Cursor cursor) {
        TransactionSummary record = new TransactionSummary();
        record.setAccountId(cursor.getLong(cursor.getColumnIndex("FID")));
        record.setCategoryId(cursor.getLong(cursor.getColumnIndex("accountId")));
        record.setParentId(cursor.getLong(cursor.getColumnIndex("holdingId")));
        record.setCreateTime(cursor.getLong(cursor.getColumnIndex("parentId")));
        record.setRemark(cursor.getString(cursor.getColumnIndex("productName")));
        record.setName(cursor.getString(cursor.getColumnIndex("memo")));
        record.setBalance(cursor.getDouble(cursor.getColumnIndex("amount")));
        record.setBudget(cursor.getDouble(cursor.getColumnIndex("rate")));
        record.setDayCount(cursor.getInt(cursor.getColumnIndex("term")));
        record.setMonthCount(cursor.getInt(cursor.getColumnIndex("unit")));
        record.setUpdateTime(cursor.getLong(cursor.getColumnIndex("maturity")));
        record.setTransactionCount(cursor.getInt(cursor.getColumnIndex("theStatus")));
        record.setTotalIncome(cursor.getDouble(cursor.getColumnIndex("cashIn")));
        record.setTotalExpense(cursor.getDouble(cursor.getColumnIndex("cashBack")));
        record.setNetAmount(cursor.getDouble(cursor.getColumnIndex("rateHike")));
        return record;
    }

    public List<TransactionSummary> queryRecords(String sql, String[] args) {
        List<TransactionSummary> records = new ArrayList<TransactionSummary>();
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, args);
            while (cursor.moveToNext()) {
                records.add(fromCursor(cursor));
            }
        } finally {
            closeCursor(cursor);
        }
        return records;
    }

    /** Copies the matching rows to the delete table, then removes them; true when any went. */
    public boolean deleteWhere(String column, long value) {
        String[] args = { String.valueOf(value)};
        execSqlWithArgs("insert into t_invest_p2p_record_delete select * from t_invest_p2p_record where " + column + " = ?", args);
        return delete("t_invest_p2p_record", column + " = ?", args) > 0;
    }

    @Override
    public long insert(TransactionSummary record) {
        if (record == null) {
            return 0L;
        }
        long id = generateNextId("t_invest_p2p_record");
        ContentValues values = toValues(record);
        values.put("FID", id);
        values.put("FCreateTime", getCurrentTime());
        values.put("clientID", id);
        insert("t_invest_p2p_record", null, values);
        record.setAccountId(id);
        return id;
    }

    @Override
    public long update(TransactionSummary record) {
        return update("t_invest_p2p_record", toValues(record), "FID = ?", new String[] { String.valueOf(record.getAccountId())});
    }

    @Override
    public long updateBalance(long recordId, double balance) {
        ContentValues values = new ContentValues();
        values.put("amount", balance);
        values.put("FLastModifyTime", getCurrentTime());
        return update("t_invest_p2p_record", values, "FID = ?", new String[] { String.valueOf(recordId)});
    }

    @Override
    public long updateStatus(long recordId, int status) {
        ContentValues values = new ContentValues();
        values.put("theStatus", status);
        values.put("FLastModifyTime", getCurrentTime());
        return update("t_invest_p2p_record", values, "FID = ?", new String[] { String.valueOf(recordId)});
    }

    @Override
    public boolean existsById(long recordId) {
        return queryInt("select count(1) from t_invest_p2p_record where FID = ?", new String[] { String.valueOf(recordId)}) > 0;
    }

    @Override
    public boolean deleteById(long recordId) {
        return deleteWhere("FID", recordId);
    }

    @Override
    public boolean existsByRecordId(long accountId) {
        return countByBookId(accountId) > 0;
    }

    @Override
    public boolean deleteByRecordId(long accountId) {
        return deleteWhere("accountId", accountId);
    }

    @Override
    public int countByBookId(long accountId) {
        return queryInt("select count(1) from t_invest_p2p_record where accountId = ?", new String[] { String.valueOf(accountId)});
    }

    @Override
    public TransactionSummary findById(long recordId) {
        List<TransactionSummary> records = queryRecords("select * from t_invest_p2p_record where FID = ?", new String[] { String.valueOf(recordId)});
        return records.isEmpty() ? null : records.get(0);
    }

    @Override
    public TransactionSummary getLatest() {
        List<TransactionSummary> records = queryRecords("select * from t_invest_p2p_record order by FCreateTime desc, FID desc limit 1", null);
        return records.isEmpty() ? null : records.get(0);
    }

    @Override
    public List<TransactionSummary> listByBookId(long accountId) {
        return queryRecords("select * from t_invest_p2p_record where accountId = ? order by maturity, FID", new String[] { String.valueOf(accountId)});
    }
}
