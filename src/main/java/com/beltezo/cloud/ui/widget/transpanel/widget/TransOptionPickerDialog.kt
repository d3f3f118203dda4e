/*
 * A bottom sheet that lets the user pick an item from an ItemDataWrapper in one of three layouts
 * chosen by modeKey: a flat list, a flat list with a side drawer of first-level entries, or a
 * wheel. Each show or build method calls initData to bind adapters and header buttons, then sets
 * the footer, add/edit, invite and tab visibility, and returns the dialog so calls can be chained.
 * modeKey and onItemPicked must be set before binding, because initData reads them while it builds
 * the views. In drawer mode the two lists drive each other: scrolling the flat list moves the
 * drawer selection, and a drawer tap smooth-scrolls the flat list, with scrollByUser marking
 * scrolls started by code. dismiss clears the bound data and switches back to the plain header.
 */
package com.beltezo.cloud.ui.widget.transpanel.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.beltezo.cloud.R
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.databinding.TransOptionPickerPanelDialogBinding
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.widget.transpanel.adapter.CloudDrawerAdapter
import com.beltezo.cloud.ui.widget.transpanel.adapter.CloudFlatDataAdapter
import com.beltezo.cloud.ui.widget.transpanel.holder.PanelPickerType
import com.beltezo.data.entity.BookUserEntity
import com.ixterio.ui.tablayout.SuiTabLayout
import unnamed.ItemData
import unnamed.ItemDataWrapper
import unnamed.CloudScreenUtils
import unnamed.click
import unnamed.dipToPx

/**
 * 交易选项选择器面板
 */
