/*
 * Adds iconName columns to the category, account, tag and trading-entity tables and to their
 * deleted-row tables, and adds a hidden flag to the two category tables. It then fills in icon
 * names for existing accounts, tags and trading entities. runUpgrade builds an instance, hands it
 * the database and end version through init, and runs upgrade on the DatabaseUpgrade2 base, with
 * doUpgrade doing the work. Each assign method reads ids in display order through a cursor and
 * gives each one an icon name from a fixed list, cycling with a modulo index so any row count is
 * covered.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//分类、资产账户、标签、商家等icon字段设计
public class IconNameUpgrade extends DatabaseUpgrade2 {
    /**
     * init is given the database and end version before upgrade runs; the result is whatever
     * upgrade returns.
     */
    public static boolean runUpgrade(SQLiteDatabase database, int endVersion) {
        DatabaseUpgrade2 upgrade =  new IconNameUpgrade();
        upgrade.init(database, endVersion);
        return upgrade.upgrade();
    }

    /**
     * Returns a fixed tag string identifying this upgrade.
     */
    @Override
    public String getTag() {
        return "ShareDatabaseUpgrade77";
    }

    /**
     * Columns are added before the assign calls, because those updates write iconName and would
     * fail on a table without that column. SQLite rejects ADD COLUMN for a column that already
     * exists, so running this against an already-upgraded database throws at the first statement.
     * Existing category rows get hidden = 0 from the default. The new iconName columns start as
     * null, and categories get no icon here. Returns true when no statement throws.
     */
    @Override
    public boolean doUpgrade() {
        //添加分类的图标字段
        database.execSQL(" ALTER TABLE t_category ADD COLUMN iconName VARCHAR(255) ");
        //添加分类同步删除表的图标字段
        database.execSQL(" ALTER TABLE t_deleted_category ADD COLUMN iconName VARCHAR(255) ");
        //添加隐藏字段
        database.execSQL(" ALTER TABLE t_category ADD COLUMN hidden integer default 0 ");
        //添加隐藏字段
        database.execSQL(" ALTER TABLE t_deleted_category ADD COLUMN hidden integer default 0 ");
        //添加账户的图标字段
        database.execSQL(" ALTER TABLE t_account ADD COLUMN iconName VARCHAR(255) ");
        //添加账户同步删除表的图标字段
        database.execSQL(" ALTER TABLE t_deleted_account ADD COLUMN iconName VARCHAR(255) ");
        //添加标签的图标字段
        database.execSQL(" ALTER TABLE t_tag ADD COLUMN iconName VARCHAR(255) ");
        //添加标签同步删除表的图标字段
        database.execSQL(" ALTER TABLE t_deleted_tag ADD COLUMN iconName VARCHAR(255) ");
        //添加商家的图标字段
        database.execSQL(" ALTER TABLE t_tradingentity ADD COLUMN iconName VARCHAR(255) ");
        //添加商家同步删除表的图标字段
        database.execSQL(" ALTER TABLE t_deleted_tradingentity ADD COLUMN iconName VARCHAR(255) ");

        //给已存在的资产账户分配icon
        assignAccountIcons();
        //给已存在的标签分配icon
        assignTagIcons();
        //给已存在的商家分配icon
        assignTradingEntityIcons();
        return true;
    }

    /**
     * Groups each account by its top-level account group, except accounts whose second-level group
     * id is 14, which form their own group keyed 14. Each account in a known group then gets an
     * icon from that group's list in display order. Groups with ids other than 2, 4, 8, 12, 14,
     * 15, 23 and 31 are skipped, so their accounts keep a null iconName.
     */
    public final void assignAccountIcons() {
        // Maps a group id to its accounts in query order; a list is only created when its first
        // account is added, so no list here is empty.
        Map<Long, List<AccountGroupRef>> groupIdAccountMap = new HashMap<>();
        Cursor cursor = null;
        try {
            // The inner joins keep only accounts whose group row exists and has a matching parent
            // group row; any other account is left out and gets no icon. Sorting by ordered fixes
            // each account's position in its group list, and that position decides its icon.
            cursor = database.rawQuery("select account.accountPOID as accountId, " +
                            "secondAccountGroup.accountGroupPOID as secondAccountGroupId, " +
                            "firstAccountGroup.accountGroupPOID as firstAccountGroupId " +
                            "from t_account as account " +
                            "inner join t_account_group as secondAccountGroup " +
                            "on account.accountGroupPOID = secondAccountGroup.accountGroupPOID " +
                            "inner join t_account_group as firstAccountGroup " +
                            "on secondAccountGroup.parentAccountGroupPOID = firstAccountGroup.accountGroupPOID " +
                            "order by account.ordered ",
                    null);
            while (cursor.moveToNext()) {
                // Columns are found by their select aliases, so the alias names in the query and
                // here must stay in step.
                long accountId = cursor.getLong(cursor.getColumnIndex("accountId"));
                long secondAccountGroupId = cursor.getLong(cursor.getColumnIndex("secondAccountGroupId"));
                long firstAccountGroupId = cursor.getLong(cursor.getColumnIndex("firstAccountGroupId"));

                List<AccountGroupRef> accountRefList;
                AccountGroupRef ref = new AccountGroupRef(accountId, secondAccountGroupId, firstAccountGroupId);
                //二级分组14单独按二级分组归类，其余按一级分组归类
                if (secondAccountGroupId == 14) {
                    // Example: an account in second-level group 14 under first-level group 4 goes
                    // to key 14, not 4, so it takes the group-14 list rather than the group-4
                    // list.
                    if(groupIdAccountMap.containsKey(secondAccountGroupId)) {
                        accountRefList = groupIdAccountMap.get(secondAccountGroupId);
                        accountRefList.add(ref);
                    } else {
                        accountRefList = new ArrayList<>();
                        accountRefList.add(ref);
                        groupIdAccountMap.put(secondAccountGroupId, accountRefList);
                    }
                } else {
                    // The containsKey, then get or put, pattern either appends to the existing
                    // list or starts a new list with this ref as its first element.
                    if(groupIdAccountMap.containsKey(firstAccountGroupId)) {
                        accountRefList = groupIdAccountMap.get(firstAccountGroupId);
                        accountRefList.add(ref);
                    } else {
                        accountRefList = new ArrayList<>();
                        accountRefList.add(ref);
                        groupIdAccountMap.put(firstAccountGroupId, accountRefList);
                    }
                }
            }

            //按分组循环分配icon
            for (long groupId : groupIdAccountMap.keySet()) {
                // HashMap key order is not fixed, but each update touches a single account, so the
                // order in which groups are processed does not change the outcome.
                List<AccountGroupRef> accountRefList = groupIdAccountMap.get(groupId);
                if (CollectionUtilsKt.isNotEmptyCollection(accountRefList)) {
                    // Each branch repeats the same loop with its own icon list; the index wraps
                    // with i % iconNames.length, so accounts beyond the list length reuse names
                    // from the start.
                    if (groupId == 2L) {
                        String[] iconNames = new String[]{"zhang_hu_xianjin_2",
                                "liu_shui_lixishouru",
                                "liu_shui_yiwailaiqian",
                                "zhang_hu_xianjin_3",
                                "liu_shui_qitashouru",
                                "zhang_hu_xianjin"};
                        int accountRefLength = accountRefList.size();
                        int iconLength = iconNames.length;
                        // Example: with the six names here and eight accounts, indices 0 to 7 pick
                        // names 0, 1, 2, 3, 4, 5, 0, 1.
                        for (int i = 0; i < accountRefLength; i++) {
                            // The icon name sits inside single quotes, and %s formats the long
                            // account id as its decimal value.
                            database.execSQL(String.format(
                                    "update t_account set iconName = '%s' where accountPOID = %s",
                                    iconNames[i%iconLength], accountRefList.get(i).accountId ));
                        }
                    } else if(groupId == 4L) {
                        String[] iconNames = new String[]{
                                "liu_shui_lixizhichu",
                                "zhang_hu_jinrong",
                                "zhang_hu_yinhangka",
                                "liu_shui_yinhangshouxu"};
                        int accountRefLength = accountRefList.size();
                        int iconLength = iconNames.length;
                        for (int i = 0; i < accountRefLength; i++) {
                            database.execSQL(String.format(
                                    "update t_account set iconName = '%s' where accountPOID = %s",
                                    iconNames[i%iconLength], accountRefList.get(i).accountId ));
                        }
                    } else if(groupId == 8L) {
                        String[] iconNames = new String[]{
                                "zhang_hu_xuni",
                                "zhang_hu_xuni_1",
                                "zhang_hu_xuni_2",
                                "zhang_hu_gongjiaoka",
                                "liu_shui_jinrongbaoxian"};
                        int accountRefLength = accountRefList.size();
                        int iconLength = iconNames.length;
                        for (int i = 0; i < accountRefLength; i++) {
                            database.execSQL(String.format(
                                    "update t_account set iconName = '%s' where accountPOID = %s",
                                    iconNames[i%iconLength], accountRefList.get(i).accountId ));
                        }
                    } else if(groupId == 12L) {
                        String[] iconNames = new String[]{
                                "zhang_hu_fuzhai_1",
                                "liu_shui_huanrenqianwu",
                                "zhang_hu_fuzhai_2"};
                        // Example for this three-name list: five accounts get names 0, 1, 2, 0, 1
                        // in display order.
                        int accountRefLength = accountRefList.size();
                        int iconLength = iconNames.length;
                        for (int i = 0; i < accountRefLength; i++) {
                            database.execSQL(String.format(
                                    "update t_account set iconName = '%s' where accountPOID = %s",
                                    iconNames[i%iconLength], accountRefList.get(i).accountId ));
                        }
                    } else if(groupId == 14L) {
                        String[] iconNames = new String[]{
                                "zhang_hu_xinyongka_1",
                                "zhang_hu_xinyongka_3",
                                "zhang_hu_xinyongka"};
                        int accountRefLength = accountRefList.size();
                        int iconLength = iconNames.length;
                        for (int i = 0; i < accountRefLength; i++) {
                            database.execSQL(String.format(
                                    "update t_account set iconName = '%s' where accountPOID = %s",
                                    iconNames[i%iconLength], accountRefList.get(i).accountId ));
                        }
                    } else if(groupId == 15L) {
                        String[] iconNames = new String[]{
                                "zhang_hu_zhaiquan_1",
                                "zhang_hu_zhaiquan_2",
                                "zhang_hu_zhaiquan_3",
                                "liu_shui_jianzhishouru"};
                        int accountRefLength = accountRefList.size();
                        int iconLength = iconNames.length;
                        for (int i = 0; i < accountRefLength; i++) {
                            database.execSQL(String.format(
                                    "update t_account set iconName = '%s' where accountPOID = %s",
                                    iconNames[i%iconLength], accountRefList.get(i).accountId ));
                        }
                    } else if(groupId == 23L) {
                        String[] iconNames = new String[]{
                                "zhang_hu_jijinzhanghu",
                                "zhang_hu_gupiaozhanghu",
                                "zhang_hu_touzi_diannaoquxian",
                                "zhang_hu_touzi_zhuzhuangtu",
                                "zhang_hu_touzi_bingtu",
                                "liu_shui_touzishouru"};
                        int accountRefLength = accountRefList.size();
                        int iconLength = iconNames.length;
                        for (int i = 0; i < accountRefLength; i++) {
                            database.execSQL(String.format(
                                    "update t_account set iconName = '%s' where accountPOID = %s",
                                    iconNames[i%iconLength], accountRefList.get(i).accountId ));
                        }
                    } else if(groupId == 31L) {
                        String[] iconNames = new String[]{
                                "liu_shui_jinrongbaoxian",
                                "shang_jia_gongyingshang",
                                "liu_shui_baojianfei",
                                "zhang_hu_yibaoka"};
                        int accountRefLength = accountRefList.size();
                        int iconLength = iconNames.length;
                        for (int i = 0; i < accountRefLength; i++) {
                            database.execSQL(String.format(
                                    "update t_account set iconName = '%s' where accountPOID = %s",
                                    iconNames[i%iconLength], accountRefList.get(i).accountId ));
                        }
                    }
                }
            }

        } finally {
            // Runs even if the query or an update throws, so the cursor is released on every path.
            DbIdGenerator.closeQuietly(cursor);
        }

    }

    /**
     * Gives trading entities of type 2 icons from a five-name list in display order, cycling
     * through the list; entities of other types keep a null iconName.
     */
    public final void assignTradingEntityIcons() {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select tradingEntityPOID as id from t_tradingentity where type = 2 " +
                            "order by ordered ",
                    null);
            // Collects id and icon pairs first, so every update runs only after the cursor has
            // been read to the end.
            List<TradingEntityIcon> tagIcons = new ArrayList<>();
            String[] iconNames = new String[]{
                    "shang_jia_chaoshi",
                    "xiang_mu_cuxiaohuodong",
                    "shang_jia_shangchang",
                    "liu_shui_xiaofeishuishou",
                    "shang_jia_bianlidian"};
            // index counts the rows read, and index % length picks the icon, so the sixth entity
            // gets the first name again.
            int index = 0;
            int length = iconNames.length;
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("id"));
                TradingEntityIcon tagIcon = new TradingEntityIcon(id, iconNames[index%length]);
                tagIcons.add(tagIcon);
                index++;
            }

            for (TradingEntityIcon t : tagIcons) {
                // The icon name and id are concatenated into the SQL text; the names come only
                // from the fixed list above.
                database.execSQL("update t_tradingentity set iconName = '"+ t.iconName +"' where tradingEntityPOID = " + t.id);
            }

        } finally {
            DbIdGenerator.closeQuietly(cursor);
        }

    }

    /**
     * Same pattern as the trading-entity pass, applied to tags with tagType 1 using a separate
     * five-name list; other tag types keep a null iconName.
     */
    public final void assignTagIcons() {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select tagPOID as id from t_tag where tagType = 1 " +
                            "order by ordered ",
                    null);
            List<TagIcon> tagIcons = new ArrayList<>();
            String[] iconNames = new String[]{
                    "liu_shui_yiwailaiqian",
                    "xiang_mu_wenjianjia",
                    "liu_shui_zhiyeshouru",
                    "liu_shui_anjiehuankuan",
                    "liu_shui_touzishouru"};
            // Example: seven tags get names 0, 1, 2, 3, 4, 0, 1.
            int index = 0;
            int length = iconNames.length;
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("id"));
                TagIcon tagIcon = new TagIcon(id, iconNames[index%length]);
                tagIcons.add(tagIcon);
                index++;
            }

            // Updates run after all tag ids have been read, using the id and icon pairs built
            // above.
            for (TagIcon t : tagIcons) {
                database.execSQL("update t_tag set iconName = '"+ t.iconName +"' where tagPOID = " + t.id);
            }

        } finally {
            DbIdGenerator.closeQuietly(cursor);
        }

    }

    /**
     * One joined account row, stored in its group's list so that its position there picks its
     * icon.
     */
    public static class AccountGroupRef {
        public long accountId;
        public long secondAccountGroupId;
        public long firstAccountGroupId;
        public AccountGroupRef(long accountId, long secondAccountGroupId, long firstAccountGroupId) {
            this.accountId = accountId;
            this.secondAccountGroupId = secondAccountGroupId;
            this.firstAccountGroupId = firstAccountGroupId;
        }
    }

    /**
     * Pairs a tag id with the icon name chosen for it.
     */
    public static class TagIcon {
        public long id;
        public String iconName;
        public TagIcon(long id, String iconName) {
            this.id = id;
            this.iconName = iconName;
        }
    }

    /**
     * Pairs a trading entity id with the icon name chosen for it.
     */
    public static class TradingEntityIcon {
        public long id;
        public String iconName;

        public TradingEntityIcon(long id, String iconName) {
            this.id = id;
            this.iconName = iconName;
        }
    }
}
