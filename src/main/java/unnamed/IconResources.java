/*
 * Builds, once at class initialization, a set of lookup tables that map icon names to the int
 * values of R.drawable fields, and answers lookups and name lists from them. The static block
 * fills the category maps first and then merges them with putAll into the combined maps
 * colorfulResources, primaryResources and allResources, so each merge depends on its source maps
 * already being full. Every map is a LinkedHashMap, so the name arrays come back in the order the
 * entries were put. getIconResId and containsIcon read only allResources, getColorfulResId reads
 * only colorfulResources, and each get*Names method turns one category map into a String array
 * through toKeyArray.
 */
package unnamed;

import com.beltezo.trans.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds no instance state: every member is static and public, so all callers share the same maps.
 * The final modifier fixes each map reference but not its contents, so a put or remove made by any
 * caller changes what later lookups and name lists return.
 */
public class IconResources {

    /**
     * 电商资源
     */
    public static final Map<String, Integer> ecommerceResources = new LinkedHashMap<>(32);
    /**
     * Fallback that getIconResId returns when a name is absent from allResources. It is the same
     * drawable as the first ecommerceResources entry, so a miss and a lookup of that first name
     * return equal ints; only containsIcon tells the two cases apart.
     */
    public static final int ecommerceDefaultIcon = R.drawable.dian_shang_suishouji;

    /**
     * 收支默认资源
     */
    public static final Map<String, Integer> cashFlowResources = new LinkedHashMap<>(256);
    /**
     * Same drawable that v12Resources stores under liu_shui_qitazaxiang and legacyIconMapping
     * stores under icon_qtzx, so a value looked up under either name compares equal to this
     * constant.
     */
    public static final int cashFlowOtherIcon = R.drawable.liu_shui_qitazaxiang_v12;

    /**
     * 银行资源
     */
    public static final Map<String, Integer> bankResources = new LinkedHashMap<>(128);
    /**
     * Same drawable that v12Resources stores under zhang_hu_xianjin_2 and legacyIconMapping stores
     * under zhang_hu_xianjin, zhang_hu_xianjin_3 and d_glds, so all four names resolve to this
     * value through getIconResId.
     */
    public static final int accountCashIcon = R.drawable.zhang_hu_xianjin_2_v12;

    /**
     * 标签资源
     */
    public static final Map<String, Integer> tagResources = new LinkedHashMap<>(32);

    /**
     * 原始图标资源
     */
    public static final Map<String, Integer> iconResources = new LinkedHashMap<>(256);
    /**
     * Same drawable that v12Resources stores under xiang_mu_wenjianjia.
     */
    public static final int projectFolderIcon = R.drawable.xiang_mu_wenjianjia_v12;
    /**
     * Same drawable that v12Resources stores under icon_yyfy_yyzf.
     */
    public static final int operatingPaymentIcon = R.drawable.icon_yyfy_yyzf_v12;
    /**
     * Takes the value of accountCashIcon at class initialization, so the two always hold the same
     * int; it must stay below accountCashIcon, because Java rejects a static initializer that
     * reads a later static field by its simple name.
     */
    public static final int defaultAccountIcon = accountCashIcon;
    /**
     * Same drawable that v12Resources stores under liu_shui_xinyongkahuankuan and
     * legacyIconMapping stores under zhang_hu_xinyongka, zhang_hu_xinyongka_1 and
     * zhang_hu_xinyongka_3.
     */
    public static final int creditCardRepaymentIcon = R.drawable.liu_shui_xinyongkahuankuan_v12;
    /**
     * Same drawable that v12Resources stores under zhang_hu_yinhangka.
     */
    public static final int accountBankCardIcon = R.drawable.zhang_hu_yinhangka_v12;
    /**
     * Same drawable that v12Resources stores under zhang_hu_xuni and legacyIconMapping stores
     * under zhang_hu_xuni_1 and zhang_hu_xuni_2.
     */
    public static final int accountVirtualIcon = R.drawable.zhang_hu_xuni_v12;
    /**
     * No map in this class stores this drawable; allResources maps zhang_hu_fuzhai_1 to
     * liu_shui_qitazhichu_v12, so getIconResId("zhang_hu_fuzhai_1") returns a different int from
     * this constant.
     */
    public static final int accountLiabilityIcon = R.drawable.zhang_hu_fuzhai_1_v12;
    /**
     * Same drawable that v12Resources stores under zhang_hu_gongsibaoxiao and legacyIconMapping
     * stores under zhang_hu_zhaiquan_1, _2 and _3.
     */
    public static final int accountReimbursementIcon = R.drawable.zhang_hu_gongsibaoxiao_v12;
    /**
     * Same drawable that v12Resources stores under zhang_hu_jijinzhanghu.
     */
    public static final int accountFundIcon = R.drawable.zhang_hu_jijinzhanghu_v12;
    /**
     * Same drawable that v12Resources stores under liu_shui_jinrongbaoxian and legacyIconMapping
     * stores under icon_jrbx.
     */
    public static final int cashFlowFinanceInsuranceIcon = R.drawable.liu_shui_jinrongbaoxian_v12;
    /**
     * No map in this class stores this drawable, so no name passed to getIconResId returns it; it
     * is reachable only through this constant.
     */
    public static final int cashFlowTransferIcon = R.drawable.liu_shui_zhuanzhang_v12;
    /**
     * Same drawable that v12Resources stores under liu_shui_zhuanru; the next constant pairs with
     * liu_shui_zhuanchu in the same way.
     */
    public static final int cashFlowTransferInIcon = R.drawable.liu_shui_zhuanru_v12;
    public static final int cashFlowTransferOutIcon = R.drawable.liu_shui_zhuanchu_v12;
    /**
     * Same drawable that v12Resources stores under liu_shui_yuebiangeng.
     */
    public static final int cashFlowBalanceChangeIcon = R.drawable.liu_shui_yuebiangeng_v12;
    /**
     * This constant and the next three match the v12Resources entries for liu_shui_jieru,
     * liu_shui_jiechu, liu_shui_shouzhai and liu_shui_huanzhai respectively.
     */
    public static final int cashFlowBorrowInIcon = R.drawable.liu_shui_jieru_v12;
    public static final int cashFlowLendOutIcon = R.drawable.liu_shui_jiechu_v12;
    public static final int cashFlowCollectDebtIcon = R.drawable.liu_shui_shouzhai_v12;
    public static final int cashFlowRepayDebtIcon = R.drawable.liu_shui_huanzhai_v12;
    /**
     * This drawable and the one below it are stored in no map of this class, so, like
     * cashFlowTransferIcon, they can be had only through these constants.
     */
    public static final int cashFlowWaiveDebtIcon = R.drawable.liu_shui_mianzhai_v12;
    public static final int cashFlowBadDebtIcon = R.drawable.liu_shui_lanzhai_v12;

    /**
     * 缺图兼容资源
     */
    public static final Map<String, Integer> legacyIconMapping = new LinkedHashMap<>(128);

    /**
     * 非v12版的资源
     */
    public static final Map<String, Integer> primaryResources = new LinkedHashMap<>(1024);

    /**
     * 餐饮资源
     */
    public static final Map<String, Integer> foodResources = new LinkedHashMap<>(16);
    /**
     * Same drawable that colorfulResources stores under colorful_type_food; the five other
     * colorful*Type constants below likewise match the colorful_type_ entries put into
     * colorfulResources.
     */
    public static final int colorfulFoodType = R.drawable.colorful_type_food;

    /**
     * 日用资源
     */
    public static final Map<String, Integer> expenseResources = new LinkedHashMap<>(64);
    public static final int colorfulArticleType = R.drawable.colorful_type_article;

    /**
     * 居家资源
     */
    public static final Map<String, Integer> housingResources = new LinkedHashMap<>(16);
    public static final int colorfulLiveType = R.drawable.colorful_type_live;

    /**
     * 交通资源
     */
    public static final Map<String, Integer> transportResources = new LinkedHashMap<>(16);
    public static final int colorfulTrafficType = R.drawable.colorful_type_traffic;

    /**
     * 娱乐资源
     */
    public static final Map<String, Integer> travelResources = new LinkedHashMap<>(16);
    public static final int colorfulNatureType = R.drawable.colorful_type_nature;

    /**
     * 金融资源
     */
    public static final Map<String, Integer> financeResources = new LinkedHashMap<>(64);
    public static final int colorfulSymbolType = R.drawable.colorful_type_symbol;

    /**
     * 全彩图标资源
     */
    public static final Map<String, Integer> colorfulResources = new LinkedHashMap<>(256);
    /**
     * Same drawable that colorfulResources stores under colorful_empty. getColorfulResId does not
     * fall back to this value; its miss value is colorful_yuebao.
     */
    public static final int colorfulEmptyIcon = R.drawable.colorful_empty;

    /**
     * 收银台资源
     */
    public static final Map<String, Integer> checkoutResources = new LinkedHashMap<>(16);

    /**
     * v12版图标
     */
    public static final Map<String, Integer> v12Resources = new LinkedHashMap<>(512);

    /**
     * Union, in this order, of v12Resources, ecommerceResources, bankResources, colorfulResources,
     * checkoutResources, legacyIconMapping and tagResources. getIconResId and containsIcon read
     * only this map, so a name present only in cashFlowResources or iconResources, and not covered
     * by v12Resources or legacyIconMapping, counts as absent.
     */
    public static final Map<String, Integer> allResources = new LinkedHashMap<>(1024);

