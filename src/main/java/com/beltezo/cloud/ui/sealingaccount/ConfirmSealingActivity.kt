/*
 * Shows a bottom-sheet dialog that asks the user to confirm account sealing for a scope carried in
 * the launching intent, and passes the user's choices on to a shared view model. readIntent runs
 * before setContent, so the composable reads scope text, tips and the summary rows already built
 * from the intent. The sheet's content raises events through the view model, and subscribeUI
 * observes them to start the sealing request, open the sealing records screen, close the sheet, or
 * log fold toggles. The sealing result closes the activity when it carries a non-empty id, and a
 * toast is shown on success or failure.
 */
package com.beltezo.cloud.ui.sealingaccount

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.data.SelectSortScope
import com.beltezo.cloud.ui.sealingaccount.screen.ItemBg
import com.beltezo.cloud.ui.sealingaccount.screen.SelectedSortScreen
import com.beltezo.trans.R
import com.pritaro.ui.controls.SuiBottomSheetDialog
import com.pritaro.ui.suiTheme
import unnamed.EventTracker
import unnamed.SCThemeHolder
import unnamed.SelectInfoDataItem
import unnamed.ToastUtils

class ConfirmSealingActivity : BaseActivity() {
    /**
     * The same instance is handed to SelectedSortScreen, so events raised inside the sheet reach
     * the observers registered in subscribeUI.
     */
    private val viewModel: CloudSealingAccountVM by ViewModelUtil.activityViewModel(this, CloudSealingAccountVM::class)
    /**
     * This stays null when the intent has no extra under that key or the extra is another
     * Parcelable type; in that case the confirm and view-records events only log.
     */
    private var selectedScope: SelectSortScope? = null

    private var scopeTitle: String = ""
    private var scopeSubtitle: String = ""
    private var scopeExtra: String = ""
    /**
     * Background of the time row: it stays TOP unless a scope was read and produced no summary
     * rows, in which case updateBackgrounds sets SINGLE.
     */
    private var itemBg: ItemBg = ItemBg.TOP
    private var tips: String = ""

    /**
     * readIntent fills this once, in a fixed order of account, member, merchant and project rows;
     * only non-empty name lists add a row.
     */
    private val items = ArrayList<SelectInfoDataItem>()

