/*
 * Builds a right-side drawer panel where the user picks a sort field and an ascending or
 * descending direction for two lists: a classify list and a trans (flow) list. Each choice is
 * written straight into the shared OrderModel. bindOrderModel must run before any option button is
 * tapped or a sub-page back button is pressed, because those handlers read mOrderModel. It sets
 * titles and subtitles, then rebuilds four button groups from an OrderMenu that defaults by
 * orderSymbol from the companion map. The main page slides in two sub-pages, and handleBackPress
 * routes system Back to their back buttons. The main back button closes the enclosing DrawerLayout
 * or, outside one, passes the model to SaveListener.
 */
package com.beltezo.widget.orderdrawer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.beltezo.model.OrderItem
import com.beltezo.model.OrderMenu
import com.beltezo.model.OrderMenuConfig
import com.beltezo.model.OrderModel
import com.beltezo.trans.R
import com.beltezo.trans.databinding.TransOrderMenuLayoutBinding
import unnamed.AppContextHolder
import unnamed.CollectionUtils
import unnamed.DrawableUtils
import unnamed.EventTracker
import unnamed.OrderDrawerMenuNames
import unnamed.OrderDrawerSymbols
import unnamed.OrderMenuLabels
import unnamed.ResourceUtils
import unnamed.dipToPx
import unnamed.getStatusBarHeight

/**
 * 排序筛选侧滑页
 */
class OrderMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * View-tag key that stores the raw option string on every generated button. Direction buttons
     * show a suffixed label such as "(A-Z)", so handlers and refreshes read this tag instead of
     * the visible text.
     */
    private val buttonTextTag = R.id.trans_order_menu_item_button_text_tag

    /**
     * Set only by bindOrderModel. The selection handlers change its items in place, so the object
     * the caller passed in sees every pick. Reading it before binding throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mOrderModel: OrderModel

    private lateinit var binding: TransOrderMenuLayoutBinding

    init {
        // This init block runs before the initializer of saveListener below it, so initViews must
        // not assign saveListener or the later `= null` initializer would overwrite it.
        initViews(context)
    }

    private var saveListener: SaveListener? = null

    fun setSaveListener(listener: SaveListener) {
        this.saveListener = listener
    }

    /**
     * 由代码创建选项Button
     *
     * @return Button
     */
    private fun getCheckButton(): Button {
        // Built with defStyleAttr 0, so no theme button style applies and every visual property is
        // set explicitly below. Each row is 44dp tall with 16dp side margins.
        val button = Button(context, null, 0)
        val params: LinearLayout.LayoutParams = LinearLayoutCompat.LayoutParams(
            LayoutParams.MATCH_PARENT, button.context.dipToPx(44f)
        )
        params.leftMargin = button.context.dipToPx(16f)
        params.rightMargin = button.context.dipToPx(16f)
        button.layoutParams = params
        button.setPadding(0, 0, 0, 0)
        button.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
        button.setBackgroundColor(Color.TRANSPARENT)
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        button.setTextColor(ResourceUtils.getColor(com.zenlanix.lib.base.R.color.new_color_text_c7))
        // The end-side drawable reflects the button's state, which the select* handlers toggle
        // through isSelected.
        button.setCompoundDrawablesWithIntrinsicBounds(
            0, 0, R.drawable.sl_order_menu_choice, 0
        )
        return button
    }

    /**
     * 返回键事件
     */
    fun handleBackPress(): Boolean {
        // The classify sub-page is checked first, so if both sub-pages were visible only that one
        // closes. Returning true tells the caller Back was consumed; false means no sub-page was
        // open.
        if (binding.classifyPage.root.visibility == VISIBLE) {
            binding.classifyPage.menuClassifyBackBtn.performClick()
            return true
        } else if (binding.transPage.root.visibility == VISIBLE) {
            binding.transPage.menuTransBackBtn.performClick()
            return true
        }
        return false
    }

    /**
     * 分类排序事件
     */
    private fun logClassifySort(orderName: String) {
        // Maps the chosen field label to a fixed click-event name; a label not listed here logs
        // nothing.
        when (orderName) {
            OrderDrawerMenuNames.timeLabel -> EventTracker.logClickEvent("排序_一级列表_时间")
            OrderDrawerMenuNames.nameLabel -> EventTracker.logClickEvent("排序_一级列表_名称")
            OrderDrawerMenuNames.payoutLabel -> EventTracker.logClickEvent("排序_一级列表_支出金额")
            OrderDrawerMenuNames.incomeLabel -> EventTracker.logClickEvent("排序_一级列表_收入金额")
            OrderDrawerMenuNames.outLabel -> EventTracker.logClickEvent("排序_一级列表_流出金额")
            OrderDrawerMenuNames.inLabel -> EventTracker.logClickEvent("排序_一级列表_流入金额")
            OrderDrawerMenuNames.surplusLabel -> EventTracker.logClickEvent("排序_一级列表_结余")
            else -> {

            }
        }
    }

    /**
     * 流水排序事件
     */
    private fun logFlowSort(orderName: String) {
        // The flow list has no name or surplus case, so picking those labels here logs no event.
        when (orderName) {
            OrderDrawerMenuNames.timeLabel -> EventTracker.logClickEvent("排序_流水列表_时间")
            OrderDrawerMenuNames.payoutLabel -> EventTracker.logClickEvent("排序_流水列表_支出金额")
            OrderDrawerMenuNames.incomeLabel -> EventTracker.logClickEvent("排序_流水列表_收入金额")
            OrderDrawerMenuNames.outLabel -> EventTracker.logClickEvent("排序_流水列表_流出金额")
            OrderDrawerMenuNames.inLabel -> EventTracker.logClickEvent("排序_流水列表_流入金额")
            else -> {

            }
        }
    }

    /**
     * 刷新分类排序方式
     */
    private fun refreshClassifyTypes(orderName: String) {
        // Called after the field changes so each direction button gets the suffix style for the
        // new field. The raw direction is read from the tag because the button text already
        // carries a suffix. The cast assumes the layout holds only buttons added by
        // rebuildMenuButtons.
        for (i in 0 until binding.classifyPage.menuGroupSortTypeLayout.childCount) {
            val button = binding.classifyPage.menuGroupSortTypeLayout.getChildAt(i) as Button
            val orderType = button.getTag(buttonTextTag) as String
            applySortSuffix(button, orderName, orderType)
        }
    }

    /**
     * 刷新流水排序方式
     */
    private fun refreshTransTypes(orderName: String) {
        for (i in 0 until binding.transPage.menuTransSortTypeLayout.childCount) {
            val button = binding.transPage.menuTransSortTypeLayout.getChildAt(i) as Button
            val orderType = button.getTag(buttonTextTag) as String
            applySortSuffix(button, orderName, orderType)
        }
    }

    /**
     * 绑定数据
     *
     * @param orderModel 绑定的数据
     * @param orderMenu 菜单配置，默认按排序对象取
     */
    @SuppressLint("SetTextI18n")
    fun bindOrderModel(
        orderModel: OrderModel,
        orderMenu: OrderMenu = defaultMenus[orderModel.orderSymbol] ?: OrderMenu()
    ) {
        // The same formatted title, which includes orderSymbol, appears on the main-page entry row
        // and as the classify sub-page header.
        val classifyTitle = AppContextHolder.getContext()
            .getString(R.string.order_drawer_menu_classify_title, orderModel.orderSymbol)
        binding.tvClassifyEnterTitle.text = classifyTitle
        binding.classifyPage.menuClassifyTitle.text = classifyTitle
        // Subtitles show "field、direction". They are set again from mOrderModel whenever a
        // sub-page is closed.
        binding.tvClassifyEnterSubText.text =
            "${orderModel.classifyOrderItem.orderName}、${orderModel.classifyOrderItem.orderType}"
        binding.tvTransEnterSubText.text =
            "${orderModel.transOrderItem.orderName}、${orderModel.transOrderItem.orderType}"
        // Assigned before the buttons are rebuilt; the click handlers only dereference it later,
        // on a tap.
        mOrderModel = orderModel
        rebuildMenuButtons(
            orderMenu,
            orderModel.classifyOrderItem,
            orderModel.transOrderItem,
            orderModel.orderSymbol
        )
    }

    private fun applySortSuffix(button: Button, orderName: String, orderType: String) {
        // For example, field nameLabel with ascLabel gives "asc (A-Z)"; any other field with a
        // non-asc direction gives "... (3,2,1...)". Every value other than ascLabel is treated as
        // descending.
        val text = if (orderName == OrderDrawerMenuNames.nameLabel) {
            if (orderType == OrderMenuLabels.ascLabel) "$orderType (A-Z)" else "$orderType (Z-A)"
        } else {
            if (orderType == OrderMenuLabels.ascLabel) "$orderType (1,2,3...)" else "$orderType (3,2,1...)"
        }
        button.text = text
    }

    /**
     * （重建）布局报表筛选项：根据数据
     */
    private fun rebuildMenuButtons(
        orderMenu: OrderMenu,
        classifyOrderItem: OrderItem,
        transOrderItem: OrderItem,
        orderSymbol: String
    ) {
        // Each group is cleared first, so calling bindOrderModel again replaces the buttons
        // instead of appending duplicates. Selection is an exact string match, so a current value
        // missing from the list leaves no button selected.
        binding.classifyPage.menuGroupSortOptionLayout.removeAllViews()
        for (filterItem in orderMenu.classifyOrderMenu.orderNameList) {
            val button = getCheckButton()
            // Each lambda captures its own button, so the handler knows which row was tapped
            // without looking up an index.
            button.setOnClickListener { selectClassifyName(button) }
            button.text = filterItem
            button.setTag(buttonTextTag, filterItem)
            binding.classifyPage.menuGroupSortOptionLayout.addView(button)
            // isSelected is set after addView; each handler later enforces that only one button
            // per group is selected.
            button.isSelected = filterItem == classifyOrderItem.orderName
        }
        binding.classifyPage.menuGroupSortTypeLayout.removeAllViews()
        for (filterItem in orderMenu.classifyOrderMenu.orderTypeList) {
            val button = getCheckButton()
            button.setOnClickListener { selectClassifyType(button) }
            button.setTag(buttonTextTag, filterItem)
            // Field buttons show their raw label, but direction buttons take their text from
            // applySortSuffix, using the currently selected field to pick the suffix style.
            applySortSuffix(button, classifyOrderItem.orderName, filterItem)
            binding.classifyPage.menuGroupSortTypeLayout.addView(button)
            button.isSelected = filterItem == classifyOrderItem.orderType
        }
        binding.transPage.menuTransSortOptionLayout.removeAllViews()
        for (filterItem in orderMenu.transOrderMenu.orderNameList) {
            val button = getCheckButton()
            button.setOnClickListener { selectTransName(button) }
            button.text = filterItem
            button.setTag(buttonTextTag, filterItem)
            binding.transPage.menuTransSortOptionLayout.addView(button)
            button.isSelected = filterItem == transOrderItem.orderName
        }
        binding.transPage.menuTransSortTypeLayout.removeAllViews()
        // Same pattern for the trans page, driven by transOrderMenu and transOrderItem.
        for (filterItem: String in orderMenu.transOrderMenu.orderTypeList) {
            val button = getCheckButton()
            button.setOnClickListener { selectTransType(button) }
            button.setTag(buttonTextTag, filterItem)
            applySortSuffix(button, transOrderItem.orderName, filterItem)
            binding.transPage.menuTransSortTypeLayout.addView(button)
            button.isSelected = filterItem == transOrderItem.orderType
        }
    }

    /**
     * 选择分类排序项
     */
    private fun selectClassifyName(button: Button) {
        // A field button's text equals its tag, so the trimmed text is the raw label. After
        // storing it, the selection moves to this button, the direction labels are restyled for
        // the new field, and the event is logged.
        mOrderModel.classifyOrderItem.orderName = button.text.toString().trim()
        for (i in 0 until binding.classifyPage.menuGroupSortOptionLayout.childCount) {
            binding.classifyPage.menuGroupSortOptionLayout.getChildAt(i).isSelected =
                button === binding.classifyPage.menuGroupSortOptionLayout.getChildAt(
                    i
                )
        }
        refreshClassifyTypes(mOrderModel.classifyOrderItem.orderName)
        logClassifySort(mOrderModel.classifyOrderItem.orderName)
    }

    /**
     * 选择分类排序方式
     */
    private fun selectClassifyType(button: Button) {
        // Reads the tag rather than the text, which carries the display suffix. Unlike a field
        // change, this neither relabels nor logs.
        mOrderModel.classifyOrderItem.orderType = button.getTag(buttonTextTag) as String
        for (i in 0 until binding.classifyPage.menuGroupSortTypeLayout.childCount) {
            binding.classifyPage.menuGroupSortTypeLayout.getChildAt(i).isSelected =
                button === binding.classifyPage.menuGroupSortTypeLayout.getChildAt(
                    i
                )
        }
    }

    /**
     * 选择流水排序项
     */
    private fun selectTransName(button: Button) {
        // Mirrors selectClassifyName for the trans list, using refreshTransTypes and logFlowSort.
        mOrderModel.transOrderItem.orderName = button.text.toString().trim()
        for (i in 0 until binding.transPage.menuTransSortOptionLayout.childCount) {
            binding.transPage.menuTransSortOptionLayout.getChildAt(i).isSelected =
                button === binding.transPage.menuTransSortOptionLayout.getChildAt(i)
        }
        refreshTransTypes(mOrderModel.transOrderItem.orderName)
        logFlowSort(mOrderModel.transOrderItem.orderName)
    }

    /**
     * 选择流水排序方式
     */
    private fun selectTransType(button: Button) {
        // Mirrors selectClassifyType: it stores the raw tag value and moves the selection without
        // relabeling or logging.
        mOrderModel.transOrderItem.orderType = button.getTag(buttonTextTag) as String
        for (i in 0 until binding.transPage.menuTransSortTypeLayout.childCount) {
            binding.transPage.menuTransSortTypeLayout.getChildAt(i).isSelected =
                button === binding.transPage.menuTransSortTypeLayout.getChildAt(
                    i
                )
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initViews(context: Context) {
        setId(R.id.order_menu_layout)
        // 250dp wide, full height, with END gravity so a parent DrawerLayout treats the panel as
        // its right-hand drawer.
        val layoutParams = DrawerLayout.LayoutParams(context.dipToPx(250f), LayoutParams.MATCH_PARENT)
        layoutParams.gravity = GravityCompat.END
        setLayoutParams(layoutParams)
        // Passing this as the parent attaches the inflated layout to the FrameLayout at once.
        binding = TransOrderMenuLayoutBinding.inflate(LayoutInflater.from(context), this)
        // 修改顶部padding
        val statusBarHeight = context.getStatusBarHeight()
        // The main page and both sub-page placeholders are offset by the status bar height so
        // their content starts below it.
        binding.menuMainLl.setPadding(0, statusBarHeight, 0, 0)
        binding.classifyPage.menuClassifyPlaceholder.layoutParams =
            LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, statusBarHeight)
        binding.transPage.menuTransPlaceholder.layoutParams =
            LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, statusBarHeight)
        // 返回箭头着色
        val backIconTint = ResourceUtils.getColor(com.zenlanix.lib.base.R.color.new_color_text_c10)
        // One tinted drawable instance is shared by both sub-page back buttons.
        val backIcon = DrawableUtils.getTintedDrawable(
            context,
            com.zenlanix.lib.base.R.drawable.icon_action_bar_back,
            backIconTint
        )
        binding.classifyPage.menuClassifyBackBtn.setImageDrawable(backIcon)
        binding.transPage.menuTransBackBtn.setImageDrawable(backIcon)
        // 事件拦截
        binding.menuMainLl.setOnClickListener { }
        binding.classifyPage.root.setOnClickListener { }
        binding.transPage.root.setOnClickListener { }
        //  -----------------------------------事件--------------------------------
        binding.rlClassifyEnter.setOnClickListener {
            // Made visible before the animation starts, so the slide-in is seen.
            binding.classifyPage.root.visibility = VISIBLE
            binding.classifyPage.root.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    com.zenlanix.lib.base.R.anim.slide_in_right
                )
            )
        }
        binding.classifyPage.menuClassifyBackBtn.setOnClickListener {
            // Set to GONE first, then the slide-out animation is started on the hidden view. The
            // subtitles are then rebuilt from mOrderModel because the picks made on the sub-page
            // changed it.
            binding.classifyPage.root.visibility = GONE
            binding.classifyPage.root.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.slide_out_right
                )
            )
            // Both subtitles are refreshed from mOrderModel, which has no initialization check
            // here, so these back buttons require bindOrderModel to have run.
            binding.tvClassifyEnterSubText.text =
                "${mOrderModel.classifyOrderItem.orderName}、${mOrderModel.classifyOrderItem.orderType}"
            binding.tvTransEnterSubText.text =
                "${mOrderModel.transOrderItem.orderName}、${mOrderModel.transOrderItem.orderType}"
        }
        binding.rlTransEnter.setOnClickListener {
            // The trans entry row opens its sub-page with the same slide-in as the classify entry.
            binding.transPage.root.visibility = VISIBLE
            binding.transPage.root.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    com.zenlanix.lib.base.R.anim.slide_in_right
                )
            )
        }
        binding.transPage.menuTransBackBtn.setOnClickListener {
            // Mirrors the classify back button: it hides the page, slides it out, and refreshes
            // both subtitles.
            binding.transPage.root.visibility = GONE
            binding.transPage.root.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.slide_out_right
                )
            )
            binding.tvClassifyEnterSubText.text =
                "${mOrderModel.classifyOrderItem.orderName}、${mOrderModel.classifyOrderItem.orderType}"
            binding.tvTransEnterSubText.text =
                "${mOrderModel.transOrderItem.orderName}、${mOrderModel.transOrderItem.orderType}"
        }
        binding.menuMainBackBtn.setOnClickListener {
            // Inside a DrawerLayout, the button only closes the drawer and SaveListener is not
            // called here.
            if (parent is DrawerLayout) {
                val drawerLayout = parent as DrawerLayout
                drawerLayout.closeDrawer(GravityCompat.END)
            } else {
                // 不在DrawerLayout里
                if (::mOrderModel.isInitialized) saveListener?.onSave(mOrderModel)
            }
        }
        binding.transPage.menuTransTitle.text =
            AppContextHolder.getContext().getString(R.string.order_drawer_menu_trans_title)
    }

    /**
     * Declared as a fun interface so callers can pass a lambda to setSaveListener.
     */
    fun interface SaveListener {
        fun onSave(orderModel: OrderModel)
    }

    companion object {
        /**
         * Menu layouts keyed by orderSymbol, used when bindOrderModel gets no explicit menu.
         * Time-based symbols use OrderMenu() as is. kind, creator and bookName list their own
         * classify fields, and account also supplies its own trans fields. A symbol not in this
         * map falls back to OrderMenu() in bindOrderModel.
         */
        private val defaultMenus = hashMapOf(
            OrderDrawerSymbols.yearSymbol to OrderMenu(),
            OrderDrawerSymbols.seasonSymbol to OrderMenu(),
            OrderDrawerSymbols.monthSymbol to OrderMenu(),
            OrderDrawerSymbols.weekSymbol to OrderMenu(),
            OrderDrawerSymbols.daySymbol to OrderMenu(),
            OrderDrawerSymbols.hourSymbol to OrderMenu(),
            OrderDrawerSymbols.kindSymbol to OrderMenu(
                OrderMenuConfig(
                    CollectionUtils.toArrayList(
                        OrderDrawerMenuNames.nameLabel,
                        OrderDrawerMenuNames.payoutLabel,
                        OrderDrawerMenuNames.incomeLabel
                    )
                )
            ),
            OrderDrawerSymbols.accountSymbol to OrderMenu(
                OrderMenuConfig(
                    CollectionUtils.toArrayList(
                        OrderDrawerMenuNames.nameLabel,
                        OrderDrawerMenuNames.outLabel,
                        OrderDrawerMenuNames.inLabel,
                        OrderDrawerMenuNames.surplusLabel
                    )
                ),
                OrderMenuConfig(
                    CollectionUtils.toArrayList(
                        OrderDrawerMenuNames.timeLabel,
                        OrderDrawerMenuNames.outLabel,
                        OrderDrawerMenuNames.inLabel
                    )
                )
            ),
            OrderDrawerSymbols.memberSymbol to OrderMenu(OrderMenuConfig()),
            OrderDrawerSymbols.creatorSymbol to OrderMenu(
                OrderMenuConfig(
                    CollectionUtils.toArrayList(
                        OrderDrawerMenuNames.nameLabel,
                        OrderDrawerMenuNames.payoutLabel,
                        OrderDrawerMenuNames.incomeLabel,
                        OrderDrawerMenuNames.surplusLabel
                    )
                )
            ),
            OrderDrawerSymbols.shopSymbol to OrderMenu(OrderMenuConfig()),
            OrderDrawerSymbols.projectSymbol to OrderMenu(OrderMenuConfig()),
            OrderDrawerSymbols.bookName to OrderMenu(
                OrderMenuConfig(
                    CollectionUtils.toArrayList(
                        OrderDrawerMenuNames.nameLabel,
                        OrderDrawerMenuNames.payoutLabel,
                        OrderDrawerMenuNames.incomeLabel,
                        OrderDrawerMenuNames.surplusLabel
                    )
                )
            ),
        )
    }
}
