/*
 * Stores transaction templates in the t_transaction_template SQLite table and reads them back as
 * TransactionRecord2 objects. Writes go through insertRow and update, which map record getters
 * onto table columns. Reads run one large left-join query that pulls in buyer and seller accounts,
 * a category, a trading entity, two tags and a usage count, and fromCursor turns each joined row
 * into a record with nested objects. Record fields do not match columns by name: the template id
 * travels in startTime, clientID in serverId, lastUpdateTime in projectId and ordered in status.
 * delete copies the row to t_deleted_transaction_template before removing it.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.beltezo.data.db.dao.SortBy;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ScheduledTaskStore on top of SqlQueryHelper, whose rawQuery, query, insert, update,
 * delete, execSql, generateNextId, getCurrentTime and closeCursor it calls; the class keeps no
 * fields of its own.
 */
public class TransactionTemplateDao3 extends SqlQueryHelper implements ScheduledTaskStore {

    /**
     * Passes the open options straight to SqlQueryHelper.
     */
    public TransactionTemplateDao3(SQLiteManager.OpenOptions options) {
        super(options);
    }

    @Override
    public long addTemplate(TransactionRecord2 template) {
        // One generated id fills both transactionTemplatePOID and clientID, so a new template
        // starts with the two equal.
        long id = generateNextId("t_transaction_template");
        // Both setters must run before insertRow, which takes the primary key from getStartTime
        // and clientID from getServerId; the caller's record is changed in place and keeps the new
        // id.
        template.setStartTime(id);
        template.setServerId(id);
        insertRow(template);
        return id;
    }

    @Override
    public boolean clearReferenceFlags(ArrayList<String> tables, long refId) {
        boolean updated = false;
        for (String table : tables) {
            // Each entry of tables is pasted into the SQL as a column name of
            // t_transaction_template and refId as a number, so entries must be real column names;
            // this finds every template whose column equals refId.
            Cursor c = rawQuery("select transactionTemplatePOID from t_transaction_template where "
                    + table + " = " + refId, null);
            try {
            while (c.moveToNext()) {
                long poid = c.getLong(0);
                // Each match is updated on its own by primary key, resetting the column to 0 and
                // moving lastUpdateTime to now. Example: tables [buyerAccountPOID], refId 5,
                // templates 3 and 8 pointing at 5 give two updates, both setting buyerAccountPOID
                // to 0.
                ContentValues cv = new ContentValues();
                cv.put(table, 0);
                cv.put("lastUpdateTime", getCurrentTime());
                int rows = update("t_transaction_template", cv,
                        "transactionTemplatePOID = ?",
                        new String[]{String.valueOf(poid)}
                );
                // Result reflects the last template that was actually touched
                updated = rows > 0;
            }
            } finally {
                // Closes each table's cursor before the next column is queried, also when an
                // update throws.
                closeCursor(c);
            }
        }
        // False when tables is empty or no template matched; a column with no matches leaves the
        // value from an earlier column unchanged.
        return updated;
    }

