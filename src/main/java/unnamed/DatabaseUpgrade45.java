/*
 * Upgrades an Android SQLite database in place for one named template. The static upgrade entry
 * point builds an instance, hands it the database through prepare, then runs execute and returns
 * its boolean result. The overridden hooks do the work on the database field: onStart and
 * onFinished write log lines, and addTemplateColumn adds a column to t_metadata and stamps every
 * row with the template name. Three reseed methods replace category, tag and trading entity rows
 * with a fixed set for home decoration, wedding or travel. Each reseed method deletes the old
 * rows, inserts its new rows, then rewrites the id seeds in t_id_seed, in that order.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Database upgrade that adds the suite template name to the t_metadata table and re-seeds the
 * category, tag and trading entity data of the template.
 */
public class DatabaseUpgrade45 extends DatabaseUpgrade {

    /**
     * Passes the template name to the superclass; the log lines and addTemplateColumn later read
     * it back as templateName.
     */
    public DatabaseUpgrade45(String templateName) {
        super(templateName);
    }

    /**
     * Runs the whole upgrade for one database and template and returns what execute reports.
     * prepare has to come before execute, since it is the only step here that gives the instance
     * the database that the hook methods below use through the database field.
     */
    public static boolean upgrade(SQLiteDatabase database, String templateName) {
        DatabaseUpgrade45 upgrader = new DatabaseUpgrade45(templateName);
        upgrader.prepare(database);
        // The caller gets no other result from this method than the boolean execute returns.
        return upgrader.execute();
    }

    /**
     * Called after upgrade is complete
     *
     * @param result true if the upgrade was successful
     */
    @Override
    public void onFinished(boolean result) {
        // Only a successful result is logged; a failed upgrade leaves no line from this hook.
        if (result) {
            // this.templateName holds the value the constructor passed on, so the start and finish
            // lines name the same template.
            LogHelper.logMessage("", "base", "DatabaseUpgrade45", "upgrade database to Version45 success for " + this.templateName);
        }
    }

    /**
     * Called before upgrade begins
     */
    @Override
    public void onStart() {
        // Uses the same tag strings as onFinished, so the start and success lines for one template
        // can be matched by the name they end with.
        LogHelper.logMessage("", "base", "DatabaseUpgrade45", "upgrade database to Version45 for " + templateName);
    }

    /**
     * Handles the add of the suiteTemplateName column to the t_metadata table. Set it equal to the template name we were created with
     *
     * @return true if the add was successful.
     */
    @Override
    public boolean addTemplateColumn() {
        // The flag is set only after both statements and setVersion have returned, so the method
        // never returns false; a failing execSQL call ends it with an exception instead.
        boolean success = false;

        // Existing rows get an empty value in the new column until the next statement fills it.
        // Running this a second time on the same database fails, because SQLite rejects adding a
        // column that already exists.
        database.execSQL("alter table t_metadata add column suiteTemplateName varchar(50)");
        // With no where clause, every t_metadata row gets the template name. The name is bound as
        // an argument rather than spliced into the SQL text, so quotes inside it need no escaping.
        database.execSQL("update t_metadata set suiteTemplateName = ?", new Object[]{templateName});
        // Version 21 is recorded only after the column exists and is filled; if either statement
        // above throws, this call is not reached.
        setVersion(21);
        success = true;
        return success;
    }

