/*
 * Collects ARouter route paths as string constants, grouped into nested interfaces by module,
 * where each path is a module prefix (usually INNER_GROUP) with one or more segments appended.
 * Every field is implicitly public, static and final, and every initializer is built only from
 * literals and other constants, so each value is a compile-time constant that can appear in a
 * @Route annotation and is inlined into the classes that read it. Nothing here runs or holds
 * state. A caller qualifies the constant with its interface, for example RoutePath.Main.HOME,
 * which resolves to "/main/home".
 */
package com.beltezo.vendor.router;

/**
 * ARouter path 声明
 */

public interface RoutePath {

    /**
     * Each path here appends one segment to INNER_GROUP, so EXT_WEB resolves to "/base/ext_web".
     * All four paths share the group "base", which ARouter takes from the first segment when no
     * group is given.
     */
    interface Base{
        /**
         * Changing a prefix moves every path built on it at once. The values are compile-time
         * constants copied into the classes that use them, so those classes keep the old string
         * until they are recompiled as well.
         */
        String INNER_GROUP = "/base";

        /** 给h5使用的，用于外部跳转本地web页面 */
        String EXT_WEB = INNER_GROUP + "/ext_web";

        /** 给h5使用的 */
        String OPEN_HOT_SP = INNER_GROUP + "/open_hot_sp";

        /** 给h5使用的，打开微信小程序 */
        String LAUNCH_WX_MINI_PROGRAM = INNER_GROUP + "/launch_wx_mini_program";

        /** 给h5使用的，打开微信客服聊天 */
        String OPEN_WX_CUSTOMER_SERVICE_CHAT = INNER_GROUP + "/open_wx_customer_service_chat";
    }

    /**
     * Segments here mix snake_case and CamelCase, for example "/main/home" beside
     * "/main/TransactionShareActivity". A route is looked up by its exact, case-sensitive string,
     * so copy a segment's spelling from here rather than retyping it.
     */
    interface Main {
        /**
         * This is the same string as Trans.INNER_GROUP_MAIN, so Trans.ADD_ACCOUNT_BOOK
         * ("/main/add_account_book") also falls in this group. A new segment added here must not
         * repeat that one.
         */
        String INNER_GROUP = "/main";

        //主页
        String HOME = INNER_GROUP + "/home";
        String PRE_SPLASH = INNER_GROUP + "/pre_splash";
        String SPLASH = INNER_GROUP + "/splash";
        String SPLASH_SHARE = INNER_GROUP + "/splash_share";
        String SERVICE_PAGE = INNER_GROUP + "/main_service_page";
        String TRANSACTION_SHARE = INNER_GROUP + "/TransactionShareActivity";
        String SECURITY_LOGIN = INNER_GROUP+"/Security_Login";
        String UPGRADE_ACCOUNT_BOOK = INNER_GROUP + "/UpgradeAccountBookActivity";

        String UPGRADE_LOCAL_ACCOUNT_BOOK = INNER_GROUP + "/upgrade_local_account_book";
        String TRANSFER_WX = INNER_GROUP + "/transfer_wx";

        String CREATE_PINNED_SHORTCUT = INNER_GROUP + "/create_pinned_shortcut";

        String SETTING_SYNC_AND_BACKUP = INNER_GROUP + "/setting_sync_and_backup";

        String DELETE_BOOK = INNER_GROUP + "/delete_book";

        //功能面板编辑
        String EDIT_MAIN_TOP_BOARD_V12 = INNER_GROUP + "/edit_main_top_board_V12";

        String GUIDE_CREATE_TEMPLATE = INNER_GROUP + "/GuideCreateTemplate";

        /**
         * 默认打开页设置页面
         */
        String APP_SETTING_NAVIGATOR = INNER_GROUP + "/app_setting_navigator";

        /**
         * 服务公告
         */
        String SERVICE_NOTICE_ACTIVITY = INNER_GROUP + "/service_notice";

        /**
         * MIGRATE_BOOK ("/main/migrateBook") and BOOK_MIGRATE ("/main/Book_Migrate") are two
         * distinct strings, so swapping the constants reaches a different route.
         */
        String MIGRATE_BOOK = INNER_GROUP + "/migrateBook";
        String BOOK_MIGRATE = INNER_GROUP + "/Book_Migrate";

        String ACCOUNT_BOOK_CUSTOM_V12 = INNER_GROUP + "/account_book_custom_V12";

        // 通用Dialog页
        String COMMON_DIALOG = INNER_GROUP + "/common_dialog";

        String AGREEMENTDET_PAGE = INNER_GROUP + "/AgreementdetPage";

        /**选择账本*/
        String CHOOSE_ACC_BOOK = INNER_GROUP + "/choose_acc_book";
        /**导入账本--选择账本*/
        String SELECT_IMPORT_ACC_BOOK = INNER_GROUP + "/select_import_acc_book";
        /**切换账本*/
        String SWITCH_BOOK = INNER_GROUP + "/switch_book";

        /**扫码*/
        String QR_CODE_SCAN = INNER_GROUP + "/scan";

        /**语音记账*/
        String VOICE_ADD_TRANS = INNER_GROUP + "/voice_add_trans";

        /**
         * 隐私设置
         */
        String PRIVACY_SETTING = INNER_GROUP + "/privacy_setting";

