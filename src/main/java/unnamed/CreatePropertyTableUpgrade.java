/*
 * Creates the key/value table t_property; upgrade attaches the database and calls doUpgrade
 * directly, which logs before and after and records step 7.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * 创建属性表
 *
 */
public class CreatePropertyTableUpgrade extends BaseDatabaseUpgrade{
    
    public static boolean upgrade(SQLiteDatabase db){
        CreatePropertyTableUpgrade upgrade = new CreatePropertyTableUpgrade();
        upgrade.setDatabase(db);
        return upgrade.doUpgrade();
    }
    
    @Override
    public boolean doUpgrade() {
        String tag = "DatabaseUpgrade24";
        LogHelper.logMessage("", "base", tag,
                "upgrade database to Version24");
        setStep(7);
        // No IF NOT EXISTS, so execSQL throws if t_property already exists.
        db.execSQL("CREATE TABLE t_property(key TEXT,value TEXT)");
        LogHelper.logMessage("", "base", tag,
                "upgrade database to Version24 success");
        return true;
    }

}
