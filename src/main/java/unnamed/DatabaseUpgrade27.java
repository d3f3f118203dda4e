/*
 * Checks each account's stored amount against one recalculated from the database. For users
 * without a bound sync account, it also repairs mismatches. performUpgrade reads the profile to
 * decide sync status and loads each account with its group type into a map of TransSummary. It
 * then compares the stored amount for that type with the account DAO's recalculation and collects
 * the ids that differ. For local users it passes those ids to TransactionRepairer, rewrites every
 * account's amount, and inserts a balance-adjustment record for any gap that is left. queryRows
 * underlies both reads and turns cursor rows into maps keyed by lowercase column name.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 版本27升级：校验账户余额，本地用户余额不一致时进行修复
 */
public class DatabaseUpgrade27 extends BaseDatabaseUpgrade {

    /**
     * Created at the start of performUpgrade. addAdjustRecord writes through it, so it may only be
     * called after performUpgrade has set this field.
     */
    public TransactionDao3 recordDao;

    /**
     * Binds the database before running the upgrade, because performUpgrade and queryRows both
     * read it. Returns whatever performUpgrade returns, which is true unless an exception escapes.
     */
    public static boolean upgrade(SQLiteDatabase db) {
        DatabaseUpgrade27 upgrade = new DatabaseUpgrade27();
        upgrade.setDatabase(db);
        return upgrade.performUpgrade();
    }

