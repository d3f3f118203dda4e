/*
 * Turns stored and pushed messages into screen navigation when the user taps them, and keeps their
 * read state in step locally and on the server. A static table, built once when the class loads,
 * maps numeric target codes to prepared intents; buildIntent builds fresh intents for a few codes
 * and falls back to that table for the rest. handleMessageClick is the entry point: it dispatches
 * on the message type to the system, budget, code, deep-link and URL handlers, each of which
 * reports whether the message counts as handled, and then marks the message read. A message that
 * no handler accepts ends in a toast and, where allowed, the upgrade screen. Read notices reach
 * the server through two small background tasks.
 */
package com.beltezo.helper;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.beltezo.R;
import com.beltezo.account.biz.login.activity.LoginAndRegisterActivity;
import com.beltezo.account.biz.personalcenter.activity.AccountInfoActivity;
import com.beltezo.base.provider.AccountProvider;
import com.beltezo.bbs.biz.forum.activity.BBSActivity;
import com.beltezo.bbs.biz.forum.activity.FinanceCardNiuDetailActivity;
import com.beltezo.bbs.biz.forum.activity.ForumDetailActivity;
import com.beltezo.biz.basicdatamanagement.activity.CorporationActivityV12;
import com.beltezo.biz.basicdatamanagement.activity.FirstCategoryActivityV12;
import com.beltezo.biz.basicdatamanagement.activity.MemberActivityV12;
import com.beltezo.biz.basicdatamanagement.activity.ProjectActivityV12;
import com.beltezo.biz.basicdatamanagement.biz.account.activity.AccountActivityV12;
import com.beltezo.biz.basicdatamanagement.biz.account.activity.add.SelectAccountGroupActivityV12;
import com.beltezo.biz.budget.BudgetMainV12Activity;
import com.beltezo.biz.home.HomeActivity;
import com.beltezo.biz.investment.newer.v12ui.InvestmentCenterActivityV12;
import com.beltezo.biz.investment.newer.v12ui.InvestmentTradeActivityV12;
import com.beltezo.biz.investment.old.InvestmentCenterActivity;
import com.beltezo.biz.investment.old.InvestmentTradeActivity;
import com.beltezo.biz.main.accountbook.AddSuiteActivity;
import com.beltezo.biz.main.templatemarket.activity.TemplateMarketDetailActivity;
import com.beltezo.biz.main.templatemarket.activity.TemplateMarketMainActivityV12;
import com.beltezo.biz.main.v12.MainActivityV12;
import com.beltezo.biz.message.MessageDetailActivity;
import com.beltezo.biz.message.ServerMessageService;
import com.beltezo.biz.navtrans.activity.NavMonthTransActivity;
import com.beltezo.biz.navtrans.activity.NavWeekTransActivity;
import com.beltezo.biz.navtrans.activity.NavYearTransActivity;
import com.beltezo.biz.navtrans.activity.ShowTransDynamicActivityV12;
import com.beltezo.biz.report.activity.ReportActivityV12;
import com.beltezo.biz.setting.AccountBookConvertToShareAccBook;
import com.beltezo.biz.setting.SettingAdvanceActivityV12;
import com.beltezo.biz.setting.SettingCustomToolbarActivityV12;
import com.beltezo.biz.setting.SettingSecurityActivity;
import com.beltezo.biz.setting.common.AccountBookShareActivity;
import com.beltezo.biz.setting.common.sharecenter.ShareCenterActivity;
import com.beltezo.biz.setting.datasecurity.SettingBaiduPanBackupActivity;
import com.beltezo.biz.setting.datasecurity.SettingBaiduPanLoginActivity;
import com.beltezo.biz.splash.MedalSplashShareActivity;
import com.beltezo.biz.upgrade.UpgradeDialogActivity;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.common.CommonWebViewActivity;
import com.beltezo.finance.biz.market.ui.FinanceMarketActivity;
import com.beltezo.finance.biz.product.detail.P2PProductDetailActivity;
import com.beltezo.finance.biz.wallet.detail.WalletDetailActivity;
import com.beltezo.lend.biz.activity.LoanNewActivity;
import com.beltezo.lend.biz.v12.LoanCenterActivityV12;
import com.beltezo.loan.biz.activity.LoanDetailActivity;
import com.beltezo.loan.biz.activity.MyCashNowMainActivity;
import com.beltezo.model.Message;
import com.beltezo.sync.widget.SyncProgressDialog;
import com.beltezo.vendor.router.DeepLinkRoute;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.widget.dialog.alert.AlertDialog2;
import com.ixterio.worker.IOAsyncTask;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountBookManager;
import unnamed.AccountManager;
import unnamed.AppPreferences;
import unnamed.AppUpgradeUtil;
import unnamed.BaseApplication;
import unnamed.BookServiceHolder;
import com.alibaba.android.arouter.facade.Postcard;
import unnamed.CurrentUser;
import unnamed.DeviceInfo;
import com.ixterio.worker.executor.ConcurrentExecutor;
import unnamed.InvestConfigHelper;
import unnamed.LogHelper;
import unnamed.MessageDao3;
import unnamed.NetworkUtils2;
import unnamed.PushPreferenceStore;
import unnamed.RoutePathProvider;
import unnamed.ServiceManager;
import unnamed.ServiceRegistry;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.UrlCodec;