    @Override
    public List<TransactionRecord2> listTemplates(SortBy sortValue) {
        // Every column gets an alias that fromCursor reads by name, so a new column needs an alias
        // here and in the three other copies of this query. All joins are left joins, so a
        // template still appears when its account, category, entity, tag or usage row is missing;
        // those columns are then NULL. The category comes from sellerCategoryPOID when type is 0
        // and from buyerCategoryPOID for any other type; for example type 0 with
        // sellerCategoryPOID 12 joins category 12.
        StringBuilder builder = new StringBuilder()
                .append("select ")
                .append("template.transactionTemplatePOID as transactionTemplatePOID,")
                .append("template.name as name,")
                .append("template.createdTime as createdTime,")
                .append("template.memo as memo,")
                .append("template.type as type,")
                .append("template.buyerMoney as buyerMoney,")
                .append("template.sellerMoney as sellerMoney,")
                .append("template.lastUpdateTime as lastUpdateTime,")
                .append("template.ordered as ordered,")
                .append("template.clientID as clientId,")
                .append("template.FRepeatType as FRepeatType,")
                .append("template.FFirstReminderTime as FFirstReminderTime,")
                .append("template.FCreatedSource as FCreatedSource,")
                .append("template.FGroup as FGroup,")
                .append("template.FChangedLog as FChangedLog,")
                .append("buyerAccount.accountPOID as buyerAccountId,")
                .append("buyerAccount.name as buyerAccountName,")
                .append("buyerAccount.currencyType as buyerAccountCurrencyType,")
                .append("sellerAccount.accountPOID as sellerAccountId,")
                .append("sellerAccount.name as sellerAccountName,")
                .append("sellerAccount.currencyType as sellerAccountCurrencyType,")
                .append("category.categoryPOID as categoryId,")
                .append("category.name as categoryName,")
                .append("category._tempIconName as _tempIconName,")
                .append("category.iconName as iconName,")
                .append("corp.tradingEntityPOID as corporationId,")
                .append("corp.name as corporationName,")
                .append("corp.type as corporationType,")
                .append("corp.status as corporationStatus,")
                .append("project.tagPOID as projectId,")
                .append("project.name as projectName,")
                .append("project.tagType as projectType,")
                .append("project.status as projectStatus,")
                .append("member.tagPOID as memberId,")
                .append("member.name as memberName,")
                .append("member.tagType as memberType,")
                .append("member.status as memberStatus,")
                .append("usageCount.clientID as usageId,")
                .append("usageCount.usedCount as usedCount ")
                .append("from t_transaction_template as template ")
                .append("left join t_account as buyerAccount ")
                .append("on template.buyerAccountPOID=buyerAccount.accountPOID ")
                .append("left join t_account as sellerAccount ")
                .append("on template.sellerAccountPOID=sellerAccount.accountPOID ")
                .append("left join t_category as category ")
                .append("on category.categoryPOID= (case ")
                .append("\twhen template.type=0 then template.sellerCategoryPOID ")
                .append("\twhen template.type=1 then template.buyerCategoryPOID ")
                .append("\telse template.buyerCategoryPOID   end) ")
                .append("left join t_tradingEntity as corp ")
                .append("on template.relationUnitPOID=corp.tradingEntityPOID ")
                .append("left join t_tag as project ")
                .append("on template.tagPOID=project.tagPOID ")
                .append("left join t_tag as member ")
                .append("on template.memberPOID=member.tagPOID ")
                .append("left join t_usage_count as usageCount ")
                .append("on template.clientID = usageCount.clientID");

        // SORT_BY_USED_COUNT groups by type, then puts the highest usage count first and breaks
        // ties by newest lastUpdateTime; any other SortBy value groups by type, then by the stored
        // ordered value ascending.
        switch (sortValue) {
            case SORT_BY_USED_COUNT:
                builder.append(" order by template.type,(case usageCount.usedCount when null then 0 else usageCount.usedCount end) desc,template.lastUpdateTime desc");
                break;
            default:
                builder.append(" order by template.type,template.ordered");
                break;
        }

        // Swapped for a list sized from the row count once the query has run.
        List<TransactionRecord2> templates = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = rawQuery(builder.toString(), null);
            templates = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Each row becomes a fresh record; no row is skipped or merged.
                templates.add(fromCursor(cursor));
            }
        } finally {
            // Runs even when rawQuery throws, so the cursor may still be null here.
            closeCursor(cursor);
        }
        return templates;
    }

    @Override
    public TransactionRecord2 findById(long id) {
        Cursor cursor = null;
        try {
            // Same joined columns as listTemplates, limited to the one primary key bound as a
            // string argument.
            cursor = rawQuery("select template.transactionTemplatePOID as transactionTemplatePOID,template.name as name,template.createdTime as createdTime,template.memo as memo," +
                            "template.type as type,template.buyerMoney as buyerMoney,template.sellerMoney as sellerMoney,template.lastUpdateTime as lastUpdateTime," +
                            "template.ordered as ordered,template.clientID as clientId,template.FRepeatType as FRepeatType,template.FFirstReminderTime as FFirstReminderTime," +
                            "template.FCreatedSource as FCreatedSource,template.FGroup as FGroup,template.FChangedLog as FChangedLog,buyerAccount.accountPOID as buyerAccountId," +
                            "buyerAccount.name as buyerAccountName,buyerAccount.currencyType as buyerAccountCurrencyType," +
                            "sellerAccount.accountPOID as sellerAccountId,sellerAccount.name as sellerAccountName,sellerAccount.currencyType as sellerAccountCurrencyType," +
                            "category.categoryPOID as categoryId,category.name as categoryName,category._tempIconName as _tempIconName,category.iconName as iconName," +
                            "corp.tradingEntityPOID as corporationId,corp.name as corporationName,corp.type as corporationType,corp.status as corporationStatus," +
                            "project.tagPOID as projectId,project.name as projectName,project.tagType as projectType,project.status as projectStatus," +
                            "member.tagPOID as memberId,member.name as memberName,member.tagType as memberType,member.status as memberStatus," +
                            "usageCount.clientID as usageId,usageCount.usedCount as usedCount from t_transaction_template as template " +
                            "left join t_account as buyerAccount on template.buyerAccountPOID=buyerAccount.accountPOID " +
                            "left join t_account as sellerAccount on template.sellerAccountPOID=sellerAccount.accountPOID " +
                            "left join t_category as category on category.categoryPOID= (case " +
                            "\twhen template.type=0 then template.sellerCategoryPOID " +
                            "\twhen template.type=1 then template.buyerCategoryPOID \telse template.buyerCategoryPOID   end) " +
                            "left join t_tradingEntity as corp on template.relationUnitPOID=corp.tradingEntityPOID " +
                            "left join t_tag as project on template.tagPOID=project.tagPOID " +
                            "left join t_tag as member on template.memberPOID=member.tagPOID " +
                            "left join t_usage_count as usageCount on template.clientID = usageCount.clientID where template.transactionTemplatePOID" +
                            " =?",
                    new String[]{String.valueOf(id)});
            // When no row has this id the caller gets an empty TransactionRecord2 instead of null,
            // so a miss shows only through its default fields.
            TransactionRecord2 template = new TransactionRecord2();
            if (cursor.moveToNext()) {
                template = fromCursor(cursor);
            }
            // The finally block still closes the cursor after this return value is taken.
            return template;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public boolean delete(long id) {
        // Archiving has to come first because it reads the very row the delete removes; when no
        // row matches, nothing is archived and false is returned.
        archiveDeleted(id);
        int count = delete(
                "t_transaction_template",
                "transactionTemplatePOID = ?",
                new String[]{String.valueOf(id)}
        );
        return count > 0;
    }

    @Override
    public void deleteAll() {
        // Removes every template in one statement and, unlike delete, archives none of them.
        execSql("delete from t_transaction_template");
    }

    @Override
    public List<TransactionRecord2> listPendingReminders() {
        Cursor cursor = null;
        List<TransactionRecord2> templates;
        try {
            // Same joined columns, limited to templates whose FFirstReminderTime is nonzero; with
            // no order by clause, row order is whatever SQLite returns.
            cursor = rawQuery("select template.transactionTemplatePOID as transactionTemplatePOID,template.name as name,template.createdTime as createdTime,template.memo as memo," +
                            "template.type as type,template.buyerMoney as buyerMoney,template.sellerMoney as sellerMoney,template.lastUpdateTime as lastUpdateTime," +
                            "template.ordered as ordered,template.clientID as clientId,template.FRepeatType as FRepeatType,template.FFirstReminderTime as FFirstReminderTime," +
                            "template.FCreatedSource as FCreatedSource,template.FGroup as FGroup,template.FChangedLog as FChangedLog,buyerAccount.accountPOID as buyerAccountId," +
                            "buyerAccount.name as buyerAccountName,buyerAccount.currencyType as buyerAccountCurrencyType," +
                            "sellerAccount.accountPOID as sellerAccountId,sellerAccount.name as sellerAccountName,sellerAccount.currencyType as sellerAccountCurrencyType," +
                            "category.categoryPOID as categoryId,category.name as categoryName,category._tempIconName as _tempIconName,category.iconName as iconName," +
                            "corp.tradingEntityPOID as corporationId,corp.name as corporationName,corp.type as corporationType,corp.status as corporationStatus," +
                            "project.tagPOID as projectId,project.name as projectName,project.tagType as projectType,project.status as projectStatus," +
                            "member.tagPOID as memberId,member.name as memberName,member.tagType as memberType,member.status as memberStatus," +
                            "usageCount.clientID as usageId,usageCount.usedCount as usedCount from t_transaction_template as template " +
                            "left join t_account as buyerAccount on template.buyerAccountPOID=buyerAccount.accountPOID " +
                            "left join t_account as sellerAccount on template.sellerAccountPOID=sellerAccount.accountPOID " +
                            "left join t_category as category on category.categoryPOID= (case " +
                            "\twhen template.type=0 then template.sellerCategoryPOID " +
                            "\twhen template.type=1 then template.buyerCategoryPOID \telse template.buyerCategoryPOID   end) " +
                            "left join t_tradingEntity as corp on template.relationUnitPOID=corp.tradingEntityPOID " +
                            "left join t_tag as project on template.tagPOID=project.tagPOID " +
                            "left join t_tag as member on template.memberPOID=member.tagPOID " +
                            "left join t_usage_count as usageCount on template.clientID = usageCount.clientID where FFirstReminderTime!=0",
                    null);
            // Sized from the row count; the list is empty, not null, when no template has a
            // reminder.
            templates = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                templates.add(fromCursor(cursor));
            }
        } finally {
            closeCursor(cursor);
        }
        return templates;
    }

    @Override
    public TransactionRecord2 findByName(String name) {
        Cursor cursor = null;
        try {
            // Exact match on name, bound as an argument; when several templates share the name,
            // the first row the cursor returns is used.
            cursor = rawQuery("select template.transactionTemplatePOID as transactionTemplatePOID,template.name as name,template.createdTime as createdTime,template.memo as memo," +
                            "template.type as type,template.buyerMoney as buyerMoney,template.sellerMoney as sellerMoney,template.lastUpdateTime as lastUpdateTime," +
                            "template.ordered as ordered,template.clientID as clientId,template.FRepeatType as FRepeatType,template.FFirstReminderTime as FFirstReminderTime," +
                            "template.FCreatedSource as FCreatedSource,template.FGroup as FGroup,template.FChangedLog as FChangedLog,buyerAccount.accountPOID as buyerAccountId," +
                            "buyerAccount.name as buyerAccountName,buyerAccount.currencyType as buyerAccountCurrencyType," +
                            "sellerAccount.accountPOID as sellerAccountId,sellerAccount.name as sellerAccountName,sellerAccount.currencyType as sellerAccountCurrencyType," +
                            "category.categoryPOID as categoryId,category.name as categoryName,category._tempIconName as _tempIconName,category.iconName as iconName," +
                            "corp.tradingEntityPOID as corporationId,corp.name as corporationName,corp.type as corporationType,corp.status as corporationStatus," +
                            "project.tagPOID as projectId,project.name as projectName,project.tagType as projectType,project.status as projectStatus," +
                            "member.tagPOID as memberId,member.name as memberName,member.tagType as memberType,member.status as memberStatus," +
                            "usageCount.clientID as usageId,usageCount.usedCount as usedCount from t_transaction_template as template " +
                            "left join t_account as buyerAccount on template.buyerAccountPOID=buyerAccount.accountPOID " +
                            "left join t_account as sellerAccount on template.sellerAccountPOID=sellerAccount.accountPOID " +
                            "left join t_category as category on category.categoryPOID= (case " +
                            "\twhen template.type=0 then template.sellerCategoryPOID " +
                            "\twhen template.type=1 then template.buyerCategoryPOID \telse template.buyerCategoryPOID   end) " +
                            "left join t_tradingEntity as corp on template.relationUnitPOID=corp.tradingEntityPOID " +
                            "left join t_tag as project on template.tagPOID=project.tagPOID " +
                            "left join t_tag as member on template.memberPOID=member.tagPOID " +
                            "left join t_usage_count as usageCount on template.clientID = usageCount.clientID where template.name" +
                            " =?",
                    new String[]{name});
            // Same empty-record result as findById when the name is not found.
            TransactionRecord2 template = new TransactionRecord2();
            if (cursor.moveToNext()) {
                template = fromCursor(cursor);
            }
            return template;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Copies the row with this id into t_deleted_transaction_template, reading raw column names
     * instead of the join aliases, which is why it does not use fromCursor.
     */
    public final void archiveDeleted(long id) {
        Cursor cursor = null;
        try {
            // The projection from TransactionTemplateColumns.columns() has to include every column
            // read below, or getColumnIndex finds nothing.
            cursor = query("t_transaction_template",
                    TransactionTemplateColumns.columns(),
                    "transactionTemplatePOID = ?",
                    new String[]{String.valueOf(id)}, null, null, null
            );
            // Every row matching the id is copied, each as its own insert.
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                long createdTime = cursor.getLong(cursor.getColumnIndex("createdTime"));
                String memo = cursor.getString(cursor.getColumnIndex("memo"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                long buyerAccountId = cursor.getLong(cursor.getColumnIndex("buyerAccountPOID"));
                long buyerCategoryId = cursor.getLong(cursor.getColumnIndex("buyerCategoryPOID"));
                // Amounts come back as doubles and are written out again as plain decimal strings
                // below, the same form insertRow and update use.
                double buyerMoney = cursor.getDouble(cursor.getColumnIndex("buyerMoney"));
                long sellerAccountId = cursor.getLong(cursor.getColumnIndex("sellerAccountPOID"));
                long sellerCategoryId = cursor.getLong(cursor.getColumnIndex("sellerCategoryPOID"));
                double sellerMoney = cursor.getDouble(cursor.getColumnIndex("sellerMoney"));
                long relationUnitId = cursor.getLong(cursor.getColumnIndex("relationUnitPOID"));
                long tagId = cursor.getLong(cursor.getColumnIndex("tagPOID"));
                long memberId = cursor.getLong(cursor.getColumnIndex("memberPOID"));
                int ordered = cursor.getInt(cursor.getColumnIndex("ordered"));
                int repeatType = cursor.getInt(cursor.getColumnIndex("FRepeatType"));
                long firstReminderTime = cursor.getLong(cursor.getColumnIndex("FFirstReminderTime"));
                int createdSource = cursor.getInt(cursor.getColumnIndex("FCreatedSource"));
                int group = cursor.getInt(cursor.getColumnIndex("FGroup"));
                String changedLog = cursor.getString(cursor.getColumnIndex("FChangedLog"));
                long clientId = cursor.getLong(cursor.getColumnIndex("clientID"));

                // 14 is only an initial capacity; the values grow to hold all 22 columns.
                ContentValues cv = new ContentValues(14);
                // The archived row keeps the template's own id, so it can be matched to the
                // deleted template.
                cv.put("transactionTemplatePOID", id);
                cv.put("name", name);
                cv.put("createdTime", createdTime);
                cv.put("memo", memo);
                cv.put("type", type);
                cv.put("buyerAccountPOID", buyerAccountId);
                cv.put("buyerCategoryPOID", buyerCategoryId);
                cv.put("buyerMoney", MoneyFormatUtil.toBigDecimal(buyerMoney).toPlainString());
                cv.put("sellerAccountPOID", sellerAccountId);
                cv.put("sellerCategoryPOID", sellerCategoryId);
                cv.put("sellerMoney", MoneyFormatUtil.toBigDecimal(sellerMoney).toPlainString());
                // lastUpdateTime is not copied but set to the time of archiving.
                cv.put("lastUpdateTime", getCurrentTime());
                cv.put("relationUnitPOID", relationUnitId);
                cv.put("tagPOID", tagId);
                cv.put("memberPOID", memberId);
                cv.put("ordered", ordered);
                cv.put("FRepeatType", repeatType);
                cv.put("FFirstReminderTime", firstReminderTime);
                cv.put("FCreatedSource", createdSource);
                cv.put("FGroup", group);
                cv.put("FChangedLog", changedLog);
                cv.put("clientID", clientId);

                insert("t_deleted_transaction_template", null, cv);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public boolean update(TransactionRecord2 template) {
        // The row is found by getStartTime, the field addTemplate and fromCursor fill with the
        // template id.
        long id = template.getStartTime();
        ContentValues cv = new ContentValues(14);
        // transactionTemplatePOID and clientID are never written here, so an update leaves both
        // ids as they were.
        cv.put("name", template.getNote());
        cv.put("createdTime", template.getTime());
        cv.put("memo", template.getMemo());
        cv.put("type", template.getType());
        cv.put("buyerAccountPOID", template.getAccount().getAccountId());
        cv.put("buyerCategoryPOID", template.getFee());
        // toPlainString writes the amount without exponent notation.
        cv.put("buyerMoney", MoneyFormatUtil.toBigDecimal(template.getRate()).toPlainString());
        cv.put("sellerAccountPOID", template.getToAccount().getAccountId());
        cv.put("sellerCategoryPOID", template.getTagId());
        cv.put("sellerMoney", MoneyFormatUtil.toBigDecimal(template.getExchangeRate()).toPlainString());
        // A positive projectId, which fromCursor fills from lastUpdateTime, is written back
        // unchanged; zero or less stamps now. Example: projectId 0 on a hand-built record gives
        // the current time.
        cv.put("lastUpdateTime", template.getProjectId() > 0 ? template.getProjectId() : getCurrentTime());
        cv.put("relationUnitPOID", template.getMember().getBookId());
        cv.put("tagPOID", template.getMerchant().getAccountId());
        cv.put("memberPOID", template.getLocation().getAccountId());
        // ordered comes from the record's status here, while insertRow ignores status for this
        // column.
        cv.put("ordered", template.getStatus());
        cv.put("FRepeatType", template.getFlag());
        cv.put("FFirstReminderTime", template.getUpdateTime());
        cv.put("FCreatedSource", template.getSyncStatus());
        cv.put("FGroup", template.getSign());
        cv.put("FChangedLog", template.getImagePath());
        int count = update("t_transaction_template", cv,
                "transactionTemplatePOID =?",
                new String[]{String.valueOf(id)});
        // True only when a row with that id existed and was changed.
        return count > 0;
    }

    @Override
    public void updateOrdered(long id, int order) {
        // id and order are numbers concatenated as decimal text; lastUpdateTime is moved to now,
        // as the other writes do.
        execSql("UPDATE t_transaction_template SET ordered"
                + " = " + order + ", lastUpdateTime = " + getCurrentTime() +
                " WHERE transactionTemplatePOID = " + id);
    }

    /**
     * Writes a full new row; the caller must supply the primary key in startTime and clientID in
     * serverId, as addTemplate does.
     */
    public final void insertRow(TransactionRecord2 template) {
        ContentValues cv = new ContentValues(14);
        cv.put("transactionTemplatePOID", template.getStartTime());
        cv.put("name", template.getNote());
        // A createdTime of 0 or less is replaced by now, whereas update writes getTime as it is.
        cv.put("createdTime", template.getTime() > 0 ? template.getTime() : getCurrentTime());
        cv.put("memo", template.getMemo());
        cv.put("type", template.getType());
        // getAccount, getToAccount, getMember, getMerchant and getLocation are all dereferenced,
        // so a null from any of them throws before anything is inserted.
        cv.put("buyerAccountPOID", template.getAccount().getAccountId());
        // The buyer category id is read from getFee and the seller category id from getTagId, the
        // same pairing update uses.
        cv.put("buyerCategoryPOID", template.getFee());
        cv.put("buyerMoney", MoneyFormatUtil.toBigDecimal(template.getRate()).toPlainString());
        cv.put("sellerAccountPOID", template.getToAccount().getAccountId());
        cv.put("sellerCategoryPOID", template.getTagId());
        cv.put("sellerMoney", MoneyFormatUtil.toBigDecimal(template.getExchangeRate()).toPlainString());
        cv.put("lastUpdateTime", template.getProjectId() > 0 ? template.getProjectId() : getCurrentTime());
        cv.put("relationUnitPOID", template.getMember().getBookId());
        cv.put("tagPOID", template.getMerchant().getAccountId());
        cv.put("memberPOID", template.getLocation().getAccountId());
        // ordered is taken from DateUtil.getTimeBucket() and not from the record, so the caller
        // cannot choose a new template's position.
        cv.put("ordered", DateUtil.getTimeBucket());
        cv.put("clientID", template.getServerId());
        cv.put("FRepeatType", template.getFlag());
        cv.put("FFirstReminderTime", template.getUpdateTime());
        cv.put("FCreatedSource", template.getSyncStatus());
        cv.put("FGroup", template.getSign());
        cv.put("FChangedLog", template.getImagePath());
        insert("t_transaction_template", null, cv);
    }

    /**
     * Reads the aliases of the joined queries (buyerAccountId, categoryId, clientId and the like),
     * so it needs a cursor from one of them; the raw-column cursor of archiveDeleted lacks these
     * names.
     */
    public final TransactionRecord2 fromCursor(Cursor cursor) {
        TransactionRecord2 template = new TransactionRecord2();
        template.setStartTime(cursor.getLong(cursor.getColumnIndex("transactionTemplatePOID")));
        template.setNote(cursor.getString(cursor.getColumnIndex("name")));
        template.setTime(cursor.getLong(cursor.getColumnIndex("createdTime")));
        template.setMemo(cursor.getString(cursor.getColumnIndex("memo")));
        template.setType(cursor.getInt(cursor.getColumnIndex("type")));
        template.setRate(cursor.getDouble(cursor.getColumnIndex("buyerMoney")));
        template.setExchangeRate(cursor.getDouble(cursor.getColumnIndex("sellerMoney")));
        // lastUpdateTime is kept in projectId, where update and insertRow read it back.
        template.setProjectId(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));

        TransSummary account = new TransSummary();
        account.setAccountId(cursor.getLong(cursor.getColumnIndex("buyerAccountId")));
        account.setAccountName(cursor.getString(cursor.getColumnIndex("buyerAccountName")));
        // The account's currency type is stored through setCategoryName.
        account.setCategoryName(cursor.getString(cursor.getColumnIndex("buyerAccountCurrencyType")));
        template.setAccount(account);

        TransSummary toAccount = new TransSummary();
        toAccount.setAccountId(cursor.getLong(cursor.getColumnIndex("sellerAccountId")));
        toAccount.setAccountName(cursor.getString(cursor.getColumnIndex("sellerAccountName")));
        toAccount.setCategoryName(cursor.getString(cursor.getColumnIndex("sellerAccountCurrencyType")));
        template.setToAccount(toAccount);

        Attachment category = new Attachment();
        category.setTransId(cursor.getLong(cursor.getColumnIndex("categoryId")));
        category.setAccountName(cursor.getString(cursor.getColumnIndex("categoryName")));
        // iconName wins; when it is null or empty, _tempIconName is used instead, and that may be
        // null too.
        String iconName = cursor.getString(cursor.getColumnIndex("iconName"));
        if (TextUtils.isEmpty(iconName)) {
            iconName = cursor.getString(cursor.getColumnIndex("_tempIconName"));
        }
        category.setNote(iconName);
        template.setAttachment(category);

        // The trading entity fills a BookInfo set as member; its bookId is what insertRow and
        // update write to relationUnitPOID.
        BookInfo member = new BookInfo();
        member.setBookId(cursor.getLong(cursor.getColumnIndex("corporationId")));
        member.setName(cursor.getString(cursor.getColumnIndex("corporationName")));
        member.setType(cursor.getInt(cursor.getColumnIndex("corporationType")));
        member.setFlag(cursor.getInt(cursor.getColumnIndex("corporationStatus")));
        template.setMember(member);

        // The project tag goes to merchant, whose accountId is written back to tagPOID.
        TransactionQuery3 project = new TransactionQuery3();
        project.setAccountId(cursor.getLong(cursor.getColumnIndex("projectId")));
        project.setAccountName(cursor.getString(cursor.getColumnIndex("projectName")));
        project.setLevel(cursor.getInt(cursor.getColumnIndex("projectType")));
        project.setStatus(cursor.getInt(cursor.getColumnIndex("projectStatus")));
        template.setMerchant(project);

        // The member tag goes to location, whose accountId is written back to memberPOID.
        TransactionQuery3 tag = new TransactionQuery3();
        tag.setAccountId(cursor.getLong(cursor.getColumnIndex("memberId")));
        tag.setAccountName(cursor.getString(cursor.getColumnIndex("memberName")));
        tag.setLevel(cursor.getInt(cursor.getColumnIndex("memberType")));
        tag.setStatus(cursor.getInt(cursor.getColumnIndex("memberStatus")));
        template.setLocation(tag);

        // ordered lands in status, which update writes back to the same column.
        template.setStatus(cursor.getInt(cursor.getColumnIndex("ordered")));
        template.setFlag(cursor.getInt(cursor.getColumnIndex("FRepeatType")));
        template.setUpdateTime(cursor.getLong(cursor.getColumnIndex("FFirstReminderTime")));
        template.setSyncStatus(cursor.getInt(cursor.getColumnIndex("FCreatedSource")));
        template.setSign(cursor.getInt(cursor.getColumnIndex("FGroup")));
        template.setImagePath(cursor.getString(cursor.getColumnIndex("FChangedLog")));
        // Reads the lowercase alias clientId given in the select, not the raw clientID column, and
        // keeps it in serverId.
        template.setServerId(cursor.getLong(cursor.getColumnIndex("clientId")));
        return template;
    }
}
