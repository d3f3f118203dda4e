/*
 * Holds the string codes of ad positions as constants of an annotation type. Interface fields are
 * implicitly public static final, and with literal initializers they are compile-time constants
 * inlined into every class that reads them. Changing a value here therefore takes effect in a
 * caller only when that caller is recompiled. Keep each code distinct, because two constants with
 * the same value could not be told apart.
 */
package com.beltezo.biz.adrequester.request;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With SOURCE retention, a field or parameter annotated with PositionID keeps no trace of the
 * annotation in the class file, so reflection cannot find it.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PositionID {
    /**
     * 开屏广告位ID
     */
    String ID_SPLASH = "SP";
    String ID_DEFAULT = "";
    //通知栏广告
    String ID_NOTIFICATION_SPLAHS = "SPCP";
    String ID_RQDSP = "RQDSP";
    //奖励广告
    String ID_AWARD_AD = "XJBJLSP";

    //充值钱包币结果广告
    String ID_RECHARGE_RESULT_AD = "XJBCZJGFCYYW";

    //签到的红包广告
    String ID_CASH_RED_PACKET = "XJHBB";

    //首页气泡广告
    String ID_MAIN_PAGE_BUBBLE = "SSJQP";

    //贷款小红点广告
    String ID_MAIN_PAGE_LOAN_RED_POINT = "DKHD";

    //金融小红点广告
    String ID_MAIN_PAGE_FINANCE_RED_POINT = "LCHD";

    String ID_MAIN_PAGE_DIALOG_AD_BANNER = "XLLBHDYYW";

    //气泡广告
    String ID_MAIN_PAGE_DIALOG_BUBBLE = "XLLBYLYSJQP";

    //商圈卡片广告
    String ID_FORUM_CARD_AD = "SSJSYSQKP";

    //理财卡片广告
    String ID_FINANCE_CARD_AD = "SSJSYLCZXKP";

    //首页底部顾问广告
    String ID_BOTTOM_COUNSELOR_AD = "BBKDBGW";

    //首页顶部顾问广告
    String ID_TOP_COUNSELOR_AD = "BBKYSGW";

    //今天交易明细广告
    String ID_TODAY_TRANS_AD = "XKBJTLSMX";

    //消息轮播广告
    String ID_MESSAGE_AD = "XXGDW";

    // 报表首页底部广告
    String ID_REPORT_BOTTOM_AD = "BJKDBTZL";

    // 个人的交易详情页广告
    String ID_PERSONAL_BANANA_BILL_DETAIL_AD = "GRXJBXQYB";

    // 交易列表广告
    String ID_TRANS_LIST_AD = "SSJLSLBY";

    String ID_PERSONAL_RECHARGE_RESULT_AD = "GRZHCZFCB";

    String ID_BOOK_BANANA_BILL_DETAIL_AD = "XJBXQYYYW";

    // 主题列表广告
    String ID_THEME_LIST_AD = "ZTSYLBW";

    // 账本外面客服中心入口
    String ID_BOOK_SETTING_CUSTOMER = "BSXJYSJKF";
    // 个人设置客服中心入口
    String ID_PERSONAL_SETTING_CUSTOMER = "GRXJBYSJKF";
    // 个人设置常见问题和反馈入口
    String ID_PERSONAL_SETTING_HELP_CUSTOMER = "WDQZFKKF";
    //账本首页引导条
    String ID_BOOK_CUSTOM_GUIDE_BOTTOM = "BNUYZD";

    //账本自定义账单底部
    String ID_BOOK_CUSTOM_BOTTOM = "ZBZDYDB";
    //账本自定义账单顶部消息条
    String ID_BOOK_CUSTOM_TOP_TOOL_BAR = "ZBZDYYSJ";

    //更多页顶部广告
    String ID_MAIN_MORE_PAGE_TOP_AD = "SSJGDTT";
    //账本今日动态
    String ID_TODAY_DYNAMIC = "ZBTTW";
    //信用卡交易列表空白分页广告
    String ID_CREDIT_BOOK_EMPTY_BOARD_AD = "SSJXYZBSY";
    String ID_CREDIT_BOOK_IMPORT_RESULT_AD = "SSJZDDRYYW";
    //账户信用卡帐本 顶部广告
    String ID_ACCOUNT_CREDIT_CARD_AD = "SSJZHSYYYW";
    //报表趋势图广告位
    String ID_REPORT_BAR_CHART_AD = "SSJTBTXTY";
    //报表详情页广告位
    String ID_REPORT_DETAIL_AD = "SSJTBTBXQY";

    String ID_FEATURE_PRO_GUIDE_AD_PREFIX = "ZKTY";
    //通知消息
    String ID_FEATURE_PRO_GUIDE_NOTICE_PREFIX = "ZDTZ";
    //试用功能引导失效提示
    String ID_FEATURE_PRO_GUIDE_FAILURE_AD_PREFIX = "ZKTF";

    //论坛帖子详情底部广告位
    String ID_FORUM_CONTENT_AD = "SQTZXQYYW";

    //首页顶部通知栏广告位
    String ID_TOP_NOTIFICATION_BAR = "ZBSYTZLYYW";

    //理财首页顶部广告位
    String ID_INVESTMENT_HEAD_AD = "SSJTZZB";

    //理财弹窗广告位
    String ID_INVESTMENT_DIALOG_AD = "LCSYTC";

    //账本市场顶部
    String ID_BOOK_MARKET_TOP_CUSTOMER = "BMSNTS";
    //账本市场底部
    String ID_BOOK_MARKET_BOTTOM_CUSTOMER = "BMBDKF";
    //账本列表顶部
    String ID_BOOK_INDEX_TOP_CUSTOMER = "ZBSYDBLKFRK";
    //首页更多设置
    String ID_MAIN_PAGE_MORE_SET = "SYYSJYYTB";
    //首页底部广告位
    String ID_V12_BOTTOM_BOARD_AD = "SSJSYYYW";
    /**
     * This is a separate constant beside ID_V12_BOTTOM_BOARD_AD, and both remain valid values of
     * this type.
     */
    String ID_V12_BOTTOM_BOARD_AD_NEW = "SSJCWZS";
    //首页弹窗广告位
    String ID_HOME_POPUP = "SSJSYGGTC";
    //交易列表底部广告
    String ID_TRANS_LIST_NEW_AD = "SSJLSYNEWYYW";
    //首页底部推荐广告位
    String ID_HOME_RECOMMEND_AD = "SSJSYXXL";
    //编辑交易顶部
    String ID_ADD_TRANS_TOP_AD = "SSJJYB1";
    //编辑交易底部
    String ID_ADD_TRANS_BOTTOM_AD = "SSJJYB2";

    /**
     * The trailing digit is part of the code itself, so each numbered constant is a position of
     * its own and not an index into one position.
     */
    String ID_MY_BANANA_BILL_RECOMMEND_1 = "WDXJBTJW1";
    String ID_MY_BANANA_BILL_RECOMMEND_2 = "WDXJBTJW2";

    String ID_BOOK_BANANA_BILL_RECOMMEND_1 = "ZBXJBTJW1";
    String ID_BOOK_BANANA_BILL_RECOMMEND_2 = "ZBXJBTJW2";
}