        /**
         * financialInformation
         */
        String FINANCIAL_INFORMATION = INNER_GROUP + "/financialInformation";

        String VIP_BUY_WIZARD = INNER_GROUP + "/VIPBuyWizardActivity";

        /**预算总览卡片设置*/
        String BUDGET_CARD_SIMPLE_TOTAL_SETTING = INNER_GROUP + "/budget_card_simple_total_setting";
        /**演示账本*/
        String DEMO_ACCOUNT_BOOK = INNER_GROUP + "/cloud_demo_account_book";
        /**
         * 查看消息
         */
        String LOOKUP_MESSAGE = INNER_GROUP + "/lookup_message";
        /**
         * 首页顶部面板自定义页面
         */
        String TOP_BOARD_CUSTOM = INNER_GROUP + "/topBoardCustom";

        /**
         * Resolves to "/main/v12_main". Develop.V12_MAIN is a separate path, "/develop/v12/main",
         * so the simple name alone does not identify a route.
         */
        String V12_MAIN = INNER_GROUP + "/v12_main";

    }

    /**
     * 账本模块
     */
    interface Trans {
        /**
         * This is the default prefix for this interface. Four other prefixes below place some of
         * its paths in other groups, so the interface a constant sits in does not tell which group
         * its path belongs to.
         */
        String INNER_GROUP = "/trans";
        /**
         * Used by exactly four paths: BOOK_MEMBER, SHARE_ACCOUNT_BOOK, SHARE_ACCOUNT_BOOK_PREVIEW
         * and MEMBER_MODIFY_NICKNAME. For example, BOOK_MEMBER is "/bookop/account_book_invite",
         * not a "/trans" path.
         */
        String INNER_GROUP_BOOK = "/bookop";
        /**
         * Prefix of V12_ACCOUNT, V12_ADD_ACCOUNT and COPY_ITEM_TO_ACCOUNT, giving for example
         * "/account/v12_add_account".
         */
        String INNER_GROUP_ACCOUNT = "/account";
        /**
         * Only ADD_ACCOUNT_BOOK uses this prefix. It equals Main.INNER_GROUP, so that path,
         * "/main/add_account_book", shares a group with Main's paths.
         */
        String INNER_GROUP_MAIN = "/main";
        /**
         * Prefix of six template and share paths: V12_TEMPLATE_MARKET, TEMPLATE_SHARE,
         * SHARE_CENTER, BOOK_TEMPLATE_LIST, TEMPLATE_MARKET_LOCAL and TEMPLATE_DETAIL. For
         * example, TEMPLATE_DETAIL is "/trans_second/template_detail".
         */
        String INNER_GROUP_SECOND = "/trans_second";

        String ASSISTANT_OLD = INNER_GROUP + "/assistant_old";

        // 流水
        String WEEK_TRANS = INNER_GROUP + "/week_trans";
        String MONTH_TRANS = INNER_GROUP + "/month_trans";
        String YEAR_TRANS = INNER_GROUP + "/year_trans";

        /** 账本相关 **/
        // 添加账本
        String ADD_ACCOUNT_BOOK = INNER_GROUP_MAIN + "/add_account_book";
        // 复制账本
        String BASIC_DATA_COPY = INNER_GROUP + "/basic_data_copy";
        // 账本邀请
        String BOOK_MEMBER = INNER_GROUP_BOOK + "/account_book_invite";
        // 账本分享
        String SHARE_ACCOUNT_BOOK = INNER_GROUP_BOOK + "/share_account_book";
        // 账本分享预览
        String SHARE_ACCOUNT_BOOK_PREVIEW = INNER_GROUP_BOOK + "/share_account_book_preview";
        //修改成员昵称
        String MEMBER_MODIFY_NICKNAME = INNER_GROUP_BOOK + "/member_modify_nickname";

        /** 成员 **/
        // 成员
        String MEMBER = INNER_GROUP + "/member";
        // 商家
        String CORPORATION = INNER_GROUP + "/corporation";

        /** 记账相关 **/
        // 记一笔
        String V12_ADD_TRANS = INNER_GROUP + "/v12_add_trans";

        // 超级预算
        String SUPER_BUDGET = INNER_GROUP + "/super_budget";

        // 多选编辑
        String BILL_MULTI_EDIT = INNER_GROUP + "/bill_multi_edit";
        String BILL_EDIT = INNER_GROUP + "/bill_edit";
        String BILL_SET = INNER_GROUP + "/bill_set";
        /**导入账单*/
        String BILL_IMPORT = INNER_GROUP + "/bill_import";
        /**导出账单*/
        String BILL_EXPORT = INNER_GROUP + "/bill_export";
        //多选编辑分类
        String CATEGORY_MULTI_EDIT = INNER_GROUP + "/edit_multi_category";

        String EDIT_SUPER_TEMPLATE_LIST = INNER_GROUP + "/edit_super_template_list";

        String CROSS_BOOK_MAIN = INNER_GROUP + "/cross_book_main";

        String EDIT_API_TRANS = INNER_GROUP + "/edit_api_trans";

        // 预算类型
        String BUDGET_TYPE = INNER_GROUP + "/budget_type";

