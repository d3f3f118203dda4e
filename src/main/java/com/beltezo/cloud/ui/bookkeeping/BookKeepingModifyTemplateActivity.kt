/*
 * Hosts the bookkeeping form used to create, edit or save-as a transaction template, and wires a
 * shared amount keyboard to whichever BookKeepingFragment is showing. Launch extras give the mode,
 * trade type and optional Template. onCreate builds the pager, with three trade-type tabs in add
 * mode or one fixed page otherwise, then loads the tag data and the keyboard. The activity, the
 * fragments and the keyboard coordinate through transShareVM.uiState and globalVM.tradeType.
 * currentFragment finds the visible page by a tag derived from globalVM.tradeType. Toolbar save
 * clicks, back presses, page changes and time spent on the page are each reported to
 * EventTracker6.
 */
package com.beltezo.cloud.ui.bookkeeping

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.zenlanix.lib.base.R as BaseR
import com.google.android.material.tabs.TabLayout
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.biz.addtrans.BaseObserverTitleBarTransActivityV12
import com.beltezo.cloud.R
import com.beltezo.cloud.data.Template
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.databinding.ActivityCloudAddOrEditTemplateBinding
import com.beltezo.cloud.manager.ConfigManager
import com.beltezo.cloud.ui.bookkeeping.entity.TransPageType
import com.beltezo.cloud.ui.bookkeeping.viewmodel.CloudBookkeepingGlobalVM
import com.beltezo.cloud.ui.bookkeeping.viewmodel.CloudTransShareVM
import com.beltezo.cloud.ui.bookkeeping.widget.StandKeyBoardCustomView
import com.beltezo.cloud.ui.bookkeeping.widget.StandardKeyBoard
import com.beltezo.data.entity.BookUserEntity
import com.beltezo.data.kv.AppKvUtils
import com.beltezo.trans.R as TransR
import com.beltezo.widget.R as WidgetR
import com.beltezo.widget.toolbar.SuiToolbar
import com.pritaro.ui.R as ScuiR
import kotlinx.coroutines.flow.update
import unnamed.EventTracker6
import unnamed.KeyboardUtils
import unnamed.MoneyFormatUtil
import unnamed.OperationAnalytics
import unnamed.TabIndicatorHelper
import unnamed.TaskTracker
import unnamed.ToastParams
import unnamed.ViewThemeHelper
import unnamed.normalizeAmount

