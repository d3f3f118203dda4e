/*
 * Brings an older database up to the schema code that matches the app's highest supported version
 * name. VERSION_MAP turns version names into database codes. upgrade looks up the target code and
 * rejects databases newer than it. Otherwise it walks every intermediate code in ascending order,
 * running that code's step and throwing DatabaseUpgradeException as soon as a step reports false.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.beltezo.base.sqlite.exception.DatabaseDowngradeException;
import com.beltezo.base.sqlite.exception.DatabaseUpgradeException;

import java.util.HashMap;

public class DatabaseVersionUpgrader {

    // 程序版本名 -> 数据库版本号
    public static final HashMap<String, Integer> VERSION_MAP = new HashMap<>();

    static {
        // Several names share a code, such as "8" and "8.1" at 12, "8.9" and "9.0" at 20, and
        // "9.5" and "9.6" at 25. Codes never fall as the listed names rise. Moving between names
        // that share a code therefore runs no step.
        VERSION_MAP.put("6.0", 1);
        VERSION_MAP.put("6.1", 2);
        VERSION_MAP.put("6.2", 3);
        VERSION_MAP.put("6.3", 4);
        VERSION_MAP.put("6.4", 5);
        VERSION_MAP.put("6.5", 6);
        VERSION_MAP.put("6.6", 7);
        VERSION_MAP.put("6.7", 8);
        VERSION_MAP.put("6.8", 9);
        VERSION_MAP.put("6.9", 10);

        VERSION_MAP.put("7.1", 11);

        VERSION_MAP.put("8", 12);
        VERSION_MAP.put("8.1", 12);
        VERSION_MAP.put("8.2", 13);
        VERSION_MAP.put("8.3", 14);
        VERSION_MAP.put("8.4", 15);
        VERSION_MAP.put("8.5", 16);
        VERSION_MAP.put("8.6", 17);
        VERSION_MAP.put("8.7", 18);
        VERSION_MAP.put("8.8", 19);
        VERSION_MAP.put("8.9", 20);

        VERSION_MAP.put("9.0", 20);
        VERSION_MAP.put("9.1", 21);
        VERSION_MAP.put("9.2", 22);
        VERSION_MAP.put("9.3", 23);
        VERSION_MAP.put("9.4", 24);
        VERSION_MAP.put("9.5", 25);
        VERSION_MAP.put("9.6", 25);
        VERSION_MAP.put("9.7", 26);
        VERSION_MAP.put("9.8", 26);
        VERSION_MAP.put("9.9", 27);
    }

    /**
     * Names absent from VERSION_MAP, including "7.0", which has no entry, map to
     * Integer.MAX_VALUE. An unknown name therefore compares above every known code.
     */
    public int versionNameToCode(String versionName) {
        Integer versionCode = VERSION_MAP.get(versionName);
        return versionCode == null ? Integer.MAX_VALUE : versionCode;
    }

    /**
     * 数据库升级的方法
     *
     * @param db         数据库
     * @param oldVersion 旧版本
     */
    public void upgrade(SQLiteDatabase db, int oldVersion) throws DatabaseUpgradeException, DatabaseDowngradeException {
        // An oldVersion of -1 fails at once, before the target code is looked up or any step runs.
        if (oldVersion == -1) {
            throw new DatabaseUpgradeException("\u6570\u636e\u5e93\u5347\u7ea7\u8fc7\u7a0b\u4e2d\u51fa\u73b0\u9519\u8bef");
        }

        // The map result is unboxed to int, so SdkVersions.getMaxSupportedVersion() must return a
        // key that is present in VERSION_MAP.
        int newVersion = VERSION_MAP.get(SdkVersions.getMaxSupportedVersion());
        // A database newer than this app's target is left untouched. Equal codes fall through to
        // the log-only branch.
        if (newVersion < oldVersion) {
            throw new DatabaseDowngradeException("\u7a0b\u5e8f\u7248\u672c\u8fc7\u4f4e,\u8bf7\u5347\u7ea7\u4f60\u7684\u7a0b\u5e8f\u5230\u6700\u65b0\u7248\u672c.");
        } else if (newVersion > oldVersion) { // 程序版本较高，数据库版本较低，将数据库进行升级
            boolean upgradeFlag = false;
            // Steps run one code at a time from oldVersion + 1 up to newVersion inclusive. For
            // example, oldVersion 24 and newVersion 27 run the steps for 25, 26 and 27 in that
            // order. A step that already ran is not undone here when a later one fails.
            for (int versionCode = oldVersion + 1; versionCode <= newVersion; versionCode++) {
                switch (versionCode) {
                    // Codes 2, 3 and 12 need no schema change and simply mark the step as
                    // successful.
                    case 2:
                    case 3:
                    case 12:
                        upgradeFlag = true;
                        break;
                    case 4:
                        upgradeFlag = ShareDatabaseUpgrade63.runUpgrade(db, versionCode);
                        break;
                    case 5:
                        upgradeFlag = DatabaseUpgrade5.upgrade(db, versionCode);
                        break;
                    case 6:
                        upgradeFlag = DatabaseUpgrade6.upgrade(db, versionCode);
                        break;
                    case 7:
                        upgradeFlag = ShareDatabaseUpgrade66.upgrade(db, versionCode);
                        break;
                    case 8:
                        upgradeFlag = ShareDatabaseUpgrade67.upgrade(db, versionCode);
                        break;
                    case 9:
                        upgradeFlag = ShareDatabaseUpgrade68.upgrade(db, versionCode);
                        break;
                    case 10:
                        upgradeFlag = DatabaseUpgrade102.upgrade(db, versionCode);
                        break;
                    case 11:
                        upgradeFlag = ShareDatabaseUpgrade71.upgrade(db, versionCode);
                        break;
                    case 13:
                        upgradeFlag = DatabaseUpgrade132.upgrade(db, versionCode);
                        break;
                    case 14:
                        upgradeFlag = ShareDatabaseUpgrade73.upgradeDatabase(db, versionCode);
                        break;
                    case 15:
                        upgradeFlag = ShareDatabaseUpgrade74.runUpgrade(db, versionCode);
                        break;
                    case 16:
                        upgradeFlag = DatabaseUpgrade16.upgrade(db, versionCode);
                        break;
                    case 17:
                        upgradeFlag = TradingEntityDebtUpgrade.runUpgrade(db, versionCode);
                        break;
                    case 18:
                        upgradeFlag = IconNameUpgrade.runUpgrade(db, versionCode);
                        break;
                    case 19:
                        upgradeFlag = BudgetEventUpgrade78.upgrade(db, versionCode);
                        break;
                    case 20:
                        upgradeFlag = AccountCountedOutUpgrade.upgrade(db, versionCode);
                        break;
                    case 21:
                        upgradeFlag = DatabaseUpgrade21.upgrade(db, versionCode);
                        break;
                    case 22:
                        upgradeFlag = DatabaseUpgrade222.upgrade(db, versionCode);
                        break;
                    case 23:
                        upgradeFlag = PreferenceIsolatedUpgrade.createTables(db);
                        break;
                    case 24:
                        upgradeFlag = DatabaseUpgrade109.upgrade(db);
                        break;
                    case 25:
                        upgradeFlag = CreditCardTableUpgrade.createCreditCardTables(db);
                        break;
                    case 26:
                        upgradeFlag = PhotosColumnUpgrade.addPhotosColumn(db);
                        break;
                    case 27:
                        upgradeFlag = DatabaseUpgrade112.addCategoryColumn(db);
                        break;
                    // A code without a case keeps the flag from the previous step. Code 1, reached
                    // only when oldVersion is 0, meets the initial false and throws.
                    default:
                        break;
                }
                // The first failing step stops the loop, so later codes are never attempted.
                if (!upgradeFlag) {
                    throw new DatabaseUpgradeException("\u6570\u636e\u5e93\u5347\u7ea7\u8fc7\u7a0b\u4e2d\u51fa\u73b0\u9519\u8bef");
                }
            }
            LogHelper.logMessage("", "base", "ShareMaintainUpgrade", "database upgrade finish");
        } else {
            LogHelper.logMessage("", "base", "ShareMaintainUpgrade", "database not need upgrade");
        }
    }
}
