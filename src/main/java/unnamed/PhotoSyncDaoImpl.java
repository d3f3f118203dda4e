/*
 * Reads and renames image names kept in the book database and its preference store. Icon names
 * come from the iconName columns of the tables in TableNames. Transaction images come from the
 * photoName column of t_transaction and its photos list column. The cover and thumbnail names live
 * in the preference dao. Renames update each place: putItem for transaction images, removeEntry
 * for icon names, and addItem for the cover plus the matching background in the book configuration
 * JSON.
 */
package unnamed;

import com.beltezo.book.db.dao.PreferenceDao;
import com.beltezo.book.db.dao.TransDaoFactory;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoSyncDaoImpl extends SqlQueryHelper implements StringSetStore {
    public PreferenceDao configStore;

    public PhotoSyncDaoImpl(SQLiteManager.OpenOptions options) {
        super(options);
        configStore = TransDaoFactory.getInstance(options).getPreferenceDao();
    }

    @Override
    public Map<String, Set<String>> getTagMap() {
        Map<String, Set<String>> dbTagSet = new HashMap<String, Set<String>>();
        // Adds one entry per table, holding the distinct iconName values that start with group or
        // contain a dot.
        for (String tableName : TableNames.tableNames)
            dbTagSet.put(tableName,
                    queryDistinctStrings("SELECT iconName FROM " + tableName
                            + " WHERE iconName like 'group%' OR iconName LIKE '%.%' "));
        return dbTagSet;
    }

    @Override
    public Set<String> getTags() {
        final Set<String> tags = queryDistinctStrings("SELECT photoName FROM t_transaction WHERE photoName like 'group%' OR photoName LIKE '%.%' ");
        // Each photos value is split with PhotoFileManager.splitNames, and all the pieces join the
        // photoName values in one set.
        final String[] photos = queryStringArray("SELECT photos FROM t_transaction WHERE photos IS NOT NULL AND photos!='' ", null);
        for (final String one : photos)
            tags.addAll(Arrays.asList(PhotoFileManager.splitNames(one)));
        return tags;
    }

    @Override
    public void addItem(String relationName, String name) {
        // Only a rename of the current cover image is applied. Any other relationName returns
        // without writing.
        final String flag = configStore.getValue("AccountBookCoverName");
        final boolean mainImage = TextUtils.equals(relationName, flag);
        if (!mainImage)
            return;
        configStore.put("AccountBookCoverName", name);
        updateConfigurationImage(name);
    }

    @Override
    public void removeItem(String name) {
        // Stores name under the thumbnail key, which getAliases reads back.
        configStore.put("AccountbookThumbnail", name);
    }

    @Override
    public Set<String> getAliases() {
        Set<String> avators = new HashSet<String>();
        String oldAvatar = configStore.getValue("AccountbookThumbnail");
        if (!TextUtils.isEmpty(oldAvatar)) {
            avators.add(oldAvatar);
        }

        return avators;
    }

    @Override
    public void putItem(String oldPathName, String newPathName) {
        // Empty old or new names are ignored, so no blank value is written or matched.
        if (TextUtils.isEmpty(oldPathName) || TextUtils.isEmpty(newPathName))
            return;

        final String now = Long.toString(getCurrentTime());
        execSqlWithArgs("UPDATE t_transaction SET photoName=?, lastUpdateTime=? WHERE photoName=?", new String[]{newPathName, now, oldPathName});
        final int lengthDelta = newPathName.length() - oldPathName.length();
        // LIKE only finds rows where the old name appears as a substring. The exact check below
        // then leaves alone a row holding a longer name, such as xa.jpg when a.jpg is renamed.
        final Cursor cursor = rawQuery("SELECT transactionPOID, photos FROM t_transaction WHERE photos like ? ",
                new String[]{"%" + oldPathName + "%"});
        try {
            while (cursor.moveToNext()) {
                final long recordBoId = cursor.getLong(0);
                final String oldAllNames = cursor.getString(1);
                final String[] names = PhotoFileManager.splitNames(oldAllNames);
                boolean replaced = false;
                // Only the first exact match in each row is replaced.
                for (int i = 0; i < names.length; ++i)
                    if (oldPathName.equals(names[i])) {
                        names[i] = newPathName;
                        replaced = true;
                        break;
                    }
                if (!replaced)
                    continue;
                // Capacity example: old list a.jpg,b.jpg (11 chars) with a.jpg renamed to cc.jpg
                // gives a delta of 1 and capacity 13. That fits cc.jpg,b.jpg (12) plus the
                // trailing comma that setLength then trims.
                final StringBuilder builder = new StringBuilder(oldAllNames.length() + lengthDelta + 1);
                for (final String one : names) {
                    builder.append(one).append(',');
                }
                builder.setLength(builder.length() - 1);
                execSqlWithArgs("UPDATE t_transaction SET photos=?, lastUpdateTime=? WHERE transactionPOID=?", new String[]{builder.toString(),
                        now, Long.toString(recordBoId)});
            }
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public void removeEntry(String oldPathName, String newPathName) {
        // Every table gets the same timestamp, and only rows whose iconName exactly equals
        // oldPathName change.
        final String now = Long.toString(getCurrentTime());
        for (String one : TableNames.tableNames) {
            execSqlWithArgs("UPDATE " + one + " SET iconName=?, lastUpdateTime=? WHERE iconName=?", new String[]{newPathName, now, oldPathName});
        }
    }

    @Override
    public Set<String> getKeySet() {
        final Set<String> keys = new HashSet<String>();
        String oldAvatar = configStore.getValue("AccountBookCoverName");
        if (!TextUtils.isEmpty(oldAvatar))
            keys.add(oldAvatar);

        return keys;
    }

    /**
     * Collects column 0 of every row into a HashSet, so repeated values appear once. The cursor is
     * closed even when reading throws.
     */
    public final Set<String> queryDistinctStrings(final String sql) {
        final Set<String> result = new HashSet<String>();
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, null);
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * Example: currentConfigurationId 3 with configurations of ids 1 and 3 sets customImgName in
     * the bgimg of id 3. A missing id reads as 0 through optInt. The JSON is written back whenever
     * the array is non-empty, even if no entry matched.
     */
    public final void updateConfigurationImage(String newName) {
        String oldValues = configStore.getValue("accountBookConfiguration");
        if (TextUtils.isEmpty(oldValues)) {
            return;
        }
        try {
            JSONObject oldObject = new JSONObject(oldValues);
            JSONArray configs = oldObject.optJSONArray("configurations");
            if (configs != null && configs.length() != 0) {
                int currentId = oldObject.optInt("currentConfigurationId");
                for (int i = 0; i < configs.length(); ++i) {
                    JSONObject config = configs.optJSONObject(i);
                    if (config != null && config.optInt("id") == currentId) {
                        JSONObject bgimg = config.optJSONObject("bgimg");
                        if (bgimg != null) {
                            bgimg.put("customImgName", newName);
                            break;
                        }
                    }
                }
                String newValues = oldObject.toString();
                configStore.put("accountBookConfiguration", newValues);
            }
        } catch (JSONException e) {
            LogHelper.logCaught("同步", "bookop", "SyncPhotoDaoImpl", e);
        }
    }
}
