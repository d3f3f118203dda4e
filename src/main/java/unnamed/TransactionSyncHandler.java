/*
 * Syncs transaction records between the local SQLite tables and JSON change sets. Outgoing rows
 * come from buildRowQuery or buildPendingQuery, which join each transaction's project and member
 * links from t_transaction_projectcategory_map, and toJson turns each cursor row into a JSON
 * object. Incoming changes go through applyChanges, which runs deletes, then inserts, then
 * updates, and collects every affected account id in one shared set so that each account is
 * refreshed once at the end. onChangeBatch repairs account, category and trading-entity references
 * that do not match a local row, and applyLocalUpdate renames an offline client id to its server
 * id in every table that holds it.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import com.beltezo.book.db.dao.TransDaoFactory;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易记录
 */
public class TransactionSyncHandler extends SyncTable
{

    public TransactionSyncHandler(SQLiteManager.OpenOptions database)
    {
        super(database);
    }

    @Override
    public String getEntityName()
    {
        return null;
    }

    @Override
    public String getTableName()
    {
        // The base class gets the deleted-transaction table, and buildPendingQuery reads from that
        // same table.
        return "t_deleted_transaction";
    }

    @Override
    public String getIdColumn()
    {
        return "transactionPOID";
    }

    @Override
    public JSONObject toJson(Cursor cursor) throws JSONException
    {
        JSONObject root = new JSONObject();
        // The cursor must come from buildRowQuery or buildPendingQuery, because projectId and
        // memberId are subquery aliases and not columns of either table.
        root.put("transactionPOID", cursor.getLong(cursor.getColumnIndex("transactionPOID")));
        root.put("createdTime", cursor.getLong(cursor.getColumnIndex("createdTime")));
        root.put("modifiedTime", cursor.getLong(cursor.getColumnIndex("modifiedTime")));
        root.put("tradeTime", cursor.getLong(cursor.getColumnIndex("tradeTime")));
        root.put("memo", nullToEmpty(cursor.getString(cursor.getColumnIndex("memo"))));
        root.put("type", cursor.getInt(cursor.getColumnIndex("type")));
        root.put("buyerAccountPOID", cursor.getLong(cursor.getColumnIndex("buyerAccountPOID")));
        root.put("buyerCategoryPOID", cursor.getLong(cursor.getColumnIndex("buyerCategoryPOID")));
        root.put("buyerMoney", cursor.getDouble(cursor.getColumnIndex("buyerMoney")));
        root.put("sellerAccountPOID", cursor.getLong(cursor.getColumnIndex("sellerAccountPOID")));
        root.put("sellerCategoryPOID", cursor.getLong(cursor.getColumnIndex("sellerCategoryPOID")));
        root.put("sellerMoney", cursor.getDouble(cursor.getColumnIndex("sellerMoney")));
        root.put("lastUpdateTime", cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
        root.put("photoName", nullToEmpty(cursor.getString(cursor.getColumnIndex("photoName"))));
        root.put("photos", nullToEmpty(cursor.getString(cursor.getColumnIndex("photos"))));
        root.put("photoNeedUpload", cursor.getInt(cursor.getColumnIndex("photoNeedUpload")));
        root.put("relation", nullToEmpty(cursor.getString(cursor.getColumnIndex("relation"))));
        root.put("relationUnitPOID", cursor.getLong(cursor.getColumnIndex("relationUnitPOID")));
        root.put("ffrom", nullToEmpty(cursor.getString(cursor.getColumnIndex("ffrom"))));
        root.put("FSourceKey", nullToEmpty(cursor.getString(cursor.getColumnIndex("FSourceKey"))));
        root.put("projectId", cursor.getLong(cursor.getColumnIndex("projectId")));
        root.put("memberId", cursor.getLong(cursor.getColumnIndex("memberId")));
        return root;
    }

    @Override
    public String buildPendingQuery()
    {
        // Each scalar subquery picks the map row of one type: type 1 becomes projectId and type 2
        // becomes memberId. Only rows with a positive transactionPOID are selected.
        return "select  *,(select c.projectCategoryPOID from t_transaction_projectcategory_map c where c.transactionPOID = " +
                "t.transactionPOID and c.type=1) as projectId, (select d.projectCategoryPOID from t_transaction_projectcategory_map " +
                "d where d.transactionPOID = t.transactionPOID and d.type=2) as memberId from t_deleted_transaction as t where t.transactionPOID > 0";
    }

    @Override
    public void applyLocalUpdate(long clientID, long POID, JsonPair mapper)
    {
        // Rewrites the client id in the transaction table and in the three tables that point to
        // it, so no link is left on the old id. For example, clientID -5 and POID 1200 change
        // every -5 reference to 1200.
        execSql("update t_transaction set transactionPOID=" + POID + " where transactionPOID=" + clientID);
        execSql("update t_transaction_projectcategory_map set transactionPOID=" + POID + " where transactionPOID=" + clientID);
        execSql("update t_trans_debt_group set FTrans=" + POID + " where FTrans=" + clientID);
        execSql("update t_trans_debt set FTrans=" + POID + " where FTrans=" + clientID);
    }

    public final void upsertTransaction(JSONObject row, long id, Set<Long> imageGroups) throws JSONException
    {
        // The account, project and member ids are kept in locals because they are still needed
        // after the row is written. getLong throws JSONException when a key is missing, while
        // optString gives an empty string.
        long buyerAccountPOID = row.getLong("buyerAccountPOID");
        long sellerAccountPOID = row.getLong("sellerAccountPOID");
        long projectPOID = row.getLong("projectId");
        long memberPOID = row.getLong("memberId");
        String photoName = row.optString("photoName");
        String photos = row.optString("photos");
        ContentValues values = new ContentValues(22);
        values.put("createdTime", row.getLong("createdTime"));
        values.put("modifiedTime", row.getLong("modifiedTime"));
        values.put("tradeTime", row.getLong("tradeTime"));
        values.put("type", row.getInt("type"));
        values.put("relation", row.optString("relation"));
        values.put("memo", row.optString("memo"));
        values.put("photoName", photoName);
        values.put("photos", photos);
        values.put("photoNeedUpload", row.getInt("photoNeedUpload"));
        values.put("buyerAccountPOID", buyerAccountPOID);
        values.put("sellerAccountPOID", sellerAccountPOID);
        values.put("lastUpdateTime", row.getLong("lastUpdateTime"));
        values.put("ffrom", row.optString("ffrom"));
        values.put("buyerCategoryPOID", row.getLong("buyerCategoryPOID"));
        values.put("buyerMoney", row.getString("buyerMoney"));
        values.put("sellerCategoryPOID", row.getLong("sellerCategoryPOID"));
        values.put("sellerMoney", row.getString("sellerMoney"));
        values.put("relationUnitPOID", row.getLong("relationUnitPOID"));
        values.put("FSourceKey", row.optString("FSourceKey"));
        // An existing row is updated in place. Otherwise a new row is inserted under the given id.
        if (queryIntSimple("select 1 from t_transaction where transactionPOID=" + id) > 0)
        {
            update("t_transaction", values, "transactionPOID=?", new String[]{String.valueOf(id)});
        } else
        {
            // Only new rows get clientID 0 and an explicit transactionPOID. An update leaves both
            // unchanged because the row already carries this id.
            values.put("clientID", 0);
            values.put("transactionPOID", id);
            insert("t_transaction", null, values);
        }

        TransactionDao2 dao = TransDaoFactory.getInstance(database).getTransactionDao();
        // All links are removed and then rebuilt, so the stored links match the incoming row
        // exactly. A zero project or member id means no link.
        dao.deleteProjectLinks(id);
        if (projectPOID != 0)
        {
            dao.addProjectLink(id, projectPOID);
        }
        if (memberPOID != 0)
        {
            dao.addMemberLink(id, memberPOID);
        }
        // This runs after the write, so it adds the accounts the DAO reports for the stored row.
        // The buyer and seller ids added next are collapsed by the set if they are duplicates.
        collectLinkedIds(dao, id, imageGroups);
        if (buyerAccountPOID != 0)
        {
            imageGroups.add(buyerAccountPOID);
        }
        if (sellerAccountPOID != 0)
        {
            imageGroups.add(sellerAccountPOID);
        }
        // Only a photo name starting with "group" gets a record under "transaction/photo", keyed
        // by the transaction id.
        if (!TextUtils.isEmpty(photoName) && photoName.startsWith("group"))
        {
            DaoManager2.getInstance(database).getSyncResourceDao().insertRecord("transaction/photo", id, photoName);
        }
    }

    public final void fixAccountReference(long POID, String key, long id, JSONObject temp) throws JSONException
    {
        // The existence query gives 1 for a known account, and a result of 0 means it is missing.
        // A negative id is looked up as a clientID. Any other missing id resets the reference to
        // 0. For example, id -3 resolves to the accountPOID of the account whose clientID is -3.
        long current = queryLongValue("select 1 from t_account where accountPOID=" + id);
        if (current == 0)
        {
            //新增的账户，需要查找
            long accountPOID = 0;
            if (id < 0)
            {
                accountPOID = queryLongValue("select accountPOID from t_account where clientID=" + id);
            }
            updateReference(POID, key, accountPOID, temp);
        }
    }

    public final void fixCategoryReference(long POID, String key, long id, JSONObject temp) throws JSONException
    {
        // Same repair as for accounts, applied to t_category.
        long current = queryLongValue("select 1 from t_category where categoryPOID=" + id);
        if (current == 0)
        {
            //新增的类别，需要查找
            long categoryPOID = 0;
            if (id < 0)
            {
                categoryPOID = queryLongValue("select categoryPOID from t_category where clientID=" + id);
            }
            updateReference(POID, key, categoryPOID, temp);
        }
    }

    public final void fixTradingEntityReference(long POID, String key, long id, JSONObject temp) throws JSONException
    {
        // A trading entity counts as present only when its type is 2. A row with the same id but
        // another type is treated as missing.
        long current = queryLongValue("select 1 from t_tradingEntity where  tradingEntityPOID=" + id + " and type=2");
        if (current == 0)
        {
            //新增的交易对象，需要查找
            long tradingEntityPOID = 0;
            if (id < 0)
            {
                tradingEntityPOID = queryLongValue("select tradingEntityPOID from t_tradingEntity where clientID=" + id);
            }
            updateReference(POID, key, tradingEntityPOID, temp);
        }
    }

    public final void deleteTransaction(long id, Set<Long> imageGroups)
    {
        TransactionDao2 dao = TransDaoFactory.getInstance(database).getTransactionDao();
        // The linked accounts must be collected before the delete, because afterward the row can
        // no longer be read. A false result means the transaction does not exist locally.
        boolean result = collectLinkedIds(dao, id, imageGroups);
        if (!result)
        {
            //交易记录不存在，不需要删除
            return;
        }
        execSql("delete from t_transaction where transactionPOID=" + id);
        // The project and member links go with the transaction so no map row points to a deleted
        // id.
        execSql("delete from t_transaction_projectcategory_map where transactionPOID=" + id);
    }

    public final boolean collectLinkedIds(TransactionDao2 dao, long id, Set<Long> imageGroups)
    {
        // A null pair means there is no stored transaction. Zero account ids are skipped so that 0
        // is never refreshed.
        Pair<Long, Long> result = dao.getAccountIds(id);
        if (result != null)
        {
            if (result.first != 0)
            {
                imageGroups.add(result.first);
            }
            if (result.second != 0)
            {
                imageGroups.add(result.second);
            }
        } else
        {
            return false;
        }
        return true;
    }

    public final void updateReference(long POID, String key, long id, JSONObject temp) throws JSONException
    {
        // The column name is joined straight into the SQL, so callers pass only fixed column
        // names. The JSON row is updated too, so later reads of it see the repaired id.
        execSql("update t_transaction set " + key + "=" + id + " where transactionPOID=" + POID);
        temp.put(key, id);
    }

    @Override
    public void applyChanges(JSONObject changes, JsonPair mapper) throws JSONException
    {
        // This one set is shared by the delete, insert and update passes, so an account touched
        // several times is refreshed only once.
        Set<Long> tracking = new HashSet<>();
        JSONArray delete = changes.optJSONArray("delete");
        JSONArray insert = changes.optJSONArray("insert");
        JSONArray update = changes.optJSONArray("update");
        if (delete != null)
        {
            int length = delete.length();
            for (int i = 0; i < length; i++)
            {
                JSONObject temp = delete.getJSONObject(i);
                // Delete entries carry only the id, nested under "where".
                temp = temp.getJSONObject("where");
                long id = temp.getLong("transactionPOID");
                deleteTransaction(id, tracking);
            }
        }
        if (insert != null)
        {
            int length = insert.length();
            for (int i = 0; i < length; i++)
            {
                JSONObject object = insert.getJSONObject(i);
                long id = object.getLong("transactionPOID");
                upsertTransaction(object, id, tracking);
            }
        }
        if (update != null)
        {
            int length = update.length();
            for (int i = 0; i < length; i++)
            {
                JSONObject temp = update.getJSONObject(i);
                JSONObject where = temp.getJSONObject("where");
                long id = where.getLong("transactionPOID");
                // A positive id is a server row and is rewritten from the entry. A zero or
                // negative id is a row created offline, and the entry's own transactionPOID holds
                // its new server id. For example, where -7 with transactionPOID 1500 renames -7 to
                // 1500.
                if (id > 0)
                {
                    upsertTransaction(temp, id, tracking);
                } else
                {
                    applyLocalUpdate(id, temp.getLong("transactionPOID"), mapper);
                }
            }
        }

        // 刷新受影响的账户
        for (Long id : tracking)
        {
            // Refreshing happens after all three passes, so each account is recomputed from its
            // final set of transactions.
            TransDaoFactory.getInstance(database).getAccountDao().refreshAccount(id);
        }
    }

    @Override
    public void onChangeBatch(JSONArray rows) throws JSONException
    {
        //修复必要的数据
        if (rows == null)
        {
            return;
        }
        int length = rows.length();
        for (int i = 0; i < length; i += 1)
        {
            JSONObject row = rows.getJSONObject(i);
            // The five references are checked one at a time, and each repair is written both to
            // the table row and to this JSON object.
            long POID = row.getLong("transactionPOID");
            long id = row.getLong("buyerAccountPOID");
            fixAccountReference(POID, "buyerAccountPOID", id, row);
            id = row.getLong("sellerAccountPOID");
            fixAccountReference(POID, "sellerAccountPOID", id, row);
            id = row.getLong("buyerCategoryPOID");
            fixCategoryReference(POID, "buyerCategoryPOID", id, row);
            id = row.getLong("sellerCategoryPOID");
            fixCategoryReference(POID, "sellerCategoryPOID", id, row);
            id = row.getLong("relationUnitPOID");
            fixTradingEntityReference(POID, "relationUnitPOID", id, row);
        }
    }

    @Override
    public String buildRowQuery(long lastUpdateTime)
    {
        // Selects rows that have never been synced (negative ids) and rows changed after the given
        // time. For example, lastUpdateTime 1000 includes a row stamped 1001 and excludes one
        // stamped 1000.
        return "select  *,(select c.projectCategoryPOID from t_transaction_projectcategory_map c where c.transactionPOID = " +
                "t.transactionPOID and c.type=1) as projectId, (select d.projectCategoryPOID from t_transaction_projectcategory_map " +
                "d where d.transactionPOID = t.transactionPOID and d.type=2) as memberId from t_transaction as t where " +
                "t.transactionPOID < 0 or lastUpdateTime > " + lastUpdateTime;
    }
}
