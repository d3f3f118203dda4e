/*
 * Supplies DbIdGenerator's getDatabase from a settable field, which stays null until setDatabase
 * is called.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * 1,提供一个蓝本
 * 2,具备数据库操作的能力
 */
public abstract class SqliteDatabaseHolder extends DbIdGenerator {

    public SQLiteDatabase database;

    @Override
    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }
}
