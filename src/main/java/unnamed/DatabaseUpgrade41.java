/*
 * Upgrade step that inserts a fixed-name project tag (tagType 1) only when no tag of that type and
 * name exists, so repeating the step adds no duplicate. Existing type-1 tags shift down one place
 * so the new tag takes ordered position 1.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

//project

public class DatabaseUpgrade41 extends BaseDatabaseUpgrade {

	public static boolean upgradeDatabase(SQLiteDatabase db) {
		DatabaseUpgrade41 online = new DatabaseUpgrade41();
		online.setDatabase(db);
		return online.upgrade();
	}

	@Override
	public boolean upgrade() {
		LogHelper.logMessage("", "base", "DatabaseUpgrade41", "upgrade database to Version41");
		// 如果项目不存在，则创建项目
		if (!hasTag("回家过年")) {
			// Runs before the insert so the new tag can take position 1 without a clash. For
			// example, orders 1, 2, 3 become 2, 3, 4.
			database.execSQL("update t_tag set ordered = ordered + 1 where tagType = 1;");
			long projectId = nextId("t_tag");
			LogHelper.logMessage("", "base", "DatabaseUpgrade41", "projectId: " + projectId);
			// 插入回家过年项目
			database.execSQL("insert into t_tag (tagPOID, name, lastUpdateTime, tagType, ordered, status, clientId) values (?, ?, ?, ?, ?, ?, ?)",
					new Object[] { projectId, "回家过年",
							currentTime(), 1, 1,
							0, 0 });

		} else {
			LogHelper.logMessage("", "base", "DatabaseUpgrade41", "Project: '回家过年' already exist");
		}

		LogHelper.logMessage("", "base", "DatabaseUpgrade41", "upgrade database to Version41 success");
		return true;
	}

	public final boolean hasTag(String name) {
		Cursor c = null;
		try {
			c =
					database.rawQuery(
							"select tagPOID from t_tag where tagType = 1 and name = ?",
							new String[] { name });
			// The finally block closes the cursor even on this early return.
			if (c.getCount() > 0) {
				return true;
			}
		} finally {
			DbIdGenerator.closeQuietly(c);
		}
		return false;
	}
}
