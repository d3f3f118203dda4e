/*
 * Registers thirty-four routes in group "main": thirty screens and four provider entries. Several
 * keys keep mixed case while the path stored in each RouteMeta is fully lowercased, so the map key
 * and the stored path can differ in case. Only six entries declare extras, and the rest pass null.
 * Every entry uses -1 and Integer.MIN_VALUE for the last two arguments, and the order of the put
 * calls has no effect on lookups by key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.beltezo.base.CommonDialogActivity;
import com.beltezo.biz.accessibleaddtrans.VoiceBillFunctionService;
import com.beltezo.biz.bookmigrate.BookMigrateActivity;
import com.beltezo.biz.budgetcard.BudgetCardSimpleTotalSettingActivity;
import com.beltezo.biz.cloudbook.main.clouddialog.DemoAccBookActivity;
import com.beltezo.biz.deletebook.DeleteBookActivity;
import com.beltezo.biz.home.HomeActivity;
import com.beltezo.biz.main.AppSettingNavService;
import com.beltezo.biz.main.CreatePinnedShortcutService;
import com.beltezo.biz.main.LookupMessageActivity;
import com.beltezo.biz.main.MainTopBoardCustomBgActivity;
import com.beltezo.biz.main.SwitchBookFunctionService;
import com.beltezo.biz.main.UpgradeLocalAccBookGuideActivity;
import com.beltezo.biz.main.VIPBuyWizardActivity;
import com.beltezo.biz.main.accountbook.AddSuiteActivity;
import com.beltezo.biz.main.accountbook.UpgradeAccountBookActivity;
import com.beltezo.biz.main.templateguide.NewGuideCreateTemplateActivity;
import com.beltezo.biz.main.v12.EditMainTopBoardActivity;
import com.beltezo.biz.main.v12.MainActivityV12;
import com.beltezo.biz.main.v12.ServiceNoticeActivity;
import com.beltezo.biz.main.v12.feed.FinanceNewsActivity;
import com.beltezo.biz.more.MoreActivity;
import com.beltezo.biz.personalcenter.qrcode.scan.QRCodeScanActivity;
import com.beltezo.biz.security.SecurityLoginActivity;
import com.beltezo.biz.setting.AgreementDetailActivity;
import com.beltezo.biz.setting.SettingSyncAndBackupActivity;
import com.beltezo.biz.setting.common.SettingAccountCustomActivityV12;
import com.beltezo.biz.setting.common.TransactionShareActivity;
import com.beltezo.biz.setting.datasecurity.ImportAccbookSelectBookActivity;
import com.beltezo.biz.splash.MedalSplashShareActivity;
import com.beltezo.biz.splash.SplashScreenActivity;
import com.beltezo.biz.splash.presplash.PreSplashActivity;
import com.beltezo.biz.upgrade.MigrateBookActivity;
import com.beltezo.wxapi.WXTransferActivity;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;

public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key "/main/AgreementdetPage" keeps its capitals but the stored path is
    // "/main/agreementdetpage". Lookups in atlas must use the key's exact case, and the same split
    // repeats for the other mixed-case keys through "/main/topBoardCustom".
    atlas.put("/main/AgreementdetPage", RouteMeta.build(RouteType.ACTIVITY, AgreementDetailActivity.class, "/main/agreementdetpage", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/Book_Migrate", RouteMeta.build(RouteType.ACTIVITY, BookMigrateActivity.class, "/main/book_migrate", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/GuideCreateTemplate", RouteMeta.build(RouteType.ACTIVITY, NewGuideCreateTemplateActivity.class, "/main/guidecreatetemplate", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/Security_Login", RouteMeta.build(RouteType.ACTIVITY, SecurityLoginActivity.class, "/main/security_login", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/TransactionShareActivity", RouteMeta.build(RouteType.ACTIVITY, TransactionShareActivity.class, "/main/transactionshareactivity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/UpgradeAccountBookActivity", RouteMeta.build(RouteType.ACTIVITY, UpgradeAccountBookActivity.class, "/main/upgradeaccountbookactivity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/VIPBuyWizardActivity", RouteMeta.build(RouteType.ACTIVITY, VIPBuyWizardActivity.class, "/main/vipbuywizardactivity", "main", null, -1, Integer.MIN_VALUE));
    // The key ends in "V12" while the stored path ends in "v12". The same split applies to
    // edit_main_top_board_V12.
    atlas.put("/main/account_book_custom_V12", RouteMeta.build(RouteType.ACTIVITY, SettingAccountCustomActivityV12.class, "/main/account_book_custom_v12", "main", null, -1, Integer.MIN_VALUE));
    // id shares type code 8 with templateId and redirect further down.
    atlas.put("/main/add_account_book", RouteMeta.build(RouteType.ACTIVITY, AddSuiteActivity.class, "/main/add_account_book", "main", new HashMap<String, Integer>() {{put("id", 8); }}, -1, Integer.MIN_VALUE));
    // A PROVIDER entry binds a service class that the router instantiates, rather than a screen to
    // start. Four entries in this group use it.
    atlas.put("/main/app_setting_navigator", RouteMeta.build(RouteType.PROVIDER, AppSettingNavService.class, "/main/app_setting_navigator", "main", null, -1, Integer.MIN_VALUE));
    // There are five budget extras. The begin and end times carry code 4, while the transaction
    // type, time and type carry code 3, so budget_time and budget_begin_time are declared as
    // different types.
    atlas.put("/main/budget_card_simple_total_setting", RouteMeta.build(RouteType.ACTIVITY, BudgetCardSimpleTotalSettingActivity.class, "/main/budget_card_simple_total_setting", "main", new HashMap<String, Integer>() {{put("budget_begin_time", 4); put("budget_transaction_type", 3); put("budget_time", 3); put("budget_type", 3); put("budget_end_time", 4); }}, -1, Integer.MIN_VALUE));
    atlas.put("/main/cloud_demo_account_book", RouteMeta.build(RouteType.ACTIVITY, DemoAccBookActivity.class, "/main/cloud_demo_account_book", "main", null, -1, Integer.MIN_VALUE));
    // type is the only extra here, with code 3. The bound dialog activity sits in the base package
    // rather than under biz.
    atlas.put("/main/common_dialog", RouteMeta.build(RouteType.ACTIVITY, CommonDialogActivity.class, "/main/common_dialog", "main", new HashMap<String, Integer>() {{put("type", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/main/create_pinned_shortcut", RouteMeta.build(RouteType.PROVIDER, CreatePinnedShortcutService.class, "/main/create_pinned_shortcut", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/delete_book", RouteMeta.build(RouteType.ACTIVITY, DeleteBookActivity.class, "/main/delete_book", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/edit_main_top_board_V12", RouteMeta.build(RouteType.ACTIVITY, EditMainTopBoardActivity.class, "/main/edit_main_top_board_v12", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/financialInformation", RouteMeta.build(RouteType.ACTIVITY, FinanceNewsActivity.class, "/main/financialinformation", "main", null, -1, Integer.MIN_VALUE));
    // "/main/home" and "/main/v12_main" are separate keys bound to different activity classes, so
    // which screen opens depends only on the path chosen.
    atlas.put("/main/home", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/main/home", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/lookup_message", RouteMeta.build(RouteType.ACTIVITY, LookupMessageActivity.class, "/main/lookup_message", "main", null, -1, Integer.MIN_VALUE));
    // The key main_service_page is bound to MoreActivity, and the key and the class name do not
    // match. Search by class when tracing this route.
    atlas.put("/main/main_service_page", RouteMeta.build(RouteType.ACTIVITY, MoreActivity.class, "/main/main_service_page", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/migrateBook", RouteMeta.build(RouteType.ACTIVITY, MigrateBookActivity.class, "/main/migratebook", "main", null, -1, Integer.MIN_VALUE));
    // pre_splash and splash are distinct routes to PreSplashActivity and SplashScreenActivity.
    atlas.put("/main/pre_splash", RouteMeta.build(RouteType.ACTIVITY, PreSplashActivity.class, "/main/pre_splash", "main", null, -1, Integer.MIN_VALUE));
    // scanOnly and canScanFromPhoto carry code 0, while customTips and customTitle carry code 8.
    // That gives two pairs declared with two different types.
    atlas.put("/main/scan", RouteMeta.build(RouteType.ACTIVITY, QRCodeScanActivity.class, "/main/scan", "main", new HashMap<String, Integer>() {{put("scanOnly", 0); put("customTips", 8); put("customTitle", 8); put("canScanFromPhoto", 0); }}, -1, Integer.MIN_VALUE));
    // templateId is the only extra for this screen, with code 8.
    atlas.put("/main/select_import_acc_book", RouteMeta.build(RouteType.ACTIVITY, ImportAccbookSelectBookActivity.class, "/main/select_import_acc_book", "main", new HashMap<String, Integer>() {{put("templateId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/main/service_notice", RouteMeta.build(RouteType.ACTIVITY, ServiceNoticeActivity.class, "/main/service_notice", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/setting_sync_and_backup", RouteMeta.build(RouteType.ACTIVITY, SettingSyncAndBackupActivity.class, "/main/setting_sync_and_backup", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/splash", RouteMeta.build(RouteType.ACTIVITY, SplashScreenActivity.class, "/main/splash", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/splash_share", RouteMeta.build(RouteType.ACTIVITY, MedalSplashShareActivity.class, "/main/splash_share", "main", null, -1, Integer.MIN_VALUE));
    // switch_book is a provider, so no screen is bound to this path even though book-related
    // screens sit beside it.
    atlas.put("/main/switch_book", RouteMeta.build(RouteType.PROVIDER, SwitchBookFunctionService.class, "/main/switch_book", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/topBoardCustom", RouteMeta.build(RouteType.ACTIVITY, MainTopBoardCustomBgActivity.class, "/main/topboardcustom", "main", null, -1, Integer.MIN_VALUE));
    // The bound class lives in the wxapi package rather than biz, yet the route sits in the main
    // group.
    atlas.put("/main/transfer_wx", RouteMeta.build(RouteType.ACTIVITY, WXTransferActivity.class, "/main/transfer_wx", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/upgrade_local_account_book", RouteMeta.build(RouteType.ACTIVITY, UpgradeLocalAccBookGuideActivity.class, "/main/upgrade_local_account_book", "main", null, -1, Integer.MIN_VALUE));
    // redirect and redirect_url both carry code 8, so both are declared as the same type.
    atlas.put("/main/v12_main", RouteMeta.build(RouteType.ACTIVITY, MainActivityV12.class, "/main/v12_main", "main", new HashMap<String, Integer>() {{put("redirect", 8); put("redirect_url", 8); }}, -1, Integer.MIN_VALUE));
    // This last entry is the fourth provider in the group. put replaces any entry already under
    // the same key, so a group that reuses this path and is loaded later into the same map would
    // override it.
    atlas.put("/main/voice_add_trans", RouteMeta.build(RouteType.PROVIDER, VoiceBillFunctionService.class, "/main/voice_add_trans", "main", null, -1, Integer.MIN_VALUE));
  }
}
