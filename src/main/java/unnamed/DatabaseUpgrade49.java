/*
 * Version-49 upgrade of a book's database that resets expense categories and tags to fixed
 * negative IDs, then adds trading entities, a company-reimbursement account and extra
 * sub-categories only where they are missing. apply builds the upgrade, hands it the open database
 * through init and runs upgrade(). Fixed rows are written with literal IDs, while added rows take
 * IDs from generateId for their table. The trading-entity, account and extra-category steps first
 * query by name and skip the insert when a row already exists, so they can be rerun; categories
 * and tags are instead deleted and rewritten.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade49 extends DatabaseUpgrade {

    /**
     * Static entry point; its result is whatever upgrade() returns for this book.
     */
    public static boolean apply(SQLiteDatabase database, String book) {
        DatabaseUpgrade49 d = new DatabaseUpgrade49(book);
        d.init(database);
        return d.upgrade();
    }

    /**
     * The template data first, then the trading entities, then the extra categories.
     */
    @Override
    public boolean doUpgrade() {
        // && stops at the first step that returns false; since all three steps shown return true,
        // every one runs, in this order.
        return upgradeTemplateData() && upgradeData() && upgradeExtraData();
    }

    public DatabaseUpgrade49(String database) {
        super(database);
    }

    @Override
    public void onUpgradeFinish(boolean success) {
        // Only a successful run is logged; a failed one ends silently here.
        if (success) {
            LogHelper.logMessage("", "base", "DatabaseUpgrade49",
                    "upgrade database to Version49 success for " + bookName);
        }
    }

    @Override
    public void onUpgradeStart() {
        LogHelper.logMessage("", "base", "DatabaseUpgrade49",
                "upgrade database to Version49 for " + bookName);
    }

    public boolean upgradeTemplateData() {
        // Order matters: categories and tags are rewritten with their fixed IDs before
        // ensureTradingEntities sets the t_category and t_tag seeds and generates trading-entity
        // IDs.
        ensureCategories();
        ensureTags();
        ensureTradingEntities();
        return true;
    }

    private void ensureTradingEntities(){
        // 1. Update the ID seeds of categories and tags.
        String[] sqls = new String[]{
                "update t_id_seed set idSeed = 125 where tableName = 't_category'",
                "update t_id_seed set idSeed = 111 where tableName = 't_tag'"
        };
        // The seeds are written before upgradeExtraData calls generateId for new categories later
        // in the same doUpgrade.
        execSqls(sqls);

        //2.Make sure trading entities are ready.
        ensureTradingEntity("淘宝");
        ensureTradingEntity("医院");
        ensureTradingEntity("港货店");
        ensureTradingEntity("京东商城");
        ensureTradingEntity("当当网");
        ensureTradingEntity("亚马逊");
        ensureTradingEntity("摄影机构");
        ensureTradingEntity("幼教机构");
    }

    private void ensureTags() {
        // Make sure tags are ready.
        // 1.Remove all existing tags.
        db.execSQL("delete from t_tag");

        // 2.Make sure tags are ready.
        String[] sqls = new String[]{
                "INSERT INTO \"t_tag\" VALUES ('-101', '亲子活动', '" + getCurrentTime() + "', '1', '1', '0', '0')",
                "INSERT INTO \"t_tag\" VALUES ('-102', '宝宝摄影', '" + getCurrentTime() + "', '1', '2', '0', '0')",
                "INSERT INTO \"t_tag\" VALUES ('-103', '采风旅游', '" + getCurrentTime() + "', '1', '3', '0', '0')",
                "INSERT INTO \"t_tag\" VALUES ('-104', '爸爸', '" + getCurrentTime() + "', '2', '1', '0', '0')",
                "INSERT INTO \"t_tag\" VALUES ('-105', '妈妈', '" + getCurrentTime() + "', '2', '2', '0', '0')",
                "INSERT INTO \"t_tag\" VALUES ('-106', '爷爷', '" + getCurrentTime() + "', '2', '3', '0', '0')",
                "INSERT INTO \"t_tag\" VALUES ('-107', '奶奶', '" + getCurrentTime() + "', '2', '4', '0', '0')",
                "INSERT INTO \"t_tag\" VALUES ('-108', '外公', '" + getCurrentTime() + "', '2', '5', '0', '0')",
                "INSERT INTO \"t_tag\" VALUES ('-109', '外婆', '" + getCurrentTime() + "', '2', '6', '0', '0')",
                "INSERT INTO \"t_tag\" VALUES ('-110', '宝宝', '" + getCurrentTime() + "', '2', '7', '0', '0')",
        };
        execSqls(sqls);
    }

    private void ensureCategories(){
        //1.Remove all non-root categories of type 0.
        db.execSQL("delete from t_category where depth != 0 and type = 0");


        //2.Make sure the top 5 categories are created.
        String INSERT_CATEGORY_FORMAT = "INSERT INTO \"t_category\" VALUES ('%s', %s, '%s', %s, '%s', '%s', '-3', %s, '0', '0', '%s', '0');";
        // Arguments in order: id, name, parent id, path, depth, time, icon, and a counter that
        // restarts at 1 under each parent. Second-level rows name a top-level parent and extend
        // its path, so -106 under -101 has path '-1/-101/-106'.
        String[] sqls = new String[]{
                //Five top-level categories.
                String.format(INSERT_CATEGORY_FORMAT, -101, "'宝宝食品'", -1, "'-1/-101'", 1, getCurrentTime(), "'icon_spjs_zwwc'", 1),
                String.format(INSERT_CATEGORY_FORMAT, -102, "'宝宝用品'", -1, "'-1/-102'", 1, getCurrentTime(), "'icon_bbyp'", 2),
                String.format(INSERT_CATEGORY_FORMAT, -103, "'医疗护理'", -1, "'-1/-103'", 1, getCurrentTime(), "'icon_ylbj_bjf'", 3),
                String.format(INSERT_CATEGORY_FORMAT, -104, "'妈妈用品'", -1, "'-1/-104'", 1, getCurrentTime(), "'icon_yfsp'", 4),
                String.format(INSERT_CATEGORY_FORMAT, -105, "'其他支出'", -1, "'-1/-105'", 1, getCurrentTime(), "'icon_qtzx_qtzc'", 5),

                //19 2nd-level categories.
                String.format(INSERT_CATEGORY_FORMAT, -106, "'奶粉'", -101, "'-1/-101/-106'", 2, getCurrentTime(), "'icon_spjs'", 1),
                String.format(INSERT_CATEGORY_FORMAT, -107, "'营养辅食'", -101, "'-1/-101/-107'", 2, getCurrentTime(), "'icon_spjs_sgls'", 2),
                String.format(INSERT_CATEGORY_FORMAT, -108, "'奶瓶'", -102, "'-1/-102/-108'", 2, getCurrentTime(), "'d_nf'", 1),
                String.format(INSERT_CATEGORY_FORMAT, -109, "'尿布尿片'", -102, "'-1/-102/-109'", 2, getCurrentTime(), "'icon_bbyp_nbnp'", 2),
                String.format(INSERT_CATEGORY_FORMAT, -110, "'洗浴护肤'", -102, "'-1/-102/-110'", 2, getCurrentTime(), "'d_shyp'", 3),
                String.format(INSERT_CATEGORY_FORMAT, -111, "'车床餐具'", -102, "'-1/-102/-111'", 2, getCurrentTime(), "'d_zs'", 4),
                String.format(INSERT_CATEGORY_FORMAT, -112, "'衣裤鞋帽'", -102, "'-1/-102/-112'", 2, getCurrentTime(), "'icon_bbyp_ykxm'", 5),
                String.format(INSERT_CATEGORY_FORMAT, -113, "'早教玩具'", -102, "'-1/-102/-113'", 2, getCurrentTime(), "'icon_bbyp_zjwj'", 6),
                String.format(INSERT_CATEGORY_FORMAT, -114, "'启蒙图书'", -102, "'-1/-102/-114'", 2, getCurrentTime(), "'icon_xxjx_sbzz'", 7),
                String.format(INSERT_CATEGORY_FORMAT, -115, "'宝宝看病'", -103, "'-1/-103/-115'", 2, getCurrentTime(), "'icon_ylbj'", 1),
                String.format(INSERT_CATEGORY_FORMAT, -116, "'疫苗保健'", -103, "'-1/-103/-116'", 2, getCurrentTime(), "'icon_ylbj_zlf'", 2),
                String.format(INSERT_CATEGORY_FORMAT, -117, "'产检生育'", -103, "'-1/-103/-117'", 2, getCurrentTime(), "'icon_ylbj_ypf'", 3),
                String.format(INSERT_CATEGORY_FORMAT, -118, "'妈妈食品'", -104, "'-1/-104/-118'", 2, getCurrentTime(), "'icon_spjs'", 1),
                String.format(INSERT_CATEGORY_FORMAT, -119, "'妈妈服饰'", -104, "'-1/-104/-119'", 2, getCurrentTime(), "'icon_yfsp_xmbb'", 2),
                String.format(INSERT_CATEGORY_FORMAT, -120, "'洗护纤体'", -104, "'-1/-104/-120'", 2, getCurrentTime(), "'icon_xxjx_sbzz'", 3),
                String.format(INSERT_CATEGORY_FORMAT, -121, "'保姆费'", -105, "'-1/-105/-121'", 2, getCurrentTime(), "'icon_qtzx_bmf'", 1),
                String.format(INSERT_CATEGORY_FORMAT, -122, "'写真旅游'", -105, "'-1/-105/-122'", 2, getCurrentTime(), "'icon_xxyl_ydjs'", 2),
                String.format(INSERT_CATEGORY_FORMAT, -123, "'满月生日'", -105, "'-1/-105/-123'", 2, getCurrentTime(), "'icon_rqwl_slqk'", 3),
                String.format(INSERT_CATEGORY_FORMAT, -124, "'其他用品'", -105, "'-1/-105/-124'", 2, getCurrentTime(), "'icon_qtzx_qtzc'", 4),
        };
        // Twenty-four rows in total: five at depth 1 under parent -1 and nineteen at depth 2.
        execSqls(sqls);
    }

    public final void ensureTradingEntity(String name){
        // Starting as true means a failed query leads to no insert; only an empty result set turns
        // skip false.
        boolean skip = true;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select tradingEntityPOID from t_tradingEntity where name=?", new String[]{name});
            skip = cursor.moveToFirst();
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "DatabaseUpgrade49", e);
        } finally {
            // The cursor is closed whether the query succeeded, found nothing or threw.
            DbIdGenerator.closeQuietly(cursor);
        }


        if(!skip) {
            //generate the id
            final long POID = generateId("t_tradingEntity");
            final long time = getCurrentTime();
            // The same time value fills two columns, once as a quoted string and once as a bare
            // number.
            final String sql = "INSERT INTO t_tradingEntity VALUES (" + POID + ", '" + name + "', '" + time
                    + "', '0'," + time + ", '-3', '2', '0', '0')";
            db.execSQL(sql);
        }
    }

    public boolean upgradeData() {
        // Same check-then-insert pattern as ensureTradingEntity, keyed on the account name; a
        // failed query also means no insert.
        boolean skip = true;
        Cursor cursor = null;
        try {
            // Ensure company covered account is created.
            cursor = db.rawQuery("select accountPOID from t_account where name=?", new String[]{"公司报销"});
            skip = cursor.moveToFirst();
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "DatabaseUpgrade49", e);
        } finally {
            DbIdGenerator.closeQuietly(cursor);
        }

        if(!skip){
            final long POID = generateId("t_account");
            final long time = getCurrentTime();
            // Values are joined column by column, so their order must match t_account's column
            // order; the same time value is written twice, and 'CNY' is the only quoted text
            // besides the name.
            final String insert = "INSERT INTO t_account VALUES(" + POID + "," + "'公司报销'" + "," +
                    -3 + "," + time + "," + 0 + "," + 16 + "," + 0 + "," + "'CNY'" + "," + "NULL" + "," +
                    0 + "," + 0 + "," + time + "," + 0 + "," + 0 + "," + 0 + ")";
            db.execSQL(insert);
        }
        // Returns true even when the query failed or nothing was inserted.
        return true;
    }

    // A row of t_category that new sub-categories are attached to.
    public static class CategoryInfo{
        public long id;
        public int depth;
        public int type;
        public String path;
    }

    public final CategoryInfo queryCategory(String name){
        // Stays null when no row matches or the query throws, which callers treat as not found.
        CategoryInfo info = null;
        Cursor cursor = null;
        try{
            final String sql = "select categoryPOID,depth,type,path from t_category where name = ?";
            cursor = db.rawQuery(sql, new String[]{name});
            if(cursor.moveToFirst()){
                info = new CategoryInfo();
                info.id = cursor.getLong(cursor.getColumnIndex("categoryPOID"));
                info.depth = cursor.getInt(cursor.getColumnIndex("depth"));
                info.type = cursor.getInt(cursor.getColumnIndex("type"));
                info.path = cursor.getString(cursor.getColumnIndex("path"));
            }
        }catch (Exception e){
            LogHelper.logCaught("", "base", "DatabaseUpgrade49", e);
        }finally {
            DbIdGenerator.closeQuietly(cursor);
        }
        return info;
    }

    public final void insertCategory(CategoryInfo parent, final String name, final int depth, final String icon){

        // The check is by name across the whole table, not just under parent, so a name used
        // anywhere already blocks this insert.
        if(queryCategory(name) == null) {
            final long id = generateId("t_category");
            final long time = getCurrentTime();
            // The path is parent.path with the new id and a slash appended; depth comes from the
            // caller and is not derived from parent.
            final String sql = "INSERT INTO t_category VALUES (" + id + ", '" + name + "',"
                    + parent.id
                    + " , '" + parent.path + id + "/'," + depth + ", '" + time + "', '-3', '" + icon + "', '0', '0', " + time + ", " + "'0'" + ");";
            db.execSQL(sql);
        }
    }

    public boolean upgradeExtraData() {
        // Each parent is looked up by name and gets children only if found at depth 1 with type 0;
        // otherwise its block is skipped.
        CategoryInfo info = queryCategory("交通");
        // The braceless inner if is the whole body of this null check.
        if(info != null)
        if(info.depth == 1 && info.type == 0){
            insertCategory(info, "的士费", 2, "icon_xcjt_sjcfy");
            insertCategory(info, "高速费", 2, "icon_xcjt");
            insertCategory(info, "加油费", 2, "icon_xcjt_jyf");
        }

        info = queryCategory("娱乐");
        if(info != null)
        if(info.depth == 1 && info.type == 0)
            insertCategory(info, "旅游团费", 2, "icon_xxyl_lydj");

        // '旅游用品' is created under 'root' only when absent and 'root' exists; it is then queried
        // again because insertCategory returns nothing, and that second lookup supplies the id and
        // path its children need.
        if(queryCategory("旅游用品") == null){
            info = queryCategory("root");
            if(info != null)
                insertCategory(info, "旅游用品", 1, "icon_xxyl_lydj");
        }
        info = queryCategory("旅游用品");
        if(info != null)
        if(info.depth == 1 && info.type == 0){
            insertCategory(info, "户外衣裤", 2, "icon_lyyp_hwyk");
            insertCategory(info, "户外装备", 2, "icon_lyyp_hwzb");
            insertCategory(info, "数码设备", 2, "d_hssy");
            insertCategory(info, "个护用品", 2, "d_shyp");
            insertCategory(info, "其他用品", 2, "icon_jjwy_rcyp");
        }


        // Make sure trading entities are ready.
        ensureTradingEntity("私人飞艇");
        ensureTradingEntity("海岛景区");
        ensureTradingEntity("便利店");
        ensureTradingEntity("户外用品店");
        ensureTradingEntity("的士司机");
        // Always true, so a parent that is missing or has another depth or type does not fail the
        // upgrade.
        return true;
    }
}
