/*
 * Creates the budget event and recurrence rule tables and moves rows from t_budget_item into them,
 * all in one transaction. doUpgrade builds the tables, reads each budget item joined with its
 * category and parent category names, and skips empty or repeated names. Unless there are no items
 * or only a single zero-amount item, it writes one event and one rule per item for the current
 * monthly period, which starts on t_profile.monthStart. Each item's event and rule share a
 * negative id. t_id_seed is then seeded for both tables. runUpgrade wires the class up through
 * init and upgrade on DatabaseUpgrade2.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 创建预算相关的表
 *
 */
public class ShareDatabaseUpgrade74 extends DatabaseUpgrade2 {

    @Override
    public boolean doUpgrade() {
        // success stays true unless the catch runs; an exception skips setTransactionSuccessful,
        // so every statement is rolled back, including the CREATE TABLEs.
        boolean success = true;
        try {
            // Starting the transaction before creating tables means a later failure leaves no
            // half-made tables behind.
            database.beginTransaction();
            createBudgetTables(database);

            // Left joins keep items whose category or parent category is missing, with null names;
            // rows with categoryPOID 0 are handled below.
            Cursor cursor = database.rawQuery("select budget.amount as amount, budget.categoryPOID as categoryPOID, budget.lastUpdateTime as lastUpdateTime, " +
                    "category.name as categoryName, parentCategory.name as parentCategoryName from t_budget_item as budget " +
                    " left join t_category as category on budget.categoryPOID = category.categoryPOID " +
                    " left join t_category as parentCategory on category.parentCategoryPOID = parentCategory.categoryPOID ", null);
            // getCount only sizes the list; skipped rows make the final list shorter.
            List<BudgetCategoryItem> items = new ArrayList<BudgetCategoryItem>(cursor.getCount());

            // Holds names already taken: the first row with a given category name wins, and later
            // rows with that name are skipped even under a different parent.
            Set<String> set = new HashSet<>();
            while (cursor.moveToNext()) {
                double amount = cursor.getDouble(cursor.getColumnIndex("amount"));
                long categoryId = cursor.getLong(cursor.getColumnIndex("categoryPOID"));
                long lastUpdateTime = cursor.getLong(cursor.getColumnIndex("lastUpdateTime"));
                String categoryName = cursor.getString(cursor.getColumnIndex("categoryName"));
                String parentCategoryName = cursor.getString(cursor.getColumnIndex("parentCategoryName"));
                // Category id 0 becomes id -1 named "root", so it passes the empty-name check and
                // is kept at most once.
                if(categoryId==0){
                    categoryId = -1;
                    categoryName = "root";
                }

                // Null or empty names, such as from an item whose category row is gone, are
                // skipped.
                if (TextUtils.isEmpty(categoryName) || set.contains(categoryName)) {
                    continue;
                }
                set.add(categoryName);
                BudgetCategoryItem item = new BudgetCategoryItem(parentCategoryName, categoryName, categoryId, amount, lastUpdateTime);
                items.add(item);
            }
            cursor.close();

            // Defaults to 1 when t_profile has no row; only the first row is read.
            int monthStart = 1; //账户月开始日
            Cursor curProfile = database.rawQuery("select monthStart from t_profile", null);
            if (curProfile.moveToNext()) {
                monthStart = curProfile.getInt(curProfile.getColumnIndex("monthStart"));
            }
            curProfile.close();

            // amount here is the item count, not a money value.
            int amount = items.size();
            boolean needCreateBudget = false;
            // For zero items nothing is created; a single item creates budgets only if its amount
            // is nonzero; two or more items always do, even if every amount is 0.
            if (amount >0){
                if (amount == 1) { //当只有一条预算item并且它的预算数值为0的时候，认为没有预算
                    if (Double.compare(items.get(0).amount, 0) == 0) {
                        needCreateBudget = false;
                    }else{
                        needCreateBudget = true;
                    }
                }else{
                    needCreateBudget = true;
                }
            }

            if(needCreateBudget){
                //日程开始时间为本地当前时间，依据账户月开始日而定（若当前时间小于账簿开始日，则向前移一个月）
                long startMillis = getPeriodStartMillis(monthStart);
                long localEndMillis = addOneMonth(startMillis);
                startMillis = ChinaTimeUtils.localToChinaMillis(startMillis);
                long endMillis = ChinaTimeUtils.localToChinaMillis(localEndMillis);

                for (int i = 0; i < amount; i++) {
                    // Ids count down from -1, so the third item gets -3; the same id is the
                    // event's FID, recurrenceId and clientId and the rule's FID and clientId,
                    // which links each pair.
                    int id = -i - 1;
                    BudgetCategoryItem item = items.get(i);
                    long categoryId = item.categoryId;
                    String categoryName = item.categoryName;
                    String parentCategoryName = item.parentCategoryName;
                    double budgetAmount = item.amount;
                    long lastUpdateTime = item.lastUpdateTime;

                    String parentSourceKey;
                    String sourceKey;
                    String ruleSourceKey;
                    // The event and the rule hash the same "2" + name + start string, so both get
                    // the same FSourceKey; the name dedupe above keeps keys distinct across items.
                    String ruleSourceKey1 = "2" + categoryName + startMillis;
                    ruleSourceKey = digest(ruleSourceKey1);
                    String eventSourceKey1 = "2" + categoryName + startMillis;
                    sourceKey = digest(eventSourceKey1);
                    // Only non-root items with a parent name get parentSourceKey, built the same
                    // way from the parent's name, so it equals the FSourceKey of the parent's
                    // event when the parent has its own budget item.
                    if (categoryId != -1 && !TextUtils.isEmpty(parentCategoryName)){
                        String parentSourceKey1 = "2" + parentCategoryName + startMillis;
                        parentSourceKey = digest(parentSourceKey1);
                        // Writes freq 2, transactionType 1, createdSource 0 and boundedType 0,
                        // with min and max both set to the item amount; FCreateTime is now while
                        // FLastModifyTime keeps the item's lastUpdateTime.
                        String eventInsertSql = "insert into t_budget_event" +
                                "(FID,recurrenceId,categoryPOID,accountPOID,projectPOID,memberPOID,corporationPOID,freq,eventStart,eventEnd," +
                                "transactionType,createdSource,theMinValue,theMaxValue,boundedType,parentSourceKey,FSourceKey,FCreateTime,FLastModifyTime,clientId) " +
                                " values(" +
                                id + "," + id + "," + categoryId + "," + 0 + "," + 0 + "," + 0 + "," + 0 +"," + 2 + "," + startMillis + ","+ endMillis
                                +"," + 1 + "," +  0 + ","+ budgetAmount + "," + budgetAmount + "," + 0+ ",'" + parentSourceKey + "','" + sourceKey + "',"
                                + DateUtil.now() + "," +lastUpdateTime + "," + id + ")";

                        database.execSQL(eventInsertSql);
                        // The rule starts at the period start with endDate 0, theYear and theMonth
                        // '*', and theDay and theWeekday set to the text 'null', not to SQL NULL.
                        String reruleInsertSql = "insert into t_recurrence_rule(FID,startDate,endDate,theYear,theMonth,theDay,theWeekday,isEnable,FSourceKey," +
                                "FCreateTime,FLastModifyTime,clientId)  values(" + id + "," +
                                startMillis + ", 0, '*', '*', 'null', 'null',1,'" + ruleSourceKey + "'," + DateUtil.now() + "," + lastUpdateTime + "," + id + ")";
                        database.execSQL(reruleInsertSql);

                    }else{
                        // The null is concatenated without quotes, so the column receives SQL NULL
                        // rather than a string.
                        parentSourceKey = null;
                        // 插入默认的Event和tempRule
                        String eventInsertSql = "insert into t_budget_event" +
                                "(FID,recurrenceId,categoryPOID,accountPOID,projectPOID,memberPOID,corporationPOID,freq,eventStart,eventEnd," +
                                "transactionType,createdSource,theMinValue,theMaxValue,boundedType,parentSourceKey,FSourceKey,FCreateTime,FLastModifyTime,clientId) " +
                                " values(" +
                                id + "," + id + "," + categoryId + "," + 0 + "," + 0 + "," + 0 + "," + 0 +"," + 2  + "," + startMillis + ","+ endMillis
                                +"," + 1 + "," +  0 + ","+ budgetAmount + "," + budgetAmount + "," + 0+ "," + parentSourceKey + ",'" + sourceKey + "',"
                                + DateUtil.now() + "," +lastUpdateTime + "," + id + ")";
                        database.execSQL(eventInsertSql);
                        String reruleInsertSql = "insert into t_recurrence_rule(FID,startDate,endDate,theYear,theMonth,theDay,theWeekday,isEnable,FSourceKey," +
                                "FCreateTime,FLastModifyTime,clientId)  values(" + id + "," +
                                startMillis + ", 0, '*', '*', 'null', 'null',1,'" + ruleSourceKey + "'," + DateUtil.now() + "," + lastUpdateTime + "," + id + ")";
                        database.execSQL(reruleInsertSql);
                    }
                }

            }

            // Seeds both tables at item count plus one even when no rows were written; three items
            // gives seed 4, while the ids used were -1 to -3.
            int index = amount + 1;
            String eventInsertSql = "insert into t_id_seed(tableName,idSeed) values('t_budget_event'," + index + ")";
            String ruleInsertSql = "insert into t_id_seed(tableName,idSeed) values('t_recurrence_rule'," + index + ")";
            database.execSQL(eventInsertSql);
            database.execSQL(ruleInsertSql);

            // Reached only after every statement ran; endTransaction in finally then commits, and
            // on any other path it rolls back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            success = false;
            // Failure is logged and reported as false instead of being thrown.
            LogHelper.logCaught("", "base", "ShareDatabaseUpgrade74", e);
        } finally {
            database.endTransaction();
        }
        return success;
    }

