/*
 * Hosts the add-transaction screen built around the magic keyboard, with one tab per configured
 * transaction type in a ViewPager. After a permission check, onCreate runs loadTemplateArgs, which
 * may rewrite the launching intent. It then runs initTransTypes, which reads the tab list from
 * preferences and the requested type from that intent, and setupViewPager, which builds one
 * fragment per type. The fields fragmentType, currentFragment, transTypes and fragments are shared
 * state read by page changes, the toolbar save button, back handling and analytics. While the
 * activity is resumed, a keyboard height provider reports keyboard visibility into the shared view
 * model.
 */
package com.beltezo.biz.addtrans.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.addtrans.fragment.AddPayoutOrIncomeMagicFragment
import com.beltezo.biz.addtrans.fragment.AddTransTemplateFragmentV12
import com.beltezo.biz.addtrans.fragment.BaseAddTransMagicFragment
import com.beltezo.book.xbook.trans.AddTransViewModelForXBook
import com.beltezo.book.xbook.trans.BaseAddTransTabFragment
import com.beltezo.helper.runAction
import com.beltezo.trans.databinding.AddTransMagicActivityBinding
import com.beltezo.widget.dialog.alert.AlertDialog2
import unnamed.AccountBookManager
import unnamed.AccountBookPreferences
import unnamed.AccountManager
import unnamed.AccountPermissionChecker
import unnamed.EventTracker2
import unnamed.JsonObjectWrapper
import com.beltezo.utils.keyheight.KeyboardHeightProvider
import unnamed.ServiceRegistry
import unnamed.TransactionTypeConfig
import com.beltezo.utils.keyheight.KeyboardHeightObserver
import unnamed.ViewThemeHelper
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.book.R as BookR
import com.beltezo.trans.R as TransR
import com.beltezo.widget.R as WidgetR
import com.ixterio.ui.R as SuiR

/**
 * Observes keyboard height so that onHeightChanged can publish whether the keyboard is showing.
 */