    /**
     * Handles the clearing and re-seeding of the database with home decoration data
     *
     * @return true if the clear/reseed was successful.
     */
    @Override
    public boolean reseedHomeData() {
        // success is never reassigned below, so the method returns true whenever it reaches its
        // end.
        boolean success = true;
        // One seed update for each table that the method refills. Each new seed is above the
        // magnitude of the most negative id inserted into its table: 150 against -146 for
        // categories, and 110 against -109 for both tags and trading entities.
        String[] reseedStmts = new String[3];
        // Each update picks one t_id_seed row by table name; if no row exists for that name, the
        // update changes nothing and raises no error.
        reseedStmts[0] = "update t_id_seed set idSeed = 150 where tableName = 't_category'";
        reseedStmts[1] = "update t_id_seed set idSeed = 110 where tableName = 't_tag'";
        reseedStmts[2] = "update t_id_seed set idSeed = 110 where tableName = 't_tradingEntity'";

        // Reseed statements for categories.
        String[] catSql = new String[46];
        // Top-level rows have parent -1, a path of -1/id, 1 as the fifth value and an order value
        // from 1 to 5. Every row embeds the result of getTemplateValue() as a quoted literal,
        // calling it once per row.
        catSql[0] = ("INSERT INTO \"t_category\" VALUES ('-101', '装修材料费', '-1', '-1/-101', '1', '" + getTemplateValue() + "', '-3', 'icon_jrbx_ajhk', '0', '0', '1', '0');");
        // The Java escape \\ puts a single backslash into the SQL text, and SQLite stores it
        // literally because backslash is not an escape character in its string literals.
        catSql[1] = ("INSERT INTO \"t_category\" VALUES ('-102', '家具\\设备', '-1', '-1/-102', '1', '" + getTemplateValue() + "', '-3', 'd_zs', '0', '0', '2', '0');");
        catSql[2] = ("INSERT INTO \"t_category\" VALUES ('-103', '装饰品', '-1', '-1/-103', '1', '" + getTemplateValue() + "', '-3', 'd_jj', '0', '0', '3', '0');");
        catSql[3] = ("INSERT INTO \"t_category\" VALUES ('-104', '装修人工费', '-1', '-1/-104', '1', '" + getTemplateValue() + "', '-3', 'icon_jrbx_lxzc', '0', '0', '4', '0');");
        catSql[4] = ("INSERT INTO \"t_category\" VALUES ('-105', '装修其他费用', '-1', '-1/-105', '1', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '5', '0');");

        // Child rows under -101. The path is the parent's path plus the child's own id, so -106
        // under -1/-101 becomes -1/-101/-106, and the fifth value becomes 2. The order value
        // restarts at 1 for each parent and runs 1 to 12 here, through -117.
        catSql[5] = ("INSERT INTO \"t_category\" VALUES ('-106', '地砖', '-101', '-1/-101/-106', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '1', '0');");
        catSql[6] = ("INSERT INTO \"t_category\" VALUES ('-107', '地板', '-101', '-1/-101/-107', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '2', '0');");
        catSql[7] = ("INSERT INTO \"t_category\" VALUES ('-108', '门窗', '-101', '-1/-101/-108', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '3', '0');");
        catSql[8] = ("INSERT INTO \"t_category\" VALUES ('-109', '木材', '-101', '-1/-101/-109', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '4', '0');");
        catSql[9] = ("INSERT INTO \"t_category\" VALUES ('-110', '吊顶', '-101', '-1/-101/-110', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '5', '0');");

        catSql[10] = ("INSERT INTO \"t_category\" VALUES ('-111', '涂料乳胶漆', '-101', '-1/-101/-111', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '6', '0');");
        catSql[11] = ("INSERT INTO \"t_category\" VALUES ('-112', '电力改造材料', '-101', '-1/-101/-112', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '7', '0');");
        catSql[12] = ("INSERT INTO \"t_category\" VALUES ('-113', '水路改造材料', '-101', '-1/-101/-113', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '8', '0');");
        catSql[13] = ("INSERT INTO \"t_category\" VALUES ('-114', '电话电视及网络线路', '-101', '-1/-101/-114', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '9', '0');");
        catSql[14] = ("INSERT INTO \"t_category\" VALUES ('-115', '照明灯具', '-101', '-1/-101/-115', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '10', '0');");

        catSql[15] = ("INSERT INTO \"t_category\" VALUES ('-116', '防水材料', '-101', '-1/-101/-116', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '11', '0');");
        catSql[16] = ("INSERT INTO \"t_category\" VALUES ('-117', '辅助材料', '-101', '-1/-101/-117', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '12', '0');");

        // Children of -102, ids -118 to -125 with order 1 to 8; the id keeps counting across
        // parents while the order restarts.
        catSql[17] = ("INSERT INTO \"t_category\" VALUES ('-118', '厨房设备', '-102', '-1/-102/-118', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '1', '0');");
        catSql[18] = ("INSERT INTO \"t_category\" VALUES ('-119', '卫浴设备', '-102', '-1/-102/-119', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '2', '0');");
        catSql[19] = ("INSERT INTO \"t_category\" VALUES ('-120', '客厅家具', '-102', '-1/-102/-120', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '3', '0');");
        catSql[20] = ("INSERT INTO \"t_category\" VALUES ('-121', '卧室家具', '-102', '-1/-102/-121', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '4', '0');");
        catSql[21] = ("INSERT INTO \"t_category\" VALUES ('-122', '餐厅家具', '-102', '-1/-102/-122', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '5', '0');");
        catSql[22] = ("INSERT INTO \"t_category\" VALUES ('-123', '书房家具', '-102', '-1/-102/-123', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '6', '0');");
        catSql[23] = ("INSERT INTO \"t_category\" VALUES ('-124', '阳台家具', '-102', '-1/-102/-124', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '7', '0');");
        catSql[24] = ("INSERT INTO \"t_category\" VALUES ('-125', '其他家具', '-102', '-1/-102/-125', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '8', '0');");

        // Children of -103, ids -126 to -131 with order 1 to 6.
        catSql[25] = ("INSERT INTO \"t_category\" VALUES ('-126', '窗帘/门帘', '-103', '-1/-103/-126', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '1', '0');");
        catSql[26] = ("INSERT INTO \"t_category\" VALUES ('-127', '屏风', '-103', '-1/-103/-127', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '2', '0');");
        catSql[27] = ("INSERT INTO \"t_category\" VALUES ('-128', '地毯', '-103', '-1/-103/-128', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '3', '0');");
        catSql[28] = ("INSERT INTO \"t_category\" VALUES ('-129', '装饰字画', '-103', '-1/-103/-129', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '4', '0');");
        catSql[29] = ("INSERT INTO \"t_category\" VALUES ('-130', '花草植物', '-103', '-1/-103/-130', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '5', '0');");
        catSql[30] = ("INSERT INTO \"t_category\" VALUES ('-131', '其他装饰品', '-103', '-1/-103/-131', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '6', '0');");
        
        // Children of -104, ids -132 to -140 with order 1 to 9.
        catSql[31] = ("INSERT INTO \"t_category\" VALUES ('-132', '水工', '-104', '-1/-104/-132', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '1', '0');");
        catSql[32] = ("INSERT INTO \"t_category\" VALUES ('-133', '电工', '-104', '-1/-104/-133', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '2', '0');");
        catSql[33] = ("INSERT INTO \"t_category\" VALUES ('-134', '泥瓦工', '-104', '-1/-104/-134', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '3', '0');");
        catSql[34] = ("INSERT INTO \"t_category\" VALUES ('-135', '木工', '-104', '-1/-104/-135', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '4', '0');");

        catSql[35] = ("INSERT INTO \"t_category\" VALUES ('-136', '扇灰工', '-104', '-1/-104/-136', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '5', '0');");
        catSql[36] = ("INSERT INTO \"t_category\" VALUES ('-137', '油漆工', '-104', '-1/-104/-137', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '6', '0');");
        catSql[37] = ("INSERT INTO \"t_category\" VALUES ('-138', '杂工', '-104', '-1/-104/-138', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '7', '0');");
        catSql[38] = ("INSERT INTO \"t_category\" VALUES ('-139', '管理费', '-104', '-1/-104/-139', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '8', '0');");
        catSql[39] = ("INSERT INTO \"t_category\" VALUES ('-140', '税金', '-104', '-1/-104/-140', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '9', '0');");

        // Children of -105, ids -141 to -146 with order 1 to 6. -146 at index 45 fills the last of
        // the 46 slots, so any further row needs a larger array; any unfilled slot would stay null
        // in the array handed to runStatements.
        catSql[40] = ("INSERT INTO \"t_category\" VALUES ('-141', '装修餐食招待', '-105', '-1/-105/-141', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '1', '0');");
        catSql[41] = ("INSERT INTO \"t_category\" VALUES ('-142', '装修交通运输', '-105', '-1/-105/-142', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '2', '0');");
        catSql[42] = ("INSERT INTO \"t_category\" VALUES ('-143', '装修期住宿费', '-105', '-1/-105/-143', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '3', '0');");
        catSql[43] = ("INSERT INTO \"t_category\" VALUES ('-144', '室内环境检测费', '-105', '-1/-105/-144', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '4', '0');");
        catSql[44] = ("INSERT INTO \"t_category\" VALUES ('-145', '装修验收费', '-105', '-1/-105/-145', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '5', '0');");
        catSql[45] = ("INSERT INTO \"t_category\" VALUES ('-146', '装修杂费', '-105', '-1/-105/-146', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '6', '0');");

        // Reseed statements for tags
        String[] tagSql = new String[9];
        // Tags -101 to -103 carry 1 as their fourth value and -104 to -109 carry 2; the fifth
        // value is an order that counts from 1 within each of those two groups.
        tagSql[0] = ("INSERT INTO \"t_tag\" VALUES ('-101', '基础装修', '" + getTemplateValue() + "', '1', '1', '0', '0')");
        tagSql[1] = ("INSERT INTO \"t_tag\" VALUES ('-102', '家具采购', '" + getTemplateValue() + "', '1', '2', '0', '0')");
        tagSql[2] = ("INSERT INTO \"t_tag\" VALUES ('-103', '人工', '" + getTemplateValue() + "', '1', '3', '0', '0')");

        // The order value restarts at 1 here because this row begins the group with 2 in the
        // fourth value.
        tagSql[3] = ("INSERT INTO \"t_tag\" VALUES ('-104', '老婆', '" + getTemplateValue() + "', '2', '1', '0', '0')");
        tagSql[4] = ("INSERT INTO \"t_tag\" VALUES ('-105', '老公', '" + getTemplateValue() + "', '2', '2', '0', '0')");
        tagSql[5] = ("INSERT INTO \"t_tag\" VALUES ('-106', '妈妈', '" + getTemplateValue() + "', '2', '3', '0', '0')");
        tagSql[6] = ("INSERT INTO \"t_tag\" VALUES ('-107', '爸爸', '" + getTemplateValue() + "', '2', '4', '0', '0')");
        tagSql[7] = ("INSERT INTO \"t_tag\" VALUES ('-108', '工人', '" + getTemplateValue() + "', '2', '5', '0', '0')");
        tagSql[8] = ("INSERT INTO \"t_tag\" VALUES ('-109', '物业管理处', '" + getTemplateValue() + "', '2', '6', '0', '0')");

        // Reseed statement for trading entities
        String[] teSql = new String[9];
        // The nine trading entities share every value apart from id, name and an order value that
        // runs 1 to 9 alongside the id.
        teSql[0] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-101', '家具城', '" + getTemplateValue() + "', '0', '1', '-3', '2', '0', '0')");
        teSql[1] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-102', '酒店餐馆', '" + getTemplateValue() + "', '0', '2', '-3', '2', '0', '0')");
        teSql[2] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-103', '涂料店', '" + getTemplateValue() + "', '0', '3', '-3', '2', '0', '0')");
        teSql[3] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-104', '电器城', '" + getTemplateValue() + "', '0', '4', '-3', '2', '0', '0')");
        teSql[4] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-105', '超市', '" + getTemplateValue() + "', '0', '5', '-3', '2', '0', '0')");
        teSql[5] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-106', '商场', '" + getTemplateValue() + "', '0', '6', '-3', '2', '0', '0')");
        teSql[6] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-107', '银行', '" + getTemplateValue() + "', '0', '7', '-3', '2', '0', '0')");
        teSql[7] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-108', '公交', '" + getTemplateValue() + "', '0', '8', '-3', '2', '0', '0')");
        teSql[8] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-109', '其他', '" + getTemplateValue() + "', '0', '9', '-3', '2', '0', '0')");

        // Delete home decoration data
        database.execSQL("delete from t_category where depth != 0 and type = 0"); // Delete categories, but keep those of depth 0
        // Unlike the category delete, tags and trading entities are emptied with no condition, so
        // every existing row is gone before ids -101 onward are inserted again.
        database.execSQL("delete from t_tag");
        // Running the deletes before the inserts is what makes the new rows replace the old ones
        // instead of being added beside them.
        database.execSQL("delete from t_tradingEntity");

        // Insert home decoration data
        runStatements(catSql);
        // Within catSql each parent row comes before its children, since the arrays are filled in
        // that order.
        runStatements(tagSql);
        runStatements(teSql);

        // Reseed the database tables by setting the ID seed equal to new max row seed value
        runStatements(reseedStmts);

        // Always true at this point, since success is never reassigned.
        return success;
    }

