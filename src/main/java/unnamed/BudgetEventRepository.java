/*
 * Stores and queries budget events in t_budget_event. Each row carries five dimension IDs
 * (category, account, project, member, corporation), and most statements pick one dimension by
 * requiring the other four to be zero. Instants are passed through
 * ChinaTimeUtils.localToChinaMillis before they are written or compared, and readBudgetEvent
 * converts eventStart and eventEnd back with chinaToLocalMillis. Removals first copy the matching
 * rows into t_budget_event_delete, then delete them, and then either disable their recurrence
 * rules or pass the rule IDs to recurrenceRuleDao. reset fills an empty t_budget_event from
 * t_budget_item and a profile's month start day.
 */
package unnamed;

import com.beltezo.book.db.dao.TransDaoFactory;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The SQL helpers come from SqlQueryHelper. Some methods open their own transaction with
 * beginTransaction/setTransactionSuccessful/endTransaction. Others issue plain statements and rely
 * on whatever transaction the caller has open.
 */
public class BudgetEventRepository extends SqlQueryHelper implements TransactionDao4 {

    /**
     * The factory supplies this DAO for the same open options. clearBook, markDeletedByType,
     * deleteBook and deleteByBookId hand it the recurrence IDs of the rows they remove.
     */
    public RecurrenceRuleDao recurrenceRuleDao;

    /**
     * The superclass is built before the factory is asked for the rule DAO, so both use the same
     * options.
     */
    public BudgetEventRepository(SQLiteManager.OpenOptions options) {
        super(options);
        recurrenceRuleDao = TransDaoFactory.getInstance(options).getRecurrenceRuleDao();
    }

    /**
     * This is a select list with no FROM clause. Callers append a FROM that aliases t_budget_event
     * as budget and t_category as category. Its column aliases are the names that readBudgetEvent
     * and readCategoryBudget look up, so renaming an alias here breaks those readers.
     */
    public String categoryColumns = "select " +
            " budget.FID as id, budget.recurrenceId as recurrenceId, budget.freq as freq, " +
            "budget.eventStart as eventStart, budget.eventEnd as eventEnd, " +
            "budget.transactionType as transactionType, budget.createdSource as createdSource, " +
            "budget.theMinValue as theMinValue, budget.theMaxValue as theMaxValue, " +
            "budget.boundedType as boundedType, budget.parentSourceKey as parentSourceKey, " +
            "budget.FSourceKey as sourceKey, budget.FCreateTime as createdTime, " +
            "budget.FLastModifyTime as modifiedTime, budget.clientId as clientId, budget.rootType as rootType, " +
            " category.categoryPOID as categoryId, category.name as categoryName, " +
            "category._tempIconName as _tempIconName, category.iconName as iconName, " +
            "category.depth as depth, category.parentCategoryPOID as parentId, category.type as categoryType ";

    /**
     * This holds the shared budget columns plus the account columns read by readAccountBudget. The
     * caller must alias the account table as account and supply the FROM clause.
     */
    public String accountColumns = "select " +
            " budget.FID as id, budget.recurrenceId as recurrenceId, budget.freq as freq, " +
            "budget.eventStart as eventStart, budget.eventEnd as eventEnd, " +
            "budget.transactionType as transactionType, budget.createdSource as createdSource, " +
            "budget.theMinValue as theMinValue, budget.theMaxValue as theMaxValue, " +
            "budget.boundedType as boundedType, budget.parentSourceKey as parentSourceKey, " +
            "budget.FSourceKey as sourceKey, budget.FCreateTime as createdTime, " +
            "budget.FLastModifyTime as modifiedTime, budget.clientId as clientId, budget.rootType as rootType, " +
            " account.accountPOID as accountId, account.name as accountName, " +
            "account.iconName as accountIconName, account.accountGroupPOID as accountGroupId ";

    /**
     * This holds the shared budget columns plus the tag columns read by readTagBudget. The tagType
     * alias decides whether that reader stores the tag as target or as source.
     */
    public String tagColumns = "select " +
            " budget.FID as id, budget.recurrenceId as recurrenceId, budget.freq as freq, " +
            "budget.eventStart as eventStart, budget.eventEnd as eventEnd, " +
            "budget.transactionType as transactionType, budget.createdSource as createdSource, " +
            "budget.theMinValue as theMinValue, budget.theMaxValue as theMaxValue, " +
            "budget.boundedType as boundedType, budget.parentSourceKey as parentSourceKey, " +
            "budget.FSourceKey as sourceKey, budget.FCreateTime as createdTime, " +
            "budget.FLastModifyTime as modifiedTime, budget.clientId as clientId, budget.rootType as rootType, " +
            " tag.tagPOID as tagId, " +
            " tag.name as tagName, " +
            " tag.iconName as tagIconName, " +
            " tag.tagType as tagType ";

    /**
     * This holds the shared budget columns plus the corporation columns read by
     * readCorporationBudget. The trading-entity table must be aliased as corp.
     */
    public String corporationColumns = "select " +
            " budget.FID as id, budget.recurrenceId as recurrenceId, budget.freq as freq, " +
            "budget.eventStart as eventStart, budget.eventEnd as eventEnd, " +
            "budget.transactionType as transactionType, budget.createdSource as createdSource, " +
            "budget.theMinValue as theMinValue, budget.theMaxValue as theMaxValue, " +
            "budget.boundedType as boundedType, budget.parentSourceKey as parentSourceKey, " +
            "budget.FSourceKey as sourceKey, budget.FCreateTime as createdTime, " +
            "budget.FLastModifyTime as modifiedTime, budget.clientId as clientId, budget.rootType as rootType, " +
            " corp.tradingEntityPOID as corporationId, " +
            "corp.name as corpName, " +
            "corp.iconName as corpIconName ";

    /**
     * Unlike the other column strings, this is a complete query that already has its joins. The
     * inner join on t_recurrence_rule drops any event whose recurrenceId has no rule row. Projects
     * and members both come from t_tag, under two separate aliases.
     */
    public String fullBudgetQuery = "select " +
            " budget.FID as id, budget.recurrenceId as recurrenceId, budget.freq as freq, " +
            "budget.eventStart as eventStart, budget.eventEnd as eventEnd, " +
            "budget.transactionType as transactionType, budget.createdSource as createdSource, " +
            "budget.theMinValue as theMinValue, budget.theMaxValue as theMaxValue, " +
            "budget.boundedType as boundedType, budget.parentSourceKey as parentSourceKey, " +
            "budget.FSourceKey as sourceKey, budget.FCreateTime as createdTime, " +
            "budget.FLastModifyTime as modifiedTime, budget.clientId as clientId, budget.rootType as rootType, " +
            " category.categoryPOID as categoryId, category.name as categoryName, category._tempIconName as _tempIconName, category.iconName as iconName, category.depth as depth, " +
            "category.parentCategoryPOID as parentId,  category.type as categoryType, " +
            " account.accountPOID as accountId, account.name as accountName, " +
            "project.tagPOID as projectId, project.name as projectName, " +
            "member.tagPOID as memberId, member.name as memberName, " +
            "corp.tradingEntityPOID as corporationId, corp.name as corpName " +
            " from t_budget_event as budget " +
            " left join t_category as category on budget.categoryPOID = category.categoryPOID " +
            " left join t_account as account on budget.accountPOID = account.accountPOID " +
            " left join t_tag as project on budget.projectPOID = project.tagPOID " +
            " left join t_tag as member on budget.memberPOID = member.tagPOID " +
            " left join t_tradingEntity as corp on budget.corporationPOID = corp.tradingEntityPOID " +
            " inner join t_recurrence_rule as recurrence on budget.recurrenceId = recurrence.FID ";

