/*
 * Builds the tap actions for home-screen widgets. Each subclass draws one widget in update(), and
 * this base turns a navigation code plus the subclass's getWidgetKey() into a PendingIntent that
 * opens the app. Every get*PendingIntent first checks the account book and a feature switch. When
 * the check fails it uses createMainIntent. Otherwise it uses getNavIntent, which asks
 * AppWidgetNavigationHelper for a target and falls back to the main intent when none comes back.
 * All results are immutable PendingIntents, and FLAG_UPDATE_CURRENT makes them refresh the extras
 * of an existing match.
 */
package com.beltezo.biz.appwidget.remoteview

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import com.beltezo.biz.appwidget.FastNavigationActivity
import com.beltezo.biz.appwidget.bean.WidgetUiState
import com.beltezo.biz.appwidget.helper.AppWidgetNavigationHelper
import com.beltezo.biz.main.v12.MainActivityV12
import com.beltezo.helper.FunctionHelper
import com.beltezo.model.AccountBookVo

/**
 * 一个小部件一个manager
 *
 */
abstract class BaseRemoteViewManager<T>(val context: Context, val type: WidgetUiState, val bean: T?) {
    /**
     * Resolved once per manager from the constructor context; subclasses push their RemoteViews
     * through it.
     */
    val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)

    companion object

    fun withFallbackIntent(intent: Intent?): Intent {
        return intent ?: createMainIntent(context)
    }

    /**
     * The request code keeps this PendingIntent apart from the widget's other ones. Under
     * FLAG_UPDATE_CURRENT, a later call with the same code and an equal intent replaces the
     * earlier extras instead of adding a new entry.
     */
    fun getNavPendingIntent(context: Context, reqCode: Int, navLink: String?): PendingIntent {
        return PendingIntent.getActivity(
                context,
                reqCode,
                getNavIntent(context, 6, navLink),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    fun getRecordPendingIntent(context: Context, accountBookVo: AccountBookVo?, reqCode: Int): PendingIntent {
        // Example: with no current book, or with the account switch off, the tap opens the main
        // screen with the warning extra instead of navigation code 4 or 5.
        val intent = if (isAccountUnsupported(accountBookVo)) {
            createMainIntent(context)
        } else {
            getNavIntent(context, if (accountBookVo != null && accountBookVo.isAlternateBook()) 5 else 4)
        }

        return PendingIntent.getActivity(
                context,
                reqCode,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    fun getHomePendingIntent(context: Context, accountBookVo: AccountBookVo?, reqCode: Int): PendingIntent {
        // Gated by isAddTransUnsupported, so a null book or a disabled add-transaction switch
        // sends the tap to createMainIntent.
        val intent = if (isAddTransUnsupported(accountBookVo)) {
            createMainIntent(context)
        } else {
            getNavIntent(context, 1)
        }
        return PendingIntent.getActivity(
                context,
                reqCode,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Used for every gated-off tap and as the fallback when navigation resolves to nothing.
     * FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing MainActivityV12 in the task
     * instead of stacking a new one.
     */
    fun createMainIntent(context: Context): Intent {
        val mainIntent = Intent(context, MainActivityV12::class.java)
        mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
        mainIntent.putExtra("warning_not_support_add_trans", true)
        // The widget key comes from the subclass override, so the extra differs per widget.
        mainIntent.putExtra("key_app_widget_dfrom", getWidgetKey())
        return FastNavigationActivity.wrapIntent(context, mainIntent)
    }

    fun getStatsPendingIntent(context: Context, accountBookVo: AccountBookVo?, reqCode: Int): PendingIntent {
        val intent = if (isAddTransUnsupported(accountBookVo)) {
            createMainIntent(context)
        } else {
            getNavIntent(context, 2)
        }
        return PendingIntent.getActivity(
                context,
                reqCode,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    fun getAccountPendingIntent(context: Context, accountBookVo: AccountBookVo?, reqCode: Int): PendingIntent {
        val intent = if (isAccountUnsupported(accountBookVo)) {
            createMainIntent(context)
        } else {
            getNavIntent(context, 3)
        }
        return PendingIntent.getActivity(
                context,
                reqCode,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Only getNavPendingIntent passes a navLink; every other caller relies on the null default.
     */
    fun getNavIntent(context: Context, navType: Int, navLink: String? = null): Intent {
        val target = AppWidgetNavigationHelper.resolveNavIntent(
            context,
            navType,
            getWidgetKey(),
            navLink
        )
        return FastNavigationActivity.wrapIntent(context, withFallbackIntent(target))
    }

    /**
     * Returns true for a null book whatever the switch says, so no caller reaches getNavIntent
     * without a book.
     */
    fun isAddTransUnsupported(accountBookVo: AccountBookVo?): Boolean {
        return accountBookVo == null || !FunctionHelper.isAddTransEnabled()
    }

    fun isAccountUnsupported(accountBookVo: AccountBookVo?): Boolean {
        return accountBookVo == null || !FunctionHelper.isAccountEnabled()
    }

    /**
     * 小组件组装内容的功能
     */
    abstract fun update()

    /**
     * widgetKey
     */
    abstract fun getWidgetKey(): String
}
