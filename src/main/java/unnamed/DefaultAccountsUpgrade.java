/*
 * Ensures three default accounts exist, looking each up by name and inserting any that are missing
 * under its account group id. Each new id comes from the t_id_seed row for t_account, which is
 * read and then incremented. runUpgrade binds a database to a fresh instance and runs the upgrade.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 版本29升级
 *
 */
public class DefaultAccountsUpgrade extends BaseDatabaseUpgrade {

	@Override
	public boolean upgrade() {

		LogHelper.logMessage("", "base", "DatabaseUpgrade29", "upgrade database to Version29");

		// Checking by name first keeps a rerun from inserting duplicates.
		if (accountExists("信用卡") == false) {
			insertAccount("信用卡", 14);
		}

		if (accountExists("应付款项") == false) {
			insertAccount("应付款项", 13);
		}

		if (accountExists("应收款项") == false) {
			insertAccount("应收款项", 16);
		}

		LogHelper.logMessage("", "base", "DatabaseUpgrade29", "upgrade database to Version29 success");

		return true;
	}

	public final void insertAccount(String name, int accountGroupId) {
		// Takes the id before inserting, so the seed is advanced even if the insert then fails.
		long id = nextAccountId();
		String values = " values(" + id + ",'" + name
				+ "',-3,1293811200000," + accountGroupId + "," + DateUtil.getTimeBucket() + ")";

		this.database.execSQL("insert into t_account(accountPOID,name,tradingEntityPOID,lastUpdateTime,accountGroupPOID,ordered)" + values);
	}

	public final long nextAccountId() {
		// Without a seed row, postfix stays -1 and the resulting id is 1.
		long postfix = -1;
		Cursor cursor = null;

		try {
			cursor = this.database.rawQuery("select idSeed from t_id_seed where tableName = 't_account'", null);

			if (cursor.moveToFirst()) {
				int index = cursor.getColumnIndex("idSeed");
				postfix = cursor.getLong(index);
			}
		} finally {
			DbIdGenerator.closeQuietly(cursor);
		}

		// Advances the seed after it is read, so the next call gets the following value.
		this.database.execSQL("update t_id_seed set idSeed=idSeed+1 where tableName='t_account'");

		// Ids are negated: a seed of 5 gives id -5 and leaves the seed at 6.
		long id = 0 - postfix;
		return id;
	}

	public final boolean accountExists(String name) {
		Cursor cursor = null;
		boolean exists = false;

		try {
			cursor = this.database.rawQuery("select accountPOID from t_account where name= ?", new String[]{name});
			// Any matching row counts, so duplicate names still mean the account exists.
			exists = (cursor.getCount() > 0);
		} finally {
			DbIdGenerator.closeQuietly(cursor);
		}

		return exists;
	}

	public static boolean runUpgrade(SQLiteDatabase database) {
		DefaultAccountsUpgrade upgrade = new DefaultAccountsUpgrade();
		upgrade.setDatabase(database);
		return upgrade.upgrade();
	}
}