    static {
        // Runs once when the class is initialized, before any static method of the class can run,
        // so every lookup sees the finished maps. Within each LinkedHashMap the order of these
        // puts is the order toKeyArray returns, so reordering lines here reorders the matching
        // name list.
        ecommerceResources.put("dian_shang_suishouji", R.drawable.dian_shang_suishouji);
        ecommerceResources.put("dian_shang_wechat", R.drawable.dian_shang_wechat);
        ecommerceResources.put("dian_shang_zhifubao", R.drawable.dian_shang_zhifubao);
        ecommerceResources.put("dian_shang_taobao", R.drawable.dian_shang_taobao);
        ecommerceResources.put("dian_shang_qq_wallet", R.drawable.dian_shang_qq_wallet);
        ecommerceResources.put("dian_shang_huabei", R.drawable.dian_shang_huabei);
        ecommerceResources.put("dian_shang_yuebao", R.drawable.dian_shang_yuebao);
        ecommerceResources.put("dian_shang_jingdong", R.drawable.dian_shang_jingdong);
        ecommerceResources.put("dian_shang_jingdong_baitiao", R.drawable.dian_shang_jingdong_baitiao);
        ecommerceResources.put("dian_shang_tmall", R.drawable.dian_shang_tmall);
        ecommerceResources.put("dian_shang_alibaba", R.drawable.dian_shang_alibaba);
        ecommerceResources.put("dian_shang_amazon", R.drawable.dian_shang_amazon);
        ecommerceResources.put("dian_shang_caifutong", R.drawable.dian_shang_caifutong);
        ecommerceResources.put("dian_shang_mcdonalds", R.drawable.dian_shang_mcdonalds);
        ecommerceResources.put("dian_shang_jimubox", R.drawable.dian_shang_jimubox);

        // Plain liu_shui_ drawables; not every name here gets a _v12 entry below, and several that
        // do not, such as liu_shui_dachezhuche and liu_shui_yiliaobaojian, are covered by
        // legacyIconMapping instead.
        cashFlowResources.put("liu_shui_anjiehuankuan", R.drawable.liu_shui_anjiehuankuan);
        cashFlowResources.put("liu_shui_baojianfei", R.drawable.liu_shui_baojianfei);
        cashFlowResources.put("liu_shui_chongwubaobei", R.drawable.liu_shui_chongwubaobei);
        cashFlowResources.put("liu_shui_cishanjuanzhu", R.drawable.liu_shui_cishanjuanzhu);
        cashFlowResources.put("liu_shui_dachezhuche", R.drawable.liu_shui_dachezhuche);
        cashFlowResources.put("liu_shui_fangzu", R.drawable.liu_shui_fangzu);
        cashFlowResources.put("liu_shui_fubaijuhui", R.drawable.liu_shui_fubaijuhui);
        cashFlowResources.put("liu_shui_gonggongjiaotong", R.drawable.liu_shui_gonggongjiaotong);
        cashFlowResources.put("liu_shui_gongzishouru", R.drawable.liu_shui_gongzishouru);
        cashFlowResources.put("liu_shui_huanrenqianwu", R.drawable.liu_shui_huanrenqianwu);
        cashFlowResources.put("liu_shui_huanzhai", R.drawable.liu_shui_huanzhai);
        cashFlowResources.put("liu_shui_huazhuangshipin", R.drawable.liu_shui_huazhuangshipin);
        cashFlowResources.put("liu_shui_jiabanshouru", R.drawable.liu_shui_jiabanshouru);
        cashFlowResources.put("liu_shui_jiangjinshouru", R.drawable.liu_shui_jiangjinshouru);
        cashFlowResources.put("liu_shui_jianzhishouru", R.drawable.liu_shui_jianzhishouru);
        cashFlowResources.put("liu_shui_jiaoliutongxun", R.drawable.liu_shui_jiaoliutongxun);
        cashFlowResources.put("liu_shui_jiechu", R.drawable.liu_shui_jiechu);
        cashFlowResources.put("liu_shui_jieru", R.drawable.liu_shui_jieru);
        cashFlowResources.put("liu_shui_jingyingsuode", R.drawable.liu_shui_jingyingsuode);
        cashFlowResources.put("liu_shui_jinrongbaoxian", R.drawable.liu_shui_jinrongbaoxian);
        cashFlowResources.put("liu_shui_jujiawuye", R.drawable.liu_shui_jujiawuye);
        cashFlowResources.put("liu_shui_lanzhangsunshi", R.drawable.liu_shui_lanzhangsunshi);
        cashFlowResources.put("liu_shui_lijinshouru", R.drawable.liu_shui_lijinshouru);
        cashFlowResources.put("liu_shui_liushuilingshi", R.drawable.liu_shui_liushuilingshi);
        cashFlowResources.put("liu_shui_lixishouru", R.drawable.liu_shui_lixishouru);
        cashFlowResources.put("liu_shui_lixizhichu", R.drawable.liu_shui_lixizhichu);
        cashFlowResources.put("liu_shui_lvxingdujia", R.drawable.liu_shui_lvxingdujia);
        cashFlowResources.put("liu_shui_meirongfeiyong", R.drawable.liu_shui_meirongfeiyong);
        cashFlowResources.put("liu_shui_peichangfakuan", R.drawable.liu_shui_peichangfakuan);
        cashFlowResources.put("liu_shui_peixunjinxiu", R.drawable.liu_shui_peixunjinxiu);
        cashFlowResources.put("liu_shui_qitashouru", R.drawable.liu_shui_qitashouru);
        cashFlowResources.put("liu_shui_qitazaxiang", R.drawable.liu_shui_qitazaxiang);
        cashFlowResources.put("liu_shui_qitazhichu", R.drawable.liu_shui_qitazhichu);
        cashFlowResources.put("liu_shui_renqingwanglai", R.drawable.liu_shui_renqingwanglai);
        cashFlowResources.put("liu_shui_richangyongpin", R.drawable.liu_shui_richangyongpin);
        cashFlowResources.put("liu_shui_shangwangfei", R.drawable.liu_shui_shangwangfei);
        cashFlowResources.put("liu_shui_shengou", R.drawable.liu_shui_shengou);
        cashFlowResources.put("liu_shui_shipinjiushui", R.drawable.liu_shui_shipinjiushui);
        cashFlowResources.put("liu_shui_shoujifei", R.drawable.liu_shui_shoujifei);
        cashFlowResources.put("liu_shui_shouzhai", R.drawable.liu_shui_shouzhai);
        cashFlowResources.put("liu_shui_shubaozazhi", R.drawable.liu_shui_shubaozazhi);
        cashFlowResources.put("liu_shui_shuhui", R.drawable.liu_shui_shuhui);
        cashFlowResources.put("liu_shui_shuidianmeiqi", R.drawable.liu_shui_shuidianmeiqi);
        cashFlowResources.put("liu_shui_shumazhuangbei", R.drawable.liu_shui_shumazhuangbei);
        cashFlowResources.put("liu_shui_sijiachefeiyong", R.drawable.liu_shui_sijiachefeiyong);
        cashFlowResources.put("liu_shui_songliqingke", R.drawable.liu_shui_songliqingke);
        cashFlowResources.put("liu_shui_touzikuisun", R.drawable.liu_shui_touzikuisun);
        cashFlowResources.put("liu_shui_touzishouru", R.drawable.liu_shui_touzishouru);
        cashFlowResources.put("liu_shui_weihubaoyang", R.drawable.liu_shui_weihubaoyang);
        cashFlowResources.put("liu_shui_wuyeguanli", R.drawable.liu_shui_wuyeguanli);
        cashFlowResources.put("liu_shui_xiaofeishuishou", R.drawable.liu_shui_xiaofeishuishou);
        cashFlowResources.put("liu_shui_xiaojingjiazhang", R.drawable.liu_shui_xiaojingjiazhang);
        cashFlowResources.put("liu_shui_xiemaobaobao", R.drawable.liu_shui_xiemaobaobao);
        cashFlowResources.put("liu_shui_xingchejiaotong", R.drawable.liu_shui_xingchejiaotong);
        cashFlowResources.put("liu_shui_xinyongkahuankuan", R.drawable.liu_shui_xinyongkahuankuan);
        cashFlowResources.put("liu_shui_xiuxianwanle", R.drawable.liu_shui_xiuxianwanle);
        cashFlowResources.put("liu_shui_xiuxianyule", R.drawable.liu_shui_xiuxianyule);
        cashFlowResources.put("liu_shui_xuexijinxiu", R.drawable.liu_shui_xuexijinxiu);
        cashFlowResources.put("liu_shui_yanjiucha", R.drawable.liu_shui_yanjiucha);
        cashFlowResources.put("liu_shui_yaopinfei", R.drawable.liu_shui_yaopinfei);
        cashFlowResources.put("liu_shui_yifukuzi", R.drawable.liu_shui_yifukuzi);
        cashFlowResources.put("liu_shui_yifushipin", R.drawable.liu_shui_yifushipin);
        cashFlowResources.put("liu_shui_yiliaobaojian", R.drawable.liu_shui_yiliaobaojian);
        cashFlowResources.put("liu_shui_yinhangshouru", R.drawable.liu_shui_yinhangshouru);
        cashFlowResources.put("liu_shui_yinhangshouxu", R.drawable.liu_shui_yinhangshouxu);
        cashFlowResources.put("liu_shui_yinhangzhichu", R.drawable.liu_shui_yinhangzhichu);
        cashFlowResources.put("liu_shui_yiwaidiushi", R.drawable.liu_shui_yiwaidiushi);
        cashFlowResources.put("liu_shui_yiwailaiqian", R.drawable.liu_shui_yiwailaiqian);
        cashFlowResources.put("liu_shui_youjifei", R.drawable.liu_shui_youjifei);
        cashFlowResources.put("liu_shui_yuebiangeng", R.drawable.liu_shui_yuebiangeng);
        cashFlowResources.put("liu_shui_yundongjianshen", R.drawable.liu_shui_yundongjianshen);
        cashFlowResources.put("liu_shui_zaowuwancan", R.drawable.liu_shui_zaowuwancan);
        cashFlowResources.put("liu_shui_zhiliaofei", R.drawable.liu_shui_zhiliaofei);
        cashFlowResources.put("liu_shui_zhiyeshouru", R.drawable.liu_shui_zhiyeshouru);
        cashFlowResources.put("liu_shui_zhongjiangshouru", R.drawable.liu_shui_zhongjiangshouru);
        cashFlowResources.put("liu_shui_zhuanchu", R.drawable.liu_shui_zhuanchu);
        cashFlowResources.put("liu_shui_zhuanru", R.drawable.liu_shui_zhuanru);
        cashFlowResources.put("liu_shui_zuojifei", R.drawable.liu_shui_zuojifei);

        // Each key repeats a liu_shui_ key from above with the _v12 drawable of the same stem;
        // since allResources receives v12Resources but not cashFlowResources,
        // getIconResId("liu_shui_fangzu") returns liu_shui_fangzu_v12 rather than liu_shui_fangzu.
        v12Resources.put("liu_shui_anjiehuankuan", R.drawable.liu_shui_anjiehuankuan_v12);
        v12Resources.put("liu_shui_baojianfei", R.drawable.liu_shui_baojianfei_v12);
        v12Resources.put("liu_shui_chongwubaobei", R.drawable.liu_shui_chongwubaobei_v12);
        v12Resources.put("liu_shui_cishanjuanzhu", R.drawable.liu_shui_cishanjuanzhu_v12);
        v12Resources.put("liu_shui_fangzu", R.drawable.liu_shui_fangzu_v12);
        v12Resources.put("liu_shui_fubaijuhui", R.drawable.liu_shui_fubaijuhui_v12);
        v12Resources.put("liu_shui_gongzishouru", R.drawable.liu_shui_gongzishouru_v12);
        v12Resources.put("liu_shui_huanzhai", R.drawable.liu_shui_huanzhai_v12);
        v12Resources.put("liu_shui_huazhuangshipin", R.drawable.liu_shui_huazhuangshipin_v12);
        v12Resources.put("liu_shui_jiabanshouru", R.drawable.liu_shui_jiabanshouru_v12);
        v12Resources.put("liu_shui_jiangjinshouru", R.drawable.liu_shui_jiangjinshouru_v12);
        v12Resources.put("liu_shui_jianzhishouru", R.drawable.liu_shui_jianzhishouru_v12);
        v12Resources.put("liu_shui_jiaoliutongxun", R.drawable.liu_shui_jiaoliutongxun_v12);
        v12Resources.put("liu_shui_jiechu", R.drawable.liu_shui_jiechu_v12);
        v12Resources.put("liu_shui_jieru", R.drawable.liu_shui_jieru_v12);
        v12Resources.put("liu_shui_jingyingsuode", R.drawable.liu_shui_jingyingsuode_v12);
        v12Resources.put("liu_shui_jinrongbaoxian", R.drawable.liu_shui_jinrongbaoxian_v12);
        v12Resources.put("liu_shui_lanzhangsunshi", R.drawable.liu_shui_lanzhangsunshi_v12);
        v12Resources.put("liu_shui_liushuilingshi", R.drawable.liu_shui_liushuilingshi_v12);
        v12Resources.put("liu_shui_lixishouru", R.drawable.liu_shui_lixishouru_v12);
        v12Resources.put("liu_shui_lixizhichu", R.drawable.liu_shui_lixizhichu_v12);
        v12Resources.put("liu_shui_lvxingdujia", R.drawable.liu_shui_lvxingdujia_v12);
        v12Resources.put("liu_shui_meirongfeiyong", R.drawable.liu_shui_meirongfeiyong_v12);
        v12Resources.put("liu_shui_peichangfakuan", R.drawable.liu_shui_peichangfakuan_v12);
        v12Resources.put("liu_shui_peixunjinxiu", R.drawable.liu_shui_peixunjinxiu_v12);
        v12Resources.put("liu_shui_qitashouru", R.drawable.liu_shui_qitashouru_v12);
        v12Resources.put("liu_shui_qitazaxiang", R.drawable.liu_shui_qitazaxiang_v12);
        v12Resources.put("liu_shui_qitazhichu", R.drawable.liu_shui_qitazhichu_v12);
        v12Resources.put("liu_shui_renqingwanglai", R.drawable.liu_shui_renqingwanglai_v12);
        v12Resources.put("liu_shui_richangyongpin", R.drawable.liu_shui_richangyongpin_v12);
        v12Resources.put("liu_shui_shangwangfei", R.drawable.liu_shui_shangwangfei_v12);
        v12Resources.put("liu_shui_shengou", R.drawable.liu_shui_shengou_v12);
        v12Resources.put("liu_shui_shipinjiushui", R.drawable.liu_shui_shipinjiushui_v12);
        v12Resources.put("liu_shui_shoujifei", R.drawable.liu_shui_shoujifei_v12);
        v12Resources.put("liu_shui_shouzhai", R.drawable.liu_shui_shouzhai_v12);
        v12Resources.put("liu_shui_shubaozazhi", R.drawable.liu_shui_shubaozazhi_v12);
        v12Resources.put("liu_shui_shuhui", R.drawable.liu_shui_shuhui_v12);
        v12Resources.put("liu_shui_songliqingke", R.drawable.liu_shui_songliqingke_v12);
        v12Resources.put("liu_shui_touzikuisun", R.drawable.liu_shui_touzikuisun_v12);
        v12Resources.put("liu_shui_touzishouru", R.drawable.liu_shui_touzishouru_v12);
        v12Resources.put("liu_shui_weihubaoyang", R.drawable.liu_shui_weihubaoyang_v12);
        v12Resources.put("liu_shui_wuyeguanli", R.drawable.liu_shui_wuyeguanli_v12);
        v12Resources.put("liu_shui_xiaofeishuishou", R.drawable.liu_shui_xiaofeishuishou_v12);
        v12Resources.put("liu_shui_xiaojingjiazhang", R.drawable.liu_shui_xiaojingjiazhang_v12);
        v12Resources.put("liu_shui_xiemaobaobao", R.drawable.liu_shui_xiemaobaobao_v12);
        v12Resources.put("liu_shui_xingchejiaotong", R.drawable.liu_shui_xingchejiaotong_v12);
        v12Resources.put("liu_shui_xinyongkahuankuan", R.drawable.liu_shui_xinyongkahuankuan_v12);
        v12Resources.put("liu_shui_xiuxianwanle", R.drawable.liu_shui_xiuxianwanle_v12);
        v12Resources.put("liu_shui_xiuxianyule", R.drawable.liu_shui_xiuxianyule_v12);
        v12Resources.put("liu_shui_xuexijinxiu", R.drawable.liu_shui_xuexijinxiu_v12);
        v12Resources.put("liu_shui_yanjiucha", R.drawable.liu_shui_yanjiucha_v12);
        v12Resources.put("liu_shui_yaopinfei", R.drawable.liu_shui_yaopinfei_v12);
        v12Resources.put("liu_shui_yifushipin", R.drawable.liu_shui_yifushipin_v12);
        v12Resources.put("liu_shui_yinhangshouru", R.drawable.liu_shui_yinhangshouru_v12);
        v12Resources.put("liu_shui_yinhangshouxu", R.drawable.liu_shui_yinhangshouxu_v12);
        v12Resources.put("liu_shui_yinhangzhichu", R.drawable.liu_shui_yinhangzhichu_v12);
        v12Resources.put("liu_shui_yiwaidiushi", R.drawable.liu_shui_yiwaidiushi_v12);
        v12Resources.put("liu_shui_yiwailaiqian", R.drawable.liu_shui_yiwailaiqian_v12);
        v12Resources.put("liu_shui_youjifei", R.drawable.liu_shui_youjifei_v12);
        v12Resources.put("liu_shui_yuebiangeng", R.drawable.liu_shui_yuebiangeng_v12);
        v12Resources.put("liu_shui_yundongjianshen", R.drawable.liu_shui_yundongjianshen_v12);
        v12Resources.put("liu_shui_zaowuwancan", R.drawable.liu_shui_zaowuwancan_v12);
        v12Resources.put("liu_shui_zhiliaofei", R.drawable.liu_shui_zhiliaofei_v12);
        v12Resources.put("liu_shui_zhiyeshouru", R.drawable.liu_shui_zhiyeshouru_v12);
        v12Resources.put("liu_shui_zhongjiangshouru", R.drawable.liu_shui_zhongjiangshouru_v12);
        v12Resources.put("liu_shui_zhuanchu", R.drawable.liu_shui_zhuanchu_v12);
        v12Resources.put("liu_shui_zhuanru", R.drawable.liu_shui_zhuanru_v12);
        v12Resources.put("liu_shui_zuojifei", R.drawable.liu_shui_zuojifei_v12);

        // zhang_hu_ names are appended to cashFlowResources after the liu_shui_ block, so in its
        // key order every liu_shui_ name comes before them.
        cashFlowResources.put("zhang_hu_fanka", R.drawable.zhang_hu_fanka);
        cashFlowResources.put("zhang_hu_fuzhai_1", R.drawable.zhang_hu_fuzhai_1);
        cashFlowResources.put("zhang_hu_fuzhai_2", R.drawable.zhang_hu_fuzhai_2);
        cashFlowResources.put("zhang_hu_gongjiaoka", R.drawable.zhang_hu_gongjiaoka);
        cashFlowResources.put("zhang_hu_gongjijin", R.drawable.zhang_hu_gongjijin);
        cashFlowResources.put("zhang_hu_gongsibaoxiao", R.drawable.zhang_hu_gongsibaoxiao);
        cashFlowResources.put("zhang_hu_gupiaozhanghu", R.drawable.zhang_hu_gupiaozhanghu);
        cashFlowResources.put("zhang_hu_jijinzhanghu", R.drawable.zhang_hu_jijinzhanghu);
        cashFlowResources.put("zhang_hu_jinrong", R.drawable.zhang_hu_jinrong);
        cashFlowResources.put("zhang_hu_touzi_bingtu", R.drawable.zhang_hu_touzi_bingtu);
        cashFlowResources.put("zhang_hu_touzi_diannaoquxian", R.drawable.zhang_hu_touzi_diannaoquxian);
        cashFlowResources.put("zhang_hu_touzi_zhuzhuangtu", R.drawable.zhang_hu_touzi_zhuzhuangtu);
        cashFlowResources.put("zhang_hu_xianjin", R.drawable.zhang_hu_xianjin);
        cashFlowResources.put("zhang_hu_xianjin_2", R.drawable.zhang_hu_xianjin_2);
        cashFlowResources.put("zhang_hu_xianjin_3", R.drawable.zhang_hu_xianjin_3);
        cashFlowResources.put("zhang_hu_xinyongka", R.drawable.zhang_hu_xinyongka);
        cashFlowResources.put("zhang_hu_xinyongka_1", R.drawable.zhang_hu_xinyongka_1);
        cashFlowResources.put("zhang_hu_xinyongka_3", R.drawable.zhang_hu_xinyongka_3);
        cashFlowResources.put("zhang_hu_xuni", R.drawable.zhang_hu_xuni);
        cashFlowResources.put("zhang_hu_xuni_1", R.drawable.zhang_hu_xuni_1);
        cashFlowResources.put("zhang_hu_xuni_2", R.drawable.zhang_hu_xuni_2);
        cashFlowResources.put("zhang_hu_wechat", R.drawable.zhang_hu_wechat);
        cashFlowResources.put("zhang_hu_ali_pay", R.drawable.zhang_hu_ali_pay);
        cashFlowResources.put("zhang_hu_yibaoka", R.drawable.zhang_hu_yibaoka);
        cashFlowResources.put("zhang_hu_yingfukuanxiang", R.drawable.zhang_hu_yingfukuanxiang);
        cashFlowResources.put("zhang_hu_yinhangka", R.drawable.zhang_hu_yinhangka);
        cashFlowResources.put("zhang_hu_zhaiquan_1", R.drawable.zhang_hu_zhaiquan_1);
        cashFlowResources.put("zhang_hu_zhaiquan_2", R.drawable.zhang_hu_zhaiquan_2);
        cashFlowResources.put("zhang_hu_zhaiquan_3", R.drawable.zhang_hu_zhaiquan_3);

        // Only a subset of the zhang_hu_ names get a _v12 entry; zhang_hu_xianjin,
        // zhang_hu_fuzhai_1, the zhang_hu_xinyongka and zhang_hu_zhaiquan variants and
        // zhang_hu_xuni_1 and _2 are mapped to existing _v12 drawables in legacyIconMapping.
        v12Resources.put("zhang_hu_fanka", R.drawable.zhang_hu_fanka_v12);
        v12Resources.put("zhang_hu_gongjiaoka", R.drawable.zhang_hu_gongjiaoka_v12);
        v12Resources.put("zhang_hu_gongjijin", R.drawable.zhang_hu_gongjijin_v12);
        v12Resources.put("zhang_hu_gongsibaoxiao", R.drawable.zhang_hu_gongsibaoxiao_v12);
        v12Resources.put("zhang_hu_gupiaozhanghu", R.drawable.zhang_hu_gupiaozhanghu_v12);
        v12Resources.put("zhang_hu_jijinzhanghu", R.drawable.zhang_hu_jijinzhanghu_v12);
        v12Resources.put("zhang_hu_jinrong", R.drawable.zhang_hu_jinrong_v12);
        v12Resources.put("zhang_hu_touzi_bingtu", R.drawable.zhang_hu_touzi_bingtu_v12);
        v12Resources.put("zhang_hu_touzi_diannaoquxian", R.drawable.zhang_hu_touzi_diannaoquxian_v12);
        v12Resources.put("zhang_hu_touzi_zhuzhuangtu", R.drawable.zhang_hu_touzi_zhuzhuangtu_v12);
        v12Resources.put("zhang_hu_xianjin_2", R.drawable.zhang_hu_xianjin_2_v12);
        v12Resources.put("zhang_hu_xuni", R.drawable.zhang_hu_xuni_v12);
        v12Resources.put("zhang_hu_wechat", R.drawable.zhang_hu_wechat_v12);
        v12Resources.put("zhang_hu_ali_pay", R.drawable.zhang_hu_ali_pay_v12);
        v12Resources.put("zhang_hu_yibaoka", R.drawable.zhang_hu_yibaoka_v12);
        v12Resources.put("zhang_hu_yingfukuanxiang", R.drawable.zhang_hu_yingfukuanxiang_v12);
        v12Resources.put("zhang_hu_yinhangka", R.drawable.zhang_hu_yinhangka_v12);

        // Each icon_ group starts with its bare prefix key followed by suffixed keys sharing that
        // prefix, and primaryResources keeps this grouping because iconResources is copied into it
        // first.
        iconResources.put("icon_jjwy", R.drawable.icon_jjwy);
        iconResources.put("icon_jjwy_fz", R.drawable.icon_jjwy_fz);
        iconResources.put("icon_jjwy_rcyp", R.drawable.icon_jjwy_rcyp);
        iconResources.put("icon_jjwy_sdmq", R.drawable.icon_jjwy_sdmq);
        iconResources.put("icon_jjwy_wygl", R.drawable.icon_jjwy_wygl);
        iconResources.put("icon_jjwy_yxby", R.drawable.icon_jjwy_yxby);
        iconResources.put("icon_jjwy_swcc", R.drawable.icon_jjwy_swcc);
        iconResources.put("icon_jltx", R.drawable.icon_jltx);
        iconResources.put("icon_jltx_sjf", R.drawable.icon_jltx_sjf);
        iconResources.put("icon_jltx_swf", R.drawable.icon_jltx_swf);
        iconResources.put("icon_jltx_yjf", R.drawable.icon_jltx_yjf);
        iconResources.put("icon_jltx_zjf", R.drawable.icon_jltx_zjf);
        iconResources.put("icon_jrbx", R.drawable.icon_jrbx);
        iconResources.put("icon_jrbx_ajhk", R.drawable.icon_jrbx_ajhk);
        iconResources.put("icon_jrbx_lxzc", R.drawable.icon_jrbx_lxzc);
        iconResources.put("icon_jrbx_pcfk", R.drawable.icon_jrbx_pcfk);
        iconResources.put("icon_jrbx_tzks", R.drawable.icon_jrbx_tzks);
        iconResources.put("icon_jrbx_xfss", R.drawable.icon_jrbx_xfss);
        iconResources.put("icon_jrbx_yhsx", R.drawable.icon_jrbx_yhsx);
        // This one value comes from the R class of another package rather than the R imported at
        // the top, so this entry depends on that package's field; legacyIconMapping maps the same
        // key to liu_shui_qitazaxiang_v12 for allResources.
        iconResources.put("icon_qtzx", com.zenlanix.lib.base.R.drawable.icon_qtzx);
        iconResources.put("icon_qtzx_lzss", R.drawable.icon_qtzx_lzss);
        iconResources.put("icon_qtzx_qtzc", R.drawable.icon_qtzx_qtzc);
        iconResources.put("icon_qtzx_ywds", R.drawable.icon_qtzx_ywds);
        iconResources.put("icon_rqwl", R.drawable.icon_rqwl);
        iconResources.put("icon_rqwl_csjz", R.drawable.icon_rqwl_csjz);
        iconResources.put("icon_rqwl_hrqc", R.drawable.icon_rqwl_hrqc);
        iconResources.put("icon_rqwl_slqk", R.drawable.icon_rqwl_slqk);
        iconResources.put("icon_rqwl_xjjz", R.drawable.icon_rqwl_xjjz);
        iconResources.put("icon_spjs", R.drawable.icon_spjs);
        iconResources.put("icon_spjs_sgls", R.drawable.icon_spjs_sgls);
        iconResources.put("icon_spjs_yjc", R.drawable.icon_spjs_yjc);
        iconResources.put("icon_spjs_zwwc", R.drawable.icon_spjs_zwwc);
        iconResources.put("icon_spjs_mc", R.drawable.icon_spjs_mc);
        iconResources.put("icon_spjs_wc", R.drawable.icon_spjs_wc);
        iconResources.put("icon_spjs_yl", R.drawable.icon_spjs_yl);
        iconResources.put("icon_spjs_zc", R.drawable.icon_spjs_zc);
        iconResources.put("icon_xcjt", R.drawable.icon_xcjt);
        iconResources.put("icon_xcjt_dczc", R.drawable.icon_xcjt_dczc);
        iconResources.put("icon_xcjt_ggjt", R.drawable.icon_xcjt_ggjt);
        iconResources.put("icon_xcjt_sjcfy", R.drawable.icon_xcjt_sjcfy);
        iconResources.put("icon_xcjt_jyf", R.drawable.icon_xcjt_jyf);
        iconResources.put("icon_xcjt_tc", R.drawable.icon_xcjt_tc);
        iconResources.put("icon_xxjx", R.drawable.icon_xxjx);
        iconResources.put("icon_xxjx_pxjx", R.drawable.icon_xxjx_pxjx);
        iconResources.put("icon_xxjx_sbzz", R.drawable.icon_xxjx_sbzz);
        iconResources.put("icon_xxjx_smzb", R.drawable.icon_xxjx_smzb);
        iconResources.put("icon_xxyl", R.drawable.icon_xxyl);
        iconResources.put("icon_xxyl_cwbb", R.drawable.icon_xxyl_cwbb);
        iconResources.put("icon_xxyl_fbjh", R.drawable.icon_xxyl_fbjh);
        iconResources.put("icon_xxyl_lydj", R.drawable.icon_xxyl_lydj);
        iconResources.put("icon_xxyl_xxwl", R.drawable.icon_xxyl_xxwl);
        iconResources.put("icon_xxyl_ydjs", R.drawable.icon_xxyl_ydjs);
        iconResources.put("icon_xxyl_cp", R.drawable.icon_xxyl_cp);
        iconResources.put("icon_xxyl_wg", R.drawable.icon_xxyl_wg);
        iconResources.put("icon_yfsp", R.drawable.icon_yfsp);
        iconResources.put("icon_yfsp_hzsp", R.drawable.icon_yfsp_hzsp);
        iconResources.put("icon_yfsp_xmbb", R.drawable.icon_yfsp_xmbb);
        iconResources.put("icon_yfsp_yfkz", R.drawable.icon_yfsp_yfkz);
        iconResources.put("icon_ylbj", R.drawable.icon_ylbj);
        iconResources.put("icon_ylbj_bjf", R.drawable.icon_ylbj_bjf);
        iconResources.put("icon_ylbj_mrf", R.drawable.icon_ylbj_mrf);
        iconResources.put("icon_ylbj_ypf", R.drawable.icon_ylbj_ypf);
        iconResources.put("icon_ylbj_zlf", R.drawable.icon_ylbj_zlf);
        iconResources.put("icon_zysr", R.drawable.icon_zysr);
        iconResources.put("icon_zysr_gzsr", R.drawable.icon_zysr_gzsr);
        iconResources.put("icon_zysr_lxsr", R.drawable.icon_zysr_lxsr);
        iconResources.put("icon_zysr_jbsr", R.drawable.icon_zysr_jbsr);
        iconResources.put("icon_zysr_jjsr", R.drawable.icon_zysr_jjsr);
        iconResources.put("icon_zysr_tzsr", R.drawable.icon_zysr_tzsr);
        iconResources.put("icon_zysr_jzsr", R.drawable.icon_zysr_jzsr);
        iconResources.put("icon_qtsr", R.drawable.icon_qtsr);
        iconResources.put("icon_qtsr_ljsr", R.drawable.icon_qtsr_ljsr);
        iconResources.put("icon_qtsr_zjsr", R.drawable.icon_qtsr_zjsr);
        iconResources.put("icon_qtsr_ywlq", R.drawable.icon_qtsr_ywlq);
        iconResources.put("icon_qtsr_jysd", R.drawable.icon_qtsr_jysd);
        iconResources.put("icon_yhzc", R.drawable.icon_yhzc);
        iconResources.put("icon_yhsr", R.drawable.icon_yhsr);
        // d_ names share iconResources with the icon_ names; they are appended here, so in
        // primaryResources they follow all icon_ entries put above.
        iconResources.put("d_dy", R.drawable.d_dy);
        iconResources.put("d_fd", R.drawable.d_fd);
        iconResources.put("d_ggx", R.drawable.d_ggx);
        iconResources.put("d_jj", R.drawable.d_jj);
        iconResources.put("d_jydq", R.drawable.d_jydq);
        iconResources.put("d_nf", R.drawable.d_nf);
        iconResources.put("d_shyp", R.drawable.d_shyp);
        iconResources.put("d_wanj", R.drawable.d_wanj);
        iconResources.put("d_wj", R.drawable.d_wj);
        iconResources.put("d_yx", R.drawable.d_yx);
        iconResources.put("d_zs", R.drawable.d_zs);
        iconResources.put("d_fjp", R.drawable.d_fjp);
        iconResources.put("d_hcp", R.drawable.d_hcp);
        iconResources.put("d_lcp", R.drawable.d_lcp);
        iconResources.put("d_qcp", R.drawable.d_qcp);
        iconResources.put("d_jdmp", R.drawable.d_jdmp);
        iconResources.put("d_db", R.drawable.d_db);
        iconResources.put("d_mc", R.drawable.d_mc);
        iconResources.put("d_muc", R.drawable.d_muc);
        iconResources.put("d_tlrjq", R.drawable.d_tlrjq);
        iconResources.put("d_dlgzcl", R.drawable.d_dlgzcl);
        iconResources.put("d_slgzcl", R.drawable.d_slgzcl);
        iconResources.put("d_dhdsjwlxl", R.drawable.d_dhdsjwlxl);
        iconResources.put("d_fscl", R.drawable.d_fscl);
        iconResources.put("d_fzcl", R.drawable.d_fzcl);
        iconResources.put("d_cfsb", R.drawable.d_cfsb);
        iconResources.put("d_wysb", R.drawable.d_wysb);
        iconResources.put("d_ctjj", R.drawable.d_ctjj);
        iconResources.put("d_sfjj", R.drawable.d_sfjj);
        iconResources.put("d_qtjj", R.drawable.d_qtjj);
        iconResources.put("d_zszh", R.drawable.d_zszh);
        iconResources.put("d_zg", R.drawable.d_zg);
        iconResources.put("d_jhsp", R.drawable.d_jhsp);
        iconResources.put("d_hssy", R.drawable.d_hssy);
        iconResources.put("d_hqhdfy", R.drawable.d_hqhdfy);
        iconResources.put("d_zxmr", R.drawable.d_zxmr);
        iconResources.put("d_xtxt", R.drawable.d_xtxt);
        iconResources.put("d_hlqt", R.drawable.d_hlqt);
        iconResources.put("d_glds", R.drawable.d_glds);
        iconResources.put("d_lh", R.drawable.d_lh);
        iconResources.put("d_jsh", R.drawable.d_jsh);
        iconResources.put("d_jssh", R.drawable.d_jssh);
        iconResources.put("d_jsqh", R.drawable.d_jsqh);
        iconResources.put("d_jsbh", R.drawable.d_jsbh);
        iconResources.put("d_qcqj", R.drawable.d_qcqj);
        iconResources.put("d_qmcl", R.drawable.d_qmcl);
        iconResources.put("d_mrwh", R.drawable.d_mrwh);
        iconResources.put("d_fzsb", R.drawable.d_fzsb);
        iconResources.put("d_hld", R.drawable.d_hld);
        iconResources.put("d_jseh", R.drawable.d_jseh);
        iconResources.put("d_jswh", R.drawable.d_jswh);
        iconResources.put("d_pjsp", R.drawable.d_pjsp);
        // Remaining icon_ names are appended after the d_ block rather than beside their prefix
        // groups, so icon_qtzx_bmf, for one, sits far from icon_qtzx in the key order.
        iconResources.put("icon_lyyp_hwyk", R.drawable.icon_lyyp_hwyk);
        iconResources.put("icon_lyyp_hwzb", R.drawable.icon_lyyp_hwzb);
        iconResources.put("icon_bbyp", R.drawable.icon_bbyp);
        iconResources.put("icon_bbyp_nbnp", R.drawable.icon_bbyp_nbnp);
        iconResources.put("icon_bbyp_ykxm", R.drawable.icon_bbyp_ykxm);
        iconResources.put("icon_bbyp_zjwj", R.drawable.icon_bbyp_zjwj);
        iconResources.put("icon_qtzx_bmf", R.drawable.icon_qtzx_bmf);
        iconResources.put("icon_yysr_fwsr", R.drawable.icon_yysr_fwsr);
        iconResources.put("icon_jrtz_bxsr", R.drawable.icon_jrtz_bxsr);
        iconResources.put("icon_qtsr_thtk", R.drawable.icon_qtsr_thtk);
        iconResources.put("icon_qtsr_mfp", R.drawable.icon_qtsr_mfp);
        iconResources.put("icon_yyfy", R.drawable.icon_yyfy);
        iconResources.put("icon_yyfy_yyzf", R.drawable.icon_yyfy_yyzf);
        iconResources.put("icon_yyfy_sf", R.drawable.icon_yyfy_sf);
        iconResources.put("icon_jrbx_bxzc", R.drawable.icon_jrbx_bxzc);

        // _v12 entries for names from iconResources; names from there without a line here are
        // either mapped in legacyIconMapping or are absent from allResources.
        v12Resources.put("icon_spjs_mc", R.drawable.icon_spjs_mc_v12);
        v12Resources.put("icon_spjs_wc", R.drawable.icon_spjs_wc_v12);
        v12Resources.put("icon_spjs_zc", R.drawable.icon_spjs_zc_v12);
        v12Resources.put("icon_xcjt_tc", R.drawable.icon_xcjt_tc_v12);
        // Maps d_fd to a liu_shui_ drawable; legacyIconMapping maps liu_shui_jujiawuye and
        // icon_jjwy to the same value, so all three names return the same int from getIconResId.
        v12Resources.put("d_fd", R.drawable.liu_shui_jujiawuye_v12);
        v12Resources.put("d_ggx", R.drawable.d_ggx_v12);
        v12Resources.put("d_jj", R.drawable.d_jj_v12);
        v12Resources.put("d_nf", R.drawable.d_nf_v12);
        // Maps d_shyp to the drawable also stored under liu_shui_richangyongpin here and under
        // icon_jjwy_rcyp in legacyIconMapping.
        v12Resources.put("d_shyp", R.drawable.liu_shui_richangyongpin_v12);
        v12Resources.put("d_yx", R.drawable.d_yx_v12);
        v12Resources.put("d_lcp", R.drawable.d_lcp_v12);
        v12Resources.put("d_db", R.drawable.d_db_v12);
        v12Resources.put("d_mc", R.drawable.d_mc_v12);
        v12Resources.put("d_muc", R.drawable.d_muc_v12);
        v12Resources.put("d_tlrjq", R.drawable.d_tlrjq_v12);
        v12Resources.put("d_slgzcl", R.drawable.d_slgzcl_v12);
        v12Resources.put("d_fscl", R.drawable.d_fscl_v12);
        v12Resources.put("d_fzcl", R.drawable.d_fzcl_v12);
        v12Resources.put("d_cfsb", R.drawable.d_cfsb_v12);
        v12Resources.put("d_wysb", R.drawable.d_wysb_v12);
        v12Resources.put("d_sfjj", R.drawable.d_sfjj_v12);
        v12Resources.put("d_qtjj", R.drawable.d_qtjj_v12);
        v12Resources.put("d_zszh", R.drawable.d_zszh_v12);
        // d_hsfz has no counterpart in iconResources, so it appears in allResources and
        // getV12Names but not in primaryResources.
        v12Resources.put("d_hsfz", R.drawable.d_hsfz_v12);
        // Maps d_hssy to the drawable that legacyIconMapping also assigns to
        // liu_shui_shumazhuangbei and icon_xxjx_smzb.
        v12Resources.put("d_hssy", R.drawable.liu_shui_shumazhuangbei_v12);
        v12Resources.put("d_xtxt", R.drawable.d_xtxt_v12);
        v12Resources.put("d_lh", R.drawable.d_lh_v12);
        v12Resources.put("d_jsh", R.drawable.d_jsh_v12);
        v12Resources.put("d_jssh", R.drawable.d_jssh_v12);
        v12Resources.put("d_jsqh", R.drawable.d_jsqh_v12);
        v12Resources.put("d_jsbh", R.drawable.d_jsbh_v12);
        v12Resources.put("d_qcqj", R.drawable.d_qcqj_v12);
        v12Resources.put("d_qmcl", R.drawable.d_qmcl_v12);
        v12Resources.put("d_mrwh", R.drawable.d_mrwh_v12);
        v12Resources.put("d_fzsb", R.drawable.d_fzsb_v12);
        v12Resources.put("d_hld", R.drawable.d_hld_v12);
        v12Resources.put("d_pjsp", R.drawable.d_pjsp_v12);
        v12Resources.put("d_jseh", R.drawable.d_jseh_v12);
        v12Resources.put("d_jswh", R.drawable.d_jswh_v12);
        v12Resources.put("icon_lyyp_hwyk", R.drawable.icon_lyyp_hwyk_v12);
        v12Resources.put("icon_lyyp_hwzb", R.drawable.icon_lyyp_hwzb_v12);
        v12Resources.put("icon_bbyp", R.drawable.icon_bbyp_v12);
        v12Resources.put("icon_bbyp_zjwj", R.drawable.icon_bbyp_zjwj_v12);
        v12Resources.put("icon_jrtz_bxsr", R.drawable.icon_jrtz_bxsr_v12);
        v12Resources.put("icon_qtsr_thtk", R.drawable.icon_qtsr_thtk_v12);
        v12Resources.put("icon_yyfy", R.drawable.icon_yyfy_v12);
        v12Resources.put("icon_yyfy_yyzf", R.drawable.icon_yyfy_yyzf_v12);
        v12Resources.put("icon_yyfy_sf", R.drawable.icon_yyfy_sf_v12);
        v12Resources.put("icon_jrbx_bxzc", R.drawable.icon_jrbx_bxzc_v12);

        // bank_ names map to drawables of the same name; this order is the order getBankNames
        // returns.
        bankResources.put("bank_gongshang", R.drawable.bank_gongshang);
        bankResources.put("bank_jianshe", R.drawable.bank_jianshe);
        bankResources.put("bank_zhongguo", R.drawable.bank_zhongguo);
        bankResources.put("bank_nongye", R.drawable.bank_nongye);
        bankResources.put("bank_jiaotong", R.drawable.bank_jiaotong);
        bankResources.put("bank_zhaoshang", R.drawable.bank_zhaoshang);
        bankResources.put("bank_zhongxin", R.drawable.bank_zhongxin);
        bankResources.put("bank_minsheng", R.drawable.bank_minsheng);
        bankResources.put("bank_xingye", R.drawable.bank_xingye);
        bankResources.put("bank_pufa", R.drawable.bank_pufa);
        bankResources.put("bank_youzheng", R.drawable.bank_youzheng);
        bankResources.put("bank_guangda", R.drawable.bank_guangda);
        bankResources.put("bank_baoshang", R.drawable.bank_baoshang);
        bankResources.put("bank_beijing_nongshang", R.drawable.bank_beijing_nongshang);
        bankResources.put("bank_beijing", R.drawable.bank_beijing);
        bankResources.put("bank_changjiang", R.drawable.bank_changjiang);
        bankResources.put("bank_changsha", R.drawable.bank_changsha);
        bankResources.put("bank_changshu", R.drawable.bank_changshu);
        bankResources.put("bank_chengdu_nongshang", R.drawable.bank_chengdu_nongshang);
        bankResources.put("bank_chengdu", R.drawable.bank_chengdu);
        bankResources.put("bank_chongqing_nongshang", R.drawable.bank_chongqing_nongshang);
        bankResources.put("bank_chongqing", R.drawable.bank_chongqing);
        bankResources.put("bank_dalian", R.drawable.bank_dalian);
        bankResources.put("bank_dongguan", R.drawable.bank_dongguan);
        bankResources.put("bank_dongya", R.drawable.bank_dongya);
        bankResources.put("bank_fudian", R.drawable.bank_fudian);
        bankResources.put("bank_fujian", R.drawable.bank_fujian);
        bankResources.put("bank_guangdong", R.drawable.bank_guangdong);
        bankResources.put("bank_guangfa", R.drawable.bank_guangfa);
        bankResources.put("bank_guangxi", R.drawable.bank_guangxi);
        bankResources.put("bank_guangzhou_nongshang", R.drawable.bank_guangzhou_nongshang);
        bankResources.put("bank_guangzhou", R.drawable.bank_guangzhou);
        bankResources.put("bank_haerbin", R.drawable.bank_haerbin);
        bankResources.put("bank_hangzhou", R.drawable.bank_hangzhou);
        bankResources.put("bank_hankou", R.drawable.bank_hankou);
        bankResources.put("bank_hebei", R.drawable.bank_hebei);
        bankResources.put("bank_henan", R.drawable.bank_henan);
        bankResources.put("bank_huaqi", R.drawable.bank_huaqi);
        bankResources.put("bank_huarong", R.drawable.bank_huarong);
        bankResources.put("bank_huaxia", R.drawable.bank_huaxia);
        bankResources.put("bank_huishang", R.drawable.bank_huishang);
        bankResources.put("bank_jiangsu_nongxinshe", R.drawable.bank_jiangsu_nongxinshe);
        bankResources.put("bank_jiangsu", R.drawable.bank_jiangsu);
        bankResources.put("bank_jining", R.drawable.bank_jining);
        bankResources.put("bank_jinjiang_1", R.drawable.bank_jinjiang_1);
        bankResources.put("bank_jinjiang", R.drawable.bank_jinjiang);
        bankResources.put("bank_jiujiang", R.drawable.bank_jiujiang);
        bankResources.put("bank_kunlun", R.drawable.bank_kunlun);
        bankResources.put("bank_laishang", R.drawable.bank_laishang);
        bankResources.put("bank_lanzhou", R.drawable.bank_lanzhou);
        bankResources.put("bank_longjiang", R.drawable.bank_longjiang);
        bankResources.put("bank_mintai", R.drawable.bank_mintai);
        bankResources.put("bank_nanchong", R.drawable.bank_nanchong);
        bankResources.put("bank_nanhai", R.drawable.bank_nanhai);
        bankResources.put("bank_nanjing", R.drawable.bank_nanjing);
        bankResources.put("bank_neimenggu", R.drawable.bank_neimenggu);
        bankResources.put("bank_ningbo", R.drawable.bank_ningbo);
        bankResources.put("bank_ningxia", R.drawable.bank_ningxia);
        bankResources.put("bank_pingan", R.drawable.bank_pingan);
        bankResources.put("bank_qingdao", R.drawable.bank_qingdao);
        bankResources.put("bank_qinghai", R.drawable.bank_qinghai);
        bankResources.put("bank_qishang", R.drawable.bank_qishang);
        bankResources.put("bank_shanghai", R.drawable.bank_shanghai);
        bankResources.put("bank_shangyao", R.drawable.bank_shangyao);
        bankResources.put("bank_shengjing", R.drawable.bank_shengjing);
        bankResources.put("bank_shenzhen_fazhan", R.drawable.bank_shenzhen_fazhan);
        bankResources.put("bank_shenzhen_nongshang", R.drawable.bank_shenzhen_nongshang);
        bankResources.put("bank_shizuishan", R.drawable.bank_shizuishan);
        bankResources.put("bank_shunde", R.drawable.bank_shunde);
        bankResources.put("bank_taizhou", R.drawable.bank_taizhou);
        bankResources.put("bank_tianjin", R.drawable.bank_tianjin);
        bankResources.put("bank_weizong", R.drawable.bank_weizong);
        bankResources.put("bank_wenzhou", R.drawable.bank_wenzhou);
        bankResources.put("bank_wushi", R.drawable.bank_wushi);
        bankResources.put("bank_yinlian", R.drawable.bank_yinlian);
        bankResources.put("bank_yinzhou", R.drawable.bank_yinzhou);
        bankResources.put("bank_zhada", R.drawable.bank_zhada);
        bankResources.put("bank_zheshang", R.drawable.bank_zheshang);

        // Plain shang_jia_ drawables, appended to cashFlowResources after the zhang_hu_ block.
        cashFlowResources.put("shang_jia_bianlidian", R.drawable.shang_jia_bianlidian);
        cashFlowResources.put("shang_jia_caifenglvyou", R.drawable.shang_jia_caifenglvyou);
        cashFlowResources.put("shang_jia_chaoshi", R.drawable.shang_jia_chaoshi);
        cashFlowResources.put("shang_jia_fantang", R.drawable.shang_jia_fantang);
        cashFlowResources.put("shang_jia_fengjingqu", R.drawable.shang_jia_fengjingqu);
        cashFlowResources.put("shang_jia_gongjiao", R.drawable.shang_jia_gongjiao);
        cashFlowResources.put("shang_jia_gongyingshang", R.drawable.shang_jia_gongyingshang);
        cashFlowResources.put("shang_jia_hangkonggongsi", R.drawable.shang_jia_hangkonggongsi);
        cashFlowResources.put("shang_jia_huochezhan", R.drawable.shang_jia_huochezhan);
        cashFlowResources.put("shang_jia_jiajucheng", R.drawable.shang_jia_jiajucheng);
        cashFlowResources.put("shang_jia_jiuba", R.drawable.shang_jia_jiuba);
        cashFlowResources.put("shang_jia_jiudianlvguan", R.drawable.shang_jia_jiudianlvguan);
        cashFlowResources.put("shang_jia_kehu", R.drawable.shang_jia_kehu);
        cashFlowResources.put("shang_jia_meishijie", R.drawable.shang_jia_meishijie);
        cashFlowResources.put("shang_jia_qichezhan", R.drawable.shang_jia_qichezhan);
        cashFlowResources.put("shang_jia_shangchang", R.drawable.shang_jia_shangchang);
        cashFlowResources.put("shang_jia_sheyingjigou", R.drawable.shang_jia_sheyingjigou);
        cashFlowResources.put("shang_jia_yiyuan", R.drawable.shang_jia_yiyuan);
        cashFlowResources.put("shang_jia_youjiaojigou", R.drawable.shang_jia_youjiaojigou);

        // Only eleven of the shang_jia_ names get a _v12 entry; the rest, such as
        // shang_jia_bianlidian and shang_jia_qichezhan, are mapped in legacyIconMapping.
        v12Resources.put("shang_jia_chaoshi", R.drawable.shang_jia_chaoshi_v12);
        v12Resources.put("shang_jia_gongjiao", R.drawable.shang_jia_gongjiao_v12);
        v12Resources.put("shang_jia_hangkonggongsi", R.drawable.shang_jia_hangkonggongsi_v12);
        v12Resources.put("shang_jia_huochezhan", R.drawable.shang_jia_huochezhan_v12);
        v12Resources.put("shang_jia_jiuba", R.drawable.shang_jia_jiuba_v12);
        v12Resources.put("shang_jia_jiudianlvguan", R.drawable.shang_jia_jiudianlvguan_v12);
        v12Resources.put("shang_jia_kehu", R.drawable.shang_jia_kehu_v12);
        v12Resources.put("shang_jia_meishijie", R.drawable.shang_jia_meishijie_v12);
        v12Resources.put("shang_jia_shangchang", R.drawable.shang_jia_shangchang_v12);
        v12Resources.put("shang_jia_sheyingjigou", R.drawable.shang_jia_sheyingjigou_v12);
        v12Resources.put("shang_jia_yiyuan", R.drawable.shang_jia_yiyuan_v12);

        // Plain xiang_mu_ drawables, the last group appended to cashFlowResources.
        cashFlowResources.put("xiang_mu_baobaosheying", R.drawable.xiang_mu_baobaosheying);
        cashFlowResources.put("xiang_mu_caifenglvyou", R.drawable.xiang_mu_caifenglvyou);
        cashFlowResources.put("xiang_mu_chucai", R.drawable.xiang_mu_chucai);
        cashFlowResources.put("xiang_mu_cuxiaohuodong", R.drawable.xiang_mu_cuxiaohuodong);
        cashFlowResources.put("xiang_mu_guonian", R.drawable.xiang_mu_guonian);
        cashFlowResources.put("xiang_mu_guonianmaipiao", R.drawable.xiang_mu_guonianmaipiao);
        cashFlowResources.put("xiang_mu_hongbao", R.drawable.xiang_mu_hongbao);
        cashFlowResources.put("xiang_mu_huijiaguonian", R.drawable.xiang_mu_huijiaguonian);
        cashFlowResources.put("xiang_mu_hunlihuodong", R.drawable.xiang_mu_hunlihuodong);
        cashFlowResources.put("xiang_mu_hunliwupincaigou", R.drawable.xiang_mu_hunliwupincaigou);
        cashFlowResources.put("xiang_mu_jiajucaigou", R.drawable.xiang_mu_jiajucaigou);
        cashFlowResources.put("xiang_mu_jichuzhuangxiu", R.drawable.xiang_mu_jichuzhuangxiu);
        cashFlowResources.put("xiang_mu_jiejiari", R.drawable.xiang_mu_jiejiari);
        cashFlowResources.put("xiang_mu_kehuweihu", R.drawable.xiang_mu_kehuweihu);
        cashFlowResources.put("xiang_mu_lvyou", R.drawable.xiang_mu_lvyou);
        cashFlowResources.put("xiang_mu_meirongshipin", R.drawable.xiang_mu_meirongshipin);
        cashFlowResources.put("xiang_mu_miyue", R.drawable.xiang_mu_miyue);
        cashFlowResources.put("xiang_mu_nianjian", R.drawable.xiang_mu_nianjian);
        cashFlowResources.put("xiang_mu_qinzihuodong", R.drawable.xiang_mu_qinzihuodong);
        cashFlowResources.put("xiang_mu_rengong", R.drawable.xiang_mu_rengong);
        cashFlowResources.put("xiang_mu_youhao", R.drawable.xiang_mu_youhao);
        cashFlowResources.put("xiang_mu_wenjianjia", R.drawable.xiang_mu_wenjianjia);
        cashFlowResources.put("xiang_mu_zhuangxiu", R.drawable.xiang_mu_zhuangxiu);

        // xiang_mu_wenjianjia below maps to the drawable held by projectFolderIcon; xiang_mu_
        // names missing here, such as xiang_mu_guonian, are covered by legacyIconMapping.
        v12Resources.put("xiang_mu_baobaosheying", R.drawable.xiang_mu_baobaosheying_v12);
        v12Resources.put("xiang_mu_chucai", R.drawable.xiang_mu_chucai_v12);
        v12Resources.put("xiang_mu_cuxiaohuodong", R.drawable.xiang_mu_cuxiaohuodong_v12);
        v12Resources.put("xiang_mu_hongbao", R.drawable.xiang_mu_hongbao_v12);
        v12Resources.put("xiang_mu_huijiaguonian", R.drawable.xiang_mu_huijiaguonian_v12);
        v12Resources.put("xiang_mu_hunlihuodong", R.drawable.xiang_mu_hunlihuodong_v12);
        v12Resources.put("xiang_mu_hunliwupincaigou", R.drawable.xiang_mu_hunliwupincaigou_v12);
        v12Resources.put("xiang_mu_jiejiari", R.drawable.xiang_mu_jiejiari_v12);
        v12Resources.put("xiang_mu_kehuweihu", R.drawable.xiang_mu_kehuweihu_v12);
        v12Resources.put("xiang_mu_lvyou", R.drawable.xiang_mu_lvyou_v12);
        v12Resources.put("xiang_mu_meirongshipin", R.drawable.xiang_mu_meirongshipin_v12);
        v12Resources.put("xiang_mu_miyue", R.drawable.xiang_mu_miyue_v12);
        v12Resources.put("xiang_mu_nianjian", R.drawable.xiang_mu_nianjian_v12);
        v12Resources.put("xiang_mu_rengong", R.drawable.xiang_mu_rengong_v12);
        v12Resources.put("xiang_mu_youhao", R.drawable.xiang_mu_youhao_v12);
        v12Resources.put("xiang_mu_wenjianjia", R.drawable.xiang_mu_wenjianjia_v12);
        v12Resources.put("xiang_mu_zhuangxiu", R.drawable.xiang_mu_zhuangxiu_v12);

        // The two fen_lei_ keys take their values from another package's R and have no plain
        // counterpart in any map, so they appear only in v12Resources and allResources.
        v12Resources.put("fen_lei_add", com.zenlanix.lib.base.R.drawable.icon_main_drawer_add_v12);
        v12Resources.put("fen_lei_edit", com.zenlanix.lib.base.R.drawable.icon_main_drawer_edit_v12);

        // From here on the colorful_ category maps are filled; each must be complete before the
        // putAll calls into colorfulResources further down, because putAll copies only the entries
        // present at the time of the call.
        foodResources.put("colorful_zaocan", R.drawable.colorful_zaocan);
        foodResources.put("colorful_wucan", R.drawable.colorful_wucan);
        foodResources.put("colorful_wancan", R.drawable.colorful_wancan);
        foodResources.put("colorful_lingshi", R.drawable.colorful_lingshi);
        foodResources.put("colorful_shuiguo", R.drawable.colorful_shuiguo);
        foodResources.put("colorful_shucai", R.drawable.colorful_shucai);
        foodResources.put("colorful_yinliao", R.drawable.colorful_yinliao);
        foodResources.put("colorful_jiuba", R.drawable.colorful_jiuba);
        foodResources.put("colorful_meishijie", R.drawable.colorful_meishijie);
        foodResources.put("colorful_yaopin", R.drawable.colorful_yaopin);
        foodResources.put("colorful_zhiliaofei", R.drawable.colorful_zhiliaofei);
        foodResources.put("colorful_yingeryongpin", R.drawable.colorful_yingeryongpin);

        // Expense names, in the order getExpenseNames returns them.
        expenseResources.put("colorful_yifukuzi", R.drawable.colorful_yifukuzi);
        expenseResources.put("colorful_xiemaobaobao", R.drawable.colorful_xiemaobaobao);
        expenseResources.put("colorful_huanrenqianwu", R.drawable.colorful_huanrenqianwu);
        expenseResources.put("colorful_jianzhishouru", R.drawable.colorful_jianzhishouru);
        expenseResources.put("colorful_gongzishouru", R.drawable.colorful_gongzishouru);
        expenseResources.put("colorful_shipinxiangshui", R.drawable.colorful_shipinxiangshui);
        expenseResources.put("colorful_dianzizhoubian", R.drawable.colorful_dianzizhoubian);
        expenseResources.put("colorful_meifa", R.drawable.colorful_meifa);
        expenseResources.put("colorful_meirongfei", R.drawable.colorful_meirongfei);
        expenseResources.put("colorful_huazhuangshipin", R.drawable.colorful_huazhuangshipin);
        expenseResources.put("colorful_gaogenxie", R.drawable.colorful_gaogenxie);
        expenseResources.put("colorful_qita", R.drawable.colorful_qita);
        expenseResources.put("colorful_riyongpin", R.drawable.colorful_riyongpin);
        expenseResources.put("colorful_qimianchuli", R.drawable.colorful_qimianchuli);
        expenseResources.put("colorful_cuxiaohuodong", R.drawable.colorful_cuxiaohuodong);
        expenseResources.put("colorful_chaoshi", R.drawable.colorful_chaoshi);
        expenseResources.put("colorful_weixiubaoyang", R.drawable.colorful_weixiubaoyang);
        expenseResources.put("colorful_diannaorichang", R.drawable.colorful_diannaorichang);
        expenseResources.put("colorful_zhichangjineng", R.drawable.colorful_zhichangjineng);
        expenseResources.put("colorful_tuliao", R.drawable.colorful_tuliao);
        expenseResources.put("colorful_songliqingke", R.drawable.colorful_songliqingke);
        // colorful_youjifei is put again into financeResources below; when both maps are merged
        // into colorfulResources the later put leaves the value equal and the key keeps its first
        // slot, so it sits among the expense names.
        expenseResources.put("colorful_youjifei", R.drawable.colorful_youjifei);
        expenseResources.put("colorful_jingyingsuode", R.drawable.colorful_jingyingsuode);
        expenseResources.put("colorful_shubaozazhi", R.drawable.colorful_shubaozazhi);
        expenseResources.put("colorful_gongsibaoxiao", R.drawable.colorful_gongsibaoxiao);
        expenseResources.put("colorful_fuzhuzhuangzhi", R.drawable.colorful_fuzhuzhuangzhi);
        expenseResources.put("colorful_jinxiu", R.drawable.colorful_jinxiu);
        expenseResources.put("colorful_nianjian", R.drawable.colorful_nianjian);
        expenseResources.put("colorful_maipiaoguonian", R.drawable.colorful_maipiaoguonian);
        expenseResources.put("colorful_lijinshouru", R.drawable.colorful_lijinshouru);
        expenseResources.put("colorful_jiangjinshouru", R.drawable.colorful_jiangjinshouru);
        expenseResources.put("colorful_juhui", R.drawable.colorful_juhui);
        expenseResources.put("colorful_zhongjiangshouru", R.drawable.colorful_zhongjiangshouru);
        expenseResources.put("colorful_sheyingjigou", R.drawable.colorful_sheyingjigou);
        expenseResources.put("colorful_youxizhuangbei", R.drawable.colorful_youxizhuangbei);
        expenseResources.put("colorful_shumachanpin", R.drawable.colorful_shumachanpin);
        expenseResources.put("colorful_wanle", R.drawable.colorful_wanle);
        expenseResources.put("colorful_diannaoquxian", R.drawable.colorful_diannaoquxian);
        expenseResources.put("colorful_shoujifei", R.drawable.colorful_shoujifei);
        expenseResources.put("colorful_zuojifei", R.drawable.colorful_zuojifei);
        expenseResources.put("colorful_qitazhangdan", R.drawable.colorful_qitazhangdan);
        expenseResources.put("colorful_chufangshebei", R.drawable.colorful_chufangshebei);

        // Housing names, in the order getHousingNames returns them.
        housingResources.put("colorful_fangzu", R.drawable.colorful_fangzu);
        housingResources.put("colorful_wuyeguanli", R.drawable.colorful_wuyeguanli);
        housingResources.put("colorful_bianlidian", R.drawable.colorful_bianlidian);
        housingResources.put("colorful_yiyuan", R.drawable.colorful_yiyuan);
        housingResources.put("colorful_binguan", R.drawable.colorful_binguan);
        housingResources.put("colorful_shangcheng", R.drawable.colorful_shangcheng);
        housingResources.put("colorful_weiyushebei", R.drawable.colorful_weiyushebei);
        housingResources.put("colorful_jiajujiadian", R.drawable.colorful_jiajujiadian);
        housingResources.put("colorful_menchuang", R.drawable.colorful_menchuang);
        housingResources.put("colorful_jiaju", R.drawable.colorful_jiaju);
        housingResources.put("colorful_diban", R.drawable.colorful_diban);
        housingResources.put("colorful_fantang", R.drawable.colorful_fantang);

        // Transport names, in the order getTransportNames returns them.
        transportResources.put("colorful_sijiachefeiyong", R.drawable.colorful_sijiachefeiyong);
        transportResources.put("colorful_dachezuche", R.drawable.colorful_dachezuche);
        transportResources.put("colorful_huochezhan", R.drawable.colorful_huochezhan);
        // This key's value is the colorful_gonggongjiaotong drawable, the same value as the last
        // entry in this block, so both names resolve to one int.
        transportResources.put("colorful_gongjiaojiaotong", R.drawable.colorful_gonggongjiaotong);
        transportResources.put("colorful_huoche", R.drawable.colorful_huoche);
        transportResources.put("colorful_feijichang", R.drawable.colorful_feijichang);
        transportResources.put("colorful_huochefeiji", R.drawable.colorful_huochefeiji);
        transportResources.put("colorful_zixingche", R.drawable.colorful_zixingche);
        transportResources.put("colorful_jiayou", R.drawable.colorful_jiayou);
        transportResources.put("colorful_peichangfakuan", R.drawable.colorful_peichangfakuan);
        transportResources.put("colorful_honglvdeng", R.drawable.colorful_honglvdeng);
        transportResources.put("colorful_xichetingche", R.drawable.colorful_xichetingche);
        transportResources.put("colorful_gonggongjiaotong", R.drawable.colorful_gonggongjiaotong);

        // Travel names, in the order getTravelNames returns them.
        travelResources.put("colorful_lvyou", R.drawable.colorful_lvyou);
        travelResources.put("colorful_caifenglvyou", R.drawable.colorful_caifenglvyou);
        travelResources.put("colorful_ertongjigou", R.drawable.colorful_ertongjigou);
        travelResources.put("colorful_fengjingqu", R.drawable.colorful_fengjingqu);
        travelResources.put("colorful_yiwaidiushi", R.drawable.colorful_yiwaidiushi);
        travelResources.put("colorful_lanzhangsunshi", R.drawable.colorful_lanzhangsunshi);
        travelResources.put("colorful_jiabanshouru", R.drawable.colorful_jiabanshouru);
        travelResources.put("colorful_wupincaigou", R.drawable.colorful_wupincaigou);
        travelResources.put("colorful_fangshuicailiao", R.drawable.colorful_fangshuicailiao);
        travelResources.put("colorful_yiwailaiqian", R.drawable.colorful_yiwailaiqian);
        travelResources.put("colorful_shuidianmeiqi", R.drawable.colorful_shuidianmeiqi);

        // Finance names, in the order getFinanceNames returns them.
        financeResources.put("colorful_yinhangka", R.drawable.colorful_yinhangka);
        financeResources.put("colorful_gonggongkachongzhi", R.drawable.colorful_gonggongkachongzhi);
        financeResources.put("colorful_xinyongkasuode", R.drawable.colorful_xinyongkasuode);
        financeResources.put("colorful_lixishouru", R.drawable.colorful_lixishouru);
        financeResources.put("colorful_lixizhichu", R.drawable.colorful_lixizhichu);
        // colorful_lixishouru2, like colorful_qitazhichu2 below, has its own drawable field
        // distinct from the key without the 2.
        financeResources.put("colorful_lixishouru2", R.drawable.colorful_lixishouru2);
        financeResources.put("colorful_yinhangshouxu", R.drawable.colorful_yinhangshouxu);
        financeResources.put("colorful_yinhangshouru", R.drawable.colorful_yinhangshouru);
        financeResources.put("colorful_yinhangzhichu", R.drawable.colorful_yinhangzhichu);
        financeResources.put("colorful_anjiehuankuan", R.drawable.colorful_anjiehuankuan);
        financeResources.put("colorful_jiechu", R.drawable.colorful_jiechu);
        financeResources.put("colorful_jieru", R.drawable.colorful_jieru);
        financeResources.put("colorful_qitazhichu", R.drawable.colorful_qitazhichu);
        financeResources.put("colorful_qitazhichu2", R.drawable.colorful_qitazhichu2);
        financeResources.put("colorful_huanzhai", R.drawable.colorful_huanzhai);
        financeResources.put("colorful_shouzhai", R.drawable.colorful_shouzhai);
        financeResources.put("colorful_yuebao", R.drawable.colorful_yuebao);
        financeResources.put("colorful_weixinzhifu", R.drawable.colorful_weixinzhifu);
        financeResources.put("colorful_zhifubao", R.drawable.colorful_zhifubao);
        financeResources.put("colorful_gongjijin", R.drawable.colorful_gongjijin);
        financeResources.put("colorful_xianjin", R.drawable.colorful_xianjin);
        financeResources.put("colorful_jinrongbaoxian", R.drawable.colorful_jinrongbaoxian);
        financeResources.put("colorful_biangeng", R.drawable.colorful_biangeng);
        financeResources.put("colorful_fuzhai", R.drawable.colorful_fuzhai);
        financeResources.put("colorful_jinrong", R.drawable.colorful_jinrong);
        financeResources.put("colorful_bingtu", R.drawable.colorful_bingtu);
        financeResources.put("colorful_zhuzhuangtu", R.drawable.colorful_zhuzhuangtu);
        financeResources.put("colorful_touzikuisun", R.drawable.colorful_touzikuisun);
        financeResources.put("colorful_touzishouru", R.drawable.colorful_touzishouru);
        financeResources.put("colorful_jijinzhanghu", R.drawable.colorful_jijinzhanghu);
        financeResources.put("colorful_gupiaozhanghu", R.drawable.colorful_gupiaozhanghu);
        financeResources.put("colorful_yingfukuanxiang", R.drawable.colorful_yingfukuanxiang);
        financeResources.put("colorful_yingshoukuanxiang", R.drawable.colorful_yingshoukuanxiang);
        financeResources.put("colorful_shengou", R.drawable.colorful_shengou);
        financeResources.put("colorful_xiaojingjiazhang", R.drawable.colorful_xiaojingjiazhang);
        financeResources.put("colorful_yibao", R.drawable.colorful_yibao);
        financeResources.put("colorful_qingshangtisheng", R.drawable.colorful_qingshangtisheng);
        financeResources.put("colorful_youjifei", R.drawable.colorful_youjifei);
        financeResources.put("colorful_jianshenyundong", R.drawable.colorful_jianshenyundong);
        financeResources.put("colorful_waimaodazao", R.drawable.colorful_waimaodazao);
        financeResources.put("colorful_gongyingshang", R.drawable.colorful_gongyingshang);
        financeResources.put("colorful_chongwu", R.drawable.colorful_chongwu);
        financeResources.put("colorful_kehu", R.drawable.colorful_kehu);
        financeResources.put("colorful_cishanjuanzhu", R.drawable.colorful_cishanjuanzhu);
        financeResources.put("colorful_fuzhucailiao", R.drawable.colorful_fuzhucailiao);
        financeResources.put("colorful_yanjiu", R.drawable.colorful_yanjiu);

        // The empty and type entries are put before the sub-maps, so they are the first seven keys
        // of colorfulResources.
        colorfulResources.put("colorful_empty", R.drawable.colorful_empty);
        colorfulResources.put("colorful_type_food", R.drawable.colorful_type_food);
        colorfulResources.put("colorful_type_article", R.drawable.colorful_type_article);
        colorfulResources.put("colorful_type_live", R.drawable.colorful_type_live);
        colorfulResources.put("colorful_type_traffic", R.drawable.colorful_type_traffic);
        colorfulResources.put("colorful_type_nature", R.drawable.colorful_type_nature);
        colorfulResources.put("colorful_type_symbol", R.drawable.colorful_type_symbol);

        // Merge order fixes key order in colorfulResources: food, expense, housing, transport,
        // travel, finance; on a repeated key the later map's value is stored but the first map's
        // slot is kept.
        colorfulResources.putAll(foodResources);
        colorfulResources.putAll(expenseResources);
        colorfulResources.putAll(housingResources);
        colorfulResources.putAll(transportResources);
        colorfulResources.putAll(travelResources);
        colorfulResources.putAll(financeResources);

        // These keys reuse drawables already held by other maps for their first two entries, so
        // the same int is reachable under a checkout name and a zhang_hu_ name.
        checkoutResources.put("icon_checkout_wechat", R.drawable.zhang_hu_wechat_v12);
        checkoutResources.put("icon_checkout_alipay", R.drawable.zhang_hu_ali_pay_v12);
        checkoutResources.put("icon_checkout_unionpay", R.drawable.icon_checkout_unionpay_v12);
        checkoutResources.put("icon_checkout_qqpay", R.drawable.icon_checkout_qqpay_v12);
        checkoutResources.put("icon_checkout_member", R.drawable.icon_checkout_member_v12);
        checkoutResources.put("icon_checkout_fail", R.drawable.icon_checkout_fail_v12);
        // The only checkout entry whose value is a plain drawable rather than a _v12 one.
        checkoutResources.put("icon_order_purchase", R.drawable.icon_order_purchase);

        // Each line maps a name lacking a _v12 entry to an existing _v12 drawable; several lines
        // share a target, for example shang_jia_caifenglvyou and xiang_mu_caifenglvyou both get
        // icon_xxyl_lydj_v12.
        legacyIconMapping.put("shang_jia_bianlidian", R.drawable.liu_shui_jingyingsuode_v12);
        legacyIconMapping.put("shang_jia_caifenglvyou", R.drawable.icon_xxyl_lydj_v12);
        legacyIconMapping.put("xiang_mu_caifenglvyou", R.drawable.icon_xxyl_lydj_v12);
        legacyIconMapping.put("shang_jia_fantang", R.drawable.d_yx_v12);
        legacyIconMapping.put("shang_jia_fengjingqu", R.drawable.d_muc_v12);
        legacyIconMapping.put("liu_shui_gonggongjiaotong", R.drawable.shang_jia_gongjiao_v12);
        legacyIconMapping.put("icon_xcjt_ggjt", R.drawable.shang_jia_gongjiao_v12);
        legacyIconMapping.put("d_qcp", R.drawable.shang_jia_gongjiao_v12);
        legacyIconMapping.put("icon_qtzx_bmf", R.drawable.liu_shui_xiaojingjiazhang_v12);
        legacyIconMapping.put("shang_jia_gongyingshang", R.drawable.liu_shui_xiaojingjiazhang_v12);
        legacyIconMapping.put("d_fjp", R.drawable.shang_jia_hangkonggongsi_v12);
        legacyIconMapping.put("d_hcp", R.drawable.shang_jia_huochezhan_v12);
        legacyIconMapping.put("xiang_mu_jiajucaigou", R.drawable.d_pjsp_v12);
        legacyIconMapping.put("shang_jia_jiajucheng", R.drawable.d_pjsp_v12);
        legacyIconMapping.put("icon_yysr_fwsr", R.drawable.shang_jia_kehu_v12);
        legacyIconMapping.put("icon_xcjt_dczc", R.drawable.liu_shui_xingchejiaotong_v12);
        legacyIconMapping.put("liu_shui_dachezhuche", R.drawable.d_qcqj_v12);
        legacyIconMapping.put("shang_jia_qichezhan", R.drawable.d_qcqj_v12);
        legacyIconMapping.put("d_dy", R.drawable.shang_jia_sheyingjigou_v12);
        legacyIconMapping.put("liu_shui_yiliaobaojian", R.drawable.shang_jia_yiyuan_v12);
        legacyIconMapping.put("icon_bbyp_nbnp", R.drawable.d_nf_v12);
        legacyIconMapping.put("shang_jia_youjiaojigou", R.drawable.d_nf_v12);
        legacyIconMapping.put("d_dhdsjwlxl", R.drawable.liu_shui_jiaoliutongxun_v12);
        // Maps liu_shui_jujiawuye to the _v12 drawable of its own stem, the same value
        // v12Resources assigns to d_fd.
        legacyIconMapping.put("liu_shui_jujiawuye", R.drawable.liu_shui_jujiawuye_v12);
        legacyIconMapping.put("zhang_hu_xianjin", R.drawable.zhang_hu_xianjin_2_v12);
        legacyIconMapping.put("zhang_hu_xianjin_3", R.drawable.zhang_hu_xianjin_2_v12);
        legacyIconMapping.put("d_glds", R.drawable.zhang_hu_xianjin_2_v12);
        legacyIconMapping.put("xiang_mu_guonian", R.drawable.xiang_mu_huijiaguonian_v12);
        legacyIconMapping.put("d_hlqt", R.drawable.xiang_mu_huijiaguonian_v12);
        legacyIconMapping.put("d_hqhdfy", R.drawable.xiang_mu_hunlihuodong_v12);
        legacyIconMapping.put("liu_shui_shumazhuangbei", R.drawable.liu_shui_shumazhuangbei_v12);
        legacyIconMapping.put("d_jdmp", R.drawable.xiang_mu_lvyou_v12);
        legacyIconMapping.put("d_jhsp", R.drawable.xiang_mu_hunliwupincaigou_v12);
        legacyIconMapping.put("d_jydq", R.drawable.liu_shui_wuyeguanli_v12);
        legacyIconMapping.put("d_ctjj", R.drawable.liu_shui_wuyeguanli_v12);
        legacyIconMapping.put("d_dlgzcl", R.drawable.liu_shui_wuyeguanli_v12);
        legacyIconMapping.put("xiang_mu_guonianmaipiao", R.drawable.d_lcp_v12);
        legacyIconMapping.put("icon_xcjt_sjcfy", R.drawable.d_mrwh_v12);
        legacyIconMapping.put("liu_shui_sijiachefeiyong", R.drawable.d_mrwh_v12);
        legacyIconMapping.put("icon_jjwy_rcyp", R.drawable.liu_shui_richangyongpin_v12);
        legacyIconMapping.put("liu_shui_shuidianmeiqi", R.drawable.d_slgzcl_v12);
        legacyIconMapping.put("icon_jjwy_sdmq", R.drawable.d_slgzcl_v12);
        legacyIconMapping.put("d_wanj", R.drawable.icon_bbyp_zjwj_v12);
        legacyIconMapping.put("xiang_mu_qinzihuodong", R.drawable.icon_bbyp_zjwj_v12);
        legacyIconMapping.put("d_wj", R.drawable.liu_shui_shubaozazhi_v12);
        legacyIconMapping.put("icon_xxjx_sbzz", R.drawable.liu_shui_shubaozazhi_v12);
        legacyIconMapping.put("d_zg", R.drawable.xiang_mu_rengong_v12);
        legacyIconMapping.put("d_zs", R.drawable.liu_shui_fangzu_v12);
        legacyIconMapping.put("d_zxmr", R.drawable.liu_shui_meirongfeiyong_v12);
        legacyIconMapping.put("icon_bbyp_ykxm", R.drawable.liu_shui_xiemaobaobao_v12);
        legacyIconMapping.put("xiang_mu_jichuzhuangxiu", R.drawable.xiang_mu_zhuangxiu_v12);
        legacyIconMapping.put("icon_jrbx_ajhk", R.drawable.liu_shui_anjiehuankuan_v12);
        legacyIconMapping.put("icon_jrbx_pcfk", R.drawable.liu_shui_peichangfakuan_v12);
        legacyIconMapping.put("liu_shui_yifukuzi", R.drawable.icon_lyyp_hwyk_v12);
        legacyIconMapping.put("icon_yfsp_yfkz", R.drawable.icon_lyyp_hwyk_v12);
        legacyIconMapping.put("icon_qtsr_mfp", R.drawable.liu_shui_yiwaidiushi_v12);
        // Same target that icon_rqwl_hrqc receives further down, so both names return one int.
        legacyIconMapping.put("liu_shui_huanrenqianwu", R.drawable.liu_shui_huanrenqianwu_v12);
        legacyIconMapping.put("icon_spjs_sgls", R.drawable.liu_shui_liushuilingshi_v12);
        legacyIconMapping.put("icon_spjs_yl", R.drawable.liu_shui_xiuxianyule_v12);
        legacyIconMapping.put("icon_xcjt_jyf", R.drawable.xiang_mu_youhao_v12);
        legacyIconMapping.put("icon_xxyl_cp", R.drawable.liu_shui_zhongjiangshouru_v12);
        legacyIconMapping.put("icon_xxyl_wg", R.drawable.liu_shui_xiaofeishuishou_v12);
        legacyIconMapping.put("icon_yhsr", R.drawable.liu_shui_yinhangshouru_v12);
        legacyIconMapping.put("icon_yhzc", R.drawable.liu_shui_yinhangzhichu_v12);
        legacyIconMapping.put("icon_qtsr_ljsr", R.drawable.xiang_mu_hongbao_v12);
        legacyIconMapping.put("liu_shui_lijinshouru", R.drawable.xiang_mu_hongbao_v12);
        legacyIconMapping.put("zhang_hu_fuzhai_1", R.drawable.liu_shui_qitazhichu_v12);
        legacyIconMapping.put("zhang_hu_fuzhai_2", R.drawable.liu_shui_qitazhichu_v12);
        legacyIconMapping.put("zhang_hu_xinyongka_1", R.drawable.liu_shui_xinyongkahuankuan_v12);
        legacyIconMapping.put("zhang_hu_xinyongka", R.drawable.liu_shui_xinyongkahuankuan_v12);
        legacyIconMapping.put("zhang_hu_xinyongka_3", R.drawable.liu_shui_xinyongkahuankuan_v12);
        legacyIconMapping.put("zhang_hu_zhaiquan_1", R.drawable.zhang_hu_gongsibaoxiao_v12);
        legacyIconMapping.put("zhang_hu_zhaiquan_2", R.drawable.zhang_hu_gongsibaoxiao_v12);
        legacyIconMapping.put("zhang_hu_zhaiquan_3", R.drawable.zhang_hu_gongsibaoxiao_v12);
        legacyIconMapping.put("zhang_hu_xuni_1", R.drawable.zhang_hu_xuni_v12);
        legacyIconMapping.put("zhang_hu_xuni_2", R.drawable.zhang_hu_xuni_v12);
        legacyIconMapping.put("icon_spjs", R.drawable.liu_shui_shipinjiushui_v12);
        legacyIconMapping.put("icon_jjwy", R.drawable.liu_shui_jujiawuye_v12);
        legacyIconMapping.put("icon_jjwy_fz", R.drawable.liu_shui_fangzu_v12);
        legacyIconMapping.put("icon_jjwy_wygl", R.drawable.liu_shui_wuyeguanli_v12);
        legacyIconMapping.put("icon_jjwy_yxby", R.drawable.liu_shui_weihubaoyang_v12);
        legacyIconMapping.put("icon_jltx", R.drawable.liu_shui_jiaoliutongxun_v12);
        legacyIconMapping.put("icon_jltx_sjf", R.drawable.liu_shui_shoujifei_v12);
        legacyIconMapping.put("icon_jltx_swf", R.drawable.liu_shui_shangwangfei_v12);
        legacyIconMapping.put("icon_jltx_yjf", R.drawable.liu_shui_youjifei_v12);
        legacyIconMapping.put("icon_jltx_zjf", R.drawable.liu_shui_zuojifei_v12);
        legacyIconMapping.put("icon_jrbx", R.drawable.liu_shui_jinrongbaoxian_v12);
        legacyIconMapping.put("icon_jrbx_lxzc", R.drawable.liu_shui_lixizhichu_v12);
        legacyIconMapping.put("icon_jrbx_tzks", R.drawable.liu_shui_touzikuisun_v12);
        legacyIconMapping.put("icon_jrbx_xfss", R.drawable.liu_shui_xiaofeishuishou_v12);
        legacyIconMapping.put("icon_jrbx_yhsx", R.drawable.liu_shui_yinhangshouxu_v12);
        legacyIconMapping.put("icon_qtzx", R.drawable.liu_shui_qitazaxiang_v12);
        legacyIconMapping.put("icon_qtzx_lzss", R.drawable.liu_shui_lanzhangsunshi_v12);
        legacyIconMapping.put("icon_qtzx_qtzc", R.drawable.liu_shui_qitazhichu_v12);
        legacyIconMapping.put("icon_qtzx_ywds", R.drawable.liu_shui_yiwaidiushi_v12);
        legacyIconMapping.put("icon_rqwl", R.drawable.liu_shui_renqingwanglai_v12);
        legacyIconMapping.put("icon_rqwl_csjz", R.drawable.liu_shui_cishanjuanzhu_v12);
        legacyIconMapping.put("icon_rqwl_hrqc", R.drawable.liu_shui_huanrenqianwu_v12);
        legacyIconMapping.put("icon_rqwl_slqk", R.drawable.liu_shui_songliqingke_v12);
        legacyIconMapping.put("icon_rqwl_xjjz", R.drawable.liu_shui_xiaojingjiazhang_v12);
        legacyIconMapping.put("icon_spjs_yjc", R.drawable.liu_shui_yanjiucha_v12);
        legacyIconMapping.put("icon_spjs_zwwc", R.drawable.liu_shui_zaowuwancan_v12);
        legacyIconMapping.put("icon_xcjt", R.drawable.liu_shui_xingchejiaotong_v12);
        legacyIconMapping.put("icon_xxjx", R.drawable.liu_shui_xuexijinxiu_v12);
        legacyIconMapping.put("icon_xxjx_pxjx", R.drawable.liu_shui_peixunjinxiu_v12);
        legacyIconMapping.put("icon_xxjx_smzb", R.drawable.liu_shui_shumazhuangbei_v12);
        legacyIconMapping.put("icon_xxyl", R.drawable.liu_shui_xiuxianyule_v12);
        legacyIconMapping.put("icon_xxyl_cwbb", R.drawable.liu_shui_chongwubaobei_v12);
        legacyIconMapping.put("icon_xxyl_fbjh", R.drawable.liu_shui_fubaijuhui_v12);
        // icon_xxyl_lydj maps to the _v12 drawable of its own stem, the same value given above to
        // shang_jia_caifenglvyou and xiang_mu_caifenglvyou.
        legacyIconMapping.put("icon_xxyl_lydj", R.drawable.icon_xxyl_lydj_v12);
        legacyIconMapping.put("icon_xxyl_xxwl", R.drawable.liu_shui_xiuxianwanle_v12);
        legacyIconMapping.put("icon_xxyl_ydjs", R.drawable.liu_shui_yundongjianshen_v12);
        legacyIconMapping.put("icon_yfsp", R.drawable.liu_shui_yifushipin_v12);
        legacyIconMapping.put("icon_yfsp_hzsp", R.drawable.liu_shui_huazhuangshipin_v12);
        legacyIconMapping.put("icon_yfsp_xmbb", R.drawable.liu_shui_xiemaobaobao_v12);
        legacyIconMapping.put("icon_ylbj", R.drawable.liu_shui_yiliaobaojian_v12);
        legacyIconMapping.put("icon_ylbj_bjf", R.drawable.liu_shui_yiliaobaojian_v12);
        legacyIconMapping.put("icon_ylbj_mrf", R.drawable.liu_shui_meirongfeiyong_v12);
        legacyIconMapping.put("icon_ylbj_ypf", R.drawable.liu_shui_yaopinfei_v12);
        legacyIconMapping.put("icon_ylbj_zlf", R.drawable.liu_shui_zhiliaofei_v12);
        legacyIconMapping.put("icon_zysr", R.drawable.liu_shui_zhiyeshouru_v12);
        legacyIconMapping.put("icon_zysr_gzsr", R.drawable.liu_shui_gongzishouru_v12);
        legacyIconMapping.put("icon_zysr_lxsr", R.drawable.liu_shui_lixishouru_v12);
        legacyIconMapping.put("icon_zysr_jbsr", R.drawable.liu_shui_jiabanshouru_v12);
        legacyIconMapping.put("icon_zysr_jjsr", R.drawable.liu_shui_jiangjinshouru_v12);
        legacyIconMapping.put("icon_zysr_tzsr", R.drawable.liu_shui_touzishouru_v12);
        legacyIconMapping.put("icon_zysr_jzsr", R.drawable.liu_shui_jianzhishouru_v12);
        legacyIconMapping.put("icon_qtsr", R.drawable.liu_shui_qitashouru_v12);
        legacyIconMapping.put("icon_qtsr_zjsr", R.drawable.liu_shui_zhongjiangshouru_v12);
        legacyIconMapping.put("icon_qtsr_ywlq", R.drawable.liu_shui_yiwailaiqian_v12);
        legacyIconMapping.put("icon_qtsr_jysd", R.drawable.liu_shui_jingyingsuode_v12);

        // Tag names, in the order getTagNames returns them; tagResources goes into allResources
        // but not into primaryResources.
        tagResources.put("tag_cunqianguan", R.drawable.tag_cunqianguan);
        tagResources.put("tag_gouwudai", R.drawable.tag_gouwudai);
        tagResources.put("tag_hongbao", R.drawable.tag_hongbao);
        tagResources.put("tag_jinbi", R.drawable.tag_jinbi);
        tagResources.put("tag_lihe", R.drawable.tag_lihe);
        tagResources.put("tag_qianbao", R.drawable.tag_qianbao);
        tagResources.put("tag_shijian", R.drawable.tag_shijian);
        tagResources.put("tag_shouji", R.drawable.tag_shouji);
        tagResources.put("tag_wenjianjia", R.drawable.tag_wenjianjia);
        tagResources.put("tag_xunzhang", R.drawable.tag_xunzhang);
        tagResources.put("tag_yinhangka", R.drawable.tag_yinhangka);
        tagResources.put("tag_zuanshi", R.drawable.tag_zuanshi);
        tagResources.put("tag_zuijinjiaru", R.drawable.tag_zuijinjiaru);
        tagResources.put("tag_zuijinxiaofei", R.drawable.tag_zuijinxiaofei);

        // Must run after all four source maps are full, since putAll copies only the entries
        // present at that moment; the key prefixes of the four maps differ, so no entry replaces
        // another.
        primaryResources.putAll(iconResources);
        primaryResources.putAll(ecommerceResources);
        primaryResources.putAll(cashFlowResources);
        primaryResources.putAll(bankResources);

        // putAll order sets key order in allResources, with v12Resources first; on an equal key a
        // later map's value would replace the earlier one while keeping its slot. As filled, no
        // key occurs in two of these seven maps, so every entry survives the merge.
        allResources.putAll(v12Resources);
        allResources.putAll(ecommerceResources);
        allResources.putAll(bankResources);
        allResources.putAll(colorfulResources);
        allResources.putAll(checkoutResources);
        // legacyIconMapping goes in after v12Resources, so if a key were ever added to both,
        // getIconResId would return the legacy target.
        allResources.putAll(legacyIconMapping);
        // Tags are merged last, so their names are the final keys of allResources.
        allResources.putAll(tagResources);
    }