    @SuppressLint("CoroutineCreationDuringComposition")
    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseActivity>.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.activity_open_nothing, 0)

        // This must run before setContent because the composable reads these fields as plain vars,
        // not Compose state, so later assignments would not recompose the sheet.
        readIntent()

        setContent {
            suiTheme(transparentBarColor = true) {
                // The sheet opens fully expanded with no half step; when it is about to hide, the
                // activity finishes, and returning true lets every transition go ahead.
                val dialogState =
                    rememberModalBottomSheetState(
                        initialValue = ModalBottomSheetValue.Expanded,
                        confirmValueChange = { sheetValue ->
                            if (sheetValue == ModalBottomSheetValue.Hidden) {
                                finish()
                            }
                            true
                        },
                        skipHalfExpanded = true
                    )
                Column(
                    Modifier,
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top
                ) {
                    // Dismissing here logs the same close event name as the view model's
                    // CloseDialog path in subscribeUI.
                    SuiBottomSheetDialog(
                        sheetState = dialogState,
                        backgroundColor = SCThemeHolder.colors.background.dialog,
                        onDismiss = {
                            finish()
                            EventTracker.logClickEvent("封账页_封账范围二次确认弹窗_关闭")
                        },
                        title = "封账范围确认",
                    ) {
                        LazyColumn {
                            item {
                                SelectedSortScreen(
                                    title = scopeTitle,
                                    timeStyle = scopeSubtitle,
                                    timeContent = scopeExtra,
                                    timeItemBg = itemBg,
                                    selectInfoDatumItems = items,
                                    tips = tips,
                                    vm = viewModel
                                )
                            }
                        }
                    }
                }
            }
        }

        subscribeUI()

        EventTracker.logView("封账页_封账范围二次确认弹窗")
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_open_nothing, 0)
    }

    /**
     * A missing tips extra becomes an empty string.
     */
    private fun readIntent() {
        tips = intent.getStringExtra("tips").orEmpty()
        val scope = intent.getParcelableExtra<Parcelable>("selectSortScope") as? SelectSortScope
        selectedScope = scope

        // When there is no scope, the title texts stay empty, no rows are added and
        // updateBackgrounds is skipped, so the time row keeps TOP.
        scope ?: return
        scopeTitle = scope.title
        scopeSubtitle = scope.timeStyle
        scopeExtra = scope.time

        if (scope.accountName.isNotEmpty()) {
            // When isAccountSelectAll is set, the content shows the select-all label and the count
            // is 0; otherwise names ["A","B"] give "A, B" and 2. The detail always joins the full
            // list.
            items += SelectInfoDataItem(
                itemIntro = "已选账户",
                itemContent = if (scope.isAccountSelectAll) "全选" else scope.accountName.joinToString(),
                itemNum = if (scope.isAccountSelectAll) 0 else scope.accountName.size,
                itemDetail = scope.accountName.joinToString(),
                itemBg = ItemBg.MIDDLE
            )
        }

        if (scope.memberName.isNotEmpty()) {
            items += SelectInfoDataItem(
                itemIntro = "已选成员",
                itemContent = if (scope.isMemberIdsSelectAll) "全选" else scope.memberName.joinToString(),
                itemNum = if (scope.isMemberIdsSelectAll) 0 else scope.memberName.size,
                itemDetail = scope.memberName.joinToString(),
                itemBg = ItemBg.MIDDLE
            )
        }

        if (scope.merchantName.isNotEmpty()) {
            items += SelectInfoDataItem(
                itemIntro = "已选商家",
                itemContent = if (scope.isMerchantIdsSelectAll) "全选" else scope.merchantName.joinToString(),
                itemNum = if (scope.isMerchantIdsSelectAll) 0 else scope.merchantName.size,
                itemDetail = scope.merchantName.joinToString(),
                itemBg = ItemBg.MIDDLE
            )
        }

        if (scope.projectName.isNotEmpty()) {
            items += SelectInfoDataItem(
                itemIntro = "已选项目",
                itemContent = if (scope.isProjectIdsSelectAll) "全选" else scope.projectName.joinToString(),
                itemNum = if (scope.isProjectIdsSelectAll) 0 else scope.projectName.size,
                itemDetail = scope.projectName.joinToString(),
                itemBg = ItemBg.MIDDLE
            )
        }

        updateBackgrounds()
    }

    /**
     * Every row is created as MIDDLE, and this method rebuilds only the last one as BOTTOM. For
     * example, with account and project rows, index 1 becomes BOTTOM. With no rows, the time row
     * itself becomes SINGLE.
     */
    private fun updateBackgrounds() {
        if (items.isEmpty()) {
            itemBg = ItemBg.SINGLE
            return
        }
        val lastIndex = items.size - 1
        val last = items[lastIndex]
        items[lastIndex] = SelectInfoDataItem(
            itemIntro = last.itemIntro,
            itemContent = last.itemContent,
            itemNum = last.itemNum,
            itemDetail = last.itemDetail,
            itemBg = ItemBg.BOTTOM
        )
    }

    private fun subscribeUI() {
        viewModel.uiEvent.observe(this) { event ->
            when (event) {
                // The scope's endTime is sent as closeTime and its title as the remark; the click
                // is logged even when no scope is present.
                CloudSealingAccountVM.UiEvent.ConfirmSealing -> {
                    selectedScope?.let {
                        viewModel.sealingAccount(
                            startTime = it.startTime,
                            closeTime = it.endTime,
                            accountIds = it.accountIds,
                            memberIds = it.memberIds,
                            merchantIds = it.merchantIds,
                            projectIds = it.projectIds,
                            remark = it.title,
                        )
                    }
                    EventTracker.logClickEvent("封账页_封账范围二次确认弹窗_确认封账")
                }

                CloudSealingAccountVM.UiEvent.SortClick -> {
                    selectedScope?.let {
                        // Builds a new SelectSortScope that carries only the time range, the four
                        // id lists and the title, plus a string for the records screen.
                        CloudSealingRecordsActivity.start(
                            mContext,
                            SelectSortScope(
                                startTime = it.startTime,
                                endTime = it.endTime,
                                accountIds = it.accountIds,
                                memberIds = it.memberIds,
                                merchantIds = it.merchantIds,
                                projectIds = it.projectIds,
                                title = it.title
                            ),
                            "封账页_底部按钮_封账_弹窗_点击查看"
                        )
                    }
                    EventTracker.logClickEvent("封账页_封账范围二次确认弹窗_查看相关封账记录")
                }

                CloudSealingAccountVM.UiEvent.CloseDialog -> {
                    finish()
                    EventTracker.logClickEvent("封账页_封账范围二次确认弹窗_关闭")
                }

                is CloudSealingAccountVM.UiEvent.OnFold -> {
                    // Reads the item's fold flag as it stands when the event arrives, and logs it
                    // together with the section's name.
                    val isCollapsed = event.foldItem.isFold
                    // The logged name combines the section's name with either the collapse or the
                    // expand label, chosen from isFold.
                    EventTracker.logClickEvent(
                        String.format(
                            "封账页_封账范围二次确认弹窗_%s_%s",
                            event.foldItem.name,
                            if (isCollapsed) "折叠" else "展开"
                        )
                    )
                }

                else -> Unit
            }
        }

        viewModel.sealingResult.observe(this) {
            // Success is judged only by a non-empty id; the activity finishes before the success
            // toast, while on failure the sheet stays open.
            if (it.id.length > 0) {
                finish()
                ToastUtils.show("封账成功")
            } else {
                ToastUtils.show("封账失败")
            }
        }
    }

    companion object {
        /**
         * The extra keys here must match the ones readIntent reads; the scope goes in as a
         * Parcelable extra.
         */
        fun start(mContext: Context, selectSortScope: SelectSortScope, tips: String) {
            val intent = Intent(mContext, ConfirmSealingActivity::class.java)
            intent.putExtra("selectSortScope", selectSortScope)
            intent.putExtra("tips", tips)
            mContext.startActivity(intent)
        }
    }
}
