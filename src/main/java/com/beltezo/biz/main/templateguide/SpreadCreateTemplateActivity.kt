/*
 * Shows a list of guide templates for a store, lets the user tick templates, installs them in the
 * background and then opens the home screen. onCreate shows a loading dialog and watches the view
 * model's loadState. onSuiteChanged asks the view model for templates for storeId, and each
 * loadState emission rebuilds the rows through collectSelectedTemplates and setTemplates.
 * Selection lives in the isSelected flag of each template object. Those objects are shared between
 * templateList and the adapter rows, so SelectionCounter and the submit path see every toggle. The
 * back key, back press, skip and submit paths all leave through finishWithTemplates.
 */
package com.beltezo.biz.main.templateguide

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.beltezo.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.bbs.R as BbsR
import com.beltezo.biz.analytis.count.data.EventData
import com.beltezo.biz.main.suite.BaseChooseSuiteActivity
import com.beltezo.biz.main.templateguide.adapter.SpreadCreateTemplateAdapter
import com.beltezo.biz.main.templateguide.viewmodel.SpreadCreateTemplateVM
import com.beltezo.biz.splash.presplash.PreSplashGuideHelper
import com.beltezo.book.templatemarket.model.TemplateDetail
import com.beltezo.book.templatemarket.model.TemplateVo
import com.beltezo.data.kv.AppKv
import com.beltezo.databinding.SpreadCreateTemplateActivityBinding
import com.beltezo.widget.toolbar.SuiToolbar
import unnamed.BookCoverTransformation
import unnamed.BookSourceRecorder
import unnamed.BaseMultiItem
import unnamed.CompositeDisposable2
import unnamed.EventTracker2
import unnamed.FixedItemType
import unnamed.GuideTemplateItem
import unnamed.LogHelper
import unnamed.ChartOptions
import io.reactivex.Observable
import unnamed.PlaceholderItem
import unnamed.ProgressDialog2
import unnamed.SchedulerProvider
import unnamed.PreferenceHelper
import unnamed.GuideTemplate as TemplateEntity
import unnamed.TemplateInstallConfig
import unnamed.TemplateListService
import unnamed.TemplateManager
import unnamed.TextContentDialog
import unnamed.ThreeTypeItem
import unnamed.ToastUtils
import unnamed.MainActivityNavigator
import unnamed.dipToPx
import io.reactivex.schedulers.Schedulers
import io.reactivex.ObservableEmitter
import coil.Coil

class SpreadCreateTemplateActivity : BaseChooseSuiteActivity() {

    private lateinit var binding: SpreadCreateTemplateActivityBinding

    private val adapter: SpreadCreateTemplateAdapter = SpreadCreateTemplateAdapter()
    /**
     * Backing list of the adapter, passed by reference to setNewInstance, so changing it and then
     * notifying the adapter updates the screen; click positions index into it directly.
     */
    private val items = mutableListOf<BaseMultiItem>()
    private val viewModel by ViewModelUtil.activityViewModel(this, SpreadCreateTemplateVM::class)
    /**
     * Last non-empty list given to setTemplates, holding the same objects as the GuideTemplateItem
     * rows; it stays null until the first non-empty load.
     */
    private var templateList: List<TemplateEntity>? = null
    private var storeId: String? = null

    private var okButton: Button? = null
    /**
     * Set in initViews and read by both cover transformations, including the fallback request in
     * ImageLoadListener; both fields are 0 before initViews runs.
     */
    private var borderWidthPx: Int = 0
    private var cornerRadiusPx: Int = 0
    private var loadingDialog: ProgressDialog2? = null

    private val disposables = CompositeDisposable2()

    private val selectionCounter = SelectionCounter()

    /**
     * Recounts from scratch on every call rather than adjusting by one, so the count cannot drift
     * from the flags; for flags true, false, true it gives 2.
     */
    private inner class SelectionCounter {
        var count = 0

        fun updateCount(templates: List<TemplateEntity>?) {
            count = 0
            if (templates.isNullOrEmpty()) return
            templates.forEach { template ->
                if (template.isSelected) {
                    count++
                }
            }
        }
    }

