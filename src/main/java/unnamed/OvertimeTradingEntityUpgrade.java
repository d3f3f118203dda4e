/*
 * Runs a one-time data upgrade on an attached SQLite database that reworks its default accounts,
 * categories, tags and trading entities. doUpgrade deletes six accounts by name, every category
 * with nonzero depth and type 0 or 1, and every type-2 trading entity. It then inserts two
 * accounts, a two-level tree of 43 categories under parents -1 and -56, and seven fixed tags, and
 * moves the category and tag id seeds past the new ids. It ends by calling ensureTradingEntity for
 * three names, which checks by name before inserting. upgradeDatabase is the static entry point
 * that builds, attaches and runs the upgrade.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class OvertimeTradingEntityUpgrade extends DatabaseUpgrade {
    /**
     * name and version go straight to the base class; getUpgradeName ignores name.
     */
    public OvertimeTradingEntityUpgrade(String name, int version) {
        super(name, version);
    }

    /**
     * The database is attached before run is called, and run's boolean is returned unchanged.
     */
    public static boolean upgradeDatabase(SQLiteDatabase database, String name, int version) {
        OvertimeTradingEntityUpgrade upgrade = new OvertimeTradingEntityUpgrade(name, version);
        upgrade.attach(database);
        return upgrade.run();
    }

    // Inserts a trading entity with the given name unless one already exists; a failed lookup skips the insert.
    public final void ensureTradingEntity(String name, int type) {
        // Declared outside the try so the finally block can reach it; it stays null if rawQuery
        // throws before assigning.
        Cursor cursor = null;
        boolean exists;
        try {
            // The match is on name alone, so an existing row of any type blocks the insert.
            cursor = this.database.rawQuery("select tradingEntityPOID from t_tradingEntity where name=?", new String[]{name});
            // moveToFirst is true only when at least one row matched, so an empty result leads to
            // an insert.
            exists = cursor.moveToFirst();
        } catch (Exception e) {
            exists = true;
        } finally {
            // Runs on both the success and the exception path, so the cursor is released before
            // any insert.
            DbIdGenerator.closeQuietly(cursor);
        }
        if (!exists) {
            long generateId = generateId();
            // Only the name is bound through the placeholder; the seed, generated id and type are
            // concatenated into the SQL, and the one generateId value fills two columns.
            this.database.execSQL("INSERT INTO t_tradingEntity VALUES (" + nextSeedForTable("t_tradingEntity") + ", ?, '" + generateId + "', '0'," + generateId + ", '-3', ' " + type + "', '0', '0')", new Object[]{name});
        }
    }

    @Override
    public String getUpgradeName() {
        // A fixed label that does not depend on the name given to the constructor.
        return "DatabaseUpgrade84";
    }

    @Override
    public boolean doUpgrade() {
        // These six deletes remove default accounts by exact name; accounts with other names are
        // kept.
        this.database.execSQL("delete from t_account where name = '公交卡'");
        this.database.execSQL("delete from t_account where name = '饭卡'");
        this.database.execSQL("delete from t_account where name = '公司报销'");
        this.database.execSQL("delete from t_account where name = '基金账户'");
        this.database.execSQL("delete from t_account where name = '余额宝'");
        this.database.execSQL("delete from t_account where name = '股票账户'");
        // Only rows with nonzero depth are removed, so depth-0 category rows survive for both
        // types.
        this.database.execSQL("delete from t_category where depth != 0 and type = 0");
        this.database.execSQL("delete from t_category where depth != 0 and type = 1");
        // Clears type-2 trading entities, so the ensureTradingEntity calls at the end find none of
        // that type and insert fresh rows unless a same-named row of another type remains.
        this.database.execSQL("delete from t_tradingEntity where type = 2");
        // One value is drawn here and shared by both account rows, filling two columns in each.
        long generateId = generateId();
        this.database.execSQL("INSERT INTO t_account VALUES(" + nextSeedForTable("t_account") + ",'微信钱包',-3," + generateId + ",0,9,0,'CNY',NULL,0,0," + generateId + ",0,0,0,null)");
        this.database.execSQL("INSERT INTO t_account VALUES(" + nextSeedForTable("t_account") + ",'QQ钱包',-3," + generateId + ",0,9,0,'CNY',NULL,0,0," + generateId + ",0,0,0,null)");
        // These seeds are one past the highest absolute id inserted below: categories use -101 to
        // -143, so 143 + 1 = 144, and tags use -101 to -107, so 107 + 1 = 108. They run only after
        // those inserts.
        String[] seedUpdates = {"update t_id_seed set idSeed = 144 where tableName = 't_category'", "update t_id_seed set idSeed = 108 where tableName = 't_tag'"};
        // Each category string calls generateId separately, so every row gets its own value. For
        // -101 the path '-1/-101' has two segments and depth 1; the eleventh value orders
        // siblings, 1 to 8 across -101 to -108.
        String category101 = "INSERT INTO \"t_category\" VALUES ('-101', '请客送礼', '-1', '-1/-101', '1', '" + generateId() + "', '-3', 'icon_spjs_wc', '0', '0', '1', '0');";
        String category102 = "INSERT INTO \"t_category\" VALUES ('-102', '婚嫁送礼', '-1', '-1/-102', '1', '" + generateId() + "', '-3', 'd_hlqt', '0', '0', '2', '0');";
        String category103 = "INSERT INTO \"t_category\" VALUES ('-103', '满月送礼', '-1', '-1/-103', '1', '" + generateId() + "', '-3', 'icon_bbyp', '0', '0', '3', '0');";
        String category104 = "INSERT INTO \"t_category\" VALUES ('-104', '乔迁送礼', '-1', '-1/-104', '1', '" + generateId() + "', '-3', 'icon_jjwy_fz', '0', '0', '4', '0');";
        String category105 = "INSERT INTO \"t_category\" VALUES ('-105', '寿辰送礼', '-1', '-1/-105', '1', '" + generateId() + "', '-3', 'icon_rqwl_xjjz', '0', '0', '5', '0');";
        String category106 = "INSERT INTO \"t_category\" VALUES ('-106', '升学送礼', '-1', '-1/-106', '1', '" + generateId() + "', '-3', 'icon_xxjx', '0', '0', '6', '0');";
        String category107 = "INSERT INTO \"t_category\" VALUES ('-107', '白事送礼', '-1', '-1/-107', '1', '" + generateId() + "', '-3', 'icon_qtzx_ywds', '0', '0', '7', '0');";
        String category108 = "INSERT INTO \"t_category\" VALUES ('-108', '所发红包', '-1', '-1/-108', '1', '" + generateId() + "', '-3', 'icon_qtsr_ljsr', '0', '0', '8', '0');";
        // Second-level rows point to a first-level parent. For example, -109 has parent -101, path
        // '-1/-101/-109' and depth 2, and its sibling order restarts at 1 under each parent.
        String category109 = "INSERT INTO \"t_category\" VALUES ('-109', '请客吃饭', '-101', '-1/-101/-109', '2', '" + generateId() + "', '-3', 'd_yx', '0', '0', '1', '0');";
        String category110 = "INSERT INTO \"t_category\" VALUES ('-110', '赠送礼品', '-101', '-1/-101/-110', '2', '" + generateId() + "', '-3', 'icon_rqwl_slqk', '0', '0', '2', '0');";
        String category111 = "INSERT INTO \"t_category\" VALUES ('-111', '休闲娱乐', '-101', '-1/-101/-111', '2', '" + generateId() + "', '-3', 'icon_xxyl_fbjh', '0', '0', '3', '0');";
        String category112 = "INSERT INTO \"t_category\" VALUES ('-112', '结婚礼金', '-102', '-1/-102/-112', '2', '" + generateId() + "', '-3', 'd_hsfz', '0', '0', '1', '0');";
        String category113 = "INSERT INTO \"t_category\" VALUES ('-113', '结婚礼物', '-102', '-1/-102/-113', '2', '" + generateId() + "', '-3', 'd_xtxt', '0', '0', '2', '0');";
        String category114 = "INSERT INTO \"t_category\" VALUES ('-114', '诞辰礼金', '-103', '-1/-103/-114', '2', '" + generateId() + "', '-3', 'icon_bbyp_ykxm', '0', '0', '1', '0');";
        String category115 = "INSERT INTO \"t_category\" VALUES ('-115', '满月礼金', '-103', '-1/-103/-115', '2', '" + generateId() + "', '-3', 'icon_bbyp_zjwj', '0', '0', '2', '0');";
        String category116 = "INSERT INTO \"t_category\" VALUES ('-116', '宝宝礼物', '-103', '-1/-103/-116', '2', '" + generateId() + "', '-3', 'icon_bbyp', '0', '0', '3', '0');";
        String category117 = "INSERT INTO \"t_category\" VALUES ('-117', '乔迁礼金', '-104', '-1/-104/-117', '2', '" + generateId() + "', '-3', 'icon_jjwy_fz', '0', '0', '1', '0');";
        String category118 = "INSERT INTO \"t_category\" VALUES ('-118', '乔迁礼物', '-104', '-1/-104/-118', '2', '" + generateId() + "', '-3', 'd_jj', '0', '0', '2', '0');";
        String category119 = "INSERT INTO \"t_category\" VALUES ('-119', '寿辰礼金', '-105', '-1/-105/-119', '2', '" + generateId() + "', '-3', 'icon_yyfy_yyzf', '0', '0', '1', '0');";
        String category120 = "INSERT INTO \"t_category\" VALUES ('-120', '寿辰礼物', '-105', '-1/-105/-120', '2', '" + generateId() + "', '-3', 'icon_rqwl', '0', '0', '2', '0');";
        String category121 = "INSERT INTO \"t_category\" VALUES ('-121', '升学礼金', '-106', '-1/-106/-121', '2', '" + generateId() + "', '-3', 'icon_xxjx', '0', '0', '1', '0');";
        String category122 = "INSERT INTO \"t_category\" VALUES ('-122', '升学礼物', '-106', '-1/-106/-122', '2', '" + generateId() + "', '-3', 'icon_xxyl_xxwl', '0', '0', '2', '0');";
        String category123 = "INSERT INTO \"t_category\" VALUES ('-123', '探病礼金', '-107', '-1/-107/-123', '2', '" + generateId() + "', '-3', 'icon_rqwl_csjz', '0', '0', '1', '0');";
        String category124 = "INSERT INTO \"t_category\" VALUES ('-124', '探病礼物', '-107', '-1/-107/-124', '2', '" + generateId() + "', '-3', 'icon_ylbj', '0', '0', '2', '0');";
        String category125 = "INSERT INTO \"t_category\" VALUES ('-125', '白事礼金', '-107', '-1/-107/-125', '2', '" + generateId() + "', '-3', 'icon_qtzx_ywds', '0', '0', '3', '0');";
        String category126 = "INSERT INTO \"t_category\" VALUES ('-126', '网络红包', '-108', '-1/-108/-126', '2', '" + generateId() + "', '-3', 'icon_jltx_sjf', '0', '0', '1', '0');";
        String category127 = "INSERT INTO \"t_category\" VALUES ('-127', '过年红包', '-108', '-1/-108/-127', '2', '" + generateId() + "', '-3', 'icon_qtsr_ljsr', '0', '0', '2', '0');";
        // The second tree hangs off -56 instead of -1, and its tenth value is 1 where the -1 tree
        // uses 0. First-level rows -128 to -134 take the orders 1 to 7.
        String category128 = "INSERT INTO \"t_category\" VALUES ('-128', '婚嫁收礼', '-56', '-56/-128', '1', '" + generateId() + "', '-3', 'd_hssy', '0', '1', '1', '0');";
        String category129 = "INSERT INTO \"t_category\" VALUES ('-129', '乔迁收礼', '-56', '-56/-129', '1', '" + generateId() + "', '-3', 'icon_jjwy_fz', '0', '1', '2', '0');";
        String category130 = "INSERT INTO \"t_category\" VALUES ('-130', '满月收礼', '-56', '-56/-130', '1', '" + generateId() + "', '-3', 'icon_bbyp', '0', '1', '3', '0');";
        String category131 = "INSERT INTO \"t_category\" VALUES ('-131', '寿辰收礼', '-56', '-56/-131', '1', '" + generateId() + "', '-3', 'icon_rqwl_xjjz', '0', '1', '4', '0');";
        String category132 = "INSERT INTO \"t_category\" VALUES ('-132', '升学收礼', '-56', '-56/-132', '1', '" + generateId() + "', '-3', 'icon_xxjx', '0', '1', '5', '0');";
        String category133 = "INSERT INTO \"t_category\" VALUES ('-133', '白事收礼', '-56', '-56/-133', '1', '" + generateId() + "', '-3', 'icon_qtzx_ywds', '0', '1', '6', '0');";
        String category134 = "INSERT INTO \"t_category\" VALUES ('-134', '所收红包', '-56', '-56/-134', '1', '" + generateId() + "', '-3', 'icon_qtzx', '0', '1', '7', '0');";
        // Depth-2 rows under -56: for example, -135 has parent -128 and path '-56/-128/-135'.
        String category135 = "INSERT INTO \"t_category\" VALUES ('-135', '结婚收礼', '-128', '-56/-128/-135', '2', '" + generateId() + "', '-3', 'd_hqhdfy', '0', '1', '1', '0');";
        String category136 = "INSERT INTO \"t_category\" VALUES ('-136', '搬家收礼', '-129', '-56/-129/-136', '2', '" + generateId() + "', '-3', 'icon_jjwy_fz', '0', '1', '1', '0');";
        String category137 = "INSERT INTO \"t_category\" VALUES ('-137', '诞辰收礼', '-130', '-56/-130/-137', '2', '" + generateId() + "', '-3', 'icon_bbyp', '0', '1', '1', '0');";
        String category138 = "INSERT INTO \"t_category\" VALUES ('-138', '满月酒', '-130', '-56/-130/-138', '2', '" + generateId() + "', '-3', 'icon_bbyp_ykxm', '0', '1', '2', '0');";
        String category139 = "INSERT INTO \"t_category\" VALUES ('-139', '寿宴收礼', '-131', '-56/-131/-139', '2', '" + generateId() + "', '-3', 'icon_rqwl_xjjz', '0', '1', '1', '0');";
        String category140 = "INSERT INTO \"t_category\" VALUES ('-140', '升学宴', '-132', '-56/-132/-140', '2', '" + generateId() + "', '-3', 'icon_qtzx_qtzc', '0', '1', '1', '0');";
        String category141 = "INSERT INTO \"t_category\" VALUES ('-141', '白事', '-133', '-56/-133/-141', '2', '" + generateId() + "', '-3', 'icon_qtzx_qtzc', '0', '1', '1', '0');";
        String category142 = "INSERT INTO \"t_category\" VALUES ('-142', '生病收礼', '-133', '-56/-133/-142', '2', '" + generateId() + "', '-3', 'icon_ylbj_ypf', '0', '1', '2', '0');";
        String category143 = "INSERT INTO \"t_category\" VALUES ('-143', '收红包', '-134', '-56/-134/-143', '2', '" + generateId() + "', '-3', 'icon_qtsr_ljsr', '0', '1', '1', '0');";
        // The 43 statements are listed by id from -101 down to -143, so every parent (-101 to -108
        // and -128 to -134) comes before its children.
        executeStatements(new String[]{category101, category102, category103, category104, category105, category106, category107, category108, category109, category110, category111, category112, category113, category114, category115, category116, category117, category118, category119, category120, category121, category122, category123, category124, category125, category126, category127, category128, category129, category130, category131, category132, category133, category134, category135, category136, category137, category138, category139, category140, category141, category142, category143});
        // Removes every existing tag, whatever its origin, before the seven fixed tags are added.
        this.database.execSQL("delete from t_tag");
        // The fourth value splits the tags into two groups, three with 1 and four with 2. Within
        // each group the fifth value counts down, for example 3, 2, 1 for -101 to -103.
        executeStatements(new String[]{"INSERT INTO \"t_tag\" VALUES ('-101', '节假日', '" + generateId() + "', '1', '3', '0', '0')", "INSERT INTO \"t_tag\" VALUES ('-102', '过年', '" + generateId() + "', '1', '2', '0', '0')", "INSERT INTO \"t_tag\" VALUES ('-103', '红包', '" + generateId() + "', '1', '1', '0', '0')", "INSERT INTO \"t_tag\" VALUES ('-104', '朋友', '" + generateId() + "', '2', '4', '0', '0')", "INSERT INTO \"t_tag\" VALUES ('-105', '亲戚', '" + generateId() + "', '2', '3', '0', '0')", "INSERT INTO \"t_tag\" VALUES ('-106', '父母', '" + generateId() + "', '2', '2', '0', '0')", "INSERT INTO \"t_tag\" VALUES ('-107', '本人', '" + generateId() + "', '2', '1', '0', '0')"});
        executeStatements(seedUpdates);
        // Each call runs the existence query once and, when no row of that name exists, takes a
        // new seed and a new generated id.
        ensureTradingEntity("银行", 2);
        ensureTradingEntity("商场", 2);
        ensureTradingEntity("其他", 2);
        // Always returns true, because a failing execSQL throws an exception instead of letting
        // this method return false.
        return true;
    }
}
