package com.beltezo.vendor.autofill;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Looks up short bank codes by full Chinese bank name. All members are static, and the private
 * constructor below blocks instances.
 */
public final class BankUtil {
    /**
     * Names are lookup keys and must match the input exactly. A short form such as "招商", or "招商银行"
     * with a trailing space, finds nothing. Every BANK_NAME constant has exactly one put in
     * BANK_MAP.
     */
    public static final String BANK_NAME_ZHAO_SHANG = "招商银行";
    public static final String BANK_NAME_ZHONG_HANG = "中国银行";
    public static final String BANK_NAME_NONG_YE = "农业银行";
    public static final String BANK_NAME_GONG_SHANG = "工商银行";
    public static final String BANK_NAME_JIAN_SHE = "建设银行";
    /**
     * 深发银行 and 平安银行 both map to "PINGAN", so a code cannot always be turned back into one name.
     */
    public static final String BANK_NAME_SHEN_FA = "深发银行";
    public static final String BANK_NAME_PING_AN = "平安银行";
    public static final String BANK_NAME_GUANG_FA = "广发银行";
    public static final String BANK_NAME_MIN_SHENG = "民生银行";
    public static final String BANK_NAME_HUA_XIA = "华夏银行";
    public static final String BANK_NAME_GUANG_DA = "光大银行";
    public static final String BANK_NAME_XING_YE = "兴业银行";
    public static final String BANK_NAME_JIAO_TONG = "交通银行";
    public static final String BANK_NAME_ZHONG_XIN = "中信银行";
    public static final String BANK_NAME_PU_FA = "浦发银行";
    public static final String BANK_NAME_YOU_CHU = "邮储银行";
    public static final String BANK_NAME_NING_BO = "宁波银行";
    public static final String BANK_NAME_BEI_JING = "北京银行";
    public static final String BANK_NAME_DA_LIAN = "大连银行";
    public static final String BANK_NAME_HUI_SHANG = "徽商银行";
    public static final String BANK_NAME_CHONG_QING = "重庆银行";
    public static final String BANK_NAME_WEN_ZHOU = "温州银行";
    public static final String BANK_NAME_DONG_YA = "东亚银行";
    /**
     * 成都银行 and 成都农商银行 are separate keys with separate codes, "BOCD" and "CDRCB". A shared city
     * prefix does not make them one entry.
     */
    public static final String BANK_NAME_CHENG_DU_NONG_SHANG = "成都农商银行";
    public static final String BANK_NAME_FU_DIAN = "富滇银行";
    public static final String BANK_NAME_HE_BEI = "河北银行";
    public static final String BANK_NAME_NING_XIA = "宁夏银行";
    public static final String BANK_NAME_HANG_ZHOU = "杭州银行";
    public static final String BANK_NAME_CHONG_QING_NONG_SHANG = "重庆农商银行";
    public static final String BANK_NAME_YIN_ZHOU = "鄞州银行";
    public static final String BANK_NAME_GUANG_ZHOU = "广州银行";
    public static final String BANK_NAME_LAN_ZHOU = "兰州银行";
    public static final String BANK_NAME_QING_HAI = "青海银行";
    public static final String BANK_NAME_CHANG_SHA = "长沙银行";
    public static final String BANK_NAME_TAI_ZHOU = "台州银行";
    public static final String BANK_NAME_QING_DAO = "青岛银行";
    public static final String BANK_NAME_JING_ZHOU = "锦州银行";
    public static final String BANK_NAME_JIANG_SHU = "江苏银行";
    public static final String BANK_NAME_NAN_JING = "南京银行";
    public static final String BANK_NAME_SHANG_HAI = "上海银行";
    public static final String BANK_NAME_HUA_QI = "花旗银行";
    public static final String BANK_NAME_GUANG_ZHOU_NONG_SHANG = "广州农商银行";
    public static final String BANK_NAME_CHENG_DU = "成都银行";
    public static final String BANK_NAME_TIAN_JIN = "天津银行";
    public static final String BANK_NAME_HAN_KOU = "汉口银行";
    public static final String BANK_NAME_BAO_SHANG = "包商银行";
    public static final String BANK_NAME_SHANG_HAI_NONG_SHANG = "上海农商银行";
    public static final String BANK_NAME_HA_ER_BIN = "哈尔滨银行";
    public static final String BANK_NAME_SHENG_JING = "盛京银行";
    public static final String BANK_NAME_JIANG_SHU_NONG_XIN = "江苏农信银行";
    public static final String BANK_NAME_YUN_NAN_NONG_XIN = "云南农信银行";
    public static final String BANK_NAME_HUI_FENG = "汇丰银行";
    public static final String BANK_NAME_BEI_JING_NONG_SHANG = "北京农商银行";
    public static final String BANK_NAME_ZHA_DA = "渣打银行";
    public static final String BANK_NAME_ZHENG_ZHOU = "郑州银行";
    public static final String BANK_NAME_ZHE_SHANG = "浙商银行";
    /**
     * 工商银行
     */
    public static final String BANK_CODE_GONG_SHANG = "ICBC";
    /**
     * 招商银行
     */
    public static final String BANK_CODE_ZHAO_SHANG = "CMB";
    /**
     * 建设银行
     */
    public static final String BANK_CODE_JIAN_SHE = "CCB";
    /**
     * 交通银行
     */
    public static final String BANK_CODE_JIAO_TONG = "BCOM";
    /**
     * 中国银行
     */
    public static final String BANK_CODE_ZHONG_HANG = "BOC";
    /**
     * 农业银行
     */
    public static final String BANK_CODE_NONG_YE = "ABC";
    /**
     * 光大银行
     */
    public static final String BANK_CODE_GUANG_DA = "CEB";
    /**
     * 广发银行
     */
    public static final String BANK_CODE_GUANG_FA = "CGB";
    /**
     * 华夏银行
     */
    public static final String BANK_CODE_HUA_XIA = "HUAXIA";
    /**
     * 平安银行
     */
    public static final String BANK_CODE_PING_AN = "PINGAN";
    /**
     * 深发银行
     */
    public static final String BANK_CODE_SHEN_FA = "PINGAN";
    /**
     * 中信银行
     */
    public static final String BANK_CODE_ZHONG_XIN = "CNCB";
    /**
     * 浦发银行
     */
    public static final String BANK_CODE_PU_FA = "SPD";
    /**
     * 民生银行
     */
    public static final String BANK_CODE_MIN_SHENG = "CMBC";
    /**
     * 兴业银行
     */
    public static final String BANK_CODE_XING_YE = "CIB";
    /**
     * 邮储银行
     */
    public static final String BANK_CODE_YOU_CHU = "PSBC";

