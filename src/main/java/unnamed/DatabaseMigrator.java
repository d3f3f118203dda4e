/*
 * Brings a book's SQLite schema from its stored version up to a target version, one numbered step
 * at a time, by implementing DatabaseUpgradeListener. migrate rejects an old version of -1 or a
 * downgrade with exceptions. It then walks every version after the old one up to the target,
 * handing each to its own upgrade class, and stops with a DatabaseUpgradeException as soon as a
 * step returns false. Only after every step succeeds does it write the new version and a timestamp
 * into t_metadata. The book name held by the instance is passed to the later steps, so one
 * migrator serves one book.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.beltezo.base.sqlite.exception.DatabaseDowngradeException;
import com.beltezo.base.sqlite.exception.DatabaseUpgradeException;

/**
 * Apart from bookName it holds no state, so one instance can run migrate once per database of that
 * book. getVersion tells the caller how far steps exist, and the two log methods route messages
 * through LogHelper.
 */
public class DatabaseMigrator implements DatabaseUpgradeListener {

    /**
     * Name of the book whose database is being migrated. It is forwarded unchanged to steps 45
     * through 112 and is read nowhere else here.
     */
    public String bookName;

    public DatabaseMigrator(String str) {
        this.bookName = str;
    }

    @Override
    public void logInfo(String str, String str2) {
        // Logs str2 under the fixed tag MaintainDaoImpl, whatever str holds.
        LogHelper.logMessage("", "base", "MaintainDaoImpl", str2);
    }

    @Override
    public void logError(String str, Throwable th) {
        // Here str becomes the tag and the message text is fixed, the reverse of logInfo; the
        // throwable is handed to LogHelper.logException with them.
        LogHelper.logException("", "base", str, "database error", th);
    }

    @Override
    public int getVersion() {
        // 112 is the highest step the switch in migrate has a case for. Adding a step therefore
        // means adding a case and raising this number together.
        return 112;
    }

