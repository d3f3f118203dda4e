/*
 * Runs upkeep statements on the app's SQLite database through the query helpers inherited from
 * BaseDao. It reads the engine version, writes the app's version name into the metadata table, and
 * probes a fixed list of tables one by one.
 */
package unnamed;

import com.beltezo.utils.AppInfoUtil;
import android.database.Cursor;

/**
 * 提供数据库维护接口
 */
public class DatabaseMaintenance extends BaseDao implements
		SqliteDatabaseDao {
	public DatabaseMaintenance(SQLiteManager.OpenOptions databaseConfig) {
		super(databaseConfig);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getSqliteVersion() {
		String sqliteVersion = "";
		Cursor cursor = null;
		try {
			// If the query yields no row, the empty string set above is returned, and the finally
			// block closes the cursor even when the query throws.
			cursor = rawQuery("select sqlite_version()", null);
			if (cursor.moveToFirst()) {
				sqliteVersion = cursor.getString(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return sqliteVersion;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateAgentVersion() {

		StringBuilder buffer = new StringBuilder();
		// The update has no where clause, so the version name is written to every row of
		// t_metadata, wrapped in single quotes inside the SQL text.
		buffer.append("update ").append("t_metadata").append(" set ");
		buffer.append("agentVersion = ").append(
				"'" + AppInfoUtil.getVersionName(BaseApplication.application)
						+ "'").append(" ");

		execSql(buffer.toString());

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void verifyTables() {
		final String[] TABLE_NAME = { "t_account", "t_account_group",
				"t_category", "t_profile", "t_user", "t_tradingEntity",
				"t_transaction", "t_transaction_projectcategory_map",
				"t_metadata", "t_id_seed", "t_sync_logs" };
		String sql;
		StringBuilder stringBuilder = new StringBuilder();
		for (String table : TABLE_NAME) {
			stringBuilder.setLength(0);
			stringBuilder.append("select 1 from ");
			stringBuilder.append(table).append(" limit 1");
			sql = stringBuilder.toString();
			// The result is discarded because only running the statement matters: SQLite rejects a
			// select from a table that does not exist.
			queryIntSimple(sql);
		}
	}
}
