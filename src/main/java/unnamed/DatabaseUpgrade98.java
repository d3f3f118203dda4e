package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade98 extends DatabaseUpgrade {
    public DatabaseUpgrade98(String logTag, int upgradeTo) {
        super(logTag, upgradeTo);
    }

    public static boolean upgrade(SQLiteDatabase db, String logTag, int upgradeTo) {
        DatabaseUpgrade98 upgrade = new DatabaseUpgrade98(logTag, upgradeTo);
        upgrade.setDatabase(db);
        return upgrade.execute();
    }

    @Override
    public String getName() {
        return "DatabaseUpgrade98";
    }

    @Override
    public boolean doUpgrade() {
        // For every FSourceKey that occurs more than once, only the row with the lowest rowid is
        // kept. Rows with a null FSourceKey never match IN and stay.
        this.database.execSQL("delete from t_budget_event where FSourceKey in (select FSourceKey from t_budget_event group by FSourceKey having count(1) > 1) and rowid not in (select min(rowid) from t_budget_event group by FSourceKey)");
        this.database.execSQL("delete from t_recurrence_rule where FSourceKey in (select FSourceKey from t_recurrence_rule group by FSourceKey having count(1) > 1) and rowid not in (select min(rowid) from t_recurrence_rule group by FSourceKey)");
        return true;
    }
}
