package com.beltezo.cloud.ui.report

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.TranslateAnimation
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.adrequester.request.PositionID
import com.beltezo.biz.report.adapter.ReportLvAdapterV13
import com.beltezo.cloud.databinding.ReportActivityCloudBinding
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.report.bean.CloudReportFilterVo
import com.beltezo.cloud.ui.report.vm.CloudReportViewModel
import com.beltezo.cloud.ui.trans.StatisticalType
import com.beltezo.trans.R as TransR
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.AnimationPieChartForMymoneyV12
import com.beltezo.widget.Panel
import com.chad.library.adapter.base.entity.MultiItemEntity
import io.reactivex.disposables.Disposable
import java.util.Calendar
import unnamed.AdRequestManager
import unnamed.AdViewController
import unnamed.AppPreferences
import unnamed.DateUtil
import unnamed.MoneyFormatUtil
import unnamed.NetworkUtils
import unnamed.TradeRecord3
import unnamed.dipToPx
import unnamed.getScreenShortSide

/**
 * 图表分析 of the cloud book (route /cloudbook/trans_report): the current book's payout or income, grouped by the
 * report type picked in the toolbar's drop menu, over the report filter's range (stepped with the arrows beside the
 * date), as a pie (pie tab) or a ranked list (bar tab); the report bar ad under it. The rows are loaded by
 * [CloudReportViewModel.loadReport]; the arrows move the range only while the page is open.
 */
class CloudReportActivity : BaseToolBarActivity() {
    lateinit var binding: ReportActivityCloudBinding

    /** The report-type drop menu in the toolbar; set by CloudReportActivity$$ARouter$$Autowired ("showDropdownMenu"). */
    var showDropdownMenu = true
    var menuPanel: Panel? = null

    /** The ad shown in the bottom slot (released before another replaces it). */
    var shareTask: AdViewController? = null
    val logTag = "CloudReportActivity"

    private val viewModel: CloudReportViewModel by viewModels()
    private val adapter = ReportLvAdapterV13()
    private var pieShown = true
    private var selectedSector = -1
    private var adDisposable: Disposable? = null
    private var netErrorView: View? = null

    private val filterVo: CloudReportFilterVo get() = CloudReportFilterVo.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReportActivityCloudBinding.inflate(layoutInflater)
        setContentView(binding.root)
        MRouter.get().inject(this)
        // The arrows change the filter's range; onDestroy gives the filter back the range it had here.
        filterVo.setLastTime()
        if (filterVo.reportType !in REPORT_TYPES) {
            filterVo.reportType = REPORT_TYPES[0]
        }

        binding.reportLv.layoutManager = LinearLayoutManager(this)
        binding.reportLv.adapter = adapter
        binding.chartView.addSelectionListener(object : AnimationPieChartForMymoneyV12.SectorSelectionListener {
            override fun onSectorSelected(sectorIndex: Int, color: Int, amount: String, percent: String, label: String) {
                selectedSector = sectorIndex
                binding.pieDetailInfo.visibility = if (sectorIndex < 0) View.INVISIBLE else View.VISIBLE
                binding.pieCategory.text = label
                binding.pieAmount.text = amount
                binding.piePercent.text = percent
            }
        })
        adapter.setOnItemClickListener { _, _, position ->
            val item = (adapter.data.getOrNull(position) as? ReportLvAdapterV13.ReportLvSectionEntity<*>)?.item
            if (item is TradeRecord3) openTransList(item)
        }
        binding.pieDetailInfo.setOnClickListener {
            val data = binding.chartView.mReportDataList
            if (data != null && selectedSector in data.indices) openTransList(data[selectedSector])
        }
        binding.datePreBtn.setOnClickListener { if (checkCommonPermission(ReportTitleMapper.getTitleByResId(it.id))) shiftRange(-1) }
        binding.dateNextBtn.setOnClickListener { if (checkCommonPermission(ReportTitleMapper.getTitleByResId(it.id))) shiftRange(1) }
        binding.pieTabTv.setOnClickListener { switchTab(true) }
        binding.barTabTv.setOnClickListener { switchTab(false) }
        binding.dialogViewBg.setOnClickListener { toolbar?.setDropMenuStatus(false) }

        viewModel.reportItems.observe(this) { showItems(it) }
        viewModel.loadFailed.observe(this) { showLoadFailed() }