        //报表设置
        String REPORT_SETTING = INNER_GROUP + "/report_setting";
        /**
         * REPORT_SETTING ("/trans/report_setting") is a string prefix of this one
         * ("/trans/report_setting_v12"), but routes match on the whole path, so the two stay
         * separate.
         */
        String REPORT_SETTING_V12 = INNER_GROUP + "/report_setting_v12";

        /** 分类相关 **/

        // 一级分类
        String V12_CATEGORY_FIRST = INNER_GROUP + "/v12_first_category";
        // 二级分类
        String V12_CATEGORY_SECOND = INNER_GROUP + "/v12_second_category";

        // 报表
        String V12_REPORT = INNER_GROUP + "/v12_report";

        // 流水
        String V12_TIME_LINE = INNER_GROUP + "/v12_time_line";

        // 账户
        String V12_ACCOUNT = INNER_GROUP_ACCOUNT + "/v12_account";

        // 成员
        String V12_MEMBER = INNER_GROUP + "/v12_member";

        // 商家
        String V12_CORPORATION = INNER_GROUP + "/v12_corporation";

        //预算页
        String V12_BUDGET = INNER_GROUP + "/v12_budget";
        String V12_ADD_TEMPLATE = INNER_GROUP + "/v12_add_template";
        String V12_SUPER_TRANS = INNER_GROUP + "/v12_super_trans";

        String V12_VIEW_CONFIG = INNER_GROUP + "/v12_view_config";

        //模板市场
        String V12_TEMPLATE_MARKET = INNER_GROUP_SECOND + "/v12_template_market";

        //添加分类
        String V12_CATEGORY_ADD = INNER_GROUP + "/v12_add_category";

        // 分类编辑
        String V12_CATEGORY_EDIT = INNER_GROUP + "/v12_category_edit";

        /** 基础数据编辑 **/

        String V12_BASIC_DATA_EDIT = INNER_GROUP + "/v12_basic_data_edit";
        // 添加账户
        String V12_ADD_ACCOUNT = INNER_GROUP_ACCOUNT + "/v12_add_account";
        /**
         * Built on the "/account" prefix like the account paths above it, so it resolves to
         * "/account/copy_item_to_account" even though it is declared in Trans.
         */
        String COPY_ITEM_TO_ACCOUNT = INNER_GROUP_ACCOUNT + "/copy_item_to_account";

        // 项目
        String V12_PROJECT = INNER_GROUP + "/v12_project";

        //短期预算
        String SHORT_TERM_BUDGET_SETTING = INNER_GROUP + "/st_budget_setting";
        String SHORT_TERM_BUDGET_STATE = INNER_GROUP + "/st_budget_state";

        //报销设置
        String REIMBURSEMENT_SET = INNER_GROUP + "/reimbursement_set";
        /**
         * Resolves to "/trans/reimburse_center". The "_V12" suffix is only in the constant name,
         * not in the string.
         */
        String REIMBURSE_CENTER_V12 = INNER_GROUP + "/reimburse_center";

        /** 待办任务相关 **/
        String ADD_OR_EDIT_TODO_JOB = INNER_GROUP + "/add_or_edit_todo_job";
        String ADD_OR_EDIT_TODO_LIST = INNER_GROUP + "/add_or_edit_todo_list";
        String MORE_TODO_JOB = INNER_GROUP + "/more_todo_job";

        String FORBIDDEN_DIALOG = INNER_GROUP + "/forbidden_dialog";

        //模板分享
        String TEMPLATE_SHARE = INNER_GROUP_SECOND + "/template_share";

        //分享中心
        String SHARE_CENTER = INNER_GROUP_SECOND + "/share_center";

        //账本模板列表
        String BOOK_TEMPLATE_LIST = INNER_GROUP_SECOND + "/book_template_list";

        //本地模板市场
        String TEMPLATE_MARKET_LOCAL = INNER_GROUP_SECOND + "/template_market_local";

        //模板详情
        String TEMPLATE_DETAIL = INNER_GROUP_SECOND + "/template_detail";

        //超级流水模板管理
        String SUPER_TRANS_TEMPLATE = INNER_GROUP + "/super_trans_template_manager";

        //账单识别
        String BILL_RECOGNIZE = INNER_GROUP + "/bill_recognize";
    }

    /**
     * 加班
     */
    interface Overtime {
        /**
         * Every path here is "/overtime/" plus one segment. The four SETTING_ paths, such as
         * "/overtime/setting_salary", are single underscore-joined segments, not nested under a
         * "setting" level.
         */
        String INNER_GROUP = "/overtime";

        //加班流水
        String TRANS_LIST = INNER_GROUP + "/trans_list";
        String STATISTIC = INNER_GROUP + "/statistic";
        //添加/编辑
        String ADD = INNER_GROUP + "/add";
        String EDIT = INNER_GROUP + "/edit";
        String SETTING_ABSENCE = INNER_GROUP + "/setting_absence";
        String SETTING_CYCLE = INNER_GROUP + "/setting_cycle";
        String SETTING_SALARY = INNER_GROUP + "/setting_salary";
        String SETTING_DEDUCTION = INNER_GROUP + "/setting_deduction";
    }

    /**
     * 宝宝账本
     */

    interface Baby {
        /**
         * All paths here have two levels under "/baby", and the segments repeat the group word.
         * For example, BABY_VACCINE is "/baby/baby_vaccine" and BABY_ALBUM is "/baby/baby_album".
         */
        String INNER_GROUP = "/baby";
        String BABY_VACCINE = INNER_GROUP + "/baby_vaccine";

