/*
 * Opens the bookkeeping screen for adding or editing a transaction and picks the activity from the
 * user's addtrans.mode setting. openTransactionEditor asks createBookKeepingIntent for an Intent.
 * In easy mode, that method returns SharkBookKeepingActivity. For a trade type other than payout
 * or income, opened from an Activity, it instead shows a tip dialog and returns null, so nothing
 * is started. Both dialog buttons log a click event, and the switch button also opens the
 * transaction settings page.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent

import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.manager.ConfigManager
import com.beltezo.cloud.ui.bookkeeping.BookKeepingActivity
import com.beltezo.cloud.ui.bookkeeping.shark.SharkBookKeepingActivity
import com.beltezo.cloud.ui.trans.customSetting.CloudTransSettingActivity
import com.beltezo.data.entity.BookUserEntity
import unnamed.EventTracker6 as UserEventTracker

/**
 * 返回记账页的intent
 */
object BookKeepingNavigator {
    /**
     * 我知道了
     */
    fun onConfirmTipClick(di: DialogInterface, i: Int) {
        /** 提示弹窗_编辑提示//点击 */
        val extraProperties = OperationAnalytics.buildEventJson(
            pageType = BookUserEntity.AddTransMode.EASY.value
        )
        UserEventTracker.logClickWithExtra("记一笔_提示弹窗_编辑提示_我知道了", extraProperties)
    }

    /**
     * 切换模式
     */
    fun onSwitchModeClick(context: Context, di: DialogInterface, i: Int) {
        /** 提示弹窗_编辑提示_切换模式//点击 */
        val extraProperties = OperationAnalytics.buildEventJson(
            pageType = BookUserEntity.AddTransMode.EASY.value
        )
        UserEventTracker.logClickWithExtra("记一笔_提示弹窗_编辑提示_切换模式", extraProperties)
        CloudTransSettingActivity.startPage(context)
    }

    /**
     * 编辑交易详情
     */
    @JvmStatic
    fun openTransactionEditor(
        context: Context,
        transaction: Transaction? = null,
        isCopy: Boolean = false,
        isFromTemplateTrans: Boolean = false,
        singleTabForEdit: Boolean = true,
        tradeType: String? = null,
        isFromAddRobotJob: Boolean = false,
        isFromSuperTrans: Boolean = false,
        dfrom: String? = null,
        isUseTemplate: Boolean = false,
        isUseTransTime: Boolean = false,
    ) {
        // An explicit tradeType takes precedence over the transaction's own. If both are null, the
        // value stays null, which also skips the easy-mode dialog check.
        val tradeTypeValue = tradeType ?: transaction?.tradeType
        val intent = createBookKeepingIntent(context, tradeTypeValue)
        // A null Intent means the tip dialog was shown instead, so the editor is not opened.
        intent ?: return
        if (transaction != null) {
            intent.putExtra("extra_key_edit_trans", transaction)
        }
        if (dfrom != null) {
            intent.putExtra("extra_key_dfrom", dfrom)
        }
        // Copying needs a source transaction, so this flag is false whenever transaction is null,
        // whatever isCopy says.
        intent.putExtra("extra_key_extra_is_copy", isCopy && transaction != null)
        intent.putExtra("extra_key_use_trans_time", isUseTransTime)
        intent.putExtra("extra_key_trade_type", tradeTypeValue)
        // Single-tab editing likewise holds only when an existing transaction is passed in.
        intent.putExtra("extra_key_single_tab_for_edit", singleTabForEdit && transaction != null)
        intent.putExtra("extra_key_is_from_template_trans", isFromTemplateTrans)
        intent.putExtra("extra_key_is_from_add_robot_job", isFromAddRobotJob)
        intent.putExtra("extra_key_is_use_template", isUseTemplate)
        intent.putExtra("extra_key_is_from_super_trans", isFromSuperTrans)
        // Without an Activity there is no current task to join, so starting an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * 简单模式下，交易类型不是收入或支出时弹出编辑提示并返回 null
     * @param context Context 上下文
     * @param selectTradeType String 交易类型
     */
    fun createBookKeepingIntent(
        context: Context,
        selectTradeType: String?,
    ): Intent? {
        // A default AddTransModeType is passed as the fallback for the stored addtrans.mode value.
        val config = ConfigManager.parseConfig(
            value = ConfigManager.getBookUserConfig("addtrans.mode"),
            clazz = BookUserEntity.AddTransModeType::class.java,
            defaultValue = BookUserEntity.AddTransModeType(),
        )
        val mode = config.mode
        val easyMode = BookUserEntity.AddTransMode.EASY.mode
        // For example, in easy mode with a trade type such as transfer, calling from an Activity
        // shows the dialog. The same call from a non-Activity context, or with a null type, skips
        // the dialog and opens SharkBookKeepingActivity.
        if (mode == easyMode &&
            context is Activity &&
            selectTradeType != null &&
            selectTradeType != TradeType.PAYOUT.value &&
            selectTradeType != TradeType.INCOME.value
        ) {
            /** 提示弹窗_编辑提示//浏览 */
            val extraProperties = OperationAnalytics.buildEventJson(
                pageType = BookUserEntity.AddTransMode.EASY.value
            )
            UserEventTracker.logViewWithExtra("记一笔_提示弹窗_编辑提示", extraProperties)
            TextContentDialog.Builder(context)
                .setTitle("编辑提示")
                .setContent("简单模式记账不支持编辑此类型的流水，请先切换为记一笔标准模式")
                .setNegativeButton("我知道了") { di, i -> onConfirmTipClick(di, i) }
                .setPositiveButton("切换模式") { di, i -> onSwitchModeClick(context, di, i) }
                .show()
            return null
        }

        // Outside the dialog case, easy mode opens SharkBookKeepingActivity and any other mode
        // opens BookKeepingActivity.
        return if (mode == easyMode) {
            Intent(context, SharkBookKeepingActivity::class.java)
        } else {
            Intent(context, BookKeepingActivity::class.java)
        }
    }
}
