/*
 * Replaces one user's preset car-expense categories, all tags and all trading entities with fixed
 * rows, then moves the matching id seeds forward. upgradeDatabase builds an instance for the uid,
 * attaches the SQLiteDatabase with setDatabase and returns the result of the inherited upgrade().
 * This class supplies the start and finish logging hooks and the SQL in doUpgrade. Inside
 * doUpgrade the statement arrays are built first, then the old rows are deleted, and the inserts
 * run before the seed updates.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrade47 extends DatabaseUpgrade{
    public DatabaseUpgrade47(String uid) {
        super(uid);
    }

    /**
     * Static entry point: setDatabase must run before upgrade() so that the db used by doUpgrade
     * is the one passed in. The boolean returned is whatever upgrade() returns.
     */
    public static boolean upgradeDatabase(SQLiteDatabase db, String uid){
        DatabaseUpgrade47 mUpgrade = new DatabaseUpgrade47(uid);
        mUpgrade.setDatabase(db);
        return mUpgrade.upgrade();
    }


    @Override
    public void onUpgradeStart() {
        LogHelper.logMessage("", "base", "DatabaseUpgrade47", "upgrade database to Version47 for " + uid);
    }

    @Override
    public void onUpgradeFinished(final boolean success) {
        // Only success is logged; a failed upgrade leaves no message from this hook.
        if (success) {
            LogHelper.logMessage("", "base", "DatabaseUpgrade47", "upgrade database to Version47 success for " + uid);
        }
    }

    /**
     * Returns true once every statement has run. An exception from execSQL or executeSql
     * propagates out of the method instead of producing false.
     */
    @Override
    public boolean doUpgrade() {
        // Each seed is a fixed value, written after the inserts. The category and tag seeds sit
        // one above the largest id magnitude inserted below: 132 gives 133, and 109 gives 110.
        String idSeedSql[] = new String[]{
                "update t_id_seed set idSeed = 133 where tableName = 't_category'",
                "update t_id_seed set idSeed = 110 where tableName = 't_tag'",
                "update t_id_seed set idSeed = 111 where tableName = 't_tradingEntity'"};

        // The preset categories form a two-level tree: the third value is the parent id, the
        // fourth is the slash-joined path from -1, and the fifth matches the path's depth. For
        // example, '-108' has parent '-101', path '-1/-101/-108' and depth 2, while '-101' hangs
        // directly under '-1' at depth 1. The eleventh value counts upward from 1 within each
        // parent. getUpdateTime() is called once per row as the array is built.
        String categorySql[] = new String[]{
                "INSERT INTO \"t_category\" VALUES ('-101', '爱车加油', '-1', '-1/-101', '1', '" + getUpdateTime() + "', '-3', 'icon_xcjt_jyf', '0', '0', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-102', '美容维护', '-1', '-1/-102', '1', '" + getUpdateTime() + "', '-3', 'd_mrwh', '0', '0', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-103', '维修保险', '-1', '-1/-103', '1', '" + getUpdateTime() + "', '-3', 'icon_ylbj', '0', '0', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-104', '路桥停车', '-1', '-1/-104', '1', '" + getUpdateTime() + "', '-3', 'icon_xcjt_tc', '0', '0', '4', '0');",
                "INSERT INTO \"t_category\" VALUES ('-105', '违章罚款', '-1', '-1/-105', '1', '" + getUpdateTime() + "', '-3', 'icon_jrbx_pcfk', '0', '0', '5', '0');",
                "INSERT INTO \"t_category\" VALUES ('-106', '配件饰品', '-1', '-1/-106', '1', '" + getUpdateTime() + "', '-3', 'd_pjsp', '0', '0', '6', '0');",
                "INSERT INTO \"t_category\" VALUES ('-107', '其他', '-1', '-1/-107', '1', '" + getUpdateTime() + "', '-3', 'icon_qtzx_ywds', '0', '0', '7', '0');",
                "INSERT INTO \"t_category\" VALUES ('-108', '93＃', '-101', '-1/-101/-108', '2', '" + getUpdateTime() + "', '-3', 'd_jssh', '0', '0', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-109', '97＃', '-101', '-1/-101/-109', '2', '" + getUpdateTime() + "', '-3', 'd_jsqh', '0', '0', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-110', '90＃', '-101', '-1/-101/-110', '2', '" + getUpdateTime() + "', '-3', 'd_jsh', '0', '0', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-111', '98＃', '-101', '-1/-101/-111', '2', '" + getUpdateTime() + "', '-3', 'd_jsbh', '0', '0', '4', '0');",
                "INSERT INTO \"t_category\" VALUES ('-112', '0＃', '-101', '-1/-101/-112', '2', '" + getUpdateTime() + "', '-3', 'd_lh', '0', '0', '5', '0');",
                "INSERT INTO \"t_category\" VALUES ('-113', '洗车擦车', '-102', '-1/-102/-113', '2', '" + getUpdateTime() + "', '-3', 'd_qcqj', '0', '0', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-114', '定时保养', '-102', '-1/-102/-114', '2', '" + getUpdateTime() + "', '-3', 'd_mrwh', '0', '0', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-115', '车体美容', '-102', '-1/-102/-115', '2', '" + getUpdateTime() + "', '-3', 'icon_xcjt_sjcfy', '0', '0', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-116', '漆面处理', '-102', '-1/-102/-116', '2', '" + getUpdateTime() + "', '-3', 'd_qmcl', '0', '0', '4', '0');",
                "INSERT INTO \"t_category\" VALUES ('-117', '维修费', '-103', '-1/-103/-117', '2', '" + getUpdateTime() + "', '-3', 'icon_jjwy_wygl', '0', '0', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-118', '交强险', '-103', '-1/-103/-118', '2', '" + getUpdateTime() + "', '-3', 'icon_zysr_lxsr', '0', '0', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-119', '商业险', '-103', '-1/-103/-119', '2', '" + getUpdateTime() + "', '-3', 'icon_zysr', '0', '0', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-120', '路桥费', '-104', '-1/-104/-120', '2', '" + getUpdateTime() + "', '-3', 'icon_xcjt', '0', '0', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-121', '道路年费', '-104', '-1/-104/-121', '2', '" + getUpdateTime() + "', '-3', 'icon_zysr_tzsr', '0', '0', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-122', '车船税', '-104', '-1/-104/-122', '2', '" + getUpdateTime() + "', '-3', 'd_lcp', '0', '0', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-123', '高速路费', '-104', '-1/-104/-123', '2', '" + getUpdateTime() + "', '-3', 'icon_xcjt_dczc', '0', '0', '4', '0');",
                "INSERT INTO \"t_category\" VALUES ('-124', '停车费', '-104', '-1/-104/-124', '2', '" + getUpdateTime() + "', '-3', 'icon_xcjt_tc', '0', '0', '5', '0');",
                "INSERT INTO \"t_category\" VALUES ('-125', '闯红灯', '-105', '-1/-105/-125', '2', '" + getUpdateTime() + "', '-3', 'd_hld', '0', '0', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-126', '酒驾', '-105', '-1/-105/-126', '2', '" + getUpdateTime() + "', '-3', 'icon_spjs_yjc', '0', '0', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-127', '其他处罚', '-105', '-1/-105/-127', '2', '" + getUpdateTime() + "', '-3', 'icon_qtzx', '0', '0', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-128', '辅助设备', '-106', '-1/-106/-128', '2', '" + getUpdateTime() + "', '-3', 'd_fzsb', '0', '0', '1', '0');",
                "INSERT INTO \"t_category\" VALUES ('-129', '座套垫子', '-106', '-1/-106/-129', '2', '" + getUpdateTime() + "', '-3', 'd_pjsp', '0', '0', '2', '0');",
                "INSERT INTO \"t_category\" VALUES ('-130', '配饰玩具', '-106', '-1/-106/-130', '2', '" + getUpdateTime() + "', '-3', 'icon_yfsp_hzsp', '0', '0', '3', '0');",
                "INSERT INTO \"t_category\" VALUES ('-131', '蜡掸', '-106', '-1/-106/-131', '2', '" + getUpdateTime() + "', '-3', 'icon_jjwy_yxby', '0', '0', '4', '0');",
                "INSERT INTO \"t_category\" VALUES ('-132', '其他费用', '-107', '-1/-107/-132', '2', '" + getUpdateTime() + "', '-3', 'icon_qtzx_ywds', '0', '0', '1', '0');"};

        // Tags come in two groups, told apart by the fourth value: 1 for the first three and 2 for
        // the six after. The fifth value counts from 1 within each group.
        String tagSql[] = new String[]{
                "INSERT INTO \"t_tag\" VALUES ('-101', '油耗', '" + getUpdateTime() + "', '1', '1', '0', '0')",
                "INSERT INTO \"t_tag\" VALUES ('-102', '年检', '" + getUpdateTime() + "', '1', '2', '0', '0')",
                "INSERT INTO \"t_tag\" VALUES ('-103', '美容饰品', '" + getUpdateTime() + "', '1', '3', '0', '0')",
                "INSERT INTO \"t_tag\" VALUES ('-104', '爸爸', '" + getUpdateTime() + "', '2', '1', '0', '0')",
                "INSERT INTO \"t_tag\" VALUES ('-105', '妈妈', '" + getUpdateTime() + "', '2', '2', '0', '0')",
                "INSERT INTO \"t_tag\" VALUES ('-106', '老婆', '" + getUpdateTime() + "', '2', '3', '0', '0')",
                "INSERT INTO \"t_tag\" VALUES ('-107', '老公', '" + getUpdateTime() + "', '2', '4', '0', '0')",
                "INSERT INTO \"t_tag\" VALUES ('-108', '同事', '" + getUpdateTime() + "', '2', '5', '0', '0')",
                "INSERT INTO \"t_tag\" VALUES ('-109', '朋友', '" + getUpdateTime() + "', '2', '6', '0', '0')"};

        // All trading entities share the same fourth, sixth and seventh values ('0', '-3', '2')
        // and count 1 to 7 in the fifth.
        String tradingEntitySql[] = new String[]{
                "INSERT INTO \"t_tradingEntity\" VALUES ('-101', '加油站', '" + getUpdateTime() + "', '0', '1', '-3', '2', '0', '0')",
                "INSERT INTO \"t_tradingEntity\" VALUES ('-102', '4S店', '" + getUpdateTime() + "', '0', '2', '-3', '2', '0', '0')",
                "INSERT INTO \"t_tradingEntity\" VALUES ('-103', '停车场', '" + getUpdateTime() + "', '0', '3', '-3', '2', '0', '0')",
                "INSERT INTO \"t_tradingEntity\" VALUES ('-104', '收费站', '" + getUpdateTime() + "', '0', '4', '-3', '2', '0', '0')",
                "INSERT INTO \"t_tradingEntity\" VALUES ('-105', '银行', '" + getUpdateTime() + "', '0', '5', '-3', '2', '0', '0')",
                "INSERT INTO \"t_tradingEntity\" VALUES ('-106', '超市', '" + getUpdateTime() + "', '0', '6', '-3', '2', '0', '0')",
                "INSERT INTO \"t_tradingEntity\" VALUES ('-107', '其他', '" + getUpdateTime() + "', '0', '7', '-3', '2', '0', '0')"};

        // Deletion runs before any insert, so the fixed negative ids go into emptied tables.
        // Categories at depth 0 or with a type other than 0 are kept, whereas tags and trading
        // entities are cleared completely.
        db.execSQL("delete from t_category where depth != 0 and type = 0");
        db.execSQL("delete from t_tag");
        db.execSQL("delete from t_tradingEntity");

        // Within the category array, parents come before their children, so each child row's
        // parent id is already present when the child is written.
        executeSql(categorySql);
        executeSql(tagSql);
        executeSql(tradingEntitySql);
        // The seed rows are updated, not inserted, so a t_id_seed row must already exist for each
        // table name or that update changes nothing.
        executeSql(idSeedSql);
        return true;
    }
}
