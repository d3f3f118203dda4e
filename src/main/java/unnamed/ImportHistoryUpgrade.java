/*
 * Creates the t_import_history table for one profile and records schema version 24. It logs before
 * the upgrade starts and again only when it succeeds, adding the profile name. The static upgrade
 * method binds the database and runs it.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class ImportHistoryUpgrade extends DatabaseUpgrade {

	public ImportHistoryUpgrade(String profileName) {
		super(profileName);
	}


	@Override
	public boolean doUpgrade(){

		// The statement has no IF NOT EXISTS, so it can only run once per database.
		database.execSQL("CREATE TABLE t_import_history (" +
				"importId integer primary key autoincrement," +
				"platform int not null," +
				"mymoneyId varchar(200) null," +
				"title varchar(200) not null, " +
				"description varchar(500)," +
				"importTransNum int not null," +
				"importedTime long not null," +
				"status int not null)");

		updateVersion(24);

		return true;
	}

	@Override
	public void onResult(boolean result) {
		// Only success is logged; a false result passes silently.
		if(result){
			LogHelper.logMessage("", "base", "DatabaseUpgrade51", "upgrade database to Version51 success for " + name);
		}
	}

	@Override
	public void onBegin() {
		LogHelper.logMessage("", "base", "DatabaseUpgrade51", "upgrade database to Version51 for " + name);
	}

	public static boolean upgrade(SQLiteDatabase db,String profileName) {
		ImportHistoryUpgrade upgrade = new ImportHistoryUpgrade(profileName);
		upgrade.setDatabase(db);
		return upgrade.upgrade();
	}
}
