/*
 * Syncs budget-event rows by supplying SyncTable with table names, an id column, a row-to-JSON
 * mapping and SQL. buildRowQuery picks the rows to send, toJson serialises each one, and
 * applyLocalUpdate swaps a local id for the poid received for it. onChangeBatch repairs the
 * foreign ids of each received event against the account, category, trading-entity and tag tables.
 * Each repair is written both to t_budget_event and into that event's JSON. getTableName returns a
 * table other than t_budget_event, the one every query here reads and writes.
 */
package unnamed;

import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BudgetEventSync extends SyncTable {
   public BudgetEventSync(SQLiteManager.OpenOptions openOptions) {
      super(openOptions);
   }

   @Override
   public String getTableName() {
      return "t_budget_event_delete";
   }

   @Override
   public String getIdColumn() {
      return "FID";
   }

   @Override
   public String getEntityName() {
      return "t_budget_event";
   }

   @Override
   public JSONObject toJson(Cursor cursor) throws JSONException {
      JSONObject object = new JSONObject();
      object.put("FID", cursor.getLong(cursor.getColumnIndex("FID")));
      object.put("recurrenceId", cursor.getLong(cursor.getColumnIndex("recurrenceId")));
      object.put("categoryPOID", cursor.getLong(cursor.getColumnIndex("categoryPOID")));
      object.put("accountPOID", cursor.getLong(cursor.getColumnIndex("accountPOID")));
      object.put("projectPOID", cursor.getLong(cursor.getColumnIndex("projectPOID")));
      object.put("memberPOID", cursor.getLong(cursor.getColumnIndex("memberPOID")));
      object.put("corporationPOID", cursor.getLong(cursor.getColumnIndex("corporationPOID")));
      object.put("freq", cursor.getInt(cursor.getColumnIndex("freq")));
      object.put("eventStart", cursor.getLong(cursor.getColumnIndex("eventStart")));
      object.put("eventEnd", cursor.getLong(cursor.getColumnIndex("eventEnd")));
      object.put("transactionType", cursor.getInt(cursor.getColumnIndex("transactionType")));
      object.put("createdSource", cursor.getInt(cursor.getColumnIndex("createdSource")));
      object.put("theMinValue", cursor.getDouble(cursor.getColumnIndex("theMinValue")));
      object.put("theMaxValue", cursor.getDouble(cursor.getColumnIndex("theMaxValue")));
      object.put("boundedType", cursor.getInt(cursor.getColumnIndex("boundedType")));
      object.put("parentSourceKey", cursor.getString(cursor.getColumnIndex("parentSourceKey")));
      object.put("FSourceKey", cursor.getString(cursor.getColumnIndex("FSourceKey")));
      object.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
      object.put("FLastModifyTime", cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
      object.put("rootType", cursor.getInt(cursor.getColumnIndex("rootType")));
      return object;
   }

   @Override
   public void applyLocalUpdate(long clientId, long poid, JsonPair json) {
      String sql = "update t_budget_event set FID=" + poid + " where FID=" + clientId;
      execSql(sql);
   }

   /**
    * An account id of 0 is left unchanged. If no account has this poid (a query result of 0 is
    * taken as no match), a negative id is looked up as a clientID to get the account's poid. A
    * missing positive id is cleared to 0. Example: accountPOID -3 matches the account whose
    * clientID is -3 and accountPOID is 88, so the field becomes 88.
    */
   public final void fixAccountPoid(long fid, JSONObject json) throws JSONException {
      long accountPoid = json.optLong("accountPOID");
      if (accountPoid != 0L) {
         String sql = "select 1 from t_account where accountPOID=" + accountPoid;
         if (0L == queryLongValue(sql)) {
            long resetAccountPoid;
            if (accountPoid < 0L) {
               sql = "select accountPOID from t_account where clientID=" + accountPoid;
               resetAccountPoid = queryLongValue(sql);
            } else {
               resetAccountPoid = 0L;
            }

            updateEventField(fid, "accountPOID", resetAccountPoid, json);
         }
      }
   }

   /**
    * Same repair for the category id. resetCategoryPoid starts at 0, so a missing positive id is
    * cleared.
    */
   public final void fixCategoryPoid(long fid, JSONObject json) throws JSONException {
      long categoryPoid = json.optLong("categoryPOID");
      if (categoryPoid != 0L) {
         String sql = "select 1 from t_category where categoryPOID=" + categoryPoid;
         long categoryExists = queryLongValue(sql);
         if (0L == categoryExists) {
            long resetCategoryPoid = 0L;
            if (categoryPoid < 0L) {
               sql = "select categoryPOID from t_category where clientID=" + categoryPoid;
               resetCategoryPoid = queryLongValue(sql);
            }

            updateEventField(fid, "categoryPOID", resetCategoryPoid, json);
         }
      }
   }

   /**
    * tagType 1 repairs projectPOID and any other value repairs memberPOID. Both lookups also
    * filter by tagType, so an id can only match a tag of the same kind.
    */
   public final void fixTagPoid(long fid, JSONObject json, int tagType) throws JSONException {
      String fieldName;
      if (tagType == 1) {
         fieldName = "projectPOID";
      } else {
         fieldName = "memberPOID";
      }

      String sql;
      long resetTagPoid;
      long tagPoid = json.optLong(fieldName);
      if (tagPoid != 0L) {
         sql = "select 1 from t_tag where tagPOID=" + tagPoid + " and tagType=" + tagType;
         if (0L == queryLongValue(sql)) {
            if (tagPoid < 0L) {
               sql = "select tagPOID from t_tag where clientID=" + tagPoid + " and tagType=" + tagType;
               resetTagPoid = queryLongValue(sql);
            } else {
               resetTagPoid = 0L;
            }

            updateEventField(fid, fieldName, resetTagPoid, json);
         }
      }
   }


   /**
    * Only trading entities with type=2 count as a match, both for the poid check and for the
    * clientID lookup.
    */
   public final void fixCorporationPoid(long fid, JSONObject json) throws JSONException {
      long corporationPoid = json.optLong("corporationPOID");
      if (corporationPoid != 0L) {
         String sql = "select 1 from t_tradingEntity where  tradingEntityPOID=" + corporationPoid + " and type=2";
         if (0L == queryLongValue(sql)) {
            long resetCorporationPoid = 0L;
            if (corporationPoid < 0L) {
               sql = "select tradingEntityPOID from t_tradingEntity where clientID=" + corporationPoid + " and type=2";
               resetCorporationPoid = queryLongValue(sql);
            }

            updateEventField(fid, "corporationPOID", resetCorporationPoid, json);
         }
      }
   }

   /**
    * Putting the value into json as well keeps the event object consistent with the stored row for
    * later steps. Within this class, field is always one of the column names passed in by the fix
    * methods.
    */
   public final void updateEventField(long fid, String field, long value, JSONObject json) throws JSONException {
      String sql = "update t_budget_event set " + field + "=" + value + " where FID=" + fid;

      execSql(sql);
      json.put(field, value);
   }

   @Override
   public void onChangeBatch(JSONArray array) throws JSONException {
      if (array == null) {
         return;
      }

      int length = array.length();

      for(int i = 0; i < length; ++i) {
         JSONObject json = array.getJSONObject(i);
         long fid = json.getLong("FID");
         this.fixAccountPoid(fid, json);
         this.fixCategoryPoid(fid, json);
         this.fixCorporationPoid(fid, json);
         this.fixTagPoid(fid, json, 1);
         this.fixTagPoid(fid, json, 2);
      }

   }

   @Override
   public String buildRowQuery(long lastSyncId) {
      return "select * from t_budget_event where FID < 0 or FLastModifyTime > " + lastSyncId;
   }
}
