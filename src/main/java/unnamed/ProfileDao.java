/*
 * Keeps sync settings in columns of t_profile through BaseDao helpers. The last sync time goes to
 * syncAccountBookID and the account name to syncAccountBind; the getters read those and
 * syncAccountBookIDBind back.
 */
package unnamed;

import android.content.ContentValues;

public class ProfileDao extends BaseDao implements SyncConfigStore {
    public ProfileDao(SQLiteManager.OpenOptions config) {
        super(config);
    }

    @Override
    public void setLastSyncTime(long lastSyncTime) {
        // No where clause, so every row of t_profile receives the value.
        executeUpdate("update t_profile set syncAccountBookID=" + lastSyncTime);
    }

    @Override
    public void setAccountName(String accountName) {
        ContentValues values = new ContentValues();
        values.put("syncAccountBind", accountName);
        // Null selection and arguments update all rows here as well.
        update("t_profile", values, null, null);
    }

    @Override
    public String getToken() {
        return queryStringValue("select syncAccountBind from t_profile");
    }

    @Override
    public long getLastSyncTime() {
        return queryLongValue("select syncAccountBookID from t_profile");
    }

    @Override
    public long getCreateTime() {
        return queryLongValue("select syncAccountBookIDBind from t_profile");
    }
}
