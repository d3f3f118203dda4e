/*
 * Seeds the bookkeeping stores with ready-made data for one theme per overridden boolean method:
 * wedding, renovation, small business, gift exchange, car, child care, business travel, travel and
 * restaurant. Each theme method holds its data as local label arrays and a two-level CategoryNode
 * tree. It then calls the shared helpers in a fixed order inside one try block, framed by the
 * inherited closeDatabase, compactDatabase and optimizeDatabase calls. Every helper inserts only
 * when its lookup returns null, so a name the lookup already finds is not inserted twice, whether
 * it repeats across runs or across themes. The three repositories are fetched once in the
 * constructor and shared by all helpers.
 */
package unnamed;

import com.beltezo.book.db.dao.TransDaoFactory;

import java.util.ArrayList;

/**
 * Implements the PlaybackStatus boolean methods as import actions. Each returns true when its
 * whole import ran without an exception, and false when one was caught and logged. The helpers are
 * public and final, so other callers can push their own arrays or trees through the same
 * lookup-then-insert rules, but subclasses cannot change those rules.
 */
public class ScenesImporter extends DataManagerBridge implements PlaybackStatus {

    /**
     * Store for tree entries. importCategoryTree looks entries up here by name alone, with no
     * parent in the key. It creates missing parents through insertItem and missing children
     * through replaceItem.
     */
    public ItemDao bookRepository;
    /**
     * Store for level-1 and level-2 labels. Both tag helpers query it by name plus level, so the
     * same text can exist once at each level.
     */
    public RecordDao5 tagRepository;
    /**
     * Store for the named entries written by importCategoryName, which always queries and writes
     * them with type 2.
     */
    public TradingEntityStore categoryRepository;


    /**
     * Hands the context to the superclass first, then takes all three repositories from the
     * factory that TransDaoFactory.getInstance returns for serviceContext.getContext(). The
     * helpers call methods on these fields without null checks, so a null from the factory would
     * surface as a NullPointerException during an import.
     */
    public ScenesImporter(ServiceContext serviceContext) {
        super(serviceContext);
        TransDaoFactory factory = TransDaoFactory.getInstance(serviceContext.getContext());
        bookRepository = factory.getItemDao();
        tagRepository = factory.getRecordDao();
        categoryRepository=factory.getCorporationDao();
    }

    /**
     * 导入结婚场景的分类数据
     */
    @Override
    public boolean isPlayable() {
        // Wedding level-1 labels. Each goes through importPrimaryTag, which leaves a label already
        // stored at level 1 untouched.
        String[] primaryCategoryLabels = {"婚礼物品采购","婚礼活动","蜜月"};
        // Level-2 labels. Most of these relatives repeat in the renovation, car and travel themes,
        // so after one theme has inserted 爸爸 at level 2, the others only look it up.
        String[] secondaryCategoryLabels = {"爸爸","妈妈","老婆","老公","亲戚","朋友"};
        // Names stored with type 2. 家具城 is also in the renovation list, so whichever of the two
        // themes runs second reaches the insert for it only if findByName(name, 2) returns null.
        String[] categoryNames = {"酒店","度假村","婚纱店","家具城","超市","商场","银行","公交","其他"};
        //-------以下是分类树--------------------

        ArrayList<CategoryNode> tree = new ArrayList<>();

        // Each top-level node gets its own child list, and importCategoryTree reads exactly these
        // two levels. This parent and its first child share the icon key d_jj. That is allowed
        // because entries are matched by name, never by icon.
        CategoryNode category = new CategoryNode( "结婚物品", "d_jj");
        ArrayList<CategoryNode> children = new ArrayList<>();
        children.add(new CategoryNode("结婚家具","d_jj"));
        children.add(new CategoryNode("婚纱服装","d_hsfz"));
        children.add(new CategoryNode("结婚饰品","d_jhsp"));
        children.add(new CategoryNode("结婚食品","icon_spjs_sgls"));
        children.add(new CategoryNode("婚纱摄影","d_hssy"));
        // Children are attached by assigning the public field. A node that never gets this
        // assignment keeps children null, and importCategoryTree skips its child loop.
        category.children = children;
        // The order of tree is the order in which importCategoryTree processes parents, and so the
        // order in which missing parents are inserted.
        tree.add( category);

        category = new CategoryNode("婚礼支出","icon_qtsr_ljsr" );
        // children is pointed at a new list before it is filled. The first parent still holds a
        // reference to the old list, so adding to that list instead would append these
        // wedding-expense items to 结婚物品 as well.
        children = new ArrayList<>();
        children.add(new CategoryNode("婚庆活动费用","d_hqhdfy"));
        children.add(new CategoryNode("婚礼酒席","icon_spjs_wc"));
        children.add(new CategoryNode("婚礼回馈礼品", "icon_xxyl_wg"));
        children.add(new CategoryNode("酒店服务费","icon_jrbx_lxzc"));
        children.add(new CategoryNode("饮料香烟","icon_spjs_yjc"));
        children.add(new CategoryNode("婚礼蛋糕","icon_rqwl"));
        children.add(new CategoryNode("造型美容","d_zxmr"));
        children.add(new CategoryNode("喜帖喜糖","d_xtxt"));
        children.add(new CategoryNode("婚礼其他","d_hlqt"));
        category.children = children;
        tree.add(category);

        // 度蜜月 is the third parent with five children. Its child 度假其他费用 shares an icon key with
        // both children of the next parent, and that is harmless for the same name-keyed reason.
        category = new CategoryNode("度蜜月", "d_ggx");
        children =new ArrayList<>();
        children.add(new CategoryNode("度假交通费","icon_xcjt_ggjt" ));
        children.add(new CategoryNode("度假住宿费","icon_jjwy_fz" ));
        children.add(new CategoryNode("度假餐饮","icon_spjs_zwwc" ));
        children.add(new CategoryNode("度假纪念品","icon_rqwl_slqk" ));
        children.add(new CategoryNode("度假其他费用","icon_qtzx_qtzc" ));
        category.children = children;
        tree.add(category);

        category = new CategoryNode("结婚其他费用","icon_qtzx" );
        children =new ArrayList<>();
        children.add(new CategoryNode("介绍人礼金","icon_qtzx_qtzc" ));
        children.add(new CategoryNode("婚礼其他杂项","icon_qtzx_qtzc" ));
        category.children = children;
        tree.add( category);

        //-------以上是分类树--------------------

        boolean result = true;
        try {
            // closeDatabase runs before any import, and compactDatabase runs only after all four
            // import steps return. An exception in any step skips the remaining steps and
            // compactDatabase, while optimizeDatabase in finally runs either way.
            closeDatabase();
            //创建记账主体标签
            for (String label : primaryCategoryLabels) {
                // The order is level-1 labels, then level-2 labels, then type-2 names, then the
                // tree. Each step uses its own lookup, so rows found in one step never stop
                // inserts in another.
                importPrimaryTag(label);
            }
            for (String label : secondaryCategoryLabels) {
                importSecondaryTag(label);
            }
            for (String name : categoryNames) {
                importCategoryName(name);
            }
            // Only the expense tree is passed. The stored categoryType and type of each parent
            // decide whether that parent's children are added.
            importCategoryTree(tree);
            compactDatabase();
        } catch (Exception e) {
            // Any Exception thrown from the helpers, closeDatabase or compactDatabase turns the
            // result false instead of propagating. Rows inserted before the failing step are not
            // removed by anything in this method.
            result = false;
            LogHelper.logCaught( "", "book", "ImportScenesDataServiceImpl", e);
        }finally{
            // Because it sits in finally, this runs after both the success path and a caught
            // failure. An exception it throws itself is not caught and would leave the method in
            // place of the boolean.
            optimizeDatabase();
        }

        // True whenever the try block completed, including a rerun where every lookup found an
        // existing row and nothing was inserted.
        return result;
    }

