/*
 * Migrates a SQLite ledger's built-in data: it deletes several preset accounts, every
 * non-top-level category, all tags and all type-2 trading entities, then inserts three accounts, a
 * fixed tree of categories and six tags. Finally it makes sure three trading entities exist by
 * name. The static runUpgrade is the entry point: it builds the upgrader, hands it the database
 * and returns what the inherited upgrade() reports. Every statement goes through the inherited
 * database field, with ids from nextId and timestamps from currentTime. The hard-coded ids and
 * positional VALUES lists tie the statements to the current table layouts.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库升级 86：替换默认账户、分类和标签，并补充默认的交易对象。
 */
public class DatabaseUpgrade86 extends DatabaseUpgrade {

    /**
     * Passes both values straight to the base class and keeps no state of its own.
     */
    public DatabaseUpgrade86(String updateAccountUuid, int clientDbVersion) {
        super(updateAccountUuid, clientDbVersion);
    }

    /**
     * Sets the database before calling upgrade because doUpgrade issues every statement through
     * the inherited database field. The return value is whatever the base upgrade() reports.
     */
    public static boolean runUpgrade(SQLiteDatabase sqLiteDatabase, String updateAccountUuid, int clientDbVersion) {
        DatabaseUpgrade upgrader86 = new DatabaseUpgrade86(updateAccountUuid, clientDbVersion);
        upgrader86.setDatabase(sqLiteDatabase);
        return upgrader86.upgrade();
    }

