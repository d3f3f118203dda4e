package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * One table of a small local database: how to create and drop it, and whether its definition is
 * usable.
 */
public interface TableAction {
    boolean dropTable(SQLiteDatabase db);

    boolean createTable(SQLiteDatabase db);

    boolean isLegal();
}
