/*
 * Adds a tags varchar(200) column to t_template, using a one-off holder that wraps the given
 * database.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * 为模版表添加标签字段 tags
 */

public class TemplateTagsMigration extends SqliteDatabaseHolder {

    public static boolean migrate(SQLiteDatabase db){
        TemplateTagsMigration migration = new TemplateTagsMigration();
        migration.setDatabase(db);
        return migration.addTagsColumn();
    }

    public boolean addTagsColumn() {
        // execSQL throws if the statement fails, for example when the column already exists, so
        // true means it ran.
        database.execSQL("alter table t_template add column tags varchar(200)");
        return true;
    }

}
