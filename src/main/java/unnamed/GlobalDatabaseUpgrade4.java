/*
 * Applies one data migration to an open database: the static entry point wraps the given
 * SQLiteDatabase in a holder and rewrites message titles.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class GlobalDatabaseUpgrade4 extends SqliteDatabaseHolder {

	public static boolean upgrade(SQLiteDatabase database) {
		GlobalDatabaseUpgrade4 upgrade = new GlobalDatabaseUpgrade4();
		upgrade.setDatabase(database);
		return upgrade.upgradeMessageTitles();
	}

	/**
	 * 更新t_message表中message title
	 */
	public boolean upgradeMessageTitles() {
		LogHelper.logMessage("", "base",
				"GlobalDatabaseUpgrade4", "upgrade database to Version2");
		database.execSQL("update t_message set title = '共享账本消息' where type = 10");
		// execSQL reports failure by throwing, so reaching this line means the update ran.
		return true;
	}

}