    /**
     * 导入装修场景的分类数据
     */
    @Override
    public boolean isPaused() {
        // Renovation level-1 labels. None repeat within the array, so each call does one lookup
        // and at most one insert.
        String[] primaryCategoryLabels = {"基础装修","家具采购","人工"};
        // 工人 and 物业管理处 appear only in this theme. The four family labels are shared with the
        // wedding, car and travel themes.
        String[] secondaryCategoryLabels = {"爸爸","妈妈","老婆","老公","工人","物业管理处"};
        // Nine names, including 银行, which every theme in this class lists. After the first theme
        // has inserted it, later themes reach its insert only if the type-2 lookup returns null.
        String[] categoryNames = {"家具城", "酒店餐馆", "涂料店","电器城", "超市", "商场", "银行","公交","其他"};
        //-------以下是分类树--------------------

        ArrayList<CategoryNode> tree = new ArrayList<>();

        // The largest parent in this tree, with twelve children. Three of them (吊顶, 照明灯具 and, in
        // later parents, many more) reuse icon_qtzx_qtzc, because icon keys need not be unique.
        CategoryNode category = new CategoryNode( "装修材料费", "icon_jrbx_ajhk");
        ArrayList<CategoryNode> children = new ArrayList<>();
        children.add(new CategoryNode("地砖","icon_jjwy_fz"));
        children.add(new CategoryNode("地板","d_db"));
        children.add(new CategoryNode("门窗","d_mc"));
        children.add(new CategoryNode("木材","d_muc"));
        children.add(new CategoryNode("吊顶","icon_qtzx_qtzc"));
        children.add(new CategoryNode("涂料乳胶漆","d_tlrjq"));
        children.add(new CategoryNode("电力改造材料","d_dlgzcl"));
        children.add(new CategoryNode("水路改造材料","d_slgzcl"));
        children.add(new CategoryNode("电话电视及网络线路","d_dhdsjwlxl"));
        children.add(new CategoryNode("照明灯具","icon_qtzx_qtzc"));
        children.add(new CategoryNode("防水材料","d_fscl"));
        children.add(new CategoryNode("辅助材料","d_fzcl"));

        category.children = children;
        tree.add(category);

        // The literal escapes the backslash, so the stored name has a single backslash between 家具
        // and 设备. Any later lookup must use that same single-backslash text to find it.
        category = new CategoryNode( "家具\\设备", "d_zs");
        children =new ArrayList<>();
        children.add(new CategoryNode("厨房设备","d_cfsb" ));
        children.add(new CategoryNode("卫浴设备","d_wysb" ));
        // 客厅家具 reuses the icon key of the wedding parent 结婚物品. Name-based lookups still keep them
        // as separate entries.
        children.add(new CategoryNode("客厅家具","d_jj" ));
        children.add(new CategoryNode("卧室家具","d_zs" ));
        children.add(new CategoryNode("餐厅家具","d_ctjj" ));
        children.add(new CategoryNode("书房家具","d_sfjj" ));
        children.add(new CategoryNode("阳台家具","icon_jjwy" ));
        children.add(new CategoryNode("其他家具","d_qtjj" ));
        category.children = children;
        tree.add(category);

        // 装饰品 has six children. The slash in 窗帘/门帘 is simply part of the stored name.
        category = new CategoryNode( "装饰品", "d_jj");
        children =new ArrayList<>();
        children.add(new CategoryNode("窗帘/门帘","icon_qtzx_qtzc" ));
        children.add(new CategoryNode("屏风","icon_qtzx_qtzc" ));
        children.add(new CategoryNode("地毯","icon_qtzx_qtzc" ));
        children.add(new CategoryNode("装饰字画","d_zszh" ));
        children.add(new CategoryNode("花草植物","icon_qtzx_qtzc" ));
        children.add(new CategoryNode("其他装饰品","icon_qtzx_qtzc" ));

        category.children = children;
        tree.add(category);

        // Nine children, including 管理费, which the restaurant theme also defines under 管理费用.
        // Because the child lookup ignores the parent, the second of the two themes to run finds
        // it and adds no second 管理费.
        category = new CategoryNode("装修人工费","icon_jrbx_lxzc" );
        children =new ArrayList<>();
        children.add(new CategoryNode( "水工","icon_qtzx_qtzc"));
        children.add(new CategoryNode( "电工","icon_qtzx_qtzc"));
        children.add(new CategoryNode( "泥瓦工","icon_qtzx_qtzc"));
        children.add(new CategoryNode( "木工","icon_qtzx_qtzc"));
        children.add(new CategoryNode( "扇灰工","icon_qtzx_qtzc"));
        children.add(new CategoryNode( "油漆工","icon_qtzx_qtzc"));
        children.add(new CategoryNode( "杂工","d_zg"));
        children.add(new CategoryNode( "管理费","icon_zysr_lxsr"));
        children.add(new CategoryNode( "税金","icon_qtzx"));
        category.children = children;
        tree.add( category);

        // Last renovation parent. Its six children are all new names, so on a first run each one
        // reaches the replaceItem path, provided the parent passes the categoryType and type test.
        category = new CategoryNode("装修其他费用","icon_qtzx_qtzc" );
        children =new ArrayList<>();
        children.add(new CategoryNode( "装修餐食招待","icon_spjs_mc"));
        children.add(new CategoryNode( "装修交通运输","icon_xc"));
        children.add(new CategoryNode( "装修期住宿费","icon_xxjx_sbzz"));
        children.add(new CategoryNode( "室内环境检测费","icon_qtzx_qtzc"));
        children.add(new CategoryNode( "装修验收费","icon_qtzx_qtzc"));
        children.add(new CategoryNode( "装修杂费","icon_qtzx_qtzc"));
        category.children = children;
        tree.add( category);

        //-------以上是分类树--------------------
        boolean result = true;
        try {
            // Same framing as every theme. The try covers closeDatabase through compactDatabase,
            // so a failure in any of them is reported as false rather than thrown.
            closeDatabase();
            //创建记账主体标签
            for (String label : primaryCategoryLabels) {
                importPrimaryTag(label);
            }
            for (String label : secondaryCategoryLabels) {
                importSecondaryTag(label);
            }
            for (String name : categoryNames) {
                importCategoryName(name);
            }
            // The renovation tree holds five parents and forty-one children. A parent that fails
            // the categoryType and type test drops all of its children without any error.
            importCategoryTree(tree);
            compactDatabase();
        } catch (Exception e) {
            // On failure, the import steps that already finished are not repeated or reversed
            // here.
            result = false;
            LogHelper.logCaught( "", "book", "ImportScenesDataServiceImpl", e);
        }finally{
            // Runs whether the try completed or not, before result is returned.
            optimizeDatabase();
        }
        // False only when the catch ran; a partial import still returns false.
        return result;

    }