        /**
         * 全部目标
         */
        String BABY_ALL_TARGET = INNER_GROUP + "/baby_all_target";
        String BABY_ALBUM = INNER_GROUP +"/baby_album";
        String BABY_BREAST_FEED = INNER_GROUP + "/baby_breast_feed";
        //更多记录页面
        String BABY_MORE_MOMENT_TRANS = INNER_GROUP + "/baby_more_moment_trans";
        /**
         * 宝宝数据
         */
        String BABY_DATA = INNER_GROUP + "/baby_data";
        /**
         *宝宝成长折线图
         */
        String BABY_GROW_LINE = INNER_GROUP + "/baby_grow_line";
        /**
         * 照片分享
         */
        String BABY_PHOTO_SHARE = INNER_GROUP + "/baby_photo_share";
    }

    /**
     * FORUM here is "/credit/forum", in group "credit", a different route from anything in the
     * Forum interface. IMPORT_BILL ("/credit/import_bill") likewise differs from Trans.BILL_IMPORT
     * ("/trans/bill_import").
     */
    interface Credit{
        String INNER_GROUP = "/credit";
        String FORUM = INNER_GROUP + "/forum";
        //导入账单
        String IMPORT_BILL = INNER_GROUP + "/import_bill";
    }

    //美业生意
    interface Biz{
        /**
         * Segments do not always follow the constant names: SERVICE_TYPE_MANAGER resolves to
         * "/biz/category_manager" and SUPPLIER_MANAGE to "/biz/supplier_manager". Look a route up
         * by its string, not by a guess from the name.
         */
        String INNER_GROUP = "/biz";
        //开户页面
        String OPEN_ACCOUNT = INNER_GROUP + "/open_account";
        //报表
        String REPORT = INNER_GROUP + "/report";
        //会员管理
        String MEMBER_MANAGE = INNER_GROUP + "/member_manage";
        //店铺装修
        String SHOP_DECORATION = INNER_GROUP + "/shop_decoration";
        //店铺设置
        String SHOP_SETTING = INNER_GROUP + "/shop_setting";
        //商品管理
        String PRODUCT_MANAGE = INNER_GROUP + "/product_manage";
        //仓库
        String WAREHOUSE = INNER_GROUP + "/warehouse";
        //预约业务
        String BEAUTY_ORDER = INNER_GROUP + "/beauty_order";
        //散客业务
        String RETAIL_ORDER = INNER_GROUP + "/retail_order";
        //品类管理
        String SERVICE_TYPE_MANAGER = INNER_GROUP + "/category_manager";
        //供应商管理
        String SUPPLIER_MANAGE = INNER_GROUP + "/supplier_manager";
        //收银
        String CHECKOUT = INNER_GROUP + "/checkout";
        //收银配置
        String CHECKOUT_SETTINGS = INNER_GROUP + "/checkout_settings";
        //商品列表
        String PRODUCT_LIST = INNER_GROUP + "/product_list";
        //打印机管理
        String PRINTER_MANAGER = INNER_GROUP + "/printer_manager";
        //优惠券管理
        String COUPON_MANAGE = INNER_GROUP + "/coupon_manage";
        //店铺个性化
        String SHOP_INDIVIDUATION = INNER_GROUP + "/shop_individuation";
    }

    //卡牛
    interface CardNiu{
        String INNER_GROUP = "/card_niu";
        String V12_ASSISTANT = INNER_GROUP + "/v12_assistant";
    }

    /**
     * 设置模块（系统设置）
     */
    interface Setting {
        /**
         * ADD_TRANS_SETTING here is "/setting/add_trans_setting", separate from
         * CloudBook.ADD_TRANS_SETTING under "/cloudbook", so both constants can exist without
         * clashing.
         */
        String INNER_GROUP = "/setting";

        //【关于】
        String ABOUT_SSJ = INNER_GROUP + "/about_ssj";
        //【首页设置】
        String HOME_SETTING = INNER_GROUP + "/home_page_setting";
        //【设置】其他页面
        //意见反馈
        String FEEDBACK = INNER_GROUP + "/feedback";
        //帮助中心
        String HELP = INNER_GROUP + "/help";
        //升级
        String UPGRADE = INNER_GROUP + "/upgrade";
        //高级设置
        String ADVANCED = INNER_GROUP + "/advanced";
        //主页设置
        String MAIN_PAGE_SETTING = INNER_GROUP + "/main_page_setting";
        //记一笔设置
        String ADD_TRANS_SETTING = INNER_GROUP + "/add_trans_setting";
        //分类标签设置
        String CATEGORY_LABEL_SETTING = INNER_GROUP + "/category_label_setting";
        //推荐设置
        String RECOMMENDATION_SETTING = INNER_GROUP + "/recommendation_setting";
        /**
         * This is the only three-segment path in this interface: "/setting/feedback/main". It is
         * still in group "setting", because the group comes from the first segment. It is also a
         * different key from FEEDBACK ("/setting/feedback").
         */
        String FEEDBACK_MAIN = INNER_GROUP + "/feedback/main";
    }

    interface Message {
        String INNER_GROUP = "/message";

