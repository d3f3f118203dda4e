/*
 * Builds the tap actions for a home-screen widget, with every one aimed at SplashScreenActivity.
 * Each create*PendingIntent method first checks the account book and the user's permission through
 * isQueryBlocked or isAddBlocked. When blocked it uses the warning intent from
 * createNotSupportedIntent, and otherwise a navigation intent from createNavIntent. It then wraps
 * the result in an immutable PendingIntent keyed by the caller's request code. Subclasses supply
 * update() and getFromSource(); the source string is stamped on every intent.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import com.beltezo.biz.appwidget.bean.WidgetUiState
import com.beltezo.biz.splash.SplashScreenActivity
import com.beltezo.model.AccountBookVo

/**
 * 小部件 [PendingIntent] 与更新逻辑的基类.
 */
abstract class AbstractWidgetHelper<T> 
(
    val context: Context,
    val type: WidgetUiState,
    val bean: T
) {
    abstract fun update()

    /**
     * Obtained once, when the helper is constructed, from the constructor's context.
     */
    val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)

    /**
     * Put under "key_app_widget_dfrom" in both navigation and warning intents, so the launched
     * screen can tell which widget was tapped.
     */
    abstract fun getFromSource(): String

    /**
     * Callers in this class pass navType 1 for adding a transaction, 2 for the report, 3 for
     * search, 4 or 5 for the book and 6 for a function link. navLink is stored even when null.
     */
    fun createNavIntent(context: Context, navType: Int, navLink: String? = null): Intent {
        return Intent(context, SplashScreenActivity::class.java).apply {
            // CLEAR_TOP reuses an existing splash instance in the task and finishes the activities
            // above it, instead of stacking a new copy.
            flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT

            putExtra("key_app_widget_dfrom", getFromSource())
            putExtra("key_app_widget_is_from_widget", true)
            putExtra("key_app_widget_nav_type", navType)
            putExtra("key_app_widget_nav_link", navLink)
        }
    }

    /**
     * Carries no nav type or link, so the receiving screen sees only the warning flag and the
     * source.
     */
    fun createNotSupportedIntent(context: Context): Intent {
        return Intent(context, SplashScreenActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT

            //用于标识文案
            putExtra("warning_not_support_add_trans", true)
            //用于统计
            putExtra("key_app_widget_dfrom", getFromSource())
        }
    }

    /**
     * A null book blocks at once, and the permission checker is then not consulted.
     */
    fun isQueryBlocked(accountBookVo: AccountBookVo?): Boolean {
        return accountBookVo == null || !AccountPermissionChecker.hasQueryPermission()
    }

    fun isAddBlocked(accountBookVo: AccountBookVo?): Boolean {
        return accountBookVo == null || !AccountPermissionChecker.hasAddPermission()
    }

    /**
     * Has no book or permission check; any tap opens the given link with nav type 6.
     */
    fun createFunctionPendingIntent(context: Context, reqCode: Int, navLink: String?): PendingIntent {
        val intent = createNavIntent(context, 6, navLink)
        // Every intent here targets the same activity, and extras are ignored when pending intents
        // are matched. A distinct reqCode is what keeps the widget's buttons apart, and
        // FLAG_UPDATE_CURRENT replaces the extras of a match.
        return PendingIntent.getActivity(context, reqCode, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun createSearchPendingIntent(context: Context, accountBookVo: AccountBookVo?, reqCode: Int): PendingIntent {
        val intent = if (isQueryBlocked(accountBookVo)) {
            createNotSupportedIntent(context)
        } else {
            createNavIntent(context, 3, null)
        }

        return PendingIntent.getActivity(context, reqCode, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun createAddTransactionPendingIntent(context: Context, accountBookVo: AccountBookVo?, reqCode: Int): PendingIntent {

        val intent =
            if (isAddBlocked(accountBookVo)) {
                //没有记账权限时，提示当前无权限新增记录
                createNotSupportedIntent(context)
            } else {
                resolveIntent(createNavIntent(context, 1, null))
            }
        return PendingIntent.getActivity(context, reqCode, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun createReportPendingIntent(context: Context, accountBookVo: AccountBookVo?, reqCode: Int): PendingIntent {

        val intent =
            if (isQueryBlocked(accountBookVo)) {
                //没有查询权限时，提示当前无权限
                createNotSupportedIntent(context)
            } else {
                resolveIntent(createNavIntent(  context, 2, null))
            }

        return PendingIntent.getActivity(context, reqCode, intent,PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun createBookPendingIntent(context: Context, accountBookVo: AccountBookVo?, reqCode: Int): PendingIntent {

        val intent =
            if (isQueryBlocked(accountBookVo)) {
                createNotSupportedIntent(context)
            } else {
                // The book is non-null here because isQueryBlocked has passed. A cloud book gets
                // nav type 5 and any other book gets 4.
                createNavIntent(context,  navType = if (accountBookVo?.isCloudBook() == true) 5 else 4,null)
            }

        return PendingIntent.getActivity(context, reqCode, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * 传入的 Intent 为空时，使用不支持提示的 Intent
     */
    fun resolveIntent(intent: Intent?): Intent {
        // Uses the helper's own constructor context, not a caller-supplied one.
        return intent ?: createNotSupportedIntent(context)
    }

    companion object
}
