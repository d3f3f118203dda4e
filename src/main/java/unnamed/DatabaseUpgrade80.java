/*
 * Rebuilds the seed data of an accounting database in one pass: it removes five named accounts,
 * every category with nonzero depth of types 0 and 1, and every trading entity of type 2. It then
 * writes one new account, fixed category and tag trees, and a set of trading entities. doUpgrade
 * runs these statements on the db handle in a fixed order and returns true once they finish.
 * addTradingEntityIfAbsent inserts a row only when no trading entity already has the given name.
 * runUpgrade is the entry point: it builds an instance, attaches the database and calls execute.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Overrides doUpgrade with the data changes and getName with a fixed label; the db handle and
 * helpers such as generateId and batchExecSQL come from DatabaseUpgrade.
 */
public class DatabaseUpgrade80 extends DatabaseUpgrade {

    public DatabaseUpgrade80(String name, int version) {
        super(name, version);
    }

    @Override
    public boolean doUpgrade() {
        // Deletes match on the exact name text, so a missing account makes the statement a no-op,
        // and every account carrying one of these five names is removed.
        db.execSQL("delete from t_account where name = '基金账户'");
        db.execSQL("delete from t_account where name = '余额宝'");
        db.execSQL("delete from t_account where name = '股票账户'");
        db.execSQL("delete from t_account where name = '投资账户'");
        db.execSQL("delete from t_account where name = '饭卡'");
        // Only rows whose depth is not 0 go, so depth-0 rows stay; the trees inserted below hang
        // under -1 and -56, which are not inserted here.
        db.execSQL("delete from t_category where depth != 0 and type = 0");
        db.execSQL("delete from t_category where depth != 0 and type = 1");
        // Clearing type 2 first means the type-2 names added at the end are checked only against
        // entities of other types.
        db.execSQL("delete from t_tradingEntity where type = 2");
        // One timestamp fills both time values of the account row, while the category and tag rows
        // below call getCurrentTime per row, so their times may differ slightly.
        long now = getCurrentTime();
        // Only the id is generated; the other fifteen values are fixed literals, including the
        // currency code CNY.
        db.execSQL("INSERT INTO t_account VALUES(" + generateId("t_account") + ",'微信钱包',-3," + now + ",0,9,0,'CNY',NULL,0,0," + now + ",0,0,0,null)");
        // Built here but run only after the tag inserts; 160 and 116 are one more than the largest
        // id magnitudes written below, -159 for categories and -115 for tags.
        String[] seedUpdates = {"update t_id_seed set idSeed = 160 where tableName = 't_category'", "update t_id_seed set idSeed = 116 where tableName = 't_tag'"};
        // Each row gives id, name, parent id, slash-joined path, depth, time and fixed values;
        // depth equals the slash count, so '-1/-101/-108' has depth 2. Rows -101 to -139 form the
        // tree under -1 with 0 as the tenth value, rows -140 to -159 the tree under -56 with 1
        // there. The eleventh value is the position among siblings and restarts at 1 per parent,
        // as -113 to -119 under -103 run 1 to 7.
        batchExecSQL(new String[]{"INSERT INTO \"t_category\" VALUES ('-101', '餐饮支出', '-1', '-1/-101', '1', '" + getCurrentTime() + "', '-3', 'icon_spjs', '0', '0', '1', '0');", "INSERT INTO \"t_category\" VALUES ('-102', '住宿支出', '-1', '-1/-102', '1', '" + getCurrentTime() + "', '-3', 'icon_jjwy_wygl', '0', '0', '2', '0');", "INSERT INTO \"t_category\" VALUES ('-103', '市内交通', '-1', '-1/-103', '1', '" + getCurrentTime() + "', '-3', 'icon_xcjt_sjcfy', '0', '0', '3', '0');", "INSERT INTO \"t_category\" VALUES ('-104', '城际交通', '-1', '-1/-104', '1', '" + getCurrentTime() + "', '-3', 'icon_xcjt', '0', '0', '4', '0');", "INSERT INTO \"t_category\" VALUES ('-105', '公杂消费', '-1', '-1/-105', '1', '" + getCurrentTime() + "', '-3', 'icon_xxyl_lydj', '0', '0', '5', '0');", "INSERT INTO \"t_category\" VALUES ('-106', '应酬消费', '-1', '-1/-106', '1', '" + getCurrentTime() + "', '-3', 'icon_qtsr_ywlq', '0', '0', '6', '0');", "INSERT INTO \"t_category\" VALUES ('-107', '非报销', '-1', '-1/-107', '1', '" + getCurrentTime() + "', '-3', 'icon_jrbx_lxzc', '0', '0', '7', '0');", "INSERT INTO \"t_category\" VALUES ('-108', '早午晚餐', '-101', '-1/-101/-108', '2', '" + getCurrentTime() + "', '-3', 'icon_spjs_zwwc', '0', '0', '1', '0');", "INSERT INTO \"t_category\" VALUES ('-109', '烟酒茶', '-101', '-1/-101/-109', '2', '" + getCurrentTime() + "', '-3', 'icon_spjs_yjc', '0', '0', '2', '0');", "INSERT INTO \"t_category\" VALUES ('-110', '水果零食', '-101', '-1/-101/-110', '2', '" + getCurrentTime() + "', '-3', 'icon_spjs_mc', '0', '0', '3', '0');", "INSERT INTO \"t_category\" VALUES ('-111', '住宿费', '-102', '-1/-102/-111', '2', '" + getCurrentTime() + "', '-3', 'icon_jjwy_wygl', '0', '0', '1', '0');", "INSERT INTO \"t_category\" VALUES ('-112', '住宿小费', '-102', '-1/-102/-112', '2', '" + getCurrentTime() + "', '-3', 'icon_yyfy_yyzf', '0', '0', '2', '0');", "INSERT INTO \"t_category\" VALUES ('-113', '的士费', '-103', '-1/-103/-113', '2', '" + getCurrentTime() + "', '-3', 'icon_xcjt_dczc', '0', '0', '1', '0');", "INSERT INTO \"t_category\" VALUES ('-114', '公交费', '-103', '-1/-103/-114', '2', '" + getCurrentTime() + "', '-3', 'icon_xcjt_ggjt', '0', '0', '2', '0');", "INSERT INTO \"t_category\" VALUES ('-115', '租车费', '-103', '-1/-103/-115', '2', '" + getCurrentTime() + "', '-3', 'icon_xcjt', '0', '0', '3', '0');", "INSERT INTO \"t_category\" VALUES ('-116', '高速费', '-103', '-1/-103/-116', '2', '" + getCurrentTime() + "', '-3', 'icon_qtzx', '0', '0', '4', '0');", "INSERT INTO \"t_category\" VALUES ('-117', '加油费', '-103', '-1/-103/-117', '2', '" + getCurrentTime() + "', '-3', 'icon_xcjt_jyf', '0', '0', '5', '0');", "INSERT INTO \"t_category\" VALUES ('-118', '停车费', '-103', '-1/-103/-118', '2', '" + getCurrentTime() + "', '-3', 'icon_xcjt_tc', '0', '0', '6', '0');", "INSERT INTO \"t_category\" VALUES ('-119', '其他交通费用', '-103', '-1/-103/-119', '2', '" + getCurrentTime() + "', '-3', 'icon_xcjt_sjcfy', '0', '0', '7', '0');", "INSERT INTO \"t_category\" VALUES ('-120', '飞机票', '-104', '-1/-104/-120', '2', '" + getCurrentTime() + "', '-3', 'd_fjp', '0', '0', '1', '0');", "INSERT INTO \"t_category\" VALUES ('-121', '火车票', '-104', '-1/-104/-121', '2', '" + getCurrentTime() + "', '-3', 'd_hcp', '0', '0', '2', '0');", "INSERT INTO \"t_category\" VALUES ('-122', '汽车票', '-104', '-1/-104/-122', '2', '" + getCurrentTime() + "', '-3', 'd_qcp', '0', '0', '3', '0');", "INSERT INTO \"t_category\" VALUES ('-123', '轮船票', '-104', '-1/-104/-123', '2', '" + getCurrentTime() + "', '-3', 'd_lcp', '0', '0', '4', '0');", "INSERT INTO \"t_category\" VALUES ('-124', '办公用品', '-105', '-1/-105/-124', '2', '" + getCurrentTime() + "', '-3', 'icon_xxyl_lydj', '0', '0', '1', '0');", "INSERT INTO \"t_category\" VALUES ('-125', '劳保用品', '-105', '-1/-105/-125', '2', '" + getCurrentTime() + "', '-3', 'd_pjsp', '0', '0', '2', '0');", "INSERT INTO \"t_category\" VALUES ('-126', '通讯费', '-105', '-1/-105/-126', '2', '" + getCurrentTime() + "', '-3', 'icon_jltx', '0', '0', '3', '0');", "INSERT INTO \"t_category\" VALUES ('-127', '洗衣费', '-105', '-1/-105/-127', '2', '" + getCurrentTime() + "', '-3', 'icon_yfsp_yfkz', '0', '0', '4', '0');", "INSERT INTO \"t_category\" VALUES ('-128', '邮寄费', '-105', '-1/-105/-128', '2', '" + getCurrentTime() + "', '-3', 'icon_jltx_yjf', '0', '0', '5', '0');", "INSERT INTO \"t_category\" VALUES ('-129', '运费', '-105', '-1/-105/-129', '2', '" + getCurrentTime() + "', '-3', 'icon_jjwy_swcc', '0', '0', '6', '0');", "INSERT INTO \"t_category\" VALUES ('-130', '打印费', '-105', '-1/-105/-130', '2', '" + getCurrentTime() + "', '-3', 'icon_jltx_swf', '0', '0', '7', '0');", "INSERT INTO \"t_category\" VALUES ('-131', '翻译向导费', '-105', '-1/-105/-131', '2', '" + getCurrentTime() + "', '-3', 'icon_rqwl_xjjz', '0', '0', '8', '0');", "INSERT INTO \"t_category\" VALUES ('-132', '培训资料费', '-105', '-1/-105/-132', '2', '" + getCurrentTime() + "', '-3', 'icon_jltx_zjf', '0', '0', '9', '0');", "INSERT INTO \"t_category\" VALUES ('-133', '签证费', '-105', '-1/-105/-133', '2', '" + getCurrentTime() + "', '-3', 'icon_jrbx_pcfk', '0', '0', '10', '0');", "INSERT INTO \"t_category\" VALUES ('-134', '人情送礼', '-106', '-1/-106/-134', '2', '" + getCurrentTime() + "', '-3', 'icon_rqwl', '0', '0', '1', '0');", "INSERT INTO \"t_category\" VALUES ('-135', '请客吃饭', '-106', '-1/-106/-135', '2', '" + getCurrentTime() + "', '-3', 'icon_spjs_wc', '0', '0', '2', '0');", "INSERT INTO \"t_category\" VALUES ('-136', '娱乐招待', '-106', '-1/-106/-136', '2', '" + getCurrentTime() + "', '-3', 'icon_xxyl_fbjh', '0', '0', '3', '0');", "INSERT INTO \"t_category\" VALUES ('-137', '景点门票', '-106', '-1/-106/-137', '2', '" + getCurrentTime() + "', '-3', 'd_jdmp', '0', '0', '4', '0');", "INSERT INTO \"t_category\" VALUES ('-138', '个人购物', '-107', '-1/-107/-138', '2', '" + getCurrentTime() + "', '-3', 'icon_yfsp_xmbb', '0', '0', '1', '0');", "INSERT INTO \"t_category\" VALUES ('-139', '个人娱乐', '-107', '-1/-107/-139', '2', '" + getCurrentTime() + "', '-3', 'icon_xxyl', '0', '0', '2', '0');", "INSERT INTO \"t_category\" VALUES ('-140', '餐饮', '-56', '-56/-140', '1', '" + getCurrentTime() + "', '-3', 'icon_spjs', '0', '1', '1', '0');", "INSERT INTO \"t_category\" VALUES ('-141', '住宿', '-56', '-56/-141', '1', '" + getCurrentTime() + "', '-3', 'icon_jjwy_wygl', '0', '1', '2', '0');", "INSERT INTO \"t_category\" VALUES ('-142', '市内交通费', '-56', '-56/-142', '1', '" + getCurrentTime() + "', '-3', 'icon_xcjt_sjcfy', '0', '1', '3', '0');", "INSERT INTO \"t_category\" VALUES ('-143', '城际交通费', '-56', '-56/-143', '1', '" + getCurrentTime() + "', '-3', 'icon_xcjt', '0', '1', '4', '0');", "INSERT INTO \"t_category\" VALUES ('-144', '公杂费', '-56', '-56/-144', '1', '" + getCurrentTime() + "', '-3', 'icon_xxyl_lydj', '0', '1', '5', '0');", "INSERT INTO \"t_category\" VALUES ('-145', '应酬', '-56', '-56/-145', '1', '" + getCurrentTime() + "', '-3', 'icon_qtsr_ywlq', '0', '1', '6', '0');", "INSERT INTO \"t_category\" VALUES ('-146', '工作收入', '-56', '-56/-146', '1', '" + getCurrentTime() + "', '-3', 'icon_jrbx_ajhk', '0', '1', '7', '0');", "INSERT INTO \"t_category\" VALUES ('-147', '其他收入', '-56', '-56/-147', '1', '" + getCurrentTime() + "', '-3', 'icon_qtsr', '0', '1', '8', '0');", "INSERT INTO \"t_category\" VALUES ('-148', '餐饮补助', '-140', '-56/-140/-148', '2', '" + getCurrentTime() + "', '-3', 'icon_spjs', '0', '1', '1', '0');", "INSERT INTO \"t_category\" VALUES ('-149', '住宿补助', '-141', '-56/-141/-149', '2', '" + getCurrentTime() + "', '-3', 'icon_jjwy_wygl', '0', '1', '1', '0');", "INSERT INTO \"t_category\" VALUES ('-150', '市内交通补助', '-142', '-56/-142/-150', '2', '" + getCurrentTime() + "', '-3', 'icon_xcjt_sjcfy', '0', '1', '1', '0');", "INSERT INTO \"t_category\" VALUES ('-151', '城际交通补助', '-143', '-56/-143/-151', '2', '" + getCurrentTime() + "', '-3', 'icon_xcjt', '0', '1', '1', '0');", "INSERT INTO \"t_category\" VALUES ('-152', '公杂费补助', '-144', '-56/-144/-152', '2', '" + getCurrentTime() + "', '-3', 'icon_xxyl_lydj', '0', '1', '1', '0');", "INSERT INTO \"t_category\" VALUES ('-153', '应酬报销', '-145', '-56/-145/-153', '2', '" + getCurrentTime() + "', '-3', 'icon_qtsr_ywlq', '0', '1', '1', '0');", "INSERT INTO \"t_category\" VALUES ('-154', '工资收入', '-146', '-56/-146/-154', '2', '" + getCurrentTime() + "', '-3', 'icon_zysr_gzsr', '0', '1', '1', '0');", "INSERT INTO \"t_category\" VALUES ('-155', '差旅津贴', '-146', '-56/-146/-155', '2', '" + getCurrentTime() + "', '-3', 'icon_zysr_jjsr', '0', '1', '2', '0');", "INSERT INTO \"t_category\" VALUES ('-156', '业务提成', '-146', '-56/-146/-156', '2', '" + getCurrentTime() + "', '-3', 'icon_qtsr', '0', '1', '3', '0');", "INSERT INTO \"t_category\" VALUES ('-157', '奖金收入', '-146', '-56/-146/-157', '2', '" + getCurrentTime() + "', '-3', 'icon_zysr_jzsr', '0', '1', '4', '0');", "INSERT INTO \"t_category\" VALUES ('-158', '礼金收入', '-147', '-56/-147/-158', '2', '" + getCurrentTime() + "', '-3', 'icon_qtsr_ljsr', '0', '1', '1', '0');", "INSERT INTO \"t_category\" VALUES ('-159', '意外收入', '-147', '-56/-147/-159', '2', '" + getCurrentTime() + "', '-3', 'icon_qtsr_jysd', '0', '1', '2', '0');"});
        // Every tag row is removed, not only these ids, so the fixed ids -101 to -115 are written
        // into an empty table.
        db.execSQL("delete from t_tag");
        // The fourth value splits the tags into two groups, 1 for -101 to -110 and 2 for -111 to
        // -115, and the fifth is the order within the group, starting again at 1.
        batchExecSQL(new String[]{"INSERT INTO \"t_tag\" VALUES ('-101', '工程项目', '" + getCurrentTime() + "', '1', '1', '0', '0')", "INSERT INTO \"t_tag\" VALUES ('-102', '审计项目', '" + getCurrentTime() + "', '1', '2', '0', '0')", "INSERT INTO \"t_tag\" VALUES ('-103', '销售项目', '" + getCurrentTime() + "', '1', '3', '0', '0')", "INSERT INTO \"t_tag\" VALUES ('-104', '商务合作', '" + getCurrentTime() + "', '1', '4', '0', '0')", "INSERT INTO \"t_tag\" VALUES ('-105', '法律谈判', '" + getCurrentTime() + "', '1', '5', '0', '0')", "INSERT INTO \"t_tag\" VALUES ('-106', '客户维护', '" + getCurrentTime() + "', '1', '6', '0', '0')", "INSERT INTO \"t_tag\" VALUES ('-107', '客户开发', '" + getCurrentTime() + "', '1', '7', '0', '0')", "INSERT INTO \"t_tag\" VALUES ('-108', '企业管理', '" + getCurrentTime() + "', '1', '8', '0', '0')", "INSERT INTO \"t_tag\" VALUES ('-109', '9月北京出差', '" + getCurrentTime() + "', '1', '9', '0', '0')", "INSERT INTO \"t_tag\" VALUES ('-110', '10月红酒商务合作', '" + getCurrentTime() + "', '1', '10', '0', '0')", "INSERT INTO \"t_tag\" VALUES ('-111', '本人', '" + getCurrentTime() + "', '2', '1', '0', '0')", "INSERT INTO \"t_tag\" VALUES ('-112', '同事', '" + getCurrentTime() + "', '2', '2', '0', '0')", "INSERT INTO \"t_tag\" VALUES ('-113', '团队公用', '" + getCurrentTime() + "', '2', '3', '0', '0')", "INSERT INTO \"t_tag\" VALUES ('-114', '领导', '" + getCurrentTime() + "', '2', '4', '0', '0')", "INSERT INTO \"t_tag\" VALUES ('-115', '下属', '" + getCurrentTime() + "', '2', '5', '0', '0')"});
        // Seeds are updated last, after all fixed category and tag rows exist.
        batchExecSQL(seedUpdates);
        // Lookups match on name alone, whatever the type, so a name still held by an entity of
        // another type is skipped even though the type-2 rows were just deleted.
        addTradingEntityIfAbsent("航空公司", 2);
        addTradingEntityIfAbsent("汽车站", 2);
        addTradingEntityIfAbsent("火车站", 2);
        addTradingEntityIfAbsent("商务酒店", 2);
        addTradingEntityIfAbsent("便利店", 2);
        addTradingEntityIfAbsent("超市", 2);
        addTradingEntityIfAbsent("咖啡厅", 2);
        addTradingEntityIfAbsent("酒吧", 2);
        addTradingEntityIfAbsent("银行", 2);
        addTradingEntityIfAbsent("娱乐场所", 2);
        // Types 3 and 4 were not cleared above, so these rows are added only for names not already
        // present.
        addTradingEntityIfAbsent("同事", 3);
        addTradingEntityIfAbsent("公司", 3);
        addTradingEntityIfAbsent("城际交通报销", 4);
        addTradingEntityIfAbsent("市内交通报销", 4);
        addTradingEntityIfAbsent("伙食报销", 4);
        addTradingEntityIfAbsent("公杂费报销", 4);
        addTradingEntityIfAbsent("应酬报销", 4);
        // Returns true unconditionally; a failing execSQL throws rather than returning false.
        return true;
    }

