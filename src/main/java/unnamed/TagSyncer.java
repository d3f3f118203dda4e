/*
 * Syncs tag rows of t_tag, with deletions tracked in t_deleted_tag under the tagPOID id column.
 * Rows are selected by buildRowQuery, serialized by toJson, and written back by upsertRow, which
 * also records group icons as sync resources. When a tag's local id is replaced, applyLocalUpdate
 * rewrites that id in every table this class updates, choosing project or member references by the
 * tag's type.
 */
package unnamed;

import android.database.Cursor;
import android.text.TextUtils;

import com.beltezo.sync.exception.SyncException;

import org.json.JSONException;
import org.json.JSONObject;

public class TagSyncer extends SyncTable {
    public TagSyncer(SQLiteManager.OpenOptions options) {
        super(options);
    }

    @Override
    public String getTableName() {
        return "t_deleted_tag";
    }

    @Override
    public String getIdColumn() {
        return "tagPOID";
    }

    @Override
    public String getEntityName() {
        return "t_tag";
    }

    @Override
    public JSONObject toJson(Cursor cursor) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Columns are looked up by name, so the cursor must include all seven, as the select *
        // from buildRowQuery does.
        jsonObject.put("tagPOID", cursor.getLong(cursor.getColumnIndex("tagPOID")));
        jsonObject.put("name", cursor.getString(cursor.getColumnIndex("name")));
        jsonObject.put("tagType", cursor.getInt(cursor.getColumnIndex("tagType")));
        jsonObject.put("ordered", cursor.getInt(cursor.getColumnIndex("ordered")));
        jsonObject.put("status", cursor.getInt(cursor.getColumnIndex("status")));
        jsonObject.put("iconName", cursor.getString(cursor.getColumnIndex("iconName")));
        jsonObject.put("lastUpdateTime", cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
        return jsonObject;
    }

    @Override
    public void applyLocalUpdate(long oldLocalId, long newLocalId, JsonPair jsonPair) {
        // The tag type is read before the id changes, because afterwards no row has the old id; it
        // then decides which map rows and which reference columns are rewritten.
        int queryIntSimple = queryIntSimple(new StringBuilder().append("select tagType from t_tag where tagPOID=").append(oldLocalId).toString());
        // For example, with old id -3, new id 120 and type 1, the tag row moves to 120. So do the
        // map rows with projectCategoryPOID -3 and type 1, budget events, templates, projectIds
        // lists and default project ids.
        this.execSql(new StringBuilder().append("update t_tag set tagPOID=").append(newLocalId).append(" where tagPOID=").append(oldLocalId).toString());
        execSql(new StringBuilder().append("update t_transaction_projectcategory_map set " + "projectCategoryPOID=").append(newLocalId).append(" where projectCategoryPOID=").append(oldLocalId).append(" and type=").append(queryIntSimple).toString());
        // tag type 1 is a project tag, any other type a member tag
        if (queryIntSimple == 1) {
            execSql(new StringBuilder().append("update t_budget_event set projectPOID=").append(newLocalId).append(" where projectPOID=").append(oldLocalId).toString());
            execSql("update t_transaction_template set tagPOID=" + newLocalId + " where tagPOID=" + oldLocalId);
            replaceIdInTemplates("projectIds", oldLocalId, newLocalId);
            // updateDefaultAccounts receives the payout and income key names, so the same helper
            // serves projects here and members below.
            updateDefaultAccounts(jsonPair, oldLocalId, newLocalId, "defaultPayoutProjectId", "defaultIncomeProjectId");
            return;
        }
        execSql(new StringBuilder().append("update t_budget_event set memberPOID=").append(newLocalId).append(" where memberPOID=").append(oldLocalId).toString());
        execSql("update t_transaction_template set memberPOID=" + newLocalId + " where memberPOID=" + oldLocalId);
        replaceIdInTemplates("memberIds", oldLocalId, newLocalId);
        updateDefaultAccounts(jsonPair, oldLocalId, newLocalId, "defaultPayoutMemberId", "defaultIncomeMemberId");
    }

    @Override
    public void upsertRow(JSONObject json, long id) throws JSONException, SyncException {
        super.upsertRow(json, id);
        final String optString = json.optString("iconName");
        // Only non-empty icon names starting with "group" are recorded, under the "icon/tag" kind
        // with the row id.
        if (!TextUtils.isEmpty(optString) && optString.startsWith("group")) {
            DaoManager2.getInstance(this.database).getSyncResourceDao().insertRecord("icon/tag", id, optString);
        }
    }

    @Override
    public String buildRowQuery(long lastUpdateTime) {
        // Selects every row with a negative tagPOID regardless of time, plus any row changed after
        // lastUpdateTime.
        return "select * from t_tag where tagPOID < 0" +
                " or lastUpdateTime > " + lastUpdateTime;
    }
}
