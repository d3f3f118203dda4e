/*
 * Upgrade to version 43: adds exchangeRateLastUpdateTime to t_profile, so existing rows get 0. It
 * then records step 19 and logs the start and the success.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class ProfileExchangeRateUpgrade43 extends BaseDatabaseUpgrade
{
    public static boolean upgrade(SQLiteDatabase db)
    {
        BaseDatabaseUpgrade upgrade = new ProfileExchangeRateUpgrade43();
        upgrade.setDatabase(db);
        return upgrade.performUpgrade();
    }

    @Override
    public boolean performUpgrade()
    {
        LogHelper.logMessage("", "base", "DatabaseUpgrade43", "upgrade database to Version43");

        //add profile's columns
        db.execSQL("alter table t_profile add column exchangeRateLastUpdateTime LONG default 0");
        // Reached only if the ALTER succeeded, since a failing execSQL throws and skips the step
        // and the success log.
        upgradeStep(19);
        LogHelper.logMessage("", "base", "DatabaseUpgrade43", "upgrade database to Version43 success");
        return true;
    }
}
