/*
 * Shows a guide screen where a new user picks recommended account-book templates, then hands the
 * picks to the home screen and closes. onCreate shows a loading dialog and starts a 5-second
 * timeout. Templates come either from the view model's remote LiveData, observed in initData, or,
 * if the dialog is still up at the timeout, from local recommendations. Both paths feed
 * setTemplates, which groups templates under title rows and preselects the first of each group.
 * The shared templateList and selectionState drive the submit button's count and the analytics
 * payloads. Create, skip, back and login with existing books all end in finishWithTemplates, and
 * finish marks the guide completed.
 */
package com.beltezo.biz.main.templateguide

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import coil.ImageLoader
import coil.request.ImageRequest
import com.beltezo.R
import com.beltezo.base.mvvm.activityViewModel
import com.beltezo.biz.analytis.count.data.EventData
import com.beltezo.biz.home.HomeActivity
import com.beltezo.biz.main.suite.BaseChooseSuiteActivity
import com.beltezo.biz.main.templateguide.adapter.GuideCreateTemplateAdapter
import com.beltezo.biz.main.templateguide.viewmodel.NewGuideCreateTemplateVM
import com.beltezo.biz.splash.presplash.PreSplashGuideHelper
import com.beltezo.book.templatemarket.model.TemplateVo
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.data.kv.AppKv
import com.beltezo.databinding.MyCreateTemplateGuideActivityBinding
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.widget.toolbar.SuiToolbar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AccountBookService
import unnamed.EventTracker6
import unnamed.GuideTemplate
import unnamed.GuideTemplateItem
import unnamed.ImageLoaderProvider as ImageLoader3
import coil.target.Target
import unnamed.BaseMultiItem
import unnamed.LoadingDialogManager
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.MainActivityNavigator
import unnamed.WidgetManager
import unnamed.ProgressDialog2
import unnamed.OneClickLoginHelper
import unnamed.PreferenceHelper
import unnamed.SchedulerProvider
import unnamed.SchedulerProvider as RxSchedulers
import unnamed.TextContentDialog
import unnamed.ThreeTypeItem
import unnamed.TitleItem
import unnamed.ToastUtils
import unnamed.dipToPx

/**
 * Template-selection step of the new-user guide; the visible list, the selection counts and the
 * exit path all hinge on the GuideTemplate objects kept in templateList.
 */
class NewGuideCreateTemplateActivity : BaseChooseSuiteActivity() {
    /**
     * Looked up by id in initViews rather than through the binding; its label and enabled state
     * follow the selected count.
     */
    private var okButton: Button? = null

    /**
     * Created lazily by showLoadingDialog. Reused with a different message while book counts load
     * after a login.
     */
    private var loadingDialog: ProgressDialog2? = null
    /**
     * Last non-empty list given to setTemplates. Its GuideTemplate objects are the same ones
     * wrapped in the display items, so toggling isSelected in the list UI changes this list too.
     */
    private var templateList: List<GuideTemplate>? = null
    /**
     * Set once a non-empty guide config has been read, which stops loadGuideConfig from re-posting
     * itself.
     */
    private var guidePictureShown = false

    private var marginSmall = 0
    private var marginLarge = 0

    /**
     * Set by onLoadTimeout; once true, onTemplatesLoaded ignores remote results so they cannot
     * replace the local ones.
     */
    private var loadTimedOut = false

    private lateinit var binding: MyCreateTemplateGuideActivityBinding

    private val selectionState = SelectionState()

    private val viewModelLazy: Lazy<NewGuideCreateTemplateVM> =
        activityViewModel(NewGuideCreateTemplateVM::class)

    private val viewModel: NewGuideCreateTemplateVM by viewModelLazy

    private val adapter = GuideCreateTemplateAdapter()

    /**
     * Set at the end of onCreate and read in onStop to report how long the page was open.
     */
    private var startTimeMillis = 0L

    /**
     * Backing list handed to the adapter with setNewInstance, so setTemplates mutates it in place
     * and then calls notifyDataSetChanged.
     */
    private val displayItems: MutableList<BaseMultiItem> = java.util.ArrayList()

