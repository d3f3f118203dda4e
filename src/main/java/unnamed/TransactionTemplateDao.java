/*
 * Maps QueryFilter objects to rows of t_transaction_list_template through the query, insert,
 * update and delete helpers inherited from SqlQueryHelper. Every read builds on selectSql and
 * turns each row into a QueryFilter through readTemplate. insert and update write from the
 * matching getters, so the column-to-property pairing in those three methods must stay in step.
 * Each cursor is closed in a finally block. Single-row lookups return null when nothing matches,
 * and list methods return an empty list.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for t_transaction_list_template. Begin and end times are stored after ChinaTimeUtils
 * converts them from local to China time, and they are converted back on read. Rows removed
 * through delete are first copied into t_transaction_list_template_delete.
 */
public class TransactionTemplateDao extends SqlQueryHelper implements BackupRecordDao {

    // Builds the shared SELECT over all template columns
    static {
        // Joins the column names with ", " but adds no comma after the last one. For columns {FID,
        // name} the result is " SELECT FID, name FROM t_transaction_list_template".
        StringBuilder sb = new StringBuilder();
        sb.append(" SELECT ");
        for (int i = 0, length = TypeCodeConstants.getColumns().length; i < length; i++) {
            sb.append(TypeCodeConstants.getColumns()[i]);
            if (i < length - 1) {
                sb.append(", ");
            }
        }
        sb.append(" FROM ").append("t_transaction_list_template");
        selectSql = sb.toString();
    }

    /**
     * Assigned by the static block above. Adding an initializer here would run after that block
     * and overwrite the built SQL.
     */
    public static String selectSql;

    public TransactionTemplateDao(SQLiteManager.OpenOptions config) {
        super(config);
    }

    @Nullable
    @Override
    public QueryFilter findByType(int type) {
        // Returns only the row for the given sourceType with the latest FLastModifyTime, or null
        // when there is none.
        String sql = selectSql + " where sourceType = ? order by FLastModifyTime desc";
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, new String[] { String.valueOf(type) });
            if (cursor.moveToNext()) {
                QueryFilter filter = readTemplate(cursor);
                return filter;
            }
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    @Override
    public long insert(QueryFilter filter) {
        // The generated id becomes FID and clientId. It is also written back to the caller's
        // filter as accountId and limitCount, the properties readTemplate later fills from those
        // columns.
        long id = generateNextId("t_transaction_list_template");
        filter.setAccountId(id);
        filter.setLimitCount(id);
        filter.setStartTime(getCurrentTime());
        long offset = filter.getOffset();
        // Only positive times are converted, so 0 or a negative value is stored unchanged.
        // readTemplate applies the same test in reverse.
        if (offset > 0) {
            offset = ChinaTimeUtils.localToChinaMillis(offset);
        }
        long updateTime = filter.getUpdateTime();
        if (updateTime > 0) {
            updateTime = ChinaTimeUtils.localToChinaMillis(updateTime);
        }

        ContentValues values = new ContentValues();
        values.put("FID", id);
        values.put("name", filter.getBookKey());
        values.put("beginTime", offset);
        values.put("endTime", updateTime);
        values.put("timePeriodType", filter.getSortType());
        values.put("minMoneyAmount", filter.getKeyword());
        values.put("maxMoneyAmount", filter.getCategory());
        values.put("firstCategoryIds", filter.getType());
        values.put("secondCategoryIds", filter.getStatus());
        values.put("accountIds", filter.getRole());
        values.put("projectIds", filter.getTag());
        values.put("memberIds", filter.getChannel());
        values.put("corporationIds", filter.getSource());
        values.put("memo", filter.getRemark());
        // Wall-clock time here gives a newly inserted template a larger ordered value than earlier
        // ones, which places it later in getAll, since getAll sorts ascending.
        values.put("ordered", System.currentTimeMillis());
        values.put("createdSource", filter.getMode());
        values.put("sourceType", filter.getFlags());
        values.put("FCreateTime", filter.getStartTime());
        // A positive endTime on the filter is stored as given; otherwise the current time is used.
        values.put("FLastModifyTime", filter.getEndTime() > 0 ? filter.getEndTime() : getCurrentTime());
        values.put("clientId", id);
        values.put("transactionType", filter.computeTypeMask());
        values.put("customConfig", filter.getLabel());
        this.insert("t_transaction_list_template", null, values);
        return id;
    }

