/*
 * Migration step that adds two named accounts under parent 24 if they are missing, adds a
 * pinyinCode column to t_fund, creates t_account_info and a t_account_info_delete table with the
 * same columns, and seeds an id counter for the new table. It then copies each negative primary
 * key into clientID in seven tables and records step 33. The static upgrade binds the database and
 * calls performUpgrade, with doUpgrade as this class's hook. Every statement goes through the db
 * field, so setDatabase must run first.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DefaultAccountUpgrade66 extends DatabaseUpgrade
{
    public DefaultAccountUpgrade66(String databaseName, int openCount)
    {
        super(databaseName, openCount);
    }

    public static boolean upgrade(SQLiteDatabase db, String databaseName, int openCount)
    {
        DatabaseUpgrade upgrade = new DefaultAccountUpgrade66(databaseName, openCount);
        upgrade.setDatabase(db);
        return upgrade.performUpgrade();
    }

    /**
     * Returns true when at least one t_account row has exactly this name. Any exception in the
     * query yields false, which makes insertAccount go on and insert. The cursor is closed in
     * finally on every path.
     */
    public final boolean hasAccount(String name)
    {
        Cursor cursor = null;
        try
        {
            cursor = db.rawQuery("select accountPOID from t_account where name = ?", new String[] { name });
            return cursor.moveToFirst();
        }
        catch(Exception e)
        {
            return false;
        }
        finally
        {
            DbIdGenerator.closeQuietly(cursor);
        }

    }
    /**
     * Does nothing when an account with this name already exists, so running it twice adds one
     * row, not two. Only the name is bound as a parameter; the other values are joined into the
     * SQL text. VALUES has no column list, so its 16 values must match the column count and order
     * of t_account.
     */
    public final void insertAccount(String name, int parent)
    {
        if(hasAccount(name))
        {
            return ;
        }

        // Read once so that both timestamp positions in the row get the same value.
        long clientStamp = clientStamp();

        db.execSQL("INSERT INTO t_account VALUES("+
                nextId("t_account") + ",?," +
                -3 + "," +
                clientStamp + ",0," +
                parent + ",0," +
                "'CNY',NULL,0,0," +
                clientStamp + ",0,0,0,null)", new Object[] { name });

    }
    @Override
    public String getUpgradeName()
    {
        return "DatabaseUpgrade66";
    }
    @Override
    public boolean doUpgrade()
    {
        insertAccount("基金账户", 24);
        insertAccount("余额宝", 24);

        // SQLite rejects adding a column that already exists, so unlike insertAccount this step
        // cannot be repeated on an upgraded database.
        db.execSQL("alter table t_fund add column pinyinCode varchar (20)");

        // SQLite accepts the backtick quoting and the bigint, varchar and datetime type names
        // through its type affinity rules. CREATE TABLE without IF NOT EXISTS throws if the table
        // is already there.
        db.execSQL("CREATE TABLE `t_account_info` (" +
                    "`FID` bigint(20) NOT NULL," +
                    "`accountId` bigint(20) NOT NULL," +
                    "`institutionName` varchar(200) DEFAULT NULL," +
                    "`FCreateTime` datetime NOT NULL," +
                    "`FLastModifyTime` datetime NOT NULL," +
                    "clientID LONG default 0," +
                    "PRIMARY KEY (`FID`)" +
                    ")");
        db.execSQL("CREATE TABLE `t_account_info_delete` (" +
                "`FID` bigint(20) NOT NULL," +
                "`accountId` bigint(20) NOT NULL," +
                "`institutionName` varchar(200) DEFAULT NULL," +
                "`FCreateTime` datetime NOT NULL," +
                "`FLastModifyTime` datetime NOT NULL," +
                "clientID LONG default 0," +
                "PRIMARY KEY (`FID`)" +
                ")");
        // Registers t_account_info in the id seed table with a starting value of 1.
        db.execSQL("insert into t_id_seed(tableName,idSeed) values('t_account_info',1)" );

        // Only rows with a negative id are touched. For example, accountPOID -5 gets clientID -5,
        // and rows with positive ids keep their clientID.
        db.execSQL("update t_account set clientID=accountPOID where accountPOID<0");
        db.execSQL("update t_category set clientID=categoryPOID where categoryPOID<0");
        db.execSQL("update t_tag set clientID=tagPOID where tagPOID<0");
        db.execSQL("update t_tradingEntity set clientID=tradingEntityPOID where tradingEntityPOID<0");
        db.execSQL("update t_trans_debt set clientID=FID where FID<0");
        db.execSQL("update t_trans_debt_group set clientID=FID where FID<0");
        db.execSQL("update t_transaction_template set clientID=transactionTemplatePOID where transactionTemplatePOID<0");
        // Reached only if no execSQL above threw, so step 33 is recorded only after a full run.
        upgradeStep(33);
        return true;
    }
}
