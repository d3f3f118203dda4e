/*
 * Upgrades the budget event data to version 78. The static upgrade builds an instance, binds the
 * database and version with init, and runs the inherited upgrade(), which logs around doUpgrade.
 * doUpgrade adds a rootType column to both budget event tables, deletes some rows, marks others
 * with rootType 1 and rewrites the budgetRetention preference with a JSON value.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class BudgetEventUpgrade78 extends DatabaseUpgrade2 {

    public static boolean upgrade(SQLiteDatabase database, int newVersion) {
        BudgetEventUpgrade78 upgrade = new BudgetEventUpgrade78();
        upgrade.init(database, newVersion);
        return upgrade.upgrade();
    }

    @Override
    public boolean doUpgrade() {
        database.execSQL("ALTER TABLE t_budget_event ADD COLUMN rootType tinyint DEFAULT 0 ");
        database.execSQL("ALTER TABLE t_budget_event_delete ADD COLUMN rootType tinyint DEFAULT 0 ");

        String deleteSql = "delete from t_budget_event where categoryPOID = 0 or transactionType != 1 ";
        database.execSQL(deleteSql);

        // This needs the rootType column added above. Each update stamps FLastModifyTime with a
        // fresh generateId() value.
        String updateSql = "update t_budget_event set rootType = 1, FLastModifyTime = " + generateId()
                + " where categoryPOID in (-1, -56) and accountPOID = 0 and memberPOID = 0 and projectPOID = 0 and corporationPOID = 0 ";
        database.execSQL(updateSql);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("year", 6);
            jsonObject.put("month", 36);
            jsonObject.put("quarter", 12);
            jsonObject.put("week", 60);
            jsonObject.put("day", 90);
            String preferSql = "update t_preference set FValue = '" + jsonObject.toString() + "' "
                    + ", FLastModifyTime = " + generateId()
                    + " where FKey = 'budgetRetention' ";
            database.execSQL(preferSql);
        } catch (JSONException e) {
            // A JSON failure is only logged, and the method still returns true. SQL errors from
            // execSQL are not caught here.
            LogHelper.logMessage("", "base", "ShareDatabaseUpgrade78", e.getMessage());
        }
        return true;
    }

    @Override
    public String getTag() {
        return "ShareDatabaseUpgrade78";
    }
}
