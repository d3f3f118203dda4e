/*
 * Hosts a transaction list fragment, tagged "SuperTransListFragment" in the layout, and uses
 * magicTableType to choose either user-template mode (0) or one of the fixed page kinds 6–14. Each
 * kind has its own list model, toolbar items, popup menus and add or edit targets. onCreate must
 * run first: it reads intent extras into the entity ids and account, builds a Serializable model
 * and hands it to the fragment as arguments. Later menu, sort, filter and template actions look
 * the fragment up by tag each time and delegate to it, using fixed defaults when it is missing.
 */
package com.beltezo.biz.supertrans.v12.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.addtrans.activity.AddTransActivityV12
import com.beltezo.biz.basicdatamanagement.biz.project.ProjectBriefingActivity
import com.beltezo.biz.supertrans.v12.SuperTransMainAdapter
import com.beltezo.biz.supertrans.v12.filter.SystemOwnTemplateEditActivityV12
import com.beltezo.biz.supertrans.v12.filter.UserTemplateEditActivityV12
import com.beltezo.biz.supertrans.v12.model.AccountModel
import com.beltezo.biz.supertrans.v12.model.CategoryIncomeModel
import com.beltezo.biz.supertrans.v12.model.CategoryPayoutModel
import com.beltezo.biz.supertrans.v12.model.CorpModel
import com.beltezo.biz.supertrans.v12.model.DefaultModel
import com.beltezo.biz.supertrans.v12.model.MemberModel
import com.beltezo.biz.supertrans.v12.model.MonthModel
import com.beltezo.biz.supertrans.v12.model.ProjectModel
import com.beltezo.biz.supertrans.v12.model.WeekModel
import com.beltezo.biz.supertrans.v12.model.YearModel
import com.beltezo.biz.supertrans.v12.viewmodel.SuperTransMainViewModelV12
import com.beltezo.book.db.model.AccountVo
import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.book.db.model.TransactionListTemplateVo
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.model.OrderModel
import com.beltezo.model.invest.TransFilterVo
import com.beltezo.trans.R
import com.beltezo.widget.Panel
import com.beltezo.widget.orderdrawer.OrderDrawerLayout
import com.beltezo.widget.orderdrawer.OrderMenuLayout
import com.beltezo.widget.toolbar.SuiToolbar
import java.io.Serializable
import com.zenlanix.lib.base.R as FrameworkR
import com.beltezo.book.R as BookR
import unnamed.AccountPermissionChecker
import unnamed.PopupMenuItem
import unnamed.CommonPreferences
import unnamed.AppWidgetTracker
import unnamed.TextLinkifier
import unnamed.DrawableUtils
import unnamed.EventTracker6
import unnamed.ExponentialInterpolator
import unnamed.PageTracker
import unnamed.PopupMenu
import unnamed.ServiceRegistry
import unnamed.TemplateAdapter
import unnamed.ToastParams
import unnamed.TransFilterHolder
import unnamed.TransSortOrderFactory
import unnamed.WidgetManager
import unnamed.dimensionToPx

/**
 * 超级流水首页
 */
