/*
 * Builds and launches the intents behind home-screen widget actions. handleWidgetNavigation reads
 * the nav type, source tag and link from the incoming intent and checks the current account book.
 * It then either starts an intent from one of the create methods or opens a report or link
 * directly. The add-income, add-payout and transaction-list builders each pick their target by
 * whether the book is a cloud book, and they all stamp the widget source tag and a from-widget
 * flag. It returns false when the type is unknown, is unsupported without a book, or its intent
 * could not be built.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.beltezo.biz.report.activity.ReportActivityV12
import com.beltezo.biz.supertrans.v12.activity.SuperTransMainActivityV12
import com.beltezo.book.helper.RssAccountBookHelper
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.ui.supertrans.SuperTransActivity
import com.beltezo.helper.AccBookHelper
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.model.AccountBookVo

object AppWidgetIntentFactory {
    /**
     * Cloud books go through BookKeepingNavigator, whose result is nullable, so this method may
     * return null; other books get the add-trans intent with transType 1 and the income action.
     */
    fun createAddIncomeIntent(context: Context, accountBookVo: AccountBookVo, dfrom: String?): Intent? {
        val intent = if (accountBookVo.isCloudBook) {
            TradeType.INCOME.let { tradeType ->
                BookKeepingNavigator.createBookKeepingIntent(context, tradeType.value)?.apply {
                    putExtra(
                        "extra_key_trade_type",
                        tradeType.value
                    )
                }
            }
        } else {
            TransActivityNavHelper.createAddTransIntent(context).apply {
                putExtra(
                    "transType",
                    1
                )
                putExtra("isQuickAddTrans", DebugConfig.isQuickAddTransEnabled())
                action = "com.beltezo.action.addIncome"
            }
        }
        // These are safe calls: when the cloud navigator gave null, nothing is tagged and null is
        // returned, which handleWidgetNavigation turns into false.
        intent?.putExtra("key_app_widget_dfrom", dfrom)
        intent?.putExtra("key_app_widget_is_from_widget", true)
        return intent
    }

    /**
     * Same as createAddIncomeIntent but with the payout trade type, transType 0 and the payout
     * action.
     */
    fun createAddPayoutIntent(context: Context, accountBookVo: AccountBookVo, dfrom: String?): Intent? {
        val intent = if (accountBookVo.isCloudBook) {
            TradeType.PAYOUT.let { tradeType ->
                BookKeepingNavigator.createBookKeepingIntent(context, tradeType.value)?.apply {
                    putExtra(
                        "extra_key_trade_type",
                        tradeType.value
                    )
                }
            }
        } else {
            TransActivityNavHelper.createAddTransIntent(context).apply {
                putExtra(
                    "transType",
                    0
                )
                putExtra("isQuickAddTrans", DebugConfig.isQuickAddTransEnabled())
                action = "com.beltezo.action.addPayout"
            }
        }
        intent?.putExtra("key_app_widget_dfrom", dfrom)
        intent?.putExtra("key_app_widget_is_from_widget", true)
        return intent
    }

    /**
     * This never returns null: cloud books open SuperTransActivity, and other books open the V12
     * transaction screen with system_own_template set to 8.
     */
    fun createSuperTransIntent(context: Context, accountBookVo: AccountBookVo, dfrom: String?): Intent {
        val intent = if (accountBookVo.isCloudBook) {
            Intent(context, SuperTransActivity::class.java)
        } else {
            Intent(context, SuperTransMainActivityV12::class.java).apply {
                putExtra(
                    "system_own_template",
                    8
                )
            }
        }

        intent.putExtra("key_app_widget_dfrom", dfrom)
        intent.putExtra("key_app_widget_is_from_widget", true)
        return intent
    }

    fun handleWidgetNavigation(context: Activity, intent: Intent): Boolean {
        val accountBookVo = AccBookHelper.ensureCurrentAccountBook()
        // A missing nav type reads as -1, which matches no branch and yields false.
        val navType = intent.getIntExtra("key_app_widget_nav_type", -1)
        val dfrom = intent.getStringExtra("key_app_widget_dfrom")
        val navLink = intent.getStringExtra("key_app_widget_nav_link")

        return if (accountBookVo == null) {
            // 无当前账本时只支持打开链接
            if (navType == 6) {
                CustomerServiceHelper.openLink(context, navLink)
                AppWidgetTracker.trackLaunch(intent)
                true
            } else {
                false
            }
        } else if ((navType == 1 || navType == 2) && RssAccountBookHelper.needsShareRecord(accountBookVo)) {
            ToastUtils.show("该账本为订阅账本，暂不支持保存记账")
            true
        } else {
            when (navType) {
                // 记收入
                1 -> {
                    // The elvis return fires only when the builder yielded null; startActivity
                    // gives Unit, which is non-null, so a successful launch falls through to true.
                    createAddIncomeIntent(context, accountBookVo, dfrom)?.let {
                        context.startActivity(it)
                    } ?: return false
                }

                // 记支出
                2 -> {
                    createAddPayoutIntent(context, accountBookVo, dfrom)?.let {
                        context.startActivity(it)
                    } ?: return false
                }

                // 流水
                3 ->
                    context.startActivity(createSuperTransIntent(context, accountBookVo, dfrom))

                // 报表
                4 -> {
                    // The report intent carries only the source tag, not the from-widget flag.
                    val reportIntent = Intent(context, ReportActivityV12::class.java).apply {
                        putExtra("key_app_widget_dfrom", dfrom)
                    }
                    context.startActivity(reportIntent)
                    AppWidgetTracker.trackLaunch(intent)
                }

                5 -> {
                    ActivityNavHelper.openReportHome(context)
                    AppWidgetTracker.trackLaunch(intent)
                }

                // 打开链接
                6 -> {
                    CustomerServiceHelper.openLink(context, navLink)
                    AppWidgetTracker.trackLaunch(intent)
                }

                else -> return false
            }

            true
        }
    }
}
