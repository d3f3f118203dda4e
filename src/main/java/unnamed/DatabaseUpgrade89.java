/*
 * Recalculates the stored liability and credit totals of accounts with a nonzero balance from
 * their transaction sums, then writes each total back and sets balance to 0. doUpgrade first
 * handles liability accounts (account group type 1) and then credit accounts (group type 2). For
 * each account it runs the matching compute query and passes the result to the matching reset
 * update. Any exception stops the pass and is logged, and the upgrade still reports success.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DatabaseUpgrade89 extends DatabaseUpgrade {

    public DatabaseUpgrade89(String str, int i) {
        super(str, i);
    }

    public static boolean upgrade(SQLiteDatabase database, String str, int i) {
        DatabaseUpgrade89 databaseUpgrade89 = new DatabaseUpgrade89(str, i);
        databaseUpgrade89.setDatabase(database);
        return databaseUpgrade89.execute();
    }

    /**
     * Each of the five subqueries sums sellerMoney for one transaction type on one side of the
     * account, and the CASE turns an empty sum into 0. Each subquery returns exactly one row with
     * joinFlag 1, so the inner joins produce a single row. The result is type1 seller minus type0
     * buyer plus type2 seller minus type3 buyer plus type10 seller. For example, sums of 100, 30,
     * 0, 20 and 5 give 100 - 30 + 0 - 20 + 5 = 55. The same id is bound to all five placeholders.
     */
    public final double computeCreditAmount(long accountId) {
        Cursor cursor = null;
        try {
            cursor = this.db.rawQuery("select (amount1 - amount2 + amount3 - amount4 + amount5) as amount   from   (    select t1.amount as amount1,t2.amount as amount2,t3.amount as amount3,t4.amount as amount4,t5.amount as amount5     from      (  select (case when sum(trans.sellerMoney) is null then 0 else sum(trans.sellerMoney) end) as amount,1 as joinFlag from t_transaction as trans  where trans.type = 1 and trans.sellerAccountPOID = ?      ) as t1     inner join     (  select (case when sum(trans.sellerMoney) is null then 0 else sum(trans.sellerMoney) end) as amount,1 as joinFlag from t_transaction as trans   where trans.type = 0 and trans.buyerAccountPOID = ?     ) as t2 on t1.joinFlag  = t2.joinFlag     inner join     (  select (case when sum(trans.sellerMoney) is null then 0 else sum(trans.sellerMoney) end) as amount,1 as joinFlag from t_transaction as trans   where trans.type = 2 and trans.sellerAccountPOID = ?      ) as t3 on t2.joinFlag  = t3.joinFlag     inner join     (  select (case when sum(trans.sellerMoney) is null then 0 else sum(trans.sellerMoney) end) as amount,1 as joinFlag from t_transaction as trans   where trans.type = 3 and trans.buyerAccountPOID = ?     ) as t4 on t3.joinFlag  = t4.joinFlag      inner join     (  select (case when sum(trans.sellerMoney) is null then 0 else sum(trans.sellerMoney) end) as amount,1 as joinFlag from t_transaction as trans   where trans.type = 10 and trans.sellerAccountPOID = ?      ) as t5 on t4.joinFlag  = t5.joinFlag    ) ", new String[]{String.valueOf(accountId), String.valueOf(accountId), String.valueOf(accountId), String.valueOf(accountId), String.valueOf(accountId)});
            // Falls back to 0.0 if the cursor yields no row.
            return cursor.moveToNext() ? cursor.getDouble(cursor.getColumnIndex("amount")) : 0.0d;
        } finally {
            // The cursor is closed on the normal path and when reading it throws.
            DbIdGenerator.closeQuietly(cursor);
        }
    }

    /**
     * This is the mirror of computeCreditAmount: type0 buyer minus type1 seller plus type3 buyer
     * minus type2 seller, with type 9 seller added in place of type 10. For example, sums of 30,
     * 100, 20, 0 and 7 give 30 - 100 + 20 - 0 + 7 = -43.
     */
    public final double computeLiabilityAmount(long accountId) {
        Cursor cursor = null;
        try {
            cursor = this.db.rawQuery("select (amount1 - amount2 + amount3 - amount4 + amount5) as amount   from   (    select t1.amount as amount1,t2.amount as amount2,t3.amount as amount3,t4.amount as amount4,t5.amount as amount5     from     (  select (case when sum(trans.sellerMoney) is null then 0 else sum(trans.sellerMoney) end) as amount,1 as joinFlag from t_transaction as trans   where trans.type = 0 and trans.buyerAccountPOID = ?     ) as  t1     inner join      (  select (case when sum(trans.sellerMoney) is null then 0 else sum(trans.sellerMoney) end) as amount,1 as joinFlag from t_transaction as trans  where trans.type = 1 and trans.sellerAccountPOID = ?      ) as t2 on t1.joinFlag  = t2.joinFlag     inner join     (  select (case when sum(trans.sellerMoney) is null then 0 else sum(trans.sellerMoney) end) as amount,1 as joinFlag from t_transaction as trans   where trans.type = 3 and trans.buyerAccountPOID = ?     ) as  t3 on t2.joinFlag  = t3.joinFlag     inner join     (  select (case when sum(trans.sellerMoney) is null then 0 else sum(trans.sellerMoney) end) as amount,1 as joinFlag from t_transaction as trans   where trans.type = 2 and trans.sellerAccountPOID = ?      ) as t4 on t3.joinFlag  = t4.joinFlag     inner join     (  select (case when sum(trans.sellerMoney) is null then 0 else sum(trans.sellerMoney) end) as amount,1 as joinFlag from t_transaction as trans   where trans.type = 9 and trans.sellerAccountPOID = ?      ) as t5 on t4.joinFlag  = t5.joinFlag    ) ", new String[]{String.valueOf(accountId), String.valueOf(accountId), String.valueOf(accountId), String.valueOf(accountId), String.valueOf(accountId)});
            return cursor.moveToNext() ? cursor.getDouble(cursor.getColumnIndex("amount")) : 0.0d;
        } finally {
            DbIdGenerator.closeQuietly(cursor);
        }
    }

    /**
     * Selects accounts whose group has type 2. Accounts with a zero balance are skipped, so an
     * account already reset by this upgrade is not picked up again.
     */
    public final List<Long> findCreditAccountIds() {
        List<Long> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = this.db.rawQuery("select t_account.accountPOID  from t_account,t_account_group  where t_account.accountGroupPOID = t_account_group.accountGroupPOID and t_account_group.type = 2 and t_account.balance != 0;", null);
            while (cursor.moveToNext()) {
                arrayList.add(Long.valueOf(cursor.getLong(cursor.getColumnIndex("accountPOID"))));
            }
        } finally {
            DbIdGenerator.closeQuietly(cursor);
        }
        return arrayList;
    }

    /**
     * Same selection as findCreditAccountIds, but for group type 1.
     */
    public final List<Long> findLiabilityAccountIds() {
        List<Long> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = this.db.rawQuery("select t_account.accountPOID  from t_account,t_account_group  where t_account.accountGroupPOID = t_account_group.accountGroupPOID and t_account_group.type = 1 and t_account.balance != 0;", null);
            while (cursor.moveToNext()) {
                arrayList.add(Long.valueOf(cursor.getLong(cursor.getColumnIndex("accountPOID"))));
            }
        } finally {
            DbIdGenerator.closeQuietly(cursor);
        }
        return arrayList;
    }

    /**
     * The amount passes through MoneyFormatUtil.toBigDecimal before it is stored as a double.
     * Balance is zeroed in the same update, and the method returns true only if at least one
     * t_account row matched the id.
     */
    public final boolean resetCreditAmount(long accountId, double d) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("amountOfCredit", Double.valueOf(MoneyFormatUtil.toBigDecimal(d).doubleValue()));
        contentValues.put("balance", Integer.valueOf(0));
        String[] strArr = new String[]{String.valueOf(accountId)};
        return this.db.update("t_account", contentValues, "accountPOID = ?", strArr) > 0;
    }

    public final boolean resetLiabilityAmount(long accountId, double d) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("amountOfLiability", Double.valueOf(MoneyFormatUtil.toBigDecimal(d).doubleValue()));
        contentValues.put("balance", Integer.valueOf(0));
        String[] strArr = new String[]{String.valueOf(accountId)};
        return this.db.update("t_account", contentValues, "accountPOID = ?", strArr) > 0;
    }

    @Override
    public String getName() {
        return "DatabaseUpgrade89";
    }

    @Override
    public boolean doUpgrade() {
        try {
            // The boolean results of the reset calls are ignored, so an id that matches no row is
            // skipped without notice.
            List<Long> liabilityAccountIds = findLiabilityAccountIds();
            if (CollectionUtilsKt.isNotEmptyCollection(liabilityAccountIds)) {
                for (Long accountId : liabilityAccountIds) {
                    resetLiabilityAmount(accountId.longValue(), computeLiabilityAmount(accountId.longValue()));
                }
            }
            List<Long> creditAccountIds = findCreditAccountIds();
            if (CollectionUtilsKt.isNotEmptyCollection(creditAccountIds)) {
                for (Long accountId : creditAccountIds) {
                    resetCreditAmount(accountId.longValue(), computeCreditAmount(accountId.longValue()));
                }
            }
        } catch (Exception e) {
            // An exception ends both loops at that point. This method does not undo the accounts
            // it has already updated.
            LogHelper.logCaught("", "base", "DatabaseUpgrade89", e);
        }
        // Reports success even when an exception was caught.
        return true;
    }
}