    /**
     * Returns a new array of the 42 expense names, from colorful_yifukuzi to
     * colorful_chufangshebei in put order; changing the array does not touch the map.
     */
    public static String[] getExpenseNames() {
        return toKeyArray(expenseResources);
    }

    /**
     * Returns a new array of the bank_ names in put order, starting with bank_gongshang.
     */
    public static String[] getBankNames() {
        return toKeyArray(bankResources);
    }

    /**
     * Looks only in colorfulResources, so a name held only by allResources, such as
     * liu_shui_fangzu, misses. A miss, including a null name because a LinkedHashMap accepts null
     * keys and none is stored here, returns the colorful_yuebao drawable. Example:
     * "colorful_empty" returns colorful_empty, while "liu_shui_fangzu" returns colorful_yuebao.
     */
    public static int getColorfulResId(String name) {
        // A null result means the name is absent, because no entry stores a null value.
        Integer resId = colorfulResources.get(name);
        // The conditional has type int; resId is unboxed only on the branch where it is non-null,
        // so a miss cannot throw while unboxing.
        return resId == null ? R.drawable.colorful_yuebao : resId;
    }

    /**
     * Returns a new array of the fifteen ecommerce names, starting with dian_shang_suishouji,
     * whose drawable is also the getIconResId fallback.
     */
    public static String[] getEcommerceNames() {
        return toKeyArray(ecommerceResources);
    }