    /**
     * 加载图片监听
     */
    internal class ImageLoadListener(
        private val view: ImageView,
        private val template: TemplateEntity,
        private val activity: SpreadCreateTemplateActivity
    ) : ImageRequest.Listener {

        override fun onCancel(request: ImageRequest) {}
        /**
         * Retries once with fallbackKey, using the same placeholder and transformation. The retry
         * request has no listener, so a failing fallback does not start another retry.
         */
        override fun onError(request: ImageRequest, result: ErrorResult) {
            Coil.imageLoader(view.context).enqueue(ImageRequest.Builder(view.context)
                .data(template.fallbackKey)
                .target(view)
                .also {
                    it.placeholder(template.placeholder)
                    it.transformations(BookCoverTransformation(false, activity.borderWidthPx, activity.cornerRadiusPx))
                }.build())
        }
        override fun onStart(request: ImageRequest) {}
        override fun onSuccess(request: ImageRequest, result: SuccessResult) {}
    }

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(true)
        stateHelper.setDividerVisible(false)
    }

    /**
     * Joins the titles of selected templates with a non-empty templateId, separated by commas with
     * no trailing comma; selected A and B give "A,B", and null or empty input gives "".
     */
    private fun buildSelectedTemplateNames(templates: List<TemplateEntity>?): String {
        if (templates.isNullOrEmpty()) return ""
        val builder = StringBuilder()
        var isFirst = true
        templates.forEach { template ->
            if (!TextUtils.isEmpty(template.templateId) && template.isSelected) {
                if (isFirst) {
                    builder.append(template.title())
                    isFirst = false
                } else {
                    builder.append(",").append(template.title())
                }
            }
        }
        return builder.toString()
    }

    /**
     * Makes the button unclickable first to block double submits; only the error branch below
     * makes it clickable again.
     */
    private fun submitSelectedTemplates() {
        okButton!!.isClickable = false

        TemplateInstallConfig.Builder().setAsyncInstall(false).setShowProgress(false).build()
        val sourceList = ArrayList<TemplateEntity>().also { list -> list.addAll(templateList!!) }
        val templates = ArrayList<TemplateVo>()

        // Only entries with a non-empty templateId that are selected become TemplateVo objects,
        // keeping their order in templateList.
        sourceList.forEach { data ->
            if (TextUtils.isEmpty(data.templateId) || !data.isSelected) return@forEach
            templates.add(TemplateVo(data.templateId.toString(), false).also { tmp ->
                tmp.occasion = data.occasion
                tmp.title = data.title()
                tmp.shareCode = data.shareCode
                tmp.bookId = data.bookId
                tmp.tag = data.tag
                tmp.templateVo = data.templateVo
                tmp.accountBookCover = data.fallbackKey
                tmp.simpleMemo = data.persona
                tmp.templateCoverThumbnail = data.coverUrl
                tmp.dfrom = "xsyd"
                if (!TextUtils.isEmpty(data.templateId)) {
                    // Packs the recommendation tracing fields and the pre-splash cached URL into
                    // one JSON string.
                    tmp.recommenderId = EventData.JsonParams()
                        .add("trace_id", data.traceId)
                        .add("strategy", data.strategy)
                        .add("tid", data.tid)
                        .add("trace_id2", PreSplashGuideHelper.getCachedUrl())
                        .toJson()
                }
            })
        }

        // When the activity is already finishing, no install or navigation happens, but the
        // selection event below is still reported.
        if (!isFinishing) {
            // This dialog is local and separate from the loadingDialog field used during the first
            // load.
            val loadingDialog = ProgressDialog2.FACTORY.createWithMessage(mContext, getString(R.string.mymoney_common_res_id_231))
            // createTemplatesInBackground runs on an io thread and the result is handled on the
            // main scheduler. The subscription goes into disposables, so onDestroy cancels it. An
            // exception thrown during install reaches the error branch.
            Observable.create<Boolean> { emitter -> createTemplatesInBackground(templates, emitter) }
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(
                    { result ->
                        if (!isFinishing && loadingDialog != null && loadingDialog.isShowing) {
                            loadingDialog.dismiss()
                        }

                        // By now createTemplatesInBackground has removed the first entry from
                        // templates. With three selected, this stores 2, and only the other two
                        // are passed to the home screen.
                        AppKv.instance.createBookCount = templates.size
                        finishWithTemplates(templates, result)
                    },
                    {
                        LogHelper.logCaught("新手引导", "MyMoney", "SpreadCreateTemplateActivity", it)
                        okButton?.isClickable = true
                        if (!isFinishing && loadingDialog != null && loadingDialog.isShowing) {
                            loadingDialog.dismiss()
                        }
                    }
                ).let { disposables.insert(it) }
        }

        reportSelectionEvent()
    }

    override fun onReceive2(event: String, eventArgs: Bundle) = Unit

    /**
     * Does nothing if the dialog was never created, the activity is finishing, or the dialog is
     * hidden. Both the load result and the 5 s timeout call it, so whichever comes second has no
     * effect.
     */
    private fun dismissLoadingDialog() {
        if (loadingDialog == null || isFinishing) return
        if (loadingDialog?.isShowing == false) return
        loadingDialog?.dismiss()
    }

    /**
     * Replaces all rows with the header and one ThreeTypeItem, with no template rows.
     */
    private fun populateEmptyState(target: MutableList<BaseMultiItem>) {
        target.clear()
        target.add(FixedItemType())
        target.add(ThreeTypeItem())
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
        )
    }

    /**
     * Records guide type 2 and forces the home screen open with a null template list.
     */
    override fun onBackPressed() {
        AppKv.instance.newGuideType = 2
        finishWithTemplates(null, true)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ok_btn -> {
                view.isClickable = false
                submitSelectedTemplates()
            }

            // Unlike back, skip passes an empty list instead of null.
            R.id.bottom_skip_tv -> {
                AppKv.instance.newGuideType = 2
                finishWithTemplates(ArrayList(), true)

                EventTracker2.logClickEvent("新手引导3_推广直达页_跳过")
            }
        }
    }

    /**
     * finish() is overridden below, so this path also runs the sync-flag update and a second
     * transition call.
     */
    private fun finishWithTemplates(templates: ArrayList<TemplateVo>?, isForce: Boolean) {
        MainActivityNavigator.startHomeForTemplates(mContext, templates, isForce)
        overridePendingTransition(enterAnimRes, exitAnimRes)
        finish()
    }

    /**
     * Must run after setContentView, because it looks up ok_btn and uses binding.recycler.
     */
    private fun initViews() {
        borderWidthPx = dipToPx(this, 1.5f).toInt()
        cornerRadiusPx = dipToPx(this, 7f).toInt()

        okButton = findViewById(R.id.ok_btn)
        okButton?.setOnClickListener(this)

        val layoutManager = LinearLayoutManager(this)
        binding.recycler.layoutManager = layoutManager
        adapter.setNewInstance(items)
        binding.recycler.adapter = adapter
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
    }

    /**
     * For select_iv, non-selectable templates are ignored. Otherwise the flag is flipped, the icon
     * is updated in place without an adapter notify, and the button is refreshed from a full
     * recount. For look_iv, a row that is not a template passes null, which shows the failure
     * toast.
     */
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.select_iv -> {
                if (items[position] is GuideTemplateItem) {
                    val item = (items[position] as GuideTemplateItem)
                    var template = item.guideTemplate
                    if (!template.isSelectable) return
                    val selectIv = view.findViewById<ImageView>(R.id.select_iv)
                    template.isSelected = !template.isSelected
                    updateSelectIcon(template, selectIv)
                    // 改变底部按钮样式
                    selectionCounter.updateCount(templateList)
                    updateOkButton(selectionCounter.count)
                }
            }

            R.id.look_iv -> {
                var template: TemplateEntity? = null
                if (items[position] is GuideTemplateItem) {
                    val item = (items[position] as GuideTemplateItem)
                    template = item.guideTemplate
                }
                // 显示详情对话框
                showTemplateDetailDialog(template, position)
            }
        }
    }

    /**
     * Puts the view model's current template first, with its isCurrent cleared, and appends the
     * remaining templates; the combined list goes to setTemplates.
     */
    private fun collectSelectedTemplates() {
        val templates = mutableListOf<TemplateEntity>()
        viewModel.getCurrentTemplate()?.let { current ->
            current.isCurrent = false
            templates.add(current)
        }
        viewModel.templates()?.let { templates.addAll(it) }
        setTemplates(templates)
    }

    private fun updateSelectIcon(
        guideTemplate: TemplateEntity,
        ivSelect: ImageView
    ) {
        // 选中或者不选中
        val selectedResId =
            if (guideTemplate.isSelected) com.zenlanix.lib.base.R.drawable.template_selected else com.zenlanix.lib.base.R.drawable.template_unselected
        ivSelect.setImageResource(selectedResId)
    }

    /**
     * Null or empty input returns without touching rows or templateList. For templates [C, A, B],
     * the rows become header, Guide(C), ThreeTypeItem, Guide(A), Guide(B), PlaceholderItem. Row
     * positions therefore differ from template indexes.
     */
    private fun setTemplates(templates: List<TemplateEntity>?) {
        if (templates.isNullOrEmpty()) {
            return
        }

        this.templateList = templates

        val sourceList = ArrayList<TemplateEntity>()
        sourceList.addAll(templates)

        if (sourceList.isEmpty()) {
            populateEmptyState(items)
            adapter.notifyDataSetChanged()
            return
        }

        items.clear()
        items.add(FixedItemType())
        sourceList.forEachIndexed { index, template ->
            if (index == 0) {
                items.add(GuideTemplateItem(template))
                items.add(ThreeTypeItem())
                return@forEachIndexed
            }

            items.add(GuideTemplateItem(template))
            if (index == 1) {
                // The second template is forced to selected on every rebuild. Other templates keep
                // whatever flag they already had.
                template.isSelected = true
            }
        }
        items.add(PlaceholderItem())
        adapter.notifyDataSetChanged()

        // 改变底部按钮样式
        selectionCounter.updateCount(templateList)
        updateOkButton(selectionCounter.count)
    }

    /**
     * Fills a detail dialog with title, description and cover. A failed cover load shows the
     * placeholder and triggers ImageLoadListener's fallback retry. Preview images are added later,
     * when the detail for templateId arrives.
     */
    private fun showTemplateDetailDialog(guideTemplate: TemplateEntity?, position: Int) {
        if (guideTemplate == null) {
            ToastUtils.show("加载失败")
            return
        }
        val view = LayoutInflater.from(this).inflate(R.layout.guide_template_detail_dialog, null)
        view.findViewById<TextView>(R.id.template_title_tv).text = guideTemplate.title()
        view.findViewById<TextView>(R.id.template_desc_tv).text = guideTemplate.persona

        // 封面
        val coverIv = view.findViewById<ImageView>(R.id.cover_iv)
        Coil.imageLoader(coverIv.context).enqueue(ImageRequest.Builder(coverIv.context)
            .data(guideTemplate.coverUrl)
            .target(coverIv)
            .also {
                it.placeholder(guideTemplate.placeholder)
                it.error(guideTemplate.placeholder)
                it.transformations(BookCoverTransformation(false, borderWidthPx, cornerRadiusPx))
                it.listener(ImageLoadListener(coverIv, guideTemplate, this))
            }.build())

        val detailDialog = TextContentDialog.TextContentDialogBuilder(this)
            .setCustomView(view, true)
            .setWidthRadio(0.90f)
            .createDialog()

        val cancelBtn = view.findViewById<Button>(R.id.template_cancel_bt)
        val selectBtn = view.findViewById<Button>(R.id.template_select_bt)

        cancelBtn.setOnClickListener { onCancelPreviewClicked(detailDialog, it) }
        selectBtn.setOnClickListener {
            onSelectTemplateClicked(guideTemplate, position, detailDialog, it)
        }

        detailDialog.show()

        // The observer is tied to the activity lifecycle, not the dialog, so each opening of the
        // dialog adds another observer.
        viewModel.getTemplateDetailbyId(guideTemplate.templateId)
            .observe(this) { templateDetail ->
                bindPreviewImages(view, templateDetail)
            }

    }

    private fun showLoadingDelayed() {
        // Posting defers the dialog until after onCreate has returned and the current message
        // finishes.
        handler.post {
            showLoadingDialog()
        }
    }

    /**
     * Runs on every exit path: it turns the sync flag on if it is off and applies the slide-out
     * transition.
     */
    override fun finish() {
        super.finish()
        if (!PreferenceHelper.isSyncFlagOn()) {
            PreferenceHelper.setSyncFlagOn(true)
        }
        overridePendingTransition(enterAnimRes, exitAnimRes)
    }

    private fun scheduleLoadingTimeout() {
        // After 5000 ms the loading dialog is dismissed even if no templates arrived. The timer is
        // not cancelled when loading finishes first; it then finds the dialog hidden and does
        // nothing.
        handler.postDelayed({
            onDismissTimeout()
        }, 5000)
    }

    /**
     * A count above 0 gives label(n), enabled, opaque white text, so 2 gives label(2). A count of
     * 0 gives the plain label, disabled, with white text at alpha 0x61. The counter never goes
     * below 0.
     */
    private fun updateOkButton(selectedCount: Int) {
        val info = StringBuilder(getString(R.string.GuideCreateTemplateActivity_res_id_4))
        if (selectedCount > 0) {
            okButton!!.text = info.append("(").append(selectedCount).append(")").toString()
            okButton!!.isEnabled = true
            okButton!!.setTextColor(Color.parseColor("#FFFFFFFF"))
        } else if (selectedCount == 0) {
            okButton!!.text = info.toString()
            okButton!!.isEnabled = false
            okButton!!.setTextColor(Color.parseColor("#61FFFFFF"))
        }
    }

    /**
     * Copies templateList, or uses an empty list when it is null, and logs the selected names.
     * This runs right after submission starts, not after installation finishes.
     */
    private fun reportSelectionEvent() {
        val templates = ArrayList<TemplateEntity>().also { list ->
            templateList?.let { list.addAll(it) }
        }
        EventTracker2.logClickWithExtra("新手引导3_推广直达页_选好了", buildSelectedTemplateNames(templates))
    }

    /**
     * Binding is inflated before initViews, and loadState is observed before the suite listener is
     * registered and loading begins.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SpreadCreateTemplateActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        storeId = intent?.getStringExtra(KEY_STORE_ID)
        EventTracker2.logView("新手引导3_推广直达页")
        viewModel.loadState.observe(this) { loaded ->
            onTemplatesLoaded(loaded)
        }

        initViews()
        registerSuiteListener()
        showLoadingDelayed()
        scheduleLoadingTimeout()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * Handles back the same way as onBackPressed and returns true, so default back handling is
     * skipped.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppKv.instance.newGuideType = 2
            finishWithTemplates(null, true)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun styleToolbar(toolbar: SuiToolbar) {
        toolbar.setToolbarType(4)
        toolbar.setBackViewVisible(false)
        toolbar.applyWhiteBackgroundStyle()
    }

    /**
     * storeId comes from the launch extra and is null if the activity was started without it.
     */
    override fun onSuiteChanged() {
        viewModel.getDetailAndRecommendTemplate(storeId)
    }

    /**
     * The loaded flag is not read; every emission rebuilds the rows and tries to dismiss the
     * loading dialog.
     */
    private fun onTemplatesLoaded(loaded: Boolean) {
        collectSelectedTemplates()
        dismissLoadingDialog()
    }

    /**
     * Only ever selects; an already selected template just closes the dialog. position is the
     * adapter position from the click, which matches the index in items.
     */
    private fun onSelectTemplateClicked(guideTemplate: TemplateEntity, position: Int, detailDialog: TextContentDialog, view: View) {
        if (!guideTemplate.isSelected) {
            guideTemplate.isSelected = !guideTemplate.isSelected
            // 改变底部按钮样式
            selectionCounter.updateCount(templateList)
            updateOkButton(selectionCounter.count)
            // 选中样式改变
            adapter.notifyItemChanged(position)
        }
        detailDialog.dismiss()
    }

    /**
     * A null detail adds nothing. Each URL appends a 200×360 dp ImageView, so repeated emissions
     * append more previews.
     */
    private fun bindPreviewImages(view: View, templateDetail: TemplateDetail?) {
        // 图片列表
        templateDetail ?: return
        val previewLl = view.findViewById<LinearLayout>(R.id.preview_ll)
        templateDetail.imageUrlList.forEach { url ->
            val iv = ImageView(this@SpreadCreateTemplateActivity)
            previewLl.addView(iv, dipToPx(this, 200f).toInt(), dipToPx(this, 360f).toInt())
            Coil.imageLoader(iv.context).enqueue(ImageRequest.Builder(iv.context)
                .data(url)
                .target(iv)
                .also {
                    it.placeholder(BbsR.drawable.load_photo_placeholder)
                    it.error(BbsR.drawable.load_photo_placeholder)
                }.build())
        }
    }

    private fun onCancelPreviewClicked(detailDialog: TextContentDialog, view: View) {
        detailDialog.dismiss()
    }

    /**
     * Created once, with no cancel option, and shown only while the activity is not finishing and
     * the dialog is hidden.
     */
    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog2(this).also {
                it.setMessage(getString(R.string.GuideCreateTemplateActivity_res_id_0))
                it.setCancelable(false)
            }
        }
        if (!isFinishing && !loadingDialog!!.isShowing) {
            loadingDialog!!.show()
        }
    }

    companion object {
        private const val KEY_STORE_ID = "storeId"

        private val enterAnimRes = com.zenlanix.lib.base.R.anim.slide_in_from_bottom_2
        private val exitAnimRes = com.zenlanix.lib.base.R.anim.slide_out_to_bottom_2

        /**
         * The store id is put under KEY_STORE_ID and read back in onCreate.
         */
        fun start(context: Context, storeId: String) {
            val intent = Intent(context, SpreadCreateTemplateActivity::class.java)
            intent.putExtra(KEY_STORE_ID, storeId)
            context.startActivity(intent)
        }
    }

    private fun onDismissTimeout() {
        dismissLoadingDialog()
    }

    /**
     * Runs on the io thread. An empty list emits false. Otherwise only the first template is
     * removed from the caller's list, fetched synchronously and, if found, installed with a wait
     * limit of Long.MAX_VALUE. true is emitted even when no detail came back.
     */
    private fun createTemplatesInBackground(creatingTemplates: ArrayList<TemplateVo>, emitter: ObservableEmitter<Boolean>) {
        if (creatingTemplates.isEmpty()) {
            emitter.onNext(false)
            emitter.onComplete()
            return
        }

        val template = ArrayList(creatingTemplates)
            .firstOrNull()
            ?.also { creatingTemplates.remove(it) }

        if (template != null) {

            val chartOptions = ChartOptions().also {
                it.scrollable = false
                it.pinchZoom = true
                it.zoomable = true
                it.autoScale = true
                it.animated = true
                it.showLabels = true
            }

            val response = TemplateListService().getTemplateDetail(template.templateId)
            val templateVo = response?.template
            if (templateVo != null) {
                BookSourceRecorder.putSource(templateVo, "newGuide")
                TemplateManager.getInstance()
                    .installAndWait(templateVo, chartOptions, Long.MAX_VALUE) { state ->
                        hideProgressIndicator(state)
                    }
            }
        }

        emitter.onNext(true)
        emitter.onComplete()
    }

    /**
     * Disables the progress config of each wait state when both the state and its config are
     * present.
     */
    private fun hideProgressIndicator(state: TemplateManager.InstallWaitState?) {
        if (state != null && state.config != null) {
            state.config.enabled = false
        }
    }
}
