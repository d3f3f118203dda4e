/*
 * Creates the t_p2p_platform table on a given SQLiteDatabase, with an integer primary key and six
 * required text columns.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class P2pPlatformTable extends SqliteDatabaseHolder {
    public static boolean createTable(SQLiteDatabase db) {
        P2pPlatformTable creater = new P2pPlatformTable();
        // The database must be set first, because executeCreateTable uses the inherited database
        // field.
        creater.setDatabase(db);
        return creater.executeCreateTable();
    }

    public boolean executeCreateTable() {
        String sql = " CREATE TABLE t_p2p_platform (" +
                "  FID INTEGER PRIMARY KEY," +
                "  theCode VARCHAR(100) NOT NULL," +
                "  theName VARCHAR(128) NOT NULL," +
                "  domain VARCHAR(128) NOT NULL," +
                "  fullPinyin VARCHAR(128) NOT NULL," +
                "  shortPinyin VARCHAR(128) NOT NULL," +
                "  theKey VARCHAR(20) NOT NULL" +
                " )";
        // With no IF NOT EXISTS, an existing table makes execSQL throw; true only means no
        // exception.
        database.execSQL(sql);
        return true;
    }
}
