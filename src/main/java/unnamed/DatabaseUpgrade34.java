/*
 * Upgrades the SQLite schema in one pass. It creates t_notification, keyed by reference id and
 * type, adds a nullable extraParams text column to t_message, and inserts one message row. The
 * static upgradeDatabase creates an instance, binds the database and returns upgradeSchema's
 * result, and upgradeSchema logs before and after the statements.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade34 extends BaseDatabaseUpgrade {
	public static boolean upgradeDatabase(SQLiteDatabase sqLiteDatabase) {
		DatabaseUpgrade34 upgrade = new DatabaseUpgrade34();
		upgrade.setDatabase(sqLiteDatabase);
		return upgrade.upgradeSchema();
	}

	@Override
	public boolean upgradeSchema() {
		// The row is stored unread (read 0), with createdTime set to the current millisecond clock
		// concatenated into the SQL text.
		String messageSQL = "insert into t_message (type, level, title, content, createdTime, read) values (200, 0, '预算预警功能提示', '欢迎使用消息中心，您的活动提醒、预算预警提醒等消息会在这里显示。',"
		    + System.currentTimeMillis() + ", 0)";
		LogHelper.logMessage("", "base", "DatabaseUpgrade34", "upgrade database to Version34");
		database.execSQL("create table t_notification (referencePOID long not null, type integer not null, hasNotified integer not null, notifyDateTime long not null, primary key (referencePOID, type))");
		database.execSQL("alter table t_message add column extraParams text null");
		database.execSQL(messageSQL);
		setVersion(13);
		LogHelper.logMessage("", "base", "DatabaseUpgrade34", "upgrade database to Version34 success");
		return true;
	}
}
