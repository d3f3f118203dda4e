package com.beltezo.biz.report.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.adrequester.request.PositionID
import com.beltezo.biz.adrequester.response.AdPlatform
import com.beltezo.biz.report.adapter.ReportLvAdapterV13
import com.beltezo.book.db.model.ReportFilterVo
import com.beltezo.trans.R
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.trans.databinding.ReportActivityV12Binding
import com.beltezo.vendor.router.MRouter
import com.beltezo.vendor.thirdad.AdCode
import com.beltezo.vendor.thirdad.ThirdAdHelper
import com.beltezo.widget.AnimationPieChartForMymoneyV12
import com.beltezo.widget.Panel
import com.chad.library.adapter.base.entity.MultiItemEntity
import io.reactivex.disposables.Disposable
import unnamed.AdRequestManager
import unnamed.AdViewController
import unnamed.AmountBean
import unnamed.AppPreferences
import unnamed.DateUtil
import unnamed.ImageEditorView
import unnamed.LogHelper
import unnamed.MoneyFormatUtil
import unnamed.PriceItem
import unnamed.RecurringTransaction
import unnamed.ReportPresenter
import unnamed.TradeRecord3
import unnamed.ToastParams
import unnamed.dipToPx
import unnamed.getScreenShortSide

/**
 * 报表 (route /trans/v12_report): the current book's report of the type picked in the drop menu, over the range
 * of the report filter, stepped with the arrows beside the date. Payout/income rows show as a pie (pie tab) or as
 * a ranked list (bar tab); the month, budget and member comparisons are lists. The presenter (unnamed.ReportPresenter)
 * loads the rows; the settings screen answers with what changed, and the report reloads.
 */
class ReportActivityV12 : BaseToolBarActivity(), ImageEditorView {
    lateinit var binding: ReportActivityV12Binding

    /** The report-type drop menu in the toolbar; set by ReportActivityV12$$ARouter$$Autowired ("showDropdownMenu"). */
    var showDropdownMenu = true
    var menuPanel: Panel? = null
    var adController: AdViewController? = null

    private lateinit var presenter: ReportPresenter
    private val adapter = ReportLvAdapterV13()
    private var pieShown = true
    private var selectedSector = -1
    private var adDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReportActivityV12Binding.inflate(layoutInflater)
        setContentView(binding.root)
        MRouter.get().inject(this)
        presenter = ReportPresenter(this, this)