class AddTransMagicKeyboardActivity :
    BaseToolBarActivity(),
    KeyboardHeightObserver {
    private lateinit var binding: AddTransMagicActivityBinding

    /**
     * Tab type codes in display order; after setupViewPager, index i here matches page i and
     * fragments[i].
     */
    private var transTypes: List<Int> = emptyList()

    /**
     * Tab fragments kept parallel to transTypes, rebuilt by setupViewPager and handed out as-is by
     * TransFragmentPagerAdapter.
     */
    private val fragments = ArrayList<BaseAddTransTabFragment>()

    /**
     * Type code of the selected tab; -1 means no usable type was requested, and setupViewPager
     * then falls back to the first configured type.
     */
    private var fragmentType = -1

    /**
     * Selected tab fragment, null until setupViewPager runs; the save button and back handling act
     * on it.
     */
    private var currentFragment: BaseAddTransTabFragment? = null

    /**
     * Obtained through ViewModelUtil's activity-scoped helper; onHeightChanged writes its visible
     * flag.
     */
    private val transViewModel: AddTransViewModelForXBook by ViewModelUtil.activityViewModel(
        this,
        AddTransViewModelForXBook::class,
    )

    override fun getContentLayoutResId(): Int = TransR.layout.add_trans_action_bar

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(false)
    }

    override fun onCustomLayoutInflated(customView: View) {
        customView.findViewById<ImageView>(TransR.id.iv_add_tran_back).apply {
            setImageDrawable(
                ViewThemeHelper.tintDrawable(
                    this@AddTransMagicKeyboardActivity,
                    ContextCompat.getDrawable(this@AddTransMagicKeyboardActivity, SuiR.drawable.icon_action_bar_back_v12),
                    ContextCompat.getColor(this@AddTransMagicKeyboardActivity, WidgetR.color.color_a),
                ),
            )
            // The toolbar back icon goes through onBackPressed, so fragment back handling and the
            // back event also apply to it.
            setOnClickListener { onBackPressed() }
        }
        // The save views are kept in fields so refreshSaveViewVisibility can hide them on the
        // template tab.
        saveTextView = customView.findViewById(TransR.id.tv_add_tran_save)
        saveTextView?.setTextColor(
            ViewThemeHelper.getTintColorStateList(ContextCompat.getColor(this, BaseR.color.color_h)),
        )
        saveImageView = customView.findViewById(TransR.id.iv_add_tran_save)
        saveImageView?.setImageDrawable(
            ViewThemeHelper.tintDrawable(
                this,
                ContextCompat.getDrawable(this, TransR.drawable.icon_add_trans_save),
                ContextCompat.getColor(this, BaseR.color.color_h),
            ),
        )
        findViewById<View>(TransR.id.ll_add_tran_save).apply {
            setOnClickListener {
                currentFragment?.let {
                    // The current tab saves its entry before logging, and the log uses
                    // fragmentType to pick the payout or income save event.
                    (it as? BaseAddTransMagicFragment)?.saveTransaction()
                    trackSaveEvent(isMagicKeyboard = true)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!AccountPermissionChecker.hasPermission()) {
            finish()
            return
        }
        binding = AddTransMagicActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.statusBarColor = ContextCompat.getColor(this, WidgetR.color.color_surface)
        findViewById<View?>(SuiR.id.sui_toolbar_action_menu_view)?.setBackgroundColor(
            ContextCompat.getColor(
                this,
                WidgetR.color.color_surface,
            ),
        )
        // Order matters: loadTemplateArgs writes fragmentType into the intent, initTransTypes
        // reads it, and setupViewPager needs both transTypes and fragmentType set.
        loadTemplateArgs()
        initTransTypes()
        setupViewPager()
        // post defers show() to a queued runnable on the pager, so it runs after onCreate returns
        // rather than during it.
        binding.transViewPager.post {
            keyboardHeightProvider.show()
        }
        // Passes false, so only the book name and source go into the view event, without the type
        // field.
        EventTracker2.logViewWithExtra("首页_记一笔_浏览", buildAnalyticsParams(false))
    }

    /**
     * 加载模板参数
     */
    private fun loadTemplateArgs() {
        // 按模板名称查找模板，并据此设置页签类型和模板ID
        intent.getStringExtra("templateName")?.let { templateName ->
            val tmpl =
                ServiceRegistry.getInstance().transactionTemplateService.getTemplateByName(templateName)
            // Template type 0 selects the payout tab and 1 the income tab, and templateId reaches
            // only that tab through the intent copy in createTabFragment; other template types
            // leave the intent untouched.
            tmpl?.let { vo ->
                when (vo.type) {
                    0 -> {
                        intent.putExtra("fragmentType", 0)
                        intent.putExtra("templateId", vo.id)
                        EventTracker2.logClickEvent("记一笔_模板_支出")
                    }

                    1 -> {
                        intent.putExtra("fragmentType", 1)
                        intent.putExtra("templateId", vo.id)
                        EventTracker2.logClickEvent("记一笔_模板_收入")
                    }
                }
            }
        }
    }

    /**
     * 第三步：创建Tab页签与ViewPager
     * 动态显示/隐藏TabLayout，页面切换时进行事件跟踪
     */
    private fun setupViewPager() {
        // 1. 安全处理transTypes
        transTypes = transTypes.distinct()
        val types = transTypes
        // initTransTypes resets fragmentType to -1 when the requested type is not a tab, so the
        // first configured type is shown.
        if (fragmentType < 0) {
            fragmentType = types[0]
        }
        fragments.clear()
        types.forEach { type ->
            fragments.add(createTabFragment(type))
        }
        // fragmentType is either already in transTypes or was just taken from it, so this lookup
        // finds a page.
        currentFragment = fragments[transTypes.indexOf(fragmentType)]

        // 2. 设置ViewPager
        binding.transViewPager.apply {
            adapter = TransFragmentPagerAdapter(supportFragmentManager)
            // Retains up to two pages on each side of the current one.
            offscreenPageLimit = 2
            setPagingEnabled(false)
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                // fragmentType is updated first because trackSaveEvent and
                // refreshSaveViewVisibility both read it; trackSaveEvent(false) logs the
                // tab-switch event for the new tab.
                override fun onPageSelected(position: Int) {
                    fragmentType = transTypes[position]
                    currentFragment = fragments[position]
                    binding.transTabLayout.updateAllTabs()
                    trackSaveEvent(isMagicKeyboard = false)
                    refreshSaveViewVisibility()
                }
            })
        }

        // 3. 设置Tab样式 - 动态显示/隐藏TabLayout
        binding.transTabLayout.apply {
            // 只有多页面时才显示TabLayout
            if (fragments.size == 1) {
                // With one tab the strip is hidden, but it is still wired to the pager below.
                visibility = View.GONE
            }
            setupWithViewPager(binding.transViewPager)
            // 设置当前选中页签
            selectTab(transTypes.indexOf(fragmentType))
            // Applied here for the initial tab instead of waiting for a page change.
            refreshSaveViewVisibility()
        }
    }

    /**
     * 事件跟踪方法
     * 包含魔法键盘右上角保存的事件跟踪
     */
    private fun trackSaveEvent(isMagicKeyboard: Boolean = false) {
        // Types other than 0, 1 and 8 log nothing; for 8 isMagicKeyboard is ignored, and the save
        // button is hidden on that tab.
        when (fragmentType) {
            0 -> {
                if (isMagicKeyboard) {
                    EventTracker2.logClickEvent("记一笔_支出_魔力键盘_右上角保存")
                } else {
                    EventTracker2.logClickEvent("记一笔_顶部导航_支出")
                }
            }

            1 -> {
                if (isMagicKeyboard) {
                    EventTracker2.logClickEvent("记一笔_收入_魔力键盘_右上角保存")
                } else {
                    EventTracker2.logClickEvent("记一笔_顶部导航_收入")
                }
            }

            8 -> {
                EventTracker2.logClickEvent("记一笔_顶部导航_模板")
            }
        }
    }

    /**
     * Called at setup and after each page change, so the save views follow fragmentType.
     */
    private fun refreshSaveViewVisibility() {
        // 模板页隐藏保存按钮
        if (fragmentType == 8) {
            saveImageView?.visibility = View.GONE
            saveTextView?.visibility = View.GONE
        } else {
            saveImageView?.visibility = View.VISIBLE
            saveTextView?.visibility = View.VISIBLE
        }
    }

    private var saveImageView: ImageView? = null
    private var saveTextView: TextView? = null

    /**
     * 初始化交易类型配置
     */
    private fun initTransTypes() {
        // 获取用户配置的交易类型
        val transTypesConfig = AccountBookPreferences.getDefault().getAddTransactionTabConfig()
        // A null config is parsed as an empty string, which yields the default list below.
        transTypes = TransactionTypeConfig.parseTypes(
            transTypesConfig
                ?: "",
            true,
        )

        // 如果仍然为空，使用默认配置
        if (transTypes.isEmpty()) {
            // The default is written back so later launches read a non-empty config.
            AccountBookPreferences.getDefault().setAddTransactionTabConfig("8,0,1,2,3,4,5,6,7,9,10,11,12,13,14,15")
            transTypes = TransactionTypeConfig.parseTypes("8,0,1,2,3,4,5,6,7,9,10,11,12,13,14,15", true)
        }

        // 获取Intent传入的交易类型
        fragmentType = intent.getIntExtra("fragmentType", -1)
        // A requested type that is not a tab goes to checkTransType, and fragmentType is reset so
        // setupViewPager still builds the tabs on the first type while any dialog shows.
        if (transTypes.indexOf(fragmentType) < 0) {
            checkTransType(fragmentType)
            fragmentType = -1
        }
    }

    /**
     * 获取Intent传入的来源页面
     */
    private val fromPage: String?
        get() = intent.getStringExtra("from")

    /**
     * Only the tab matching fragmentType gets a copy of the launching intent with its extras such
     * as templateId. The other tabs get a fresh intent with the source page and, for non-template
     * tabs, extra_type. With tabs [8,0,1] and fragmentType 1, the income tab gets the copied
     * intent plus extra_type 2, while the payout tab gets a new intent with extra_type 1.
     */
    private fun createTabFragment(tabType: Int): BaseAddTransTabFragment {
        val intent =
            if (fragmentType == tabType) {
                Intent(getIntent())
            } else {
                Intent()
            }.apply {
                putExtra("from", fromPage) // 传递来源信息
            }
        val fragment: BaseAddTransTabFragment =
            when (tabType) {
                0 -> {
                    intent.putExtra("extra_type", 1)
                    AddPayoutOrIncomeMagicFragment()
                }

                1 -> {
                    intent.putExtra("extra_type", 2)
                    AddPayoutOrIncomeMagicFragment()
                }

                // The template tab gets no extra_type.
                8 -> AddTransTemplateFragmentV12()
                else -> {
                    intent.putExtra("extra_type", 1)
                    AddPayoutOrIncomeMagicFragment()
                }
            }
        fragment.setTransIntent(intent)
        return fragment
    }

    /**
     * ViewPager适配器
     */
    inner class TransFragmentPagerAdapter(
        fm: FragmentManager,
    ) : FragmentPagerAdapter(fm) {
        /**
         * Returns the prebuilt instance, so the pager and the fragments list hold the same
         * objects.
         */
        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getCount(): Int = fragments.size

        /**
         * Titles come from transTypes, which therefore must stay index-aligned with fragments.
         */
        override fun getPageTitle(position: Int): CharSequence = TransactionTypeConfig.getTypeName(transTypes[position])
    }

    /**
     * 检查不支持在魔法键盘中使用的交易类型
     */
    private fun checkTransType(transType: Int) {
        // 如果是无效的交易类型，忽略
        if (!TransactionTypeConfig.isTypeSupported(transType)) {
            // An unknown code is dropped with no dialog; a known code leads to one of the two
            // dialogs below, and both relaunch with this activity's intent.
            return
        }

        // 检查交易类型是否支持魔法键盘
        if (!TransactionTypeConfig.isTypeSupported(transType, true)) {
            // 显示跳转到标准键盘的提示
            AlertDialog2.Builder2(mContext)
                .setTitle2("提示")
                .setMessage("该记一笔类型只能在标准键盘中使用哦，切换键盘模式即可使用")
                .setPositiveButton(
                    "立即切换",
                ) { dialog: DialogInterface, which: Int ->
                    // 切换到标准键盘
                    AccountBookPreferences.getDefault().setAddTransactionKeyboardType("0")
                    // The keyboard preference is set to "0" first, and the relaunch reuses this
                    // intent with only its target class changed, so fragmentType and the other
                    // extras reach AddTransActivityV12.
                    finish()
                    intent.setClass(
                        applicationContext,
                        AddTransActivityV12::class.java,
                    )
                    startActivity(intent)
                }.setNegativeButton(
                    "取消",
                ) { dialog: DialogInterface, which: Int -> }
                .create()
                .show()
            return
        }

        // 显示开启该记一笔类型的对话框
        val dialog =
            AlertDialog2
                .Builder2(
                    mContext,
                ).setTitle2("提示")
                .setMessage(String.format(resources.getString(BookR.string.trans_common_res_tab_type_tip), TransactionTypeConfig.getTypeName(transType)))
                .setPositiveButton(
                    "开启",
                ) { dialog: DialogInterface, which: Int ->
                    // 用户选择添加该交易类型到集合中
                    val typesBuilder = StringBuilder()
                    // The new type is appended after the current tabs, e.g. tabs [8,0,1] and
                    // transType 3 give "8,0,1,3".
                    for (type in transTypes) {
                        typesBuilder.append(type).append(",")
                    }
                    typesBuilder.append(transType.toString())
                    // 保存到用户配置
                    AccountBookPreferences.getDefault().setAddTransactionTabConfig(typesBuilder.toString())
                    finish()
                    // The restarted instance rereads the tab config and gets the same fragmentType
                    // extra.
                    startActivity(intent)
                }.setNegativeButton(
                    "取消",
                ) { dialog: DialogInterface, which: Int -> }
                .create()
        dialog.show()
    }

    /**
     * 键盘高度提供者，首次使用时创建
     */
    private val keyboardHeightProviderDelegate by lazy {
        // Created on first access; the posted show(), onResume, onPause and onDestroy all reach
        // this one instance through keyboardHeightProvider.
        KeyboardHeightProvider(
            this,
        )
    }

    private val keyboardHeightProvider
        get() = keyboardHeightProviderDelegate

    override fun onDestroy() {
        super.onDestroy()
        // Closes the provider when the activity is destroyed.
        keyboardHeightProvider.close()
    }

    override fun onResume() {
        super.onResume()
        // The observer is attached only between onResume and onPause, so onHeightChanged runs only
        // while the activity is in the foreground.
        keyboardHeightProvider.setObserver(this)
    }

    override fun onPause() {
        super.onPause()
        keyboardHeightProvider.setObserver(null)
    }

    override fun onBackPressed() {
        // The current fragment gets the back key first; if it does not consume it, the activity
        // closes and logs the back event with the type of the tab being left.
        if (currentFragment?.handleKeyCode(KeyEvent.KEYCODE_BACK) == true) {
            // 当前Fragment处理了返回键，不再执行默认返回操作
            return
        }
        super.onBackPressed()
        // 日志上报
        EventTracker2.logClickWithExtra("首页_记一笔_返回", buildAnalyticsParams(true))
    }

    /**
     * Only this key is delivered to onReceive2.
     */
    override fun getSupportedKeys() = arrayOf("addTransaction")

    override fun onReceive2(
        eventType: String,
        eventArgs: Bundle,
    ) {
        // 添加交易后触发信用更新
        if (eventType == "addTransaction" && !TextUtils.isEmpty(AccountManager.getAccountName())) {
            // An empty account name skips the action.
            runAction("new_bill")
        }
    }

    /**
     * Normalizes incoming intents to the fragmentType extra that initTransTypes reads. "payout"
     * maps to 0 and "income" to 1, and a transType extra other than -1 overrides either, so type
     * "income" with transType 8 ends as 8.
     */
    override fun onIntentReceived(intent: Intent?) {
        when (intent?.getStringExtra("type")) {
            "payout" -> {
                intent?.putExtra("fragmentType", 0)
            }

            "income" -> {
                intent?.putExtra("fragmentType", 1)
            }
        }
        intent?.let {
            val type = it.getIntExtra("transType", -1)
            if (type != -1) {
                it.putExtra("fragmentType", type)
            }
        }
    }

    override fun shouldCount(): Boolean = true

    /**
     * 构建统一的分析参数JSON字符串
     *
     * @param includeType 是否包含交易类型信息
     * @return JSON格式的分析参数字符串
     */
    fun buildAnalyticsParams(includeType: Boolean): String {
        // The source label is empty when no page was passed, has the current book's store ID
        // appended when the page equals the home-page literal, and otherwise passes through
        // unchanged; a home-page source with store ID 42 gives that label followed by "42".
        val currentBook = AccountBookManager.getInstance().getCurrentBook()
        val page = fromPage
        val from =
            if (page == null) {
                ""
            } else if ("首页" == page) {
                fromPage + currentBook.getStoreID()
            } else {
                fromPage ?: ""
            }

        val jsonBuilder =
            JsonObjectWrapper()
                .addField("name", currentBook.getAccountBookName())
                .addField("dfrom", from)

        // 如果需要，添加交易类型信息
        if (includeType) {
            // The type name is read from fragmentType at call time.
            jsonBuilder.addField("type", TransactionTypeConfig.getTypeName(fragmentType))
        }

        return jsonBuilder.toJsonString()
    }

    override fun onHeightChanged(eventType: Int, arg1: Int) {
        // A positive eventType marks the keyboard as visible, and zero or less as hidden.
        this.transViewModel.getVisible().value = eventType > 0
    }
}