    @Override
    public String getTag() {
        return "ShareDatabaseUpgrade74";
    }

    /**
     * Returns local midnight of startDay in the current month, or in the previous month if today's
     * day is earlier. For example, today the 10th with startDay 15 gives the 15th of last month.
     * A startDay past the month's length is set to the month's last day, in either month.
     */
    public static long getPeriodStartMillis(int startDay) {
        Calendar calendar = Calendar.getInstance();

        //获取今天所在周期的起始日
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(startDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));

        //设置为当天开始时间
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        //若所在月日期小于周期开始日，则往前移一个月
        int currentDay = DateUtil.getDayOfMonth(DateUtil.now());
        // The comparison uses the clamped day, so with startDay 31 in a 30-day month, day 30
        // counts as inside the current period.
        if (currentDay < calendar.get(Calendar.DAY_OF_MONTH)) {
            calendar.add(Calendar.MONTH, -1);
            // Calendar.add may clip the day to a shorter month, so the day is set again from
            // startDay; a day clamped to 30 in a 30-day month moves back to 31 when the earlier
            // month has 31 days.
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(startDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }

        return calendar.getTimeInMillis();
    }

    /**
     * Calendar clips the day to the next month's length, so a start on the 31st ends on the 30th
     * of a 30-day month.
     */
    public final long addOneMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.MONTH, 1);

        return calendar.getTimeInMillis();
    }

    /**
     * Creates four tables: the event and recurrence rule tables, each with a _delete table of
     * identical columns. The statements have no IF NOT EXISTS, so an existing table makes execSQL
     * throw, which in doUpgrade rolls back the whole upgrade.
     */
    public final void createBudgetTables(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        // create table t_budget_event 预算日程表
        {
            builder.append("create table t_budget_event(");
            builder.append("FID bigint(20) not null,");
            builder.append("recurrenceId bigint(20) not null default 0,");
            builder.append("categoryPOID bigint(20) not null default 0,");
            builder.append("accountPOID bigint(20) not null default 0,");
            builder.append("projectPOID bigint(20) not null default 0,");
            builder.append("memberPOID bigint(20) not null default 0,");
            builder.append("corporationPOID bigint(20) not null default 0,");

            builder.append("freq tinyint(4),");
            builder.append("eventStart datetime not null,");    //日程开始时间
            builder.append("eventEnd datetime not null,");      //日程结束时间
            builder.append("transactionType tinyint(4) not null default 1,");
            builder.append("createdSource tinyint(4) default 1,");
            builder.append("theMinValue decimal(12,2) default null,");  //预算最小值
            builder.append("theMaxValue decimal(12,2) default null,");  //预算最大值
            builder.append("boundedType tinyint(4) default 0,");
            builder.append("parentSourceKey varchar(255),");
            builder.append("FSourceKey varchar(255) not null,");
            builder.append("FCreateTime datetime not null,");
            builder.append("FLastModifyTime datetime not null,");
            builder.append("clientId long not null default 0,");
            // FID is the primary key, so the negative ids doUpgrade writes must be unique, which
            // the countdown from -1 provides.
            builder.append(" primary key (FID))");
            db.execSQL(builder.toString());
        }

        // create table t_budget_event_delete 预算日程备份
        {
            // The builder is reused, so it is cleared first; without this each CREATE would carry
            // the previous statement's text.
            builder.delete(0, builder.length());
            builder.append("create table t_budget_event_delete(");
            builder.append("FID bigint(20) not null,");
            builder.append("recurrenceId bigint(20) not null default 0,");
            builder.append("categoryPOID bigint(20) not null default 0,");
            builder.append("accountPOID bigint(20) not null default 0,");
            builder.append("projectPOID bigint(20) not null default 0,");
            builder.append("memberPOID bigint(20) not null default 0,");
            builder.append("corporationPOID bigint(20) not null default 0,");

            builder.append("freq tinyint(4),");
            builder.append("eventStart datetime not null,");    //日程开始时间
            builder.append("eventEnd datetime not null,");      //日程结束时间
            builder.append("transactionType tinyint(4) not null default 1,");
            builder.append("createdSource tinyint(4) default 1,");
            builder.append("theMinValue decimal(12,2) default null,");  //预算最小值
            builder.append("theMaxValue decimal(12,2) default null,");  //预算最大值
            builder.append("boundedType tinyint(4) default 0,");
            builder.append("parentSourceKey varchar(255),");
            builder.append("FSourceKey varchar(255) not null,");
            builder.append("FCreateTime datetime not null,");
            builder.append("FLastModifyTime datetime not null,");
            builder.append("clientId long not null default 0,");
            builder.append(" primary key (FID))");
            db.execSQL(builder.toString());
        }

        // create table t_recurrence_rule 重复规则表
        {
            builder.delete(0, builder.length());
            builder.append("create table t_recurrence_rule(");
            builder.append("FID bigint(20) not null,");
            builder.append("startDate datetime not null,");
            // Declared not null; doUpgrade fills it with 0.
            builder.append("endDate datetime not null,");
            builder.append("theYear varchar(255),");
            builder.append("theMonth varchar(255),");
            builder.append("theDay varchar(255),");
            builder.append("theWeekday varchar(255),");
            builder.append("isEnable tinyint(4) not null default 1,");
            builder.append("FSourceKey varchar(255) not null,");
            builder.append("FCreateTime datetime not null,");
            builder.append("FLastModifyTime datetime not null,");
            builder.append("clientId long not null default 0,");
            builder.append(" primary key (FID))");
            db.execSQL(builder.toString());
        }

        // create table t_recurrence_rule_delete 重复规则备份
        {
            builder.delete(0, builder.length());
            builder.append("create table t_recurrence_rule_delete(");
            builder.append("FID bigint(20) not null,");
            builder.append("startDate datetime not null,");
            builder.append("endDate datetime not null,");
            builder.append("theYear varchar(255),");
            builder.append("theMonth varchar(255),");
            builder.append("theDay varchar(255),");
            builder.append("theWeekday varchar(255),");
            builder.append("isEnable tinyint(4) not null default 1,");
            builder.append("FSourceKey varchar(255) not null,");
            builder.append("FCreateTime datetime not null,");
            builder.append("FLastModifyTime datetime not null,");
            builder.append("clientId long not null default 0,");
            builder.append(" primary key (FID))");
            db.execSQL(builder.toString());
        }
    }

    /**
     * Delegates to DigestUtil.digest; every source key that doUpgrade writes is built here.
     */
    public static String digest(String s) {
        return DigestUtil.digest(s);
    }

    /**
     * One budget item row after the root renaming and the name dedupe, as read by doUpgrade.
     */
    public static class BudgetCategoryItem {
        public String parentCategoryName;
        public String categoryName;
        public long categoryId;
        public double amount;
        public long lastUpdateTime;

        public BudgetCategoryItem(String parentCategoryName, String categoryName, long categoryId, double amount, long lastUpdateTime) {
            this.parentCategoryName = parentCategoryName;
            this.categoryName = categoryName;
            this.categoryId = categoryId;
            this.amount = amount;
            this.lastUpdateTime = lastUpdateTime;
        }
    }

    public static boolean runUpgrade(SQLiteDatabase db, int databaseVersion) {
        DatabaseUpgrade2 upgrade = new ShareDatabaseUpgrade74();
        // init binds the database and version before upgrade on DatabaseUpgrade2 runs, and its
        // result is returned as is.
        upgrade.init(db, databaseVersion);
        return upgrade.upgrade();
    }
}
