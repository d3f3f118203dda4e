/*
 * Upgrade step that rewrites every t_budget_event row whose FLastModifyTime is -1 to 0 and then
 * reports success. The static upgrade method attaches the given database to a new step before
 * running it through execute.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class BudgetEventUpgrade95 extends DatabaseUpgrade {
    public BudgetEventUpgrade95(String dbName, int version) {
        super(dbName, version);
    }

    @Override
    public String getUpgradeName() {
        return "DatabaseUpgrade95";
    }

    @Override
    public boolean doUpgrade() {
        this.db.execSQL("update t_budget_event set FLastModifyTime = 0 where FLastModifyTime = -1");
        return true;
    }

    public static boolean upgrade(SQLiteDatabase database, String dbName, int version) {
        BudgetEventUpgrade95 upgrade = new BudgetEventUpgrade95(dbName, version);
        upgrade.setDatabase(database);
        return upgrade.execute();
    }
}