    /**
     * Derived selection data, rebuilt from scratch from a template list on every refresh instead
     * of being updated incrementally.
     */
    inner class SelectionState {
        private var selectedCount = 0
        private val selectedIds: MutableList<String> = java.util.ArrayList()
        val uploadIds: MutableList<String> = java.util.ArrayList()

        // Zeroes everything, then counts selected templates. Each selected template adds two
        // entries to selectedIds: its templateId, then its bookId, with null turned into an empty
        // string. For example, two selected templates give a count of 2 and four ids.
        fun refresh(templateVos: List<GuideTemplate>?) {
            selectedCount = 0
            selectedIds.clear()
            uploadIds.clear()
            // A null or empty list leaves the count at 0, which disables the submit button.
            if (templateVos.isNullOrEmpty()) return

            for (templateVo in templateVos) {
                if (templateVo.isSelected) {
                    selectedCount++
                    selectedIds.add(templateVo.templateId.orEmpty())
                    selectedIds.add(templateVo.bookId.orEmpty())
                }
            }
        }

        // Returns the internal list itself, so its contents change on the next refresh.
        fun getSelectedIds(): List<String> = selectedIds

        fun getSelectedCount(): Int = selectedCount

    }

    /**
     * The back view is hidden; leaving the screen with the back key is handled in onKeyDown and
     * onBackPressed instead.
     */
    override fun styleToolbar(toolbar: SuiToolbar) {
        toolbar.setToolbarType(4)
        toolbar.setBackViewVisible(false)
        toolbar.applyWhiteBackgroundStyle()
    }

