/*
 * Checks during sync that each account's stored balance equals the balance recomputed from its
 * transactions, and throws SyncVerifyException on the first account that disagrees.
 * verifyAccountBalances loads one snapshot per account through loadAccountSnapshots, which picks
 * the balance column by account group type. It then sums transactions per account through
 * sumTransactionsByAccount, which uses the snapshots to filter and sign rows, and compares the two
 * values. On a mismatch it re-reads the stored column through queryExpectedBalance before failing.
 * Each query closes its cursor through closeQuietly.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beltezo.bookop.R;
import com.beltezo.sync.exception.SyncVerifyException;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 账户余额校验工具类
 * 该类提供账户余额验证功能，用于同步过程中确保账户余额准确性
 */
public class AccountBalanceChecker {

	/**
	 * 验证账户余额信息
	 * 通过比较账户表中的余额与交易记录计算的余额是否一致来验证账户数据
	 *
	 * @param db 数据库实例
	 * @throws SyncVerifyException 当账户余额不一致时抛出同步验证异常
	 */
	public static void verifyAccountBalances(SQLiteDatabase db) throws SyncVerifyException {
		// A null map means the join returned no accounts, so verification passes without checking
		// anything.
		Map<Long, AccountSnapshot> accountSnapshots = loadAccountSnapshots(db);
		if (accountSnapshots == null) {
			return;
		}

		Map<Long, Double> transactionAmounts = sumTransactionsByAccount(db, accountSnapshots);
		Iterator<Map.Entry<Long, AccountSnapshot>> iterator = accountSnapshots.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Long, AccountSnapshot> entry = iterator.next();
			AccountSnapshot snapshot = entry.getValue();
			Double transactionBalance = transactionAmounts.get(entry.getKey());
			// An account with no transaction rows is compared against zero.
			BigDecimal calculatedBalance = transactionBalance == null
					? BigDecimal.ZERO : MoneyFormatUtil.toBigDecimal(transactionBalance);

			// compareTo is used instead of equals because BigDecimal.equals also compares scale,
			// so 1.0 and 1.00 would wrongly count as different.
			if (calculatedBalance.compareTo(snapshot.balance) == 0) {
				continue;
			}

			// Second chance: the column is re-read by account name, and if that value matches the
			// calculated one the account is only logged and passes. Note that queryExpectedBalance
			// yields 0.0 when no row is found or the query fails.
			BigDecimal storedBalance = MoneyFormatUtil.toBigDecimal(queryExpectedBalance(db, snapshot));
			if (calculatedBalance.compareTo(storedBalance) == 0) {
				LogHelper.logInfoDetailed("同步", "bookop", "CheckDataHelper", "verify amount fail at first time");
				continue;
			}

			int templateResKey;
			// Template choice follows the same type mapping as the queries: 0 asset, 1 liability,
			// anything else credit; it is filled with the name, the snapshot balance and the
			// calculated balance.
			if (snapshot.accountType == 0) {
				templateResKey = R.string.NewFullSyncDS_sync_verify_exception_asset_text;
			} else if (snapshot.accountType == 1) {
				templateResKey = R.string.NewFullSyncDS_sync_verify_exception_liability_text;
			} else {
				templateResKey = R.string.NewFullSyncDS_sync_verify_exception_credit_text;
			}
			String causeMessage = BaseApplication.application.getString(
					templateResKey, snapshot.accountName, snapshot.balance, calculatedBalance);

			SyncVerifyException exception = new SyncVerifyException("数据校验失败, 账户余额不一致, 请重试");
			exception.setCauseMessage(causeMessage);
			LogHelper.logDetailed("同步", "bookop", "CheckDataHelper", exception.getCauseMessage());
			throw exception;
		}
	}

	public static Map<Long, AccountSnapshot> loadAccountSnapshots(SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			// The CASE reads balance for group type 0, amountOfLiability for 1 and amountOfCredit
			// for any other type, matching queryExpectedBalance; the inner join drops accounts
			// whose group row is missing.
			cursor = db.rawQuery("SELECT a.accountPOID, a.name, ag.type,"
					+ " CASE"
					+ "    WHEN ag.type = 0 THEN a.balance"
					+ "    WHEN ag.type = 1 THEN a.amountOfLiability"
					+ "    ELSE a.amountOfCredit END AS balance"
					+ " FROM t_account AS a INNER JOIN t_account_group AS ag"
					+ " ON a.accountGroupPOID = ag.accountGroupPOID", null);

			int count = cursor.getCount();
			if (count == 0) {
				return null;
			}

			// Capacity count*4/3+1 stays below the default 0.75 load factor so the map never
			// rehashes, e.g. 30 rows gives 41 buckets.
			Map<Long, AccountSnapshot> snapshots = new HashMap<Long, AccountSnapshot>(count * 4 / 3 + 1);
			while (cursor.moveToNext()) {
				long accountId = cursor.getLong(0);
				AccountSnapshot snapshot = new AccountSnapshot();
				snapshot.accountName = cursor.getString(1);
				snapshot.accountType = cursor.getInt(2);
				snapshot.balance = MoneyFormatUtil.toBigDecimal(cursor.getDouble(3));
				snapshots.put(accountId, snapshot);
			}
			return snapshots;
		} finally {
			closeQuietly(cursor);
		}
	}

	/**
	 * Types 0 and 3 charge buyerAccountPOID with negated buyerMoney, other types credit
	 * sellerAccountPOID with buyerMoney; types up to 3 group together as transType 0 while higher
	 * types keep their own value, so one account can yield several rows.
	 */
	public static Map<Long, Double> sumTransactionsByAccount(SQLiteDatabase db, Map<Long, AccountSnapshot> snapshots) {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT "
					+ " CASE WHEN type=0 or type=3 THEN buyerAccountPOID ELSE sellerAccountPOID END AS accountId,"
					+ "  CASE WHEN type <= 3 THEN 0 ELSE type END AS transType,"
					+ " SUM(CASE"
					+ "  WHEN type=0 or type=3 THEN -buyerMoney ELSE buyerMoney END) AS amount"
					+ "  FROM t_transaction"
					+ "  GROUP BY accountId, transType", null);

			Map<Long, Double> balances = new HashMap<Long, Double>(cursor.getCount() * 4 / 3 + 1);
			while (cursor.moveToNext()) {
				long accountId = cursor.getLong(0);
				int transType = cursor.getInt(1);
				double amount = cursor.getDouble(2);
				// Accounts missing from the snapshots are treated as type 0.
				int accountType = getAccountType(snapshots, accountId);
				// Rows of type above 3 count only when the type equals accountType+8, e.g. an
				// account of type 1 keeps only type-9 rows; transType 0 rows always count.
				if (transType > 0 && transType != accountType + 8) {
					continue;
				}

				// For type-1 accounts ordinary sums are sign-flipped: a type-0 transaction of 100
				// comes back from SQL as -100 and is counted as +100.
				if (transType == 0 && accountType == 1) {
					amount = -amount;
				}

				// Several rows for one account are added together.
				Double currentBalance = balances.get(accountId);
				if (currentBalance == null) {
					balances.put(accountId, amount);
				} else {
					balances.put(accountId, amount + currentBalance);
				}
			}
			return balances;
		} finally {
			closeQuietly(cursor);
		}
	}

	public static int getAccountType(Map<Long, AccountSnapshot> snapshots, long accountId) {
		AccountSnapshot snapshot = snapshots.get(accountId);
		return snapshot == null ? 0 : snapshot.accountType;
	}

	/**
	 * Selects the column with the same type mapping as loadAccountSnapshots, looks the account up
	 * by name and takes the first matching row; returns 0.0 when nothing matches or any exception
	 * is caught.
	 */
	public static double queryExpectedBalance(SQLiteDatabase db, AccountSnapshot snapshot) {
		String columnName;
		if (snapshot.accountType == 0) {
			columnName = "balance";
		} else if (snapshot.accountType == 1) {
			columnName = "amountOfLiability";
		} else {
			columnName = "amountOfCredit";
		}

		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select " + columnName + " from t_account where name=?",
					new String[]{snapshot.accountName});
			if (cursor.moveToFirst()) {
				return cursor.getDouble(0);
			}
			return 0.0D;
		} catch (Exception e) {
			LogHelper.logCaught("同步", "bookop", "CheckDataHelper", e);
			return 0.0D;
		} finally {
			closeQuietly(cursor);
		}
	}

	/**
	 * Accepts null or already-closed cursors and swallows close errors so it can run from finally
	 * blocks without masking the original result.
	 */
	public static void closeQuietly(Cursor cursor) {
		try {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Per-account values read by loadAccountSnapshots; balance already holds the column chosen by
	 * accountType.
	 */
	public static class AccountSnapshot {
		public String accountName;
		public int accountType;
		public BigDecimal balance;
	}
}