    @Override
    public QueryFilter findById(long id) {
        // Matches FID exactly and returns null when no row has that id.
        String sql = selectSql + " where FID = ? ";
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, new String[] { String.valueOf(id) });
            if (cursor.moveToNext()) {
                QueryFilter filter = readTemplate(cursor);
                return filter;
            }
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    @Override
    public QueryFilter findOrCreate(String bookKey, boolean showRecently) {
        // Looks up by the name column only and never inserts. It returns null when no row matches,
        // and otherwise the first row the query yields, with no ordering applied. When
        // showRecently is true, rows with createdSource 3 are excluded.
        String sql = selectSql + " where name = ? ";
        if (showRecently) {
            sql += " and createdSource != 3";
        }
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, new String[] { bookKey });
            if (cursor.moveToNext()) {
                QueryFilter filter = readTemplate(cursor);
                return filter;
            }
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    // Removes the id from the comma-separated column of every matching row;
    // the result reflects the last row's update
    @Override
    public boolean existsByNameAndId(String dbField, long categoryId) {
        // LIKE '%id%' also selects rows where the id appears only as part of a longer number, such
        // as id 12 in "5,123". Such rows are still rewritten below with their ids kept, and their
        // FLastModifyTime is bumped. A NULL column never satisfies LIKE, so value is non-null in
        // the loop.
        Cursor cursor = rawQuery("select FID," + dbField + " from t_transaction_list_template where " + dbField + " like '%" + Long.toString(categoryId) + "%'", null);
        boolean found = false;
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String value = cursor.getString(1);
                String[] ids = value.split(",");
                List<String> newIds = new ArrayList<>();
                String targetId = Long.toString(categoryId);
                // Exact string comparison on each comma-separated piece. For value "5,12,30" and
                // id 12, newIds becomes [5, 30], which is stored as "5,30".
                for (String item : ids) {
                    if (!TextUtils.equals(targetId, item)) {
                        newIds.add(item);
                    }
                }
                // Removing the only id leaves an empty string rather than NULL.
                String csid = newIds.isEmpty() ? "" : TextUtils.join(",", newIds);
                ContentValues values = new ContentValues();
                values.put(dbField, csid);
                values.put("FLastModifyTime", getCurrentTime());
                int count = update("t_transaction_list_template", values, "FID = ?", new String[] { String.valueOf(id) });
                found = count > 0;
            }
        } finally {
            closeCursor(cursor);
        }
        // False when no row matched the LIKE.
        return found;
    }

    @Override
    public boolean update(QueryFilter filter) {
        ContentValues values = new ContentValues();
        // Converts the two times the same way insert does, so stored values stay in China time.
        long offset = filter.getOffset();
        if (offset > 0) {
            offset = ChinaTimeUtils.localToChinaMillis(offset);
        }
        long updateTime = filter.getUpdateTime();
        if (updateTime > 0) {
            updateTime = ChinaTimeUtils.localToChinaMillis(updateTime);
        }

        values.put("name", filter.getBookKey());
        values.put("beginTime", offset);
        values.put("endTime", updateTime);
        values.put("timePeriodType", filter.getSortType());
        values.put("minMoneyAmount", filter.getKeyword());
        values.put("maxMoneyAmount", filter.getCategory());
        values.put("firstCategoryIds", filter.getType());
        values.put("secondCategoryIds", filter.getStatus());
        values.put("accountIds", filter.getRole());
        values.put("projectIds", filter.getTag());
        values.put("corporationIds", filter.getSource());
        values.put("memberIds", filter.getChannel());
        values.put("memo", filter.getRemark());
        // ordered takes its value from getTypeCodes here, whereas insert writes the current time.
        values.put("ordered", filter.getTypeCodes());
        values.put("FLastModifyTime", filter.getEndTime() > 0 ? filter.getEndTime() : getCurrentTime());
        values.put("transactionType", filter.computeTypeMask());
        values.put("customConfig", filter.getLabel());
        // Keyed by the filter's accountId, which readTemplate fills from FID. FID, clientId,
        // createdSource, sourceType and FCreateTime are not written, so they keep their stored
        // values.
        int count = update("t_transaction_list_template", values, "FID = ?", new String[] { String.valueOf(filter.getAccountId()) });
        return count > 0;
    }

    @Override
    public boolean delete(long id) {
        // Must run before the delete, because it reads the row that the delete removes.
        moveToDeleteTable(id);
        return delete("t_transaction_list_template", "FID = ?", new String[] { String.valueOf(id) }) > 0;
    }

    @Override
    public List<Long> getAllIds() {
        List<Long> ids = new ArrayList<>();
        Cursor c = null;
        try {
            // Groups rows by sourceType and keeps groups with more than one row. In SQLite, the
            // bare FID and createdSource in a query with a single min() come from the row holding
            // that minimum. The result is therefore the FID of the least recently modified row in
            // each duplicated sourceType, taken only when that row's createdSource is 1. For
            // example, rows A (time 100, createdSource 1) and B (time 200) with the same
            // sourceType yield A's FID.
            String sql = "select FID as id, min(FLastModifyTime) as lastModifyTime, count(sourceType) as count,createdSource as createdSource from t_transaction_list_template group by sourceType having count > 1 and createdSource = 1";
            c = rawQuery(sql, null);
            while (c.moveToNext()) {
                long id = c.getLong(c.getColumnIndex("id"));
                ids.add(id);
            }
        } finally {
            closeCursor(c);
        }
        return ids;
    }

    @Override
    public int updateNameByType(int type, @Nullable String name) {
        ContentValues values = new ContentValues();
        values.put("customConfig", name);
        values.put("FLastModifyTime", getCurrentTime());
        // Updates customConfig on every row with this sourceType and returns how many rows
        // changed.
        return update("t_transaction_list_template", values, "sourceType = ?", new String[] { String.valueOf(type) });
    }

    @Nullable
    @Override
    public String getNameByType(int type) {
        Cursor cursor = null;
        try {
            // Reads customConfig from the most recently modified row of the type. It returns null
            // when no row exists, and also when the stored value is NULL.
            cursor = rawQuery("SELECT customConfig FROM t_transaction_list_template WHERE sourceType=? ORDER BY FLastModifyTime DESC", new String[] { String.valueOf(type) });
            if (cursor.moveToNext()) {
                String name = cursor.getString(0);
                return name;
            }
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    @Nullable
    @Override
    public String getNameById(long id) {
        Cursor cursor = null;
        try {
            cursor = rawQuery("SELECT customConfig FROM t_transaction_list_template WHERE FID=?", new String[] { String.valueOf(id) });
            if (cursor.moveToNext()) {
                String name = cursor.getString(0);
                return name;
            }
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    @NonNull
    @Override
    public List<QueryFilter> getAllByType(int type) {
        List<QueryFilter> ftList = new ArrayList<>();
        // Filters on the createdSource column, not sourceType.
        String sql = selectSql + " where createdSource = ? ";
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, new String[] { String.valueOf(type) });
            while (cursor.moveToNext()) {
                QueryFilter filter = readTemplate(cursor);
                ftList.add(filter);
            }
        } finally {
            closeCursor(cursor);
        }
        return ftList;
    }

    @Override
    public int updateNameById(long id, @Nullable String name) {
        ContentValues values = new ContentValues();
        values.put("customConfig", name);
        values.put("FLastModifyTime", getCurrentTime());
        return update("t_transaction_list_template", values, "FID = ?", new String[] { String.valueOf(id) });
    }

    @NonNull
    @Override
    public List<QueryFilter> getAll() {
        // Only createdSource 0, 1 and 2 are listed, so rows with any other value, such as 3, are
        // left out. Sorting is ascending by ordered.
        String sql = selectSql + " WHERE createdSource IN (?,?,?) ORDER BY ordered";
        List<QueryFilter> ftList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, new String[] { String.valueOf(0), String.valueOf(1), String.valueOf(2) });
            while (cursor.moveToNext()) {
                QueryFilter filter = readTemplate(cursor);
                ftList.add(filter);
            }
        } finally {
            closeCursor(cursor);
        }
        return ftList;
    }

    /**
     * Inverse of insert: it reads each column by name, so the cursor must contain every column
     * used here. The row's times are converted back to local time only when positive, and FID and
     * clientId land in accountId and limitCount.
     */
    public final QueryFilter readTemplate(Cursor cursor) {
        QueryFilter filter = new QueryFilter();
        filter.setAccountId(cursor.getLong(cursor.getColumnIndex("FID")));
        filter.setBookKey(cursor.getString(cursor.getColumnIndex("name")));

        long offset = cursor.getLong(cursor.getColumnIndex("beginTime"));
        if (offset > 0) {
            offset = ChinaTimeUtils.chinaToLocalMillis(offset);
        }

        long updateTime = cursor.getLong(cursor.getColumnIndex("endTime"));
        if (updateTime > 0) {
            updateTime = ChinaTimeUtils.chinaToLocalMillis(updateTime);
        }

        filter.setOffset(offset);
        filter.setUpdateTime(updateTime);

        filter.setSortType(cursor.getInt(cursor.getColumnIndex("timePeriodType")));
        filter.setKeyword(cursor.getString(cursor.getColumnIndex("minMoneyAmount")));
        filter.setCategory(cursor.getString(cursor.getColumnIndex("maxMoneyAmount")));
        filter.setType(cursor.getString(cursor.getColumnIndex("firstCategoryIds")));
        filter.setStatus(cursor.getString(cursor.getColumnIndex("secondCategoryIds")));
        filter.setRole(cursor.getString(cursor.getColumnIndex("accountIds")));
        filter.setTag(cursor.getString(cursor.getColumnIndex("projectIds")));
        filter.setSource(cursor.getString(cursor.getColumnIndex("corporationIds")));
        filter.setChannel(cursor.getString(cursor.getColumnIndex("memberIds")));
        filter.setRemark(cursor.getString(cursor.getColumnIndex("memo")));
        filter.setPosition(cursor.getLong(cursor.getColumnIndex("ordered")));
        filter.setMode(cursor.getInt(cursor.getColumnIndex("createdSource")));
        filter.setFlags(cursor.getInt(cursor.getColumnIndex("sourceType")));
        filter.setStartTime(cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        filter.setEndTime(cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
        filter.setLimitCount(cursor.getLong(cursor.getColumnIndex("clientId")));
        filter.setTypeMask(cursor.getInt(cursor.getColumnIndex("transactionType")));
        filter.setLabel(cursor.getString(cursor.getColumnIndex("customConfig")));
        return filter;
    }

    // Copies the template row into the delete table before it is removed
    public final void moveToDeleteTable(long id) {
        Cursor cursor = null;
        try {
            cursor = this.query("t_transaction_list_template", TypeCodeConstants.getColumns(), "FID = ?", new String[] { String.valueOf(id) }, null, null, null);
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                // The times are copied exactly as stored, still in China time, with no conversion.
                long beginTime = cursor.getLong(cursor.getColumnIndex("beginTime"));
                long endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
                int timePeriodType = cursor.getInt(cursor.getColumnIndex("timePeriodType"));
                String minMoneyAmount = cursor.getString(cursor.getColumnIndex("minMoneyAmount"));
                String maxMoneyAmount = cursor.getString(cursor.getColumnIndex("maxMoneyAmount"));
                String firstCategoryIds = cursor.getString(cursor.getColumnIndex("firstCategoryIds"));
                String secondCategoryIds = cursor.getString(cursor.getColumnIndex("secondCategoryIds"));
                String accountIds = cursor.getString(cursor.getColumnIndex("accountIds"));
                String projectIds = cursor.getString(cursor.getColumnIndex("projectIds"));
                String corporationIds = cursor.getString(cursor.getColumnIndex("corporationIds"));
                String memberIds = cursor.getString(cursor.getColumnIndex("memberIds"));
                String memo = cursor.getString(cursor.getColumnIndex("memo"));
                long ordered = cursor.getLong(cursor.getColumnIndex("ordered"));
                long createTime = cursor.getLong(cursor.getColumnIndex("FCreateTime"));
                int createdSource = cursor.getInt(cursor.getColumnIndex("createdSource"));
                int sourceType = cursor.getInt(cursor.getColumnIndex("sourceType"));
                int transactionType = cursor.getInt(cursor.getColumnIndex("transactionType"));
                String customConfig = cursor.getString(cursor.getColumnIndex("customConfig"));
                ContentValues contentValues = new ContentValues();
                contentValues.put("FID", id);
                contentValues.put("name", name);
                contentValues.put("beginTime", beginTime);
                contentValues.put("endTime", endTime);
                contentValues.put("timePeriodType", timePeriodType);
                contentValues.put("minMoneyAmount", minMoneyAmount);
                contentValues.put("maxMoneyAmount", maxMoneyAmount);
                contentValues.put("firstCategoryIds", firstCategoryIds);
                contentValues.put("secondCategoryIds", secondCategoryIds);
                contentValues.put("accountIds", accountIds);
                contentValues.put("projectIds", projectIds);
                contentValues.put("corporationIds", corporationIds);
                contentValues.put("memberIds", memberIds);
                contentValues.put("memo", memo);
                contentValues.put("ordered", ordered);
                contentValues.put("createdSource", createdSource);
                contentValues.put("sourceType", sourceType);
                contentValues.put("FCreateTime", createTime);
                // The copy's modify time is set to when it was made rather than kept from the
                // original.
                contentValues.put("FLastModifyTime", getCurrentTime());
                contentValues.put("clientId", id);
                contentValues.put("transactionType", transactionType);
                contentValues.put("customConfig", customConfig);
                // Runs once for each row matching the id. When none matches, nothing is copied.
                this.insert("t_transaction_list_template_delete", null, contentValues);
            }
        } finally {
            closeCursor(cursor);
        }
    }
}
