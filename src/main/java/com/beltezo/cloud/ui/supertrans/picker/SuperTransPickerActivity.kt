/*
 * Shows a full-screen Compose picker over transactions, grouped by a SuperTransBottomGroup and
 * narrowed by an optional SuperTransFilter, and lets the user act on the picked ones. start()
 * packs the grouping and filter into the intent, and onCreate reads them back, sets the Compose
 * content and hands them to SuperTransPickerVM only on first creation. The screen collects the
 * ViewModel's flows for its top bar, group list and bottom bar, and sends user actions back to the
 * ViewModel or to the activity's own handlers. Bottom-bar clicks log an event, then check the
 * picked transactions before opening the copy, multi-edit or share screens or a delete
 * confirmation. A slide-from-bottom transition is applied on open and close, with one path for API
 * 34 and above and another for older versions.
 */
package com.beltezo.cloud.ui.supertrans.picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.IntentCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.beltezo.base.ui.BaseActivity
import com.beltezo.biz.analytis.ZenlanixLogEvents
import com.beltezo.cloud.R
import com.beltezo.cloud.data.SuperTransBottomGroup
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.CopyToInfo
import com.beltezo.cloud.ui.copy.CloudCopyToActivity
import com.beltezo.cloud.ui.supertrans.filter.SuperTransFilter
import com.beltezo.cloud.ui.share.CloudCommonShareActivity
import com.beltezo.cloud.ui.supertrans.widget.LoadErrorContent
import com.beltezo.cloud.ui.trans.multiedit.CloudMultiEditActivity
import com.pritaro.ui.SCAppTheme
import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.ContentLoadingAnim
import com.pritaro.ui.controls.SuiDivider
import com.pritaro.ui.controls.StyledText
import com.pritaro.ui.foundation.illustrations.Illustrations
import com.ixterio.ui.dialog.SuiAlertDialog
import com.ixterio.ui.toast.SuiToast
import com.zenlanix.lib.base.R as BaseR

@Route(path = SCRouterPath.TRANS_PICKER_PAGE)
class SuperTransPickerActivity : BaseActivity() {
    /**
     * Scoped to this activity through viewModels(), so it outlives configuration changes; that is
     * why onCreate seeds it only when savedInstanceState is null.
     */
    private val viewModel by viewModels<SuperTransPickerVM>()