    /**
     * 导入生意经营场景的分类数据
     */
    @Override
    public boolean isBuffering() {
        // A single level-1 label. The import below reads primaryCategoryLabels[0] directly rather
        // than looping, so a label added to this array would not be imported unless that line
        // changes too.
        String[] primaryCategoryLabels = {"促销活动"};
        // The same three labels as the restaurant theme, in a different order. Whichever of the
        // two runs second finds all three at level 2.
        String[] secondaryCategoryLabels = {"本人","家人","员工"};
        // 供应商 and 客户 also appear in the restaurant names, so the second of those two themes only
        // looks them up.
        String[] categoryNames = {"阿里巴巴","淘宝","供应商","客户","银行"};
        //-------以下是分类树--------------------
        //支出分类树
        ArrayList<CategoryNode> tree = new ArrayList<>();
        // First of seven expense parents. 进货支出 and 材料费 reuse icon keys from the renovation tree,
        // which does not link the entries.
        CategoryNode category = new CategoryNode( "货品材料", "icon_jjwy_swcc");
        ArrayList<CategoryNode> children = new ArrayList<>();
        children.add(new CategoryNode("进货支出","d_muc"));
        children.add(new CategoryNode("材料费","d_db"));
        category.children = children;
        tree.add(category);

        // 人工支出 is also a top-level parent in the restaurant theme. The second of the two to run
        // reuses this row by name; if it has categoryType 1 and type 0, it gains missing children
        // such as 员工预支, while 员工薪资 is found and skipped.
        category = new CategoryNode( "人工支出", "icon_zysr_jzsr");
        children =new ArrayList<>();
        children.add(new CategoryNode("员工薪资", "icon_zysr_gzsr" ));
        children.add(new CategoryNode("招聘费","icon_ylbj_mrf"));
        children.add(new CategoryNode("培训费","icon_xxjx"));
        category.children = children;
        tree.add( category);

        category = new CategoryNode("运营费用","icon_yyfy" );
        children =new ArrayList<>();
        // 邮寄费 is also a child in the business-travel tree. Whichever theme runs second finds the
        // existing row and does not create it under its own parent.
        children.add(new CategoryNode( "邮寄费","icon_jltx_yjf"));
        // 税费, 市场活动费 and 运营杂费 all repeat in the restaurant tree. The restaurant run therefore only
        // adds them when this theme has not run first.
        children.add(new CategoryNode( "税费","icon_yyfy_sf" ));
        children.add(new CategoryNode( "市场活动费","icon_xxjx_sbzz"));
        children.add(new CategoryNode( "运营杂费","icon_yyfy_yyzf"));
        category.children = children;
        tree.add( category);

        category = new CategoryNode( "办公费用", "icon_jltx_swf");
        children =new ArrayList<>();
        children.add(new CategoryNode( "房租水电物管","d_qcqj" ));
        children.add(new CategoryNode( "办公用品", "icon_jltx_zjf"));
        children.add(new CategoryNode( "维护保养", "icon_jjwy_yxby"));
        children.add(new CategoryNode( "日用饮食","icon_spjs_yjc"));
        children.add(new CategoryNode( "通信费","icon_jltx_sjf"));
        children.add(new CategoryNode( "交通费","d_qcp"));
        children.add(new CategoryNode( "差旅费","d_fjp"));
        category.children = children;
        tree.add( category);

        // 固定资产 is also a restaurant parent. On a second run it is found rather than inserted, and
        // its children depend on the stored row passing the type test.
        category = new CategoryNode( "固定资产", "icon_jjwy_fz");
        children =new ArrayList<>();
        children.add(new CategoryNode( "车辆","d_qmcl"));
        children.add(new CategoryNode( "房产","icon_jjwy"));
        children.add(new CategoryNode( "办公生产设备","d_fzcl"));
        category.children = children;
        tree.add( category);

        category = new CategoryNode( "金融保险","icon_jrbx");
        children =new ArrayList<>();
        children.add(new CategoryNode( "手续费支出","icon_rqwl_hrqc"));
        children.add(new CategoryNode( "利息支出", "icon_jrbx_lxzc"));
        children.add(new CategoryNode( "投资亏损","icon_qtzx_lzss"));
        children.add(new CategoryNode( "保费支出","icon_jrbx_bxzc"));
        category.children = children;
        tree.add( category);

        // 其他杂项 repeats as a restaurant parent, and both 烂账损失 and 赔偿罚款 repeat under it. If this
        // theme ran first, the restaurant import adds nothing for that parent.
        category = new CategoryNode("其他杂项","d_wj" );
        children =new ArrayList<>();
        // 其他支出 is a child here but a top-level parent in the child-care tree. If this theme runs
        // first, the child-care import reuses this child row as its parent. It then adds 保姆费 and
        // its siblings only when that row has categoryType 1 and type 0.
        children.add(new CategoryNode( "其他支出","icon_qtzx_qtzc"));
        children.add(new CategoryNode( "烂账损失","icon_qtzx_ywds"));
        children.add(new CategoryNode( "赔偿罚款","icon_jrbx_pcfk"));
        category.children = children;
        tree.add( category);

        //收入分类树
        ArrayList<IncomeNode> incomeTree = new ArrayList<>();
        IncomeNode incomeCategory = new IncomeNode( "营业收入", "icon_qtsr");
        ArrayList<IncomeNode> incomeChildren =new ArrayList<>();
        incomeChildren.add(new IncomeNode( "销售收入","icon_jrbx_ajhk"));
        incomeChildren.add(new IncomeNode( "服务收入", "icon_yysr_fwsr"));
        incomeChildren.add(new IncomeNode( "租赁所得", "d_glds"));
        incomeCategory.children = incomeChildren;
        incomeTree.add(incomeCategory);

        incomeCategory = new IncomeNode("金融投资收入", "icon_yhsr" );
        incomeChildren =new ArrayList<>();
        incomeChildren.add(new IncomeNode( "利息收入","icon_zysr_lxsr"));
        incomeChildren.add(new IncomeNode( "投资收入", "icon_zysr_tzsr"));
        incomeChildren.add(new IncomeNode( "保险收入", "icon_jrtz_bxsr"));
        incomeChildren.add(new IncomeNode( "退税收入", "icon_jrbx_xfss"));
        incomeCategory.children = incomeChildren;
        incomeTree.add(incomeCategory);

        incomeCategory = new IncomeNode("其他收入", "d_fd");
        incomeChildren =new ArrayList<>();
        incomeChildren.add(new IncomeNode( "意外来钱","icon_qtsr_ywlq"));
        incomeChildren.add(new IncomeNode( "退货退款", "icon_qtsr_thtk"));
        incomeChildren.add(new IncomeNode( "卖废品", "icon_qtsr_mfp"));
        incomeCategory.children = incomeChildren;
        incomeTree.add(incomeCategory);
        //-------以上是分类树--------------------
        boolean result = true;
        try {
            closeDatabase();
            //创建记账主体标签
            importPrimaryTag(primaryCategoryLabels[0]);
            for (String label : secondaryCategoryLabels) {
                importSecondaryTag(label);
            }
            for (String name : categoryNames) {
                importCategoryName(name);
            }
            // The expense tree built above, with seven parents and twenty-six children.
            importCategoryTree(tree);
            compactDatabase();
        } catch (Exception e) {
            // Failure is reported only through this flag and the log call below.
            result = false;
            LogHelper.logCaught( "", "book", "ImportScenesDataServiceImpl", e);
        }finally{
            // Runs after success or a caught failure alike.
            optimizeDatabase();
        }
        // True when every step finished without throwing.
        return result;
    }

