/*
 * Holds the app's navigation helpers. Most of them build an MRouter postcard for a fixed path, add
 * extras, flags or transitions, and then either navigate at once or turn the postcard into an
 * Intent. Each build*Intent method returns an Intent restricted by applyAppPackage to this
 * application's package, so the caller decides when and how to start it. Login can be reached
 * through the router or through the account provider supplied by WidgetManager. A few methods skip
 * the router and start system Settings or Home intents directly.
 */
package com.beltezo.helper

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.beltezo.base.provider.AccountProvider
import com.beltezo.vendor.router.MRouter
import unnamed.ActivityResultHelper
import unnamed.AppContextHolder
import unnamed.FinanceMarketHelper
import unnamed.WidgetManager
import unnamed.RoutePathProvider

/**
 * 统一跳转帮助类
 */
object ActivityNavHelper {
    /**
     * 跳转至首页，清空之前打开的页面
     */
    @JvmStatic
    fun openMain(context: Context?) {
        // CLEAR_TOP only finishes the pages above main when main is already in the task; otherwise
        // main is simply started on top.
        MRouter.get().build("/main/v12_main")
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .navigation(context)
    }

    /**
     * 跳转至首页，清空之前打开的页面
     */
    @JvmStatic
    fun navToMainOnArrival(fragment: Fragment?, callback: () -> Unit) {
        // The caller's callback runs only from onArrival. Found, lost and interrupted outcomes do
        // nothing, so the callback never fires when the route is missing or intercepted. The
        // request code passed is 0.
        MRouter.navigation(
            fragment,
            MRouter.get().build("/main/v12_main")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .getPostcard(),
            0,
            object : NavigationCallback {
                override fun onFound(result: Postcard?) {
                }

                override fun onLost(result: Postcard?) {
                }

                override fun onArrival(result: Postcard?) {
                    callback.invoke()
                }

                override fun onInterrupt(result: Postcard?) {
                }
            })
    }

    @JvmStatic
    fun openMyThreads(context: Context?, bbsUid: Long) {
        // The user id goes in as a long under "bbsUid", so the receiving page must read it as a
        // long.
        MRouter.get().build("/forum_second/my_threads")
            .withLong("bbsUid", bbsUid)
            .navigation(context)
    }

    @JvmStatic
    fun openNewsFollowing(context: Context?, bbsUid: Long) {
        MRouter.get().build("/user_second/news_following")
            .withLong("bbsUid", bbsUid)
            .navigation(context)
    }

    @JvmStatic
    fun openLoginForResult(activity: Activity?, requestCode: Int) {
        // The login result comes back to this activity's onActivityResult under requestCode.
        MRouter.get().build("/user/login")
            .navigation(activity, requestCode)
    }

    @JvmStatic
    fun openLoginWithArgsForResult(activity: Activity?, bundle: Bundle?, requestCode: Int) {
        MRouter.get().build("/user/login")
            .with(bundle)
            .navigation(activity, requestCode)
    }

    @JvmStatic
    fun openLogin(context: Context?) {
        MRouter.get().build("/user/login")
            .navigation(context)
    }

    @JvmStatic
    fun openLoginWithArgs(context: Context?, bundle: Bundle?) {
        MRouter.get().build("/user/login")
            .with(bundle)
            .navigation(context)
    }

    @JvmStatic
    fun openLoginFragmentForResult(fragment: Fragment?, bundle: Bundle?, requestCode: Int) {
        // This is the fragment form: the router starts login on the fragment's behalf with
        // requestCode, and passes no navigation callback.
        MRouter.navigation(
            fragment,
            MRouter.get().build("/user/login")
                .with(bundle)
                .getPostcard(),
            requestCode,
            null
        )
    }

    /**
     * The system's network settings for a result under requestCode (bundle, if any, as extras); [onFail] runs when
     * the device has no such page.
     */
    @JvmStatic
    fun openNetworkSettings(fragment: Fragment?, bundle: Bundle?, requestCode: Int, onFail: () -> Unit) {
        val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
        bundle?.let { intent.putExtras(it) }
        // Only a missing settings screen is caught. A null fragment skips the launch without
        // calling onFail.
        try {
            fragment?.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            onFail()
        }
    }

