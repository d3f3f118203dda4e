/*
 * Maps integer entrance ids from the app's navigation and settings grids to the screen or action
 * each one triggers, and holds the FunctionEntranceItem catalogue that defines those ids, titles
 * and icons. A caller passes a chosen id to navigate. navigate first lets tryOpenCustomUrl look
 * the id up in entriesById and open that item's own url through openUrl. Only when that declines
 * does a long chain of id comparisons pick a router path, often varying by the current book's
 * flags, network state or remote config. Every entry field and entriesById are built once, in
 * declaration order, the first time the object is touched, so string resources are read at that
 * moment and the application must already exist.
 */
package com.beltezo.book.preference

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.book.R
import com.beltezo.book.db.model.AclPermission
import com.beltezo.book.exception.AclPermissionException
import com.beltezo.vendor.router.DeepLinkRoute
import com.beltezo.vendor.router.MRouter
import org.json.JSONException
import org.json.JSONObject
import unnamed.AccountBookManager
import unnamed.AccountBookUtils
import unnamed.ApiUrlConfig
import unnamed.AppContextHolder
import unnamed.BaseApplication
import unnamed.BookServiceHolder
import unnamed.EventBus
import unnamed.EventTracker
import unnamed.FinanceMarketHelper
import unnamed.FunctionEntranceItem
import unnamed.InvestConfigHelper
import unnamed.NetworkUtils
import unnamed.PreferenceHelper
import unnamed.TextContentDialog
import unnamed.ToastUtils
import unnamed.WidgetManager

object FunctionEntranceConfig {

