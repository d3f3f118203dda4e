/*
 * Runs a checkout screen that pages between at most two fragments, an order checkout and a
 * bookkeeping form, and drives one digit keypad shared by both. The activity is the fragments'
 * CheckoutCallback: fragments ask it to show, open or reset the keypad, and keypad events go
 * either into BizCheckoutVM (amount and expression text) or back into hooks on the current
 * fragment. setupTabs picks the tabs once, from the edit-transaction extra and the role config. It
 * also creates pagerAdapter and the slide-in animation, so it must run before anything reads
 * currentFragment. Keypad visibility and the amount survive recreation through the saved-state
 * bundle.
 */
package com.beltezo.bizbook.checkout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.beltezo.api.BizTransApi
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.beautybook.checkout.BindOrderCheckoutFragment
import com.beltezo.biz.addtrans.BaseObserverTitleBarTransActivityV12
import com.beltezo.bizbook.databinding.BizCheckoutActivityBinding
import com.beltezo.data.bean.RetailRoleConfig
import com.beltezo.helper.BizBookHelper
import com.beltezo.widget.magicboard.MagicBoardDigitView
import com.beltezo.widget.toolbar.SuiToolbar
import kotlin.jvm.internal.Ref
import unnamed.EventTracker
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.trans.R as TransR
import com.beltezo.widget.R as WidgetR

