/*
 * Database upgrade step that archives and then removes debt and debt-group rows whose FTrans
 * matches no transactionPOID in t_transaction. The static upgrade method creates an instance,
 * attaches the database and runs the inherited execute().
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * 删除无效的借贷记录
 */
public class DebtCleanupUpgrade extends DatabaseUpgrade {

	public DebtCleanupUpgrade(String oldVersion, int newVersion) {
        super(oldVersion, newVersion);
    }

	/**
	 * @return 升级成功返回true，否则返回false
	 */
	public static boolean upgrade(SQLiteDatabase database, String oldVersion, int newVersion) {
		DebtCleanupUpgrade upgrade = new DebtCleanupUpgrade(oldVersion, newVersion);
		upgrade.setDatabase(database);
		return upgrade.execute();
	}

	@Override
	public String getName() {
		// Fixed identifier returned to the DatabaseUpgrade base class.
		return "DatabaseUpgrade55";
	}

	@Override
	public boolean doUpgrade() {
		// The copy runs before the delete so the orphaned rows survive in t_trans_debt_delete.
		// Swapping the two statements would discard them. SELECT * needs both tables to have the
		// same column layout.
		db.execSQL("INSERT INTO t_trans_debt_delete SELECT * FROM t_trans_debt WHERE FTrans NOT IN (SELECT transactionPOID FROM t_transaction )");
		db.execSQL("DELETE FROM t_trans_debt WHERE FTrans NOT IN (SELECT transactionPOID FROM t_transaction )");
		
		// The same copy-then-delete order is applied to debt groups, using the same orphan test.
		db.execSQL("INSERT INTO t_trans_debt_group_delete SELECT * FROM t_trans_debt_group WHERE FTrans NOT IN (SELECT transactionPOID FROM t_transaction )");
		db.execSQL("DELETE FROM t_trans_debt_group WHERE FTrans NOT IN (SELECT transactionPOID FROM t_transaction )");
		return true;
	}
}