    /**
     * Handles the clearing and re-seeding of the database with Wedding data
     *
     * @return true if the clear/reseed was successful.
     */
    @Override
    public boolean reseedWeddingData() {
        // Follows the same delete, insert, reseed order as reseedHomeData, with four top-level
        // categories instead of five.
        boolean success = true;

        // The category seed of 130 sits above the largest category id magnitude, 125; the tag and
        // trading entity seeds of 110 sit above 109.
        String[] reseedStmts = new String[3];
        reseedStmts[0] = "update t_id_seed set idSeed = 130 where tableName = 't_category'";
        reseedStmts[1] = "update t_id_seed set idSeed = 110 where tableName = 't_tag'";
        reseedStmts[2] = "update t_id_seed set idSeed = 110 where tableName = 't_tradingEntity'";

        // Reseed statements for categories.
        String[] catSql = new String[25];
        // Four top-level categories, -101 to -104, each with its own icon name, while every child
        // below uses a single shared one.
        catSql[0] = ("INSERT INTO \"t_category\" VALUES ('-101', '结婚物品', '-1', '-1/-101', '1', '" + getTemplateValue() + "', '-3', 'd_jj', '0', '0', '1', '0');");
        catSql[1] = ("INSERT INTO \"t_category\" VALUES ('-102', '婚礼支出', '-1', '-1/-102', '1', '" + getTemplateValue() + "', '-3', 'icon_qtsr_ljsr', '0', '0', '2', '0');");
        catSql[2] = ("INSERT INTO \"t_category\" VALUES ('-103', '度蜜月', '-1', '-1/-103', '1', '" + getTemplateValue() + "', '-3', 'd_ggx', '0', '0', '3', '0');");
        catSql[3] = ("INSERT INTO \"t_category\" VALUES ('-104', '结婚其他费用', '-1', '-1/-104', '1', '" + getTemplateValue() + "', '-3', 'icon_qtzx', '0', '0', '4', '0');");

        // Children of -101, ids -105 to -109. Each path is the parent's path plus the child's id,
        // so -105 becomes -1/-101/-105.
        catSql[4] = ("INSERT INTO \"t_category\" VALUES ('-105', '结婚家具', '-101', '-1/-101/-105', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '1', '0');");
        catSql[5] = ("INSERT INTO \"t_category\" VALUES ('-106', '婚纱服装', '-101', '-1/-101/-106', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '2', '0');");
        catSql[6] = ("INSERT INTO \"t_category\" VALUES ('-107', '结婚饰品', '-101', '-1/-101/-107', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '3', '0');");
        catSql[7] = ("INSERT INTO \"t_category\" VALUES ('-108', '结婚食品', '-101', '-1/-101/-108', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '4', '0');");
        catSql[8] = ("INSERT INTO \"t_category\" VALUES ('-109', '婚纱摄影', '-101', '-1/-101/-109', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '5', '0');");

        // Children of -102 run from -110 to -118, the largest group, with order 1 to 9.
        catSql[9] = ("INSERT INTO \"t_category\" VALUES ('-110', '婚庆活动费用', '-102', '-1/-102/-110', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '1', '0');");
        catSql[10] = ("INSERT INTO \"t_category\" VALUES ('-111', '婚礼酒席', '-102', '-1/-102/-111', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '2', '0');");
        catSql[11] = ("INSERT INTO \"t_category\" VALUES ('-112', '婚礼回馈礼品', '-102', '-1/-102/-112', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '3', '0');");
        catSql[12] = ("INSERT INTO \"t_category\" VALUES ('-113', '酒店服务费', '-102', '-1/-102/-113', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '4', '0');");
        catSql[13] = ("INSERT INTO \"t_category\" VALUES ('-114', '饮料香烟', '-102', '-1/-102/-114', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '5', '0');");
        catSql[14] = ("INSERT INTO \"t_category\" VALUES ('-115', '婚礼蛋糕', '-102', '-1/-102/-115', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '6', '0');");
        catSql[15] = ("INSERT INTO \"t_category\" VALUES ('-116', '造型美容', '-102', '-1/-102/-116', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '7', '0');");
        catSql[16] = ("INSERT INTO \"t_category\" VALUES ('-117', '喜帖喜糖', '-102', '-1/-102/-117', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '8', '0');");
        catSql[17] = ("INSERT INTO \"t_category\" VALUES ('-118', '婚礼其他', '-102', '-1/-102/-118', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '9', '0');");

        // Children of -103 run from -119 to -123, with order 1 to 5.
        catSql[18] = ("INSERT INTO \"t_category\" VALUES ('-119', '度假交通费', '-103', '-1/-103/-119', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '1', '0');");
        catSql[19] = ("INSERT INTO \"t_category\" VALUES ('-120', '度假住宿费', '-103', '-1/-103/-120', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '2', '0');");
        catSql[20] = ("INSERT INTO \"t_category\" VALUES ('-121', '度假餐饮', '-103', '-1/-103/-121', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '3', '0');");
        catSql[21] = ("INSERT INTO \"t_category\" VALUES ('-122', '度假纪念品', '-103', '-1/-103/-122', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '4', '0');");
        catSql[22] = ("INSERT INTO \"t_category\" VALUES ('-123', '度假其他费用', '-103', '-1/-103/-123', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '5', '0');");
        // Only two children sit under -104; -125 at index 24 fills the last of the 25 slots.
        catSql[23] = ("INSERT INTO \"t_category\" VALUES ('-124', '介绍人礼金', '-104', '-1/-104/-124', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '1', '0');");
        catSql[24] = ("INSERT INTO \"t_category\" VALUES ('-125', '婚礼其他杂项', '-104', '-1/-104/-125', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '2', '0');");

        // Reseed statements for tags
        String[] tagSql = new String[9];
        // Three tags carry 1 as their fourth value and six carry 2, with ids -101 to -109. This is
        // the same split and id range as the home list, though with different names.
        tagSql[0] = ("INSERT INTO \"t_tag\" VALUES ('-101', '婚礼物品采购', '" + getTemplateValue() + "', '1', '1', '0', '0')");
        tagSql[1] = ("INSERT INTO \"t_tag\" VALUES ('-102', '婚礼活动', '" + getTemplateValue() + "', '1', '2', '0', '0')");
        tagSql[2] = ("INSERT INTO \"t_tag\" VALUES ('-103', '蜜月', '" + getTemplateValue() + "', '1', '3', '0', '0')");

        tagSql[3] = ("INSERT INTO \"t_tag\" VALUES ('-104', '爸爸', '" + getTemplateValue() + "', '2', '1', '0', '0')");
        tagSql[4] = ("INSERT INTO \"t_tag\" VALUES ('-105', '妈妈', '" + getTemplateValue() + "', '2', '2', '0', '0')");
        tagSql[5] = ("INSERT INTO \"t_tag\" VALUES ('-106', '老婆', '" + getTemplateValue() + "', '2', '3', '0', '0')");
        tagSql[6] = ("INSERT INTO \"t_tag\" VALUES ('-107', '老公', '" + getTemplateValue() + "', '2', '4', '0', '0')");
        tagSql[7] = ("INSERT INTO \"t_tag\" VALUES ('-108', '亲戚', '" + getTemplateValue() + "', '2', '5', '0', '0')");
        tagSql[8] = ("INSERT INTO \"t_tag\" VALUES ('-109', '朋友', '" + getTemplateValue() + "', '2', '6', '0', '0')");

        // Reseed statement for trading entities
        String[] teSql = new String[9];
        // Nine trading entities, -101 to -109, each with an order value equal to its position, 1
        // to 9.
        teSql[0] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-101', '酒店', '" + getTemplateValue() + "', '0', '1', '-3', '2', '0', '0')");
        teSql[1] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-102', '度假村', '" + getTemplateValue() + "', '0', '2', '-3', '2', '0', '0')");
        teSql[2] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-103', '婚纱店', '" + getTemplateValue() + "', '0', '3', '-3', '2', '0', '0')");
        teSql[3] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-104', '家具城', '" + getTemplateValue() + "', '0', '4', '-3', '2', '0', '0')");
        teSql[4] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-105', '超市', '" + getTemplateValue() + "', '0', '5', '-3', '2', '0', '0')");
        teSql[5] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-106', '商场', '" + getTemplateValue() + "', '0', '6', '-3', '2', '0', '0')");
        teSql[6] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-107', '银行', '" + getTemplateValue() + "', '0', '7', '-3', '2', '0', '0')");
        teSql[7] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-108', '公交', '" + getTemplateValue() + "', '0', '8', '-3', '2', '0', '0')");
        teSql[8] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-109', '其他', '" + getTemplateValue() + "', '0', '9', '-3', '2', '0', '0')");

        // Delete Wedding Data
        database.execSQL("delete from t_category where depth != 0 and type = 0"); // Delete categories, but keep those of depth 0
        // Tags and trading entities are cleared completely here, as in reseedHomeData.
        database.execSQL("delete from t_tag");
        database.execSQL("delete from t_tradingEntity");

        // Insert Wedding Data
        runStatements(catSql);
        // Categories go in first, then tags, then trading entities; the seed updates run only
        // after all inserts.
        runStatements(tagSql);
        runStatements(teSql);

        // Reseed the database tables by setting the ID seed equal to new max row seed value
        runStatements(reseedStmts);

        // Always true, since success is never reassigned.
        return success;

    }

