/*
 * Stores trading entities in t_tradingEntity and answers list, lookup and summary queries over
 * them. Row queries select the same aliased columns that fromCursor reads into BookInfo.
 * saveToTable writes a BookInfo into either the live table or t_deleted_tradingEntity, so inserts
 * and archiving share one column mapping. archiveAndDelete and deleteByIds copy rows to the
 * deleted table before removing them; deleteAll does not. Summary queries join t_transaction,
 * t_account and t_exchange and multiply amounts by the rate whose buy is getAccountBookUuid(),
 * using 1 when no rate exists; listSummaries also merges per-entity counts from
 * queryTransactionCounts.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.data.db.dao.SortBy;

import java.util.ArrayList;
import java.util.List;

public class TradingEntityDao extends SqlQueryHelper implements TradingEntityStore {
    public TradingEntityDao(SQLiteManager.OpenOptions flags) {
        super(flags);
    }

    /**
     * Static bridge to queryTransactionCounts, called from the listSummaries cursor mapper with
     * TradingEntityDao.this.
     */
    public static List<RecordEntry2> transactionCounts(TradingEntityDao dao) {
        return dao.queryTransactionCounts();
    }

    @Override
    public boolean updateStatus(long accountPayId, int status) {
        // Sets the new status and stamps lastUpdateTime with the current time; returns true only
        // when a row with that tradingEntityPOID exists.
        long currentTime = getCurrentTime();
        ContentValues cv = new ContentValues();
        cv.put("status", Integer.valueOf(status));
        cv.put("lastUpdateTime", Long.valueOf(currentTime));
        return update("t_tradingEntity",cv,  "tradingEntityPOID = ?", new String[]{String.valueOf(accountPayId)}) > 0;
    }

    @Override
    public List<BookInfo> listByType(int type, boolean industry) {
        // SORT_BY_ORDER orders the results by the ordered column ascending.
        return listByTypeSorted(type, industry, SortBy.SORT_BY_ORDER);
    }

    /*根据客商名称和type查询客商*/
    @Override
    public BookInfo findByNameAndType(String name, int type) {
        // Matches name and type exactly; the placeholders take name first, then type as a string.
        String sql = "" +
                " select " + "t.tradingEntityPOID" + " as id," +
                "t." + "name" + " as name ," +
                "t." + "lastUpdateTime" + " as lastUpdateTime," +
                "t." + "type" + " as type, " +
                "t." + "status" + " as status, " +
                "t." + "iconName" + " as iconName, " +
                "t." + "clientID" + " as clientID " +
                " from " +
                "    " + "t_tradingEntity" + " as t" +
                " where " + " t." + "name" + " = ? AND " + "t." + "type" + "=?";
        String[] selectionArgs = new String[]{name, String.valueOf(type)};
        Cursor cursor = null;
        BookInfo tradingEntity = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            // Each matching row overwrites the previous one, so with duplicates the last row
            // returned wins; no match leaves null.
            while (cursor.moveToNext()) {
                tradingEntity = fromCursor(cursor);
            }
        } finally {
            closeCursor(cursor);
        }
        return tradingEntity;
    }

    @Override
    public long insertEntity(BookInfo accountList) {
        // The id comes from generateNextId and is written into the argument before saving, so the
        // caller's object holds the new id; saveToTable also stores it as clientID.
        long nextId = generateNextId("t_tradingEntity");
        accountList.setId(nextId);
        String transfer = "t_tradingEntity";
        saveToTable(transfer, accountList);
        return nextId;
    }
    @Override
    public void updateOrder(long typeId, int type) {
        // Both numbers are concatenated into the SQL text rather than bound: typeId is the row id
        // and type is the new ordered value. lastUpdateTime is set to the current time.
        String sql = "UPDATE " + "t_tradingEntity" + " SET " +
                "" + "ordered" + " = " + type + ", " +
                "" + "lastUpdateTime" + " = " + getCurrentTime() +
                " WHERE " + "tradingEntityPOID" + " = " + typeId;
        execSql(sql);
    }

    @Override
    public List<BookInfo> listByTypeSorted(int keyValue, boolean typeId, SortBy chatId) {
        // keyValue is the entity type; when typeId is false, only rows with status 0 or null are
        // kept. A chatId of SORT_BY_LAST_UPDATE_TIME orders newest first; any other value,
        // including null since it is compared with ==, orders by ordered ascending.
        StringBuilder sb = new StringBuilder();
        sb.append(" select ");
        sb.append("t.").append("tradingEntityPOID").append(" as id,");
        sb.append("t.").append("name").append(" as name ,");
        sb.append("t.").append("lastUpdateTime").append(" as lastUpdateTime,");
        sb.append("t.").append("type").append(" as type, ");
        sb.append("t.").append("status").append(" as status, ");
        sb.append("t.").append("iconName").append(" as iconName, ");
        sb.append("t.").append("clientID").append(" as clientID ");
        sb.append(" from ");
        sb.append("    ").append("t_tradingEntity").append(" as t");
        sb.append(" where ");
        sb.append("type").append("=? ");

        List<String> keys = new ArrayList<String>();
        // The type is added first to match the first placeholder; the status value follows only
        // when its clause is appended.
        keys.add(String.valueOf(keyValue));
        if (!typeId){
            // A row with a null status is included along with status 0.
            sb.append("and (").append("status").append("=? ").append("or ").append("status").append(" is null").append(") ");
            keys.add(String.valueOf(0));
        }
        if (chatId == SortBy.SORT_BY_LAST_UPDATE_TIME) {
            sb.append(" order by ");
            sb.append("lastUpdateTime").append(" desc ");
        } else {
            sb.append(" order by ");
            sb.append("ordered").append(" asc ");
        }
        Cursor cursor = null;
        try {
            cursor = rawQuery(sb.toString(), keys.toArray(new String[keys.size()]));
            List<BookInfo> accounts = new ArrayList<BookInfo>(cursor.getCount());
            while (cursor.moveToNext()) {
                accounts.add(fromCursor(cursor));
            }
            return accounts;
        } finally {
            closeCursor(cursor);
        }
    }
    @Override
    public List<BookInfo> listAll() {
        // No filter and no order by, so rows come back in SQLite's default order.
        String sql = "" +

                " select " +
                "t." + "tradingEntityPOID" + " as id," +
                "t." + "name" + " as name ," +
                "t." + "lastUpdateTime" + " as lastUpdateTime," +
                "t." + "type" + " as type, " +
                "t." + "status" + " as status, " +
                "t." + "iconName" + " as iconName, " +
                "t." + "clientID" + " as clientID " +
                " from " +
                "    " + "t_tradingEntity" + " as t";

        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, null);
            List<BookInfo> list = new ArrayList<BookInfo>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
            return list;
        } finally {
            closeCursor(cursor);
        }
    }
    @Override
    public BookInfo findByIdOrClientId(long id) {
        // Zero returns null without a query, so 0 never matches a tradingEntityPOID or clientID.
        if (id == 0) {
            return null;
        }
        String sql = "" +
                " select " +
                "t." + "tradingEntityPOID" + " as id," +
                "t." + "name" + " as name ," +
                "t." + "lastUpdateTime" + " as lastUpdateTime," +
                "t." + "type" + " as type, " +
                "t." + "status" + " as status, " +
                "t." + "iconName" + " as iconName, " +
                "t." + "clientID" + " as clientID " +
                " from " +
                "    " + "t_tradingEntity" + " as t" +
                " where " + "t." + "tradingEntityPOID" + " = ? or t." + "clientID" + " = ?";
        // The same id is bound twice, so a row matches by either its own id or its clientID; when
        // both match different rows, the last one read is returned.
        String[] selectionArgs = new String[]{String.valueOf(id), String.valueOf(id)};
        Cursor cursor = null;
        BookInfo tradingEntity = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            while (cursor.moveToNext()) {
                tradingEntity = fromCursor(cursor);
            }
        } finally {
            closeCursor(cursor);
        }
        return tradingEntity;
    }

    @Override
    public boolean updateEntity(BookInfo corporation) {
        long id = corporation.getId();
        String name = corporation.getName();
        String iconName = corporation.getIconName();

        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("iconName", iconName);
        // Only name and iconName are written; type, status and ordered keep their stored values.
        // lastUpdateTime changes only when corporation.isTouched() is true.
        if (corporation.isTouched()) {
            contentValues.put("lastUpdateTime", getCurrentTime());
        }
        // Returns true when a row with the entity's id was updated.
        int f = update("t_tradingEntity",contentValues,  "tradingEntityPOID = ?", new String[]{String.valueOf(id)});
        return f > 0;

    }

    @Override
    public boolean hasNoDebtRecord(long id) {
        // The left join followed by trans.transactionPOID is not null keeps only debt rows whose
        // transaction exists; the entity counts when it is on the seller or the buyer side. LIMIT
        // 1 stops at the first such row.
        String sql = "" +
                " SELECT " + "FID" + " from " + "t_trans_debt" + " AS debt " +
                " LEFT JOIN " + "t_transaction" + " trans ON trans." + "transactionPOID" + " = debt." + "FTrans" +
                "  WHERE " + "trans." + "transactionPOID" + " is not null " +
                "AND (" + "FSellerDebt" + " = ? or " + "FBuyerDebt" + " = ?) " +
                " LIMIT " + "1";
        String[] selectionArgs = new String[]{String.valueOf(id), String.valueOf(id)};

        Cursor cursor = null;
        boolean noRecord = true;
        try {
            cursor = rawQuery(sql, selectionArgs);
            // Any row means a record exists; an empty result keeps the true default.
            while (cursor.moveToNext()) {
                noRecord = false;
            }
        } finally {
            closeCursor(cursor);
        }
        return noRecord;
    }

    @Override
    public void deleteAll() {
        // Removes every row without copying anything to t_deleted_tradingEntity.
        execSql("delete from " + "t_tradingEntity");
    }

    @Override
    public boolean archiveAndDelete(long corporationId) {
        // The entity must exist: findByIdOrClientId returns null for 0 or an unknown id, and the
        // result is dereferenced right after. The copy goes into the deleted table with the
        // current time as its lastUpdateTime.
        BookInfo tradingEntity = findByIdOrClientId(corporationId);
        String fromTable = "t_tradingEntity";
        String toTable = "t_deleted_tradingEntity";
        tradingEntity.setLastUpdateTime(getCurrentTime());
        saveToTable(toTable, tradingEntity);

        // The delete matches tradingEntityPOID only, while the lookup above also accepts a
        // clientID; returns true when a row was removed.
        int delete = delete(fromTable, "tradingEntityPOID" + " = ? ", new String[]{String.valueOf(corporationId)});
        return delete > 0;
    }


    @Override
    public boolean isDebtFree(long corpId) {
        // Same join and filter as hasNoDebtRecord but without LIMIT, so the loop reads every
        // matching row before answering; both methods return true only for an empty result.
        StringBuilder sb = new StringBuilder();
        sb.append(" SELECT ");
        sb.append("FID");
        sb.append(" from ");
        sb.append("t_trans_debt");
        sb.append(" AS debt ");
        sb.append(" LEFT JOIN ");
        sb.append("t_transaction").append(" trans");
        sb.append(" ON ").append("trans.").append("transactionPOID").append(" = debt.").append("FTrans");
        sb.append("  WHERE ").append("trans.").append("transactionPOID").append(" is not null ");
        sb.append("AND (").append("FSellerDebt").append(" = ?").append(" or ").append("FBuyerDebt").append(" = ?) ");
        String[] keys = new String[]{String.valueOf(corpId), String.valueOf(corpId)};

        Cursor cursor = null;
        boolean freeOfDebt = true;
        try {
            cursor = rawQuery(sb.toString(), keys);
            while (cursor.moveToNext()) {
                freeOfDebt = false;
            }
        } finally {
            closeCursor(cursor);
        }
        return freeOfDebt;
    }

    @Override
    public double[] sumAmounts(int corporationPayId, boolean typeId) {
        // Totals converted money for entities of type corporationPayId; when typeId is false, only
        // status 0 entities count. Type 0 transactions add buyerMoney into buyerMoney and type 1
        // transactions add sellerMoney into sellerMoney. Each amount is multiplied by the
        // t_exchange rate whose buy is the book uuid and whose sell is the account's currency, or
        // by 1 when no rate row exists. Example: a type 0 transaction of 100 at rate 6.5 adds 650.
        StringBuilder corporationAmountSql = new StringBuilder();
        List<String> keys = new ArrayList<String>();
        corporationAmountSql.append("select ");
        corporationAmountSql.append("sum((case when e.").append("rate").append(" is null then 1 else e.").append("rate").append(" end) * (case when t.").append("type").append(" = 0 then t.").append("buyerMoney").append(" else 0 end)) as ").append("buyerMoney").append(", ");
        corporationAmountSql.append("sum((case when e.").append("rate").append(" is null then 1 else e.").append("rate").append(" end) * (case when t.").append("type").append(" = 1 then t.").append("sellerMoney").append(" else 0 end)) as ").append("sellerMoney").append(" ");
        corporationAmountSql.append("from ");
        corporationAmountSql.append("t_tradingEntity").append(" as corp ");
        corporationAmountSql.append("inner join t_transaction as t on t.").append("relationUnitPOID").append(" = corp.").append("tradingEntityPOID").append(" and t.").append("type").append(" in (0, 1) and corp.").append("type").append(" =? ");
        // The account whose currency is converted is the buyer account for type 0 and the seller
        // account otherwise.
        corporationAmountSql.append("left join t_account as acc on acc.").append("accountPOID").append(" = (case when t.").append("type").append(" = 0 then t.").append("buyerAccountPOID").append(" else t.").append("sellerAccountPOID").append(" end) ");
        corporationAmountSql.append("left join t_exchange as e on e.").append("buy").append(" = ? and e.").append("sell").append(" = acc.").append("currencyType").append(" ");
        corporationAmountSql.append("where corp.").append("type").append(" = ? ");
        // Bindings follow placeholder order: type in the join, book uuid in the exchange join,
        // type in the where clause, then status when that clause is added.
        keys.add(String.valueOf(corporationPayId));
        keys.add(getAccountBookUuid());
        keys.add(String.valueOf(corporationPayId));

        if (!typeId){
            corporationAmountSql.append("and corp.").append("status").append(" = ? ");
            keys.add(String.valueOf(0));
        }
        // Index 0 receives sellerMoney and index 1 receives buyerMoney; both stay 0.0 if the
        // cursor has no first row.
        final double[] array = {0.0, 0.0};
        queryWithMapper(corporationAmountSql.toString(), keys.toArray(new String[0]), new CursorMapper() {
            @Override
            public Object map(Cursor amountResult) {
                if (amountResult.moveToFirst()) {
                    double sum2 = amountResult.getDouble(amountResult.getColumnIndex("sellerMoney"));
                    double sum1 = amountResult.getDouble(amountResult.getColumnIndex("buyerMoney"));
                    array[0] = sum2;
                    array[1] = sum1;
                }
                return null;
            }
        });

        return array;
    }

    /*通过id列表拼串*/
    public final String buildIdList(long[] ids) {
        // Appends each id followed by a comma, then turns the final character into the closing
        // parenthesis: {4, 7} gives "(4,7," and then "(4,7)". For an empty array the lone "(" is
        // replaced, giving ")"; listSummaries calls this only for non-empty arrays.
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0, size = ids.length; i < size; i++) {
            sb.append(String.valueOf(ids[i])).append(",");
        }
        sb.setCharAt(sb.length() - 1, ')');
        return sb.toString();
    }

    /**
     * Builds one summary row per entity of type corporationPayId. Each row holds the converted
     * totals of type 0 buyerMoney and type 1 sellerMoney, the latest transaction time (0 when
     * there is none), and, from the tranInfo subquery, the converted amount and category name of
     * the latest transaction. A null typeId returns an empty list, an empty array applies no id
     * filter, and otherwise only the listed ids are kept. purchasePayId false keeps only status 0
     * entities, and chatId picks the order.
     */
    @Override
    public List<CorporationAmountItem> listSummaries(int corporationPayId, boolean purchasePayId,
                                                 long[] typeId, SortBy chatId) {
        final List<CorporationAmountItem> entries = new ArrayList<CorporationAmountItem>();
        if (typeId == null){
            return entries;
        }
        StringBuilder sql = new StringBuilder();
        List<String> params = new ArrayList<String>();
        sql.append("select ");
        sql.append("corp.").append("tradingEntityPOID").append(" as corpPOID").append(", ");
        sql.append("corp.").append("name").append(" as name").append(", ");
        sql.append("corp.").append("type").append(" as corpType").append(", ");
        sql.append("corp.").append("status").append(" as status").append(", ");
        sql.append("corp.").append("iconName").append(" as iconName").append(", ");
        sql.append("tranInfo.").append("amount").append(" as amount").append(", ");
        sql.append("tranInfo.").append("categoryName").append(" as categoryName").append(", ");

        sql.append("sum((case when e.").append("rate").append(" is null then 1 else e.").append("rate").append(" end) * (case when t.").append("type").append(" = 0 then t.").append("buyerMoney").append(" else 0 end)) as ").append("buyerMoney").append(", ");
        sql.append("sum((case when e.").append("rate").append(" is null then 1 else e.").append("rate").append(" end) * (case when t.").append("type").append(" = 1 then t.").append("sellerMoney").append(" else 0 end)) as ").append("sellerMoney").append(", ");
        sql.append("(case when max(t.").append("lastUpdateTime").append(") is null then 0 else max(t.").append("lastUpdateTime").append(") end) as tranLastUpdateTime ");

        sql.append("from t_tradingEntity as corp ");

        // Left joins keep entities without transactions; for them both sums come out 0 and
        // tranLastUpdateTime falls back to 0.
        sql.append("left join t_transaction as t on t.").append("relationUnitPOID").append(" = corp.tradingEntityPOID and corp.type =?");

        // Types 0 and 3 take the buyer account's currency; all other types take the seller
        // account's.
        sql.append("left join t_account as acc on acc.").append("accountPOID").append(" = (case when t.").append("type").append(" in (0, 3) then t.").append("buyerAccountPOID").append(" else t.").append("sellerAccountPOID").append(" end) ");
        sql.append("left join t_exchange as e on e.").append("buy").append(" = ? and e.").append("sell").append(" = acc.").append("currencyType").append(" ");
        sql.append("left join ( ");
        // Per transaction, the amount is buyerMoney for types 0 and 3 and sellerMoney otherwise,
        // multiplied by the rate or 1. The category is the seller category for types 0 and 3 and
        // the buyer category otherwise, with a fixed literal when none is found.
        sql.append("select ((case when e.").append("rate").append(" is null then 1 else e.").append("rate").append(" end) * (case when t.").append("type").append(" in (0, 3) then t.").append("buyerMoney").append(" else t.").append("sellerMoney").append(" end)) as ").append("amount").append(", ");
        sql.append("(case when c.").append("name").append(" is null then '转账' else c.").append("name").append(" end) as ").append("categoryName").append(", ");
        sql.append("corp.").append("tradingEntityPOID").append(" as corpPOID from t_transaction as t ");
        sql.append("inner join t_tradingEntity as corp on t.").append("relationUnitPOID").append(" = corp.").append("tradingEntityPOID").append(" and corp.").append("type").append(" = ? ");
        sql.append("inner join t_account as acc on acc.").append("accountPOID").append(" = (case when t.").append("type").append(" in (0, 3) then t.").append("buyerAccountPOID").append(" else t.").append("sellerAccountPOID").append(" end) ");
        sql.append("left join t_exchange as e on e.").append("buy").append(" = ? and e.").append("sell").append(" = acc.").append("currencyType").append(" ");
        sql.append("left join t_category as c on c.categoryPOID = (case when t.").append("type").append(" in (0, 3) then t.").append("sellerCategoryPOID").append(" else t.").append("buyerCategoryPOID").append(" end) ");
        // Keeps only transactions whose lastUpdateTime equals some entity's latest transaction
        // time, and groups by entity so tranInfo yields at most one row per entity.
        sql.append("where t.").append("lastUpdateTime").append(" in ( ");
        sql.append("select max(t.").append("lastUpdateTime").append(") as maxLastUpdateTime from t_transaction as t ");
        sql.append("inner join t_tradingEntity as corp on t.").append("relationUnitPOID").append(" = corp.").append("tradingEntityPOID").append(" and corp.").append("type").append(" = ? ");
        sql.append("group by corp.").append("tradingEntityPOID").append(" ) group by corp.").append("tradingEntityPOID").append(" ");
        sql.append(") as tranInfo on ");
        sql.append("tranInfo.").append("corpPOID").append(" = corp.").append("tradingEntityPOID").append(" ");

        sql.append("where corp.").append("type").append(" = ? ");
        if (typeId.length > 0) {
            sql.append(" and corp.").append("tradingEntityPOID").append(" in ");
            // The ids are inlined as text, so they add no bound parameters and leave the parameter
            // order below unchanged.
            sql.append(buildIdList(typeId));
        }
        String corpType = String.valueOf(corporationPayId);
        String accountBookUuid = getAccountBookUuid();
        // The order matches the six placeholders: main join type, main exchange uuid, subquery
        // join type, subquery exchange uuid, innermost max query type, outer where type; the
        // status value is appended last when used.
        params.add(corpType);
        params.add(accountBookUuid);
        params.add(corpType);
        params.add(accountBookUuid);
        params.add(corpType);
        params.add(corpType);

        if (!purchasePayId){
            sql.append("and corp.").append("status").append(" = ? ");
            params.add(String.valueOf(0));
        }
        sql.append("group by corp.").append("tradingEntityPOID").append(" ");
        switch (chatId) {
            case SORT_BY_LAST_UPDATE_TIME:
                // 首先按交易中最后的操作时间排序，然后按照order字段排序，最后按照corp的lastUpdateTime倒序排序
                sql.append("order by ").append("tranLastUpdateTime").append(" DESC, corp.").append("ordered").append(", corp.").append("lastUpdateTime").append(" DESC");
                break;
            default:
                // 首先按照order字段排序，然后按照tranLastUpdateTime倒序排序，最后按照corp的lastUpdateTime倒序排序
                sql.append("order by corp.").append("ordered").append(",").append("tranLastUpdateTime").append(" DESC, corp.").append("lastUpdateTime").append(" DESC");
                break;
        }

        queryWithMapper(sql.toString(), params.toArray(new String[0]), new CursorMapper() {
            @Override
            public Object map(Cursor result) {
                // Counts are loaded once per call, before the rows are read; they cover only type
                // 2 entities with at least one transaction of type 0, 1 or 3.
                List<RecordEntry2> corpTransList = transactionCounts(TradingEntityDao.this);

                while (result.moveToNext()) {
                    CorporationAmountItem amount = new CorporationAmountItem();

                    CorporationVo vo = new CorporationVo();
                    vo.setId(result.getLong(result.getColumnIndex("corpPOID")));
                    vo.setName(result.getString(result.getColumnIndex("name")));
                    vo.setType(result.getInt(result.getColumnIndex("corpType")));
                    vo.setStatus(result.getInt(result.getColumnIndex("status")));
                    vo.setIconName(result.getString(result.getColumnIndex("iconName")));

                    // sellerMoney is treated as inflow and buyerMoney as outflow, and the balance
                    // is their difference: 300 in and 120 out gives 180.
                    double sum1 = result.getDouble(result.getColumnIndex("sellerMoney"));
                    double sum2 = result.getDouble(result.getColumnIndex("buyerMoney"));
                    vo.setTotalInflow(sum1);
                    vo.setTotalOutflow(sum2);
                    vo.setBalance(sum1 - sum2);
                    long lastUpdateTime = result.getLong(result.getColumnIndex("tranLastUpdateTime"));
                    vo.setTranLastUpdateTime(lastUpdateTime);
                    amount.setCorporation(vo);
                    // 查询最后一条账单的数据信息：最后账单的账目和账目类型
                    amount.setAmount(result.getDouble(result.getColumnIndex("amount")));
                    String categoryName = result.getString(result.getColumnIndex("categoryName"));
                    amount.setNote(categoryName);
                    // Linear search per row: the entry whose id equals this entity's id supplies
                    // the count, which queryTransactionCounts stores in the recordTime field; for
                    // an entity without an entry, setTransCount is not called.
                    if (corpTransList != null) {
                        for (int i = 0; i < corpTransList.size(); i++) {
                            if (corpTransList.get(i).getRecordId() == vo.getId()) {
                                amount.setTransCount(corpTransList.get(i).getRecordTime());
                            }
                        }
                    }
                    entries.add(amount);
                }
                return null;
            }
        });
        return entries;
    }

    /**
     * 通过Cursor获取t_tradingEntity表记录
     *
     * @param cursor 数据源
     * @return 封装t_tradingEntity表的数据对象
     */
    public final BookInfo fromCursor(Cursor cursor) {
        // Reads by alias name, so the cursor must provide id, name, lastUpdateTime, type, status,
        // iconName and clientID, as the selects in this class do; ordered is neither selected nor
        // read.
        BookInfo tradingEntity = new BookInfo();
        tradingEntity.setId(cursor.getLong(cursor.getColumnIndex("id")));
        tradingEntity.setName(cursor.getString(cursor.getColumnIndex("name")));
        tradingEntity.setLastUpdateTime(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
        tradingEntity.setType(cursor.getInt(cursor.getColumnIndex("type")));
        tradingEntity.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        tradingEntity.setIconName(cursor.getString(cursor.getColumnIndex("iconName")));
        tradingEntity.setClientId(cursor.getLong(cursor.getColumnIndex("clientID")));
        return tradingEntity;
    }

    public void saveToTable(String tableName, BookInfo tradingEntity) {
        ContentValues contentValues = new ContentValues();
        // Writes every stored column of the entity into tableName; the insert result is not
        // returned to the caller.
        contentValues.put("tradingEntityPOID", tradingEntity.getId());
        contentValues.put("name", tradingEntity.getName());
        long s = tradingEntity.getLastUpdateTime();

        // A lastUpdateTime of 0 or less is replaced by the current time, so an unstamped entity
        // gets a timestamp while one that is already set is kept.
        if (s > 0) {
            contentValues.put("lastUpdateTime", s);
        } else {
            contentValues.put("lastUpdateTime", getCurrentTime());
        }
        contentValues.put("ordered", tradingEntity.getOrder());
        contentValues.put("type", tradingEntity.getType());
        contentValues.put("status", tradingEntity.getStatus());
        contentValues.put("iconName", tradingEntity.getIconName());
        contentValues.put("belongTo", Integer.valueOf(-3));
        // clientID is set from the entity's id rather than from getClientId, so inserted rows have
        // clientID equal to tradingEntityPOID.
        contentValues.put("clientID", tradingEntity.getId());
        insert(tableName, null, contentValues);
    }

    @Override
    public long getIdByClientId(long corporationPayId) {
        // When several rows share a clientID, the last one read wins.
        String sql = "select " + "tradingEntityPOID" + " as id from t_tradingEntity where " + "clientID" + " = ?";
        String[] selectionArgs = new String[]{String.valueOf(corporationPayId)};
        Cursor cursor = null;
        // 默认赋值id为0
        long corpId = 0;
        try {
            cursor = rawQuery(sql, selectionArgs);
            while (cursor.moveToNext()) {
                corpId = cursor.getLong(cursor.getColumnIndex("id"));
            }
        } finally {
            closeCursor(cursor);
        }
        return corpId;
    }
    public final List<RecordEntry2> queryTransactionCounts() {
        final List<RecordEntry2> corpTransactionList = new ArrayList<RecordEntry2>();
        // Counts transactions of types 0, 1 and 3 per entity of type 2 only. The transaction type
        // filter sits in the left join, so other types add nothing, and having totalTrans > 0
        // drops entities with no counted transactions. Example: 5 type 1 and 2 type 2 transactions
        // give totalTrans 5. Results are ordered by count, highest first.
        String queryTransSql = "" +
                "select " +
                "corporation." + "tradingEntityPOID" + " as corpId," +
                "corporation." + "name" + " as corpName, " +
                "count(t." + "transactionPOID" + ") as " +
                "totalTrans from t_tradingEntity as corporation " +
                "left join t_transaction as t on t." + "relationUnitPOID" +
                " = corporation." + "tradingEntityPOID" + " and corporation." + "type" + " =2" +
                " and t." + "type" + " in (0, 1, 3) " +
                "where corporation." + "type" + " = 2 " +
                "GROUP BY corpId having totalTrans > 0 order by totalTrans desc";

        queryWithMapper(queryTransSql, null, new CursorMapper() {
            @Override
            public Object map(Cursor transResult) {
                while (transResult.moveToNext()) {
                    RecordEntry2 recordEntry = new RecordEntry2();
                    recordEntry.setRecordId(transResult.getLong(transResult.getColumnIndex("corpId")));
                    recordEntry.setRecordName(transResult.getString(transResult.getColumnIndex("corpName")));
                    // The count is stored through setRecordTime, and listSummaries reads it back
                    // with getRecordTime.
                    recordEntry.setRecordTime(transResult.getLong(transResult.getColumnIndex("totalTrans")));
                    corpTransactionList.add(recordEntry);
                }
                return null;
            }
        });

        return corpTransactionList;
    }
    @Override
    public void deleteByIds(long[] corporationIds) {
        // Builds one shared where clause, for example ids {3, 8} give " where tradingEntityPOID in
        // (3,8)", which the copy, delete and timestamp statements all reuse.
        StringBuilder sb = new StringBuilder();
        sb.append(" where ");
        sb.append("tradingEntityPOID");
        sb.append(" in (");
        for (int i = 0; i < corporationIds.length; i++) {
            sb.append(corporationIds[i]);
            if (i < corporationIds.length - 1) {
                sb.append(",");
            }
        }
        sb.append(")");
        // copy 将要删除的客商信息到删除表
        String copyCorporationToDeleteTable = "INSERT into " +
                "t_deleted_tradingEntity" +
                "(tradingEntityPOID,name,lastUpdateTime,usedCount,ordered,type,status,iconName) " +
                " select " +
                "tradingEntityPOID" + "," +
                "name" + "," +
                "lastUpdateTime" + "," +
                "usedCount" + "," +
                "ordered" + "," +
                "type" + "," +
                "status" + "," +
                "iconName" + " from " + "t_tradingEntity" + " " + sb.toString();

        // The copy must run before the delete because it selects from the rows about to be
        // removed; clientID and belongTo are not among the copied columns.
        execSql(copyCorporationToDeleteTable);
        execSql("delete from " + "t_tradingEntity" + " " + sb.toString());

        long time = getCurrentTime();
        // The time is followed directly by the clause, which starts with a space. This stamps
        // every row in t_deleted_tradingEntity with these ids, including copies archived earlier.
        execSql("update " + "t_deleted_tradingEntity" + " set lastUpdateTime = " + time + sb.toString());
    }


}