    /**
     * Returns a new array of the twelve food names in put order, from colorful_zaocan to
     * colorful_yingeryongpin.
     */
    public static String[] getFoodNames() {
        return toKeyArray(foodResources);
    }

    /**
     * Looks only in allResources and returns ecommerceDefaultIcon on a miss. Example:
     * "liu_shui_fangzu" returns liu_shui_fangzu_v12 from v12Resources, "zhang_hu_xianjin" returns
     * zhang_hu_xianjin_2_v12 through legacyIconMapping, and a name in no merged map, or null,
     * returns dian_shang_suishouji.
     */
    public static int getIconResId(String name) {
        // A null result means absence, since every stored value is a non-null int boxed at put
        // time.
        Integer resId = allResources.get(name);
        // As in getColorfulResId, resId is unboxed only when it is non-null, so the fallback
        // branch never touches a null.
        return resId == null ? ecommerceDefaultIcon : resId;
    }

    /**
     * Copies the keys of any map into a new array in that map's iteration order; for the
     * LinkedHashMaps here that is put order, and an empty map gives an array of length zero.
     */
    public static String[] toKeyArray(Map<String, Integer> map) {
        if (map == null) {
            return new String[1];
        }
        // keySet is a view of the map, so the size read on the next line and the loop both reflect
        // the map as it is at this call.
        final Set<String> keys = map.keySet();
        // The array length equals the key count, so the loop below fills every index from 0 to
        // size minus 1 with no trailing nulls.
        final String[] keyArray = new String[keys.size()];
        int i = 0;
        // Iteration follows the map's own order, which for these LinkedHashMaps is insertion
        // order, so index 0 holds the first name put.
        for (String key : keys) {
            keyArray[i++] = key;
        }
        return keyArray;
    }

