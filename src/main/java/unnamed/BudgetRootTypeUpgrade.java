/*
 * Migrates the budget tables by adding a rootType flag to both budget event tables, pruning
 * events, marking total-budget rows and replacing the budgetRetention preference value. The static
 * upgrade method builds an instance, attaches the database and hands off to the inherited execute.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class BudgetRootTypeUpgrade extends DatabaseUpgrade {

    /**
     * {@link DatabaseUpgrade#DatabaseUpgrade(String, int)}
     */
    public BudgetRootTypeUpgrade(String initTag, int initDatabaseVersion) {
        super(initTag, initDatabaseVersion);
    }

    public static boolean upgrade(SQLiteDatabase db, String initTag, int initVersion){
        BudgetRootTypeUpgrade upgrade = new BudgetRootTypeUpgrade(initTag, initVersion);
        // setDatabase must come before execute, because doUpgrade reads the inherited db field.
        upgrade.setDatabase(db);
        return upgrade.execute();
    }

    @Override
    public String getName() {
        return "DatabaseUpgrade103";
    }

    @Override
    public boolean doUpgrade() {
        //原先的数据库没有总预算的信息,新增一个字段标识总预算数据
        db.execSQL("ALTER TABLE t_budget_event ADD COLUMN rootType tinyint DEFAULT 0 ");
        // Both tables get the column with default 0, so every existing row starts out as not being
        // a total budget.
        db.execSQL("ALTER TABLE t_budget_event_delete ADD COLUMN rootType tinyint DEFAULT 0 ");
        // Removes rows with categoryPOID 0 and any row whose transactionType is not 1 before the
        // marking step below.
        db.execSQL("delete from t_budget_event where categoryPOID = 0 or transactionType != 1 ");
        //将categoryId为-1的总预算数据设置为总预算 将-56的数据(rooid)也设置为总预算
        String updateSql = "update t_budget_event set rootType = 1, FLastModifyTime = " + getModifyTime()
                + " where categoryPOID in (-1, -56) and accountPOID = 0 and memberPOID = 0 and projectPOID = 0 and corporationPOID = 0 ";
        // Only rows with categoryPOID -1 or -56 and all four other dimension ids at 0 get rootType
        // 1, and their FLastModifyTime is refreshed.
        db.execSQL(updateSql);

        //预算设置的默认值更换
        {
            try {
                JSONObject json = new JSONObject();
                json.put("year", 6);
                json.put("month", 36);
                json.put("quarter", 12);
                json.put("week", 60);
                json.put("day", 90);
                String sql = "update t_preference set FValue = '" + json.toString() + "' , FLastModifyTime = " + getModifyTime()
                        + " where FKey = 'budgetRetention' ";
                db.execSQL(sql);
            } catch (JSONException e) {
                // A JSON failure is only logged, leaving the preference unchanged, and the upgrade
                // still returns true.
                LogHelper.logMessage("","base", "DatabaseUpgrade103", e.getMessage());
            }
        }

        setStep(43);
        return true;
    }
}