    @Override
    public boolean performUpgrade() {
        LogHelper.logMessage("", "base", "DatabaseUpgrade27", "upgrade database to Version27");

        // Set only when at least one account fails validation. It decides whether the repair phase
        // runs and does not change the return value.
        boolean hasError = false;
        recordDao = new TransactionDao3(database);
        String syncAccountBind = "";
        String sql = "select syncAccountBind from t_profile";
        // One column is selected, so one type code is enough; code 0 reads it as a string. If
        // several profile rows exist the loop keeps the last one, and with none the bind stays
        // empty and the user counts as local.
        List<Map<String, String>> rows = queryRows(sql, new String[]{"0"});
        for (Map<String, String> row : rows) {
            syncAccountBind = StringUtils5.toTrimmedString(row.get("syncaccountbind"));
        }

        LogHelper.logMessage("", "base", "DatabaseUpgrade27", "syncAccountBind is:" + syncAccountBind);
        // 登录账号是掌上账号
        boolean isSyncUser = !TextUtils.isEmpty(syncAccountBind);
        LogHelper.logMessage("", "base", "DatabaseUpgrade27", "isSyncUser:" + isSyncUser);

        //余额校验
        UpgradeAccountDao accountDao = new UpgradeAccountDao(database);
        // Each row carries all three amount columns, but only the one matching the account's group
        // type is kept below.
        List<Map<String, String>> query = queryAccountBalances(database);
        // Keyed by account id, this map holds the amounts as stored before any repair. Both the
        // validation and the repair comparisons rely on those original values.
        Map<java.lang.Long, TransSummary> accountMap = new HashMap<>();
        for (Map<String, String> row : query) {
            String accountIdStr = row.get("accountpoid");
            String accountName = row.get("name");
            String balanceStr = row.get("balance");
            String amountOfLiabilityStr = row.get("amountofliability");
            String amountOfCreditStr = row.get("amountofcredit");
            // A blank column falls back to zero before parsing, so a missing amount is checked as
            // 0.
            if (TextUtils.isEmpty(balanceStr)) {
                balanceStr = "0";
            }
            if (TextUtils.isEmpty(amountOfLiabilityStr)) {
                amountOfLiabilityStr = "0";
            }
            if (TextUtils.isEmpty(amountOfCreditStr)) {
                amountOfCreditStr = "0";
            }

            BigDecimal balance;
            try {
                // A value that fails to parse is logged and treated as zero, so one bad row
                // doesn't stop the upgrade.
                balance = MoneyFormatUtil.parseToBigDecimal(balanceStr);
            } catch (ParseException e) {
                LogHelper.logCaught("", "base", "DatabaseUpgrade27", e);
                balance = MoneyFormatUtil.toBigDecimal(0.0);
            }

            BigDecimal amountOfLiability;
            try {
                amountOfLiability = MoneyFormatUtil.parseToBigDecimal(amountOfLiabilityStr);
            } catch (ParseException e) {
                LogHelper.logCaught("", "base", "DatabaseUpgrade27", e);
                amountOfLiability = MoneyFormatUtil.toBigDecimal(0.0);
            }

            BigDecimal amountOfCredit;
            try {
                amountOfCredit = MoneyFormatUtil.parseToBigDecimal(amountOfCreditStr);
            } catch (ParseException e) {
                LogHelper.logCaught("", "base", "DatabaseUpgrade27", e);
                amountOfCredit = MoneyFormatUtil.toBigDecimal(0.0);
            }

            TransSummary account = new TransSummary();
            account.setId(Long.parseLong(accountIdStr));
            account.setName(accountName);
            // Group type 0 keeps the balance, 1 the liability amount and 2 the credit amount; any
            // other type keeps no amount at all.
            int groupType = Integer.parseInt(row.get("grouptype"));
            account.setGroupType(groupType);
            if (0 == groupType) {
                account.setBalance(balance.doubleValue());
            } else if (1 == groupType) {
                account.setAmountOfLiability(amountOfLiability.doubleValue());
            } else if (2 == groupType) {
                account.setAmountOfCredit(amountOfCredit.doubleValue());
            }
            accountMap.put(account.getId(), account);
        }

        Set<Long> errorBalanceAccountIdSet = new HashSet<>();
        // This is the map's live key view. The map isn't modified after this point, so both loops
        // below walk the same ids.
        Set<Long> originalBalanceAccountIdSet = accountMap.keySet();
        Long accountId;

        //开始校验余额
        LogHelper.logMessage("", "base", "DatabaseUpgrade27", "*********************balance validate start *********************");
        for (Iterator<Long> it = originalBalanceAccountIdSet.iterator(); it.hasNext(); ) {
            accountId = it.next();
            TransSummary account = accountMap.get(accountId);
            long groupType = account.getGroupType();
            // Starts false, so an account whose group type is not 0, 1 or 2 is always reported as
            // mismatched.
            boolean is_balance_equal = false;
            if (0 == groupType) {
                double originalBalance = account.getBalance();
                double newBalance = accountDao.calculateBalance(accountId);
                LogHelper.logMessage("", "base", "DatabaseUpgrade27", "before modify:" + account.getName() + ",balance is " + originalBalance + ",new is " + newBalance);
                is_balance_equal = amountsEqual(originalBalance, newBalance);
            } else if (1 == groupType) {
                double originalAmountOfLiability = account.getAmountOfLiability();
                double newAmountOfLiability = accountDao.calculateAmountOfLiability(accountId);
                LogHelper.logMessage("", "base", "DatabaseUpgrade27", "before modify:" + account.getName() + ",AmountOfLiability is " + originalAmountOfLiability + ",new AmountOfLiability is " + newAmountOfLiability);
                is_balance_equal = amountsEqual(originalAmountOfLiability, newAmountOfLiability);
            } else if (2 == groupType) {
                double originalAmountOfCredit = account.getAmountOfCredit();
                double newAmountOfCredit = accountDao.calculateAmountOfCredit(accountId);
                LogHelper.logMessage("", "base", "DatabaseUpgrade27", "before modify:" + account.getName() + ",AmountOfCredit is " + originalAmountOfCredit + ",new AmountOfCredit is " + newAmountOfCredit);
                is_balance_equal = amountsEqual(originalAmountOfCredit, newAmountOfCredit);
            }
            if (!is_balance_equal) {
                errorBalanceAccountIdSet.add(accountId);
            }
        }
        LogHelper.logMessage("", "base", "DatabaseUpgrade27", "*********************balance validate end *********************");
        StringBuilder sb = new StringBuilder();
        sb.append("ErrorBalanceAccount is ");
        // Ids are joined with a trailing comma, in HashSet order; ids 3 and 7 log as
        // "ErrorBalanceAccount is 3,7,".
        if (CollectionUtilsKt.isNotEmptyCollection(errorBalanceAccountIdSet)) {
            hasError = true;
            for (Long id : errorBalanceAccountIdSet) {
                sb.append(String.valueOf(id));
                sb.append(",");
            }
            LogHelper.logMessage("", "base", "DatabaseUpgrade27", sb.toString());
        }

        if (hasError) {
            // Users bound to a sync account are only logged, and their data is left unchanged
            // here.
            if (isSyncUser) {
                LogHelper.logMessage("", "base", "DatabaseUpgrade27", "sync user,no need repair at local,web would repair data.");
            } else {
                LogHelper.logMessage("", "base", "DatabaseUpgrade27", "local user,start repair data method.");
                TransactionRepairer repair = new TransactionRepairer(database);
                // A failure inside the repairer is logged and swallowed, so the recalculation loop
                // below still runs.
                try {
                    repair.repairTransactions(errorBalanceAccountIdSet);
                } catch (Exception e) {
                    LogHelper.logMessage("", "base", "DatabaseUpgrade27", e.getMessage());
                }

                // Walks every account, not only the mismatched ones. Each gets its recalculated
                // amount written back, and where that differs from the originally stored amount an
                // adjustment record for the difference is inserted.
                for (Iterator<Long> it = originalBalanceAccountIdSet.iterator(); it.hasNext(); ) {
                    accountId = it.next();
                    TransSummary account = accountMap.get(accountId);
                    long groupType = account.getGroupType();
                    if (0 == groupType) {
                        double newBalance = accountDao.calculateBalance(accountId);
                        accountDao.updateBalance(accountId, newBalance);
                        if (!amountsEqual(account.getBalance(), newBalance)) {
                            // Adjustment type 8 is used for balances, 9 for liabilities and 10 for
                            // credit. The amount is the stored value minus the recalculated one,
                            // so stored 100.00 and recalculated 80.50 give 19.50.
                            addAdjustRecord(accountId, diffAmount(account.getBalance(), newBalance), 8);
                            // Recalculated after the insert so the new record's effect is written
                            // back. A gap that still remains is only logged.
                            newBalance = accountDao.calculateBalance(accountId);
                            accountDao.updateBalance(accountId, newBalance);
                            if (!amountsEqual(account.getBalance(), newBalance)) {
                                LogHelper.logDetailed("", "base", "DatabaseUpgrade27", "after modify,balance not equal,name is " + account.getName() + ",old balance is " + account.getBalance() + ",new balance is " + newBalance);
                            }
                        }
                    } else if (1 == groupType) {
                        double newAmountOfLiability = accountDao.calculateAmountOfLiability(accountId);
                        accountDao.updateAmountOfLiability(accountId, newAmountOfLiability);
                        if (!amountsEqual(account.getAmountOfLiability(), newAmountOfLiability)) {
                            addAdjustRecord(accountId, diffAmount(account.getAmountOfLiability(), newAmountOfLiability), 9);
                            newAmountOfLiability = accountDao.calculateAmountOfLiability(accountId);
                            accountDao.updateAmountOfLiability(accountId, newAmountOfLiability);
                            if (!amountsEqual(account.getAmountOfLiability(), newAmountOfLiability)) {
                                LogHelper.logDetailed("", "base", "DatabaseUpgrade27", "after modify,amountOfLiability not equal,name is " + account.getName() + ",old amountOfLiability is " + account.getAmountOfLiability() + ",new amountOfLiability is " + newAmountOfLiability);
                            }
                        }
                    } else if (2 == groupType) {
                        double newAmountOfCredit = accountDao.calculateAmountOfCredit(accountId);
                        accountDao.updateAmountOfCredit(accountId, newAmountOfCredit);
                        if (!amountsEqual(account.getAmountOfCredit(), newAmountOfCredit)) {
                            addAdjustRecord(accountId, diffAmount(account.getAmountOfCredit(), newAmountOfCredit), 10);
                            newAmountOfCredit = accountDao.calculateAmountOfCredit(accountId);
                            accountDao.updateAmountOfCredit(accountId, newAmountOfCredit);
                            if (!amountsEqual(account.getAmountOfCredit(), newAmountOfCredit)) {
                                LogHelper.logDetailed("", "base", "DatabaseUpgrade27", "after modify,amountOfCredit not equal,name is " + account.getName() + ",old amountOfCredit is " + account.getAmountOfCredit() + ",new amountOfCredit is " + newAmountOfCredit);
                            }
                        }
                    }
                }
                // Runs only after every account's amount has been rewritten.
                repair.adjustAccountBalance();
            }
        }

        LogHelper.logMessage("", "base", "DatabaseUpgrade27", "upgrade database to Version27 success");
        // Success is reported even when mismatches were found or the repairer failed.
        return true;
    }

