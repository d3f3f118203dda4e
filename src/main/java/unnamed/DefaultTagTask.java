/*
 * A database upgrade step that inserts one fixed-name tag with tagType 2 into t_tag when no such
 * tag exists. createTag builds the task, attaches the database and executes it; attach comes first
 * because tagExists and doUpgrade both use the database field.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DefaultTagTask extends DatabaseUpgrade {

    public DefaultTagTask(String source, int type) {
        super(source, type);
    }

    public static boolean createTag(SQLiteDatabase database, String source, int type) {
        DefaultTagTask task = new DefaultTagTask(source, type);
        task.attach(database);
        return task.execute();
    }

    public final boolean tagExists(String name) {
        Cursor cursor = null;
        try {
            // The name is bound as a query argument, while the tag type is a fixed value joined
            // into the SQL.
            cursor = database.rawQuery("select tagPOID from t_tag where tagType = " + 2 + " and name = ?", new String[]{name});
            return cursor.getCount() > 0;
        } finally {
            DbIdGenerator.closeQuietly(cursor);
        }
    }

    @Override
    public boolean doUpgrade() {
        if (!tagExists("本人")) {
            long id = nextId("t_tag");
            // The new id also serves as clientId; ordered and status start at 0.
            database.execSQL("insert into t_tag (tagPOID, name, lastUpdateTime, tagType, ordered, status, clientId) values (?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{id, "本人", currentTime(), 2, 0, 0, id});
        }
        // Reports success whether a row was inserted or the tag already existed.
        return true;
    }
}