    /**
     * 北京银行
     */
    public static final String BANK_CODE_BEI_JING = "BOB";
    /**
     * 大连银行
     */
    public static final String BANK_CODE_DA_LIAN = "DLCB";
    /**
     * 徽商银行
     */
    public static final String BANK_CODE_HUI_SHANG = "HSCB";
    /**
     * 宁波银行
     */
    public static final String BANK_CODE_NING_BO = "NBCB";
    /**
     * 重庆银行
     */
    public static final String BANK_CODE_CHONG_QING = "CQCB";
    /**
     * 温州银行
     */
    public static final String BANK_CODE_WEN_ZHOU = "WZCB";

    /**
     * 东亚银行
     */
    public static final String BANK_CODE_DONG_YA = "BEA";
    /**
     * 成都农商银行
     */
    public static final String BANK_CODE_CHENG_DU_NONG_SHANG = "CDRCB";
    /**
     * 富滇银行
     */
    public static final String BANK_CODE_FU_DIAN = "FDB";
    /**
     * 河北银行
     */
    public static final String BANK_CODE_HE_BEI = "HBCB";
    /**
     * 宁夏银行
     */
    public static final String BANK_CODE_NING_XIA = "YCCB";
    /**
     * 杭州银行
     */
    public static final String BANK_CODE_HANG_ZHOU = "HZB";
    /**
     * 重庆农商银行
     */
    public static final String BANK_CODE_CHONG_QING_NONG_SHANG = "CQRCB";
    /**
     * 鄞州银行
     */
    public static final String BANK_CODE_YIN_ZHOU = "BEEB";
    /**
     * 广州银行
     */
    public static final String BANK_CODE_GUANG_ZHOU = "GZB";
    /**
     * 兰州银行
     */
    public static final String BANK_CODE_LAN_ZHOU = "LZB";
    /**
     * 青海银行
     */
    public static final String BANK_CODE_QING_HAI = "BANKQH";
    /**
     * 长沙银行
     */
    public static final String BANK_CODE_CHANG_SHA = "CSCB";
    /**
     * 台州银行
     */
    public static final String BANK_CODE_TAI_ZHOU = "TZB";
    /**
     * 青岛银行
     */
    public static final String BANK_CODE_QING_DAO = "QDCCB";
    /**
     * 锦州银行
     */
    public static final String BANK_CODE_JING_ZHOU = "JZB";
    /**
     * 江苏银行
     */
    public static final String BANK_CODE_JIANG_SHU = "JSB";
    /**
     * 南京银行
     */
    public static final String BANK_CODE_NAN_JING = "NJCB";
    /**
     * 上海银行
     */
    public static final String BANK_CODE_SHANG_HAI = "SH";
    /**
     * 花旗银行
     */
    public static final String BANK_CODE_HUA_QI = "CITIBANK";
    /**
     * 广州农商银行
     */
    public static final String BANK_CODE_GUANG_ZHOU_NONG_SHANG = "GRCB";
    /**
     * 成都银行
     */
    public static final String BANK_CODE_CHENG_DU = "BOCD";
    /**
     * 天津银行
     */
    public static final String BANK_CODE_TIAN_JIN = "TJB";
    /**
     * 汉口银行
     */
    public static final String BANK_CODE_HAN_KOU = "HKB";
    /**
     * 包商银行
     */
    public static final String BANK_CODE_BAO_SHANG = "BSB";
    /**
     * 上海农商银行
     */
    public static final String BANK_CODE_SHANG_HAI_NONG_SHANG = "SHNSHB";
    /**
     * 哈尔滨银行
     */
    public static final String BANK_CODE_HA_ER_BIN = "HRBB";
    /**
     * 盛京银行
     */
    public static final String BANK_CODE_SHENG_JING = "SJB";
    /**
     * 江苏农信银行
     */
    public static final String BANK_CODE_JIANG_SHU_NONG_XIN = "JSNXB";
    /**
     * 云南农信银行
     */
    public static final String BANK_CODE_YUN_NAN_NONG_XIN = "YNNXB";
    /**
     * 汇丰银行
     */
    public static final String BANK_CODE_HUI_FENG = "HSBC";
    /**
     * 北京农商银行
     */
    public static final String BANK_CODE_BEI_JING_NONG_SHANG = "BJNSB";
    /**
     * 渣打银行
     */
    public static final String BANK_CODE_ZHA_DA = "ZDB";
    /**
     * 郑州银行
     */
    public static final String BANK_CODE_ZHENG_ZHOU = "ZZB";
    /**
     * 浙商银行
     */
    public static final String BANK_CODE_ZHE_SHANG = "CZB";

