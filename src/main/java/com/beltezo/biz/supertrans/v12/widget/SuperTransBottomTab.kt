/*
 * A filter bar for a transaction list: a row of tab frames whose taps either select a filter at
 * once (account, ledger, project when classification is off) or open an anchored popup of
 * sub-choices (time, category, project, more). Each tap goes through TabClickListener in a fixed
 * order: onTabEvent reports the tap, checkTabAllowed can veto it, and onTabSelected receives an
 * integer type code. selectTab then records the visual slot in selectedTab and restyles every tab.
 * The popups' dismiss listeners read selectedTab to choose their arrow icon. setMode switches
 * between single-book and cross-book layouts, and setFilterType maps a type code back to a visual
 * selection without calling the listener.
 */
package com.beltezo.biz.supertrans.v12.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.beltezo.model.AccountBookVo
import com.beltezo.trans.R
import com.beltezo.trans.databinding.SuperTransBottomTabBinding
import unnamed.AccountBookManager
import unnamed.AccountManager
import unnamed.BaseApplication
import unnamed.EventTracker6
import unnamed.GuideEntranceCache
import unnamed.ScreenUtils
import unnamed.WidgetManager

/**
 * 超级流水首页，底部 Tab 导航
 */
class SuperTransBottomTab @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * LEDGER is the type code sent to onTabSelected for the ledger tab, and setFilterType also
     * maps it back. It sits at 100, away from the small codes 0 to 14 that the other filters use.
     */
    companion object {
        const val LEDGER = 100
    }

    /**
     * When no listener is set, every gate passes, so taps still open popups and change the
     * highlighted tab; only the reporting is skipped.
     */
    private var tabClickListener: TabClickListener? = null
    /**
     * Read only when the more popup is first built in single-book mode. A later change takes
     * effect only after setMode discards that popup.
     */
    private var creatorEntryVisible = false
    /**
     * Besides choosing which frames show, this mode changes the more popup layout, the time popup
     * items, the popup x offsets, the tracking page name, and how setFilterType maps project
     * codes.
     */
    private var crossBookMode = false
    /**
     * Inflated with attach set to true, so the tab layout becomes a child of this FrameLayout.
     */
    private var binding: SuperTransBottomTabBinding

    //========================分类TAB==========================
    private lateinit var categoryTabView: View
    /**
     * Built once in init and never rebuilt. Its position is computed each time it is shown, so a
     * mode change still moves it.
     */
    private lateinit var categoryPopup: PopupWindow

    //========================项目TAB==========================
    private val projectClassifyEnabled: Boolean
    /**
     * The project view and popup are assigned only when projectClassifyEnabled is true.
     * toggleProjectPopup checks the same flag first, so neither lateinit field is read when it is
     * false.
     */
    private lateinit var projectTabView: View
    private lateinit var projectPopup: PopupWindow

    //========================时间TAB==========================
    private lateinit var timeTabView: View
    /**
     * Replaced with a fresh popup on every initTimePopup call, in init and again in each setMode.
     */
    private lateinit var timePopup: PopupWindow

    //========================更多TAB==========================
    private lateinit var moreTabView: View
    /**
     * Built lazily on the first toggle and reused until setMode clears it. Its layout follows crossBookMode and
     * creatorEntryVisible as they were at that moment.
     */
    private var morePopup: PopupWindow? = null
    /**
     * Integer width shared by the time, category, project and more popups, fixed when the view is
     * constructed.
     */
    private val popupWidth: Int

    init {

        // Read once here, so projectClassifyEnabled reflects the book that was current when the
        // view was built, not any later switch.
        val curBook: AccountBookVo = AccountBookManager.getInstance().currentBook
        // True only when the book can be migrated, a user account exists, and the book type is not
        // "share"; it feeds projectClassifyEnabled.
        val showLeftImg = WidgetManager.getBookProvider().getBookCanMigrate(curBook.syncAccountBookID.toString())
                && AccountManager.hasUserAccount()
                && ("share" != curBook.type)
        // Fixed for the view's lifetime. It decides whether the project tab opens a popup or
        // selects the project filter directly, and whether the project tab shows an arrow and a
        // custom label.
        projectClassifyEnabled = GuideEntranceCache.isGuideEntranceEnabled("transaction_project_classification") && showLeftImg
        binding = SuperTransBottomTabBinding.inflate(LayoutInflater.from(context), this, true)
        // Each popup takes a fifth of the screen width
        val point = Point()
        (BaseApplication.application.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(point)
        // A display 1080 px wide gives 1080 / 5 = 216 px. Integer division drops any remainder, so
        // 1082 px also gives 216.
        popupWidth = point.x / 5

        // These calls must follow the popupWidth assignment, because each popup is created with
        // that width. Click binding comes after the popups exist.
        initTimePopup()
        initCategoryPopup()
        initProjectPopup()
        bindClickListeners()
        // A thin view in the pressed-cell color, full width and ScreenUtils.dimensionToPx(context,
        // 0.5f) tall. It is added after the inflated layout, so it draws on top of it at the top
        // edge.
        val view = View(context)
        view.setBackgroundResource(com.zenlanix.lib.base.R.color.color_sui_cell_pressed)
        view.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dimensionToPx(context, 0.5f))
        addView(view)
    }

    /**
     * Discarding morePopup makes the next toggle rebuild it with the layout that matches the new
     * mode. The time popup is rebuilt because its day and hour items depend on the mode. The
     * category and project popups are kept, since only their show position depends on the mode.
     */
    fun setMode(crossBookMode: Boolean) {
        this.crossBookMode = crossBookMode
        morePopup?.dismiss()
        morePopup = null
        // The book frame and the project frame share a slot: cross-book mode shows the book frame,
        // and single-book mode shows the project frame.
        if (crossBookMode) {
            binding.projectTabFl.visibility = GONE
            binding.bookTabFl.visibility = VISIBLE
        } else {
            binding.bookTabFl.visibility = GONE
            binding.projectTabFl.visibility = VISIBLE
        }
        initTimePopup()
    }

    /**
     * Holds a single listener, so a second call replaces the first.
     */
    fun setTabClickListener(tabClickListener: TabClickListener) {
        this.tabClickListener = tabClickListener
    }

    fun setTabRedPointInitListener(redPointInitListener: TabRedPointInitListener?) {}

    val tabRedPointInitListener: TabRedPointInitListener? get() = null

    /**
     * Puts every tab back to its default text, normal color, gray down arrow and unchecked state.
     * selectTab calls this first and then highlights only the chosen slot.
     */
    private fun resetTabStyles() {
        val textNormalColor = resources.getColor(R.color.super_trans_bottom_tab_text_normal_v12)
        val arrowGray = resources.getDrawable(com.ixterio.ui.R.drawable.icon_triangle_down_gray_v12)
        binding.timeTab.text = BaseApplication.application.getString(R.string.order_drawer_menu_name_time)
        binding.timeTab.setTextColor(textNormalColor)
        binding.timeTab.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowGray, null)
        binding.timeTab.isChecked = false
        binding.categoryTab.text = BaseApplication.application.getString(R.string.order_drawer_menu_symbol_kind)
        binding.categoryTab.setTextColor(textNormalColor)
        binding.categoryTab.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowGray, null)
        binding.categoryTab.isChecked = false
        // The account and book tabs have no label or arrow changes, so only their color and
        // checked state are reset.
        binding.accountTab.setTextColor(textNormalColor)
        binding.accountTab.isChecked = false
        binding.projectTab.text = BaseApplication.application.getString(R.string.order_drawer_menu_symbol_project)
        binding.projectTab.setTextColor(textNormalColor)
        // Without project classification the project tab's compound drawables are never touched
        // here, so they stay as the layout defines them.
        if (projectClassifyEnabled) {
            binding.projectTab.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowGray, null)
        }
        binding.projectTab.isChecked = false
        binding.moreTab.text = BaseApplication.application.getString(R.string.trans_common_res_id_352)
        binding.moreTab.setTextColor(textNormalColor)
        binding.moreTab.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowGray, null)
        binding.moreTab.isChecked = false
        binding.bookTab.setTextColor(textNormalColor)
        binding.bookTab.isChecked = false
    }

    /**
     * Listeners go on the container frames rather than the inner text views, so a tap anywhere in
     * a tab's frame counts.
     */
    private fun bindClickListeners() {
        binding.bookTabFl.setOnClickListener { onLedgerClick(it) }
        binding.timeTabFl.setOnClickListener { onTimeTabClick(it) }
        binding.categoryTabFl.setOnClickListener { onCategoryTabClick(it) }
        binding.accountTabFl.setOnClickListener { onAccountClick(it) }
        binding.projectTabFl.setOnClickListener { onProjectTabClick(it) }
        binding.moreTabFl.setOnClickListener { onMoreTabClick(it) }
    }

    /**
     * Not gated by checkTabAllowed. It closes any open popup, highlights slot 6 and reports
     * LEDGER, with no onTabEvent call.
     */
    private fun onLedgerClick(view: View) {
        dismissAllPopups()
        selectTab(6, "")
        if (tabClickListener != null) {
            tabClickListener!!.onTabSelected(LEDGER)
        }
        trackClick("账本")
    }

    /**
     * The event is reported before the gate, and gate code 13 is used only here. A veto leaves
     * everything unchanged. Otherwise the popup opens, or closes if it is already showing;
     * tracking happens in the item handlers.
     */
    private fun onTimeTabClick(view: View) {
        if (tabClickListener != null) {
            tabClickListener!!.onTabEvent("时间")
            val allow = tabClickListener!!.checkTabAllowed(13, "时间")
            if (!allow) {
                return
            }
        }
        toggleTimePopup(true)
    }

    /**
     * Same gate pattern with code 0, but the tab tap itself is tracked once the popup toggles.
     */
    private fun onCategoryTabClick(view: View) {
        if (tabClickListener != null) {
            tabClickListener!!.onTabEvent("分类")
            val allow = tabClickListener!!.checkTabAllowed(0, "分类")
            if (!allow) {
                return
            }
        }
        toggleCategoryPopup(true)
        trackClick("分类")
    }

    /**
     * Popups close before the gate runs, so a veto still closes them. If allowed, visual slot 3 is
     * highlighted and type code 1 is reported.
     */
    private fun onAccountClick(view: View) {
        dismissAllPopups()
        if (tabClickListener != null) {
            tabClickListener!!.onTabEvent("账户")
            val allow = tabClickListener!!.checkTabAllowed(1, "账户")
            if (!allow) {
                return
            }
        }
        selectTab(3, "")
        if (tabClickListener != null) {
            tabClickListener!!.onTabSelected(1)
        }
        trackClick("账户")
    }

    /**
     * The event and tracking fire before either gate, so they are recorded even when the tap is
     * vetoed.
     */
    private fun onProjectTabClick(view: View) {
        dismissAllPopups()
        if (tabClickListener != null) {
            tabClickListener!!.onTabEvent("项目")
        }
        trackClick("项目")
        // Without classification the tab acts as a direct filter: gate code 14, visual slot 4 and
        // type code 14, with the tab's default label.
        if (!projectClassifyEnabled) {
            if (tabClickListener != null) {
                val allow = tabClickListener!!.checkTabAllowed(14, "项目")
                if (!allow) {
                    return
                }
            }
            selectTab(4, "")
            if (tabClickListener != null) {
                tabClickListener!!.onTabSelected(14)
            }
            return
        }
        // With classification the same gate code 14 guards opening the popup; the chosen level is
        // reported later from the popup items.
        if (tabClickListener != null) {
            val allow = tabClickListener!!.checkTabAllowed(14, "项目")
            if (!allow) {
                return
            }
        }
        toggleProjectPopup(true)
    }

    /**
     * The toggle runs before the event and there is no gate. Selections inside the popup are gated
     * separately.
     */
    private fun onMoreTabClick(view: View) {
        toggleMorePopup(true)
        if (tabClickListener != null) {
            tabClickListener!!.onTabEvent("更多_无")
        }
        trackClick("更多")
    }

    /**
     * Returns at once once the popup exists, so it builds at most once between setMode calls. The
     * cross-book layout offers project, while the single-book layout offers creator under
     * creatorEntryVisible. Both layouts are expected to contain the corp, corp red point and
     * member views.
     */
    private fun initMorePopup() {
        if (morePopup != null) {
            return
        }

        val corpView: View
        var redpointView: View? = null
        val corpRedPointView: View?
        val memberView: View
        if (crossBookMode) {
            moreTabView = LayoutInflater.from(context).inflate(R.layout.super_trans_bottom_tab_more_for_cross_book, null)
            val projectView = moreTabView.findViewById<View>(R.id.project_tv)
            corpView = moreTabView.findViewById(R.id.corp_tv)
            redpointView = moreTabView.findViewById(R.id.corp_redpoint)
            corpRedPointView = redpointView
            projectView.setOnClickListener { view -> onMoreProjectClick(view) }
        } else {

            moreTabView = LayoutInflater.from(context).inflate(R.layout.super_trans_bottom_tab_more_pw_view, null)
            val creatorLayout = moreTabView.findViewById<View>(R.id.creator_ly)
            corpView = moreTabView.findViewById(R.id.corp_tv)
            redpointView = moreTabView.findViewById(R.id.corp_redpoint)
            corpRedPointView = redpointView
            val creatorView = moreTabView.findViewById<View>(R.id.creator_tv)
            creatorLayout.visibility = if (creatorEntryVisible) VISIBLE else GONE
            creatorView.setOnClickListener { view -> onMoreCreatorClick(view) }

        }
        memberView = moreTabView.findViewById(R.id.member_tv);
        // measure(0, 0) passes UNSPECIFIED for both dimensions, giving the content's natural
        // height. The popup is created with that fixed height, and toggleMorePopup uses it to
        // place the popup above the bar.
        moreTabView.measure(0, 0)
        val measuredHeight = moreTabView.measuredHeight
        morePopup = PopupWindow(moreTabView, popupWidth, measuredHeight, true)
        // On dismiss the arrow turns back to a down arrow, highlighted or gray depending on
        // whether slot 5 is selected.
        morePopup!!.setOnDismissListener { updateMoreArrow() }
        moreTabView.isFocusable = true
        morePopup!!.isOutsideTouchable = true
        // A transparent background, set together with outside-touchable, so taps outside the popup
        // dismiss it.
        morePopup!!.setBackgroundDrawable(ColorDrawable(0))
        morePopup!!.animationStyle = R.style.SuperTransPopupWindow
        corpView.setOnClickListener { view -> onMoreShopClick(corpRedPointView, view) }
        memberView.setOnClickListener{ view -> onMoreMemberClick(view) }
    }

    /**
     * Only in the cross-book layout. It is not gated, reports type code 14 and highlights the more
     * slot (5) with a project label, because the project frame is hidden in that mode.
     */
    private fun onMoreProjectClick(view: View) {
        toggleMorePopup(false)
        if (tabClickListener != null) {
            tabClickListener!!.onTabSelected(14)
        }
        val label = BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_13)
        selectTab(5, label)
        trackClick("更多-项目")
    }

    /**
     * The popup closes first, so a veto still closes it and leaves the selection as it was.
     * Without a listener the label still updates, but nothing is reported.
     */
    private fun onMoreCreatorClick(view: View) {
        toggleMorePopup(false)
        if (tabClickListener != null) {
            tabClickListener!!.onTabEvent("其它_弹窗_记账人")
            val allow = tabClickListener!!.checkTabAllowed(12, "其它_弹窗_记账人")
            if (!allow) {
                return
            }
            tabClickListener!!.onTabSelected(12)
        }
        val label = BaseApplication.application.getString(R.string.order_drawer_menu_symbol_creator)
        selectTab(5, label)
        trackClick("更多-记账人")
    }

    /**
     * Gate and type code are both 4. The red point view passed in is not read here.
     */
    private fun onMoreShopClick(redpointView: View?, view: View) {
        toggleMorePopup(false)
        if (tabClickListener != null) {
            tabClickListener!!.onTabEvent("其它_弹窗_商家")
            val allow = tabClickListener!!.checkTabAllowed(4, "其它_弹窗_商家")
            if (!allow) {
                return
            }
            tabClickListener!!.onTabSelected(4)
        }
        val label = BaseApplication.application.getString(R.string.order_drawer_menu_symbol_shop)
        selectTab(5, label)
        trackClick("更多-商家")
    }

    /**
     * Gate and type code are both 3, and the more slot shows the member label.
     */
    private fun onMoreMemberClick( view: View) {
        toggleMorePopup(false)
        if (tabClickListener != null) {
            tabClickListener!!.onTabEvent("其它_弹窗_成员")
            val allow = tabClickListener!!.checkTabAllowed(3, "其它_弹窗_成员")
            if (!allow) {
                return
            }
            tabClickListener!!.onTabSelected(3)
        }
        val label = BaseApplication.application.getString(R.string.order_drawer_menu_symbol_member)
        selectTab(5, label)
        trackClick("更多-成员")
    }

    /**
     * Runs from the popup's dismiss listener. The arrow is highlighted only while the more slot is
     * the selected one.
     */
    private fun updateMoreArrow() {
        if (selectedTab == 5) {
            binding.moreTab.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(com.zenlanix.lib.base.R.drawable.icon_triangle_down_hi_li_v12), null)
        } else {
            binding.moreTab.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(com.ixterio.ui.R.drawable.icon_triangle_down_gray_v12), null)
        }
    }

    /**
     * Calls initMorePopup first, so even a dismiss request, such as one from dismissAllPopups,
     * builds the popup if it does not exist yet. A show request while the popup is open closes it
     * instead.
     */
    private fun toggleMorePopup(show: Boolean) {
        initMorePopup()
        if (morePopup == null) {
            return
        }
        if (!show || morePopup!!.isShowing) {
            morePopup!!.dismiss()
            return
        }
        val location = IntArray(2)
        getLocationOnScreen(location)
        // With RIGHT gravity the x offset is measured from the right edge, so location[0] places
        // the popup that far in from the right. The y is the bar's top minus the popup height, so
        // the popup sits just above the bar: a top of 1800 and a height of 300 give y = 1500.
        morePopup!!.showAtLocation(this, Gravity.TOP or Gravity.RIGHT, location[0], location[1] - morePopup!!.height)
        // While the popup is open the arrow points up, highlighted only if slot 5 is selected.
        if (selectedTab == 5) {
            binding.moreTab.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(com.zenlanix.lib.base.R.drawable.icon_triangle_up_hi_li_v12), null)
        } else {
            binding.moreTab.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(com.zenlanix.lib.base.R.drawable.icon_triangle_up_gray_v12), null)
        }
    }

    /**
     * Reuses the two-item tag layout from the category popup and overwrites both texts with
     * project labels. It is built once in init and only when classification is enabled.
     */
    private fun initProjectPopup() {
        if (!projectClassifyEnabled) {
            return
        }
        projectTabView = LayoutInflater.from(context).inflate(R.layout.super_trans_bottom_tab_tag_pw_view, null)
        val oneLevelTagView = projectTabView.findViewById<TextView>(R.id.one_level_tag_tv)
        val twoLevelTagView = projectTabView.findViewById<TextView>(R.id.two_level_tag_tv)
        oneLevelTagView.text = BaseApplication.application.getString(R.string.super_trans_bottom_tab_one_level_project)
        twoLevelTagView.text = BaseApplication.application.getString(R.string.super_trans_bottom_tab_two_level_project)
        projectTabView.measure(0, 0)
        val measuredHeight = projectTabView.measuredHeight
        projectPopup = PopupWindow(projectTabView, popupWidth, measuredHeight, true)
        projectPopup.setOnDismissListener { updateProjectArrow() }
        projectTabView.isFocusable = true
        projectPopup.isOutsideTouchable = true
        projectPopup.setBackgroundDrawable(ColorDrawable(0))
        projectPopup.animationStyle = R.style.SuperTransPopupWindow

        oneLevelTagView.setOnClickListener { view -> onProjectClassifyClick(view) }
        twoLevelTagView.setOnClickListener { view -> onProjectTwoLevelClick(view) }
    }

    /**
     * Unlike the other handlers, the gate (code 2) runs before onTabEvent. Success calls neither
     * onTabSelected nor selectTab; instead it opens the book migration dialog.
     */
    private fun onProjectClassifyClick(view: View) {
        toggleProjectPopup(false)
        if (tabClickListener != null) {
            val allow = tabClickListener!!.checkTabAllowed(2, "项目_项目分类")
            if (!allow) {
                return
            }
            tabClickListener!!.onTabEvent("项目_项目分类")
        }
        // Unwraps ContextWrapper layers until an Activity is found. If none is found the dialog is
        // skipped, but the click is still tracked.
        var activity: Activity? = null
        var ctx = context
        while (ctx is ContextWrapper) {
            if (ctx is Activity) {
                activity = ctx
                break
            }
            ctx = ctx.baseContext
        }
        if (activity != null) {
            WidgetManager.getMainProvider().openBookMigrationDialog(activity as FragmentActivity, AccountBookManager.getInstance().currentBook.bookId ?: "", "ItemManage525", true, "流水页_底部按钮_项目_弹窗_项目分类")
        }
        trackClick("项目-项目分类")
    }

    /**
     * Not gated. It reports type code 14 and highlights slot 4 with the two-level project label.
     */
    private fun onProjectTwoLevelClick(view: View) {
        toggleProjectPopup(false)
        if (tabClickListener != null) {
            tabClickListener!!.onTabEvent("项目_项目")
            tabClickListener!!.onTabSelected(14)
        }
        val label = BaseApplication.application.getString(R.string.super_trans_bottom_tab_two_level_project)
        selectTab(4, label)
        trackClick("项目-项目")
    }

    private fun updateProjectArrow() {
        if (selectedTab == 4) {
            binding.projectTab.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(com.zenlanix.lib.base.R.drawable.icon_triangle_down_hi_li_v12), null)
        } else {
            binding.projectTab.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(com.ixterio.ui.R.drawable.icon_triangle_down_gray_v12), null)
        }
    }

    /**
     * Returns without effect when classification is disabled, because the popup was never created.
     */
    private fun toggleProjectPopup(show: Boolean) {
        if (!projectClassifyEnabled) {
            return
        }
        if (!show || projectPopup.isShowing) {
            projectPopup.dismiss()
            return
        }
        val location = IntArray(2)
        getLocationOnScreen(location)
        val point = Point()
        (BaseApplication.application.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(point)
        // x is three fifths of the screen width, plus one more fifth in cross-book mode. At 1080
        // px: screenGap 216 gives x = 648, or 864 in cross-book mode. The y matches the bar's top
        // minus the popup height.
        val screenGap = point.x / 5
        val xOffset = 3 * screenGap
        val xExtraOffset = if (crossBookMode) screenGap else 0
        projectPopup.showAtLocation(this, Gravity.TOP or Gravity.LEFT, xOffset + xExtraOffset, location[1] - projectPopup.height)
        if (selectedTab == 4) {
            binding.projectTab.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(com.zenlanix.lib.base.R.drawable.icon_triangle_up_hi_li_v12), null)
        } else {
            binding.projectTab.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(com.zenlanix.lib.base.R.drawable.icon_triangle_up_gray_v12), null)
        }
    }

    /**
     * Its item texts come from the layout itself, unlike the project popup, which sets its own.
     */
    private fun initCategoryPopup() {

        categoryTabView = LayoutInflater.from(context).inflate(R.layout.super_trans_bottom_tab_tag_pw_view, null)
        val oneLevelCategoryView = categoryTabView.findViewById<View>(R.id.one_level_tag_tv)
        val twoLevelCategoryView = categoryTabView.findViewById<View>(R.id.two_level_tag_tv)
        categoryTabView.measure(0, 0)
        val measuredHeight = categoryTabView.measuredHeight
        categoryPopup = PopupWindow(categoryTabView, popupWidth, measuredHeight, true)
        categoryPopup.setOnDismissListener { updateCategoryArrow() }
        categoryTabView.isFocusable = true
        categoryPopup.isOutsideTouchable = true
        categoryPopup.setBackgroundDrawable(ColorDrawable(0))
        categoryPopup.animationStyle = R.style.SuperTransPopupWindow

        oneLevelCategoryView.setOnClickListener { view -> onCategoryOneLevelClick(view) }
        twoLevelCategoryView.setOnClickListener { view -> onCategoryTwoLevelClick(view) }
    }

    /**
     * Not gated. The one-level item reports code 0, the two-level item reports code 11, and both
     * highlight slot 2 with their own label.
     */
    private fun onCategoryOneLevelClick(view: View) {
        toggleCategoryPopup(false)
        if (tabClickListener != null) {
            tabClickListener!!.onTabEvent("分类_一级分类")
            tabClickListener!!.onTabSelected(0)
        }
        val label = BaseApplication.application.getString(R.string.super_trans_bottom_tab_one_level_category)
        selectTab(2, label)
        trackClick("分类-一级分类")
    }

    private fun onCategoryTwoLevelClick(view: View) {
        toggleCategoryPopup(false)
        if (tabClickListener != null) {
            tabClickListener!!.onTabEvent("分类_二级分类")
            tabClickListener!!.onTabSelected(11)
        }
        val label = BaseApplication.application.getString(R.string.super_trans_bottom_tab_two_level_category)
        selectTab(2, label)
        trackClick("分类-二级分类")
    }

    private fun updateCategoryArrow() {
        if (selectedTab == 2) {
            binding.categoryTab.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(com.zenlanix.lib.base.R.drawable.icon_triangle_down_hi_li_v12), null)
        } else {
            binding.categoryTab.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(com.ixterio.ui.R.drawable.icon_triangle_down_gray_v12), null)
        }
    }

    private fun toggleCategoryPopup(show: Boolean) {
        if (!show || categoryPopup.isShowing) {
            categoryPopup.dismiss()
            return
        }
        val location = IntArray(2)
        getLocationOnScreen(location)
        val point = Point()
        (BaseApplication.application.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(point)
        // x is one fifth of the screen width, plus another fifth in cross-book mode, so 216 or 432
        // on a 1080 px display.
        val screenGap = point.x / 5
        val xExtraOffset = if (crossBookMode) screenGap else 0
        categoryPopup.showAtLocation(this, Gravity.TOP or Gravity.LEFT, screenGap + xExtraOffset, location[1] - categoryPopup.height)
        if (selectedTab == 2) {
            binding.categoryTab.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(com.zenlanix.lib.base.R.drawable.icon_triangle_up_hi_li_v12), null)
        } else {
            binding.categoryTab.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(com.zenlanix.lib.base.R.drawable.icon_triangle_up_gray_v12), null)
        }
    }


    /**
     * A new view and popup are created on every call. Cross-book mode hides the day and hour items
     * and their dividers, leaving year, season, month and week.
     */
    private fun initTimePopup() {
        timeTabView = LayoutInflater.from(context).inflate(R.layout.super_trans_bottom_tab_time_pw_view, null)
        if (crossBookMode) {
            timeTabView.findViewById<View>(R.id.week_day_divider).visibility = GONE
            timeTabView.findViewById<View>(R.id.time_day_tv).visibility = GONE
            timeTabView.findViewById<View>(R.id.day_hour_divider).visibility = GONE
            timeTabView.findViewById<View>(R.id.time_hour_tv).visibility = GONE
        }
        timeTabView.measure(0, 0)
        val measuredHeight = timeTabView.measuredHeight
        timePopup = PopupWindow(timeTabView, popupWidth, measuredHeight, true)
        timePopup.setOnDismissListener { updateTimeArrow() }
        timeTabView.isFocusable = true
        timePopup.isOutsideTouchable = true
        timePopup.setBackgroundDrawable(ColorDrawable(0))
        timePopup.animationStyle = R.style.SuperTransPopupWindow

        // Listeners are attached to all six items even when day and hour are hidden; a hidden view
        // cannot be tapped.
        val timeYearView = timeTabView.findViewById<View>(R.id.time_year_tv)
        val timeSeasonView = timeTabView.findViewById<View>(R.id.time_season_tv)
        val timeMonthView = timeTabView.findViewById<View>(R.id.time_month_tv)
        val timeWeekView = timeTabView.findViewById<View>(R.id.time_week_tv)
        val timeDayView = timeTabView.findViewById<View>(R.id.time_day_tv)
        val timeHourView = timeTabView.findViewById<View>(R.id.time_hour_tv)
        timeYearView.setOnClickListener { view -> onTimeYearClick(view) }
        timeSeasonView.setOnClickListener { view -> onTimeSeasonClick(view) }
        timeMonthView.setOnClickListener { view -> onTimeMonthClick(view) }
        timeWeekView.setOnClickListener { view -> onTimeWeekClick(view) }
        timeDayView.setOnClickListener { view -> onTimeDayClick(view) }
        timeHourView.setOnClickListener { view -> onTimeHourClick(view) }
    }

    /**
     * The six time handlers share one pattern: close the popup, report type codes 5 to 10 for
     * year, season, month, week, day and hour, then highlight slot 1 with that unit's label.
     */
    private fun onTimeYearClick(view: View) {
        toggleTimePopup(false)
        if (tabClickListener != null) {
            tabClickListener!!.onTabEvent("时间_年")
            tabClickListener!!.onTabSelected(5)
        }
        val label = BaseApplication.application.getString(R.string.order_drawer_menu_symbol_year)
        selectTab(1, label)
        trackClick("时间-年")
    }

    private fun onTimeSeasonClick(view: View) {
        toggleTimePopup(false)
        if (tabClickListener != null) {
            tabClickListener!!.onTabEvent("时间_季")
            tabClickListener!!.onTabSelected(6)
        }
        val label = BaseApplication.application.getString(R.string.order_drawer_menu_symbol_season)
        selectTab(1, label)
        trackClick("时间-季")
    }

    private fun onTimeMonthClick(view: View) {
        toggleTimePopup(false)
        if (tabClickListener != null) {
            tabClickListener!!.onTabEvent("时间_月")
            tabClickListener!!.onTabSelected(7)
        }
        val label = BaseApplication.application.getString(R.string.order_drawer_menu_symbol_month)
        selectTab(1, label)
        trackClick("时间-月")
    }

    private fun onTimeWeekClick(view: View) {
        toggleTimePopup(false)
        if (tabClickListener != null) {
            tabClickListener!!.onTabEvent("时间_周")
            tabClickListener!!.onTabSelected(8)
        }
        val label = BaseApplication.application.getString(R.string.order_drawer_menu_symbol_week)
        selectTab(1, label)
        trackClick("时间-周")
    }

    private fun onTimeDayClick(view: View) {
        toggleTimePopup(false)
        if (tabClickListener != null) {
            tabClickListener!!.onTabEvent("时间_天")
            tabClickListener!!.onTabSelected(9)
        }
        val label = BaseApplication.application.getString(R.string.order_drawer_menu_symbol_day)
        selectTab(1, label)
        trackClick("时间-天")
    }

    private fun onTimeHourClick(view: View) {
        toggleTimePopup(false)
        if (tabClickListener != null) {
            tabClickListener!!.onTabEvent("时间_时")
            tabClickListener!!.onTabSelected(10)
        }
        val label = BaseApplication.application.getString(R.string.order_drawer_menu_symbol_hour)
        selectTab(1, label)
        trackClick("时间-时")
    }

    /**
     * Runs from the time popup's dismiss listener, and also when setMode replaces the popup's
     * content.
     */
    private fun updateTimeArrow() {
        if (selectedTab == 1) {
            binding.timeTab.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(com.zenlanix.lib.base.R.drawable.icon_triangle_down_hi_li_v12), null)
        } else {
            binding.timeTab.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(com.ixterio.ui.R.drawable.icon_triangle_down_gray_v12), null)
        }
    }

    /**
     * A show request while the popup is already open closes it, so a second tap on the tab closes
     * the popup.
     */
    private fun toggleTimePopup(show: Boolean) {
        if (!show || timePopup.isShowing) {
            timePopup.dismiss()
            return
        }
        val location = IntArray(2)
        getLocationOnScreen(location)
        // In cross-book mode the popup shifts right by its own width, one fifth of the screen (216
        // px at 1080 px). This moves it one slot over.
        val xOffset = if (crossBookMode) timePopup.width else 0
        timePopup.showAtLocation(this, Gravity.TOP or Gravity.LEFT, location[0] + xOffset, location[1] - timePopup.height)
        if (selectedTab == 1) {
            binding.timeTab.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(com.zenlanix.lib.base.R.drawable.icon_triangle_up_hi_li_v12), null)
        } else {
            binding.timeTab.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(com.zenlanix.lib.base.R.drawable.icon_triangle_up_gray_v12), null)
        }
    }


    /**
     * The visual slot, not a listener type code: 1 time, 2 category, 3 account, 4 project, 5 more,
     * 6 ledger. It starts at 1 before any selectTab call, so the dismiss listeners treat time as
     * selected until something else is chosen.
     */
    private var selectedTab: Int = 1

    /**
     * The text argument is used only for slots 1, 2, 5 and, with classification, 4. Any other slot
     * value still resets every tab, leaving none highlighted.
     */
    private fun selectTab(tabIndex: Int, text: String) {
        selectedTab = tabIndex
        resetTabStyles()
        val textSelectColor = resources.getColor(R.color.super_trans_bottom_tab_text_select_v12)
        when (tabIndex) {
            6 -> {
                binding.bookTab.setTextColor(textSelectColor)
                binding.bookTab.isChecked = true
            }
            1 -> {
                binding.timeTab.text = text
                binding.timeTab.setTextColor(textSelectColor)
                binding.timeTab.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(com.zenlanix.lib.base.R.drawable.icon_triangle_down_hi_li_v12), null)
                binding.timeTab.isChecked = true
            }
            2 -> {
                binding.categoryTab.text = text
                binding.categoryTab.setTextColor(textSelectColor)
                binding.categoryTab.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(com.zenlanix.lib.base.R.drawable.icon_triangle_down_hi_li_v12), null)
                binding.categoryTab.isChecked = true
            }
            3 -> {
                binding.accountTab.setTextColor(textSelectColor)
                binding.accountTab.isChecked = true
            }
            // Without classification the project tab keeps the default name set by resetTabStyles
            // and gets no highlighted arrow.
            4 -> {
                binding.projectTab.setTextColor(textSelectColor)
                if (projectClassifyEnabled) {
                    binding.projectTab.text = text
                    binding.projectTab.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(com.zenlanix.lib.base.R.drawable.icon_triangle_down_hi_li_v12), null)
                }
                binding.projectTab.isChecked = true
            }
            5 -> {
                binding.moreTab.text = text
                binding.moreTab.setTextColor(textSelectColor)
                binding.moreTab.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(com.zenlanix.lib.base.R.drawable.icon_triangle_down_hi_li_v12), null)
                binding.moreTab.isChecked = true
            }
        }
    }

    /**
     * Each toggle with false only dismisses. The more popup is built on the first call if it does
     * not exist yet, and the project popup is skipped when classification is off.
     */
    fun dismissAllPopups() {
        toggleMorePopup(false)
        toggleTimePopup(false)
        toggleCategoryPopup(false)
        toggleProjectPopup(false)
    }

    // The type codes are the same ones passed to TabClickListener.onTabSelected
    fun setFilterType(type: Int) {
        // Only updates the visual state; the listener is never called. Codes with no branch leave
        // the current selection unchanged. For example, 11 highlights slot 2 with the two-level
        // category label.
        when (type) {
            0 -> {
                val label = BaseApplication.application.getString(R.string.super_trans_bottom_tab_one_level_category)
                selectTab(2, label)
            }
            11 -> {
                val label = BaseApplication.application.getString(R.string.super_trans_bottom_tab_two_level_category)
                selectTab(2, label)
            }
            1 -> {
                val label = BaseApplication.application.getString(R.string.order_drawer_menu_symbol_account)
                selectTab(3, label)
            }
            // Code 2 goes to the more slot in cross-book mode, where the project frame is hidden.
            // Otherwise it goes to the project slot, labeled with the plain project name when
            // classification is off.
            2 -> if (crossBookMode) {
                val label = BaseApplication.application.getString(R.string.super_trans_bottom_tab_one_level_project)
                selectTab(5, label)
            } else if (!projectClassifyEnabled) {
                val label = BaseApplication.application.getString(R.string.order_drawer_menu_symbol_project)
                selectTab(4, label)
            } else {
                val label = BaseApplication.application.getString(R.string.super_trans_bottom_tab_one_level_project)
                selectTab(4, label)
            }
            // Code 14 lands in the more slot in cross-book mode and in the project slot otherwise,
            // with the two-level project label either way.
            14 -> if (crossBookMode) {
                val label = BaseApplication.application.getString(R.string.super_trans_bottom_tab_two_level_project)
                selectTab(5, label)
            } else {
                val label = BaseApplication.application.getString(R.string.super_trans_bottom_tab_two_level_project)
                selectTab(4, label)
            }
            3 -> {
                val label = BaseApplication.application.getString(R.string.order_drawer_menu_symbol_member)
                selectTab(5, label)
            }
            4 -> {
                val label = BaseApplication.application.getString(R.string.order_drawer_menu_symbol_shop)
                selectTab(5, label)
            }
            12 -> {
                val label = BaseApplication.application.getString(R.string.order_drawer_menu_symbol_creator)
                selectTab(5, label)
            }
            5 -> {
                val label = BaseApplication.application.getString(R.string.order_drawer_menu_symbol_year)
                selectTab(1, label)
            }
            6 -> {
                val label = BaseApplication.application.getString(R.string.order_drawer_menu_symbol_season)
                selectTab(1, label)
            }
            7 -> {
                val label = BaseApplication.application.getString(R.string.order_drawer_menu_symbol_month)
                selectTab(1, label)
            }
            8 -> {
                val label = BaseApplication.application.getString(R.string.order_drawer_menu_symbol_week)
                selectTab(1, label)
            }
            9 -> {
                val label = BaseApplication.application.getString(R.string.order_drawer_menu_symbol_day)
                selectTab(1, label)
            }
            10 -> {
                val label = BaseApplication.application.getString(R.string.order_drawer_menu_symbol_hour)
                selectTab(1, label)
            }
            LEDGER -> selectTab(6, "")
        }
    }

    /**
     * The same click label is logged under a page name that depends on crossBookMode.
     */
    private fun trackClick(ext: String) {
        if (crossBookMode) {
            EventTracker6.logClickOperationWithExtra("跨账本报表首页_流水底部工具条", ext)
        } else {
            EventTracker6.logClickOperationWithExtra("超级流水首页_流水底部工具条", ext)
        }
    }


    /**
     * Implementers must provide onTabSelected. onTabEvent defaults to doing nothing, and
     * checkTabAllowed defaults to allowing every tap.
     */
    interface TabClickListener {
        fun onTabEvent(typeName: String) {}

        /**
         * A gate code is not always the code later sent to onTabSelected. The time tab is gated
         * with 13 before any time code from 5 to 10, and the account tab is gated with 1 and then
         * selects slot 3.
         */
        fun checkTabAllowed(type: Int, typeName: String): Boolean {
            return true
        }

        fun onTabSelected(type: Int)
    }

    interface TabRedPointInitListener
}