    /**
     * @return true, always.
     */
    @Override
    public boolean shouldRun() {
        // No check on the database or the template is made, so this method never asks for the
        // upgrade to be skipped.
        return true;
    }

    /**
     * Handles the clearing and re-seeding of the database with Travel data
     *
     * @return true if the clear/reseed was successful.
     */
    @Override
    public boolean reseedTravelData() {
        // Follows the same delete, insert, reseed order as the other two methods, but removes only
        // some of the existing tags.
        boolean success = true;

        // Seeds are 130 against category id -121, 110 against tag id -107 and 120 against trading
        // entity id -112. The trading entity seed is higher than in the other two methods because
        // this list runs to twelve rows.
        String[] reseedStmts = new String[3];
        reseedStmts[0] = "update t_id_seed set idSeed = 130 where tableName = 't_category'";
        reseedStmts[1] = "update t_id_seed set idSeed = 110 where tableName = 't_tag'";
        reseedStmts[2] = "update t_id_seed set idSeed = 120 where tableName = 't_tradingEntity'";


        // Reseed statements for categories.
        String[] catSql = new String[21];
        // Five top-level categories, -101 to -105, each with a distinct icon name, while every
        // child shares one icon name.
        catSql[0] = ("INSERT INTO \"t_category\" VALUES ('-101', '交通', '-1', '-1/-101', '1', '" + getTemplateValue() + "', '-3', 'icon_xcjt_ggjt', '0', '0', '1', '0');");
        catSql[1] = ("INSERT INTO \"t_category\" VALUES ('-102', '住宿', '-1', '-1/-102', '1', '" + getTemplateValue() + "', '-3', 'd_fd', '0', '0', '2', '0');");
        catSql[2] = ("INSERT INTO \"t_category\" VALUES ('-103', '娱乐', '-1', '-1/-103', '1', '" + getTemplateValue() + "', '-3', 'icon_xxyl_fbjh', '0', '0', '3', '0');");
        catSql[3] = ("INSERT INTO \"t_category\" VALUES ('-104', '餐饮', '-1', '-1/-104', '1', '" + getTemplateValue() + "', '-3', 'icon_spjs_zwwc', '0', '0', '4', '0');");
        catSql[4] = ("INSERT INTO \"t_category\" VALUES ('-105', '其他消费', '-1', '-1/-105', '1', '" + getTemplateValue() + "', '-3', 'icon_jrbx_ajhk', '0', '0', '5', '0');");

        // Children of -101, ids -106 to -110; each of the remaining parents has three or two
        // children.
        catSql[5] = ("INSERT INTO \"t_category\" VALUES ('-106', '飞机票', '-101', '-1/-101/-106', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '1', '0');");
        catSql[6] = ("INSERT INTO \"t_category\" VALUES ('-107', '火车票', '-101', '-1/-101/-107', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '2', '0');");
        catSql[7] = ("INSERT INTO \"t_category\" VALUES ('-108', '轮船票', '-101', '-1/-101/-108', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '3', '0');");
        catSql[8] = ("INSERT INTO \"t_category\" VALUES ('-109', '汽车票', '-101', '-1/-101/-109', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '4', '0');");
        catSql[9] = ("INSERT INTO \"t_category\" VALUES ('-110', '其他交通费', '-101', '-1/-101/-110', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '5', '0');");

        catSql[10] = ("INSERT INTO \"t_category\" VALUES ('-111', '住宿费', '-102', '-1/-102/-111', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '1', '0');");
        catSql[11] = ("INSERT INTO \"t_category\" VALUES ('-112', '住宿小费', '-102', '-1/-102/-112', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '2', '0');");
        catSql[12] = ("INSERT INTO \"t_category\" VALUES ('-113', '住宿停车费', '-102', '-1/-102/-113', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '3', '0');");

        catSql[13] = ("INSERT INTO \"t_category\" VALUES ('-114', '景点门票', '-103', '-1/-103/-114', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '1', '0');");
        // Names may mix Latin letters with other text. Each name is still a single-quoted SQL
        // literal, so an apostrophe inside a name would have to be doubled.
        catSql[14] = ("INSERT INTO \"t_category\" VALUES ('-115', 'KTV消费', '-103', '-1/-103/-115', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '2', '0');");
        catSql[15] = ("INSERT INTO \"t_category\" VALUES ('-116', '车辆租赁费', '-103', '-1/-103/-116', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '3', '0');");

        catSql[16] = ("INSERT INTO \"t_category\" VALUES ('-117', '零食饮料', '-104', '-1/-104/-117', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '1', '0');");
        catSql[17] = ("INSERT INTO \"t_category\" VALUES ('-118', '聚餐吃饭', '-104', '-1/-104/-118', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '2', '0');");
        catSql[18] = ("INSERT INTO \"t_category\" VALUES ('-119', '风味小吃', '-104', '-1/-104/-119', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '3', '0');");

        // Children of -105; -121 at index 20 fills the last of the 21 slots.
        catSql[19] = ("INSERT INTO \"t_category\" VALUES ('-120', '旅游纪念品', '-105', '-1/-105/-120', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '1', '0');");
        catSql[20] = ("INSERT INTO \"t_category\" VALUES ('-121', '向导费', '-105', '-1/-105/-121', '2', '" + getTemplateValue() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '2', '0');");


        // Reseed statements for tags
        String[] tagSql = new String[7];
        // All seven travel tags carry 2 as their fourth value and none carry 1, unlike the home
        // and wedding lists. Their ids run from -101 to -107 and their order from 1 to 7.
        tagSql[0] = ("INSERT INTO \"t_tag\" VALUES ('-101', '爸爸', '" + getTemplateValue() + "', '2', '1', '0', '0')");
        tagSql[1] = ("INSERT INTO \"t_tag\" VALUES ('-102', '妈妈', '" + getTemplateValue() + "', '2', '2', '0', '0')");
        tagSql[2] = ("INSERT INTO \"t_tag\" VALUES ('-103', '老婆', '" + getTemplateValue() + "', '2', '3', '0', '0')");
        tagSql[3] = ("INSERT INTO \"t_tag\" VALUES ('-104', '老公', '" + getTemplateValue() + "', '2', '4', '0', '0')");
        tagSql[4] = ("INSERT INTO \"t_tag\" VALUES ('-105', '小孩', '" + getTemplateValue() + "', '2', '5', '0', '0')");
        tagSql[5] = ("INSERT INTO \"t_tag\" VALUES ('-106', '同事', '" + getTemplateValue() + "', '2', '6', '0', '0')");
        tagSql[6] = ("INSERT INTO \"t_tag\" VALUES ('-107', '朋友', '" + getTemplateValue() + "', '2', '7', '0', '0')");

        // Reseed statement for trading entities
        String[] teSql = new String[12];
        // Twelve trading entities, -101 to -112, with order values 1 to 12 alongside the ids.
        teSql[0] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-101', '航空公司', '" + getTemplateValue() + "', '0', '1', '-3', '2', '0', '0')");
        teSql[1] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-102', '汽车站', '" + getTemplateValue() + "', '0', '2', '-3', '2', '0', '0')");
        teSql[2] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-103', '火车站', '" + getTemplateValue() + "', '0', '3', '-3', '2', '0', '0')");
        teSql[3] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-104', '轮渡公司', '" + getTemplateValue() + "', '0', '4', '-3', '2', '0', '0')");
        teSql[4] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-105', '酒店旅馆', '" + getTemplateValue() + "', '0', '5', '-3', '2', '0', '0')");
        teSql[5] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-106', '美食街', '" + getTemplateValue() + "', '0', '6', '-3', '2', '0', '0')");
        teSql[6] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-107', '风景区', '" + getTemplateValue() + "', '0', '7', '-3', '2', '0', '0')");
        teSql[7] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-108', '超市', '" + getTemplateValue() + "', '0', '8', '-3', '2', '0', '0')");
        teSql[8] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-109', '商场', '" + getTemplateValue() + "', '0', '9', '-3', '2', '0', '0')");
        teSql[9] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-110', '银行', '" + getTemplateValue() + "', '0', '10', '-3', '2', '0', '0')");
        teSql[10] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-111', '公交', '" + getTemplateValue() + "', '0', '11', '-3', '2', '0', '0')");
        teSql[11] = ("INSERT INTO \"t_tradingEntity\" VALUES ('-112', '其他', '" + getTemplateValue() + "', '0', '12', '-3', '2', '0', '0')");


        // Delete Travel data
        database.execSQL("delete from t_category where depth != 0 and type = 0"); // Delete categories, but keep those of depth 0
        // Tags with any other tagType survive this step, so their rows stay beside the seven
        // inserted ones.
        database.execSQL("delete from t_tag where tagType = 2"); // Only tags of type 2 are replaced
        // Trading entities are removed without condition, as in the other two methods.
        database.execSQL("delete from t_tradingEntity");

        // Insert Travel data
        runStatements(catSql);
        runStatements(tagSql);
        runStatements(teSql);

        // Reseed the database tables by setting the ID seed equal to new max row seed value
        runStatements(reseedStmts);

        // Always true, since success is never reassigned.
        return success;

    }
}
