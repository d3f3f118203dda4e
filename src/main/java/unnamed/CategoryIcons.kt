/*
 * Maps Chinese category names to icon resource name strings through one shared HashMap, and looks
 * a name up with a fallback. The map is built once, when the object is first used. hashMapOf keeps
 * the last pair for a repeated key, so "家用电器" ends up as "d_ctjj" rather than "d_jydq". The other
 * repeated keys ("美妆护肤", "利息支出", "保费支出", "宝宝食品", "退货退款") repeat the same value each time. Many
 * categories share one icon, and some keys are bare digit strings such as "92" or "0". Because the
 * map is a public mutable field, entries added or removed at runtime change what getCategoryIcon
 * returns.
 */
package unnamed

/**
 * 分类与图标映射表
 */
object CategoryIcons {
    
    // 分类名 -> 图标资源名
    @JvmField
    val categoryIcons = hashMapOf(
        "银行手续费" to "icon_jrbx_yhsx",
        "衣服饰品" to "icon_yfsp",
        "衣服裤子" to "icon_yfsp_yfkz",
        "鞋帽包包" to "icon_yfsp_xmbb",
        "化妆饰品" to "icon_yfsp_hzsp",
        "食品酒水" to "icon_spjs",
        "早午晚餐" to "icon_spjs_zwwc",
        "烟酒茶" to "icon_spjs_yjc",
        "水果零食" to "icon_spjs_sgls",
        "居家物业" to "icon_jjwy",
        "物业管理" to "icon_jjwy_wygl",
        "日常用品" to "icon_jjwy_rcyp",
        "水电煤气" to "icon_jjwy_sdmq",
        "房租" to "icon_jjwy_fz",
        "维修费" to "icon_jjwy_yxby",
        "维修保养" to "icon_jjwy_yxby",
        
        "保养" to "d_qmcl",
        "买菜" to "icon_spjs_mc",
        "粮油米面" to "d_fscl",
        "视频会员" to "icon_zysr_jjsr",
        "话费" to "icon_jltx_sjf",
        
        // 交通
        "行车交通" to "icon_xcjt",
        "公共交通" to "icon_xcjt_ggjt",
        "打车租车" to "icon_xcjt_dczc",
        "私家车费用" to "icon_xcjt_sjcfy",
        "汽车用品" to "icon_jjwy", // 用居家物业的图标
        
        // 通讯
        "交流通讯" to "icon_jltx",
        "座机费" to "icon_jltx_zjf",
        "手机费" to "icon_jltx_sjf",
        "上网费" to "icon_jltx_swf",
        "邮寄费" to "icon_jltx_yjf",
        
        // 休闲
        "休闲娱乐" to "icon_xxyl",
        "网游" to "icon_xxyl_xxwl",
        "棋牌" to "icon_jrbx_pcfk",
        
        // 消费
        "购物消费" to "icon_yfsp_yfkz",
        "衣服鞋帽" to "icon_yfsp_yfkz",
        "洗护用品" to "d_wj",
        "厨房用品" to "d_cfsb",
        "清洁用品" to "icon_jjwy_sdmq",
        "家居饰品" to "icon_zysr_lxsr",
        "家用纺织" to "d_zs",
        "家具家电" to "d_jj",
        "电子数码" to "icon_jltx",
        "美妆护肤" to "d_zxmr",
        "美妆护肤" to "d_zxmr",
        "珠宝首饰" to "d_jhsp",
        
        "运动健身" to "icon_xxyl_ydjs",
        "腐败聚会" to "icon_xxyl_fbjh",
        "学杂费" to "icon_jltx_swf",
        "资料文印" to "icon_jltx_zjf",
        "休闲玩乐" to "icon_xxyl_xxwl",
        "宠物宝贝" to "icon_xxyl_cwbb",
        
        "请客送礼" to "icon_spjs_wc",
        "婚嫁" to "d_hlqt",
        
        "红包" to "icon_qtsr_ljsr",
        "宠物" to "icon_xxyl_cwbb",
        "旅游度假" to "icon_xxyl_lydj",
        
        "学习进修" to "icon_xxjx",
        "书报杂志" to "icon_xxjx_sbzz",
        "培训进修" to "icon_xxjx_pxjx",
        "数码装备" to "icon_xxjx_smzb",
        
        // 人情往来
        "人情往来" to "icon_rqwl",
        "送礼请客" to "icon_rqwl_slqk",
        "孝敬家长" to "icon_rqwl_xjjz",
        "人情费用" to "icon_rqwl_xjjz",
        "还人钱物" to "icon_rqwl_hrqc",
        "尊老爱幼" to "icon_rqwl_xjjz",
        "慈善捐助" to "icon_rqwl_csjz",
        
        // 医疗保健
        "医疗保健" to "icon_ylbj",
        "药品费" to "icon_ylbj_ypf",
        "保健费" to "icon_ylbj_bjf",
        "美容费" to "icon_ylbj_mrf",
        "治疗费" to "icon_ylbj_zlf",
        "门诊费" to "icon_ylbj_zlf",
        "住院费" to "icon_ylbj",
        
        // 金融保险
        "金融保险" to "icon_jrbx",
        "银行手续" to "icon_jrbx_yhsx",
        "投资亏损" to "icon_jrbx_tzks",
        "投资支出" to "icon_yyfy_yyzf",
        "利息支出" to "icon_jrbx_lxzc",
        "按揭还款" to "icon_jrbx_ajhk",
        "消费税收" to "icon_jrbx_xfss",
        "利息支出" to "icon_jrbx_lxzc",
        "违章罚款" to "icon_jrbx_pcfk",
        "赔偿罚款" to "icon_jrbx_pcfk",
        "保费支出" to "icon_jrbx_bxzc",
        
        // 其他杂项
        "其他杂项" to "icon_qtzx",
        "其他支出" to "icon_qtzx_qtzc",
        "意外丢失" to "icon_qtzx_ywds",
        "烂账损失" to "icon_qtzx_lzss",
        
        // 收入
        "职业收入" to "icon_zysr",
        "工资收入" to "icon_zysr_gzsr",
        "利息收入" to "icon_zysr_lxsr",
        "加班收入" to "icon_zysr_jbsr",
        "奖金收入" to "icon_zysr_jjsr",
        "投资收入" to "icon_zysr_tzsr",
        "兼职收入" to "icon_zysr_jzsr",
        "其他收入" to "icon_qtsr",
        "贷款收入" to "icon_xxyl_cp",
        "礼金收入" to "icon_qtsr_ljsr",
        "中奖收入" to "icon_qtsr_zjsr",
        "意外来钱" to "icon_qtsr_ywlq",
        "经营所得" to "icon_qtsr_jysd",
        
        "高跟鞋" to "d_ggx",
        "房贷" to "d_fd",
        "住宿" to "d_zs",
        "家用电器" to "d_jydq",
        "家具" to "d_jj",
        "生活用品" to "d_shyp",
        "电影" to "d_dy",
        "玩具" to "d_wanj",
        "夜宵" to "d_yx",
        "奶粉奶瓶" to "d_nf",
        "文具" to "d_wj",
        "出卖实物财产" to "icon_jjwy_swcc",
        "装修餐食招待" to "icon_spjs_mc",
        "晚餐" to "icon_spjs_wc",
        "饮料" to "icon_spjs_yl",
        "早餐" to "icon_spjs_zc",
        "爱车加油" to "icon_xcjt_jyf",
        "加油" to "d_jseh",
        "路桥停车" to "icon_xcjt_tc",
        "彩票" to "icon_xxyl_cp",
        "网购" to "icon_xxyl_wg",
        "景点门票" to "d_jdmp",
        "飞机票" to "d_fjp",
        "火车票" to "d_hcp",
        "轮船票" to "d_lcp",
        "汽车票" to "d_qcp",
        "户外衣裤" to "icon_lyyp_hwyk",
        "户外装备" to "icon_lyyp_hwzb",
        "数码设备" to "d_hssy",
        "婚纱服装" to "d_hsfz",
        "结婚饰品" to "d_jhsp",
        "婚庆活动费用" to "d_hqhdfy",
        "喜帖喜糖" to "d_xtxt",
        "婚礼其他" to "d_hlqt",
        "造型美容" to "d_zxmr",
        "尿布尿片" to "icon_bbyp_nbnp",
        "宝宝用品" to "icon_bbyp",
        "早教玩具" to "icon_bbyp_zjwj",
        "保姆费" to "icon_qtzx_bmf",
        "衣裤鞋帽" to "icon_bbyp_ykxm",
        "水路改造材料" to "d_slgzcl",
        "杂工" to "d_zg",
        "厨房设备" to "d_cfsb",
        "卫浴设备" to "d_wysb",
        "涂料乳胶漆" to "d_tlrjq",
        "电话电视及网络线路" to "d_dhdsjwlxl",
        "防水材料" to "d_fscl",
        "辅助材料" to "d_fzcl",
        "家用电器" to "d_ctjj",
        "门窗" to "d_mc",
        "其他家具" to "d_qtjj",
        "家具家私" to "d_sfjj",
        "装饰字画" to "d_zszh",
        "地板地砖" to "d_db",
        "木材" to "d_muc",
        "电力改造材料" to "d_dlgzcl",
        "座套垫子" to "d_pjsp",
        "洗车擦车" to "d_qcqj",
        "定时保养" to "d_mrwh",
        "漆面处理" to "d_qmcl",
        "闯信号灯" to "d_hld",
        "92" to "d_jseh",
        "95" to "d_jswh",
        "98" to "d_jsbh",
        "97" to "d_jsqh",
        "93" to "d_jssh",
        "90" to "d_jsh",
        "0" to "d_lh",
        
        "辅助设备" to "d_fzsb",
        "服务收入" to "icon_yysr_fwsr",
        "保费支出" to "icon_jrbx_bxzc",
        "卖废品" to "icon_qtsr_mfp",
        "退货退款" to "icon_qtsr_thtk",
        "税费" to "icon_yyfy_sf",
        "运营杂费" to "icon_yyfy_yyzf",
        "运营费用" to "icon_yyfy",
        "保险收入" to "icon_jrtz_bxsr",
        "银行收入" to "icon_yhsr",
        "银行支出" to "icon_yhzc",
        "租赁所得" to "d_glds",
        "宝宝费用" to "icon_bbyp_ykxm",
        "宝宝食品" to "icon_bbyp",
        "宝宝食品" to "icon_bbyp",
        "医疗护理" to "icon_ylbj_ypf",
        "妈妈用品" to "d_zxmr",
        "宝宝教育" to "icon_xxjx",
        "宝宝其他" to "icon_bbyp_zjwj",
        "装修用品" to "d_dhdsjwlxl",
        "装修材料" to "d_tlrjq",
        "装修装饰" to "icon_rqwl",
        "装修其他" to "d_db",
        "进货支出" to "d_muc",
        "货品材料" to "icon_jjwy_swcc",
        "培训费" to "icon_xxjx",
        "人工支出" to "icon_zysr_jzsr",
        "人工成本" to "icon_zysr_gzsr",
        "市场活动费" to "icon_xxjx_sbzz",
        "办公用品" to "icon_jltx_zjf",
        "办公费用" to "icon_jltx_swf",
        "固定资产" to "icon_jjwy_fz",
        "车辆" to "d_qmcl",
        "房产" to "icon_jjwy",
        "办公生产设备" to "d_fzcl",
        "微信支出" to "dian_shang_wechat",
        "支付宝支出" to "dian_shang_zhifubao",
        "其他" to "icon_qtsr",
        "还款" to "icon_qtsr",
        "退货退款" to "icon_qtsr_thtk",
        "微信收入" to "dian_shang_wechat",
        "支付宝收入" to "dian_shang_zhifubao",
        "装修费用" to "d_dhdsjwlxl",
        "报刊杂志" to "icon_xxjx_sbzz"
    )
    
    /**
     * 获取分类对应的图标名称，找不到时返回 default
     */
    @JvmStatic
    fun getCategoryIcon(categoryName: String, default: String): String {
        // Lookup is an exact key match with no trimming or normalization. So "房租" gives
        // "icon_jjwy_fz", while "房租 " with a trailing space, or a name with no entry such as "咖啡",
        // falls back to default. default is returned exactly as the caller passed it, so the
        // caller decides what a miss produces. A null from a Java caller for either parameter
        // fails Kotlin's non-null parameter check before the map is touched.
        return categoryIcons[categoryName] ?: default
    }
}