    /** The system's settings page for a result under requestCode. */
    @JvmStatic
    fun openSettings(fragment: Fragment?, bundle: Bundle?, requestCode: Int) {
        val intent = Intent(Settings.ACTION_SETTINGS)
        bundle?.let { intent.putExtras(it) }
        // No ActivityNotFoundException is caught here, so a device without this page throws to the
        // caller.
        fragment?.startActivityForResult(intent, requestCode)
    }

    /**
     * 跳转登录页面，支持自定义页面跳转动画
     */
    @JvmStatic
    fun openLoginWithTransition(
        fragment: Fragment?,
        bundle: Bundle?,
        requestCode: Int,
        enterAnim: Int,
        exitAnim: Int
    ) {
        // The enter and exit animation resources are attached to the postcard and used when the
        // login page opens from the fragment with requestCode.
        MRouter.navigation(
            fragment,
            MRouter.get().build("/user/login")
                .with(bundle)
                .withTransition(enterAnim, exitAnim)
                .getPostcard(), requestCode, null
        )
    }

    @JvmStatic
    fun openLoginWithFlags(context: Context?, bundle: Bundle?, flags: Int) {
        // The caller's flags are set exactly as given; nothing such as CLEAR_TOP is added, unlike
        // openMain or openHome.
        MRouter.get().build("/user/login")
            .with(bundle)
            .withFlags(flags)
            .navigation(context)
    }

