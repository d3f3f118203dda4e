/*
 * Turns a widget's numeric navigation type, plus a link for type 6, into the screen that the
 * widget tap should open. resolveNavIntent only builds an Intent and leaves launching to the
 * caller, while handleWidgetIntent reads the type, source and link from an incoming Intent, starts
 * the screen itself and reports whether it handled the tap. Apart from type 6, both paths need the
 * current account book from AccBookHelper.ensureCurrentAccountBook. The shared builders pick
 * cloud-book screens or local screens from isCloudBook(), so both paths open the same screen for
 * the same book.
 */
package com.beltezo.biz.appwidget.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.beltezo.BaseApplication
import unnamed.DebugConfig as AppConfig
import com.beltezo.biz.report.activity.ReportActivityV12
import com.beltezo.biz.supertrans.v12.activity.SuperTransMainActivityV12
import com.beltezo.book.helper.RssAccountBookHelper
import com.beltezo.cloud.data.TradeType
import unnamed.BookKeepingNavigator
import com.beltezo.cloud.ui.supertrans.SuperTransActivity
import unnamed.CustomerServiceHelper
import com.beltezo.helper.AccBookHelper
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.helper.AppWidgetEventHelper
import unnamed.AppWidgetTracker
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.model.AccountBookVo
import com.beltezo.vendor.router.DeepLinkRoute
import com.beltezo.vendor.router.MRouter
import com.ixterio.ui.toast.SuiToast

object AppWidgetNavigationHelper {

    /**
     * Returns null when there is no current account book, when the type is not one of 1 to 7, or
     * when type 6 has a null or empty link. Type 6 is not a case of the when below, so an empty
     * link falls through to null.
     */
    fun resolveNavIntent(
        context: Context,
        navType: Int,
        dfrom: String,
        navLink: String?
    ): Intent? {
        if (navType == 6 && !navLink.isNullOrEmpty()) {
            val target = if (DeepLinkRoute.isPublicDeepLink(navLink)) {
                MRouter.get().build(Uri.parse(navLink)).postcard
            } else {
                if (navLink.trim().startsWith("http", ignoreCase = true)) {
                    MRouter.get().build("/forum/detail").withString("url", navLink).postcard
                } else {
                    MRouter.get().build("/main/home").postcard
                }
            }
            return MRouter.intent(context, target).apply {
                // Limits resolution to this app's own package. The "home" redirect survives
                // FastNavigationActivity, which only sets "main" when no redirect extra is
                // present.
                setPackage(BaseApplication.context.packageName)
                putExtra("extra_fast_nav_redirect", "home")
                AppWidgetEventHelper.alterWidgetClickEvent(this)
            }
        }

        // Every type except a link-carrying type 6 needs a current account book, so a missing book
        // ends here with null.
        val accountBook = AccBookHelper.ensureCurrentAccountBook() ?: return null
        return when (navType) {
            1 -> buildIncomeIntent(context, accountBook, dfrom)
            2 -> buildPayoutIntent(context, accountBook, dfrom)
            3 -> buildSuperTransIntent(context, accountBook, dfrom)
            4 -> Intent(context, ReportActivityV12::class.java).apply {
                putExtra("key_app_widget_dfrom", dfrom)
                AppWidgetEventHelper.alterWidgetClickEvent(this)
            }
            5 -> {
                // Opens the cloud report home for every book, without checking isCloudBook().
                return MRouter.intent(
                    context,
                    MRouter.get().build("/cloudbook/report_home").postcard
                ).apply {
                    setPackage(BaseApplication.context.packageName)
                    AppWidgetEventHelper.alterWidgetClickEvent(this)
                }
            }
            7 -> buildTemplateIntent(context, accountBook)
            else -> null
        }
    }

    /**
     * A cloud book gets the bookkeeping Intent, which can be null, so the result is nullable. A
     * local book gets the add-transaction Intent with transType 1 and the income action. The
     * null-safe calls afterwards skip tagging when the Intent is null.
     */
    fun buildIncomeIntent(
        context: Context,
        accountBookVo: AccountBookVo,
        dfrom: String?
    ): Intent? {
        val intent = if (accountBookVo.isCloudBook()) {
            val type = TradeType.INCOME
            BookKeepingNavigator.createBookKeepingIntent(context, type.value)?.apply {
                putExtra("extra_key_trade_type", type.value)
            }
        } else {
            TransActivityNavHelper.createAddTransIntent(context).apply {
                putExtra("transType", 1)
                putExtra("isQuickAddTrans", AppConfig.isQuickAddTrans())
                action = "com.beltezo.action.addIncome"
            }
        }
        intent?.putExtra("key_app_widget_dfrom", dfrom)
        intent?.putExtra("key_app_widget_is_from_widget", true)
        // Plain assignment replaces any flags the creator set, which leaves only
        // FLAG_ACTIVITY_CLEAR_TOP.
        intent?.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        return intent
    }