    /**
     * Builds a balance-adjustment record. The account id goes into periodStart and the amount into
     * both ratio and rate. updateTime, payoutAmount and sequence each take a separate getTimestamp
     * call, and the other time fields are zero.
     */
    public final void addAdjustRecord(long accountId, double amount, int adjustType) {
        StatsRecord record = new StatsRecord();
        record.setType(adjustType);
        record.setPeriodStart(accountId);
        record.setPeriodEnd(0L);
        record.setRatio(amount);
        record.setStartTime(0L);
        record.setEndTime(0L);
        record.setRate(amount);
        record.setDuration(0L);
        record.setUpdateTime(getTimestamp());
        record.setPayoutAmount(getTimestamp());
        record.setSequence(getTimestamp());
        record.setTitle("余额调整");
        recordDao.insertTransaction(record);
    }

    /**
     * Both doubles pass through MoneyFormatUtil.toBigDecimal and are compared with compareTo, so
     * values that differ only in BigDecimal scale count as equal.
     */
    public final boolean amountsEqual(double a, double b) {
        BigDecimal deltaValue = MoneyFormatUtil.toBigDecimal(a);
        BigDecimal originalValue = MoneyFormatUtil.toBigDecimal(b);
        return deltaValue.compareTo(originalValue) == 0;
    }

