package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * Name, version and table of a small local database; legal when it has a name, a version from 1 and
 * a legal table.
 */
public class SqliteConfig {
    public final String name;
    public final int version;
    public final TableAction table;

    public SqliteConfig(String name, int version, TableAction table) {
        this.name = name;
        this.version = version;
        this.table = table;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    public boolean isLegal() {
        return !TextUtils.isEmpty(name) && version >= 1 && table != null && table.isLegal();
    }

    public boolean createTable(SQLiteDatabase db) {
        return table.createTable(db);
    }

    public boolean dropTable(SQLiteDatabase db) {
        return table.dropTable(db);
    }
}
