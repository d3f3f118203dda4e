/*
 * Reads and writes rows of the t_transaction table through the SQLiteDatabase passed to the
 * constructor, and maps them to and from StatsRecord objects. An insert takes a fresh id from
 * nextId, writes the transaction row and then a t_transaction_projectcategory_map row that links
 * it to a project category. A delete first copies the row into t_deleted_transaction, then removes
 * it and its map rows. Queries join transactions with trading entities, accounts, account groups,
 * the project category map, tags and categories, and readTransaction turns each result row into a
 * StatsRecord.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 交易数据层接口
 */
@Deprecated
public class TransactionDao3 extends DbIdGenerator {
    /**
     * Every read, write and delete in this class runs on this one connection; this class neither
     * opens nor closes it.
     */
    public SQLiteDatabase database;

    public TransactionDao3(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    /**
     * 交易插入
     * @param transaction {@link StatsRecord}交易实体
     */
    public void insertTransaction(StatsRecord transaction) {
        // readTransaction's setters mirror exactly how getters are paired with columns here. For
        // example, getPayoutAmount goes to createdTime and setPayoutAmount reads it back, and
        // getRate goes to buyerMoney and setRate reads it back. A record written here and read
        // back therefore keeps its values; change both sides together.
        long incomeAmount = transaction.getPayoutAmount();
        long payoutAmount = transaction.getCreateTime();
        long tradingEntityId = transaction.getUpdateTime();
        int type = transaction.getType();
        String title = transaction.getName();
        String description = transaction.getTitle();
        String photoName = transaction.getRemark();
        int photoNeedUpload = transaction.getStatus();
        long buyAccountId = transaction.getStartTime();
        long sellAccountId = transaction.getPeriodStart();
        long sellCategoryId = transaction.getSequence();
        long buyCategoryId = transaction.getEndTime();
        double buyMoney = transaction.getRate();

        long sellProjectCategoryId = transaction.getPeriodEnd();
        double sellMoney = transaction.getRatio();
        long tradingEntityId1 = transaction.getDuration();
        long projectCategoryId = transaction.getRefId();

        // The id is taken before the insert so that the same value keys both the transaction row
        // and its project category map row.
        long transactionId = nextId("t_transaction");
        ContentValues values = new ContentValues(11);
        values.put("transactionPOID", transactionId);
        values.put("createdTime", incomeAmount);
        values.put("modifiedTime", payoutAmount);
        values.put("tradeTime", tradingEntityId);
        values.put("type", type);
        values.put("relation", title);
        values.put("memo", description);
        values.put("photoName", photoName);
        values.put("photoNeedUpload", photoNeedUpload);
        // The creator and modifier trading entity ids are written as the fixed value -3, not taken
        // from the record.
        values.put("creatorTradingEntityPOID", -3);
        values.put("modifierTradingEntityPOID", -3);
        values.put("buyerAccountPOID", buyAccountId);
        values.put("sellerAccountPOID", sellAccountId);
        values.put("lastUpdateTime", sellCategoryId);
        values.put("ffrom", GlobalSettings.baseUrl);
        values.put("buyerCategoryPOID", buyCategoryId);
        // 丢弃精度
        BigDecimal bigDecimal = MoneyFormatUtil.roundBigDecimal(new BigDecimal(String.valueOf(buyMoney)));
        // Going through String.valueOf keeps the double's shortest decimal form, so 0.1 becomes
        // BigDecimal 0.1 rather than the long binary expansion that new BigDecimal(0.1) gives. The
        // rounded value is stored as text.
        values.put("buyerMoney", String.valueOf(bigDecimal));

        values.put("sellerCategoryPOID", sellProjectCategoryId);
        // 丢弃精度
        bigDecimal = MoneyFormatUtil.roundBigDecimal(new BigDecimal(String.valueOf(sellMoney)));
        // Seller money is rounded and stored as text in the same way as buyer money.
        values.put("sellerMoney", String.valueOf(bigDecimal));

        values.put("relationUnitPOID", tradingEntityId1);
        // The row id returned by insert is not checked, and the map row below is written with
        // transactionId in either case.
        database.insert("t_transaction", null, values);

        // 关联修改projectCategoryId
        insertProjectCategoryMap(transactionId, projectCategoryId);

    }

    /**
     * 按条件执行删除，包括插入回收站及删除对应的projectId的map
     * @param deletedTime 交易id
     * @param whereClause where 语句
     * @param whereArgs where 条件参数
     * @return 删除的条数
     */
    public final long deleteWhere(long deletedTime, String whereClause, String[] whereArgs) {
        // 先放入回收站
        archiveTransaction(deletedTime);

        // 执行删除
        int delete = database.delete("t_transaction", whereClause, whereArgs);

        // 删除projectid关联
        database.delete("t_transaction_projectcategory_map", "transactionPOID = ?",
                new String[]{String.valueOf(deletedTime)});

        // The count comes only from the t_transaction delete; archived and map rows are not
        // counted. Archiving must run before the delete because it reads the row that the delete
        // removes. Both the archive step and the map cleanup key on deletedTime, not on
        // whereClause.
        return delete;
    }

    /**
     * Deletes one transaction by id through deleteWhere, so the row is also archived and unlinked
     * from its project category. Returns true when at least one t_transaction row was removed and
     * false when no row had that id.
     */
    public boolean deleteTransaction(long transactionId) {
        long delete = deleteWhere(transactionId, "transactionPOID = ?", new String[]{String.valueOf(transactionId)});
        if (delete > 0) {
            return true;
        }
        return false;
    }

    /**
     * Runs the given SQL unchanged on the shared connection, with no bound arguments and no
     * result.
     */
    public void execute(String sql) {
        database.execSQL(sql);
    }

    /**
     * 读取数据库中的交易记录
     */
    public final StatsRecord readTransaction(Cursor cursor) {
        // Builds one StatsRecord from the cursor's current row without moving the cursor, so the
        // caller must position it first.
        StatsRecord transaction = new StatsRecord();

        // Columns are looked up by name on every call, so the cursor must carry every column read
        // below; getColumnIndex yields -1 for a column that is absent.
        int transactionId_columnIndex = cursor.getColumnIndex("transactionPOID");
        long transactionId = cursor.getLong(transactionId_columnIndex);

        int incomeAmount_columnIndex = cursor.getColumnIndex("createdTime");
        long incomeAmount = cursor.getLong(incomeAmount_columnIndex);

        int payoutAmount_columnIndex = cursor.getColumnIndex("modifiedTime");
        long payoutAmount = cursor.getLong(payoutAmount_columnIndex);

        int tradingEntityId_columnIndex = cursor.getColumnIndex("tradeTime");
        long tradingEntityId = cursor.getLong(tradingEntityId_columnIndex);

        int description_columnIndex = cursor.getColumnIndex("memo");
        // Text columns pass through StringUtils5.toTrimmedString, while numeric columns are read
        // unchanged.
        String description = StringUtils5.toTrimmedString(cursor.getString(description_columnIndex));

        int type_columnIndex = cursor.getColumnIndex("type");
        int type = cursor.getInt(type_columnIndex);

        int buyerAccountPOID_columnIndex = cursor.getColumnIndex("buyerAccountPOID");
        long buyerAccountPOID = cursor.getLong(buyerAccountPOID_columnIndex);

        int buyerCategoryPOID_columnIndex = cursor.getColumnIndex("buyerCategoryPOID");
        long buyerCategoryPOID = cursor.getLong(buyerCategoryPOID_columnIndex);

        int buyerMoney_columnIndex = cursor.getColumnIndex("buyerMoney");
        double buyerMoney = cursor.getDouble(buyerMoney_columnIndex);

        int sellerAccountPOID_columnIndex = cursor.getColumnIndex("sellerAccountPOID");
        long sellerAccountPOID = cursor.getLong(sellerAccountPOID_columnIndex);

        int sellerCategoryPOID_columnIndex = cursor.getColumnIndex("sellerCategoryPOID");
        long sellerCategoryPOID = cursor.getLong(sellerCategoryPOID_columnIndex);

        int sellerMoney_columnIndex = cursor.getColumnIndex("sellerMoney");
        double sellerMoney = cursor.getDouble(sellerMoney_columnIndex);

        int lastUpdateTime_columnIndex = cursor.getColumnIndex("lastUpdateTime");
        long lastUpdateTime = cursor.getLong(lastUpdateTime_columnIndex);

        int photoName_columnIndex = cursor.getColumnIndex("photoName");
        String photoName = StringUtils5.toTrimmedString(cursor.getString(photoName_columnIndex));

        int photoNeedUpload_columnIndex = cursor.getColumnIndex("photoNeedUpload");
        int photoNeedUpload = cursor.getInt(photoNeedUpload_columnIndex);

        int relation_columnIndex = cursor.getColumnIndex("relation");
        String relation = StringUtils5.toTrimmedString(cursor.getString(relation_columnIndex));

        int relationUnit_columnIndex = cursor.getColumnIndex("relationUnitPOID");
        long relationUnit = cursor.getLong(relationUnit_columnIndex);

        // projectCategoryId, buyerAccountGroupType and sellerAccountGroupType are aliases created
        // by selectPart's joins, not t_transaction columns. A select on t_transaction alone does
        // not supply them.
        int projectCategoryId_columnIndex = cursor.getColumnIndex("projectCategoryId");
        long projectCategoryId = cursor.getLong(projectCategoryId_columnIndex);

        int buyerAccountGroupType_columnIndex = cursor.getColumnIndex("buyerAccountGroupType");
        int buyerAccountGroupType = cursor.getInt(buyerAccountGroupType_columnIndex);

        int sellerAccountGroupType_columnIndex = cursor.getColumnIndex("sellerAccountGroupType");
        int sellerAccountGroupType = cursor.getInt(sellerAccountGroupType_columnIndex);

        // The transaction id goes into setIncomeAmount, and each column goes to the setter that
        // matches the getter insertTransaction read it from. setLevel and setOrder take the joined
        // account group types, which insertTransaction does not write.
        transaction.setIncomeAmount(transactionId);
        transaction.setPayoutAmount(incomeAmount);
        transaction.setCreateTime(payoutAmount);
        transaction.setUpdateTime(tradingEntityId);
        transaction.setTitle(description);
        transaction.setType(type);
        transaction.setStartTime(buyerAccountPOID);
        transaction.setEndTime(buyerCategoryPOID);
        transaction.setRate(buyerMoney);
        transaction.setPeriodStart(sellerAccountPOID);
        transaction.setPeriodEnd(sellerCategoryPOID);
        transaction.setRatio(sellerMoney);
        transaction.setSequence(lastUpdateTime);
        transaction.setName(relation);
        transaction.setStatus(photoNeedUpload);
        transaction.setRemark(photoName);
        transaction.setDuration(relationUnit);
        transaction.setRefId(projectCategoryId);
        transaction.setLevel(buyerAccountGroupType);
        transaction.setOrder(sellerAccountGroupType);

        return transaction;
    }

    /**
     * 查询交易记录
     * @param sql 查询的sql
     * @param selectionArgs sql 的字段
     */
    public final List<StatsRecord> queryTransactions(String sql, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // The cursor is closed in the finally block whether the loop finishes or throws.
            cursor = database.rawQuery(sql, selectionArgs);
            // The list is presized to the row count, so adding every row never grows it.
            List<StatsRecord> transactions = new ArrayList<StatsRecord>(cursor.getCount());
            // moveToNext starts before the first row, so the loop visits each row once, and an
            // empty result returns an empty list.
            while (cursor.moveToNext()) {
                StatsRecord transaction = readTransaction(cursor);
                transactions.add(transaction);
            }
            return transactions;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 查询关联指定账户的交易
     * @param accountIds 账户id集合
     * @return {@link StatsRecord}列表
     */
    public List<StatsRecord> queryByAccountIds(Set<Long> accountIds) {
        // Builds a comma-separated id list. For {3, 7} in that iteration order it gives "3,7": the
        // separator is skipped only after the element at index size - 1.
        StringBuffer deletedAccountIds = new StringBuffer();
        int deletedAccountCount = accountIds.size();
        int i = 0;
        for (long id : accountIds) {
            if (i == deletedAccountCount - 1) {
                deletedAccountIds.append(id);
            } else {
                deletedAccountIds.append(id);
                deletedAccountIds.append(",");
            }
            i++;
        }

        // A transaction matches when either its buyer or its seller account is in the set. The ids
        // are longs, so inlining them adds only digits to the SQL; an empty set yields "in()" on
        // both sides.
        String condition2 = " where trans.buyerAccountPOID in(" + deletedAccountIds.toString() + ") or "
                + "trans.sellerAccountPOID in(" + deletedAccountIds.toString() + ")";

        String sql = selectPart + fromPart + condition2;
        // No bind arguments are passed because the ids are already in the SQL text.
        return queryTransactions(sql, null);
    }

    /**
     * 查询所有的交易记录
     * @return {@link StatsRecord}列表
     */
    public List<StatsRecord> queryAllTransactions() {
        // The same joined select with no where clause returns every transaction row.
        String sql = selectPart + fromPart;
        return queryTransactions(sql, null);
    }

    /**
     * sql拼接部分
     */
    private static final String selectPart = " select"
            + "    trans.*,"
            + "    corp.tradingEntityPOID as corporationId,"
            + "   corp.name as corporationName,"
            + "    buyerAccount.accountPOID as buyerAccountId,"
            + "   buyerAccount.name as buyerAccountName,"
            + "     buyerAccountGroup.type as buyerAccountGroupType,"
            + "     sellerAccount.accountPOID as sellerAccountId,"
            + "     sellerAccount.name as sellerAccountName,"
            + "     sellerAccountGroup.type as sellerAccountGroupType,"
            + "     sellerCategory.categoryPOID as sellerCategoryId,"
            + "   buyerCategory.categoryPOID as buyerCategoryId,"
            + "   projectCategory.tagPOID as projectCategoryId,"
            + "   projectCategory.name as projectCategoryName";

    /**
     * sql拼接part2
     */
    private static final String fromPart = " from t_transaction as trans"
            + "    left join"
            + "    t_tradingEntity as corp"
            + "  on trans.relationUnitPOID = corp.tradingEntityPOID"
            + "  left join"
            + "    t_account as buyerAccount"
            + "  on trans.buyerAccountPOID = buyerAccount.accountPOID"
            + "   left join"
            + "    t_account_group as buyerAccountGroup"
            + "  on buyerAccount.accountGroupPOID = buyerAccountGroup.accountGroupPOID"
            + "   left join"
            + "    t_account as sellerAccount"
            + "  on trans.sellerAccountPOID = sellerAccount.accountPOID"
            + "   left join"
            + "    t_account_group as sellerAccountGroup"
            + "  on sellerAccount.accountGroupPOID = sellerAccountGroup.accountGroupPOID"
            + "   left join"
            + "    t_transaction_projectcategory_map as transProjectCategoryMap"
            + "  on trans.transactionPOID = transProjectCategoryMap.transactionPOID"
            + "   left join"
            + "    t_tag as projectCategory"
            + "  on transProjectCategoryMap.projectCategoryPOID = projectCategory.tagPOID"
            + "   left join"
            + "    t_category as sellerCategory"
            + "   on sellerCategory.categoryPOID =  trans.sellerCategoryPOID"
            + " left join"
            + "    t_category as buyerCategory"
            + "   on buyerCategory.categoryPOID =  trans.buyerCategoryPOID";

    /**
     * 插入交易表与项目分类对应关联
     * @param transactionId 交易ID
     * @param projectCategoryId 项目ID
     * @return 最新插入的ID
     */
    public final long insertProjectCategoryMap(long transactionId, long projectCategoryId) {
        // Nothing here checks whether a link for the same transaction already exists before adding
        // this one.
        ContentValues values = new ContentValues();
        values.put("transactionPOID", transactionId);
        values.put("projectCategoryPOID", projectCategoryId);
        // Returns the row id of the new map row, or -1 when SQLiteDatabase.insert fails.
        return database.insert("t_transaction_projectcategory_map", null, values);
    }

    /**
     * 归档交易
     * @param transactionId 交易id
     */
    public final void archiveTransaction(long transactionId) {
        // Reads the stored columns of one transaction by id so they can be copied into
        // t_deleted_transaction. It must run while the row still exists in t_transaction.
        final String stamentOfFindTranByTransPOID = " select transactionPOID, createdTime, modifiedTime, tradeTime, memo, photoName, type, creatorTradingEntityPOID, modifierTradingEntityPOID, "
                + " buyerAccountPOID, sellerAccountPOID, lastUpdateTime , photoNeedUpload ,"
                + " buyerCategoryPOID , buyerMoney , sellerCategoryPOID , sellerMoney , relationUnitPOID from t_transaction where transactionPOID = ?";

        Cursor cursor = null;
        try {
            String sql = stamentOfFindTranByTransPOID;
            String[] selectionArgs = new String[] { String.valueOf(transactionId) };
            // The id is bound as a string argument rather than concatenated into the SQL.
            cursor = database.rawQuery(sql, selectionArgs);

            // Each matching row is archived; when no row has this id, nothing is written.
            while (cursor.moveToNext()) {
                int createdTime_columnIndex = cursor.getColumnIndex("createdTime");
                long createdTime = cursor.getLong(createdTime_columnIndex);

                int modifiedTime_columnIndex = cursor.getColumnIndex("modifiedTime");
                long modifiedTime = cursor.getLong(modifiedTime_columnIndex);

                int tradeTime_columnIndex = cursor.getColumnIndex("tradeTime");
                long tradeTime = cursor.getLong(tradeTime_columnIndex);

                int memo_columnIndex = cursor.getColumnIndex("memo");
                String memo = cursor.getString(memo_columnIndex);

                int photoName_columnIndex = cursor.getColumnIndex("photoName");
                String photoName = cursor.getString(photoName_columnIndex);

                int type_columnIndex = cursor.getColumnIndex("type");
                int type = cursor.getInt(type_columnIndex);

                int creatorTradingEntityPOID_columnIndex = cursor.getColumnIndex("creatorTradingEntityPOID");
                long creatorTradingEntityPOID = cursor.getLong(creatorTradingEntityPOID_columnIndex);

                int modifierTradingEntityPOID_columnIndex = cursor.getColumnIndex("modifierTradingEntityPOID");
                long modifierTradingEntityPOID = cursor.getLong(modifierTradingEntityPOID_columnIndex);

                int buyerAccountPOID_columnIndex = cursor.getColumnIndex("buyerAccountPOID");
                long buyerAccountPOID = cursor.getLong(buyerAccountPOID_columnIndex);

                int sellerAccountPOID_columnIndex = cursor.getColumnIndex("sellerAccountPOID");
                long sellerAccountPOID = cursor.getLong(sellerAccountPOID_columnIndex);

                int buyerCategoryPOID_columnIndex = cursor.getColumnIndex("buyerCategoryPOID");
                long buyerCategoryPOID = cursor.getLong(buyerCategoryPOID_columnIndex);

                int sellerCategoryPOID_columnIndex = cursor.getColumnIndex("sellerCategoryPOID");
                long sellerCategoryPOID = cursor.getLong(sellerCategoryPOID_columnIndex);

                int buyerMoney_columnIndex = cursor.getColumnIndex("buyerMoney");
                double buyerMoney = cursor.getDouble(buyerMoney_columnIndex);

                int sellerMoney_columnIndex = cursor.getColumnIndex("sellerMoney");
                double sellerMoney = cursor.getDouble(sellerMoney_columnIndex);

                int relationUnitPOID_columnIndex = cursor.getColumnIndex("relationUnitPOID");
                long relationUnitPOID = cursor.getLong(relationUnitPOID_columnIndex);

                ContentValues recycleBinValues = new ContentValues(11);
                // The archive copy keeps the id that was passed in as its transactionPOID.
                recycleBinValues.put("transactionPOID", transactionId);
                recycleBinValues.put("createdTime", createdTime);
                recycleBinValues.put("modifiedTime", modifiedTime);
                recycleBinValues.put("tradeTime", tradeTime);
                recycleBinValues.put("memo", memo);
                recycleBinValues.put("photoName", photoName);
                // photoNeedUpload is reset to 0 in the archive copy, whatever the stored value
                // was.
                recycleBinValues.put("photoNeedUpload", 0);
                recycleBinValues.put("type", type);
                recycleBinValues.put("creatorTradingEntityPOID", creatorTradingEntityPOID);
                recycleBinValues.put("modifierTradingEntityPOID", modifierTradingEntityPOID);
                recycleBinValues.put("buyerAccountPOID", buyerAccountPOID);
                recycleBinValues.put("sellerAccountPOID", sellerAccountPOID);

                // lastUpdateTime records the time of archiving, not the stored value, and ffrom is
                // set from GlobalSettings.userId.
                final long lastUpdateTime = currentTime();
                recycleBinValues.put("lastUpdateTime", lastUpdateTime);
                recycleBinValues.put("ffrom", GlobalSettings.userId);

                recycleBinValues.put("buyerCategoryPOID", buyerCategoryPOID);
                recycleBinValues.put("sellerCategoryPOID", sellerCategoryPOID);

                // Money is read as a double and rounded again through its decimal string before
                // storage, the same path insertTransaction uses.
                BigDecimal bigDecimal = MoneyFormatUtil.roundBigDecimal(new BigDecimal(String.valueOf(buyerMoney)));
                recycleBinValues.put("buyerMoney", String.valueOf(bigDecimal));

                bigDecimal = MoneyFormatUtil.roundBigDecimal(new BigDecimal(String.valueOf(sellerMoney)));
                recycleBinValues.put("sellerMoney", String.valueOf(bigDecimal));

                recycleBinValues.put("relationUnitPOID", relationUnitPOID);

                final String tableName = "t_deleted_transaction";
                // The select above does not read relation, so the archive row does not carry it.
                database.insert(tableName, null, recycleBinValues);
            }
        } finally {
            // Closed even when the read or the insert throws.
            closeCursor(cursor);
        }
    }

    /**
     * Points a transaction at new buyer and seller accounts and stamps lastUpdateTime with
     * currentTime(). The long arguments are concatenated into the SQL, and an id with no row
     * updates nothing.
     */
    public void updateAccounts(long buyerAccountPOID, long sellerAccountPOID, long transactionPOID) {
        long time = currentTime();
        String sql = "update t_transaction set"
                + " lastUpdateTime = " + time
                + ",buyerAccountPOID = " + buyerAccountPOID
                + ",sellerAccountPOID = " + sellerAccountPOID
                + " where transactionPOID = " + transactionPOID;
        database.execSQL(sql);
    }

    public void updateRelation(long transactionId, String newRelation) {
        long time = currentTime();
        String sql = "update t_transaction set relation = ?"
                + ",lastUpdateTime =  ?"
                + " where transactionPOID = ?";
        // Values are bound as arguments, so quotes in newRelation need no escaping; lastUpdateTime
        // is stamped with currentTime() in the same statement.
        database.execSQL(sql, new Object[]{newRelation, time, transactionId});
    }


}
