/*
 * Lists and renames the image names kept in the database: transaction photos, icons in the
 * SyncConstance.ICON_TABLES tables, and the account book cover, thumbnail and configuration image
 * held in preferences through preferenceDao. The get methods return sets, so a name used in
 * several places appears once. Renames in database tables also set lastUpdateTime, so the touched
 * rows become newer than the last sync time. A cover rename updates both the cover preference and
 * the background image of the current configuration.
 */
package com.beltezo.sync.core.dao.impl;

import android.database.Cursor;
import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import unnamed.SQLiteManager;
import com.beltezo.book.db.dao.PreferenceDao;
import com.beltezo.book.db.dao.TransDaoFactory;
import com.beltezo.data.db.dao.impl.BaseDaoImpl;
import unnamed.PhotoFileManager;
import com.beltezo.sync.core.config.SyncConstance;
import com.beltezo.sync.core.dao.SyncPhotoDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步相关的图片名称操作，部分数据存于t_preference。
 */
public class SyncPhotoDaoImpl extends BaseDaoImpl implements SyncPhotoDao {
    /**
     * Fetched once in the constructor from TransDaoFactory with the same open options; every
     * preference read and write in this class goes through it.
     */
    public PreferenceDao preferenceDao;

    public SyncPhotoDaoImpl(SQLiteManager.OpenOptions mParams) {
        super(mParams);

        preferenceDao = TransDaoFactory.getInstance(mParams).getPreferenceDao();
    }

    /**
     * 替换交易中的图片为新的名称
     */
    @Override
    public void replacePhotoName(String oldName, String newName) {
        // Both names must be non-empty; otherwise neither column is touched.
        if (TextUtils.isEmpty(oldName) || TextUtils.isEmpty(newName)) {
            return;
        }

        // 图片新名替换
        String updateTransactionPhotoNameSql = "UPDATE t_transaction SET photoName=?, lastUpdateTime=? WHERE photoName=?";
        // One timestamp is shared by the photoName update and by every photos rewrite made in this
        // call.
        long time = getCurrentTime();
        this.execSqlWithArgs(updateTransactionPhotoNameSql, new String[]{newName, Long.toString(time), oldName});

        // 其它图片
        int countDiff = newName.length() - oldName.length();// 新旧名称长度差
        // LIKE matches substrings, so rows where oldName is only part of a longer name are fetched
        // too. Those rows get no replacement and are skipped below without being rewritten.
        Cursor cursor = this
                .rawQuery(
                        "SELECT transactionPOID, photos FROM t_transaction WHERE photos like ? ",
                        new String[]{"%" + oldName + "%"});
        try {
            while (cursor.moveToNext()) {
                long transactionId = cursor.getLong(0);
                String photos = cursor.getString(1);
                // The rebuilt value joins the split names back together with commas, keeping their
                // order.
                String[] photosArray = PhotoFileManager
                        .splitNames(photos);

                // 替换旧图为新图
                boolean replaced = false;
                // Only the first exact match in a row is replaced; a second occurrence of oldName
                // in the same list stays.
                for (int i = 0; i < photosArray.length; i++) {
                    if (oldName.equals(photosArray[i])) {
                        photosArray[i] = newName;
                        replaced = true;
                        break;
                    }
                }
                if (!replaced) {
                    continue;
                }

                // 重新以逗号拼接
                StringBuilder sb = new StringBuilder(photos.length() + countDiff + 1);
                // A match was found, so the array has at least one element and trimming the last
                // character removes exactly the trailing comma. For example, names a.jpg and c.jpg
                // build a.jpg,c.jpg, and then a.jpg,c.jpg.
                for (String photo : photosArray) {
                    sb.append(photo).append(',');
                }
                // 去掉最后一个逗号
                sb.setLength(sb.length() - 1);

                execSqlWithArgs("UPDATE t_transaction SET photos=?, lastUpdateTime=? WHERE transactionPOID=?", new String[]{sb.toString(), Long.toString(time), Long.toString(transactionId)});
            }
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public Set<String> getThumbnailNames() {
        // The set holds at most the one stored thumbnail name; an empty or missing preference
        // gives an empty set.
        Set<String> thumbnailNames = new HashSet<String>();
        String thumbnail = preferenceDao
                .getValue("AccountbookThumbnail");
        if (!TextUtils.isEmpty(thumbnail)) {
            thumbnailNames.add(thumbnail);
        }
        return thumbnailNames;
    }

    @Override
    public void replaceIconName(String oldName, String newName) {

        String sql = "UPDATE %s SET iconName=?, lastUpdateTime=? WHERE iconName=?";
        long time = getCurrentTime();
        // The table name is inserted by String.format, while the names and the time are bound as
        // arguments. Every table in ICON_TABLES gets the same timestamp.
        for (String table : SyncConstance.ICON_TABLES) {
            this.execSqlWithArgs(String.format(sql, table), new String[]{newName, Long.toString(time), oldName});
        }
    }

    /**
     * 根据查询语句，从结果集中把图片名称作为查询结果返回
     */
    public final Set<String> queryPhotoNames(String sql) {
        // Only the first column of each row is read, and the set drops duplicates, so a name used
        // by many rows appears once.
        Set<String> photoNames = new HashSet<String>();
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, null);
            while (cursor.moveToNext()) {
                photoNames.add(cursor.getString(0));
            }
        } finally {
            closeCursor(cursor);
        }
        return photoNames;
    }

