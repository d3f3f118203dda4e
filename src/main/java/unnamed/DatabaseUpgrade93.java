/*
 * Migrates budget items into recurring budget events within one SQLite transaction. migrate wires
 * a database into a new instance and calls the inherited execute. doUpgrade creates four tables
 * and reads each budget item with its category and parent category names. It keeps the first row
 * for each non-empty category name, then writes one t_budget_event and one t_recurrence_rule per
 * kept row for the current monthly cycle, which is derived from t_profile.monthStart. It ends by
 * seeding t_id_seed for both new tables, and any exception rolls the whole upgrade back.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

public class DatabaseUpgrade93 extends DatabaseUpgrade {
    public DatabaseUpgrade93(String str, int i) {
        super(str, i);
    }

    /**
     * The database must be set before execute, since doUpgrade works on this.database; the result
     * is whatever execute returns.
     */
    public static boolean migrate(SQLiteDatabase sQLiteDatabase, String str, int i) {
        DatabaseUpgrade93 upgrade = new DatabaseUpgrade93(str, i);
        upgrade.setDatabase(sQLiteDatabase);
        return upgrade.execute();
    }

    @Override // unnamed.DatabaseUpgrade
    public String getName() {
        return "DatabaseUpgrade93";
    }

    /**
     * Returns true only after the transaction is marked successful; a failure anywhere returns
     * false, and endTransaction in the finally block then discards every table and row written so
     * far.
     */
    @Override // unnamed.DatabaseUpgrade
    public boolean doUpgrade() {
        try {
            this.database.beginTransaction();
            // Tables come first so the inserts below have targets; if any of them already exists,
            // its create statement fails and the whole upgrade is rolled back.
            createTables(this.database);
            // The left joins keep budget items whose category or parent is missing, and their
            // names come back null. A null categoryName is then dropped by the emptiness check
            // below, unless categoryPOID is 0.
            Cursor rawQuery = this.database.rawQuery("select budget.amount as amount, budget.categoryPOID as categoryPOID, budget.lastUpdateTime as lastUpdateTime, category.name as categoryName, parentCategory.name as parentCategoryName from t_budget_item as budget  left join t_category as category on budget.categoryPOID = category.categoryPOID  left join t_category as parentCategory on category.parentCategoryPOID = parentCategory.categoryPOID ", null);
            ArrayList arrayList = new ArrayList(rawQuery.getCount());
            // Deduplication is by category name, not by categoryPOID. Two categories that share a
            // name give one row: the first one the cursor returns.
            HashSet hashSet = new HashSet();
            while (rawQuery.moveToNext()) {
                double d = rawQuery.getDouble(rawQuery.getColumnIndex("amount"));
                long j = rawQuery.getLong(rawQuery.getColumnIndex("categoryPOID"));
                long j2 = rawQuery.getLong(rawQuery.getColumnIndex("lastUpdateTime"));
                String string = rawQuery.getString(rawQuery.getColumnIndex("categoryName"));
                String string2 = rawQuery.getString(rawQuery.getColumnIndex("parentCategoryName"));
                // A categoryPOID of 0 is stored under the name root with id -1, which later forces
                // a null parent key.
                if (j == 0) {
                    string = "root";
                    j = -1;
                }
                if (!TextUtils.isEmpty(string) && !hashSet.contains(string)) {
                    hashSet.add(string);
                    arrayList.add(new CategoryBudgetRow(string2, string, j, d, j2));
                }
            }
            rawQuery.close();
            // Only the first t_profile row is read; with no row, the cycle starts on day 1.
            Cursor rawQuery2 = this.database.rawQuery("select monthStart from t_profile", null);
            int i = 1;
            int i2 = rawQuery2.moveToNext() ? rawQuery2.getInt(rawQuery2.getColumnIndex("monthStart")) : 1;
            rawQuery2.close();
            int size = arrayList.size();
            // i acts as a write flag. It stays 1 for two or more rows and is cleared only when the
            // single row has an amount of exactly 0.0, so a lone zero budget inserts nothing. With
            // no rows, nothing is inserted either.
            if (size > 0) {
                if (size == 1) {
                    i = Double.compare(((CategoryBudgetRow) arrayList.get(0)).amount, 0.0) == 0 ? 0 : 1;
                }
                if (i != 0) {
                    // The cycle runs from its start to the same day one month later. For example,
                    // monthStart 25 with today the 10th gives the 25th of last month to the 25th
                    // of this month. Both ends pass through ChinaTimeUtils.localToChinaMillis
                    // before use.
                    long cycleStart = getCycleStart(i2);
                    long addOneMonth = addOneMonth(cycleStart);
                    long localToChinaMillis = ChinaTimeUtils.localToChinaMillis(cycleStart);
                    long localToChinaMillis2 = ChinaTimeUtils.localToChinaMillis(addOneMonth);
                    for (int i3 = 0; i3 < size; i3++) {
                        // Migrated rows get negative ids
                        long j3 = (-i3) - 1;
                        CategoryBudgetRow categoryBudgetRow = (CategoryBudgetRow) arrayList.get(i3);
                        long j4 = categoryBudgetRow.categoryId;
                        String str = categoryBudgetRow.categoryName;
                        String str2 = categoryBudgetRow.parentName;
                        double d2 = categoryBudgetRow.amount;
                        long j5 = categoryBudgetRow.lastUpdateTime;
                        // Both source keys digest "2" plus the category name plus the converted
                        // cycle start, so each key is fixed by name and cycle.
                        String encodeKey = encodeKey("2" + str + localToChinaMillis);
                        String encodeKey2 = encodeKey("2" + str + localToChinaMillis);
                        // The root row and rows without a parent name store SQL NULL as
                        // parentSourceKey. Otherwise the parent's key is built the same way as a
                        // child's and quoted as a string literal.
                        if (j4 == -1 || TextUtils.isEmpty(str2)) {
                            str2 = "null";
                        } else {
                            str2 = "'" + encodeKey("2" + str2 + localToChinaMillis) + "'";
                        }
                        // Each event gets freq 2, transactionType 1, createdSource 0 and
                        // boundedType 0, with theMinValue and theMaxValue both set to the budget
                        // amount. FCreateTime is now, while FLastModifyTime keeps the item's
                        // lastUpdateTime.
                        this.database.execSQL("insert into t_budget_event(FID,recurrenceId,categoryPOID,accountPOID,projectPOID,memberPOID,corporationPOID,freq,eventStart,eventEnd,transactionType,createdSource,theMinValue,theMaxValue,boundedType,parentSourceKey,FSourceKey,FCreateTime,FLastModifyTime,clientId)  values(" + j3 + "," + j3 + "," + j4 + ",0,0,0,0,2," + localToChinaMillis + "," + localToChinaMillis2 + ",1,0," + d2 + "," + d2 + ",0," + str2 + ",'" + encodeKey2 + "'," + DateUtil.now() + "," + j5 + "," + j3 + ")");
                        // The matching rule starts at the cycle start with endDate 0, '*' for year
                        // and month, and the text 'null' for day and weekday.
                        this.database.execSQL("insert into t_recurrence_rule(FID,startDate,endDate,theYear,theMonth,theDay,theWeekday,isEnable,FSourceKey,FCreateTime,FLastModifyTime,clientId)  values(" + j3 + "," + localToChinaMillis + ", 0, '*', '*', 'null', 'null',1,'" + encodeKey + "'," + DateUtil.now() + "," + j5 + "," + j3 + ")");
                    }
                }
            }
            // Both seeds are size + 1 whether or not any rows were inserted. Three kept rows used
            // ids -1 to -3 and give seeds of 4, no rows give 1, and a lone zero budget still gives
            // 2.
            int i4 = size + 1;
            this.database.execSQL("insert into t_id_seed(tableName,idSeed) values('t_budget_event'," + i4 + ")");
            this.database.execSQL("insert into t_id_seed(tableName,idSeed) values('t_recurrence_rule'," + i4 + ")");
            setProgress(40);
            this.database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "DatabaseUpgrade93", e);
            return false;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Builds four create statements in one StringBuilder, cleared between them. The _delete tables
     * repeat the column lists of t_budget_event and t_recurrence_rule exactly, so a column change
     * must be made in both of each pair.
     */
    public final void createTables(SQLiteDatabase sQLiteDatabase) {
        StringBuilder sb = new StringBuilder();
        sb.append("create table t_budget_event(");
        sb.append("FID bigint(20) not null,");
        sb.append("recurrenceId bigint(20) not null default 0,");
        sb.append("categoryPOID bigint(20) not null default 0,");
        sb.append("accountPOID bigint(20) not null default 0,");
        sb.append("projectPOID bigint(20) not null default 0,");
        sb.append("memberPOID bigint(20) not null default 0,");
        sb.append("corporationPOID bigint(20) not null default 0,");
        sb.append("freq tinyint(4),");
        sb.append("eventStart datetime not null,");
        sb.append("eventEnd datetime not null,");
        sb.append("transactionType tinyint(4) not null default 1,");
        sb.append("createdSource tinyint(4) default 1,");
        sb.append("theMinValue decimal(12,2) default null,");
        sb.append("theMaxValue decimal(12,2) default null,");
        sb.append("boundedType tinyint(4) default 0,");
        sb.append("parentSourceKey varchar(255),");
        sb.append("FSourceKey varchar(255) not null,");
        sb.append("FCreateTime datetime not null,");
        sb.append("FLastModifyTime datetime not null,");
        sb.append("clientId long not null default 0,");
        sb.append(" primary key (FID))");
        sQLiteDatabase.execSQL(sb.toString());
        sb.delete(0, sb.length());
        sb.append("create table t_budget_event_delete(");
        sb.append("FID bigint(20) not null,");
        sb.append("recurrenceId bigint(20) not null default 0,");
        sb.append("categoryPOID bigint(20) not null default 0,");
        sb.append("accountPOID bigint(20) not null default 0,");
        sb.append("projectPOID bigint(20) not null default 0,");
        sb.append("memberPOID bigint(20) not null default 0,");
        sb.append("corporationPOID bigint(20) not null default 0,");
        sb.append("freq tinyint(4),");
        sb.append("eventStart datetime not null,");
        sb.append("eventEnd datetime not null,");
        sb.append("transactionType tinyint(4) not null default 1,");
        sb.append("createdSource tinyint(4) default 1,");
        sb.append("theMinValue decimal(12,2) default null,");
        sb.append("theMaxValue decimal(12,2) default null,");
        sb.append("boundedType tinyint(4) default 0,");
        sb.append("parentSourceKey varchar(255),");
        sb.append("FSourceKey varchar(255) not null,");
        sb.append("FCreateTime datetime not null,");
        sb.append("FLastModifyTime datetime not null,");
        sb.append("clientId long not null default 0,");
        sb.append(" primary key (FID))");
        sQLiteDatabase.execSQL(sb.toString());
        sb.delete(0, sb.length());
        sb.append("create table t_recurrence_rule(");
        sb.append("FID bigint(20) not null,");
        sb.append("startDate datetime not null,");
        sb.append("endDate datetime not null,");
        sb.append("theYear varchar(255),");
        sb.append("theMonth varchar(255),");
        sb.append("theDay varchar(255),");
        sb.append("theWeekday varchar(255),");
        sb.append("isEnable tinyint(4) not null default 1,");
        sb.append("FSourceKey varchar(255) not null,");
        sb.append("FCreateTime datetime not null,");
        sb.append("FLastModifyTime datetime not null,");
        sb.append("clientId long not null default 0,");
        sb.append(" primary key (FID))");
        sQLiteDatabase.execSQL(sb.toString());
        sb.delete(0, sb.length());
        sb.append("create table t_recurrence_rule_delete(");
        sb.append("FID bigint(20) not null,");
        sb.append("startDate datetime not null,");
        sb.append("endDate datetime not null,");
        sb.append("theYear varchar(255),");
        sb.append("theMonth varchar(255),");
        sb.append("theDay varchar(255),");
        sb.append("theWeekday varchar(255),");
        sb.append("isEnable tinyint(4) not null default 1,");
        sb.append("FSourceKey varchar(255) not null,");
        sb.append("FCreateTime datetime not null,");
        sb.append("FLastModifyTime datetime not null,");
        sb.append("clientId long not null default 0,");
        sb.append(" primary key (FID))");
        sQLiteDatabase.execSQL(sb.toString());
    }

    /**
     * Delegates to DigestUtil.digest; doUpgrade uses it for every FSourceKey and parentSourceKey.
     */
    public final String encodeKey(String str) {
        return DigestUtil.digest(str);
    }

    /**
     * Returns midnight on day i of the current cycle: this month if today's day of month, as
     * DateUtil reports it, is at least i, otherwise last month. For example, i = 15 on the 20th
     * gives the 15th of this month, and on the 10th gives the 15th of last month.
     */
    public final long getCycleStart(int i) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, i);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (DateUtil.getDayOfMonth(DateUtil.now()) < i) {
            calendar.add(Calendar.MONTH, -1);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Calendar.add clamps the day to the last day of the new month, so January 31 moves to the end
     * of February.
     */
    public static long addOneMonth(long j) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(j);
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * Holds one kept budget item; the constructor takes parentName first and categoryName second,
     * unlike the field order.
     */
    public static class CategoryBudgetRow {
        public double amount;
        public String categoryName;
        public long categoryId, lastUpdateTime;
        public String parentName;

        public CategoryBudgetRow(String str, String str2, long j, double d, long j2) {
            this.parentName = str;
            this.categoryName = str2;
            this.categoryId = j;
            this.amount = d;
            this.lastUpdateTime = j2;
        }
    }
}
