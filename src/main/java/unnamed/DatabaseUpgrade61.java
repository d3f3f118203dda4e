/*
 * Rewrites the default data of an account-book database. It deletes three preset accounts and
 * every non-top-level expense and income category, then adds one account. It installs a fresh
 * two-level category tree under parents -1 and -56, replaces all tags with four new ones, moves
 * the t_category and t_tag id seeds, and adds five trading entities unless a row with that name
 * already exists. runUpgrade builds an instance, hands it the open SQLiteDatabase through
 * setDatabase and returns execute()'s result, while doUpgrade issues the statements against the db
 * field in a fixed order. Every insert uses positional VALUES lists, so each table's column order
 * is assumed rather than named.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade61 extends DatabaseUpgrade {

    public DatabaseUpgrade61(String dbFile, int dbVersion) {
        super(dbFile, dbVersion);
    }

    /**
     * The constructor only passes dbFile and dbVersion to super, so the connection has to be
     * supplied with setDatabase before execute, since doUpgrade runs every statement on the db
     * field.
     */
    public static boolean runUpgrade(SQLiteDatabase database, String dbFile, int dbVersion) {
        DatabaseUpgrade61 upgrade = new DatabaseUpgrade61(dbFile, dbVersion);
        upgrade.setDatabase(database);
        return upgrade.execute();
    }

    @Override
    public String getName() {
        return "DatabaseUpgrade61";
    }

    /**
     * Returns true whenever every statement completes; a failing execSQL throws SQLException
     * instead, so the steps after it are never reached.
     */
    @Override
    public boolean doUpgrade() {
        // 删除默认账户
        db.execSQL("delete from t_account where name = '公交卡'");
        // Matching is by exact name only, so an account with that name is removed whatever it
        // holds, and a missing one just matches no rows.
        db.execSQL("delete from t_account where name = '饭卡'");
        db.execSQL("delete from t_account where name = '公司报销'");

        // 删除非一级的支出和收入分类
        db.execSQL("delete from t_category where depth != 0 and type = 0");
        // Has to run before the category inserts further down, so that it clears only categories
        // that existed before this upgrade and not the rows just added.
        db.execSQL("delete from t_category where depth != 0 and type = 1");

        // 新建生意借款账户
        long sxjdPoid = getTimestamp();
        // The row is built by concatenation: the value nextId returns for t_account goes first,
        // and the single getTimestamp() result in sxjdPoid fills both the fourth and twelfth
        // positions, so those two columns end up identical.
        db.execSQL("INSERT INTO t_account VALUES(" + nextId("t_account") + ",'生意借款',-3," + sxjdPoid + ",0,13,0,'CNY',NULL,0,0," + sxjdPoid + ",0,0,0,null)");

        // Built here but executed only at the very end, after the category and tag inserts; 147
        // and 105 are each one above the largest absolute id inserted below (-146 in t_category,
        // -104 in t_tag).
        final String[] USED_ID_SEEDS = new String[]{
                "update t_id_seed set idSeed = 147 where tableName = 't_category'",
                "update t_id_seed set idSeed = 105 where tableName = 't_tag'"
        };

        // Each row gives id, name, parent id and a path that is the parent's path plus its own id,
        // e.g. -108 under -101 gets '-1/-101/-108'. Rows -101 to -107 under -1 and -134 to -136
        // under -56 carry 1 in the fifth value, and their children carry 2. The tenth value is 0
        // on the -1 branch and 1 on the -56 branch, and the eleventh numbers siblings from 1.
        // Parents are listed before their children, and getTimestamp() is called once per row.
        final String[] CATEGORY_SQLS = new String[]{
                "INSERT INTO \"t_category\" VALUES ('-101', '货品材料', '-1', '-1/-101', '1', '" + getTimestamp() + "', '-3', 'icon_jjwy_swcc', '0', '0', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-102', '人工支出', '-1', '-1/-102', '1', '" + getTimestamp() + "', '-3', 'icon_zysr_jzsr', '0', '0', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-103', '运营费用', '-1', '-1/-103', '1', '" + getTimestamp() + "', '-3', 'icon_yyfy', '0', '0', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-104', '办公费用', '-1', '-1/-104', '1', '" + getTimestamp() + "', '-3', 'icon_jltx_swf', '0', '0', '4', '0');",
                "INSERT INTO \"t_category\" VALUES ('-105', '固定资产', '-1', '-1/-105', '1', '" + getTimestamp() + "', '-3', 'icon_jjwy_fz', '0', '0', '5', '0');",
                "INSERT INTO \"t_category\" VALUES ('-106', '金融保险', '-1', '-1/-106', '1', '" + getTimestamp() + "', '-3', 'icon_jrbx', '0', '0', '6', '0');",
                "INSERT INTO \"t_category\" VALUES ('-107', '其他杂项', '-1', '-1/-107', '1', '" + getTimestamp() + "', '-3', 'd_wj', '0', '0', '7', '0');",
                "INSERT INTO \"t_category\" VALUES ('-108', '进货支出', '-101', '-1/-101/-108', '2', '" + getTimestamp() + "', '-3', 'd_muc', '0', '0', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-109', '材料费', '-101', '-1/-101/-109', '2', '" + getTimestamp() + "', '-3', 'd_db', '0', '0', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-110', '员工薪资', '-102', '-1/-102/-110', '2', '" + getTimestamp() + "', '-3', 'icon_zysr_gzsr', '0', '0', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-111', '招聘费', '-102', '-1/-102/-111', '2', '" + getTimestamp() + "', '-3', 'icon_ylbj_mrf', '0', '0', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-112', '培训费', '-102', '-1/-102/-112', '2', '" + getTimestamp() + "', '-3', 'icon_xxjx', '0', '0', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-113', '邮寄费', '-103', '-1/-103/-113', '2', '" + getTimestamp() + "', '-3', 'icon_jltx_yjf', '0', '0', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-114', '税费', '-103', '-1/-103/-114', '2', '" + getTimestamp() + "', '-3', 'icon_yyfy_sf', '0', '0', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-115', '市场活动费', '-103', '-1/-103/-115', '2', '" + getTimestamp() + "', '-3', 'icon_xxjx_sbzz', '0', '0', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-116', '运营杂费', '-103', '-1/-103/-116', '2', '" + getTimestamp() + "', '-3', 'icon_yyfy_yyzf', '0', '0', '4', '0');",
                "INSERT INTO \"t_category\" VALUES ('-117', '房租水电物管', '-104', '-1/-104/-117', '2', '" + getTimestamp() + "', '-3', 'd_qcqj', '0', '0', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-118', '办公用品', '-104', '-1/-104/-118', '2', '" + getTimestamp() + "', '-3', 'icon_jltx_zjf', '0', '0', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-119', '维护保养', '-104', '-1/-104/-119', '2', '" + getTimestamp() + "', '-3', 'icon_jjwy_yxby', '0', '0', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-120', '日用饮食', '-104', '-1/-104/-120', '2', '" + getTimestamp() + "', '-3', 'icon_spjs_yjc', '0', '0', '4', '0');",
                "INSERT INTO \"t_category\" VALUES ('-121', '通信费', '-104', '-1/-104/-121', '2', '" + getTimestamp() + "', '-3', 'icon_jltx_sjf', '0', '0', '5', '0');",
                "INSERT INTO \"t_category\" VALUES ('-122', '交通费', '-104', '-1/-104/-122', '2', '" + getTimestamp() + "', '-3', 'd_qcp', '0', '0', '6', '0');",
                "INSERT INTO \"t_category\" VALUES ('-123', '差旅费', '-104', '-1/-104/-123', '2', '" + getTimestamp() + "', '-3', 'd_fjp', '0', '0', '7', '0');",
                "INSERT INTO \"t_category\" VALUES ('-124', '车辆', '-105', '-1/-105/-124', '2', '" + getTimestamp() + "', '-3', 'd_qmcl', '0', '0', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-125', '房产', '-105', '-1/-105/-125', '2', '" + getTimestamp() + "', '-3', 'icon_jjwy', '0', '0', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-126', '办公生产设备', '-105', '-1/-105/-126', '2', '" + getTimestamp() + "', '-3', 'd_fzcl', '0', '0', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-127', '手续费支出', '-106', '-1/-106/-127', '2', '" + getTimestamp() + "', '-3', 'icon_rqwl_hrqc', '0', '0', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-128', '利息支出', '-106', '-1/-106/-128', '2', '" + getTimestamp() + "', '-3', 'icon_jrbx_lxzc', '0', '0', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-129', '投资亏损', '-106', '-1/-106/-129', '2', '" + getTimestamp() + "', '-3', 'icon_qtzx_lzss', '0', '0', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-130', '保费支出', '-106', '-1/-106/-130', '2', '" + getTimestamp() + "', '-3', 'icon_jrbx_bxzc', '0', '0', '4', '0');",
                "INSERT INTO \"t_category\" VALUES ('-131', '其他支出', '-107', '-1/-107/-131', '2', '" + getTimestamp() + "', '-3', 'icon_qtzx_qtzc', '0', '0', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-132', '烂账损失', '-107', '-1/-107/-132', '2', '" + getTimestamp() + "', '-3', 'icon_qtzx_ywds', '0', '0', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-133', '赔偿罚款', '-107', '-1/-107/-133', '2', '" + getTimestamp() + "', '-3', 'icon_jrbx_pcfk', '0', '0', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-134', '营业收入', '-56', '-56/-134', '1', '" + getTimestamp() + "', '-3', 'icon_qtsr', '0', '1', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-135', '金融投资收入', '-56', '-56/-135', '1', '" + getTimestamp() + "', '-3', 'icon_yhsr', '0', '1', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-136', '其他收入', '-56', '-56/-136', '1', '" + getTimestamp() + "', '-3', 'd_fd', '0', '1', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-137', '销售收入', '-134', '-56/-134/-137', '2', '" + getTimestamp() + "', '-3', 'icon_jrbx_ajhk', '0', '1', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-138', '服务收入', '-134', '-56/-134/-138', '2', '" + getTimestamp() + "', '-3', 'icon_yysr_fwsr', '0', '1', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-139', '租赁所得', '-134', '-56/-134/-139', '2', '" + getTimestamp() + "', '-3', 'd_glds', '0', '1', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-140', '利息收入', '-135', '-56/-135/-140', '2', '" + getTimestamp() + "', '-3', 'icon_zysr_lxsr', '0', '1', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-141', '投资收入', '-135', '-56/-135/-141', '2', '" + getTimestamp() + "', '-3', 'icon_zysr_tzsr', '0', '1', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-142', '保险收入', '-135', '-56/-135/-142', '2', '" + getTimestamp() + "', '-3', 'icon_jrtz_bxsr', '0', '1', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-143', '退税收入', '-135', '-56/-135/-143', '2', '" + getTimestamp() + "', '-3', 'icon_jrbx_xfss', '0', '1', '4', '0');",
                "INSERT INTO \"t_category\" VALUES ('-144', '意外来钱', '-136', '-56/-136/-144', '2', '" + getTimestamp() + "', '-3', 'icon_qtsr_ywlq', '0', '1', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-145', '退货退款', '-136', '-56/-136/-145', '2', '" + getTimestamp() + "', '-3', 'icon_qtsr_thtk', '0', '1', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-146', '卖废品', '-136', '-56/-136/-146', '2', '" + getTimestamp() + "', '-3', 'icon_qtsr_mfp', '0', '1', '3', '0');"
        };

        batchExecSQL(CATEGORY_SQLS);

        // 重置标签
        db.execSQL("delete from t_tag");

        // t_tag was emptied just above, so these four rows are the only tags afterwards; -102 to
        // -104 share 2 in the fourth value and are numbered 1 to 3 in the fifth, while -101 has 1
        // in both.
        final String[] TAG_SQLS = new String[]{
                "INSERT INTO \"t_tag\" VALUES ('-101', '促销活动', '" + getTimestamp() + "', '1', '1', '0', '0')",
                "INSERT INTO \"t_tag\" VALUES ('-102', '本人', '" + getTimestamp() + "', '2', '1', '0', '0')",
                "INSERT INTO \"t_tag\" VALUES ('-103', '家人', '" + getTimestamp() + "', '2', '2', '0', '0')",
                "INSERT INTO \"t_tag\" VALUES ('-104', '员工', '" + getTimestamp() + "', '2', '3', '0', '0')"
        };

        batchExecSQL(TAG_SQLS);

        // Written last, after every explicitly numbered category and tag row is in place.
        batchExecSQL(USED_ID_SEEDS);

        // Each call checks by exact name first, so an entity that already exists, or a second run
        // of this step, does not produce a duplicate row.
        insertTradingEntityIfAbsent("阿里巴巴");
        insertTradingEntityIfAbsent("淘宝");
        insertTradingEntityIfAbsent("供应商");
        insertTradingEntityIfAbsent("客户");
        insertTradingEntityIfAbsent("银行");
        return true;
    }

    /**
     * Queries t_tradingEntity by name and inserts a row only when the query both succeeds and
     * returns no match.
     */
    public final void insertTradingEntityIfAbsent(String name) {
        boolean isEntityExist = true;
        Cursor cursor = null;
        try {
            String sql = "select tradingEntityPOID from t_tradingEntity where name=?";
            cursor = db.rawQuery(sql, new String[]{name});
            // moveToFirst is false only for an empty result, i.e. when no entity with this exact
            // name exists.
            isEntityExist = cursor.moveToFirst();
        } catch (Exception e) {
            // 查询失败时视为已存在，不再插入
        } finally {
            // Runs in finally, so the cursor is released whether the query succeeded or threw.
            CursorUtils.closeQuietly(cursor);
        }

        if (!isEntityExist) {
            long entityPoid = getTimestamp();
            // The name is bound through the ? placeholder, not concatenated like the id and
            // timestamp; entityPoid fills both the third and fifth values.
            String sql = "INSERT INTO t_tradingEntity VALUES (" + nextId("t_tradingEntity") + ", ?, '" + entityPoid + "', '0'," + entityPoid + ", '-3', '2', '0', '0')";
            db.execSQL(sql, new Object[]{name});
        }
    }
}
