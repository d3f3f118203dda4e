/*
 * Rewrites the _tempIconName and lastUpdateTime of depth-2 categories, matched by name, for three
 * fixed name lists. The static upgrade method attaches the database and calls the inherited
 * execute. onStarted and onFinished log around the run using the inherited name. doUpgrade chains
 * the three list methods with &&, in order, and each one hands its paired arrays to
 * updateCategoryIcons.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库版本46的升级器。升级内容：1、重新设置装修花费一级分类下面所有二级分类的图标
 * 2、重新设置结婚花费一级分类下面所有二级分类的图标
 * 3、重新设置旅游花费一级分类下面所有二级分类的图标
 **/
public class DatabaseUpgrade46 extends DatabaseUpgrade {

    /**
     * The database must be attached before execute, because updateCategoryIcons reads the
     * inherited database field.
     */
    public static boolean upgrade(SQLiteDatabase sqLiteDatabase, String debugInfo) {
        DatabaseUpgrade46 upgrade46 = new DatabaseUpgrade46(debugInfo);
        upgrade46.setDatabase(sqLiteDatabase);
        return upgrade46.execute();
    }

    public DatabaseUpgrade46(String debugInfo) {
        super(debugInfo);
    }

    @Override
    public void onStarted() {
        LogHelper.logMessage("", "base", "DatabaseUpgrade46", "upgrade database to Version46 for " + name);
    }

    @Override
    public void onFinished(boolean success) {
        // Only a successful run is logged here. A failed run produces no message from this class.
        if (success) {
            LogHelper.logMessage("", "base", "DatabaseUpgrade46", "upgrade database to Version46 success for " + name);
        }
    }

    /**
     * 按分类名更新二级分类（depth = 2）的临时图标名和最后更新时间，两个数组按下标一一对应。
     */
    public final void updateCategoryIcons(String[] iconName, String[] categoryName) {
        // The length check comes before any write, so a mismatched pair changes nothing for that
        // call. Rows written by earlier calls in doUpgrade are not undone here.
        int length = categoryName.length;
        if (length != iconName.length) {
            throw new IllegalArgumentException("图标名数组的长度和类别名数据的长度不一致");
        } else {
            String sql = "update t_category set _tempIconName = ?, lastUpdateTime = ? where name = ? and depth = 2";
            SQLiteDatabase db = this.database;
            Object[] args = new Object[3];
            // The timestamp is taken once, so every row updated in one call shares the same
            // lastUpdateTime. Slots 0 and 2 are overwritten on each pass. A name that matches
            // several depth-2 rows updates all of them, and a name with no match updates none.
            args[1] = getCurrentTime();

            for (int i = 0; i < length; i++) {
                args[0] = iconName[i];
                args[2] = categoryName[i];
                db.execSQL(sql, args);
            }
        }
    }

    /**
     * Makes no schema change; the work is the three icon updates, run in order.
     */
    @Override
    public boolean doUpgrade() {
        // && evaluates left to right and stops at the first false. An exception thrown inside
        // updateCategoryIcons propagates out of doUpgrade.
        return updateDecorationIcons() && updateWeddingIcons() && updateTravelIcons();
    }

    public boolean hasPostSteps() {
        return true;
    }

    public boolean updateDecorationIcons() {
        //1、更新装修花费一级分类下所有二级分类的图标
        String[] categoryName = new String[]{"地砖", "地板", "门窗", "木材", "涂料乳胶漆", "电力改造材料", "水路改造材料", "电话电视及网络线路", "防水材料",
                "辅助材料", "厨房设备", "卫浴设备", "客厅家具", "卧室家具", "餐厅家具", "书房家具", "阳台家具", "其他家具", "装饰字画", "杂工", "管理费",
                "税金", "装修餐食招待", "装修交通运输", "装修期住宿费"};

        // Entries pair with categoryName by index. For example, 地砖 gets icon_jjwy_fz, 地板 gets
        // d_db, and the last entry, 装修期住宿费, gets icon_xxjx_sbzz.
        String[] iconName = new String[]{"icon_jjwy_fz", "d_db", "d_mc", "d_muc", "d_tlrjq", "d_dlgzcl", "d_slgzcl", "d_dhdsjwlxl", "d_fscl",
                "d_fzcl", "d_cfsb", "d_wysb", "d_jj", "d_zs", "d_ctjj", "d_sfjj", "icon_jjwy", "d_qtjj", "d_zszh", "d_zg", "icon_zysr_lxsr", "icon_qtzx",
                "icon_spjs_mc", "icon_xc", "icon_xxjx_sbzz"};

        updateCategoryIcons(iconName, categoryName);
        return true;
    }

    public boolean updateWeddingIcons() {
        //2、更新结婚花费一级分类下所有二级分类的图标
        String[] categoryName = new String[]{"结婚家具", "婚纱服装", "结婚饰品", "结婚食品", "婚纱摄影", "婚庆活动费用", "婚礼酒席",
                "婚礼回馈礼品", "酒店服务费", "饮料香烟", "婚礼蛋糕", "造型美容", "喜帖喜糖", "婚礼其他", "度假交通费", "度假住宿费", "度假餐饮",
                "度假纪念品"};
        String[] iconName = new String[]{"d_jj", "d_hsfz", "d_jhsp", "icon_spjs_sgls", "d_hssy", "d_hqhdfy", "icon_spjs_wc", "icon_xxyl_wg",
                "icon_jrbx_lxzc", "icon_spjs_yjc", "icon_rqwl", "d_zxmr", "d_xtxt", "d_hlqt", "icon_xcjt_ggjt", "icon_jjwy_fz",
                "icon_spjs_zwwc", "icon_rqwl_slqk"};

        updateCategoryIcons(iconName, categoryName);
        return true;
    }

    public boolean updateTravelIcons() {
        //3、更新旅游花费一级分类下所有二级分类的图标
        String[] categoryName = new String[]{"飞机票", "火车票", "轮船票", "汽车票", "住宿费", "住宿小费", "住宿停车费", "景点门票", "KTV消费"
                , "零食饮料", "聚餐吃饭", "风味小吃", "旅游纪念品", "向导费"};

        // Paired by index with the fourteen travel names. For example, 住宿费 at index 4 gets
        // icon_jjwy_fz, the same icon assigned to 地砖 above.
        String[] iconName = new String[]{"d_fjp", "d_hcp", "d_lcp", "d_qcp", "icon_jjwy_fz", "icon_jrbx_lxzc", "icon_xcjt_dczc", "d_jdmp",
                "icon_xxyl_fbjh", "icon_spjs_yl", "icon_xxyl", "d_yx", "icon_xxyl_wg", "icon_zysr_jzsr"};

        updateCategoryIcons(iconName, categoryName);
        return true;
    }
}
