/*
 * Runs a screen for selecting, deleting and drag-reordering bookkeeping transaction templates,
 * showing the view model's derivedDataList through BookKeepingTemplateScreen with a checkbox on
 * each row. Selection lives in CloudTransTemplateMultiOperateVM, and the activity reads
 * selectedCount and templateItemCount to pick the title, the select-all label and whether the
 * bottom menu is enabled. Data is reloaded on every onResume, and the screen closes itself
 * whenever the loading flow emits true. On destroy, a "template_update" event is posted only if
 * the view model reports that the order was changed. Opening and closing use paired bottom-slide
 * animations.
 */
package com.beltezo.cloud.ui.bookkeeping

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.R as CloudR
import com.beltezo.cloud.ui.bookkeeping.data.CloudTransTemplateItem
import com.beltezo.cloud.ui.bookkeeping.viewmodel.CloudTransTemplateMultiOperateVM
import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.BaseTopAppBar
import com.pritaro.ui.controls.checkBoxStateless
import com.pritaro.ui.controls.CheckBoxSize
import com.pritaro.ui.controls.body as Text
import com.ixterio.compose.ext.noRippleClickable
import kotlinx.coroutines.launch
import unnamed.EventBus
import unnamed.TextContentDialog
import unnamed.DrawableResources
import unnamed.SCThemeHolder

class BookKeepingTemplateMultiOperateActivity : BaseActivity() {

    companion object {
        /**
         * The slide-in transition is applied only when the context is an Activity, because
         * overridePendingTransition exists only on Activity; other contexts open the screen with
         * the default animation.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, BookKeepingTemplateMultiOperateActivity::class.java))
            context.takeIf { it is Activity }?.let {
                                (it as Activity).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_do_nothing)
            }
        }
    }

    private val viewModel: CloudTransTemplateMultiOperateVM by ViewModelUtil.activityViewModel(
        this,
        CloudTransTemplateMultiOperateVM::class
    )

    /**
     * Collects the selected template rows and keeps their raw values, skipping rows that are not
     * CloudTransTemplateItem and rows whose raw is null; for example, three selected rows where
     * one has a null raw pass two templates to deleteTransTemplates.
     */
    private fun deleteTransTemplate() {
        val items = viewModel.derivedDataList
            .filterIsInstance<CloudTransTemplateItem>()
            .filter { it.isSelected }
            .mapNotNull { it.raw }
        // No dialog appears when nothing usable is collected, which can happen even with the
        // delete button enabled if every selected row has a null raw.
        if (items.isNotEmpty()) {
            // Deletion runs only from the positive button, so cancelling or dismissing the dialog
            // leaves the selection and the data unchanged.
            TextContentDialog.TextContentDialogBuilder(mContext)
                .setTitle(CloudR.string.trans_common_res_id_2)
                .setContent(getString(CloudR.string.TemplateMultiOperateActivity_res_id_0))
                .setPositiveButton(CloudR.string.action_delete) { _, _ ->
                    viewModel.deleteTransTemplates(items)
                }
                .setNegativeButton(CloudR.string.action_cancel, null)
                .show()
        }
    }

    /**
     * Every close path, including the cancel text and the loading collector, goes through here, so
     * the slide-out-to-bottom exit always matches the entrance used in start.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_do_nothing, R.anim.slide_out_to_bottom_over)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            SCTheme {
                // While dragging, onItemMove reorders the list and onDragEnd calls
                // sortTransTemplates once the drag finishes; getItem uses getOrNull so an
                // out-of-range index yields null instead of throwing. The title uses one string
                // when selectedCount is 0 and a count-formatted string otherwise, and the
                // right-hand label switches on the same selectedCount versus templateItemCount
                // comparison that its click uses.
                BookKeepingTemplateScreen(
                    dataList = viewModel.derivedDataList,
                    enableDrag = true,
                    lazyListState = rememberLazyListState(
                        initialFirstVisibleItemIndex = 0,
                        initialFirstVisibleItemScrollOffset = 0,
                    ),
                    onItemMove = viewModel::moveItem,
                    onDragEnd = viewModel::sortTransTemplates,
                    getItem = { index ->
                        viewModel.derivedDataList.getOrNull(index)
                    },
                    topBar = {
                        val selectedCount = viewModel.selectedCount
                        val titleText = stringResource(
                            if (selectedCount == 0) CloudR.string.TemplateMultiOperateActivity_res_id_1
                            else CloudR.string.TemplateMultiOperateActivity_res_id_2, selectedCount
                        )
                        BaseTopAppBar(
                            title = titleText,
                            leftContent = {
                                Text(
                                    text = "取消",
                                    modifier = Modifier.noRippleClickable {
                                        // Cancel only closes the screen; it does not undo a
                                        // reorder already sent through sortTransTemplates.
                                        finish()
                                    }
                                )
                            },
                            rightContent = {
                                Text(
                                    text = stringResource(
                                        if (viewModel.selectedCount == viewModel.templateItemCount)
                                            CloudR.string.TemplateMultiOperateActivity_res_id_4
                                        else CloudR.string.TemplateMultiOperateActivity_res_id_3
                                    ),
                                    modifier = Modifier.noRippleClickable {
                                        // Clears the selection when everything is selected, otherwise selects all
                                        if (viewModel.selectedCount == viewModel.templateItemCount) viewModel.clearSelection()
                                        else viewModel.setAllSelected()
                                    },
                                    style = TextStyle(
                                        color = SCThemeHolder.colors.text.main,
                                        fontWeight = FontWeight.Medium
                                    )
                                )
                            }
                        )
                    },
                    bottomBar = {
                        BookKeepingTemplateMultiOperateBottomMenu(
                            isOperateEnable = viewModel.selectedCount > 0,
                            list = listOf(
                                Triple<@Composable () -> Painter, String, () -> Unit>(
                                    { painterResource(DrawableResources.CommonIcons.trashCan) },
                                    "删除",
                                    this@BookKeepingTemplateMultiOperateActivity::deleteTransTemplate
                                )
                            )
                        )
                    },
                    itemContent = { cloudTransTemplateItem, showBottomDivider ->
                        BookKeepingTemplateItem(
                            item = cloudTransTemplateItem,
                            showDivider = showBottomDivider,
                            leftContent = {
                                Box(modifier = Modifier.padding(top = 4.dp)) {
                                    // The checkbox and the row's onClick both call toggleSelection
                                    // on the same item, so tapping either one flips that row's
                                    // selection.
                                    checkBoxStateless(
                                        size = CheckBoxSize.Normal,
                                        checked = cloudTransTemplateItem.isSelected,
                                        onCheckedChange = {
                                            this@BookKeepingTemplateMultiOperateActivity.viewModel.toggleSelection(cloudTransTemplateItem)
                                        }
                                    )
                                }
                            },
                            onClick = this@BookKeepingTemplateMultiOperateActivity.viewModel::toggleSelection,
                            rightContent = {}
                        )
                    },
                )
            }
        }
        // Collection runs in lifecycleScope, so it stops when the activity is destroyed; a false
        // value is ignored, and each true value calls finish.
        lifecycleScope.launch {
            viewModel.loading.collect {
                if (!it)
                    return@collect
                finish()
            }
        }
    }

    override fun onDestroy() {
        // The event is posted before super.onDestroy and only when the view model's sorted flag is
        // set, so closing without a reorder sends nothing.
        if (viewModel.sorted)
            EventBus.post("template_update")
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Loading runs on the first resume after onCreate and again each time the screen returns
        // to the foreground, which refreshes the list and its selection from the view model.
        viewModel.loadData()
    }

}
