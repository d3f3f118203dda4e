/*
 * Describes how categories take part in sync. Rows are read from t_category and serialized to
 * JSON, and server JSON is written back with a derived depth and path. When a category gets a new
 * id, applyLocalUpdate rewrites that id across the category tree, transactions, budget events,
 * templates and account defaults. onChangeBatch prunes second-level categories whose parent no
 * longer exists locally. Parent ids -1 and -56 act as the two roots that mark a row as first
 * level.
 */
package unnamed;

import android.database.Cursor;
import android.text.TextUtils;

import com.beltezo.sync.exception.SyncException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategorySyncTable extends SyncTable {

    public CategorySyncTable(SQLiteManager.OpenOptions options) {
        super(options);
    }

    @Override
    public String getTableName() {
        return "t_deleted_category";
    }

    @Override
    public String getIdColumn() {
        return "categoryPOID";
    }

    /**
     * Names the live category table, whereas getTableName points at the deleted-record table.
     */
    @Override
    public String getEntityName() {
        return "t_category";
    }

    @Override
    public JSONObject toJson(Cursor cursor) throws JSONException {
        JSONObject json = new JSONObject();

        int idIndex = cursor.getColumnIndex("categoryPOID");
        long categoryId = cursor.getLong(idIndex);
        json.put("categoryPOID", categoryId);

        int nameIndex = cursor.getColumnIndex("name");
        String name = cursor.getString(nameIndex);
        json.put("name", name);

        int parentIndex = cursor.getColumnIndex("parentCategoryPOID");
        long parentId = cursor.getLong(parentIndex);
        json.put("parentCategoryPOID", parentId);

        int typeIndex = cursor.getColumnIndex("type");
        int type = cursor.getInt(typeIndex);
        json.put("type", type);

        int orderedIndex = cursor.getColumnIndex("ordered");
        int ordered = cursor.getInt(orderedIndex);
        json.put("ordered", ordered);

        int iconColumnIndex = cursor.getColumnIndex("iconName");
        String iconName = cursor.getString(iconColumnIndex);
        json.put("iconName", iconName);

        int hiddenColumnIndex = cursor.getColumnIndex("hidden");
        int hidden = cursor.getInt(hiddenColumnIndex);
        json.put("hidden", hidden);

        int lastUpdateTimeIndex = cursor.getColumnIndex("lastUpdateTime");
        long lastUpdateTime = cursor.getLong(lastUpdateTimeIndex);
        json.put("lastUpdateTime", lastUpdateTime);

        return json;
    }

    @Override
    public void applyLocalUpdate(long oldId, long newId, JsonPair jsonPair) {
        // Acts only when oldId is non-zero and newId is positive. depth must be read before the
        // first update, because that update renames the row and a later lookup by oldId would
        // match nothing.
        if (oldId != 0 && newId > 0) {
            String query = "select depth from t_category where categoryPOID=" + oldId;
            int depth = queryIntSimple(query);

            // The replace swaps only the slash-bounded segment. With oldId -5 and newId 120,
            // /-1/-5/ becomes /-1/120/, while /-1/-50/ is untouched.
            String sql1 = "update t_category set categoryPOID=" + newId + ", path=replace(path,'/" + oldId + "/','/" + newId + "/') where categoryPOID=" + oldId;
            execSql(sql1);

            // In this two-level tree only a first-level category has children, so its children are
            // re-parented and their paths rewritten.
            if (depth == 1) {
                String sql2 = "update t_category set parentCategoryPOID=" + newId + ", path=replace(path,'/" + oldId + "/','/" + newId + "/') where parentCategoryPOID=" + oldId;
                execSql(sql2);
            }

            String sql3 = "update t_transaction set sellerCategoryPOID=" + newId + " where sellerCategoryPOID=" + oldId;
            execSql(sql3);

            String sql4 = "update t_transaction set buyerCategoryPOID=" + newId + " where buyerCategoryPOID=" + oldId;
            execSql(sql4);

            String sql5 = "update t_budget_event set categoryPOID=" + newId + " where categoryPOID=" + oldId;
            execSql(sql5);

            // Templates keep first- and second-level ids under different keys, so depth picks the
            // key to rewrite. Template buyer and seller columns are rewritten only for
            // second-level ids.
            if (depth == 1) {
                String oldKeyName = "firstCategoryIds";
                replaceIdInTemplates(oldKeyName, oldId, newId);
            } else {
                String oldKeyName = "secondCategoryIds";
                replaceIdInTemplates(oldKeyName, oldId, newId);
            }

            if (depth != 1) {
                String sql6 = "update t_transaction_template set buyerCategoryPOID=" + newId + " where buyerCategoryPOID=" + oldId;
                execSql(sql6);

                String sql7 = "update t_transaction_template set sellerCategoryPOID=" + newId + " where sellerCategoryPOID=" + oldId;
                execSql(sql7);
            }

            // 账户中设置的默认类别，新/旧id互相替换
            updateDefaultAccounts(jsonPair, oldId, newId, "defaultPayoutCategoryId", "defaultIncomeCategoryId"); // 默认支出/收入类别
        }
    }

    /**
     * Parent -1 with id 7 gives /-1/7/. Parent 30 with id 7 gives /-1/30/7/ for type 0 and
     * /-56/30/7/ for any other type, so a second-level root comes from type, not from the parent.
     */
    public final String buildCategoryPath(long parentId, long categoryId, int type) {
        StringBuilder pathBuilder = new StringBuilder();

        if (parentId == -1 || parentId == -56) {
            pathBuilder.append("/").append(parentId).append("/").append(categoryId).append("/");
        } else {
            long topLevelCategoryId;
            if (type == 0) {
                topLevelCategoryId = -1;
            } else {
                topLevelCategoryId = -56;
            }

            pathBuilder.append("/").append(topLevelCategoryId).append("/").append(parentId).append("/").append(categoryId).append("/");
        }
        return pathBuilder.toString();
    }

    @Override
    public void upsertRow(JSONObject row, long id) throws JSONException, SyncException {
        long parentId = row.getLong("parentCategoryPOID");
        int type = row.getInt("type");
        int depth;
        if (parentId == -1 || parentId == -56) {
            depth = 1;
        } else {
            depth = 2;
        }

        String path = buildCategoryPath(parentId, id, type);
        row.put("depth", depth);
        row.put("path", path);
        super.upsertRow(row, id);

        // handle icon name
        String iconName = row.optString("iconName");
        // Icon names starting with group are also recorded as a category icon resource for this
        // id.
        if (!TextUtils.isEmpty(iconName) && iconName.startsWith("group")) {
            SyncResourceStore syncResourceDao = DaoManager2.getInstance(database).getSyncResourceDao();
            syncResourceDao.insertRecord("icon/category", id, iconName);
        }
    }

    @Override
    public void onChangeBatch(JSONArray jsonArray) throws JSONException {
        // 如果二级分类的父分类已不存在，则在此直接删除该二级分类
        if (jsonArray == null) {
            return;
        }

        for (int i = 0, size = jsonArray.length(); i < size; i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            long parentId = object.getLong("parentCategoryPOID");
            // 判断是否二级分类
            int depth = (parentId == -1 || parentId == -56) ? 1 : 2;
            if (depth == 1) {
                continue;
            }

            // 查找该二级分类的父分类，来判断该二级分类的父分类是否已经被删除
            String sql = "SELECT 1 FROM t_category WHERE categoryPOID=" + parentId;
            // A zero result is treated as the parent being absent.
            long parentCount = queryLongValue(sql);
            if (parentCount != 0) {
                continue;
            }

            // 二级分类不为空，一级分类为空，直接将二级分类删除
            execSql("DELETE FROM t_category WHERE categoryPOID=" + object.getLong("categoryPOID"));

            jsonArray.remove(i);
            size = jsonArray.length();
            // After a removal the loop restarts at index 0 with the new size, so the element
            // shifted into slot i is not skipped.
            i = -1;
        }
    }

    @Override
    public String buildRowQuery(long lastSyncTime) {
        // Selects rows with negative ids or a lastUpdateTime newer than lastSyncTime, excluding
        // depth-0 rows whatever their id or time.
        return "select * from t_category where (categoryPOID < 0 or lastUpdateTime > " + lastSyncTime + ") and depth != 0";
    }
}