    /**
     * Filled once in the static block during class initialization and not written afterwards. It
     * holds 56 entries, one per name constant. Adding a bank takes a name, a code and a put below;
     * without the put, getBankCode returns null for that name.
     */
    private static final Map<String, String> BANK_MAP = new HashMap<>();

    static {
        // Keys are all distinct, so no put overwrites another and their order does not matter.
        // Values need not be distinct.
        BANK_MAP.put(BANK_NAME_ZHAO_SHANG, BANK_CODE_ZHAO_SHANG);
        BANK_MAP.put(BANK_NAME_ZHONG_HANG, BANK_CODE_ZHONG_HANG);
        BANK_MAP.put(BANK_NAME_NONG_YE, BANK_CODE_NONG_YE);
        BANK_MAP.put(BANK_NAME_GONG_SHANG, BANK_CODE_GONG_SHANG);
        BANK_MAP.put(BANK_NAME_JIAN_SHE, BANK_CODE_JIAN_SHE);
        // Same code as 平安银行 on the next line.
        BANK_MAP.put(BANK_NAME_SHEN_FA, BANK_CODE_SHEN_FA);
        BANK_MAP.put(BANK_NAME_PING_AN, BANK_CODE_PING_AN);
        BANK_MAP.put(BANK_NAME_GUANG_FA, BANK_CODE_GUANG_FA);
        BANK_MAP.put(BANK_NAME_MIN_SHENG, BANK_CODE_MIN_SHENG);
        BANK_MAP.put(BANK_NAME_HUA_XIA, BANK_CODE_HUA_XIA);
        BANK_MAP.put(BANK_NAME_GUANG_DA, BANK_CODE_GUANG_DA);
        BANK_MAP.put(BANK_NAME_XING_YE, BANK_CODE_XING_YE);
        BANK_MAP.put(BANK_NAME_JIAO_TONG, BANK_CODE_JIAO_TONG);
        BANK_MAP.put(BANK_NAME_ZHONG_XIN, BANK_CODE_ZHONG_XIN);
        BANK_MAP.put(BANK_NAME_PU_FA, BANK_CODE_PU_FA);
        BANK_MAP.put(BANK_NAME_YOU_CHU, BANK_CODE_YOU_CHU);

        BANK_MAP.put(BANK_NAME_NING_BO, BANK_CODE_NING_BO);
        BANK_MAP.put(BANK_NAME_BEI_JING, BANK_CODE_BEI_JING);
        BANK_MAP.put(BANK_NAME_DA_LIAN, BANK_CODE_DA_LIAN);
        BANK_MAP.put(BANK_NAME_HUI_SHANG, BANK_CODE_HUI_SHANG);
        BANK_MAP.put(BANK_NAME_CHONG_QING, BANK_CODE_CHONG_QING);
        BANK_MAP.put(BANK_NAME_WEN_ZHOU, BANK_CODE_WEN_ZHOU);
        BANK_MAP.put(BANK_NAME_DONG_YA, BANK_CODE_DONG_YA);
        BANK_MAP.put(BANK_NAME_CHENG_DU_NONG_SHANG, BANK_CODE_CHENG_DU_NONG_SHANG);
        BANK_MAP.put(BANK_NAME_FU_DIAN, BANK_CODE_FU_DIAN);
        BANK_MAP.put(BANK_NAME_HE_BEI, BANK_CODE_HE_BEI);
        BANK_MAP.put(BANK_NAME_NING_XIA, BANK_CODE_NING_XIA);
        BANK_MAP.put(BANK_NAME_HANG_ZHOU, BANK_CODE_HANG_ZHOU);
        BANK_MAP.put(BANK_NAME_CHONG_QING_NONG_SHANG, BANK_CODE_CHONG_QING_NONG_SHANG);
        BANK_MAP.put(BANK_NAME_YIN_ZHOU, BANK_CODE_YIN_ZHOU);

        BANK_MAP.put(BANK_NAME_GUANG_ZHOU, BANK_CODE_GUANG_ZHOU);
        BANK_MAP.put(BANK_NAME_LAN_ZHOU, BANK_CODE_LAN_ZHOU);
        BANK_MAP.put(BANK_NAME_QING_HAI, BANK_CODE_QING_HAI);
        BANK_MAP.put(BANK_NAME_CHANG_SHA, BANK_CODE_CHANG_SHA);
        BANK_MAP.put(BANK_NAME_TAI_ZHOU, BANK_CODE_TAI_ZHOU);
        BANK_MAP.put(BANK_NAME_QING_DAO, BANK_CODE_QING_DAO);
        BANK_MAP.put(BANK_NAME_JING_ZHOU, BANK_CODE_JING_ZHOU);
        BANK_MAP.put(BANK_NAME_JIANG_SHU, BANK_CODE_JIANG_SHU);
        BANK_MAP.put(BANK_NAME_NAN_JING, BANK_CODE_NAN_JING);
        BANK_MAP.put(BANK_NAME_SHANG_HAI, BANK_CODE_SHANG_HAI);

        BANK_MAP.put(BANK_NAME_HUA_QI, BANK_CODE_HUA_QI);
        BANK_MAP.put(BANK_NAME_GUANG_ZHOU_NONG_SHANG, BANK_CODE_GUANG_ZHOU_NONG_SHANG);
        BANK_MAP.put(BANK_NAME_CHENG_DU, BANK_CODE_CHENG_DU);
        BANK_MAP.put(BANK_NAME_TIAN_JIN, BANK_CODE_TIAN_JIN);
        BANK_MAP.put(BANK_NAME_HAN_KOU, BANK_CODE_HAN_KOU);
        BANK_MAP.put(BANK_NAME_BAO_SHANG, BANK_CODE_BAO_SHANG);
        BANK_MAP.put(BANK_NAME_SHANG_HAI_NONG_SHANG, BANK_CODE_SHANG_HAI_NONG_SHANG);
        BANK_MAP.put(BANK_NAME_HA_ER_BIN, BANK_CODE_HA_ER_BIN);
        BANK_MAP.put(BANK_NAME_SHENG_JING, BANK_CODE_SHENG_JING);
        BANK_MAP.put(BANK_NAME_JIANG_SHU_NONG_XIN, BANK_CODE_JIANG_SHU_NONG_XIN);

        BANK_MAP.put(BANK_NAME_YUN_NAN_NONG_XIN, BANK_CODE_YUN_NAN_NONG_XIN);
        BANK_MAP.put(BANK_NAME_BEI_JING_NONG_SHANG, BANK_CODE_BEI_JING_NONG_SHANG);
        BANK_MAP.put(BANK_NAME_ZHA_DA, BANK_CODE_ZHA_DA);

        BANK_MAP.put(BANK_NAME_HUI_FENG, BANK_CODE_HUI_FENG);
        BANK_MAP.put(BANK_NAME_ZHENG_ZHOU, BANK_CODE_ZHENG_ZHOU);
        BANK_MAP.put(BANK_NAME_ZHE_SHANG, BANK_CODE_ZHE_SHANG);

    }

    private BankUtil() {

    }

    /**
     * Returns the code for an exact full name; for example "招商银行" gives "CMB". Null or empty input
     * gives "", but a name not in the table gives null, so callers must handle both results.
     */
    public static String getBankCode(String bankName) {
        // TextUtils.isEmpty treats null and "" alike. A string of spaces is not empty, so it
        // reaches the lookup and returns null.
        if (TextUtils.isEmpty(bankName)) {
            return "";
        }
        // HashMap.get returns null for any name without a put above.
        return BANK_MAP.get(bankName);
    }
}