/**
 * 消息中心辅助类
 */
public class MessageHandleHelper {
    /**
     * Maps a target code to an intent; the static initializer below fills it once and
     * buildIntent's default branch reads it. Every caller shares the stored intents, so code that
     * changes one (its flags, class or extras) must work on a copy, as handleCodeMessage does. A
     * code with no entry, such as 0, yields null from get.
     */
    public static final SparseArray<Intent> intentsByMessageType = new SparseArray<>();

    static {
        // Every table intent is bound to the application context read when the class first loads,
        // so BaseApplication.context must already be set by then. None of these intents carries a
        // task flag; callers add the flags they need.
        Application app = BaseApplication.context;
        intentsByMessageType.put(1, new Intent(app, MainActivityV12.class));
        // 记一笔
        Intent addTransIntent = TransActivityNavHelper.createAddTransIntent(app);
        addTransIntent.putExtra("fragmentType", 8);
        // Code 7 opens the add-transaction screen on fragment 8, the same extra that buildIntent
        // sets for codes 5 and 6, though those codes get a fresh intent on the caller's context.
        intentsByMessageType.put(7, addTransIntent);
        // 预算
        intentsByMessageType.put(8, new Intent(app, BudgetMainV12Activity.class));
        // A single postcard, built from the route path RoutePathProvider returns at load time,
        // backs codes 9, 10 and 46, so all three open the same route.
        Postcard defCard = MRouter.get().build(RoutePathProvider.getRoutePath()).getPostcard();
        intentsByMessageType.put(9, MRouter.intent(app, defCard));
        intentsByMessageType.put(10, MRouter.intent(app, defCard));
        // 账户动向
        intentsByMessageType.put(11, new Intent(app, ShowTransDynamicActivityV12.class));
        // 周流水
        intentsByMessageType.put(13, new Intent(app, NavWeekTransActivity.class));
        // 月流水
        intentsByMessageType.put(14, new Intent(app, NavMonthTransActivity.class));
        // 年流水
        intentsByMessageType.put(15, new Intent(app, NavYearTransActivity.class));
        // 账户管理
        intentsByMessageType.put(16, new Intent(app, AccountActivityV12.class));
        // 新增账户
        intentsByMessageType.put(17, new Intent(app, SelectAccountGroupActivityV12.class));
        // 报表
        intentsByMessageType.put(18, new Intent(app, ReportActivityV12.class));
        intentsByMessageType.put(19, new Intent(app, ShareCenterActivity.class));
        intentsByMessageType.put(20, new Intent(app, AccountBookShareActivity.class));
        // The investment flag is read only once, at class load, so changing it later does not move
        // codes 21 and 22 between the two screen versions while the class stays loaded.
        if (InvestConfigHelper.isInvestFunctionEnabled()) {
            // 我的理财
            intentsByMessageType.put(21, new Intent(app, InvestmentCenterActivityV12.class));
            // 理财账户交易明细
            intentsByMessageType.put(22, new Intent(app, InvestmentTradeActivityV12.class));
        } else {
            // 我的理财
            intentsByMessageType.put(21, new Intent(app, InvestmentCenterActivity.class));
            // 理财账户交易明细
            intentsByMessageType.put(22, new Intent(app, InvestmentTradeActivity.class));
        }
        // 借贷首页
        intentsByMessageType.put(24, new Intent(app, LoanCenterActivityV12.class));
        // Codes 25 and 26 are also caught by explicit cases in buildIntent, which build
        // add-transaction intents instead, so buildIntent never returns these two loan entries.
        Intent preLendIntent = new Intent(app, LoanNewActivity.class);
        preLendIntent.putExtra("scene", 1);
        intentsByMessageType.put(25, preLendIntent);
        Intent returnRefundIntent = new Intent(app, LoanNewActivity.class);
        returnRefundIntent.putExtra("scene", 2);
        intentsByMessageType.put(26, returnRefundIntent);
        intentsByMessageType.put(27, new Intent(app, MainActivityV12.class));
        // 模板市场
        intentsByMessageType.put(28, new Intent(app, TemplateMarketMainActivityV12.class));
        // Codes 29 to 35 each open the add-suite screen with a different suite id taken from
        // StringUtils.
        Intent suiteIntent29 = new Intent(app, AddSuiteActivity.class);
        suiteIntent29.putExtra("id", StringUtils.SUITE_ID_29);
        intentsByMessageType.put(29, suiteIntent29);
        Intent suiteIntent30 = new Intent(app, AddSuiteActivity.class);
        suiteIntent30.putExtra("id", StringUtils.SUITE_ID_30);
        intentsByMessageType.put(30, suiteIntent30);
        Intent suiteIntent31 = new Intent(app, AddSuiteActivity.class);
        suiteIntent31.putExtra("id", StringUtils.SUITE_ID_31);
        intentsByMessageType.put(31, suiteIntent31);
        Intent suiteIntent32 = new Intent(app, AddSuiteActivity.class);
        suiteIntent32.putExtra("id", StringUtils.SUITE_ID_32);
        intentsByMessageType.put(32, suiteIntent32);
        Intent suiteIntent33 = new Intent(app, AddSuiteActivity.class);
        suiteIntent33.putExtra("id", StringUtils.SUITE_ID_33);
        intentsByMessageType.put(33, suiteIntent33);
        Intent suiteIntent34 = new Intent(app, AddSuiteActivity.class);
        suiteIntent34.putExtra("id", StringUtils.SUITE_ID_34);
        intentsByMessageType.put(34, suiteIntent34);
        Intent suiteIntent35 = new Intent(app, AddSuiteActivity.class);
        suiteIntent35.putExtra("id", StringUtils.SUITE_ID_35);
        intentsByMessageType.put(35, suiteIntent35);
        // 登录
        intentsByMessageType.put(36, new Intent(app, LoginAndRegisterActivity.class));
        // 用户信息
        intentsByMessageType.put(37, new Intent(app, AccountInfoActivity.class));
        // 同步
        Intent syncIntent = new Intent(app, MainActivityV12.class);
        // Code 38 reuses the main screen and asks for the sync action only through the "redirect"
        // extra.
        syncIntent.putExtra("redirect", "gotoSync");
        intentsByMessageType.put(38, syncIntent);
        // 分类管理
        intentsByMessageType.put(39, new Intent(app, FirstCategoryActivityV12.class));
        // 商家管理
        intentsByMessageType.put(40, new Intent(app, CorporationActivityV12.class));
        // 成员管理
        intentsByMessageType.put(41, new Intent(app, MemberActivityV12.class));
        // 项目管理
        intentsByMessageType.put(42, new Intent(app, ProjectActivityV12.class));
        // 论坛
        intentsByMessageType.put(43, new Intent(app, BBSActivity.class));
        // 高级设置
        intentsByMessageType.put(44, new Intent(app, SettingAdvanceActivityV12.class));
        // 版本升级
        intentsByMessageType.put(45, new Intent(app, UpgradeDialogActivity.class));
        intentsByMessageType.put(46, MRouter.intent(app, defCard));
        // Code 47 goes to fragment 4 of the home screen with CLEAR_TOP, so an existing home
        // activity in the task comes forward and the activities above it are closed.
        Intent toSyncIntent = new Intent(app, HomeActivity.class);
        toSyncIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        toSyncIntent.putExtra("fragmentType", 4);
        intentsByMessageType.put(47, toSyncIntent);
        // 登录注册
        intentsByMessageType.put(49, new Intent(app, LoginAndRegisterActivity.class));
        intentsByMessageType.put(51, new Intent(app, WalletDetailActivity.class));
        // 模板市场
        intentsByMessageType.put(52, new Intent(app, TemplateMarketMainActivityV12.class));
        // Codes 59 and 50 point at the same Intent object, so a change made through one is seen
        // through the other; codes 60 and 61 select fragments 1 and 2 of the same screen.
        Intent cashNowIntent0 = new Intent(app, MyCashNowMainActivity.class);
        cashNowIntent0.putExtra("default_fragment_to_show", 0);
        intentsByMessageType.put(59, cashNowIntent0);
        intentsByMessageType.put(50, cashNowIntent0);
        Intent cashNowIntent1 = new Intent(app, MyCashNowMainActivity.class);
        cashNowIntent1.putExtra("default_fragment_to_show", 1);
        intentsByMessageType.put(60, cashNowIntent1);
        Intent cashNowIntent2 = new Intent(app, MyCashNowMainActivity.class);
        cashNowIntent2.putExtra("default_fragment_to_show", 2);
        intentsByMessageType.put(61, cashNowIntent2);
        // 成就分享
        intentsByMessageType.put(65, new Intent(app, MedalSplashShareActivity.class));
        // 理财集市
        intentsByMessageType.put(55, new Intent(app, FinanceMarketActivity.class));
        // 卡牛办卡
        intentsByMessageType.put(56, new Intent(app, FinanceCardNiuDetailActivity.class));
        // 论坛详情
        intentsByMessageType.put(57, new Intent(app, ForumDetailActivity.class));
        intentsByMessageType.put(58, new Intent(app, CommonWebViewActivity.class));
        intentsByMessageType.put(67, new Intent(app, LoanDetailActivity.class));

        // 模板详情
        intentsByMessageType.put(53, new Intent(app, TemplateMarketDetailActivity.class));
    }

