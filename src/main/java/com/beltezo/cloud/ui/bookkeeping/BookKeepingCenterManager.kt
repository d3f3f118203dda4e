/*
 * Opens the add-transaction screen for adding, editing or copying a transaction. startBookKeeping
 * works out the trade type, gets an intent from createBookKeepingIntent, fills it with extras and
 * starts it. createBookKeepingIntent reads the "addtrans.mode" config to pick the easy-mode or
 * standard screen. In easy mode it may show a prompt dialog and return null instead, and then
 * nothing is launched.
 */
package com.beltezo.cloud.ui.bookkeeping

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent

import com.beltezo.base.ui.BaseActivity
import com.beltezo.biz.analytis.ZenlanixLogEvents
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.helper.CloudBookEventDataHelper
import com.beltezo.cloud.manager.ConfigManager
import com.beltezo.cloud.manager.MainKmpInitializer
import com.beltezo.cloud.ui.bookkeeping.shark.SharkBookKeepingActivity
import com.beltezo.cloud.ui.trans.customSetting.CloudTransSettingActivity
import com.beltezo.data.entity.BookUserEntity
import com.ixterio.ui.dialog.SuiAlertDialog

import kotlin.jvm.JvmStatic

object BookKeepingCenterManager {

    /**
     * 启动记一笔页面
     *
     * @param context   activity或application等
     * @param trans     原始交易, 没有可以为空
     * @param bookKeepingType 跳转类型
     * @param isFromTemplateTrans 是否从模板入账页面跳转
     * @param singleTabForEditOrCopy 是否 只展示 对应tab
     */
    @JvmStatic
    fun startBookKeeping(
        context: Context,
        trans: Transaction? = null,
        bookKeepingType: BookKeepingType,
        isFromTemplateTrans: Boolean = false,
        singleTabForEditOrCopy: Boolean = true,
        targetTradeType: String? = null,
        isFromAddRobotJob: Boolean = false,
        isFromSuperTrans: Boolean = false,
        dFrom: String? = null,
        isUseTemplate: Boolean = false,
        isUseTransTime: Boolean = false
    ) {
        // Runs before createBookKeepingIntent reads the "addtrans.mode" config value.
        MainKmpInitializer.initConfiguration()

        // An explicit targetTradeType always wins. Otherwise only Edit or Copy with a non-null
        // trans use trans.tradeType. For example, Copy of a transaction with no target gives that
        // transaction's type, while Add gives null, which createBookKeepingIntent treats as a new
        // entry.
        val tradeType = targetTradeType
            ?: if ((bookKeepingType == BookKeepingType.Edit || bookKeepingType == BookKeepingType.Copy) && trans != null && bookKeepingType != BookKeepingType.Add) trans.tradeType else null

        // 创建页面intent
        val intent = createBookKeepingIntent(context, tradeType)
        // A null intent means easy mode refused this trade type and showed the prompt dialog
        // instead, so there is nothing to start.
        if (intent == null) {
            return
        }

        trans?.let {
            intent.putExtra("extra_key_edit_trans", trans)
        }

        dFrom?.let {
            intent.putExtra("extra_key_dfrom", dFrom)
        }

        val isCopy = bookKeepingType == BookKeepingType.Copy
        // Copy without a source transaction is sent as not a copy.
        intent.putExtra("extra_key_extra_is_copy", isCopy && trans != null)
        intent.putExtra("extra_key_use_trans_time", isUseTransTime)

        intent.putExtra("extra_key_trade_type", tradeType)

        // Single-tab display is only requested when there is a transaction to edit or copy.
        intent.putExtra(
            "extra_key_single_tab_for_edit",
            singleTabForEditOrCopy && trans != null
        )
        intent.putExtra("extra_key_is_from_template_trans", isFromTemplateTrans)
        intent.putExtra("extra_key_is_from_add_robot_job", isFromAddRobotJob)
        intent.putExtra("extra_key_is_use_template", isUseTemplate)
        intent.putExtra("extra_key_is_from_super_trans", isFromSuperTrans)

        // 页面切换动画
        if (context is BaseActivity) {
            // The caller's transition bundle, if any, is merged into the extras.
            context.getTransitionBundle()?.run(intent::putExtras)
        }

        // Starting an activity from a non-Activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        context.startActivity(intent)
    }

    /**
     * Only logs the click, tagged with the easy add mode.
     */
    private fun onGotItClicked(dialog: DialogInterface, which: Int) {
        ZenlanixLogEvents.logClick(
            "记一笔_提示弹窗_编辑提示_我知道了",
            CloudBookEventDataHelper.buildEventParams(
                userSelectedAddTransMode = BookUserEntity.AddTransMode.EASY.value
            )
        )
    }

    /**
     * Logs the click, then opens the transaction settings screen where the mode can be changed.
     */
    private fun onSwitchModeClicked(context: Context, dialog: DialogInterface, which: Int) {
        ZenlanixLogEvents.logClick(
            "记一笔_提示弹窗_编辑提示_切换模式",
            CloudBookEventDataHelper.buildEventParams(
                userSelectedAddTransMode = BookUserEntity.AddTransMode.EASY.value
            )
        )
        CloudTransSettingActivity.start(context)
    }

    /**
     * 传trade_type：根据trans_type
     * 不传trade_type：新增
     */
    fun createBookKeepingIntent(context: Context, selectTradeType: String?): Intent? {
        // 默认记一笔模式
        val mode = ConfigManager.getConfigValue("addtrans.mode").let {
            // A default-constructed AddTransModeType is passed as the fallback value for parsing.
            ConfigManager.parseConfig(
                it,
                BookUserEntity.AddTransModeType::class.java,
                BookUserEntity.AddTransModeType()
            ).mode
        }

        // 简单模式记账不支持编辑收入、支出以外的类型
        return if (mode == BookUserEntity.AddTransMode.EASY.mode
            && context is Activity
            && selectTradeType != null// null不判断为编辑状态
            && selectTradeType != TradeType.PAYOUT.value
            && selectTradeType != TradeType.INCOME.value
        ) {
            // Reached only in easy mode, from an Activity, with a non-null type that is neither
            // payout nor income. For example, a transfer edited in easy mode from an Activity gets
            // here, but the same call from an application context falls through to
            // SharkBookKeepingActivity.
            ZenlanixLogEvents.logView(
                "记一笔_提示弹窗_编辑提示",
                CloudBookEventDataHelper.buildEventParams(
                    userSelectedAddTransMode = BookUserEntity.AddTransMode.EASY.value
                )
            )

            // 提示切换为记一笔标准模式
            SuiAlertDialog.Builder(context).setTitle("编辑提示")
                .setMessage("简单模式记账不支持编辑此类型的流水，请先切换为记一笔标准模式")
                .setNegativeButton("我知道了") { d, w -> onGotItClicked(d, w) }
                .setPositiveButton("切换模式") { d, w -> onSwitchModeClicked(context, d, w) }
                .show()

            // Tells startBookKeeping to stop without launching.
            null
        } else {
            // 记一笔简单模式
            if (mode == BookUserEntity.AddTransMode.EASY.mode) {
                Intent(context, SharkBookKeepingActivity::class.java)
            }
                // 记一笔标准界面作为记一笔默认界面
            else {
                Intent(context, BookKeepingActivity::class.java)
            }
        }
    }

}
