package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 账户数据层（数据库升级时使用）
 * <p>
 * Works on the handle of the running upgrade. The amounts are recalculated from t_transaction by
 * the rule AccountBalanceChecker verifies: types 0 and 3 count against the buyer account with the
 * amount negated, other ordinary types (up to 3) for the seller account, ordinary amounts reverse
 * sign on liability accounts, and the adjustment type of the account's group (8 balance,
 * 9 liability, 10 credit) adds its amount to the seller account.
 */
@Deprecated
public class UpgradeAccountDao extends DbIdGenerator {
    public SQLiteDatabase database;

    public UpgradeAccountDao(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    public TransSummary queryById(long accountId) {
        return queryAccount("accountPOID = ?", String.valueOf(accountId));
    }

    public TransSummary queryByName(String name) {
        return queryAccount("name = ?", name);
    }

    /**
     * Null when no row matches; with several matches the first row is returned.
     */
    public final TransSummary queryAccount(String where, String arg) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select accountPOID, name, balance, amountOfLiability, amountOfCredit from t_account where "
                    + where, new String[]{arg});
            if (!cursor.moveToFirst()) {
                return null;
            }
            TransSummary account = new TransSummary();
            account.setId(cursor.getLong(0));
            account.setName(cursor.getString(1));
            account.setBalance(cursor.getDouble(2));
            account.setAmountOfLiability(cursor.getDouble(3));
            account.setAmountOfCredit(cursor.getDouble(4));
            return account;
        } finally {
            closeQuietly(cursor);
        }
    }

    /**
     * Inserts the account under a new id and returns that id.
     */
    public long insert(TransSummary account) {
        long accountId = nextId("t_account");
        ContentValues values = new ContentValues();
        values.put("accountPOID", accountId);
        values.put("name", account.getName());
        values.put("tradingEntityPOID", -3);
        values.put("currencyType", account.getCurrencyType());
        values.put("balance", account.getBalance());
        values.put("hidden", account.isSettled() ? 1 : 0);
        values.put("accountGroupPOID", account.getAccountGroup().getId());
        values.put("lastUpdateTime", currentTime());
        database.insert("t_account", null, values);
        return accountId;
    }

    public double calculateBalance(long accountId) {
        return calculateAmount(accountId, 0);
    }

    public double calculateAmountOfLiability(long accountId) {
        return calculateAmount(accountId, 1);
    }

    public double calculateAmountOfCredit(long accountId) {
        return calculateAmount(accountId, 2);
    }

    public final double calculateAmount(long accountId, int groupType) {
        String id = String.valueOf(accountId);
        double ordinary = querySum("select sum(case when type = 0 or type = 3 then -buyerMoney else buyerMoney end)"
                + " from t_transaction where type <= 3"
                + " and (case when type = 0 or type = 3 then buyerAccountPOID else sellerAccountPOID end) = ?", new String[]{id});
        if (groupType == 1) {
            ordinary = -ordinary;
        }
        double adjusted = querySum("select sum(buyerMoney) from t_transaction where type = ? and sellerAccountPOID = ?",
                new String[]{String.valueOf(groupType + 8), id});
        return MoneyFormatUtil.toBigDecimal(ordinary).add(MoneyFormatUtil.toBigDecimal(adjusted)).doubleValue();
    }

    public final double querySum(String sql, String[] args) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, args);
            if (cursor.moveToFirst()) {
                return cursor.getDouble(0);
            }
            return 0.0D;
        } finally {
            closeQuietly(cursor);
        }
    }

    public void updateBalance(long accountId, double balance) {
        updateAmount(accountId, "balance", balance);
    }

    public void updateAmountOfLiability(long accountId, double amountOfLiability) {
        updateAmount(accountId, "amountOfLiability", amountOfLiability);
    }

    public void updateAmountOfCredit(long accountId, double amountOfCredit) {
        updateAmount(accountId, "amountOfCredit", amountOfCredit);
    }

    public final void updateAmount(long accountId, String column, double amount) {
        ContentValues values = new ContentValues();
        values.put(column, amount);
        values.put("lastUpdateTime", currentTime());
        database.update("t_account", values, "accountPOID = ?", new String[]{String.valueOf(accountId)});
    }
}
