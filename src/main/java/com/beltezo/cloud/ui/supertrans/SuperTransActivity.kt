/*
 * Hosts a Compose transaction list screen and turns launch extras into a CloudTransConfig for
 * SuperTransVM. Callers start it through launch or startWithExtras, which pack the extras.
 * onCreate and onNewIntent both run parseIntent then updateTitle, so a reused instance reloads
 * with the new extras. subscribeUi runs once from onCreate and routes view-model events to
 * tracking calls and other screens; it also reacts to named events with silent refreshes or
 * cache-state reloads. Screens started with request codes 15, 4 and 3 report back through
 * onActivityResult, which applies sort changes, reloads the custom style or refreshes everything.
 */
package com.beltezo.cloud.ui.supertrans

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.cloud.data.CloudTransFilter
import com.beltezo.cloud.data.SceneType
import com.beltezo.cloud.data.SourceFrom
import com.beltezo.cloud.data.SuperTransBottomGroup
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.cachedtrans.CachedTransActivity
import com.beltezo.cloud.ui.supertrans.customstyle.CloudTransCustomStyleActivity
import com.beltezo.cloud.ui.trans.filter.TransTemplateAddActivity
import com.beltezo.cloud.ui.trans.multiedit.CloudTransMultiEditActivity
import com.beltezo.cloud.ui.trans.search.CloudTransSearchActivity
import com.beltezo.model.OrderModel
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.orderdrawer.OrderDrawerActivity
import com.pritaro.ui.suiThemeImmersion
import kotlinx.coroutines.launch
import unnamed.AccountBookUtils
import unnamed.AppWidgetTracker
import unnamed.BookKeepingNavigator
import unnamed.CloudPageUrls
import unnamed.EventTracker6
import unnamed.ToastUtils
import unnamed.observeEvents

class SuperTransActivity : BaseTransActivity() {

