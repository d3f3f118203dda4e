/*
 * Hosts a two-page template editor: setupViewPager builds two TemplateMagicFragment instances that
 * differ only in the extra_type value of their intent, both flagged as templates, and links them
 * to the tab strip. currentFragment tracks the visible page so the toolbar save control can hand
 * off to that fragment's saveTransaction. A KeyboardHeightProvider reports keyboard height, and
 * onHeightChanged turns it into a boolean on the shared view model's focused value. The observer
 * is attached only between onResume and onPause, and the provider is closed in onDestroy.
 */
package com.beltezo.biz.addtrans.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.addtrans.fragment.BaseAddTransMagicFragment
import com.beltezo.biz.addtrans.fragment.TemplateMagicFragment
import com.beltezo.book.xbook.trans.AddTransViewModelForXBook
import com.beltezo.trans.R
import com.beltezo.trans.databinding.AddTemplateMagicActivityBinding
import unnamed.CollectionUtils
import com.beltezo.utils.keyheight.KeyboardHeightProvider
import com.beltezo.utils.keyheight.KeyboardHeightObserver
import unnamed.ViewThemeHelper
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.widget.R as WidgetR
import com.ixterio.ui.R as SuiR

class AddTemplateMagicKeyboardActivity : BaseToolBarActivity(), KeyboardHeightObserver {

    private val viewModel by ViewModelUtil.activityViewModel(this, AddTransViewModelForXBook::class)

    private lateinit var binding: AddTemplateMagicActivityBinding

    /**
     * Filled once in setupViewPager. Its index order is the page order, so onPageSelected can look
     * up pages by position.
     */
    private val fragments = ArrayList<BaseAddTransMagicFragment>()

    /**
     * Null only until setupViewPager runs; saveCurrentFragment does nothing while it is null.
     */
    private var currentFragment: BaseAddTransMagicFragment? = null

    /**
     * Lazy, so the provider is created on first access by whichever lifecycle callback or posted
     * call reaches it first.
     */
    private val keyboardHeightProvider by lazy { KeyboardHeightProvider(this) }

    override fun getContentLayoutResId(): Int {
        return R.layout.add_template_magic_action_bar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AddTemplateMagicActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupViewPager()
        findViewById<View>(SuiR.id.sui_toolbar_action_menu_view).isVisible = false
        window.statusBarColor = ContextCompat.getColor(this, WidgetR.color.color_surface)

        // Start measuring the keyboard once the pager is attached to the window
        binding.viewPager.post {
            keyboardHeightProvider.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        keyboardHeightProvider.close()
    }

    override fun onPause() {
        super.onPause()
        // Detaching here means height changes reported while the activity is paused do not update
        // the view model.
        keyboardHeightProvider.setObserver(null)
    }

    override fun onResume() {
        super.onResume()
        keyboardHeightProvider.setObserver(this)
    }

    override fun onCustomLayoutInflated(customView: View) {
        val iconBack: ImageView = customView.findViewById(R.id.iv_add_tran_back)
        iconBack.setImageDrawable(
            ViewThemeHelper.tintDrawable(
                this,
                ContextCompat.getDrawable(
                    this,
                    SuiR.drawable.icon_action_bar_back_v12
                ),
                ContextCompat.getColor(this, WidgetR.color.color_a)
            )
        )
        customView.findViewById<TextView>(R.id.tv_add_tran_save)?.setTextColor(
            ViewThemeHelper.getTintColorStateList(
                ContextCompat.getColor(
                    this,
                    BaseR.color.color_h
                )
            )
        )
        customView.findViewById<ImageView>(R.id.iv_add_tran_save)?.setImageDrawable(
            ViewThemeHelper.tintDrawable(
                this,
                ContextCompat.getDrawable(this, R.drawable.icon_add_trans_save),
                ContextCompat.getColor(this, BaseR.color.color_h)
            )
        )
        iconBack.setOnClickListener { finish() }
        customView.findViewById<View>(R.id.tv_title).setOnClickListener { finish() }
        // Looked up on the activity rather than on customView, so the save container has to be in
        // the activity's view tree when this runs.
        findViewById<View>(R.id.ll_add_tran_save).setOnClickListener { saveCurrentFragment() }
    }

    override fun onHeightChanged(keyboardHeight: Int, orientation: Int) {
        // Any positive height counts as focused: a 700 px keyboard sets true, and a closed
        // keyboard reporting 0 sets false.
        viewModel.getFocused().value = keyboardHeight > 0
    }

    private fun setupViewPager() {
        // Titles pair with fragments by index, so the first title labels the extra_type 1 page and
        // the second the extra_type 2 page.
        val tabTitles = CollectionUtils.arrayListOf("支出", "收入")
        val fragment1 = TemplateMagicFragment().apply {
            setTransIntent(Intent().apply {
                putExtra("extra_type", 1)
                putExtra("is_template", true)
            })
        }
        val fragment2 = TemplateMagicFragment().apply {
            setTransIntent(Intent().apply {
                putExtra("extra_type", 2)
                putExtra("is_template", true)
            })
        }
        fragments.add(fragment1)
        fragments.add(fragment2)
        // Set explicitly because the page listener is not called for the page shown at start, so
        // saving works before any tab change.
        currentFragment = fragment1

        binding.viewPager.apply {
            setPagingEnabled(false)
            adapter = TemplateViewPageAdapter(supportFragmentManager, tabTitles, fragments)
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    currentFragment = fragments[position]
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }
        // Selecting a tab moves the pager to that page, which fires onPageSelected and updates
        // currentFragment.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    fun saveCurrentFragment() {
        // Only the selected page is saved; the other page's state is left as it is.
        currentFragment?.saveTransaction()
    }

    companion object
}
