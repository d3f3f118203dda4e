/*
 * Adds an iconName column to the category, account, tag and trading-entity tables and to each of
 * their deleted-row tables, plus a hidden flag on both category tables. It then fills icon names
 * for existing accounts, tags and trading entities. The static upgrade method builds the instance,
 * attaches the database and runs the inherited execute. doUpgrade issues the ALTER statements
 * before the three update methods because those methods write into the new columns. Each update
 * method reads ids in the table's ordered sequence and assigns names from a fixed array, cycling
 * by position, then records version 42.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseUpgrade101 extends DatabaseUpgrade {

    /**
     * Pairs a tag id with the icon chosen for it. All pairs are collected before any UPDATE runs,
     * so the read loop finishes before the writes start.
     */
    public static class TagIcon {
        /**
         * 标签id
         */
        public long tagId;
        /**
         * 图标名称
         */
        public String iconName;

        public TagIcon(long tagId, String iconName) {
            this.tagId = tagId;
            this.iconName = iconName;
        }
    }

    /**
     * Same role as TagIcon for trading entities: it buffers id and icon so the writes happen after
     * the cursor has been fully read.
     */
    public static class TradingEntityIcon {
        /**
         * 交易实体id
         */
        public long tradingEntityId;
        /**
         * 图标名称
         */
        public String iconName;

        public TradingEntityIcon(long tradingEntityId, String iconName) {
            this.tradingEntityId = tradingEntityId;
            this.iconName = iconName;
        }
    }

    /**
     * One row of the account join: the account id, its direct group id, and that group's parent
     * group id.
     */
    public static class AccountRecord {
        public long accountId;
        public long secondGroupId;
        public long firstGroupId;

        public AccountRecord(long accountId, long secondGroupId, long firstGroupId) {
            this.accountId = accountId;
            this.secondGroupId = secondGroupId;
            this.firstGroupId = firstGroupId;
        }
    }

    /**
     * Returns whatever execute reports. setDatabase must come first because doUpgrade and the
     * update methods use the inherited database field.
     */
    public static boolean upgrade(SQLiteDatabase sqLiteDatabase, String debugInfo, int version) {
        DatabaseUpgrade101 upgrade101 = new DatabaseUpgrade101(debugInfo, version);
        upgrade101.setDatabase(sqLiteDatabase);
        return upgrade101.execute();
    }

    public DatabaseUpgrade101(String name, int version) {
        super(name, version);
    }

    @Override
    public String getName() {
        return "DatabaseUpgrade101";
    }

    @Override
    public boolean doUpgrade() {
        //1、为分类表、账户表、标签表、交易实体表及其删除表添加图标名称字段，并为分类表添加hidden字段
        database.execSQL(" ALTER TABLE t_category ADD COLUMN iconName VARCHAR(255) ");
        database.execSQL(" ALTER TABLE t_deleted_category ADD COLUMN iconName VARCHAR(255) ");
        // With a default of 0, rows that already exist read 0 instead of null in the new column.
        database.execSQL(" ALTER TABLE t_category ADD COLUMN hidden integer default 0 ");
        database.execSQL(" ALTER TABLE t_deleted_category ADD COLUMN hidden integer default 0 ");
        database.execSQL(" ALTER TABLE t_account ADD COLUMN iconName VARCHAR(255) ");
        database.execSQL(" ALTER TABLE t_deleted_account ADD COLUMN iconName VARCHAR(255) ");
        database.execSQL(" ALTER TABLE t_tag ADD COLUMN iconName VARCHAR(255) ");
        database.execSQL(" ALTER TABLE t_deleted_tag ADD COLUMN iconName VARCHAR(255) ");
        database.execSQL(" ALTER TABLE t_tradingentity ADD COLUMN iconName VARCHAR(255) ");
        database.execSQL(" ALTER TABLE t_deleted_tradingentity ADD COLUMN iconName VARCHAR(255) ");
        //2、更新账户、标签、交易实体的图标
        updateAccountIcons();
        updateTagIcons();
        updateTradingEntityIcons();
        //3、更新数据库版本到42
        this.setVersion(42);
        return true;
    }

    /**
     * The inner joins drop any account whose group, or whose group's parent, has no row in
     * t_account_group. Accounts are bucketed by the key chosen below, and each bucket keeps the
     * query's order. Each bucket then gets names from its own array, indexed by the account's
     * position within that bucket modulo the array length. Buckets whose key is not 2, 4, 8, 12,
     * 14, 15, 23 or 31 get no UPDATE, so their iconName stays as the ALTER left it.
     */
    public final void updateAccountIcons() {
        Cursor cursor = null;
        // Maps each bucket key to its accounts in query order. HashMap iteration order does not
        // matter because indexes are counted per bucket.
        Map<Long, List<AccountRecord>> map = new HashMap<>();
        try {
            //1、获取所有账户及其所属二级、一级账户组id，按照账户顺序排序
            String sql = "select account.accountPOID as accountId, secondAccountGroup.accountGroupPOID as secondAccountGroupId, firstAccountGroup.accountGroupPOID as firstAccountGroupId from t_account as account inner join t_account_group as secondAccountGroup on account.accountGroupPOID = secondAccountGroup.accountGroupPOID inner join t_account_group as firstAccountGroup on secondAccountGroup.parentAccountGroupPOID = firstAccountGroup.accountGroupPOID order by account.ordered ";
            //2、遍历这些账户进行分组，如果所属二级组是14，那么就以该二级组进行分组，否则以所属一级账户组进行分组。
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("accountId"));
                long secondGroupId = cursor.getLong(cursor.getColumnIndex("secondAccountGroupId"));
                long firstGroupId = cursor.getLong(cursor.getColumnIndex("firstAccountGroupId"));
                AccountRecord record = new AccountRecord(id, secondGroupId, firstGroupId);
                // Accounts whose direct group is 14 are keyed by that group; every other account
                // is keyed by its parent group.
                if (secondGroupId == 14L) {
                    // A bucket's list is created holding its first record, so every list in the
                    // map has at least one entry.
                    if (map.containsKey(secondGroupId)) {
                        map.get(secondGroupId).add(record);
                    } else {
                        List<AccountRecord> list = new ArrayList<>();
                        list.add(record);
                        map.put(secondGroupId, list);
                    }
                } else {
                    if (map.containsKey(firstGroupId)) {
                        map.get(firstGroupId).add(record);
                    } else {
                        List<AccountRecord> list = new ArrayList<>();
                        list.add(record);
                        map.put(firstGroupId, list);
                    }
                }
            }
            //3、按照组id循环分组集合，依次更新每个账户的图标名称
            for (long groupId : map.keySet()) {
                List<AccountRecord> records = (List<AccountRecord>) map.get(groupId);
                if (CollectionUtilsKt.isNotEmptyCollection(records)) {
                    // Example: a bucket keyed 12 with four accounts gets indexes 0, 1, 2, 0 from
                    // the three-name array, so the fourth account reuses zhang_hu_fuzhai_1.
                    if (groupId == 2L) {
                        String[] iconNames = new String[]{"zhang_hu_xianjin_2",
                                "liu_shui_lixishouru", "liu_shui_yiwailaiqian", "zhang_hu_xianjin_3",
                                "liu_shui_qitashouru", "zhang_hu_xianjin"};
                        int size = records.size();
                        for (int i = 0; i < size; i++) {
                            // The SQL text is built only from the constant names above and a long
                            // id, so no quoting is applied.
                            database.execSQL("update t_account set iconName = '" + iconNames[i % 6] + "' where accountPOID = " + records.get(i).accountId);
                        }
                    } else if (groupId == 4L) {
                        String[] iconNames = new String[]{"liu_shui_lixizhichu",
                                "zhang_hu_jinrong", "zhang_hu_yinhangka",
                                "liu_shui_yinhangshouxu"};
                        int size = records.size();
                        for (int i = 0; i < size; i++) {
                            database.execSQL("update t_account set iconName = '" + iconNames[i % 4] + "' where accountPOID = " + records.get(i).accountId);
                        }
                    } else if (groupId == 8L) {
                        String[] iconNames = new String[]{"zhang_hu_xuni",
                                "zhang_hu_xuni_1", "zhang_hu_xuni_2",
                                "zhang_hu_gongjiaoka", "liu_shui_jinrongbaoxian"};
                        int size = records.size();
                        for (int i = 0; i < size; i++) {
                            database.execSQL("update t_account set iconName = '" + iconNames[i % 5] + "' where accountPOID = " + records.get(i).accountId);
                        }
                    } else if (groupId == 12L) {
                        String[] iconNames = new String[]{"zhang_hu_fuzhai_1",
                                "liu_shui_huanrenqianwu", "zhang_hu_fuzhai_2"};
                        int size = records.size();
                        for (int i = 0; i < size; i++) {
                            database.execSQL("update t_account set iconName = '" + iconNames[i % 3] + "' where accountPOID = " + records.get(i).accountId);
                        }
                    } else if (groupId == 14L) {
                        // The accounts keyed 14 come from the direct-group branch above and cycle
                        // through three names.
                        String[] iconNames = new String[]{"zhang_hu_xinyongka_1",
                                "zhang_hu_xinyongka_3", "zhang_hu_xinyongka"};
                        int size = records.size();
                        for (int i = 0; i < size; i++) {
                            database.execSQL("update t_account set iconName = '" + iconNames[i % 3] + "' where accountPOID = " + records.get(i).accountId);
                        }
                    } else if (groupId == 15L) {
                        String[] iconNames = new String[]{"zhang_hu_zhaiquan_1",
                                "zhang_hu_zhaiquan_2", "zhang_hu_zhaiquan_3",
                                "liu_shui_jianzhishouru"};
                        int size = records.size();
                        for (int i = 0; i < size; i++) {
                            database.execSQL("update t_account set iconName = '" + iconNames[i % 4] + "' where accountPOID = " + records.get(i).accountId);
                        }
                    } else if (groupId == 23L) {
                        String[] iconNames = new String[]{"zhang_hu_jijinzhanghu",
                                "zhang_hu_gupiaozhanghu", "zhang_hu_touzi_diannaoquxian",
                                "zhang_hu_touzi_zhuzhuangtu", "zhang_hu_touzi_bingtu",
                                "liu_shui_touzishouru"};
                        int size = records.size();
                        for (int i = 0; i < size; i++) {
                            database.execSQL("update t_account set iconName = '" + iconNames[i % 6] + "' where accountPOID = " + records.get(i).accountId);
                        }
                    } else if (groupId == 31L) {
                        String[] iconNames = new String[]{"liu_shui_jinrongbaoxian",
                                "shang_jia_gongyingshang", "liu_shui_baojianfei",
                                "zhang_hu_yibaoka"};
                        int size = records.size();
                        for (int i = 0; i < size; i++) {
                            database.execSQL("update t_account set iconName = '" + iconNames[i % 4] + "' where accountPOID = " + records.get(i).accountId);
                        }
                    }
                }
            }
        } finally {
            // Runs even when the query or an UPDATE throws. The cursor is still null if rawQuery
            // itself failed.
            DbIdGenerator.closeQuietly(cursor);
        }
    }

    /**
     * Only tags with tagType 1 are touched. The fifth tag in order gets index 4 and the sixth
     * wraps to index 0, so a seventh tag (index 6) gets xiang_mu_wenjianjia. Tags of other types
     * keep their iconName.
     */
    public final void updateTagIcons() {
        Cursor cursor = null;
        try {
            //1、获取标签表中类型为1的标签，按照标签顺序排序
            String sql = "select tagPOID as id from t_tag where tagType = 1 order by ordered ";
            cursor = database.rawQuery(sql, null);

            //2、循环所有标签，更新对应的图标。
            List<TagIcon> list = new ArrayList<>();
            String[] iconNames = new String[]{"liu_shui_yiwailaiqian", "xiang_mu_wenjianjia",
                    "liu_shui_zhiyeshouru", "liu_shui_anjiehuankuan", "liu_shui_touzishouru"};
            int index = 0;
            // An empty result leaves the list empty, and the method issues no UPDATE.
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("id"));
                list.add(new TagIcon(id, iconNames[index % 5]));
                index++;
            }

            for (TagIcon icon : list) {
                database.execSQL("update t_tag set iconName = '" + icon.iconName + "' where tagPOID = " + icon.tagId);
            }
        } finally {
            DbIdGenerator.closeQuietly(cursor);
        }
    }

    /**
     * Only trading entities with type 2 are touched, using the same five-name cycle as the tags.
     * For example, the sixth entity in order reuses shang_jia_chaoshi.
     */
    public final void updateTradingEntityIcons() {
        Cursor cursor = null;
        try {
            //1、获取交易实体表中类型为2的交易实体，按照交易实体顺序排序
            String sql = "select tradingEntityPOID as id from t_tradingentity where type = 2 order by ordered ";
            cursor = database.rawQuery(sql, null);

            //2、循环所有交易实体，更新对应的图标。
            List<TradingEntityIcon> list = new ArrayList<>();
            String[] iconNames = new String[]{"shang_jia_chaoshi", "xiang_mu_cuxiaohuodong",
                    "shang_jia_shangchang", "liu_shui_xiaofeishuishou", "shang_jia_bianlidian"};
            int index = 0;
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("id"));
                list.add(new TradingEntityIcon(id, iconNames[index % 5]));
                index++;
            }

            // Each UPDATE matches on the primary key, so each statement changes at most the one
            // row read above.
            for (TradingEntityIcon icon : list) {
                database.execSQL("update t_tradingentity set iconName = '" + icon.iconName
                        + "' where tradingEntityPOID = " + icon.tradingEntityId);
            }
        } finally {
            DbIdGenerator.closeQuietly(cursor);
        }
    }
}