        /**
         * Resolves to "/message/message_center_v12".
         */
        String MESSAGE_CENTER_V12 = INNER_GROUP + "/message_center_v12";
    }

    /**
     * Split across two groups. LOGIN through PRODUCT_PAY (eight paths) use "/user", and
     * CASH_RED_PACKET through USER_TASK (nine paths) use "/user_second". For example, NICK_NAME is
     * "/user_second/nickname".
     */
    interface User {
        String INNER_GROUP = "/user";
        String INNER_GROUP_SECOND = "/user_second";

        String LOGIN = INNER_GROUP + "/login";
        String LOGIN_NEW = INNER_GROUP + "/login_new";
        String LOGIN_GUIDE = INNER_GROUP + "/login_guide";
        String ACCOUNT_INFO = INNER_GROUP + "/account_info";
        String BIND_EMAIL = INNER_GROUP + "/bind_email";
        String BIND_PHONE = INNER_GROUP + "/bind_phone";
        String SETTING_PWD = INNER_GROUP + "/setting_pwd";
        String PRODUCT_PAY = INNER_GROUP + "/product_pay";

        String CASH_RED_PACKET = INNER_GROUP_SECOND + "/cash_red_packet";
        String COUPON_CENTER = INNER_GROUP_SECOND + "/coupon_center";
        String FAVORITE_BOOK = INNER_GROUP_SECOND + "/favorite_book";
        String HONOR_WALL = INNER_GROUP_SECOND + "/honor_wall";
        String NEWS_FOLLOWING = INNER_GROUP_SECOND + "/news_following";
        String NICK_NAME = INNER_GROUP_SECOND + "/nickname";
        String PERSONAL_CENTER = INNER_GROUP_SECOND + "/personal_center";
        String USER_GUIDE = INNER_GROUP_SECOND + "/user_guide";
        String USER_TASK = INNER_GROUP_SECOND + "/user_task";
    }

    /**
     * 云账本模块
     */
    interface CloudBook {
        /**
         * Segments here mix camelCase, such as "/cloudbook/addTrans", with snake_case, such as
         * "/cloudbook/add_trans_setting". Some also differ from their names: CLOUD_BOOK_RESTORE is
         * "/cloudbook/book_restore". Names and segments cannot be derived from each other.
         */
        String INNER_GROUP = "/cloudbook";

        String SUI_MONEY_CHANGE = INNER_GROUP + "/sui_money_change";
        //[云账本]
        String CLOUD_ACC_BOOK = INNER_GROUP + "/cloud_acc_book";
        String PRIVATE_ZONE_ERROR = INNER_GROUP + "/private_zone_error";
        //云账本设置
        String CLOUD_SETTING = INNER_GROUP + "/cloud_setting";
        //隐私设置
        String CLOUD_PRIVACY_SETTING = INNER_GROUP + "/cloud_privacy_setting";
        /*充值*/
        String CLOUD_RECHARGE = INNER_GROUP + "/cloud_recharge";
        //结转
        String CLOUD_CARRY_OVER = INNER_GROUP + "/cloud_carry_over";
        //修改云账本名称
        String CLOUD_EDIT_BOOK_NAME = INNER_GROUP + "/cloud_edit_book_name";

        //合并成员
        String CLOUD_MERGE_MEMBER = INNER_GROUP + "/cloud_merge_member";
        //高级功能详情页
        String PREMIUM_FEATURE_DETAILS = INNER_GROUP + "/premium_feature_details";

        //高级功能
        String PREMIUM_FEATURE = INNER_GROUP + "/premium_feature";

        String GUEST_CHECK = INNER_GROUP + "/guest_check";
        String BOOK_KEEPER_LIST = INNER_GROUP + "/book_keeper_list";

        String ADD_TRANS_SHARK = INNER_GROUP + "/addTransShark";
        String TRANS_MULTI_EDIT = INNER_GROUP + "/transMultiEdit";

        //账户
        String ADD_OR_EDIT_ACCOUNT = INNER_GROUP + "/add_or_edit_account";
        String ADD_OR_EDIT_LENDER = INNER_GROUP + "/add_or_edit_lender";

        //menu
        String SELECT_ACCOUNT_GROUP = INNER_GROUP + "/select_account_group";
        String CLOUD_TRANS_IMPORT = INNER_GROUP + "/cloud_trans_import";
        String CLOUD_TRANS_EXPORT = INNER_GROUP + "/cloud_trans_export";
        //账本恢复
        String CLOUD_BOOK_RESTORE = INNER_GROUP + "/book_restore";

        //模板列表
        String TEMPLATE_LIST = INNER_GROUP + "/templateList";

        //流水自定义样式
        String TRANS_CUSTOM_STYLE = INNER_GROUP + "/trans_custom_style";
        /**云账本操作记录*/
        String CLOUD_OPERATION_LOG = INNER_GROUP + "/cloudOperationLog";

        /**
         * ADD_TRANS ("/cloudbook/addTrans") is a string prefix of ADD_TRANS_SHARK
         * ("/cloudbook/addTransShark"), but the two are separate keys. XBOOK.ADD_TRANS is
         * "/xbook/add_trans", so the interface qualifier decides which route a caller gets.
         */
        String ADD_TRANS = INNER_GROUP + "/addTrans";
        String CALENDAR_TRANS = INNER_GROUP + "/calendarTrans";
        //默认打开页设置
        String DEFAULT_OPEN_PAGE_SETTING = INNER_GROUP + "/default_open_page_setting";
        //记一笔设置
        String ADD_TRANS_SETTING = INNER_GROUP + "/add_trans_setting";
        /**
         * 数据导出
         */
        String TRANS_DATA_EXPORT = INNER_GROUP + "/transDataExport";

