/*
 * Reads and writes tag rows in t_tag through the superclass helpers, mapping each row to a
 * TransactionQuery3 or, for the sorted listing, to a ProjectEntry. Lookups and filters key on
 * tagType, status, and either tagPOID or clientID. deleteById and deleteByIds copy rows into
 * t_deleted_tag and stamp them with getCurrentTime(). The aggregate queries join the
 * tag–transaction map, transactions, accounts and exchange rates to sum money per tag, using a
 * rate of 1 when no exchange row joins. The update methods also refresh lastUpdateTime.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.data.db.dao.SortBy;

import java.util.ArrayList;
import java.util.List;

public class TagDao extends SqlQueryHelper implements RecordDao5 {

    public TagDao(SQLiteManager.OpenOptions param) {
        super(param);
    }

    @Override
    public List<TransactionQuery3> listByType(int tagType) {
        List<TransactionQuery3> list = new ArrayList<>();
        Cursor cursor = null;

        // tagType is an int, so concatenating it yields a plain number. Rows come back by
        // ascending ordered, and an empty list is returned when none match.
        String sql = "select * from t_tag where tagType = " + tagType + " order by ordered asc";
        try {
            cursor = rawQuery(sql, null);
            while (cursor.moveToNext()) {
                TransactionQuery3 tag = readTag(cursor);
                list.add(tag);
            }
        } finally {
            // Closing in finally releases the cursor even when readTag throws partway through.
            closeCursor(cursor);
        }

        return list;
    }

    @Override
    public boolean hasSameName(String accountId, String name, int level) {
        List<String> selectionArgs = new ArrayList<>();
        // Looks for any tag with the same name and a tagType equal to level.
        String sql = "select tagPOID from t_tag " +
                "where name = ? and tagType = ?";
        // String.valueOf turns a null name into the text "null", so the query then looks for a tag
        // literally named that.
        selectionArgs.add(String.valueOf(name));
        selectionArgs.add(String.valueOf(level));
        // When accountId is given, that tag is excluded, so a tag compared with itself is not
        // counted as a duplicate.
        if (!TextUtils.isEmpty(accountId)) {
            sql = sql + " and tagPOID <> ?";
            selectionArgs.add(accountId);
        }

        boolean result;
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs.toArray(new String[selectionArgs.size()]));
            // Returns true as soon as one row exists; the row's content is never read.
            result = cursor.moveToNext();
        } finally {
            closeCursor(cursor);
        }

        return result;
    }

    @Override
    public List<ProjectEntry> listSorted(int type, boolean includeClosed, SortBy sortBy) {
        StringBuilder sb = new StringBuilder();
        List<String> whereArgs = new ArrayList<>();
        // Builds one row per tag of the given type. Each row holds its money totals, its latest
        // transaction time and, through the tranInfo subquery, the amount and category of a latest
        // transaction.
        sb.append("select project.tagPOID as tagPOID, project.name as name, project.tagType as tagType, ");
        sb.append("project.status as status, project.iconName as iconName, tranInfo.amount as amount, tranInfo.categoryName as categoryName, ");
        // buyerMoney sums only type-0 transactions and sellerMoney only type-1 ones, each
        // multiplied by the exchange rate, or by 1 when no rate row joins. Example: with no rate,
        // a type-1 row of 100 and a type-0 row of 30 give sellerMoney 100 and buyerMoney 30.
        sb.append("sum((case when e.rate is null then 1 else e.rate end) * (case when t.type = 0 then t.buyerMoney else 0 end)) as buyerMoney, ");
        sb.append("sum((case when e.rate is null then 1 else e.rate end) * (case when t.type = 1 then t.sellerMoney else 0 end)) as sellerMoney, ");
        // A tag without transactions gets 0 here instead of null.
        sb.append("(case when max(t.lastUpdateTime) is null then 0 else max(t.lastUpdateTime) end) as tranLastUpdateTime ");
        sb.append("from t_tag as project ");
        // Left joins keep tags that have no mapped transactions. tagMap.type limits the map rows
        // to the same kind as the requested tag type.
        sb.append("left join t_transaction_projectcategory_map as tagMap on project.tagPOID = tagMap.projectCategoryPOID and tagMap.type = ? ");
        sb.append("left join t_transaction as t on t.transactionPOID = tagMap.transactionPOID ");
        // The account, and so the currency looked up in t_exchange, is the buyer account for
        // transaction types 0 and 3 and the seller account otherwise.
        sb.append("left join t_account as acc on acc.accountPOID = (case when t.type in (0, 3) then t.buyerAccountPOID else t.sellerAccountPOID end) ");
        sb.append("left join t_exchange as e on e.buy = ? and e.sell = acc.currencyType ");
        // In tranInfo, amount takes buyerMoney for types 0 and 3 and sellerMoney otherwise, times
        // the rate. A transaction without a category falls back to a fixed literal name.
        sb.append("left join ( select ((case when e.rate is null then 1 else e.rate end) * (case when t.type in (0, 3) then t.buyerMoney else t.sellerMoney end)) as amount, ");
        sb.append("(case when c.name is null then '转账' else c.name end) as categoryName, p.tagPOID as tagPOID from t_transaction as t ");
        sb.append("inner join t_transaction_projectcategory_map as pm on t.transactionPOID = pm.transactionPOID and pm.type = ? ");
        sb.append("inner join t_account as acc on acc.accountPOID = (case when t.type in (0, 3) then t.buyerAccountPOID else t.sellerAccountPOID end) ");
        sb.append("left join t_exchange as e on e.buy = ? and e.sell = acc.currencyType ");
        sb.append("left join t_category as c on c.categoryPOID = (case when t.type in (0, 3) then t.sellerCategoryPOID else t.buyerCategoryPOID end) ");
        sb.append("inner join t_tag as p on pm.projectCategoryPOID = p.tagPOID and pm.type = ? ");
        // Keeps transactions whose time is in the set of per-tag latest times. Grouping by
        // p.tagPOID then leaves one such row per tag.
        sb.append("where t.lastUpdateTime in ( ");
        sb.append("select max(t.lastUpdateTime) as maxLastUpdateTime from t_transaction as t ");
        sb.append("inner join t_transaction_projectcategory_map as pm on t.transactionPOID = pm.transactionPOID and pm.type = ? ");
        sb.append("group by pm.projectCategoryPOID ) group by p.tagPOID ");
        sb.append(") as tranInfo on tranInfo.tagPOID = project.tagPOID ");
        sb.append("where project.tagType = ? ");
        // The bind order must match the placeholders: map type, book uuid, map type, book uuid,
        // map type, map type, then tagType. The status value, when added, comes last.
        String typeStr = String.valueOf(type);
        whereArgs.add(typeStr);
        whereArgs.add(getAccountBookUuid());
        whereArgs.add(typeStr);
        whereArgs.add(getAccountBookUuid());
        whereArgs.add(typeStr);
        whereArgs.add(typeStr);
        whereArgs.add(typeStr);
        // Without includeClosed, only tags with status 0 are kept.
        if (!includeClosed) {
            sb.append("and project.status = ? ");
            whereArgs.add(String.valueOf(0));
        }
        sb.append("group by project.tagPOID ");
        // SORT_BY_LAST_UPDATE_TIME puts the most recently used tags first. Every other value sorts
        // by ordered first and uses the latest time only to break ties.
        switch (sortBy) {
            case SORT_BY_LAST_UPDATE_TIME:
                sb.append(" order by tranLastUpdateTime desc, project.ordered");
                break;
            default:
                sb.append(" order by project.ordered, tranLastUpdateTime desc");
                break;
        }
        String sql = sb.toString();
        final List<ProjectEntry> projectInfoList = new ArrayList<>();
        queryWithMapper(sql, whereArgs.toArray(new String[whereArgs.size()]), new BaseDao.CursorMapper() {
            @Override
            public Object map(Cursor cursor) {
                // Transaction counts per tag, only for projects (1) and members (2)
                List<RecordEntry2> totalList = null;
                // The totals are loaded once, before the row loop. Any type other than 1 or 2
                // leaves totalList null, so the count lookup is skipped.
                if (type == 1) {
                    totalList = loadProjectTotals();
                }
                if (type == 2) {
                    totalList = loadMemberTotals();
                }
                while (cursor.moveToNext()) {
                    ProjectEntry projectInfo = new ProjectEntry();
                    ProjectVo project = new ProjectVo();
                    project.setId(cursor.getLong(cursor.getColumnIndex("tagPOID")));
                    project.setName(cursor.getString(cursor.getColumnIndex("name")));
                    project.setType(cursor.getInt(cursor.getColumnIndex("tagType")));
                    project.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    project.setIconName(cursor.getString(cursor.getColumnIndex("iconName")));
                    // sellerMoney becomes inflow and buyerMoney becomes outflow, so balance is
                    // inflow minus outflow; 100 in and 30 out give a balance of 70.
                    double totalInflow = cursor.getDouble(cursor.getColumnIndex("sellerMoney"));
                    double totalOutflow = cursor.getDouble(cursor.getColumnIndex("buyerMoney"));
                    project.setTotalInflow(totalInflow);
                    project.setTotalOutflow(totalOutflow);
                    project.setBalance(totalInflow - totalOutflow);
                    project.setTranLastUpdateTime(cursor.getLong(cursor.getColumnIndex("tranLastUpdateTime")));
                    projectInfo.setProject(project);
                    projectInfo.setAmount(cursor.getDouble(cursor.getColumnIndex("amount")));
                    projectInfo.setNote(cursor.getString(cursor.getColumnIndex("categoryName")));
                    if (totalList != null) {
                        // Each row scans the whole totals list. recordTime holds the transaction
                        // count, which is copied into projectId. Tags with no counted transactions
                        // are absent from totalList, so setProjectId is not called for them.
                        for (int i = 0; i < totalList.size(); i++) {
                            if (totalList.get(i).getRecordId() == cursor.getLong(cursor.getColumnIndex("tagPOID"))) {
                                projectInfo.setProjectId(totalList.get(i).getRecordTime());
                            }
                        }
                    }

                    projectInfoList.add(projectInfo);
                }
                // Rows are collected in projectInfoList, so the mapper returns null.
                return null;
            }
        });

        return projectInfoList;
    }

    @Override
    public TransactionQuery3 findByName(String name, int type) {
        TransactionQuery3 result = null;

        // Both values are passed as bind arguments, so the name needs no quoting.
        String[] selectionArgs = new String[]{name, String.valueOf(type)};
        Cursor cursor = null;
        try {
            cursor = rawQuery("select * from t_tag where name = ? " +
                    "and tagType = ?", selectionArgs);

            // If several tags match, the last row read wins. The result is null when none match.
            while (cursor.moveToNext()) {
                result = readTag(cursor);
            }
        } finally {
            closeCursor(cursor);
        }

        return result;
    }

    // Copies the tag into t_deleted_tag and stamps it with the current time
    @Override
    public void deleteById(long accountId) {
        // The copy runs first so the following update has a row to stamp. Any earlier copy in
        // t_deleted_tag with the same tagPOID gets the new time as well.
        String copySql = "INSERT into t_deleted_tag(tagPOID,name,tagType,lastUpdateTime,ordered,status,iconName) " +
                " select tagPOID,name,tagType,lastUpdateTime,ordered,status,iconName from t_tag " +
                " where tagPOID = " + accountId;
        execSql(copySql);

        String finalSql = "update t_deleted_tag set lastUpdateTime = " + getCurrentTime() +
                " where tagPOID = " + accountId;
        execSql(finalSql);
    }

    // Deletes the tag row and reports whether a row was removed
    @Override
    public boolean existsById(long accountId) {
        String whereClause = "tagPOID=?";
        String[] whereArgs = {String.valueOf(accountId)};

        int affectedRows = delete("t_tag", whereClause, whereArgs);

        return affectedRows > 0;
    }

    @Override
    public long insert(TransactionQuery3 newAccount) {
        // The generated id is also stored as clientID, so findById can find the new tag through
        // either column.
        long id = generateNextId("t_tag");
        String accountName = newAccount.getAccountName();

        ContentValues values = new ContentValues();
        values.put("tagPOID", id);
        values.put("name", accountName);
        values.put("tagType", newAccount.getLevel());
        // getType() is stored in ordered, which is the sort key used by the list queries.
        values.put("ordered", newAccount.getType());
        values.put("status", newAccount.getStatus());
        values.put("iconName", newAccount.getMemo());
        values.put("clientID", id);
        // A positive getProjectId() is kept as lastUpdateTime. This matches readTag, which loads
        // lastUpdateTime into projectId, so a row that is read and then inserted keeps its time.
        // Zero or less uses the current time.
        if (newAccount.getProjectId() > 0) {
            values.put("lastUpdateTime", newAccount.getProjectId());
        } else {
            values.put("lastUpdateTime", getCurrentTime());
        }

        // The method returns the generated id, not anything from this call.
        insert("t_tag", null, values);

        return id;
    }
    @Override
    public void updateType(long id, int ticketType) {
        // Both values are numbers, so plain concatenation is used. lastUpdateTime is refreshed
        // along with the new order.
        String sql = "UPDATE t_tag SET ordered = " + ticketType +
                ", lastUpdateTime = " + getCurrentTime() +
                " WHERE tagPOID = " + id;
        execSql(sql);
    }
    @Override
    public void deleteByIds(long[] ids) {
        StringBuilder sb = new StringBuilder();
        // One where clause serves all three statements. Example: ids {4, 7} give " where tagPOID
        // in (4,7)". ids must not be null, since ids.length is read.
        sb.append(" where tagPOID in (");
        for (int i = 0; i < ids.length; i++) {
            sb.append(ids[i]);
            if (i < ids.length - 1) {
                sb.append(",");
            }
        }
        sb.append(")");
        String sql1 = "INSERT into t_deleted_tag(tagPOID,name,tagType,lastUpdateTime,ordered,status,iconName) " +
                " select tagPOID,name,tagType,lastUpdateTime,ordered,status,iconName from t_tag " +
                sb.toString();
        // Order matters. The copy must come before the delete, or the rows would already be gone.
        // The stamp runs after the copy so the copied rows exist to be updated.
        execSql(sql1);

        String sql2 = "update t_deleted_tag set lastUpdateTime = " + getCurrentTime() +
                sb.toString();
        execSql(sql2);

        String sql3 = "delete from t_tag " + sb.toString();
        execSql(sql3);
    }
    // Returns the tagPOID of the tag with the given clientID, or 0
    @Override
    public long countById(long clientId) {
        long id = 0;
        Cursor cursor = null;
        try {
            cursor = rawQuery("select tagPOID as id from t_tag " +
                            "where clientID = ?",
                    new String[]{String.valueOf(clientId)});

            // If several rows share the clientID, the last one read wins.
            while (cursor.moveToNext()) {
                id = cursor.getLong(cursor.getColumnIndex("id"));
            }
        } finally {
            closeCursor(cursor);
        }

        return id;
    }

    @Override
    public TransactionQuery3 findById(long accountId) {
        TransactionQuery3 result = null;
        Cursor cursor = null;
        // An id of 0 returns null at once, without running a query.
        if (accountId == 0) {
            return null;
        }

        // The same id is matched against both tagPOID and clientID, so a tag is found by either.
        // When two rows match, the last one read wins.
        String[] selectionArgs = new String[]{String.valueOf(accountId), String.valueOf(accountId)};
        try {
            cursor = rawQuery("select * from t_tag where tagPOID = ? " +
                    "or clientID = ?", selectionArgs);

            while (cursor.moveToNext()) {
                result = readTag(cursor);
            }
        } finally {
            closeCursor(cursor);
        }

        return result;
    }

    @Override
    public boolean updateFlag(long id, int flag) {
        // The flag is written into status and the time is refreshed. The method returns true when
        // a row with that tagPOID was updated.
        ContentValues values = new ContentValues();
        values.put("status", flag);
        values.put("lastUpdateTime", getCurrentTime());

        String whereClause = "tagPOID = ?";
        String[] whereArgs = new String[]{String.valueOf(id)};

        int affectedRows = update("t_tag", values, whereClause, whereArgs);

        return affectedRows > 0;
    }

    @Override
    public double[] getTotals(int type, boolean includeClosed) {
        StringBuilder sb = new StringBuilder();
        List<String> whereArgs = new ArrayList<>();
        // Uses the same sums as listSorted, but totals all tags of the type together.
        sb.append("select sum((case when e.rate is null then 1 else e.rate end) * (case when t.type = 0 then t.buyerMoney else 0 end)) as buyerMoney, ");
        sb.append("sum((case when e.rate is null then 1 else e.rate end) * (case when t.type = 1 then t.sellerMoney else 0 end)) as sellerMoney ");
        sb.append("from t_tag as project ");
        // Inner joins plus t.type in (0, 1) drop tags and transactions that cannot add to either
        // sum.
        sb.append("inner join t_transaction_projectcategory_map as tagMap on project.tagPOID = tagMap.projectCategoryPOID and tagMap.type = ? ");
        sb.append("inner join t_transaction as t on t.transactionPOID = tagMap.transactionPOID and t.type in (0, 1) ");
        // With only types 0 and 1 left, this picks the buyer account for type 0 and the seller
        // account for type 1.
        sb.append("left join t_account as acc on acc.accountPOID = (case when t.type = 0 then t.buyerAccountPOID else t.sellerAccountPOID end) ");
        sb.append("left join t_exchange as e on e.buy = ? and e.sell = acc.currencyType ");
        sb.append("where project.tagType = ? ");
        // The bind order is map type, book uuid, tagType, then the optional status.
        String typeStr = String.valueOf(type);
        whereArgs.add(typeStr);
        whereArgs.add(getAccountBookUuid());
        whereArgs.add(typeStr);
        if (!includeClosed) {
            sb.append("and project.status = ? ");
            whereArgs.add(String.valueOf(0));
        }

        String sql = sb.toString();
        // Stays {0, 0} if the cursor has no first row. Index 0 holds inflow (sellerMoney) and
        // index 1 holds outflow (buyerMoney).
        final double[] totals = {0, 0};
        queryWithMapper(sql, whereArgs.toArray(new String[whereArgs.size()]), new BaseDao.CursorMapper() {
            @Override
            public Object map(Cursor cursor) {
                if (cursor.moveToFirst()) {
                    double totalInflow = cursor.getDouble(cursor.getColumnIndex("sellerMoney"));
                    double totalOutflow = cursor.getDouble(cursor.getColumnIndex("buyerMoney"));
                    totals[0] = totalInflow;
                    totals[1] = totalOutflow;
                }
                return null;
            }
        });

        return totals;
    }
    @Override
    public List<TransactionQuery3> listAll(int reminds, boolean isAll) {
        StringBuilder sb = new StringBuilder();
        List<String> whereArgs = new ArrayList<>();
        // reminds is matched against tagType. clientID is not in this select list, which is why
        // rows are mapped here instead of through readTag.
        sb.append("SELECT t.tagPOID, t.name, t.tagType, t.lastUpdateTime, t.ordered, t.status, t.iconName from t_tag t where " +
                " t.tagType = ? ");
        whereArgs.add(String.valueOf(reminds));

        // When isAll is false, only tags with status 0 are kept.
        if (!isAll) {
            sb.append("and t.status = ? ");
            whereArgs.add(String.valueOf(0));
        }
        sb.append(" order by t.ordered,t.lastUpdateTime");
        String sql = sb.toString();
        final List<TransactionQuery3> projects = new ArrayList<>();
        queryWithMapper(sql, whereArgs.toArray(new String[whereArgs.size()]), new BaseDao.CursorMapper() {
            @Override
            public Object map(Cursor cursor) {
                while (cursor.moveToNext()) {
                    TransactionQuery3 account = new TransactionQuery3();
                    account.setAccountId(cursor.getLong(cursor.getColumnIndex("tagPOID")));
                    account.setAccountName(cursor.getString(cursor.getColumnIndex("name")));
                    account.setLevel(cursor.getInt(cursor.getColumnIndex("tagType")));
                    account.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    // As in readTag, projectId carries lastUpdateTime. ordered is selected but not
                    // read.
                    account.setProjectId(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
                    account.setMemo(cursor.getString(cursor.getColumnIndex("iconName")));

                    projects.add(account);
                }
                return null;
            }
        });

        return projects;
    }
    @Override
    public boolean delete(TransactionQuery3 account) {
        // Only name, iconName and lastUpdateTime change: name comes from getAccountName and
        // iconName from getMemo. The method returns true when a row with getAccountId() as its
        // tagPOID was updated.
        String accountName = account.getAccountName();
        String remark = account.getMemo();

        ContentValues values = new ContentValues();
        values.put("name", accountName);
        values.put("lastUpdateTime", getCurrentTime());
        values.put("iconName", remark);

        String whereClause = "tagPOID = ?";
        String[] whereArgs = new String[]{String.valueOf(account.getAccountId())};

        int affectedRows = update("t_tag", values, whereClause, whereArgs);

        return affectedRows > 0;
    }

    @Override
    public void clearAll() {
        // Removes every tag row without copying any into t_deleted_tag.
        execSql("delete from t_tag");
    }

    public final TransactionQuery3 readTag(Cursor cursor) {
        // Column mapping: tagPOID to accountId, name to accountName, tagType to level, status to
        // status, lastUpdateTime to projectId, iconName to memo, and clientID to updateTime. The
        // cursor must sit on a row that has all these columns, as select * provides.
        TransactionQuery3 tag = new TransactionQuery3();
        tag.setAccountId(cursor.getLong(cursor.getColumnIndex("tagPOID")));
        tag.setAccountName(cursor.getString(cursor.getColumnIndex("name")));
        tag.setLevel(cursor.getInt(cursor.getColumnIndex("tagType")));
        tag.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        tag.setProjectId(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
        tag.setMemo(cursor.getString(cursor.getColumnIndex("iconName")));
        tag.setUpdateTime(cursor.getLong(cursor.getColumnIndex("clientID")));

        return tag;
    }

    public final List<RecordEntry2> loadMemberTotals() {
        final List<RecordEntry2> memberList = new ArrayList<>();
        // Counts, for each member tag (tagType 2), the mapped transactions whose map type is 2 and
        // whose transaction type is 0, 1 or 3. These conditions sit in the left join, so other map
        // rows give a null t, which count() skips. The having clause then drops members whose
        // count is 0. Example: three map rows, two pointing to type-0 transactions and one to a
        // type-2 transaction, give a count of 2.
        String sql = "select member.tagPOID as memberId, member.name as memberName, count(t.transactionPOID) as totalTrans " +
                "from t_tag as member " +
                "LEFT JOIN t_transaction_projectcategory_map as memberMap on member.tagPOID = memberMap.projectCategoryPOID " +
                "LEFT JOIN t_transaction as t on t.transactionPOID = memberMap.transactionPOID and memberMap.type = 2 and t.type in (0, 1, 3) " +
                "where tagType = 2 " +
                "GROUP BY memberId " +
                "having totalTrans > 0 " +
                "order by totalTrans desc";
        queryWithMapper(sql, null, new BaseDao.CursorMapper() {
            @Override
            public Object map(Cursor cursor) {
                while (cursor.moveToNext()) {
                    RecordEntry2 projectTotal = new RecordEntry2();
                    projectTotal.setRecordId(cursor.getLong(cursor.getColumnIndex("memberId")));
                    projectTotal.setRecordName(cursor.getString(cursor.getColumnIndex("memberName")));
                    // recordTime carries the count, which listSorted copies into projectId.
                    projectTotal.setRecordTime(cursor.getLong(cursor.getColumnIndex("totalTrans")));
                    memberList.add(projectTotal);
                }
                return null;
            }
        });

        return memberList;
    }

    public final List<RecordEntry2> loadProjectTotals() {
        final List<RecordEntry2> projectList = new ArrayList<>();
        // Works like loadMemberTotals but for tagType 1 and map type 1. Results are ordered by
        // count, largest first.
        String sql = "select project.tagPOID as projectId, project.name as projectName, count(t.transactionPOID) as totalTrans " +
                "from t_tag as project " +
                "LEFT JOIN t_transaction_projectcategory_map as projectMap on project.tagPOID = projectMap.projectCategoryPOID " +
                "LEFT JOIN t_transaction as t on t.transactionPOID = projectMap.transactionPOID and projectMap.type = 1 and t.type in (0, 1, 3) " +
                "where tagType = 1 " +
                "GROUP BY projectId " +
                "having totalTrans > 0 " +
                "order by totalTrans desc";
        queryWithMapper(sql, null, new BaseDao.CursorMapper() {
            @Override
            public Object map(Cursor cursor) {
                while (cursor.moveToNext()) {
                    RecordEntry2 projectTotal = new RecordEntry2();
                    projectTotal.setRecordId(cursor.getLong(cursor.getColumnIndex("projectId")));
                    projectTotal.setRecordName(cursor.getString(cursor.getColumnIndex("projectName")));
                    projectTotal.setRecordTime(cursor.getLong(cursor.getColumnIndex("totalTrans")));
                    projectList.add(projectTotal);
                }
                return null;
            }
        });

        return projectList;
    }
}