    /**
     * Calendar.add clamps to the last valid day of the target month. For example, 31 January plus
     * one month gives 28 or 29 February at the same time of day. reset uses this to find the end
     * of the cycle that cycleStartMillis begins.
     */
    public final long addOneMonth(long jy) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(jy);
        c.add(Calendar.MONTH, 1);
        return c.getTimeInMillis();
    }

    /**
     * The method returns midnight, in the device zone, on the given day of the current month. If
     * that day has not been reached yet, it returns the same day one month earlier. For example,
     * with day 25: on 10 March it returns 25 February 00:00, and on 25 or 28 March it returns 25
     * March 00:00.
     */
    public final long cycleStartMillis(int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        // The comparison uses the day that DateUtil reports for now, not the Calendar built above.
        // Stepping back one month makes the cycle start fall at or before today.
        if (DateUtil.getDayOfMonth(DateUtil.now()) < day) {
            cal.add(Calendar.MONTH, -1);
        }

        return cal.getTimeInMillis();
    }


    // -------------- implement methods below ----------------------
    @Override
    public List<BookRecord> queryPage(int rootType, long budgetStartDate, int status) {
        // This lists every corporation (t_tradingEntity type 2) in its display order. A left join
        // attaches the corporation-only budget whose rootType is 0, so corporations without a
        // budget still appear with null budget columns.
        StringBuilder builder = new StringBuilder();
        builder.append(corporationColumns);
        builder.append(" from (select * from t_tradingEntity where type = 2 order by ordered asc,lastUpdateTime desc) as corp ");
        builder.append(" left join (select * from t_budget_event ");
        builder.append(" where categoryPOID = 0 and accountPOID = 0 and memberPOID = 0 and projectPOID = 0 and rootType = 0");

        builder.append(" and freq = ? and eventStart = ? and transactionType = ?");
        builder.append(" ) as budget on corp.tradingEntityPOID = budget.corporationPOID ");

        String sql = builder.toString();

        // The placeholders bind in order: freq gets rootType, eventStart gets the converted
        // budgetStartDate, and transactionType gets status. The caller's parameter names do not
        // match the columns they filter.
        String[] selectionArgs = new String[]{
                String.valueOf(rootType),
                String.valueOf(ChinaTimeUtils.localToChinaMillis(budgetStartDate)),
                String.valueOf(status)
        };

        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);

            List<BookRecord> budgetEvents = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                BookRecord budgetEvent = readCorporationBudget(cursor);
                budgetEvents.add(budgetEvent);
            }

            return budgetEvents;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * This builds the base event with readBudgetEvent and attaches the corporation as a BookInfo
     * through setHandler. Its ID, name and icon name go into the bookId, name and remark fields.
     * When the left join found no budget row, the budget fields are read from null columns.
     */
    public final BookRecord readCorporationBudget(Cursor cursor) {
        BookRecord budgetEvent = readBudgetEvent(cursor);
        BookInfo po = new BookInfo();
        po.setBookId(cursor.getLong(cursor.getColumnIndex("corporationId")));
        po.setName(cursor.getString(cursor.getColumnIndex("corpName")));
        po.setRemark(cursor.getString(cursor.getColumnIndex("corpIconName")));
        budgetEvent.setHandler(po);
        return budgetEvent;
    }

    /**
     * This lists the depth-1 categories of one type, in display order, each paired with its
     * category-only budget for the period. Bindings, in order: t_category.type gets depth, freq
     * gets rootType, eventStart gets the converted date, and parentSourceKey gets sourceKey.
     * Because sourceKey goes through String.valueOf, a null key is bound as the text "null".
     */
    @Override
    public List<BookRecord> queryByCategory(int depth, int rootType, long budgetStartDate, String sourceKey) {
        String sql = categoryColumns +
                " from (select categoryPOID,name,_tempIconName,iconName,depth,parentCategoryPOID,type from t_category" +
                " where t_category.depth = 1 and t_category.type = ? order by ordered asc,lastUpdateTime desc) as category " +
                " left join (select * from t_budget_event" +
                " where freq = ? and eventStart = ? and parentSourceKey = ?" +
                " and accountPOID = 0 and projectPOID = 0 and memberPOID = 0 and corporationPOID =0) as budget " +
                " on category.categoryPOID = budget.categoryPOID ";

        String[] selectionArgs = new String[]{
                String.valueOf(depth),
                String.valueOf(rootType),
                String.valueOf(ChinaTimeUtils.localToChinaMillis(budgetStartDate)),
                String.valueOf(sourceKey)
        };

        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            // The list is sized from the row count, and every row becomes one record through
            // readCategoryBudget. Categories without a matching budget still yield a record.
            List<BookRecord> budgetEvents = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                budgetEvents.add(readCategoryBudget(cursor));
            }
            return budgetEvents;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Inside one transaction, this archives and deletes the events whose freq equals rootType,
     * whose rootType column is 0 or 1, and which ended at or before the converted startDate.
     * Account, project, member and corporation must all be zero, while the category is left
     * unrestricted. If either statement throws, the transaction is not marked successful and both
     * are rolled back.
     */
    @Override
    public void deleteAllByType(int rootType, long startDate) {
        try {
            beginTransaction();
            StringBuilder builder = new StringBuilder();
            builder.append(" where freq = ");
            builder.append(rootType);
            builder.append(" and rootType in (0, 1) ");
            builder.append(" and eventEnd <= ");
            builder.append(ChinaTimeUtils.localToChinaMillis(startDate));
            builder.append(" and accountPOID = 0 and projectPOID = 0 and memberPOID = 0 and corporationPOID = 0 ");

            String insert = "insert into t_budget_event_delete select * from t_budget_event ";
            String delete = "delete from t_budget_event ";

            // The copy must run before the delete, because both statements use the same WHERE
            // clause. Reversed, the delete would leave nothing to archive.
            execSql(insert + builder.toString());
            execSql(delete + builder.toString());

            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /**
     * This is the account counterpart of deleteAllByType. It matches rootType 0 or 2, requires
     * category, project, member and corporation to be zero, and leaves the account unrestricted.
     * The copy-then-delete order and the single transaction are the same.
     */
    @Override
    public void deleteByTypeAndTime(int rootType, long startDate) {
        try {
            beginTransaction();
            StringBuilder builder = new StringBuilder();
            builder.append(" where freq = ");
            builder.append(rootType);
            builder.append(" and rootType in (0, 2) ");
            builder.append(" and eventEnd <= ");
            builder.append(ChinaTimeUtils.localToChinaMillis(startDate));
            builder.append(" and categoryPOID = 0 and projectPOID = 0 and memberPOID = 0 and corporationPOID = 0 ");

            String insert = "insert into t_budget_event_delete select * from t_budget_event ";
            String delete = "delete from t_budget_event ";

            execSql(insert + builder.toString());
            execSql(delete + builder.toString());

            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /**
     * This is the corporation counterpart of deleteAllByType. It matches rootType 0 or 16 and
     * requires category, project, member and account to be zero.
     */
    @Override
    public void deleteByTypeRange(int rootType, long startDate) {
        try {
            beginTransaction();
            StringBuilder builder = new StringBuilder();
            builder.append(" where freq = ");
            builder.append(rootType);
            builder.append(" and rootType in (0, 16) ");
            builder.append(" and eventEnd <= ");
            builder.append(ChinaTimeUtils.localToChinaMillis(startDate));
            builder.append(" and categoryPOID = 0 and projectPOID = 0 and memberPOID = 0 and accountPOID = 0 ");

            String insert = "insert into t_budget_event_delete select * from t_budget_event ";
            String delete = "delete from t_budget_event ";

            execSql(insert + builder.toString());
            execSql(delete + builder.toString());

            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /**
     * Here status, not rootType, is the freq filter; rootType only chooses the dimension. With
     * rootType 2, member-only events with rootType 0 or 8 are archived. With any other value,
     * project-only events with rootType 0 or 4 are archived. The eventEnd cut-off is the converted
     * timestamp.
     */
    @Override
    public void updateStatus(int rootType, int status, long timestamp) {
        try {
            beginTransaction();
            StringBuilder builder = new StringBuilder();
            // The member branch requires projectPOID to be zero and leaves memberPOID free. The
            // other branch does the reverse, so the two branches match disjoint sets of rows.
            if (rootType == 2) {
                builder.append(" where freq = ");
                builder.append(status);
                builder.append(" and rootType in (0, 8) ");
                builder.append(" and eventEnd <= ");
                builder.append(ChinaTimeUtils.localToChinaMillis(timestamp));
                builder.append(" and categoryPOID = 0 and projectPOID = 0 and accountPOID = 0 and corporationPOID = 0 ");
            } else {
                builder.append(" where freq = ");
                builder.append(status);
                builder.append(" and rootType in (0, 4) ");
                builder.append(" and eventEnd <= ");
                builder.append(ChinaTimeUtils.localToChinaMillis(timestamp));
                builder.append(" and categoryPOID = 0 and accountPOID = 0 and memberPOID = 0 and corporationPOID = 0 ");
            }

            String insert = "insert into t_budget_event_delete select * from t_budget_event ";
            String delete = "delete from t_budget_event ";

            execSql(insert + builder.toString());
            execSql(delete + builder.toString());

            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /**
     * This disables every enabled recurrence rule whose freq-2 event starts on a day other than
     * the profile's month start. It opens no transaction of its own, and both cursors are closed
     * in finally even when a query throws.
     */
    @Override
    public void clearAll() {
        Cursor cursor = null;
        Cursor profile = null;
        try {
            // If t_profile has no row, monthStart stays 1. With several profile rows, only the
            // first is read.
            profile = rawQuery("select monthStart from t_profile", null);
            int monthStart = 1;
            if (profile.moveToNext()) {
                monthStart = profile.getInt(profile.getColumnIndex("monthStart"));
            }

            String sql = "select budget.recurrenceId as ruleId, budget.eventStart as eventStart" +
                    " from t_budget_event as budget " +
                    " inner join (select FID as recurrenceId from t_recurrence_rule where isEnable = 1) as recurrence on budget.recurrenceId = recurrence.recurrenceId " +
                    " where budget.freq = 2 ";

            cursor = rawQuery(sql, null);

            List<Long> ruleIds = new ArrayList<>(cursor.getCount());

            // Each event's day of month is read in the device's default zone from eventStart after
            // converting it back to local time. Rules whose event starts on a day other than the
            // profile's monthStart are collected for disabling.
            Calendar calendar = Calendar.getInstance();
            while (cursor.moveToNext()) {
                long ruleId = cursor.getLong(cursor.getColumnIndex("ruleId"));
                long eventStart = ChinaTimeUtils.chinaToLocalMillis(cursor.getLong(cursor.getColumnIndex("eventStart")));
                calendar.setTimeInMillis(eventStart);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                if (day != monthStart) {
                    ruleIds.add(ruleId);
                }
                // clear resets every Calendar field so that the next setTimeInMillis starts from a
                // blank state. A rule linked to several freq-2 events can be added to the list
                // more than once.
                calendar.clear();
            }

            int size = ruleIds.size();
            if (size > 0) {
                // This builds the IN list with a comma after each ID except the last, which gets
                // the closing parenthesis. For example, IDs [5, 9] produce " where FID in (5,9)".
                // The block runs only when at least one rule was collected, so no empty IN list is
                // ever built.
                StringBuilder builder = new StringBuilder();
                builder.append(" where FID in (");
                for (int i = 0; i < size; i++) {
                    if (i == size - 1) {
                        builder.append(ruleIds.get(i));
                        builder.append(")");
                    } else {
                        builder.append(ruleIds.get(i));
                        builder.append(",");
                    }
                }
                // The same current time is written into FLastModifyTime for every disabled rule,
                // in the single update.
                execSql("update t_recurrence_rule set isEnable = 0, FLastModifyTime = " + getCurrentTime() + builder.toString());
            }
        } finally {
            closeCursor(cursor);
            closeCursor(profile);
        }
    }

    /**
     * This inserts each record with a descending FID taken from one seed: the first item gets the
     * seed, and each later item gets one less. For example, with a seed of -3 and three items, the
     * FIDs are -3, -4 and -5. Each row's clientId equals its FID. There is no transaction here, so
     * a failure partway through keeps the rows already inserted unless the caller rolls back.
     */
    @Override
    public void saveAll(List<BookRecord> items) {
        int size = items.size();
        // The seed is requested only once for the whole batch, so the IDs must be contiguous. They
        // are decremented locally instead of being fetched again.
        long seed = generateNextId("t_budget_event");

        for (int i = 0; i < size; i++) {
            BookRecord item = items.get(i);
            long startTime = item.getEventStart();
            long endTime = item.getEventEnd();
            // Zero or negative times are stored unchanged. Only positive instants are converted to
            // China time, so a zero start or end stays zero.
            if (startTime > 0) {
                startTime = ChinaTimeUtils.localToChinaMillis(item.getEventStart());
            }
            if (endTime > 0) {
                endTime = ChinaTimeUtils.localToChinaMillis(item.getEventEnd());
            }
            // Skipping the decrement for index 0 gives the first item the seed itself.
            if (i != 0) {
                --seed;
            }

            ContentValues values = new ContentValues();
            values.put("FID", seed);
            values.put("recurrenceId", item.getRecurrenceId());
            values.put("categoryPOID", item.getCategory() != null ? item.getCategory().getId() : 0L);
            values.put("accountPOID", item.getAccount() != null ? item.getAccount().getAccountId() : 0L);
            values.put("projectPOID", item.getProject() != null ? item.getProject().getId() : 0L);
            values.put("memberPOID", item.getMember() != null ? item.getMember().getId() : 0L);
            values.put("corporationPOID", item.getCorporation() != null ? item.getCorporation().getBookId() : 0L);
            values.put("freq", item.getFreq());
            values.put("eventStart", startTime);
            values.put("eventEnd", endTime);
            values.put("transactionType", item.getTransactionType());
            values.put("createdSource", item.getCreatedSource());
            values.put("theMinValue", item.getMinValue());
            values.put("theMaxValue", item.getMaxValue());
            values.put("boundedType", item.getBoundedType());
            values.put("parentSourceKey", item.getParentSourceKey());
            values.put("FSourceKey", item.getSourceKey());
            values.put("FCreateTime", DateUtil.now());
            // A record whose modified time is 0 keeps FLastModifyTime 0. Any other record gets the
            // current time, not its own stored value.
            values.put("FLastModifyTime", item.getModifiedTime() == 0 ? 0 : getCurrentTime());
            values.put("clientId", seed);
            values.put("rootType", item.getRootType());

            insert("t_budget_event", null, values);
        }

        // The last FID used is written back as its negation plus one. Tracing the example above, a
        // final seed of -5 gives 6. With an empty list, the loop does not run and the written
        // value is derived from the original seed.
        long idSeed = -seed + 1;
        execSql("update t_id_seed set idSeed = " + idSeed + " where tableName = 't_budget_event'");
    }

    /**
     * This inserts one event under a fresh ID from generateNextId and returns that ID. The ID is
     * also stored as clientId. Positive start and end times are converted to China time before
     * they are stored, and FLastModifyTime is always set to the current time.
     */
    @Override
    public long insertRecord(BookRecord item) {
        long recordId = generateNextId("t_budget_event");
        long startTime = item.getEventStart();
        long endTime = item.getEventEnd();
        if (startTime > 0) {
            startTime = ChinaTimeUtils.localToChinaMillis(item.getEventStart());
        }
        if (endTime > 0) {
            endTime = ChinaTimeUtils.localToChinaMillis(item.getEventEnd());
        }

        ContentValues values = new ContentValues();
        values.put("FID", recordId);
        values.put("recurrenceId", item.getRecurrenceId());
        values.put("categoryPOID", item.getCategory() != null ? item.getCategory().getId() : 0L);
        values.put("accountPOID", item.getAccount() != null ? item.getAccount().getAccountId() : 0L);
        values.put("projectPOID", item.getProject() != null ? item.getProject().getId() : 0L);
        values.put("memberPOID", item.getMember() != null ? item.getMember().getId() : 0L);
        values.put("corporationPOID", item.getCorporation() != null ? item.getCorporation().getBookId() : 0L);
        values.put("freq", item.getFreq());
        values.put("eventStart", startTime);
        values.put("eventEnd", endTime);
        values.put("transactionType", item.getTransactionType());
        values.put("createdSource", item.getCreatedSource());
        values.put("theMinValue", item.getMinValue());
        values.put("theMaxValue", item.getMaxValue());
        values.put("boundedType", item.getBoundedType());
        values.put("parentSourceKey", item.getParentSourceKey());
        values.put("FSourceKey", item.getSourceKey());
        values.put("FCreateTime", DateUtil.now());
        values.put("FLastModifyTime", getCurrentTime());
        values.put("clientId", recordId);
        values.put("rootType", item.getRootType());

        insert("t_budget_event", null, values);
        return recordId;
    }

    /**
     * Despite the name, this writes the record's fields over the row whose FID equals
     * item.getId(). It returns true when the update changed at least one row, and false when no
     * row has that ID. FID, FCreateTime and clientId are not in the values, so they keep their
     * stored values.
     */
    @Override
    public boolean isExist(BookRecord item) {
        long startTime = item.getEventStart();
        long endTime = item.getEventEnd();
        if (startTime > 0) {
            startTime = ChinaTimeUtils.localToChinaMillis(item.getEventStart());
        }
        if (endTime > 0) {
            endTime = ChinaTimeUtils.localToChinaMillis(item.getEventEnd());
        }

        ContentValues values = new ContentValues();
        values.put("recurrenceId", item.getRecurrenceId());
        values.put("categoryPOID", item.getCategory() != null ? item.getCategory().getId() : 0L);
        values.put("accountPOID", item.getAccount() != null ? item.getAccount().getAccountId() : 0L);
        values.put("projectPOID", item.getProject() != null ? item.getProject().getId() : 0L);
        values.put("memberPOID", item.getMember() != null ? item.getMember().getId() : 0L);
        values.put("corporationPOID", item.getCorporation() != null ? item.getCorporation().getBookId() : 0L);
        values.put("freq", item.getFreq());
        values.put("eventStart", startTime);
        values.put("eventEnd", endTime);
        values.put("transactionType", item.getTransactionType());
        values.put("createdSource", item.getCreatedSource());
        values.put("theMinValue", item.getMinValue());
        values.put("theMaxValue", item.getMaxValue());
        values.put("boundedType", item.getBoundedType());
        values.put("parentSourceKey", item.getParentSourceKey());
        values.put("FSourceKey", item.getSourceKey());
        values.put("FLastModifyTime", getCurrentTime());
        values.put("rootType", item.getRootType());

        // update by primary key
        String whereClause = "FID = ?";

        String[] whereArgs = new String[]{String.valueOf(item.getId())};

        // update returns the number of affected rows. FID is the key being matched, so this count
        // is 0 or 1 unless IDs repeat.
        int ret = update("t_budget_event", values, whereClause, whereArgs);
        return ret != 0;
    }

    /**
     * Inside one transaction, this removes the event whose FID equals seed and disables its
     * recurrence rule. The row is first copied into t_budget_event_delete, and the copy gets the
     * current time as FLastModifyTime. The method returns true whenever no statement throws, even
     * if no row matched.
     */
    @Override
    public boolean hasData(long seed) {
        Cursor cursor = null;

        try {
            beginTransaction();
            cursor = rawQuery("select recurrenceId from t_budget_event where FID = ? ",
                    new String[]{String.valueOf(seed)});

            // The rule ID must be read before the delete, because afterwards the row is gone. When
            // no row has that FID, ruleId stays 0, and the last statement targets the rule whose
            // FID is 0.
            long ruleId = 0;
            if (cursor.moveToNext()) {
                ruleId = cursor.getLong(cursor.getColumnIndex("recurrenceId"));
            }

            String insert = "insert into t_budget_event_delete select * from t_budget_event ";
            String delete = "delete from t_budget_event ";

            // The archive copy, the delete and the timestamp update all use the same FID
            // condition. The timestamp is set on the copy, so the archived row records when it was
            // removed.
            execSql(insert + " where FID = " + seed);
            execSql(delete + " where FID = " + seed);
            execSql("update t_budget_event_delete set FLastModifyTime = " + getCurrentTime() + " where FID = " + seed);
            // Only isEnable is changed here; the rule's FLastModifyTime is not touched, unlike in
            // clearAll.
            execSql(" update t_recurrence_rule set isEnable = 0 where FID = " + ruleId);

            setTransactionSuccessful();

            return true;
        } finally {
            endTransaction();
            closeCursor(cursor);
        }
    }

    /**
     * This is a one-time migration. When t_budget_event is empty, each distinct category budget in
     * t_budget_item becomes a monthly event for the current cycle, with a matching recurrence
     * rule. Everything runs in one transaction, so a failure leaves both tables as they were. When
     * events already exist, the transaction commits without doing anything.
     */
    @Override
    public void reset() {
        Cursor cursor = null;
        Cursor profile = null;
        Cursor budgetCursor = null;

        try {
            beginTransaction();

            // count(1) always returns exactly one row. The moveToNext check only guards the read.
            cursor = rawQuery("select count(1) count from t_budget_event", null);

            if (cursor.moveToNext()) {
                int count = cursor.getInt(cursor.getColumnIndex("count"));

                // Only a completely empty event table triggers the migration. Even one existing
                // event skips it entirely.
                if (count == 0) {
                    String sql = "select budget.amount as amount, budget.categoryPOID as categoryPOID," +
                            " budget.lastUpdateTime as lastUpdateTime, category.name as categoryName," +
                            " parentCategory.name as parentCategoryName " +
                            " from t_budget_item as budget " +
                            " left join t_category as category on budget.categoryPOID = category.categoryPOID " +
                            " left join t_category as parentCategory on category.parentCategoryPOID = parentCategory.categoryPOID ";

                    budgetCursor = rawQuery(sql, null);

                    List<BudgetItemRow> vos = new ArrayList<>(budgetCursor.getCount());

                    // This set makes the first row for each category name win. Later rows with the
                    // same name are dropped even if their amount differs. The query has no ORDER
                    // BY, so which row comes first is up to SQLite.
                    Set<String> nameCapture = new HashSet<>();

                    while (budgetCursor.moveToNext()) {
                        double amount = budgetCursor.getDouble(budgetCursor.getColumnIndex("amount"));
                        long categoryId = budgetCursor.getLong(budgetCursor.getColumnIndex("categoryPOID"));
                        long lastUpdateTime = budgetCursor.getLong(budgetCursor.getColumnIndex("lastUpdateTime"));
                        String categoryName = budgetCursor.getString(budgetCursor.getColumnIndex("categoryName"));
                        String parentCategoryName = budgetCursor.getString(budgetCursor.getColumnIndex("parentCategoryName"));

                        // 如果当前分类为总预算分类
                        if (categoryId == 0) {
                            // A categoryPOID of 0 marks the overall budget. It is renamed "root"
                            // and given ID -1, so that the insert below takes the branch for rows
                            // without a parent key.
                            categoryName = "root";
                            categoryId = -1;
                        }

                        // Rows whose category name is null or empty are skipped, which drops items
                        // whose category no longer exists in t_category.
                        if (!TextUtils.isEmpty(categoryName) && !nameCapture.contains(categoryName)) {
                            nameCapture.add(categoryName);
                            BudgetItemRow vo = new BudgetItemRow(
                                    parentCategoryName, categoryName, categoryId, amount, lastUpdateTime);
                            vos.add(vo);
                        }
                    }

                    // The condition accepts any list with two or more rows, and a single-row list
                    // only when that row's amount is not exactly 0.0. Double.compare distinguishes
                    // 0.0 from -0.0, so a lone -0.0 amount is still migrated.
                    int size = vos.size();
                    // a single item with a zero amount is not migrated
                    if (size > 0 && (size != 1 || Double.compare(vos.get(0).amount, 0.0) != 0)) {
                        // 查询用户配置的月起始日，未设置时为 1
                        String profileSql = "select monthStart from t_profile";
                        // The profile cursor is opened only on this path. closeCursor in finally
                        // receives the null it started with when the path is skipped.
                        profile = rawQuery(profileSql, null);
                        int monthStart = 1;
                        if (profile.moveToNext()) {
                            monthStart = profile.getInt(profile.getColumnIndex("monthStart"));
                        }

                        // The cycle runs from the month-start day at local midnight to the same
                        // moment one month later. For example, with monthStart 25 on 10 March, the
                        // cycle is 25 February to 25 March.
                        long startTime = cycleStartMillis(monthStart);
                        long endTime = addOneMonth(startTime);
                        // The keys below are derived from the converted start value, so they embed
                        // the China-time instant, not the local one.
                        startTime = ChinaTimeUtils.localToChinaMillis(startTime);
                        endTime = ChinaTimeUtils.localToChinaMillis(endTime);

                        for (int i = 0; i < size; i++) {
                            // The generated IDs run -1, -2, -3 and so on, in list order. Each ID
                            // is used as the event's FID, recurrenceId and clientId, and as the
                            // rule's FID, which links event and rule one to one.
                            long generatedId = -i - 1;
                            BudgetItemRow vo = vos.get(i);
                            long categoryId = vo.categoryId;
                            String name = vo.name;
                            String parentName = vo.parentName;
                            double amount = vo.amount;
                            long lastUpdateTime = vo.lastUpdateTime;

                            // Both keys apply BudgetHelper.encodeName to "2" followed by a name
                            // and the converted start time. parentSourceKey is computed even when
                            // parentName is null, but in that case the first insert branch does
                            // not use it.
                            String parentSourceKey = BudgetHelper.encodeName("2" + parentName + startTime);
                            String sourceKey = BudgetHelper.encodeName("2" + name + startTime);

                            // The overall budget and top-level categories are inserted with a NULL
                            // parentSourceKey. Java renders the null literal as the text null, and
                            // SQL reads it unquoted as NULL. Child categories get the quoted key
                            // of their parent's name.
                            if (categoryId == -1 || TextUtils.isEmpty(parentName)) {
                                execSql("insert into t_budget_event(FID,recurrenceId,categoryPOID,accountPOID,projectPOID,memberPOID," +
                                        "corporationPOID,freq,eventStart,eventEnd,transactionType,createdSource,theMinValue," +
                                        "theMaxValue,boundedType,parentSourceKey,FSourceKey,FCreateTime,FLastModifyTime,clientId) " +
                                        " values(" + generatedId + "," + generatedId + "," + categoryId + ",0,0,0,0,2," + startTime + "," + endTime + "," + "1,0," + amount +
                                        "," + amount + ",0," + null + ",'"
                                        + sourceKey + "'," + DateUtil.now() + "," + lastUpdateTime + "," + generatedId + ")");
                            } else {
                                execSql("insert into t_budget_event(FID,recurrenceId,categoryPOID,accountPOID,projectPOID,memberPOID," +
                                        "corporationPOID,freq,eventStart,eventEnd,transactionType,createdSource,theMinValue," +
                                        "theMaxValue,boundedType,parentSourceKey,FSourceKey,FCreateTime,FLastModifyTime,clientId) " +
                                        " values(" + generatedId + "," + generatedId + "," + categoryId + ",0,0,0,0,2," + startTime + "," + endTime + "," + "1,0," + amount +
                                        "," + amount + ",0,'" + parentSourceKey + "','"
                                        + sourceKey + "'," + DateUtil.now() + "," + lastUpdateTime + "," + generatedId + ")");
                            }

                            // Each rule starts at the cycle start, has endDate 0 and year and
                            // month '*', and stores the text 'null' for day and weekday. It shares
                            // the event's FSourceKey and FLastModifyTime.
                            execSql("insert into t_recurrence_rule(FID,startDate,endDate,theYear,theMonth,theDay,theWeekday,isEnable,FSourceKey,FCreateTime,FLastModifyTime,clientId) " +
                                    " values(" + generatedId + "," + startTime + ", 0, '*', '*', 'null', 'null',1,'" + sourceKey + "'," + DateUtil.now() + "," + lastUpdateTime + "," + generatedId + ")");
                        }

                        // After n rows the lowest ID used is -n, so both seeds are set to n + 1.
                        // For example, three migrated rows use IDs -1 to -3, and the seeds become
                        // 4. This matches the negation-plus-one rule in saveAll.
                        size += 1;

                        execSql("update t_id_seed set idSeed = " + size + " where tableName = 't_budget_event' ");
                        execSql("update t_id_seed set idSeed = " + size + " where tableName = 't_recurrence_rule' ");
                    }
                }
            }

            setTransactionSuccessful();
        } finally {
            endTransaction();
            closeCursor(cursor);
            closeCursor(budgetCursor);
            closeCursor(profile);
        }
    }

    /**
     * This lists tags of one type in display order, each paired with its rootType-0 budget that
     * has only a member or only a project set. Bindings, in order: tagType gets depth, freq gets
     * rootType, eventStart gets the converted date, and transactionType gets status.
     */
    @Override
    public List<BookRecord> queryByFilter(int depth, int rootType, long budgetStartDate, int status) {
        StringBuilder builder = new StringBuilder();
        builder.append(tagColumns);
        builder.append(" from (select * from t_tag");
        builder.append(" where t_tag.tagType = ? order by ordered asc,lastUpdateTime desc) as tag ");
        // Depth 2 joins budgets on memberPOID and requires projectPOID to be zero. Any other depth
        // joins on projectPOID and requires memberPOID to be zero, matching how readTagBudget
        // routes tagType 2.
        if (depth == 2) {
            builder.append(" left join (select * from t_budget_event ");
            builder.append(" where categoryPOID = 0 and accountPOID = 0 and corporationPOID = 0 and projectPOID = 0 and rootType = 0");
            builder.append(" and freq = ? and eventStart = ? and transactionType = ?");
            builder.append(" ) as budget on tag.tagPOID = budget.memberPOID ");
        } else {
            builder.append(" left join (select * from t_budget_event ");
            builder.append(" where categoryPOID = 0 and accountPOID = 0 and corporationPOID = 0 and memberPOID = 0 and rootType = 0");
            builder.append(" and freq = ? and eventStart = ? and transactionType = ?");
            builder.append(" ) as budget on tag.tagPOID = budget.projectPOID ");
        }

        String sql = builder.toString();
        // The four values follow the placeholder order in the SQL. The first one always belongs to
        // the tag subquery, whichever join branch was chosen.
        String param0 = String.valueOf(depth);
        String param1 = String.valueOf(rootType);
        String param2 = String.valueOf(ChinaTimeUtils.localToChinaMillis(budgetStartDate));
        String param3 = String.valueOf(status);
        String[] selectionArgs = new String[]{param0, param1, param2, param3};

        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            List<BookRecord> budgetEvents = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                BookRecord budgetEvent = readTagBudget(cursor);
                budgetEvents.add(budgetEvent);
            }
            return budgetEvents;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * This builds the base event and attaches the tag as a TransactionQuery3, carrying the tag's
     * ID, name, icon name and tagType as its level. Callers must select the tagColumns aliases.
     */
    public final BookRecord readTagBudget(Cursor cursor) {
        BookRecord budgetEvent = readBudgetEvent(cursor);
        TransactionQuery3 entry = new TransactionQuery3();
        entry.setAccountId(cursor.getLong(cursor.getColumnIndex("tagId")));
        entry.setAccountName(cursor.getString(cursor.getColumnIndex("tagName")));
        entry.setMemo(cursor.getString(cursor.getColumnIndex("tagIconName")));
        int depth = cursor.getInt(cursor.getColumnIndex("tagType"));
        entry.setLevel(depth);
        // A tagType of 2 is stored through setTarget, and every other value through setSource.
        // This mirrors the member and project split used by queryByFilter and queryByTypeRange.
        if (depth == 2) {
            budgetEvent.setTarget(entry);
        } else {
            budgetEvent.setSource(entry);
        }
        return budgetEvent;
    }

    /**
     * This returns the first event with no dimension set that matches all four filters, or null
     * when none matches. The bindings are shifted from the parameter names: rootType gets depth,
     * freq gets rootType, eventStart gets the converted date, and transactionType gets status.
     * Events whose recurrence rule row is missing are excluded by the inner join.
     */
    @Override
    public BookRecord findFirst(int depth, int rootType, long budgetStartDate, int status) {
        String sql = "select " +
                " budget.FID as id, budget.recurrenceId as recurrenceId, budget.freq as freq, " +
                "budget.eventStart as eventStart, budget.eventEnd as eventEnd, " +
                "budget.transactionType as transactionType, budget.createdSource as createdSource, " +
                "budget.theMinValue as theMinValue, budget.theMaxValue as theMaxValue, " +
                "budget.boundedType as boundedType, budget.parentSourceKey as parentSourceKey, " +
                "budget.FSourceKey as sourceKey, budget.FCreateTime as createdTime, " +
                "budget.FLastModifyTime as modifiedTime, budget.clientId as clientId, budget.rootType as rootType" +
                " from t_budget_event as budget" +
                " inner join t_recurrence_rule as recurrence on budget.recurrenceId = recurrence.FID " +
                " where budget.accountPOID = 0 and budget.categoryPOID = 0 and budget.corporationPOID =0" +
                " and budget.memberPOID = 0 and budget.projectPOID = 0 " +
                " and budget.rootType = ? and budget.freq = ? and budget.eventStart = ? and budget.transactionType = ? ";
        // The array order must match the placeholder order: rootType, freq, eventStart,
        // transactionType.
        String param1 = String.valueOf(depth);
        String param2 = String.valueOf(rootType);
        String param3 = String.valueOf(ChinaTimeUtils.localToChinaMillis(budgetStartDate));
        String param4 = String.valueOf(status);
        String[] selectionArgs = new String[]{param1, param2, param3, param4};
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            if (cursor.moveToNext()) {
                BookRecord event = new BookRecord();  // 从Cursor提取Event
                // The field-to-setter mapping is the same as in readBudgetEvent, including
                // converting eventStart and eventEnd back to local time.
                event.setStartTime(cursor.getLong(cursor.getColumnIndex("id")));
                event.setEndTime(cursor.getLong(cursor.getColumnIndex("recurrenceId")));
                event.setStatus(cursor.getInt(cursor.getColumnIndex("freq")));
                // 转换为本地时间显示
                event.setUpdateTime(ChinaTimeUtils.chinaToLocalMillis(cursor.getLong(cursor.getColumnIndex("eventStart"))));
                event.setSyncTime(ChinaTimeUtils.chinaToLocalMillis(cursor.getLong(cursor.getColumnIndex("eventEnd"))));
                event.setRetryCount(cursor.getInt(cursor.getColumnIndex("transactionType")));
                event.setOrder(cursor.getInt(cursor.getColumnIndex("createdSource")));
                event.setLatitude(cursor.getDouble(cursor.getColumnIndex("theMinValue")));
                event.setLongitude(cursor.getDouble(cursor.getColumnIndex("theMaxValue")));
                event.setVersion(cursor.getInt(cursor.getColumnIndex("boundedType")));
                event.setTitle(cursor.getString(cursor.getColumnIndex("parentSourceKey")));
                event.setSummary(cursor.getString(cursor.getColumnIndex("sourceKey")));
                event.setExpireTime(cursor.getLong(cursor.getColumnIndex("createdTime")));
                event.setModifiedTime(cursor.getLong(cursor.getColumnIndex("modifiedTime")));
                event.setSequence(cursor.getLong(cursor.getColumnIndex("clientId")));
                event.setCount(cursor.getInt(cursor.getColumnIndex("rootType")));
                return event;
            }
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * This finds the budget of one category for a period. categoryPOID gets depth and freq gets
     * rootType, and the parentSourceKey filter is added only when sourceKey is non-empty. When
     * several rows match, the most recently modified one is returned, and on equal modify times
     * the one created first. It returns null when nothing matches.
     */
    @Override
    public BookRecord findOne(long depth, int rootType, long budgetStartDate, String sourceKey) {
        StringBuilder builder = new StringBuilder();
        builder.append(categoryColumns);
        builder.append(" from t_category as category ");
        builder.append(" inner join t_budget_event as budget on (category.categoryPOID = budget.categoryPOID ) ");
        builder.append(" inner join t_recurrence_rule as recurrence on budget.recurrenceId = recurrence.FID ");
        builder.append(" where budget.accountPOID = 0 and budget.projectPOID = 0 and budget.memberPOID = 0 and budget.corporationPOID =0 ");
        builder.append(" and category.categoryPOID = ? and budget.freq = ? and budget.eventStart = ? ");

        String[] selectionArgs;

        // The argument array must grow together with the added placeholder. Otherwise the number
        // of bind values would not match the number of ? marks in the SQL.
        if (!TextUtils.isEmpty(sourceKey)) {
            builder.append(" and parentSourceKey = ? ");
            selectionArgs = new String[]{
                    String.valueOf(depth),
                    String.valueOf(rootType),
                    String.valueOf(ChinaTimeUtils.localToChinaMillis(budgetStartDate)),
                    sourceKey
            };
        } else {
            selectionArgs = new String[]{
                    String.valueOf(depth),
                    String.valueOf(rootType),
                    String.valueOf(ChinaTimeUtils.localToChinaMillis(budgetStartDate))
            };
        }

        // The ORDER BY must be appended after the optional filter, because the WHERE clause has to
        // be complete before ordering.
        builder.append(" order by budget.FLastModifyTime desc, budget.FCreateTime asc ");

        String sql = builder.toString();

        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            if (cursor.moveToNext()) {
                return readCategoryBudget(cursor);
            }
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * This returns the first category budget whose sourceKey matches, or null. It also returns
     * null at once for a null or empty key, without querying. The row must have a category, an
     * existing recurrence rule, and no other dimension set.
     */
    @Override
    public BookRecord findByKey(String sourceKey) {
        if (TextUtils.isEmpty(sourceKey)) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(categoryColumns);
        builder.append(" from t_category as category ");
        builder.append(" inner join t_budget_event as budget on (category.categoryPOID = budget.categoryPOID ) ");
        builder.append(" inner join t_recurrence_rule as recurrence on budget.recurrenceId = recurrence.FID ");
        builder.append(" where budget.accountPOID = 0 and budget.projectPOID = 0 and budget.memberPOID = 0 and budget.corporationPOID =0 ");
        builder.append(" and sourceKey = ? ");

        String[] selectionArgs = new String[]{
                sourceKey
        };
        String sql = builder.toString();

        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            if (cursor.moveToNext()) {
                return readCategoryBudget(cursor);
            }
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * This totals theMaxValue over the budgets of the depth-2 children of one category for a
     * period. parentCategoryPOID gets depth, freq gets rootType, and parentSourceKey must match
     * exactly. An SQL sum with no GROUP BY returns one row even when nothing matches, and in that
     * case the sum column is NULL.
     */
    @Override
    public double sumByNameRange(String parentSourceKey, long depth, int rootType, long budgetStartDate) {
        String sql = "select sum(theMaxValue) as amountSum from t_budget_event as budget " +
                " inner join(select categoryPOID from t_category where depth = 2 and parentCategoryPOID = ? ) as category " +
                " on budget.categoryPOID = category.categoryPOID " +
                " where budget.freq = ? and budget.eventStart = ? and budget.parentSourceKey = ? " +
                " and budget.accountPOID = 0 and budget.projectPOID = 0 and budget.memberPOID = 0 and budget.corporationPOID =0";
        // Unlike the other sums, this one always binds parentSourceKey and has no branch for an
        // empty key.
        String[] selectionArgs = new String[]{
                String.valueOf(depth),
                String.valueOf(rootType),
                String.valueOf(ChinaTimeUtils.localToChinaMillis(budgetStartDate)),
                parentSourceKey
        };
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            if (cursor.moveToNext()) {
                // The single aggregate row carries the total. A NULL sum arrives as SQL NULL, and
                // getDouble is used to read it.
                return cursor.getDouble(cursor.getColumnIndex("amountSum"));
            }
            return 0f;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * This totals theMaxValue of account-only budgets with rootType 0. The inner join drops
     * budgets whose account row is gone. Bindings: freq gets rootType, and transactionType gets
     * status. The parentSourceKey filter applies only when a non-empty key is given.
     */
    @Override
    public double sumByName(String parentSourceKey, int rootType, long budgetStartDate, int status) {
        StringBuilder builder = new StringBuilder();
        builder.append("select sum(theMaxValue) as amountSum from t_budget_event as budget ");
        builder.append(" inner join t_account as account on account.accountPOID = budget.accountPOID ");
        builder.append(" where budget.categoryPOID = 0 and budget.projectPOID = 0 and budget.memberPOID = 0 and budget.corporationPOID =0 and budget.rootType = 0 ");
        builder.append(" and budget.freq = ? and budget.eventStart = ? and transactionType = ? ");

        String[] selectionArgs;

        if (!TextUtils.isEmpty(parentSourceKey)) {
            builder.append(" and budget.parentSourceKey = ? ");
            selectionArgs = new String[]{
                    String.valueOf(rootType),
                    String.valueOf(ChinaTimeUtils.localToChinaMillis(budgetStartDate)),
                    String.valueOf(status),
                    parentSourceKey
            };
        } else {
            selectionArgs = new String[]{
                    String.valueOf(rootType),
                    String.valueOf(ChinaTimeUtils.localToChinaMillis(budgetStartDate)),
                    String.valueOf(status)
            };
        }

        String sql = builder.toString();
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            if (cursor.moveToNext()) {
                return cursor.getDouble(cursor.getColumnIndex("amountSum"));
            }
            return 0f;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * This totals theMaxValue of category budgets for depth-1 categories whose type equals
     * rootType. Here freq takes its own parameter, and the parentSourceKey filter is optional as
     * in the other sums.
     */
    @Override
    public double sumAmountByKey(String parentSourceKey, int rootType, int freq, long budgetStartDate) {
        StringBuilder builder = new StringBuilder();
        builder.append("select sum(theMaxValue) as amountSum from t_budget_event as budget ");
        builder.append(" inner join (select categoryPOID from t_category where depth = 1 and type = ? ) as category ");
        builder.append(" on budget.categoryPOID = category.categoryPOID ");
        builder.append(" where budget.accountPOID = 0 and budget.projectPOID = 0 and budget.memberPOID = 0 and budget.corporationPOID =0 ");
        builder.append(" and budget.freq = ? and budget.eventStart = ? ");

        String[] selectionArgs;

        if (!TextUtils.isEmpty(parentSourceKey)) {
            builder.append(" and budget.parentSourceKey = ? ");
            selectionArgs = new String[]{
                    String.valueOf(rootType),
                    String.valueOf(freq),
                    String.valueOf(ChinaTimeUtils.localToChinaMillis(budgetStartDate)),
                    parentSourceKey
            };
        } else {
            selectionArgs = new String[]{
                    String.valueOf(rootType),
                    String.valueOf(freq),
                    String.valueOf(ChinaTimeUtils.localToChinaMillis(budgetStartDate))
            };
        }

        String sql = builder.toString();
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            if (cursor.moveToNext()) {
                return cursor.getDouble(cursor.getColumnIndex("amountSum"));
            }
            return 0f;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * This totals theMaxValue of corporation-only budgets with rootType 0 for corporations of type
     * 2. Bindings: freq gets rootType, and transactionType gets status. An empty key skips the
     * parentSourceKey filter.
     */
    @Override
    public double sumAmountByName(String parentSourceKey, int rootType, long budgetStartDate, int status) {
        StringBuilder builder = new StringBuilder();
        builder.append("select sum(theMaxValue) as amountSum from t_budget_event as budget ");
        builder.append(" inner join (select tradingEntityPOID from t_tradingEntity where type = 2 ) as corp on budget.corporationPOID = corp.tradingEntityPOID ");
        builder.append(" where budget.accountPOID = 0 and budget.projectPOID = 0 and budget.categoryPOID = 0 and budget.memberPOID =0 and budget.rootType = 0 ");
        builder.append(" and budget.freq = ? and budget.eventStart = ? and transactionType = ? ");

        String[] selectionArgs;

        if (!TextUtils.isEmpty(parentSourceKey)) {
            builder.append(" and budget.parentSourceKey = ? ");
            selectionArgs = new String[]{
                    String.valueOf(rootType),
                    String.valueOf(ChinaTimeUtils.localToChinaMillis(budgetStartDate)),
                    String.valueOf(status),
                    parentSourceKey
            };
        } else {
            selectionArgs = new String[]{
                    String.valueOf(rootType),
                    String.valueOf(ChinaTimeUtils.localToChinaMillis(budgetStartDate)),
                    String.valueOf(status)
            };
        }

        String sql = builder.toString();
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            if (cursor.moveToNext()) {
                return cursor.getDouble(cursor.getColumnIndex("amountSum"));
            }
            return 0f;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * This totals theMaxValue of tag budgets whose tag has tagType equal to depth. Depth 2 sums
     * member-only rows, and any other depth sums project-only rows. Both variants require rootType
     * 0, bind freq to rootType and transactionType to status, and make the parentSourceKey filter
     * optional.
     */
    @Override
    public double sumAmountByNameAndRange(String parentSourceKey, int rootType, long budgetStartDate, int status, int depth) {
        StringBuilder builder = new StringBuilder();
        if (depth == 2) {
            builder.append("select sum(theMaxValue) as amountSum from t_budget_event as budget ");
            builder.append(" inner join (select tagPOID from t_tag where tagType = ? " +
                    ") as tag on budget.memberPOID = tag.tagPOID ");
            builder.append(" where budget.accountPOID = 0 and budget.projectPOID = 0 and budget.categoryPOID = 0 and budget.corporationPOID =0 and budget.rootType = 0 ");
            builder.append(" and budget.freq = ? and budget.eventStart = ? and transactionType = ? ");
        } else {
            builder.append("select sum(theMaxValue) as amountSum from t_budget_event as budget ");
            builder.append(" inner join (select tagPOID from t_tag where tagType = ? " +
                    ") as tag on budget.projectPOID = tag.tagPOID ");
            builder.append(" where budget.accountPOID = 0 and budget.memberPOID = 0 and budget.categoryPOID = 0 and budget.corporationPOID =0 and budget.rootType = 0 ");
            builder.append(" and budget.freq = ? and budget.eventStart = ? and transactionType = ? ");
        }

        String[] selectionArgs;

        if (!TextUtils.isEmpty(parentSourceKey)) {
            builder.append(" and budget.parentSourceKey = ? ");
            selectionArgs = new String[]{
                    String.valueOf(depth),
                    String.valueOf(rootType),
                    String.valueOf(ChinaTimeUtils.localToChinaMillis(budgetStartDate)),
                    String.valueOf(status),
                    parentSourceKey
            };
        } else {
            selectionArgs = new String[]{
                    String.valueOf(depth),
                    String.valueOf(rootType),
                    String.valueOf(ChinaTimeUtils.localToChinaMillis(budgetStartDate)),
                    String.valueOf(status)
            };
        }

        String sql = builder.toString();
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            if (cursor.moveToNext()) {
                return cursor.getDouble(cursor.getColumnIndex("amountSum"));
            }
            return 0f;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * This takes the same category and period filters as findOne but returns a list. It has no
     * ordering and no key filter, and the list holds at most one record.
     */
    @Override
    public List<BookRecord> queryByBookRange(long depth, int rootType, long budgetStartDate) {
        StringBuilder builder = new StringBuilder();
        builder.append(categoryColumns);
        builder.append(" from t_category as category ");
        builder.append(" inner join t_budget_event as budget on (category.categoryPOID = budget.categoryPOID ) ");
        builder.append(" inner join t_recurrence_rule as recurrence on budget.recurrenceId = recurrence.FID ");
        builder.append(" where budget.accountPOID = 0 and budget.projectPOID = 0 and budget.memberPOID = 0 and budget.corporationPOID =0 ");
        builder.append(" and category.categoryPOID = ? and budget.freq = ? and budget.eventStart = ? ");
        String sql = builder.toString();
        String[] selectionArgs = new String[]{
                String.valueOf(depth),
                String.valueOf(rootType),
                String.valueOf(ChinaTimeUtils.localToChinaMillis(budgetStartDate))
        };

        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            List<BookRecord> records = new ArrayList<>(cursor.getCount());
            // only the first matching row is read
            if (cursor.moveToNext()) {
                records.add(readCategoryBudget(cursor));
            }
            return records;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * For corporation budgets with rootType 0 or 16 and freq equal to rootType, this returns each
     * recurrence's latest event, judged by the greatest eventEnd. It keeps only events that ended
     * before the converted date and whose rule is enabled. If two events of one rule share that
     * maximum, both are returned.
     */
    @Override
    public List<BookRecord> queryByType(int rootType, long budgetStartDate) {
        StringBuilder builder = new StringBuilder();
        builder.append(corporationColumns);
        builder.append(" from t_budget_event as budget ");
        // The subquery groups by recurrenceId and keeps the maximum eventEnd. Joining back on both
        // values picks the full row of that latest event.
        builder.append(" inner join (select recurrenceId as ruleId, max(eventEnd) as maxEventEnd from t_budget_event");
        builder.append(" where freq = ? and projectPOID = 0 and memberPOID = 0 and categoryPOID = 0 and accountPOID =0 and rootType in(0, 16) group by recurrenceId) ");
        builder.append(" on budget.recurrenceId = ruleId and budget.eventEnd = maxEventEnd ");
        builder.append(" inner join t_recurrence_rule as recurrence on budget.recurrenceId = recurrence.FID ");
        builder.append(" left join t_tradingEntity as corp on budget.corporationPOID = corp.tradingEntityPOID ");
        builder.append(" where eventEnd < ? and recurrence.isEnable = 1 ");

        String sql = builder.toString();
        String param1 = String.valueOf(rootType);
        String param2 = String.valueOf(ChinaTimeUtils.localToChinaMillis(budgetStartDate));

        String[] selectionArgs = new String[]{param1, param2};
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            List<BookRecord> events = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                BookRecord budgetEvent = readCorporationBudget(cursor);
                events.add(budgetEvent);
            }
            return events;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * This does the same latest-event-per-recurrence selection for category budgets. The grouping
     * subquery has no rootType filter.
     */
    @Override
    public List<BookRecord> queryByTypeAndBook(int rootType, long budgetStartDate) {
        StringBuilder builder = new StringBuilder();
        builder.append(categoryColumns);
        builder.append(" from t_budget_event as budget ");
        builder.append(" inner join (select recurrenceId as ruleId, max(eventEnd) as maxEventEnd from t_budget_event");
        builder.append(" where freq = ? and accountPOID = 0 and projectPOID = 0 and memberPOID = 0 and corporationPOID =0 group by recurrenceId) ");
        builder.append(" on budget.recurrenceId = ruleId and budget.eventEnd = maxEventEnd ");
        builder.append(" inner join t_recurrence_rule as recurrence on budget.recurrenceId = recurrence.FID ");
        // This join is an inner join, unlike the left joins used for corporations and accounts, so
        // events whose category row is missing are dropped.
        builder.append(" inner join t_category as category on budget.categoryPOID = category.categoryPOID ");
        builder.append(" where eventEnd < ? and recurrence.isEnable = 1 ");

        String sql = builder.toString();
        String param1 = String.valueOf(rootType);
        String param2 = String.valueOf(ChinaTimeUtils.localToChinaMillis(budgetStartDate));

        String[] selectionArgs = new String[]{param1, param2};
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            List<BookRecord> events = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                BookRecord budgetEvent = readCategoryBudget(cursor);
                events.add(budgetEvent);
            }
            return events;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * This does the latest-event-per-recurrence selection for account budgets with rootType 0 or
     * 2. It keeps only events that ended before the converted date and whose rule is enabled, and
     * reads them through readAccountBudget.
     */
    @Override
    public List<BookRecord> queryAllByType(int rootType, long budgetStartDate) {
        StringBuilder builder = new StringBuilder();
        builder.append(accountColumns);
        builder.append(" from t_budget_event as budget ");
        builder.append(" inner join (select recurrenceId as ruleId, max(eventEnd) as maxEventEnd from t_budget_event");
        builder.append(" where freq = ? and projectPOID = 0 and memberPOID = 0 and categoryPOID = 0 and corporationPOID =0 and rootType in(0, 2) group by recurrenceId) ");
        builder.append(" on budget.recurrenceId = ruleId and budget.eventEnd = maxEventEnd ");
        builder.append(" inner join t_recurrence_rule as recurrence on budget.recurrenceId = recurrence.FID ");
        builder.append(" left join t_account as account on account.accountPOID = budget.accountPOID ");
        builder.append(" where eventEnd < ? and recurrence.isEnable = 1 ");

        String sql = builder.toString();
        String param1 = String.valueOf(rootType);
        String param2 = String.valueOf(ChinaTimeUtils.localToChinaMillis(budgetStartDate));

        String[] selectionArgs = new String[]{param1, param2};
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            List<BookRecord> events = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                BookRecord budgetEvent = readAccountBudget(cursor);
                events.add(budgetEvent);
            }
            return events;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * This lists every top-level account whose group has a parent group, ordered by the parent
     * group's order and then the account's order. A left join attaches the account's rootType-0
     * budget, with freq bound to rootType and transactionType bound to status. Accounts without a
     * budget still produce a record.
     */
    @Override
    public List<BookRecord>  queryByTypeAndTime(int rootType, long budgetStartDate, int status) {
        StringBuilder builder = new StringBuilder();
        builder.append(accountColumns);
        builder.append(" from t_account as account ");
        builder.append(" inner join t_account_group as secondLevelAccountGroup on account.accountGroupPOID = secondLevelAccountGroup.accountGroupPOID ");
        builder.append(" inner join t_account_group as firstLevelAccountGroup on secondLevelAccountGroup.parentAccountGroupPOID = firstLevelAccountGroup.accountGroupPOID ");
        builder.append(" left join (select * from t_budget_event ");
        builder.append(" where categoryPOID = 0 and memberPOID = 0 and projectPOID = 0 and corporationPOID = 0 and rootType = 0");
        builder.append(" and freq = ? and eventStart = ? and transactionType = ? ) as budget on budget.accountPOID = account.accountPOID");
        // Only accounts whose parent is NULL, 0 or -1 are listed. The two inner joins also drop
        // accounts whose group or parent group is missing.
        builder.append(" where account.parent is null or account.parent = 0 or account.parent = -1 ");
        builder.append(" order by firstLevelAccountGroup.ordered asc, account.ordered asc ");

        String sql = builder.toString();
        String param1 = String.valueOf(rootType);
        String param2 = String.valueOf(ChinaTimeUtils.localToChinaMillis(budgetStartDate));
        String param3 = String.valueOf(status);

        String[] selectionArgs = new String[]{param1, param2, param3};
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            List<BookRecord> events = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                BookRecord budgetEvent = readAccountBudget(cursor);
                events.add(budgetEvent);
            }
            return events;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * This lists the depth-2 children of the category whose ID is passed as depth, in display
     * order, each with its budget for the period. A non-empty key matches parentSourceKey exactly.
     * A null or empty key instead matches budgets whose parentSourceKey IS NULL.
     */
    @Override
    public List<BookRecord> queryByAccountAndName(long depth, int rootType, long budgetStartDate, String parentSourceKey) {
        StringBuilder builder = new StringBuilder();
        builder.append(categoryColumns);
        builder.append(" from (select categoryPOID,name,_tempIconName,iconName,depth,parentCategoryPOID,type from t_category ");
        builder.append(" where t_category.depth = 2 and t_category.parentCategoryPOID = ? order by ordered asc,lastUpdateTime desc) as category ");
        builder.append(" left join (select * from t_budget_event where accountPOID = 0 and projectPOID = 0 and memberPOID = 0 and corporationPOID =0 ");
        builder.append(" and freq = ? and eventStart = ? ");

        String[] selectionArgs;

        if (!TextUtils.isEmpty(parentSourceKey)) {
            builder.append(" and parentSourceKey = ? ");
            builder.append(" ) as budget on category.categoryPOID = budget.categoryPOID ");
            selectionArgs = new String[]{String.valueOf(depth), String.valueOf(rootType),
                    String.valueOf(ChinaTimeUtils.localToChinaMillis(budgetStartDate)), parentSourceKey};
        } else {
            // An empty key becomes an IS NULL test, not an equality with an empty string. That
            // test pairs with how reset stores NULL for top-level rows.
            builder.append(" and parentSourceKey is null ");
            builder.append(" ) as budget on category.categoryPOID = budget.categoryPOID ");
            selectionArgs = new String[]{String.valueOf(depth), String.valueOf(rootType),
                    String.valueOf(ChinaTimeUtils.localToChinaMillis(budgetStartDate))};
        }

        String sql = builder.toString();
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            List<BookRecord> budgetEvents = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                budgetEvents.add(readCategoryBudget(cursor));
            }
            return budgetEvents;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * This is like findOne, except that a non-empty key is compared with sourceKey, not with
     * parentSourceKey. The ordering is the same: newest modification first, then earliest
     * creation.
     */
    @Override
    public BookRecord findByName(String parentSourceKey, long depth, int rootType, long budgetStartDate) {
        StringBuilder builder = new StringBuilder();
        builder.append(categoryColumns);
        builder.append(" from t_category as category ");
        builder.append(" inner join t_budget_event as budget on (category.categoryPOID = budget.categoryPOID ) ");
        builder.append(" inner join t_recurrence_rule as recurrence on budget.recurrenceId = recurrence.FID ");
        builder.append(" where budget.accountPOID = 0 and budget.projectPOID = 0 and budget.memberPOID = 0 and budget.corporationPOID =0 ");
        builder.append(" and category.categoryPOID = ? and budget.freq = ? and budget.eventStart = ? ");

        String[] selectionArgs;

        if (!TextUtils.isEmpty(parentSourceKey)) {
            // The value bound here is the parentSourceKey parameter, but the column tested is
            // sourceKey.
            builder.append(" and sourceKey = ? ");

            selectionArgs = new String[]{
                    String.valueOf(depth),
                    String.valueOf(rootType),
                    String.valueOf(ChinaTimeUtils.localToChinaMillis(budgetStartDate)),
                    parentSourceKey
            };
        } else {
            selectionArgs = new String[]{
                    String.valueOf(depth),
                    String.valueOf(rootType),
                    String.valueOf(ChinaTimeUtils.localToChinaMillis(budgetStartDate))
            };
        }

        builder.append(" order by budget.FLastModifyTime desc, budget.FCreateTime asc ");

        String sql = builder.toString();
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            if (cursor.moveToNext()) {
                return readCategoryBudget(cursor);
            }
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Inside one transaction, this removes every event whose FSourceKey or parentSourceKey equals
     * the key, which covers a budget and its children. The rows are archived, their rules
     * disabled, and the archive copies stamped with the current time. It returns true whenever no
     * statement throws.
     */
    @Override
    public boolean existsByName(String parentSourceKey) {
        Cursor cursor = null;

        try {
            beginTransaction();
            // The recurrence IDs must be collected before the delete, because afterwards the rows
            // are gone.
            String sql = "select recurrenceId from t_budget_event where FSourceKey = ? or parentSourceKey = ?";
            String[] selectionArgs = new String[]{parentSourceKey, parentSourceKey};
            cursor = rawQuery(sql, selectionArgs);

            // The array length comes from getCount, which fixes its size before the loop fills it.
            // A rule shared by several rows appears once per row.
            long[] ruleIds = new long[cursor.getCount()];
            int i = 0;

            while (cursor.moveToNext()) {
                ruleIds[i++] = cursor.getLong(cursor.getColumnIndex("recurrenceId"));
            }

            // quotes are doubled so the key stays a single SQL string literal
            String escapedKey = parentSourceKey == null ? null : parentSourceKey.replace("'", "''");

            String insert = "insert into t_budget_event_delete select * from t_budget_event ";
            String delete = "delete from t_budget_event ";

            // The escaped key is written straight into the SQL. A null key becomes the unquoted
            // text null inside quotes, which matches only rows holding that literal text.
            execSql(insert + " where FSourceKey = '" + escapedKey + "'" + " or parentSourceKey = '" + escapedKey + "' ");
            execSql(delete + " where FSourceKey = '" + escapedKey + "'" + " or parentSourceKey = '" + escapedKey + "' ");

            int ruleLen = ruleIds.length;
            if (ruleLen > 0) {
                StringBuilder builder = new StringBuilder();
                builder.append("update t_recurrence_rule set isEnable = 0 where FID in (");
                for (int j = 0; j < ruleLen; j++) {
                    builder.append(ruleIds[j]);
                    if (j == ruleLen - 1) {
                        builder.append(")");
                    } else {
                        builder.append(",");
                    }
                }
                execSql(builder.toString());
            }

            // This stamp matches every archived row with the key, including rows archived earlier
            // under the same key, so all of them get the current time.
            execSql("update t_budget_event_delete set FLastModifyTime = " + getCurrentTime() +
                    " where FSourceKey = '" + escapedKey + "'" + " or parentSourceKey = '" + escapedKey + "' ");

            setTransactionSuccessful();
        } finally {
            endTransaction();
            closeCursor(cursor);
        }

        // The result is reached only when no statement threw, so it carries no information about
        // whether any rows matched.
        return true;
    }

    /**
     * This does the latest-event-per-recurrence selection for tag budgets, with freq bound to
     * status. rootType 2 covers member-only events with rootType 0 or 8. Any other value covers
     * project-only events with rootType 0 or 4. Only events ending before the converted date with
     * an enabled rule are kept.
     */
    @Override
    public List<BookRecord> queryByTypeRange(int rootType, int status, long budgetStartDate) {
        StringBuilder builder = new StringBuilder();
        builder.append(tagColumns);
        builder.append(" from t_budget_event as budget ");

        // The left join on t_tag follows the same branch, so a member event is paired with its
        // member tag and a project event with its project tag.
        if (rootType == 2) {
            builder.append(" inner join (select recurrenceId as ruleId, max(eventEnd) as maxEventEnd from t_budget_event");
            builder.append(" where freq = ? and accountPOID = 0 and projectPOID = 0 and categoryPOID = 0 and corporationPOID =0 and rootType in(0, 8) group by recurrenceId) ");
            builder.append(" on budget.recurrenceId = ruleId and budget.eventEnd = maxEventEnd ");
            builder.append(" inner join t_recurrence_rule as recurrence on budget.recurrenceId = recurrence.FID ");
            builder.append(" left join t_tag as tag on tag.tagPOID = budget.memberPOID ");
            builder.append(" where eventEnd < ? and recurrence.isEnable = 1 ");
        } else {
            builder.append(" inner join (select recurrenceId as ruleId, max(eventEnd) as maxEventEnd from t_budget_event");
            builder.append(" where freq = ? and accountPOID = 0 and memberPOID = 0 and categoryPOID = 0 and corporationPOID =0 and rootType in(0, 4) group by recurrenceId) ");
            builder.append(" on budget.recurrenceId = ruleId and budget.eventEnd = maxEventEnd ");
            builder.append(" inner join t_recurrence_rule as recurrence on budget.recurrenceId = recurrence.FID ");
            builder.append(" left join t_tag as tag on tag.tagPOID = budget.projectPOID ");
            builder.append(" where eventEnd < ? and recurrence.isEnable = 1 ");
        }
        String sql = builder.toString();
        String param1 = String.valueOf(status);
        String param2 = String.valueOf(ChinaTimeUtils.localToChinaMillis(budgetStartDate));

        String[] selectionArgs = new String[]{param1, param2};
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            List<BookRecord> events = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                BookRecord budgetEvent = readTagBudget(cursor);
                events.add(budgetEvent);
            }
            return events;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Inside one transaction, this archives and deletes the category-only budgets of one category
     * and stamps the archive copies with the current time. It then passes the recurrence IDs of
     * the removed rows to recurrenceRuleDao.acceptIds. When the category has no such budgets, the
     * transaction commits with no changes.
     */
    @Override
    public void clearBook(long categoryId) {
        Cursor cursor = null;
        try {
            beginTransaction();
            // The category ID is appended as a number, and the same WHERE text is reused for the
            // archive, the delete and the stamp.
            String querySql = "select recurrenceId from t_budget_event where accountPOID = 0 and projectPOID = 0 and memberPOID = 0 and corporationPOID = 0 and categoryPOID = " + categoryId;
            cursor = rawQuery(querySql, null);
            List<Long> ruleIds = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ruleIds.add(cursor.getLong(cursor.getColumnIndex("recurrenceId")));
            }

            // All three statements and the handoff are skipped when no rows were found, so
            // acceptIds never receives an empty list from here.
            if (!ruleIds.isEmpty()) {
                String insert = "insert into t_budget_event_delete select * from t_budget_event ";
                String delete = "delete from t_budget_event ";
                String where = " where accountPOID = 0 and projectPOID = 0 and memberPOID = 0 and corporationPOID = 0 and categoryPOID = " + categoryId;

                execSql(insert + where);
                execSql(delete + where);
                execSql("update t_budget_event_delete set FLastModifyTime = " + getCurrentTime() + where);

                // The IDs were read before the delete, so they are still available after the rows
                // are gone. A rule shared by several rows appears once per row.
                recurrenceRuleDao.acceptIds(ruleIds);
            }

            setTransactionSuccessful();
        } finally {
            endTransaction();
            closeCursor(cursor);
        }
    }

    /**
     * This removes one tag's budgets: member-only ones when depth is 2, project-only ones
     * otherwise. It archives and stamps them as clearBook does, then hands the rule IDs to
     * recurrenceRuleDao. It opens no transaction of its own, so the three statements are atomic
     * only within a caller's transaction.
     */
    @Override
    public void markDeletedByType(int depth, long bookId) {
        String cause;
        if (depth == 2) {
            cause = " where categoryPOID = 0 and projectPOID = 0 and accountPOID = 0 and corporationPOID = 0 and memberPOID = " + bookId;
        } else {
            cause = " where categoryPOID = 0 and memberPOID = 0 and accountPOID = 0 and corporationPOID = 0 and projectPOID = " + bookId;
        }

        // The rule IDs are gathered first, with the same condition the statements reuse, because
        // the delete leaves nothing to read afterwards.
        Cursor cursor = null;
        try {
            String querySql = "select recurrenceId from t_budget_event " + cause;
            cursor = rawQuery(querySql, null);
            List<Long> ruleIds = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ruleIds.add(cursor.getLong(cursor.getColumnIndex("recurrenceId")));
            }

            if (!ruleIds.isEmpty()) {
                String insert = "insert into t_budget_event_delete select * from t_budget_event ";
                String delete = "delete from t_budget_event ";

                execSql(insert + cause);
                execSql(delete + cause);
                execSql("update t_budget_event_delete set FLastModifyTime = " + getCurrentTime() + cause);

                recurrenceRuleDao.acceptIds(ruleIds);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * This removes the account-only budgets of one account, with the same archive, delete, stamp
     * and rule-handoff sequence as markDeletedByType. It also runs without its own transaction.
     */
    @Override
    public void deleteBook(long bookId) {
        String cause = " where categoryPOID = 0 and projectPOID = 0 and memberPOID = 0 and corporationPOID = 0 and accountPOID = " + bookId;
        Cursor cursor = null;
        try {
            String sql = "select recurrenceId from t_budget_event " + cause;
            cursor = rawQuery(sql, null);

            List<Long> ruleIds = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                ruleIds.add(cursor.getLong(cursor.getColumnIndex("recurrenceId")));
            }
            if (!ruleIds.isEmpty()) {
                String insert = "insert into t_budget_event_delete select * from t_budget_event ";
                String delete = "delete from t_budget_event ";

                execSql(insert + cause);
                execSql(delete + cause);
                execSql("update t_budget_event_delete set FLastModifyTime = " + getCurrentTime() + cause);

                recurrenceRuleDao.acceptIds(ruleIds);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * This removes the corporation-only budgets of one corporation, with the same sequence as
     * deleteBook and likewise without its own transaction.
     */
    @Override
    public void deleteByBookId(long bookId) {
        String cause = " where categoryPOID = 0 and memberPOID = 0 and projectPOID = 0 and accountPOID = 0 and corporationPOID = " + bookId;
        Cursor cursor = null;
        try {
            String querySql = "select recurrenceId from t_budget_event " + cause;
            cursor = rawQuery(querySql, null);

            List<Long> ruleIds = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                ruleIds.add(cursor.getLong(cursor.getColumnIndex("recurrenceId")));
            }
            if (!ruleIds.isEmpty()) {
                String insert = "insert into t_budget_event_delete select * from t_budget_event ";
                String delete = "delete from t_budget_event ";

                execSql(insert + cause);
                execSql(delete + cause);
                execSql("update t_budget_event_delete set FLastModifyTime = " + getCurrentTime() + cause);

                recurrenceRuleDao.acceptIds(ruleIds);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * This is the shared reader for the budget columns common to every column string. It must run
     * on a cursor row that selects those aliases. Each column is looked up by name, so a missing
     * alias makes getColumnIndex return -1 instead of naming the column.
     */
    public final BookRecord readBudgetEvent(Cursor cursor) {
        BookRecord event = new BookRecord();  // 从Cursor提取Event
        // The setters receive the columns as shown: id goes to setStartTime, recurrenceId to
        // setEndTime, freq to setStatus, and so on. Callers read budget fields back through these
        // same setters' getters.
        event.setStartTime(cursor.getLong(cursor.getColumnIndex("id")));
        event.setEndTime(cursor.getLong(cursor.getColumnIndex("recurrenceId")));
        event.setStatus(cursor.getInt(cursor.getColumnIndex("freq")));
        // 转换为本地时间显示
        event.setUpdateTime(ChinaTimeUtils.chinaToLocalMillis(cursor.getLong(cursor.getColumnIndex("eventStart"))));
        event.setSyncTime(ChinaTimeUtils.chinaToLocalMillis(cursor.getLong(cursor.getColumnIndex("eventEnd"))));
        event.setRetryCount(cursor.getInt(cursor.getColumnIndex("transactionType")));
        event.setOrder(cursor.getInt(cursor.getColumnIndex("createdSource")));
        event.setLatitude(cursor.getDouble(cursor.getColumnIndex("theMinValue")));
        event.setLongitude(cursor.getDouble(cursor.getColumnIndex("theMaxValue")));
        event.setVersion(cursor.getInt(cursor.getColumnIndex("boundedType")));
        event.setTitle(cursor.getString(cursor.getColumnIndex("parentSourceKey")));
        event.setSummary(cursor.getString(cursor.getColumnIndex("sourceKey")));
        event.setExpireTime(cursor.getLong(cursor.getColumnIndex("createdTime")));
        event.setModifiedTime(cursor.getLong(cursor.getColumnIndex("modifiedTime")));
        event.setSequence(cursor.getLong(cursor.getColumnIndex("clientId")));
        event.setCount(cursor.getInt(cursor.getColumnIndex("rootType")));
        return event;
    }

    /**
     * This builds the base event and attaches the category as an Attachment through setSettings.
     * The category's ID goes into transId, its name into accountName, its depth into categoryType,
     * its parent ID into timestamp, and its type into type.
     */
    public final BookRecord readCategoryBudget(Cursor cursor) {
        BookRecord budgetEvent = readBudgetEvent(cursor);
        Attachment po = new Attachment();
        po.setTransId(cursor.getLong(cursor.getColumnIndex("categoryId")));
        po.setAccountName(cursor.getString(cursor.getColumnIndex("categoryName")));
        po.setCategoryType(cursor.getInt(cursor.getColumnIndex("depth")));
        po.setTimestamp(cursor.getLong(cursor.getColumnIndex("parentId")));
        po.setType(cursor.getInt(cursor.getColumnIndex("categoryType")));
        // An empty or null iconName falls back to _tempIconName, and whichever value results is
        // stored through setNote.
        String iconName = cursor.getString(cursor.getColumnIndex("iconName"));
        if (TextUtils.isEmpty(iconName)) {
            iconName = cursor.getString(cursor.getColumnIndex("_tempIconName"));
        }
        po.setNote(iconName);
        budgetEvent.setSettings(po);
        return budgetEvent;
    }

    /**
     * This builds the base event and attaches the account as a TransSummary through setListener.
     * The account's ID, name and icon name go into accountId, accountName and typeName.
     */
    public final BookRecord readAccountBudget(Cursor cursor) {
        BookRecord budgetEvent = readBudgetEvent(cursor);
        TransSummary po = new TransSummary();
        po.setAccountId(cursor.getLong(cursor.getColumnIndex("accountId")));
        po.setAccountName(cursor.getString(cursor.getColumnIndex("accountName")));
        po.setTypeName(cursor.getString(cursor.getColumnIndex("accountIconName")));
        // The group entry is looked up in AccountGroupCache by accountGroupId, not loaded from the
        // cursor.
        po.setTypedEntry(AccountGroupCache.getEntry(cursor.getLong(cursor.getColumnIndex("accountGroupId"))));
        budgetEvent.setListener(po);
        return budgetEvent;
    }

    /**
     * This holds one deduplicated t_budget_item row during reset. It carries the parent category
     * name, the category name (or "root"), the category ID (or -1 for the overall budget), the
     * amount, and the item's last update time, which becomes the migrated rows' FLastModifyTime.
     */
    public static class BudgetItemRow {

        public String parentName;
        public String name;
        public long categoryId;
        public double amount;
        public long lastUpdateTime;

        public BudgetItemRow(String parentName, String name, long categoryId, double amount, long lastUpdateTime) {
            this.parentName = parentName;
            this.name = name;
            this.categoryId = categoryId;
            this.amount = amount;
            this.lastUpdateTime = lastUpdateTime;
        }
    }
}