    /**
     * Runs in a fixed order: deletions first, then inserts, then the id-seed updates, then the
     * trading-entity checks. It returns true without checking any result, so a failing statement
     * can only surface as the exception SQLiteDatabase.execSQL throws.
     */
    @Override
    public boolean doUpgrade() {
        // Each of the seven deletes matches one exact account name, so a name with no matching row
        // deletes nothing, and rows renamed by the user are kept.
        database.execSQL("delete from t_account where name = '" + "基金账户" + "'");
        database.execSQL("delete from t_account where name = '" + "余额宝" + "'");
        database.execSQL("delete from t_account where name = '" + "股票账户" + "'");
        database.execSQL("delete from t_account where name = '" + "投资账户" + "'");
        database.execSQL("delete from t_account where name = '" + "公交卡" + "'");
        database.execSQL("delete from t_account where name = '" + "饭卡" + "'");
        database.execSQL("delete from t_account where name = '" + "公司报销" + "'");

        // 删除 type 为 0 的所有子分类
        replaceSubCategories();

        // 删除 type 为 1 的所有子分类
        database.execSQL("delete from t_category where depth != 0 and type = 1");

        // 删除类型为 2 的交易对象
        database.execSQL("delete from t_tradingEntity where type = 2");

        // 增加账户：微信钱包
        long newTime1 = currentTime();
        // The sixteen positional values must match the t_account column order. The same newTime1
        // fills the fourth and twelfth positions, so both columns carry one timestamp for this
        // row.
        database.execSQL("INSERT INTO t_account VALUES(" + nextId("t_account") + ",'" + "微信钱包" + "',-3," + newTime1 + ","
                + "0" + ",9,0,'CNY',NULL,0,0," + newTime1 + ","
                + "0" + "," + "0" + "," + "0" + ",null)");

        // 增加账户：生意借款
        long newTime2 = currentTime();
        // Same layout as the previous insert, differing only in the name and the sixth value (13
        // here, 16 in the next). Each insert asks nextId for a fresh id.
        database.execSQL("INSERT INTO t_account VALUES(" + nextId("t_account") + ",'" + "生意借款" + "',-3," + newTime2 + ","
                + "0" + ",13,0,'CNY',NULL,0,0," + newTime2 + ","
                + "0" + "," + "0" + "," + "0" + ",null)");

        // 增加账户：营业备用金
        long newTime3 = currentTime();
        database.execSQL("INSERT INTO t_account VALUES(" + nextId("t_account") + ",'" + "营业备用金" + "',-3," + newTime3 + ","
                + "0" + ",16,0,'CNY',NULL,0,0," + newTime3 + ","
                + "0" + "," + "0" + "," + "0" + ",null)");

        // Declared here but executed only after the tag inserts. 162 is one past 161, the largest
        // id magnitude among the category rows below. 107 is likewise one past 106 for the tags.
        String[] idSeedSql = new String[] {
                "update t_id_seed set idSeed = 162 where tableName = 't_category'",
                "update t_id_seed set idSeed = 107 where tableName = 't_tag'",
        };

        // 增加新的分类。
        String[] categorySql = new String[] {
                "INSERT INTO \"t_category\" VALUES ('-101', '食材原料', '-1', '-1/-101', '1', '" + currentTime() + "', '-3', 'icon_spjs_mc', '0', '0', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-102', '人工支出', '-1', '-1/-102', '1', '" + currentTime() + "', '-3', 'icon_yysr_fwsr', '0', '0', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-103', '日常运营', '-1', '-1/-103', '1', '" + currentTime() + "', '-3', 'd_fd', '0', '0', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-104', '管理费用', '-1', '-1/-104', '1', '" + currentTime() + "', '-3', 'icon_xxyl_wg', '0', '0', '4', '0');",
                "INSERT INTO \"t_category\" VALUES ('-105', '固定资产', '-1', '-1/-105', '1', '" + currentTime() + "', '-3', 'icon_jjwy_fz', '0', '0', '5', '0');",
                "INSERT INTO \"t_category\" VALUES ('-106', '前期费用', '-1', '-1/-106', '1', '" + currentTime() + "', '-3', 'icon_yyfy_sf', '0', '0', '6', '0');",
                "INSERT INTO \"t_category\" VALUES ('-107', '其他杂项', '-1', '-1/-107', '1', '" + currentTime() + "', '-3', 'd_wj', '0', '0', '7', '0');",
                "INSERT INTO \"t_category\" VALUES ('-108', '肉蛋鱼类', '-101', '-1/-101/-108', '2', '" + currentTime() + "', '-3', 'd_yx', '0', '0', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-109', '蔬菜水果类', '-101', '-1/-101/-109', '2', '" + currentTime() + "', '-3', 'icon_spjs_mc', '0', '0', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-110', '粮油米面', '-101', '-1/-101/-110', '2', '" + currentTime() + "', '-3', 'd_fscl', '0', '0', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-111', '配菜类', '-101', '-1/-101/-111', '2', '" + currentTime() + "', '-3', 'icon_jrbx_xfss', '0', '0', '4', '0');",
                "INSERT INTO \"t_category\" VALUES ('-112', '酒水饮料', '-101', '-1/-101/-112', '2', '" + currentTime() + "', '-3', 'icon_spjs_yjc', '0', '0', '5', '0');",
                "INSERT INTO \"t_category\" VALUES ('-113', '调味品', '-101', '-1/-101/-113', '2', '" + currentTime() + "', '-3', 'icon_xxjx_pxjx', '0', '0', '6', '0');",
                "INSERT INTO \"t_category\" VALUES ('-114', '中央厨房原料', '-101', '-1/-101/-114', '2', '" + currentTime() + "', '-3', 'icon_jjwy_swcc', '0', '0', '7', '0');",
                "INSERT INTO \"t_category\" VALUES ('-115', '员工薪资', '-102', '-1/-102/-115', '2', '" + currentTime() + "', '-3', 'icon_zysr_gzsr', '0', '0', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-116', '员工预支', '-102', '-1/-102/-116', '2', '" + currentTime() + "', '-3', 'icon_zysr', '0', '0', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-117', '员工餐费', '-102', '-1/-102/-117', '2', '" + currentTime() + "', '-3', 'icon_spjs', '0', '0', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-118', '员工福利费', '-102', '-1/-102/-118', '2', '" + currentTime() + "', '-3', 'icon_qtsr_ljsr', '0', '0', '4', '0');",
                "INSERT INTO \"t_category\" VALUES ('-119', '员工招聘费', '-102', '-1/-102/-119', '2', '" + currentTime() + "', '-3', 'icon_yysr_fwsr', '0', '0', '5', '0');",
                "INSERT INTO \"t_category\" VALUES ('-120', '员工培训费', '-102', '-1/-102/-120', '2', '" + currentTime() + "', '-3', 'icon_xxjx', '0', '0', '6', '0');",
                "INSERT INTO \"t_category\" VALUES ('-121', '一次性用品', '-103', '-1/-103/-121', '2', '" + currentTime() + "', '-3', 'icon_spjs_yl', '0', '0', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-122', '清洁用品', '-103', '-1/-103/-122', '2', '" + currentTime() + "', '-3', 'd_shyp', '0', '0', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-123', '运营杂费', '-103', '-1/-103/-123', '2', '" + currentTime() + "', '-3', 'd_glds', '0', '0', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-124', '市场活动费', '-103', '-1/-103/-124', '2', '" + currentTime() + "', '-3', 'icon_jrbx_yhsx', '0', '0', '4', '0');",
                "INSERT INTO \"t_category\" VALUES ('-125', '运输费', '-103', '-1/-103/-125', '2', '" + currentTime() + "', '-3', 'icon_xcjt_ggjt', '0', '0', '5', '0');",
                "INSERT INTO \"t_category\" VALUES ('-126', '房租', '-104', '-1/-104/-126', '2', '" + currentTime() + "', '-3', 'icon_jjwy_fz', '0', '0', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-127', '管理费', '-104', '-1/-104/-127', '2', '" + currentTime() + "', '-3', 'icon_jjwy_wygl', '0', '0', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-128', '通讯费', '-104', '-1/-104/-128', '2', '" + currentTime() + "', '-3', 'icon_jltx_sjf', '0', '0', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-129', '维修保养', '-104', '-1/-104/-129', '2', '" + currentTime() + "', '-3', 'icon_jjwy_yxby', '0', '0', '4', '0');",
                "INSERT INTO \"t_category\" VALUES ('-130', '税费', '-104', '-1/-104/-130', '2', '" + currentTime() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '5', '0');",
                "INSERT INTO \"t_category\" VALUES ('-131', '燃气费', '-104', '-1/-104/-131', '2', '" + currentTime() + "', '-3', 'd_cfsb', '0', '0', '6', '0');",
                "INSERT INTO \"t_category\" VALUES ('-132', '水电费', '-104', '-1/-104/-132', '2', '" + currentTime() + "', '-3', 'icon_jjwy_sdmq', '0', '0', '7', '0');",
                "INSERT INTO \"t_category\" VALUES ('-133', '设备购置费', '-105', '-1/-105/-133', '2', '" + currentTime() + "', '-3', 'd_cfsb', '0', '0', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-134', '车辆购置费', '-105', '-1/-105/-134', '2', '" + currentTime() + "', '-3', 'icon_xcjt_dczc', '0', '0', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-135', '店面转让费', '-106', '-1/-106/-135', '2', '" + currentTime() + "', '-3', 'icon_jjwy_fz', '0', '0', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-136', '加盟费', '-106', '-1/-106/-136', '2', '" + currentTime() + "', '-3', 'icon_jrbx_pcfk', '0', '0', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-137', '押金', '-106', '-1/-106/-137', '2', '" + currentTime() + "', '-3', 'd_glds', '0', '0', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-138', '开办费', '-106', '-1/-106/-138', '2', '" + currentTime() + "', '-3', 'icon_yyfy_yyzf', '0', '0', '4', '0');",
                "INSERT INTO \"t_category\" VALUES ('-139', '前期装修费', '-106', '-1/-106/-139', '2', '" + currentTime() + "', '-3', 'icon_jrbx_yhsx', '0', '0', '5', '0');",
                "INSERT INTO \"t_category\" VALUES ('-140', '配套用品费', '-106', '-1/-106/-140', '2', '" + currentTime() + "', '-3', 'd_jj', '0', '0', '6', '0');",
                "INSERT INTO \"t_category\" VALUES ('-141', '其他前期费用', '-106', '-1/-106/-141', '2', '" + currentTime() + "', '-3', 'icon_qtsr_jysd', '0', '0', '7', '0');",
                "INSERT INTO \"t_category\" VALUES ('-142', '烂账损失', '-107', '-1/-107/-142', '2', '" + currentTime() + "', '-3', 'icon_qtzx_ywds', '0', '0', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-143', '赔偿罚款', '-107', '-1/-107/-143', '2', '" + currentTime() + "', '-3', 'icon_jrbx_pcfk', '0', '0', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-144', '营业收入', '-56', '-56/-144', '1', '" + currentTime() + "', '-3', 'icon_yyfy_yyzf', '0', '1', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-145', '外卖收入', '-56', '-56/-145', '1', '" + currentTime() + "', '-3', 'icon_zysr_jzsr', '0', '1', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-146', '团购收入', '-56', '-56/-146', '1', '" + currentTime() + "', '-3', 'icon_qtzx', '0', '1', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-147', '其他收入', '-56', '-56/-147', '1', '" + currentTime() + "', '-3', 'd_fd', '0', '1', '4', '0');",
                "INSERT INTO \"t_category\" VALUES ('-148', '现金收入', '-144', '-56/-144/-148', '2', '" + currentTime() + "', '-3', 'icon_yyfy_yyzf', '0', '1', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-149', '微信收入', '-144', '-56/-144/-149', '2', '" + currentTime() + "', '-3', 'icon_yyfy_yyzf', '0', '1', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-150', '支付宝收入', '-144', '-56/-144/-150', '2', '" + currentTime() + "', '-3', 'icon_yyfy_yyzf', '0', '1', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-151', '代金券收入', '-144', '-56/-144/-151', '2', '" + currentTime() + "', '-3', 'icon_yyfy_yyzf', '0', '1', '4', '0');",
                "INSERT INTO \"t_category\" VALUES ('-152', '美团外卖', '-145', '-56/-145/-152', '2', '" + currentTime() + "', '-3', 'icon_zysr_jzsr', '0', '1', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-153', '饿了么外卖', '-145', '-56/-145/-153', '2', '" + currentTime() + "', '-3', 'icon_zysr_jzsr', '0', '1', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-154', '百度外卖', '-145', '-56/-145/-154', '2', '" + currentTime() + "', '-3', 'icon_zysr_jzsr', '0', '1', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-155', '美团团购', '-146', '-56/-146/-155', '2', '" + currentTime() + "', '-3', 'icon_qtzx', '0', '1', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-156', '百度糯米团购', '-146', '-56/-146/-156', '2', '" + currentTime() + "', '-3', 'icon_qtzx', '0', '1', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-157', '大众点评团购', '-146', '-56/-146/-157', '2', '" + currentTime() + "', '-3', 'icon_qtzx', '0', '1', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-158', '卖废品', '-147', '-56/-147/-158', '2', '" + currentTime() + "', '-3', 'icon_jjwy_swcc', '0', '1', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-159', '卖潲水', '-147', '-56/-147/-159', '2', '" + currentTime() + "', '-3', 'd_db', '0', '1', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-160', '意外来钱', '-147', '-56/-147/-160', '2', '" + currentTime() + "', '-3', 'icon_qtsr_ywlq', '0', '1', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-161', '退货退款', '-147', '-56/-147/-161', '2', '" + currentTime() + "', '-3', 'icon_qtsr_thtk', '0', '1', '4', '0');",
        };
        // Each row carries an explicit negative id and a path built by appending its id to its
        // parent's path. For example, -108 under -101 gets '-1/-101/-108', and -148 under -144
        // gets '-56/-144/-148'. Parents appear before their children in the array, so they are
        // inserted first. currentTime() is called per row, so the timestamps of two rows may
        // differ. These inserts run after the type 0 and type 1 subcategory deletes above.
        executeStatements(categorySql);