    /**
     * Subtracts b from a as BigDecimals and rounds through MoneyFormatUtil. This avoids plain
     * double subtraction error, such as 0.3 - 0.1 giving 0.19999999999999998.
     */
    public final double diffAmount(double a, double b) {
        BigDecimal original = MoneyFormatUtil.toBigDecimal(a);
        BigDecimal delta = MoneyFormatUtil.toBigDecimal(b);
        BigDecimal diff = original.subtract(delta);
        BigDecimal ret = MoneyFormatUtil.roundBigDecimal(diff);
        return ret.doubleValue();
    }

    /**
     * The inner join drops accounts whose group id has no row in t_account_group, so those are
     * neither checked nor repaired. Type codes match the selected columns one for one: 1 reads a
     * long, 2 a double and 0 a string.
     */
    public final List<Map<String, String>> queryAccountBalances(SQLiteDatabase db) {
        String sql = "" +
                "SELECT a.accountPOID, a.name, ag.type as groupType, a.balance, a.amountOfLiability, a.amountOfCredit " +
                "FROM t_account AS a " +
                "INNER JOIN t_account_group AS ag ON a.accountGroupPOID = ag.accountGroupPOID";
        return queryRows(sql,
                new String[]{
                        "1", //accountPOID
                        "0", //name
                        "1", //groupType
                        "2", //balance
                        "2", //amountOfLiability
                        "2" //amountOfCredit
                });
    }

    /**
     * Runs raw SQL and returns one map per row, converting column i according to types[i]. Code
     * "1" uses getLong, "2" uses getDouble and anything else getString, each passed through
     * toTrimmedString. types needs at least as many entries as the query has columns. Keys are the
     * lowercased column names passed through substringAfterDot. An empty result yields an empty
     * list.
     */
    public final List<Map<String, String>> queryRows(String sql, String[] types) {
        List<Map<String, String>> results = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);

            int columnCount = 0;
            while (cursor.moveToNext()) {
                // Column count is read once from the first row, since every row of one query has
                // the same columns.
                if (columnCount == 0) {
                    columnCount = cursor.getColumnCount();
                }
                Map<String, String> row = new HashMap<>(columnCount);
                for (int i = 0; i < columnCount; ++i) {
                    String type = types[i];
                    String value;
                    if (type.equals("1")) {
                        value = StringUtils5.toTrimmedString(cursor.getLong(i));
                    } else if (type.equals("2")) {
                        value = StringUtils5.toTrimmedString(cursor.getDouble(i));
                    } else {
                        value = StringUtils5.toTrimmedString(cursor.getString(i));
                    }
                    String columnName = StringUtils5.substringAfterDot(cursor.getColumnName(i).toLowerCase());
                    row.put(columnName, value);
                }
                results.add(row);
            }
        } catch (SQLiteException e) {
            // The error is logged and rethrown to the caller, and the finally block still closes
            // the cursor.
            DbIdGenerator.closeQuietly(cursor);
            LogHelper.logCaught("", "base", "DatabaseUpgrade27", e);
            throw e;
        } finally {
            DbIdGenerator.closeQuietly(cursor);
        }
        // Reached, and logged, only when the query succeeded.
        LogHelper.logMessage("", "base", "DatabaseUpgrade27", "sql = " + sql);
        return results;
    }
}