    /**
     * 导入人情往来场景的分类数据
     */
    @Override
    public boolean isMuted() {
        // Gift-exchange level-1 labels. 过年 differs from the travel label 回家过年, so both get their
        // own level-1 rows.
        String[] primaryCategoryLabels = {"红包","过年","节假日"};
        // 本人 is shared with the business, business-travel and restaurant themes. 朋友 and 亲戚 repeat
        // in the wedding list.
        String[] secondaryCategoryLabels = {"本人","父母","亲戚","朋友"};
        // All three names also appear in other themes, so on any run after the first theme only
        // lookups happen here.
        String[] categoryNames = {"银行","商场","其他"};
        //-------以下是分类树--------------------
        ArrayList<CategoryNode> tree = new ArrayList<>();
        // Eight gift parents, each with two or three children. Several children reuse icon keys of
        // their own parent, which has no effect on matching.
        CategoryNode category = new CategoryNode( "请客送礼", "icon_spjs_wc");
        ArrayList<CategoryNode> children = new ArrayList<>();
        // 请客吃饭 is also a child in the business-travel tree. The second theme to run leaves it
        // where the first created it.
        children.add(new CategoryNode("请客吃饭","d_yx"));
        children.add(new CategoryNode("赠送礼品", "icon_rqwl_slqk"));
        children.add(new CategoryNode("休闲娱乐", "icon_xxyl_fbjh"));
        category.children = children;
        tree.add(category);

        // 婚嫁送礼 takes its icon key from a wedding child. The entries stay separate because only
        // names are compared.
        category = new CategoryNode( "婚嫁送礼", "d_hlqt");
        children =new ArrayList<>();
        children.add(new CategoryNode("结婚礼金","d_hsfz" ));
        children.add(new CategoryNode("结婚礼物","d_xtxt" ));
        category.children = children;
        tree.add(category);

        category = new CategoryNode( "满月送礼", "icon_bbyp");
        children =new ArrayList<>();
        children.add(new CategoryNode("诞辰礼金","icon_bbyp_ykxm" ));
        children.add(new CategoryNode("满月礼金","icon_bbyp_zjwj" ));
        children.add(new CategoryNode("宝宝礼物","icon_bbyp" ));
        category.children = children;
        tree.add(category);

        category = new CategoryNode( "乔迁送礼", "icon_jjwy_fz");
        children =new ArrayList<>();
        children.add(new CategoryNode("乔迁礼金","icon_jjwy_fz" ));
        children.add(new CategoryNode("乔迁礼物","d_jj" ));
        category.children = children;
        tree.add(category);

        category = new CategoryNode( "寿辰送礼", "icon_rqwl_xjjz");
        children =new ArrayList<>();
        children.add(new CategoryNode("寿辰礼金","icon_yyfy_yyzf" ));
        children.add(new CategoryNode("寿辰礼物","icon_rqwl" ));
        category.children = children;
        tree.add(category);

        category = new CategoryNode( "升学送礼", "icon_xxjx");
        children =new ArrayList<>();
        children.add(new CategoryNode("升学礼金","icon_xxjx" ));
        children.add(new CategoryNode("升学礼物","icon_xxyl_xxwl" ));
        category.children = children;
        tree.add(category);

        category = new CategoryNode( "白事送礼", "icon_qtzx_ywds");
        children =new ArrayList<>();
        children.add(new CategoryNode("探病礼金","icon_rqwl_csjz" ));
        children.add(new CategoryNode("探病礼物","icon_ylbj" ));
        children.add(new CategoryNode("白事礼金","icon_qtzx_ywds" ));
        category.children = children;
        tree.add(category);

        // Last gift parent. 网络红包 and 过年红包 are unique names, so they are inserted on a first run if
        // 所发红包 passes the type test.
        category = new CategoryNode( "所发红包", "icon_qtsr_ljsr");
        children =new ArrayList<>();
        children.add(new CategoryNode("网络红包","icon_jltx_sjf" ));
        children.add(new CategoryNode("过年红包","icon_qtsr_ljsr" ));
        category.children = children;
        tree.add(category);

        //收入分类树
        ArrayList<IncomeNode> incomeTree = new ArrayList<>();
        IncomeNode incomeCategory = new IncomeNode( "婚嫁收礼", "d_hssy");
        ArrayList<IncomeNode> incomeChildren =new ArrayList<>();
        incomeChildren.add(new IncomeNode( "结婚收礼","d_hqhdfy"));
        incomeCategory.children = incomeChildren;
        incomeTree.add(incomeCategory);

        incomeCategory = new IncomeNode( "乔迁收礼", "icon_jjwy_fz");
        incomeChildren =new ArrayList<>();
        incomeChildren.add(new IncomeNode( "搬家收礼","icon_jjwy_fz"));
        incomeCategory.children = incomeChildren;
        incomeTree.add(incomeCategory);

        incomeCategory = new IncomeNode( "满月收礼", "icon_bbyp");
        incomeChildren =new ArrayList<>();
        incomeChildren.add(new IncomeNode( "诞辰收礼","icon_bbyp"));
        incomeChildren.add(new IncomeNode( "满月酒","icon_bbyp_ykxm"));
        incomeCategory.children = incomeChildren;
        incomeTree.add(incomeCategory);

        incomeCategory = new IncomeNode( "寿辰收礼", "icon_rqwl_xjjz");
        incomeChildren =new ArrayList<>();
        incomeChildren.add(new IncomeNode( "寿宴收礼","icon_rqwl_xjjz"));
        incomeCategory.children = incomeChildren;
        incomeTree.add(incomeCategory);

        incomeCategory = new IncomeNode( "升学收礼", "icon_xxjx");
        incomeChildren =new ArrayList<>();
        incomeChildren.add(new IncomeNode( "升学宴","icon_qtzx_qtzc"));
        incomeCategory.children = incomeChildren;
        incomeTree.add(incomeCategory);

        incomeCategory = new IncomeNode( "白事收礼", "icon_qtzx_ywds");
        incomeChildren =new ArrayList<>();
        incomeChildren.add(new IncomeNode( "白事","icon_qtzx_qtzc"));
        incomeChildren.add(new IncomeNode( "生病收礼","icon_ylbj_ypf"));
        incomeCategory.children = incomeChildren;
        incomeTree.add(incomeCategory);

        incomeCategory = new IncomeNode( "所收红包", "icon_qtzx");
        incomeChildren =new ArrayList<>();
        incomeChildren.add(new IncomeNode( "收红包","icon_qtsr_ljsr"));
        incomeCategory.children = incomeChildren;
        incomeTree.add(incomeCategory);
        //-------以上是分类树--------------------
        boolean result = true;
        try {
            // Unlike the wedding theme, this try has no inline label comment, but the four steps
            // run in the same order.
            closeDatabase();
            for (String label : primaryCategoryLabels) {
                importPrimaryTag(label);
            }
            for (String label : secondaryCategoryLabels) {
                importSecondaryTag(label);
            }
            for (String name : categoryNames) {
                importCategoryName(name);
            }
            // Seventeen children across eight parents.
            importCategoryTree(tree);
            compactDatabase();
        } catch (Exception e) {
            // Any caught exception ends the import early and makes the method return false.
            result = false;
            LogHelper.logCaught( "", "book", "ImportScenesDataServiceImpl", e);
        }finally{
            // Runs whether or not an exception was caught.
            optimizeDatabase();
        }
        // The boolean is the only outcome the caller sees.
        return result;
    }

    /**
     * 导入爱车场景的分类数据
     */
    @Override
    public boolean isLooping() {
        // Car-theme level-1 labels. 美容饰品 is unrelated to the tree parent 美容维护 because the two are
        // stored by different helpers.
        String[] primaryCategoryLabels = {"油耗","年检","美容饰品"};
        String[] secondaryCategoryLabels = {"爸爸","妈妈","老婆","老公","同事","朋友"};
        // Seven names. 超市, 银行 and 其他 repeat elsewhere; 加油站, 4S店, 停车场 and 收费站 appear only here.
        String[] categoryNames = {"加油站","4S店","停车场","收费站","超市","银行","其他"};
        //-------以下是分类树--------------------
        ArrayList<CategoryNode> tree = new ArrayList<>();
        // Fuel-grade children are named with the full-width ＃ character rather than ASCII #. Those
        // exact characters become the stored names used in later lookups.
        CategoryNode category = new CategoryNode( "爱车加油", "icon_xcjt_jyf");
        ArrayList<CategoryNode> children = new ArrayList<>();
        children.add(new CategoryNode("92＃","d_jseh"));
        children.add(new CategoryNode("95＃","d_jswh"));
        children.add(new CategoryNode("93＃","d_jssh"));
        children.add(new CategoryNode("97＃","d_jsqh"));
        children.add(new CategoryNode("90＃","d_jsh"));
        children.add(new CategoryNode("98＃","d_jsbh"));
        // 0＃ is the seventh and last grade. The order here is the order in which missing grades
        // are passed to replaceItem.
        children.add(new CategoryNode("0＃","d_lh"));
        category.children = children;
        tree.add(category);

        category = new CategoryNode( "美容维护", "d_mrwh");
        children =new ArrayList<>();
        children.add(new CategoryNode("洗车擦车","d_qcqj" ));
        children.add(new CategoryNode("定时保养","d_mrwh" ));
        children.add(new CategoryNode("车体美容","icon_xcjt_sjcfy" ));
        children.add(new CategoryNode("漆面处理","d_qmcl" ));
        category.children = children;
        tree.add(category);

        // 维修保险 has three children. The three listed icon keys come from unrelated themes, which is
        // allowed.
        category = new CategoryNode("维修保险", "icon_ylbj" );
        children =new ArrayList<>();
        children.add(new CategoryNode( "维修费", "icon_jjwy_wygl"));
        children.add(new CategoryNode( "交强险","icon_zysr_lxsr"));
        children.add(new CategoryNode( "商业险", "icon_zysr"));
        category.children = children;
        tree.add(category);

        // 停车费 under this parent also appears under 市内交通 in the business-travel tree. The first
        // theme to run decides which parent's call created it.
        category = new CategoryNode( "路桥停车", "icon_xcjt_tc");
        children =new ArrayList<>();
        children.add(new CategoryNode( "路桥费", "icon_xcjt"));
        children.add(new CategoryNode( "道路年费", "icon_zysr_tzsr"));
        children.add(new CategoryNode( "车船税", "d_lcp"));
        children.add(new CategoryNode( "高速路费", "icon_xcjt_dczc"));
        children.add(new CategoryNode( "停车费", "icon_xcjt_tc"));
        category.children = children;
        tree.add(category);

        category = new CategoryNode( "违章罚款", "icon_jrbx_pcfk");
        children =new ArrayList<>();
        children.add(new CategoryNode( "闯红灯", "d_hld"));
        children.add(new CategoryNode( "酒驾", "icon_spjs_yjc"));
        children.add(new CategoryNode( "其他处罚", "icon_qtzx"));
        category.children = children;
        tree.add(category);

        category = new CategoryNode( "配件饰品", "d_pjsp");
        children =new ArrayList<>();
        children.add(new CategoryNode( "辅助设备", "d_fzsb"));
        children.add(new CategoryNode( "座套垫子", "d_pjsp"));
        children.add(new CategoryNode( "配饰玩具", "icon_yfsp_hzsp"));
        children.add(new CategoryNode( "蜡掸", "icon_jjwy_yxby"));
        category.children = children;
        tree.add(category);

        // The parent name 其他 matches the type-2 name 其他 in categoryNames. They live in different
        // repositories, so each is created in its own store.
        category = new CategoryNode( "其他", "icon_qtzx_ywds");
        children =new ArrayList<>();
        // 其他费用 shares its parent's icon key. It is the only child, so this parent adds at most one
        // entry.
        children.add(new CategoryNode( "其他费用", "icon_qtzx_ywds"));
        category.children = children;
        tree.add(category);
        //-------以上是分类树--------------------
        boolean result = true;
        try {
            // Framing as in the other themes: the import and compactDatabase calls are all inside
            // the try.
            closeDatabase();
            for (String label : primaryCategoryLabels) {
                importPrimaryTag(label);
            }
            for (String label : secondaryCategoryLabels) {
                importSecondaryTag(label);
            }
            for (String name : categoryNames) {
                importCategoryName(name);
            }
            // Seven parents and twenty-seven children.
            importCategoryTree(tree);
            compactDatabase();
        } catch (Exception e) {
            // A caught failure makes the method return false.
            result = false;
            LogHelper.logCaught( "", "book", "ImportScenesDataServiceImpl", e);
        }finally{
            // Runs on both paths, before the return.
            optimizeDatabase();
        }
        // True only when all four steps and compactDatabase returned normally.
        return result;
    }