        // 删除现有的标签。
        database.execSQL("delete from t_tag");

        // 增加新的标签。
        String[] tagSql = new String[] {
                "INSERT INTO \"t_tag\" VALUES ('-101', '固定费用', '" + currentTime() + "', '1', '1', '0', '0')",
                "INSERT INTO \"t_tag\" VALUES ('-102', '待摊费用', '" + currentTime() + "', '1', '2', '0', '0')",
                "INSERT INTO \"t_tag\" VALUES ('-103', '促销活动', '" + currentTime() + "', '1', '3', '0', '0')",
                "INSERT INTO \"t_tag\" VALUES ('-104', '员工', '" + currentTime() + "', '2', '1', '0', '0')",
                "INSERT INTO \"t_tag\" VALUES ('-105', '家人', '" + currentTime() + "', '2', '2', '0', '0')",
                "INSERT INTO \"t_tag\" VALUES ('-106', '本人', '" + currentTime() + "', '2', '3', '0', '0')",
        };
        // Runs right after every tag row has been deleted, so the ids -101 to -106 are inserted
        // into an empty table. The fifth value counts 1 to 3 within each group sharing the fourth
        // value ('1' for the first three rows, '2' for the last three).
        executeStatements(tagSql);

        // 更新ID生成器的ID。
        executeStatements(idSeedSql);

