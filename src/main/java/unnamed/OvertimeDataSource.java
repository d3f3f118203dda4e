package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.beltezo.overtimebook.db.entity.OvertimeSalary;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The overtime database of a book group (overtime.db in the book's directory, opened by
 * OvertimeDbHelper) and its tables' DAOs. Record type 0 is overtime, type 1 absence; transaction
 * type 1 is a bonus, type 0 a deduction.
 */
public class OvertimeDataSource {
    public final Context context;
    public String directory;
    public OvertimeDbHelper helper;
    public SQLiteDatabase database;
    public OvertimeRecordDao recordDao;
    public OvertimeTransactionDao transactionDao;
    public OvertimeCategoryDao categoryDao;
    public OvertimeSalaryDao salaryDao;
    public OvertimePreferenceDao preferenceDao;

    public OvertimeDataSource(SQLiteManager.OpenOptions dbConfig) {
        this.context = dbConfig.context;
        open(dbConfig.getDirectory());
    }

    public final void open(String directory) {
        this.directory = directory;
        helper = OvertimeDbHelper.openInDirectory(context, directory);
        database = helper.getWritableDatabase();
        recordDao = new OvertimeRecordDao(database);
        transactionDao = new OvertimeTransactionDao(database);
        categoryDao = new OvertimeCategoryDao(database);
        salaryDao = new OvertimeSalaryDao(database);
        preferenceDao = new OvertimePreferenceDao(database);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Moves overtime.db into toPath (as SQLiteManager.moveTo moves a book database: copy, then
     * delete the old file) and reopens it there.
     */
    public synchronized void moveDatabaseFile(String toPath, SQLiteManager.FinishListener l) throws IOException {
        if (TextUtils.isEmpty(toPath) || new File(toPath).equals(new File(directory))) {
            return;
        }
        File src = new File(directory, "overtime.db");
        File dst = new File(toPath, "overtime.db");
        dst.getParentFile().mkdirs();
        helper.close();
        FileUtils3.copyFile(src, dst);
        src.delete();
        open(toPath);
        if (l != null) {
            l.onFinished();
        }
    }

    public void putConfig(String key, String value) {
        preferenceDao.savePreference(key, value);
    }

    public String getConfig(String key) {
        return preferenceDao.getPreferenceValue(key);
    }

    public OvertimeSalary getSalary(int year, int month) {
        return salaryDao.findSalary(year, month);
    }

    public long insertSalary(OvertimeSalary salary) {
        return salaryDao.insertSalary(salary);
    }

    public boolean saveMonthlySalary(OvertimeSalary salary) {
        return salaryDao.updateSalary(salary);
    }

    public double sumOvertimePay(long start, long end) {
        return recordDao.sumOvertimeMoney(start, end);
    }

    public double sumOvertimeTotal(long start, long end) {
        return recordDao.sumOvertimeHours(start, end);
    }

    public double sumAbsence(long start, long end) {
        return recordDao.sumWeightedOvertime(start, end);
    }

    public double sumDeduction(long start, long end) {
        return transactionDao.sumExpense(start, end);
    }

    public double sumBonus(long start, long end) {
        return transactionDao.sumIncome(start, end);
    }

    public List<LeaveRecord> getRecentRecords(long start, long end, int limit) {
        return recordDao.getRecordsByTimeRange(start, end, limit);
    }

    public List<OvertimeTransaction> getRecentTransactions(long start, long end, int limit) {
        return transactionDao.queryTransactionsWithLimit(start, end, limit);
    }

    public List<LeaveRecord> getRecords(long start, long end) {
        return recordDao.getRecordsByTimeRange(start, end, -1);
    }

    public List<OvertimeTransaction> getTransactions(long start, long end) {
        return transactionDao.queryTransactionsWithLimit(start, end, -1);
    }

    /** Callers pass the record type as the third argument. */
    public List<LeaveRecord> getRecordsLimited(long start, long end, int type) {
        return recordDao.getRecordsByTimeAndType(start, end, type);
    }

    /** Callers pass the transaction type as the third argument. */
    public List<OvertimeTransaction> getTransactionsLimited(long start, long end, int type) {
        return transactionDao.queryTransactions(start, end, type);
    }

    /** The categories of a transaction type. */
    public List<ReportItem> getLeaveRecords(int type) {
        return categoryDao.listCategoriesByType(type);
    }

    public long addRecord(LeaveRecord record) {
        return recordDao.insertRecord(record);
    }

    public boolean updateRecord(LeaveRecord record) {
        return recordDao.updateRecord(record);
    }

    /** The deleted row is kept in overtime_record_delete for sync. */
    public boolean deleteRecord(LeaveRecord record) {
        recordDao.insertDeletedRecord(record);
        return recordDao.deleteRecord(record.getRecordId());
    }

    public LeaveRecord getRecord(long id) {
        return recordDao.getRecordByFid(id);
    }

    public long addTransaction(OvertimeTransaction transaction) {
        return transactionDao.insertTransaction(transaction);
    }

    public boolean updateTransaction(OvertimeTransaction transaction) {
        return transactionDao.updateTransaction(transaction);
    }

    /** The deleted row is kept in overtime_trans_delete for sync. */
    public boolean deleteTransaction(OvertimeTransaction transaction) {
        transactionDao.backupDeletedTransaction(transaction);
        return transactionDao.deleteTransaction(transaction.getOwnerId());
    }

    public OvertimeTransaction getTransaction(long id) {
        return transactionDao.getTransactionById(id);
    }
}