class CheckoutActivity : BaseObserverTitleBarTransActivityV12(),
    BaseCheckoutFragment.CheckoutCallback {
    /**
     * Holds the amount the keypad writes, which showKeypad reads back and onSaveInstanceState
     * stores.
     */
    private val viewModel by ViewModelUtil.activityViewModel(this, BizCheckoutVM::class)
    private lateinit var binding: BizCheckoutActivityBinding
    private lateinit var pagerAdapter: CheckoutPagerAdapter
    private lateinit var mSlideInAnimation: Animation
    /**
     * Null means a new checkout. Non-null means editing: the tab group is hidden, the
     * order-checkout tab is left out, and this trans is handed to BizBookkeepingFragment.
     */
    private var editTrans: BizTransApi.Trans? = null
    /**
     * Makes openNumPad skip tracking on the first open, so only reopenings are tracked. It is not
     * saved, so it starts over after recreation.
     */
    private var firstOpen = true

    companion object {
        const val EXTRA_EDIT_TRANS = "extraEditTrans"

        private const val EXTRA_KEYBOARD_VISIBLE = "extra.KeyboardVisible"
        private const val EXTRA_SHOW_AMOUNT = "extra.showAmount"

        @JvmStatic
        fun start(context: Context, editTrans: BizTransApi.Trans? = null) {
            val intent = Intent(context, CheckoutActivity::class.java)
            editTrans?.let {
                intent.putExtra(EXTRA_EDIT_TRANS, it as android.os.Parcelable)
            }
            context.startActivity(intent)
        }
    }

    override fun styleToolbar(toolbar: SuiToolbar?) {
        super.styleToolbar(toolbar)
        if (editTrans == null) {
            toolbar?.setToolbarType(4)
            toolbar?.setCenterTitle("收银台")
        } else {
            toolbar?.setBackTitle("编辑流水")
        }
        toolbar?.setBackgroundColor(ContextCompat.getColor(this, WidgetR.color.color_surface))
        toolbar?.setTextAndIconColor(ContextCompat.getColor(this, WidgetR.color.color_on_surface_312C2C))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BizCheckoutActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This returns before setupTabs runs. Android skips onStart and onResume when finish is
        // called in onCreate, so the uninitialized pagerAdapter is not reached.
        if (!BizBookHelper.isBizBook()) {
            finish()
            return
        }

        editTrans = intent.getParcelableExtra(EXTRA_EDIT_TRANS)
        // On recreation, restores whether the keypad was showing and the last amount.
        savedInstanceState?.let {
            binding.keyboardContainer.visibility =
                if (it.getBoolean(EXTRA_KEYBOARD_VISIBLE, false)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            it.getString(EXTRA_SHOW_AMOUNT)?.let {
                viewModel.setAmount(it)
            }
        }

        setupTabs()
        setListener()

        if (editTrans != null) {
            EventTracker.view("收钱账本_流水详情_编辑流水")
        } else {
            if (BizBookHelper.isMemberBook()) {
                EventTracker.view("收钱账本_新收银台_浏览")
            } else {
                EventTracker.view(EventTracker.withBookPrefix("_收银台"))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Closes the visible fragment's keypad each time the screen comes back to the foreground.
        currentFragment?.dismissKeypad()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(
            EXTRA_KEYBOARD_VISIBLE,
            binding.keyboardContainer.visibility == View.VISIBLE
        )
        outState.putString(EXTRA_SHOW_AMOUNT, viewModel.amount)
    }

    override fun isAmountEditable(): Boolean {
        // The amount counts as editable only while the keypad's mOperationNum is empty.
        return binding.digitKeypad.mOperationNum.isEmpty()
    }

    /**
     * Hides the keypad and calls onEqualClick on it. A collapse event is tracked only on the
     * order-checkout tab, with a label chosen by book type.
     */
    override fun resetOpType() {
        binding.keyboardContainer.visibility = View.GONE
        binding.digitKeypad.onEqualClick()
        if (currentFragment is BindOrderCheckoutFragment) {
            when {
                BizBookHelper.isMemberBook() -> {
                    EventTracker.click("收钱账本_新收银台_收起")
                }
                BizBookHelper.isBeautyBook() -> {
                    EventTracker.click("美业账本_收银台_收起")
                }
                else -> {
                    EventTracker.click("零售_收银台_收起")
                }
            }
        }
    }

    override fun isHighlighted(): Boolean {
        return binding.keyboardContainer.visibility == View.VISIBLE
    }

    /**
     * Shows the keypad with the slide-in animation. Tracking follows the same book-type choice as
     * resetOpType, but skips the first call.
     */
    override fun openNumPad() {
        binding.keyboardContainer.visibility = View.VISIBLE
        binding.keyboardContainer.startAnimation(mSlideInAnimation)

        if (currentFragment is BindOrderCheckoutFragment) {
            if (firstOpen) {
                firstOpen = false
            } else {
                when {
                    BizBookHelper.isMemberBook() -> {
                        EventTracker.click("收钱账本_新收银台_再次打开")
                    }
                    BizBookHelper.isBeautyBook() -> {
                        EventTracker.click("美业账本_收银台_再次打开")
                    }
                    else -> {
                        EventTracker.click("零售_收银台_再次打开")
                    }
                }
            }

        }
    }

    override fun showKeypad(
        allowInput: Boolean,
        okHint: String?,
        customText: String?,
        customHead: View?
    ) {
        // Seeds the keypad with the view model's plain amount each time it is shown. A null or
        // empty okHint falls back to the default hint.
        binding.digitKeypad.initWithNumber(viewModel.plainAmount, allowInput, true)
        val defaultHint = getString(TransR.string.digit_pad_ok_hint).toString()
        binding.digitKeypad.setOkBtnHint(if (okHint.isNullOrEmpty()) defaultHint else okHint)
        binding.digitKeypad.customBtnText = customText
        if (!customText.isNullOrEmpty()) {
            binding.digitKeypad.finishOperation()
        }
        // A custom head replaces the down button. It is re-added only when it is not already the
        // first child, so repeated calls with the same view leave the container alone.
        if (customHead == null) {
            binding.kbDownBtn.visibility = View.VISIBLE
            binding.kbCustomHead.visibility = View.GONE
        } else {
            binding.kbDownBtn.visibility = View.GONE
            binding.kbCustomHead.visibility = View.VISIBLE
            if (binding.kbCustomHead.getChildAt(0) != customHead) {
                binding.kbCustomHead.removeAllViews()
                binding.kbCustomHead.addView(customHead)
            }
        }
    }

    /**
     * Scrolls the fragment to the bottom when the keyboard appears and hides the soft input when
     * it goes away.
     */
    override fun onKeyboardVisibilityChanged(isShow: Boolean) {
        if (isShow) {
            currentFragment?.scrollToBottom()
        } else {
            currentFragment?.hideSoftInput()
        }
    }

    fun setListener() {
        binding.kbDownBtn.setOnClickListener {
            currentFragment?.onKeypadHide()
        }

        // One timestamp is shared by the custom button and OK, so a tap on either within 1000 ms
        // of the last tap on either is ignored. The stamp updates even on ignored taps, so rapid
        // tapping keeps them blocked. For example, taps at 5000, 5600, 6400 and 7500 ms fire at
        // 5000 and 7500 only. The first tap always passes, because the stamp starts at 0.
        val lastClickOk = Ref.LongRef()
        binding.digitKeypad.onCustomBtnClick = {
            if (System.currentTimeMillis() - lastClickOk.element > 1000) {
                currentFragment?.onCheckoutReady()
            }
            lastClickOk.element = System.currentTimeMillis()
        }
        // Local to setListener, so the first-click event fires at most once per activity instance.
        var hasTracked = false
        binding.digitKeypad.setDigitPanelListener(object : MagicBoardDigitView.DigitPanelCallback {
            override fun onOperatingChanged(isOperating: Boolean) {
                // When an operation ends, the expression detail is cleared.
                if (!isOperating) {
                    viewModel.setAmountDetail("")
                }
            }

            override fun onExpressionChanged(numberDetail: CharSequence?) {
                viewModel.setAmountDetail(numberDetail?.toString())
            }

            override fun onResult(number: String?) {
                if (!hasTracked && currentFragment is BindOrderCheckoutFragment) {
                    hasTracked = true
                    when {
                        BizBookHelper.isMemberBook() -> {
                            EventTracker.click("收钱账本_新收银台_首次点击")
                        }
                        BizBookHelper.isBeautyBook() -> {
                            EventTracker.click("美业账本_收银台_首次点击")
                        }
                        BizBookHelper.isRetailBook() -> {
                            EventTracker.click("零售_收银台_首次点击")
                        }
                        else -> {
                        }
                    }
                }
                viewModel.setAmount(number!!)
            }

            override fun onConfirm(result: String?) {
                if (System.currentTimeMillis() - lastClickOk.element > 1000) {
                    currentFragment?.onKeypadDismiss()
                }
                lastClickOk.element = System.currentTimeMillis()
            }

        })
        // A page change is never a keypad action: scrolling tells the current fragment its keypad
        // closed, and selecting a page dismisses it.
        binding.contentVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // This fires repeatedly while a page is dragged or settles, so onKeypadClosed can
                // run many times per swipe.
                currentFragment?.onKeypadClosed()
            }

            override fun onPageSelected(position: Int) {
                currentFragment?.dismissKeypad()
                if (currentFragment is BizBookkeepingFragment) {
                    if (BizBookHelper.isMemberBook()) {
                        EventTracker.click("收钱账本_收银台_记账")
                    } else {
                        EventTracker.click(EventTracker.withBookPrefix("_收银台_记一笔"))
                    }
                } else if (currentFragment is BindOrderCheckoutFragment) {
                    EventTracker.click(EventTracker.withBookPrefix("_收银台_扫码收钱"))
                }
            }
        })
    }

    /**
     * This is null until the adapter has instantiated the fragment at the current position, and
     * always null when there are no tabs.
     */
    private val currentFragment get() = pagerAdapter.getFragmentAt(binding.contentVp.currentItem)

    /**
     * Tab order follows insertion: order checkout first, then bookkeeping. For example, a retail
     * book without canCheckout but with canBookkeeping gets only the bookkeeping tab. In edit mode
     * the list holds the bookkeeping tab or nothing.
     */
    fun setupTabs() {
        binding.titleTabGroup.visibility = if (editTrans == null) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val tabTitles = mutableListOf<CheckoutType>()

        val roleConfig = BizBookHelper.refreshRoleConfig()
        if (editTrans == null) {
            // The tab layout is linked to the pager only for a new checkout; in edit mode the tab
            // group stays hidden.
            binding.titleTabLayout.setupWithViewPager(binding.contentVp)
            if (BizBookHelper.isRetailBook()) {
                // In retail books the role config is cast to RetailRoleConfig; a config of any
                // other type would make the cast throw.
                val retailConfig = roleConfig as RetailRoleConfig
                if (retailConfig.canCheckout) {
                    tabTitles.add(CheckoutType.BIND_ORDER_CHECKOUT)
                }
            } else {
                tabTitles.add(CheckoutType.BIND_ORDER_CHECKOUT)
            }
        }
        if (roleConfig.canBookkeeping) {
            tabTitles.add(CheckoutType.ADD_CHECKOUT_TRANS)
        }
        // With no permitted tab, the pager and keypad are hidden and the no-permission error is
        // shown instead.
        if (tabTitles.isEmpty()) {
            binding.titleTabGroup.visibility = View.GONE
            binding.contentVp.visibility = View.GONE
            binding.keyboardContainer.visibility = View.GONE
            binding.errorLy.setNoPermission("您无操作权限，请联系老板或管理员")
            binding.errorLy.visibility = View.VISIBLE
        }
        // The adapter is created even for an empty list, so pagerAdapter is always set and
        // currentFragment simply returns null.
        pagerAdapter = CheckoutPagerAdapter(supportFragmentManager, tabTitles)
        binding.contentVp.adapter = pagerAdapter
        mSlideInAnimation = AnimationUtils.loadAnimation(this, BaseR.anim.slide_up_in)
    }

    /**
     * Maps each position to a fragment type from typeList and remembers the fragment created for
     * each position.
     */
    inner class CheckoutPagerAdapter(
        fm: FragmentManager,
        private val typeList: List<CheckoutType>
    ) : FragmentPagerAdapter(fm) {
        /**
         * Filled in instantiateItem rather than getItem, because instantiateItem also returns
         * fragments the FragmentManager restores after recreation, while getItem runs only for new
         * ones. Entries are never removed here.
         */
        private val fragmentsByPosition = mutableMapOf<Int, BaseCheckoutFragment>()

        fun getFragmentAt(position: Int): BaseCheckoutFragment? {
            return fragmentsByPosition[position]
        }

        override fun getCount(): Int {
            return typeList.size
        }

        override fun getItem(position: Int): Fragment {
            // This when covers every CheckoutType, so it needs no else branch.
            return when (typeList[position]) {
                CheckoutType.BIND_ORDER_CHECKOUT -> BindOrderCheckoutFragment()
                CheckoutType.ADD_CHECKOUT_TRANS -> BizBookkeepingFragment.newInstance(editTrans)
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            return when (typeList[position]) {
                CheckoutType.BIND_ORDER_CHECKOUT -> "扫码收钱"
                CheckoutType.ADD_CHECKOUT_TRANS -> "记一笔"
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as BaseCheckoutFragment
            fragmentsByPosition[position] = fragment

            // When the page being created is the one on screen, its keypad is dismissed right
            // away, the same as onPageSelected does for later switches.
            if (binding.contentVp.currentItem == position) {
                fragment.dismissKeypad()
            }
            return fragment
        }
    }

    /**
     * The order of entries in typeList, not the order of this enum, sets the tab positions.
     */
    enum class CheckoutType {
        BIND_ORDER_CHECKOUT,
        ADD_CHECKOUT_TRANS
    }
}