class TransOptionPickerDialog(
    context: Context,
    theme: Int = R.style.BottomSheetDialog,
) : BottomSheetDialog(context, theme) {
    /**
     * Inflated lazily, but init touches it first, so the layout exists before any show method
     * runs.
     */
    val binding: TransOptionPickerPanelDialogBinding by lazy {
        TransOptionPickerPanelDialogBinding.inflate(
            layoutInflater
        )
    }

    /**
     * Holds the wrapper from the last initData call, including null; initDrawerView reads it with
     * !!, relying on initData having just stored the same non-null wrapper.
     */
    private var dataWrapper: ItemDataWrapper? = null

    /**
     * Its value at bind time is handed to the flat adapter or the wheel picker, so reassigning it
     * later does not reach views that are already bound.
     */
    var onItemPicked: ((ItemData, ItemData) -> Unit)? = null

    /**
     * 根据当前的搜索文案进行搜索
     */
    var onSearchTextChanged: ((text: String) -> Unit)? = null

    // 邀请新建的回调
    var onInviteAction: ((message: String) -> Unit)? = null

    //点击添加模式回调
    private var onAddModeChanged: ((isAddFirstLevel: Boolean) -> Unit)? = null

    //点击编辑模式回调
    private var onEditClick: (() -> Unit)? = null

    //点击搜索模式回调
    private var onSearchClick: (() -> Unit)? = null

    //点击折叠或保存按钮的回调
    private var onCollapseClick: (() -> Unit)? = null

    // 面板高度
    private var panelHeight = 0

    // 借贷 tab 切换回调；监听只有这一个实例，SuiTabLayout 不会重复添加同一监听
    private var loanTabChanged: ((SuiTabLayout.Tab) -> Unit)? = null
    /**
     * The same instance is registered on every build; because it reads loanTabChanged when an
     * event fires, the lambda from the latest buildLoanAccountDialog call receives the events.
     */
    private val loanTabCallback = TabSelectedCallback { loanTabChanged?.invoke(it) }

    // flat rv 当前的滚动监听
    private var flatScrollListener: RecyclerView.OnScrollListener? = null

    // 指定面板显示的模式，目前有drawer（flat+drawer）、flat，wheel三种
    var modeKey = BookUserEntity.PickerPanelMode.PICKER_PANEL_FLAT_MODE.key

    init {
        // Two thirds of the screen height, for example 2400 px gives 1600 px; scrollToSelected
        // reuses this value to estimate the visible list height.
        panelHeight = (CloudScreenUtils.getScreenHeight(context) * 0.6666667f).toInt()
        val view = binding.root as LinearLayout
        val flatLayout = view.findViewById<LinearLayout>(R.id.flatWithDrawerLl)
        // Fixing the height keeps the sheet the same size whatever the number of items.
        flatLayout.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, panelHeight
        )
        setContentView(view)
        binding.flatWithDrawerLl.requestLayout()
        // This must come after setContentView: only then is the root inside the sheet container
        // whose layout params carry the BottomSheetBehavior, and from() fails without it.
        BottomSheetBehavior.from(binding.root.parent as View).apply {
            skipCollapsed = true // 跳过折叠状态
            isHideable = false // 不可滑动隐藏
            // It opens fully expanded, and with collapsing skipped and hiding disabled it cannot
            // be dragged into a collapsed or hidden state.
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * 不同类型的选择器要求不同，所以根据类型显示后的面板也不一样
     */
    fun showAddMode(dataWrapper: ItemDataWrapper?): TransOptionPickerDialog {
        // Identical to showAddModeAlt and showAddPanelDefault: add footer and add/edit header
        // shown, invite entry hidden, plain add icon.
        initData(dataWrapper)
        binding.panelOptionDrawerLy.footerAddLl.isVisible = true
        setAddEditVisible(true)
        setFooterInviteOrCreateMemberVisibility(isVisible = false)
        setAddIconRes(R.drawable.icon_add_trans_panel_add)
        return this
    }

    /**
     * 不同类型的选择器要求不同，所以根据类型显示后的面板也不一样
     */
    fun showAddModeAlt(dataWrapper: ItemDataWrapper?): TransOptionPickerDialog {
        initData(dataWrapper)
        binding.panelOptionDrawerLy.footerAddLl.isVisible = true
        setAddEditVisible(true)
        setFooterInviteOrCreateMemberVisibility(isVisible = false)
        setAddIconRes(R.drawable.icon_add_trans_panel_add)
        return this
    }

    /**
     * 借贷专用对话框（有特殊样式）
     */
    fun showLenderAddPanel(dataWrapper: ItemDataWrapper?): TransOptionPickerDialog {
        // Differs from showAddMode only in the add icon resource.
        initData(dataWrapper)
        binding.panelOptionDrawerLy.footerAddLl.isVisible = true
        setAddEditVisible(true)
        setFooterInviteOrCreateMemberVisibility(isVisible = false)
        setAddIconRes(R.drawable.icon_add_trans_panel_lender_add)
        return this
    }

    /**
     * 借贷账户选择面板，使用 tab 切换
     */
    fun buildLoanAccountDialog(
        dataWrapper: ItemDataWrapper?,
        tabList: List<Pair<String, String>>,
        selected: Int,
        onTabChanged: ((SuiTabLayout.Tab) -> Unit)?
    ): TransOptionPickerDialog {
        // initData must run first, because getTitleTabLayout picks its container from the
        // flatWithDrawerLl visibility that initData sets from modeKey; a null wrapper returns
        // early and leaves the previous visibility.
        initData(dataWrapper)
        binding.panelOptionDrawerLy.footerAddLl.isVisible = true
        val tabLayout = getTitleTabLayout()
        // Clearing first stops repeated builds from piling up tabs; only the second element of
        // each pair becomes tab text, and tabs are added unselected.
        tabLayout.removeAllTabs()
        tabList.map { it.second }.forEach {
            val tab: SuiTabLayout.Tab = tabLayout.newTab().setText(it)
            tabLayout.addTab(tab, false)
        }
        loanTabChanged = onTabChanged
        // Registered after the tabs are added, so adding the tabs does not reach the caller's
        // callback.
        tabLayout.addOnTabSelectedListener(loanTabCallback)

        // 点击收起按钮关闭面板
        binding.addTransTabPanelLy.tabPanelCollapseIv.click({
            dismiss()
        })
        // When selected is out of range, getTabAt yields null and the ?. skips the select.
        tabLayout.getTabAt(selected)?.select()
        // Shows the tab header in place of the plain header in whichever layout is active.
        setPanelContentVisible(isVisible = true)
        // tab 不需要显示 footer
        setFooterInviteOrCreateMemberVisibility(isVisible = false)
        setAddIconRes(R.drawable.icon_add_trans_panel_lender_add)
        return this
    }

    /**
     * 隐藏添加footer的panel，显示邀请/新建成员入口
     */
    fun showHiddenFooterPanel(dataWrapper: ItemDataWrapper?): TransOptionPickerDialog {
        initData(dataWrapper)
        // Hides the add footer and the add/edit icons, and asks for the invite entry, which still
        // depends on permissions.
        binding.panelOptionDrawerLy.footerAddLl.isVisible = false
        setAddEditVisible(false)
        setFooterInviteOrCreateMemberVisibility(isVisible = true)
        setAddIconRes(R.drawable.icon_add_trans_panel_lender_add)
        return this
    }

    /**
     * 不同类型的选择器要求不同，所以根据类型显示后的面板也不一样
     */
    fun showAddPanelDefault(dataWrapper: ItemDataWrapper?): TransOptionPickerDialog {
        initData(dataWrapper)
        binding.panelOptionDrawerLy.footerAddLl.isVisible = true
        setAddEditVisible(true)
        setFooterInviteOrCreateMemberVisibility(isVisible = false)
        setAddIconRes(R.drawable.icon_add_trans_panel_add)
        return this
    }

    /**
     * Resetting after super leaves the panel with no bound data and the plain header, so the next
     * show starts from a known state.
     */
    override fun dismiss() {
        super.dismiss()
        dataWrapper = null
        setPanelContentVisible(isVisible = false)
    }

    fun setAddIconRes(iconRes: Int) {
        binding.addTransPanelLy.panelAddIv.setImageResource(iconRes)
    }

    fun setAddEditVisible(isVisible: Boolean) {
        // Hides the add icon's whole parent container, not only the icon.
        binding.addTransPanelLy.panelAddIv.parent.let { it as View }.isVisible = isVisible
        binding.addTransPanelLy.panelAddEditDivideView.isVisible = isVisible
    }


    /**
     * In each layout exactly one of the tab header and the plain header is visible; the layout is
     * chosen by the flatWithDrawerLl visibility from the last bind.
     */
    fun setPanelContentVisible(isVisible: Boolean) {
        if (binding.flatWithDrawerLl.isVisible) {
            binding.addTransTabPanelLy.root.isVisible = isVisible
            binding.addTransPanelLy.root.isVisible = !isVisible
        } else {
            binding.addTransWheelPanelTabLy.root.isVisible = isVisible
            binding.addTransWheelPanelLy.root.isVisible = !isVisible
        }
    }

    /**
     * Searches only the container that is currently visible, so the result follows the modeKey
     * used by the last initData.
     */
    fun getTitleTabLayout(): SuiTabLayout {
        return if (binding.flatWithDrawerLl.isVisible) {
            binding.flatWithDrawerLl
        } else {
            binding.wheelLl
        }.findViewById(R.id.titleTabLayout)
    }

    /**
     * tab 面板显示时返回当前选中 tab 的文案
     */
    fun getSelectedTabTitle(): String? {
        // Checks only the flat layout's tab header, not the wheel layout's.
        if (binding.addTransTabPanelLy.root.isVisible) {
            // selectedTabPosition is passed straight to getTabAt, and a null tab gives a null
            // title.
            val tab = getTitleTabLayout().getTabAt(getTitleTabLayout().selectedTabPosition)
            return tab?.text?.toString()
        }
        return null
    }

    fun setPanelHeaderListeners(
        onAddModeChanged: ((isAddFirstLevel: Boolean) -> Unit)?,
        onEditClick: (() -> Unit)?,
        onSearchClick: (() -> Unit)?,
        onCollapseClick: (() -> Unit)?
    ) {
        // The header click handlers read these fields when clicked, so unlike onItemPicked they
        // take effect even if set after a show method.
        this.onAddModeChanged = onAddModeChanged
        this.onEditClick = onEditClick
        this.onSearchClick = onSearchClick
        this.onCollapseClick = onCollapseClick
    }

    /**
     * Rebinds fresh panel data while the panel is showing (the show* methods bind it on opening).
     */
    fun bindData(wrapper: ItemDataWrapper?) {
        initData(wrapper)
    }

    /**
     * 绑定 item 数据，注意，这里可以处理选择后的逻辑或者返回
     */
    private fun initData(wrapper: ItemDataWrapper?) {
        // Stored even when null; a null wrapper leaves the earlier adapters, handlers and mode
        // visibility in place.
        dataWrapper = wrapper
        if (wrapper == null) {
            return
        }
        // 1. 平铺 + 抽屉的样式
        val rv = binding.panelOptionDrawerLy.flatRv

        // 2. 抽屉样式
        val drawer = binding.panelOptionDrawerLy.drawerLl
        val drawerRecyclerView = binding.panelOptionDrawerLy.drawerRv

        val root = binding.root

        // 3. 滚轮样式
        val wheelPanelRoot = binding.addTransWheelPanelLy.root
        // Flat and drawer modes share one container; any other key shows the wheel container, but
        // only the wheel key binds data below.
        binding.flatWithDrawerLl.isVisible =
            (modeKey == BookUserEntity.PickerPanelMode.PICKER_PANEL_FLAT_MODE.key || modeKey == BookUserEntity.PickerPanelMode.PICKER_PANEL_DRAWER_MODE.key)
        binding.wheelLl.isVisible = !binding.flatWithDrawerLl.isVisible

        if (modeKey == BookUserEntity.PickerPanelMode.PICKER_PANEL_FLAT_MODE.key || modeKey == BookUserEntity.PickerPanelMode.PICKER_PANEL_DRAWER_MODE.key) {
            val isDrawerMode = modeKey == BookUserEntity.PickerPanelMode.PICKER_PANEL_DRAWER_MODE.key
            // In plain flat mode the drawer is hidden and never filled.
            drawer.isVisible = isDrawerMode

            // 如果需要显示 drawer, 那么就从 item 当中获取所有一级分类数据
            if (isDrawerMode) {
                initDrawerView(wrapper)
            }

            // flat rv 数据源
            val type = when (wrapper.tagType) {
                TagTypeForPicker.Category -> {
                    PanelPickerType.CommonGridStyle
                }

                TagTypeForPicker.Member -> {
                    PanelPickerType.MemberListStyle
                }

                else -> {
                    PanelPickerType.CommonListStyle
                }
            }
            // A new layout manager and adapter are built on every bind; the scroll listener below
            // captures this layoutManager.
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            rv.layoutManager = layoutManager
            val adapter = CloudFlatDataAdapter(
                context = context,
                dataWrapper = wrapper,
                style = type,
                isWithDrawer = isDrawerMode,
                onDataChange = onItemPicked,
                onInviteClick = onSearchTextChanged
            )
            rv.adapter = adapter

            // Removing the previous listener stops rebinds from stacking listeners that would each
            // drive the drawer.
            flatScrollListener?.let { rv.removeOnScrollListener(it) }
            rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Scrolls marked as code-driven, such as the smooth scroll started by a drawer
                    // tap, are skipped, so the drawer tap is not overridden by feedback from the
                    // flat list.
                    if (isDrawerMode && rv.scrollByUser) {
                        //根据 flat rv 的滚动联动 drawer RecyclerView
                        val index = layoutManager.findFirstVisibleItemPosition()
                        if (index != RecyclerView.NO_POSITION) {
                            val adapterDrawer = drawerRecyclerView.adapter as CloudDrawerAdapter
                            adapterDrawer.updateSelectedIndex(index)
                            val layoutManagerDrawer =
                                drawerRecyclerView.layoutManager as LinearLayoutManager
                            layoutManagerDrawer.scrollToPositionWithOffset(index, 0)
                        }
                    }
                }
            }.also { flatScrollListener = it })
            // Runs after the adapter and layout manager are set, since it scrolls through that
            // layout manager.
            scrollToSelected(type, wrapper)
            // The footer enters add mode with true, while the header add icon below passes false.
            binding.panelOptionDrawerLy.footerAddLl.setOnClickListener {
                onAddButtonClick(it)
            }
            // The footer label is the add prefix followed by the tag type's title.
            binding.panelOptionDrawerLy.contentTv.text =
                "添加${wrapper.tagType.title}"

            val addIcon = root.findViewById<ImageView>(
                R.id.panelAddIv
            )
            val editIcon = root.findViewById<ImageView>(
                R.id.panelEditIv
            )
            val searchIcon = root.findViewById<ImageView>(
                R.id.panelSearchIv
            )
            val collapseIcon = root.findViewById<ImageView>(
                R.id.panelCollapseIv
            )
            addIcon.click {
                onAddModeChanged?.invoke(false)
            }
            editIcon.click {
                onEditClick?.invoke()
            }
            searchIcon.click {
                onSearchClick?.invoke()
            }
            // Notifies the caller first, then closes, which also clears the bound data.
            collapseIcon.click {
                onCollapseClick?.invoke()
                dismiss()
            }
            setTouchAlphaListeners(addIcon, editIcon, searchIcon)
        } else if (modeKey == BookUserEntity.PickerPanelMode.PICKER_PANEL_WHEEL_MODE.key) {
            // The wheel receives the current onItemPicked directly; the flat and drawer adapters
            // are not touched in this mode.
            binding.transOptionWheelPicker.setData(wrapper, onItemPicked)
            val addIcon =
                wheelPanelRoot.findViewById<ImageView>(R.id.panelAddIv)
            val editIcon =
                wheelPanelRoot.findViewById<ImageView>(R.id.panelEditIv)
            val searchIcon =
                wheelPanelRoot.findViewById<ImageView>(R.id.panelSearchIv)
            val panelSaveBtn =
                wheelPanelRoot.findViewById<Button>(R.id.panelSaveBtn)
            // The tab header and the plain wheel header each have a save button with the same id,
            // so each is looked up in its own root.
            val tabPanelSaveBtn =
                binding.addTransWheelPanelTabLy.root.findViewById<Button>(R.id.panelSaveBtn)
            addIcon.click {
                onAddModeChanged?.invoke(false)
            }
            editIcon.click {
                onEditClick?.invoke()
            }
            searchIcon.click {
                onSearchClick?.invoke()
            }
            // Both save buttons notify the caller, commit the wheel's current item through
            // invokeItemClick, and only then dismiss.
            tabPanelSaveBtn.click {
                onCollapseClick?.invoke()
                binding.transOptionWheelPicker.invokeItemClick()
                dismiss()
            }
            panelSaveBtn.click {
                onCollapseClick?.invoke()
                binding.transOptionWheelPicker.invokeItemClick()
                dismiss()
            }
            setTouchAlphaListeners(addIcon, editIcon, searchIcon)
        }
    }

    /**
     * 抽屉初始化
     */
    private fun initDrawerView(wrapper: ItemDataWrapper) {
        // The drawer rows are the names of the first-level entries, in mainData order.
        val list = dataWrapper!!.mainData.map { it.name }
        // drawer 选中当前一级分类，找不到时选中第一个
        val selected = indexOfSelected(wrapper, wrapper.firstSelectId)
        //创建自定义平滑移动工具类
        val smoothScroller = object : LinearSmoothScroller(context) {
            // Snapping to start puts the tapped entry's position at the top of the flat list,
            // instead of scrolling only until it is visible.
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }

        val rv = binding.panelOptionDrawerLy.flatRv
        // Despite its name, this holds the drawer list; rv is the flat list.
        val flatRecyclerView = binding.panelOptionDrawerLy.drawerRv
        flatRecyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // A drawer tap smooth-scrolls the flat list to the same index and clears scrollByUser so
        // the flat list's listener does not echo the scroll back.
        val adapter = CloudDrawerAdapter(
            context = context,
            selectIndex = selected,
            dataList = list
        ).also { adapter: CloudDrawerAdapter ->
            adapter.itemClickListener = { index ->
                //设置移动的位置
                smoothScroller.targetPosition = index
                //开启平滑滚动
                val layoutManager = rv.layoutManager as LinearLayoutManager
                layoutManager.startSmoothScroll(smoothScroller)
                // 代码驱动的时候要标识出来
                rv.scrollByUser = false
            }
        }
        flatRecyclerView.adapter = adapter
        // flatRv 顶部留出间距
        val dp = dipToPx(context, 6f)
        // The 6dp top padding is applied to the flat list, not the drawer.
        rv.setPadding(0, dp, 0, 0)
    }

    /**
     * 滚动到选中的一级分类，并按选中子项的位置修正偏移
     */
    private fun scrollToSelected(type: PanelPickerType, wrapper: ItemDataWrapper) {
        // 获取 rv 高度
        val rvHeight = panelHeight - dipToPx(context, 64f)
        // 平铺的每个子项高度
        val subItemHeight = dipToPx(context, 64f)
        // The selected first-level index falls back to 0 when firstSelectId is not found.
        val selectedPosition = indexOfSelected(wrapper, wrapper.firstSelectId)
        val mainItem = wrapper.mainData.firstOrNull {
            it.id == wrapper.firstSelectId
        }
        // If the first-level entry or the sub-item is missing, subItem is null.
        val subItem = mainItem?.subItems?.firstOrNull { it.id == wrapper.secondSelectId }
        // indexOf(null) gives -1, so a missing sub-item yields a small positive height below, and
        // a missing main item gives 0.
        val itemCount = mainItem?.subItems?.indexOf(subItem) ?: 0
        // Estimates how far the selected sub-item lies below the top of its group, plus two rows
        // of margin.
        val mainScrollHeight = itemCount * subItemHeight + subItemHeight * 2
        // Worked example: panelHeight 1600 and 64dp = 192 px give rvHeight 1408; sub index 7 gives
        // 7*192+384 = 1728 > 1408, so the integer division yields 1*1408 and the list scrolls one
        // visible height past the group start. Grid style never adds this offset.
        val itemExtra = if (mainScrollHeight > rvHeight && type != PanelPickerType.CommonGridStyle) {
            (mainScrollHeight / rvHeight) * rvHeight
        } else 0
        (binding.panelOptionDrawerLy.flatRv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
            selectedPosition,
            -itemExtra
        )
    }

    private fun indexOfSelected(itemDataWrapper: ItemDataWrapper, selectId: String): Int {
        val mainItemIds = itemDataWrapper.mainData.map { it.id }
        val mainItemIndex = mainItemIds.indexOf(selectId)
        val exists = mainItemIndex != -1
        // An unknown id maps to the first entry rather than -1.
        return if (exists) mainItemIndex else 0
    }

    /**
     * 根据权限显示邀请/新建成员的 footer，没有任何权限时隐藏
     */
    fun setFooterInviteOrCreateMemberVisibility(isVisible: Boolean) {
        // Order of checks: both permissions give invite-or-create, record permission alone gives
        // invite, member-type permission alone gives create; none, or isVisible false, hides the
        // entry.
        var isShowInviteCreate = isVisible
        binding.addTransInviteOrCreateMemberTv.apply {
            if (isShowInviteCreate && PermissionManager.run {
                    checkRecordPermission(Option.ADD_SUB) && checkTypePermission(
                        TagTypeForPicker.Member, Option.ADD_SUB
                    )
                }) {
                text = "邀请或新建成员"
                // The click dismisses and then passes the shown label to onInviteAction; when
                // onInviteAction is null, the click neither dismisses nor calls anything.
                binding.addTransInviteOrCreateMemberLl.click({
                    onInviteAction?.let {
                        dismiss()
                        it("邀请或新建成员")
                    }
                })
            } else if (isShowInviteCreate && PermissionManager.run {
                    checkRecordPermission(Option.ADD_SUB)
                }) {
                text = "邀请成员"
                binding.addTransInviteOrCreateMemberLl.click({
                    onInviteAction?.let {
                        dismiss()
                        it("邀请成员")
                    }
                })
            } else if (isShowInviteCreate && PermissionManager.run {
                    checkTypePermission(
                        TagTypeForPicker.Member, Option.ADD_SUB
                    )
                }) {
                text = "新建成员"
                binding.addTransInviteOrCreateMemberLl.click({
                    onInviteAction?.let {
                        dismiss()
                        it("新建成员")
                    }
                })
            } else {
                isShowInviteCreate = false
            }
        }
        // The divider shares the entry's final visibility.
        binding.addTransInviteOrCreateMemberLl.isVisible = isShowInviteCreate
        binding.inviteCreateDivider.isVisible = isShowInviteCreate
    }

    /**
     * 此时逻辑相当于点击了添加交易类型
     */
    private fun onAddButtonClick(view: View) {
        // Passes true, meaning the first level, unlike the header add icon.
        onAddModeChanged?.invoke(true)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setTouchAlphaListeners(vararg views: View) {
        // Each call sets a new touch listener on every view, replacing any it had; returning false
        // lets the touch go on to the click handler.
        views.forEach { view ->
            view.setOnTouchListener { v, event ->
                dimOnTouch(v, event)
                false
            }
        }
    }

    /**
     * Press dims to half alpha, and release or cancel restores it; the return value is not used by
     * setTouchAlphaListeners.
     */
    private fun dimOnTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                view.alpha = 0.5f
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                view.alpha = 1f
            }
        }
        return false
    }
}