    /**
     * Returns a new array of the twelve housing names, from colorful_fangzu to colorful_fantang.
     */
    public static String[] getHousingNames() {
        return toKeyArray(housingResources);
    }

    /**
     * Returns a new array of the eleven travel names, from colorful_lvyou to
     * colorful_shuidianmeiqi.
     */
    public static String[] getTravelNames() {
        return toKeyArray(travelResources);
    }

    /**
     * Returns a new array of the fourteen tag_ names, from tag_cunqianguan to tag_zuijinxiaofei.
     */
    public static String[] getTagNames() {
        return toKeyArray(tagResources);
    }

    /**
     * Returns a new array of the 46 finance names; colorful_youjifei appears here as well as in
     * getExpenseNames, because it was put into both maps.
     */
    public static String[] getFinanceNames() {
        return toKeyArray(financeResources);
    }

    /**
     * Returns a new array of the thirteen transport names; two of them map to the same drawable.
     */
    public static String[] getTransportNames() {
        return toKeyArray(transportResources);
    }

    /**
     * Returns every v12Resources key in put order, including d_hsfz and the two fen_lei_ keys,
     * which no plain map holds, but none of the legacyIconMapping names.
     */
    public static String[] getV12Names() {
        return toKeyArray(v12Resources);
    }

    /**
     * True exactly when getIconResId would return a stored value rather than its fallback; it is
     * the way to tell a real hit on dian_shang_suishouji from a miss, since both return the same
     * int.
     */
    public static boolean containsIcon(String name) {
        return allResources.containsKey(name);
    }
}
