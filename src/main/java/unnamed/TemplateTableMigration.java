/*
 * Schema migration that wraps the given database in a fresh instance and runs three ALTER
 * statements in order. They add the configURL, configPath and configSize TEXT columns to
 * t_template.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class TemplateTableMigration extends SqliteDatabaseHolder {

    public static boolean migrate(SQLiteDatabase database)
    {
        TemplateTableMigration templateTableMigration = new TemplateTableMigration();
        templateTableMigration.setDatabase(database);

        return templateTableMigration.addConfigColumns();
    }

    public boolean addConfigColumns() {
        String sql1 = "alter table t_template add column configURL TEXT";
        database.execSQL(sql1);

        String sql2 = "alter table t_template add column configPath TEXT";
        database.execSQL(sql2);

        String sql3 = "alter table t_template add column configSize TEXT";
        database.execSQL(sql3);

        // True whenever no statement throws. A failing ALTER raises an SQLException instead, and
        // any columns added before it stay in place.
        return true;
    }
}