        /**
         * 流水模板管理
         */
        String TRANS_TEMPLATE_MANAGER = INNER_GROUP + "/trans_template_manager";
        /**
         * 新手引导
         */
        String CLOUD_BOOK_CUSTOM_GUIDE_PAGE = INNER_GROUP + "/cloud_book_custom_guide_page";

        /**
         * 账本自定义
         */
        String CLOUD_BOOK_CUSTOM_PAGE = INNER_GROUP + "/cloud_book_custom_page";

        /**
         * 流水回收站
         */
        String TRANS_RECYCLE_BIN = INNER_GROUP + "/trans_recycle_bin";
        String UPDATE_CUL = INNER_GROUP + "/update_cul";
        //分类标签选择
        String CLOUD_CATEGORY_LABEL_SELECTOR = INNER_GROUP + "/cloud_category_label_selector";
        //分类标签
        String CLOUD_CATEGORY_TAG_ACTIVITY = INNER_GROUP + "/cloud_category_tag_activity";
        /**
         * 信息流分享
         */
        String INFO_FLOW_SHARE = INNER_GROUP + "/open_info_flow_share_view";

        //自定义首页
        String CUSTOMIZE_MAIN = INNER_GROUP + "/customize_main";
        /**
         * 图片素材
         */
        String PICTURE_MARKET = INNER_GROUP + "/picture_market";
        /**账本超过最大限制弹窗*/
        String CREATE_BOOK_LIMIT_ACTIVITY = INNER_GROUP + "/create_book_limit_activity";
        /**
         * 流水报表
         */
        String TRANS_REPORT = INNER_GROUP + "/trans_report";
        /**
         * Of the paths below, CLOUD_SUPER_TRANS resolves to "/cloudbook/transList", a segment
         * unlike its name. The report paths from REPORT_HOME to REPORT_LIBRARY all stay in group
         * "cloudbook".
         */
        String SELECT_BOOK_ID = INNER_GROUP + "/selectBookId";
        /**账单详情*/
        String BANANA_BILL_DETAIL = INNER_GROUP + "/banana_bill_detail";
        /** 封账 **/
        String CLOUD_SEALING_ACCOUNT = INNER_GROUP + "/cloudSealingAccount";
        /**基础数据批量编辑*/
        String BASIC_DATA_MULTI_EDIT = INNER_GROUP + "/basic_data_multi_edit";
        /**云账本封账记录*/
        String CLOUD_SEALING_ACCOUNT_RECORDS = INNER_GROUP + "/cloud_sealing_account_records";
        /** 报表首页 **/
        String REPORT_HOME = INNER_GROUP + "/report_home";
        /** 流水列表 **/
        String CLOUD_SUPER_TRANS = INNER_GROUP + "/transList";
        /** 导入记录 **/
        String CLOUD_TRANS_IMPORT_RECORD = INNER_GROUP + "/cloud_trans_import_record";
        /** 导入记录详情 **/
        String CLOUD_TRANS_IMPORT_RECORD_DETAIL = INNER_GROUP + "/cloud_trans_import_record_detail";
        /**报表分享**/
        String REPORT_SHARE = INNER_GROUP + "/report_share";
        /**报表数据导出*/
        String REPORT_DATA_EXPORT = INNER_GROUP + "/report_data_export";
        /**报表预览*/
        String REPORT_PREVIEW = INNER_GROUP + "/report_preview";
        /**
         * 年度报表
         */
        String REPORT_ANNUAL = INNER_GROUP + "/report_annual";
        /**报表库*/
        String REPORT_LIBRARY = INNER_GROUP + "/report_library";
    }

    /**
     * 理财模块
     */
    interface Finance {
        /**
         * Two prefixes are used. Most paths take "/finance", while MY_CREDIT and MY_CREDIT_DETAIL
         * take "/finance_second", giving for example "/finance_second/my_credit_detail".
         */
        String INNER_GROUP = "/finance";

        String INNER_GROUP_SECOND = "/finance_second";

        /**
         * MAIN ("/finance/main") and MAIN_NEW ("/finance/mainNew") are separate routes. The second
         * segment is camelCase.
         */
        String MAIN = INNER_GROUP + "/main";
        String MAIN_NEW = INNER_GROUP + "/mainNew";

        String WALLET = INNER_GROUP + "/wallet";

        String WEB = INNER_GROUP + "/web";

        String WEB_FRAGMENT = INNER_GROUP + "/webFragment";

        String WEB_TAB_FRAGMENT = INNER_GROUP + "/webTabFragment";

        /** 我的信用 **/
        String MY_CREDIT = INNER_GROUP_SECOND + "/my_credit";

        /** 我的信用明细**/
        String MY_CREDIT_DETAIL = INNER_GROUP_SECOND + "/my_credit_detail";

        /** 原生理财页面 */
        String NATIVE = INNER_GROUP + "/native";
    }