    /**
     * Queries the name as a bound parameter and inserts one row only when nothing matches; the
     * name is bound again in the insert, while id, time and type are spliced into the SQL text.
     */
    public final void addTradingEntityIfAbsent(String name, int type) {
        String query = "select tradingEntityPOID from t_tradingEntity where name=?";
        Cursor cursor = null;
        // Starts as true so that an Exception from the query leaves it true and no insert happens.
        boolean exists = true;
        try {
            cursor = db.rawQuery(query, new String[]{name});
            // moveToFirst is false only for an empty result, the one case that leads to an insert.
            exists = cursor.moveToFirst();
        } catch (Exception e) {
            // a failed lookup counts as existing, so nothing is inserted
        } catch (Throwable t) {
            // Errors that are not Exceptions still release the cursor before propagating.
            CursorUtils.closeQuietly(cursor);
            throw t;
        }
        // Reached after a normal query and after a caught Exception, so the cursor is closed on
        // both paths before any insert runs.
        CursorUtils.closeQuietly(cursor);
        if (!exists) {
            long now = getCurrentTime();
            StringBuilder sb = new StringBuilder();
            sb.append("INSERT INTO t_tradingEntity VALUES (");
            // An id is taken from generateId only when an insert will actually happen.
            sb.append(generateId("t_tradingEntity"));
            sb.append(", ?, '");
            sb.append(now);
            sb.append("', '0',");
            sb.append(now);
            sb.append(", '-3', ' ");
            sb.append(type);
            sb.append("', '0', '0')");
            // For a call with type 2, the row holds a fresh id, the name bound to the placeholder,
            // now in the third and fifth positions, -3 in the sixth and the type in the seventh.
            db.execSQL(sb.toString(), new Object[]{name});
        }
    }

    /**
     * The database is attached through setDatabase before execute is called, and execute's result
     * is returned as is.
     */
    public static boolean runUpgrade(SQLiteDatabase database, String name, int version) {
        DatabaseUpgrade80 databaseUpgrade80 = new DatabaseUpgrade80(name, version);
        databaseUpgrade80.setDatabase(database);
        return databaseUpgrade80.execute();
    }

    @Override
    public String getName() {
        // A fixed label naming this upgrade step.
        return "DatabaseUpgrade80";
    }
}