    /**
     * Sets the slide-out-to-bottom exit animation before super.finish(). On API 34+ it is
     * registered through overrideActivityTransition for the close transition; older versions use
     * the deprecated pending-transition call instead.
     */
    override fun finish() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                OVERRIDE_TRANSITION_CLOSE,
                0,
                BaseR.anim.slide_out_to_bottom,
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(0, BaseR.anim.slide_out_to_bottom)
        }
        super.finish()
    }

    companion object {
        /**
         * start() writes and onCreate reads through these same keys; if a read finds nothing,
         * onCreate falls back to TIME_MONTH and a null filter.
         */
        const val EXTRA_GROUP_BY = "extra_group_key"
        const val EXTRA_TRANS_FILTER = "extra_trans_filter"

        /**
         * The filter may be null, and onCreate then reads back null. Below API 34 the enter
         * animation can only be set from the caller, and only when the context is an Activity; any
         * other context gets the default transition. On API 34+ onCreate sets it instead.
         */
        fun start(
            context: Context,
            groupBy: SuperTransBottomGroup,
            filter: SuperTransFilter?,
        ) {
            val intent =
                Intent(context, SuperTransPickerActivity::class.java).apply {
                    putExtra(EXTRA_GROUP_BY, groupBy)
                    putExtra(EXTRA_TRANS_FILTER, filter)
                }
            context.startActivity(intent)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                (context as? Activity)?.overridePendingTransition(BaseR.anim.slide_in_from_bottom, 0)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                OVERRIDE_TRANSITION_OPEN,
                BaseR.anim.slide_in_from_bottom,
                0,
            )
        }

        // The IntentCompat typed getters return null on a missing key or a wrong type, so groupBy
        // always resolves, defaulting to TIME_MONTH, while filter may stay null.
        val groupBy =
            IntentCompat.getSerializableExtra(intent, EXTRA_GROUP_BY, SuperTransBottomGroup::class.java)
                ?: SuperTransBottomGroup.TIME_MONTH
        val filter = IntentCompat.getParcelableExtra(intent, EXTRA_TRANS_FILTER, SuperTransFilter::class.java)

        // groupBy is read from the intent again on every creation and passed straight to the UI,
        // while the ViewModel keeps its own copy from the first creation.
        setContent {
            ThemedContent(this@SuperTransPickerActivity, groupBy)
        }

        // 仅首次创建时初始化，重建时沿用 ViewModel 中的状态
        if (savedInstanceState == null) {
            viewModel.setGroupByAndFilter(groupBy, filter)
        }
    }

    /**
     * Wraps the screen in SCAppTheme so the SCTheme colors read inside ScreenContent resolve.
     */
    @Composable
    private fun ThemedContent(
        activity: SuperTransPickerActivity,
        groupBy: SuperTransBottomGroup,
    ) {
        SCAppTheme {
            ScreenContent(activity, groupBy)
        }
    }

    @Composable
    private fun ScreenContent(
        activity: SuperTransPickerActivity,
        groupBy: SuperTransBottomGroup,
    ) {
        // Vertical layout: the top bar, then a middle area weighted to 1f that takes all the
        // remaining height, then a divider and the bottom bar pinned at the end.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(SCTheme.colors.background.primary),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // keyword is nullable in the ViewModel; the top bar gets an empty string when it is
            // null.
            val keywordState = viewModel.keyword.collectAsState()
            SuperTransPickerTopBar(
                activity,
                viewModel.title.collectAsState().value,
                viewModel.deleteHint.collectAsState().value,
                viewModel.isPickAll.collectAsState().value,
                keywordState.value ?: "",
                viewModel::setKeyword,
                viewModel::togglePickAll,
                activity::finish,
            )

            // pickedGroupIds is collected once and used twice: by the list for group check states
            // and by the bottom bar as its picked-group flag.
            val groupItemsState = viewModel.groupItems.collectAsState()
            val pickedGroupIdsState = viewModel.pickedGroupIds.collectAsState()
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                val items = groupItemsState.value
                if (items.isNotEmpty()) {
                    SuperTransPickerGroupList(
                        activity,
                        groupBy,
                        items,
                        pickedGroupIdsState.value,
                        viewModel::selectGroupItem,
                        activity::expandGroup,
                        viewModel::toggleGroup,
                        viewModel::toggleItem,
                    )
                } else {
                    // With weights 1f above and 2f below, the loading, error or empty content sits
                    // about one third of the way down the free space.
                    Spacer(modifier = Modifier.weight(1f))
                    // Branch order sets priority: loading wins over an error text, and an error
                    // text wins over the empty-state illustration.
                    when {
                        viewModel.loading -> {
                            ContentLoadingAnim()
                        }

                        viewModel.statusText.isNotEmpty() -> {
                            LoadErrorContent(
                                "流水加载失败",
                                viewModel.statusText,
                                activity::retryLoad,
                            )
                        }

                        else -> {
                            Image(
                                painter = painterResource(id = Illustrations.DefaultPage.noTransIllustration()),
                                contentDescription = null,
                                modifier =
                                    Modifier
                                        .padding(horizontal = 20.dp)
                                        .fillMaxWidth()
                                        .aspectRatio(1.8461539f),
                                contentScale = ContentScale.Crop,
                            )
                            StyledText(
                                "无流水",
                                style =
                                    TextStyle(
                                        color = SCTheme.colors.text.secondary,
                                        fontWeight = FontWeight.Medium,
                                    ),
                            )
                        }
                    }
                    Spacer(modifier = Modifier.weight(2f))
                }
            }
            SuiDivider()
            // hasPicked goes to the bottom bar as a second flag next to whether any group is
            // picked.
            val hasAnyTrans = viewModel.hasPicked.collectAsState().value
            // remember keeps the same entries list across recompositions, so the bar is not handed
            // a new list each time.
            val bottomItems = remember { SuperTransPickerBottomItem.entries }
            SuperTransPickerBottomBar(
                activity,
                bottomItems,
                pickedGroupIdsState.value.isNotEmpty(),
                hasAnyTrans,
                { item -> activity.onBottomItemClick(item) },
            )
        }
    }

    /**
     * Restarts loading from the error view's retry action.
     */
    private fun retryLoad() {
        viewModel.restartLoading()
    }

    /**
     * Called by the group list with a group value and the page to load; the ViewModel fetches that
     * page of the group's transactions.
     */
    private fun expandGroup(
        groupValue: String,
        loadPage: Int,
    ) {
        viewModel.fetchGroupTransData(groupValue, loadPage, true)
    }

    /**
     * The logged event name is built from the item's title before the click is sent to one of the
     * four handlers.
     */
    private fun onBottomItemClick(item: SuperTransPickerBottomItem) {
        ZenlanixLogEvents.logEvent("批量编辑页_流水_${item.title}")
        when (item) {
            SuperTransPickerBottomItem.EDIT -> editSelected()
            SuperTransPickerBottomItem.COPY -> copySelected()
            SuperTransPickerBottomItem.SHARE -> shareSelected()
            SuperTransPickerBottomItem.DELETE -> showDeleteDialog()
        }
    }

    /**
     * Rejects the whole selection when any picked transaction's trade type has isTypeChanged set,
     * showing a toast instead. Otherwise every picked id is passed on, and the name and icon come
     * from the first transaction's category; both become empty strings when the selection is empty
     * or that category is null.
     */
    private fun copySelected() {
        val transactions = viewModel.pickedTrans.value
        val hasDiff =
            transactions.any { transaction ->
                TradeType
                    .findByValue(transaction.tradeType)
                    .isTypeChanged
            }
        if (hasDiff) {
            SuiToast.show("无法复制余额变更流水")
            return
        }
        CloudCopyToActivity.launch(
            this@SuperTransPickerActivity,
            CopyToInfo().apply {
                ids = transactions.map { it.id }
                name = transactions.firstOrNull()?.category?.name.orEmpty()
                iconUrl = transactions.firstOrNull()?.category?.iconUrl.orEmpty()
                type = CopyToInfo.TRAN_TYPE
            },
        )
    }

    /**
     * The picked id set is taken once when the dialog opens, so the count in the message and the
     * set deleted on confirm are the same snapshot, even if the selection changes meanwhile.
     */
    private fun showDeleteDialog() {
        val selectedSet = viewModel.pickedTransIds.value
        SuiAlertDialog
            .Builder(mContext)
            .setTitle(R.string.trans_common_res_id_2)
            .setMessage("删除后可在流水回收站恢复，\n您确定删除这${selectedSet.size}条流水?")
            .setPositiveButton(R.string.action_delete, { _, _ -> viewModel.deleteTransactions(selectedSet) })
            .setNegativeButton(R.string.action_cancel, null)
            .create()
            .show()
    }

    /**
     * Refunds are counted as payouts, so the check passes only when exactly one type remains.
     * Example: [PAYOUT, REFUND, PAYOUT] maps to {PAYOUT=3}, size 1, allowed; [PAYOUT, INCOME]
     * gives size 2 and a toast; an empty selection gives size 0 and the same toast. The single
     * type must then be payout, income or transfer. The original transactions, refunds included,
     * are passed on in a new ArrayList.
     */
    private fun editSelected() {
        val selectedTrans = viewModel.pickedTrans.value
        val types =
            selectedTrans.map {
                if (it.tradeType == TradeType.REFUND.value) {
                    TradeType.PAYOUT.value
                } else {
                    it.tradeType
                }
            }
        val typeMap = types.groupingBy { it }.eachCount()
        if (typeMap.size != 1) {
            SuiToast.show("请选择同一类型流水")
            return
        }
        val validTypes =
            listOf(
                TradeType.PAYOUT.value,
                TradeType.INCOME.value,
                TradeType.TRANSFER.value,
            )
        if (typeMap.keys.first() !in validTypes) {
            SuiToast.show("仅支出、收入、转账流水可批量编辑")
            return
        }
        CloudMultiEditActivity.start(
            this@SuperTransPickerActivity,
            ArrayList(selectedTrans),
        )
    }

    /**
     * The count must lie in 1..50: both 0 and 51 show the toast. The picked transactions are read
     * only after the check passes, and the share content lambda captures that list.
     */
    private fun shareSelected() {
        val count = viewModel.selectedCount.value
        if (count !in 1..50) {
            SuiToast.show("最多可选择 50 条流水")
            return
        }
        val transactions = viewModel.pickedTrans.value
        CloudCommonShareActivity.start(this@SuperTransPickerActivity, "流水分享", "批量编辑页_流水分享", 12) {
            SuperTransShareContent(transactions)
        }
    }
}
