/*
 * Schema step that adds two tables with identical columns, t_account_info and
 * t_account_info_delete, to an Android SQLite database. The static upgrade method creates an
 * instance, calls init with the database and target version, and returns whatever the inherited
 * upgrade() reports.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class ShareDatabaseUpgrade68 extends DatabaseUpgrade2 {

    public static boolean upgrade(SQLiteDatabase db, int newVersion) {
        ShareDatabaseUpgrade68 dbUpgrade = new ShareDatabaseUpgrade68();
        dbUpgrade.init(db, newVersion);
        return dbUpgrade.upgrade();
    }

    @Override
    public boolean doUpgrade() {

        // SQLite accepts these backquoted names and MySQL-style type names through type affinity,
        // and it does not enforce lengths such as varchar(200).
        String tableA = "CREATE TABLE `t_account_info`" +
                " (`FID` bigint(20) NOT NULL," +
                "`accountId` bigint(20) NOT NULL," +
                "`institutionName` varchar(200) DEFAULT NULL," +
                "`FCreateTime` datetime NOT NULL," +
                "`FLastModifyTime` datetime NOT NULL," +
                "clientID LONG default 0," +
                "PRIMARY KEY (`FID`))";

        String tableB = "CREATE TABLE `t_account_info_delete`" +
                " (`FID` bigint(20) NOT NULL," +
                "`accountId` bigint(20) NOT NULL," +
                "`institutionName` varchar(200) DEFAULT NULL," +
                "`FCreateTime` datetime NOT NULL," +
                "`FLastModifyTime` datetime NOT NULL," +
                "clientID LONG default 0," +
                "PRIMARY KEY (`FID`))";

        // These are plain CREATE TABLE statements without IF NOT EXISTS, so execSQL throws
        // SQLException if either table already exists. Because tableA runs first, a failure on
        // tableB can leave tableA already created.
        database.execSQL(tableA);
        database.execSQL(tableB);

        return true;
    }

    @Override
    public String getTag() {
        return "ShareDatabaseUpgrade68";
    }
}