        binding.reportLv.layoutManager = LinearLayoutManager(this)
        binding.reportLv.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = (adapter.data.getOrNull(position) as? ReportLvAdapterV13.ReportLvSectionEntity<*>)?.item
            if (item is TradeRecord3) presenter.openReportItem(item)
        }
        binding.chartView.addSelectionListener(object : AnimationPieChartForMymoneyV12.SectorSelectionListener {
            override fun onSectorSelected(sectorIndex: Int, color: Int, amount: String, percent: String, label: String) {
                selectedSector = sectorIndex
                binding.pieDetailInfo.visibility = if (sectorIndex < 0) View.INVISIBLE else View.VISIBLE
                binding.pieCategory.text = label
                binding.pieAmount.text = amount
                binding.piePercent.text = percent
            }
        })
        binding.pieDetailInfo.setOnClickListener {
            val data = binding.chartView.mReportDataList
            if (data != null && selectedSector in data.indices) presenter.openReportItem(data[selectedSector])
        }
        binding.datePreBtn.setOnClickListener { presenter.shiftTimeRangeBackward(); loadShownRange() }
        binding.dateNextBtn.setOnClickListener { presenter.shiftTimeRangeForward(); loadShownRange() }
        binding.pieTabTv.setOnClickListener { switchTab(true) }
        binding.barTabTv.setOnClickListener { switchTab(false) }
        binding.dialogViewBg.setOnClickListener { toolbar?.setDropMenuStatus(false) }

        setupDropMenu()
        presenter.syncFilterToState()
        loadShownRange()
        loadAd()
    }

    /** The report types of the drop menu, in ReportFilterVo's title table order. */
    private val reportTypes = intArrayOf(1, 13, 2, 4, 3, 16, 5, 14, 6, 7, 17, 10, 11, 8, 9, 12, 15, 18)

    private fun setupDropMenu() {
        val panel = layoutInflater.inflate(R.layout.report_menu_v12, binding.root, false) as Panel
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        binding.root.addView(panel, params)
        val list = panel.content as ListView
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, reportTypes.map { ReportFilterVo.getReprotTypeTitle(it) })
        list.setOnItemClickListener { _, _, position, _ ->
            ReportFilterVo.updateReportType(reportTypes[position])
            toolbar?.setDropMenuStatus(false)
            loadShownRange()
        }
        menuPanel = panel
        toolbar?.setDropMenuIconVisible(showDropdownMenu)
    }

    /** The toolbar's drop icon (SuiToolbar.setDropMenuStatus calls back here): opens/closes the report-type menu. */
    override fun onDropMenuToggle(dropDown: Boolean) {
        val panel = menuPanel ?: return
        panel.setOpen(dropDown, true)
        binding.dialogViewBg.visibility = if (dropDown) View.VISIBLE else View.GONE
    }

    override fun fillToolbarMenu(itemParamList: ArrayList<ToastParams>): Boolean {
        itemParamList.add(ToastParams(mContext, MENU_FILTER, "").apply { setIconRes(BaseR.drawable.icon_filter_v12) })
        itemParamList.add(ToastParams(mContext, MENU_SHARE, "").apply { setIconRes(BaseR.drawable.icon_action_bar_share) })
        itemParamList.add(ToastParams(mContext, MENU_SETTING, "").apply { setIconRes(BaseR.drawable.icon_setting_v12) })
        return super.fillToolbarMenu(itemParamList)
    }

    override fun onMenuItemSelect(toastParams: ToastParams): Boolean {
        when (toastParams.gravity) {
            MENU_SHARE -> {
                setLoading(true)
                val chart = viewBitmap(if (pieShown) binding.containerPieChartFl else binding.containerListFl)
                presenter.shareReport(viewBitmap(binding.reportDateContainerLl), chart, viewBitmap(binding.reportBottom),
                    ReportFilterVo.getInstance().reportTitle)
            }
            MENU_SETTING -> startActivityForResult(Intent(this, ReportSettingActivityV12::class.java), REQUEST_SETTING)
            MENU_FILTER -> startActivityForResult(Intent(this, ReportFilterActivityV12::class.java), REQUEST_FILTER)
            else -> return super.onMenuItemSelect(toastParams)
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) return
        if (requestCode == REQUEST_FILTER) {
            // ReportFilterActivityV12 saved the filter; a range it was told not to save comes back alone.
            if (data.getBooleanExtra("save_date", true)) {
                presenter.timeState.pageSize = -1
                presenter.syncFilterToState()
            } else {
                presenter.timeState.updateTime = data.getLongExtra("saved_begin_time", presenter.timeState.updateTime)
                presenter.timeState.deleteTime = data.getLongExtra("saved_end_time", presenter.timeState.deleteTime)
            }
            loadShownRange()
            return
        }
        if (requestCode != REQUEST_SETTING) return
        // ReportSettingActivityV12 answers which settings changed.
        if (data.getBooleanExtra("key_seted_default_statistical_date", false)) {
            presenter.applyCurrentPeriod(ReportFilterVo.getInstance())
            presenter.timeState.pageSize = -1
            presenter.syncFilterToState()
        }
        if (data.getBooleanExtra("key_seted_default_report", false)) {
            ReportFilterVo.getInstance().reset()
        }
        if (data.extras?.keySet()?.any { data.getBooleanExtra(it, false) } == true) loadShownRange()
    }

    /** Reads the range the arrows moved to (the presenter's shown range) into the filter and reloads. */
    private fun loadShownRange() {
        val filterVo = ReportFilterVo.getInstance()
        filterVo.beginTime = presenter.timeState.updateTime
        filterVo.endTime = presenter.timeState.deleteTime
        setCenterTitle2(filterVo.reportTitle ?: ReportFilterVo.getReprotTypeTitle(filterVo.reportType))
        updateTimeRange(filterVo.beginTime, filterVo.endTime)
        val listOnly = filterVo.reportType == 12 || filterVo.reportType == 15 || filterVo.reportType == 18 ||
            presenter.isSpecialReportType(filterVo.reportType)
        binding.tabContainer.visibility = if (listOnly) View.GONE else View.VISIBLE
        if (listOnly) showPanel(false, false)
        presenter.refreshViews()
        presenter.loadReport()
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
        inAnim.setAnimationListener(if (pie) SecondPanelSwitchAnimationListener(show, this, hide) else PanelSwitchAnimationListener(show, this, hide))
        show.startAnimation(inAnim)
        hide.startAnimation(outAnim)
    }

    /** Fades the "scroll for more" tip in once the list has rows (until the user has seen it). */
    private fun showScrollTip() {
        val tip = binding.listviewScrollTipIv
        if (!AppPreferences.isKeyBarShowScrollTip() || tip.visibility == View.VISIBLE) return
        val fadeIn = AlphaAnimation(0f, 1f).apply { duration = 500 }
        fadeIn.setAnimationListener(ShowImageAnimationListener(tip, this))
        tip.startAnimation(fadeIn)
    }

    /** Hides the tip after delayMillis with a fade (HideImageAnimationListener clears the tip flag). */
    fun postAdFadeIn(imageView: ImageView, delayMillis: Long) {
        imageView.postDelayed({
            val fadeOut = AlphaAnimation(1f, 0f).apply { duration = 500 }
            fadeOut.setAnimationListener(HideImageAnimationListener(imageView))
            imageView.startAnimation(fadeOut)
        }, delayMillis)
    }

    private fun loadAd() {
        binding.adView.onCloseAd = { binding.adView.visibility = View.GONE }
        adDisposable = AdRequestManager().buildRequest()
            .withProductName("MyMoney")
            .addPositionIndexes(PositionID.ID_REPORT_BAR_CHART_AD)
            .withPositionSize(PositionID.ID_REPORT_BAR_CHART_AD, getScreenShortSide(this), dipToPx(this, 56f))
            .requestFirstConfig()
            .subscribe({ config ->
                if (config.adPlatform == AdPlatform.VIS) {
                    binding.adView.visibility = View.VISIBLE
                    binding.adView.setAdConfig(AdViewController(config).apply { height = 56 })
                } else {
                    ThirdAdHelper.loadBannerAd(this, config, AdCode.REPORT_BAR_CHART_AD, ThirdAdHelper.AdSize(0f, 56f), AdLoadedCallback(this))
                }
            }, { e -> LogHelper.logCaught("广告", "", TAG, e) })
    }

    /** Releases the ad shown before a new one replaces it. */
    fun refreshAd() {
        adController?.destroy()
        adController = null
    }

    override fun onDestroy() {
        // The arrows only moved the shown range: the filter gets back the range it had when the report opened.
        presenter.applyTimeRangeToFilter()
        adDisposable?.dispose()
        refreshAd()
        super.onDestroy()
    }

    private fun setSummary(left: String, right: String?) {
        val type = ReportFilterVo.getInstance().reportType
        binding.reportNb.setLeftSummary(left, type)
        if (right == null) {
            binding.reportNb.hideRightSummary()
        } else {
            binding.reportNb.showRightSummary()
            binding.reportNb.setRightSummary(right, type)
        }
    }

    private fun showRows(items: List<MultiItemEntity>) {
        adapter.setNewData(items.toMutableList())
        binding.listviewEmptyLl.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        if (items.isNotEmpty()) showScrollTip()
        setLoading(false)
    }

    // ImageEditorView: what the presenter's loaders hand over.

    override fun showStickers(stickers: List<TradeRecord3>) {
        val type = ReportFilterVo.getInstance().reportType
        binding.chartView.setDataList(stickers, false)
        binding.pieEmptyTv.visibility = if (stickers.isEmpty()) View.VISIBLE else View.GONE
        setSummary(presenter.formatTotal(stickers), null)
        showRows(if (type == 10 || type == 11) adapter.buildSectionedItems(stickers) else adapter.buildReportItems(stickers))
    }

    override fun showTexts(texts: List<AmountBean>?) {
        val totals = presenter.formatVsTotals(texts)
        setSummary(totals[0], totals[1])
        showRows(adapter.wrapItems(texts.orEmpty(), 1316))
    }

    override fun showTemplates(tagsNewCache: List<RecurringTransaction>) {
        setSummary(presenter.formatMonthPayout(tagsNewCache, false), MoneyFormatUtil.formatMoneySigned(presenter.timeState.ratio))
        showRows(adapter.wrapItems(tagsNewCache, 1317))
    }

    override fun showFilters(data: List<PriceItem>?) {
        val totals = presenter.formatMemberTotals(data, false)
        setSummary(totals[1], totals[0])
        showRows(adapter.wrapItems(data.orEmpty(), 1318))
    }

    override fun updateTimeRange(start: Long, end: Long) {
        binding.dateIntervalStrTv.text = DateUtil.formatDateTime(start, "yyyy.MM.dd") + " - " + DateUtil.formatDateTime(end, "yyyy.MM.dd")
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) onRefreshBegin() else onRefreshEnd()
    }

    /** The tab the report opens on: 0 = the pie. */
    override fun showProgress(progress: Int) {
        if (binding.tabContainer.visibility == View.VISIBLE) showPanel(progress == 0, false)
    }

    override fun clearSelection() {
        binding.pieDetailInfo.visibility = View.INVISIBLE
        binding.listviewEmptyLl.visibility = View.GONE
    }

    override fun onRefreshBegin() {
        binding.pieEmptyTv.visibility = View.GONE
    }

    override fun onRefreshEnd() {
        binding.reportLv.scrollToPosition(0)
    }

    /** The date row over the chart over the bottom bar, as one picture for sharing (white behind). */
    override fun mergeBitmaps(background: Bitmap?, layer: Bitmap?, result: Bitmap?): Bitmap? {
        val parts = listOfNotNull(background, layer, result)
        if (parts.isEmpty()) return null
        val merged = Bitmap.createBitmap(parts.maxOf { it.width }, parts.sumOf { it.height }, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(merged)
        canvas.drawColor(Color.WHITE)
        var top = 0f
        for (part in parts) {
            canvas.drawBitmap(part, 0f, top, null)
            top += part.height
        }
        return merged
    }

    /** The share finished (or failed): the toolbar works again. */
    override fun reset() {
        setLoading(false)
    }

    private fun viewBitmap(view: View): Bitmap? {
        if (view.width == 0 || view.height == 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    companion object {
        private const val TAG = "ReportActivityV12"
        private const val MENU_SHARE = 1
        private const val MENU_SETTING = 2
        private const val REQUEST_SETTING = 1
        private const val REQUEST_FILTER = 2
        private const val MENU_FILTER = 3
    }
}