    /**
     * DETAIL resolves to "/loan/detail". Despite the shared constant name, it is distinct from
     * Forum.DETAIL ("/forum/detail") and THEME.DETAIL ("/theme/detail").
     */
    interface Loan{
        String INNER_GROUP = "/loan";
        String DETAIL = INNER_GROUP + "/detail";

        String INNER_GROUP_SECOND = "/loan_second";
    }

    /**
     * Old and new paths share the "/investment" group, for example MAIN_OLD
     * ("/investment/main_old") beside V12_MAIN_NEW ("/investment/v12_main_new"). Editing one set
     * leaves the other's strings unchanged.
     */
    interface Investment{
        String INNER_GROUP = "/investment";

        // 以下为旧理财模块path
        String MAIN_OLD = INNER_GROUP + "/main_old";
        String TRADE_OLD = INNER_GROUP + "/trade_old";

        // 以下为新理财模块path
        String V12_MAIN_NEW = INNER_GROUP + "/v12_main_new";
        String V12_TRADE = INNER_GROUP + "/v12_trade";
    }

    /**
     * The group segment is "/creditBook", a different string from Credit's "/credit". For example,
     * NET_LOAN_LIST resolves to "/creditBook/net_loan_list".
     */
    interface CreditBook{
        String INNER_GROUP = "/creditBook";
        String IMPORT_CARD_LOGIN = INNER_GROUP + "/import_card_login";
        String NET_LOAN_LIST = INNER_GROUP + "/net_loan_list";
        String NET_LOAN_LOGIN = INNER_GROUP + "/net_loan_login";
    }

    /**
     * MAIN is "/my_cash_now/main". It differs from Finance.MAIN and Lend.MAIN only in the first
     * segment.
     */
    interface MyCashNow{
        String INNER_GROUP = "/my_cash_now";
        String MAIN = INNER_GROUP + "/main";
        String VIDEO = INNER_GROUP + "/video";
    }

    interface Forum {
        String INNER_GROUP = "/forum";
        // 头条
        String TOU_TIAO = INNER_GROUP + "/touTiao";
        /**
         * This is the full path "/forum/bbs", in group "forum". The BBS interface below declares
         * only the bare prefix "/bbs", a different string.
         */
        String BBS = INNER_GROUP + "/bbs";
        String TOUTIAO_FRAGMENT = INNER_GROUP + "/toutiaoFragment";
        String DETAIL = INNER_GROUP + "/detail";
        String DETAIL_FRAGMENT = INNER_GROUP + "/detailFragment";
        String CARD_NIU_DETAIL = INNER_GROUP + "/card_niu_detail";
        //回复
        String REPLY_POST = INNER_GROUP + "/reply";
        //论坛分类页
        String FORUM_CATEGORY_FRAGMENT = INNER_GROUP + "/forum_category_fragment";


        /**
         * In an interface, a constant's initializer can refer by simple name only to constants
         * declared above it. This prefix must therefore stay above MY_THREADS
         * ("/forum_second/my_threads"), which is built from it.
         */
        String INNER_GROUP_SECOND = "/forum_second";
        // 我的主题
        String MY_THREADS =  INNER_GROUP_SECOND + "/my_threads";

    }

    /**
     * Declares only the prefix "/bbs", with no path built on it here.
     */
    interface BBS {
        String INNER_GROUP = "/bbs";
    }

    interface Messager {
        String INNER_GROUP = "/money_messager";

        /**
         * Resolves to "/money_messager/main".
         */
        String MAIN = INNER_GROUP + "/main";
    }

    /**
     * DEGRADE and PATH_REPLACE each add two segments ("/sdk/service/degrade" and
     * "/sdk/service/path"), while ERROR_HOLDER adds one ("/sdk/error_holder"). All three stay in
     * group "sdk".
     */
    interface SDK {
        /** sdk的路由总group */
        String INNER_GROUP = "/sdk";

        /**
         * sdk接口降级
         */
        String DEGRADE = INNER_GROUP + "/service/degrade";

        /**
         * 路由路径替换
         */
        String PATH_REPLACE = INNER_GROUP + "/service/path";

        String ERROR_HOLDER = INNER_GROUP + "/error_holder";
    }

    /**
     * 功能模块
     */
    interface Function {
        /**
         * Segments here are camelCase, such as "/function/joinStore" and "/function/openHybrid",
         * except FLOAT_BALL, which is "/function/float_ball". Spacing around '+' has no effect on
         * the value.
         */
        String INNER_GROUP = "/function";

        String FLOAT_BALL = INNER_GROUP + "/float_ball";

        String JOIN_STORE = INNER_GROUP + "/joinStore";

        String COUPON = INNER_GROUP + "/coupon";

        /** 添加荣誉勋章 */
        String ADD_HONOR_MEDAL = INNER_GROUP+"/addHonorMedal";

        /** 打开hybrid */
        String OPEN_HYBRID = INNER_GROUP+"/openHybrid";
    }

    interface THEME {
        String INNER_GROUP = "/theme";

        String DETAIL = INNER_GROUP + "/detail";

        String V12_LIST = INNER_GROUP + "/v12_list";
    }

    /**
     * TOP_BOARD_SETTING ("/xbook/top_board_setting") and MAIN_SETTING ("/xbook/main_setting") are
     * separate from Main.TOP_BOARD_CUSTOM ("/main/topBoardCustom") and Setting.MAIN_PAGE_SETTING
     * ("/setting/main_page_setting").
     */
    interface XBOOK {
        String INNER_GROUP = "/xbook";

