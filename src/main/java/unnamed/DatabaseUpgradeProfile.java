/*
 * Adds defaultIncomeCorporationPOID, defaulting to 0, to t_profile. The static upgrade attaches
 * the database and calls performUpgrade, which reaches doUpgrade.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * 为t_profile表增加defaultIncomeCorporationPOID字段
 */
public class DatabaseUpgradeProfile extends DatabaseUpgrade{
    public DatabaseUpgradeProfile(String name,int upgradeToDatabaseVersion) {
        super(name,upgradeToDatabaseVersion);
    }
    public  static boolean upgrade(SQLiteDatabase db, String name,int upgradeToDatabaseVersion) {
        DatabaseUpgradeProfile upgrade = new DatabaseUpgradeProfile(name,upgradeToDatabaseVersion);
        upgrade.setDatabase(db);
        return upgrade.performUpgrade();
    }
    @Override
    public boolean doUpgrade() {
        String profileSql = "alter table t_profile add column defaultIncomeCorporationPOID long default 0";
        // If the column already exists, execSQL throws instead of this method returning false.
        db.execSQL(profileSql);
        return true;
    }
}
