/*
 * Inserts two built-in project tags of tagType 1 into t_tag, skipping any name that already
 * exists. runUpgrade binds the database and starts the inherited execute. doUpgrade uses hasTag as
 * its guard for each name.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 
 * 数据库版本升级，升级到Version59版
 * 
 * 添加'过年买票'和'红包'项目
 * 
 * 
 */
public class DatabaseUpgrade59 extends DatabaseUpgrade {

	/**
	 * 执行升级
	 */
	public static boolean runUpgrade(SQLiteDatabase db, String versionName,
			int version) {
		DatabaseUpgrade59 databaseUpgrade = new DatabaseUpgrade59(versionName,
				version);
		databaseUpgrade.setDatabase(db);
		return databaseUpgrade.execute();
	}

	public DatabaseUpgrade59(String versionName, int version) {
		super(versionName, version);
	}

	@Override
	public String getVersionName() {
		return "DatabaseUpgrade59";
	}

	@Override
	public boolean doUpgrade() {
		String[] builtinTagNameArray = { "\u8fc7\u5e74\u4e70\u7968", "\u7ea2\u5305" };
		for (String builtinTagName : builtinTagNameArray) {
			if (!hasTag(builtinTagName)) {
				// Each new tag is placed first: every existing type-1 order moves up by one and
				// the new row takes ordered 1. With orders 1, 2 and 3 present, the first name
				// lands at 1 and the old rows move to 2, 3 and 4. The second name then pushes the
				// first to 2, so the array's last name ends up first.
				database.execSQL("update t_tag set ordered = ordered + 1 where tagType = 1;");
				long tagId = generateId("t_tag");
				LogHelper.logMessage("", "base", "DatabaseUpgrade59", "projectId: " + tagId);
				database.execSQL(
						"insert into t_tag (tagPOID, name, lastUpdateTime, tagType, ordered, status, clientId) values (?, ?, ?, ?, ?, ?, ?)",
								new Object[] { tagId, builtinTagName, now(),
										Integer.valueOf(1), Integer.valueOf(1), Integer.valueOf(0),
										Integer.valueOf(0) });
			} else {
				LogHelper.logMessage("", "base", "DatabaseUpgrade59", "Project: '" + builtinTagName
						+ "' already exist");
			}
		}
		return true;
	}

	/**
	 * 判断指定的Project是否已经存在
	 * 
	 * @param tagName
	 * @return
	 */
	public final boolean hasTag(String tagName) {
		Cursor cursor = null;
		try {
			cursor = database
					.rawQuery(
							"select tagPOID from t_tag where tagType = 1 and name = ?",
							new String[] { tagName });
			return cursor.getCount() > 0;
		} finally {
			DbIdGenerator.closeQuietly(cursor);
		}
	}

}