        String ADD_TRANS = INNER_GROUP + "/add_trans";

        /** 首页设置 */
        String MAIN_SETTING = INNER_GROUP + "/main_setting";

        String TOP_BOARD_SETTING = INNER_GROUP + "/top_board_setting";
    }

    /**
     * ADD resolves to "/lend/add_new", not "/lend/add". REIMBURSE is "/lend/reimburse", separate
     * from the reimbursement paths under "/trans".
     */
    interface Lend {
        String INNER_GROUP = "/lend";
        String MAIN = INNER_GROUP + "/main";
        String V12_ADD_OR_EDIT_TRANS = INNER_GROUP + "/v12_add_or_edit_trans";
        String V12_ADD_OR_EDIT_CREDITOR = INNER_GROUP + "/v12_add_or_edit_creditor";
        String V12_CENTER = INNER_GROUP + "/v12_center";
        //还款
        String REIMBURSE = INNER_GROUP + "/reimburse";
        //新增
        String ADD = INNER_GROUP + "/add_new";
    }

    /**
     * TRANS is "/tax/trans". Here "trans" is the second segment, so the route belongs to group
     * "tax", not to the "trans" group used by the Trans interface.
     */
    interface TAX {
        String INNER_GROUP = "/tax";
        String TRANS = INNER_GROUP + "/trans";
    }

    /**
     * Most constants here build on INNER_GROUP, but EXCEPTION_CATCH is the literal
     * "/develop/exception_catch". It matches INNER_GROUP + "/exception_catch" only while
     * INNER_GROUP stays "/develop", and a change to INNER_GROUP would not move it.
     */
    interface Develop {
        String INNER_GROUP = "/develop";

        String MAIN = INNER_GROUP + "/main";

        String V12_MAIN = INNER_GROUP + "/v12/main";

        /**
         * CONFIG is also the base of CONFIG_MORE_SERVICE, giving "/develop/config/more_service".
         * Changing this segment moves both routes.
         */
        String CONFIG = INNER_GROUP + "/config";

        /** 更多服务配置 */
        String CONFIG_MORE_SERVICE = CONFIG + "/more_service";

        String X_BOOK_MODULE = INNER_GROUP + "/x_book_module";

        /**
         * Each of the four PAGE_JUMP_ paths repeats the literal stem "/page_jump/", for example
         * "/develop/page_jump/h5". A change to that stem must be made in all four, and they remain
         * in group "develop".
         */
        String PAGE_JUMP_MAIN = INNER_GROUP + "/page_jump/main";
        String PAGE_JUMP_INTERNAL = INNER_GROUP + "/page_jump/internal";
        String PAGE_JUMP_H5 = INNER_GROUP + "/page_jump/h5";
        String PAGE_JUMP_INNER_WEB = INNER_GROUP + "/page_jump/inner_web";

        /**
         * Resolves to "/develop/webview/main", a nested path like V12_MAIN ("/develop/v12/main").
         * It is unrelated to Main's "/main" group despite ending in "main".
         */
        String PAGE_WEBVIEW_MAIN = INNER_GROUP + "/webview/main";

        String TINKER = INNER_GROUP + "/tinker";

        String TEST_PUSH = INNER_GROUP + "/test_push";

        String TEST_CARDNIU_LOGIN = INNER_GROUP + "/cardniulogin";

        // 页面解密工具
        String PAGE_DECRYPTION_TOOL = INNER_GROUP + "/tool/decryption";

        /**
         * NETWORK_DEBUG and NETWORK_API_SWITCH each repeat the literal stem "/network/", giving
         * "/develop/network/debug" and "/develop/network/api_switch".
         */
        String NETWORK_DEBUG = INNER_GROUP + "/network/debug";
        String NETWORK_API_SWITCH = INNER_GROUP + "/network/api_switch";

        //设置页配置
        String SETTING_PAGE_CONFIG = INNER_GROUP + "/setting_page_config";

        //h5 离线包调试
        String H5_OFFLINE = INNER_GROUP + "/h5_offline";

        String BOOK_CONFIG = INNER_GROUP + "/book_config";

        String OCCASION_CONFIG = INNER_GROUP + "/occasion_config";

        //恢复账本
        String RESTORE_BOOK = INNER_GROUP + "/restore_book";

        //底部导航配置
        String MAIN_BOTTOM_NAV_SETTING = INNER_GROUP + "/main_bottom_nav_setting";

        //顶部导航配置
        String MAIN_TOP_NAV_SETTING = INNER_GROUP + "/main_top_nav_setting";

        //记一笔配置
        String ADD_TRANS_CONFIG = INNER_GROUP + "/add_trans_config";

        String COMMON_SWITCH = INNER_GROUP + "/common_switch";

        String UPLOAD_LOG_DEBUG = INNER_GROUP + "/upload_log_debug";

        //异常捕获
        String EXCEPTION_CATCH = "/develop/exception_catch";

        // RxCache 测试用
        String TEST_RX_CACHE = INNER_GROUP + "/rxcache";

        //包信息
        String TEST_PACKAGE_INFO = INNER_GROUP + "/package_info";
    }

}