    /**
     * Matches buildIncomeIntent, with TradeType.PAYOUT for cloud books, and transType 0 with the
     * payout action for local books.
     */
    fun buildPayoutIntent(
        context: Context,
        accountBookVo: AccountBookVo,
        dfrom: String?
    ): Intent? {
        val intent = if (accountBookVo.isCloudBook()) {
            val type = TradeType.PAYOUT
            BookKeepingNavigator.createBookKeepingIntent(context, type.value)?.apply {
                putExtra("extra_key_trade_type", type.value)
            }
        } else {
            TransActivityNavHelper.createAddTransIntent(context).apply {
                putExtra("transType", 0)
                putExtra("isQuickAddTrans", AppConfig.isQuickAddTrans())
                action = "com.beltezo.action.addPayout"
            }
        }
        intent?.putExtra("key_app_widget_dfrom", dfrom)
        intent?.putExtra("key_app_widget_is_from_widget", true)
        intent?.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        return intent
    }

    /**
     * Never returns null, unlike the other builders. Local books open the V12 screen with template
     * 8.
     */
    fun buildSuperTransIntent(
        context: Context,
        accountBookVo: AccountBookVo,
        dfrom: String?
    ): Intent {
        return if (accountBookVo.isCloudBook()) {
            Intent(context, SuperTransActivity::class.java)
        } else {
            Intent(context, SuperTransMainActivityV12::class.java).apply {
                putExtra("system_own_template", 8)
            }
        }.apply {
            putExtra("key_app_widget_dfrom", dfrom)
            putExtra("key_app_widget_is_from_widget", true)
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
    }

    /**
     * Unlike the other builders, this adds neither the widget source extra nor the from-widget
     * marker. Local books select fragmentType 8.
     */
    fun buildTemplateIntent(
        context: Context,
        accountBookVo: AccountBookVo
    ): Intent? {
        val intent = if (accountBookVo.isCloudBook()) {
            val type = TradeType.TEMPLATE
            BookKeepingNavigator.createBookKeepingIntent(context, type.value)?.apply {
                putExtra("extra_key_trade_type", type.value)
            }
        } else {
            TransActivityNavHelper.createAddTransIntent(context).apply {
                putExtra("fragmentType", 8)
                putExtra("isQuickAddTrans", AppConfig.isQuickAddTrans())
            }
        }
        intent?.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        return intent
    }

    /**
     * Returns true when the tap was consumed, even when the result is only a toast, and false
     * otherwise. A missing type extra reads as -1 and matches nothing. Types 1 and 2 are checked
     * against the subscription rule first, so a book that needs a share record never reaches the
     * income or payout builders.
     */
    fun handleWidgetIntent(context: Activity, intent: Intent): Boolean {
        val accountBook = AccBookHelper.ensureCurrentAccountBook()
        val navType = intent.getIntExtra("key_app_widget_nav_type", -1)
        val dfrom = intent.getStringExtra("key_app_widget_dfrom")
        val navLink = intent.getStringExtra("key_app_widget_nav_link")
        if (accountBook != null) {
            when {
                (navType == 1 || navType == 2) &&
                    RssAccountBookHelper.needsShareRecord(accountBook) -> {
                    // Shows a message that subscription books can't save entries, and still counts
                    // the tap as handled.
                    SuiToast.show("该账本为订阅账本，暂不支持保存记账")
                    return true
                }

                navType == 1 -> {
                    val startTransIntent = buildIncomeIntent(context, accountBook, dfrom)
                    if (startTransIntent != null) {
                        context.startActivity(startTransIntent)
                        return true
                    }
                    return false
                }

                navType == 2 -> {
                    val startTransIntent = buildPayoutIntent(context, accountBook, dfrom)
                    if (startTransIntent != null) {
                        context.startActivity(startTransIntent)
                        return true
                    }
                    return false
                }

                navType == 3 -> {
                    context.startActivity(
                        buildSuperTransIntent(context, accountBook, dfrom)
                    )
                    return true
                }

                navType == 4 -> {
                    // This report Intent carries only the source extra and skips
                    // alterWidgetClickEvent, unlike type 4 in resolveNavIntent. Launch tracking
                    // runs only for types 4, 5 and 6.
                    val report = Intent(context, ReportActivityV12::class.java)
                    report.putExtra("key_app_widget_dfrom", dfrom)
                    context.startActivity(report)
                    AppWidgetTracker.trackLaunch(intent)
                    return true
                }

                navType == 5 -> {
                    ActivityNavHelper.openReportHome(context)
                    AppWidgetTracker.trackLaunch(intent)
                    return true
                }

                navType == 6 -> {
                    CustomerServiceHelper.openLink(context, navLink)
                    AppWidgetTracker.trackLaunch(intent)
                    return true
                }

                navType == 7 -> {
                    val fastTempIntent = buildTemplateIntent(context, accountBook)
                    if (fastTempIntent != null) {
                        context.startActivity(fastTempIntent)
                        return true
                    }
                    return false
                }
            }
        } else if (navType == 6) {
            CustomerServiceHelper.openLink(context, navLink)
            AppWidgetTracker.trackLaunch(intent)
            return true
        }
        // Reached when there is no book and the type isn't 6, or when the book exists but the type
        // matches no branch.
        return false
    }
}
