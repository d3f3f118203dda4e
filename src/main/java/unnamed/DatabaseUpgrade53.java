/*
 * Upgrade step that makes sure t_tradingEntity holds the fixed-name entity of type 3. If it is
 * missing, the step inserts it with constant column values and an id taken from nextId.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade53 extends DatabaseUpgrade {
    public DatabaseUpgrade53(String str, int i) {
        super(str, i);
    }

    @Override
    public String getUpgradeName() {
        return "DatabaseUpgrade53";
    }

    public static boolean upgradeWithName(SQLiteDatabase sQLiteDatabase, String str, int i) {
        DatabaseUpgrade53 databaseUpgrade53 = new DatabaseUpgrade53(str, i);
        databaseUpgrade53.setDatabase(sQLiteDatabase);
        return databaseUpgrade53.upgrade();
    }

    @Override
    public boolean doUpgrade() {
        // The existence check makes the step repeatable: a second run finds the row and inserts
        // nothing.
        if (!hasTradingEntity("公司报销")) {
            db.execSQL(
                    "INSERT INTO t_tradingEntity (tradingEntityPOID,name,lastUpdateTime,usedCount,ordered,belongTo,type,status,clientID)  "
                            + "VALUES(?,'公司报销','1373423581000','0','8','-3','3','0','0');",
                    new String[]{String.valueOf(nextId("t_tradingEntity"))});
        }
        return true;
    }

    /**
     * Matches on both the name and type 3, the same type the insert writes. The cursor is closed
     * in finally on both the return path and the exception path.
     */
    public final boolean hasTradingEntity(String str) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(
                    "SELECT tradingEntityPOID FROM t_tradingEntity WHERE name = ? AND type = ?",
                    new String[]{str, "3"});
            return cursor.getCount() > 0;
        } finally {
            DbIdGenerator.closeQuietly(cursor);
        }
    }
}