    /**
     * Does nothing for a message whose read flag is not 0. Otherwise the local store is updated
     * first; then, only if the message has a server id, a background task reports the read, and a
     * message with scope 1 also sends a click-read notice of type "3".
     */
    public static void markMessageRead(final Message message) {
        if (message.getRead() == 0) {
            // Marks the message read (1), stores it and sends the change broadcast.
            BookServiceHolder.getInstance().getMessageService()
                    .updateMessageStatus(message, "com.beltezo.ui.appwidget.action.MsgNumChanged");

            // An empty server id marks a local-only message, so no server call is made.
            if (!TextUtils.isEmpty(message.getServerMessageId())) {
                new NotifyServerMessageReadTask().execute(message.getServerMessageId());

                if (message.getScope() == 1) {
                    notifyClickServerMessageRead(message.getServerMessageId(), String.valueOf(3));
                }
            }
        }
    }

    public static void clearSyncError(final long messageId) {
        // Queues the work on the shared task executor under the name "clearSyncErrorMessage", so
        // the caller returns at once and the deletion happens later.
        ConcurrentExecutor.taskExecutor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        // The sync-failure messages (bizType 10004) are stored as system messages,
                        // type 10000; those older than the given age are deleted.
                        ServiceManager.getInstance().getMessageService()
                                .deleteExpiredMessages(10000,
                                        messageId);
                    }
                },
                "clearSyncErrorMessage");
    }

    /**
     * 根据消息类型获取Intent
     *
     * @param ctx  Context
     * @param type 消息类型
     * @return Intent
     */
    public static Intent buildIntentForType(Context ctx, int type) {
        // Passes null custom arguments, so code 63 always yields null through this method, and
        // codes served from the table come back as the shared instances.
        return buildIntent(ctx, type, null);
    }

    /**
     * Codes 2 to 6, 25, 26 and 63 get a new intent on the given context; every other code comes
     * from the shared table and can be null. customArgs is read only for code 63.
     */
    public static Intent buildIntent(Context ctx, int type, String customArgs) {
        Intent intent;

        switch (type) {
            // Codes 2 and 3 differ only in the transType extra, 0 or 1; code 4 selects fragment 2,
            // and codes 5 and 6 select fragment 8.
            case 2:
                intent = TransActivityNavHelper.createAddTransIntent(ctx);
                intent.putExtra("transType", 0);
                break;
            case 3:
                intent = TransActivityNavHelper.createAddTransIntent(ctx);
                intent.putExtra("transType", 1);
                break;

            case 4:
                intent = TransActivityNavHelper.createAddTransIntent(ctx);
                intent.putExtra("fragmentType", 2);
                break;
            case 5:
            case 6:
                intent = TransActivityNavHelper.createAddTransIntent(ctx);
                intent.putExtra("fragmentType", 8);
                break;
            case 25:
                // 记一笔
                intent = TransActivityNavHelper.createAddTransIntent(ctx);
                intent.putExtra("scene", 1);
                break;

            case 26:
                // 记一笔
                intent = TransActivityNavHelper.createAddTransIntent(ctx);
                intent.putExtra("scene", 2);
                break;
            // customArgs must be a JSON object. optString returns an empty string for a missing
            // productId or productName, so "{}" still builds a detail intent with empty values.
            // For example, {"productId":"p1","productName":"Fund"} leads to createIntent(ctx,
            // "p1", "Fund"). A parse error or any other exception is logged and gives null.
            case 63:
                if (!TextUtils.isEmpty(customArgs)) {
                    try {
                        JSONObject customJo = new JSONObject(customArgs);
                        String productId = customJo.optString("productId");
                        String productName = customJo.optString("productName");
                        intent = P2PProductDetailActivity.createIntent(ctx, productId, productName);
                    } catch (JSONException je) {
                        intent = null;
                        LogHelper.logCaught("", "MyMoney", "MessageHandleHelper", je);
                    } catch (Exception e) {
                        intent = null;
                        LogHelper.logCaught("", "MyMoney", "MessageHandleHelper", e);
                    }
                } else {
                    intent = null;
                }
                break;
            default:
                // Returns the table's own instance, not a copy.
                intent = intentsByMessageType.get(type);
                break;
        }

        return intent;
    }

    /**
     * 从查询串中取出指定键的值
     *
     * @param url 形式例如：a=b&c=d&e
     * @param key 键名
     * @return 键对应的值，键无值时为空串，未找到时为 null
     */
    public static String getQueryParam(String url, String key) {
        // A null key is rejected with an exception, while a null query string just yields null.
        if (key == null) {
            throw new IllegalArgumentException("key");
        } else if (url == null) {
            return null;
        } else {
            // Only the key is decoded; names inside url are compared raw and case-sensitively. For
            // example, key "a%20b" decodes to "a b", which matches the raw name "a b" but not
            // "a%20b" in the url. When a key appears twice, the first match wins.
            String decodedKey = Uri.decode(key);
            int nameLength = decodedKey.length();
            int queryLength = url.length();
            int ampersandOffset;
            int fragmentOffset = 0;

            // Each pass handles one pair: pairEndOffset is the next '&' or the end of the string,
            // and an '=' that lies beyond that pair, or is absent, makes the pair a bare name.
            do {
                ampersandOffset = url.indexOf('&', fragmentOffset);
                int pairEndOffset;
                if (ampersandOffset != -1) {
                    pairEndOffset = ampersandOffset;
                } else {
                    pairEndOffset = queryLength;
                }

                int nameDelimiterOffset = url.indexOf('=', fragmentOffset);
                if (nameDelimiterOffset > pairEndOffset || nameDelimiterOffset == -1) {
                    nameDelimiterOffset = pairEndOffset;
                }

                // A trace for url "a=b&c&e=f" and key "c": the first pass sees the name "a"
                // (offsets 0 to 1) and misses. The second pass starts at 4; the next '=' is at 7,
                // past the '&' at 5, so the name spans 4 to 5 and matches, and since it has no '='
                // the result is "". For key "e", the value "f" is decoded and returned.
                if (nameDelimiterOffset - fragmentOffset == nameLength &&
                        url.regionMatches(fragmentOffset, decodedKey, 0, nameLength)) {
                    if (nameDelimiterOffset == pairEndOffset) {
                        return "";
                    }

                    return Uri.decode(url.substring(nameDelimiterOffset + 1, pairEndOffset));
                }

                // When no '&' remains, ampersandOffset is -1, so the loop ends after this last
                // pair and a missing key falls through to null.
                fragmentOffset = ampersandOffset + 1;
            } while (ampersandOffset != -1);

            return null;
        }
    }

    /**
     * 处理系统消息
     */
    public static boolean handleSystemMessage(Context context, Message message) {
        // Starts true and only an unknown bizType clears it, so a launch that fails or is skipped
        // still counts as handled.
        boolean isHandled = true;
        switch (message.getBizType()) {
            case 10004:
                showSyncFailDialog(context);
                break;

            case 10002:
                try {
                    Intent intent = new Intent();
                    intent.setClassName("com.beltezo.sms",
                            "com.beltezo.sms.ui.SplashActivity");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The activity starts only when the package manager resolves at least one
                    // match, so nothing happens when that package is absent; any exception is
                    // logged.
                    List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 64);
                    if (resolveInfos != null && resolveInfos.size() > 0) {
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    LogHelper.logCaught("", "MyMoney", "MessageHandleHelper", e);
                }
                break;

            default:
                isHandled = false;
                break;
        }

        return isHandled;
    }

    /**
     * 消息点击处理
     *
     * @param context 上下文
     * @param msg     消息
     */
    public static void handleMessageClick(Context context, Message msg) {
        // A null message is ignored, with no toast and no read marking.
        if (msg == null) {
            return;
        }

        boolean isHandled = false;
        long msgId = msg.getId();
        int msgType = msg.getType();

        // The fixed types are tested first; any other type falls to the generic path, which looks
        // at the extra key, the custom arguments and the URL.
        if (msgType == 10000) {
            isHandled = handleSystemMessage(context, msg);
        } else if (msgType == 113) {
            if (msg.getExtraParams() != null) {
                JSONObject jo = msg.getExtraParams();
                // optInt gives 0 when the key is missing, which matches neither 1 nor 2, so
                // nothing opens; type 113 is still reported handled, as it is when the extra
                // params are null.
                int targetActivityType = jo.optInt("targetBudgetActivity");
                if (targetActivityType == 1) {
                    /*
                     * 导航到预算主页面
                     */
                    Intent intent = new Intent(context, BudgetMainV12Activity.class);
                    context.startActivity(intent);
                } else if (targetActivityType == 2) {
                    /*
                     * 导航到二级预算详情页面
                     */
                    String categoryName = jo.optString("firstLevelCategoryName");
                    String budgetSourceKey = jo.optString("firstLevelCategoryBudgetSourceKey");
                    navToBudgetSecond(context, categoryName, budgetSourceKey);
                }
            }
            isHandled = true;
        } else if (msgType == 400) {
            // An empty Baidu Pan token sends the user to the login screen first; otherwise the
            // backup screen opens directly.
            if (TextUtils.isEmpty(AppPreferences.getBaiduPanAccessToken())) {
                startActivityByClass(context, SettingBaiduPanLoginActivity.class);
            } else {
                startActivityByClass(context, SettingBaiduPanBackupActivity.class);
            }
            isHandled = true;
        } else if (msgType == 500) {
            startActivityByClass(context, SettingCustomToolbarActivityV12.class);
            isHandled = true;
        } else if (msgType == 600) {
            TransActivityNavHelper.startAddTransOfType(context, 1000);
            isHandled = true;
        } else if (msgType == 700) {
            startActivityByClass(context, SettingSecurityActivity.class);
            isHandled = true;
        } else if (msgType == 1000) {
            startActivityByClass(context, ProjectActivityV12.class);
            isHandled = true;
        } else if (msgType == 10 ||
                msgType == 11 ||
                msgType == 12) {
            // 跳转消息详情
            markMessageRead(msg);
            // Types 10, 11 and 12 are marked read before the detail page opens, and they always
            // count as handled.
            Intent intent = new Intent(context, MessageDetailActivity.class);
            intent.putExtra("extra_key_message", msg);
            context.startActivity(intent);
            isHandled = true;
        } else if (msgType == 1300) {
            String url = msg.getUrl();
            // The forum page needs both a URL and a network connection; otherwise the local
            // message detail opens instead, and either way the message counts as handled.
            if (!TextUtils.isEmpty(url) && NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
                Intent intent = new Intent(context, ForumDetailActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("extra_key_message", msg);
                context.startActivity(intent);
            } else {
                openMessageDetail(context, msg);
            }
            isHandled = true;
        } else {
            if (msgType == 4) {
                // Type 4 takes its target code from the extra params, and its result decides
                // whether the fallback below runs.
                isHandled = handleCodeMessage(context, msg);
            } else if (msgType == 120) {
                markMessageRead(msg);
                openMessageDetail(context, msg);
                isHandled = true;
            } else {
                String jumpExtraKey = msg.getExtraKey();
                markMessageRead(msg);

                // Once this message is opened, a pending notify id equal to its id is reset to -1,
                // so the message is no longer treated as pending.
                if (msgId == PushPreferenceStore.getNeedNotifyMsgId()) {
                    PushPreferenceStore.setNeedNotifyMsgId(-1L);
                }

                if (TextUtils.isEmpty(jumpExtraKey)) {
                    // Custom arguments take priority over the URL: when both are present, the
                    // deep-link handler decides and may still use the URL. The host check below is
                    // a plain substring test, so any URL that contains the current user's host
                    // string anywhere opens in the forum page.
                    String msgUrl = msg.getUrl();
                    String msgCustom = msg.getCustomArgs();

                    // 优先处理自定义参数信息
                    if (!TextUtils.isEmpty(msgCustom)) {
                        isHandled = handleDeepLinkMessage(context, msgCustom, msgUrl, msgType, msg);
                    } else if (!TextUtils.isEmpty(msgUrl)) {
                        // 如果消息URL包含论坛Domain则进入论坛详情页
                        if (msgUrl.contains(CurrentUser.getInstance().getHost())) {
                            Intent intent = new Intent(context, ForumDetailActivity.class);
                            intent.putExtra("url", msgUrl);
                            intent.putExtra("extra_key_message", msg);
                            context.startActivity(intent);
                            isHandled = true;
                        } else if (DeepLinkRoute.isPublicDeepLink(msgUrl)) {
                            // 如果标识属于公共的DeepLink则直接路由到指定界面
                            MRouter.get().build(Uri.parse(msgUrl)).navigation(context);
                            isHandled = true;
                        } else {
                            // Any other URL opens in the finance market screen, titled by the
                            // message type.
                            isHandled = openUrlInFinanceMarket(context, msgUrl, msgType, msg);
                        }
                    } else {
                        openMessageDetail(context, msg);
                        isHandled = true;
                    }
                } else {
                    String msgUrl = msg.getUrl();

                    // With an extra key, only "ForumReply" (in any case) with a non-empty URL is
                    // handled; any other key leaves isHandled false and leads to the toast below.
                    // A user with no account name is sent to login first, and the forum page opens
                    // from the callback once login completes.
                    if ("ForumReply".equalsIgnoreCase(jumpExtraKey) && !TextUtils.isEmpty(msgUrl)) {
                        final Intent intent = new Intent(context, ForumDetailActivity.class);
                        intent.putExtra("url", msgUrl);
                        intent.putExtra("extra_key_message", msg);
                        if (TextUtils.isEmpty(AccountManager.getAccountName())) {
                            ActivityNavHelper.goLoginWithCallback(context, null, -1, new AccountProvider.LoginCallback() {
                                @Override
                                public void onComplete() {
                                    context.startActivity(intent);
                                }
                            });
                        } else {
                            context.startActivity(intent);
                        }
                        isHandled = true;
                    }

                }
            }
        }

        // Runs for every non-null message whichever branch ran, so types that never call
        // markMessageRead above, such as 113 or 400, are still marked; markMessageRead itself
        // skips a message whose read flag is not 0.
        markMessageRead(msg);
        if (!isHandled) {
            // An unhandled message ends in a toast from resources and, if auto-upgrade is allowed,
            // the upgrade dialog.
            ToastUtils.show(BaseApplication.context.getString(R.string.MessageHandleHelper_res_id_0));
            if (AppUpgradeUtil.isAutoUpgradeAllowed()) {
                // 跳转升级界面
                startActivityByClass(context, UpgradeDialogActivity.class);
            }
        }
    }

    /**
     * A public deep-link URL wins over everything, even over an fd_url_type in the custom
     * arguments. Otherwise fd_url_type, matched without regard to case, picks the target screen; a
     * known value counts as handled even when the URL is empty and nothing opens. An unknown or
     * missing value falls back to the finance market when a URL exists and otherwise returns
     * false. For example, custom args "fd_url_type=fd_loan_market&x=1" with URL u open the loan
     * detail screen with u.
     */
    public static boolean handleDeepLinkMessage(Context context, String msgCustom, String msgUrl, int msgType, Message msg) {
        boolean isHandled = false;
        String marketPageEntrance = null;
        try {
            // The key is a constant, so getQueryParam cannot throw its null-key exception here;
            // the catch logs anything else and leaves the entrance null, which behaves like no
            // entrance.
            marketPageEntrance = getQueryParam(msgCustom, "fd_url_type");
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "MessageHandleHelper", e);
        }
        if (!TextUtils.isEmpty(msgUrl) && DeepLinkRoute.isPublicDeepLink(msgUrl)) {
            MRouter.get().build(Uri.parse(msgUrl)).navigation(context);
            isHandled = true;
        } else if (!TextUtils.isEmpty(marketPageEntrance)) {
            if (marketPageEntrance.equalsIgnoreCase("fd_finance_forum")) {
                if (!TextUtils.isEmpty(msgUrl)) {
                    Intent intent = new Intent(context, ForumDetailActivity.class);
                    intent.putExtra("url", msgUrl);
                    intent.putExtra("extra_key_message", msg);
                    context.startActivity(intent);
                }
                isHandled = true;
            } else if (marketPageEntrance.equalsIgnoreCase("fd_finance_market")) {
                if (!TextUtils.isEmpty(msgUrl)) {
                    Intent intent = new Intent(context, FinanceMarketActivity.class);
                    // Only this target receives the URL encoded with UrlCodec; the other targets
                    // get it raw.
                    intent.putExtra("url", UrlCodec.encode(msgUrl));
                    intent.putExtra("extra_key_message", msg);
                    context.startActivity(intent);
                }
                isHandled = true;
            } else if (marketPageEntrance.equalsIgnoreCase("fd_loan_market")) {
                if (!TextUtils.isEmpty(msgUrl)) {
                    Intent intent = new Intent(context, LoanDetailActivity.class);
                    intent.putExtra("url", msgUrl);
                    intent.putExtra("extra_key_message", msg);
                    context.startActivity(intent);
                }
                isHandled = true;
            } else if (marketPageEntrance.equalsIgnoreCase("fd_finance_card")) {
                if (!TextUtils.isEmpty(msgUrl)) {
                    Intent intent = new Intent(context, FinanceCardNiuDetailActivity.class);
                    intent.putExtra("url", msgUrl);
                    intent.putExtra("extraFlag", "requestApplyCreditCard");
                    // The card page also gets the URL's "cardniu_redirect" query parameter, or
                    // null when that parameter is absent.
                    Uri uri = Uri.parse(msgUrl);
                    String cardNiuRedirectUrl = uri != null ?
                            uri.getQueryParameter("cardniu_redirect")
                            : null;
                    intent.putExtra("extraCardNiuRedirectUrl", cardNiuRedirectUrl);
                    intent.putExtra("extra_key_message", msg);
                    context.startActivity(intent);
                }
                isHandled = true;
            } else if (marketPageEntrance.equalsIgnoreCase("fd_loan_mycashnow")) {
                // 不做处理
                isHandled = true;
            } else if (!TextUtils.isEmpty(msgUrl)) {
                isHandled = openUrlInFinanceMarket(context, msgUrl, msgType, msg);
            }
        } else if (!TextUtils.isEmpty(msgUrl)) {
            isHandled = openUrlInFinanceMarket(context, msgUrl, msgType, msg);
        }
        return isHandled;
    }

    /**
     * Only messages with extra params are considered; "code" gives the target code, and a missing
     * code reads as 0, which has no table entry, so the result is false. The custom arguments go
     * to handleTemplateMessage first; only if it declines is the code's intent built, adjusted for
     * login state and started with NEW_TASK and CLEAR_TOP. A false result makes handleMessageClick
     * show its toast.
     */
    public static boolean handleCodeMessage(final Context context, Message msg) {
        JSONObject json = msg.getExtraParams();
        if (json == null) {
            return false;
        }

        int targetType = json.optInt("code");
        String msgCustom = msg.getCustomArgs();

        boolean isHandled = false;

        // 处理自定义参数信息
        if (!TextUtils.isEmpty(msgCustom)) {
            // Template handling runs first, so a code-53 message with a storeID opens the template
            // page with automatic download rather than the table's plain template detail intent.
            isHandled = handleTemplateMessage(context, targetType, msgCustom);
        }

        if (!isHandled) {
            // A copy: setClass and addFlags below must not change the shared cached intent.
            Intent cached = buildIntentForType(context, targetType);
            final Intent intent = cached != null ? new Intent(cached) : null;
            if (intent != null) {
                boolean isLogin = AccountManager.hasUserAccount();

                switch (targetType) {
                    case 19:
                        // Code 19 falls back to the share-book conversion screen when the current
                        // book is not a share book or no user account exists.
                        if (!AccountBookManager.getInstance().getCurrentBook().isShareBook() || !AccountManager.hasUserAccount()) {
                            intent.setClass(context, AccountBookConvertToShareAccBook.class);
                        }
                        break;
                    case 36:
                        // For code 36 with a logged-in user, the login flow runs with a callback
                        // that reopens login with the intent's extras and flags, and the method
                        // returns true at once without starting the intent; for a user who is not
                        // logged in, the login intent itself starts below.
                        if (isLogin) {
                            ActivityNavHelper.goLoginWithCallback(context, null, -1, new AccountProvider.LoginCallback() {
                                @Override
                                public void onComplete() {
                                    ActivityNavHelper.openLoginWithFlags(context, intent.getExtras(),
                                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                            });
                            return true;
                        }
                        break;
                    case 37:
                        // Code 37 opens the login screen instead of account info when the user has
                        // no account.
                        if (!isLogin) {
                            intent.setClass(context, LoginAndRegisterActivity.class);
                        }
                        break;
                }

                try {
                    // NEW_TASK lets the start work from a non-Activity context; a failed start is
                    // logged and leaves isHandled false.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    isHandled = true;
                } catch (Exception e) {
                    LogHelper.logCaught("", "MyMoney", "MessageHandleHelper", e);
                }
            }
        }

        return isHandled;
    }

    /**
     * Recognizes only code 53: a non-empty "storeID" in the query-string custom arguments opens
     * that template's detail page with the download set to start. Any other code, or a missing id,
     * returns false so the caller uses the generic intent. For example, "storeID=42&x=1" opens
     * template "42".
     */
    public static boolean handleTemplateMessage(Context context, int msgType, String msgCustom) {
        boolean isHandled = false;

        switch (msgType) {
            case 53:
                String storeID = getQueryParam(msgCustom, "storeID");
                if (TextUtils.isEmpty(storeID)) {
                    break;
                }

                isHandled = true;
                Intent intent = new Intent(context, TemplateMarketDetailActivity.class);
                intent.putExtra("detail_template_id", storeID);
                intent.putExtra("auto_start_download", true);
                context.startActivity(intent);

                break;
        }
        return isHandled;
    }

    /**
     * 从推送消息导航到预算二级界面
     */
    public static void navToBudgetSecond(Context caller, String firstLevelCategoryName, String firstLevelCategoryBudgetSourceKey) {
        // An empty name is only logged, and no screen opens.
        if (TextUtils.isEmpty(firstLevelCategoryName)) {
            LogHelper.logDetailed("", "MyMoney", "MessageHandleHelper", "NavToBudgetSecondActivity, firstLevelCategoryName is empty");
        } else {
            CategoryVo cvo = ServiceRegistry.getDefault().getCategoryService().findByName(firstLevelCategoryName);
            // When no category has that name, the plain budget main page opens; otherwise the page
            // gets the category id, the source key and a flag that asks it to go straight to the
            // second level.
            if (cvo == null) {
                LogHelper.logDetailed("", "MyMoney", "MessageHandleHelper",
                        "NavToBudgetSecondActivity, get category vo for: " + firstLevelCategoryName + " failed");
                caller.startActivity(new Intent(caller, BudgetMainV12Activity.class));
            } else {
                Intent intent = new Intent(caller, BudgetMainV12Activity.class);
                intent.putExtra("first_category_id", cvo.getId());
                intent.putExtra("first_budget_source_key", firstLevelCategoryBudgetSourceKey);
                intent.putExtra("nav_to_second_budget", true);
                caller.startActivity(intent);
            }
        }
    }

    /**
     * Reports one server message as read, together with the device channel; execute passes the
     * server id as params[0]. A failure is only logged, so this task makes no second attempt. The
     * private constructor limits creation to this class.
     */
    public static class NotifyServerMessageReadTask extends IOAsyncTask<String, Void, Void> {
        private NotifyServerMessageReadTask() {
        }

        @Override
        public Void doInBackground(String... params) {
            try {
                ServerMessageService.getInstance().markMessageRead(params[0], DeviceInfo.getChannel());
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "MessageHandleHelper", e);
            }
            return null;
        }
    }

    /**
     * Sends a typed read notice in the background; markMessageRead passes type "3" for messages
     * with scope 1.
     */
    public static void notifyClickServerMessageRead(String serverId, String type) {
        new NotifyClickServerMessageReadTask().execute(serverId, type);
    }

    /**
     * Works like the read task but also forwards the notice type, so both values must be passed to
     * execute in order: server id first, then type.
     */
    public static class NotifyClickServerMessageReadTask extends IOAsyncTask<String, Void, Void> {
        private NotifyClickServerMessageReadTask() {
        }

        @Override
        public Void doInBackground(String... param) {
            try {
                ServerMessageService.getInstance().markMessageReadByType(param[0],
                        param[1], DeviceInfo.getChannel());
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "MessageHandleHelper", e);
            }
            return null;
        }
    }

    /**
     * Uses the type's display name as the title only when Message.getTypeName returns a non-empty
     * one; an empty URL opens nothing and returns false.
     */
    public static boolean openUrlInFinanceMarket(Context context, String msgUrl, int msgType, Message msg) {
        boolean isHandled = false;
        String title = Message.getTypeName(msgType);
        if (!TextUtils.isEmpty(msgUrl)) {
            Intent intent = new Intent(context, FinanceMarketActivity.class);
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("title", title);
            }

            intent.putExtra("url", msgUrl);
            intent.putExtra("extra_key_message", msg);
            context.startActivity(intent);
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Opens the detail page with the message as an extra; it does not mark the message read
     * itself.
     */
    public static void openMessageDetail(Context context, Message msg) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("extra_key_message", msg);
        intent.putExtra("extra_key_message", msg);
        context.startActivity(intent);
    }

    /**
     * The component is explicit, so the class alone picks the activity; the action only carries
     * the simple name, for example "SettingSecurityActivity". No NEW_TASK flag is set, so the
     * context must be one that can start activities directly, such as an Activity.
     */
    public static void startActivityByClass(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.setAction(cls.getSimpleName());
        context.startActivity(intent);
    }

    public static void showSyncFailDialog(final Context context) {
        // Without a context no dialog can be built, so the same hint text appears as a toast
        // instead.
        if (null == context) {
            ToastUtils.show("请尝试重新同步，若仍旧同步失败，可联系客服反馈");
        } else {
            new AlertDialog2.Builder2(context).setTitle2("同步失败提醒")
                    .setMessage("请尝试重新同步，若仍旧同步失败，可联系客服反馈")
                    .setPositiveButton("再次同步", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The retry button opens a sync progress dialog on the same context;
                            // the cancel button only dismisses the dialog.
                            new SyncProgressDialog(context).show();
                        }
                    })
                    .setNegativeButton(context.getString(com.beltezo.cloud.R.string.action_cancel), null)
                    .show();
        }
    }
}