        // 增加三个记账对象
        ensureTradingEntity("供应商");
        // Each call checks and inserts independently. Entities of type 2 were already deleted
        // earlier in this method, so a name is skipped here only if a row with that name remains,
        // for example one stored under another type.
        ensureTradingEntity("客户");
        ensureTradingEntity("会员");

        // Reached only if no statement threw. There is no path that returns false.
        return true;
    }

    /**
     * 删除 type 为 0 的所有非顶级分类。
     */
    private void replaceSubCategories() {
        // Covers the type 0 half of the subcategory cleanup; doUpgrade handles type 1 inline. Rows
        // with depth 0 are kept for both types.
        database.execSQL("delete from t_category where depth != 0 and type = 0");
    }

    /**
     * 确保交易对象存在，如果不存在，加入；查询失败时不加入。
     *
     * @param name 记账对象名称
     */
    public final void ensureTradingEntity(String name) {
        // The cursor is declared outside the try so the finally block can close it whether the
        // query succeeds, returns no rows or throws.
        Cursor tradingEntityCursor = null;
        // Starts false so that any failure path means no insert.
        boolean newEntity = false;
        try {
            // The name is passed as a bound argument rather than concatenated, so quotes in the
            // name cannot break the query.
            tradingEntityCursor = database.rawQuery("select tradingEntityPOID from t_tradingEntity where name=?", new String[] {name});
            // moveToFirst returns false only when the query produced no rows. So newEntity is true
            // exactly when no entity with this name exists. Several existing rows with the same
            // name still count as existing.
            newEntity = !tradingEntityCursor.moveToFirst();
        } catch (Exception e) {
            // A failed lookup is treated as "already present", so nothing is inserted rather than
            // risking a duplicate.
            newEntity = false;
        } finally {
            // Runs on every path, including when rawQuery threw and the cursor is still null.
            DbIdGenerator.closeQuietly(tradingEntityCursor);
        }

        // For example, if "客户" has no row, moveToFirst is false, newEntity is true and one row is
        // inserted. If a row exists, nothing changes.
        if (newEntity) {
            // 不存在，就加入。
            long now = currentTime();
            // The name is bound through the ? placeholder via execSQL's argument array. The same
            // now value is written twice: first quoted as text, then as a bare number. The nine
            // positional values must match the t_tradingEntity column order.
            database.execSQL("INSERT INTO t_tradingEntity VALUES ("
                    + nextId("t_tradingEntity")
                    + ", ?"
                    + ", '" + now + "'"
                    + ", '0'," + now
                    + ", '-3'"
                    + ", '2'"
                    + ", '0'"
                    + ", '0')", new Object[] {name});
        }
    }

    /**
     * Returns a fixed label for this upgrade step that does not depend on the instance's
     * constructor values.
     */
    @Override
    public String getName() {
        // The literal matches the class name. Renaming the class will not update it.
        return "DatabaseUpgrade86";
    }
}