    @Override
    public void migrate(SQLiteDatabase sQLiteDatabase, int i, int i2) throws DatabaseUpgradeException, DatabaseDowngradeException {
        // The message raised here reports an error during the database upgrade; the same text is
        // used for a failed step below.
        if (i == -1) {
            throw new DatabaseUpgradeException("数据库升级过程中出现错误");
        } else if (i2 < i) {
            throw new DatabaseDowngradeException("程序版本过低,请升级你的程序到最新版本.");
        } else if (i2 > i) {
            // Holds the result of the latest step. It starts false, so a first step with no case
            // fails the check below: upgrading from 0 tries step 1, finds no case, and throws.
            boolean z = false;
            // Steps run in ascending order without skipping. Going from 110 to 112 runs step 111
            // and then step 112, each on the schema the previous one left.
            for (int i3 = i + 1; i3 <= i2; i3++) {
                // Each case hands one step number to the class that performs it. A step above 112
                // matches no case and leaves z as the previous step set it.
                switch (i3) {
                    // Steps 2 through 44 get only the database handle.
                    case 2:
                        z = DatabaseUpgrade2.upgrade(sQLiteDatabase);
                        break;
                    case 3:
                        z = DatabaseUpgrade3.upgrade(sQLiteDatabase);
                        break;
                    case 4:
                        z = DatabaseUpgrade4.upgrade(sQLiteDatabase);
                        break;
                    case 5:
                        z = DatabaseUpgrade5.upgrade(sQLiteDatabase);
                        break;
                    case 6:
                        z = DatabaseUpgrade6.upgrade(sQLiteDatabase);
                        break;
                    case 7:
                        z = DatabaseUpgrade7.upgradeTo7(sQLiteDatabase);
                        break;
                    case 8:
                        z = DatabaseUpgrade8.upgrade(sQLiteDatabase);
                        break;
                    case 9:
                        z = DatabaseUpgrade9.upgrade(sQLiteDatabase);
                        break;
                    case 10:
                        z = DatabaseUpgrade10.upgrade(sQLiteDatabase);
                        break;
                    case 11:
                        // Step 11 calls DatabaseUpgrade113.migrate. Here, and at steps 78 and 107,
                        // the number in the class name differs from the step it runs, so locate a
                        // step by its case, not by the class name.
                        z = DatabaseUpgrade113.migrate(sQLiteDatabase);
                        break;
                    case 12:
                        z = DatabaseUpgrade12.upgrade(sQLiteDatabase);
                        break;
                    case 13:
                        z = DatabaseUpgrade13.upgrade(sQLiteDatabase);
                        break;
                    case 14:
                        z = DatabaseUpgrade14.upgrade(sQLiteDatabase);
                        break;
                    case 15:
                        z = DatabaseUpgrade15.upgrade(sQLiteDatabase);
                        break;
                    case 16:
                        z = DatabaseUpgrade16.upgrade(sQLiteDatabase);
                        break;
                    case 17:
                        z = DatabaseUpgrade17.upgrade(sQLiteDatabase);
                        break;
                    case 18:
                        z = DatabaseUpgrade18.upgrade(sQLiteDatabase);
                        break;
                    case 19:
                        z = DatabaseUpgrade19.upgradeDatabase(sQLiteDatabase);
                        break;
                    case 20:
                        z = ExchangeRateUpgrade20.upgrade(sQLiteDatabase);
                        break;
                    case 21:
                        z = Version21Upgrade.upgrade(sQLiteDatabase);
                        break;
                    case 22:
                        z = DatabaseUpgrade22.upgrade(sQLiteDatabase);
                        break;
                    case 23:
                        z = DatabaseUpgrade23.upgrade(sQLiteDatabase);
                        break;
                    case 24:
                        z = CreatePropertyTableUpgrade.upgrade(sQLiteDatabase);
                        break;
                    case 25:
                        z = DatabaseUpgrade25.upgrade(sQLiteDatabase);
                        break;
                    case 26:
                        z = Version26Upgrade.upgrade(sQLiteDatabase);
                        break;
                    case 27:
                        z = DatabaseUpgrade27.upgrade(sQLiteDatabase);
                        break;
                    case 28:
                        // Step 28 recomputes each account's stored amount by group type. A
                        // SQLiteException from its query propagates out of migrate instead of
                        // coming back as false.
                        z = UpgradeTo28Step.upgrade(sQLiteDatabase);
                        break;
                    case 29:
                        z = DefaultAccountsUpgrade.runUpgrade(sQLiteDatabase);
                        break;
                    case 30:
                        z = DatabaseUpgrade30.upgradeToVersion30(sQLiteDatabase);
                        break;
                    case 31:
                        z = TradingEntityTypeUpgrade.upgrade(sQLiteDatabase);
                        break;
                    case 32:
                        z = Version32Upgrade.upgrade(sQLiteDatabase);
                        break;
                    case 33:
                        z = DatabaseUpgrade33.upgradeTo33(sQLiteDatabase);
                        break;
                    case 34:
                        z = DatabaseUpgrade34.upgradeDatabase(sQLiteDatabase);
                        break;
                    case 35:
                        z = DatabaseUpgrade35.upgrade(sQLiteDatabase);
                        break;
                    case 36:
                        z = DatabaseUpgrade36.runUpgrade(sQLiteDatabase);
                        break;
                    case 37:
                        z = DatabaseUpgrade37.upgrade(sQLiteDatabase);
                        break;
                    case 38:
                        z = DatabaseUpgrade38.upgrade(sQLiteDatabase);
                        break;
                    case 39:
                        z = DatabaseUpgrade39.upgrade(sQLiteDatabase);
                        break;
                    case 40:
                        z = DatabaseUpgrade40.upgrade(sQLiteDatabase);
                        break;
                    case 41:
                        z = DatabaseUpgrade41.upgradeDatabase(sQLiteDatabase);
                        break;
                    case 42:
                        z = DatabaseUpgrade42.upgrade(sQLiteDatabase);
                        break;
                    case 43:
                        z = ProfileExchangeRateUpgrade43.upgrade(sQLiteDatabase);
                        break;
                    case 44:
                        z = DatabaseUpgrade44.upgrade(sQLiteDatabase);
                        break;
                    case 45:
                        // From step 45 on, the book name is passed as well.
                        z = DatabaseUpgrade45.upgrade(sQLiteDatabase, this.bookName);
                        break;
                    case 46:
                        z = DatabaseUpgrade46.upgrade(sQLiteDatabase, this.bookName);
                        break;
                    case 47:
                        z = DatabaseUpgrade47.upgradeDatabase(sQLiteDatabase, this.bookName);
                        break;
                    case 48:
                        z = DatabaseUpgrade48.upgrade(sQLiteDatabase, this.bookName);
                        break;
                    case 49:
                        z = DatabaseUpgrade49.apply(sQLiteDatabase, this.bookName);
                        break;
                    case 50:
                        z = DatabaseUpgrade50.upgrade(sQLiteDatabase, this.bookName);
                        break;
                    case 51:
                        z = ImportHistoryUpgrade.upgrade(sQLiteDatabase, this.bookName);
                        break;
                    case 52:
                        // From step 52 on, the step number i3 is passed too; UpgradeTo100Step
                        // shows it going to the step's constructor together with the book name.
                        z = DatabaseUpgrade52.runUpgrade52(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 53:
                        z = DatabaseUpgrade53.upgradeWithName(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 54:
                        z = BindingUpgrade54.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 55:
                        z = DebtCleanupUpgrade.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 56:
                        z = DatabaseUpgrade56.upgradeTo56(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 57:
                        z = DatabaseUpgrade57.upgradeDatabase(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 58:
                        z = DatabaseUpgrade58.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 59:
                        z = DatabaseUpgrade59.runUpgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 60:
                        z = DatabaseUpgrade60.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 61:
                        z = DatabaseUpgrade61.runUpgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 62:
                        z = DatabaseUpgrade62.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 63:
                        z = DatabaseUpgrade63.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 64:
                        z = DatabaseUpgrade64.upgradeDatabase(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 65:
                        z = DatabaseUpgrade65.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 66:
                        z = DefaultAccountUpgrade66.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 67:
                        z = DatabaseUpgrade67.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 68:
                        z = CategoryDefaultsUpgrade.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 69:
                        z = DefaultCategoryUpgrade.runUpgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 70:
                        z = DatabaseUpgrade70.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 71:
                        z = StockAccountDbUpgrade.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 72:
                        z = DatabaseUpgrade72.apply(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 73:
                        z = DatabaseUpgrade73.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 74:
                        z = DatabaseUpgrade74.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 75:
                        z = TransactionProjectIndexUpgrade.execute(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 76:
                        z = DatabaseUpgrade76.runUpgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 77:
                        z = CategoryOrderUpgrade.runUpgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 78:
                        z = TransactionTemplateUpgrade36.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 79:
                        z = DefaultTagTask.createTag(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 80:
                        z = DatabaseUpgrade80.runUpgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 81:
                        z = DatabaseUpgradeProfile.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 82:
                        z = DatabaseUpgrade82.runUpgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 83:
                        z = TemplateSourceColumnMigration.migrate(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 84:
                        z = OvertimeTradingEntityUpgrade.upgradeDatabase(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 85:
                        z = DatabaseUpgrade85.runUpgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 86:
                        z = DatabaseUpgrade86.runUpgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 87:
                        z = DatabaseUpgrade87.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 88:
                        z = DatabaseUpgrade88.upgradeDatabase(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 89:
                        z = DatabaseUpgrade89.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 90:
                        z = DatabaseUpgrade90.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 91:
                        z = TransactionTemplateUpgrade.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 92:
                        z = CurrencyDataUpgrade.runUpgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 93:
                        z = DatabaseUpgrade93.migrate(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 94:
                        z = DatabaseUpgrade94.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 95:
                        z = BudgetEventUpgrade95.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 96:
                        z = DatabaseUpgrade96.apply(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 97:
                        z = DatabaseUpgrade97.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 98:
                        z = DatabaseUpgrade98.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 99:
                        z = TradingEntityDebtUpgrade2.execute(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 100:
                        z = IndexUpgrade100.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 101:
                        z = DatabaseUpgrade101.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 102:
                        z = DatabaseUpgrade102.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 103:
                        z = BudgetRootTypeUpgrade.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 104:
                        z = DatabaseUpgrade104.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 105:
                        z = FundStockSourceKeyUpgrade.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 106:
                        z = InvestP2pUpgrade.runUpgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 107:
                        // Step 107 adds the cashBack, cashIn and rateHike columns to
                        // t_invest_p2p_record and to t_invest_p2p_record_delete.
                        z = UpgradeTo100Step.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 108:
                        z = PreferenceIsolatedUpgrade.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 109:
                        z = DatabaseUpgrade109.execute(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 110:
                        z = CreditCardTableUpgrade.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 111:
                        z = PhotosColumnUpgrade.upgrade(sQLiteDatabase, this.bookName, i3);
                        break;
                    case 112:
                        // Last step with a case; its number equals getVersion.
                        z = DatabaseUpgrade112.upgradeTo112(sQLiteDatabase, this.bookName, i3);
                        break;
                }
                // Checked after every step, so the first failure stops the run, no later step
                // executes, and t_metadata keeps the old version.
                if (!z) {
                    throw new DatabaseUpgradeException("数据库升级过程中出现错误");
                }
            }
            // Reaching this line means every step returned true, since a false result throws
            // inside the loop.
            if (z) {
                // The timestamp is taken once, after all steps, so it records when the whole run
                // finished.
                long currentServerTime = TimeUtil.getCurrentServerTime();
                ContentValues contentValues = new ContentValues();
                // The target i2 is recorded, not the last step that had a case.
                contentValues.put("database_version", Integer.valueOf(i2));
                contentValues.put("databaseUpgradedTime", Long.valueOf(currentServerTime));
                // There is no where clause, so every row of t_metadata gets the target version and
                // the time.
                sQLiteDatabase.update("t_metadata", contentValues, null, null);
            }
            LogHelper.logMessage("", "base", "MaintainDaoImpl", "database upgrade finish");
        } else {
            // Equal versions: no step runs and t_metadata is left as it was.
            LogHelper.logMessage("", "base", "MaintainDaoImpl", "database not need upgrade");
        }
    }
}