    /**
     * 导入亲子场景的分类数据
     */
    @Override
    public boolean isSeekable() {
        // Child-care level-1 labels.
        String[] primaryCategoryLabels = {"亲子活动","宝宝摄影","采风旅游"};
        // Seven level-2 labels. 爷爷, 奶奶, 外公, 外婆 and 宝宝 appear only in this theme; 爸爸 and 妈妈 are
        // shared.
        String[] secondaryCategoryLabels = {"爸爸","妈妈","爷爷","奶奶","外公","外婆","宝宝"};
        // Fourteen names. 超市, 商场, 银行, 公交 and 其他 repeat in other themes, so only the remaining
        // names are new to the type-2 store after those themes have run.
        String[] categoryNames = {"淘宝","医院","港货店","京东商城","当当网","亚马逊","摄影机构","幼教机构","超市","商场","银行","公交","饭堂","其他"};
        //-------以下是分类树--------------------
        ArrayList<CategoryNode> tree = new ArrayList<>();
        // Five parents follow. 宝宝食品 and its two children are unique names across all themes in
        // this class.
        CategoryNode category = new CategoryNode( "宝宝食品", "icon_spjs_zwwc");
        ArrayList<CategoryNode> children = new ArrayList<>();
        children.add(new CategoryNode("奶粉","icon_spjs" ));
        children.add(new CategoryNode("营养辅食","icon_spjs_sgls" ));
        category.children = children;
        tree.add(category);

        // Seven children. 奶瓶 and the other new names are created under this parent only if it
        // passes the categoryType and type test.
        category = new CategoryNode( "宝宝用品", "icon_bbyp");
        children =new ArrayList<>();
        children.add(new CategoryNode("奶瓶","d_nf" ));
        children.add(new CategoryNode("尿布尿片","icon_bbyp_nbnp" ));
        children.add(new CategoryNode("洗浴护肤","d_shyp" ));
        children.add(new CategoryNode("车床餐具","d_zs" ));
        children.add(new CategoryNode("衣裤鞋帽","icon_bbyp_ykxm" ));
        children.add(new CategoryNode("早教玩具","icon_bbyp_zjwj" ));
        children.add(new CategoryNode("启蒙图书","icon_xxjx_sbzz" ));
        category.children = children;
        tree.add(category);

        // 医疗护理 has three children with distinct names.
        category = new CategoryNode("医疗护理", "icon_ylbj_bjf" );
        children =new ArrayList<>();
        children.add(new CategoryNode( "宝宝看病","icon_ylbj"));
        children.add(new CategoryNode( "疫苗保健","icon_ylbj_zlf"));
        children.add(new CategoryNode( "产检生育","icon_ylbj_ypf"));
        category.children = children;
        tree.add(category);

        category = new CategoryNode( "妈妈用品", "icon_yfsp");
        children =new ArrayList<>();
        children.add(new CategoryNode("妈妈食品","icon_spjs" ));
        children.add(new CategoryNode("妈妈服饰","icon_yfsp_xmbb" ));
        children.add(new CategoryNode("洗护纤体","icon_xxjx_sbzz" ));
        category.children = children;
        tree.add(category);

        // This name is a child under 其他杂项 in the business tree. Since the parent lookup ignores
        // level, a prior business import makes this call reuse that child row as a parent.
        category = new CategoryNode( "其他支出", "icon_qtzx_qtzc");
        children =new ArrayList<>();
        children.add(new CategoryNode("保姆费","icon_qtzx_bmf" ));
        children.add(new CategoryNode("写真旅游","icon_xxyl_ydjs" ));
        children.add(new CategoryNode("满月生日","icon_rqwl_slqk" ));
        // 其他用品 is also a child in the travel tree under 旅游用品. The theme that runs second finds it
        // and keeps the icon key the first one stored.
        children.add(new CategoryNode("其他用品","icon_qtzx_qtzc" ));
        category.children = children;
        tree.add(category);
        //-------以上是分类树--------------------
        boolean result = true;
        try {
            // closeDatabase precedes the first helper call.
            closeDatabase();
            for (String label : primaryCategoryLabels) {
                importPrimaryTag(label);
            }
            for (String label : secondaryCategoryLabels) {
                importSecondaryTag(label);
            }
            for (String name : categoryNames) {
                importCategoryName(name);
            }
            // Nineteen children across five parents.
            importCategoryTree(tree);
            compactDatabase();
        } catch (Exception e) {
            // A caught failure makes the method return false.
            result = false;
            LogHelper.logCaught( "", "book", "ImportScenesDataServiceImpl", e);
        }finally{
            // Runs on success and after a caught failure.
            optimizeDatabase();
        }
        // True when the try block completed.
        return result;
    }