    @JvmStatic
    fun openHome(context: Context?) {
        // CLEAR_TOP is the default; use openHomeWithFlags to choose other flags.
        openHomeWithFlags(context, Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    @JvmStatic
    fun openHomeWithFlags(context: Context?, flags: Int) {
        // The same fragmentType extra is sent on every call, whatever flags are passed.
        MRouter.get().build("/main/home")
            .withFlags(flags)
            .withInt("fragmentType", 4)
            .navigation(context)
    }

    @JvmStatic
    fun openNicknameEdit(activity: Activity?, nickname: String?, requestCode: Int) {
        // The nickname may be null and is passed through as is; the result returns to the activity
        // under requestCode.
        MRouter.get().build("/user_second/nickname")
            .withString("nickname", nickname)
            .navigation(activity, requestCode)
    }

    @JvmStatic
    fun buildAddCreditorIntent(context: Context?): Intent {
        // MRouter only turns the postcard into an Intent and starts nothing. applyAppPackage then
        // ties the Intent to this app's package, and every build*Intent below follows the same
        // pattern.
        return MRouter.intent(
            context,
            MRouter.get().build("/lend/v12_add_or_edit_creditor").getPostcard()
        )
            .apply(ActivityNavHelper::applyAppPackage)
    }

    @JvmStatic
    fun buildAddTransIntent(context: Context?): Intent {
        return MRouter.intent(
            context,
            MRouter.get().build("/lend/v12_add_or_edit_trans").getPostcard()
        )
            .apply(ActivityNavHelper::applyAppPackage)
    }

    @JvmStatic
    fun buildBindPhoneIntent(context: Context?): Intent =
        MRouter.intent(
            context,
            MRouter.get().build("/user/bind_phone").getPostcard()
        ).apply(ActivityNavHelper::applyAppPackage)

    @JvmStatic
    fun buildFinanceWebIntent(context: Context?): Intent =
        MRouter.intent(
            context,
            MRouter.get().build("/finance/web").getPostcard()
        ).apply(ActivityNavHelper::applyAppPackage)

    @JvmStatic
    fun buildCardNiuDetailIntent(context: Context?): Intent =
        MRouter.intent(
            context,
            MRouter.get().build("/forum/card_niu_detail").getPostcard()
        ).apply(ActivityNavHelper::applyAppPackage)

    /**
     * The path is read from RoutePathProvider on each call, so the target can vary between calls.
     */
    @JvmStatic
    fun buildRouteIntent(context: Context?): Intent =
        MRouter.intent(
            context,
            MRouter.get().build(RoutePathProvider.getRoutePath()).getPostcard()
        ).apply(ActivityNavHelper::applyAppPackage)

    /**
     * Builds the same "/finance/web" route as buildFinanceWebIntent.
     */
    @JvmStatic
    fun buildWebPageIntent(context: Context?): Intent =
        MRouter.intent(
            context,
            MRouter.get().build("/finance/web").getPostcard()
        ).apply(ActivityNavHelper::applyAppPackage)

    @JvmStatic
    fun buildTransForbiddenIntent(context: Context?): Intent =
        MRouter.intent(
            context,
            MRouter.get().build("/trans/forbidden_dialog").getPostcard()
        ).apply(ActivityNavHelper::applyAppPackage)

    @JvmStatic
    fun buildForumDetailIntent(context: Context?): Intent =
        MRouter.intent(
            context,
            MRouter.get().build("/forum/detail").getPostcard()
        ).apply(ActivityNavHelper::applyAppPackage)

    @JvmStatic
    fun buildLendCenterIntent(context: Context?): Intent =
        MRouter.intent(
            context,
            MRouter.get().build("/lend/v12_center").getPostcard()
        ).apply(ActivityNavHelper::applyAppPackage)

    @JvmStatic
    fun buildLoanDetailIntent(context: Context?): Intent =
        MRouter.intent(
            context,
            MRouter.get().build("/loan/detail").getPostcard()
        ).apply(ActivityNavHelper::applyAppPackage)

    @JvmStatic
    fun buildLoginIntent(context: Context?): Intent =
        MRouter.intent(
            context,
            MRouter.get().build("/user/login").getPostcard()
        ).apply(ActivityNavHelper::applyAppPackage)

    @JvmStatic
    fun buildMessageCenterIntent(context: Context?): Intent =
        MRouter.intent(
            context,
            MRouter.get().build("/message/message_center_v12").getPostcard()
        ).apply(ActivityNavHelper::applyAppPackage)

    @JvmStatic
    fun buildMyCashNowIntent(context: Context?): Intent =
        MRouter.intent(
            context,
            MRouter.get().build("/my_cash_now/main").getPostcard()
        ).apply(ActivityNavHelper::applyAppPackage)

    /** The finance main screen (FinanceMarketHelper's route, as the "financemarket" links open it). */
    @JvmStatic
    fun buildFinanceIntent(context: Context?): Intent =
        MRouter.intent(
            context,
            MRouter.get().build(FinanceMarketHelper.getRoute()).getPostcard()
        ).apply(ActivityNavHelper::applyAppPackage)

    /**
     * Same path as openMain, but without CLEAR_TOP, so starting this Intent does not clear the
     * pages above main.
     */
    @JvmStatic
    fun buildMainIntent(context: Context?): Intent =
        MRouter.intent(
            context,
            MRouter.get().build("/main/v12_main").getPostcard()
        ).apply(ActivityNavHelper::applyAppPackage)

    @JvmStatic
    fun buildTemplateDetailIntent(context: Context?): Intent =
        MRouter.intent(
            context,
            MRouter.get().build("/trans_second/template_detail").getPostcard()
        ).apply(ActivityNavHelper::applyAppPackage)

    @JvmStatic
    fun openMyCreditDetail(context: Context?, url: String?) {
        // The url is carried as a string extra and may be null.
        MRouter.get().build("/finance_second/my_credit_detail")
            .withString("url", url)
            .navigation(context)
    }

    @JvmStatic
    fun openFeedback(context: Context?) {
        MRouter.get().build("/setting/feedback")
            .navigation(context)
    }

    @JvmStatic
    fun openWallet(context: Context?) {
        MRouter.get().build("/finance/wallet")
            .navigation(context)
    }

    @JvmStatic
    fun openForumDetail(context: Context?, url: String?, extraTitle: String?) {
        // Both url and extraTitle are string extras and may be null.
        MRouter.get().build("/forum/detail")
            .withString("url", url)
            .withString("extraTitle", extraTitle)
            .navigation(context)
    }

    @JvmStatic
    fun openHelp(context: Context?) {
        MRouter.get().build("/setting/help")
            .navigation(context)
    }

    @JvmStatic
    fun goLoginWithCallback(
        context: Context?,
        loginIntent: Intent?,
        requestCode: Int,
        callback: AccountProvider.LoginCallback?
    ) {
        // The provider is fetched from WidgetManager on each call. The login intent, requestCode
        // and callback are handed over unchanged, and login handling is left to it.
        WidgetManager.getAccountProvider().goLogin(context, loginIntent, requestCode, callback)
    }

    @JvmStatic
    fun goLoginFragmentWithCallback(
        fragment: Fragment?,
        loginIntent: Intent?,
        requestCode: Int,
        callback: AccountProvider.LoginCallback?
    ) {
        // Fragment form of goLoginWithCallback, so the provider can deliver the result to the
        // fragment.
        WidgetManager.getAccountProvider().goLogin(fragment, loginIntent, requestCode, callback)
    }

    @JvmStatic
    fun openMyCredit(context: Context?) {
        MRouter.get().build("/finance_second/my_credit")
            .navigation(context)
    }

    @JvmStatic
    fun openMyCreditWithFlags(context: Context?, flags: Int) {
        // The caller's flags replace any default; without them it behaves like openMyCredit.
        MRouter.get().build("/finance_second/my_credit")
            .withFlags(flags)
            .navigation(context)
    }


    @Throws(Exception::class)
    fun goToHomeScreen(context: Context) {
        // Any failure to start the launcher, including no HOME activity being found, is rethrown
        // as a plain Exception with a fixed message. The original exception is not attached.
        try {
            val intent = Intent()
            // These literals are the values of Intent.ACTION_MAIN and Intent.CATEGORY_HOME, the
            // pair used to reach the launcher.
            intent.setAction("android.intent.action.MAIN")
            intent.addCategory("android.intent.category.HOME")
            context.startActivity(intent)
        } catch (e: Exception) {
            throw Exception("启动android.intent.category.HOME 失败")
        }
    }

    /**
     * 打开报表中心
     *
     * @param context 上下文
     * @param bookId 账本ID
     * @param reportName 报表名称
     */
    fun openReportHome(
        context: Context,
        bookId: String = "",
        reportName: String = "",
    ) {
        // Both extras are always attached, even when the defaults are used.
        MRouter.get().build("/cloudbook/report_home")
            .withString("bookId", bookId)
            .withString("reportName", reportName)
            .navigation(context)
    }

    fun navToCommonPremiumFeature(
        activity: FragmentActivity,
        resourceCode: String,
        sourceFrom: String,
        isPersonal: Boolean,
        onSuccess: (Intent?) -> Unit,
        onCancel: (() -> Unit)?,
    ) {
        // CLEAR_TOP plus the resource code, the personal flag and the source are packed into an
        // Intent here rather than navigated directly. ActivityResultHelper can then start it and
        // watch for its result.
        val intent = MRouter.intent(
            activity,
            MRouter.get().build("/cloudbook/premium_feature")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withString("permission_code", resourceCode)
                .withBoolean("is_personal", isPersonal)
                .withString("sourceFrom", sourceFrom)
                .getPostcard()
        )
        // onSuccess receives the returned Intent, which may be null. onCancel is optional and is
        // skipped when null.
        ActivityResultHelper.startForSuccessOrCancel(
            activity, intent,
            { onSuccess.invoke(it) }
        ) { onCancel?.invoke() }
        // Registered right after launch with the same resourceCode and isPersonal that were sent
        // to the premium page.
        TransientPermissionHelper.autoCleanWhenLeave(activity, resourceCode, isPersonal)
    }

    fun applyAppPackage(intent: Intent?) {
        // A null intent is ignored. setPackage limits resolution to this application's components,
        // so no other app can answer the Intent.
        intent?.setPackage(AppContextHolder.application.packageName)
    }

    /**
     * Each argument is passed as a string extra: bookId as "migrate_book_id", materialCode as
     * "function_code", and openAccountBookAfterSuccess as "open_new_book".
     */
    fun buildMigrateBookIntent(
        context: Context,
        bookId: String,
        materialCode: String,
        openAccountBookAfterSuccess: String
    ): Intent = MRouter.intent(
        context,
        MRouter.get().build("/main/migrateBook")
            .withString("migrate_book_id", bookId)
            .withString("function_code", materialCode)
            .withString("open_new_book", openAccountBookAfterSuccess)
            .getPostcard()
    ).apply(ActivityNavHelper::applyAppPackage)
}