class BookKeepingModifyTemplateActivity : BaseObserverTitleBarTransActivityV12(),
    BaseBookKeepingFragment.BookKeepingHost {

    companion object {
        /**
         * Builds the launch intent. mode is read back in styleToolbar: 1 means add, 2 means edit
         * and 3 means save-as; any other value falls to the same branches as edit, apart from the
         * pager setup. tradeType must be one of TradeType's value strings; template is only read
         * back in edit and save-as modes.
         */
        fun startActivity(
            context: Context?,
            mode: Int,
            tradeType: String = TradeType.PAYOUT.value,
            template: Template? = null
        ) {
            // A null context makes the call a silent no-op instead of throwing.
            if (context == null) return
            val intent = Intent(context, BookKeepingModifyTemplateActivity::class.java)
            intent.putExtra("extra_mode", mode)
            intent.putExtra("extra_trade_type", tradeType)
            intent.putExtra("extra_template", template)
            context.startActivity(intent)
        }
    }

    /**
     * Obtained through ViewModelUtil.activityViewModel, so the keyboard and the pages use this
     * instance for amount, calculator and trade-type state.
     */
    private val transShareVM: CloudTransShareVM by ViewModelUtil.activityViewModel(this, CloudTransShareVM::class)
    /**
     * Holds the tradeType that currentFragment uses to locate the visible page, plus the
     * tag-loading and saving-state data.
     */
    private val globalVM: CloudBookkeepingGlobalVM by ViewModelUtil.activityViewModel(this, CloudBookkeepingGlobalVM::class)
    /**
     * Read from the book user config at the end of onCreate; it is only used as the keyboardType
     * field of the page-view analytics event.
     */
    private var pickerPanelMode: BookUserEntity.PickerPanelMode =
        BookUserEntity.PickerPanelMode.PICKER_PANEL_FLAT_MODE
    /**
     * Passed to each tag loader in loadTemplateTags.
     */
    private val tagHolder = TaskTracker()
    /**
     * Stays null in add mode; in edit and save-as modes initViewPager reads it from the intent. It
     * seeds the amount, the memo and the tag ids, and is passed into every page fragment.
     */
    private var template: Template? = null

    /** 新增编辑模式 */
    private var mode = 0
    /**
     * Set in onCreate and used in onDestroy to compute the dwell time; null means no dwell event
     * is logged.
     */
    private var startTime: Long? = null
    /**
     * Last position reported by onPageScrolled.
     */
    private var currentPage = 0

    /** 交易类型 */
    private var tradeType: String = TradeType.PAYOUT.value
    /**
     * Source label passed to each created page fragment.
     */
    private lateinit var dFrom: String// 用于打点统计

    /**
     * ViewPager2's FragmentStateAdapter tags its fragments "f" plus the item id, and getItemId
     * below returns tradeType.hashCode(). This lookup therefore finds the page whose trade type
     * equals globalVM.tradeType, and yields null if that page has not been created yet.
     */
    private val currentFragment: BaseBookKeepingFragment?
        get() {
            if (binding.templatePager == null) {
                return null
            }
            return supportFragmentManager.findFragmentByTag("f" + globalVM.tradeType.hashCode())
                as BaseBookKeepingFragment?
        }

    private lateinit var binding: ActivityCloudAddOrEditTemplateBinding
    /**
     * Loaded in readIntentExtras, so onSave must not run before onCreate has finished.
     */
    private lateinit var mSlideInAnimation: Animation

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(false)

    }

    /**
     * Shows the custom amount keyboard with a slide-up animation, and hides the system soft
     * keyboard so the two do not overlap.
     */
    override fun onSave() {
        binding.keyboardContainer
            .apply {
                visibility = View.VISIBLE
                startAnimation(mSlideInAnimation)
            }
        KeyboardUtils.hideKeyboard(this)
    }

    /**
     * Forwards system keyboard visibility to the current page: a visible keyboard calls
     * onInputHidden and a hidden one calls hideSoftInput.
     */
    override fun onKeyboardVisibilityChanged(visible: Boolean) {
        if (visible) {
            currentFragment?.onInputHidden()
        } else {
            currentFragment?.hideSoftInput()
        }
    }

    /**
     * Hides the custom keyboard and drops any pending calculation. The amount is kept and becomes
     * the only entry of the calculator stack, so the next key press starts from the current total.
     */
    override fun clearAmount() {
        binding.keyboardContainer.visibility = View.GONE
        transShareVM.uiState.update {
            it.copy(
                amount = it.amount,
                isPressDot = false,
                isContainProcess = false,
                calculateStack = arrayListOf(it.amount)
            )
        }
    }

    /**
     * The host reports the input panel as shown exactly when the custom keyboard container is
     * visible.
     */
    override fun isInputPanelShown(): Boolean {
        return binding.keyboardContainer.visibility == View.VISIBLE
    }

    /**
     * Only add mode has several pages. Pager index 0, 1 and 2 map to payout, income and transfer;
     * for example, index 1 sets tradeType to INCOME and publishes it. Any other index falls back
     * to payout.
     */
    private fun updateTradeTypeFromPage() {
        if (!isAddMode) return
        val currentItem = binding.templatePager.currentItem
        tradeType = when (currentItem) {
            0 -> TradeType.PAYOUT.value
            1 -> TradeType.INCOME.value
            2 -> TradeType.TRANSFER.value
            else -> TradeType.PAYOUT.value
        }
        pushTradeTypeState()
    }

    /**
     * Publishes the activity's tradeType through transShareVM so that observers of uiState see the
     * active type.
     */
    private fun pushTradeTypeState() {
        transShareVM.uiState.update { it.copy(switchedTradeTypeValue = tradeType) }
    }

    /**
     * Created in fillToolbarMenu; it stays null until then, which makes the safe calls in
     * setupKeyboard no-ops.
     */
    private var saveAnimator: ObjectAnimator? = null

    private fun setupKeyboard() {
        // While templateSwitch is true, the toolbar save icon becomes a loading drawable that
        // spins. When it turns false, the rotation is reset to 0 before the check icon returns, so
        // the icon is not left tilted at the angle where the animator stopped.
        globalVM.templateSwitch.observe(this) {
            val item = toolbar
                ?.findViewById<AppCompatImageView>(R.id.saveIv)
                ?: return@observe
            if (it) {
                item.setImageResource(ScuiR.drawable.petal_loading)
                saveAnimator?.start()
            } else {
                item.rotation = 0f
                saveAnimator?.cancel()
                item.setImageResource(R.drawable.check24)
            }
        }

        // 数字键盘
        findViewById<StandKeyBoardCustomView>(R.id.keyboardComposeView)
            .apply {
                // Disposes the composition when the view tree's lifecycle is destroyed, not when
                // the view is detached.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                // The trade-type switch on the keyboard is requested only when members are not
                // editable.
                transShareVM.uiState.update { it.copy(isNeedShowSwitch = !globalVM.memberEditable) }
            }
            .let { StandardKeyBoard(it, transShareVM) }
            .apply {
                // Each keyboard event is routed to whatever page currentFragment resolves to at
                // that moment, so a trade-type switch retargets the later events. A switch request
                // goes through selectTradeType, which moves the pager and republishes the type.
                onCollapse = { currentFragment?.onClearInput() }
                onSwitchTradeType = { selectTradeType(it) }
                onEnter = { currentFragment?.onResetInput() }
                onValueChange = { currentFragment?.onAmountChanged(it) }
                onCalculateProcessChange = { currentFragment?.onDetailChanged(it) }
                layout()
            }
    }

    private lateinit var actionView: View
    /**
     * Adds a single save item labelled "保存" whose custom layout is inflated here. The layout's
     * extra "custom" button is hidden, and the click listener sits on the save layout, not on the
     * menu item.
     */
    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        menuItemList.add(ToastParams(this, 1, "保存").also { view ->
            actionView = View.inflate(this, R.layout.menu_book_keeping, null)
            actionView.findViewById<AppCompatButton>(R.id.custom).visibility = View.GONE
            val saveLy = actionView.findViewById<LinearLayout>(R.id.menuSaveLy)
            // One full turn per second, repeated indefinitely with linear timing; it is started
            // and cancelled by the templateSwitch observer.
            saveAnimator =
                ObjectAnimator.ofFloat(actionView.findViewById<ImageView>(R.id.saveIv), "rotation", 0f, 360f)
            saveAnimator?.apply {
                duration = 1000
                repeatCount = ObjectAnimator.INFINITE
                interpolator = LinearInterpolator()
            }
            view.setCustomView(actionView)

            // Only logs an analytics event through the current page, named by mode and by the
            // title of the active trade type. A missing page means nothing is logged.
            saveLy.setOnClickListener {
                currentFragment?.let { fragment ->
                    val name: String = if (isEditMode) "记一笔_编辑模板页_%s模板_上方保存模板"
                    else {
                        "记一笔_新增模板页_%s模板_上方保存模板"
                    }
                    fragment.trackEvent(String.format(name, TradeType.findByValue(tradeType).title))
                }
            }
        })
        return super.fillToolbarMenu(menuItemList)
    }

    /**
     * The mode flags compare against the value read in styleToolbar, so they read 0 until it has
     * run.
     */
    private val isAddMode: Boolean get() = mode == 1
    private val isEditMode: Boolean get() = mode == 2
    private val isSaveAsMode: Boolean get() = mode == 3

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ActivityCloudAddOrEditTemplateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Computed before readIntentExtras, so it depends on mode already being set by
        // styleToolbar at this point.
        dFrom = if (isAddMode) "记一笔_新增模板页" else "记一笔_编辑模板页"

        // Must come before loadTemplateTags: in edit and save-as modes initViewPager fills
        // template, whose member, merchant and project ids the tag loaders need.
        readIntentExtras()
        loadTemplateTags()
        setupKeyboard()
        // Dwell time is measured from here until onDestroy.
        startTime = System.currentTimeMillis()
        // Parses the "addtrans.setting.picker_style" config into PickerPanelModeType; a default
        // instance is supplied, and its style is mapped to a panel mode with fromKey.
        pickerPanelMode = BookUserEntity.PickerPanelMode.fromKey(
            ConfigManager.parseConfig(
                ConfigManager.getBookUserConfig("addtrans.setting.picker_style"),
                BookUserEntity.PickerPanelModeType::class.java,
                BookUserEntity.PickerPanelModeType()
            ).style
        )
    }

    /**
     * Logs the time spent on the page in milliseconds; for example, a startTime 5000 ms before
     * destruction sends leaveTime "5000".
     */
    override fun onDestroy() {
        startTime?.let { startTime ->
            val pageName: String
            if (isEditMode) {
                // The edit-mode event name embeds the raw trade-type value, not its title; add and
                // save-as modes share the add-mode name.
                pageName = String.format("记一笔_编辑模板页_%s_停留时长", tradeType)
            } else {
                pageName = "记一笔_新增模板页_停留时长"
            }
            val otherValue = OperationAnalytics
                .buildEventJson(
                    leaveTime = (System.currentTimeMillis() - startTime).toString()
                )
            EventTracker6.logLeave(pageName, otherValue)
        }
        super.onDestroy()
    }

    /**
     * The back event is logged after super.onBackPressed, which may already have begun finishing
     * the activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val pageName: String
        if (isEditMode) {
            pageName = String.format("记一笔_编辑模板页_%s_返回", tradeType)
        } else {
            pageName = "记一笔_新增模板页_返回"
        }
        EventTracker6.logClickWithExtra(pageName, OperationAnalytics.buildEventJson())
    }

    /**
     * This is the same reset as clearAmount, but with the new amount, and tradeType is
     * published again afterwards.
     */
    override fun onAmountUpdated(amount: String) {
        transShareVM.uiState.update {
            it.copy(
                amount = amount,
                isPressDot = false,
                isContainProcess = false,
                calculateStack = arrayListOf(amount)
            )
        }
        // Republished so observers of uiState see the trade type alongside the new amount.
        pushTradeTypeState()
    }

    override fun styleToolbar(toolbar: SuiToolbar?) {
        super.styleToolbar(toolbar)
        toolbar?.setToolbarType(0)
        // mode is only assigned here, from the launch extra, defaulting to 0.
        mode = intent.getIntExtra("extra_mode", 0)
        // Add and save-as modes get their own titles; edit mode and any unknown mode share the
        // else title.
        when {
            isAddMode -> toolbar?.setBackTitle(getString(TransR.string.trans_common_res_id_313))
            isSaveAsMode -> toolbar?.setBackTitle("存为模板")
            else -> toolbar?.setBackTitle(getString(TransR.string.trans_common_res_id_353))
        }
        toolbar?.setBackIcon(
            ViewThemeHelper.tintDrawable(
                mContext,
                ContextCompat.getDrawable(mContext, ScuiR.drawable.back),
                ContextCompat.getColor(mContext, BaseR.color.color_22)
            )
        )
        toolbar?.setBackgroundColor(ContextCompat.getColor(this, WidgetR.color.color_surface))
        toolbar?.setTextAndIconColor(ContextCompat.getColor(this, WidgetR.color.color_on_surface_312C2C))
    }

    /**
     * Besides reading the trade type, this builds the pager, loads the keyboard animation and then
     * selects the page for the trade type.
     */
    private fun readIntentExtras() {
        tradeType = intent.getStringExtra("extra_trade_type") ?: TradeType.PAYOUT.value
        initViewPager()
        mSlideInAnimation =
            AnimationUtils.loadAnimation(this, BaseR.anim.slide_up_in)
        pushTradeTypeState()
        // In add mode this moves to the tab for the launch trade type without user input.
        selectTradeType(tradeType)
    }

    /**
     * An edit-mode template adds the single id "C" to debtTransIds; other modes set an empty list.
     * With no template, each loader receives a null id.
     */
    private fun loadTemplateTags() {
        val ids = mutableListOf<String>()
        if (isEditMode) {
            ids.add("C")
        }
        globalVM.debtTransIds = ids
        // 成员
        globalVM.loadMemberTagData(tagHolder, s = template?.member?.id)
        // 商家
        globalVM.loadMerchantTagData(tagHolder, s = template?.merchant?.id)
        // 项目
        globalVM.loadProjectTagData(tagHolder, s = template?.project?.id)
    }

    private fun initViewPager() {
        if (isAddMode) {
            // 新增
            val pageList = arrayListOf(
                TransPageType.ADD_PAYOUT_TRANS,
                TransPageType.ADD_INCOME_TRANS,
                TransPageType.ADD_TRANSFER_TRANS
            )
            // Every page is kept alive offscreen, so switching tabs does not recreate the forms.
            binding.templatePager.adapter = CloudTransTemplatePagerAdapter(mContext, pageList)
            binding.templatePager.offscreenPageLimit = pageList.size

            // 去除ViewPager2的蓝色水波纹效果
            val vp2 = binding.templatePager.getChildAt(0)
            vp2.overScrollMode = View.OVER_SCROLL_NEVER

            binding.titleTabLayout.apply {
                removeAllTabs()
                pageList.forEach {
                    var tab = newTab()
                    tab.customView = TabIndicatorHelper
                        .createTabView(this@BookKeepingModifyTemplateActivity.mContext, it.pageTitle)
                    addTab(tab)
                }
            }
            // Called while the pager is still at item 0, so tradeType starts as payout until
            // selectTradeType runs later in readIntentExtras.
            updateTradeTypeFromPage()
            with(TabIndicatorHelper) {
                // On a tab change, the selected tab's title text is mapped back to a trade type
                // for globalVM. That keeps currentFragment pointed at the page that is about to
                // show, and the pager is then moved to the tab's position.
                binding.titleTabLayout.bindTabListeners({
                    val title = it?.let { tab -> getTabTitleView(tab) }?.text
                    val selTab =
                        binding.titleTabLayout.getTabAt(binding.titleTabLayout.selectedTabPosition)
                    val selTitle = selTab?.let { tab -> getTabTitleView(tab) }?.text

                    globalVM
                        .tradeType = TradeType.findByTitle(selTitle.toString()).value
                    // Only the first argument, the tab handed to the listener, fills the single
                    // %s; selTitle is not used in the name.
                    val pageName = String.format("记一笔_新增模板页_顶部导航_%s模板", title, selTitle)
                    EventTracker6.logClickWithExtra(
                        pageName,
                        OperationAnalytics.buildEventJson(
                            pageType = AppKvUtils.CloudPageButtonType.getCurrentType().value
                        )
                    )

                    binding.templatePager.currentItem = binding.titleTabLayout.selectedTabPosition
                })
            }

        } else if (isEditMode || isSaveAsMode) {
            // 编辑或存为模板
            binding.titleTabLayout.visibility = View.GONE
            // This local shadows the field; the field itself is set through readIntentExtras.
            val tradeType = intent.getStringExtra("extra_trade_type") ?: TradeType.PAYOUT.value
            template = intent.getParcelableExtra("extra_template")
            // Prefills the keyboard amount from the template and asks for it to be cleared when
            // typing starts. Payout, income and refund templates use amount, and any other type
            // uses fromAmount.
            template?.let {
                transShareVM.amountLiveData.value =
                    MoneyFormatUtil.formatMoneySigned(
                        when (it.tradeType) {
                            TradeType.PAYOUT.value, TradeType.INCOME.value, TradeType.REFUND.value -> {
                                it.amount
                            }
                            else -> {
                                it.fromAmount
                            }
                        }
                    )
                transShareVM.shareTitle = it.memo
                transShareVM.uiState.update { state -> state.copy(isNeedClearOldAmount = true) }
            }
            // The single page is chosen by trade type, and globalVM.tradeType is set to match, so
            // currentFragment can find it.
            globalVM.tradeType = tradeType
            val pageList = ArrayList<TransPageType>()
            pageList.add(TransPageType.findByTradeType(tradeType))
            binding.templatePager.adapter = CloudTransTemplatePagerAdapter(mContext, pageList)
            binding.templatePager.offscreenPageLimit = 1
        }
        // Runs in every mode after the adapter is set, so the amount state is normalised before
        // any page is shown.
        resetAmount()
        binding.templatePager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // when the page is scrolled, hide the softKeyBoard
                val inputMethodManager: InputMethodManager =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Hides the system keyboard on every scroll callback, then re-derives tradeType
                // from the pager item.
                inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
                updateTradeTypeFromPage()
                currentPage = position
            }

            // Logs a page view and a top-navigation click, keeps the tab strip in step with
            // swipes, and asks the page to refresh. In edit and save-as modes the tab strip is
            // hidden.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val selTab = binding.titleTabLayout.getTabAt(position)
                val title = selTab?.let { getTabTitleView(it) }?.text

                // 打点
                EventTracker6.logViewWithExtra(
                    (if (isEditMode) "记一笔_编辑模板页_%s模板"
                    else "记一笔_新增模板页_%s模板").format(title),
                    OperationAnalytics.buildEventJson(
                        keyboardType = pickerPanelMode.value
                    )
                )
                val pageName = "记一笔_新增模板页_顶部导航_%s模板".format(title)
                EventTracker6.logClickWithExtra(
                    pageName,
                    OperationAnalytics.buildEventJson(
                        pageType = AppKvUtils.CloudPageButtonType.getCurrentType().value
                    )
                )
                // 切换页面时，设置选中的tab
                binding.titleTabLayout.selectTab(binding.titleTabLayout.getTabAt(position))
                // The lookup uses globalVM.tradeType, which the tab listener updates on a tab
                // change.
                currentFragment?.onRefreshContent()
            }
        })

    }

    /**
     * Builds one BookKeepingFragment per trade type, using the activity's template, edit flag and
     * dFrom at the moment of creation.
     */
    inner class CloudTransTemplatePagerAdapter(
        fa: FragmentActivity,
        pageTypeList: List<TransPageType>
    ) : FragmentStateAdapter(fa) {

        /**
         * Keyed by trade type, so asking again for the same type returns the existing instance
         * instead of a new one.
         */
        private val fragmentCache: MutableMap<String, BaseBookKeepingFragment> = mutableMapOf()
        private var pageTypes: List<TransPageType>

        init {
            pageTypes = pageTypeList
        }

        override fun createFragment(position: Int): Fragment {
            val pageType = pageTypes[position]
            if (!fragmentCache.containsKey(pageType.tradeType)) {
                fragmentCache[pageType.tradeType] =
                    BookKeepingFragment.newTemplateFragment(
                        pageType.tradeType,
                        template,
                        isEditMode,
                        dFrom
                    )
            }
            return fragmentCache[pageType.tradeType] as BookKeepingFragment
        }

        override fun getItemCount(): Int {
            return pageTypes.size
        }

        /**
         * Ids are the trade type's hash, which makes them stable for each type; currentFragment
         * depends on this through the "f"+id tag.
         */
        override fun getItemId(position: Int): Long {
            return pageTypes[position].tradeType.hashCode().toLong()
        }

        /**
         * Checks the id against the current page list, in the same way getItemId derives it.
         */
        override fun containsItem(itemId: Long): Boolean {
            return pageTypes.map { it.tradeType.hashCode().toLong() }.contains(itemId)
        }

    }

    private fun getTabTitleView(tab: TabLayout.Tab): AppCompatTextView? =
        tab.customView?.findViewById(R.id.title)

    /**
     * Positions 0, 1 and 2 follow the add-mode page order: payout, then income, then transfer.
     */
    fun selectTradeType(trans: String, animate: Boolean = true) {
        when (trans) {
            TradeType.PAYOUT.value -> {
                binding.templatePager.setCurrentItem(0, animate)
                binding.titleTabLayout.selectTab(binding.titleTabLayout.getTabAt(0))
            }
            TradeType.INCOME.value -> {
                binding.templatePager.setCurrentItem(1, animate)
                binding.titleTabLayout.selectTab(binding.titleTabLayout.getTabAt(1))
            }
            TradeType.TRANSFER.value -> {
                binding.templatePager.setCurrentItem(2, animate)
                binding.titleTabLayout.selectTab(binding.titleTabLayout.getTabAt(2))
            }
            else -> {}
        }
        // Any other value leaves the pager and tabs where they are, but it is still stored and
        // published.
        tradeType = trans
        pushTradeTypeState()
    }

    /**
     * Clears the destination amount, then reapplies the shared amount in normalised form, which
     * resets the calculator state through onAmountUpdated.
     */
    private fun resetAmount() {
        globalVM.state.toAmount.value = ""
        onAmountUpdated(transShareVM.getAmount().normalizeAmount())
    }
}