public class SuperTransMainActivityV12 : BaseToolBarActivity(),
    SuperTransListFragment.TemplateCallback, SuperTransMainAdapter.FilterClickListener {

    /**
     * The panel and its list are filled only through showTemplateList, a TemplateCallback method
     * that onAttachFragment registers on the fragment.
     */
    lateinit var templatePanel: Panel
    lateinit var templateListView: ListView
    lateinit var templateEditLy: View
    /**
     * Stays null until the first showTemplateList call; toggleTemplatePanel does nothing while it
     * is null.
     */
    var templateAdapter: TemplateAdapter? = null
    /**
     * Set in onCreate from the display height: listHeightPx (0.4 × height minus
     * dimensionToPx(65f)) caps the template list when it has more than six rows, and
     * panelThresholdY (0.6 × height) is the release line used in dispatchTouchEvent.
     */
    var listHeightPx = 0f
    var panelThresholdY = 0f
    /**
     * Assigned in setContentView(View), which wraps the content with the order menu; onBackPressed
     * and openSortDrawer depend on it.
     */
    lateinit var drawerLayout: OrderDrawerLayout
    /**
     * Popup menus are cached after their first build; moreMenu is rebuilt on every show for
     * account pages, while addMenu is built only once.
     */
    var moreMenu: PopupMenu? = null
    var addMenu: PopupMenu? = null
    /**
     * Restored from the saved "re_create_key" boolean; when true, onActivityResult skips the next
     * result and clears the flag.
     */
    var reCreated = false

    private lateinit var contentCoverLy: LinearLayout

    /**
     * Page kind: 0 is user-template mode and 6–14 are the TRANS_FROM_* kinds. ARouter injection
     * writes it from "system_own_template", and onCreate reads the same extra again only while the
     * value is still 0.
     */
    @JvmField
    @Autowired(name = "system_own_template")
    var magicTableType: Int = 0

    /**
     * Entity ids are read in onCreate for the matching page kind and used by the add, edit and
     * briefing actions; for other kinds each id stays 0 and account stays null.
     */
    var account: AccountVo? = null
    var projectId: Long = 0
    var memberId: Long = 0
    var corpId: Long = 0
    var categoryId: Long = 0
    /**
     * Holds the last raw Y of a touch while the template panel is open, and is compared with
     * panelThresholdY on release.
     */
    var touchStartY = 0f
    /**
     * Created on first use, which is normally querySyncBookInfo in onResume;
     * ViewModelProvider(this) scopes it to this activity, and checkVipAndExport reads its latest
     * book info.
     */
    private val viewModel: SuperTransMainViewModelV12 by lazy {
        ViewModelProvider(this)[SuperTransMainViewModelV12::class.java]
    }
    /**
     * Receives the VIP status text from showVipStatus after the export permission check.
     */
    private val statTracker = PageTracker("流水页_更多功能", null, false, System.currentTimeMillis())

    /**
     * Turns off stateHelper's automatic loading and error views before creation continues.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setAutoShowLoading(false)
        stateHelper.setAutoShowError(false)
    }

    /**
     * Only the "syncFinish" event is delivered to onReceive2.
     */
    override fun getSupportedKeys() = arrayOf("syncFinish")

    override fun onReceive2(eventName: String, arg: Bundle) {
        when (eventName) {
            "syncFinish" -> {
                // After a sync, category pages keep a positive categoryId; a zero or negative id
                // is replaced by getParentId's result, which is taken here even when it is 0,
                // unlike in onCreate.
                if (magicTableType == TRANS_FROM_THIS_MONTH_SECOND_CATEGORY_EXPENSE || magicTableType == TRANS_FROM_THIS_MONTH_SECOND_CATEGORY_INCOME) {
                    if (categoryId > 0) {
                        return
                    }
                    // 分类 id 非正数时重新解析
                    categoryId = ServiceRegistry.getDefault().categoryService.getParentId(categoryId)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without permission the activity finishes before setContentView, so the lateinit view
        // fields stay unset.
        if (!AccountPermissionChecker.hasPermission()) {
            finish()
            return
        }
        // Only a restored instance can set reCreated; a fresh launch leaves it false.
        if (savedInstanceState != null) {
            reCreated = savedInstanceState.getBoolean("re_create_key", false)
        }
        setContentView(R.layout.activity_super_trans_main_v12)
        // getSize fills point with the display width and height in pixels.
        val point = Point()
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(point)
        val toolbarHeight = activity.dimensionToPx(65f)
        // Example: on a display 2000 px tall, panelThresholdY is 1200; if dimensionToPx(65f)
        // returns 195, listHeightPx is 800 − 195 = 605.
        listHeightPx = (point.y * 0.4).toFloat() - toolbarHeight
        panelThresholdY = (point.y * 0.6).toFloat()
        // The template id goes to DefaultModel and to the fragment arguments, and is 0 when the
        // extra is missing.
        val templateId: Long = intent.getLongExtra("template_id", 0)
        // Reads the same extra again when ARouter injection left the value at 0.
        if (magicTableType == 0) {
            magicTableType = intent.getIntExtra("system_own_template", 0)
        }
        // Each page kind yields a Serializable model that the fragment receives under
        // "args_dao_model"; any value not listed, including 0, gets DefaultModel with the template
        // id.
        val daoModel: Serializable = when (magicTableType) {
            TRANS_FROM_THIS_WEEK -> {
                // 本周流水
                WeekModel()
            }

            TRANS_FROM_THIS_MONTH -> {
                // 本月流水
                MonthModel()
            }

            TRANS_FROM_THIS_YEAR -> {
                // 本年流水
                YearModel()
            }

            TRANS_FROM_ACCOUNT_DETAIL -> {
                // 账户流水
                val accountId = intent.getLongExtra("super_trans_account_id", 0)
                // A missing account ends the activity before the views are set up, so account
                // stays non-null on account pages after onCreate, and the later account!! uses
                // rely on that.
                val tmpAccount = ServiceRegistry.getDefault().accountService.getAccountById(accountId, TextLinkifier.isSimplifiedChinese())
                if (tmpAccount == null) {
                    finish()
                    return
                }
                account = tmpAccount
                AccountModel(accountId, tmpAccount.name, tmpAccount.parentId)
            }

            TRANS_FROM_PROJECT_DETAIL -> {
                // 项目流水
                projectId = intent.getLongExtra("super_trans_project_id", 0)
                val projectName = intent.getStringExtra("super_trans_project_name") ?: ""
                // A missing name becomes an empty string, and the id defaults to 0.
                ProjectModel(projectId, projectName)
            }

            // The member page reads the same "super_trans_project_id" and
            // "super_trans_project_name" keys that the project page reads.
            TRANS_FROM_MEMBER_DETAIL -> {
                // 成员流水
                memberId = intent.getLongExtra("super_trans_project_id", 0)
                val memberName = intent.getStringExtra("super_trans_project_name") ?: ""
                MemberModel(memberId, memberName)
            }

            TRANS_FROM_CORP_DETAIL -> {
                // 商家流水
                corpId = intent.getLongExtra("super_trans_corp_id", 0)
                val corpName = intent.getStringExtra("super_trans_corp_name") ?: ""
                CorpModel(corpId, corpName)
            }

            TRANS_FROM_THIS_MONTH_SECOND_CATEGORY_EXPENSE -> {
                // 二级分类支出流水
                categoryId = intent.getLongExtra("super_trans_category_id", 0)
                // Negative ids are replaced by the parent id from categoryService unless that call
                // returns 0. For example, −5 with parent 42 becomes 42, but −5 with a result of 0
                // stays −5. Zero and positive ids are used as read.
                if (categoryId < 0) {
                    val tmpId: Long = ServiceRegistry.getDefault().categoryService.getParentId(categoryId)
                    if (tmpId != 0L) {
                        categoryId = tmpId
                    }
                }
                val categoryName = intent.getStringExtra("super_trans_category_name") ?: ""
                CategoryPayoutModel(categoryId, categoryName)
            }

            TRANS_FROM_THIS_MONTH_SECOND_CATEGORY_INCOME -> {
                // 二级分类收入流水
                categoryId = intent.getLongExtra("super_trans_category_id", 0)
                // Resolves the id the same way as the expense case; only the model type differs.
                if (categoryId < 0) {
                    val tmpId: Long = ServiceRegistry.getDefault().categoryService.getParentId(categoryId)
                    if (tmpId != 0L) {
                        categoryId = tmpId
                    }
                }
                val categoryName = intent.getStringExtra("super_trans_category_name") ?: ""
                CategoryIncomeModel(categoryId, categoryName)
            }

            else -> {
                // 超级流水默认数据
                DefaultModel(templateId)
            }
        }
        // Every fixed page kind switches the toolbar to type 0, while styleToolbar sets type 3.
        if (magicTableType != 0) {
            toolbar?.setToolbarType(0)
        }
        // Views must be found before initTemplatePanel, which attaches a listener and an
        // interpolator to them.
        findViews()
        initTemplatePanel()
        // 为列表页设置参数
        val args = Bundle().apply {
            putLong("args_template_id", templateId)
            putSerializable("args_dao_model", daoModel)
            putBoolean("args_show_ad", true)
        }
        // The list fragment must already exist in the inflated layout under this tag, or !!
        // throws; its arguments are attached only after setContentView.
        supportFragmentManager.findFragmentByTag("SuperTransListFragment")!!.arguments = args
        EventTracker6.logView("超级流水首页")
        AppWidgetTracker.trackLaunch(intent)
    }

    override fun setContentView(view: View?) {
        // Whatever content view arrives here is wrapped in an OrderDrawerLayout, which is
        // installed instead; a null view throws at view!!.
        drawerLayout = OrderDrawerLayout(this, view!!, OrderMenuLayout(this))
        super.setContentView(drawerLayout)
    }

    fun findViews() {
        templatePanel = findViewById(R.id.template_panel)
        templateListView = findViewById(R.id.template_lv)
        templateEditLy = findViewById(R.id.template_edit_ly) // 编辑按钮
        contentCoverLy = findViewById(R.id.content_cover_ly)
    }

    fun initTemplatePanel() {
        // The edit button closes the panel and opens the template manager after a delay; see
        // onTemplateEditClick.
        templateEditLy.setOnClickListener { v -> onTemplateEditClick(v) }
        templatePanel.setInterpolator(ExponentialInterpolator(1))
    }

    public override fun onStart() {
        super.onStart()
        EventTracker6.logView("流水详情页")
    }

    public override fun onResume() {
        // Book info and the personal permission config are requested on every resume, before
        // super.onResume.
        viewModel.querySyncBookInfo()
        WidgetManager.getPermissionService().loadPersonalPermissionConfig()
        super.onResume()
    }

    override fun styleToolbar(toolbar: SuiToolbar?) {
        super.styleToolbar(toolbar)
        toolbar?.setToolbarType(3)
        setCenterTitle2(getString(R.string.SuperTransactionMainActivity_res_id_6))
    }

    override fun fillToolbarMenu(menuItemList: java.util.ArrayList<ToastParams>?): Boolean {
        // Week, month and year pages get more, search and add. Account, member, project, corp and
        // both category pages get more, drill-down edit and add. Template mode (0) gets the filter
        // dialog, search and more. Other values add nothing, and the method always returns true.
        when (magicTableType) {
            TRANS_FROM_THIS_WEEK,
            TRANS_FROM_THIS_MONTH,
            TRANS_FROM_THIS_YEAR -> {
                menuItemList?.add(
                    ToastParams(applicationContext, Menu.NONE, MENU_FILTER, Menu.NONE, getString(R.string.trans_common_res_id_352)).apply { setIconRes(
                        FrameworkR.drawable.icon_more_v12) }
                )
                menuItemList?.add(
                    ToastParams(applicationContext, Menu.NONE, MENU_SEARCH, Menu.NONE, getString(R.string.BaseObserverNavTitleBarActivity_res_id_0)).apply { setIconRes(FrameworkR.drawable.icon_search_v12) }
                )
                menuItemList?.add(
                    ToastParams(applicationContext, Menu.NONE, MENU_ADD, Menu.NONE, getString(R.string.QuickSearchTransListActivity_res_id_1)).apply { setIconRes(FrameworkR.drawable.icon_add_v12) }
                )
            }
            TRANS_FROM_ACCOUNT_DETAIL,
            TRANS_FROM_MEMBER_DETAIL,
            TRANS_FROM_PROJECT_DETAIL,
            TRANS_FROM_CORP_DETAIL,
            TRANS_FROM_THIS_MONTH_SECOND_CATEGORY_EXPENSE,
            TRANS_FROM_THIS_MONTH_SECOND_CATEGORY_INCOME -> {
                menuItemList?.add(
                    ToastParams(applicationContext, Menu.NONE, MENU_FILTER, Menu.NONE, getString(R.string.trans_common_res_id_352)).apply { setIconRes(
                        FrameworkR.drawable.icon_more_v12) }
                )
                menuItemList?.add(
                    ToastParams(applicationContext, Menu.NONE, MENU_DRILL_DOWN, Menu.NONE, getString(R.string.trans_common_res_id_431)).apply { setIconRes(FrameworkR.drawable.icon_setting_v12) }
                )
                menuItemList?.add(
                    ToastParams(applicationContext, Menu.NONE, MENU_ADD, Menu.NONE, getString(R.string.QuickSearchTransListActivity_res_id_1)).apply { setIconRes(FrameworkR.drawable.icon_add_v12) }
                )
            }
            0 -> {
                menuItemList?.add(
                    ToastParams(applicationContext, Menu.NONE, MENU_FILTER_DIALOG, Menu.NONE, getString(R.string.trans_common_res_id_416)).apply { setIconRes(FrameworkR.drawable.icon_filter_v12) }
                )
                menuItemList?.add(
                    ToastParams(applicationContext, Menu.NONE, MENU_SEARCH, Menu.NONE, getString(R.string.BaseObserverNavTitleBarActivity_res_id_0)).apply { setIconRes(FrameworkR.drawable.icon_search_v12) }
                )
                menuItemList?.add(
                    ToastParams(applicationContext, Menu.NONE, MENU_FILTER, Menu.NONE, getString(R.string.trans_common_res_id_352)).apply { setIconRes(FrameworkR.drawable.icon_more_v12) }
                )
            }
            else -> {
            }
        }
        return true
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After recreation, the first result is dropped whatever its codes, and reCreated is
        // cleared so that later results are handled.
        if (reCreated) {
            reCreated = false
            return
        }
        // Request code 3 with RESULT_OK finishes the activity; execution still reaches the when
        // below, which has no branch for 3.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            finish()
        }
        // The codes match the companion request codes: 2 (view setting) resets the fragment filter
        // and 1 (edit top board) reloads its data. Other codes and non-OK results do nothing.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                2 -> {
                    refreshListFragment()
                }
                1 -> {
                    reloadTemplateData()
                }
            }
        }
    }

    override fun onAttachFragment(fragment: Fragment) {
        // Registers this activity as the fragment's TemplateCallback as soon as the fragment
        // attaches.
        if (fragment is SuperTransListFragment) {
            fragment.setTemplateCallback(this)
        }
    }

    override fun onBackPressed() {
        // An open order drawer menu is closed first and consumes the back press.
        if (drawerLayout.tryCloseMenu()) {
            return
        }
        super.onBackPressed()
    }

    override fun onMenuItemSelect(suiMenuItem: ToastParams?): Boolean {
        // The item's gravity value is matched against the MENU_* ids, and a null item matches
        // nothing. super.onMenuItemSelect runs for every item after the branch.
        val mId: Int? = suiMenuItem?.gravity
        when (mId) {
            MENU_SEARCH -> {
                // 搜索
                openSearchPage()
                EventTracker6.logClick("超级流水首页_搜索")
            }

            MENU_FILTER -> {
                showMoreMenuPopup()
                EventTracker6.logClick("超级流水首页_更多")
            }

            MENU_FILTER_DIALOG -> {
                onFilterClick()
                EventTracker6.logClick("超级流水首页_筛选条件_顶部导航")
            }

            MENU_DRILL_DOWN -> {
                openEntityDetailEdit()
            }

            MENU_ADD -> {
                // Only the four entity pages show the add popup; every other kind goes straight to
                // navigateToAddTrans.
                if (magicTableType == TRANS_FROM_ACCOUNT_DETAIL
                        || magicTableType == TRANS_FROM_CORP_DETAIL
                        || magicTableType == TRANS_FROM_PROJECT_DETAIL
                        || magicTableType == TRANS_FROM_MEMBER_DETAIL) {
                    showAddMenuPopup() // 添加按钮
                } else {
                    navigateToAddTrans()
                }
            }
        }
        return super.onMenuItemSelect(suiMenuItem)
    }

    override fun onDropMenuToggle(expand: Boolean) {
        // Opening the drop menu opens the template panel and hides the right toolbar items;
        // closing it reverses both.
        toggleTemplatePanel(expand)
        if (expand) {
            toolbar.setRightMenuVisible(false)
            EventTracker6.logClick("超级流水首页_顶部切换")
        } else {
            toolbar.setRightMenuVisible(true)
        }
    }

    public override fun setPageTitle(title: String, isOverflow: Boolean) {
        if (isOverflow) {
            setCenterTitle2(title)
        } else {
            setBackTitle2(title)
        }
    }

    private fun openSearchPage() {
        // Puts the fragment's current filter, possibly null, into the TransFilterHolder singleton
        // before launching the search page.
        TransFilterHolder.getInstance().setFilterVo(getTransFilter())
        launch2(SearchNavTransactionActivityV12::class.java)
    }

    private fun openProjectBriefingPage() {
        // Uses the projectId read in onCreate, which is 0 on non-project pages.
        val i = Intent(activity, ProjectBriefingActivity::class.java)
        i.putExtra("projectId", projectId)
        this.startActivity(i)
    }

    public override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Fixed page kinds skip the gesture, so only template mode watches touches.
        if (magicTableType != 0) {
            return super.dispatchTouchEvent(ev)
        }
        if (templatePanel.isContentVisible && ev != null) {
            // While the panel is open, DOWN and MOVE record the latest raw Y, so the check at UP
            // uses the last recorded finger position.
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchStartY = ev.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    touchStartY = ev.rawY
                }
                // A last position below panelThresholdY closes the drop menu and consumes the
                // event. With a threshold of 1200, a last Y of 1500 closes the panel, while 900
                // passes the event on.
                MotionEvent.ACTION_UP -> {
                    // 看板内容收起手势
                    if (touchStartY > panelThresholdY) {
                        toolbar.setDropMenuStatus(false)
                        return true
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 更新顶部看板列表并选中当前template
     */
    override fun showTemplateList(templates: List<TransactionListTemplateVo?>, selectedId: Long) {
        // The adapter is built once and refilled after that, with null entries dropped. The size
        // check counts nulls too: more than six entries cap the height at listHeightPx (7 entries
        // with 605 give 605 px), otherwise the list wraps its content. The listener and adapter
        // are set again on every call.
        if (templateAdapter == null) {
            templateAdapter = TemplateAdapter(activity, templates.filterNotNull())
            templateAdapter!!.selectTemplate(selectedId)
        } else {
            templateAdapter?.setTemplates(templates.filterNotNull())
            templateAdapter?.selectTemplate(selectedId)
        }
        val params = templateListView.layoutParams
        if (templates.size > 6) {
            params.height = listHeightPx.toInt()
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        templateListView.layoutParams = params
        templateListView.setOnItemClickListener { parent, view, position, id -> onTemplateItemSelected(parent, view, position, id) }
        templateListView.adapter = templateAdapter
    }

    fun showMoreMenuPopup() {
        // The account menu is rebuilt on every show, so its reconciliation label follows the
        // current CommonPreferences.isAccountBookShowRemainCost() value. Other menus are built once and
        // cached.
        if (moreMenu == null || magicTableType == TRANS_FROM_ACCOUNT_DETAIL) {
            buildMoreMenu()
        }
        // The vertical offset is the status bar height (top of the visible frame) plus
        // dimensionToPx(30f). The other offset is dimensionToPx(3.0f) in template mode and
        // dimensionToPx(20.5f) otherwise.
        val decorView: View = window.decorView
        val dCoordinate = Rect()
        decorView.getWindowVisibleDisplayFrame(dCoordinate)
        val statusBarHeight = dCoordinate.top
        val topX = statusBarHeight + activity.dimensionToPx(30f)
        val rightY = if (magicTableType == 0) {
            activity.dimensionToPx(3.0f)
        } else {
            activity.dimensionToPx(20.5f)
        }
        moreMenu?.showAtBottomRight(decorView, rightY, topX)
    }

    /**
     * 搭建添加项目、账户、商家、成员的添加流水按钮
     */
    fun buildAddMenu() {
        // Account pages get payout, income, transfer in, transfer out and balance items (five);
        // other pages get payout, income and transfer (three). The listener routes each item id to
        // its add method.
        val items = java.util.ArrayList<PopupMenuItem>()
        var item: PopupMenuItem
        var label = getString(FrameworkR.string.Transaction_res_id_0)
        item = PopupMenuItem(title = label)
        item.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, FrameworkR.drawable.icon_popupwindow_payout)))
        item.setItemId(ACTION_ADD_PAYOUT_TRANSACTION)
        items.add(item)
        label = getString(FrameworkR.string.Transaction_res_id_1)
        item = PopupMenuItem(title = label)
        item.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, FrameworkR.drawable.icon_popupwindow_income)))
        item.setItemId(ACTION_ADD_INCOME_TRANSACTION)
        items.add(item)
        // The two conditions exclude each other, so exactly one transfer group is added.
        if (magicTableType != TRANS_FROM_ACCOUNT_DETAIL) {
            label = getString(BookR.string.trans_common_res_id_144) //  "转账"
            item = PopupMenuItem(title = label)
            item.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, FrameworkR.drawable.icon_popupwindow_transfer_in)))
            item.setItemId(ACTION_ADD_TRANSFER_TRANSACTION)
            items.add(item)
        }
        if (magicTableType == TRANS_FROM_ACCOUNT_DETAIL) {
            label = getString(R.string.BaseAccountTransactionListActivity_res_id_4) // 转入
            item = PopupMenuItem(title = label)
            item.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, FrameworkR.drawable.icon_popupwindow_transfer_in)))
            item.setItemId(ACTION_ADD_TRANSFER_IN_TRANSACTION)
            items.add(item)
            label = getString(R.string.BaseAccountTransactionListActivity_res_id_5) // 转出
            item = PopupMenuItem(title = label)
            item.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, FrameworkR.drawable.icon_popupwindow_transfer_out)))
            item.setItemId(ACTION_ADD_TRANSFER_OUT_TRANSACTION)
            items.add(item)
            label = getString(R.string.BaseAccountTransactionListActivity_res_id_6) // 余额
            item = PopupMenuItem(title = label)
            item.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, FrameworkR.drawable.icon_popupwindow_balance)))
            item.setItemId(ACTION_ADD_BALANCE_TRANSACTION)
            items.add(item)
        }
        // showAddMenuPopup keeps this menu once it is built, so its items follow the page kind at
        // first show.
        addMenu = PopupMenu(activity, items)
        addMenu!!.setIdListener(PopupMenu.ItemIdListener { id ->
            when (id) {
                ACTION_ADD_PAYOUT_TRANSACTION -> {
                    addPayoutTransaction()
                }
                ACTION_ADD_INCOME_TRANSACTION -> {
                    addIncomeTransaction()
                }
                ACTION_ADD_TRANSFER_TRANSACTION -> {
                    addTransferTransaction()
                }
                ACTION_ADD_TRANSFER_IN_TRANSACTION -> {
                    addTransferInTransaction()
                }
                ACTION_ADD_TRANSFER_OUT_TRANSACTION -> {
                    addTransferOutTransaction()
                }
                ACTION_ADD_BALANCE_TRANSACTION -> {
                    addBalanceTransaction()
                }
            }
        })
    }

    fun buildMoreMenu() {
        // Fixed page kinds pass true as the third PopupMenu argument, and template mode passes
        // false.
        val showTemplateTab = magicTableType != 0
        val items = java.util.ArrayList<PopupMenuItem>()
        var item: PopupMenuItem
        var label: String
        // Previous and next items exist only for week, month and year pages. Each period has its
        // own ids, but all previous ids share one action and all next ids share another.
        if (magicTableType == TRANS_FROM_THIS_WEEK) { // 本周
            label = getString(R.string.NavWeekTransActivity_res_id_17)
            item = PopupMenuItem(title = label)
            item.setIcon(
                    DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, FrameworkR.drawable.icon_popupwindow_pre)))
            item.setItemId(ACTION_THIS_WEEK_PRE)
            items.add(item)
            label = getString(R.string.NavWeekTransActivity_res_id_18)
            item = PopupMenuItem(title = label)
            item.setIcon(
                    DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, FrameworkR.drawable.icon_popupwindow_next)))
            item.setItemId(ACTION_THIS_WEEK_NEXT)
            items.add(item)
        }
        if (magicTableType == TRANS_FROM_THIS_MONTH) { // 本月
            label = getString(R.string.trans_common_res_id_509)
            item = PopupMenuItem(title = label)
            item.setIcon(
                    DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, FrameworkR.drawable.icon_popupwindow_pre)))
            item.setItemId(ACTION_THIS_MONTH_PRE)
            items.add(item)
            label = getString(R.string.trans_common_res_id_510)
            item = PopupMenuItem(title = label)
            item.setIcon(
                    DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, FrameworkR.drawable.icon_popupwindow_next)))
            item.setItemId(ACTION_THIS_MONTH_NEXT)
            items.add(item)
        }
        if (magicTableType == TRANS_FROM_THIS_YEAR) { // 本年
            label = getString(R.string.NavYearTransActivity_res_id_18)
            item = PopupMenuItem(title = label)
            item.setIcon(
                    DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, FrameworkR.drawable.icon_popupwindow_pre)))
            item.setItemId(ACTION_THIS_YEAR_PRE)
            items.add(item)
            label = getString(R.string.NavYearTransActivity_res_id_19)
            item = PopupMenuItem(title = label)
            item.setIcon(
                    DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, FrameworkR.drawable.icon_popupwindow_next)))
            item.setItemId(ACTION_THIS_YEAR_NEXT)
            items.add(item)
        }
        label = getString(R.string.trans_common_res_id_375) // 批量管理
        item = PopupMenuItem(title = label)
        item.setItemId(ACTION_MULTI_MANAGEMENT)
        item.setIcon(
                DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, FrameworkR.drawable.icon_popupwindow_multi_management)))
        items.add(item)
        label = getString(R.string.trans_common_res_id_785) // 导出
        item = PopupMenuItem(title = label)
        item.setItemId(ACTION_EXPORT)
        item.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, FrameworkR.drawable.icon_popupwindow_transfer_out)))
        items.add(item)
        label = getString(R.string.SuperTransactionMainActivity_res_id_134) // 编辑上面板
        item = PopupMenuItem(title = label)
        item.setItemId(ACTION_EDIT_TOP_BOARD)
        item.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, FrameworkR.drawable.icon_popupwindow_edit_top_board)))
        items.add(item)
        // The reconciliation label is chosen from CommonPreferences.isAccountBookShowRemainCost() at build
        // time.
        if (magicTableType == TRANS_FROM_ACCOUNT_DETAIL) { // 账户详情页的对账
            label = if (CommonPreferences.isAccountBookShowRemainCost()) {
                getString(R.string.AccountTransactionListActivity_res_id_2)
            } else {
                getString(R.string.AccountTransactionListActivity_res_id_1)
            }
            item = PopupMenuItem(title = label)
            item.setItemId(ACTION_ACCOUNT_BALANCE)
            item.setIcon(
                    DrawableUtils.applyPressedEffect(
                            activity,
                            ContextCompat.getDrawable(activity, FrameworkR.drawable.icon_popupwindow_duizhang)
                    )
            )
            items.add(item)
        }
        // 筛选
        if (magicTableType != 0) {
            label = getString(R.string.trans_common_res_id_416)
            item = PopupMenuItem(title = label)
            item.setItemId(ACTION_MORE_FILTER_DIALOG)
            item.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, FrameworkR.drawable.icon_popupwindow_trans_filter)))
            items.add(item)
        }
        label = getString(R.string.trans_common_res_id_order) // 排序
        item = PopupMenuItem(title = label)
        item.setItemId(ACTION_MORE_FILTER_ORDER)
        item.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, FrameworkR.drawable.icon_popupwindow_view_order)))
        items.add(item)
        label = getString(R.string.trans_common_res_id_376) // 视图
        item = PopupMenuItem(title = label)
        item.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, FrameworkR.drawable.icon_popupwindow_view_setting)))
        item.setItemId(ACTION_VIEW_SETTING)
        items.add(item)
        // These pages have no MENU_SEARCH in the toolbar, so search is offered in this menu.
        if (magicTableType == TRANS_FROM_ACCOUNT_DETAIL || magicTableType == TRANS_FROM_THIS_MONTH_SECOND_CATEGORY_EXPENSE
                || magicTableType == TRANS_FROM_THIS_MONTH_SECOND_CATEGORY_INCOME
                || magicTableType == TRANS_FROM_MEMBER_DETAIL
                || magicTableType == TRANS_FROM_CORP_DETAIL
                || magicTableType == TRANS_FROM_PROJECT_DETAIL) { // 更多中添加搜索按钮
            label = getString(R.string.trans_common_res_id_224)
            item = PopupMenuItem(title = label)
            item.setItemId(ACTION_MORE_SEARCH)
            item.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, FrameworkR.drawable.icon_popupwindow_search)))
            items.add(item)
        }
        if (magicTableType == TRANS_FROM_PROJECT_DETAIL) { // 项目详情页
            label = getString(R.string.trans_common_res_id_466) // 项目简报
            item = PopupMenuItem(title = label)
            item.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, FrameworkR.drawable.icon_popupwindow_briefing)))
            item.setItemId(ACTION_MORE_PROJECT_BRIEFING)
            items.add(item)
        }
        // Template mode has no toolbar add item, so the add entry appears here only for it.
        if (magicTableType == 0) {
            label = getString(R.string.trans_common_res_id_4) // 记一笔
            item = PopupMenuItem(title = label)
            item.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, FrameworkR.drawable.icon_popupwindow_add)))
            item.setItemId(ACTION_MORE_ADD)
            items.add(item)
        }
        // Replaces any earlier menu along with its listener.
        moreMenu = PopupMenu(activity, items, showTemplateTab)
        moreMenu!!.setIdListener(PopupMenu.ItemIdListener { id ->
            when {
                // Previous ids call updateListFragment (fragment refreshData), and next ids call
                // reloadListFragment (fragment loadNextPage).
                id == ACTION_THIS_WEEK_PRE || id == ACTION_THIS_MONTH_PRE || id == ACTION_THIS_YEAR_PRE -> updateListFragment()
                id == ACTION_THIS_WEEK_NEXT || id == ACTION_THIS_MONTH_NEXT || id == ACTION_THIS_YEAR_NEXT -> reloadListFragment()
                id == ACTION_MULTI_MANAGEMENT ->
                    // 批量管理
                    openBatchEditPage()
                id == ACTION_EXPORT -> {
                    checkVipAndExport() // 导出
                }
                id == ACTION_EDIT_TOP_BOARD -> {
                    openEditTopBoard()
                    EventTracker6.logClick("超级流水首页_更多_编辑上面板")
                }
                // Reconciliation clears the fragment's data through resetListFragmentState.
                id == ACTION_ACCOUNT_BALANCE -> resetListFragmentState() //对账
                id == ACTION_MORE_FILTER_DIALOG -> {
                    onFilterClick()
                    EventTracker6.logClick("超级流水首页_更多_筛选")
                }
                id == ACTION_MORE_FILTER_ORDER -> {
                    openSortDrawer() // 排序
                    EventTracker6.logClick("超级流水首页_更多_排序")
                }
                id == ACTION_VIEW_SETTING -> {
                    openViewSettingPage() // 视图设置
                    EventTracker6.logClick("超级流水首页_更多_视图")
                }
                id == ACTION_MORE_ADD -> {
                    launch2(AddTransActivityV12::class.java)
                    EventTracker6.logClick("超级流水首页_更多_记一笔")
                }
                id == ACTION_MORE_SEARCH -> openSearchPage()
                id == ACTION_MORE_PROJECT_BRIEFING -> { // 项目简报,更多中显示
                    openProjectBriefingPage()
                }
            }
        })
    }

    private fun openBatchEditPage() {
        // Shares the filter through TransFilterHolder, as openSearchPage does, and passes the
        // fragment's sort type, which is 7 without a fragment.
        EventTracker6.logClickEvent("超级流水_更多_批量编辑")
        // 打开流水批量编辑
        val daoVo = getTransFilter()
        val daoFilter = TransFilterHolder.getInstance()
        daoFilter.setFilterVo(daoVo)
        val intent = Intent(activity, TransMultiEditActivityV12::class.java)
        intent.putExtra("trans_filter_type", getTransFilterType())
        startActivity(intent)
    }

    fun resetListFragmentState() {
        val fragment = supportFragmentManager.findFragmentByTag("SuperTransListFragment") as? SuperTransListFragment
        fragment?.clearData()
    }

    private fun checkVipAndExport() {
        // Book info is null until the view model has delivered it, and then the jump URL passed on
        // is null too. The callback sends the open or not-open status to statTracker.
        val bookInfo = viewModel.bookInfoLiveData.value
        val jumpUrl: String? = bookInfo?.jumpUrl
        WidgetManager.getMainProvider().checkVipPermissionAndNavTransExport(this, jumpUrl, "SJDC_LS") { isOpen -> showVipStatus(isOpen) }
    }

    private fun showVipStatus(isOpen: Boolean) {
        val status = if (isOpen) "已开通" else "未开通"
        statTracker.trackClick(status)
    }


    private fun openEditTopBoard() {
        EventTracker6.logClickEvent("更多_编辑上面板")
        // The result returns with request code 1, which reloadTemplateData handles on RESULT_OK.
        val intent = Intent(activity, SuperEditTopActivityV12::class.java)
        intent.putExtra("transType", "supertz")
        intent.putExtra("template_id", getTemplateId())
        startActivityForResult(intent, ACTION_EDIT_SUPER_TOP_BOARD_REQUEST_CODE)
    }

    private fun openViewSettingPage() {
        EventTracker6.logClickEvent("超级流水_更多_视图")
        // The result returns with code 2, which refreshListFragment handles on RESULT_OK. The
        // boolean extras come from fragment helpers that return false without a fragment, and the
        // template id defaults to 0.
        val intent = Intent(activity, SuperTransViewSettingActivityV12::class.java)
        intent.putExtra("trans_from", 9)
        intent.putExtra("show_filter_toolbar", isFilterToolbarShown())
        intent.putExtra("show_bottom_toolbar", isBottomToolbarShown())
        intent.putExtra("trans_view_type", isListViewMode())
        intent.putExtra("template_id", getTemplateId())
        intent.putExtra("template_source_type", magicTableType)
        startActivityForResult(intent, ACTION_VIEW_SETTING_REQUEST_CODE)
    }

    private fun addBalanceTransaction() {
        // Reached only from the account add menu, so account was set in onCreate.
        EventTracker6.logClickEvent("账户详情页_新增_余额")
        TransActivityNavHelper.startAddTransForAccount(activity, 1001, account!!.id)
    }

    private fun addTransferOutTransaction() {
        EventTracker6.logClickEvent("账户_添加流水_转出")
        TransActivityNavHelper.startAddTransForAccount(activity, 3, account!!.id)
    }

    private fun addTransferInTransaction() {
        EventTracker6.logClickEvent("账户_添加流水_转入")
        TransActivityNavHelper.startAddTransForAccount(activity, 2, account!!.id)
    }

    /**
     * 转账添加流水处理方法
     */
    private fun addTransferTransaction() {
        // There is no account branch, because the transfer item is never built for account pages;
        // code 3 here is the same value addTransferOutTransaction passes.
        if (magicTableType == TRANS_FROM_PROJECT_DETAIL) {
            EventTracker6.logClickEvent("项目_添加流水_转账")
            TransActivityNavHelper.startAddTransForProject(activity, 3, projectId)
        } else if (magicTableType == TRANS_FROM_CORP_DETAIL) {
            EventTracker6.logClickEvent("商家_添加流水_转账")
            TransActivityNavHelper.startAddTransForCorporation(activity, 3, corpId)
        } else if (magicTableType == TRANS_FROM_MEMBER_DETAIL) {
            EventTracker6.logClickEvent("成员_添加流水_转账")
            TransActivityNavHelper.startAddTransForMember(activity, 3, memberId)
        }
    }

    /**
     * 收入添加流水处理方法
     */
    private fun addIncomeTransaction() {
        // Uses the same page-kind dispatch as addPayoutTransaction, with 1 in place of 0.
        if (magicTableType == TRANS_FROM_ACCOUNT_DETAIL) {
            EventTracker6.logClickEvent("账户_添加流水_收入")
            TransActivityNavHelper.startAddTransForAccount(activity, 1, account!!.id)
        } else if (magicTableType == TRANS_FROM_PROJECT_DETAIL) {
            EventTracker6.logClickEvent("项目_添加流水_收入")
            TransActivityNavHelper.startAddTransForProject(activity, 1, projectId)
        } else if (magicTableType == TRANS_FROM_CORP_DETAIL) {
            EventTracker6.logClickEvent("商家_添加流水_收入")
            TransActivityNavHelper.startAddTransForCorporation(activity, 1, corpId)
        } else if (magicTableType == TRANS_FROM_MEMBER_DETAIL) {
            EventTracker6.logClickEvent("成员_添加流水_收入")
            TransActivityNavHelper.startAddTransForMember(activity, 1, memberId)
        }
    }

    /**
     * 支出添加流水处理方法
     */
    private fun addPayoutTransaction() {
        // Each entity page calls its own helper with code 0 and its id; other kinds do nothing.
        if (magicTableType == TRANS_FROM_ACCOUNT_DETAIL) {
            EventTracker6.logClickEvent("账户_添加流水_支出")
            TransActivityNavHelper.startAddTransForAccount(activity, 0, account!!.id)
        } else if (magicTableType == TRANS_FROM_PROJECT_DETAIL) {
            EventTracker6.logClickEvent("项目_添加流水_支出")
            TransActivityNavHelper.startAddTransForProject(activity, 0, projectId)
        } else if (magicTableType == TRANS_FROM_CORP_DETAIL) {
            EventTracker6.logClickEvent("商家_添加流水_支出")
            TransActivityNavHelper.startAddTransForCorporation(activity, 0, corpId)
        } else if (magicTableType == TRANS_FROM_MEMBER_DETAIL) {
            EventTracker6.logClickEvent("成员_添加流水_支出")
            TransActivityNavHelper.startAddTransForMember(activity, 0, memberId)
        }
    }

    fun showAddMenuPopup() {
        // Built on first show only; the horizontal offset is dimensionToPx(0.5f) and the vertical
        // one is the status bar height plus dimensionToPx(30.0f).
        if (addMenu == null) {
            buildAddMenu()
        }
        val decorView: View = window.decorView
        val r = Rect()
        decorView.getWindowVisibleDisplayFrame(r)
        val statusBarHeight = r.top //状态栏高度
        val x: Int = statusBarHeight + activity.dimensionToPx(30.0f)
        val y: Int = activity.dimensionToPx(0.5f)
        addMenu?.showAtBottomRight(decorView, y, x)
    }

    fun openEntityDetailEdit() {
        // magicTableType holds a single value, so at most one editor opens; the account editor
        // also needs a non-null account. Project, member and corp pass 3, 4 and 5 as the first
        // code, and template and period pages do nothing.
        if (magicTableType == TRANS_FROM_ACCOUNT_DETAIL && account != null) {
            EventTracker6.logClickEvent("账户详情页_编辑")
            TransActivityNavHelper.startEditAccount(activity, account!!.id, account!!.isRootAccount(), -1)
        }
        if (magicTableType == TRANS_FROM_THIS_MONTH_SECOND_CATEGORY_EXPENSE) {
            EventTracker6.logClickEvent("二级支出分类详情页_编辑")
            TransActivityNavHelper.startEditCategory(activity, categoryId)
        }
        if (magicTableType == TRANS_FROM_THIS_MONTH_SECOND_CATEGORY_INCOME) {
            EventTracker6.logClickEvent("二级收入分类详情页_编辑")
            TransActivityNavHelper.startEditCategory(activity, categoryId)
        }
        if (magicTableType == TRANS_FROM_PROJECT_DETAIL) {
            EventTracker6.logClickEvent("项目详情页_编辑")
            TransActivityNavHelper.startBasicDataEdit(activity, 3, projectId, -1)
        }
        if (magicTableType == TRANS_FROM_MEMBER_DETAIL) {
            EventTracker6.logClickEvent("成员详情页_编辑")
            TransActivityNavHelper.startBasicDataEdit(activity, 4, memberId, -1)
        }
        if (magicTableType == TRANS_FROM_CORP_DETAIL) {
            EventTracker6.logClickEvent("商家详情页_编辑")
            TransActivityNavHelper.startBasicDataEdit(activity, 5, corpId, -1)
        }
    }

    fun navigateToAddTrans() {
        // Period pages pass a source label, category pages pass 0 or 1 with categoryId, and every
        // other kind, including template mode, opens the plain add screen.
        when (magicTableType) {
            TRANS_FROM_THIS_WEEK -> {
                // 本周流水
                TransActivityNavHelper.startAddTransFrom(activity, "本周流水页_添加按钮")
            }
            TRANS_FROM_THIS_MONTH -> {
                // 本月流水
                TransActivityNavHelper.startAddTransFrom(activity, "本月流水页_添加按钮")
            }
            TRANS_FROM_THIS_YEAR -> {
                // 本年流水
                TransActivityNavHelper.startAddTransFrom(activity, "本年流水页_添加按钮")
            }
            TRANS_FROM_THIS_MONTH_SECOND_CATEGORY_EXPENSE -> {
                // 二级分类支出流水
                EventTracker6.logClickEvent("二级支出分类详情页_添加")
                TransActivityNavHelper.startAddTransForCategory(activity, 0, categoryId)
            }
            TRANS_FROM_THIS_MONTH_SECOND_CATEGORY_INCOME -> {
                // 二级分类收入流水
                EventTracker6.logClickEvent("二级收入分类详情页_添加")
                TransActivityNavHelper.startAddTransForCategory(activity, 1, categoryId)
            }
            else -> TransActivityNavHelper.startAddTrans(activity)
        }
    }

    fun getTransFilter(): TransFilterVo? {
        // These helpers look the fragment up by tag on every call; a missing fragment yields null,
        // false, 0 or 7 instead of throwing.
        val fragment = supportFragmentManager.findFragmentByTag("SuperTransListFragment") as? SuperTransListFragment
        return fragment?.filterVo
    }

    fun isListViewMode(): Boolean {
        val fragment = supportFragmentManager.findFragmentByTag("SuperTransListFragment") as? SuperTransListFragment
        return fragment?.isPresenterReady() ?: return false
    }

    fun isBottomToolbarShown(): Boolean {
        val fragment = supportFragmentManager.findFragmentByTag("SuperTransListFragment") as? SuperTransListFragment
        return fragment?.hasMoreData() ?: return false
    }

    fun isFilterToolbarShown(): Boolean {
        val fragment: SuperTransListFragment? = supportFragmentManager.findFragmentByTag("SuperTransListFragment") as? SuperTransListFragment
        return fragment?.isDataEmpty ?: return false
    }

    fun toggleTemplatePanel(open: Boolean) {
        // Does nothing until showTemplateList has created the adapter.
        if (templateAdapter == null) {
            return
        }
        templatePanel.setOpen(open, true)
        // 内容蒙版淡入淡出动画
        if (open) {
            contentCoverLy.visibility = View.VISIBLE
            contentCoverLy.clearAnimation()
            ObjectAnimator.ofFloat(contentCoverLy, "alpha", 0.0f, 1.0f).setDuration(200).start()
        } else {
            contentCoverLy.clearAnimation()
            val animator: ObjectAnimator = ObjectAnimator.ofFloat(contentCoverLy, "alpha", 1.0f, 0.0f)
            animator.setDuration(200).start()
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    contentCoverLy.visibility = View.GONE
                }
            })
        }
    }

    /**
     * 改变当前template，并加载对应的数据
     */
    fun selectTemplateInFragment(id: Long) {
        // Switches the fragment to the chosen template id, and does nothing without a fragment.
        val fragment: SuperTransListFragment? = supportFragmentManager.findFragmentByTag("SuperTransListFragment") as? SuperTransListFragment
        fragment?.changeTemplate(id)
    }

    fun reloadTemplateData() {
        val fragment = supportFragmentManager.findFragmentByTag("SuperTransListFragment") as? SuperTransListFragment
        fragment?.reloadData()
    }

    fun reloadListFragment() {
        val fragment = supportFragmentManager.findFragmentByTag("SuperTransListFragment") as? SuperTransListFragment
        fragment?.loadNextPage()
    }

    fun updateListFragment() {
        val fragment = supportFragmentManager.findFragmentByTag("SuperTransListFragment") as? SuperTransListFragment
        fragment?.refreshData()
    }

    fun refreshListFragment() {
        val fragment = supportFragmentManager.findFragmentByTag("SuperTransListFragment") as? SuperTransListFragment
        fragment?.resetFilter()
    }

    private fun onTemplateItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Passing the negation of isContentVisible closes the panel when it is open; id is the
        // adapter's item id for the tapped row.
        toolbar.setDropMenuStatus(!templatePanel.isContentVisible)
        selectTemplateInFragment(id)
        EventTracker6.logClick("超级流水首页_顶部切换_选择超级流水")
    }

    private fun onTemplateEditClick(view: View) {
        // Closes the panel, then opens the template manager 200 ms later, the same length as the
        // cover fade in toggleTemplatePanel.
        toolbar.setDropMenuStatus(!templatePanel.isContentVisible)
        themeHelper.postDelayed( { openTemplateManager() }, 200)
        EventTracker6.logClick("超级流水首页_顶部切换_看板管理")
    }

    private fun openTemplateManager() {
        launch2(SuperTransTemplateManagerActivity::class.java)
    }

    fun getTemplateId(): Long {
        val fragment: SuperTransListFragment? = supportFragmentManager.findFragmentByTag("SuperTransListFragment") as? SuperTransListFragment
        return fragment?.templateId ?: 0
    }

    override fun onFilterClick() {
        // Fixed kinds open the system template editor with their kind, and template mode opens the
        // user template editor; both use getTemplateId, which is 0 without a fragment.
        if (magicTableType != 0) {
            SystemOwnTemplateEditActivityV12.start(activity, getTemplateId(), magicTableType)
        } else {
            UserTemplateEditActivityV12.launcher.startEditor(activity, getTemplateId())
        }
    }

    private fun openSortDrawer() {
        EventTracker6.logClickEvent("流水详情页_更多_排序")
        val templateConfig: SuperTransTemplateConfig? = getListTemplateConfig()
        // Without a template config the drawer is not opened.
        if (templateConfig == null) {
            return
        }
        // 准备排序数据并回显
        val oldSortConfig = templateConfig.transSort
        val transFilterType = getTransFilterType()
        // The listener captures the config and sort type as they are when the drawer opens, and
        // the drawer is preset from the current sort section.
        drawerLayout.setOnOrderDrawerListener(SortOrderListener(templateConfig, transFilterType, this))
        drawerLayout.showOrder(TransSortOrderFactory.createOrderModel(oldSortConfig, transFilterType))
    }

    fun getTransFilterType(): Int {
        val fragment: SuperTransListFragment? = supportFragmentManager.findFragmentByTag("SuperTransListFragment") as? SuperTransListFragment
        return fragment?.sortType ?: 7
    }

    fun getListTemplateConfig(): SuperTransTemplateConfig? {
        val fragment: SuperTransListFragment? = supportFragmentManager.findFragmentByTag("SuperTransListFragment") as? SuperTransListFragment
        return fragment?.templateConfig
    }

    fun applySortConfig(newSortConfig: SuperTransTemplateConfig.SectionConfig) {
        val fragment: SuperTransListFragment? = supportFragmentManager.findFragmentByTag("SuperTransListFragment") as? SuperTransListFragment
        fragment?.applySortConfig(newSortConfig)
    }

    /**
     * 排序功能
     */
    class SortOrderListener(
        private val templateConfig: SuperTransTemplateConfig,
        private val transFilterType: Int,
        private val activity: SuperTransMainActivityV12
    ) : OrderDrawerLayout.OrderListener {
        /**
         * Builds a new section config from the saved order using the captured template id, source
         * type and sort type; a null result leaves the fragment's sort unchanged.
         */
        override fun onOrderSaved(model: OrderModel) {
            val newSortConfig = TransSortOrderFactory.createTemplateConfig(templateConfig.templateId, templateConfig.sourceType, model, transFilterType)
            if (newSortConfig != null) {
                activity.applySortConfig(newSortConfig)
            }
        }
    }

    companion object {
        /**
         * Toolbar item ids 101–105, set in fillToolbarMenu and matched in onMenuItemSelect.
         */
        const val MENU_FILTER_DIALOG = 101 // 筛选对话框
        const val MENU_SEARCH = 102 // 搜索
        const val MENU_FILTER = 103 // 更多
        const val MENU_DRILL_DOWN = 104

        const val MENU_ADD = 105
        /**
         * Popup item ids 1–22 are all distinct across both popup menus, and each menu's listener
         * maps them back to actions.
         */
        const val ACTION_THIS_WEEK_PRE = 1L // 本周、月、年的上一个和下一个
        const val ACTION_THIS_WEEK_NEXT = 2L
        const val ACTION_MULTI_MANAGEMENT = 3L
        const val ACTION_EDIT_TOP_BOARD = 4L
        const val ACTION_MORE_FILTER_DIALOG = 5L
        const val ACTION_MORE_FILTER_ORDER = 6L
        const val ACTION_VIEW_SETTING = 7L
        const val ACTION_THIS_MONTH_PRE = 8L
        const val ACTION_THIS_MONTH_NEXT = 9L
        const val ACTION_THIS_YEAR_PRE = 10L
        const val ACTION_THIS_YEAR_NEXT = 11L
        const val ACTION_MORE_ADD = 12L // 更多-记一笔
        const val ACTION_ACCOUNT_BALANCE = 13L // 账户详情页对账
        const val ACTION_MORE_SEARCH = 14L // 更多中的搜索按钮
        const val ACTION_MORE_PROJECT_BRIEFING = 15L // 项目简报
        const val ACTION_ADD_PAYOUT_TRANSACTION = 16L // 超级流水支出
        const val ACTION_ADD_INCOME_TRANSACTION = 17L // 超级流水收入
        const val ACTION_ADD_TRANSFER_TRANSACTION = 18L // 超级流水转账（除账户详情页）
        const val ACTION_ADD_TRANSFER_IN_TRANSACTION = 19L // 账户详情页转入
        const val ACTION_ADD_TRANSFER_OUT_TRANSACTION = 20L // 账户详情页转出
        const val ACTION_ADD_BALANCE_TRANSACTION = 21L // 账户详情页余额

        const val ACTION_EXPORT = 22L // 导出

        /**
         * Request codes checked in onActivityResult: 1 reloads the fragment data, and 2 resets its
         * filter.
         */
        private const val ACTION_EDIT_SUPER_TOP_BOARD_REQUEST_CODE = 1
        private const val ACTION_VIEW_SETTING_REQUEST_CODE = 2

        // 页面来源类型（system_own_template）
        private const val TRANS_FROM_THIS_WEEK = 6
        /**
         * With THIS_WEEK = 6 above, the kinds run from 6 to 14. magicTableType's default of 0
         * means user-template mode, and unlisted values fall into DefaultModel in onCreate.
         */
        private const val TRANS_FROM_THIS_MONTH = 7
        private const val TRANS_FROM_THIS_YEAR = 8
        private const val TRANS_FROM_ACCOUNT_DETAIL = 9
        private const val TRANS_FROM_MEMBER_DETAIL = 10
        private const val TRANS_FROM_PROJECT_DETAIL = 11
        private const val TRANS_FROM_CORP_DETAIL = 12
        private const val TRANS_FROM_THIS_MONTH_SECOND_CATEGORY_EXPENSE = 13
        private const val TRANS_FROM_THIS_MONTH_SECOND_CATEGORY_INCOME = 14
    }
}
