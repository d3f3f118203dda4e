package com.ixterio.cometengine.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.parser.node.card.CardNoticeState
import com.ixterio.cometengine.ui.screen.CulHome
import com.ixterio.cometengine.ui.viewmodel.CulViewModel
import unnamed.CardEngineEventLogger
import unnamed.SummaryCoverPictureData as SummaryCoverPicture

class CulHomeFragment : Fragment() {

    private val viewModel: CulViewModel by viewModels {
        CulViewModel.providerFactory()
    }

    private var startTime = 0L

    /**
     * 空状态回调
     */
    private var onEmptyState: (() -> Unit)? = null

    /**
     * item 点击回调
     */
    private var onItemSelected: ((String) -> Unit)? = null

    /**
     * 重试回调
     */
    private var onRetry: (() -> Unit)? = null

    /**
     * 设置按钮点击回调
     */
    private var onSettings: (() -> Unit)? = null

    fun setOnSettingsListener(block: () -> Unit) {
        onSettings = block
    }

    fun setOnItemSelectedListener(block: (String) -> Unit) {
        onItemSelected = block
    }

    fun setOnRetryListener(block: () -> Unit) {
        onRetry = block
    }

    fun setOnEmptyStateListener(block: () -> Unit) {
        onEmptyState = block
    }

    /** The host's names: a finished load reports success through onRetry, failure through onItemSelected. */
    fun setOnLoadSuccessListener(block: () -> Unit) = setOnRetryListener(block)

    fun setOnLoadFailedListener(block: () -> Unit) = setOnItemSelectedListener { block() }

    /** The host's name: the fold card asks the host for its tips (EmptyEvent). */
    fun setOnTipsClickListener(block: () -> Unit) = setOnEmptyStateListener(block)

    /** The host's name: the bottom-bar click (SettingsEvent) asks the host to refresh its book. */
    fun setOnRefreshListener(block: () -> Unit) = setOnSettingsListener(block)

    fun updateFoldCard(foldData: CardNoticeState) = applyFold(foldData)

    fun updateSummary(summaryData: SummaryCoverPicture) = showSummary(summaryData)

    fun hideAbnormalView() {
        viewModel.hideContentView(false)
    }

    /**
     * 刷新数据
     */
    fun refreshData(force: Boolean = true) {
        viewModel.reloadData()
    }

    /**
     * 加载数据
     */
    fun loadData() {
        viewModel.loadHasEditModulePermission()
        viewModel.loadBookMemberAvatarUrls()
    }

    /**
     * 通过配置内容加载数据
     * @param configContent 配置内容
     */
    fun loadConfig(configContent: String, refresh: Boolean) {
        viewModel.setConfig(configContent, !refresh)
    }

    /**
     * 折叠/展开
     */
    fun applyFold(foldData: CardNoticeState) {
        viewModel.setFoldData(foldData)
    }

    /**
     * 设置汇总数据
     */
    fun showSummary(summaryData: SummaryCoverPicture) {
        viewModel.setSummaryData(summaryData)
    }

    /**
     * 切换账本
     */
    fun switchBook(bookName: String) {
        viewModel.setAccountBookName(bookName)
    }

    /**
     * 注册返回键回调
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Bound to this fragment's lifecycle: the callback is only active while the fragment is
        // started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                CardEngineEventLogger.trackClick("账本首页_返回")
                // Disable this callback before re-dispatching so the dispatcher skips it and
                // reaches the next handler instead of calling it again in a loop. It is never
                // re-enabled, so later back presses are not logged.
                isEnabled = false
                requireActivity().onBackPressed()
            }
        })
    }

    /**
     * 创建
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadData()
    }

    /**
     * 创建视图
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                CulHome(viewModel)
            }
        }
    }

    /**
     * 销毁
     */
    override fun onDestroy() {
        super.onDestroy()
        CulEngine.refreshAdViews()
    }

    /**
     * 恢复
     */
    override fun onResume() {
        super.onResume()

        // 记录进入时间并上报浏览事件
        startTime = System.currentTimeMillis()
        CardEngineEventLogger.trackEvent("账本首页_浏览")

        viewModel.loadOperationAd()
        viewModel.loadFinancialAdData()
    }

    /**
     * 停止
     */
    override fun onStop() {
        super.onStop()

        // Measured from the most recent onResume, so each visible period is reported on its own.
        val duration = System.currentTimeMillis() - startTime
        // The duration is written as a quoted string, e.g. resumed at 1000 ms and stopped at 6500
        // ms gives {"time_op":"5500"}.
        val params = "{\"time_op\":\"%d\"}".format(duration)
        CardEngineEventLogger.trackExposure("账本首页_离开", params)
    }

    /**
     * 视图创建
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so a
        // recreated view does not add a second observer.
        viewModel.viewEvents.observe(viewLifecycleOwner) {
            when {
                it == CulViewModel.ViewEvent.ExitEvent -> requireActivity().onBackPressed()
                it == CulViewModel.ViewEvent.EmptyEvent -> onEmptyState?.invoke()
                it is CulViewModel.ViewEvent.OnFinishDataLoad -> {
                    if (it.isSuccess) onRetry?.invoke()
                    else onItemSelected?.invoke(it.culVersion)
                }
                it == CulViewModel.ViewEvent.SettingsEvent -> onSettings?.invoke()
                it == CulViewModel.ViewEvent.CustomizeHomeEvent -> {
                    CardEngineEventLogger.trackClick("账本首页_底部按钮_自定义首页")
                    CulEngine.router.openPage(
                        requireContext(),
                        "UniversalLink@https://link.example/customizeMain"
                    )
                }
            }
        }
    }
}