    /**
     * The only caller of initData here, so remote templates are requested once the base class
     * reports a suite.
     */
    override fun onSuiteChanged() {
        initData()
    }

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setTranslucentStatusBar(true)
        stateHelper.setDividerVisible(false)
    }

    override fun getSupportedKeys(): Array<String> = emptyArray()

    override fun onReceive2(event: String, eventArgs: Bundle) {}

    /**
     * The binding must be inflated before initViews, which reads binding views. The dialog and the
     * timeout are both posted to the handler, so they run after onCreate returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MyCreateTemplateGuideActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EventTracker6.logView("新手引导2_选账本页")
        loadOneLoginConfig()
        initViews()
        registerSuiteListener()
        scheduleLoadingDialog()
        scheduleLoginTimeout()
        loadGuideConfig()
        startTimeMillis = System.currentTimeMillis()
    }

    /**
     * Back is consumed and routed to exitWithSelection, so leaving this way still passes the view
     * model's templates to the home screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithSelection()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        exitWithSelection()
    }

    /**
     * Dwell time is measured in milliseconds from onCreate. startTimeMillis is not reset, so a
     * later stop reports the time since creation.
     */
    override fun onStop() {
        val properties =
            String.format("{\"time_op\":\"%d\"}", System.currentTimeMillis() - startTimeMillis)
        EventTracker6.logLeave("账本管理_新手引导_选账本页_停留时长", properties)
        super.onStop()
    }

    /**
     * The guide-completed flag is written only if not already set. The transition is replaced with
     * the slide animation from the companion object.
     */
    override fun finish() {
        super.finish()
        if (!PreferenceHelper.isGuideCompleted()) {
            PreferenceHelper.setGuideCompleted(true)
        }
        overridePendingTransition(enterAnimRes, exitAnimRes)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ok_btn -> handleCreate(view)
            R.id.bottom_skip_tv -> handleSkip()
            R.id.login_btn -> handleLoginClicked()
        }
    }

    /**
     * requestCode 0 matches the login started in handleLoginClicked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && requestCode == 0) {
            if (data != null) {
                if (data.getBooleanExtra("loginSuccess", false)) {
                    // When the network is down after a successful login, the screen leaves the
                    // same way as a skip.
                    if (!NetworkUtils2.isNetworkAvailable(this)) {
                        exitWithSelection()
                        return
                    }
                    loadingDialog?.setMessage("请稍后...")
                    loadingDialog?.show()
                    // Book lists are fetched off the main thread. Local and online counts run as
                    // async children while the cloud list is fetched on the coroutine itself, and
                    // all three are summed. Any exception makes the count 0, which leads to
                    // exitWithSelection. For example, 1 local, 0 online and 2 cloud books give 3,
                    // so the guide state is set and the screen finishes with no templates.
                    lifecycle.coroutineScope.launch(Dispatchers.IO) {
                        // Total number of local, online and cloud books of the logged-in user
                        val bookCount = try {
                            kotlinx.coroutines.coroutineScope {
                            val localBooks = async {
                                AccountBookService.getLocalBookList()
                                    .size
                            }
                            val onlineBooks = async { AccountBookService.getOnlineBookList().size }
                            val cloudBooks =
                                StoreManager.getCloudBookList()
                            val cloudCount = cloudBooks.size + localBooks.await()
                            cloudCount + onlineBooks.await()
                            }
                        } catch (e: Exception) {
                            LogHelper.logCaught("", "MyMoney", "GuideCreateTemplateActivity", e)
                            0
                        }
                        // The dialog and navigation must run on the main thread.
                        withContext(Dispatchers.Main) {
                            loadingDialog?.dismiss()
                            if (bookCount == 0) {
                                exitWithSelection()
                            } else {
                                AppKv.instance.homeGuideState = 3
                                finishWithTemplates(null, true)
                            }
                        }

                    }
                } else {
                    // Reached when the login result came back without the loginSuccess flag.
                    ToastUtils.showToast("登录失败")
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Remote results reach onTemplatesLoaded, which drops them once the local fallback has been
     * shown.
     */
    private fun initData() {
        viewModel.loadCreateCloudBookId()
        viewModel.getRecommendTemplate(getApplicationContext())
        viewModel.templateLiveData.observe(this) { templates ->
            onTemplatesLoaded(templates)
        }
    }

    /**
     * The ok, skip and login buttons all share this activity's onClick, which dispatches by view
     * id.
     */
    private fun initViews() {
        marginSmall = dipToPx(this, 1.5f)
        marginLarge = dipToPx(this, 7f)
        okButton = findViewById(R.id.ok_btn)
        okButton?.setOnClickListener(this)
        binding.bottomSkipTv.setOnClickListener(this)
        binding.loginBtn.setOnClickListener(this)

        val layoutManager = LinearLayoutManager(this)
        binding.recycler.layoutManager = layoutManager

        adapter.setNewInstance(this.displayItems)
        binding.recycler.adapter = adapter
        // position indexes displayItems because that list is the adapter's own data.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.select_iv -> {
                    val selectIv = view.findViewById<ImageView>(R.id.select_iv)
                    val item = this.displayItems[position]
                    if (item is GuideTemplateItem) {
                        val guideTemplate = item.guideTemplate
                        // Flipping the shared GuideTemplate also updates templateList, so the
                        // refresh below recounts from it.
                        guideTemplate.isSelected = !guideTemplate.isSelected
                        updateSelectIcon(guideTemplate, selectIv)
                        this.selectionState.refresh(this.templateList)
                        updateSubmitButton(this.selectionState.getSelectedCount())
                    }
                }

                // Goes to HomeActivity and finishes directly without finishWithTemplates; finish
                // still marks the guide completed.
                R.id.more_template_ll -> {
                    EventTracker6.logClickEvent("账本管理_新手引导_选账本页_更多账本")
                    AppKv.instance.homeGuideState = 2
                    val intent = Intent(this, HomeActivity::class.java)
                    intent.putExtra("fragmentType", 2)
                    this.startActivity(intent)
                    this.finish()
                }

                R.id.helpe_iv -> {
                    showHelpDialog()
                }
            }
        }
    }

    /**
     * Label is the resource string with the count appended in parentheses, so 3 selected gives
     * "label(3)" and an enabled button. At 0 the bare label is shown, the button is disabled and
     * the text uses the same white with partial alpha.
     */
    private fun updateSubmitButton(selectedCount: Int) {
        val stringBuilder = StringBuilder(getString(R.string.GuideCreateTemplateActivity_res_id_4))
        if (selectedCount > 0) {
            this.okButton!!.setText(stringBuilder.append("(").append(selectedCount).append(")")
                .toString())
            this.okButton!!.setEnabled(true)
            this.okButton!!.setTextColor(Color.parseColor("#FFFFFFFF"))
        } else if (selectedCount == 0) {
            this.okButton!!.setText(stringBuilder.toString())
            this.okButton!!.setEnabled(false)
            this.okButton!!.setTextColor(Color.parseColor("#61FFFFFF"))
        }
    }

    private fun updateSelectIcon(
        selectVO: GuideTemplate,
        selectIv: ImageView?,
    ) {
        if (selectVO.isSelected) {
            selectIv!!.setImageResource(com.zenlanix.lib.base.R.drawable.template_selected_round)
        } else {
            selectIv!!.setImageResource(com.zenlanix.lib.base.R.drawable.template_unselected_round)
        }
    }

    /**
     * Null or empty input is ignored, which keeps the previous list and rows on screen.
     */
    private fun setTemplates(templates: List<GuideTemplate>?) {
        if (templates.isNullOrEmpty()) return

        templateList = templates
        val vos = ArrayList(templates!!)
        if (vos.isEmpty()) return
        this.displayItems.clear()

        val itemList = ArrayList<BaseMultiItem>()
        val titles = ArrayList<String>()
        var newPosition = 0
        val size = vos.size
        // Collect the group titles in order of appearance
        for (i in 0..<size) {
            val groupName = vos[i].type.orEmpty()
            if (titles.size != 0) {
                if (groupName != titles[newPosition] && "" != groupName) {
                    newPosition++
                    titles.add(groupName)
                }
            } else {
                if ("" != groupName) {
                    titles.add(groupName)
                }
            }
        }

        val itemSize = titles.size
        // For each title, every template is scanned, so rows follow title order. With [A, A, B]
        // the rows are: title A, first A (selected), second A, title B, the B template (selected).
        for (i in 0..<itemSize) {
            val it = vos.iterator()
            this.displayItems.add(TitleItem(titles[i]))
            // Only the first template of each group starts selected
            var maxCount = true
            while (it.hasNext()) {
                val vo = it.next()
                if (vo.type == titles[i]) {
                    vo.isSelected = (maxCount)
                    itemList.add(GuideTemplateItem(vo))
                    maxCount = false
                }
            }

            this.displayItems.addAll(itemList)
            itemList.clear()
        }

        // A trailing row of its own type always closes the list.
        this.displayItems.add(ThreeTypeItem())

        this.adapter.notifyDataSetChanged()

        // Recounts after the preselection above so the button matches the initial selection.
        selectionState.refresh(templateList)
        updateSubmitButton(this.selectionState.getSelectedCount())

    }

    /**
     * Keeps re-posting itself to the handler, once per message loop, until the widget config for
     * this page is non-empty. Then it loads the optional picture from its JSON.
     */
    private fun loadGuideConfig() {
        if (this.guidePictureShown) {
            return
        }
        val configStr: String? = WidgetManager.getInstance().getConfig("novice_guidance_select_template")
        if (!TextUtils.isEmpty(configStr)) {
            this.guidePictureShown = true
            val `object` = JSONObject(configStr)
            val picture = `object`.optString("picture", "")
            if (picture.isNotEmpty()) {
                loadBackgroundImage(picture)
            }
            return
        }

        // Config not available yet, try again on the next message loop
        handler.post(Runnable { loadGuideConfig() })
    }

    /**
     * Joins templateId and bookId pairs with commas, for example "t1,b1,t2,b2", or returns an
     * empty string when nothing is selected.
     */
    private fun getSelectedIdString(): String {
        return if (selectionState.getSelectedIds().isNotEmpty()) {
            selectionState.getSelectedIds().joinToString(",") { it.toString() }
        } else {
            ""
        }
    }

    /**
     * The Coil target sets the placeholder as the top layout's background at start and the loaded
     * drawable on success. On error the current background stays.
     */
    private fun loadBackgroundImage(imageUrl: String) {
        val loader: ImageLoader = ImageLoader3.get(binding.topLl.getContext())
        val request = ImageRequest.Builder(binding.topLl.getContext())
            .data(imageUrl)
            .target(object : Target {
                override fun onStart(placeholder: Drawable?) {
                    binding.topLl.setBackground(placeholder)
                }

                override fun onError(error: Drawable?) {}

                override fun onSuccess(result: Drawable) {
                    binding.topLl.setBackground(result)
                }
            })
            .build()
        loader.enqueue(request)
    }

    /**
     * Stores whether one-click login is available. Errors, including the 3-second timeout, are
     * swallowed and leave the stored flag unchanged.
     */
    private fun loadOneLoginConfig() {
        val quickAuthObservable = OneClickLoginHelper.observeQuickLoginAvailable()
        val bg = quickAuthObservable
            .timeout(3, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.getIo())
            .observeOn(SchedulerProvider.getMainScheduler())
        bg.subscribe({ isOneClickLoginEnable ->
            AppKv.instance.isEnableOneClickLogin = isOneClickLoginEnable!!
        }, { })
    }

    /**
     * Builds the help content from a layout and styles each heading: the first 12 characters are
     * coloured and the first 2 are bold.
     */
    private fun showHelpDialog() {
        val inflate = LayoutInflater.from(this).inflate(R.layout.guide_help_dialog, null)
        val dailyTitleTv = inflate.findViewById<TextView>(R.id.daily_title_tv)

        val s1 = "日常：衣食住行的日常消费"
        val span1 = SpannableString(s1)
        span1.setSpan(ForegroundColorSpan(Color.parseColor("#161615")), 0, 12, 0x12)
        span1.setSpan(StyleSpan(Typeface.BOLD), 0, 2, 0x12)
        dailyTitleTv.setText(span1)
        val sceneTitleTv = inflate.findViewById<TextView>(R.id.scene_title_tv)
        val s2 = "场景：特定场景的专项收支"
        val span2 = SpannableString(s2)
        span2.setSpan(ForegroundColorSpan(Color.parseColor("#161615")), 0, 12, 0x12)
        span2.setSpan(StyleSpan(Typeface.BOLD), 0, 2, 0x12)
        sceneTitleTv.setText(span2)
        val builder = TextContentDialog.TextContentDialogBuilder(this)
        (builder.setCustomView(inflate, true) as TextContentDialog.TextContentDialogBuilder).setDefaultStyle()
            .setPositiveButton(
                "我知道了",
                DialogInterface.OnClickListener { dialog, which ->
                    onIgnoreClick(
                        dialog,
                        which
                    )
                })
            .createDialog()
            .also { dialog ->
                dialog.show()
                // The close icon is wired after show and dismisses the same dialog the positive
                // button belongs to.
                inflate.findViewById<ImageView>(R.id.close_iv).setOnClickListener { v ->
                    dismissHelpDialog(dialog, v)
                }
                EventTracker6.logView("新手引导2_选账本页_问号弹窗")
            }
    }

    private fun onIgnoreClick(di: DialogInterface, i: Int) {
    }

    private fun dismissHelpDialog(dialog: TextContentDialog?, view: View) {
        dialog!!.dismiss()
    }

    /**
     * newGuideType is set to 1 before submitting, and the view is made unclickable so a second tap
     * cannot submit twice. The two log calls run after submitSelection has already called finish.
     */
    private fun handleCreate(view: View) {
        AppKv.instance.newGuideType = 1
        view.setClickable(false)

        submitSelection()
        EventTracker6.logClickWithExtra(
            "账本管理_新手引导_选账本页_选好了",
            this.getSelectedIdString()
        )

        EventTracker6.logClickWithExtra(
            "账本自动创建_选好了",
            selectionState.uploadIds.joinToString(",")
        )
    }

    /**
     * Turns each selected template with a non-empty templateId into a TemplateVo carrying its
     * fields, tagged with dfrom "xsyd", and passes them to the home screen. For example, 2
     * selected templates plus 1 without an id give createBookCount 2.
     */
    private fun submitSelection() {
        LoadingDialogManager.showDialog(this, "正在处理...")
        reportSelectedIds()
        okButton!!.setClickable(false)
        val vos = ArrayList(templateList.orEmpty())
        val templateVos = ArrayList<TemplateVo>()
        if (vos.isNotEmpty()) {
            for (vo in vos) {
                if (!TextUtils.isEmpty(vo.templateId)) {
                    if (vo.isSelected) {
                        val templateVo = TemplateVo(vo.templateId.toString(), false)
                        templateVo.occasion = vo.occasion
                        templateVo.title = vo.title()
                        templateVo.shareCode = vo.shareCode
                        templateVo.bookId = vo.bookId
                        templateVo.tag = vo.tag
                        templateVo.templateVo = vo.templateVo
                        templateVo.accountBookCover = vo.fallbackKey
                        templateVo.simpleMemo = vo.persona
                        templateVo.templateCoverThumbnail = vo.coverUrl
                        templateVo.dfrom = "xsyd"
                        if (!TextUtils.isEmpty(vo.templateId)) {
                            // recommenderId holds a JSON string of the template's tracing fields
                            // plus the cached pre-splash URL.
                            templateVo.recommenderId = (EventData.JsonParams())
                                .add("trace_id", vo.traceId)
                                .add("strategy", vo.strategy)
                                .add("tid", vo.tid)
                                .add("trace_id2", PreSplashGuideHelper.getCachedUrl())
                                .toJson()
                        }
                        templateVos.add(templateVo)
                    }
                }
            }
        }
        AppKv.instance.createBookCount = templateVos.size

        // Logs each created book as "templateId-bookId", comma-joined.
        val collection = templateVos.map { "${it.templateId}-${it.bookId}" }
        EventTracker6.logViewWithExtra("账本自动创建_选好后", collection.joinToString(","))

        LoadingDialogManager.dismissDialog(this)
        finishWithTemplates(templateVos, true)

    }

    /**
     * Exits before logging; both events are still sent because finish does not stop this method.
     */
    private fun handleSkip() {
        exitWithSelection()
        EventTracker6.logClickEvent("新手引导2_选账本页_跳过")
        EventTracker6.logClickEvent("账本管理_新手引导_选账本页_跳过")
    }

    /**
     * Launches login for requestCode 0; the result is handled in onActivityResult.
     */
    private fun handleLoginClicked() {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.showToast("无网络")
            return
        }
        EventTracker6.logClickEvent("账本管理_新手引导_选账本页_登录")
        val intent = Intent()
        intent.putExtra("login_guide", true)
        ActivityNavHelper.goLoginWithCallback(mContext, intent, 0) {
            ActivityNavHelper.openLoginWithArgsForResult(
                mContext,
                intent.getExtras(),
                0
            )
        }
    }

    /**
     * Posted so the dialog appears after the window is set up.
     */
    private fun scheduleLoadingDialog() {
        handler.post { this.showLoadingDialog() }
    }

    /**
     * After 5000 ms, onLoadTimeout decides whether to fall back to local templates.
     */
    private fun scheduleLoginTimeout() {
        handler.postDelayed({ this.onLoadTimeout() }, 5000)
    }

    /**
     * Creates the dialog on first use and makes it non-cancelable. Showing is skipped while
     * finishing or when it is already visible.
     */
    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog2(this)
            loadingDialog!!.setMessage(getString(R.string.GuideCreateTemplateActivity_res_id_0))
            loadingDialog!!.setCancelable(false)
        }
        if (this.isFinishing || (loadingDialog != null && loadingDialog!!.isShowing())) {
            return
        }
        loadingDialog!!.show()
    }

    private fun dismissLoadingDialog() {
        if (loadingDialog != null && !this.isFinishing && loadingDialog!!.isShowing()) {
            loadingDialog!!.dismiss()
        }
    }

    // Still loading after the delay: fall back to the locally stored recommendations
    private fun onLoadTimeout() {
        if (loadingDialog != null && loadingDialog!!.isShowing()) {
            loadTimedOut = true
            val lifecycleOwner: LifecycleOwner = this
            viewModel.getRecommendTemplateLocal().observe(
                lifecycleOwner
            ) { templates: List<GuideTemplate>? ->
                this.showTemplates(
                    templates
                )
            }
        }
    }

    /**
     * Remote path: fills the list, hides the dialog, and logs the page view and the fetched
     * template ids.
     */
    private fun onTemplatesLoaded(templates: List<GuideTemplate>?) {
        if (!this.loadTimedOut) {
            setTemplates(templates)
            dismissLoadingDialog()
            EventTracker6.logViewWithExtra(
                "账本管理_新手引导_选账本页",
                this.getSelectedIdString()
            )
            val collection = this.templateList?.map { "${it.templateId}-${it.bookId}" }
            EventTracker6.logClickWithExtra(
                "账本自动创建_账本模板拉取",
                collection?.joinToString(",") ?: ""
            )
        }
    }

    /**
     * Local fallback path; same as the remote one except that no page-view event is sent.
     */
    private fun showTemplates(templates: List<GuideTemplate>?) {
        setTemplates(templates)
        dismissLoadingDialog()
        val collection = this.templateList?.map { "${it.templateId}-${it.bookId}" }

        EventTracker6.logClickWithExtra(
            "账本自动创建_账本模板拉取",
            collection?.joinToString(",") ?: ""
        )
    }

    /**
     * Uses the view model's templates, not the on-screen selection. An empty list sets
     * newGuideType 2 and passes null; otherwise it sets type 1, records the count and passes the
     * list.
     */
    private fun exitWithSelection() {
        if (viewModel.templates.isEmpty()) {
            AppKv.instance.newGuideType = 2
            finishWithTemplates(null, true)
        } else {
            AppKv.instance.newGuideType = 1
            AppKv.instance.createBookCount = viewModel.templates.size
            finishWithTemplates(viewModel.templates, true)
        }
    }

    /**
     * Opens the home screen with the given templates, or null for none, then finishes this
     * activity.
     */
    private fun finishWithTemplates(
        templates: java.util.ArrayList<TemplateVo>?,
        showFullScreenLoading: Boolean,
    ) {
        MainActivityNavigator.startHomeWithVisitorTemplates(
            mContext,
            templates,
            showFullScreenLoading
        )
        finish()
    }

    /**
     * Comma-joins the titles of selected templates with a non-empty templateId, for example "A,B".
     * Returns an empty string for null or empty input, or when nothing matches.
     */
    private fun joinSelectedNames(templates: List<GuideTemplate>?): String {
        if (templates.isNullOrEmpty()) {
            return ""
        }

        val stringBuilder = StringBuilder()
        var isFirstItem = true

        for (template in templates) {
            if (TextUtils.isEmpty(template.templateId)) continue
            if (!template.isSelected) continue

            if (isFirstItem) {
                stringBuilder.append(template.title())
                isFirstItem = false
            } else {
                stringBuilder.append(",").append(template.title())
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Logs the selected titles from a copy of templateList; a null list logs an empty string.
     */
    private fun reportSelectedIds() {
        val vos = ArrayList(templateList.orEmpty())
        EventTracker6.logClickWithExtra(
            "新手引导2_选账本页_选好了",
            joinSelectedNames(vos)
        )
    }

    /**
     * Slide animations applied in finish.
     */
    companion object {
        val enterAnimRes: Int
            get() = com.zenlanix.lib.base.R.anim.slide_in_from_bottom_2
        val exitAnimRes: Int
            get() = com.zenlanix.lib.base.R.anim.slide_out_to_bottom_2
    }
}