    /**
     * Resolves one chosen id to one action and returns nothing. The compared values are the id
     * fields of the entries declared below, so renumbering an entry changes which branch fires.
     * entrance is used only by the hot line branch. Ids that match no branch fall through to the
     * final else and open the budget page unless the entry carries its own url. Examples are 21
     * (shopEntry), 19 (checkInEntry) and 10043 (bookkeeperRoleEntry).
     */
    @JvmStatic
    fun navigate(context: Context, choice: Int, entrance: Any? = null) {
        // Runs before every id comparison, so an entry with a non-empty url opens through openUrl
        // even when a branch below also matches its id. Id 35 (collegeEntry) has no branch of its
        // own and reaches its page only through this call.
        if (tryOpenCustomUrl(context, choice)) {
            return
        }
        // Books for which isCurrentBookFlag is true use the cloud budget page, which needs a
        // network. When offline, only a toast is shown and nothing opens. All other books take the
        // local budget route without any network check.
        if (choice == budgetEntry.id) { // 预算中心
            if (AccountBookUtils.isCurrentBookFlag()) {
                // 云账本跳转预算云页面
                if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    ToastUtils.show("当前网络不稳定，请稍后再试")
                } else {
                    WidgetManager.cloudBook().navigationToBudget(context, 7000)
                }
            } else {
                MRouter.get().build("/trans/v12_budget").navigation(context)
            }
        } else if (choice == addTransTemplateEntry.id) { // 添加交易模板
            // The template screen is reached through the add-transaction route with an int extra
            // rather than through a route of its own.
            MRouter.get().build("/trans/v12_add_trans")
                .withInt("fragmentType", 8)
                .navigation(context)
        } else if (choice == projectEntry.id) { // 项目
            // Projects, corporations, members and scanning are built from a parsed link rather
            // than a path string, so the router resolves them from the link itself.
            MRouter.get().build(Uri.parse("https://t.ledgerapp.example/project")).navigation(context)
        } else if (choice == corporationEntry.id) { // 商家
            MRouter.get().build(Uri.parse("https://t.ledgerapp.example/corporation")).navigation(context)
        } else if (choice == memberEntry.id) { // 成员
            MRouter.get().build(Uri.parse("https://t.ledgerapp.example/member")).navigation(context)
        } else if (choice == loanCenterEntry.id) { // 借贷中心
            // Same shape as the budget branch with the test inverted. The cloud loan center opens
            // only when a network is available, otherwise a toast is shown. Unflagged books go
            // straight to the local lend route.
            if (AccountBookUtils.isCurrentBookFlag()) {
                // 云账本跳转借贷云页面
                if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    WidgetManager.cloudBook().navigationToLoanCenter(context)
                } else {
                    ToastUtils.show("当前网络不稳定，请稍后再试")
                }
            } else {
                MRouter.get().build("/lend/v12_center").navigation(context)
            }
        } else if (choice == financeMarketEntry.id) { // 理财中心
            // The route string is fetched from FinanceMarketHelper on every call instead of being
            // fixed here.
            MRouter.get().build(FinanceMarketHelper.getRoute()).navigation(context)
        } else if (choice == superTransEntry.id) { // 批量交易
            // Books with isOccasionThree open the order page instead of batch transactions. Every
            // other book gets the super-transaction route with system_own_template set to 8.
            if (AccountBookManager.getInstance().currentBook.isOccasionThree) {
                MRouter.get().build("/biz/beauty_order").navigation(context)
            } else {
                MRouter.get().build("/trans/v12_super_trans")
                    .withInt("system_own_template", 8)
                    .navigation(context)
            }
        } else if (choice == accountEntry.id) { // 资产管理
            val accountBookVo = AccountBookManager.getInstance().currentBook
            // hasSpecialOccasion is checked before isCloudBook, so a book that is both goes to the
            // widget's account page, not to the cloud tag page with the Account tag type.
            if (accountBookVo.hasSpecialOccasion()) {
                WidgetManager.account().gotoAccountPage(context)
            } else if (accountBookVo.isCloudBook) {
                MRouter.get().build("/cloudbook/cloud_category_tag_activity")
                    .withString("extra_tag_type", "Account")
                    .navigation(context)
            } else {
                MRouter.get().build("/account/v12_account").navigation(context)
            }
        } else if (choice == reportEntry.id) { // 报表
            // The cloud and local books use different report routes. The choice follows
            // isCloudBook of the current book at click time.
            if (AccountBookManager.getInstance().currentBook.isCloudBook) {
                MRouter.get().build("/cloudbook/trans_report").navigation(context)
            } else {
                MRouter.get().build("/trans/v12_report").navigation(context)
            }
        } else if (choice == investmentEntry.id) { // 投资理财
            // Chooses between the new and old investment screens by a config helper on each call,
            // so flipping the setting takes effect on the next click.
            if (InvestConfigHelper.isInvestFunctionEnabled()) {
                MRouter.get().build("/investment/v12_main_new").navigation(context)
            } else {
                MRouter.get().build("/investment/main_old").navigation(context)
            }
        } else if (choice == myCashNowEntry.id) { // 我的现金流
            MRouter.get().build("/my_cash_now/main").navigation(context)
        } else if (choice == bbsEntry.id) { // 论坛
            // The offline check applies only to flagged books and returns before the config is
            // read. Unflagged books continue even without a network.
            if (AccountBookUtils.isCurrentBookFlag()) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.show("当前网络不稳定，请稍后再试")
                    return
                }
            }
            // optString returns an empty string when the config has no url key, which leads to the
            // fallback further down.
            val config = WidgetManager.config()
                .getBookJSONConfig("navigation_item_bbs_config", true)
                .optString("url")
            // handled stays false unless one of the two link forms below is recognized. An empty
            // url, or one such as an ftp link, therefore falls back to the forum home route.
            var handled = false
            if (config.isNotEmpty()) {
                // Public deep links are routed as links. Anything else must start with http after
                // trimming to open in the forum web page; that prefix test also accepts https.
                if (DeepLinkRoute.isPublicDeepLink(config)) {
                    MRouter.get().build(Uri.parse(config)).navigation(context)
                    handled = true
                } else {
                    if (config.trim().startsWith("http", ignoreCase = true)) {
                        MRouter.get().build("/forum/detail")
                            .withString("url", config)
                            .navigation(context)
                        handled = true
                    }
                }
            }
            if (!handled) {
                MRouter.get().build("/forum/bbs").navigation(context)
            }
        } else if (choice == themeEntry.id) { // 主题
            try {
                // grantPermission reports denial by throwing AclPermissionException, so the
                // navigation on the next line runs only after a successful grant. Moving it above
                // the grant would open the theme list even when the permission is denied.
                BookServiceHolder.getDefault().aclService
                    .grantPermission(AclPermission.ADVANCED_SETTINGS)
                MRouter.get().build("/theme/v12_list").navigation(context)
            } catch (e: AclPermissionException) {
                // Fills the ACL service's message template with the name of the theme permission.
                // The add-transaction setting branch below uses the same template with a different
                // permission name.
                val msg = String.format(
                    BaseApplication.getString(R.string.AclServiceImpl_res_id_0),
                    BaseApplication.getString(R.string.AclPermission_res_id_10)
                )
                showTipDialog(context, msg)
            }
        } else if (choice == creditFinderEntry.id) { // 信用卡管家
            MRouter.get().build("/credit/forum").navigation(context)
        } else if (choice == messageEntry.id) { // 消息
            MRouter.get().build("/message/message_center_v12").navigation(context)
        } else if (choice == syncAccountBookEntry.id) { // 多端同步
            // The sync is requested only through the event bus; this branch opens no screen of its
            // own.
            EventBus.post("invoke_sync_account_book")

            // After posting, a calling Activity that is not the main page and is not already
            // finishing is finished. A context that is not an Activity is left alone, so in that
            // case only the event is posted.
            if (context is Activity) {
                val activity = context as Activity
                val topActivity = activity
                if (!topActivity.isFinishing) {
                    if (!WidgetManager.mainPage().isMainActivity(context)) {
                        activity.finish()
                    }
                }
            }
        } else if (choice == qrScanEntry.id) { // 扫一扫
            MRouter.get().build(Uri.parse("https://t.ledgerapp.example/scan")).navigation(context)
        } else if (choice == addTransSettingEntry.id) { // 记账设置
            try {
                // Same grant-then-navigate order as the theme branch: a denied ADVANCED_SETTINGS
                // permission shows the tip dialog and the setting page never opens.
                BookServiceHolder.getDefault().aclService
                    .grantPermission(AclPermission.ADVANCED_SETTINGS)
                MRouter.get().build("/setting/add_trans_setting").navigation(context)
            } catch (e: AclPermissionException) {
                val msg = String.format(
                    BaseApplication.getString(R.string.AclServiceImpl_res_id_0),
                    BaseApplication.getString(R.string.AclPermission_res_id_9)
                )
                showTipDialog(context, msg)
            }
        } else if (choice == mainSettingEntry.id) { // 首页设置
            // Opens the home page settings directly, with no permission check and no book-type
            // variation.
            MRouter.get().build("/setting/home_page_setting").navigation(context)
        } else if (choice == categoryLabelEntry.id) { // 分类标签设置
            if (AccountBookManager.getInstance().currentBook.isCloudBook) {
                // 云账本跳转分类标签云模式页面
                MRouter.get().build("/cloudbook/cloud_category_label_selector").navigation(context)
            } else {
                // 普通账本跳转分类标签设置页面
                MRouter.get().build("/setting/category_label_setting").navigation(context)
            }
        } else if (choice == reimburseCenterEntry.id) { // 报销中心
            // The reimbursement center is a transaction route opened with keyMode 4; the separate
            // reimbursementEntry (47) opens a different route further down.
            MRouter.get().build("/trans/reimburse_center")
                .withInt("keyMode", 4)
                .navigation(context)
        } else if (choice == superTransTemplateEntry.id) { // 批量管理
            if (AccountBookManager.getInstance().currentBook.isCloudBook) {
                // 云账本跳转交易模板管理页面
                MRouter.get().build("/cloudbook/trans_template_manager").navigation(context)
            } else {
                // 普通账本跳转交易模板管理页面
                MRouter.get().build("/trans/super_trans_template_manager")
                    .withBoolean("is_from_super", false)
                    .navigation(context)
            }
        } else if (choice == advancedEntry.id) { // 高级设置
            // Advanced settings, feedback and about open fixed setting routes regardless of the
            // current book.
            MRouter.get().build("/setting/advanced").navigation(context)
        } else if (choice == feedbackEntry.id) { // 意见反馈
            MRouter.get().build("/setting/feedback/main").navigation(context)
        } else if (choice == hotLineEntry.id) { // 服务热线
            // This is the only branch that forwards the entrance argument, unchanged and possibly
            // null.
            WidgetManager.hotLine().callHotLine(context, entrance)
        } else if (choice == aboutEntry.id) { // 关于记账本
            // Both about flags are set to false before the route is built, so they are cleared
            // even if the about page then fails to open.
            PreferenceHelper.setAboutBadgeShown(false)
            PreferenceHelper.setAboutTipShown(false)
            MRouter.get().build("/setting/about_ssj").navigation(context)
        } else if (choice == accountBookMarketSceneEntry.id) {
            // Same pattern as the forum branch, but it reads the scene config. Its fallback, used
            // when the url is empty or neither a public deep link nor an http link, is the
            // template market with src set to dingbu.
            val config = WidgetManager.config().getBookJSONConfig(
                "navigation_item_scene_config",
                true
            ).optString("url")
            var handled = false
            if (config.isNotEmpty()) {
                if (DeepLinkRoute.isPublicDeepLink(config)) {
                    MRouter.get().build(Uri.parse(config)).navigation(context)
                    handled = true
                } else {
                    if (config.trim().startsWith("http", ignoreCase = true)) {
                        MRouter.get().build("/forum/detail")
                            .withString("url", config)
                            .navigation(context)
                        handled = true
                    }
                }
            }
            if (!handled) {
                MRouter.get().build("/trans_second/v12_template_market")
                    .withString("src", "dingbu")
                    .navigation(context)
            }
        } else if (choice == billRecognizeEntry.id) {
            // Bill recognition, ticket folder, the baby pages and reimbursement each map to one
            // fixed route with no conditions.
            MRouter.get().build("/trans/bill_import").navigation(context)
        } else if (choice == ticketFolderEntry.id) {
            //票夹
            MRouter.get().build("/trans/bill_set").navigation(context)
        } else if (choice == babyGrowLineEntry.id) {
            //宝宝账本 -> 生长曲线
            MRouter.get().build("/baby/baby_grow_line").navigation(context)
        } else if (choice == babyVaccineEntry.id) {
            //宝宝账本 -> 疫苗接种
            MRouter.get().build("/baby/baby_vaccine").navigation(context)
        } else if (choice == reimbursementEntry.id) {
            //报销
            MRouter.get().build("/trans/reimbursement_set").navigation(context)
        } else if (choice == babyBreastFeedEntry.id) {
            //宝宝账本 -> 母乳亲喂记录
            MRouter.get().build("/baby/baby_breast_feed").navigation(context)
        } else if (choice == applyCreditCardEntry.id) {
            // A null or empty config value falls back to the credit card url from ApiUrlConfig.
            // Either value is then parsed as a link and routed as a link.
            val config = WidgetManager.config()
                .getConfig("homepage_nav_apply_for_card_url")
            val url =
                if (config.isNullOrEmpty()) ApiUrlConfig.getInstance().creditCardUrl else config
            MRouter.get().build(Uri.parse(url)).navigation(context)
        } else if (choice == reportListEntry.id) {
            // reportListEntry (id 20) opens the business report route, which is separate from the
            // transaction report opened by reportEntry (id 11).
            MRouter.get().build("/biz/report").navigation(context)
        } else if (choice == shopManageEntry.id) {
            if (AccountBookManager.getInstance().currentBook.isOccasionThree) {
                // The click is logged only for isOccasionThree books, but the page opens for every
                // book.
                EventTracker.logClickEvent("收钱账本_管店_个性化")
            }
            MRouter.get().build("/biz/shop_individuation").navigation(context)
        } else if (choice == memberManageEntry2.id) {
            MRouter.get().build("/biz/member_manage").navigation(context)
            // Unlike most logging branches, this one navigates first and logs afterwards, and only
            // for isOccasionFive books.
            if (AccountBookManager.getInstance().currentBook.isOccasionFive) {
                EventTracker.logClickEvent("美业账本_会员")
            }
        } else if (choice == memberManageEntry.id) {
            // memberManageEntry (10005) opens the same page as memberManageEntry2 (10031) but
            // never logs an event.
            MRouter.get().build("/biz/member_manage").navigation(context)
        } else if (choice == couponManageEntry.id) {
            MRouter.get().build("/biz/coupon_manage").navigation(context)
        } else if (choice == serviceItemEntry.id) {
            MRouter.get().build("/biz/product_list").navigation(context)
        } else if (choice == shopSettingEntry.id) {
            MRouter.get().build("/biz/shop_setting").navigation(context)
        } else if (choice == openAccountEntry.id || choice == openAccountEntry2.id) {
            if (AccountBookManager.getInstance().currentBook.isOccasionThree) {
                EventTracker.logClickEvent("收钱账本_管店_收钱开户")
            }
            MRouter.get().build("/biz/open_account").navigation(context)
        } else if (choice == receiveQrEntry.id) {
            if (AccountBookManager.getInstance().currentBook.isOccasionThree) {
                EventTracker.logClickEvent("收钱账本_管店_收款码")
            }
            // The receive QR page is a forum web page whose url comes from ApiUrlConfig at click
            // time.
            MRouter.get().build("/forum/detail")
                .withString("url", ApiUrlConfig.getInstance().bindPosUrl)
                .navigation(context)
        } else if (choice == customerServiceEntry.id) {
            // contactUrl is resolved completely first, and the route is started only if it ends up
            // non-empty.
            var contactUrl: String
            // Only books with a special occasion log the click and read their own config key. When
            // that key is null or empty they fall back to a fixed chat url.
            if (AccountBookManager.getInstance().currentBook.hasSpecialOccasion()) {
                EventTracker.logClickEvent("收钱账本_联系客服")
                contactUrl =
                    WidgetManager.config().getConfig("bizbook_customer_service_url") ?: ""
                if (contactUrl.isEmpty()) {
                    // 默认是收钱客服地址
                    contactUrl =
                        "https://static.qidian.qq.com/2/chat/h5/index.html?linkType=1&env=ol&kfuin=YOUR_KFUIN&fid=88&key=YOUR_QIDIAN_KEY&cate=7&type=10&ftype=1&_type=wpa&qidian=true"
                }
            } else {
                // A missing config value or text that does not parse as a JSON object leaves the
                // url empty, and optString gives "" when "url" is missing.
                contactUrl = try {
                    val jsonObject = JSONObject(
                        WidgetManager.config().getConfig("account_customer_service") ?: ""
                    )
                    jsonObject.optString("url")
                } catch (e: JSONException) {
                    ""
                }
            }
            // An empty result opens nothing and shows no message. For example, this happens when
            // the account config is valid JSON without a url key.
            if (!TextUtils.isEmpty(contactUrl)) {
                MRouter.get()
                    .build("/forum/detail")
                    .withString("url", contactUrl)
                    .withString("extraTitle", "联系客服")
                    .navigation()
            }
        } else if (choice == orderEntry.id) {
            MRouter.get().build("/biz/beauty_order").navigation(context)
        } else if (choice == categoryManagerEntry2.id || choice == categoryManagerEntry.id) {
            //分类管理
            MRouter.get().build("/biz/category_manager").navigation(context)
        } else if (choice == babyDataEntry.id) { // 宝宝资料
            MRouter.get().build("/baby/baby_data").navigation(context)
            // The click is logged after the page is opened, for every book.
            EventTracker.logClickEvent("宝贝账本_设置_宝宝资料")
        } else if (choice == bossZoneEntry.id) { // 老板专区
            // Opens a fixed community group page inside the forum web page.
            MRouter.get().build("/forum/detail")
                .withString(
                    "url",
                    "https://bbs.ledgerapp.example/h5/community/#/groupDetail/287"
                )
                .navigation(context)
        } else if (choice == printerManagerEntry.id) {
            MRouter.get().build("/biz/printer_manager").navigation(context)
        } else if (choice == welfareEntry.id) {
            // 福利入口不做跳转
        } else if (choice == productManageEntry.id) {
            // productManageEntry (10026) and serviceItemEntry (10007) open the same product list
            // route, while productManageEntry2 (10034) goes to the product manage route.
            MRouter.get().build("/biz/product_list").navigation(context)
        } else if (choice == supplierManageEntry.id) {
            MRouter.get().build("/biz/supplier_manager").navigation(context)
        } else if (choice == warehouseEntry.id) { //仓库管理
            // Retail warehouse management; the overtime salary, deduction, leave and cycle
            // settings below each accept two ids.
            MRouter.get().build("/biz/warehouse").navigation(context)
        } else if (choice == setSalaryEntry.id || choice == setSalaryEntry2.id) {
            // 设置工资
            MRouter.get().build("/overtime/setting_salary").navigation(context)
        } else if (choice == setDeductionEntry.id || choice == setDeductionEntry2.id) {
            // 设置扣款
            MRouter.get().build("/overtime/setting_deduction").navigation(context)
        } else if (choice == setLeaveEntry.id || choice == setLeaveEntry2.id) {
            // 设置请假
            MRouter.get().build("/overtime/setting_absence").navigation(context)
        } else if (choice == attendanceCycleEntry.id || choice == attendanceCycleEntry2.id) {
            // 考勤周期
            MRouter.get().build("/overtime/setting_cycle").navigation(context)
        } else if (choice == statisticEntry.id) {
            // 统计
            MRouter.get().build("/overtime/statistic").navigation(context)
        } else if (choice == contactUsEntry.id || choice == contactUsEntry2.id) {
            // 联系我们
            WidgetManager.qqGroup().navQQGroup(context)
        } else if (choice == salaryEntry.id) {
            // salaryEntry (37) opens the overtime transaction list, while setSalaryEntry opens the
            // salary setting page.
            MRouter.get().build("/overtime/trans_list").navigation(context)
        } else if (choice == retailOrderEntry.id) {
            MRouter.get().build("/biz/retail_order").navigation(context)
        } else if (choice == albumEntry.id) { // 相册
            MRouter.get().build("/baby/baby_album").navigation(context)
            // The album click is logged after navigation, for every book.
            EventTracker.logClickEvent("首页_相册")
        } else if (choice == shopDecorationEntry.id) {
            val book = AccountBookManager.getInstance().currentBook
            // isOccasionFive is tested before isOccasionEight, so at most one event is logged per
            // click. Books with neither flag open the page without logging.
            if (book.isOccasionFive) {
                EventTracker.logClickEvent("美业账本_管店_店铺装修")
            } else if (book.isOccasionEight) {
                EventTracker.logClickEvent("零售_管店_店铺装修")
            }
            MRouter.get().build("/biz/shop_decoration").navigation(context)
        } else if (choice == productManageEntry2.id || choice == serviceManageEntry.id) {
            // Ids 10034 and 10033 open one page. Only the logged event name differs, and it
            // depends on the book flag rather than on which id was chosen.
            val book = AccountBookManager.getInstance().currentBook
            if (book.isOccasionFive) {
                EventTracker.logClickEvent("美业账本_管店_服务管理")
            } else if (book.isOccasionEight) {
                EventTracker.logClickEvent("零售_管店_商品管理")
            }
            MRouter.get().build("/biz/product_manage").navigation(context)
        } else if (choice == checkoutSettingsEntry.id) {
            //收款设置
            val book = AccountBookManager.getInstance().currentBook
            // Same five-before-eight order as the decoration branch; the settings page opens
            // whether or not an event is logged.
            if (book.isOccasionFive) {
                EventTracker.logClickEvent("美业账本_管店_收款设置")
            } else if (book.isOccasionEight) {
                EventTracker.logClickEvent("零售_管店_收款设置")
            }
            MRouter.get().build("/biz/checkout_settings").navigation(context)
        } else if (choice == feedbackEntry2.id) {
            //意见反馈
            val book = AccountBookManager.getInstance().currentBook
            // The tip text depends only on the book flags. A book with neither flag passes an
            // empty string to the feedback page.
            val feedbackTips = if (book.isOccasionFive) {
                "如有更多问题，或想加入我们产品内测群获得第一手生意账本更新信息，请添加产品经理微信：pm_contact_a"
            } else if (book.isOccasionEight) {
                "如有更多问题，或想加入我们产品内测群获得第一手生意账本更新信息，请添加产品经理微信：pm_contact_b"
            } else {
                ""
            }
            MRouter.get().build("/setting/feedback")
                .withString("feedbackTips", feedbackTips)
                .navigation(context)
        } else if (choice == transListEntry.id) {
            // The transaction list and the recycle bin always use cloud book routes, with no
            // isCloudBook check.
            MRouter.get().build("/cloudbook/transList").navigation(context)
        } else if (choice == recycleBinEntry.id) {
            MRouter.get().build("/cloudbook/trans_recycle_bin").navigation(context)
        } else { // 默认进入预算中心
            // Every id not matched above ends here, including unknown or negative ids such as -2
            // (serviceEntry) and -3 (settingEntry).
            MRouter.get().build("/trans/v12_budget").navigation(context)
        }
    }

    /**
     * Returns true only when it hands a url to openUrl. It scans the values of entriesById in
     * insertion order rather than indexing the map by key. Ids are unique among the declared
     * entries, so the first match is the only match. Ids absent from the map, such as -2, -3 and
     * 19, never match and return false.
     */
    @JvmStatic
    fun tryOpenCustomUrl(context: Context, choice: Int): Boolean {
        for ((_, item) in entriesById) {
            if (item.id == choice) {
                // The url is read from the item found in the map, so only entries registered in
                // entriesById can supply a custom url.
                val url = item.url
                if (!url.isNullOrEmpty()) {
                    openUrl(context, url)
                    // true is returned even when openUrl ends up routing nothing because the
                    // parsed link has no host.
                    return true
                }
                // A matching item without a url stops the search at once and returns false, so
                // navigate goes on to its id branches.
                return false
            }
        }
        return false
    }

    @JvmStatic
    fun openUrl(context: Context, url: String?) {
        // Null and empty urls are ignored without any feedback to the user.
        if (!url.isNullOrEmpty()) {
            val uri = Uri.parse(url)
            // Links whose host equals either app host exactly are routed as links. The comparison
            // is plain string equality, so a subdomain of either host counts as foreign.
            if ("t.ledgerapp.example" == uri.host || "t.ledgerapp-cn.example" == uri.host) {
                MRouter.get().build(uri).navigation(context)
            } else {
                // Other links that have a host open in the finance web page with the whole url. A
                // string without a host, such as a relative path, does nothing.
                if (uri.host != null) {
                    MRouter.get()
                        .build("/finance/web")
                        .withString("url", uri.toString())
                        .navigation(context)
                }
            }
        }
    }

    /**
     * Builds and shows a dialog with a localized tip title, the given message and one OK button
     * with no click listener. navigate uses it to explain a denied permission.
     */
    fun showTipDialog(context: Context, msg: String) {
        TextContentDialog.TextContentDialogBuilder(context)
            .setTitle(BaseApplication.getString(BaseR.string.action_tip))
            .setContent(msg)
            .setPositiveButton(BaseApplication.getString(BaseR.string.action_ok), null)
            .createDialog()
            .show()
    }

    /**
     * Ids -2 and -3 are not added to entriesById and match no branch of navigate, so navigating
     * with either opens the budget page.
     */
    @JvmField
    val serviceEntry =
        FunctionEntranceItem(
            -2,
            BaseApplication.application.getString(BaseR.string.action_service),
            BaseR.drawable.icon_top_nav_service
        )

    @JvmField
    val settingEntry =
        FunctionEntranceItem(
            -3,
            BaseApplication.application.getString(BaseR.string.action_setting),
            BaseR.drawable.icon_setting_more_v12
        )

    /**
     * Id 0 is also where navigate's final else sends every unmatched id.
     */
    @JvmField
    val budgetEntry =
        FunctionEntranceItem(
            0,
            BaseApplication.application.getString(R.string.trans_common_res_id_7),
            BaseR.drawable.icon_setting_budget_center_v12
        )

    /**
     * Marked deprecated, yet still registered in entriesById. navigate has no branch for id 1, so
     * choosing it opens the budget page.
     */
    @JvmField
    val accountBookMarketEntry =
        FunctionEntranceItem(
            1,
            BaseApplication.application.getString(R.string.AccountBookDbPreferences_res_id_15),
            BaseR.drawable.icon_nav_accountbook_market,
            deprecated = true
        )

    /**
     * Id 2 has no branch of its own; the sync action lives on syncAccountBookEntry (23), which
     * shares this icon.
     */
    @JvmField
    val syncEntry = FunctionEntranceItem(
        2,
        BaseApplication.application.getString(R.string.AccountBookDbPreferences_res_id_16),
        R.drawable.icon_more_function_sync,
        deprecated = true
    )

    @JvmField
    val addTransTemplateEntry =
        FunctionEntranceItem(
            3,
            BaseApplication.application.getString(R.string.AccountBookDbPreferences_res_id_17),
            BaseR.drawable.icon_setting_template_v12
        )

    @JvmField
    val projectEntry = FunctionEntranceItem(
        4,
        BaseApplication.application.getString(R.string.trans_common_res_id_13),
        BaseR.drawable.icon_setting_project_manage_v12
    )

    @JvmField
    val corporationEntry = FunctionEntranceItem(
        5,
        BaseApplication.application.getString(R.string.trans_common_res_id_16),
        BaseR.drawable.icon_setting_corporation_manage_v12
    )

    @JvmField
    val memberEntry = FunctionEntranceItem(
        6,
        BaseApplication.application.getString(R.string.trans_common_res_id_15),
        BaseR.drawable.icon_setting_member_manage_v12
    )

    @JvmField
    val loanCenterEntry =
        FunctionEntranceItem(
            7,
            BaseApplication.application.getString(R.string.AccountBookDbPreferences_res_id_21),
            BaseR.drawable.icon_setting_creditor_v12
        )

    @JvmField
    val financeMarketEntry =
        FunctionEntranceItem(
            8,
            BaseApplication.application.getString(R.string.AccountBookDbPreferences_res_id_22),
            BaseR.drawable.icon_setting_finance_market_v12
        )

    /**
     * Also exposed as BOTTOM_SWAP_ENTRANCE. Its id 9 selects the super-transaction branch of
     * navigate.
     */
    @JvmField
    val superTransEntry =
        FunctionEntranceItem(
            9,
            BaseApplication.application.getString(R.string.AccountBookDbPreferences_res_id_23),
            BaseR.drawable.icon_setting_trans_data_v12
        )

    @JvmField
    val accountEntry =
        FunctionEntranceItem(
            10,
            BaseApplication.application.getString(R.string.trans_common_res_id_5),
            BaseR.drawable.icon_setting_account_manage_v12
        )

    @JvmField
    val reportEntry =
        FunctionEntranceItem(
            11,
            BaseApplication.application.getString(R.string.AccountBookDbPreferences_res_id_25),
            BaseR.drawable.icon_setting_report_v12
        )

    @JvmField
    val investmentEntry =
        FunctionEntranceItem(
            12,
            BaseApplication.application.getString(R.string.AccountBookDbPreferences_res_id_26),
            BaseR.drawable.icon_setting_investment_center_v12
        )

    /**
     * Also exposed as TOP_SWAP_ENTRANCE; id 13 opens the cash flow route.
     */
    @JvmField
    val myCashNowEntry =
        FunctionEntranceItem(
            13,
            BaseApplication.application.getString(BaseR.string.base_cash_title),
            BaseR.drawable.icon_setting_my_cash_now_v12
        )

    /**
     * Deprecated and without a branch, so id 14 falls through to the budget page. Id 15 is not
     * used by any entry declared here.
     */
    @JvmField
    val creditCenterEntry =
        FunctionEntranceItem(
            14,
            BaseApplication.application.getString(R.string.AccountBookDbPreferences_res_id_28),
            BaseR.drawable.icon_setting_credit_center_v12,
            deprecated = true
        )

    /**
     * The name argument is resolved once at initialization. The dynamicName lambda reads the forum
     * config each time it runs and uses its title, falling back to the same string resource when
     * the title is empty. navigate reads its url from that same config key.
     */
    @JvmField
    val bbsEntry = FunctionEntranceItem(
        16,
        BaseApplication.application.getString(R.string.AccountBookDbPreferences_res_id_30),
        BaseR.drawable.icon_setting_bbs_v12,
        dynamicName = {
            val configString = WidgetManager.config()
                .getBookJSONConfig(
                    "navigation_item_bbs_config",
                    true
                )
                .optString("title")
            if (TextUtils.isEmpty(configString)) {
                BaseApplication.application.getString(R.string.AccountBookDbPreferences_res_id_30)
            } else {
                configString
            }
        }
    )

    @JvmField
    val themeEntry =
        FunctionEntranceItem(
            17,
            BaseApplication.application.getString(R.string.AccountBookDbPreferences_res_id_31),
            BaseR.drawable.setting_account_book_theme_v12
        )

    /**
     * sync is passed as false, like most entries with ids above 10000. Its meaning lies in
     * FunctionEntranceItem.
     */
    @JvmField
    val creditFinderEntry = FunctionEntranceItem(
        18,
        BaseApplication.application.getString(R.string.credit_finder),
        BaseR.drawable.icon_setting_credit_finder_v12,
        sync = false
    )

    /**
     * Declared but neither added to entriesById nor matched in navigate, so id 19 opens the budget
     * page.
     */
    @JvmField
    val checkInEntry = FunctionEntranceItem(
        19,
        BaseApplication.application.getString(R.string.check_in),
        BaseR.drawable.icon_setting_check_in_v12
    )

    @JvmField
    val reportListEntry = FunctionEntranceItem(
        20,
        BaseApplication.application.getString(R.string.AccountBookDbPreferences_res_id_report),
        BaseR.drawable.icon_setting_report_list_v12,
        sync = false
    )

    /**
     * Registered in entriesById but unmatched in navigate, so id 21 also opens the budget page. It
     * reuses the setting entry's icon.
     */
    @JvmField
    val shopEntry = FunctionEntranceItem(
        21,
        BaseApplication.application.getString(R.string.AccountBookDbPreferences_res_id_shop),
        BaseR.drawable.icon_setting_more_v12,
        sync = false
    )

    @JvmField
    val messageEntry = FunctionEntranceItem(
        22,
        BaseApplication.application.getString(R.string.FunctionEntranceConfig_res_id_22),
        R.drawable.icon_more_function_message
    )

    /**
     * Id 23 posts the sync event in navigate, which is unlike the deprecated syncEntry (2) that
     * shares its icon.
     */
    @JvmField
    val syncAccountBookEntry = FunctionEntranceItem(
        23,
        BaseApplication.application.getString(R.string.FunctionEntranceConfig_res_id_23),
        R.drawable.icon_more_function_sync
    )

    @JvmField
    val qrScanEntry = FunctionEntranceItem(
        24,
        BaseApplication.application.getString(R.string.FunctionEntranceConfig_res_id_24),
        R.drawable.icon_more_function_qr_scan
    )

    @JvmField
    val addTransSettingEntry = FunctionEntranceItem(
        25,
        BaseApplication.application.getString(R.string.trans_setting),
        BaseR.drawable.icon_setting_add_trans_v12
    )

    @JvmField
    val mainSettingEntry = FunctionEntranceItem(
        26,
        BaseApplication.application.getString(R.string.main_setting),
        BaseR.drawable.icon_setting_main_v12
    )

    @JvmField
    val categoryLabelEntry = FunctionEntranceItem(
        27,
        BaseApplication.application.getString(R.string.category_label_setting),
        BaseR.drawable.icon_setting_category_label_v12
    )

    @JvmField
    val reimburseCenterEntry = FunctionEntranceItem(
        28,
        BaseApplication.application.getString(R.string.reimburse_center),
        BaseR.drawable.icon_setting_reimburse_center_v12
    )

    @JvmField
    val superTransTemplateEntry = FunctionEntranceItem(
        29,
        BaseApplication.application.getString(R.string.super_trans_template_manager_setting),
        BaseR.drawable.icon_setting_super_trans_v12
    )

    @JvmField
    val advancedEntry = FunctionEntranceItem(
        30,
        BaseApplication.application.getString(R.string.advance_setting),
        BaseR.drawable.icon_setting_advance_v12
    )

    @JvmField
    val feedbackEntry = FunctionEntranceItem(
        31,
        BaseApplication.application.getString(R.string.setting_feedback),
        BaseR.drawable.icon_setting_feedback_v12
    )

    @JvmField
    val hotLineEntry = FunctionEntranceItem(
        32,
        BaseApplication.application.getString(R.string.SettingCommonFragment_res_id_51),
        BaseR.drawable.icon_setting_hot_line_v12
    )

    @JvmField
    val aboutEntry = FunctionEntranceItem(
        33,
        BaseApplication.application.getString(R.string.mymoney_common_res_id_16),
        BaseR.drawable.icon_setting_about_v12
    )

    /**
     * Marked deprecated, yet navigate keeps a full branch for id 34. The lambda takes its title
     * from the scene config and falls back to the resource string when the title is empty.
     */
    @JvmField
    val accountBookMarketSceneEntry = FunctionEntranceItem(
        34,
        BaseApplication.application.getString(R.string.nav_title_accountbook_market),
        BaseR.drawable.icon_nav_accountbook_market,
        deprecated = true,
        dynamicName = {
            val configString = WidgetManager.config().getBookJSONConfig(
                "navigation_item_scene_config",
                true
            )
            val title = configString.optString("title")
            if (TextUtils.isEmpty(title)) {
                BaseApplication.application.getString(R.string.nav_title_accountbook_market)
            } else {
                title
            }
        }
    )

    /**
     * The only entry declared here that passes a url, and it uses a literal title instead of a
     * resource. Id 35 has no branch in navigate, so it opens only through tryOpenCustomUrl.
     * Clearing this url would send id 35 to the budget page.
     */
    @JvmField
    val collegeEntry = FunctionEntranceItem(
        35,
        "学园",
        BaseR.drawable.icon_nav_college,
        url = "https://t.ledgerapp.example/financeWeb?url=https%3A%2F%2Fm.ledgerweb.example%2Ffq-college%2Findex.html%3Fs%3D%257B%2522h%2522%3Atrue%257D"
    )

    @JvmField
    val billRecognizeEntry = FunctionEntranceItem(
        36,
        BaseApplication.application.getString(R.string.nav_title_bill_recognize),
        BaseR.drawable.icon_setting_reimburse_center_v12
    )

    /**
     * Salary and statistic use literal titles rather than string resources, as do several overtime
     * and business entries below.
     */
    @JvmField
    val salaryEntry = FunctionEntranceItem(
        37,
        "工资",
        BaseR.drawable.icon_setting_salary_v12
    )

    @JvmField
    val statisticEntry = FunctionEntranceItem(
        38,
        "统计",
        BaseR.drawable.icon_setting_statistic_v12
    )

    @JvmField
    val babyDataEntry = FunctionEntranceItem(
        39,
        BaseApplication.application.getString(R.string.babybook_baby_data),
        BaseR.drawable.icon_baby_head,
        sync = false
    )

    @JvmField
    val albumEntry = FunctionEntranceItem(
        40,
        "相册",
        BaseR.drawable.icon_album
    )

    /**
     * setSalaryEntry (41) pairs with setSalaryEntry2 (10019). Both have the same title and icon
     * and open the same page; they differ only in the sync flag.
     */
    @JvmField
    val setSalaryEntry = FunctionEntranceItem(
        41,
        "设置工资",
        BaseR.drawable.icon_setting_salary
    )

    @JvmField
    val setDeductionEntry = FunctionEntranceItem(
        42,
        "设置扣款",
        BaseR.drawable.icon_setting_deduction
    )

    @JvmField
    val setLeaveEntry = FunctionEntranceItem(
        43,
        "设置请假",
        BaseR.drawable.icon_id_card
    )

    @JvmField
    val attendanceCycleEntry = FunctionEntranceItem(
        44,
        "考勤周期",
        BaseR.drawable.icon_setting_cycle
    )

    /**
     * contactUsEntry (45) and contactUsEntry2 (10023) both call the widget's group navigation
     * instead of a router path.
     */
    @JvmField
    val contactUsEntry = FunctionEntranceItem(
        45,
        "联系我们",
        BaseR.drawable.icon_setting_hot_line_v12
    )

    @JvmField
    val ticketFolderEntry = FunctionEntranceItem(
        46,
        "票夹",
        BaseR.drawable.icon_setting_project_manage_v12
    )

    @JvmField
    val reimbursementEntry = FunctionEntranceItem(
        47,
        "报销",
        BaseR.drawable.icon_setting_reimburse_center_v12
    )

    @JvmField
    val babyGrowLineEntry = FunctionEntranceItem(
        48,
        BaseApplication.application.getString(R.string.babybook_grow_line),
        R.drawable.icon_trans_height
    )

    @JvmField
    val babyBreastFeedEntry = FunctionEntranceItem(
        49,
        BaseApplication.application.getString(R.string.babybook_breast_feed),
        BaseR.drawable.icon_setting_finance_market_v12
    )

    @JvmField
    val babyVaccineEntry = FunctionEntranceItem(
        50,
        BaseApplication.application.getString(R.string.babybook_vaccine),
        BaseR.drawable.icon_setting_vaccine
    )

    /**
     * Ids from 10001 up form a second range. Within it, 10002, 10003, 10015, 10017, 10029, 10036
     * to 10038 and 10042 are not used by any entry here.
     */
    @JvmField
    val applyCreditCardEntry = FunctionEntranceItem(
        10001,
        BaseApplication.application.getString(R.string.apply_for_credit_card),
        BaseR.drawable.icon_nav_apply_for_card,
        sync = false
    )

    @JvmField
    val shopManageEntry = FunctionEntranceItem(
        10004,
        BaseApplication.application.getString(R.string.shop_manage_settings),
        BaseR.drawable.settings_store_mgr,
        sync = false
    )

    @JvmField
    val memberManageEntry = FunctionEntranceItem(
        10005,
        BaseApplication.application.getString(R.string.bizbook_member_manage),
        BaseR.drawable.icon_setting_member_manage_yellow_v12,
        sync = false
    )

    @JvmField
    val couponManageEntry = FunctionEntranceItem(
        10006,
        BaseApplication.application.getString(R.string.bizbook_coupon_manage),
        BaseR.drawable.icon_setting_reimburse_center_v12,
        sync = false
    )

    @JvmField
    val serviceItemEntry = FunctionEntranceItem(
        10007,
        BaseApplication.application.getString(R.string.bizbook_service_item),
        BaseR.drawable.icon_setting_category_label_v12,
        sync = false
    )

    @JvmField
    val shopSettingEntry = FunctionEntranceItem(
        10008,
        BaseApplication.application.getString(R.string.bizbook_shop_setting),
        BaseR.drawable.icon_setting_main_v12,
        sync = false
    )

    @JvmField
    val openAccountEntry = FunctionEntranceItem(
        10009,
        BaseApplication.application.getString(R.string.bizbook_open_account),
        BaseR.drawable.icon_setting_my_cash_now_v12,
        sync = false
    )

    @JvmField
    val receiveQrEntry = FunctionEntranceItem(
        10010,
        BaseApplication.application.getString(R.string.bizbook_receive_qr),
        BaseR.drawable.settings_receive_qr,
        sync = false
    )

    @JvmField
    val customerServiceEntry = FunctionEntranceItem(
        10011,
        BaseApplication.application.getString(R.string.bizbook_customer_service),
        BaseR.drawable.setting_customer_service,
        sync = false
    )

    @JvmField
    val orderEntry = FunctionEntranceItem(
        10012,
        BaseApplication.application.getString(R.string.bizbook_order),
        BaseR.drawable.icon_setting_trans_data_v12,
        sync = false
    )

    @JvmField
    val categoryManagerEntry = FunctionEntranceItem(
        10013,
        BaseApplication.application.getString(R.string.beautybook_category_manager),
        BaseR.drawable.icon_type_manager,
        sync = false
    )

    @JvmField
    val bossZoneEntry = FunctionEntranceItem(
        10014,
        BaseApplication.application.getString(R.string.bizbook_boss_zone),
        BaseR.drawable.icon_setting_investment_center_v12,
        sync = false
    )

    /**
     * Choosing 10016 runs no action at all. The entry has no url and its branch in navigate is
     * empty, so it neither navigates nor falls to the budget default.
     */
    @JvmField
    val welfareEntry = FunctionEntranceItem(
        10016,
        "福利",
        BaseR.drawable.icon_setting_activity,
        sync = false
    )

    @JvmField
    val printerManagerEntry = FunctionEntranceItem(
        10018,
        BaseApplication.application.getString(R.string.bizbook_printer_manager),
        BaseR.drawable.icon_printer
    )

    /**
     * The second overtime set, 10019 to 10023, mirrors ids 41 to 45 with sync set to false, and
     * navigate treats each pair identically.
     */
    @JvmField
    val setSalaryEntry2 = FunctionEntranceItem(
        10019,
        "设置工资",
        BaseR.drawable.icon_setting_salary,
        sync = false
    )

    @JvmField
    val setDeductionEntry2 = FunctionEntranceItem(
        10020,
        "设置扣款",
        BaseR.drawable.icon_setting_deduction,
        sync = false
    )

    @JvmField
    val setLeaveEntry2 = FunctionEntranceItem(
        10021,
        "设置请假",
        BaseR.drawable.icon_id_card,
        sync = false
    )

    @JvmField
    val attendanceCycleEntry2 = FunctionEntranceItem(
        10022,
        "考勤周期",
        BaseR.drawable.icon_setting_cycle,
        sync = false
    )

    @JvmField
    val contactUsEntry2 = FunctionEntranceItem(
        10023,
        "联系我们",
        BaseR.drawable.icon_setting_hot_line_v12,
        sync = false
    )

    @JvmField
    val supplierManageEntry = FunctionEntranceItem(
        10024,
        BaseApplication.application.getString(R.string.retailbook_supplier_manage),
        BaseR.drawable.icon_supplier_setting,
        sync = false
    )

    @JvmField
    val warehouseEntry = FunctionEntranceItem(
        10025,
        BaseApplication.application.getString(R.string.retailbook_warehouse),
        R.drawable.icon_warehouse,
        sync = false
    )

    @JvmField
    val productManageEntry = FunctionEntranceItem(
        10026,
        BaseApplication.application.getString(R.string.retailbook_product_manage),
        BaseR.drawable.icon_setting_category_label_v12,
        sync = false
    )

    @JvmField
    val retailOrderEntry = FunctionEntranceItem(
        10027,
        BaseApplication.application.getString(R.string.bizbook_retail_order),
        BaseR.drawable.icon_setting_trans_data_v12,
        sync = false
    )

    @JvmField
    val categoryManagerEntry2 = FunctionEntranceItem(
        10028,
        BaseApplication.application.getString(R.string.bizbook_category_manager),
        BaseR.drawable.icon_type_manager,
        sync = false
    )

    /**
     * Shares the open-account branch with 10009 and has the same logging rule.
     */
    @JvmField
    val openAccountEntry2 = FunctionEntranceItem(
        10030,
        "开户",
        BaseR.drawable.icon_top_nav_open_account,
        sync = false
    )

    /**
     * Same page as memberManageEntry (10005). Only this id logs an event, and only for
     * isOccasionFive books.
     */
    @JvmField
    val memberManageEntry2 = FunctionEntranceItem(
        10031,
        "会员",
        BaseR.drawable.icon_setting_member_manage_yellow_v12,
        sync = false
    )

    @JvmField
    val shopDecorationEntry = FunctionEntranceItem(
        10032,
        "店铺装修",
        BaseR.drawable.icon_setting_corporation_manage_v12,
        sync = false
    )

    /**
     * serviceManageEntry and productManageEntry2 share one icon and one branch.
     */
    @JvmField
    val serviceManageEntry = FunctionEntranceItem(
        10033,
        "服务管理",
        BaseR.drawable.icon_setting_product_manage,
        sync = false
    )

    @JvmField
    val productManageEntry2 = FunctionEntranceItem(
        10034,
        "商品管理",
        BaseR.drawable.icon_setting_product_manage,
        sync = false
    )

    @JvmField
    val checkoutSettingsEntry = FunctionEntranceItem(
        10035,
        "收款设置",
        BaseR.drawable.settings_receive_qr,
        sync = false
    )

    @JvmField
    val feedbackEntry2 = FunctionEntranceItem(
        10039,
        "意见反馈",
        BaseR.drawable.setting_feedback_feedback_v12,
        sync = false
    )

    @JvmField
    val transListEntry = FunctionEntranceItem(
        10040,
        "流水",
        BaseR.drawable.icon_setting_trans_data_v12,
        sync = false
    )

    @JvmField
    val recycleBinEntry = FunctionEntranceItem(
        10041,
        "回收站",
        BaseR.drawable.icon_setting_remind_time_v12,
        sync = false
    )

    /**
     * Registered in entriesById but unmatched in navigate, so id 10043 opens the budget page.
     */
    @JvmField
    val bookkeeperRoleEntry = FunctionEntranceItem(
        10043,
        "记账人与角色",
        BaseR.drawable.icon_book_keeper_and_role,
        sync = false
    )

    // 按 id 索引的入口，须在所有入口初始化之后构建
    @JvmField
    val entriesById = buildMap {
        // Kotlin runs object initializers in declaration order, so this map must stay below every
        // entry it holds. If it were moved above them, the entries would still be null when add
        // reads item.id.
        fun add(item: FunctionEntranceItem) {
            // put keys by id. Adding the same item again leaves one entry for that id, and an item
            // carrying another item's id would replace it.
            put(item.id, item)
        }

        // 预算中心
        add(budgetEntry)
        // 账本市场（弃用）
        add(accountBookMarketEntry)
        // 账本数据同步（弃用）
        add(syncEntry)
        // 添加交易模板
        add(addTransTemplateEntry)
        // 项目
        add(projectEntry)
        // 商家
        add(corporationEntry)
        // 成员
        add(memberEntry)
        // 借贷中心
        add(loanCenterEntry)
        // 理财中心
        add(financeMarketEntry)
        // 批量交易
        add(superTransEntry)
        // 资产管理
        add(accountEntry)
        // 报表
        add(reportEntry)
        // 投资管理
        add(investmentEntry)
        // 我的现金流
        add(myCashNowEntry)
        // 信用卡中心（弃用）
        add(creditCenterEntry)
        // 论坛
        add(bbsEntry)
        // 主题
        add(themeEntry)
        // 信用卡管家
        add(creditFinderEntry)
        // Registers reportListEntry (20) so tryOpenCustomUrl can find it.
        add(reportListEntry)
        // 商铺
        add(shopEntry)
        // 消息
        add(messageEntry)
        // 多端同步
        add(syncAccountBookEntry)
        // 扫一扫
        add(qrScanEntry)
        // 记账设置
        add(addTransSettingEntry)
        // 首页设置
        add(mainSettingEntry)
        // 分类标签设置
        add(categoryLabelEntry)
        // 报销中心
        add(reimburseCenterEntry)
        // 批量管理
        add(superTransTemplateEntry)
        // 高级设置
        add(advancedEntry)
        // 意见反馈
        add(feedbackEntry)
        // 服务热线
        add(hotLineEntry)
        // 关于记账本
        add(aboutEntry)
        // 账本市场
        add(accountBookMarketSceneEntry)
        // 票据识别
        add(billRecognizeEntry)
        // 学园
        add(collegeEntry)
        // 相册
        add(albumEntry)
        // 设置工资
        add(setSalaryEntry)
        // 设置扣款
        add(setDeductionEntry)
        // 设置请假
        add(setLeaveEntry)
        // 考勤周期
        add(attendanceCycleEntry)
        // 联系我们
        add(contactUsEntry)
        // 宝宝资料
        add(babyDataEntry)
        // 申请信用卡
        add(applyCreditCardEntry)
        // 店铺设置
        add(shopManageEntry)
        // 会员
        add(memberManageEntry)
        // 优惠券
        add(couponManageEntry)
        // 服务项目
        add(serviceItemEntry)
        // 商铺设置
        add(shopSettingEntry)
        // 开户
        add(openAccountEntry)
        // 收款码
        add(receiveQrEntry)
        // 客服
        add(customerServiceEntry)
        // 订单
        add(orderEntry)
        // 分类管理
        add(categoryManagerEntry)
        // 老板专区
        add(bossZoneEntry)
        // 福利
        add(welfareEntry)
        // 打印机管理
        add(printerManagerEntry)
        // 零售-商品管理
        add(productManageEntry)
        // 供应商管理
        add(supplierManageEntry)
        // 零售-仓库管理
        add(warehouseEntry)
        add(printerManagerEntry)
        // 设置工资
        add(setSalaryEntry2)
        // 设置扣款
        add(setDeductionEntry2)
        // 设置请假
        add(setLeaveEntry2)
        // 考勤周期
        add(attendanceCycleEntry2)
        // 统计
        add(statisticEntry)
        // 联系我们
        add(contactUsEntry2)
        // 工资
        add(salaryEntry)
        // 零售-销售记录
        add(retailOrderEntry)
        // 分类管理
        add(categoryManagerEntry2)
        // 开户
        add(openAccountEntry2)
        add(salaryEntry)
        add(printerManagerEntry)
        // 店铺装修
        add(shopDecorationEntry)
        // 服务管理
        add(serviceManageEntry)
        // 商品管理
        add(productManageEntry2)
        // 收款设置
        add(checkoutSettingsEntry)
        // 会员
        add(memberManageEntry2)
        // 票夹
        add(ticketFolderEntry)
        // 宝宝账本->生长曲线
        add(babyGrowLineEntry)
        // 宝宝账本->母乳亲喂记录
        add(babyBreastFeedEntry)
        // 宝宝账本->疫苗接种
        add(babyVaccineEntry)
        // 报销
        add(reimbursementEntry)
        // 意见反馈
        add(feedbackEntry2)
        // 流水
        add(transListEntry)
        // 记账人与角色
        add(bookkeeperRoleEntry)
    }

    /**
     * The default bars' pair that the home screen trades once: the first top entrance and the
     * second bottom one (the loan entrance and the transaction list of the default bars).
     */
    @JvmField
    val TOP_SWAP_ENTRANCE: FunctionEntranceItem = myCashNowEntry

    /**
     * Together with TOP_SWAP_ENTRANCE, this points at existing entries (superTransEntry, id 9, and
     * myCashNowEntry, id 13). Both are also held in entriesById, so a swap keeps them findable by
     * id.
     */
    @JvmField
    val BOTTOM_SWAP_ENTRANCE: FunctionEntranceItem = superTransEntry
}