    companion object {

        /**
         * Java-callable entry that forwards to startWithExtras. groupBy and relateAccountBookId
         * stay null, so parseIntent falls back to the source's default grouping and the current
         * book.
         */
        @JvmStatic
        fun launch(
            context: Context,
            sourceFrom: SourceFrom,
            title: String?,
            filter: CloudTransFilter?
        ) {
            startWithExtras(context, sourceFrom, title, filter)
        }

        fun startWithExtras(
            context: Context,
            sourceFrom: SourceFrom = SourceFrom.DEFAULT,
            title: String? = null,
            filter: CloudTransFilter? = null,
            groupBy: String? = null,
            relateAccountBookId: String? = null
        ) {
            // Every extra is written even when null, and parseIntent treats a null value the same
            // as a missing key.
            val intent = Intent(context, SuperTransActivity::class.java).apply {
                putExtra("extra_config_title", title)
                putExtra("extra_source_from", sourceFrom)
                putExtra("extra_filter", filter)
                putExtra("extra_group_by", groupBy)
                putExtra("extra_relate_account_book_id", relateAccountBookId)
                // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
                // non-Activity context such as an application context. An Activity caller keeps
                // the new screen in its own task.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }
    }

    private val viewModel by ViewModelUtil.activityViewModel(this, SuperTransVM::class)

    /**
     * Set in parseIntent from the same parsed value that goes into the config, then passed to the
     * multi-edit and filter screens.
     */
    private var sourceFrom: SourceFrom = SourceFrom.DEFAULT

    /**
     * Wall-clock millis of the last onResume. onStop subtracts it to report visible time: resumed
     * at 10000 and stopped at 13500 logs time_op 3500.
     */
    private var startTime: Long = 0

    /**
     * Replaced by updateTitle according to the source, and passed as dfrom when the transaction
     * editor opens.
     */
    private var pageTitle = "流水列表页"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val composeView = ComposeView(this)
        composeView.setContent {
            suiThemeImmersion {
                SuperTransScreen(viewModel)
            }
        }
        setContentView(composeView)

        // Order matters here. updateTitle reads viewModel.transConfig, which parseIntent supplies
        // through setCloudTransConfig. subscribeUi runs only here, so its collectors and observers
        // are registered once per instance.
        parseIntent()
        updateTitle()
        subscribeUi()
    }

    /**
     * Reads the current intent's extras, resolves defaults and hands the resulting config to the
     * view model. It is called again from onNewIntent after setIntent.
     */
    fun parseIntent() {
        val intent = intent
        val title = intent.getStringExtra("extra_config_title")
        var groupBy = intent.getStringExtra("extra_group_by")
        // A null or empty extra becomes the current book's cloud id (what getCurrentBookName
        // returns), which makes isRelateAccountBook false below.
        val relateAccountBookId = intent.getStringExtra("extra_relate_account_book_id").let {
            if (it.isNullOrEmpty()) AccountBookUtils.getCurrentBookName() else it
        }
        // A missing filter becomes an empty CloudTransFilter, so the config never carries a null
        // filter.
        val filter =
            intent.getParcelableExtra<CloudTransFilter>("extra_filter") ?: CloudTransFilter()

        // A missing extra, or one that is not a SourceFrom, falls back to DEFAULT.
        val sourceFrom = (intent.getSerializableExtra("extra_source_from") as? SourceFrom)
            ?: SourceFrom.DEFAULT
        this.sourceFrom = sourceFrom

        // A null or empty groupBy gives the source's default key. PROJECT and USER keys are
        // swapped for PROJECT_SECONDARY and MEMBER, and any other key passes through unchanged.
        // For example, an empty extra with a source of ordinal 2 yields TIME_WEEK's key.
        groupBy = if (groupBy == null) getGroupKeyFor(sourceFrom) else {
            groupBy.ifEmpty { null }?.let {
                when (it) {
                    SuperTransBottomGroup.PROJECT.key -> SuperTransBottomGroup.PROJECT_SECONDARY.key
                    SuperTransBottomGroup.USER.key -> SuperTransBottomGroup.MEMBER.key
                    else -> it
                }
            } ?: getGroupKeyFor(sourceFrom)
        }

        // isCrossBookQuery is true only when the resolved book id differs from getCurrentBookName.
        // scene is set only for ACCOUNT sources.
        val result = CloudTransConfig(
            bookId = relateAccountBookId,
            _title = title,
            filter = filter,
            groupByKey = groupBy,
            sourceFrom = sourceFrom,
            isCrossBookQuery = relateAccountBookId != AccountBookUtils.getCurrentBookName(),
            scene = if (sourceFrom == SourceFrom.ACCOUNT) SceneType.ACCOUNT.value else null
        )

        // Loading starts inside the callback given to setCloudTransConfig. loadSilent is false
        // only for ACCOUNT sources, and the filter template list is fetched only for FILTER_BOARD.
        viewModel.setCloudTransConfig(result) {
            viewModel.loadData(
                loadSilent = result.sourceFrom != SourceFrom.ACCOUNT,
                loadReconciliation = true,
                loadCustomStyleConfig = true,
                loadGroupIndex = 0
            )
            viewModel.updateBottomRedDotForShow()
            viewModel.checkUpdateFilterShowData()

            if (this@SuperTransActivity.sourceFrom == SourceFrom.FILTER_BOARD) {
                viewModel.loadFilterTemplateList()
            }
        }
        // Called directly after setCloudTransConfig rather than inside its callback.
        viewModel.loadCacheTransState()

        // getIntent() returns the intent stored by setIntent in onNewIntent, so a relaunch is
        // tracked with its own extras.
        AppWidgetTracker.trackLaunch(getIntent())
    }

    // 按 SourceFrom 的声明顺序取默认分组
    fun getGroupKeyFor(sourceFrom: SourceFrom): String = when (sourceFrom.ordinal) {
        0 -> SuperTransBottomGroup.TIME_MONTH.key
        1 -> SuperTransBottomGroup.TIME_DATE.key
        2 -> SuperTransBottomGroup.TIME_WEEK.key
        3 -> SuperTransBottomGroup.TIME_MONTH.key
        4 -> SuperTransBottomGroup.TIME_YEAR.key
        else -> SuperTransBottomGroup.TIME_MONTH.key
    }

    /**
     * Reads the source from viewModel.transConfig rather than the sourceFrom field. Sources
     * without their own branch, DEFAULT included, get the generic title.
     */
    fun updateTitle() {
        pageTitle = when (viewModel.transConfig.sourceFrom) {
            SourceFrom.ACCOUNT -> {
                "账户流水列表页"
            }

            SourceFrom.PROJECT -> {
                "项目流水列表页"
            }

            SourceFrom.MEMBER -> {
                "成员流水列表页"
            }

            SourceFrom.MERCHANT -> {
                "商家流水列表页"
            }

            SourceFrom.INCOME_CATEGORY -> {
                "二级收入分类流水列表页"
            }

            SourceFrom.PAYOUT_CATEGORY -> {
                "二级支出分类流水列表页"
            }

            SourceFrom.FILTER_BOARD -> {
                "超级流水列表页"
            }

            else -> {
                "流水列表页"
            }
        }
    }

    /**
     * Also reached from the AddTrans event in subscribeUi, so that path logs the same back click.
     */
    override fun onBackPressed() {
        EventTracker6.logClickEvent("流水页_返回")
        super.onBackPressed()
    }

    /**
     * setIntent must come before parseIntent, which reads the activity's intent. subscribeUi is
     * not rerun, so the existing observers stay in place.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        parseIntent()
        updateTitle()
    }

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(false)
    }

    override fun onResume() {
        super.onResume()
        // Every resume logs a page view with a dfrom label chosen by source, then restarts the
        // visible-time clock that onStop reads.
        val from = when (viewModel.transConfig.sourceFrom) {
            SourceFrom.DEFAULT -> "账本首页流水按钮"
            SourceFrom.ACCOUNT -> "账户辅助页"
            SourceFrom.PROJECT -> "项目辅助页"
            SourceFrom.MEMBER -> "成员辅助页"
            SourceFrom.MERCHANT -> "商家辅助页"
            SourceFrom.INCOME_CATEGORY -> "收入分类辅助页"
            SourceFrom.PAYOUT_CATEGORY -> "支出分类辅助页"
            SourceFrom.FILTER_BOARD -> "账本设置页超级流水"
            else -> "首页卡片"
        }
        EventTracker6.logViewWithExtra("流水页", "{\"dfrom\": \"$from\"}")
        startTime = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        // Sends the milliseconds since the last onResume as a string in time_op.
        EventTracker6.logClickWithExtra(
            "流水页_离开", "{\"time_op\":\"${
                System.currentTimeMillis() - startTime
            }\"}"
        )
    }

    fun subscribeUi() {
        // Collection runs in lifecycleScope, so it lasts until the activity is destroyed. Each
        // branch logs its click before opening a screen or running an action.
        lifecycleScope.launch {
            viewModel.eventFlow.collect { notify ->
                when (notify) {
                    SuperTransVM.EventNotify.AddTrans -> {
                        onBackPressed()
                    }

                    is SuperTransVM.EventNotify.OnTransItemClick -> {
                        EventTracker6.logClickEvent("流水页_流水列表_点击流水")
                        editTrans(notify.transItem, notify.transaction)
                    }

                    is SuperTransVM.EventNotify.OnTransItemCopy -> {
                        EventTracker6.logClickEvent("流水页_流水列表_左滑_复制")
                        addTrans(notify.transItem, notify.transaction)
                    }

                    is SuperTransVM.EventNotify.OnTransItemDelete -> {
                        EventTracker6.logClickEvent("流水页_流水列表_左滑_删除")
                        // viewModel.deleteTrans runs only if deleteTrans invokes this callback.
                        deleteTrans(notify.transItem) {
                            viewModel.deleteTrans(notify.transaction)
                        }
                    }

                    is SuperTransVM.EventNotify.OnTransItemEdit -> {
                        EventTracker6.logClickEvent("流水页_流水列表_左滑_编辑")
                        updateTrans(notify.transItem, notify.transaction)
                    }

                    SuperTransVM.EventNotify.Refresh -> {
                        EventTracker6.logClickEvent("流水页_顶部功能栏_记一笔")
                        // The editor opens only through addTransIfPermitted. pageTitle is passed
                        // as dfrom, so it carries the value set by updateTitle.
                        addTransIfPermitted {
                            BookKeepingNavigator.openTransactionEditor(
                                this@SuperTransActivity,
                                viewModel.buildNewTransaction(),
                                isFromSuperTrans = true,
                                dfrom = pageTitle
                            )
                        }
                    }

                    SuperTransVM.EventNotify.ShowReconciliation -> {
                        EventTracker6.logClickEvent("流水页_更多功能浮层_批量编辑")
                        // sourceFrom here is the activity field, which parseIntent keeps equal to
                        // the config's source.
                        CloudTransMultiEditActivity.start(
                            mContext,
                            viewModel.transConfig.groupByKey,
                            viewModel.transConfig.filter,
                            sourceFrom
                        )
                    }

                    SuperTransVM.EventNotify.ShowSettings -> {
                        EventTracker6.logClickEvent("流水页_更多功能浮层_流水自定义")
                        // Request code 4 comes back to onActivityResult, which reloads the custom
                        // style on RESULT_OK.
                        CloudTransCustomStyleActivity.start(this@SuperTransActivity, viewModel.transConfig.bookId, 4)
                    }

                    SuperTransVM.EventNotify.ShowFilter -> {
                        EventTracker6.logClickEvent("流水页_更多功能浮层_筛选")
                        // The last argument is true only when the page was opened from
                        // FILTER_BOARD.
                        TransTemplateAddActivity.start(
                            mContext,
                            false,
                            viewModel.transConfig.filter,
                            sourceFrom,
                            sourceFrom == SourceFrom.FILTER_BOARD
                        )
                    }

                    SuperTransVM.EventNotify.ShowSort -> {
                        EventTracker6.logClickEvent("流水页_更多功能浮层_排序")
                        // Request code 15 is matched in onActivityResult, which reads the returned
                        // OrderModel.
                        OrderDrawerActivity.start(
                            this@SuperTransActivity,
                            15,
                            CloudTransConfigHelper.buildOrderModel(viewModel.transConfig),
                            viewModel.transConfig.isAccountMode
                        )
                    }

                    SuperTransVM.EventNotify.ShowBottomSheet -> {
                        EventTracker6.logClickEvent("流水页_更多功能浮层_流水导出")
                        MRouter.get()
                            .build("/cloudbook/cloud_trans_export")
                            .navigation(mContext)
                    }

                    SuperTransVM.EventNotify.ShowSearch -> {
                        EventTracker6.logClickEvent("流水页_顶部功能栏_搜索")
                        CloudTransSearchActivity.start(mContext, viewModel.transConfig)
                    }

                    is SuperTransVM.EventNotify.OnTransPhotoClick -> {
                        EventTracker6.logClickEvent("流水页_流水列表_点击图片")
                        previewImages(notify.imageUrlList, notify.position)
                    }

                    SuperTransVM.EventNotify.ShowHelp -> {
                        // Started with request code 3. onActivityResult refreshes every group when
                        // this screen returns any result other than RESULT_OK; a RESULT_OK for
                        // code 3 goes to the superclass instead.
                        MRouter.get().build("/finance/web").withString(
                            "url",
                            CloudPageUrls.creatorMemberListPage
                        ).navigation(this@SuperTransActivity, 3)
                        EventTracker6.logClickEvent("流水页_批量快速添加成员")
                    }

                    SuperTransVM.EventNotify.ShowTemplates -> {
                        EventTracker6.logClickEvent("流水页_顶部功能栏_日历_点击")
                        MRouter.get()
                            .build("/cloudbook/calendarTrans")
                            .withString("bookId", viewModel.transConfig.bookId)
                            .navigation(mContext)
                    }

                    SuperTransVM.EventNotify.Dismiss -> {
                        // A cache count of zero opens the cached list with the failed_trans key;
                        // any other count uses cached_trans.
                        if (viewModel.cacheCount == 0) {
                            CachedTransActivity.start(this@SuperTransActivity, "failed_trans")
                        } else {
                            CachedTransActivity.start(this@SuperTransActivity, "cached_trans")
                        }
                    }
                }
            }
        }

        // Each click carries a pair whose parts become requestPermission's second and third
        // arguments. Only success refreshes the bottom red dots, and a refusal does nothing.
        viewModel.bottomClickEvent.observe(this) {
            PermissionManager.requestPermission(
                this@SuperTransActivity,
                it.first,
                it.second,
                onSuccess = {
                    viewModel.updateBottomRedDotForShow()
                },
                notPermission = {

                })
        }

        // Null values are ignored, so the dialog appears only for a non-null failure.
        viewModel.deleteFailEvent.observe(this) {
            if (it != null) {
                showSealingDialog(it)
            }
        }

        // Empty or whitespace-only messages are not shown.
        viewModel.errorLiveData.observe(this) {
            if (!it.isBlank()) {
                ToastUtils.show(it)
            }
        }

        observeEvents(
            events = arrayOf("biz_trans_delete"),
        ) {
            // Events that arrive without a bundle are ignored.
            val bundle = it.second ?: return@observeEvents

            // With the all-refresh flag, every group reloads. Otherwise only the group whose
            // childList contains currentTransItem is refreshed: an item in the second group gives
            // index 1. A null currentTransItem, or an item that is not found (index -1), changes
            // nothing.
            val needRefreshAll = bundle.getBoolean("extra_edit_trans_all_refresh", false)
            if (needRefreshAll) {
                viewModel.refreshGroupWithSilent(refreshAll = true)
            } else {
                val transItem = currentTransItem ?: return@observeEvents
                val transList = viewModel.uiState.value.trans
                val groupIndex = transList.indexOfFirst { it.childList.contains(transItem) }
                if (groupIndex < 0) return@observeEvents

                viewModel.refreshGroupWithSilent(groupIndex)
            }
        }

        observeEvents(
            events = arrayOf("biz_trans_edit"),
        ) {
            val bundle = it.second ?: return@observeEvents

            // Handled the same way as biz_trans_delete: a full refresh when the flag is set,
            // otherwise only the group holding currentTransItem.
            val needRefreshAll = bundle.getBoolean("extra_edit_trans_all_refresh", false)
            if (needRefreshAll) {
                viewModel.refreshGroupWithSilent(refreshAll = true)
            } else {
                val transItem = currentTransItem ?: return@observeEvents
                val transList = viewModel.uiState.value.trans
                val groupIndex = transList.indexOfFirst { it.childList.contains(transItem) }
                if (groupIndex < 0) return@observeEvents

                viewModel.refreshGroupWithSilent(groupIndex)
            }
        }

        observeEvents(
            events = arrayOf(
                "biz_trans_add",
                "account_update",
                "payout_category_update",
                "income_category_update",
                "member_update",
                "project_update"
            ),
        ) {
            // refreshGroupWithSilent runs with its default arguments, and the cache state is
            // reloaded as well.
            viewModel.refreshGroupWithSilent()
            viewModel.loadCacheTransState()
        }

        observeEvents(
            events = arrayOf("trans_filter_update"),
        ) {
            val bundle = it.second ?: return@observeEvents
            // The filter and title checks are independent. A bundle with a filter updates it, and
            // any non-null title also reloads the template list, so one event may do both.
            val filter = bundle.getParcelable<CloudTransFilter>("data")
            if (filter != null) {
                viewModel.updateFilter(filter)
            }

            if (bundle.getString("title") != null) {
                viewModel.loadFilterTemplateList()
            }
        }

        observeEvents(
            events = arrayOf(
                "networkAvailable",
                "cloud_merge_member_success",
                "book_keeper_add",
                "book_keeper_delete",
                "book_keeper_update",
                "role_create",
                "un_sealing_account"
            ),
        ) {
            // Each of these events silently reloads every group, without reloading the cache
            // state.
            viewModel.refreshGroupWithSilent(refreshAll = true)
        }

        observeEvents(
            events = arrayOf("trans_upload_finish"),
        ) {
            // Only the cache state is reloaded; the list groups are left as they are.
            viewModel.loadCacheTransState()
        }
    }

    /**
     * Branches first on resultCode and then on the request codes used in subscribeUi. Codes that
     * no branch handles go to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // 排序
                15 -> {
                    if (data != null) {
                        // The sort result is applied only when the extra is an OrderModel. Data
                        // reloads only when applySortChanges returns true.
                        val order = data.getSerializableExtra("extra_order_model_config")
                        if (order != null && order is OrderModel) {
                            if (CloudTransConfigHelper.applySortChanges(viewModel.transConfig, order)) {
                                viewModel.refreshData()
                            }
                        }
                    }
                }

                // 流水自定义
                4 -> {
                    // Runs only for RESULT_OK from the screen started with request code 4.
                    viewModel.updateCustomStyleConfig()
                }

                else -> super.onActivityResult(requestCode, resultCode, data)
            }
        } else {
            when (requestCode) {
                // 批量快速添加成员网页
                3 -> viewModel.refreshGroupWithSilent(refreshAll = true)
                else -> super.onActivityResult(requestCode, resultCode, data)
            }
        }

    }

}
