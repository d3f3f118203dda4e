/*
 * DatabaseMigrator runs this as step 28. loadAccounts reads every account joined to its group
 * through queryToMaps, which turns each row into a map of trimmed strings keyed by lower-cased
 * column name. runUpgrade then parses the id and group type back to numbers and hands each account
 * to the DAO.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Version 28 step. It writes each account's amount back through UpgradeAccountDao (recalculated from its transactions), chosen by
 * group type: 0 is balance, 1 is liability, 2 is credit. Other types are left untouched.
 */
public class UpgradeTo28Step extends BaseDatabaseUpgrade {
    /**
     * Builds the step, binds it to db with init, and runs it. The runUpgrade below overrides the
     * inherited one, so the result is true unless an exception escapes.
     */
    public static boolean upgrade(SQLiteDatabase db) {
        UpgradeTo28Step step = new UpgradeTo28Step();
        step.init(db);
        return step.runUpgrade();
    }

    @Override
    public boolean runUpgrade() {
        LogHelper.logMessage("", "base", "DatabaseUpgrade28", "upgrade database to Version28");
        // An empty account table gives an empty list: no DAO calls, and the step still returns
        // true.
        List<Map<String, String>> accountList = loadAccounts();
        UpgradeAccountDao amountHelper = new UpgradeAccountDao(this.database);
        for (Map<String, String> accountMap : accountList) {
            // Keys are lower-cased, so accountPOID is read as accountpoid and the alias groupType
            // as grouptype.
            long accountId = Long.parseLong((String) accountMap.get("accountpoid"));
            int groupType = Integer.parseInt((String) accountMap.get("grouptype"));
            if (groupType == 0) {
                amountHelper.updateBalance(accountId, amountHelper.calculateBalance(accountId));
            } else if (1 == groupType) {
                amountHelper.updateAmountOfLiability(accountId, amountHelper.calculateAmountOfLiability(accountId));
            } else if (2 == groupType) {
                amountHelper.updateAmountOfCredit(accountId, amountHelper.calculateAmountOfCredit(accountId));
            }
        }
        LogHelper.logMessage("", "base", "DatabaseUpgrade28", "upgrade database to Version28 success");
        return true;
    }

    public final List<Map<String, String>> loadAccounts() {
        // Six columns and six schema codes, matched by position: id and group type as long, name
        // as string, and the three amounts as double.
        return queryToMaps("SELECT a.accountPOID, a.name, ag.type as groupType, a.balance, a.amountOfLiability, a.amountOfCredit FROM t_account AS a INNER JOIN t_account_group AS ag ON a.accountGroupPOID = ag.accountGroupPOID", new String[]{"1", "0", "1", "2", "2", "2"});
    }

    // schemas: "1" reads the column as long, "2" as double, anything else as string
    public final List<Map<String, String>> queryToMaps(String sql, String[] schemas) {
        List<Map<String, String>> ret = new ArrayList<>();
        Map<String, String> map = null;
        Cursor cursor = null;
        try {
            cursor = this.database.rawQuery(sql, null);
            int i = 0;
            while (cursor.moveToNext()) {
                if (i == 0) {
                    // The column count is read once, on the first row; schemas must hold at least
                    // that many codes, or indexing it throws.
                    i = cursor.getColumnCount();
                }
                map = new HashMap(i);
                for (int j = 0; j < i; j++) {
                    String schema = schemas[j];
                    String value = schema.equals("1") ? StringUtils5.toTrimmedString(Long.valueOf(cursor.getLong(j))) : schema.equals("2") ? StringUtils5.toTrimmedString(Double.valueOf(cursor.getDouble(j))) : StringUtils5.toTrimmedString(cursor.getString(j));
                    map.put(StringUtils5.substringAfterDot(cursor.getColumnName(j).toLowerCase()), value);
                }
                ret.add(map);
            }
            DbIdGenerator.closeQuietly(cursor);
        } catch (SQLiteException e) {
            DbIdGenerator.closeQuietly(cursor);
            // The SQLiteException is logged and rethrown after the cursor is closed, so migrate
            // receives the exception instead of a false result. The finally block closes the
            // cursor again on both paths.
            LogHelper.logCaught("", "base", "DatabaseUpgrade28", e);
            throw e;
        } finally {
            DbIdGenerator.closeQuietly(cursor);
        }
        // The SQL is logged only after a successful read.
        LogHelper.logMessage("", "base", "DatabaseUpgrade28", "sql = " + sql);
        return ret;
    }
}