    /**
     * 获取封面图片名
     */
    @Override
    public Set<String> getCoverNames() {
        // Like the thumbnail lookup, this yields zero or one name.
        Set<String> coverNames = new HashSet<String>();
        String customCoverName = preferenceDao
                .getValue("AccountBookCoverName");
        if (!TextUtils.isEmpty(customCoverName)) {
            coverNames.add(customCoverName);
        }
        return coverNames;
    }

    /**
     * 替换当前账本配置中背景图的自定义图片名称
     */
    public final void updateConfigurationImage(String customImgName) {
        String JSON_CONFIG_ID = "currentConfigurationId";
        String JSON_CONFIGURATION = "configurations";
        String JSON_BG_IMG = "bgimg";
        String JSON_CUSTOM_IMG_NAME = "customImgName";
        String JSON_ID = "id";

        // The entry changed is the one in configurations whose id equals currentConfigurationId.
        // optInt yields 0 when a key is missing, so a root without that key matches an entry with
        // id 0 or no id. For example, currentConfigurationId 2 with entries 1 and 2 updates only
        // the second entry's bgimg.
        String accountBookConfig = preferenceDao.getValue("accountBookConfiguration");
        if (!TextUtils.isEmpty(accountBookConfig)) {
            try {
                JSONObject rootJSON = new JSONObject(accountBookConfig);
                JSONArray jsonArray = rootJSON.optJSONArray(JSON_CONFIGURATION);
                if (null == jsonArray || jsonArray.length() == 0) {
                    return;
                }
                int curId = rootJSON.optInt(JSON_CONFIG_ID);
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject curConfigurationJSON = jsonArray.optJSONObject(i);
                    if (null == curConfigurationJSON)
                        continue;
                    int id = curConfigurationJSON.optInt(JSON_ID);
                    if (id == curId) {
                        JSONObject jsonObject = curConfigurationJSON.optJSONObject(JSON_BG_IMG);
                        // An entry with the matching id but no bgimg object is passed over, and
                        // the search goes on.
                        if (null != jsonObject) {
                            jsonObject.put(JSON_CUSTOM_IMG_NAME, customImgName);
                            break;
                        }
                    }
                }
                // The JSON is written back even when no entry changed. A parse or put failure is
                // logged and leaves the stored preference as it was.
                String json = rootJSON.toString();
                preferenceDao.put(
                        "accountBookConfiguration",
                        json);
            } catch (JSONException e) {
                TLog.error("同步", "bookop", "SyncPhotoDaoImpl", e);
            }
        }
    }

    /**
     * 获取各表中的图标名称：key 为表名，值为对应的图标名称集合
     */
    @Override
    public Map<String, Set<String>> getIconNamesByTable() {
        // Every table in ICON_TABLES gets a key. Its set is empty when none of its icon names
        // starts with group or contains a dot.
        Map<String, Set<String>> iconNamesMap = new HashMap<String, Set<String>>();
        for (String tableName : SyncConstance.ICON_TABLES) {
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT iconName FROM ")
                    .append(tableName)
                    .append(" WHERE iconName like 'group%' OR iconName LIKE '%.%' ");
            iconNamesMap.put(tableName, queryPhotoNames(sb.toString()));
        }
        return iconNamesMap;
    }

    @Override
    public Set<String> getAllPhotoNames() {
        String photoColName = "photoName";
        String photosColName = "photos";
        String notNullAndNotEmptyCondition = " IS NOT NULL AND %s!='' ";
        String notSkinSql = "SELECT %s FROM t_transaction WHERE %s like 'group%%' OR %s LIKE '%%.%%' ";
        String tableName = "t_transaction";

        // In the format string %% becomes a single %, so the query filters photoName with like
        // 'group%' or LIKE '%.%'.
        String sql = String.format(notSkinSql, photoColName, photoColName, photoColName);
        Set<String> photoNameSet = queryPhotoNames(sql);

        sql = "SELECT " + photosColName + " FROM " + tableName + " WHERE " +
                photosColName + String.format(notNullAndNotEmptyCondition, photosColName);
        // The photos lists are split and merged into the same set, so a name found in both columns
        // appears once.
        String[] result = queryStringArray(sql, null);
        for (String str : result) {
            photoNameSet.addAll(Arrays.asList(PhotoFileManager.splitNames(str)));
        }
        return photoNameSet;
    }

    @Override
    public void replaceCoverName(String oldName, String newName) {
        // TextUtils.equals treats two nulls as equal, so a null oldName matches when no cover is
        // stored. Only a match triggers the preference write and the configuration update.
        if (TextUtils.equals(oldName,
                preferenceDao.getValue("AccountBookCoverName"))) {
            preferenceDao.put("AccountBookCoverName",
                    newName);
            updateConfigurationImage(newName);
        }
    }

    @Override
    public void setThumbnailName(String thumbnailName) {
        preferenceDao.put("AccountbookThumbnail",
                thumbnailName);
    }
}