        setupDropMenu()
        showPanel(filterVo.displayType != CloudReportFilterVo.DISPLAY_TYPE_LIST, false)
        loadReport()
        loadAd()
    }

    private fun setupDropMenu() {
        val panel = layoutInflater.inflate(TransR.layout.report_menu_v12, binding.root, false) as Panel
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        binding.root.addView(panel, params)
        val list = panel.content as ListView
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, REPORT_TYPES.map { CloudReportFilterVo.getReprotTypeTitle(it) })
        list.setOnItemClickListener { _, _, position, _ ->
            toolbar?.setDropMenuStatus(false)
            if (!checkCommonPermission(ReportTitleMapper.getTitleByReportType(REPORT_TYPES[position]))) return@setOnItemClickListener
            CloudReportFilterVo.updateReportType(REPORT_TYPES[position])
            loadReport()
        }
        menuPanel = panel
        toolbar?.setDropMenuIconVisible(showDropdownMenu)
    }

    /**
     * The permission a report type or a date control needs (ReportTitleMapper's title and code): asks for it (the
     * purchase page when the book lacks it) and answers whether the book holds it; no code, no check.
     */
    private fun checkCommonPermission(titleAndCode: Pair<String, String>?): Boolean {
        val (title, code) = titleAndCode ?: return true
        PermissionManager.requestPermission(
            this,
            code,
            "图表分析页_中部按钮_$title",
            onSuccess = CloudReportActivityCheckCommonPermission1,
            notPermission = CloudReportActivityCheckCommonPermission2,
            notPaid = CloudReportActivityCheckCommonPermission3
        )
        return PermissionManager.isAllowed(code)
    }

    /** The toolbar's drop icon (SuiToolbar.setDropMenuStatus calls back here): opens/closes the report-type menu. */
    override fun onDropMenuToggle(dropDown: Boolean) {
        val panel = menuPanel ?: return
        panel.setOpen(dropDown, true)
        binding.dialogViewBg.visibility = if (dropDown) View.VISIBLE else View.GONE
    }

    /** Moves the shown range one period back (-1) or forward (1): a custom range by its own length. */
    private fun shiftRange(step: Int) {
        val begin = Calendar.getInstance().apply { timeInMillis = filterVo.beginTime }
        val field = when (filterVo.timePeriodType) {
            CloudReportFilterVo.TIME_PEROID_TYPE_CURRENT_DAY -> Calendar.DAY_OF_MONTH to 1
            CloudReportFilterVo.TIME_PEROID_TYPE_CURRENT_WEEK -> Calendar.WEEK_OF_YEAR to 1
            CloudReportFilterVo.TIME_PEROID_TYPE_CURRENT_MONTH -> Calendar.MONTH to 1
            CloudReportFilterVo.TIME_PEROID_TYPE_CURRENT_QUARTER -> Calendar.MONTH to 3
            CloudReportFilterVo.TIME_PEROID_TYPE_CURRENT_YEAR -> Calendar.YEAR to 1
            CloudReportFilterVo.TIME_PEROID_TYPE_CUSTOM -> {
                val length = filterVo.endTime - filterVo.beginTime + 1
                filterVo.beginTime += step * length
                filterVo.endTime += step * length
                loadReport()
                return
            }
            else -> return
        }
        begin.add(field.first, step * field.second)
        val end = begin.clone() as Calendar
        end.add(field.first, field.second)
        filterVo.beginTime = begin.timeInMillis
        filterVo.endTime = end.timeInMillis - 1
        loadReport()
    }

    private fun loadReport() {
        val type = filterVo.reportType
        setCenterTitle2(CloudReportFilterVo.getReprotTypeTitle(type))
        binding.dateIntervalStrTv.text = DateUtil.formatDateTime(filterVo.beginTime, "yyyy.MM.dd") + " - " +
            DateUtil.formatDateTime(filterVo.endTime, "yyyy.MM.dd")
        val arrows = if (filterVo.timePeriodType == CloudReportFilterVo.TIME_PEROID_TYPE_ALL) View.INVISIBLE else View.VISIBLE
        binding.datePreBtn.visibility = arrows
        binding.dateNextBtn.visibility = arrows
        netErrorView?.visibility = View.GONE
        binding.pieDetailInfo.visibility = View.INVISIBLE
        binding.pieEmptyTv.visibility = View.GONE
        viewModel.loadReport(filterVo)
    }

    private fun showItems(items: List<TradeRecord3>) {
        val type = filterVo.reportType
        selectedSector = -1
        binding.chartView.setDataList(items, false)
        binding.pieEmptyTv.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        var total = 0.0
        items.forEach { total += it.amount.toDouble() }
        binding.reportNb.setLeftSummary(MoneyFormatUtil.formatMoneySigned(total), type)
        binding.reportNb.hideRightSummary()
        adapter.maxAmount = null
        val rows = ArrayList<MultiItemEntity>()
        // Standalone rows (type 5), as the adapter builds them without month grouping.
        items.forEachIndexed { index, item -> rows.add(ReportLvAdapterV13.ReportLvSectionEntity(item, 5, index)) }
        adapter.setNewData(rows)
        binding.listviewEmptyLl.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        binding.reportLv.scrollToPosition(0)
        if (items.isNotEmpty()) showScrollTip()
    }

    /** The transactions behind one row (the report filter narrowed to that row's group). */
    private fun openTransList(item: TradeRecord3) {
        // A group id that is no number can't narrow the filter (its detailId is a long).
        if (item.id < 0) return
        val vo = filterVo.clone().apply { detailId = item.id }
        val typeLabel = if (CloudReportFilterVo.isIncomeReport(vo.reportType)) StatisticalType.INCOME.label else StatisticalType.EXPENSE.label
        startActivity(
            Intent(this, CloudReportTransListActivityV12::class.java)
                .putExtra("title", item.description + typeLabel)
                .putExtra("report_filter_vo", vo)
        )
    }

    /** Without network the no-network view (its button loads again) covers the report. */
    private fun showLoadFailed() {
        if (NetworkUtils.isNetworkAvailable(this)) return
        val view = netErrorView ?: binding.netErrorStub.inflate().also { netErrorView = it }
        view.visibility = View.VISIBLE
        view.findViewById<View>(com.beltezo.cloud.R.id.reloadBtn)?.setOnClickListener { loadReport() }
    }

    private fun switchTab(pie: Boolean) {
        if (pie == pieShown) return
        showPanel(pie, true)
    }

    private fun showPanel(pie: Boolean, animate: Boolean) {
        pieShown = pie
        binding.pieTabTv.isSelected = pie
        binding.barTabTv.isSelected = !pie
        val show = if (pie) binding.containerPieChartFl else binding.containerListFl
        val hide = if (pie) binding.containerListFl else binding.containerPieChartFl
        if (!animate) {
            show.visibility = View.VISIBLE
            hide.visibility = View.GONE
            return
        }
        val width = binding.root.width.toFloat()
        val inAnim = TranslateAnimation(if (pie) -width else width, 0f, 0f, 0f).apply { duration = 300 }
        val outAnim = TranslateAnimation(0f, if (pie) width else -width, 0f, 0f).apply { duration = 300 }
        // Shows the incoming panel at the start and hides the outgoing one at the end (closing an open drop menu).
        inAnim.setAnimationListener(
            if (pie) DropMenuSwapAnimationListener(show, this, hide) else DropMenuToListAnimationListener(show, this, hide)
        )
        show.startAnimation(inAnim)
        hide.startAnimation(outAnim)
    }

    /** Fades the "scroll for more" tip in once the list has rows (until the user has seen it). */
    private fun showScrollTip() {
        val tip = binding.listviewScrollTipIv
        if (!AppPreferences.isKeyBarShowScrollTip() || tip.visibility == View.VISIBLE) return
        val fadeIn = AlphaAnimation(0f, 1f).apply { duration = 500 }
        fadeIn.setAnimationListener(ImageShowAnimationListener(tip, this))
        tip.startAnimation(fadeIn)
    }

    /** Hides the tip after delayMillis with a fade (ImageHideAnimationListener clears the tip flag). */
    fun scheduleImageTip(imageView: ImageView, delayMillis: Long) {
        imageView.postDelayed({
            val fadeOut = AlphaAnimation(1f, 0f).apply { duration = 500 }
            fadeOut.setAnimationListener(ImageHideAnimationListener(imageView))
            imageView.startAnimation(fadeOut)
        }, delayMillis)
    }

    private fun loadAd() {
        binding.adView.onCloseAd = ReportAdCloseAction(this)
        adDisposable = AdRequestManager().buildRequest()
            .withProductName("MyMoney")
            .addPositionIndexes(PositionID.ID_REPORT_BAR_CHART_AD)
            .withPositionSize(PositionID.ID_REPORT_BAR_CHART_AD, getScreenShortSide(this), dipToPx(this, 56f))
            .requestFirstConfig()
            .subscribe(
                { config -> ReportAdConfigLoader(this).invoke(config) },
                { e -> ReportAdErrorLogger(this).invoke(e) }
            )
    }

    /** Releases the ad shown before a new one replaces it. */
    fun releaseShareTask() {
        shareTask?.destroy()
        shareTask = null
    }

    override fun onDestroy() {
        filterVo.resetByLastTime()
        adDisposable?.dispose()
        releaseShareTask()
        super.onDestroy()
    }

    companion object {
        /** The report types of the drop menu (the ones grouped by a dimension: pie and ranked list). */
        private val REPORT_TYPES = intArrayOf(1, 13, 2, 3, 4, 16, 19, 5, 14, 6, 7, 17, 20)
    }
}
