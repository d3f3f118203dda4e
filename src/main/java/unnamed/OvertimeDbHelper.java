/*
 * Manages a SQLite file named overtime.db inside a given directory at schema version 2. Creation
 * and upgrade both feed one loop that applies each version's step in ascending order.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class OvertimeDbHelper extends SQLiteOpenHelper {
    public OvertimeDbHelper(Context context, String path) {
        // Version 2 here must match the highest case in runMigrations and the target that onCreate
        // passes.
        super(context, path, null, 2);
    }

    public static synchronized OvertimeDbHelper openInDirectory(Context context, String directory) {
        String absolutePath = new File(directory, "overtime.db").getAbsolutePath();
        return new OvertimeDbHelper(context, absolutePath);
    }

    public final void runMigrations(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Starts one past oldVersion so steps already applied are skipped: upgrading from 1 to 2
        // runs only case 2, while onCreate's 0 to 2 runs case 1 and then case 2.
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            switch (version) {
                case 1:
                    new OvertimeDatabaseCreator().createOvertimeTables(database);
                    break;
                case 2:
                    new UpgradeToVersion2().upgrade(database);
                    break;
            }
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase database) {
        LogHelper.logDebug("OvertimeDbHelper", "onCreate");
        runMigrations(database, 0, 2);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        LogHelper.logDebug("OvertimeDbHelper", "onUpgrade: oldVersion is " + oldVersion + ", newVersion is " + newVersion);
        runMigrations(database, oldVersion, newVersion);
    }
}