    /**
     * 导入出差报销场景的分类数据
     */
    @Override
    public boolean isLive() {
        // Ten level-1 labels, the longest level-1 list in this class. Each is looked up and
        // inserted independently.
        String[] primaryCategoryLabels = {"工程项目","审计项目","销售项目","商务合作","法律谈判","客户维护","客户开发","企业管理","9月北京出差","10月红酒商务合作"};
        // 同事 also appears in the car and travel lists. 团队公用, 领导 and 下属 appear only here.
        String[] secondaryCategoryLabels = {"本人","同事","团队公用","领导","下属"};
        // 航空公司, 汽车站 and 火车站 also open the travel theme's name list, and 便利店 appears there too.
        String[] categoryNames = {"航空公司","汽车站","火车站","商务酒店","便利店","超市","咖啡厅","酒吧","银行","娱乐场所"};
        //-------以下是分类树--------------------
        ArrayList<CategoryNode> tree = new ArrayList<>();
        ArrayList<IncomeNode> incomeTree = new ArrayList<>();

        // Seven expense parents follow. 餐饮支出 uses different text from the travel parent 餐饮, so
        // both are created.
        CategoryNode category = new CategoryNode( "餐饮支出", "icon_spjs");
        ArrayList<CategoryNode> children = new ArrayList<>();
        children.add(new CategoryNode("早午晚餐","icon_spjs_zwwc"));
        children.add(new CategoryNode("烟酒茶", "icon_spjs_yjc"));
        children.add(new CategoryNode("水果零食", "icon_spjs_mc"));
        category.children = children;
        tree.add(category);

        // 住宿费 and 住宿小费 repeat under 住宿 in the travel tree. The second theme to run finds them and
        // adds nothing there.
        category = new CategoryNode( "住宿支出", "icon_jjwy_wygl");
        children =new ArrayList<>();
        children.add(new CategoryNode("住宿费","icon_jjwy_wygl" ));
        children.add(new CategoryNode("住宿小费","icon_yyfy_yyzf"));
        category.children = children;
        tree.add(category);

        // Seven children. 的士费, 高速费 and 加油费 repeat in the travel tree.
        category = new CategoryNode( "市内交通", "icon_xcjt_sjcfy");
        children =new ArrayList<>();
        children.add(new CategoryNode("的士费","icon_xcjt_dczc"));
        children.add(new CategoryNode("公交费","icon_xcjt_ggjt"));
        children.add(new CategoryNode("租车费", "icon_xcjt"));
        children.add(new CategoryNode("高速费","icon_qtzx"));
        children.add(new CategoryNode("加油费","icon_xcjt_jyf"));
        children.add(new CategoryNode("停车费","icon_xcjt_tc"));
        // 其他交通费用 differs by one character from the travel child 其他交通费. Exact-name lookups treat
        // them as two entries.
        children.add(new CategoryNode("其他交通费用","icon_xcjt_sjcfy"));
        category.children = children;
        tree.add(category);

        // All four tickets also sit under 交通 in the travel tree. After this theme, a travel import
        // finds 飞机票 and its siblings and does not attach copies to 交通.
        category = new CategoryNode( "城际交通", "icon_xcjt");
        children =new ArrayList<>();
        children.add(new CategoryNode("飞机票","d_fjp" ));
        children.add(new CategoryNode("火车票","d_hcp" ));
        children.add(new CategoryNode("汽车票","d_qcp" ));
        children.add(new CategoryNode("轮船票","d_lcp" ));
        category.children = children;
        tree.add(category);

        // The largest parent here, with ten children. 办公用品 repeats in the business tree and 通讯费 in
        // the restaurant tree.
        category = new CategoryNode( "公杂消费", "icon_xxyl_lydj");
        children =new ArrayList<>();
        children.add(new CategoryNode("办公用品","icon_xxyl_lydj"));
        children.add(new CategoryNode("劳保用品","d_pjsp"));
        children.add(new CategoryNode( "通讯费","icon_jltx" ));
        children.add(new CategoryNode("洗衣费","icon_yfsp_yfkz"));
        children.add(new CategoryNode("邮寄费", "icon_jltx_yjf"));
        children.add(new CategoryNode("运费", "icon_jjwy_swcc"));
        children.add(new CategoryNode("打印费","icon_jltx_swf"));
        children.add(new CategoryNode("翻译向导费", "icon_rqwl_xjjz"));
        children.add(new CategoryNode("培训资料费","icon_jltx_zjf"));
        children.add(new CategoryNode("签证费","icon_jrbx_pcfk"));
        category.children = children;
        tree.add( category);

        // 请客吃饭 under this parent repeats in the gift-exchange tree, and 景点门票 repeats in the travel
        // tree.
        category = new CategoryNode( "应酬消费", "icon_qtsr_ywlq");
        children =new ArrayList<>();
        children.add(new CategoryNode("人情送礼","icon_rqwl"));
        children.add(new CategoryNode("请客吃饭","icon_spjs_wc"));
        children.add(new CategoryNode("娱乐招待","icon_xxyl_fbjh"));
        children.add(new CategoryNode("景点门票","d_jdmp"));
        category.children = children;
        tree.add(category);

        // 非报销 holds two personal-spending children, both unique names.
        category = new CategoryNode( "非报销", "icon_jrbx_lxzc");
        children =new ArrayList<>();
        children.add(new CategoryNode("个人购物","icon_yfsp_xmbb"));
        children.add(new CategoryNode("个人娱乐","icon_xxyl"));
        category.children = children;
        tree.add( category);

        //收入分类树
        IncomeNode incomeCategory = new IncomeNode( "餐饮", "icon_spjs");
        ArrayList<IncomeNode> incomeChildren =new ArrayList<>();
        incomeChildren.add(new IncomeNode( "餐饮补助","icon_spjs"));
        incomeCategory.children = incomeChildren;
        incomeTree.add(incomeCategory);

        incomeCategory = new IncomeNode( "住宿", "icon_jjwy_wygl");
        incomeChildren =new ArrayList<>();
        incomeChildren.add(new IncomeNode( "住宿补助","icon_jjwy_wygl"));
        incomeCategory.children = incomeChildren;
        incomeTree.add(incomeCategory);

        incomeCategory = new IncomeNode( "市内交通费", "icon_xcjt_sjcfy");
        incomeChildren =new ArrayList<>();
        incomeChildren.add(new IncomeNode( "市内交通补助","icon_xcjt_sjcfy"));
        incomeCategory.children = incomeChildren;
        incomeTree.add(incomeCategory);

        incomeCategory = new IncomeNode( "城际交通费", "icon_xcjt");
        incomeChildren =new ArrayList<>();
        incomeChildren.add(new IncomeNode( "城际交通补助","icon_xcjt"));
        incomeCategory.children = incomeChildren;
        incomeTree.add(incomeCategory);

        incomeCategory = new IncomeNode( "公杂费", "icon_xxyl_lydj");
        incomeChildren =new ArrayList<>();
        incomeChildren.add(new IncomeNode( "公杂费补助","icon_xxyl_lydj"));
        incomeCategory.children = incomeChildren;
        incomeTree.add(incomeCategory);

        incomeCategory = new IncomeNode( "应酬", "icon_qtsr_ywlq");
        incomeChildren =new ArrayList<>();
        incomeChildren.add(new IncomeNode( "应酬报销","icon_qtsr_ywlq"));
        incomeCategory.children = incomeChildren;
        incomeTree.add(incomeCategory);

        incomeCategory = new IncomeNode( "工作收入", "icon_jrbx_ajhk");
        incomeChildren =new ArrayList<>();
        incomeChildren.add(new IncomeNode( "工资收入","icon_zysr_gzsr"));
        incomeChildren.add(new IncomeNode( "差旅津贴","icon_zysr_jjsr"));
        incomeChildren.add(new IncomeNode( "业务提成", "icon_qtsr"));
        incomeChildren.add(new IncomeNode( "奖金收入","icon_zysr_jzsr"));
        incomeCategory.children = incomeChildren;
        incomeTree.add(incomeCategory);

        incomeCategory = new IncomeNode( "其他收入", "icon_qtsr");
        incomeChildren =new ArrayList<>();
        incomeChildren.add(new IncomeNode( "礼金收入","icon_qtsr_ljsr"));
        incomeChildren.add(new IncomeNode( "意外收入", "icon_qtsr_jysd"));
        incomeCategory.children = incomeChildren;
        incomeTree.add(incomeCategory);

        //-------以上是分类树--------------------
        boolean result = true;
        try {
            // The same four steps as the other themes, inside the same try.
            closeDatabase();
            for (String label : primaryCategoryLabels) {
                importPrimaryTag(label);
            }
            for (String label : secondaryCategoryLabels) {
                importSecondaryTag(label);
            }
            for (String name : categoryNames) {
                importCategoryName(name);
            }
            // Seven parents and thirty-two children.
            importCategoryTree(tree);
            compactDatabase();
        } catch (Exception e) {
            // A caught failure makes the method return false.
            result = false;
            LogHelper.logCaught( "", "book", "ImportScenesDataServiceImpl", e);
        }finally{
            // Runs on both paths.
            optimizeDatabase();
        }
        // True when no exception escaped the try.
        return result;
    }

    /**
     * Walks a two-level tree and makes sure each parent exists, creating it when the name lookup
     * returns null. It then adds each missing child, but only under a parent whose stored
     * categoryType is 1 and type is 0. No exception is caught here: when called directly, failures
     * reach the caller, while the theme methods turn them into false. Rerunning with the same tree
     * inserts nothing for names the lookups already find.
     */
    public final void importCategoryTree(ArrayList<CategoryNode> node) {
        for (CategoryNode category : node) {
            // The name is the only key. A row with the same name stored by any theme, even one
            // stored earlier as another parent's child, is reused as this parent.
            Attachment children =  bookRepository.findByName(category.name);
            if(children==null){
                // A missing parent is created with the node's name, its iconKey through setNote,
                // and the current DateUtil.getTimeBucket() value as its account type.
                children = new Attachment(category.name);
                children.setNote(category.iconKey);
                children.setAccountType(DateUtil.getTimeBucket());
                // The id from insertItem is used to read the row back, so the check below sees
                // stored values rather than only what was set in memory. If findById returns null,
                // the check throws NullPointerException.
                long id = bookRepository.insertItem(children);
                children = bookRepository.findById(id);
            }
            // Children are added only when both stored fields match. For any other parent, found
            // or new, its child nodes are skipped without error. For example, 固定资产 reused by the
            // restaurant theme gets 设备购置费 only if its stored row passes this test.
            if(children.getCategoryType()==1 && children.getType()==0){
                // Parents whose children field was never assigned are skipped. An empty list
                // simply runs no iterations.
                if (category.children != null) {
                    // Only one level below the parent is visited. Children assigned to a child
                    // node would never be read.
                    for (CategoryNode subCategory : category.children) {
                        // Again keyed by name only. 飞机票 created under 城际交通 by the business-travel
                        // theme is found when the travel theme walks 交通, so no copy is made there.
                        Attachment entity2 = bookRepository.findByName(subCategory.name);
                        // An existing child keeps its stored note. Here, 的士费 created by business
                        // travel keeps icon_xcjt_dczc even when the travel tree lists it with
                        // icon_xcjt_sjcfy.
                        if (entity2 == null) {
                            entity2 = new Attachment(subCategory.name);
                            entity2.setNote(subCategory.iconKey);
                            entity2.setAccountType(DateUtil.getTimeBucket());
                            // A new child is not inserted through insertItem. Instead it is passed
                            // to replaceItem together with the parent's getTransId(), and any
                            // return value of that call is ignored.
                            bookRepository.replaceItem(children.getTransId(), entity2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Mutable holder for one tree entry. The constructor sets name and iconKey and leaves children
     * null; callers assign children afterwards, and only for parents.
     */
    public static class CategoryNode {
        /**
         * The text used as the sole lookup key in importCategoryTree.
         */
        public String name;//名称
        /**
         * Written to the stored entry through setNote, and only when the entry is newly created.
         */
        public String iconKey;//代码
        /**
         * Stays null for leaf nodes. importCategoryTree checks for null before looping.
         */
        public ArrayList<CategoryNode> children;//下级分类

        /**
         * Accepts null arguments without checks; nothing here validates name or iconKey.
         */
        public CategoryNode(String name, String iconKey) {
            this.name = name;
            this.iconKey = iconKey;
        }
    }

    /**
     * Holder with the same three public fields as CategoryNode, whose child list holds IncomeNode
     * values. It is built for the income entries listed in some themes.
     */
    public static class IncomeNode {
        public String name;//名称
        public String iconKey;//代码
        public ArrayList<IncomeNode> children;//下级分类

        /**
         * Sets name and iconKey and leaves children null until a caller assigns it.
         */
        public IncomeNode(String name, String iconKey) {
            this.name = name;
            this.iconKey = iconKey;
        }
    }


    /**
     * Looks the name up with type 2 and inserts a BookInfo only when the result is null. Because
     * the insert also sets type 2, a later call with the same name looks in the same slice. For
     * example, 银行, listed by all nine themes, reaches the insert only while its lookup still
     * returns null.
     */
    public final void importCategoryName(String name) {
        BookInfo categoryName = categoryRepository.findByName(name, 2);
        if(categoryName==null){
            categoryName = new BookInfo();
            categoryName.setName(name);
            // sortOrder takes the current DateUtil.getTimeBucket() value, the same call used for
            // the tree entries' account type and the tags' type.
            categoryName.setSortOrder(DateUtil.getTimeBucket());
            // flag is set to 0 and type to 2 for every row this helper creates.
            categoryName.setFlag(0);
            categoryName.setType(2);
            // The insert result is not read, so a failed insert is noticed only if it throws.
            categoryRepository.insert(categoryName);
        }
    }

    /**
     * 导入二级标签数据
     */
    public final void importSecondaryTag(String tagName) {

        // The lookup passes level 2, matching the level set below. A label stored only at level 1
        // does not count and gets its own level-2 row.
        TransactionQuery3 tag = tagRepository.findByName(tagName, 2);
        if (tag == null) {
            tag = new TransactionQuery3();
            tag.setAccountName(tagName);
            tag.setLevel(2);//二级标签
            // type holds DateUtil.getTimeBucket() at insert time. An existing tag keeps whatever
            // type it already had.
            tag.setType(DateUtil.getTimeBucket());
            tag.setStatus(0);//状态
            // Reached only when no level-2 tag with this name was found. Status is 0 on every tag
            // created here.
            tagRepository.insert(tag);
        }
    }

    /**
     * 导入一级标签数据
     */
    public final void importPrimaryTag(String tagName) {
        // Level-1 counterpart of importSecondaryTag. For example, 促销活动, used by both the business
        // and restaurant themes, is inserted by the first of them; the second only reaches the
        // insert if its lookup returns null.
        TransactionQuery3 tag = tagRepository.findByName(tagName, 1);
        if(tag==null){
            tag = new TransactionQuery3();
            tag.setAccountName(tagName);
            tag.setLevel(1);//一级标签
            tag.setType(DateUtil.getTimeBucket());
            tag.setStatus(0);//状态
            // Insert result is not read. The same level-1 label repeated within one array costs
            // only an extra lookup once the first insert is findable.
            tagRepository.insert(tag);
        }
    }
    /**
     * 导入旅游场景的分类数据
     */
    @Override
    public boolean isPrepared() {
        // Travel level-1 labels. 装修 and 出差 here are separate rows from the renovation and
        // business-travel themes' own labels, which use different text.
        String[] primaryCategoryLabels = {"出差","公司报销","装修","旅游","腐败","回家过年"};
        // Seven level-2 labels. 小孩 is unique to this theme; the rest are shared with others.
        String[] secondaryCategoryLabels = {"爸爸","妈妈","老婆","老公","小孩","同事","朋友"};
        // Seventeen names, the longest list in this class. Several, such as 航空公司 and 便利店, repeat
        // in the business-travel list.
        String[] categoryNames = {"航空公司","汽车站","火车站","轮渡公司","酒店旅馆","美食街","风景区","超市","商场","银行","公交","其他","私人飞艇","海岛景区","便利店","户外用品店","的士司机"};
        //-------以下是分类树--------------------
        ArrayList<CategoryNode> tree = new ArrayList<>();
        // Eight children. All four ticket names and 的士费, 高速费 and 加油费 also exist under
        // business-travel parents.
        CategoryNode category = new CategoryNode( "交通", "icon_xcjt_ggjt");
        ArrayList<CategoryNode> children = new ArrayList<>();
        children.add(new CategoryNode("飞机票","d_fjp" ));
        children.add(new CategoryNode("火车票","d_hcp" ));
        children.add(new CategoryNode("轮船票","d_lcp" ));
        children.add(new CategoryNode("汽车票","d_qcp" ));
        // If the business-travel theme ran first, this child is found there and icon_xcjt_sjcfy is
        // never written for it.
        children.add(new CategoryNode("的士费", "icon_xcjt_sjcfy"));
        children.add(new CategoryNode("高速费","icon_xcjt" ));
        children.add(new CategoryNode("加油费","icon_xcjt_jyf"));
        children.add(new CategoryNode("其他交通费","icon_qtzx_qtzc"));
        category.children = children;
        tree.add(category);

        // 住宿 is a new parent name. Its first two children repeat under 住宿支出 in the business-travel
        // tree, and 住宿停车费 is unique.
        category = new CategoryNode( "住宿", "d_fd");
        children =new ArrayList<>();
        children.add(new CategoryNode("住宿费","icon_jjwy_fz"));
        children.add(new CategoryNode("住宿小费","icon_jrbx_lxzc"));
        children.add(new CategoryNode("住宿停车费", "icon_xcjt_dczc"));
        category.children = children;
        tree.add( category);

        // 景点门票 repeats under 应酬消费 in the business-travel tree. The other three children are
        // unique.
        category = new CategoryNode( "娱乐", "icon_xxyl_fbjh");
        children =new ArrayList<>();
        children.add(new CategoryNode("景点门票","d_jdmp"));
        children.add(new CategoryNode("KTV消费", "icon_xxyl_fbjh"));
        children.add(new CategoryNode("旅游团费","icon_xxyl_lydj"));
        children.add(new CategoryNode("车辆租赁费", "icon_qtzx_qtzc"));
        category.children = children;
        tree.add( category);

        // 餐饮 is stored as a parent here. Its three children are unique names.
        category = new CategoryNode("餐饮", "icon_spjs_zwwc" );
        children =new ArrayList<>();
        children.add(new CategoryNode( "零食饮料","icon_spjs_yl"));
        children.add(new CategoryNode( "聚餐吃饭","icon_xxyl"));
        children.add(new CategoryNode( "风味小吃","d_yx" ));
        category.children = children;
        tree.add(category);

        // 其他用品 repeats under the child-care parent 其他支出. The theme that runs second adds no copy
        // under its own parent.
        category = new CategoryNode( "旅游用品", "icon_xxyl_lydj");
        children =new ArrayList<>();
        children.add(new CategoryNode("户外衣裤","icon_lyyp_hwyk"));
        children.add(new CategoryNode("户外装备", "icon_lyyp_hwzb"));
        children.add(new CategoryNode("数码设备","d_hssy"));
        children.add(new CategoryNode("个护用品","d_shyp"));
        children.add(new CategoryNode("其他用品", "icon_jjwy_rcyp"));
        category.children = children;
        tree.add( category);

        // Last travel parent, with two unique children.
        category = new CategoryNode( "其他消费", "icon_jrbx_ajhk"  );
        children =new ArrayList<>();
        children.add(new CategoryNode("旅游纪念品","icon_xxyl_wg"));
        children.add(new CategoryNode("向导费", "icon_zysr_jzsr"));
        category.children = children;
        tree.add( category);

        //-------以上是分类树--------------------
        boolean result = true;
        try {
            // Framing matches the other themes.
            closeDatabase();
            //创建记账主体标签
            for (String label : primaryCategoryLabels) {
                importPrimaryTag(label);
            }
            for (String label : secondaryCategoryLabels) {
                importSecondaryTag(label);
            }
            for (String name : categoryNames) {
                importCategoryName(name);
            }
            // Six parents and twenty-five children.
            importCategoryTree(tree);
            compactDatabase();
        } catch (Exception e) {
            // A caught failure makes the method return false.
            result = false;
            LogHelper.logCaught( "", "book", "ImportScenesDataServiceImpl", e);
        }finally{
            // Runs on both paths.
            optimizeDatabase();
        }
        // True when the try completed.
        return result;
    }
    /**
     * 导入餐饮经营场景的分类数据
     */
    @Override
    public boolean isEnded() {
        // 促销活动 is shared with the business theme. 固定费用 and 待摊费用 appear only here.
        String[] primaryCategoryLabels = {"固定费用","待摊费用","促销活动"};
        // The same labels as the business theme, so on a run after it all three lookups find
        // existing level-2 tags.
        String[] secondaryCategoryLabels = {"家人","员工","本人"};
        // 供应商 and 客户 repeat from the business theme; 会员 is new.
        String[] categoryNames = {"供应商","客户","会员"};
        //-------以下是分类树--------------------
        //支出分类树
        ArrayList<CategoryNode> tree = new ArrayList<>();
        //收入分类树
        ArrayList<IncomeNode> incomeTree = new ArrayList<>();

        // Seven expense parents follow. 食材原料 and its seven children are all unique names.
        CategoryNode category = new CategoryNode( "食材原料", "icon_spjs_mc");
        ArrayList<CategoryNode> children = new ArrayList<>();
        children.add(new CategoryNode("肉蛋鱼类","d_yx"));
        children.add(new CategoryNode("蔬菜水果类", "icon_spjs_mc"));
        children.add(new CategoryNode("粮油米面", "d_fscl"));
        children.add(new CategoryNode("配菜类", "icon_jrbx_xfss"));
        children.add(new CategoryNode("酒水饮料", "icon_spjs_yjc"));
        children.add(new CategoryNode("调味品", "icon_xxjx_pxjx"));
        children.add(new CategoryNode("中央厨房原料", "icon_jjwy_swcc"));

        category.children = children;
        tree.add(category);

        // Repeats the business parent 人工支出. 员工薪资 is found and skipped; the five other children are
        // added under the reused parent when it passes the type test.
        category = new CategoryNode( "人工支出", "icon_yysr_fwsr");
        children =new ArrayList<>();
        children.add(new CategoryNode("员工薪资", "icon_zysr_gzsr"));
        children.add(new CategoryNode("员工预支", "icon_zysr"));
        children.add(new CategoryNode("员工餐费", "icon_spjs"));
        children.add(new CategoryNode("员工福利费", "icon_qtsr_ljsr"));
        children.add(new CategoryNode("员工招聘费", "icon_yysr_fwsr"));
        children.add(new CategoryNode("员工培训费", "icon_xxjx"));
        category.children = children;
        tree.add(category);

        // 运营杂费 and 市场活动费 repeat from the business tree, while 一次性用品, 清洁用品 and 运输费 are new.
        category = new CategoryNode( "日常运营", "d_fd");
        children =new ArrayList<>();
        children.add(new CategoryNode("一次性用品", "icon_spjs_yl"));
        children.add(new CategoryNode("清洁用品","d_shyp" ));
        children.add(new CategoryNode("运营杂费","d_glds"));
        children.add(new CategoryNode("市场活动费", "icon_jrbx_yhsx"));
        children.add(new CategoryNode("运输费", "icon_xcjt_ggjt"));
        category.children = children;
        tree.add(category);

        // 管理费 repeats from the renovation tree, 税费 from the business tree and 通讯费 from the
        // business-travel tree. Each stays under the parent that created it first.
        category = new CategoryNode( "管理费用", "icon_xxyl_wg");
        children =new ArrayList<>();
        children.add(new CategoryNode( "房租","icon_jjwy_fz"));
        children.add(new CategoryNode("管理费","icon_jjwy_wygl"));
        children.add(new CategoryNode( "通讯费","icon_jltx_sjf"));
        children.add(new CategoryNode("维修保养", "icon_jjwy_yxby"));
        children.add(new CategoryNode( "燃气费","d_cfsb"));
        children.add(new CategoryNode( "税费","icon_qtzx_qtzc"));
        children.add(new CategoryNode("水电费", "icon_jjwy_sdmq"));
        category.children = children;
        tree.add( category);

        // Repeats the business parent. 设备购置费 and 车辆购置费 are new names attached to the reused row if
        // it passes the type test.
        category = new CategoryNode( "固定资产", "icon_jjwy_fz");
        children =new ArrayList<>();
        children.add(new CategoryNode("设备购置费","d_cfsb" ));
        children.add(new CategoryNode("车辆购置费", "icon_xcjt_dczc"));
        category.children = children;
        tree.add( category);

        // 前期费用 has seven unique children.
        category = new CategoryNode("前期费用","icon_yyfy_sf" );
        children =new ArrayList<>();
        children.add(new CategoryNode( "店面转让费","icon_jjwy_fz"));
        children.add(new CategoryNode( "加盟费","icon_jrbx_pcfk"));
        children.add(new CategoryNode( "押金", "d_glds"));
        children.add(new CategoryNode( "开办费", "icon_yyfy_yyzf"));
        children.add(new CategoryNode( "前期装修费", "icon_jrbx_yhsx"));
        children.add(new CategoryNode( "配套用品费", "d_jj"));
        children.add(new CategoryNode( "其他前期费用","icon_qtsr_jysd"));
        category.children = children;
        tree.add(category);

        // Both children repeat from the business tree's 其他杂项. After that theme, this parent adds
        // nothing.
        category = new CategoryNode( "其他杂项", "d_wj");
        children =new ArrayList<>();
        children.add(new CategoryNode("烂账损失", "icon_qtzx_ywds"));
        children.add(new CategoryNode("赔偿罚款", "icon_jrbx_pcfk"));
        category.children = children;
        tree.add( category);
        //收入分类树
        IncomeNode incomeCategory = new IncomeNode( "营业收入", "icon_yyfy_yyzf");
        ArrayList<IncomeNode> incomeChildren =new ArrayList<>();
        incomeChildren.add(new IncomeNode( "现金收入","icon_yyfy_yyzf"));
        incomeChildren.add(new IncomeNode( "微信收入", "icon_yyfy_yyzf"));
        incomeChildren.add(new IncomeNode( "支付宝收入", "icon_yyfy_yyzf"));
        incomeChildren.add(new IncomeNode( "代金券收入", "icon_yyfy_yyzf"));
        incomeCategory.children = incomeChildren;
        incomeTree.add(incomeCategory);

        incomeCategory = new IncomeNode( "外卖收入", "icon_zysr_jzsr");
        incomeChildren =new ArrayList<>();
        incomeChildren.add(new IncomeNode( "美团外卖","icon_zysr_jzsr"));
        incomeChildren.add(new IncomeNode( "饿了么外卖", "icon_zysr_jzsr"));
        incomeChildren.add(new IncomeNode( "百度外卖", "icon_zysr_jzsr"));
        incomeCategory.children = incomeChildren;
        incomeTree.add(incomeCategory);

        incomeCategory = new IncomeNode( "团购收入", "icon_qtzx");
        incomeChildren =new ArrayList<>();
        incomeChildren.add(new IncomeNode( "美团团购","icon_qtzx"));
        incomeChildren.add(new IncomeNode( "百度糯米团购", "icon_qtzx"));
        incomeChildren.add(new IncomeNode("大众点评团购", "icon_qtzx"));
        incomeCategory.children = incomeChildren;
        incomeTree.add(incomeCategory);

        incomeCategory = new IncomeNode( "其他收入", "d_fd");
        incomeChildren =new ArrayList<>();
        incomeChildren.add(new IncomeNode( "卖废品","icon_jjwy_swcc"));
        incomeChildren.add(new IncomeNode( "卖潲水", "d_db"));
        incomeChildren.add(new IncomeNode("意外来钱", "icon_qtsr_ywlq"));
        incomeChildren.add(new IncomeNode( "退货退款", "icon_qtsr_thtk"));
        incomeCategory.children = incomeChildren;
        incomeTree.add(incomeCategory);
        //-------以上是分类树--------------------
        boolean result = true;
        try {
            // Same order of steps as every other theme.
            closeDatabase();
            for (String label : primaryCategoryLabels) {
                importPrimaryTag(label);
            }
            for (String label : secondaryCategoryLabels) {
                importSecondaryTag(label);
            }
            for (String name : categoryNames) {
                importCategoryName(name);
            }
            // Seven parents and thirty-six children, several of which overlap the business tree.
            importCategoryTree(tree);
            compactDatabase();
        } catch (Exception e) {
            // A caught failure makes the method return false.
            result = false;
            LogHelper.logCaught( "", "book", "ImportScenesDataServiceImpl", e);
        }finally{
            // Runs on both paths.
            optimizeDatabase();
        }
        // True only when no step threw.
        return result;
    }


}
